/*
 * Handles the reply to settings sent from Setting. Success needs no action, failure shows the
 * message in a toast built on the activity itself, and a session expiry opens the confirmation
 * dialog.
 */
package com.prinevik.driver.activity;

import android.widget.Toast;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

class SettingCallback implements ApiListener {
    
    final Setting setting;
    
    SettingCallback(Setting setting) {
        this.setting = setting;
    }
    
    @Override
    public void onSessionExpired() {
        ConfirmDialog.show(setting);
    }
    
    @Override
    public void onProgress(int progress) {
    }
    
    @Override
    public void onSuccess(Object data, String result, String msg) {
    }
    
    @Override
    public void onFailure(String msg) {
        CustomToast.makeText(setting, msg, Toast.LENGTH_SHORT).show();
    }
}
