/*
 * Builds and publishes a post made of text with expressions, an optional single label and chosen
 * or captured images, sent as a multipart request through AudioUploader with a PublishCallback.
 * The "type" intent extra decides whether the camera ("1") or the image chooser ("2") opens at
 * once. onActivityResult routes each returned screen: chosen images go to a background
 * ImageProcessTask, while camera shots go through an EXIF angle read, then RotatingActivity, then
 * getTemPath before entering the grid adapter. Once an image is added, type becomes "0", so later
 * cancels no longer close the screen. The back key asks before discarding any text, label or
 * image.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.util.BitmapLoader;
import com.ralretec.microcampus.util.ChatInputBinder;
import com.ralretec.microcampus.util.ExpressionHelper;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.TaskExecutor;
import com.ralretec.microcampus.data.UserSession;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.microcampus.view.MessageDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class WriteMomentActivity extends HeaderBaseActivity {

	/**
	 * Request codes for the chooser and camera; the rotation (3), image preview (101) and label
	 * (0) results use literal codes in onActivityResult.
	 */
	private final int REQUEST_PICTURE = 1;
	private final int REQUEST_CAMERA = 2;

	TextView titleTextView;

	RelativeLayout addLabelLayout;
	ImageView deleteLabelImageView;
	TextView labelTextView;
	/**
	 * A labelId of 0 means no label; publishMoment sends a label only when this is non-zero and
	 * labelName is non-empty.
	 */
	long labelId;
	String labelName;

	CatchPasteEditText contentEditText;

	ImageView cameraImageView;
	ImageView pictureImageView;

	GridView imageGridView;
	ImageGridAdapter imageAdapter;
	private ImageCaptureHelper imageCaptureHelper;

	LinearLayout faceChooseLayout;

	/**
	 * "1" means the camera opened on entry, "2" means the chooser did, and "0" means neither;
	 * cancel handling reads it to decide whether to finish.
	 */
	private String type = "0";

	boolean isFirst = true;

	Handler handler = new MomentHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_write_moment;
	}

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// Overwrites the "0" default with the launching intent's value.
		type = getIntent().getStringExtra("type");
		setupViews();
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		// The extra key is read exactly as spelled here, "tilte"; with no such extra the default
		// title is used.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("tilte"))) {
			actionBar.setTitle(getIntent().getStringExtra("tilte"));
		} else {
			actionBar.setTitle("发圈子");
		}
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		super.addTitleAction(actionBar);
		actionBar.setRightButton(R.drawable.actionbar_right, "发送", new ActionBarSendListener(this));
	}

	/**
	 * 生成消息基础内容并执行上传操作
	 */
	public void publishMoment() {
		// Storage is checked before the progress dialog appears; on failure the exception handles
		// its own reporting and nothing is sent.
		try {
			ImageUtils.checkStorage();
		} catch (MicroCampusException e) {
			e.printStackTrace();
			e.handlException();
			return;
		}

		showProgress("正在发布...", false, true);
		String labelJson = "";
		// Without a complete label the "label" part is still sent, holding an empty string.
		if (!TextUtils.isEmpty(labelName) && labelId != 0) {
			List<Label> labelList = new ArrayList<Label>();
			Label label = new Label();
			label.setLabelId(labelId);
			label.setName(labelName);
			labelList.add(label);
			// The single label is wrapped in a list, so the part holds a JSON array of one object.
			labelJson = com.alibaba.fastjson.JSON.toJSONString(labelList);
		}
		AudioUploader audioUploader = new AudioUploader();
		try {
			MultipartEntity multipartEntity = new MultipartEntity();
			multipartEntity.addPart("mobileNo", new StringBody(UserSession.getInstance().getUserId(), Charset.forName("UTF-8")));
			multipartEntity.addPart("content",
					new StringBody(contentEditText.getText().toString(), Charset.forName("UTF-8")));
			multipartEntity.addPart("label", new StringBody(labelJson, Charset.forName("UTF-8")));
			multipartEntity.addPart("source", new StringBody(AudioUploader.SOURCE, Charset.forName("UTF-8")));
			multipartEntity.addPart("currentUserId",
					new StringBody(String.valueOf(UserSession.getInstance().getCurrentUserId()), Charset.forName("UTF-8")));
			multipartEntity.addPart("messageType", new StringBody("emotion", Charset.forName("UTF-8")));

			List<String> imageMessageFileList = imageAdapter.getShareImageFileList();
			// Every image path becomes another part under the same name "imgfile", so the request
			// carries one repeated field per image.
			for (String path : imageMessageFileList) {
				multipartEntity.addPart("imgfile", new FileBody((new File(path)), "image/*"));
			}
			audioUploader.setMultipartEntity(multipartEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		audioUploader.upload(new PublishCallback(this));
	}

	private void setupViews() {

		cameraImageView = (ImageView) findViewById(R.id.camera_iv);
		pictureImageView = (ImageView) findViewById(R.id.picture_iv);
		labelTextView = (TextView) findViewById(R.id.add_label);
		addLabelLayout = (RelativeLayout) findViewById(R.id.add_label_rl);
		deleteLabelImageView = (ImageView) findViewById(R.id.delete_label);

		labelTextView.setTextColor(getResources().getColor(R.color.black_text));

		faceChooseLayout = (LinearLayout) findViewById(R.id.ll_facechoose);
		addLabelLayout.setOnClickListener(new OnAddLabelClickListener(this));
		deleteLabelImageView.setOnClickListener(new OnDeleteLabelClickListener(this));
		// The clear icon stays inactive until a label result (request 0) enables it.
		deleteLabelImageView.setClickable(false);
		cameraImageView.setOnClickListener(new OnCameraClickListener(this));
		pictureImageView.setOnClickListener(new OnPictureClickListener(this));

		titleTextView = (TextView) findViewById(R.id.count);
		contentEditText = (CatchPasteEditText) findViewById(R.id.edit);

		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_contains);
		ChatInputBinder.bind(this, contentEditText, viewPager);

		findViewById(R.id.btn_chat_add_face).setOnClickListener(new OnFaceButtonClickListener(this));
		contentEditText.setOnClickListener(new OnEditClickListener(this));
		contentEditText.addTextChangedListener(new ContentTextWatcher(this));
		// init gridview
		imageGridView = (GridView) findViewById(R.id.grid_choosed_image);
		imageGridView.setOnItemClickListener(new OnImageItemClickListener(this));
		imageGridView.setOnLongClickListener(new OnImageItemLongClickListener(this));
		// Starts with no images; the chooser is also opened with 9 as its remaining count.
		imageAdapter = new ImageGridAdapter(this, null, 9);
		imageGridView.setAdapter(imageAdapter);
		imageCaptureHelper = new ImageCaptureHelper(this, MicroCampusApp.getInstance().getImageDir());
		imageCaptureHelper.setupPopup(findViewById(R.id.root), null);

		// Entry mode opens the capture or chooser screen immediately after the views are ready.
		if (type.equals("1")) {// 拍照
			setCamera();
		} else if (type.equals("2")) {// 相册
			setLocalPicture(9);
		}
	}

	public void setCamera() {
		// 通过启动系统相机来实现拍照功能
		Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 要保存的路径，可以是本地存储目录，也可以是外置sd卡
		File file = new File(ImageCaptureHelper.getImagePath());
		try {
			// 下面这两步是在未启动相机前创建这个图片文件对象
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// 启动系统拍照功能
		startActivityForResult(cameraIntent, REQUEST_CAMERA);
	}

	/**
	 * leftImageCount is passed to the chooser as "left_image_count"; without an SD card only a
	 * toast is shown.
	 */
	public void setLocalPicture(int leftImageCount) {
		if (FileUtil.isSdCardAvailable()) {
			Intent intent = new Intent(this, ImageChooseActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("left_image_count", leftImageCount);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			startActivityForResult(intent, REQUEST_PICTURE);
		} else {
			ToastManager.getInstance().showToast(this, "请检查是否安装SD卡");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_PICTURE:
		{
			// A chooser cancel closes this screen only when the chooser was the entry mode;
			// otherwise the returned set is processed.
			if (data.getBooleanExtra("cancel", false) && type.equals("2")) {// 相册
				finish();
			} else {
				@SuppressWarnings("unchecked")
				HashSet<ImageChooseActivity.ImageFileMetaData> chosenImages = (HashSet<ImageChooseActivity.ImageFileMetaData>) data.getSerializableExtra("selected_image_set");
				if (chosenImages != null) {
					processSelectedImages(chosenImages);
					// Resetting type keeps later cancels from closing the screen.
					type = "0";
				}
			}
		}
			break;
		case REQUEST_CAMERA:
			// On success the shot is saved at ImageCaptureHelper.getImagePath, the same static
			// path setCamera wrote to.
			if (resultCode == RESULT_OK) {
				String imagePath = ImageCaptureHelper.getImagePath();

				// 获得图片的拍摄角度
				ExifInterface exif;
				int angle = 0;
				try {
					exif = new ExifInterface(imagePath);
					// 读取图片中相机方向信息
					int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					switch (ori) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						angle = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						angle = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						angle = 270;
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Hands the shot to RotatingActivity with a fresh destination from getImagePath,
				// quality 80 and the EXIF angle; its result comes back as request 3.
				Intent intent = new Intent(this, RotatingActivity.class);
				intent.putExtra("src_file_path", imagePath);
				intent.putExtra("is_camera", true);
				intent.putExtra("dest_file_path", getImagePath());
				intent.putExtra("quality", 80);
				intent.putExtra("angle", angle);
				startActivityForResult(intent, 3);
			} else if (resultCode == RESULT_CANCELED) {
				if (type.equals("1")) {
					finish();
				}
			}
			break;
		case 3:
			if (data != null) {
				String imagePath = data.getStringExtra("output_file_path");
				// Angle 0 means getTemPath only reloads the file and saves a copy; an empty result
				// means loading failed and nothing is added.
				String temPath = getTemPath(imagePath, 0);
				if (!TextUtils.isEmpty(temPath)) {
					imageAdapter.addImage(temPath);
					imageGridView.setVisibility(View.VISIBLE);
					type = "0";
				}
			} else {
				if (type.equals("1")) {
					// 取消裁剪
					finish();
				}
			}
			break;
		// Request 101 returns the paths removed elsewhere; when the adapter's count drops to 1 the
		// grid is hidden.
		case 101:
			if (data != null) {
				ArrayList<String> nameList = data.getStringArrayListExtra("image_file_path_deleted");
				if (nameList != null && !nameList.isEmpty()) {
					imageAdapter.removeImages(nameList);
					if (imageAdapter.getCount() == 1) {
						imageGridView.setVisibility(View.GONE);
					}
				}
			}
			break;
		// A picked label fills the text, enables the clear icon and blocks picking another until
		// it is cleared.
		case 0: {
			if (data != null) {
				deleteLabelImageView.setBackgroundResource(R.drawable.ico_clear);
				deleteLabelImageView.setClickable(true);
				labelId = data.getLongExtra("labelId", 0);
				labelName = data.getStringExtra("labelName");
				labelTextView.setText(labelName);
				addLabelLayout.setClickable(false);
			}
		}
		    default:
		    break;
		}

	}

	/**
	 * Loads the file with BitmapLoader, returning "" if loading throws or yields no bitmap (the
	 * latter with a toast). The copy is named from the image folder plus the current milliseconds
	 * and ".jpg". A positive angle rotates it first, e.g. 90 turns a 400x300 bitmap into 300x400.
	 * The result is saved at quality 100 and its path returned.
	 */
	final String getTemPath(String bitmapFile, int angle) {
		BitmapLoader bitmapLoader = new BitmapLoader(this, bitmapFile);
		Bitmap compBitmap = null;
		try {
			compBitmap = bitmapLoader.getBitmap();
		} catch (Exception e1) {
			e1.printStackTrace();
			return "";
		}
		if (compBitmap == null) {
			ToastManager.getInstance().showToast(this, "没有找到图片");
			return "";
		}
		String destFilePath = MicroCampusApp.getInstance().getImageDir() + System.currentTimeMillis() + ".jpg";
		if (angle > 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			compBitmap = Bitmap.createBitmap(compBitmap, 0, 0, compBitmap.getWidth(), compBitmap.getHeight(), matrix, true);
		}
		FileUtil.saveBitmap(compBitmap, destFilePath, 100);
		return destFilePath;
	}

	private void processSelectedImages(HashSet<ImageChooseActivity.ImageFileMetaData> chosenImages) {
		if (!chosenImages.isEmpty()) {
			// Progress is shown before the task starts; an empty set skips both.
			showProgress("正在处理...", false, false);
			TaskExecutor.getInstance().execute(new ImageProcessTask(this, chosenImages));
		}
	}

	final String getImagePath() {
		// The milliseconds keep each rotation output distinct from earlier ones.
		return MicroCampusApp.getInstance().getImageDir() + "moment_image" + System.currentTimeMillis() + ".jpg";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open expression panel; otherwise, if text, a label or any image
		// exists, a confirm dialog consumes the key, and only an empty draft falls through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (faceChooseLayout.getVisibility() == View.VISIBLE) {
				faceChooseLayout.setVisibility(View.GONE);
				return true;
			} else {
				if (contentEditText.getText().toString().length() > 0 || !TextUtils.isEmpty(labelName)
						|| imageAdapter.getShareImageFileList().size() > 0) {
					MessageDialog messageDialog = new MessageDialog(this, getString(R.string.title_tip), "是否放弃编辑", "重新编辑", " 放弃");
					messageDialog.setMyDialogInterface(new DiscardDialogListener(this));
					messageDialog.show();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 增加表情，内容最多 140 字
	 *
	 * @param s 所增加的表情
	 */
	public void appendExpression(CharSequence s) {
		// Accepts input only while the text is at most 140 characters. The free space is 140 minus
		// the length: with 138 characters and a 5-character expression, limitCount is 2, so only
		// its first 2 characters are appended. At exactly 140 nothing is added, but the text is
		// still re-rendered.
		if (contentEditText.getText().toString().length() <= 140) {
			int limitCount = 140 - contentEditText.getText().toString().length();
			String contentText;
			if (limitCount < s.toString().length()) {
				contentText = contentEditText.getText().toString() + s.toString().substring(0, limitCount);
			} else {
				contentText = contentEditText.getText().toString() + s.toString();
			}
			// The whole text is rebuilt into expression spans, so the cursor is then moved back to
			// the end.
			SpannableStringBuilder sb = ExpressionHelper.getInstace().getExpressionString(this, contentText, 1);
			contentEditText.setText(sb);
			contentEditText.setSelection(contentEditText.getText().toString().length());
		}
	}
}
