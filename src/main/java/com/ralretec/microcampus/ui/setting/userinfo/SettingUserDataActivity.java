/*
 * Shows the current user's profile (avatar, name, gender and signature) and lets each part be
 * edited. Views are filled from cached JSON for the current user when it exists, and from account
 * values otherwise. Picked or captured images go through CropImageActivity under request code 3.
 * The crop output is then decoded, shown and uploaded. Name and signature results, and the gender
 * dialog callback, each send an update request through updateUserInfo, whose callback gets this
 * activity.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.util.AvatarLoader;
import com.ralretec.microcampus.util.BitmapFileUtil;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.net.ExtraRequest;
import com.ralretec.microcampus.data.AccountManager;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.ProfileService;
import com.ralretec.microcampus.ui.setting.userinfo.model.UserInfo;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.RoundImageView;

import java.io.File;

/**
 * 编辑用户资料，包括昵称、头像、性别、签名等
 */
public class SettingUserDataActivity extends HeaderBaseActivity implements
		GenderDialog.GenderListener {
	/**
	 * Shows the cached logo, the freshly cropped bitmap or the account photo, depending on which
	 * path last set it.
	 */
	private RoundImageView photoView;
	LinearLayout shadowLayout;
	TextView nameView;
	TextView genderView;
	TextView signatureView;

	/**
	 * Holds the raw gender value in either word or digit form; setGender turns it into the visible
	 * label.
	 */
	String gender;
	String name;
	String signature;
	UserInfo userInfo;

	/**
	 * Set only after a crop result decodes to a bitmap, and uploadPhoto sends whatever path is
	 * stored here.
	 */
	private String photoPath = null;
	File photoFile = null;

	CacheManager cacheManager = CacheManager.getInstance();
	AccountManager accountManager = AccountManager.getInstance();
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Case 2 of onActivityResult chooses the captured file path based on whether this is null.
	 */
	ImageCaptureHelper captureHelper;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initImageLoader();
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.user_data_edit;
	}

	@Override
	protected void setTitleName(ActionBar actionBarView) {
		actionBarView.setTitle("编辑资料");
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		int defaultImgResource = R.drawable.avatar_find_default;
		// Passes the still-null field and the default avatar resource, and keeps the options
		// returned.
		displayOptions = AvatarLoader.buildOptions(displayOptions, defaultImgResource);
	}

	private void initViews() {
		photoView = (RoundImageView) findViewById(R.id.imageview_photo);
		shadowLayout = (LinearLayout) findViewById(R.id.shadow);
		nameView = (TextView) findViewById(R.id.textview_name);
		genderView = (TextView) findViewById(R.id.textview_gender);
		signatureView = (TextView) findViewById(R.id.textview_signature);

		// The cache key is "user_data" joined with the user id, so user id 42 reads "user_data42".
		String value = cacheManager
				.getExternalInformation("user_data"
						+ accountManager.getCurrentUserId());
		// With no cached data, name and gender come from the account manager, and the signature
		// and avatar are left as the layout sets them.
		if (!TextUtils.isEmpty(value)){
			userInfo = JSON.parseObject(value, UserInfo.class);
			nameView.setText(userInfo.getName());
			gender = userInfo.getGender();
			String logo = userInfo.getLogo();
			// An empty logo skips loading, so photoView keeps its current image.
			if (!TextUtils.isEmpty(logo))
				imageLoader.displayImage(logo, photoView,
						displayOptions);
			signatureView.setText(userInfo.getSignature());
		} else {
			gender = accountManager.getUserSex();
			nameView.setText(accountManager.getUserName());
		}

		// Runs for both branches, since either one may have set gender.
		setGender();
		findViewById(R.id.photo_layout).setOnClickListener(new PhotoClickListener(this));
		findViewById(R.id.name_layout).setOnClickListener(new NameClickListener(this));
		findViewById(R.id.gender_layout).setOnClickListener(new GenderClickListener(this));
		findViewById(R.id.signature_layout).setOnClickListener(new SignatureClickListener(this));
	}

	/**
	 * "boy" or "0" shows 男 and "girl" or "1" shows 女. Any other non-empty value leaves the label
	 * unchanged.
	 */
	private void setGender() {
		if (TextUtils.isEmpty(gender))
			return;
		if (gender.equals("boy") || gender.equals("0"))
			genderView.setText("男");
		else if (gender.equals("girl") || gender.equals("1"))
			genderView.setText("女");
	}

	final void setDefaultHader(){
		// Uses the account photo URL when one is present, otherwise the bundled default avatar.
		String url = accountManager.getUserPhotoUrl();
		if(!TextUtils.isEmpty(url)) {
			imageLoader.displayImage(url, photoView, displayOptions);
		} else {
			photoView.setImageResource(R.drawable.avatar_find_default);
		}		
	}

	private String getImagePath() {
		// Every crop writes to this one fixed file, so each new crop replaces the last.
		return BitmapFileUtil.getHeadDir() + "head_tmp.jpg";
	}

	private void setPhotoShow(Bitmap bm) {
		Drawable drawable = new BitmapDrawable(bm);
		photoView.setImageDrawable(drawable);
	}

	private void uploadPhoto() {
		showProgress("正在上传头像...", false, false);
		// Uploads the file at photoPath with the user's permit, and UploadCallback is given this
		// activity to act on the result.
		new ProfileService().upload(accountManager.getUserPermit(),
				this.photoPath , new UploadCallback(this));
	}


	private void updateUserInfo(String action,
			String filedName, String filedValue) {
		showProgress("正在更新...", false, true);
		// The extra map carries the action code and one field/value pair, e.g. a name edit sends
		// action "2" with name set to the new text.
		ExtraRequest extra = new ExtraRequest();
		extra.getExtra().put("action", action);
		extra.getExtra().put(filedName, filedValue);
		new ProfileService().update(extra, new UpdateCallback(this,
				action));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so a cancelled pick or crop changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				Uri uri = data.getData();
				String scheme = uri.getScheme();
				String.valueOf(uri);
				// A file URI already holds the path, so it goes straight to cropping.
				if (scheme.equalsIgnoreCase("file")) {
					// scheme 为 "file" 情况
					String path = uri.getPath();
					Intent cropIntent = new Intent(this, CropImageActivity.class);
					cropIntent.putExtra("src_file_path", path);
					cropIntent.putExtra("dest_file_path", getImagePath());
					// Every crop request asks for a long side of 300.
					cropIntent.putExtra("long_side_length", 300);
					startActivityForResult(cropIntent, 3);
				} else if (scheme.equalsIgnoreCase("content")) {
					// scheme 为 "content" 情况
					Cursor cursor = getContentResolver().query(uri, null, null,
							null, null);
					String imagePath = null; // 图片文件路径
					// The file path is read from the data column of the first row.
					if (cursor != null) {
						// getColumnIndex gives -1 when the column is absent, and moveToFirst fails
						// on an empty cursor; either way imagePath stays null, and the cursor is
						// still closed.
						int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						if (dataIndex >= 0 && cursor.moveToFirst())
							imagePath = cursor.getString(dataIndex);
						cursor.close();
					}
					if (TextUtils.isEmpty(imagePath)) {
						ToastUtil.getInstance().show(this, "获取图片失败");
						// Leaves the switch without starting a crop.
						break;
					}
					Intent cropIntent = new Intent(this, CropImageActivity.class);
					cropIntent.putExtra("src_file_path", imagePath);
					cropIntent.putExtra("dest_file_path", getImagePath());
					cropIntent.putExtra("long_side_length", 300);
					startActivityForResult(cropIntent, 3);
				}
				break;

			case 2:
				// 没有拍照助手时使用默认的临时图片路径
				String filePath;
				// The capture path depends on whether a capture helper exists.
				if(captureHelper==null){
					filePath = BitmapFileUtil.getHeadDir() + "tmp_image.jpg";
				} else {
					filePath = ImageCaptureHelper.getImagePath();
				}
				Intent cropIntent = new Intent(this, CropImageActivity.class);
				cropIntent.putExtra("src_file_path", filePath);
				cropIntent.putExtra("dest_file_path", getImagePath());
				// Camera images also pass is_camera and a quality of 100, which gallery picks do
				// not.
				cropIntent.putExtra("is_camera", true);
				cropIntent.putExtra("long_side_length", 300);
				cropIntent.putExtra("quality", 100);
				startActivityForResult(cropIntent, 3);
				break;

			case 3:
				// 显示并上传图像
				String newImgPath = data.getStringExtra("output_file_path");
				// decodeFile returns null for a missing or undecodable file; then a toast is shown
				// and photoPath keeps its previous value.
				Bitmap bm = BitmapFactory.decodeFile(newImgPath);
				if (bm != null) {
					photoPath = newImgPath;
					photoFile = new File(photoPath);
					setPhotoShow(bm);
					uploadPhoto();
				} else {
					ToastUtil.getInstance().show(this, "获取图片失败");
				}
				break;
			case 4:
				// The returned text is stored in the field before the update request goes out.
				name = data.getStringExtra("name");
				updateUserInfo("2", "name", name);
				break;
			case 6:
				signature = data.getStringExtra("signature");
				updateUserInfo("7", "signature", signature);
				break;
			}
		}
	}

	@Override
	public void onGenderChanged(String gender) {
		// Stores the chosen value first, then sends it with action "3" as the gender field.
		this.gender = gender;
		updateUserInfo("3", "gender", gender);
	}

}
