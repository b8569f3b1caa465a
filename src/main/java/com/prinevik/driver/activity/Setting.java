/*
 * Settings screen. initData reads five reminder flags from the "settings" preferences, initViews
 * turns them into switch positions, and setListeners gives each switch its own listener and sends
 * the title and menu row clicks to onClick. The order in onCreate matters, because initViews reads
 * the state fields that initData fills. sendSettings passes a settings string to
 * AppApiImpl.saveSetting, and SettingCallback handles the reply.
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
import com.prinevik.driver.impl.AppApiImpl;
import com.prinevik.driver.update.DialUtils;
import com.prinevik.driver.update.UpdateManager;
import com.prinevik.driver.widget.Switch;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置: 提醒开关(s1..s5, "1"为开), 检查更新, 常见问题, 意见反馈, 关于我们, 客服热线
 */
public class Setting extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title)
    TextView titleView;
    @ViewInject(R.id.ib_left_btn)
    ImageButton leftButton;

    @ViewInject(R.id.sw_s1)
    Switch switch1;
    @ViewInject(R.id.sw_s2)
    Switch switch2;
    @ViewInject(R.id.sw_s3)
    Switch switch3;
    @ViewInject(R.id.sw_s4)
    Switch switch4;
    @ViewInject(R.id.sw_s5)
    Switch switch5;

    @ViewInject(R.id.tv_check_update)
    TextView updateView;
    @ViewInject(R.id.tv_question)
    TextView questionView;
    @ViewInject(R.id.tv_advise)
    TextView adviseView;
    @ViewInject(R.id.tv_about)
    TextView aboutView;
    @ViewInject(R.id.tv_hotline)
    TextView hotlineView;

    /* 开关状态, 与Catch读取的同一个文件 "settings" */
    String state1;
    String state2;
    String state3;
    String state4;
    String state5;
    String distance;
    /**
     * Opened once in initData and kept. Edits made through it are written only when it is
     * committed or applied.
     */
    SharedPreferences.Editor prefsEditor;

    UpdateManager helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ViewUtils.inject(this);

        helper = new UpdateManager(this);

        // initData must run first, because initViews calls equals on state1..state5, which stay
        // null until initData sets them.
        initData();
        initViews();
        setListeners();
    }

    @Override
    public void initData() {
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        prefsEditor = settings.edit();
        // A missing key defaults to "1", so a fresh install shows every reminder switched on.
        state1 = settings.getString("s1", "1");
        state2 = settings.getString("s2", "1");
        state3 = settings.getString("s3", "1");
        state4 = settings.getString("s4", "1");
        state5 = settings.getString("s5", "1");
        // Defaults to the empty string when nothing has been saved.
        distance = settings.getString("distance", "");
    }

    @Override
    public void initViews() {
        titleView.setText("设置");

        // Only the exact string "1" counts as on. "0" or any other value leaves the switch off.
        switch1.setChecked(state1.equals("1"));
        switch2.setChecked(state2.equals("1"));
        switch3.setChecked(state3.equals("1"));
        switch4.setChecked(state4.equals("1"));
        switch5.setChecked(state5.equals("1"));
    }

    @Override
    public void setListeners() {
        leftButton.setOnClickListener(this);
        updateView.setOnClickListener(this);
        questionView.setOnClickListener(this);
        adviseView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        hotlineView.setOnClickListener(this);

        // Each switch gets its own listener class, and each listener holds this activity.
        switch1.setOnToggleListener(new SettingSwitchListener1(this));
        switch2.setOnToggleListener(new SettingSwitchListener2(this));
        switch3.setOnToggleListener(new SettingSwitchListener3(this));
        switch4.setOnToggleListener(new SettingSwitchListener4(this));
        switch5.setOnToggleListener(new SettingSwitchListener5(this));
    }

    /**
     * 保存设置到服务器: s1..s5 + distance
     */
    public void sendSettings(String settings) {
        new AppApiImpl().saveSetting(settings, new SettingCallback(this));
    }

    @Override
    public void onClick(View v) {
        // The back button and every menu row share this handler. An id that is not listed falls
        // through to default and does nothing.
        switch (v.getId()) {
        case R.id.ib_left_btn:
            finish();
            break;
        case R.id.tv_check_update:
            // The version check runs asynchronously, and UpdateCheckCallback receives the reply.
            new AppApiImpl().checkVersion(new UpdateCheckCallback(this));
            break;
        case R.id.tv_question:
            startActivity(new Intent(this, CommenProblem.class));
            break;
        case R.id.tv_advise:
            startActivity(new Intent(this, Advise.class));
            break;
        case R.id.tv_about:
            startActivity(new Intent(this, AboutUs.class));
            break;
        case R.id.tv_hotline:
            DialUtils.dialHotline(this);
            break;
        default:
            break;
        }
    }
}
