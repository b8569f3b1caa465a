/*
 * Shows TextInfo entries as rows of HTML text. Each row has a bold type line followed by the
 * content. The adapter uses a plain Context instead of an Activity, and rows reuse a ViewHolder
 * stored in the view tag.
 */
package com.prinevik.driver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinevik.driver.R;
import com.prinevik.driver.model.TextInfo;

import java.util.List;

public class ProblemAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	Context context;
	private List<TextInfo> problems;

	public ProblemAdapter(Context context, List<TextInfo> list) {
		super();
		this.context = context;
		// The list is kept by reference and must not be null, since getCount calls size on it.
		this.problems = list;
	}

	@Override
	public int getCount() {
		return problems.size();
	}

	@Override
	public Object getItem(int position) {
		return problems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids shift when entries are added or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_problem, null);
			holder = new ViewHolder();
			// Looks up item_msg_content inside the item_problem layout, so both layouts must use
			// that id.
			holder.contentView = (TextView) convertView.findViewById(R.id.item_msg_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TextInfo problem = problems.get(position);
		// Unlike MessageAdapter, no time line is built, only type and content separated by br.
		final String text = "<B><font size=22 color='#606465'>"+problem.getTextType()+"</font></B>"
				+"<br/><font size=18 color='#606465'>"+problem.getContent()+"</font>";
		holder.contentView.setText(Html.fromHtml(text));
		return convertView;
	}

	class ViewHolder {
		TextView contentView;
	}

}
