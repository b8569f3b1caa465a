/*
 * Launch screen that chooses between the first-run guide and normal startup. It records the start
 * time in the "count" preferences. A first-time user is then sent to ViewFlipperActivity; for a
 * returning user it uploads any pending crash log, starts the navigation engine, checks the server
 * version and uploads launch statistics. Replies come back through LogUploadCallback,
 * StatUploadCallback and VersionCallback, which update this activity's fields, and an
 * OnCancelUpdate event finally routes to Main or Login.
 */
package com.prinevik.driver.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;

import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.prinevik.driver.R;
import com.prinevik.driver.api.model.RequestInfo;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.config.ApiConfig;
import com.prinevik.driver.eventbus.OnCancelUpdate;
import com.prinevik.driver.impl.AppApiImpl;
import com.prinevik.driver.update.AppUtils;
import com.prinevik.driver.update.DateUtil;
import com.prinevik.driver.update.UpdateManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class Welcome extends BaseActivity {
    
    /**
     * Assigned only on the returning-user path in onCreate; VersionCallback calls checkUpdate on
     * it, so it must be set before checkUpdate runs.
     */
    UpdateManager updater;
    
    /* General */
    String cacheKey = "welcome";
    
    /* Crash log upload */
    SharedPreferences crashPrefs;
    /**
     * Holds the path found by checkCrashLog; LogUploadCallback deletes the file at this path after
     * a successful upload.
     */
    String crashFilePath = "";
    
    /**
     * Set by NaviInitListener once the engine has started; it stays false on the first-run path,
     * where the engine is never initialised.
     */
    boolean engineReady = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        
        /* Start Counting */
        countPrefs = this.getSharedPreferences("count", Context.MODE_PRIVATE);
        MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);
        
        EventBus.getDefault().register(this);
        ViewUtils.inject(this);
        
        /* Record start time */
        SharedPreferences.Editor countPrefsEditor = countPrefs.edit();
        // This edit is committed on both branches below; the first-run branch also adds firstTime
        // before committing.
        countPrefsEditor.putString("startTime", DateUtil.now());
        
        /* Guide */
        SharedPreferences firstUsePrefs = getSharedPreferences("isFirst", Context.MODE_PRIVATE);
        // The flag defaults to true, so a fresh install goes to the guide; GuideClickListener
        // writes false when the guide ends.
        if (firstUsePrefs.getBoolean("isfirst", true)) {
            Intent iFlipper = new Intent(Welcome.this, ViewFlipperActivity.class);
            countPrefsEditor.putString("firstTime", DateUtil.now());
            countPrefsEditor.commit();
            
            startActivity(iFlipper);
            // Finishing here means none of the startup work in the else branch runs on a first
            // launch.
            finish();
        } else {
            countPrefsEditor.commit();
            checkCrashLog();
            // The storage path may be null when external storage is not mounted.
            BaiduNaviManager.getInstance().initEngine(this, getSdcardPath(),
                                                      naviInitListener,
                                                      null);
            
            initNavi();
            updater = new UpdateManager(Welcome.this);
            checkUpdate();
            uploadStats();
        }
    }
    
	@Override
	public void checkCrashLog() {
		super.checkCrashLog();
		crashPrefs = this.getSharedPreferences("crashInfo", Context.MODE_PRIVATE);
		
		// An empty stored path means no log is pending; LogUploadCallback resets the path to empty
		// after a successful upload.
		if (!crashPrefs.getString("file", "").equals("")) {
			crashFilePath = crashPrefs.getString("file", "");
			try {
				File crashfile = new File(crashFilePath);
				if (crashfile.exists()) {
					uploadCrashLog(crashfile);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    
    /**
     * Returns the external storage root when its state is mounted, and null in any other state.
     */
    private String getSdcardPath() {
        String sdcardPath = null;
        
        boolean isSdcardExist = Environment.getExternalStorageState()
                .equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        if (isSdcardExist) {
            sdcardPath = Environment.getExternalStorageDirectory().toString();
        }
        return sdcardPath;
    }
    
    /**
     * Field initialisers run before onCreate, so this listener already exists when initEngine
     * receives it.
     */
    private BNaviEngineManager.NaviEngineInitListener naviInitListener = new NaviInitListener(this);
    
    
    @SuppressLint("HandlerLeak")
    public void initNavi() {
        
    }
    
    /**
     * Posts the crash file together with the session token; LogUploadCallback deletes the file
     * once the upload succeeds.
     */
    public void uploadCrashLog(File file) {
        HttpUtils http = new HttpUtils();
        RequestInfo request = new RequestInfo();
        RequestParams params = new RequestParams();
        
        request.setUrl(ApiConfig.API_URL);
        request.setMethod(HttpRequest.HttpMethod.POST);
        params.addBodyParameter("type", "upload");
        params.addBodyParameter("subtype", "log");
        params.addBodyParameter("uploadfile", file);
        params.addBodyParameter("token", DriverApplication.token);
        request.setParams(params);
        
        http.send(request.getMethod(), request.getUrl(), request.getParams(), new LogUploadCallback(this));
    }
    
    SharedPreferences countPrefs = null;
    
    /**
     * Called by StatUploadCallback after a successful upload, so the next upload starts from empty
     * times and a count of zero.
     */
    final void clearStartStats() {
        SharedPreferences.Editor countPrefsEditor = countPrefs.edit();
        countPrefsEditor.putString("startTime", "");
        countPrefsEditor.putString("firstTime", "");
        countPrefsEditor.putString("phoneTime", "");
        countPrefsEditor.putInt("countTime", 0);
        countPrefsEditor.commit();
    }
    
    public void uploadStats() {
        HttpUtils http = new HttpUtils();
        RequestInfo request = new RequestInfo();
        RequestParams params = new RequestParams();
        
        request.setUrl(ApiConfig.API_URL);
        request.setMethod(HttpRequest.HttpMethod.POST);
        
        params.addBodyParameter("type", "stat");
        String startTime = countPrefs.getString("startTime", "");
        int countTime = countPrefs.getInt("countTime", 0);
        String firstTime = countPrefs.getString("firstTime", "");
        String phoneTime = countPrefs.getString("phoneTime", "");
        
        params.addBodyParameter("type", "stat");
        String channelId = AppUtils.getMetaData(Welcome.this, "UMENG_CHANNEL");
        
        /* 0 - Channel ID 渠道ID */
        params.addBodyParameter("t0", channelId);
        
        /* 1 - First Time 初次使用的时间 */
        params.addBodyParameter("t1", firstTime);
        
        /* 2 - Start Time 本次启动的开始时间 */
        params.addBodyParameter("t2", startTime);
        
        /* 3 - Count Time */
        params.addBodyParameter("t3", String.valueOf(countTime));
        
        /* 4 - Phone Time */
        params.addBodyParameter("t4", phoneTime);
        
        params.addBodyParameter("token", DriverApplication.token);
        request.setParams(params);
        
        http.send(request.getMethod(), request.getUrl(), request.getParams(), new StatUploadCallback(this));
    }
    
    /**
     * The reply arrives in VersionCallback, which uses updater, so updater must be assigned first,
     * as onCreate does.
     */
    public void checkUpdate() {
        AppApiImpl apiImpl = new AppApiImpl();
        apiImpl.checkVersion(new VersionCallback(this));
    }
    
    @Override
    public void onClick(View view) {
    }
    
    public void onEvent(OnCancelUpdate event) {
        Intent i = null;
        
        // Main is opened only when status is "1" and a token is set; anything else, such as the
        // "0" written by RegisterCallback, goes to Login.
        if (DriverApplication.status.equals("1") && !DriverApplication.token.equals("")) {
            i = new Intent(Welcome.this, Main.class);
        } else {
            i = new Intent(Welcome.this, Login.class);
        }
        
        startActivity(i);
        finish();
    }
    
}
