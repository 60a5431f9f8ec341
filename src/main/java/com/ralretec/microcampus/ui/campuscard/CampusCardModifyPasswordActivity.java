/*
 * Screen for changing the campus card password. On a click it validates the three fields with
 * getMessage, where an empty string means valid, and otherwise shows the returned text as a toast.
 * A valid entry shows a progress dialog and sends the old and new passwords through
 * CampusCardSession; the response's message and result are packed into a map, and on result "0"
 * the screen shows the message and closes, while on "1" it shows the message and stays open. Text
 * passed in the modifyMessage extra is shown above the form.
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

import java.util.HashMap;
import java.util.Map;

public class CampusCardModifyPasswordActivity extends HeaderBaseActivity{
	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mRenewPassword;
	private TextView mMessage;
	private Button mModify;
	private String messageTip;
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// Read before initViews, which puts this text into mMessage.
		messageTip = getIntent().getStringExtra("modifyMessage");
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.campus_card_modify_password_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("修改密码");
	}

	private void initViews(){
		mOldPassword = (EditText)super.findViewById(R.id.edittext_campus_card_old_password);
		mNewPassword = (EditText)super.findViewById(R.id.edittext_campus_card_new_password);
		mRenewPassword = (EditText)super.findViewById(R.id.edittext_campus_card_renew_password);
		mMessage = (TextView)super.findViewById(R.id.textview_campus_card_modify_password_message);
		mMessage.setText(messageTip);
		mModify = (Button)super.findViewById(R.id.button_campus_card_modify_password);
		mModify.setOnClickListener(new OnModifyButtonClick());
	}

	/**
	 * 判断输入的信息是否合法，如果合法就返回一个空的提示字符串
	 * @return	如果合法就是一个空的字符串
	 */
	private String getMessage(){
		// Checks run in this order and the first failure wins: for old "123456", new "654321" and
		// repeat "654320", the emptiness and length checks pass and the mismatch text is returned.
		// Values are trimmed, so surrounding spaces never count toward the six characters.
		String oldPassword = mOldPassword.getText().toString().trim();
		String newPassword = mNewPassword.getText().toString().trim();
		String renewPassword = mRenewPassword.getText().toString().trim();
		
		if(TextUtils.isEmpty(oldPassword)){
			return "请输入当前密码";
		}
		
		if(TextUtils.isEmpty(newPassword)){
			return "请输入新密码";
		}
		
		if(TextUtils.isEmpty(renewPassword)){
			return "请重复输入一次新密码";
		}
		
		// Only the length is checked; any six characters pass.
		if(oldPassword.length() != 6){
			return "旧密码只能是6位";
		}
		
		if(newPassword.length() != 6){
			return "新密码只能是6位";
		}
		
		if(!renewPassword.equals(newPassword)){
			return "两次输入的新密码不一致";
		}
		
		// Runs after the match check, so a differing repeat is reported before an unchanged
		// password.
		if(oldPassword.equals(newPassword)){
			return "旧密码和新密码不能相同";
		}
		
		return "";
	}
	
	private class OnModifyButtonClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			String message = CampusCardModifyPasswordActivity.this.getMessage();
			if(!message.equals("")){
				ToastManager.getInstance().showToast(CampusCardModifyPasswordActivity.this, message);
			}else{
				//显示filter动画
				showProgress("正在修改...",false,true);
				
				// Read again with the same trimming, so the values sent are the ones validated.
				String oldPassword = CampusCardModifyPasswordActivity.this.mOldPassword.getText().toString().trim();
				String newPassword = CampusCardModifyPasswordActivity.this.mNewPassword.getText().toString().trim();
				
				RequestData requestData = new RequestData();
				requestData.setCommand(ProtocolElement.CMD_CAMPUS_CARD);
				requestData.getExtra().put("campusCardPassword", oldPassword);
				requestData.getExtra().put("newPassword", newPassword);
				requestData.getExtra().put("action", "3");
				
				new CampusCardSession().getCampusCardData(requestData, new RequestHandler() {
					@Override
					protected Object onHandleResponse(ResponseData responseData) {
						// Called before onSuccess; the map carries both fields because onSuccess
						// receives a single object.
						String message = responseData.getMessage();
						String result = (String) responseData.getExtra().get("result");
						Map<String, String > map = new HashMap<String, String>();
						map.put("message", message);
						map.put("result", result);
						return map;
					}
					
					@Override
					protected void onSuccess(Object result) {
						//隐藏filter动画
						CampusCardModifyPasswordActivity.this.dismissProgressDialog();
						Map<String,String> map = (Map<String,String>) result;
						String message = map.get("message");
						String responseResult = map.get("result");
						
						// Any result other than "0" or "1" only closes the progress dialog, with
						// no toast.
						if(responseResult.equals("0")){
							ToastManager.getInstance().showToast(CampusCardModifyPasswordActivity.this, message);
							CampusCardModifyPasswordActivity.this.finish();
						}else if(responseResult.equals("1")){
							ToastManager.getInstance().showToast(CampusCardModifyPasswordActivity.this, message);
						}
					}
					
					@Override
					protected void onFailure(MicroCampusException exception) {
						// The dialog is closed first so it does not stay up while the exception is
						// handled.
						CampusCardModifyPasswordActivity.this.dismissProgressDialog();
						exception.handlException();
					}
				});
			}
		}
		
	}
}
