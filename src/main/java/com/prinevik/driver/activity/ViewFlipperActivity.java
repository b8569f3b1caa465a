/*
 * First-run guide. Tapping either text page moves the ViewFlipper to its next child. The start
 * button on the last page has its own GuideClickListener, so onClick only ever receives the two
 * page views.
 */
package com.prinevik.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prinevik.driver.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 首次使用的引导页: 点一下翻到下一页, 最后一页 "立即体验" 进入登录
 */
public class ViewFlipperActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.vf_guide)
    ViewFlipper viewFlipper;
    @ViewInject(R.id.tv_guide1)
    TextView page1;
    @ViewInject(R.id.tv_guide2)
    TextView page2;
    @ViewInject(R.id.btn_guide_start)
    Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewUtils.inject(this);

        setListeners();
    }

    @Override
    public void setListeners() {
        page1.setOnClickListener(this);
        page2.setOnClickListener(this);
        // This button has a separate listener, so onClick never handles it and tapping it never
        // flips the page.
        startButton.setOnClickListener(new GuideClickListener(this));
    }

    @Override
    public void onClick(View v) {
        viewFlipper.showNext();
    }
}
