/*
 * Reusable two-button dialog. The constructor inflates the layout, sets both texts and wraps both
 * buttons, so the dialog closes before the optional caller listeners run. The static show builds a
 * one-button, non-cancelable variant for an expired login.
 */
package com.prinevik.driver.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.activity.Login;

/**
 * A title, a message and two buttons, "确定" and "取消". Either button closes the dialog first and
 * then calls its listener, so a listener may show it again. "取消" cancels the dialog, so the
 * Dialog's own OnCancelListener runs too.
 */
public class ConfirmDialog extends Dialog {

    TextView titleText;
    TextView messageText;
    Button confirmButton;
    Button cancelButton;
    /**
     * Either listener may stay null, and the wrappers then only close the dialog.
     */
    View.OnClickListener confirmListener;
    View.OnClickListener cancelListener;

    public ConfirmDialog(Context context, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        messageText = (TextView) findViewById(R.id.tv_dialog_message);
        confirmButton = (Button) findViewById(R.id.btn_dialog_confirm);
        cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
        titleText.setText(title);
        messageText.setText(message);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null)
                    confirmListener.onClick(v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss: cancel also fires any OnCancelListener, as the back
                // key does, and then dismisses the dialog.
                cancel();
                if (cancelListener != null)
                    cancelListener.onClick(v);
            }
        });
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        // Can be set at any time, even after show, because the wrapper reads the field when the
        // click happens.
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * 登录过期：提示后回到登录页，并关闭当前页面。
     */
    public static void show(final Activity activity) {
        ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "登录已过期，请重新登录");
        // With the cancel button hidden and cancelling disabled, confirm is the only way to close
        // the dialog, so the user always goes to Login.
        dialog.cancelButton.setVisibility(View.GONE);
        dialog.setCancelable(false);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, Login.class));
                // Finishing the current page means Back from Login cannot return to a screen that
                // needs a valid login.
                activity.finish();
            }
        });
        dialog.show();
    }
}
