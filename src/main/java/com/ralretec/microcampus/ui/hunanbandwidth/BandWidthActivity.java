/*
 * Shows the signed-in user's broadband account and fetches its password on demand. initViews fills
 * the account text from UserSession and hands this activity to PasswordClickListener for the
 * button, and getPassword sends a PasswordRequest whose reply goes to a PasswordCallback built
 * with this activity.
 */
package com.ralretec.microcampus.ui.hunanbandwidth;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.data.UserSession;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

/**
 * 宽带密码
 * 
 */
public class BandWidthActivity extends HeaderBaseActivity {
	private TextView accountText;
	TextView passwordText;
	private Button passwordButton;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// initViews must run after super._onCreate, since findViewById needs the layout that the
		// base class sets from getLayoutId.
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bandwidth_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("宽带密码");
	}

	private void initViews() {
		passwordButton = (Button) findViewById(R.id.get_password_btn);
		accountText = (TextView) findViewById(R.id.account_tv);
		passwordText = (TextView) findViewById(R.id.password_tv);

		// 账号
		accountText.setText(UserSession.getInstance().getUserPermit());

		// 获取密码
		passwordButton.setOnClickListener(new PasswordClickListener(this));
	}

	/**
	 * No request parameters are added; the callback gets this activity so the reply can reach its
	 * views.
	 */
	final void getPassword() {
		PasswordRequest request = new PasswordRequest();
		request.sendRequest(new RequestParams(), new PasswordCallback(this));
	}

}
