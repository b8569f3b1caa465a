/*
 * Handles the exit click by calling logout on the UserCenter activity and only then finishing that
 * activity.
 */
package com.prinevik.driver.activity;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

    final UserCenter userCenter;
    
    ExitClickListener(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    @Override
    public void onClick(View v) {
        userCenter.logout();
        userCenter.finish();
    }

}
