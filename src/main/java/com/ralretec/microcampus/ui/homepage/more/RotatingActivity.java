/*
 * Shows an image for confirmation, lets the user turn it in 90-degree steps, and saves the result.
 * _onCreate reads the paths, quality, angle and size bound from the launching intent. zoomImage
 * then decodes a scaled copy into mBitmap on a ThreadManager thread, and a main-thread handler
 * applies the initial angle and displays it. The rotate buttons replace mBitmap. The confirm
 * button writes mBitmap to the destination path on another worker thread, whose handler hands the
 * destination back to the caller.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ThreadManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.io.File;

public class RotatingActivity extends HeaderBaseActivity implements
		View.OnClickListener {
    /**
     * These are intent extra keys the caller uses to pass the source path, destination name and
     * path, long side, quality, angle and camera flag. The result intent reuses DEST_FILE_NAME and
     * OUTPUT_FILE_PATH.
     */
    public static final String SRC_FILE_PATH ="src_file_path";
	public static final String DEST_FILE_NAME = "dest_file_name";
	public static final String OUTPUT_FILE_PATH = "output_file_path";
	public static final String DEST_FILE_PATH = "dest_file_path";
	public static final String LONG_SIDE_LENGTH = "long_side_length";
	public static final String QUALITY = "quality";
	public static final String ANGLE = "angle";
	public static final String IS_CAMERA = "is_camera";

	private String mSrcImagePath;
	private String mDestImageName = null;
	private String mDestImagePath = null;
	private boolean mIsCamera = false;
	private int mQuality;
	private int mAngle;
	private ImageView mImageView;
	private ProgressDialog progressDialog;
	private Bitmap mBitmap;
	private int RESULT_IMAGE_FAILED = 2;
	private static final int SAVE_FILE_OK =0;
	private static final int SAVE_FILE_FAIL =1;
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在保存修改...");

		Intent intent = getIntent();
		mSrcImagePath = intent.getStringExtra(SRC_FILE_PATH);
		mDestImageName = intent.getStringExtra(DEST_FILE_NAME);
		mDestImagePath = intent.getStringExtra(DEST_FILE_PATH);
		mIsCamera = intent.getBooleanExtra(IS_CAMERA, false);
		// Quality defaults to 100 and is only applied when saving. The long side defaults to 1024
		// and bounds both the width and the height of the scaled image.
		mQuality = intent.getIntExtra(QUALITY, 100);
		mAngle = intent.getIntExtra(ANGLE, 0);
		int longSideLength = intent.getIntExtra(LONG_SIDE_LENGTH, 1024);
		zoomImage(mSrcImagePath, longSideLength, longSideLength, 100);
	}

    /**
     * Loads the scaled bitmap into mBitmap off the main thread, then rotates it once by mAngle and
     * shows it. A load error or a null bitmap sets RESULT_IMAGE_FAILED and closes the screen.
     */
    private void zoomImage(final String srcImageFilePath, final int newWidth, final int newHeight, int quality) {
        // This handler is created without a Looper argument, so it binds to the calling thread.
        // Because it is called from _onCreate, its messages run on the main thread, where the view
        // may be touched.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg){
                if (msg.what == SAVE_FILE_OK && mBitmap != null){
                    Matrix m = new Matrix();
                    m.setRotate(mAngle);
                    int width = mBitmap.getWidth();
					int height =mBitmap.getHeight();
					// With the default angle 0 the matrix is identity. An angle of 90 turns an
					// 800x600 bitmap into a 600x800 one before display.
					mBitmap = Bitmap.createBitmap(mBitmap,0,0,width,height,m,true);
					mImageView.setImageBitmap(mBitmap);
                }else {
                    setResult(RESULT_IMAGE_FAILED, null);
                    finish();
                    overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
                }

            }
        };

        ThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    mBitmap = FileUtil.zoomImgDownNew(mSrcImagePath,null, newWidth, newHeight, 100);
                    handler.obtainMessage(SAVE_FILE_OK).sendToTarget();
                } catch (Throwable e) {
                    handler.obtainMessage(SAVE_FILE_FAIL).sendToTarget();
                }
            }
        });
    }

	private void initView() {
		mImageView = (ImageView) findViewById(R.id.image_rotating);
		Button delete = (Button) findViewById(R.id.button_rotating_delete);
		Button turnLeft = (Button) findViewById(R.id.button_rotating_turn_left);
		Button turnRight = (Button) findViewById(R.id.button_rotating_turn_right);
		Button sure = (Button) findViewById(R.id.button_rotating_sure);
		sure.setOnClickListener(RotatingActivity.this);
		turnLeft.setOnClickListener(RotatingActivity.this);
		turnRight.setOnClickListener(RotatingActivity.this);
		delete.setOnClickListener(RotatingActivity.this);
	}

	/**
	 * Rotates by the given angle, shows the result and returns it so the caller can replace
	 * mBitmap. When a new bitmap was created, the old one is recycled, so the caller must not use
	 * it afterwards.
	 */
	private Bitmap rotaingImageView(final Bitmap bitmap, int angle) {

		// 旋转图片 动作
		Matrix turnMatrix = new Matrix();
		turnMatrix.postRotate(angle);
		// 创建新的图片
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				turnMatrix, true);
		mImageView.setImageBitmap(resizedBitmap);
		// 图片是不同的时候需要回收释放
		if (bitmap != resizedBitmap) {
			bitmap.recycle();
		}
		return resizedBitmap;
	}

	@Override
	protected void onResume(){
		super.onResume();
        // Clears notification id 1 each time the screen becomes visible.
        NotificationManager nm =  getInstance(getApplicationContext());
		nm.cancel(1);
	}
    private synchronized NotificationManager getInstance(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return mNotificationManager;
    }
	/**
	 * Handles the save started by saveBitmapToSD. Success dismisses the dialog and returns the
	 * destination name and path with RESULT_OK. Failure shows a toast and leaves the screen open,
	 * so the user can retry.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what){
				case SAVE_FILE_OK:
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					Intent intent = new Intent();
					intent.putExtra(DEST_FILE_NAME, mDestImageName);
					intent.putExtra(OUTPUT_FILE_PATH, mDestImagePath);
					setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
					break;
				case SAVE_FILE_FAIL:
					progressDialog.dismiss();
					ToastManager.getInstance().showToast(RotatingActivity.this, "图片加载失败，请重试");
					break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_rotating_delete:

			// Only a camera source file is removed. The deletion runs on a worker thread while the
			// activity finishes.
			if (mIsCamera) {

				deleteFile();

			}
			finish();
			overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
			break;
		case R.id.button_rotating_turn_left:
			if (mBitmap != null) {
				// The buttons do nothing until the scaled image has loaded.
				mBitmap = rotaingImageView(mBitmap, -90);
			}
			break;
		case R.id.button_rotating_turn_right:
			if (mBitmap != null) {
				mBitmap = rotaingImageView(mBitmap, 90);
			}
			break;
		case R.id.button_rotating_sure:
			progressDialog.show();
			saveBitmapToSD();
			break;
		}
	}

	/**
	 * Writes mBitmap to mDestImagePath at mQuality on a worker thread and reports through the
	 * field handler, which dismisses the progress dialog.
	 */
	public void saveBitmapToSD() {

		ThreadManager.getInstance().start(new Runnable() {
			@Override
			public void run() {
				try {
					FileUtil.bitmapToFile(mBitmap, mDestImagePath, mQuality);
					handler.sendEmptyMessage(SAVE_FILE_OK);
				} catch (Exception e) {
					handler.sendEmptyMessage(SAVE_FILE_FAIL);
					e.printStackTrace();
				}

			}
		});

	}

	/** 删除源图片的文件 */
	private void deleteFile() {

		ThreadManager.getInstance().start(new Runnable() {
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
	protected void onDestroy() {

		// Frees the bitmap behind the view's drawable, which setImageBitmap built from mBitmap,
		// and detaches the drawable's callback.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			BitmapDrawable bd = (BitmapDrawable) mImageView.getDrawable();
			mImageView.setBackgroundResource(0);
			bd.setCallback(null);
			bd.getBitmap().recycle();
		}
		super.onDestroy();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.rotating_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("图片预览");

	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		super.addTitleAction(actionBar);
		actionBar.addTitleBackImage(R.drawable.actionbar_back, "",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Like the delete button, this removes a camera source file before
						// closing, but it plays no exit animation.
						if (mIsCamera) {
							deleteFile();
						}
						finish();
					}
				});
	}

}
