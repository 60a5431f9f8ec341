/*
 * Shows the signed-in user's avatar, name, VIP mark, level and the number of check-ins left before
 * the next level. Avatar and name come from UserSession. Level data is shown at once from JSON
 * cached under "my_level_data" plus the user id, then requested again with action "6" under a
 * blocking dialog, and the reply goes to LevelCallback. setMyLevelDataShow copies levelData into
 * the views and keeps its URL in feiyoungUrl, and a tap on the image goes to
 * FeiyoungClickListener.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.data.UserSession;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.LevelInfo;
import com.ralretec.microcampus.util.ImageOptionsFactory;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyLevelActivity extends HeaderBaseActivity {
	private ImageView avatarImage;
	private ImageView vipIcon;
	private ImageView feiyoungImage;
	private TextView nameText;
	private TextView levelText;
	private TextView remainText;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	LevelInfo levelData;
	/**
	 * Null until setMyLevelDataShow runs with non-null levelData.
	 */
	String feiyoungUrl = null;

	@Override
	public void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// imageOptions must exist before initViews displays the avatar with it.
		initImageLoader();
		initViews();
		getMyLevelData();
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsFactory.getAvatarImageOptions(imageOptions,
				R.drawable.icon_avatar_default);
	}

	private void initViews() {
		avatarImage = (ImageView) findViewById(R.id.user_head_icon);
		vipIcon = (ImageView) findViewById(R.id.vip_icon);
		feiyoungImage = (ImageView) findViewById(R.id.feiyoung_image);
		nameText = (TextView) findViewById(R.id.name_text);
		levelText = (TextView) findViewById(R.id.level_text);
		remainText = (TextView) findViewById(R.id.remain_text);

		imageLoader
				.displayImage(UserSession.getInstance().getUserPhotoUrl(),
						avatarImage, imageOptions);
		nameText.setText(UserSession.getInstance().getUserName());
		feiyoungImage.setOnClickListener(new FeiyoungClickListener(this));

		// For example, user 42 reads "my_level_data42"; a missing or empty entry leaves levelData
		// null and the level views unchanged.
		String myLevelStr = CacheManager.getInstance()
				.getExternalInformation(
						"my_level_data" + UserSession.getInstance().getCurrentUserId());
		if (!TextUtils.isEmpty(myLevelStr)) {
			levelData = JSON.parseObject(myLevelStr, LevelInfo.class);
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

	final void setMyLevelDataShow() {
		if (levelData != null) {
			feiyoungUrl = levelData.getFeiYoungUrl();
			// Only the value 1 shows the VIP icon; any other value hides it.
			if (levelData.getIsVip() == 1) {
				vipIcon.setVisibility(View.VISIBLE);
			} else {
				vipIcon.setVisibility(View.GONE);
			}
			// For example, level 3 with 5 residual times shows "Lv3" and "您距离升级还需5次签到".
			levelText.setText("Lv" + levelData.getLevel());
			remainText.setText("您距离升级还需" + levelData.getResidualTimes()
					+ "次签到");
		}
	}

	private void getMyLevelData() {
		// The dialog is shown even when cached level data is already on screen.
		showProgressDialog("正在加载...",false,true);
		RequestParams params = new RequestParams();
		params.getExtra().put("action", "6");
		IntegralRequest request = new IntegralRequest();
		request.sendRequest(params, new LevelCallback(this));
	}
}
