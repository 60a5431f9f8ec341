/*
 * Shows a popup menu with up to two action buttons and a cancel button, and routes each press to a
 * caller-supplied callback interface. The caller sets the callback its status needs, calls
 * initFindCommentPopup with an anchor view, a shadow overlay and a status code, then calls
 * choosePopupShow. The status code sets both the button labels and which callback
 * MyOnClickListener calls. The shadow is shown with the popup and hidden by the popup's dismiss
 * listener, so it also clears when the popup closes by a touch outside it.
 */
package com.ralretec.microcampus.ui.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralretec.microcampus.R;

public class ChoosePopupHelper {
	/**
	 * Status codes passed to initFindCommentPopup; CANCEL_CHOOSE is only used for the cancel
	 * button, and its click matches no dispatch branch, so it just dismisses.
	 */
	public static final int CANCEL_CHOOSE = 1;
	public static final int REPLY_CHOOSE = 2;
	public static final int DELETE_CHOOSE = 3;
	public static final int INSERT_IMAGE_CHOOSE = 4;
	public static final int SETTING_MY_BG = 5;
	public static final int PHOTO_WALL=6;
	public static final int CONTACT_SELLER=7;
	public static final int CONTACT_TUTOR=8;
	private LayoutInflater mLayoutInflater;
	private LinearLayout mShadow;
	private Animation mShadowEnter;
	private Animation mShadowExit;
	private PopupWindow mChoosePopup;
	private View mParent;
	private FindCommentInterface findCommentInterface;
	private InsertImageInterface insertImageInterface;
	private SettingMyBgInterface settingMyBgInterface;
	private ShowImageInterface showImageInterface;
	private ContactSellerInterface contactSellerInterface;
	private ContactTutorInterface contactTutorInterface;
	public ChoosePopupHelper(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		mShadowEnter = AnimationUtils.loadAnimation(context,
				R.anim.shadow_enter);
		mShadowExit = AnimationUtils
				.loadAnimation(context, R.anim.shadow_exit);
	}

	public interface ShowImageInterface{
		void onDeleteImage();
		void onSaveImage();
	}

	public interface ContactSellerInterface{
		void onLineConsoult();
		void callTa();
	}

	public interface ContactTutorInterface{
		void callTa();
		void messageTa();
	}
	public interface InsertImageInterface{
		void onInsertImage();
	}
	public interface FindCommentInterface {
		void commentStatus(int status);
	}
	public interface SettingMyBgInterface{
		void onSettingMyBg();
	}
	public void setFindCommentInterface(FindCommentInterface findCommentInterface) {
		this.findCommentInterface = findCommentInterface;
	}
	
	public void setInsertImageInterface(InsertImageInterface insertImageInterface){
		this.insertImageInterface=insertImageInterface;
		
	}
	
