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
    TextView onlineHoursTensText;
    TextView onlineHoursOnesText;
    TextView minutesTensText;
    TextView minutesOnesText;
    TextView orderVolumeFirstText;
    TextView orderVolumeSecondText;
    TextView acceptedOrdersText;
    TextView todayDealsText;
    TextView totalDealsText;
    TextView totalOrdersText;
    TextView historyOnlineText;
    TextView pickupCountText;
    TextView totalDistanceText;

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
        orderVolumeFirstText = (TextView) view.findViewById(R.id.tv_today_num);
        orderVolumeSecondText = (TextView) view.findViewById(R.id.tv_fail_rate);
        acceptedOrdersText = (TextView) view.findViewById(R.id.tv_fail_num);
        todayDealsText = (TextView) view.findViewById(R.id.tv_yesterday_num);
        totalDealsText = (TextView) view.findViewById(R.id.tv_total_num);
        totalOrdersText = (TextView) view.findViewById(R.id.tv_total_fail_num);
        historyOnlineText = (TextView) view.findViewById(R.id.tv_history_online);
        pickupCountText = (TextView) view.findViewById(R.id.tv_unpay);
        totalDistanceText = (TextView) view.findViewById(R.id.tv_total_pay);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    public void loadData() {
        new DriverApiImpl().getDriverInfo(new DriverInfoCallback(this));
    }

    public void onEvent(OnDriverInfoRefresh event) {
        loadData();
    }
}
