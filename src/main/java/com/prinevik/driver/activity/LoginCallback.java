/*
 * Completes login once the server accepts the phone number and code from the Login screen. On
 * success it shows the message and saves the returned token and status, plus the entered phone, in
 * driverPrefs. It then copies those saved values into DriverApplication's static fields, opens
 * Main with the phone and code as extras, and closes Login. On failure it only shows the message.
 */
package com.prinevik.driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements ApiListener{
    final Login loginPage;

    LoginCallback(Login loginPage) {
        this.loginPage = loginPage;
    }

    @Override
    public void onSessionExpired(){}

    @Override
    public void onProgress(int progress){

    }

    @Override
    public void onSuccess(Object data, String origin, String msg) {
        CustomToast.makeText(loginPage.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

        // The cast expects the API layer to pass a JSONObject. If "token" or "status" is missing,
        // the exception skips commit, so nothing new is saved and the reads below return earlier
        // stored values or "".
        JSONObject result = (JSONObject) data;
        SharedPreferences.Editor editor = loginPage.driverPrefs.edit();
        try {
            editor.putString("TOKEN", result.getString("token"));
            editor.putString("STATUS", result.getString("status"));
            editor.putString("USERPHONE", loginPage.phoneNumber);
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DriverApplication.token = loginPage.driverPrefs.getString("TOKEN", "");
        DriverApplication.status = loginPage.driverPrefs.getString("STATUS", "");
        DriverApplication.userPhone = loginPage.driverPrefs.getString("USERPHONE", "");
        Bundle params = new Bundle();
        params.putString("mobileNum", loginPage.phoneNumber);
        params.putString("verificationCode", loginPage.verifyCode);
        loginPage.startActivity(new Intent(loginPage, Main.class).putExtras(params));
        loginPage.finish();
    }

    @Override
    public void onFailure(String msg){
        CustomToast.makeText(loginPage.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
