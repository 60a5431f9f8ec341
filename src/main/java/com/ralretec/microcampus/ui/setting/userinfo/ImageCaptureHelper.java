/*
 * Shows a popup offering camera, gallery or cancel, then starts the chosen system activity for a
 * result in the host screen. setup must run before show, because show reads the popup window that
 * setup creates. show also reveals and animates the parent layout when one was given. Gallery
 * picks use request code 0x01 and camera captures use 0x02, matching the listener action codes.
 * The camera writes to a fixed file in a directory that is static and so shared by every instance.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.util.BitmapFileUtil;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.ui.homepage.more.WriteMomentActivity;

import java.io.File;
import java.io.IOException;

/**
 * 功能：拍照与局部图片帮助类
 * 
 */
public class ImageCaptureHelper {
	/** 内部存储目录 */
	private static String storageDir;
	/** 图像文件 */
	private File imageFile = null;

	/** 动画 **/
	Animation hideAnimation;
	private Animation showAnimation;

	/** 上下文 */
	private Context context;
	private LayoutInflater inflater;
	/** 锚位置 */
	private View anchorView;
	LinearLayout parentLayout;

	private PopupWindow popupWindow;

	private Bundle params;

	public ImageCaptureHelper(Context context, String storageDir) {
		// Overwrites the static directory on each construction, so getImagePath reflects the last
		// helper constructed.
		ImageCaptureHelper.storageDir = storageDir;
		this.context = context;
		inflater = LayoutInflater.from(context);
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.shadow_enter);
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
	}

	public void setup(final View anchorView, LinearLayout linearlayout) {
		this.anchorView = anchorView;

		this.parentLayout = linearlayout;
		View v = inflater.inflate(R.layout.popup_choose_pic, null);
		// The window is built only on the first setup call; later calls reuse it.
		if (null == popupWindow) {
			popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		}
		// A background drawable together with outside touch lets a tap outside the popup dismiss
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		popupWindow.setAnimationStyle(R.style.PopupAnimation);

		popupWindow.setOnDismissListener(new PopupDismissListener(this));

		Button photographButton = (Button) v.findViewById(R.id.button_photograph);
		Button localPhotoButton = (Button) v.findViewById(R.id.button_local_photo);
		Button cancelButton = (Button) v.findViewById(R.id.button_cancel);

		// Action codes: 0x01 is gallery, 0x02 is camera and 0x04 is cancel; any other value only
		// dismisses.
		photographButton.setOnClickListener(new PopupClickListener(0x02));
		localPhotoButton.setOnClickListener(new PopupClickListener(0x01));
		cancelButton.setOnClickListener(new PopupClickListener(0x04));
	}

	public void show() {
		// Measuring with 0, 0 (unspecified) gives the content height before layout. That height
		// sets the y offset: a height of 300 gives -299, so the popup overlaps the anchor and ends
		// one pixel below its bottom.
		popupWindow.getContentView().measure(0, 0);
		/** 获取窗口的高度 **/
		int popupHeight = popupWindow.getContentView().getMeasuredHeight();
		/* 设置弹出窗口的位置 **/
		popupWindow.showAsDropDown(anchorView, 0, -(popupHeight - 1));
		popupWindow.update();
		// parentLayout may be null; then only the popup is shown.
		if (parentLayout != null) {
			parentLayout.setVisibility(View.VISIBLE);
			parentLayout.startAnimation(showAnimation);
		}
	}

	/** 设置参数值 */
	public void setParams(Bundle params) {
		this.params = params;
	}

	private class PopupClickListener implements View.OnClickListener {
		private int action = 0;

		public PopupClickListener(int action) {
			this.action = action;
		}

		@Override
		public void onClick(View v) {
			// The popup is dismissed first, whatever the action.
			if (popupWindow != null) {
				popupWindow.dismiss();
			}

			switch (action) {
			case 0x01:
				setLocalPhoto(context);
				break;
			case 0x02:
				setCameraPhoto(context);
				break;
			case 0x04:
				popupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The context must be a WriteMomentActivity or a SettingUserDataActivity, or the cast below throws ClassCastException.
	 */
	private void setLocalPhoto(Context context) {
		// ACTION_GET_CONTENT with an openable image type lets the user pick an image from any
		// provider.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");

		if (context instanceof WriteMomentActivity) {
			((WriteMomentActivity) context).startActivityForResult(intent, 0x01);
		} else {
			((SettingUserDataActivity) context).startActivityForResult(intent, 0x01);
		}
	}

	private void setCameraPhoto(Context context) {
		// Without external storage a toast is shown and no camera intent is started.
		if (BitmapFileUtil.hasSdCard()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// The parent folders and an empty file are created first so the camera has a target.
			// If that throws, the camera is not started.
			imageFile = new File(getImagePath());
			try {
				if (!imageFile.getParentFile().exists()) {
					imageFile.getParentFile().mkdirs();
				}
				if (!imageFile.exists()) {
					imageFile.createNewFile();
				}
				// EXTRA_OUTPUT makes the camera write its full image into imageFile.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			// Request code 0x02 lets the host tell a capture from a gallery pick; the same cast
			// rule as setLocalPhoto applies.
			if (context instanceof WriteMomentActivity) {
				((WriteMomentActivity) context).startActivityForResult(intent, 0x02);
			} else {
				((SettingUserDataActivity) context).startActivityForResult(intent, 0x02);
			}
		} else {
			ToastUtil.getInstance().showToast(this.context, "没有SD卡");
		}
	}

	/**
	 * No separator is inserted, so storageDir must end with one: "dir/" gives "dir/tmp_image.jpg".
	 * Every capture targets this same file.
	 */
	public static String getImagePath() {
		return storageDir + "tmp_image.jpg";
	}
}
