/*
 * Takes the owning activity at construction, but the cancel handling itself acts only on the
 * dialog passed to onCancel.
 */
package com.prinevik.driver.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the dialog whenever it is cancelled, for example by back or an outside tap.
 */
class DismissOnCancelListener implements DialogInterface.OnCancelListener {

    final Activity activity;

    DismissOnCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

}
