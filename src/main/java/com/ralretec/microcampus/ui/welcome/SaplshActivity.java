/*
 * Runs the splash screen. It stores the display size and density, sets the JPush alias and tags,
 * and picks the window background from a cached welcome image or a default drawable. It also
 * starts the course store, a re-login for signed-in users and a location lookup. After a
 * two-second delay it chooses the next screen: the guide on first open, then, for a signed-in
 * user, campus selection, city selection or the main tabs, and otherwise login. Pressing back
 * before the delay ends sets isBack, so the delayed routing does nothing.
 */
package com.ralretec.microcampus.ui.welcome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.LocationHelper;
import com.ralretec.microcampus.push.JPushUtils;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.account.LoginHelper;
import com.ralretec.microcampus.ui.account.RegisterChooseCampusActivity;
import com.ralretec.microcampus.ui.base.BaseActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.zhongxuesheng.ChosseCityActivity;
import com.ralretec.microcampus.xmpp.ServiceManager;
import com.umeng.analytics.MobclickAgent;

public class SaplshActivity extends BaseActivity {

	/**
	 * Set only by the back key; it stops the delayed routing from starting a screen after the user
	 * has left.
	 */
	private boolean isBack = false;
	/**
	 * Delay in milliseconds before the routing runnable runs.
	 */
	private static final long DELAY_MILLIS = 2000;
	private Bitmap mBitmap;
	private int screenW;
	private int screenH;
	private float density;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
		density = dm.density;
		AppPreference.getInstance().saveDeviceWidth(screenW);
		AppPreference.getInstance().saveDeviceHeight(screenH);
		AppPreference.getInstance().savedensity(density);
		MobclickAgent.updateOnlineConfig(this);
		// The alias is the current user id when a login is stored, and an empty alias otherwise.
		JPushUtils.setAlias(this, UserPreference.getInstance().getLoginSuccess() ? UserPreference.getInstance().getCurrentUserId()+"" : "");
		JPushUtils.setTags(this,false);
		setBackgroundImage();
		// 初始化课表
		DAOFactory.getInstance().getCourseDAO(this).findBySQLiteId(0L);
		
