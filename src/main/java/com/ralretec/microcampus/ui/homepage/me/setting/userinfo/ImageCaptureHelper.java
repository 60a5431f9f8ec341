/*
 * Lets a screen get an image either from the gallery or from the camera. The constructor records
 * the base directory and loads the show and hide animations. The caller then either shows a
 * ChooseMenuDialog through showPickDialog or calls setupPopup followed by showPopup. Each choice
 * launches a pick or capture intent through startActivityForResult on the host activity, with
 * request code 1 for the gallery and 2 for the camera. The camera writes to the fixed file from
 * getImagePath, which the host reads back when the result arrives.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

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
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.easemob.EaseMobChatActivity;
import com.ralretec.microcampus.ui.fleamarket.PublishFleaMarketActivity;
import com.ralretec.microcampus.ui.homepage.me.PersonalHomePageActivity;
import com.ralretec.microcampus.ui.homepage.find.activity.PublishActivityActivity;
import com.ralretec.microcampus.ui.homepage.find.secret.PublishSecretActivity;
import com.ralretec.microcampus.ui.homepage.me.UserInfoActivity;
import com.ralretec.microcampus.ui.homepage.more.WriteMomentActivity;
import com.ralretec.microcampus.ui.tutor.ChatActivity;
import com.ralretec.microcampus.view.ChooseMenuDialog;

import java.io.File;
import java.io.IOException;

/**
 * 拍照工具类
 *
 */
public class ImageCaptureHelper {
	/** The base dir. */
	private static String baseDir;
	
	/**
	 * Played on menuLayout when the popup opens; hideAnim is kept for the dismiss side.
	 */
	private Animation showAnim;
	Animation hideAnim;
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	Context context;
	private Bundle extras;

	/**
	 * The file the camera is told to write into; it is set only by setCameraPhoto.
	 */
	private File imageFile = null;
	private View anchorView;
	LinearLayout menuLayout;

	public ImageCaptureHelper(Context context, String basePath) {
		// baseDir is static, so each new instance overwrites the directory that getImagePath
		// returns for every caller.
		baseDir = basePath;
		this.context =context;
		inflater = LayoutInflater.from(context);
		showAnim = AnimationUtils.loadAnimation(context, R.anim.shadow_enter);
		hideAnim = AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
	}

	public void showPickDialog() {
		final String[] items = { "本地图片", "拍照图片" };
		ChooseMenuDialog dialog=new ChooseMenuDialog(context);
		dialog.setMenuTitle("选择图片");
		dialog.setMenuItems(items, new MenuItemListener(this));
		dialog.show();
	}
	
	/**
	 * Must run before showPopup, which dereferences popupWindow. The window is created only on the
	 * first call, and later calls reconfigure the existing one.
	 */
	public void setupPopup(View anchorView,LinearLayout menuLayout) {
		this.anchorView = anchorView;
		this.menuLayout = menuLayout;
		View view = inflater.inflate(R.layout.popup_choose_pic, null);
		if(popupWindow == null){
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		}
		// A background drawable is set together with setOutsideTouchable(true) so touches outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		
		Button photograph = (Button) view.findViewById(R.id.button_photograph);
		Button localPhoto = (Button) view.findViewById(R.id.button_local_photo);
		Button cancel = (Button) view.findViewById(R.id.button_cancel);
		// The action codes match the switch in ChoiceClickListener: 2 is camera, 1 is gallery, 4
		// is cancel.
		photograph.setOnClickListener(new ChoiceClickListener(2));
		localPhoto.setOnClickListener(new ChoiceClickListener(1));
		cancel.setOnClickListener(new ChoiceClickListener(4));
	}
	
