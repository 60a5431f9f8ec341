/*
 * Lets the user supply an image, either from the photo album or by taking one with the camera. The
 * choice is offered in a list dialog or in a bottom popup, and the popup must go through
 * initImageCapturePopup before imageCapturePopupShow. Both paths end in setLocalPhoto or
 * setCameraPhoto. Each checks the concrete type of the host context and starts a picker or camera
 * activity on it, so the host's onActivityResult gets LOCAL_ALBUM or CAMERA_CAPTURE. Camera output
 * goes to a fixed file under a static folder that every constructor call replaces.
 * handleLocalPicture then converts a chosen file to JPEG and opens the crop screen with ROTATING.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.ralretec.microcampus.ui.common.CropImageActivity;
import com.ralretec.microcampus.ui.fleamarket.PublishFleaMarketActivity;
import com.ralretec.microcampus.ui.homepage.find.activity.PublishActivityActivity;
import com.ralretec.microcampus.ui.homepage.find.circle.PublicCircleActivity;
import com.ralretec.microcampus.ui.homepage.find.secret.PublishSecretActivity;
import com.ralretec.microcampus.ui.homepage.me.PersonalHomePageActivity;
import com.ralretec.microcampus.ui.tutor.ChatActivity;
import com.ralretec.microcampus.view.MenuListDialog;

import java.io.File;
import java.io.IOException;

public class ImageCaptureHelper {
	
	public static final int LOCAL_ALBUM = 1;
	public static final int CAMERA_CAPTURE = 2;
	public static final int ROTATING = 3;
	public static final int CANCEL = 4;
	public static final int GALLERY_KITKAT_INTENT_CALLED = 5;
	
	/**
	 * Holds the file the camera was last told to write to. It is replaced on each camera request.
	 */
	private File file = null;
	
	private LayoutInflater mLayoutInflater;
	private PopupWindow mPhotoChoosePopup;
	LinearLayout mShadow;
	private Animation mShadowEnter;
	Animation mShadowExit;
	Context mContext;
	private View mParent;
	/**
	 * Static, so it is shared by all instances and by the static getImagePath. The last
	 * constructor call decides the folder for everyone.
	 */
	private static String mImageDir = FileUtil.getHeadDir();
	private Bundle mParams;

	public ImageCaptureHelper(Context context, String fileDir) {
		// This writes the static field, not an instance field, so it changes the camera path for
		// helpers created earlier as well.
		this.mImageDir = fileDir;
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mShadowEnter = AnimationUtils.loadAnimation(context, R.anim.shadow_enter);
		mShadowExit = AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
		
	}

	public void openImageCaptureDialog() {
		// The order of these items must match the switch below: index 0 is the album and index 1
		// is the camera.
		String[] items = {"本地图片", "拍照图片"};
	
		MenuListDialog menuListDialog = new MenuListDialog(mContext);
		menuListDialog.setMenuTitle("选择图片");
		menuListDialog.setMenuItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					//从本地相册获取图片
					setLocalPhoto(mContext);
					dialog.dismiss();
					break;
				case 1:
					setCameraPhoto(mContext);
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		menuListDialog.show();
	}
	
	public void initImageCapturePopup(View parent, LinearLayout shadow) {
		mParent = parent;
		mShadow = shadow;
		View view = mLayoutInflater.inflate(R.layout.popup_choose_pic, null);

		// The popup is created only on the first call and reused after that. The listeners and
		// shadow settings below are applied again on every call.
		if (mPhotoChoosePopup == null) {
			mPhotoChoosePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		}
		// A background drawable is set because, on older Android versions, a PopupWindow ignores
		// outside touches without one.
		mPhotoChoosePopup.setBackgroundDrawable(new BitmapDrawable());
		mPhotoChoosePopup.setOutsideTouchable(true);
		mPhotoChoosePopup.setAnimationStyle(R.style.PopupAnimation);
		// Runs however the popup closes, whether by a button, an outside touch or back, so the
		// shadow is always hidden again.
		mPhotoChoosePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mShadow != null) {
					mShadow.setVisibility(View.GONE);
					mShadow.startAnimation(mShadowExit);
				}
			}
		});
		Button button1 = (Button) view.findViewById(R.id.button_photograph);
		Button button2 = (Button) view.findViewById(R.id.button_local_photo);
		Button button3 = (Button) view.findViewById(R.id.button_cancel);

		button1.setOnClickListener(new MyOnClickListener(CAMERA_CAPTURE));
		button2.setOnClickListener(new MyOnClickListener(LOCAL_ALBUM));
		button3.setOnClickListener(new MyOnClickListener(CANCEL));
	}

	/**
	 * 调用此方法显示图片选择Popup
	 * <p>
	 * 调用此方法之前需要调用{@link #initImageCapturePopup}
	 */
	public void imageCapturePopupShow() {

		// 测量View
		mPhotoChoosePopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// 获取PopupWindow的测量高度
		int popHeight = mPhotoChoosePopup.getContentView().getMeasuredHeight();

		// showAsDropDown puts the popup's top at the anchor's bottom, and the negative offset
		// lifts it by its own height less one. Example: a measured height of 300 gives -299, so
		// the popup covers the bottom 299 px of the anchor and ends 1 px below it.
		mPhotoChoosePopup.showAsDropDown(mParent, 0, -(popHeight - 1));
		mPhotoChoosePopup.update();
		if (mShadow != null) {
			mShadow.setVisibility(View.VISIBLE);
			mShadow.startAnimation(mShadowEnter);
		}
	}
	
	public void setParams(Bundle bundle) {
		mParams = bundle;
	}

	/**
	 * 从本地相册取图片
	 */
	void setLocalPhoto(Context context) {

		// Asks for an image from external media through ACTION_PICK.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Only the listed host types get a request. Any other context starts nothing. The
		// flea-market screen runs its own setLocalPicture instead of receiving this intent.
		if (context instanceof PersonalHomePageActivity) {
			PersonalHomePageActivity ins = (PersonalHomePageActivity) context;
			ins.startActivityForResult(intent, LOCAL_ALBUM);
		} else if (context instanceof ChatActivity) {
			ChatActivity ins = (ChatActivity) context;
			ins.startActivityForResult(intent, LOCAL_ALBUM);
		} else if (context instanceof UserInfoActivity) {
			UserInfoActivity ins = (UserInfoActivity) context;
			ins.startActivityForResult(intent, LOCAL_ALBUM);
		} else if(context instanceof PublishActivityActivity) {
			PublishActivityActivity ins = (PublishActivityActivity) context;
			ins.startActivityForResult(intent, LOCAL_ALBUM);
		}  else if(context instanceof PublishSecretActivity) {
			PublishSecretActivity ins = (PublishSecretActivity) context;
			ins.startActivityForResult(intent, LOCAL_ALBUM);
		} else if(context instanceof PublishFleaMarketActivity) {
			PublishFleaMarketActivity ins = (PublishFleaMarketActivity) context;
			ins.setLocalPicture();
		}
		
	}
	
	/**
	 * 拍照获取图片
	 */
	void setCameraPhoto(Context context) {
		
		// Without external storage, the camera is never launched and a toast is shown instead.
		if (FileUtil.hasSdcard()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
			// The path is fixed, so each capture overwrites the previous temporary image.
			file = new File(getImagePath());
			// The folder and file are created beforehand for EXTRA_OUTPUT. If creation throws, the
			// camera is not launched.
			try {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				Uri mImageCaptureUri = Uri.fromFile(file);
				// EXTRA_OUTPUT makes the camera write the full image to this file rather than
				// returning a thumbnail. The host then reads it from getImagePath.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			// This chain of host types is not the same as the album one. For example,
			// PublicCircleActivity can use the camera here but gets nothing from setLocalPhoto.
			if (context instanceof PublicCircleActivity) {
				PublicCircleActivity ins = (PublicCircleActivity) context;
				ins.startActivityForResult(intent, CAMERA_CAPTURE);
			} else if (context instanceof PersonalHomePageActivity) {
				PersonalHomePageActivity ins = (PersonalHomePageActivity) context;
				ins.startActivityForResult(intent, CAMERA_CAPTURE);
			} else if (context instanceof ChatActivity) {
				ChatActivity ins = (ChatActivity) context;
				ins.startActivityForResult(intent, CAMERA_CAPTURE);
			} else if(context instanceof PublishActivityActivity) {
				PublishActivityActivity ins = (PublishActivityActivity) context;
				ins.startActivityForResult(intent, CAMERA_CAPTURE);
			} else if(context instanceof PublishSecretActivity) {
				PublishSecretActivity ins = (PublishSecretActivity) context;
				ins.startActivityForResult(intent, CAMERA_CAPTURE);
			} else if(context instanceof UserInfoActivity) {
				UserInfoActivity ins = (UserInfoActivity) context;
				ins.startActivityForResult(intent, CAMERA_CAPTURE);
			} else if(context instanceof PublishFleaMarketActivity) {
				PublishFleaMarketActivity ins = (PublishFleaMarketActivity) context;
				ins.startActivityForResult(intent, CAMERA_CAPTURE);
			}
		} else {
			ToastManager.getInstance().showToast(mContext, "没有SD卡");
		}
	}
	
	private class MyOnClickListener implements View.OnClickListener {

		private int type;

		public MyOnClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// The popup is dismissed first, which also runs the shadow-hiding dismiss listener,
			// and only then is the chosen action started.
			if (mPhotoChoosePopup != null) {
				mPhotoChoosePopup.dismiss();
			}
			switch (type) {
			case LOCAL_ALBUM:
				// 处理头像从相册选择的代码
				setLocalPhoto(mContext);
				break;

			case CAMERA_CAPTURE:
				// 处理头像照相得到图片的代码
				setCameraPhoto(mContext);
				break;

			case CANCEL:
				mPhotoChoosePopup.dismiss();
				break;
			}

		}
	}
	
	public static String getImagePath() {
		// The folder and file name are joined with no separator, so the folder must end with one.
		// For example, "/sdcard/head/" gives "/sdcard/head/tmp_image.jpg".
		return mImageDir + "tmp_image.jpg";
	}
	
	public static void handleLocalPicture(final Activity context, String srcImageFilePath, final String convertedImagePath, final int quality) {
		// When conversion succeeds, the converted file becomes the crop screen's source and
		// convertedImagePath its destination. The crop result comes back to context with ROTATING.
		FileUtil.convertToJpg(context, srcImageFilePath, new FileUtil.OnConvertListener() {
			@Override
			public void onSuccess(String filePath) {
				Intent intent = new Intent(context, CropImageActivity.class);
				intent.putExtra("src_file_path", filePath);
				intent.putExtra("dest_file_path", convertedImagePath);
				// When quality is -1, no quality extra is sent. Any other value sends 80, not the
				// number passed in; for example, 50 still gives 80.
				if (quality != -1) {
					intent.putExtra("quality", 80);
				}
				context.startActivityForResult(intent, ROTATING);
			}
			@Override
			public void onFail() {
				ToastManager.getInstance().showToast(context, "转换图片失败.");
			}
		});
	}
}
