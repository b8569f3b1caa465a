/*
 * Shows the user agreement page in a WebView. initViews sets the title, wires the back button, and
 * turns on JavaScript with no caching and narrow-column layout. It then loads ApiConfig.HOST plus
 * the agreement path with ProtocolWebClient as the view's client. The action-bar home item and the
 * title bar's left button both finish the activity.
 */
package com.prinevik.driver.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.config.ApiConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Protocol extends BaseActivity implements View.OnClickListener {
    /*
     * Title Bar view and components
     */
    @ViewInject(R.id.rl_title)
    RelativeLayout titleLayout;
    @ViewInject(R.id.title)
    TextView titleView;
    @ViewInject(R.id.ib_left_btn)
    ImageButton leftButton;
    /* web view */
    @ViewInject(R.id.wv_protocol)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        ViewUtils.inject(this);

        initViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        super.initViews();

        titleView.setText("协议");

        // The back button is wired here instead of in setListeners, which this class does not
        // override.
        this.leftButton.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Never reads from the cache, so every visit fetches the page again from the server and
        // needs a connection.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Loading is asynchronous, so the client installed on the next line is in place before
        // page callbacks arrive on the UI thread.
        webView.loadUrl(ApiConfig.HOST + "/download/agree-user.html");
        webView.setWebViewClient(new ProtocolWebClient(this));
        // 150 means the page starts at 150 percent zoom.
        webView.setInitialScale(150);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        // Handles the action-bar home item by closing the screen and returning true; every other
        // item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
