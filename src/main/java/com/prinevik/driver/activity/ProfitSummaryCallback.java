/*
 * Shows the driver's bank card on the Profit screen from the server reply. When the raw response
 * is non-empty, the data is read as a BankAccount, stored in bankCard and drawn by showBankCard.
 * An empty response instead shows the empty-card text and hides the card layout.
 */
package com.prinevik.driver.activity;

import android.view.View;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.model.BankAccount;
import com.prinevik.driver.widget.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

class ProfitSummaryCallback implements ApiListener{
    final Profit profitPage;

    ProfitSummaryCallback(Profit profitPage) {
        this.profitPage = profitPage;
    }

    @Override
    public void onSessionExpired(){
        ConfirmDialog.show(profitPage);
    }

    @Override
    public void onProgress(int progress){

    }
    @Override
    public void onSuccess(Object data, String origin, String msg){
        if (origin.length()>0) {
            try {
                // String.valueOf turns data back into text before it is parsed, so this works
                // whether data arrives as a JSONObject or as its string form.
                JSONObject cardInfo = new JSONObject(String.valueOf(data));
                BankAccount cardInfoSchema = new BankAccount();

                profitPage.bankCard = cardInfoSchema.fromJson(cardInfo);
                profitPage.showBankCard();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            profitPage.emptyCardText.setVisibility(View.VISIBLE);
            profitPage.emptyCardLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onFailure(String msg){

    }
}
