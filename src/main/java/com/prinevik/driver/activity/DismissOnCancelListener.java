package com.prinevik.driver.activity;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {

    final UserCenter userCenter;

    DismissOnCancelListener(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

}
