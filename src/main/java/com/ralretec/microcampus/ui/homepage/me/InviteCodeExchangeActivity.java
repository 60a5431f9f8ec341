/*
 * Lets the signed-in user enter and submit an invite code, after first loading invite information
 * for the user's mobile number. Creation shows a progress dialog and sends that request, whose
 * reply goes to InviteRequestCallback. Submission is handled by SubmitClickListener, and a
 * successful exchange ends in a non-cancelable dialog whose button goes to ExchangeDialogListener.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.data.UserSession;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.invitefriend.InviteRequest;
import com.ralretec.microcampus.ui.invitefriend.InviteTask;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MessageDialog;

/**
 * 邀请码兑换
 */
public class InviteCodeExchangeActivity extends HeaderBaseActivity implements TextWatcher {
	EditText inviteCodeEditText;
	Button submitButton;
	String inviteCode;
	String exchangeCode;
	InviteTask inviteFriendHelper;
	/**
	 * Callback for the exchange request, created with this activity when the activity is
	 * constructed.
	 */
	public RequestCallback inviteCallback = new InviteCodeCallback(this);

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initViews();
		showProgress("正在获取...", false, false);
		requestInviteInfo();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.invitecode_exchange_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("邀请码兑换");
	}

	public void initViews() {
		inviteCodeEditText = (EditText) findViewById(R.id.invitation_code_et);
		inviteCodeEditText.addTextChangedListener(this);
		submitButton = (Button) findViewById(R.id.submit_invitedcode);
		submitButton.setOnClickListener(new SubmitClickListener(this));
		// The button starts not clickable; onTextChanged only changes its background.
		submitButton.setClickable(false);
	}

	final void showExchangeSuccessDialog() {
		MessageDialog alert = new MessageDialog(this, getString(R.string.title_tip), "兑换成功，您和您的朋友将各获取50积分奖励。", "",
				getString(R.string.yes));
		alert.setMyDialogInterface(new ExchangeDialogListener(this));
		// Cannot be dismissed by back press or outside touch, so the user must press the dialog
		// button.
		alert.setCancelable(false);
		alert.show();
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field text rather than s; a non-empty code gives the green selector, an
		// empty one the disabled look.
		if (!TextUtils.isEmpty(inviteCodeEditText.getText().toString())) {
			submitButton.setBackgroundResource(R.drawable.btn_green_selector);
		} else {
			submitButton.setBackgroundResource(R.drawable.btn_green_disable);
		}
	}

	/**
	 * 请求邀请码信息
	 * */
	public void requestInviteInfo() {
		RequestParams requestParams = new RequestParams();
		requestParams.getExtra().put("action", "1");
		requestParams.getExtra().put("phoneNumber", UserSession.getInstance().getUserMobile());
		new InviteRequest().request(requestParams, new InviteRequestCallback(this));
	}
}
