/*
 * Collects the phone number for the first registration step, asks the server to send an SMS code
 * to it and moves on to RegisterNewActivityB when the server accepts. The title-bar "next" action
 * checks the terms box and the number, then doRequest sends the request through RegisterSession.
 * onHandleResponse packs the reply into a map, and onSuccess branches on its result code. Tapping
 * the terms text fetches the service terms through ServiceTermsSession and shows them in
 * ServiceTermActivity.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.ServiceTermActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.ServiceTermsData;
import com.ralretec.microcampus.ui.homepage.me.setting.ServiceTermsSession;
import com.ralretec.microcampus.view.ActionBar;

import java.util.HashMap;
import java.util.Map;

public class RegisterNewActivityA extends HeaderBaseActivity implements
		View.OnClickListener {

	private EditText mPhoneNumEdit;
	private CheckBox mTermChecked;
	private TextView mTermContent;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);

		initView();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_new_step_one;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("填写手机号");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		super.addTitleAction(actionBar);
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "下一步",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Checks run in this order: terms accepted, number not empty, then exactly
						// 11 characters after trimming. Only the length is checked, so
						// "1380013800" (10 characters) gets the invalid-number toast, while any
						// 11-character text is sent.
						if (mTermChecked.isChecked()) {
							String telphoneNumber = mPhoneNumEdit.getText()
									.toString().trim();
							if (!TextUtils.isEmpty(telphoneNumber)) {
								if (telphoneNumber.length() == 11) {
									showProgress("正在获取验证码...", false,false);
									// The progress dialog opened here is closed by both onSuccess
									// and onFailure of the handler in doRequest.
									doRequest(telphoneNumber, "1");
								} else {
									ToastManager
											.getInstance()
											.showToast(
													RegisterNewActivityA.this,
													"请输入正确的手机号");
										}
							} else {
								ToastManager.getInstance().showToast(
										RegisterNewActivityA.this, "手机号码不能为空");
							}
						} else {
							ToastManager.getInstance().showToast(
									RegisterNewActivityA.this,
									"你尚未同意遵守服务条款,不能进行注册");
						}
					}
				});
	}

	public void initView() {
		mPhoneNumEdit = (EditText) findViewById(R.id.register_number_edittext);
		mTermChecked = (CheckBox) findViewById(R.id.term_checked);
		mTermContent = (TextView) findViewById(R.id.term_text);
		mTermContent.setOnClickListener(this);
		// The box starts checked, and the listener is attached afterwards, so this setChecked does
		// not trigger it. The listener only swaps the checkbox drawable to match later changes.
		mTermChecked.setChecked(true);
		mTermChecked
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mTermChecked
									.setButtonDrawable(R.drawable.checkbox_checked);
						} else {
							mTermChecked
									.setButtonDrawable(R.drawable.checkbox_unchecked);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.term_text:
			showProgress("正在请求《服务条款》...", false,true);
			RequestData requestData = new RequestData();
			// The terms request carries only the action value "2". The reply's "result" extra is
			// Base64 text that is then parsed as JSON.
			requestData.getExtra().put("action", "2");

			new ServiceTermsSession().serviceTerm(requestData,
					new RequestHandler() {
						// Filled by onHandleResponse. That method returns null, so onSuccess reads
						// the decoded terms from this field rather than from its argument.
						private String mResult;
						@Override
						protected Object onHandleResponse(
								ResponseData responseData)
								throws MicroCampusException {
							mResult=Base64Coder.decodeString((String) responseData.getExtra()
									.get("result"));
							return null;
						}

						@Override
						protected void onSuccess(Object result) {
							dismissProgressDialog();
							if (RegisterNewActivityA.this.isHandlerResult) {
								// The decoded JSON is mapped onto ServiceTermsData. When the
								// decoded text is not empty, its content goes to
								// ServiceTermActivity as the "content" extra.
								final ServiceTermsData serviceTerms = JSON.parseObject(mResult, ServiceTermsData.class);
								if (!mResult.equals("")) {
									final String content = serviceTerms
											.getContent();
									Intent intent = new Intent(
											RegisterNewActivityA.this,
											ServiceTermActivity.class);
									intent.putExtra("content", content);
									startActivity(intent);
								}
							}
						}

						@Override
						protected void onFailure(MicroCampusException e) {
							super.onFailure(e);
							dismissProgressDialog();
							e.handlException();
						}
					});
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the phone number with isNew "true" and the given action; the "next" button passes "1".
	 * onHandleResponse below packs result, message and netType into a map, and onSuccess reads
	 * that map as its result and branches on it.
	 */
	public void doRequest(final String phoneNumber, String action) {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("phoneNumber", phoneNumber);
		requestData.getExtra().put("isNew", "true");
		requestData.getExtra().put("action", action);
		new RegisterSession().doRequest(requestData, new RequestHandler() {

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				super.onSuccess(result);
				Map<String, String> map = (Map<String, String>) result;

				String results = map.get("result");
				String message = map.get("message");
				// Result "0": the server message, or a default sent notice, is shown. The number,
				// netType and message go to step B, which reads these extras, and this screen then
				// finishes.
				if (results != null && results.equals("0")) {
					if (!TextUtils.isEmpty(message)) {
						ToastManager.getInstance().showToast(
						RegisterNewActivityA.this,message);
					} else {
						ToastManager.getInstance().showToast(RegisterNewActivityA.this, "短信已发送，请注意查收");
					}
					
					Intent intent = new Intent(RegisterNewActivityA.this,
							RegisterNewActivityB.class);
					intent.putExtra("phoneNumber", mPhoneNumEdit.getText()
							.toString().trim());
					intent.putExtra("netType", map.get("netType"));
					intent.putExtra("message", message);
					startActivity(intent);
					RegisterNewActivityA.this.finish();
				} else if (results != null && results.equals("1")) {
					if (TextUtils.isEmpty(message)) {
						Intent intent = new Intent(RegisterNewActivityA.this,
								LoginPromptActivity.class);
						intent.putExtra("prompt", "该号码已注册,请重新输入手机号");
						startActivity(intent);
					} else {
						Intent intent = new Intent(RegisterNewActivityA.this,
								LoginPromptActivity.class);
						intent.putExtra("prompt", message);
						startActivity(intent);
					}
				} else if (results != null && results.equals("2")) {
					if (TextUtils.isEmpty(message)) {
						ToastManager.getInstance().showToast(
								RegisterNewActivityA.this, "发送验证码失败");
					} else {
						ToastManager.getInstance().showToast(RegisterNewActivityA.this, message);
					}
				} else if (results != null && results.equals("3")) {
					if (!TextUtils.isEmpty(message)) {
						ToastManager.getInstance().showToast(
						RegisterNewActivityA.this, message);
					}else{
						ToastManager.getInstance().showToast(
								RegisterNewActivityA.this, "短信验证码已发送，请耐心等待");
					}
					
					RegisterNewActivityA.this.finish();
				} else {
					if (TextUtils.isEmpty(message)) {
						ToastManager.getInstance().showToast(
								RegisterNewActivityA.this, "发送验证码失败");
					} else {
						ToastManager.getInstance().showToast(RegisterNewActivityA.this, message);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				dismissProgressDialog();
				e.handlException();
			}

			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				// These keys are the ones onSuccess reads. The message comes from the response
				// itself, not from its extras.
				Map<String, String> map = new HashMap<String, String>();
				map.put("result", (String) responseData.getExtra().get("result"));
				map.put("message", responseData.getMessage());
				map.put("netType", (String) responseData.getExtra().get(
						"netType"));
				return map;
			}
		});

	}

}
