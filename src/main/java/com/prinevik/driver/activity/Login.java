/*
 * Logs a driver in with a mobile number and an SMS code. The get-code button checks the number,
 * starts a 60-second countdown that blocks repeat requests, and asks DriverApiImpl for a code of
 * type "11". The login button checks that both fields are filled and calls checkRegistration, and
 * LoginCallback handles the outcome. The protocol and register links open other screens.
 */
package com.prinevik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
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

public class Login extends BaseActivity {
	
	String phoneNumber;		// 手机号码
	String verifyCode;		// 校验码
	
	SharedPreferences driverPrefs;
	
	/**
	 * Created in onCreate and cancelled in onDestroy, so no tick updates the button after the
	 * screen is gone.
	 */
	CodeCountDownTimer codeTimer;
	
	/* 布局 */
	@ViewInject(R.id.rl_title) RelativeLayout titleBar;
	@ViewInject(R.id.title) TextView titleText;
	@ViewInject(R.id.ib_left_btn) ImageButton leftButton;
	@ViewInject(R.id.ib_right_btn) ImageButton rightButton;
	
	@ViewInject(R.id.tv_protocol) TextView protocolText;
	@ViewInject(R.id.tv_gotoregiste) TextView registerText;
	@ViewInject(R.id.btn_getCode) Button getCodeButton;
	@ViewInject(R.id.et_registedNum) EditText phoneEdit;
	@ViewInject(R.id.et_verificationCode) EditText codeEdit;
	@ViewInject(R.id.btn_login) Button loginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		ViewUtils.inject(this);
		
		initViews();
		
		initData();
		
		// 60000 ms in total with a tick every 1000 ms locks the get-code button for 60 seconds.
		codeTimer = new CodeCountDownTimer(60000, 1000);
		
		setClickListeners();
		
	}

	@Override
	public void initViews() {
		
		titleText.setText("登录");
		protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 添加下划线
		registerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 添加下划线
		
	}

	@Override
	public void initData() {
		
		driverPrefs = getSharedPreferences("driverInfo", Context.MODE_PRIVATE);
		
	}

	@Override
	public void setClickListeners() {
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		registerText.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
			case R.id.ib_left_btn: 
				
				finish();
				break;
				
			case R.id.tv_protocol:
				
				startActivity(new Intent(this, Protocol.class));
				break;
				
			case R.id.btn_getCode:
				
				phoneNumber = phoneEdit.getText().toString();

				if (TextUtils.isEmpty(phoneNumber)) {
					CustomToast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
				
				} else if (!AppUtils.isMobileNumber(phoneNumber)) {
					CustomToast.makeText(getApplicationContext(), "非法的手机号", Toast.LENGTH_SHORT).show();
					
				} else {
					// The countdown starts before the request is sent, so the button is locked
					// even if sending fails.
					codeTimer.start();
					sendSmsCode(phoneNumber, "11");
				}				
								
				break; 
				
			case R.id.tv_gotoregiste:
								
				startActivity(new Intent(this, Registe1.class));
						
				break; 
			
			case R.id.btn_login:
				
				// Login only checks for empty fields; unlike the get-code path, it does not test
				// the number's format here.
				phoneNumber = phoneEdit.getText().toString();
				verifyCode = codeEdit.getText().toString();
				
				if (TextUtils.isEmpty(phoneNumber)) {
				
					CustomToast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
				
				} else if(TextUtils.isEmpty(verifyCode)) {
				
					CustomToast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
				
				}else {
					
					// The server decides whether the number and code match; LoginCallback gets
					// this activity for the response.
					new DriverApiImpl().checkRegistration(phoneNumber, verifyCode, new LoginCallback(this));
						
				}
				
				break;
		}
	}

	@Override
	protected void onDestroy() {
		
		codeTimer.cancel();
		super.onDestroy();
	}

	public void sendSmsCode(String phone, String type) {

		// Callers pass the code type; this screen uses "11".
		new DriverApiImpl().sendVerifiedCode(phone, type, new SmsCodeCallback(this));
	}

	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
			// Disabling clicks on every tick keeps the button locked for the whole countdown.
			getCodeButton.setClickable(false);
			// Integer division truncates, so 59400 ms left shows "59秒".
			getCodeButton.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			
			// Restores the label and re-enables the button once the 60 seconds have run out.
			getCodeButton.setText("获取验证码");
			getCodeButton.setClickable(true);
		}
	}
}