	public void initFindCommentPopup(View view, LinearLayout shadow, int status) {
		mParent = view;
		mShadow = shadow;
		// The content view is inflated again on every call, while the PopupWindow is created once
		// and reused, so each call swaps in fresh buttons and listeners.
		View popupView = mLayoutInflater.inflate(R.layout.popup_choose, null);
		if (mChoosePopup == null) {
			mChoosePopup = new PopupWindow(popupView,
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		} else {
			mChoosePopup.setContentView(popupView);
		}
		// Together with setOutsideTouchable, the background drawable lets a touch outside the
		// popup dismiss it, which also fires the dismiss listener below.
		mChoosePopup.setBackgroundDrawable(new BitmapDrawable());
		mChoosePopup.setOutsideTouchable(true);
		mChoosePopup.setAnimationStyle(R.style.PopupAnimation);
		mChoosePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mShadow.setVisibility(View.GONE);
				mShadow.startAnimation(mShadowExit);
			}
		});
		Button mButton1 = (Button) popupView
				.findViewById(R.id.button1);
		Button mButton2 = (Button) popupView
				.findViewById(R.id.button2);
		// Statuses 2 to 5 show a single action with button2 hidden. Statuses 6 to 8 show both
		// buttons. Any other status leaves the labels and visibility from the layout.
		if (status == 2) {
			mButton1.setText("回 复");
			mButton2.setVisibility(View.GONE);
		} else if (status == 3) {
			mButton1.setText("删 除");
			mButton2.setVisibility(View.GONE);
		} else if (status == 4) {
			mButton1.setText("保存到手机");
			mButton2.setVisibility(View.GONE);
		} else if (status == 5) {
			mButton1.setText("设为我的背景");
			mButton2.setVisibility(View.GONE);
		} else if (status == 6){
			mButton2.setVisibility(View.VISIBLE);
			mButton1.setText("删 除");
			mButton2.setText("保存到手机");
		} else if (status == 7){
			mButton2.setVisibility(View.VISIBLE);
			mButton1.setText("在线咨询");
			mButton2.setText("电话TA");
		} else if (status == 8){
			mButton2.setVisibility(View.VISIBLE);
			mButton1.setText("电话TA");
			mButton2.setText("短信TA");
		}
		Button button_cancel = (Button) popupView
				.findViewById(R.id.button_cancel);
		button_cancel.setOnClickListener(new MyOnClickListener(
				CANCEL_CHOOSE));
		// Both buttons share the status code; for two-button statuses the listener tells them
		// apart by view id.
		mButton1.setOnClickListener(new MyOnClickListener(status));
		mButton2.setOnClickListener(new MyOnClickListener(status));
	}

	/**
	 * initFindCommentPopup must run first, since this uses the popup and anchor it sets.
	 */
	public void choosePopupShow() {
		// measure(0, 0) passes an unspecified size spec, so the content reports its natural height
		// before it is shown.
		mChoosePopup.getContentView().measure(0, 0);
		int height = mChoosePopup.getContentView().getMeasuredHeight();
		// A y-offset of -(height - 1) pulls the popup up over the anchor, so its bottom lands 1px
		// below the anchor's bottom; for a 300px popup the offset is -299.
		mChoosePopup.showAsDropDown(mParent, 0, -(height - 1));
		mChoosePopup.update();
		mShadow.setVisibility(View.VISIBLE);
		mShadow.startAnimation(mShadowEnter);
	}

	/**
	 * 处理弹出窗口按钮的点击事件
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int status;

		public MyOnClickListener(int type) {
			status = type;
		}

		@Override
		public void onClick(View v) {
			// Dismisses before dispatching, so the shadow starts hiding even when the callback
			// opens another screen.
			mChoosePopup.dismiss();
			// REPLY and DELETE both go to commentStatus, which receives the code to tell them
			// apart. Each branch calls its interface field without a null check, so the matching
			// setter must have been called.
			if (status == REPLY_CHOOSE) {
				findCommentInterface.commentStatus(status);
			} else if (status == DELETE_CHOOSE) {
				findCommentInterface.commentStatus(status);
			}else if(status==INSERT_IMAGE_CHOOSE){
				insertImageInterface.onInsertImage();
			}else if(status==SETTING_MY_BG){
				settingMyBgInterface.onSettingMyBg();
			}else if(status==PHOTO_WALL){
				if(v.getId()==R.id.button1){
					showImageInterface.onDeleteImage();
				}else if(v.getId()==R.id.button2){
					showImageInterface.onSaveImage();
				}
			}else if(status==CONTACT_SELLER){
				if(v.getId()==R.id.button1){
					contactSellerInterface.onLineConsoult();
				}else if(v.getId()==R.id.button2){
					contactSellerInterface.callTa();
				}
			}else if(status==CONTACT_TUTOR){
				if(v.getId()==R.id.button1){
					contactTutorInterface.callTa();
				}else if(v.getId()==R.id.button2){
					contactTutorInterface.messageTa();
				}
			}
		}
	}

	public SettingMyBgInterface getSettingMyBgInterface() {
		return settingMyBgInterface;
	}

	public void setSettingMyBgInterface(SettingMyBgInterface settingMyBgInterface) {
		this.settingMyBgInterface = settingMyBgInterface;
	}

	public ShowImageInterface getShowImageInterface() {
		return showImageInterface;
	}

	public void setShowImageInterface(ShowImageInterface showImageInterface) {
		this.showImageInterface = showImageInterface;
	}

	public void setContactSellerInterface(
			ContactSellerInterface contactSellerInterface) {
		this.contactSellerInterface = contactSellerInterface;
	}

	public void setContactTutorInterface(
			ContactTutorInterface contactTutorInterface) {
		this.contactTutorInterface = contactTutorInterface;
	}

}
