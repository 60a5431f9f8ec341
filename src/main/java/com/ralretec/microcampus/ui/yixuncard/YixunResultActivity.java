/*
 * Shows the details of a completed card purchase from the launching Intent's string extras: face
 * value, amount paid with a currency suffix, trade number, card number and card password.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

public class YixunResultActivity extends HeaderBaseActivity {

	private TextView price;//面值
	private TextView nett;//实付
	private TextView num;//订单号
	private TextView account;//卡号
	private TextView password;//密码
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// The view lookups below find nothing unless the layout from getLayoutId is already set
		// when _onCreate runs.
		Intent intent = getIntent();
		price = (TextView) findViewById(R.id.yixun_transaction_success_price);
		nett = (TextView) findViewById(R.id.yixun_transaction_success_nett);
		num = (TextView) findViewById(R.id.yixun_transaction_success_num);
		account = (TextView) findViewById(R.id.yixun_transaction_success_account);
		password = (TextView) findViewById(R.id.yixun_transaction_success_password);
		price.setText(intent.getStringExtra("cardParValue"));
		// String.valueOf turns a missing cardPrice into "null", so the field then reads "null元"; a
		// present value such as "47.5" reads "47.5元".
		nett.setText(new StringBuilder(String.valueOf(intent.getStringExtra("cardPrice"))).append("元").toString());
		num.setText(intent.getStringExtra("tradeNo"));
		account.setText(intent.getStringExtra("cardNo"));
		password.setText(intent.getStringExtra("cardPasswd"));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.yixun_transaction_success;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle(getString(R.string.yixun));
	}

}
