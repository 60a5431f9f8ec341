/*
 * Loads an image file named in the launching intent and shows it in a crop view. It wires the
 * rotate, delete and confirm buttons, and the back button, to listener objects that each receive
 * this activity. Startup looks up the views, then measures the screen, then reads the intent,
 * because decoding needs the screen size and display needs the crop view. A new
 * CropImageController is built for each shown bitmap and shares this activity's handler. Saving is
 * handed to the shared TaskExecutor through saveBitmap or saveEditedImage, and progressDialog is
 * prepared for that save.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.util.BitmapFileUtil;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CropImageController;
import com.ralretec.microcampus.view.CropImageView;

/**
 * 图片剪切
 * 
 */
public class CropImageActivity extends HeaderBaseActivity {

	private CropImageView cropView;
	public int screenWidth = 0;
	public int screenHeight = 0;

	String srcFilePath;
	String destFileName = null;
	String destFilePath = null;
	/**
	 * False unless the caller sets the is_camera extra.
	 */
	boolean isFromCamera = false;

	private Bitmap sourceBitmap;
	/**
	 * Taken from the quality extra, or 100 when the extra is absent.
	 */
	int quality;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// This order matters: cropView must exist before showBitmap uses it, and screenWidth and
		// screenHeight must be set before decoding reads them.
		initViews();
		getWindowWH();
		getIntentValue();
	}

	private void initViews() {
		cropView = (CropImageView) findViewById(R.id.image_crop_image);
		findViewById(R.id.button_rotating_delete).setOnClickListener(new DeleteClickListener(this));
		findViewById(R.id.button_rotating_turn_left).setOnClickListener(new TurnLeftClickListener(this));
		findViewById(R.id.button_rotating_turn_right).setOnClickListener(new TurnRightClickListener(this));
		findViewById(R.id.button_rotating_sure).setOnClickListener(new SureClickListener(this));
	}

	private void getIntentValue() {
		Intent intent=getIntent();
		srcFilePath = intent.getStringExtra("src_file_path");
		destFileName = intent.getStringExtra("dest_file_name");
		destFilePath = intent.getStringExtra("dest_file_path");
		isFromCamera = intent.getBooleanExtra("is_camera", false);
		quality = intent.getIntExtra("quality", 100);
		try {
			// The screen width and height from getWindowWH are passed in. A null bitmap or any
			// exception shows a toast and finishes the activity.
			sourceBitmap = BitmapFileUtil.decodeBitmap(srcFilePath, null, screenWidth, screenHeight, 100);
			if (sourceBitmap == null) {
				ToastUtil.getInstance().showToast(this, "没有找到图片");
				finish();
			} else {
				showBitmap(sourceBitmap);
			}
		} catch (Exception e) {
			ToastUtil.getInstance().showToast(this, "没有找到图片");
			finish();
		}
		// Created on the failure path too, after finish() is requested, so progressDialog is set
		// whenever getIntentValue returns.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在保存修改...");
	}

	private void getWindowWH() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	private void showBitmap(Bitmap bitmap) {
		// The view is cleared and re-based before a fresh controller is attached, so each shown
		// bitmap gets its own CropImageController sharing the one handler.
		cropView.clear();
		cropView.setImageBitmap(bitmap);
		cropView.setImageBitmapResetBase(bitmap, true);

		cropController = new CropImageController(this, cropView, handler);
		cropController.setupCrop(bitmap);
	}

	/**
	 * Created when the activity object is constructed, so it exists before showBitmap passes it to
	 * the controller.
	 */
	Handler handler = new CropHandler(this);
	ProgressDialog progressDialog;

	CropImageController cropController;

	public void saveBitmap(Bitmap bitmap) {
		// Queued on the shared TaskExecutor instead of running here; the task receives this
		// activity and the bitmap.
		com.ralretec.microcampus.common.TaskExecutor.getInstance().execute(new SaveBitmapTask(this, bitmap));
	}

	final void saveEditedImage() {
		com.ralretec.microcampus.common.TaskExecutor.getInstance().execute(new SaveEditedTask(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.crop_image_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionbar) {
		actionbar.setTitle("图片预览");
		actionbar.setLeftButton(R.drawable.actionbar_back, "", new BackClickListener(this));
	}
}
