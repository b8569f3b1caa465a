package com.prinevik.driver.fragment;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.eventbus.OnWorkingEvent1;
import com.prinevik.driver.model.DriverStats;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class DriverInfoCallback
        implements ApiListener {
    final DriverInfo driverInfoFragment;

    DriverInfoCallback(DriverInfo paramDriverInfo) {
        this.driverInfoFragment = paramDriverInfo;
    }

    @Override
    public void onFailure(String paramString) {
        if (this.driverInfoFragment.getActivity() != null)
            CustomToast.makeText(this.driverInfoFragment.getActivity(), paramString, 0).show();
    }

    @Override
    public void onProgress(int paramInt) {
    }

    @Override
    public void onSessionExpired() {
        if (this.driverInfoFragment.getActivity() != null)
            ConfirmDialog.show(this.driverInfoFragment.getActivity());
    }

    @Override
    public void onSuccess(Object paramObject, String paramString1, String paramString2) {
        // The payload must be a JSONObject. The stats are stored on the application before they
        // are shown.
        JSONObject localJSONObject = (JSONObject) paramObject;
        DriverStats localDriverStats = new DriverStats().fromJson(localJSONObject);
        DriverApplication.getInstance().setDriverStats(localDriverStats);
        showStats(localDriverStats);
    }

    public void showStats(DriverStats paramDriverStats) {
        this.driverInfoFragment.todayProfitText.setText(paramDriverStats.getTodayIncome() + "元");
        this.driverInfoFragment.totalIncomeText.setText("累计收益\n\n" + paramDriverStats.getTotalIncome());
        this.driverInfoFragment.orderVolumeFirstText.setText("今日成交\n\n" + paramDriverStats.getTodayNum());
        this.driverInfoFragment.acceptedOrdersText.setText("撤单数\n\n" + paramDriverStats.getFailNum());
        this.driverInfoFragment.totalDealsText.setText("累计成交\n\n" + paramDriverStats.getTotalNum());
        this.driverInfoFragment.totalOrdersText.setText("总撤单数\n\n" + paramDriverStats.getTotalFailNum());
        this.driverInfoFragment.todayDealsText.setText("昨日成交\n\n" + paramDriverStats.getYesterdayNum());
        // The rate is failNum * 100 / totalNum in integer division. For example, 3 failures out of
        // 40 gives 300 / 40 = 7%.
        if (paramDriverStats.getTotalNum() != 0) {
            this.driverInfoFragment.orderVolumeSecondText.setText("撤单率\n\n" + paramDriverStats.getFailNum() * 100 / paramDriverStats.getTotalNum() + "%");
        } else if ((paramDriverStats.getTotalNum() == 0) && (paramDriverStats.getFailNum() == 0)) {
            this.driverInfoFragment.orderVolumeSecondText.setText("0%");
        } else {
            this.driverInfoFragment.orderVolumeSecondText.setText("100%");
        }
        // Today's online hours are shown as two separate digits
        if (Integer.valueOf(paramDriverStats.getTodayHours()).intValue() > 9) {
            this.driverInfoFragment.onlineHoursTensText.setText(String.valueOf(paramDriverStats.getTodayHours()).subSequence(0, 1));
            this.driverInfoFragment.onlineHoursOnesText.setText(String.valueOf(paramDriverStats.getTodayHours()).subSequence(1, 2));
        } else {
            this.driverInfoFragment.onlineHoursTensText.setText("0");
            this.driverInfoFragment.onlineHoursOnesText.setText(String.valueOf(paramDriverStats.getTodayHours()));
        }
        this.driverInfoFragment.minutesTensText.setText("0");
        this.driverInfoFragment.minutesOnesText.setText("0");
        this.driverInfoFragment.totalIncomeText.setText("今日在线\n" + paramDriverStats.getTodayHours());
        this.driverInfoFragment.historyOnlineText.setText("历史在线\n" + paramDriverStats.getTotalHours() + "小时");
        // This last write to totalIncomeText replaces the two earlier texts set on it in this
        // method.
        this.driverInfoFragment.totalIncomeText.setText(paramDriverStats.getTotalIncome() + "元");
        this.driverInfoFragment.pickupCountText.setText("尚未到账\n" + paramDriverStats.getUnpay() + "元");
        this.driverInfoFragment.yesterdayIncomeText.setText(paramDriverStats.getYesterdayIncome() + "元");
        this.driverInfoFragment.totalDistanceText.setText("累计到账\n" + paramDriverStats.getTotalPay());
        // getIsWorking must not be null here. Only "1" posts OnWorkingEvent1.
        if (paramDriverStats.getIsWorking().equals("1")) {
            EventBus.getDefault().post(new OnWorkingEvent1());
        }
    }
}