		if(UserPreference.getInstance().getLoginSuccess()){
			LoginHelper.getInstance().doLogin(this);
		}
		//初始化时定位
		new LocationHelper(this).loadLongitudeAndLatitude();
		// The Handler is created on the main thread, so the routing runs there after DELAY_MILLIS.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isBack)
					return;
				Intent intent = new Intent();
				// The flag is set by GuideActivity's button, so the guide keeps showing until a
				// user reaches its last page and taps it.
				if(!AppPreference.getInstance().getExternalBooleanStatus("is_first_open_client")){
					intent = new Intent();
					intent.setClass(SaplshActivity.this, GuideActivity.class);
					startActivity(intent);
					finish();
				}else{
					UserPreference  preference = UserPreference.getInstance();
					if (preference.getLoginSuccess()) {
						String campusCode = preference.getCampusCode();
						// A signed-in user with no campus code is sent to campus selection with
						// phone, phone type and come_from 4.
						if (TextUtils.isEmpty(campusCode)) {
							intent.setClass(SaplshActivity.this, RegisterChooseCampusActivity.class);
							intent.putExtra("phone", preference.getUserMobile());
							intent.putExtra("type", preference.getPhoneType());
							intent.putExtra("come_from", 4);
						} else {
							//用户类型为2且未选择城市时，先选择城市
			    			if(UserPreference.getInstance().getUserType().equals("2")&&TextUtils.isEmpty(UserPreference.getInstance().getChooseCityCode())){
			    				// This branch starts its own intent and returns, so the shared
			    				// intent below is never started for it.
			    				Intent city_intent=new Intent(SaplshActivity.this,ChosseCityActivity.class);
			    				city_intent.putExtra("come_from", 4);
			    				startActivity(city_intent);
			    				finish();
			    				return;
			    			}
							intent.setClass(SaplshActivity.this, MainTabActivity.class);
							// For users with tutor "1", either a token is fetched through
							// LoginActivity or, if one is stored, the ServiceManager service is
							// started. The main tabs still open after either.
							if (UserPreference.getInstance().getHasTutor().equals("1")) {
								if(TextUtils.isEmpty(UserPreference.getInstance().getAccessToken())){
									 LoginActivity.getUserToken(SaplshActivity.this);
								}else{
									ServiceManager.getInstance(SaplshActivity.this).startService(true);
								}
							}
						}
					}else{
						intent.setClass(SaplshActivity.this, LoginActivity.class);
					}
					startActivity(intent);
					finish();
				}
			}
		}, DELAY_MILLIS);
	}

	/**
	 * 加载背景资源
	 */
	private void setBackgroundImage() {
		// Each route that does not yield a cropped welcome image ends in showDefaultImage: no SD
		// card, no local image to show, a null bitmap, a failed crop, or any exception or
		// out-of-memory error.
		if (FileUtil.hasSdcard()) {
			// The welcome image session starts before the shouldShowLocalImage check.
			WelcomeImageHelper.getInstance(this).doWelcomeImageSession();
			if (WelcomeImageHelper.getInstance(this).shouldShowLocalImage()) {
				try {
					mBitmap = WelcomeImageHelper.getInstance(this)
							.getLocalWelcomeImage(this);
					if (mBitmap != null) {
						Bitmap bitmap = adapterScreen(mBitmap);
						if (bitmap != null) {
							Drawable backgroundDrawable = new BitmapDrawable(
									bitmap);
							getWindow().setBackgroundDrawable(
									backgroundDrawable);
						} else {
							showDefaultImage();
						}
					} else {
						showDefaultImage();
					}
				} catch (Exception e) {
					showDefaultImage();
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					showDefaultImage();
					e.printStackTrace();
				}
			} else {
				showDefaultImage();
			}

		} else {
			showDefaultImage();
		}
	}

	private void showDefaultImage() {
		Drawable backgroundDrawable = getResources().getDrawable(
				R.drawable.welcome_default_bg);
		getWindow().setBackgroundDrawable(backgroundDrawable);
	}

	/**
	 * Center-crops the bitmap to the screen's aspect ratio, then scales it to exactly screenW by
	 * screenH. For example, a 1080x1920 screen (ratio 0.5625) and a 1000x1000 image (ratio 1.0)
	 * take the first branch: w = 562, x = 219. A 562x1000 strip is cut from the middle and scaled
	 * to 1080x1920.
	 */
	private Bitmap adapterScreen(Bitmap bitmap) throws Exception {
		try {
			int bitmapW = bitmap.getWidth();
			int bitmapH = bitmap.getHeight();

			float scaleW = (float) screenW / screenH;
			float scaleB = (float) bitmapW / bitmapH;
			Bitmap bm;
			if (scaleW < scaleB) {
				int h = bitmapH;
				int w = (int) (h * scaleW);
				int x = (bitmapW - w) / 2;
				int y = 0;
				bm = Bitmap.createBitmap(bitmap, x, y, w, h);
			} else if (scaleW > scaleB) {
				int w = bitmapW;
				int h = (int) (w / scaleW);
				int x = 0;
				int y = (bitmapH - h) / 2;
				bm = Bitmap.createBitmap(bitmap, x, y, w, h);
			} else {
				bm = bitmap;
			}

			Bitmap scaledBmp;
			if (bm.getWidth() == screenW && bm.getHeight() == screenH)
				scaledBmp = bm;
			else
				scaledBmp = Bitmap.createScaledBitmap(bm, screenW, screenH, true);

			// The canvas is cleared to fully transparent, so SRC_OUT draws the source pixels
			// unchanged. The output is a separate ARGB_8888 copy of the scaled image.
			Bitmap output = Bitmap.createBitmap(scaledBmp.getWidth(), scaledBmp.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, scaledBmp.getWidth(), scaledBmp.getHeight());

			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
			canvas.drawBitmap(scaledBmp, rect, rect, paint);
			// The input bitmap and the intermediates are recycled here, so the caller's mBitmap
			// must not be drawn once this returns.
			bitmap.recycle();
			bm.recycle();
			scaledBmp.recycle();
			return output;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Marks the splash as left before finishing, so the pending runnable returns without
		// starting any screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isBack = true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBitmap != null) {
			mBitmap = null;
		}
		// Stops location updates only if the static client started in _onCreate still exists.
		if (LocationHelper.mLocationClient != null) {
			LocationHelper.stopLoaction();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// JPush is told of each pause and resume, as its statistics API needs.
		JPushInterface.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);

	}
	
	

}
