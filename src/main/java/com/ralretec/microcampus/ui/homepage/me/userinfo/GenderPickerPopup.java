/*
 * Shows a gender-choice popup and reports the pick through OnGenderChosenListener. setup must run
 * before show: it normalises the given gender, creates the PopupWindow on first use, and wires the
 * cancel, male and female buttons. show then positions the popup over the anchor and fades in the
 * container. A choice recolours the buttons, notifies the listener and dismisses the popup, and
 * GenderPopupDismissListener then fades the container out.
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

/**
 * 选择性别弹出窗口
 * 
 */
public class GenderPickerPopup {
	private LayoutInflater inflater;
	private Context context;
	private View anchorView;
	private PopupWindow popupWindow;
	private Button boyButton, girlButton;
	/**
	 * Must be set through setChooseGenderInterface before a gender button is tapped, because the
	 * click handler calls it without a null check.
	 */
	private OnGenderChosenListener listener;
	private String gender;
	private Animation enterAnimation;

	/**
	 * Package-private so GenderPopupDismissListener can hide it and animate it.
	 */
	LinearLayout container;

	Animation exitAnimation;

	public GenderPickerPopup(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.enterAnimation = AnimationUtils.loadAnimation(this.context, R.anim.shadow_enter);
		this.exitAnimation = AnimationUtils.loadAnimation(this.context, R.anim.shadow_exit);
	}

	/**
	 * 设置选择性别接口
	 * 
	 * @param listener
	 */
	public void setChooseGenderInterface(OnGenderChosenListener listener) {
		this.listener = listener;
	}

	private class GenderOptionClickListener implements android.view.View.OnClickListener {
		private int option;

		public GenderOptionClickListener(int option) {
			this.option = option;
		}

		@Override
		public void onClick(View v) {
			// The codes match those wired in setup: 1 is cancel, 3 is male and 4 is female.
			switch (option) {
			case 1:
				popupWindow.dismiss();
				break;

			case 3:// 男
				gender = "男";
				setSelectedLayoutBg();
				listener.onGenderChosen(gender);
				popupWindow.dismiss();
				break;

			case 4:
				gender = "女";
				setSelectedLayoutBg();
				listener.onGenderChosen(gender);
				popupWindow.dismiss();
				break;
			}
		}
	}

	public void setup(View anchor, LinearLayout container, String gender) {
		this.anchorView = anchor;
		this.container = container;
		// Accepts English, numeric or Chinese forms, e.g. "1" becomes "女". Any other value leaves
		// no button highlighted, and null throws NullPointerException.
		if (gender.equals("boy") || gender.equals("0") || gender.equals("男")) {
			this.gender = "男";
		} else if (gender.equals("girl") || gender.equals("1") || gender.equals("女")) {
			this.gender = "女";
		} else {
			this.gender = "";
		}
		View view = inflater.inflate(R.layout.popup_choose_gender, null);
		if (this.popupWindow == null) {
			this.popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		}
		// A background drawable together with outside touchability lets a touch outside the popup
		// dismiss it.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setAnimationStyle(R.style.PopupAnimation);
		this.popupWindow.setOnDismissListener(new GenderPopupDismissListener(this));
		Button cancelButton = (Button) view.findViewById(R.id.button_cancel);
		boyButton = (Button) view.findViewById(R.id.button_boy);
		girlButton = (Button) view.findViewById(R.id.button_girl);
		setSelectedLayoutBg();
		cancelButton.setOnClickListener(new GenderOptionClickListener(1));
		boyButton.setOnClickListener(new GenderOptionClickListener(3));
		girlButton.setOnClickListener(new GenderOptionClickListener(4));
	}

	public void show() {
		// Measuring with unspecified specs (0, 0) gives the content's natural height before the
		// popup is shown.
		this.popupWindow.getContentView().measure(0, 0);
		int contentViewHeight = this.popupWindow.getContentView().getMeasuredHeight();
		// E.g. 300 px of content gives a y offset of -299, so the popup starts 299 px above the
		// anchor's bottom edge and ends one pixel below it.
		int anchorViewHeight = contentViewHeight - 1;
		this.popupWindow.showAsDropDown(this.anchorView, 0, -anchorViewHeight);
		this.popupWindow.update();
		this.container.setVisibility(View.VISIBLE);
		this.container.startAnimation(this.enterAnimation);
	}

	/**
	 * 设置选中与未选中按钮的文字颜色
	 */
	private void setSelectedLayoutBg() {
		// An empty gender matches neither branch and leaves the colours unchanged.
		if (gender.equals("男")) {
			boyButton.setTextColor(context.getResources().getColor(R.color.common_text_title_color));
			girlButton.setTextColor(context.getResources().getColor(R.color.common_text_title1_color));
		} else if (gender.equals("女")) {
			boyButton.setTextColor(context.getResources().getColor(R.color.common_text_title1_color));
			girlButton.setTextColor(context.getResources().getColor(R.color.common_text_title_color));
		}
	}

	public interface OnGenderChosenListener {
		public void onGenderChosen(String gender);
	}
}
