/*
 * Collects the basic profile in a later registration step: a gender picked by tapping one of two
 * icons, a typed name, and a campus chosen in RegisterChooseCampusActivity and returned through
 * onActivityResult. The title-bar action checks all three with valaid, then sends them through
 * RegisterSession with action "4" and the intent's phone number. On result "0", onHandleResponse
 * keeps the server's recommend and pageNum values, and onSuccess passes them to RecommendActivity
 * with the campus code, phone number and the intent's password, then finishes.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.HashMap;
import java.util.Map;

public class RegisterNewActivityD extends HeaderBaseActivity implements
		View.OnClickListener {

	private EditText mNameEdit;
	private TextView mCampusEdit;
	private ImageView mBoyIcon;
	private ImageView mGirlIcon;
	private RelativeLayout mBoyLl;
	private RelativeLayout mGirlRl;
	String phoneNumber;
	/**
	 * Empty until a gender row is tapped, and valaid rejects the form while it is empty; onClick
	 * sets it to the literal character sent as "sex".
	 */
	private String gender = "";
	private String campusName;
	/**
	 * Set only from a successful campus pick in onActivityResult, so it stays null until then.
	 */
	String campusCode;
	/**
	 * Both recommend and pageNum are filled by onHandleResponse on result "0" and stay null
	 * otherwise.
	 */
	String recommend = null;
	String pageNum;
	/**
	 * Request code for the campus chooser; onActivityResult accepts only results carrying this
	 * code.
	 */
	private static final int SCHOOL = 7;
	String Tag = RegisterNewActivityD.class.getSimpleName();

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
		AppManager.getAppManager().addActivity(this);
		// The phone number is read after initView but only used later, by the click handlers and
		// the request.
		phoneNumber = getIntent().getStringExtra("phoneNumber");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_new_step_four;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("基本资料");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		super.addTitleAction(actionBar);
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "下一步",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sends action "4" only when gender, name and campus label are all filled;
						// otherwise an incomplete-profile toast is shown.
						if (valaid()) {
							showProgress("正在提交个人信息...", false, false);
							doRequest("4");
						} else {
							ToastManager.getInstance().showToast(
									RegisterNewActivityD.this, "个人信息不完整");
						}
					}

				});
	}

	public void initView() {
		mNameEdit = (EditText) findViewById(R.id.name_edittext);
		mCampusEdit = (TextView) findViewById(R.id.campus_edittext);
		mBoyIcon = (ImageView) findViewById(R.id.boy_icon);
		mGirlIcon = (ImageView) findViewById(R.id.girl_icon);
		mBoyLl = (RelativeLayout) findViewById(R.id.boy_icon_ll);
		mGirlRl = (RelativeLayout) findViewById(R.id.girl_icon_ll);
		mBoyLl.setOnClickListener(this);
		mGirlRl.setOnClickListener(this);
		mCampusEdit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each gender row sets both icons, selected for itself and unchecked for the other, so
		// only one appears chosen; tapping again keeps the same value.
		switch (v.getId()) {
		case R.id.boy_icon_ll:
			mBoyIcon.setImageResource(R.drawable.gender_boy_icon);
			mGirlIcon
					.setImageResource(R.drawable.gender_girl_icon_unchecked);
			gender = "男";
			break;
		case R.id.girl_icon_ll:
			mGirlIcon.setImageResource(R.drawable.gender_girl_icon);
			mBoyIcon.setImageResource(R.drawable.gender_boy_icon_unchecked);
			gender = "女";
			break;
		case R.id.campus_edittext:
			Intent intent = new Intent(RegisterNewActivityD.this,
					RegisterChooseCampusActivity.class);
			intent.putExtra("phone", phoneNumber);
			// Passes on the caller's "netType" extra as "type" and waits for the pick through the
			// SCHOOL request code.
			intent.putExtra("type", getIntent().getStringExtra("netType"));
			startActivityForResult(intent, SCHOOL);
			break;
		default:
			break;
		}
	}

	public void doRequest(String action) {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("phoneNumber", phoneNumber);
		requestData.getExtra().put("action", action);
		// The name is trimmed before sending; the campus code and name are whatever the last
		// successful pick returned.
		requestData.getExtra().put("sex", gender);
		requestData.getExtra().put("name",
				mNameEdit.getText().toString().trim());
		requestData.getExtra().put("campusCode", campusCode);
		requestData.getExtra().put("campusName", campusName);
		new RegisterSession().doRequest(requestData, new RequestHandler() {

			@Override
			protected void onSuccess(Object obj) {
				dismissProgressDialog();
				super.onSuccess(obj);
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) obj;
				String result = map.get("result");
				String messge = map.get("message");
				if (result != null && result.equals("0")) {

					Intent intent = new Intent(RegisterNewActivityD.this,
							RecommendActivity.class);
					intent.putExtra("pageNum", pageNum);
					intent.putExtra("recommend", recommend);
					intent.putExtra("campusCode", campusCode);
					intent.putExtra("permit", phoneNumber);
					// The password comes straight from this activity's own intent, not from any
					// field on this screen.
					intent.putExtra("password", getIntent().getStringExtra("password"));
					startActivity(intent);
					finish();

				} else if (result != null && result.equals("1")) {
					// For result "1" the server message is shown, with a fixed retry text when it
					// is empty; other results show nothing.
					if (messge.isEmpty()) {
						ToastManager.getInstance().showToast(
								RegisterNewActivityD.this, "提交个人信息失败,请重试!");
					} else {
						ToastManager.getInstance().showToast(
								RegisterNewActivityD.this, messge);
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
				// Copies recommend and pageNum into the activity's fields only for result "0", the
				// case in which onSuccess forwards them.
				if (((String) responseData.getExtra().get("result"))
						.equals("0")) {
					recommend = (String) responseData.getExtra().get(
									"recommend");
					pageNum = (String) responseData.getExtra().get(
										"pageNum");
				}

				Map<String, String> map = new HashMap<String, String>();
				map.put("result",
						(String) responseData.getExtra().get("result"));
				map.put("message", responseData.getMessage());
				return map;
			}
		});
	}

	/**
	 * Returns false when the gender is empty, the trimmed name is empty, or the trimmed campus
	 * label is empty; the label is filled after a campus pick.
	 */
	public boolean valaid() {
		if (TextUtils.isEmpty(gender)
				|| mNameEdit.getText().toString().trim().isEmpty()
				|| mCampusEdit.getText().toString().trim().isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needs RESULT_OK, non-null data and the SCHOOL code; a cancelled pick keeps the previous
		// campus and label.
		if (resultCode == RESULT_OK && null != data && requestCode == SCHOOL) {
			campusName = data.getStringExtra("schoolname");
			campusCode = data.getStringExtra("schoolcode");
			Log.d(Tag, "schoolname:" + campusName + "\nschoolCode:"
					+ campusCode);
			mCampusEdit.setText(campusName);
		}
	}
}
