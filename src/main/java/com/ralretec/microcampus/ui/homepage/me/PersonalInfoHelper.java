/*
 * Stateless helpers for the profile screens. They save the campus portal URL and resource list,
 * check for a default account resource, pick a status color, show a notice dialog, and load avatar
 * and gender images into views.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.AccountResource;
import com.ralretec.microcampus.appcenter.ResourceHandler;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.image.ImageLoaderConfigs;
import com.ralretec.microcampus.ui.account.model.AppCenterResource;
import com.ralretec.microcampus.view.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PersonalInfoHelper {

	/**
	 * Each call returns a new instance; the class has no fields, so instances are interchangeable.
	 */
	public static synchronized PersonalInfoHelper getInstance() {

		return new PersonalInfoHelper();
	}

	/**
	 * 保存校内门户地址
	 */
	public void savePortalUrl(String portalUrl) {
		// A null or empty URL is ignored, and any previously saved value is kept.
		if (!TextUtils.isEmpty(portalUrl)) {
			AppPreferences.getInstance().setExternalInformation("portalUrl", portalUrl);
		}
	}

	/**
	 * 保存校内资源数据
	 */
	public void setResources(ArrayList<AppCenterResource> resources) {
		ResourceHandler.setResources(resources, "campus_resources_data");
	}

	/**
	 * 判断校内资源是否存在
	 */
	public boolean hasCampusResources(Context ctx) {
		// True exactly when loadDefault finds a stored resource.
		AccountResource campusResource = AccountResource.loadDefault(ctx);
		return campusResource != null;
	}

	/**
	 * 改变颜色状态
	 */
	public int getColorState(Context ctx, boolean flag) {
		// true gives the green color and false gives the gray one.
		return flag ? ctx.getResources().getColor(R.color.user_date_green_color) : ctx.getResources().getColor(
				R.color.find_gray2_color);
	}

	/**
	 * 显示不能修改校区对话框
	 */
	public void showCannotModifyDialog(Context ctx) {
		ConfirmDialog dialog = new ConfirmDialog(ctx, ctx.getString(R.string.title_tip), ctx.getString(R.string.cannot_modify_campus),
				"确定", "");
		dialog.show();
	}

	/**
	 * 设置用户头像
	 */
	public void setUserLogo(String logo, ImageView logoView) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions displayImageOptions = ImageLoaderConfigs.buildDisplayOptions(null, R.drawable.icon_avatar_default);
		// For a null or empty logo, no load is started and the view keeps its current image; the
		// default-avatar option applies only when displayImage runs.
		if (logo != null && !logo.equals("")) {
			imageLoader.displayImage(logo, logoView, displayImageOptions);
		}
	}

	/**
	 * 设置性别图像
	 */
	public void setGenderImage(String gender, ImageView genderImageView) {
		// "girl" or "1" shows the female icon and "boy" or "0" the male icon. Any other non-empty
		// value makes the view visible but leaves its image unchanged.
		if (TextUtils.isEmpty(gender)) {
			genderImageView.setVisibility(View.GONE);
		} else {
			genderImageView.setVisibility(View.VISIBLE);
			if ((gender.equals("girl")) || (gender.equals("1"))) {
				genderImageView.setImageResource(R.drawable.icon_user_gender_female_big);
			} else if (gender.equals("boy") || (gender.equals("0"))) {
				genderImageView.setImageResource(R.drawable.icon_user_gender_male_big);
			}
		}
	}
}
