/*
 * Turns a list of TextInfo messages into rows. Each row is one TextView holding HTML with three
 * lines: bold type, grey time, then content. Rows reuse their ViewHolder through the view tag.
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
import com.prinevik.driver.model.TextInfo;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	Activity activity;
	private List<TextInfo> messages;

	public MessageAdapter(Activity activity, List<TextInfo> list) {
		super();
		this.activity = activity;
		// Stored by reference, so the list must not be null.
		this.messages = list;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay stable when the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(activity);
		ViewHolder holder;
		// A tag is set only on newly inflated rows, which keeps the getTag cast in the else branch
		// valid.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_msg, null);
			holder = new ViewHolder();
			holder.contentView = (TextView) convertView.findViewById(R.id.item_msg_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TextInfo message = messages.get(position);
		// Html.fromHtml turns the font and br tags into styling and line breaks, so the three
		// fields appear on separate lines.
		String text = "<B><font size=22 color='#606465'>"+message.getTextType()+"</font></B>"
				+"<br/><font size=16 color='#C0C0C0'>"+message.getTextTime()+"</font>"
				+"<br/><font size=18 color='#606465'>"+message.getContent()+"</font>";
		holder.contentView.setText(Html.fromHtml(text));
		return convertView;
	}

	class ViewHolder {
		TextView contentView;
	}

}
