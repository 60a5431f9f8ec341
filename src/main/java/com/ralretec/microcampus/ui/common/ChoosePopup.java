/*
 * Popup menu with up to two action buttons and a cancel button. A choice code decides the labels
 * and which listener is called. Callers first set the listener interfaces that the code needs,
 * then call configure with an anchor view and a shade container, then call show. Every button
 * dismisses the popup before it dispatches. The dismiss listener then hides the container, so the
 * shade follows the popup's visibility.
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

/***
 * 弹出式选项菜单
 * 
 */
public class ChoosePopup {
	private LayoutInflater inflater;
	private View anchorView;
	private PopupWindow popupWindow;
	private CommentActionListener findCommentListener;
	private InsertImageListener insertImageListener;
	private SettingMyBgListener settingMyBgListener;
	/**
	 * Shade view. It is shown with enterAnimation in show and hidden with exitAnimation by
	 * PopupDismissListener, which is why it is package-visible.
	 */
	LinearLayout container;
	private ShowImageListener showImageListener;
	private Animation enterAnimation;
	Animation exitAnimation;
	private ContactSellerListener contactSellerListener;
	private ContactTutorListener contactTutorListener;

	public ChoosePopup(Context context) {
		inflater = LayoutInflater.from(context);
		enterAnimation = AnimationUtils.loadAnimation(context, R.anim.shadow_enter);
		exitAnimation = AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
	}

	public void setFindCommentInterface(CommentActionListener findCommentListener) {
		this.findCommentListener = findCommentListener;
	}

	public void setInsertImageInterface(InsertImageListener insertImageListener) {
		this.insertImageListener = insertImageListener;
	}

	/**
	 * Must run before show, which needs popupWindow and anchorView. Each call inflates a new
	 * layout, but the PopupWindow from the first call is reused with the new content. Codes 2–5
	 * show one button and codes 6–8 show two. Any other code keeps the layout's default labels and
	 * visibility.
	 */
	public void configure(View anchorView, LinearLayout container, final int choice) {
		this.anchorView = anchorView;
		this.container = container;
		View rootView = inflater.inflate(R.layout.popup_choose, null);
		if (popupWindow == null) {
			// MATCH_PARENT wide, WRAP_CONTENT high; focusable so the popup receives key and
			// touch events.
			popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
 
		}
		popupWindow.setContentView(rootView);
		// A PopupWindow needs a background drawable before outside touches can dismiss it, so an
		// empty BitmapDrawable is set here.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true); // 允许点击外部消失

		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setOnDismissListener(new PopupDismissListener(this));

		Button button1 = (Button) rootView.findViewById(R.id.button1);
		Button button2 = (Button) rootView.findViewById(R.id.button2);
		if (choice == 2) {
			button1.setText("回 复");
			button2.setVisibility(View.GONE);

		} else if (choice == 3) {
			button1.setText("删 除");
			button2.setVisibility(View.GONE);
		} else if (choice == 4) {

			button1.setText("保存到手机");
			button2.setVisibility(View.GONE);

		} else if (choice == 5) {// 设为我的背景
			button1.setText("设为我的背景");
			button2.setVisibility(View.GONE);

		} else if (choice == 6) {
			button2.setVisibility(View.VISIBLE);
			button1.setText("删 除");
			button2.setText("保存到手机");
		} else if (choice == 7) {
			button2.setVisibility(View.VISIBLE);
			button1.setText("在线咨询");
			button2.setText("电话TA");
		} else if (choice == 8) {
			button2.setVisibility(View.VISIBLE);
			button1.setText("电话TA");
			button2.setText("短信TA");
		}
		Button cancelBtn = (Button) rootView.findViewById(R.id.button_cancel);

		// Cancel uses code 1, which matches no branch in ChoiceClickListener, so it only dismisses
		// the popup.
		cancelBtn.setOnClickListener(new ChoiceClickListener(1));
		button1.setOnClickListener(new ChoiceClickListener(choice));
		// Both buttons carry the same code. For codes 6–8, ChoiceClickListener tells them apart by
		// view id.
		button2.setOnClickListener(new ChoiceClickListener(choice));
	}

