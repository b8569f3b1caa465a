package com.prinevik.driver.activity;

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
        Intent i = new Intent(activity, Login.class);
        activity.startActivity(i);
        SharedPreferences.Editor editor = activity.getSharedPreferences("isFirst",
                                                                  0).edit();
        editor.putBoolean("isfirst", false);
        editor.commit();
        
        GuideUtils.finishGuide(activity);
    }
}
