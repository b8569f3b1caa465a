/*
 * Ends the first-run guide. A click opens Login, records in the "isFirst" preferences that the
 * guide has been seen, and passes the activity to GuideUtils.finishGuide.
 */
package com.prinevik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.prinevik.driver.update.GuideUtils;

class GuideClickListener implements View.OnClickListener {
    
    final ViewFlipperActivity activity;
    
    GuideClickListener(ViewFlipperActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, Login.class);
        activity.startActivity(intent);
        SharedPreferences.Editor editor = activity.getSharedPreferences("isFirst",
                                                                  Context.MODE_PRIVATE).edit();
        // Welcome reads this same flag with a default of true, so writing false here keeps later
        // launches from being sent to the guide.
        editor.putBoolean("isfirst", false);
        editor.commit();
        
        GuideUtils.finishGuide(activity);
    }
}
