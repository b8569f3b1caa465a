/*
 * Form to add or change the driver's bank card. The caller passes the title text as
 * "cardOperation" and a BankAccount as "bank", and the form is prefilled from that account in both
 * cases. On submit the four text fields are read and checked for being non-empty. Then, for either
 * operation, the values go to DriverBankApiImpl.addBank, and BankCardCallback handles the reply.
 */
package com.prinevik.driver.activity;

import android.os.Bundle;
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
import com.prinevik.driver.impl.DriverBankApiImpl;
import com.prinevik.driver.model.BankAccount;
import com.prinevik.driver.widget.CustomToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OperateCard extends BaseActivity {
	@ViewInject(R.id.btn_submit)
	Button submitButton;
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

	String operation;

	@ViewInject(R.id.et_name)
	EditText nameEdit;
	@ViewInject(R.id.et_idcardno)
	EditText idCardEdit;
	@ViewInject(R.id.et_cardno)
	EditText cardNoEdit;
	@ViewInject(R.id.tv_bankName)
	TextView bankNameView;
	@ViewInject(R.id.et_khh)
	EditText bankBranchEdit;

	/**
	 * Hold the last values read on submit; each press overwrites them.
	 */
	String bankName = null;
	String accountName = null;
	String idCardNo = null;
	String cardNo = null;
	String bankBranch = null;

	BankAccount bankCard = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addoreditcard);
		ViewUtils.inject(this);

		initViews();
		setListeners();
	}

	@Override
	public void initViews() {
		bankNameView.setVisibility(View.GONE);
		// Callers must pass "cardOperation"; a missing extra gives null and the equals call below
		// throws NullPointerException.
		operation = getIntent().getStringExtra("cardOperation");
		titleView.setText(operation);

		// Both branches below read this object, so a non-null "bank" extra is required for either
		// operation.
		bankCard = (BankAccount) getIntent().getSerializableExtra("bank");

		if (operation.equals("更换银行卡")) {
			nameEdit.setText(bankCard.getAccountName());
			cardNoEdit.setText(bankCard.getBankNo());
			idCardEdit.setText(bankCard.getIdCardNo());
			bankBranchEdit.setText(bankCard.getBankName());
		}
		else {
			nameEdit.setText(bankCard.getAccountName());
			cardNoEdit.setText(bankCard.getBankNo());
			idCardEdit.setText(bankCard.getIdCardNo());
			bankBranchEdit.setText(bankCard.getBankName());
		}

	}

	@Override
	public void setListeners() {
		leftButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left_btn:
			finish();
			break;
		case R.id.btn_submit:

			accountName = nameEdit.getText().toString();
			idCardNo = idCardEdit.getText().toString();
			cardNo = cardNoEdit.getText().toString();
			bankBranch = bankBranchEdit.getText().toString();
			bankName = bankNameView.getText().toString();

			// isEmpty checks only for null or zero length, so a field holding just spaces, e.g. "
			// ", counts as filled.
			if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(idCardNo) || TextUtils.isEmpty(cardNo)
			        || TextUtils.isEmpty(bankBranch)) {
				CustomToast.makeText(getApplicationContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();
			}
			else {
				if (TextUtils.isEmpty(bankBranch)) {
					CustomToast.makeText(getApplicationContext(), "请输入银行信息和开户行信息", Toast.LENGTH_SHORT).show();
				}
				else {
					// Argument order is branch, holder name, card number, ID card number; the
					// branch text comes from the et_khh field.
					new DriverBankApiImpl().addBank(bankBranch, accountName, cardNo, idCardNo, new BankCardCallback(
					        OperateCard.this));
				}
			}

			break;
		default:
			break;
		}
	}

}
