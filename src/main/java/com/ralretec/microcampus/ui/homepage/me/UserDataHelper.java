/*
 * Small helpers for the personal page: they store portal and resource data in preferences, check
 * verification, format sign-in days and points, and fill avatar, gender and page-indicator image
 * views. No method keeps state between calls, so they can be called in any order.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.appcenter.ResourceHelper;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserDataHelper {
	
	/**
	 * Builds a new helper on each call; since it holds no fields, every instance behaves the same.
	 */
	public static synchronized UserDataHelper getInstance(){
		UserDataHelper hp = new UserDataHelper();
		return hp;
	}
	
	/**
	 * 存储外部信息
	 */
    public  void savePortalInfo(String portalUrl) {
        // A null or empty URL returns early and leaves any stored value as it was.
        if (TextUtils.isEmpty(portalUrl)) {
            return;
        }
          AppPreference.getInstance().setExternalInformation("portalUrl",portalUrl);
       

    }
    
    public  void setResources(ArrayList<UiaClientResource> clientResources) {
        // Resources are stored under the key "resources_data".
        ResourceHelper.setResources(clientResources, "resources_data");
    }
    /**
	 * 检测用户是否是验证用户
	 */
    public  boolean checkIsVerifyed(Context context) {
        // A user counts as verified when a Resource can be found for the account.
        Resource resource = Resource.findByResourceAccount(context);
        return null != resource;
    }
    
    /*
     * 签到和积分颜色
     */
    public int getColorState(Context mContext,boolean isClick){
    	// Green marks the clicked state; gray marks everything else.
    	if(isClick){
    		return mContext.getResources().getColor(R.color.user_date_green_color);
    	}else{
    		return mContext.getResources().getColor(R.color.find_gray2_color);
    	}
    }
    
    /**
     * A null count becomes zero, so null gives "0天" and "7" gives "7天".
     */
    public String formatSignNum(String numStr){
    	StringBuilder result = new StringBuilder();
    	if(numStr == null) numStr = "0";
    	result.append(numStr).append("天");
    	return result.toString();
    }
    
    /**
     * Same rule as formatSignNum with a points suffix: "12" gives "12分", and null gives "0分".
     */
    public String formatPoints(String numStr){
    	StringBuilder result = new StringBuilder();
    	if(numStr == null) numStr = "0";
    	result.append(numStr).append("分");
    	return result.toString();
    }

    public void showVerifyTip(Context context){
		// The dialog has a single confirm button; the second button label is empty.
		MyPromptDialog promptDialog = new MyPromptDialog(context,context.getString(R.string.title_tip), context.getString(R.string.cannot_modify_campus),
				"确定", "");
		promptDialog.show();
	}
    
	/**
	 * 初始化等级积分小圆点
	 */
	public  void initGradeViewPoint(Context mContext,ImageView[] gradePoints,ViewGroup gradeViewGroupPoint) {
		// The caller's array is filled in place, and its length sets the dot count; dots are
		// appended to the group, so a reused group needs clearing first.
		for (int i = 0; i < gradePoints.length; i++) {
            ImageView imageview = new ImageView(mContext);
            // Each dot is 22 by 22 raw pixels, and only the first dot starts in the focused image.
            imageview.setLayoutParams(new ViewGroup.LayoutParams(22, 22));
            imageview.setPadding(5, 0, 5, 0);
            gradePoints[i] = imageview;

            if (i == 0) {
                gradePoints[i].setImageResource(R.drawable.guide_indicator_focused);
            } else {
                gradePoints[i].setImageResource(R.drawable.guide_indicator);
            }
            gradeViewGroupPoint.addView(gradePoints[i]);
        }
	}
	
	/**
	 * 设置个人头像
	 */
	public  void setUserLogo(String logoUrl,ImageView mHeadIcon) {
		DisplayImageOptions mOptions = null;
		ImageLoader imageload = ImageLoader.getInstance();
        // The options show the default avatar while loading and on failure.
        mOptions = ImageUtil.initImageOptionsCacheAndSd(mOptions, R.drawable.icon_avatar_default);
        // A null or empty URL loads nothing, and the view keeps whatever it already shows.
        if(logoUrl != null && !logoUrl.equals("")){
            imageload.displayImage(logoUrl,mHeadIcon,mOptions);
        }
	}
	public  void setGenderImage(String mGender,ImageView mGenderImage){
		// With no gender the icon is hidden.
		if(TextUtils.isEmpty(mGender)){
			mGenderImage.setVisibility(View.GONE);
		}else{
			mGenderImage.setVisibility(View.VISIBLE);
			//男女
			if(mGender.equals("girl") || mGender.equals("1")) {
				mGenderImage.setImageResource(R.drawable.icon_user_gender_female_big);
			} else if(mGender.equals("boy") || mGender.equals("0")) {
				mGenderImage.setImageResource(R.drawable.icon_user_gender_male_big);
			} 
		}
	}
}
