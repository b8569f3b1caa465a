package com.prinevik.driver.activity;

import android.widget.Toast;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.widget.CustomToast;

//开始休息/接单请求回调
class DutyStatusCallback implements ApiListener {
    final Main mainPage;
    /**
     * Expected to be "dayon" or "dayoff"; any other value makes onSuccess do nothing.
     */
    private final String action;

    DutyStatusCallback(Main mainPage, String action) {
        this.mainPage = mainPage;
        this.action = action;
    }

    @Override
    public void onSessionExpired(){
    }

    @Override
    public void onProgress(int progress){
    }


    @Override
    public void onSuccess(Object data, String origin, String msg) {
        if (action.equals("dayon")) {
            DriverApplication.orderCount = 1;
            mainPage.jdText.setText("停止接单");
            mainPage.showFragment(mainPage.catchFragment);
            // isOnDuty is toggled, not set, so it stays right only if each request flips the
            // current state.
            mainPage.isOnDuty = !mainPage.isOnDuty;
        } else if (action.equals("dayoff")) {
            DriverApplication.orderCount = 0;
            // Going off duty also clears the cancel counter and the work state.
            DriverApplication.cancelNum = 0;
            DriverApplication.workState = 0;
            mainPage.jdText.setText("开始接单");
            mainPage.showFragment(mainPage.driverInfoFragment);
            mainPage.isOnDuty = !mainPage.isOnDuty;
        }
    }

    @Override
    public void onFailure(String msg){
        CustomToast.makeText(mainPage, msg, Toast.LENGTH_SHORT).show();
    }
}
