/*
 * Handles the reply to a verification-code request from Registe1. On success it only shows the
 * server message and leaves the countdown running. On failure it shows the message, cancels the
 * activity's countdown timer, and restores the code button's label and clickability so the user
 * can request a code again.
 */
package com.prinevik.driver.activity;

import android.widget.Toast;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCodeCallback implements ApiListener {
    
    final Registe1 activity;
    
    RegisterCodeCallback(Registe1 register1) {
        activity = register1;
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
        JSONObject json = (JSONObject) data;
        
        try {
            // If the "status" key is missing, the exception is only printed and the toast below is
            // still shown.
            json.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        CustomToast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT)
            .show();
    }
    
    @Override
    public void onFailure(String msg) {
        CustomToast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT)
            .show();
        activity.countDownTimer.cancel();
        activity.getCodeButton.setText("获取验证码");
        activity.getCodeButton.setClickable(true);
    }
}
