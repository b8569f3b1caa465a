/*
 * Timer task that, on each run, posts a what-1 message to the Main screen's handler so the tick is
 * counted on the handler's thread.
 */
package com.prinevik.driver.activity;

import android.os.Message;

import java.util.TimerTask;

class CountTimeTask extends TimerTask {
    final Main mainPage;

    CountTimeTask(Main mainPage) {
        this.mainPage = mainPage;
    }
    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        mainPage.handler.sendMessage(message);
    }
}
