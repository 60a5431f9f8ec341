/*
 * Crop screen for one image. It reads the source path, rotation angle and crop size from the
 * Intent, loads a reduced bitmap and rotates it if needed, then hands it to the crop view. Save
 * writes the cropped result as a timestamped JPEG on a worker thread and returns its path under
 * OUTPUT_FILE_PATH with RESULT_OK. Cancel finishes without setting a result.
 */
package com.ralretec.microcampus.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.view.CustomCropImageView;

public class CorpImageActivity1 extends Activity {
	Bitmap bm;
	private String mSrcImagePath;
	private int mAngle;
	private int cropWidth;
	private int cropHeight;
	
	public static final String IS_CAMERA = "is_camera";
	public static final String SRC_FILE_PATH = "src_file_path";
	public static final String DEST_FILE_PATH = "dest_file_path";
	public static final String OUTPUT_FILE_PATH = "output_file_path";
	public static final String DEST_FILE_NAME = "dest_file_name";
	public static final String CROP_WIDTH = "crop_width";
	public static final String CROP_HEIGHT = "crop_height";
	public static final String LONG_SIDE_LENGTH = "long_side_length";
	public static final String ANGLE = "angle";
	public static final String QUALITY = "quality";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		Intent intent = getIntent();
        mSrcImagePath = intent.getStringExtra(SRC_FILE_PATH);
    	mAngle = intent.getIntExtra(ANGLE, 0);
        // Both crop dimensions default to the device width, so an Intent without them gets a
        // square crop.
        cropWidth = intent.getIntExtra(CROP_WIDTH,AppPreference.getInstance().getDeviceWidth());
        cropHeight = intent.getIntExtra(CROP_HEIGHT,AppPreference.getInstance().getDeviceWidth());
        // The bitmap is requested at 1.5 times the crop size; a 720 by 720 crop passes 1080 by
        // 1080.
        bm = FileUtil.zoomImgDownNew(mSrcImagePath, null, cropWidth*3/2,cropHeight*3/2,100);
        // Rotation only runs for positive angles; createBitmap with filtering on makes a new
        // rotated bitmap, which replaces bm.
        if(mAngle>0) {
        	Matrix m = new Matrix();
        	m.setRotate(mAngle);
           	bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    	}
		final CustomCropImageView mCropImage = (CustomCropImageView) findViewById(R.id.crop_image);
		mCropImage.setDrawable(new BitmapDrawable(bm), cropWidth, cropHeight, 0);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both buttons are disabled so the image cannot be saved twice and cancel cannot
				// finish the screen while the file is being written.
				v.setEnabled(false);
				findViewById(R.id.cancel).setEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						String tmpPath = getImagePath();
						FileUtil.bitmapToFile(mCropImage.getCropImage(), tmpPath,100);
						Intent mIntent = new Intent();
		    	    	mIntent.putExtra(OUTPUT_FILE_PATH, tmpPath);
		    	    	// setResult is called before finish so the caller receives RESULT_OK and
		    	    	// the output path.
		    	    	setResult(Activity.RESULT_OK, mIntent);
						finish();
					}
				}).start();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bm != null) {
			// Frees the displayed bitmap's pixel memory when the screen closes.
			bm.recycle();
			bm = null;
		}
	}
    String getImagePath(){
    	// Each save gets a distinct name from the current millisecond, for example "moment_image"
    	// plus the millisecond count plus ".jpg" in the app image directory.
    	return new StringBuilder(String.valueOf(MicroCampusApp.getInstance().getImageDir())).append("moment_image").append(System.currentTimeMillis()).append(".jpg").toString();
    }
}
