/*
 * Review-status page fragment. The status chosen at construction picks the message, and only
 * status "2" shows the modify button and wires its click. Clicking requests the saved registration
 * data using the mobile number and code from the fragment arguments, and RegisterStatusCallback
 * handles the reply.
 */
package com.prinevik.driver.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.impl.DriverApiImpl;

/**
 * 审核状态页。"0": the account is under review; "2": review failed, and "修改资料" loads the
 * registration data (RegisterStatusCallback opens Registe2 with it).
 */
public class Registe_status extends Fragment implements View.OnClickListener {

    /**
     * Defaults to "0". Any value other than "2" shows the under-review text.
     */
    String status = "0";
    // 登录时传来的 mobileNum、verificationCode，也用来带注册资料去 Registe2
    Bundle arguments;

    TextView statusText;
    Button modifyButton;

    public Registe_status() {
    }

    public Registe_status(String status) {
        this.status = status;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty Bundle when no arguments were set. getString in onClick then
        // returns null instead of failing on a null Bundle.
        arguments = getArguments() != null ? getArguments() : new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registe_status, container, false);
        statusText = (TextView) view.findViewById(R.id.tv_register_status);
        modifyButton = (Button) view.findViewById(R.id.btn_modify_info);
        if (status.equals("2")) {
            statusText.setText("审核未通过，请修改资料后重新提交");
            modifyButton.setVisibility(View.VISIBLE);
            modifyButton.setOnClickListener(this);
        } else {
            statusText.setText("您的账号正在审核中，请耐心等待");
            modifyButton.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Reached only in status "2", because the listener is set only in that case.
        new DriverApiImpl().getDriverRegInfo(arguments.getString("mobileNum"),
                arguments.getString("verificationCode"), new RegisterStatusCallback(this));
    }
}
