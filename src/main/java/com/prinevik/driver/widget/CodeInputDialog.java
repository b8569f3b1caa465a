/*
 * Code-entry dialog that is fully built in its constructor. The two setters attach the caller's
 * listeners to its buttons.
 */
package com.prinevik.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinevik.driver.R;

/**
 * Asks for a verification code. "确定" stores the typed code in OrderStatusCodes.ARRIVED, closes
 * the dialog and calls the OK listener; "发送验证码" only calls its listener and stays open, so the
 * code can be typed once it arrives.
 */
public class CodeInputDialog extends Dialog {

    TextView promptText;
    EditText codeEdit;
    Button okButton;
    Button sendCodeButton;

    public CodeInputDialog(Context context, String prompt) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_code_input);
        promptText = (TextView) findViewById(R.id.tv_code_prompt);
        codeEdit = (EditText) findViewById(R.id.et_code);
        okButton = (Button) findViewById(R.id.btn_code_ok);
        sendCodeButton = (Button) findViewById(R.id.btn_send_code);
        promptText.setText(prompt);
    }

    /**
     * Until this is called, the OK button has no listener and does nothing.
     */
    public void setOnOkListener(final View.OnClickListener listener) {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so spaces typed around the code are dropped. The value is kept in a
                // static field that every reader of OrderStatusCodes.ARRIVED shares.
                OrderStatusCodes.ARRIVED = codeEdit.getText().toString().trim();
                // The dialog is dismissed before the caller's listener runs, and the code is
                // already stored when that listener runs.
                dismiss();
                listener.onClick(v);
            }
        });
    }

    public void setOnCancelButtonListener(View.OnClickListener listener) {
        // The given listener is attached to the send-code button as it is; nothing is stored and
        // the dialog is not dismissed.
        sendCodeButton.setOnClickListener(listener);
    }
}
