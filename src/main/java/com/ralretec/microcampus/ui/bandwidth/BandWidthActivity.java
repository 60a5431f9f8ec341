/*
 * Screen that shows the user's broadband account and fetches its password on request. _onCreate
 * sets up the views and fills the account field from the stored user permit. The button shows a
 * progress dialog and calls getPassword. The response handler takes the "result" string from the
 * extra map and keeps the server message. On success it shows either the password or a toast; on
 * failure it passes the exception to its own handler.
 */
package com.ralretec.microcampus.ui.bandwidth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

/**
 * 宽带密码
 * 
 */

public class BandWidthActivity extends HeaderBaseActivity {
	
	private Button mGetPasswordBtn;
	
	private TextView mAccountTv;
	
	TextView mPasswordTv;
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		
		initView();
	}
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.bandwidth_activity;
	}
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("宽带密码");
	}
	
	private void initView() {
		mGetPasswordBtn = (Button) findViewById(R.id.get_password_btn);
		mAccountTv = (TextView) findViewById(R.id.account_tv);
		mPasswordTv = (TextView) findViewById(R.id.password_tv);
		
		mAccountTv.setText(UserPreference.getInstance().getUserPermit());
		
		mGetPasswordBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress("正在获取密码...",false,true);
				getPassword();
			}
		});
	}
	
	void getPassword() {
		BandWidthSession session = new BandWidthSession();
		session.doGetPassword(new RequestData(), new RequestHandler() {
			
			// Kept on the handler so onSuccess can show the server's message when no password came
			// back.
			String message = "";
			
			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				message = responseData.getMessage();
				return result;
			}
			
			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				// isHandlerResult controls the UI updates only. The progress dialog is closed
				// either way.
				if(isHandlerResult){
					String res = (String) result;
					if(!TextUtils.isEmpty(res)){
						mPasswordTv.setVisibility(View.VISIBLE);
						mPasswordTv.setText(res);
					}else{
						// If both the result and the message are empty, a fixed failure text is
						// shown.
						ToastManager.getInstance().showToast(BandWidthActivity.this, TextUtils.isEmpty(message)?"获取密码失败，请稍后再试":message);
					}
					
				}
			}
			
			@Override
			protected void onFailure(MicroCampusException e) {
				if(isHandlerResult){
					e.handlException();
				}
				// The dialog is closed after the exception handler has run.
				dismissProgressDialog();
			}
		});
	}
}
