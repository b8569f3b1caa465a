/*
 * Completes the second registration step. On success it shows the server message, sets
 * DriverApplication.status to "0", opens Main and finishes Registe2. On failure it only shows the
 * message, and a session expiry opens the confirmation dialog.
 */
package com.prinevik.driver.activity;

import android.content.Intent;
import android.widget.Toast;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

class RegisterCallback implements ApiListener {
    
    final Registe2 activity;
    
    RegisterCallback(Registe2 register2) {
        activity = register2;
    }
    
    @Override
    public void onSessionExpired() {
        ConfirmDialog.show(activity);
    }
    
    @Override
    public void onProgress(int progress) {
    }
    
    @Override
    public void onSuccess(Object data, String result, String msg) {
        
        CustomToast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        
        // Welcome.onEvent opens Main only when status is "1", so with this value a later launch
        // goes to Login.
        DriverApplication.status = "0";
        activity.startActivity(new Intent(activity, Main.class));
        activity.finish();
    }

    @Override
    public void onFailure(String msg) {
        CustomToast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT)
            .show();
    }
}
