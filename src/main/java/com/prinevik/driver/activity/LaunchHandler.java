/*
 * Routes the launch screen when a message with what == 1 arrives. A saved status of "1" together
 * with a non-empty token opens Main, and anything else opens Login.
 */
package com.prinevik.driver.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prinevik.driver.app.DriverApplication;

class LaunchHandler extends Handler {
    
    final VersionCallback versionCallback;
    
    LaunchHandler(VersionCallback versionCallback) {
        this.versionCallback = versionCallback;
    }
    
    @Override
    public void handleMessage(Message msg) {
        Intent intent = null;
        // Messages with any other code are ignored.
        if (msg.what ==1) {
            if (DriverApplication.status.equals("1") &&
                    !DriverApplication.token.equals("")) {
                intent = new Intent(versionCallback.welcome, Main.class);
            } else {
                intent = new Intent(versionCallback.welcome, Login.class);
            }
            versionCallback.welcome.startActivity(intent);
            // Finishing the launch screen keeps it off the back stack, so Back from Main or Login
            // leaves the app.
            versionCallback.welcome.finish();
        }
    }
}
