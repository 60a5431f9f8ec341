/*
 * Lets the user write a secret over a square background picture and upload both together. The
 * background is either a random bundled drawable or a gallery or camera picture. A chosen picture
 * is cropped and then downsampled in onActivityResult. Typing is limited to ten lines, and pasted
 * text is cut to 140 characters. Tapping the action bar button writes the current background to a
 * temporary JPEG, and doPublishVote posts it as multipart data and deletes the file in both upload
 * callbacks.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.CompressImage;
import com.ralretec.microcampus.common.EmojiUtil;
import com.ralretec.microcampus.common.FaceConversionUtil;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.IconClickListener;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.me.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.ui.homepage.more.BaseResult;
import com.ralretec.microcampus.ui.homepage.more.SendMessageSession;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.microcampus.view.ImageViewClick;
import com.ralretec.microcampus.view.ResizeLayout;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Random;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 发布秘密
 */
public class PublishSecretActivity extends HeaderBaseActivity {

	/**
	 * Its background drawable is the picture that gets uploaded, and the send handler casts it to
	 * BitmapDrawable, so only bitmap backgrounds are set on it.
	 */
	ImageView mBgIv;

	/**
	 * 输入
	 */
	CatchPasteEditText mSignature;

	/**
	 * 键盘改变.
	 */
	private ResizeLayout mResizeLayout;

	// 照相机
	private ImageViewClick mCamera;

	// 随机换背景
	private ImageViewClick mRandom;

	// 灰色遮罩
	LinearLayout mShadow;

	ScrollView mScrollView;

	/**
	 * Created on the first camera tap and then reused, so the capture popup is set up once per
	 * activity.
	 */
	ImageCaptureHelper mImageUtil;

	// 键盘显示
	public static final int KEYBOARD_STATE_SHOW = -3;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// 初始化
		InitView();

