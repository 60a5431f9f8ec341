/*
 * Login screen: it fills the account field from stored preferences, shows the saved avatar, and on
 * the login button validates input, saves the account and password, and starts LoginHelper's login
 * behind a progress dialog. The click listener registers itself with LoginHelper, then a Handler
 * message runs the login, delayed 200 ms if the soft keyboard was open. On loginOk it starts the
 * other sign-ins and location loading, then, when isHandlerResult is set, routes to campus choice,
 * city choice or the main tab screen. Other buttons open password reset, registration, or a
 * locally installed network client.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.torsalio.common.protocol.ResponseT;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.AppCenterHandler;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.LocationHelper;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.find.tutor.http.MicroCampusApi;
import com.ralretec.microcampus.find.tutor.http.NewMessageApi;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.tutor.model.TokenUser;
import com.ralretec.microcampus.ui.xiaoyuanyixun.XYYYClientInfo;
import com.ralretec.microcampus.ui.zhongxuesheng.ChosseCityActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.InputMethodRelativeLayout;
import com.ralretec.microcampus.view.RoundImageView;
import com.ralretec.microcampus.view.SearchEditText;
import com.ralretec.microcampus.xmpp.ServiceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends HeaderBaseActivity {
	
	/**
	 * The only action code MyOnClickListener's switch handles; any other index does nothing.
	 */
	private static final int ACTION_DONE = 1;
	
	private Button loginBtn;
	
	private Button mRegisterBtn;
	
	private Button forgetPwd;
	
	private SearchEditText mAccountEdit;
	
	private EditText mPasswordEdit;	
	
	private Button loginBtnYixun;
	
	RelativeLayout mTopLayout;	
	
	LinearLayout mBottomLayout;	
	
	InputMethodRelativeLayout mLayoutLogin;
	private RoundImageView mHeaderImage;
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);	
		
		initView();
	}

	@Override
	protected int getLayoutId() {

		return R.layout.login;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("登录");
		
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
	}
	
	private void initView(){	    
		mLayoutLogin = (InputMethodRelativeLayout)findViewById(R.id.layout_login);		
		forgetPwd = (Button)findViewById(R.id.forgetpwd_button);
		mAccountEdit = (SearchEditText)findViewById(R.id.user_account);
		mPasswordEdit = (EditText)findViewById(R.id.user_password);	
		mRegisterBtn = (Button)findViewById(R.id.register_button);
		loginBtn = (Button)findViewById(R.id.btn_login);
		loginBtnYixun=(Button)findViewById(R.id.btn_login_yixunkuandai);
		mHeaderImage = (RoundImageView)findViewById(R.id.image_user_header);
		mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);		
		mLayoutLogin.setOnSizeChangedListenner(new InputMethodRelativeLayout.OnSizeChangedListenner(){

			@Override
			public void onSizeChange(boolean flag, int oldh, int h) {
				int paddingTopH = UiUtil.Dip2Px(LoginActivity.this, 50);
				int topLayoutBottom = mTopLayout.getBottom();
				int LayoutBottom = mLayoutLogin.getBottom();
					// Keyboard open (flag true): the bottom area is hidden and the top padding
					// becomes the gap between the two layouts' bottoms plus 50dp. Example: layout
					// bottom 1000px, top bottom 600px, 50dp = 100px at density 2, giving padding
					// 500. Closing restores 50dp.
					if(flag){
						mBottomLayout.setVisibility(View.INVISIBLE);
						mTopLayout.setPadding(0, LayoutBottom-topLayoutBottom+paddingTopH,0,0);
					}else{
						mBottomLayout.setVisibility(View.VISIBLE);
						mTopLayout.setPadding(0,paddingTopH,0,0);
					}					
			}
		});
		initText();
		// The avatar loads only when a stored photo URL is non-empty; otherwise the layout's own
		// image stays.
		initUserHeader(UserPreference.getInstance().getUserPhotoUrl());
		
		forgetPwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//点击找回密码事件
				Intent mIntent = new Intent(LoginActivity.this, ResetPasswordAActivity.class);
				startActivity(mIntent);
				
			}
		});
		mRegisterBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(LoginActivity.this, RegisterNewActivityA.class);
				startActivity(mIntent);		
			}			
		});
		loginBtnYixun.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				String clientData=UserPreference.getInstance().getXYYYClientInfo();
				// Client info is stored as JSON in preferences; an empty value and a package not
				// installed both show the same install prompt.
				if(TextUtils.isEmpty(clientData)){
					ToastManager.getInstance().showToast(LoginActivity.this, "您还没有安装上网客户端,请先登录校园云,然后点击手机翼讯下载安装吧!");
				}else{
					XYYYClientInfo clientInfo = JSON.parseObject(clientData, XYYYClientInfo.class);
					 UiaClientResource uiaResource = new UiaClientResource();
					 uiaResource.setResourcePackageName(clientInfo.getPackageName());
					 // The client's start address goes into the resource's description field,
					 // which is what openLocalplug_inAPk receives.
					 uiaResource.setResourceDescription(clientInfo.getStartAddress());
					 uiaResource.setResourceUrl(clientInfo.getUrl());
					 uiaResource.setName(clientInfo.getName());
					 AppCenterHandler appCenterHandler = new AppCenterHandler();
					 if(appCenterHandler.isApkExist(LoginActivity.this, uiaResource.getResourcePackageName())){
						 appCenterHandler.openLocalplug_inAPk(LoginActivity.this, uiaResource);
			    			} else{
			    				ToastManager.getInstance().showToast(LoginActivity.this, "您还没有安装上网客户端,请先登录校园云,然后点击手机翼讯下载安装吧!");
			    		 }
				}
			}
			
		});
		
		// Only login goes through MyOnClickListener; its index selects the action.
		loginBtn.setOnClickListener(new MyOnClickListener(ACTION_DONE));
	}
	private void initUserHeader(String mUrl){
		if(!TextUtils.isEmpty(mUrl)){
			DisplayImageOptions mOptions = null;
			ImageLoader mImageLoader = ImageLoader.getInstance();
			// Options are built by ImageUtil around the default login avatar drawable.
			mOptions = ImageUtil.initImageOptionsCacheAndSd(mOptions, R.drawable.image_user_login_heder_default);
			mImageLoader.displayImage(mUrl, mHeaderImage, mOptions);
		}
	}
	private void initText(){
		UserPreference user = UserPreference.getInstance();
		String id = user.getUserId();
		// Prefills the account field only for a non-empty stored user id.
		if(id!=null&&id.length()>0){
			mAccountEdit.setText(id);
		}
		
	}
	
	/**
	 * Fetches a token for the tutor service. On return code "0000000" it stores the token id and
	 * the user id as login name, then starts the ServiceManager service and queries messages;
	 * other codes toast the server message, and a network failure does nothing.
	 */
	public static void getUserToken(final Context context) {
		MicroCampusApi.getUserToken(context,
				new Callback<ResponseT<TokenUser>>() {

					@Override
					public void success(ResponseT<TokenUser> result,
							Response arg1) {
						if (result.getRtnCode().equals("0000000")) {
							TokenUser tokenUser = result.getBizData();
							UserPreference.getInstance().saveAccessToken(
									tokenUser.getToken_id());
							UserPreference.getInstance().saveLoginName(
									String.valueOf(tokenUser.getUser_id().intValue()));
							ServiceManager.getInstance(context)
									.startService();
							NewMessageApi.queryMessageBeforeXmppStart();
						} else {
							ToastManager.getInstance().showToast(context,
									result.getMsg());
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
					}
				});
	}
	

	/**
	 * Checks in order: empty account, leading or trailing space, empty password. The first failure
	 * opens LoginPromptActivity with its message and returns false; spaces inside the account
	 * pass.
	 */
	private boolean userInfoValid() {

		String message = "";
		String account = mAccountEdit.getText().toString();
		if (account.equals("")) {
			message = "账号不能为空";
		} else if (account.startsWith(" ") || account.endsWith(" ")) {
			message = "用户名不能有空格";
		} else if (mPasswordEdit.getText().toString().equals("")) {
			message = "密码不能为空";
		}
		if (TextUtils.isEmpty(message)) {
			return true;
		}
		showTips(message);
		return false;
	}
	private void showTips(String message) {

		Intent mIntent = new Intent(LoginActivity.this,
				LoginPromptActivity.class);
		mIntent.putExtra("prompt", message);
		startActivity(mIntent);
	}
	
	private void saveIdAndPwd() {
		UserPreference user = UserPreference.getInstance();
		// Runs only after validation passes; the password is stored exactly as typed.
		user.setUserId(mAccountEdit.getText().toString());
		user.setUserPassword(mPasswordEdit.getText().toString());
	}
	
	public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message triggers one validate-save-login attempt; the login runs here instead
			// of in onClick so the keyboard-hide delay can elapse first.
			if (userInfoValid()) {
				saveIdAndPwd();
				LoginHelper.getInstance().doLogin(LoginActivity.this);
				showProgress(getString(R.string.login_tip), false, true);
			}
		}

	}
	
	
	class MyOnClickListener implements View.OnClickListener,LoginHelper.LoginListener {
		private int index;
		/**
		 * Delay before posting the login message: 200 ms when the keyboard was open, so it can
		 * close first, otherwise 0.
		 */
		private int DELAY_TIME = 0;
		public MyOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if(UiHelper.isSoftInputActive(LoginActivity.this)){
				UiUtil.hideInputMethodManager(LoginActivity.this);//如果键盘显示则隐藏
				DELAY_TIME = 200;
			}else{
				DELAY_TIME = 0;
			}
			// A new Handler per click, bound to the looper of the thread running onClick, which is
			// the UI thread here.
			final MyHandler handler = new MyHandler();
			switch (index) {
			case ACTION_DONE:
				// Set before the delayed login starts so loginOk and loginFailed reach this
				// listener instance.
				LoginHelper.getInstance().setLoginListener(this);
				handler.postDelayed(new Runnable(){
					
					@Override
					public void run() {
						// The runnable only queues a message, so handleMessage does the actual
						// work after the delay.
						Message msg = handler.obtainMessage();
						handler.sendMessage(msg);					
					}
				},DELAY_TIME);		
				break;
			default:
				break;
			}
		}
		@Override
		public void loginOk() {
			dismissProgressDialog();
			LoginHelper.getInstance().doLoginEaseMob();
			// Token handling applies only when hasTutor is "1": with no saved access token one is
			// fetched, whose success starts the service; with a saved token the service starts
			// directly.
			if(TextUtils.isEmpty(UserPreference.getInstance().getAccessToken())&&UserPreference.getInstance().getHasTutor().equals("1")){
				getUserToken(LoginActivity.this);
			}else if(!TextUtils.isEmpty(UserPreference.getInstance().getAccessToken())&&UserPreference.getInstance().getHasTutor().equals("1")){
				ServiceManager.getInstance(LoginActivity.this).startService();
			}
			new LocationHelper(LoginActivity.this).loadLongitudeAndLatitude();
			// isHandlerResult comes from the base activity; when it is false the screen stays open
			// after login and no navigation happens.
			if (isHandlerResult) {
				String campusCode = UserPreference.getInstance().getCampusCode();
				// No campus code: the user goes to campus selection with phone, phone type and
				// come_from 1, and this activity is not finished in this branch.
				if (TextUtils.isEmpty(campusCode)) {
					UserPreference preference = UserPreference.getInstance();
					Intent mIntent = new Intent(LoginActivity.this,RegisterChooseCampusActivity.class);
					mIntent.putExtra("phone", preference.getUserMobile());
					mIntent.putExtra("type", preference.getPhoneType());
					mIntent.putExtra("come_from", 1);
					startActivity(mIntent);
				}else{
					// User type "2" without a chosen city goes to city selection; everyone else
					// goes to the main tab screen marked as coming from login. Both branches
					// finish this activity.
					if (UserPreference.getInstance().getUserType().equals("2") && TextUtils.isEmpty(UserPreference.getInstance().getChooseCityCode())){
						Intent mIntent = new Intent(LoginActivity.this,ChosseCityActivity.class);
						mIntent.putExtra("come_from", 1);
						startActivity(mIntent);
						finish();
					}else{
						Intent mIntent = new Intent(LoginActivity.this,MainTabActivity.class);
						mIntent.putExtra(MainTabActivity.FROM_ACTIVITY,MainTabActivity.FROM_LOGIN_ACTIVITY);
						startActivity(mIntent);
						finish();
					}
				}
			}
		}

		@Override
		public void loginFailed() {
			// Failure only closes the progress dialog; the form stays filled for another try.
			dismissProgressDialog();
		}
	}

}
