/*
 * Takes the driver statistics reply, builds a DriverStats from the JSON object, stores it on the
 * DriverApplication instance and writes it into the DriverInfo fragment's text views. showStats
 * labels each count, derives a percentage from failNum and totalNum, and splits today's hours
 * across two digit views. It posts OnDutyEvent on the default EventBus when getIsWorking is "1".
 */
package com.prinevik.driver.fragment;

import android.widget.Toast;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.eventbus.OnDutyEvent;
import com.prinevik.driver.model.DriverStats;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class DriverInfoCallback
        implements ApiListener {
    final DriverInfo driverInfoFragment;

    DriverInfoCallback(DriverInfo driverInfoFragment) {
        this.driverInfoFragment = driverInfoFragment;
    }

    @Override
    public void onFailure(String message) {
        if (this.driverInfoFragment.getActivity() != null)
            CustomToast.makeText(this.driverInfoFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSessionExpired() {
        if (this.driverInfoFragment.getActivity() != null)
            ConfirmDialog.show(this.driverInfoFragment.getActivity());
    }

    @Override
    public void onSuccess(Object response, String result, String message) {
        // The response must be a JSONObject; any other type throws ClassCastException here.
        JSONObject json = (JSONObject) response;
        DriverStats stats = new DriverStats().fromJson(json);
        DriverApplication.getInstance().setDriverStats(stats);
        showStats(stats);
    }

    /**
     * Writes fragment views directly, so it must run on the Android main thread.
     */
    public void showStats(DriverStats stats) {
        this.driverInfoFragment.todayProfitText.setText(stats.getTodayIncome() + "元");
        // Two later writes replace this text on the same view; the total income with its currency
        // suffix is what remains shown.
        this.driverInfoFragment.totalIncomeText.setText("累计收益\n\n" + stats.getTotalIncome());
        this.driverInfoFragment.todayDealsText.setText("今日成交\n\n" + stats.getTodayNum());
        this.driverInfoFragment.failCountText.setText("撤单数\n\n" + stats.getFailNum());
        this.driverInfoFragment.totalDealsText.setText("累计成交\n\n" + stats.getTotalNum());
        this.driverInfoFragment.totalFailCountText.setText("总撤单数\n\n" + stats.getTotalFailNum());
        this.driverInfoFragment.yesterdayDealsText.setText("昨日成交\n\n" + stats.getYesterdayNum());
        if (stats.getTotalNum() != 0) {
            // Integer arithmetic truncates: 3 fails out of 40 gives 300 / 40 = 7, shown as "7%".
            // The value exceeds 100 when failNum is larger than totalNum.
            this.driverInfoFragment.failRateText.setText("撤单率\n\n" + stats.getFailNum() * 100 / stats.getTotalNum() + "%");
        } else if ((stats.getTotalNum() == 0) && (stats.getFailNum() == 0)) {
            // With totalNum 0, the text is "0%" if nothing failed and "100%" otherwise; neither
            // text carries a label prefix.
            this.driverInfoFragment.failRateText.setText("0%");
        } else {
            this.driverInfoFragment.failRateText.setText("100%");
        }
        // Today's online hours are shown as two separate digits
        if (stats.getTodayHours() > 9) {
            // The first two characters of the decimal text fill the two digit views: 12 gives "1"
            // and "2", and 123 also gives "1" and "2".
            this.driverInfoFragment.onlineHoursTensText.setText(String.valueOf(stats.getTodayHours()).subSequence(0, 1));
            this.driverInfoFragment.onlineHoursOnesText.setText(String.valueOf(stats.getTodayHours()).subSequence(1, 2));
        } else {
            // Up to 9 hours, the tens view is "0", so 7 shows as "0" and "7".
            this.driverInfoFragment.onlineHoursTensText.setText("0");
            this.driverInfoFragment.onlineHoursOnesText.setText(String.valueOf(stats.getTodayHours()));
        }
        // Minutes always show as "0" and "0"; no minute value is read.
        this.driverInfoFragment.minutesTensText.setText("0");
        this.driverInfoFragment.minutesOnesText.setText("0");
        this.driverInfoFragment.totalIncomeText.setText("今日在线\n" + stats.getTodayHours());
        this.driverInfoFragment.historyOnlineText.setText("历史在线\n" + stats.getTotalHours() + "小时");
        this.driverInfoFragment.totalIncomeText.setText(stats.getTotalIncome() + "元");
        this.driverInfoFragment.unpaidText.setText("尚未到账\n" + stats.getUnpay() + "元");
        this.driverInfoFragment.yesterdayIncomeText.setText(stats.getYesterdayIncome() + "元");
        this.driverInfoFragment.totalPaidText.setText("累计到账\n" + stats.getTotalPay());
        // getIsWorking must not be null here. Only "1" posts OnDutyEvent.
        if (stats.getIsWorking().equals("1")) {
            EventBus.getDefault().post(new OnDutyEvent());
        }
    }
}
