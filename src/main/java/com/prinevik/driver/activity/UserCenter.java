/*
 * Personal centre screen. onCreate injects the views, sets the title and sends every row's click
 * to onClick. onClick opens Profit, CatchedOrder or MsgCenter, or asks for confirmation before
 * logging out. logout clears the saved login both in preferences and in DriverApplication's static
 * fields, then opens Login.
 */
package com.prinevik.driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.widget.ConfirmDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 个人中心: 我的收益, 历史订单, 消息中心, 退出登录
 */
public class UserCenter extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title)
    TextView titleView;
    @ViewInject(R.id.ib_left_btn)
    ImageButton leftButton;
    @ViewInject(R.id.tv_profit)
    TextView profitView;
    @ViewInject(R.id.tv_history)
    TextView historyView;
    @ViewInject(R.id.tv_msg)
    TextView msgView;
    @ViewInject(R.id.tv_logout)
    TextView logoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        ViewUtils.inject(this);

        initViews();
        setListeners();
    }

    @Override
    public void initViews() {
        titleView.setText("个人中心");
    }

    @Override
    public void setListeners() {
        leftButton.setOnClickListener(this);
        profitView.setOnClickListener(this);
        historyView.setOnClickListener(this);
        msgView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_left_btn:
            finish();
            break;
        case R.id.tv_profit:
            startActivity(new Intent(this, Profit.class));
            break;
        case R.id.tv_history:
            startActivity(new Intent(this, CatchedOrder.class));
            break;
        case R.id.tv_msg:
            startActivity(new Intent(this, MsgCenter.class));
            break;
        case R.id.tv_logout:
            // The confirm button goes to ExitClickListener. The cancel button and the back key
            // both cancel the dialog, and so both reach DismissOnCancelListener.
            ConfirmDialog logoutDialog = new ConfirmDialog(this, "退出登录", "确定要退出当前账号吗？");
            logoutDialog.setConfirmListener(new ExitClickListener(this));
            logoutDialog.setOnCancelListener(new DismissOnCancelListener(this));
            logoutDialog.show();
            break;
        default:
            break;
        }
    }

    /**
     * 清除保存的登录信息, 回到登录页
     */
    void logout() {
        // Only the three login keys are removed; other entries in driverInfo stay.
        SharedPreferences.Editor editor = getSharedPreferences("driverInfo", MODE_PRIVATE).edit();
        editor.remove("TOKEN");
        editor.remove("STATUS");
        editor.remove("USERPHONE");
        // commit writes synchronously, so the keys are already gone before Login opens.
        editor.commit();

        // The static copies must be reset as well, because the launch check reads
        // DriverApplication.status and token rather than the preferences. With status "" it sends
        // the next launch to Login.
        DriverApplication.token = "";
        DriverApplication.status = "";
        DriverApplication.userPhone = "";

        startActivity(new Intent(this, Login.class));
    }
}
