/*
 * Off-duty home page fragment. onCreateView looks up sixteen text views. Each time the fragment
 * resumes, or an OnDriverInfoRefresh event is posted, loadData asks DriverApiImpl for the driver's
 * statistics. DriverInfoCallback receives the reply and fills those views.
 */
package com.prinevik.driver.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.eventbus.OnDriverInfoRefresh;
import com.prinevik.driver.impl.DriverApiImpl;

import de.greenrobot.event.EventBus;

/**
 * 收工时的首页：today's and total earnings, deals, cancellations and online time. DriverInfoCallback
 * fills the views.
 */
public class DriverInfo extends Fragment {

    TextView todayProfitText;
    TextView yesterdayIncomeText;
    TextView totalIncomeText;
    /**
     * Online time uses four views: the tens and ones digits of the hours, and the tens and ones
     * digits of the minutes.
     */
    TextView onlineHoursTensText;
    TextView onlineHoursOnesText;
    TextView minutesTensText;
    TextView minutesOnesText;
    TextView todayDealsText;
    TextView failRateText;
    TextView failCountText;
    TextView yesterdayDealsText;
    TextView totalDealsText;
    TextView totalFailCountText;
    TextView historyOnlineText;
    TextView unpaidText;
    TextView totalPaidText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps listening while Main shows another page; Main unregisters it when it is gone
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_info, container, false);
        todayProfitText = (TextView) view.findViewById(R.id.tv_today_profit);
        yesterdayIncomeText = (TextView) view.findViewById(R.id.tv_yesterday_income);
        totalIncomeText = (TextView) view.findViewById(R.id.tv_total_income);
        onlineHoursTensText = (TextView) view.findViewById(R.id.tv_hours_tens);
        onlineHoursOnesText = (TextView) view.findViewById(R.id.tv_hours_ones);
        minutesTensText = (TextView) view.findViewById(R.id.tv_minutes_tens);
        minutesOnesText = (TextView) view.findViewById(R.id.tv_minutes_ones);
        todayDealsText = (TextView) view.findViewById(R.id.tv_today_num);
        failRateText = (TextView) view.findViewById(R.id.tv_fail_rate);
        failCountText = (TextView) view.findViewById(R.id.tv_fail_num);
        yesterdayDealsText = (TextView) view.findViewById(R.id.tv_yesterday_num);
        totalDealsText = (TextView) view.findViewById(R.id.tv_total_num);
        totalFailCountText = (TextView) view.findViewById(R.id.tv_total_fail_num);
        historyOnlineText = (TextView) view.findViewById(R.id.tv_history_online);
        unpaidText = (TextView) view.findViewById(R.id.tv_unpay);
        totalPaidText = (TextView) view.findViewById(R.id.tv_total_pay);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this page always requests fresh numbers.
        loadData();
    }

    public void loadData() {
        // Asynchronous. The views keep their old text until DriverInfoCallback fills them.
        new DriverApiImpl().getDriverInfo(new DriverInfoCallback(this));
    }

    /**
     * EventBus calls this by name for each posted OnDriverInfoRefresh, which lets other screens
     * force a reload.
     */
    public void onEvent(OnDriverInfoRefresh event) {
        loadData();
    }
}
