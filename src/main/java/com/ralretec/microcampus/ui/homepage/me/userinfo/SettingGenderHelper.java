/*
 * Shows a bottom popup for picking a gender and reports the choice through ChooseGenderInterface.
 * initChooseGenderPopup must run before chooseGenderPopupShow, because it normalizes the current
 * value, inflates fresh content into the single reused PopupWindow and wires the buttons. Showing
 * the popup fades in a shadow view, and any dismissal hides it again. A male or female tap stores
 * the choice, recolors the buttons, calls the listener and dismisses the popup.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralretec.microcampus.R;

public class SettingGenderHelper {
	
	private PopupWindow mGenderChoosePopup;
	private Animation mShadowEnter;
	private Animation mShadowExit;
	private View mParent;
	private LinearLayout mShadow;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Holds "男", "女" or an empty string once initChooseGenderPopup has run.
	 */
	private String gender;
	public static final int CANCEL_CHOOSE = 1;
	public static final int GENDER_MALE = 3;
	private static final int GENDER_FEMALE = 4;
	private Button mLayoutMale;
	private Button mLayoutFemale;

	/**
	 * Must be set before a male or female button is tapped, because those clicks call it directly.
	 */
	private ChooseGenderInterface chooseGenderInterface;

	public SettingGenderHelper(Context context) {
			mContext = context;
			mLayoutInflater = LayoutInflater.from(context);
			mShadowEnter = AnimationUtils.loadAnimation(context, R.anim.shadow_enter);
			mShadowExit = AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
	}

	public void setChooseGenderInterface(ChooseGenderInterface chooseGenderInterface){
		this.chooseGenderInterface = chooseGenderInterface;
	}
	
	public void initChooseGenderPopup(View parent, LinearLayout shadow,String gender) {
		mParent = parent;
		mShadow = shadow;
		// The gender passed in must not be null. "boy", "0" and "男" map to male, "girl", "1" and
		// "女" map to female, and anything else maps to an empty string.
		if(gender.equals("boy") ||gender.equals("0") || gender.equals("男")){
			this.gender = "男";
		}else if(gender.equals("girl") || gender.equals("1") || gender.equals("女")){
			this.gender = "女";
		}else{
			this.gender = "";
		}
		View popupView = mLayoutInflater.inflate(R.layout.popup_choose_gender,
				null);
		if (mGenderChoosePopup == null) {
			mGenderChoosePopup = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		} else {
			mGenderChoosePopup.setContentView(popupView);
		}
		// A background is set along with outside touch so that taps outside the popup close it.
		mGenderChoosePopup.setBackgroundDrawable(new BitmapDrawable());
		mGenderChoosePopup.setOutsideTouchable(true);
		mGenderChoosePopup.setAnimationStyle(R.style.PopupAnimation);
		mGenderChoosePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						mShadow.setVisibility(View.GONE);
						mShadow.startAnimation(mShadowExit);
					}
				});
		
		Button btnCancel;
		
		btnCancel = (Button) popupView.findViewById(R.id.button_cancel);
		mLayoutMale = (Button) popupView.findViewById(R.id.button_boy);
		mLayoutFemale= (Button) popupView.findViewById(R.id.button_girl);
		setSelectedLayoutBg();
		btnCancel.setOnClickListener(new MyOnClickListener(CANCEL_CHOOSE));
		mLayoutMale.setOnClickListener(new MyOnClickListener(GENDER_MALE));
		mLayoutFemale.setOnClickListener(new MyOnClickListener(GENDER_FEMALE));
	}
	
	public void chooseGenderPopupShow(){
		// Measuring with zero, which is the unspecified spec, gives the content's natural height
		// before it is shown.
		mGenderChoosePopup.getContentView().measure(0,0);  
		int height = mGenderChoosePopup.getContentView().getMeasuredHeight();	
		// The offset lifts the popup by its height minus one over the anchor. For content 300
		// pixels tall yoff is -299, so the popup's bottom lies one pixel below the anchor's
		// bottom.
		mGenderChoosePopup.showAsDropDown(mParent, 0, -(height - 1));
		mGenderChoosePopup.update();
		mShadow.setVisibility(View.VISIBLE);
		mShadow.startAnimation(mShadowEnter);
	}
	
	private void setSelectedLayoutBg(){
		// With an empty gender neither branch runs, so both buttons keep the colors set in the
		// layout.
		if(gender.equals("男")){
			mLayoutMale.setTextColor(mContext.getResources().getColor(R.color.common_text_title_color));
			mLayoutFemale.setTextColor(mContext.getResources().getColor(R.color.common_text_title1_color));
		}else if(gender.equals("女")){
			mLayoutMale.setTextColor(mContext.getResources().getColor(R.color.common_text_title1_color));
			mLayoutFemale.setTextColor(mContext.getResources().getColor(R.color.common_text_title_color));
		}
	}
	
	private class MyOnClickListener implements View.OnClickListener {
		private int type;
		
		public MyOnClickListener(int type) {
			this.type = type;
		}
		
		@Override
		public void onClick(View v) {
			// Cancel only dismisses. The dismiss listener hides the shadow for every route.
			switch (type) {
			case CANCEL_CHOOSE:
				mGenderChoosePopup.dismiss();
				break;
			case GENDER_MALE:
				gender ="男";
				setSelectedLayoutBg();
				chooseGenderInterface.choosedGender(gender);
				mGenderChoosePopup.dismiss();
				break;
			case GENDER_FEMALE:
				gender ="女";
				setSelectedLayoutBg();
				chooseGenderInterface.choosedGender(gender);
				mGenderChoosePopup.dismiss();
				break;
			default:
				break;
			}
		}
	}
	public interface ChooseGenderInterface{
		public void choosedGender(String gender);
	}
}
