/*
 * Builds the about screen from click listeners and a key handler. Two buttons open fixed pages in
 * in-app web views, and other rows open the FAQ screen and a feedback screen. The service-terms
 * row fetches its text before opening a screen for it. The service-terms request decodes Base64
 * inside onHandleResponse, keeps the text in a field, and onSuccess parses it as JSON and passes
 * the content on. A static counter of menu-key presses, cleared in onPause, opens the server
 * settings screen on the tenth press.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们
 */
public class AboutActivity extends HeaderBaseActivity {
	/**
	 * Static, so every instance shares one count. onPause clears it, so all ten presses must
	 * happen while this screen stays in front.
	 */
	private static int count = 0;// 菜单键计数，用于进入服务器设置页面

	@Override
	public void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.about_activity;
	}

	@Override
	protected void setTitleName(ActionBar mActionBar) {
		mActionBar.setTitle("关于我们");
	}

	private void initView() {
		findViewById(R.id.about_btn_wap).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String wapUrl = "http://wap.campus.example";
				// The WAP button opens WebViewBaseActivity and the Weibo button opens
				// WebViewActivity. Both pass the title and URL under the same two extra keys.
				Intent intent = new Intent(AboutActivity.this, WebViewBaseActivity.class);
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "官方WAP");
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", wapUrl);
				startActivity(intent);
			}
			
		});
		
		findViewById(R.id.about_btn_weibo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String wapUrl = "http://weibo.com/exampleofficial";
				Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "官方微博");
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", wapUrl);
				startActivity(intent);
			}
			
		});
		
		findViewById(R.id.about_layout_service_term).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgress("正在请求《服务条款》...", false, true);
				RequestData requestData = new RequestData();
				// Action code "2" goes in the request extras. The reply's "result" field is
				// decoded as Base64 below.
				requestData.getExtra().put("action", "2");
				ServiceTermsSession sessions = new ServiceTermsSession();
				sessions.serviceTerm(requestData, new RequestHandler() {
					// Holds the decoded text from onHandleResponse until onSuccess reads it,
					// because onHandleResponse returns null and the result argument carries
					// nothing.
					private String mResult;

					@Override
					protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
						mResult = Base64Coder.decodeString((String) responseData.getExtra().get(
								"result"));
						return null;
					}

					@Override
					protected void onSuccess(Object result) {
						dismissProgressDialog();
						// The terms screen opens only while the inherited isHandlerResult flag is
						// set. Otherwise the progress dialog is just closed.
						if (isHandlerResult) {
							// The decoded text is read as JSON into ServiceTermsData. Only its
							// content string reaches ServiceTermActivity, under the extra
							// "content".
							ServiceTermsData declare = JSON.parseObject(mResult, ServiceTermsData.class);
							if (!mResult.equals("")) {
								String content = declare.getContent();
								Intent intent = new Intent(AboutActivity.this, ServiceTermActivity.class);
								intent.putExtra("content", content);
								startActivity(intent);
							}
						}
					}

					@Override
					protected void onFailure(MicroCampusException e) {
						// The base handler deals with the error first, then the progress dialog is
						// closed so the screen does not stay blocked.
						super.onFailure(e);
						dismissProgressDialog();
					}

				});
			}

		});

		// 常见问题
		findViewById(R.id.about_layout_question).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutActivity.this, FAQActivity.class));
			}

		});
		
		// 意见反馈
		findViewById(R.id.layout_setting_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The feedback screen is started first. The contact map then adds the stored user
				// id under "phone" and the campus name under "campusName".
				FeedbackAgent agent = new FeedbackAgent(AboutActivity.this);
		        agent.startFeedbackActivity();
		        UserInfo userInfo = new UserInfo();
		        // 如果需要填写用户的联系方式的话，可以通过自定义字段设置：
		        Map<String, String> contactMap= new HashMap<String, String>();
		        contactMap.put("phone", UserPreference.getInstance().getUserId());
		        // 获取校区名称
		        contactMap.put("campusName", UserPreference.getInstance().getCampusName());
		        userInfo.setContact(contactMap);
		        agent.setUserInfo(userInfo);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按菜单键10次，进入服务器设置页面
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Each menu press adds one, and the server screen opens only when the count is exactly
			// 10. For example, presses 1 to 9 do nothing and press 10 opens it. Opening it pauses
			// this screen, and onPause puts the count back to 0.
			count++;
			if (count == 10) {
				startActivity(new Intent(AboutActivity.this, ServerConfigActivity.class));
			}
		}
		// The key still goes to the base class, so default menu handling runs on every press.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		count = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
