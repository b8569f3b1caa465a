/*
 * Handles the reply to Welcome's crash-log upload. On success it logs the response under Welcome's
 * cache key, deletes the uploaded file and blanks the stored path, so that Welcome.checkCrashLog
 * has nothing to send on the next launch. On failure it only prints the error, which leaves the
 * file and path in place for the next launch.
 */
package com.prinevik.driver.activity;

import android.content.SharedPreferences;

import com.prinevik.driver.update.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class LogUploadCallback extends RequestCallBack<String> {
    
    final Welcome welcome;
    
    LogUploadCallback(Welcome welcome) {
        this.welcome = welcome;
    }
    
    @Override
    public void onStart() {
        
    }
    
    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> info) {
        Logger.logInfo(welcome.cacheKey, info.result);
        try {
            File crashFile = new File(welcome.crashFilePath);
            if (crashFile.exists()) {
                crashFile.delete();
            }
            
            SharedPreferences.Editor crashPrefsEditor = welcome.crashPrefs.edit();
            // An empty string is exactly what checkCrashLog treats as no pending log.
            crashPrefsEditor.putString("file", "");
            crashPrefsEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
        error.printStackTrace();
    }
}
