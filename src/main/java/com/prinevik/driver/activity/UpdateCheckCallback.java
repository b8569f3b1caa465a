/*
 * Handles a manual update check started from Setting. On success it reads the version number, file
 * name, URL and force flag from the JSON data. If the version differs from the installed version
 * code, it passes them to setting.helper.checkUpdate; otherwise it shows the server message as a
 * toast.
 */
package com.prinevik.driver.activity;

import android.widget.Toast;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.update.AppUtils;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckCallback implements ApiListener {
    
    final Setting setting;
    
    UpdateCheckCallback(Setting setting) {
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
        JSONObject json = (JSONObject) data;
        try {
            String verno = json.getString("verno");
            String filename = json.getString("updateFileName");
            String url = json.getString("updateFileUrl");
            String force = json.getString("isForce");
            
            // Any difference triggers the update, not only a higher number: an installed code of
            // 12 with a server "11" still goes to checkUpdate.
            if (AppUtils.getVersionCode(setting) != Integer.parseInt(verno)) {
                setting.helper.checkUpdate(verno, filename, url, force);
            } else {
                CustomToast.makeText(setting.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A missing key ends up here and shows a fixed failure toast instead of the server
            // message.
            e.printStackTrace();
            CustomToast.makeText(setting.getApplicationContext(), "检查更新失败!", Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void onFailure(String msg) {
        CustomToast.makeText(setting.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
