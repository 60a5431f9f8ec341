/*
 * Shows the signed-in user's level screen: avatar and name from UserPreference, then the level,
 * the VIP icon and the sign-ins still needed for the next level. initView first renders any copy
 * cached in AppPreference under "my_level_data" plus the user id. getMyLevelData then fetches
 * fresh data, caches it under the same key and renders it again through setMyLevelDataShow. The
 * membership image opens a web page whose URL comes from that level data.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.integralmall.IntegralMallSession;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.LevelDTO;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的等级
 */
public class MyLevelActivity extends HeaderBaseActivity{
	private TextView mNameText;
	private TextView mLevelText;
	private TextView mRemainText;
	private ImageView mIconImage, mVipImage ,  mFYImage;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Set by setMyLevelDataShow and read only when the image is tapped, so a click passes
	 * whichever URL the last shown data carried.
	 */
	String feiYoungUrl = null;
	/**
	 * The latest level data, from the cache or the server, and null until either has supplied
	 * some.
	 */
	LevelDTO mLevel;

	@Override
	public void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		
		// Must run before initView, which displays the avatar with imageLoader and options.
		initImageLoader();
		initView();
		getMyLevelData();
	}
	
	private void initImageLoader() {
    	imageLoader = ImageLoader.getInstance();
    	options = ImageUtil.initImageOptionsCache(options, R.drawable.icon_avatar_default);
       }

	private void initView() {
		mIconImage = (ImageView) findViewById(R.id.user_head_icon);
		mVipImage = (ImageView) findViewById(R.id.vip_icon);
		mFYImage = (ImageView) findViewById(R.id.feiyoung_image);
		mNameText = (TextView) findViewById(R.id.name_text);
		mLevelText = (TextView) findViewById(R.id.level_text);
		mRemainText = (TextView) findViewById(R.id.remain_text);
		imageLoader.displayImage(UserPreference.getInstance().getUserPhotoUrl(), mIconImage,
				options);
		mNameText.setText(UserPreference.getInstance().getUserName());
		mFYImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(MyLevelActivity.this,
						WebViewBaseActivity.class);
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "会员详情");
				intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", feiYoungUrl);
				intent.putExtra("is_can_share", false);
				startActivity(intent);
			}
		});

		// The key includes the user id, so user 42 reads "my_level_data42" and accounts on one
		// device keep separate data.
		String str=AppPreference.getInstance().getExternalInformation("my_level_data"
  				  +UserPreference.getInstance().getCurrentUserId());
		// Cached data shows at once, before the request started in _onCreate returns.
		if(!TextUtils.isEmpty(str)){
			mLevel=JSON.parseObject(str, LevelDTO.class);
			setMyLevelDataShow();
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_level;
	}

	@Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("我的等级");
    }
	
	void setMyLevelDataShow(){
		// With no data nothing is changed, so the layout's defaults stay.
		if(mLevel!=null){
			feiYoungUrl = mLevel.getFeiYoungUrl();
			// Only an isVip of exactly 1 shows the VIP icon, and any other value hides it.
			if(mLevel.getIsVip()==1){
				mVipImage.setVisibility(View.VISIBLE);
			}else{
				mVipImage.setVisibility(View.GONE);
			}
			mLevelText.setText("Lv"+mLevel.getLevel());
			// For example, level 3 with 5 residual times shows "Lv3" and a line saying 5 more
			// sign-ins are needed.
			mRemainText.setText("您距离升级还需"+mLevel.getResidualTimes()+"次签到");
		}
	}
	
	private void getMyLevelData(){
		showProgress("正在加载...", false, true);
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "6");
		IntegralMallSession integralMallSession = new IntegralMallSession();
		integralMallSession.IntegralMall(requestData,
				new RequestHandler() {
					// Set in onHandleResponse so that onSuccess can show it when the result is
					// empty.
					private String message = "";
					@Override
					protected Object onHandleResponse(
							ResponseData responseData)
							throws MicroCampusException {
						String result = (String) responseData
								.getExtra().get("result");
						message = responseData.getMessage();
						LogUtil.log("myLevel", result);
						return result;
					}

					@Override
					protected void onSuccess(Object result) {
						// Dismissed before the flag check, so the dialog closes on every success.
						dismissProgressDialog();
						if (isHandlerResult) {
							String resultStr = (String) result;
							if(!TextUtils.isEmpty(resultStr)){
								mLevel=JSON.parseObject(resultStr, LevelDTO.class);
								// Stores the parsed DTO serialized again, not the raw response,
								// under the same key initView reads.
								AppPreference.getInstance().setExternalInformation("my_level_data"
						  				  +UserPreference.getInstance().getCurrentUserId(), JSON.toJSONString(mLevel));
								setMyLevelDataShow();
							}else{
								// An empty result leaves the cached display as it was and shows
								// the server message.
								ToastManager.getInstance().showToast(
		                				MyLevelActivity.this, message);
							}
						}
					}

					@Override
					protected void onFailure(
							MicroCampusException e) {
						dismissProgressDialog();
						e.handlException();
					}
				});
	}

}