	public void showPopup(){
		// The content is measured with unspecified bounds to get its natural height before it is
		// shown.
		popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);  
		int popupHeight = popupWindow.getContentView().getMeasuredHeight();  
		// A y offset of -(height - 1) lifts the drop-down over the anchor. For a 300 px popup the
		// offset is -299, so its top is 299 px above the anchor's bottom edge and its bottom sits
		// 1 px below it.
		popupWindow.showAsDropDown(anchorView, 0, -(popupHeight-1));
		popupWindow.update();
		// menuLayout is optional; with null only the popup appears.
		if(menuLayout != null){
			menuLayout.setVisibility(View.VISIBLE);
			menuLayout.startAnimation(showAnim);
		}
	}
	
	private class ChoiceClickListener implements View.OnClickListener{
		
		private int action;
		public ChoiceClickListener(int action) {
			this.action = action;
		}

		@Override
		public void onClick(View view) {
			// The popup is dismissed before the chosen action runs, so it is closed by the time
			// the picker or camera screen opens.
			if(popupWindow != null){
				popupWindow.dismiss();
			}
			switch (action) {
			case 1:
				setLocalPhoto(context);
				break;
			case 2:
				setCameraPhoto(context);
				break;
			case 4:
				popupWindow.dismiss();
				break;
			default:
				break;
			}
		}
		
	}

	public void setParams(Bundle extras) {
		this.extras = extras;
		
	}

	/**
	 * Sends ACTION_PICK for external images with request code 1. PublishFleaMarketActivity handles
	 * the gallery itself through setLocalPicture, and any context not listed here starts nothing.
	 */
	final void setLocalPhoto(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		if (context instanceof PersonalHomePageActivity) {
			((PersonalHomePageActivity) context).startActivityForResult(intent,
					1);
		} else if (context instanceof ChatActivity) {
			((ChatActivity) context).startActivityForResult(intent,
					1);
		} else if (context instanceof UserInfoActivity) {
			((UserInfoActivity) context).startActivityForResult(intent,
					1);
		} else if (context instanceof PublishActivityActivity) {
			((PublishActivityActivity) context).startActivityForResult(intent,
					1);
		} else if (context instanceof PublishSecretActivity) {
			((PublishSecretActivity) context).startActivityForResult(intent,
					1);
		} else if (context instanceof EaseMobChatActivity) {
			((EaseMobChatActivity) context).startActivityForResult(intent, 1);
		} else if(context instanceof PublishFleaMarketActivity){
			((PublishFleaMarketActivity) context).setLocalPicture();
		}
	}

	/**
	 * The file is created in advance so the camera writes to a known path that the caller can read
	 * back through getImagePath. On IOException, no intent is sent.
	 */
	final void setCameraPhoto(Context context) {
		// Without an SD card no intent is built, and the user only sees a toast.
		if (FileUtil.hasSdCard()) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			imageFile = new File(getImagePath());
			try {
				// Missing parent directories are created first, because createNewFile fails when
				// the directory does not exist.
				if (!imageFile.getParentFile().exists()) {
					imageFile.getParentFile().mkdirs();
				}
				if (!imageFile.exists()) {
					imageFile.createNewFile();
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			// Request code 2 marks a camera result for the host's onActivityResult; a context not
			// listed here gets no intent.
			if (context instanceof WriteMomentActivity) {
				((WriteMomentActivity) context).startActivityForResult(intent,
						2);
			} else if (context instanceof PersonalHomePageActivity) {
				((PersonalHomePageActivity) context).startActivityForResult(intent,
						2);
			} else if (context instanceof ChatActivity) {
				((ChatActivity) context).startActivityForResult(intent,
						2);
			} else if (context instanceof PublishActivityActivity) {
				((PublishActivityActivity) context).startActivityForResult(intent,
						2);
			} else if (context instanceof PublishSecretActivity) {
				((PublishSecretActivity) context).startActivityForResult(intent,
						2);
			} else if (context instanceof EaseMobChatActivity) {
				((EaseMobChatActivity) context).startActivityForResult(intent, 2);
			} else if(context instanceof UserInfoActivity) {
				((UserInfoActivity) context).startActivityForResult(intent, 2);
			} else if(context instanceof PublishFleaMarketActivity) {
				((PublishFleaMarketActivity) context).startActivityForResult(intent, 2);
			}
		} else {
			ToastManager.getInstance().showToast(this.context, "没有SD卡");
		}
	}

	/**
	 * The file name is appended with no separator, so basePath must end with one. For example,
	 * "/sdcard/app/" gives "/sdcard/app/tmp_image.jpg". It returns the same path on every call, so
	 * each capture overwrites the previous one.
	 */
	public static String getImagePath() {
		return baseDir + "tmp_image.jpg";
	}

}
