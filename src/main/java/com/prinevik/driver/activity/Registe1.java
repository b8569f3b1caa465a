/*
 * First registration step: collects phone number, verification code, real name and ID number, and
 * hands them to Registe2. The get-code button checks that the phone is non-empty and passes
 * AppUtils.isMobileNumber. It then starts a 60-second countdown that locks the button and asks
 * DriverApiImpl to send a code. The next button needs only phone and code before it starts
 * Registe2 with all four values in a bundle, and onDestroy cancels the countdown.
 */
package com.prinevik.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.prinevik.driver.update.AppUtils;
import com.prinevik.driver.widget.CustomToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Registe1 extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.rl_title) 
	RelativeLayout titleLayout;
	@ViewInject(R.id.title)    
	TextView titleText;
	@ViewInject(R.id.ib_left_btn)
	ImageButton leftButton;
	@ViewInject(R.id.ib_right_btn)
	ImageButton rightButton;
	@ViewInject(R.id.et_phoneNum)
	EditText phoneEdit;
	@ViewInject(R.id.et_verificationCode)
	EditText verificationCodeEdit;
	@ViewInject(R.id.btn_getCode)
	Button getCodeButton;
	@ViewInject(R.id.et_realName)
	EditText realNameEdit;
	@ViewInject(R.id.et_idCardNo)
	EditText idCardNoEdit;
	@ViewInject(R.id.btn_nextHandle)
	Button nextButton;
	/**
	 * Created in onCreate with a 60 000 ms span and 1 000 ms ticks, started by the get-code branch
	 * and cancelled in onDestroy.
	 */
	SmsCodeTimer countDownTimer;
	
	/**
	 * These hold the values last read from the edit fields in onClick, not live text.
	 */
	String mobileNum = null;
	String verificationCode = null;
	String realName = null;
	String idCardNo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registe1);
		ViewUtils.inject(this);	
		setupTitleBar();
		bindClickListeners();
		countDownTimer = new SmsCodeTimer(60000, 1000);
	}
	
	@Override
	public void setupTitleBar() {
		titleLayout.setBackgroundResource(R.drawable.icon_page_title2);
	}
	
	@Override
	public void bindClickListeners() {
		leftButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ib_left_btn:
			finish();
			break;
		case R.id.btn_nextHandle:
			mobileNum = phoneEdit.getText().toString();
			verificationCode = verificationCodeEdit.getText().toString();
			realName = realNameEdit.getText().toString();
			idCardNo = idCardNoEdit.getText().toString();
			// Only empty phone or code blocks the move to step 2; the phone-format check exists
			// only in the get-code branch.
			if(! TextUtils.isEmpty(mobileNum) && ! TextUtils.isEmpty(verificationCode) ) {
				Bundle bundle = new Bundle();
				bundle.putString("mobileNum", mobileNum);
				bundle.putString("verificationCode", verificationCode);
				// Name and ID number may be empty here; step 2 shows them in its own fields.
				bundle.putString("realName", realName);
				bundle.putString("idCardNo", idCardNo);
				// These bundle keys are the ones Registe2.initData reads back.
				Intent intent = new Intent(Registe1.this, Registe2.class).putExtras(bundle);
				startActivity(intent);
			} else {
				CustomToast.makeText(getApplicationContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_getCode:
			mobileNum = phoneEdit.getText().toString();
			if(TextUtils.isEmpty(mobileNum)) {
				CustomToast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!AppUtils.isMobileNumber(mobileNum)) {
				CustomToast.makeText(getApplicationContext(), "非法的手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			// The countdown starts before the request is sent, so the button is locked at once and
			// repeated taps within the 60 s cannot send another request.
			countDownTimer.start();
			// Each call creates a fresh DriverApiImpl and hands the code request a callback bound
			// to this activity.
			requestVerificationCode(mobileNum, "10");
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so onTick and onFinish never touch the button after the activity is
		// destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}

	public void requestVerificationCode(String phoneNum, String type) {
		DriverApiImpl api = new DriverApiImpl();
		api.sendVerifiedCode(phoneNum, type, new RegisterCodeCallback(Registe1.this));
	}
	
	/**
	 * Each tick disables the get-code button and shows the whole seconds left, and onFinish
	 * restores the label and clickability.
	 */
	class SmsCodeTimer extends CountDownTimer {

		public SmsCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setClickable(false);
			// Integer division truncates, so 42 500 ms left shows 42秒.
			getCodeButton.setText(millisUntilFinished/1000+"秒");
		}

		@Override
		public void onFinish() {
			getCodeButton.setText("获取验证码");
			getCodeButton.setClickable(true);
		}
		
	}

}
