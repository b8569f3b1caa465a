/*
 * Handles the reply to a verification SMS request from the Login screen; success only shows the
 * server message as a short toast, and an expired session opens the confirm dialog.
 */
package com.prinevik.driver.activity;

import android.widget.Toast;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

class SmsCodeCallback implements ApiListener{
    final Login loginPage;

    SmsCodeCallback(Login loginPage) {
        this.loginPage = loginPage;
    }

    @Override
    public void onSessionExpired(){
        ConfirmDialog.show(loginPage);
    }

    @Override
    public void onProgress(int progress){

    }

    @Override
    public void onSuccess(Object data, String result, String msg) {
        // The cast expects a JSONObject; a missing "status" key is only printed, and the toast
        // still shows.
        JSONObject json = (JSONObject) data;
        try {
            json.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CustomToast.makeText(loginPage.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * On failure the running code countdown is cancelled, and the button gets its ready label back
     * and becomes clickable again, so the driver can ask for another code right away.
     */
    @Override
    public void onFailure(String msg){
        CustomToast.makeText(loginPage.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        loginPage.codeTimer.cancel();
        loginPage.getCodeButton.setText("获取验证码");
        loginPage.getCodeButton.setClickable(true);
    }
}
