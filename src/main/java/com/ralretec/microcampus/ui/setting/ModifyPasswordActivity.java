/*
 * Lets the user change their password. Three edit fields share one TextWatcher, which enables the
 * submit button only while all three hold text. getMessage validates the input, and changePassword
 * sends the old and new values through PasswordRequest. ChangePasswordCallback reads the result
 * code and message from the response and shows the message as a toast. On a result code of "0" it
 * stores the new password in AccountManager and closes the screen.
 */
package com.ralretec.microcampus.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ResponseError;
import com.ralretec.microcampus.data.AccountManager;
import com.ralretec.microcampus.net.BaseRequestHandler;
import com.ralretec.microcampus.net.ExtraRequest;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.PasswordRequest;
import com.ralretec.microcampus.util.TimeUtils;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.SearchEditText;

public class ModifyPasswordActivity extends HeaderBaseActivity implements TextWatcher{
	static final String TAG = ModifyPasswordActivity.class.getSimpleName();
	
	SearchEditText oldPasswordEdit;
	SearchEditText newPasswordEdit;
	private SearchEditText confirmPasswordEdit;
	private Button submitButton;
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initViews();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.setting_modify_password_main;
	}
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("修改密码");
	}
	
	private void initViews(){
		oldPasswordEdit = (SearchEditText)findViewById(R.id.setting_modify_old_password);
		newPasswordEdit = (SearchEditText)findViewById(R.id.setting_modify_new_password);
		confirmPasswordEdit = (SearchEditText)findViewById(R.id.setting_modify_new_password_again);
		
		oldPasswordEdit.addTextChangedListener(this);
  		newPasswordEdit.addTextChangedListener(this);
  		confirmPasswordEdit.addTextChangedListener(this);
  		
		submitButton = (Button) findViewById(R.id.setting_modify_password_button);
		submitButton.setOnClickListener(new SubmitClickListener(this));
		// Called after setOnClickListener because attaching a click listener makes an Android view
		// clickable again. The button stays inert until onTextChanged sees all three fields
		// filled.
		submitButton.setClickable(false);
	}
	
	/**
	 * Returns an empty string when the input passes, or else the message for the first rule that
	 * fails. The checks run in a fixed order, so an empty field is reported before a mismatch, and
	 * a mismatch before reuse of the old password.
	 */
	final String getMessage() {
		String message = "";
		String oldPassword = oldPasswordEdit.getText().toString();
		String newPassword = newPasswordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		if(TextUtils.isEmpty(oldPassword)){
			message = "旧密码不能为空";
		} else if(TextUtils.isEmpty(newPassword)){
			message = "新密码不能为空";
		} else if(TextUtils.isEmpty(confirmPassword)){
			message = "请再次输入新密码";
		} else if(!newPassword.equals(confirmPassword)){
			message = getResources().getString(R.string.password_not_equel_tip);
		} else if(oldPassword.equals(newPassword)) {
			message = "新密码不能和旧密码相同";
		} else if(TimeUtils.hasBlank(newPassword)){
			message = getResources().getString(R.string.password_blank_tip);
		} else if(newPassword.length() < 6 || newPassword.length() > 13){
			message = getResources().getString(R.string.password_length_tip);
		}
		return message;
	}
	final void changePassword(String oldPassword, String newPassword) {
		showProgress("正在提交...", false, false);
		ExtraRequest requestObj = new ExtraRequest();
		requestObj.getExtra().put("oldPassword", oldPassword);
		requestObj.getExtra().put("newPassword", newPassword);
		new PasswordRequest().requestChangePassword(requestObj, new ChangePasswordCallback());
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The same watcher is attached to all three fields, so an edit in any of them lands here.
		// Only whether each field is empty matters at this point, not whether the values are
		// valid.
		if(!TextUtils.isEmpty(oldPasswordEdit.getText().toString())&&!TextUtils.isEmpty(newPasswordEdit.getText().toString())&&!TextUtils.isEmpty(confirmPasswordEdit.getText().toString())){
			submitButton.setClickable(true);
			submitButton.setBackgroundResource(R.drawable.btn_green_selector);
		}else{
			submitButton.setClickable(false);
			submitButton.setBackgroundResource(R.drawable.btn_green_disable);
		}
	}
	
	private class ChangePasswordCallback extends BaseRequestHandler {
		private String message;
		private String resultCode;

		@Override
		protected Object onHandleResponse(Response response) {
			// Only the result code and message are kept. Returning null means onSuccess gets no
			// data and reads these fields instead.
			resultCode = (String) response.getExtra().get("result");
			message =response.getMessage();
			return null;
		}

		@Override
		protected void onSuccess(Object data) {
			super.onSuccess(data);
			ToastUtil.getInstance().show(ModifyPasswordActivity.this, message);
			ModifyPasswordActivity.this.dismissProgressDialog();
			// A code of "0" means success; any other code leaves the screen open with the server's
			// message shown in the toast above.
			if(resultCode.equals("0")){
				AccountManager.getInstance().setUserPassword(
						ModifyPasswordActivity.this.newPasswordEdit.getText().toString());
				ModifyPasswordActivity.this.finish();
			}
		}

		@Override
		protected void onFailure(ResponseError error) {
			super.onFailure(error);
			ModifyPasswordActivity.this.dismissProgressDialog();
			error.handle();
		}
	}
}
