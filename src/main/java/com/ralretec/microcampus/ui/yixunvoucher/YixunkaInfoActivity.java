/*
 * Screen where the user enters a yixun account number and an optional manager referral code, then
 * queries the server for that account. _onCreate builds the views and pre-fills the last account
 * that returned a result; the commit button checks the trimmed account and calls doSession.
 * doSession sends the request through YiXunCardSession; its handler extracts the result string,
 * and on a non-empty result saves the account and opens YixunkaMainActivity with that string,
 * otherwise it shows the server message in a dialog.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.yixuncard.util.DialogUtil;
import com.ralretec.microcampus.view.ActionBar;

/**
 * 翼讯充值账号输入页面
 * 
 * 
 */

public class YixunkaInfoActivity extends HeaderBaseActivity {
	private Button mBtnCommit;
	EditText mEdYXKNum;
	private EditText mEdTJNum;
	/**
	 * Server message captured in onHandleResponse and shown by onSuccess when the result is empty.
	 */
	String message;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_yixuncard_inputnum;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("翼讯充值");
	}
	
	public void initView() {
		mEdYXKNum = (EditText) findViewById(R.id.yixunka_number_edittext);
		mEdTJNum = (EditText) findViewById(R.id.tuijianma_number_edittext);
		mBtnCommit = (Button) findViewById(R.id.btn_commit_yixunkanum);
		TextView tvsecondtip = (TextView) findViewById(R.id.tv_second_tip);

		mBtnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Trimmed, so an account of only spaces counts as empty and triggers the toast
				// instead of a request.
				String number = mEdYXKNum.getText().toString().trim();
				if(!TextUtils.isEmpty(number)){
					doSession(number);
				}else{
					ToastManager.getInstance().showToast(YixunkaInfoActivity.this, "翼讯账号不能为空");
				}
				
			}
		});
		String html = "请输入客户经理的推荐码("+"<font color='red'>选填</font>"+")";
		tvsecondtip.setText(Html.fromHtml(html));
	}
	public void doSession(final String number){
		showProgress(getString(R.string.yixun_progress_get_info), false, true);
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "1");
		requestData.getExtra().put("voucherNum", number);
		requestData.getExtra().put("userId", UserPreference.getInstance().getUserId());
		// The referral code is sent only when non-empty and, unlike the account number, without
		// trimming.
		if(!TextUtils.isEmpty(mEdTJNum.getText().toString())){
			requestData.getExtra().put("managerNumber", mEdTJNum.getText().toString());
		}
		YiXunCardSession session = new YiXunCardSession();
		session.doYixuncard(requestData, new RequestHandler() {
			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				String str = (String) result;
				if (isHandlerResult){
					if(!TextUtils.isEmpty(str)){
						// Saved only after a non-empty result, so _onCreate pre-fills the last
						// account that actually returned data.
						AppPreference.getInstance().setExternalInformation("voucherNo", number);
						Intent intent = new Intent(YixunkaInfoActivity.this,YixunkaMainActivity.class);	
						intent.putExtra("voucherNumInfo", str);
						startActivity(intent);
					}else 
					{
						DialogUtil.showCustomDialog(YixunkaInfoActivity.this,"", message);
					}
				}	
			}
			@Override
			protected void onFailure(MicroCampusException e) {
				dismissProgressDialog();
				e.handlException();
			}
			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				// Stored in the field rather than returned, because the returned value is only the
				// result extra that onSuccess receives.
				message = responseData.getMessage();
				return responseData.getExtra().get("result");
			}
		});
	}
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
		//恢复上次查询成功的翼讯账号
		if(!TextUtils.isEmpty(AppPreference.getInstance().getExternalInformation("voucherNo"))){
			mEdYXKNum.setText(AppPreference.getInstance().getExternalInformation("voucherNo"));
			// Moves the cursor to the end of the restored text, e.g. an eight-character account
			// gives setSelection(8).
			int index = mEdYXKNum.getText().toString().length();
			mEdYXKNum.setSelection(index);
		}
	}
}
