/*
 * Earnings screen for the driver. The three totals come from the application's cached driver
 * stats, and two requests go out: the profit list through ProfitListCallback and the bank info
 * through ProfitSummaryCallback. showBankCard switches between an add-card prompt and the card
 * details, based on the bankCard field. Both card buttons open OperateCard with the current card,
 * and an OnBankInfoRefresh event makes it fetch the bank info again.
 */
package com.prinevik.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.impl.DriverApiImpl;
import com.prinevik.driver.impl.DriverBankApiImpl;
import com.prinevik.driver.eventbus.OnBankInfoRefresh;
import com.prinevik.driver.model.BankAccount;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class Profit extends BaseActivity {

	/*
	 * Title Bar view and components
	 */
	@ViewInject(R.id.rl_title)
	RelativeLayout titleLayout;
	@ViewInject(R.id.title)
	TextView titleView;
	@ViewInject(R.id.ib_left_btn)
	ImageButton leftButton;
	@ViewInject(R.id.ib_right_btn)
	ImageButton rightButton;

	@ViewInject(R.id.tv_card_empty)
	TextView emptyCardText;
	@ViewInject(R.id.list)
	ListView profitList;
	@ViewInject(R.id.tv_todayProfit)
	TextView todayProfitView;
	@ViewInject(R.id.tv_profit_ydz)
	TextView settledProfitView;
	@ViewInject(R.id.tv_profit_wdz)
	TextView unsettledProfitView;
	@ViewInject(R.id.rl_card_empty)
	RelativeLayout emptyCardLayout;
	@ViewInject(R.id.tv_card_info)
	TextView cardInfoView;

	@ViewInject(R.id.btn_card_change)
	Button changeCardButton;

	BankAccount bankCard = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profit);
		ViewUtils.inject(this);

		// Registered before any request is sent, so a refresh event posted while the first replies
		// are pending is still received.
		EventBus.getDefault().register(this);

		initViews();
		loadData();
		loadBankCard();
		setListeners();
	}

	@Override
	public void initViews() {
		titleView.setText("我的收益");
		// Read once from the cached stats; loadData does not change these three totals.
		todayProfitView.setText(DriverApplication.getInstance().getDriverStats().getTodayIncome() + "元");
		settledProfitView.setText("已到账     " + DriverApplication.getInstance().getDriverStats().getTotalPay());
		unsettledProfitView.setText("未到账     " + DriverApplication.getInstance().getDriverStats().getUnpay());
	}

	@Override
	public void setListeners() {
		leftButton.setOnClickListener(this);
		emptyCardText.setOnClickListener(this);
		changeCardButton.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		new DriverApiImpl().getProfit(new ProfitListCallback(Profit.this));
	}

	public void loadBankCard() {
		new DriverBankApiImpl().getBankInfo(new ProfitSummaryCallback(this));
	}

	public void showBankCard() {
		// A null card or an empty card number both count as having no card, so only the prompt
		// text is shown.
		if (bankCard == null || bankCard.getBankNo().equals("")) {
			emptyCardLayout.setVisibility(View.GONE);
			emptyCardText.setVisibility(View.VISIBLE);
		}
		else {
			emptyCardText.setVisibility(View.GONE);
			emptyCardLayout.setVisibility(View.VISIBLE);
			// Example: bank "X", ID "Y" and number "Z" display as "X  Y" on the first line and "Z"
			// on the second.
			cardInfoView.setText(bankCard.getBankName() + "  " + bankCard.getIdCardNo() + "\n" + bankCard.getBankNo());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_card_empty:
			// Both card actions send the same "bank" extra and differ only in the operation text,
			// which OperateCard uses as its title and branch key.
			Bundle bankBundle = new Bundle();
			bankBundle.putSerializable("bank", bankCard);
			startActivity(new Intent(Profit.this, OperateCard.class).putExtra("cardOperation", "添加银行卡").putExtras(
			        bankBundle));
			break;
		case R.id.btn_card_change:
			Bundle changeBundle = new Bundle();
			changeBundle.putSerializable("bank", bankCard);
			startActivity(new Intent(Profit.this, OperateCard.class).putExtra("cardOperation", "更换银行卡").putExtras(
			        changeBundle));
			break;
		case R.id.ib_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the card again on every refresh event; the reply comes back through
	 * ProfitSummaryCallback rather than returning here.
	 */
	public void onEvent(OnBankInfoRefresh event) {
		loadBankCard();
	}
}
