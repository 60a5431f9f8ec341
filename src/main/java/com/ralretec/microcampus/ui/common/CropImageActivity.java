/*
 * Shows a source image, scaled to the screen and optionally pre-rotated, in a crop view where the
 * user can rotate it and confirm a crop. Creation must run initView, then getWindowWH, then
 * getIntentValue, because the image is decoded at screen size and handed to views that must
 * already be found. Confirming crops through mCrop and writes the result through ProcessManager.
 * The outcome comes back as a message to mHandler, which dismisses the progress dialog and then
 * either finishes with the destination name and path as the result or shows a toast. Cancelling
 * finishes without setting a result.
 */
package com.ralretec.microcampus.ui.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ProcessManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CropImage;
import com.ralretec.microcampus.view.CropImageView;

import java.io.File;

public class CropImageActivity extends HeaderBaseActivity {
	
	/**
	 * Message codes shared with CropImage through mHandler; REMOVE_PROGRESS drops any queued
	 * SHOW_PROGRESS, while SHOW_PROGRESS itself only reaches the default branch here.
	 */
	public static final int SHOW_PROGRESS=2000;
	public static final int REMOVE_PROGRESS=2001;
	
	/**
	 * Intent extra keys: SRC_FILE_PATH, DEST_FILE_NAME, DEST_FILE_PATH, IS_CAMERA, QUALITY
	 * (default 100) and ANGLE (default 0) are read on start, and DEST_FILE_NAME and
	 * OUTPUT_FILE_PATH are put on the result.
	 */
	public static final String OUTPUT_FILE_PATH="output_file_path";
	public static final String SRC_FILE_PATH="src_file_path";
	public static final String DEST_FILE_NAME="dest_file_name";
	public static final String DEST_FILE_PATH="dest_file_path";
	/**
	 * 原图是否由拍照得到，取消时会删除原图
	 */
	public static final String IS_CAMERA = "is_camera";
	public static final String QUALITY="quality";
	public static final String LONG_SIDE_LENGTH = "long_side_length";
	public static final String ANGLE="angle";

	private static final int SAVE_FILE_OK=0;
	
	private static final int SAVE_FILE_FAIL=1;

	private CropImageView mImageView;
	   
    private Bitmap mBitmap;
    
    CropImage mCrop;
    
    public int screenWidth = 0;
    public int screenHeight = 0;
    
    /**
     * 存储到目标地址的文件
     */
    String mDestImageName = null;
    
    String mDestImagePath = null;
    
    private String mSrcImagePath;
    
    private int mQuality;//图片压缩质量
    
    boolean mIsCamera = false;
    
    private int angle;
    
