/*
 * Collects a feedback text, shows how many characters are left out of MAX_LENGTH, and passes
 * non-blank input to DriverApiImpl.submitFeedback. The TextWatcher set on the edit field and the
 * direct call in onCreate both lead to updateWordLimit. updateWordLimit measures the text with
 * countChars, which weights ASCII as half a character.
 */
package com.prinevik.driver.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevik.driver.R;
import com.prinevik.driver.impl.DriverApiImpl;
import com.prinevik.driver.widget.CustomToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Advise extends BaseActivity implements View.OnClickListener {

	private static final int MAX_LENGTH = 200;
	@ViewInject(R.id.rl_title)
	RelativeLayout titleLayout;
	@ViewInject(R.id.title)
	TextView titleView;
	@ViewInject(R.id.ib_left_btn)
	ImageButton leftButton;
	@ViewInject(R.id.ib_right_btn)
	ImageButton rightButton;
	@ViewInject(R.id.et_advise)
	EditText adviseEdit;
	@ViewInject(R.id.tv_wordlimit)
	TextView wordLimitView;
	@ViewInject(R.id.btn_submit)
	Button submitButton;
	/**
	 * Created with this activity, so the watcher can reach the activity while the user edits the
	 * field.
	 */
	TextWatcher textWatcher = new LengthLimitWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advise);
		ViewUtils.inject(this);

		initView();
		// Run once after initView so the counter shows the full 200 before any typing, because the
		// watcher only reacts to changes.
		updateWordLimit();
		setListeners();
	}

	@Override
	public void initView() {
		titleView.setText("意见反馈");
		adviseEdit.addTextChangedListener(textWatcher);
		// Puts the cursor after any text already in the field.
		adviseEdit.setSelection(adviseEdit.length());
	}

	@Override
	public void setListeners() {
		leftButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Whitespace is trimmed first, so input made only of spaces is refused with the toast
			// and nothing is sent.
			String advise = adviseEdit.getText().toString().trim();
			if (TextUtils.isEmpty(advise)) {
				CustomToast.makeText(getApplicationContext(), "反馈内容不能为空 ", Toast.LENGTH_SHORT).show();
				return;
			}
			submitAdvise(advise);
			// The field is cleared right after submitAdvise returns.
			adviseEdit.setText("");
			break;
		case R.id.ib_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	public void submitAdvise(String advise) {
		new DriverApiImpl().submitFeedback(advise, new AdviseCallback(this));
	}

	// ASCII characters count as half a character
	long countChars(CharSequence input) {
		double sum = 0;
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			// Counts codes 1 to 126 as 0.5 and every other char, including code 0, 127 and CJK
			// text, as 1.
			if (c > 0 && c < 127) {
				sum += 0.5;
			} else {
				sum++;
			}
		}
		// Rounds half up, so "abc" (1.5) counts as 2 and "ab中" (2.0) counts as 2.
		return Math.round(sum);
	}

	final void updateWordLimit() {
		// For example, "abc中" counts 1.5 + 1 = 2.5, which rounds to 3, so the hint reads 197
		// characters left.
		String text = "<font color=#606465 size=30>你还可输入</font><font color=#FF6100 size=36>"
				+ (MAX_LENGTH - getInputLength()) + "</font><font color=#606465 size=30>字</font>";
		wordLimitView.setText(Html.fromHtml(text));
	}

	/**
	 * Reads the field's text on every call, so the result is always current.
	 */
	private long getInputLength() {
		return countChars(adviseEdit.getText().toString());
	}

}