		// 初始化随机背景
		getRandomIndex();
	}

	/**
	 * Set false just before an upload starts and back to true in both upload callbacks, so send
	 * taps in between do nothing.
	 */
	boolean isCanSend = true;// 标示是否能够发送，默认为可以发送

	@Override
	protected int getLayoutId() {
		return R.layout.activity_publish_secret;
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		super.addTitleAction(actionBar);
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "发布",
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (isCanSend) {
							if (TextUtils.isEmpty(mSignature.getText()
									.toString().trim())) {
								ToastManager.getInstance().showToast(
										PublishSecretActivity.this, "秘密内容不能为空");
							} else {
								// The background bitmap is recompressed at quality 100 and saved
								// in the app image directory as <currentTimeMillis>_temp.jpg,
								// whose path is then handed to the upload.
								Drawable drawable = mBgIv.getBackground();
								BitmapDrawable bd = (BitmapDrawable) drawable;
								CompressImage compress = new CompressImage(
										PublishSecretActivity.this, "");
								Bitmap tmpBitmap = compress.compressImage(
										bd.getBitmap(), 100);
								String tempath = MicroCampusApp
										.getInstance().getImageDir()
										+ System.currentTimeMillis()
										+ "_temp.jpg";
								// If writing the file fails, the trace is printed, a toast is
								// shown and nothing is uploaded.
								try {
									if (!FileUtil.bitmapToFile(tmpBitmap, tempath,
											100)) {
										ToastManager.getInstance().showToast(
												PublishSecretActivity.this, "图片保存失败，请稍后重试");
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Cleared only after the text check and the save step, so empty
								// text or a reported save failure leaves sending enabled.
								isCanSend = false;
								doPublishVote(tempath);
							}
						}
					}
				});
	}

	/**
	 * Builds a multipart request from the saved image and the current text, then starts it with a
	 * listener that resets isCanSend, closes the progress dialog and deletes the temporary file on
	 * both success and failure.
	 */
	public void doPublishVote(final String tempath) {
		showProgress("正在上传...", false, true);

		SendMessageSession session = new SendMessageSession();
		MultipartEntity entity = new MultipartEntity();
		try {
			// Form parts are the image file, the trimmed text, the fixed type "secret", the
			// current user id and the stored user id sent as mobileNo; text parts are UTF-8 so
			// Chinese content is sent intact.
			entity.addPart("imgfile",
					new FileBody(new File(tempath), "image/*"));
			entity.addPart("content", new StringBody(
					String.valueOf(mSignature.getText().toString().trim()),
					Charset.forName("UTF-8")));
			entity.addPart("messageType", new StringBody("secret", Charset
					.forName("UTF-8")));
			entity.addPart("currentUserId", new StringBody(String
					.valueOf(UserPreference.getInstance().getCurrentUserId()),
					Charset.forName("UTF-8")));
			entity.addPart("mobileNo", new StringBody(UserPreference
					.getInstance().getUserId(), Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		session.setMultipartEntity(entity);
		session.start(new SendMessageSession.UploadListener() {

			@Override
			public void onUploadSuccess(String result) {
				isCanSend = true;
				dismissProgressDialog();
				/**
				 * 向秘密列表刷新数据
				 */
				Intent intent = new Intent();
				// The REFRESH broadcast tells the secret list to reload before this screen closes.
				intent.setAction(CampusSecretMainActivity.REFRESH);
				sendBroadcast(intent);
				Intent intent11 = new Intent();
				intent11.putExtra(MainTabActivity.FROM_ACTIVITY, getIntent()
						.getStringExtra(MainTabActivity.FROM_ACTIVITY));
				intent11.putExtra("messageType", "secret");
				// Result code 1 passes FROM_ACTIVITY back unchanged from the starting intent, along with
				// messageType "secret".
				setResult(1, intent11);
				finish();
				FileUtil.deleteDir(tempath);
			}

			@Override
			public void onUploadFailed(String result) {
				isCanSend = true;
				dismissProgressDialog();
				// A non-empty response body is parsed as BaseResult JSON and its message is shown;
				// an empty body falls back to a generic server error toast.
				if (!TextUtils.isEmpty(result)) {
					BaseResult re = JSON.parseObject(result, BaseResult.class);
					ToastManager.getInstance().showToast(
							PublishSecretActivity.this, re.getMessage());
				} else {
					ToastManager.getInstance().showToast(
							PublishSecretActivity.this, "服务器异常，请稍后重试");
				}
				FileUtil.deleteDir(tempath);
			}
		});

	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("发秘密");
	}

	public void InitView() {
		mBgIv = (ImageView) findViewById(R.id.iv_bg);
		mScrollView = (ScrollView) findViewById(R.id.scroll);
		ImageView mShadowIv = (ImageView) findViewById(R.id.iv_shadow_bg);

		// Both the background and the shadow are sized to a square of the device width, e.g.
		// 1080x1080 on a screen 1080 pixels wide, the same bound getimage uses.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				AppPreference.getInstance().getDeviceWidth(),
				AppPreference.getInstance().getDeviceWidth());

		mBgIv.setLayoutParams(lp);
		mShadowIv.setLayoutParams(lp);

		mSignature = (CatchPasteEditText) findViewById(R.id.secret_content);
		mResizeLayout = (ResizeLayout) findViewById(R.id.publish_secret_rl);
		mResizeLayout.setResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// 键盘显示
				if (h < oldh) {
					// A shrinking layout height is taken as the keyboard opening, and the handler
					// scrolls the form to the bottom so the input stays visible.
					Message msg = mHandler
							.obtainMessage(KEYBOARD_STATE_SHOW);
					mHandler.sendMessage(msg);
				}
			}
		});

		/**
		 * 全局字符监听输入事件
		 */
		mSignature.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Snapshot of the text before every edit, kept so an edit that reaches 11 lines
				// can be rolled back.
				content = s.toString();
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// 达到11行时恢复为修改前的内容
				if (mSignature.getLineCount() >= 11) {
					// Restoring the snapshot caps the text at ten lines, and the cursor is moved
					// to the end of it.
					mSignature.setText(content);
					mSignature.setSelection(mSignature.getText().toString()
							.length());
				}
			}
		});

		mSignature.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent keyevent) {

				// Key presses also roll back at exactly 11 lines; returning false still lets the
				// key event go through normal handling.
				if (mSignature.getLineCount() == 11) {
					mSignature.setText(content);
					mSignature.setSelection(mSignature.getText().toString()
							.length());
				}

				return false;
			}
		});

		mBgIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UiHelper.showSoftInputMethod(PublishSecretActivity.this,
						mSignature);
			}
		});

		// 表情初始化
		EmojiUtil.init(this, mSignature, new ViewPager(this));

		mCamera = (ImageViewClick) findViewById(R.id.rl_camera);
		mRandom = (ImageViewClick) findViewById(R.id.rl_random);
		mShadow = (LinearLayout) findViewById(R.id.shadow);

		// This area and the random icon both call getRandomIndex, so either one swaps in a new
		// bundled background.
		findViewById(R.id.rl_random_bg).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						getRandomIndex();
					}
				});

		mCamera.setViewOnClick(R.drawable.icon_secret_camera,
				R.drawable.icon_secret_shadow, "", new IconClickListener() {

					@Override
					public void onClick() {
						UiHelper.hideSoftInput(PublishSecretActivity.this,
								mSignature);
						if (!FileUtil.hasSdcard()) {
							ToastManager.getInstance().showToast(
									PublishSecretActivity.this,
									"请检查是否安装SD卡且是否可用");
						} else {
							if (mImageUtil == null) {
								mImageUtil = new ImageCaptureHelper(
										PublishSecretActivity.this,
										FileUtil.getHomepageBgDir());
								mImageUtil
										.initImageCapturePopup(
												findViewById(R.id.publish_secret_rl),
												mShadow);
							}
							mImageUtil.imageCapturePopupShow();
						}
					}
				});

		mRandom.setViewOnClick(R.drawable.icon_secret_random,
				R.drawable.icon_secret_shadow, "", new IconClickListener() {

					@Override
					public void onClick() {
						getRandomIndex();
					}
				});
	}

	/**
	 * 获取随机的背景图
	 */
	public void getRandomIndex() {
		int max = 14;
		int min = 1;
		Random random = new Random();

		// nextInt(14) gives 0 to 13, the modulo by 14 leaves that unchanged, and adding 1 gives 1
		// to 14, so names run from bg_secret_1 to bg_secret_14.
		int index = random.nextInt(max) % (max - min + 1) + min;

		String resName = "bg_secret_" + index;

		// The drawable is found by its name at runtime, so each of the 14 names needs a matching
		// image resource.
		int resId = com.mob.tools.utils.R.getBitmapRes(this, resName);

		Bitmap bm = BitmapFactory.decodeResource(this.getResources(), resId);

		mBgIv.setBackground(new BitmapDrawable(this.getResources(), bm));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery (1) and camera (2) both start a crop, and the crop result (3)
		// carries the output file path.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 相册
			case 1:
				// The gallery URI is turned into a file path and a rotation angle, so the crop
				// step gets an upright image.
				Uri originalUri = data.getData();
				int angle = UiUtil.getgetPicAngleByUriData(this, originalUri);
				String srcPath = UiUtil.getPicPathByUriData(this, originalUri);
				UiUtil.startCropImageForBg(this, srcPath, 0, angle);
				break;
			// 相机
			case 2:
				String picPath = ImageCaptureHelper.getImagePath();
				angle = UiUtil.getgetPicAngleByExif(PublishSecretActivity.this,
						picPath);
				UiUtil.startCropImageForBg(this, picPath, 0, angle);
				break;
			// 裁剪
			case 3:
				// 裁剪完毕，设为背景
				String path = data.getStringExtra("output_file_path");

				// The cropped file is decoded at reduced size before it becomes the background
				// that the send handler will upload.
				mBgIv.setBackgroundDrawable(new BitmapDrawable(
						(getimage(path))));
				break;
			default:
				break;
			}
		}
	}

	private String getImagePath() {
		return MicroCampusApp.getInstance().getImageDir()
				+ "moment_image" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * Decodes in two passes: the first reads only the image size, and the second decodes with a
	 * whole-number sample size chosen from that size and the device width.
	 */
	private Bitmap getimage(String srcPath) {

		BitmapFactory.Options newOpts = new BitmapFactory.Options();

		newOpts.inJustDecodeBounds = true;

		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;

		int w = newOpts.outWidth;

		int h = newOpts.outHeight;

		float hh = AppPreference.getInstance().getDeviceWidth();

		float ww = AppPreference.getInstance().getDeviceWidth();

		int be = 1;

		// The longer side sets the factor, e.g. a 3000x2000 image on a 1080-wide screen gives be =
		// (int)(3000/1080) = 2, so it decodes at 1500x1000; a square image matches neither branch
		// and keeps be at 1.
		if (w > h && w > ww) {

			be = (int) (newOpts.outWidth / ww);

		} else if (w < h && h > hh) {

			be = (int) (newOpts.outHeight / hh);

		}

		// When the image is smaller than the screen the division gives 0, so the factor is reset
		// to 1 and the image decodes at full size.
		if (be <= 0)

			be = 1;

		newOpts.inSampleSize = be;

		return bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

	}

	/**
	 * Written by beforeTextChanged and read back by both line-limit rollbacks.
	 */
	String content = "";

	/**
	 * 侦听键盘的消息.
	 */
	protected Handler mHandler = new Handler() {

		// Runs on the main thread, so the scroll happens after the resize callback has returned.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 键盘显示
			case KEYBOARD_STATE_SHOW:
				mScrollView.fullScroll(View.FOCUS_DOWN);
				break;
			}
		}

	};

	/**
	 * Appends pasted text only up to 140 characters in total, e.g. 130 existing characters plus 20
	 * pasted keeps the first 10; if the field already holds more than 140, nothing changes.
	 */
	public void sendCopyedText(CharSequence spinner) {
		int number = 0;
		if (mSignature.getText().toString().length() <= 140) {
			number = 140 - mSignature.getText().toString().length();
		} else {
			return;
		}
		String newMessage;
		if (number < spinner.toString().length()) {
			newMessage = mSignature.getText().toString()
					+ spinner.toString().substring(0, number);
		} else {
			newMessage = mSignature.getText().toString() + spinner.toString();
		}
		// The combined text is rebuilt as spans so emoji codes show as images, and the cursor is
		// moved to the end.
		SpannableStringBuilder spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(PublishSecretActivity.this, newMessage, 1);
		mSignature.setText(spannableString);
		mSignature.setSelection(mSignature.getText().toString().length());
	}
}
