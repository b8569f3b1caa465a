/*
 * Reports the outcome of a request made from the Advise screen. A session expiry opens the
 * confirmation dialog on that activity, success and failure both show the server's message as a
 * short toast, and progress updates are ignored.
 */
package com.prinevik.driver.activity;

import android.widget.Toast;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

class AdviseCallback implements ApiListener {
    
    final Advise advise;
    
    AdviseCallback(Advise advise) {
        this.advise = advise;
    }
    
    @Override
    public void onSessionExpired() {
        ConfirmDialog.show(advise);
    }
    
    @Override
    public void onProgress(int progress) {
    }
    
    @Override
    public void onSuccess(Object data, String result, String msg) {
        CustomToast.makeText(advise.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onFailure(String msg) {
        CustomToast.makeText(advise.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

}