	public void show() {
		// 默认情况是popupWindow显示在锚点的左下方,所以要得到控件高度。
		popupWindow.getContentView().measure(0, 0);
		int contentHeight = popupWindow.getContentView().getMeasuredHeight();
		// showAsDropDown puts the popup's top at the anchor's bottom, so an offset of -(height -
		// 1) lifts it. For a 300-pixel popup the offset is -299, which leaves the popup's bottom
		// one pixel below the anchor's bottom.
		popupWindow.showAsDropDown(anchorView, 0, -(contentHeight - 1));
		popupWindow.update();
		container.setVisibility(View.VISIBLE);
		container.startAnimation(enterAnimation);
	}

	/**
	 * Receives code 2 (the reply button) or code 3 (the delete button) as actionType.
	 */
	public interface CommentActionListener {

		void onCommentAction(int actionType);
	}

	/**
	 * Called for code 4, whose single button is labelled for saving to the phone.
	 */
	public interface InsertImageListener {

		void onInsertImage();
	}

	/**
	 * Called for code 5.
	 */
	public interface SettingMyBgListener {
		void onSettingMyBg();
	}

	/**
	 * Used by code 6: button1 calls onDelete and button2 calls onSaveToPhone.
	 */
	public interface ShowImageListener {
		void onDelete();

		void onSaveToPhone();
	}

	/**
	 * The listener for the code must be set before the tap. The window is dismissed before
	 * dispatching, which also runs PopupDismissListener.
	 */
	private class ChoiceClickListener implements View.OnClickListener {
		private int choice;

		public ChoiceClickListener(int choice) {
			this.choice = choice;
		}

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			if (choice == 2) {
				findCommentListener.onCommentAction(choice);
			} else if (choice == 3) {
				findCommentListener.onCommentAction(choice);
			} else if (choice == 4) {
				insertImageListener.onInsertImage();
			} else if (choice == 5) {
				settingMyBgListener.onSettingMyBg();
			} else if (choice == 6) {
				if (v.getId() == R.id.button1) {
					showImageListener.onDelete();
				} else if (v.getId() == R.id.button2) {
					showImageListener.onSaveToPhone();
				}
			} else if (choice == 7) {
				if (v.getId() == R.id.button1) {
					contactSellerListener.onOnlineConsult();
				} else if (v.getId() == R.id.button2) {
					contactSellerListener.onCall();
				}
			} else if (choice == 8) {
				if (v.getId() == R.id.button1) {
					contactTutorListener.onCall();
				} else if (v.getId() == R.id.button2) {
					contactTutorListener.onSms();
				}
			}
		}
	}

	public SettingMyBgListener getSettingMyBgInterface() {
		return settingMyBgListener;
	}

	public void setSettingMyBgInterface(SettingMyBgListener settingMyBgListener) {
		this.settingMyBgListener = settingMyBgListener;
	}

	public ShowImageListener getShowImageInterface() {
		return showImageListener;
	}

	public void setShowImageInterface(ShowImageListener showImageListener) {
		this.showImageListener = showImageListener;
	}

	/**
	 * Used by code 7: button1 calls onOnlineConsult and button2 calls onCall.
	 */
	public interface ContactSellerListener {

		void onOnlineConsult();

		void onCall();
	}
	
	/**
	 * Used by code 8: button1 calls onCall and button2 calls onSms.
	 */
	public interface ContactTutorListener {

		void onSms();

		void onCall();
	}

	public void setContactSellerInterface(ContactSellerListener contactSellerListener) {
		this.contactSellerListener = contactSellerListener;
	}
	
	public void setContactTutorInterface(ContactTutorListener contactTutorListener) {
		this.contactTutorListener = contactTutorListener;
	}

}
