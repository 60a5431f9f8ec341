/*
 * Shows a dropdown PopupWindow under an anchor view while a dimming shadow layout animates in and
 * out. initPopup must run before show or dismiss; it builds the window once, at full width and
 * half the device height, and installs a dismiss listener. That listener calls the registered
 * MyPopUpWindowInterface and hides the shadow, so the interface must be set before any dismissal.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.storage.AppPreference;

public class TutorPopUpWindowHelper {
	

	private MyPopUpWindowInterface myPopUpWindowInterface;
	
	private Animation mShadowEnter;
	
	private Animation mShadowExit;
	
	private LinearLayout mShadow;

	private PopupWindow popUpWindow;
	
	private View mStartView;
	
	public TutorPopUpWindowHelper(Context context) {
		mShadowEnter = AnimationUtils.loadAnimation(context, R.anim.shadow_enter);
		mShadowExit = AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
	}

	@SuppressWarnings("deprecation")
	public void initPopup(View startView, View popupView, LinearLayout shadow) {
		mStartView = startView;
		mShadow = shadow;
		// The window and its content view are built only on the first call; later calls replace
		// only the anchor, shadow and listener.
		if (popUpWindow == null) {
			int screenHeight = AppPreference.getInstance().getDeviceHeight();
			int height = screenHeight * 1 / 2;
			popUpWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
		}

		popUpWindow.setBackgroundDrawable(new BitmapDrawable());

		popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				myPopUpWindowInterface.dismissPop();
				mShadow.startAnimation(mShadowExit);
				mShadow.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * 展现
	 */
	public void show() {
		// The window opens below mStartView, offset 5 pixels right and 1 pixel down.
		popUpWindow.showAsDropDown(mStartView, 5, 1);
		popUpWindow.update();
		mShadow.setVisibility(View.VISIBLE);
		mShadow.startAnimation(mShadowEnter);
	}
	
	/**
	 * 退出去
	 */
	public void dismiss() {
		// PopupWindow.dismiss does nothing on a window that is not showing, so the listener would
		// not fire; the callback is called directly instead.
		if (!popUpWindow.isShowing()) {
			myPopUpWindowInterface.dismissPop();
		}
		popUpWindow.dismiss();
	}
	
	public interface MyPopUpWindowInterface {
		
		public void dismissPop();
		
	}

	public void setMyPopUpWindowInterface(MyPopUpWindowInterface myPopUpWindowInterface) {
		this.myPopUpWindowInterface = myPopUpWindowInterface;
	}

}
