/*
 * Shows the signed-in user's profile as a read-only sign-up form for one campus activity, lets
 * them add an introduction, and submits the application to the server. The activity id comes from
 * the launching intent. setViewShow copies profile values from UserPreference into fields, and
 * doSession later packs those fields into an ApplyRequest, so they must be loaded before submit.
 * The response handler turns the server's result code into a dialog whose OK button closes the
 * screen. Returning from an EDIT_USER_INFO request with RESULT_OK reloads the profile fields.
 */
package com.ralretec.microcampus.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserData;
import com.ralretec.microcampus.view.ActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动报名
 */
public class ActivityApplyActivity extends HeaderBaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key. Its value must be the activity id written as a decimal string, because it
	 * is read with getStringExtra and parsed to a long.
	 */
	public static final String ACTIVITY_ID = "activity_id";
	/**
	 * Request code checked in onActivityResult to reload the profile fields after an edit.
	 */
	private static final int EDIT_USER_INFO = 1;

	private long activityId;

	private TextView mNameText;
	private TextView mSexText;
	private TextView mPhoneNumText;
	private TextView mSchoolText;
	private TextView mFaculfyText;
	private TextView mGradeText;

	private EditText mIntroEdit;

	private Button mUserEditBtn;
	private Button mSubmitBtn;

	/**
	 * Profile values cached by setViewShow and sent unchanged with the application; only the
	 * introduction is read from the screen at submit time.
	 */
	private String name;
	private String sex;
	private String phoneNum;
	private String schoolName;
	private String schoolCode;
	private String faculfy;
	private String grade;

	private ActivitySession mSession;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		getIntentValue();
		init();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_apply_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("报名活动");
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		// Long.parseLong throws NumberFormatException if the extra is missing or not numeric, so
		// the launcher must always supply it.
		activityId = Long
				.parseLong(intent.getStringExtra(ActivityApplyActivity.ACTIVITY_ID));
	}

	private void init() {
		mNameText = (TextView) findViewById(R.id.text_activity_name);
		mSexText = (TextView) findViewById(R.id.text_activity_sex);
		mPhoneNumText = (TextView) findViewById(R.id.text_activity_phone_num);
		mSchoolText = (TextView) findViewById(R.id.text_activity_school);
		mFaculfyText = (TextView) findViewById(R.id.text_activity_faculty);
		mGradeText = (TextView) findViewById(R.id.text_activity_grade);
		mIntroEdit = (EditText) findViewById(R.id.edit_activity_intro);

		mUserEditBtn = (Button) findViewById(R.id.button_edit_user_info);
		mSubmitBtn = (Button) findViewById(R.id.button_activity_submit);

		// Must run after the lookups above, since it writes into those text views.
		setViewShow();

		mUserEditBtn.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
	}

	private void setViewShow() {
		UserPreference user = UserPreference.getInstance();
		name = user.getUserName();
		sex = user.getUserSex();
		// Phone type "0" takes the number from the user id and "1" from the stored mobile; any
		// other type leaves phoneNum at its earlier value, which is null on first load.
		if (user.getPhoneType().equals("0")) {
			phoneNum = user.getUserId();
		} else if (user.getPhoneType().equals("1")) {
			phoneNum = user.getUserMobile();
		}
		UserData userdata = null;
		// The cached profile JSON is keyed per user by appending the current user id to
		// "user_data". When it is absent, the grade view keeps its layout text.
		String userData = AppPreference.getInstance().getExternalInformation(
				"user_data" + UserPreference.getInstance().getCurrentUserId());
		if (!TextUtils.isEmpty(userData)) {
			userdata = JSON.parseObject(userData, UserData.class);
		}
		schoolName = user.getCampusName();
		schoolCode = user.getCampusCode();
		faculfy = user.getUserFaculty();
		// The grade sent with the application comes from UserPreference, while the grade shown on
		// screen comes from the cached UserData.
		grade = user.getUserGrade();

		mNameText.setText(name);
		mSexText.setText(sex);
		mPhoneNumText.setText(phoneNum);
		mSchoolText.setText(schoolName);
		mFaculfyText.setText(faculfy);
		if (userdata != null) {
			mGradeText.setText(userdata.getGrade());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_activity_submit:
			// 报名提交
			showProgress("正在提交报名信息", false, false);
			doSession();
			break;
		}
	}

	// 活动请求
	private void doSession() {
		// Created lazily and reused for repeat submissions.
		if (mSession == null) {
			mSession = new ActivitySession();
		}
		ApplyRequest info = new ApplyRequest();
		info.setActivityId(activityId);
		info.setName(name);
		info.setSex(sex);
		info.setPhoneNum(phoneNum);
		info.setCampusCode(schoolCode);
		info.setCampusName(schoolName);
		info.setFaculfy(faculfy);
		info.setGrade(grade);
		info.setIntro(mIntroEdit.getText().toString().trim());
		String applyJson = JSON.toJSONString(info);
		RequestData requestData = new RequestData();
		// The whole ApplyRequest travels as one JSON string under "apply". Action "2" marks this
		// as an application, and ActivitySession adds the command.
		requestData.getExtra().put("apply", applyJson);
		requestData.getExtra().put("action", "2");
		mSession.doRequest(requestData, new MyRequestHandler());
	}

	private class MyRequestHandler extends RequestHandler {

		@Override
		protected Object onHandleResponse(ResponseData responseData)
				throws MicroCampusException {
			// Packs the message and the "result" extra into a map for onSuccess; a missing result
			// stays null.
			Map<String, String> map = new HashMap<String, String>();
			map.put("message", responseData.getMessage());
			map.put("result",
					(String) responseData.getExtra().get("result"));
			return map;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onSuccess(Object result) {
			dismissProgressDialog();
			Map<String, String> map = (Map<String, String>) result;
			String applyResult = map.get("result");
			String message = map.get("message");
			// Result "0" means success and "1" means failure, each with a default message when the
			// server sends none. Any other or empty result shows no dialog, so the screen stays
			// open.
			if (!TextUtils.isEmpty(applyResult) && applyResult.equals("0")) {
				if (TextUtils.isEmpty(message)) {
					message = "恭喜你！你已报名成功";
				}
				showTip(message);
			} else if (!TextUtils.isEmpty(applyResult)
					&& applyResult.equals("1")) {
				if (TextUtils.isEmpty(message)) {
					message = "报名失败，请稍后重试";
				}
				showTip(message);
			}
			super.onSuccess(result);
		}

		@Override
		protected void onFailure(MicroCampusException e) {
			super.onFailure(e);
			dismissProgressDialog();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case EDIT_USER_INFO:
			if (resultCode == RESULT_OK) {
				setViewShow();
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showTip(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
						// Closes the apply screen once the user confirms the tip, whether the
						// application succeeded or failed.
						finish();
					}
				});
		builder.create().show();
	}
}