    ProgressDialog progressDialog;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
		getWindowWH();
		getIntentValue();
	}

	private void initView(){
    	mImageView = (CropImageView) findViewById(R.id.image_crop_image);
    	// Cancel removes a photo taken by the camera before leaving, the same as the back button
    	// in the action bar.
    	findViewById(R.id.button_rotating_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsCamera) {
					deleteFile();
				}
				finish();
				overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
			}
		});
    	findViewById(R.id.button_rotating_turn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 270 degrees clockwise turns the image a quarter turn to the left.
				mCrop.startRotate(270);
			}
		});
    	findViewById(R.id.button_rotating_turn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCrop.startRotate(90);
			}
		});
    	findViewById(R.id.button_rotating_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays up until mHandler receives the save result.
				progressDialog.show();
				saveBitmapToSD(mCrop.cropAndSave());
			}
		});
    }

	private void getIntentValue() {
		Intent intent = getIntent();
		mSrcImagePath = intent.getStringExtra(SRC_FILE_PATH);
		mDestImageName = intent.getStringExtra(DEST_FILE_NAME);
		mDestImagePath = intent.getStringExtra(DEST_FILE_PATH);
		mIsCamera = intent.getBooleanExtra(IS_CAMERA, false);
		mQuality = intent.getIntExtra(QUALITY, 100);
		angle=intent.getIntExtra(ANGLE,0);
		try {
			// The image is decoded at screen size to bound memory, so screenWidth and screenHeight
			// must already be set by getWindowWH.
			mBitmap = FileUtil.zoomImgDownNew(mSrcImagePath, null,screenWidth,screenHeight,100);
			if(angle!=0){
				Matrix m = new Matrix();
				int width=mBitmap.getWidth();
				int height=mBitmap.getHeight();
				m.setRotate(angle);
			    // With a 90 or 270 degree matrix and filtering on, createBitmap swaps the sides,
			    // so 800x600 becomes 600x800.
			    mBitmap=Bitmap.createBitmap(mBitmap, 0, 0, width, height, m, true);
			}
			if (mBitmap == null) {
				ToastManager.getInstance().showToast(CropImageActivity.this, "没有找到图片");
				finish();
			} else {
				resetImageView(mBitmap);
			}
		} catch (Exception e) {
			ToastManager.getInstance().showToast(CropImageActivity.this, "没有找到图片");
			finish();
		}
		// Created after loading so the confirm button can show it; it is set up even when loading
		// failed and finish was already called.
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("正在保存修改...");
	}
	
	private void getWindowWH(){
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth=dm.widthPixels;
		screenHeight=dm.heightPixels;
	}
	
	/**
	 * Clears the previous image and rebases the view's zoom on this bitmap before a new CropImage,
	 * given mHandler for its messages, takes over cropping.
	 */
	private void resetImageView(Bitmap bitmap) {
        mImageView.clear();
        mImageView.setImageBitmap(bitmap);
        mImageView.setImageBitmapResetBase(bitmap, true);

        mCrop = new CropImage(this, mImageView,mHandler);
        mCrop.crop(bitmap);
    }
	
	/**
	 * The bitmap is written to mDestImagePath at mQuality, and success or any exception is
	 * reported to mHandler as SAVE_FILE_OK or SAVE_FILE_FAIL.
	 */
	public void saveBitmapToSD(final Bitmap bitmap){
    	ProcessManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
            	try {
                	FileUtil.bitmapToFile(bitmap, mDestImagePath,mQuality);
                	mHandler.sendEmptyMessage(SAVE_FILE_OK);
                } catch (Exception e) {
                	mHandler.sendEmptyMessage(SAVE_FILE_FAIL);
                	e.printStackTrace();
                }
            }
        });
    }
	
    /**
     * Built with the activity, so handleMessage runs on the thread that created it and may touch
     * the dialog and finish the activity.
     */
    Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
			switch (msg.what) {
			case SAVE_FILE_OK:
				if(progressDialog != null){
					progressDialog.dismiss();
				}
                Intent intent = new Intent();
                intent.putExtra(DEST_FILE_NAME, mDestImageName);
                intent.putExtra(OUTPUT_FILE_PATH, mDestImagePath);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
				break;
			// The activity stays open after a failed save so the user can press confirm again.
			case SAVE_FILE_FAIL:
				progressDialog.dismiss();
				ToastManager.getInstance().showToast(CropImageActivity.this, "图片加载失败，请重试");
				break;
			case REMOVE_PROGRESS:
                mHandler.removeMessages(SHOW_PROGRESS);
                break;
			default:
				break;
			}
		};
    };
    
    /**
     * Deletes the source image through ProcessManager; a missing file is skipped and errors are
     * only printed.
     */
    void deleteFile(){
		ProcessManager.getInstance().start(new Runnable() {
			@Override
			public void run() {
				try {
					File f = new File(mSrcImagePath);
					if (f.exists()) {
						f.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
    }

	@Override
	protected int getLayoutId() {
		return R.layout.crop_image_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("图片预览");
		actionBar.addTitleBackImage(R.drawable.actionbar_back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mIsCamera){
					deleteFile();
				}
				finish();
				overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
			}
		});
	}

}
