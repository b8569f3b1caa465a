/*
 * Counts ticks in shared preferences. Each message whose what is 1, as CountTimeTask sends, adds
 * one to the stored "countTime" value, starting from 0 when none is stored yet. Any other message
 * is ignored.
 */
package com.prinevik.driver.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

class CountTimeHandler extends Handler {
    final Main mainPage;

    CountTimeHandler(Main mainPage) {
        this.mainPage = mainPage;

    }

    @Override
    public void handleMessage (Message msg) {
        switch(msg.what) {
            case 1:
                int countTime = mainPage.prefs.getInt("countTime", 0);
                SharedPreferences.Editor editor = mainPage.prefs.edit();//获取编辑器
                editor.putInt("countTime", ++countTime);
                editor.commit();
                break;
            default:
                break;
        }
    }

}
