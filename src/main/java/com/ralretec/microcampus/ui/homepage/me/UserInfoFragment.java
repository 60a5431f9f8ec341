/*
 * Builds the "me" tab: it inflates the profile layout, fills it from the user record cached in
 * AppPreference under "user_data" plus the current user id, then requests a fresh record through
 * UserDataSession. The response callback writes the new record back to that same cache before
 * redrawing, because initView reads the cache on every call. A tap on the profile header slides it
 * off screen, and a Handler message chain opens UserInfoActivity and later slides the header back.
 * Broadcast receivers are registered in onResume and removed in onDestroy; they either patch one
 * field or start a background refresh.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.BaseFragment;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.me.integralmall.IntegralDetailActivity;
import com.ralretec.microcampus.ui.homepage.me.integralmall.IntegralMallActivity;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.PointDTO;
import com.ralretec.microcampus.ui.homepage.me.invitefriend.InvitedActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.SystemSettingActivity;
import com.ralretec.microcampus.ui.homepage.me.userinfo.UserInfoActivity;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserData;
import com.ralretec.microcampus.ui.homepage.more.sign.SignCalendarActivity;
import com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyBindActivity;
import com.ralretec.microcampus.view.ScrollingTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = UserInfoFragment.class.getSimpleName();

	public static final String ACTION_RECENT_MESSAGE_LIST_UPDATE = "com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE";

	public static final String ACTION_RECENT_MESSAGE_LIST_UPDATE_EASEMOB = "com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE_EASEMOBE";

	/**
	 * UserInfoChangedBroadcastReceiver listens for this action, but it decides what to update from
	 * the intent's extras, not from the action.
	 */
	public static String ACTION_USER_DADA_UPDATE = "com.ralretec.microcmapus.userdatarefresh";// 更新用户资料广播

	/**
	 * Boolean extra key; a received broadcast with this set to true starts a background reload of
	 * the profile.
	 */
	public static String REFRESH_USER_DARA = "refresh_user_data";

	private LinearLayout mIntegralLl;

	private LinearLayout mFllowerLl;

	private LinearLayout mFansLl;

	private ImageView mHeadIcon;

	private LinearLayout mIntegralMarket;

	private LinearLayout mPersonalHomepage;

	private LinearLayout mVerifyBinding;

	private LinearLayout mInvited;

	private LinearLayout mSetting;

	private TextView mFollowerNum;

	private TextView mFansNum;

	private TextView mNameText;

	private TextView mSignatureText;

	private ScrollingTextView mTitleTv;

	private TextView mPointsText;

	private RelativeLayout mUserDataEd;

	/**
	 * Both receiver fields are null while unregistered; registerReceiver and onDestroy use that to
	 * avoid registering or unregistering twice.
	 */
	private UserInfoChangedBroadcastReceiver mBroadcastReceiver;

	private MessageReceiver mMessageReceiver;

	/**
	 * Holds the latest profile. After initView runs it is never null, because initView falls back
	 * to an empty UserData, and onClick reads it without a null check.
	 */
	private UserData userData;
	
	@Override
	public View _onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.me_new_activity, null);
		mHeadIcon = (ImageView) view.findViewById(R.id.user_head_icon);
		mNameText = (TextView) view.findViewById(R.id.user_data_name_tv);
		mSignatureText = (TextView) view.findViewById(R.id.user_data_signature_tv);
		mFollowerNum = (TextView) view.findViewById(R.id.user_fllower_tv);
		mFansNum = (TextView) view.findViewById(R.id.user_fans_tv);
		mPointsText = (TextView) view.findViewById(R.id.user_integral_tv);
		mIntegralLl = (LinearLayout) view.findViewById(R.id.me_integral_ll);
		mFllowerLl = (LinearLayout) view.findViewById(R.id.me_fllower_ll);
		mFansLl = (LinearLayout) view.findViewById(R.id.me_fans_ll);
		mIntegralMarket = (LinearLayout) view.findViewById(R.id.me_integral_market);
		mPersonalHomepage = (LinearLayout) view.findViewById(R.id.me_personalhomepage);
		mVerifyBinding = (LinearLayout) view.findViewById(R.id.me_verify_binding);
		mInvited = (LinearLayout) view.findViewById(R.id.me_invited);
		mSetting = (LinearLayout) view.findViewById(R.id.me_setting);
		mUserDataEd = (RelativeLayout)view. findViewById(R.id.user_data_top_layout);
		mTitleTv = (ScrollingTextView) view.findViewById(R.id.actionbar_title);
		mIntegralLl.setOnClickListener(this);
		mFllowerLl.setOnClickListener(this);
		mFansLl.setOnClickListener(this);
		mIntegralMarket.setOnClickListener(this);
		mPersonalHomepage.setOnClickListener(this);
		mInvited.setOnClickListener(this);
		mSetting.setOnClickListener(this);
		mVerifyBinding.setOnClickListener(this);
		view.findViewById(R.id.me_everyday_sign).setOnClickListener(this);
		view.findViewById(R.id.my_level).setOnClickListener(this);
		mUserDataEd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Slides the header left by the head icon's left offset plus UiUtil.Dip2Px of 60.
				// For example, with getLeft 40 and Dip2Px returning 120, the header ends 160
				// pixels to the left.
				Animation anim = new TranslateAnimation(0, -(mHeadIcon.getLeft() + UiUtil.Dip2Px(getActivity(), 60)), 0, 0);
				anim.setDuration(100);
				anim.setInterpolator(getActivity(), android.R.anim.accelerate_interpolator);
				// Keeps the header at its end position until the Handler starts the reverse slide.
				anim.setFillAfter(true);
				anim.setAnimationListener(amimListener);
				mUserDataEd.startAnimation(anim);
			}

		});
		// Cached data is drawn first, then a foreground request with a progress dialog refreshes
		// it.
		mTitleTv.setText("我");
		initView();
		getUserData(false);
		initUnreadNum();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 强制刷新数据
	 */
	public void ondoRefreshUserData() {
		getUserData(true);
	}
	
	/**
	 * A background request shows no progress dialog, and its failures are not reported to the
	 * user.
	 */
	private void getUserData(boolean isBgRequest) {
		if (!isBgRequest) {
			showProgress(getActivity(), "正在加载...", false, true);
		}
		doUserDataRequest("1", "", "", isBgRequest);
	}

	/**
	 * Puts the action and one name/value pair into the request extras. The handler decodes the
	 * response into a map, which onSuccess then applies.
	 */
	private void doUserDataRequest(String action, String name, String value, final boolean isBgRequest) {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", action);
		requestData.getExtra().put(name, value);

		UserDataSession session = new UserDataSession();
		session.userData(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				// The server returns the "result" extra Base64-encoded; it is decoded here so that
				// onSuccess can parse it as JSON.
				String result = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
				LogUtil.log("userData:", result);
				// The message is kept next to the decoded result so that onSuccess can show it
				// when the result is empty.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("message", responseData.getMessage());
				map.put("result", result);
				return map;
			}

			@Override
			protected void onSuccess(Object result) {
				// Runs for background requests as well; dismissing when no dialog is showing
				// relies on BaseFragment.
				dismissProgressDialog();
				// The result is applied only while the handler's isHandlerResult flag is set.
				if (isHandlerResult) {
					HashMap<String, Object> map = (HashMap<String, Object>) result;
					String message = (String) map.get("message");
					String resultStr = (String) map.get("result");
					if (!TextUtils.isEmpty(resultStr)) {
						userData = JSON.parseObject(resultStr, UserData.class);
						// The cache must be written before initView, because initView reparses the
						// cache into userData and would otherwise restore the older record.
						AppPreference.getInstance().setExternalInformation("user_data" + UserPreference.getInstance().getCurrentUserId(), JSON.toJSONString(userData));
						initView();
						// 保存学生认证信息
						UserPreference.getInstance().setIsStudentVerify(userData.getIsStudentVerify());
						//保存积分账号信息
						String str = AppPreference.getInstance().getPointData();
						if(!TextUtils.isEmpty(str)){
							PointDTO point = JSON.parseObject(str, PointDTO.class);
							String totalPoints = userData.getTotalPoints();
							if(TextUtils.isEmpty(totalPoints)){
								totalPoints = "0";
							}
							point.setPointValue(Integer.valueOf(totalPoints));
							AppPreference.getInstance().setPonitData(JSON.toJSONString(point));
						}
					} else {
						// Shown even for background refreshes, since this branch does not check
						// isBgRequest.
						ToastManager.getInstance().showToast(getActivity(), message);
					}

				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				dismissProgressDialog();
				// Errors are handed to handlException only for foreground loads that are still
				// being handled.
				if (!isBgRequest) {
					if (isHandlerResult) {
						e.handlException();
					}
				}

			}
		});

	}

	/**
	 * Chains the header animation into the Handler: when the slide-out ends, message 1 is posted
	 * after 200 ms.
	 */
	private Animation.AnimationListener amimListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation arg0) {
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessageDelayed(msg, 200);
		}
	};

	/**
	 * Message 1 opens UserInfoActivity and schedules message 2 one second later. Any other message
	 * makes the icon visible and slides the header back, unless the views are gone.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				startActivity(new Intent(getActivity(), UserInfoActivity.class));
				Message message = new Message();
				message.what = 2;
				handler.sendMessageDelayed(message, 1000);
			} else {
				if (mHeadIcon == null || mUserDataEd == null) {
					return;
				}
				mHeadIcon.setVisibility(View.VISIBLE);
				// Reverses the outgoing slide using the same offset. Without fillAfter, the header
				// rests at its layout position once the animation ends.
				Animation anim = new TranslateAnimation(-(mHeadIcon.getLeft() + UiUtil.Dip2Px(getActivity(), 60)), 0, 0, 0);
				anim.setDuration(100);
				mUserDataEd.startAnimation(anim);
			}
		}

	};

	/**
	 * Reloads userData from the per-user cache when one exists, then copies it into the views.
	 * Empty point, fan and follow counts are shown as "0".
	 */
	private void initView() {
		String result = AppPreference.getInstance().getExternalInformation("user_data" + UserPreference.getInstance().getCurrentUserId());
		if (!TextUtils.isEmpty(result)) {
			userData = JSON.parseObject(result, UserData.class);
		}

		if (userData != null) {
			UserDataHelper.getInstance().setUserLogo(userData.getLogo(), mHeadIcon);
			// The logo URL is stored here because the personal homepage case reads the avatar from
			// UserPreference, not from userData.
			UserPreference.getInstance().setUserPhotoUrl(userData.getLogo());
			mNameText.setText(userData.getName());
			if (TextUtils.isEmpty(userData.getTotalPoints())) {
				mPointsText.setText("0");
			} else {
				mPointsText.setText(userData.getTotalPoints());
			}
			if (TextUtils.isEmpty(userData.getFansNum())) {
				mFansNum.setText("0");
			} else {
				mFansNum.setText(userData.getFansNum());
			}
			if (TextUtils.isEmpty(userData.getFollowNum())) {
				mFollowerNum.setText("0");
			} else {
				mFollowerNum.setText(userData.getFollowNum());
			}
			mSignatureText.setText(userData.getSignature());
		} else {
			// Leaves an empty record so that the click handlers can call getters safely before any
			// data arrives.
			userData = new UserData();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_integral_ll: {
			// 积分明细
			startActivity(new Intent(getActivity(), IntegralDetailActivity.class));
			break;
		}
		case R.id.me_fllower_ll: {
			// 关注
			if (!TextUtils.isEmpty(userData.getFollowNum()) && Integer.parseInt(userData.getFollowNum()) > 0) {

				Intent intent = new Intent(getActivity(), FollowAndFansActivity.class);
				intent.putExtra("type", "follow");
				intent.putExtra("userId", UserPreference.getInstance().getCurrentUserId());
				startActivity(intent);
			}

			break;
		}
		case R.id.me_fans_ll: {
			// 粉丝
			if (!TextUtils.isEmpty(userData.getFansNum()) && Integer.parseInt(userData.getFansNum()) > 0) {

				Intent intent = new Intent(getActivity(), FollowAndFansActivity.class);
				intent.putExtra("type", "fans");
				intent.putExtra("userId", UserPreference.getInstance().getCurrentUserId());
				startActivity(intent);
			}
			break;
		}
		case R.id.me_personalhomepage: {
			// 个人主页
			Intent intent = new Intent(getActivity(), PersonalHomePageActivity.class);
			FindUser user = new FindUser();
			user.setUserId(UserPreference.getInstance().getCurrentUserId());
			user.setName(userData.getName());
			user.setCampusName(userData.getCampusName());
			user.setSex(userData.getGender());
			user.setAvatarUrl(UserPreference.getInstance().getUserPhotoUrl());
			// getUserType returns a string, which is converted here into the integer FindUser
			// expects.
			user.setUserType(Integer.valueOf(UserPreference.getInstance().getUserType()));
			// Any positive isVip value marks the user as VIP.
			user.setVip(userData.getIsVip() > 0 ? true : false);
			// The target screen receives the user as a JSON string under "findUser".
			intent.putExtra("findUser", JSON.toJSONString(user));
			startActivity(intent);
			break;
		}
		case R.id.me_everyday_sign: {
			// 每日签到
			Intent Signintent = new Intent(getActivity(), SignCalendarActivity.class);
			// Tells SignCalendarActivity that it was opened from this screen.
			Signintent.putExtra("from", "setting");
			startActivity(Signintent);
			break;
		}
		case R.id.me_integral_market: {
			// 积分商城
			startActivity(new Intent(getActivity(), IntegralMallActivity.class));
			break;
		}
		case R.id.my_level:{
			//跳到我的等级界面
			startActivity(new Intent(getActivity(),MyLevelActivity.class));
			break;
		}
		case R.id.me_verify_binding: {
			// 校园认证
			startActivity(new Intent(getActivity(), VerifyBindActivity.class));
			break;
		}
		case R.id.me_invited: {
			// 我的邀请
			startActivity(new Intent(getActivity(), InvitedActivity.class));
			break;
		}
		case R.id.me_setting: {
			// 系统设置
			startActivity(new Intent(getActivity(), SystemSettingActivity.class));
			break;
		}

		default:
			break;
		}

	}

	/**
	 * Called on every resume; the null checks keep each receiver registered once. Both receivers
	 * accept only senders holding the JPUSH_MESSAGE permission, and a null scheduler delivers them
	 * on the main thread.
	 */
	private void registerReceiver() {
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new UserInfoChangedBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(UserInfoFragment.ACTION_USER_DADA_UPDATE);
			// These two actions reach the same receiver, which still acts only on the extras it
			// recognises.
			filter.addAction("com.ralretec.microcmapus.fans");
			filter.addAction("com.ralretec.microcmapus.follow");
			filter.addAction(IntegralMallActivity.REFRESH_INTEGRAL_DATA);
			getActivity().registerReceiver(mBroadcastReceiver, filter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
		}

		if (mMessageReceiver == null) {
			mMessageReceiver = new MessageReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(UserInfoFragment.ACTION_RECENT_MESSAGE_LIST_UPDATE);
			filter.addAction("easemob.newmsg.well.microcampus");
			getActivity().registerReceiver(mMessageReceiver, filter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		registerReceiver();
		initUnreadNum();
		// Page tracking keyed by the fragment tag; it is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(getTag());

	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getTag());
	}
	public void initUnreadNum(){
	} 
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending messages so that a queued message 1 or 2 cannot start an activity or
		// animate views after destroy.
		handler.removeCallbacksAndMessages(null);
		if (mBroadcastReceiver != null) {
			// Cleared after unregistering so that the null checks in registerReceiver stay
			// accurate.
			getActivity().unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		if (mMessageReceiver != null) {
			getActivity().unregisterReceiver(mMessageReceiver);
			mMessageReceiver = null;
		}
	}

	/**
	 * Checks the extras in a fixed order and acts on the first match only. For example, an intent
	 * carrying both name and signature updates only the name. The last four branches all trigger a
	 * background reload.
	 */
	public class UserInfoChangedBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("name") != null && !intent.getStringExtra("name").equals("")) {
				mNameText.setText(intent.getStringExtra("name"));
			} else if (intent.getStringExtra("signature") != null && !intent.getStringExtra("signature").equals("")) {
				mSignatureText.setText(intent.getStringExtra("signature"));
			} else if (intent.getStringExtra("photo") != null && !intent.getStringExtra("photo").equals("")) {
				// Updates only the view; the cache and UserPreference keep the old logo until the
				// next reload.
				UserDataHelper.getInstance().setUserLogo(intent.getStringExtra("photo"), mHeadIcon);
			} else if (intent.getBooleanExtra(REFRESH_USER_DARA, false)) {
				getUserData(true);
			}else if (intent.getBooleanExtra("sign", false)) {
				getUserData(true);
			}else if(intent.getBundleExtra("status") != null ){
				getUserData(true);
			}else if(intent.getBooleanExtra("pointChange", false)){
				getUserData(true);
			}

		}
	}

	/**
	 * Recomputes unread counts on every message broadcast it is registered for.
	 */
	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			initUnreadNum();
		}
	}

}
