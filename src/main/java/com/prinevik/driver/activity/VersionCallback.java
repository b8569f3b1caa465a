/*
 * Handles Welcome's launch-time version check. When the server version differs from the installed
 * code, Welcome's UpdateManager takes over. In every other outcome (same version, unreadable JSON
 * or request failure), a LaunchHandler is sent message 1 after 3000 ms.
 */
package com.prinevik.driver.activity;

import android.widget.Toast;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.update.AppUtils;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCallback implements ApiListener {
    
    final Welcome welcome;
    
    VersionCallback(Welcome welcome) {
        this.welcome = welcome;
    }
    
    @Override
    public void onSessionExpired() {
        ConfirmDialog.show(welcome);
    }
    
    @Override
    public void onProgress(int progress) {
    }
    
    @Override
    public void onSuccess(Object data, String result, String msg) {
        JSONObject json = (JSONObject) data;
        try {
            String verno = json.getString("verno");
            String url = json.getString("updateFileUrl");
            String updateFileName = json.getString("updateFileName");
            String force = json.getString("isForce");
            
            if (AppUtils.getVersionCode(welcome) != Integer.parseInt(verno)) {
                // No delayed message is posted on this path, so leaving the welcome screen depends
                // on the updater, for example through Welcome.onEvent(OnCancelUpdate).
                welcome.updater.checkUpdate(verno, updateFileName, url, force);
            } else {
                // The same message 1 with the same 3000 ms delay is posted in both other fallback
                // branches, so all three end the same way.
                new LaunchHandler(this).sendEmptyMessageDelayed(1, 3000L);
                CustomToast.makeText(welcome.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.makeText(welcome.getApplicationContext(), "检查更新失败!", Toast.LENGTH_SHORT).show();
            new LaunchHandler(this).sendEmptyMessageDelayed(1, 3000L);
        }
    }
    
    @Override
    public void onFailure(String msg) {
        CustomToast.makeText(welcome.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        new LaunchHandler(this).sendEmptyMessageDelayed(1, 3000L);
    }
}
