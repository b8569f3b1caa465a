/*
 * Downloads the two ID-card images named by the "idcard_img1" and "idcard_img2" extras of
 * Registe2's intent, one after the other, and stores them on the activity as cardImage1 and
 * cardImage2.
 */
package com.prinevik.driver.activity;

class LoadIdCardImagesTask implements Runnable {
    
    final Registe2 activity;
    
    LoadIdCardImagesTask(Registe2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.cardImage1 = activity.downloadBitmap(activity.intentExtras.getString("idcard_img1"));
        activity.cardImage2 = activity.downloadBitmap(activity.intentExtras.getString("idcard_img2"));
    }
    
}
