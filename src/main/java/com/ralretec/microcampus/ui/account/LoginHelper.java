/*
 * Runs the login request and, on its reply, stores the user's profile, sign-in state, portal
 * address and app resources in preferences, then reports the outcome to the screen that started
 * it. doLogin sends an empty RequestData through LoginSession.loginNew, with NewRequestHandler as
 * the callback. On success, that handler decodes the reply and writes preferences in a fixed order
 * before it notifies the listener and sets the push alias and tags. The listener field is static,
 * so every instance shares it, while mContext belongs to the instance that called doLogin.
 * doLoginEaseMob separately logs the stored user into the chat service through a Handler message.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.appcenter.ResourceHelper;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.Logger;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.push.JPushUtils;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.LoginUserInfo;
import com.ralretec.microcampus.ui.account.modle.UiaCampus;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.account.modle.UiaCustomDetail;
import com.ralretec.microcampus.ui.welcome.SaplshActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginHelper {
	private final String TAG = LoginHelper.class.getSimpleName();
	private Context mContext;
	/**
	 * Static, so the most recent setLoginListener call from any instance receives the callbacks of
	 * every login in progress.
	 */
	private static LoginListener mLoginListener;

	/**
	 * Builds a new helper on each call, so each caller gets its own mContext and its own
	 * Myhandler.
	 */
	public static synchronized LoginHelper getInstance() {
		LoginHelper loginHelper = new LoginHelper();

		return loginHelper;
	}

	/**
	 * The context's type later decides which callbacks fire and whether default resources are
	 * reset, so it must be the calling screen. The request carries no fields set here; loginNew
	 * may add the chosen city.
	 */
	public void doLogin(Context context) {
		mContext = context;
		RequestData requestData = new RequestData();
		new LoginSession().loginNew(requestData, new NewRequestHandler());

	}

	public void setLoginListener(LoginListener loginListener) {
		mLoginListener = loginListener;
	}

	public interface LoginListener {
		void loginOk();

		void loginFailed();
	}

	/**
	 * The portalUrl extra is Base64-encoded JSON. After decoding, it is parsed and cast to String,
	 * and the stored value is left unchanged when the result is empty.
	 */
	private void savePortalInfo(ResponseData responseData) {
		AppPreference appPreference = AppPreference.getInstance();
		String portalUrl = (String) JSON.parse(Base64Coder.decodeString((String) responseData.getExtra().get("portalUrl")));
		if (!TextUtils.isEmpty(portalUrl)) {
			appPreference.setExternalInformation("portalUrl", portalUrl);
		}
		
	}
	
	private class NewRequestHandler extends RequestHandler {
		/**
		 * Passes the raw reply through unchanged so onSuccess can read its extras.
		 */
		@Override
		protected Object onHandleResponse(ResponseData responseData)
				throws MicroCampusException {
			return responseData;
		}

		@Override
		protected void onSuccess(Object result) {
			super.onSuccess(result);
			ResponseData responseData = (ResponseData) result;
			// Order matters: saveLoginData writes the current user id before the push alias reads
			// it, and the login flag is set before the listener runs, so the listener sees a
			// logged-in state.
			saveLoginData(responseData);
			savePortalInfo(responseData);
			setLoginFlag(true);
			// Only these three screens are told of success; any other context, such as the splash
			// screen, gets no listener call.
			if (mContext instanceof LoginActivity) {
				mLoginListener.loginOk();
			}
			if (mContext instanceof RegisterNewActivityC) {
				mLoginListener.loginOk();
			}
			if (mContext instanceof ResetPasswordCActivity) {
				mLoginListener.loginOk();
			}
			
			JPushUtils.setAlias(mContext, String.valueOf(UserPreference.getInstance().getCurrentUserId()));
			JPushUtils.setTags(mContext, false);

		}

		@Override
		protected void onFailure(MicroCampusException e) {
			super.onFailure(e);
			// On failure, the login screen gets loginFailed plus the exception's own handling. The
			// splash screen applies that handling only for codes 400, 4 and -1 and otherwise just
			// logs. The register and reset-password screens get loginFailed alone.
			if (mContext instanceof LoginActivity) {
				mLoginListener.loginFailed();
				e.handlException();
			} else if (mContext instanceof SaplshActivity) {
				if(e.getCode()==400||e.getCode()==4||e.getCode()==-1){
					e.handlException();
				}else{
					e.printStackTrace();
					Logger.d("Login------warning", e.getMessage());
				}
			} else if (mContext instanceof RegisterNewActivityC || mContext instanceof ResetPasswordCActivity) {
				mLoginListener.loginFailed();
			}
		}
	}

	/**
	 * Reads the Base64-encoded JSON in the loginUserInfo extra and maps it to LoginUserInfo before
	 * storing it.
	 */
	private void saveLoginData(ResponseData responseData) {
		String data = (String) responseData.getExtra().get("loginUserInfo");
		String userInfoStr = Base64Coder.decodeString(data);
		LoginUserInfo loginUserInfo = JSON.parseObject(userInfoStr,
				LoginUserInfo.class);
		
		// A signed value of "1" marks today as signed; "0", empty, null or anything else, such as
		// "2", stores false.
		if (!TextUtils.isEmpty(loginUserInfo.getSigned()) && loginUserInfo.getSigned().equals("0")) {
			UserPreference.getInstance().setIsSignedToday(false);
		} else if (!TextUtils.isEmpty(loginUserInfo.getSigned()) && loginUserInfo.getSigned().equals("1")) {
			UserPreference.getInstance().setIsSignedToday(true);
		} else {
			UserPreference.getInstance().setIsSignedToday(false);
		}
		saveUserInfo(loginUserInfo);

		saveResources(loginUserInfo);
	}

	/**
	 * Copies fields from the campus and custom-detail parts of the reply into UserPreference, so
	 * both parts must be present in the reply.
	 */
	private void saveUserInfo(LoginUserInfo loginUserInfo) {
		UiaCustomDetail uiaCustomDetail = loginUserInfo.getCustomDetail();
		UiaCampus uiaCampus = loginUserInfo.getCampus();
		UserPreference userPreference = UserPreference.getInstance();
		userPreference.setCampusCode(uiaCampus.getCode());
		//当前登录校园名称
		userPreference.setCampusName(uiaCampus.getName());
		userPreference.setUserSex(uiaCustomDetail.getSex());
		userPreference.setUserName(uiaCustomDetail.getName());
		userPreference.setUserAge(uiaCustomDetail.getAge());
		userPreference.setUserPhotoUrl(uiaCustomDetail.getLogo());
		userPreference.setUserFaculty(uiaCustomDetail.getFaculty());
		userPreference.setUserClass(uiaCustomDetail.getClassesName());
		userPreference.setUserGrade(uiaCustomDetail.getGrade());
		userPreference.setUserPermit(uiaCustomDetail.getPermit());
		userPreference.setCurrentUserId(loginUserInfo.getCurrentUserId());
		userPreference.setUserCity(uiaCampus.getCity());
		userPreference.setCampuscsbURL(uiaCampus.getCsbUrl());
		userPreference.setPhoneType(loginUserInfo.getNetType());
		userPreference.setUserMobile(uiaCustomDetail.getMobile());
		userPreference.saveUserType(loginUserInfo.getUserType());
		//当前登录校园虚拟校园编号
		userPreference.saveVirtualCampusCode(loginUserInfo.getVirtualCampusCode());
		//存储学历
		userPreference.setEducationBG(uiaCustomDetail.getEducationBg());
		//存储入学年份
		userPreference.setEntranceYear(uiaCustomDetail.getEntranceYear());
		//存储当前校园所在省id
		userPreference.setCampusProvinceId(uiaCampus.getProvinceId());
		//存储当前校园所在城市id
		userPreference.setCampusCityId(uiaCampus.getCityId());
	}

	private void saveResources(LoginUserInfo loginUserInfo) {
		// The splash screen keeps the resources already stored; every other caller first resets
		// them to defaults before the server list is applied.
		if (!(mContext instanceof SaplshActivity)) {
			initDefaultResources();
		}
		setResources(loginUserInfo);
	}

	private void setResources(LoginUserInfo loginUserInfo) {
		Map<String, List<UiaClientResource>> tempResources = loginUserInfo
				.getResources();
		// Groups "1", "2" and "3" are joined in that order into one list, stored under
		// resources_data; a missing group is skipped.
		List<UiaClientResource> mResourceData = new ArrayList<UiaClientResource>();
		List<UiaClientResource> list1 = tempResources.get("1");
		List<UiaClientResource> list2 = tempResources.get("2");
		List<UiaClientResource> list3 = tempResources.get("3");
		List<UiaClientResource> list4 = tempResources.get("4");

		if (list1 != null) {
			mResourceData.addAll(list1);
		}
		if (list2 != null) {
			mResourceData.addAll(list2);
		}
		if (list3 != null) {
			mResourceData.addAll(list3);
		}

		ResourceHelper.setResources(mResourceData, "resources_data");
		// Groups 2 and 3 are also kept separately as JSON text under their own keys.
		AppPreference.getInstance().setExternalInformation("live_feature_resources_data", JSON.toJSONString(list2));
		AppPreference.getInstance().setExternalInformation("live_activity_resources_data", JSON.toJSONString(list3));
		
		// When isVerified is "0", a verification record is saved with verify type "1", an empty
		// password, and the Base64-encoded verified number as the account, or an empty account if
		// there is no number.
		if(loginUserInfo.getIsVerified()!=null&&loginUserInfo.getIsVerified().equals("0")){
			Resource mModule = new Resource();		
			mModule.setPassword("");
			if(!TextUtils.isEmpty(loginUserInfo.getVerifidNumber())){
				mModule.setAccount(Base64Coder.encodeString(loginUserInfo.getVerifidNumber()));
			}else{
				mModule.setAccount("");
			}
			mModule.setVerifyType("1");
			mModule.saveResouceByVerifyType(mContext);
		}
		
	}

	/**
	 * Stores whether the last login succeeded; onSuccess sets it to true.
	 */
	public void setLoginFlag(boolean isSuccess) {
		UserPreference.getInstance().setLoginSuccess(isSuccess);
	}

	private void initDefaultResources() {
		ResourceHelper.initResources();
	}

	/**
	 * 登录环信
	 */
	public void doLoginEaseMob() {
		Myhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				Myhandler.sendMessage(msg);
			}
		}, 100);

	}

	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that built
	 * this LoginHelper; handleMessage ignores msg.what.
	 */
	Handler Myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			String userID = "";
			// The chat account id comes from the stored user id: a negative id such as -42 becomes
			// "42xyy", while 42 stays "42". The derived id is saved before the login call.
			if (UserPreference.getInstance().getCurrentUserId() < 0) {
				long ID = UserPreference.getInstance().getCurrentUserId();
				ID = Math.abs(ID);
				userID = ID + "xyy";

			} else {
				userID = UserPreference.getInstance().getCurrentUserId() + "";
			}

			UserPreference.getInstance().saveLoginEaseMobId(userID);
			EMChatManager.getInstance().login(userID, "111111", new EMCallBack() {

				// Both outcomes are only logged, and no caller is told whether the chat login
				// succeeded.
				@Override
				public void onSuccess() {

					Logger.d("loginEaseMob", "登录成功");
				}

				@Override
				public void onProgress(int progress, String status) {
				}
				@Override
				public void onError(int code, String message) {
					Logger.d("loginEaseMob", "登录失败 失败code =" + code + " 失败信息 " + message);
				}
			});

			super.handleMessage(msg);
		}
	};

}
