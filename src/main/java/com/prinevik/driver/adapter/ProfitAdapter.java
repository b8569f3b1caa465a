/*
 * Renders IncomeRecord entries as single TextView rows. Each row has HTML text over three lines:
 * registration time with order id, travel time with distance, and income with its parts. Rows
 * reuse a ViewHolder kept in the view tag.
 */
package com.prinevik.driver.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.model.IncomeRecord;

import java.util.List;

public class ProfitAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	Activity activity;
	private List<IncomeRecord> profits;

	public ProfitAdapter(Activity activity, List<IncomeRecord> list) {
		super();
		this.activity = activity;
		// Keeps the caller's list by reference, so it must not be null.
		this.profits = list;
	}

	@Override
	public int getCount() {
		return profits.size();
	}

	@Override
	public Object getItem(int position) {
		return profits.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(activity);
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, which is why InflateParams is suppressed above.
			convertView = inflater.inflate(R.layout.item_profit, null);
			holder = new ViewHolder();

			holder.profitView = (TextView) convertView.findViewById(R.id.tv_profit);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final IncomeRecord profit = profits.get(position);
		// The br tags split the row into three lines. Only the first line has the size attribute,
		// and no colour is set, so the TextView's own colour applies.
		final String text = "<font size=22>"+profit.getRegTime()+"    订单号："+profit.getOrderId()+"</font>"
				+"<br/>运送时间:"+profit.getCostTime()+"    距离:"+profit.getDistance()+"公里"
				+"<br/>收益:"+profit.getIncome()+"元. (工时费："+profit.getPrice()+"元，打赏金额："+profit.getBonus()+"元，补贴："+profit.getAllowance()+"元)";
		holder.profitView.setText(Html.fromHtml(text));
		return convertView;
	}

	class ViewHolder {
		TextView profitView;
	}

}
