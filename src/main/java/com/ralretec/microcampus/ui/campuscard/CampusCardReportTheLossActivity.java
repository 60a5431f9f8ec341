/*
 * Reports the campus card as lost after a local check on the entered card password. The tip passed
 * as lossMessage is shown above the password field. On a click, a password that passes the
 * six-character check is sent with action 2 under the campus card command. A result of 0 ends the
 * screen with RESULT_OK so the card screen re-queries, while 1 keeps the user here with the
 * server's message.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

public class CampusCardReportTheLossActivity extends HeaderBaseActivity {
	
	private EditText mPassword;
	private Button mOkButton;
	private TextView mMessage;
	private String message;
	private String messageTip;
	private String mResult;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		messageTip = getIntent().getStringExtra("lossMessage");
		initViews();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.campus_card_report_the_loss_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("校园卡挂失");
	}

	private void initViews() {
		this.mPassword             = (EditText) super.findViewById(R.id.edittext_campus_card_report_the_loss_password);
		this.mOkButton             = (Button) super.findViewById(R.id.button_campus_card_report_the_loss);
		this.mMessage              = (TextView) super.findViewById(R.id.textview_campus_card_report_the_loss_message);
				
		mMessage.setText(messageTip);
		
		this.mOkButton.setOnClickListener(new OnOkButtonClick());
	}
	
	/**
	 * Returns the error to show, or an empty string when the trimmed password is exactly six
	 * characters; e.g. " 12345 " trims to five characters and is rejected.
	 */
	private String getMessage() {
		String message = this.mPassword.getText().toString().trim();

		if (TextUtils.isEmpty(message)) {
			return "密码不能为空";
		}

		if (message.length() != 6) {
			return "密码长度必须是6位";
		} 

		return "";
	}
	
	private class OnOkButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String password = mPassword.getText().toString().trim();
			
			// getMessage runs again for the toast; both calls read the same field text.
			if (!TextUtils.isEmpty(getMessage())) {
				ToastManager.getInstance().showToast(CampusCardReportTheLossActivity.this, getMessage());
			} else {
				showProgress("正在挂失...", false, true);			 

				RequestData requestData = new RequestData();
				requestData.setCommand(ProtocolElement.CMD_CAMPUS_CARD);
				
				requestData.getExtra().put("campusCardPassword",       password);		//校园卡密码
				// Only the password and action are set; no campus code or login credentials are
				// added to this request.
				requestData.getExtra().put("action",        "2");
				
				CampusCardSession mCampusCardSession = new CampusCardSession();
				mCampusCardSession.getCampusCardData(requestData, new RequestHandler() {
					@Override
					protected Object onHandleResponse(ResponseData responseData) {
						// Keeps the server message and result code in fields for onSuccess to
						// read.
						message = responseData.getMessage();
						mResult = (String) responseData.getExtra().get("result");
						return null;
					}
					
					@Override
					protected void onSuccess(Object result) {
						dismissProgressDialog();
						// Result 0 is success, and RESULT_OK makes CampusCardNewActivity re-query
						// the card. Result 1 shows the server's message and leaves the form open.
						// Any other code only closes the progress dialog.
						if (mResult.equals("0")) {
							ToastManager.getInstance().showToast(CampusCardReportTheLossActivity.this, message);
							CampusCardReportTheLossActivity.this.setResult(RESULT_OK);
							CampusCardReportTheLossActivity.this.finish();
						} else if (mResult.equals("1")) {
							ToastManager.getInstance().showToast(CampusCardReportTheLossActivity.this, message);
						}
					}
					@Override
					protected void onFailure(MicroCampusException e) {
						dismissProgressDialog();
						// Error reporting is left to the exception's own handler.
						e.handlException();
					}
				});
			}
		}
	}
}
