/*
 * Base class for the app's dialog fragments: it provides empty hooks that subclasses may override
 * and acts as its own click listener.
 */
package com.prinevik.driver.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * 对话框Fragment的基类: 子类按需覆盖。
 */
public class MyDialogFragment extends DialogFragment implements View.OnClickListener {

    public void initView() {
    }

    public void loadData() {
    }

    @Override
    public void onClick(View v) {
    }
}
