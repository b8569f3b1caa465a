/*
 * Handles the server reply to a bank card request made from the OperateCard screen. On success it
 * posts OnBankInfoRefresh so subscribers reload card data, shows the server message and closes the
 * screen. On failure it only shows the message and leaves the screen open for another try. An
 * expired session opens the confirm dialog, and progress is ignored.
 */
package com.prinevik.driver.activity;

import android.widget.Toast;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.eventbus.OnBankInfoRefresh;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

import de.greenrobot.event.EventBus;

class BankCardCallback implements ApiListener {
    final OperateCard cardPage;

    BankCardCallback(OperateCard cardPage) {
        this.cardPage = cardPage;
    }

    @Override
    public void onSessionExpired(){
        ConfirmDialog.show(cardPage);
    }

    @Override
    public void onProgress(int progress){

    }

    @Override
    public void onSuccess(Object data, String origin, String msg){
        EventBus.getDefault().post(new OnBankInfoRefresh());
        CustomToast.makeText(cardPage.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        cardPage.finish();
    }

    @Override
    public void onFailure(String msg){
        CustomToast.makeText(cardPage.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
