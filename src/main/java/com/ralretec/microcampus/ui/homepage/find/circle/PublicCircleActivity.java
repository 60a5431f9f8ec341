/*
 * Lets the user compose a circle post of up to 140 characters of text, an optional label and up to
 * nine images, then uploads it as a multipart request. The "type" extra can open the camera ("1")
 * or the image chooser ("2") right away, and cancelling that first pick closes the screen. Picked
 * images are converted on a worker thread and handed back to the main thread through mHandler
 * before they reach mShareAdapter. Results from the label, chooser, camera and preview screens all
 * come back through onActivityResult, keyed by request code. The send button is guarded by
 * isCanSend so only one upload runs at a time.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.EmojiUtil;
import com.ralretec.microcampus.common.FaceConversionUtil;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.NetworkUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.ThreadManager;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.find.label.SelectLabelActivity;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.me.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.ui.homepage.more.BaseResult;
import com.ralretec.microcampus.ui.homepage.more.ImageChooseActivity;
import com.ralretec.microcampus.ui.homepage.more.MultiImagePreviewActivity;
import com.ralretec.microcampus.ui.homepage.more.SendMessageSession;
import com.ralretec.microcampus.ui.homepage.more.ShareImageAdapter;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 发送朋友圈
 */
public class PublicCircleActivity extends HeaderBaseActivity {

	/**
	 * Caps the images in one post; each picker subtracts the adapter's current image count from it
	 * to get the remaining slots.
	 */
	private static final int MAX_IMAGE_COUNT = 9;
	/**
	 * Used both as the request code for the preview screen and as its "from" extra.
	 */
	public static final int TYPE_FROM_CHOOSE_IMAGE = 0x65;

	private ImageView cameraIv, picture_Iv;
	ShareImageAdapter mShareAdapter;
	GridView mShareImageGridView;
	private ImageCaptureHelper mImageCaptureHelper;
	TextView mAddLabel; // 标签内容
	TextView countView;
	String labelName; // 标签名称
	long labelId; // 标签Id
	RelativeLayout mLabelRl;
	ImageView mDelLabelIcon;
	CatchPasteEditText edit;
	LinearLayout faceLayout;
	/**
	 * Set from the launching intent and reset to "0" once an image has been added, so a later
	 * cancel in the camera or chooser no longer finishes the activity.
	 */
	private String type = "0"; //0=默认，1=相机，2=相册
	public static final int RESULT_UPLOAD_OK = 1;
	public static final int TYPE_FROM_PREVIEW_IMAGE = 0x66;
	/**
	 * Cleared when a send starts and set again on network error, upload success or upload failure,
	 * so repeated taps during an upload are ignored.
	 */
	boolean isCanSend = true;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_write_moment;
	}

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		type = getIntent().getStringExtra("type");
		setupViews();
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		// Uses the "tilte" extra as the title when the caller supplies one, otherwise the default
		// title.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("tilte"))) {
			actionBar.setTitle(getIntent().getStringExtra("tilte"));
		} else {
			actionBar.setTitle("发圈子");
		}
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		super.addTitleAction(actionBar);
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "发送",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The content check trims the text, so whitespace alone counts as empty,
						// but the length check uses the untrimmed text; for example, 141
						// characters with a trailing space are rejected.
						if(isCanSend){
							int imageCount;
							if (mShareAdapter == null) {
								imageCount = 0;
							} else {
								imageCount = mShareAdapter.getShareImageCount();
							}
							if (TextUtils.isEmpty(edit.getText().toString().trim()) && imageCount <= 0) {
								ToastManager.getInstance().showToast(PublicCircleActivity.this, "请分享文字或图片");
							} else if(edit.getText().toString().length()>140){
								ToastManager.getInstance().showToast(PublicCircleActivity.this, "分享字数不能超过140哦");
							}else{
								isCanSend = false;
								dorequest();
							}
						}
					}
				});
	}

	/**
	 * 请求发送
	 */

	public void dorequest() {
		// Bails out before showing progress and restores isCanSend, so the user can tap send again
		// once the network is back.
		try {
			NetworkUtil.checkNetworkAvailable();
		} catch (MicroCampusException e) {
			e.printStackTrace();
			e.handlException();
			isCanSend = true;
			return;
		}
		showProgress("正在发布...", false, true);
		String labelJson = "";
		// The label is sent as a one-element JSON array only when both a name and a nonzero id are
		// set; otherwise the "label" part carries an empty string.
		if (!TextUtils.isEmpty(this.labelName) && labelId != 0) {
			List<Label> label = new ArrayList<Label>();
			Label labelIt = new Label();
			labelIt.setLabelId(labelId);
			labelIt.setName(labelName);
			label.add(labelIt);
			labelJson = JSON.toJSONString(label);
		}
		SendMessageSession session = new SendMessageSession();
		try {
			MultipartEntity multipartEntity = new MultipartEntity();
			multipartEntity
					.addPart(
							"mobileNo",
							new StringBody(UserPreference.getInstance().getUserId(), Charset
									.forName("UTF-8")));
			multipartEntity.addPart(
					"content",
					new StringBody(edit.getText().toString(), Charset
							.forName("UTF-8")));
			multipartEntity.addPart("label",
					new StringBody(labelJson, Charset.forName("UTF-8")));
			multipartEntity.addPart("source", new StringBody(
					SendMessageSession.SHARE, Charset.forName("UTF-8")));
			multipartEntity.addPart("currentUserId", new StringBody(
					String.valueOf(UserPreference.getInstance()
							.getCurrentUserId()), Charset.forName("UTF-8")));
			multipartEntity.addPart("messageType",
					new StringBody("emotion", Charset.forName("UTF-8")));
			// Adds one "imgfile" part per selected image path, in the adapter's order.
			for (String p : mShareAdapter.getShareImageFileList()) {
				multipartEntity.addPart("imgfile", new FileBody(new File(p),
						"image/*"));
			}
			session.setMultipartEntity(multipartEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		session.start(new SendMessageSession.UploadListener() {
			@Override
			public void onUploadSuccess(String result) {
				isCanSend = true;
				dismissProgressDialog();
				Intent data = new Intent();
				data.putExtra("messageType", "emotion");
				data.putExtra("select_view_id",R.id.layout_find);
				setResult(RESULT_UPLOAD_OK, data);
				// After a successful upload, the local image files are deleted, except paths
				// containing ".gif" or ".GIF", before the activity closes.
				for(String string : mShareAdapter.getShareImageFileList()){
					if(!string.contains(".gif") && !string.contains(".GIF")){
						File file = new File(string);
						file.delete();
					}
				}
				finish();
			}

			@Override
			public void onUploadFailed(String result) {
				isCanSend = true;
				dismissProgressDialog();
				if (!TextUtils.isEmpty(result)){
					// A non-empty failure body is parsed as a BaseResult and its message is shown;
					// an empty body falls back to a generic server error toast.
					BaseResult baseResult = JSON.parseObject(result,BaseResult.class);
					ToastManager.getInstance().showToast(PublicCircleActivity.this, baseResult.getMessage());
				}else{
					ToastManager.getInstance().showToast(PublicCircleActivity.this, "服务器异常，请稍后重试");
				}

			}
		});
	}

	private void setupViews() {
		cameraIv = (ImageView) findViewById(R.id.camera_iv);
		picture_Iv = (ImageView) findViewById(R.id.picture_iv);
		mAddLabel = (TextView) findViewById(R.id.add_label);
		mLabelRl = (RelativeLayout) findViewById(R.id.add_label_rl);
		mDelLabelIcon = (ImageView) findViewById(R.id.delete_label);
		mAddLabel.setTextColor(getResources().getColor(R.color.black_text));
		faceLayout = (LinearLayout) findViewById(R.id.ll_facechoose);

		// 添加标签
		mLabelRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PublicCircleActivity.this,
						SelectLabelActivity.class);
				PublicCircleActivity.this.startActivityForResult(intent, 0);
			}

		});

		// Clears the chosen label and re-enables the label row; the icon is clickable only while a
		// label is set.
		mDelLabelIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAddLabel.setText("选个标签吧~");
				mDelLabelIcon.setBackgroundResource(R.drawable.icon_to_next);
				mDelLabelIcon.setClickable(false);
				labelId = 0;
				labelName = "";
				mLabelRl.setClickable(true);
			}

		});
		mDelLabelIcon.setClickable(false);

		// 按钮监听事件
		cameraIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remaining slots are MAX_IMAGE_COUNT minus the current image count, so with 9
				// images already picked the camera is not opened.
				int leftImageCount = MAX_IMAGE_COUNT
						- mShareAdapter.getShareImageCount();
				if (leftImageCount > 0) {
					if (FileUtil.hasSdcard()) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// Creates an empty file at the helper's image path and passes it as
						// EXTRA_OUTPUT so the camera writes the full-size photo there; the result
						// comes back on request code 2.
						File mImage = new File(
								ImageCaptureHelper.getImagePath());
						try {
							if (!mImage.getParentFile().exists()) {
								mImage.getParentFile().mkdirs();
							}
							if (!mImage.exists()) {
								mImage.createNewFile();
							}
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(mImage));
						} catch (IOException e) {
							e.printStackTrace();
						}
						startActivityForResult(intent, 2);
					} else {
						ToastManager.getInstance().showToast(
								PublicCircleActivity.this, "请检查是否安装SD卡");
					}
				} else {
					ToastManager.getInstance().showToast(
							PublicCircleActivity.this, "你所选择的图片数已达上限");
				}
				if (faceLayout.getVisibility() == View.VISIBLE) {
					faceLayout.setVisibility(View.GONE);
				}
			}
		});

		picture_Iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int leftImageCount = MAX_IMAGE_COUNT
						- mShareAdapter.getShareImageCount();
				if (leftImageCount > 0) {
					setLocalPicture(leftImageCount);
				} else {
					ToastManager.getInstance().showToast(
							PublicCircleActivity.this, "你所选择的图片数已达上限");
				}
				if (faceLayout.getVisibility() == View.VISIBLE) {
					faceLayout.setVisibility(View.GONE);
				}
			}
		});
		// 输入框字数监听事件
		countView = (TextView) findViewById(R.id.count);
		edit = (CatchPasteEditText) findViewById(R.id.edit);
		ViewPager mFaceVP = (ViewPager) findViewById(R.id.vp_contains);
		EmojiUtil.init(this, edit, mFaceVP);
		// Hides the soft keyboard before toggling the emoji panel so the two do not show at once.
		findViewById(R.id.btn_chat_add_face).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				UiHelper.hideSoftInput(PublicCircleActivity.this, edit);
				if (faceLayout.getVisibility() == View.VISIBLE) {
					faceLayout.setVisibility(View.GONE);
				} else {
					faceLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (faceLayout.getVisibility() == View.VISIBLE) {
					faceLayout.setVisibility(View.GONE);
				}
			}
		});
		edit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Shows how many characters are left; the value can go negative, for example -10
				// for 150 characters, since input length is not capped here.
				int num = 140 - s.length();
				countView.setText(String.valueOf(num));

			}
		});
		// 查看选择的图片事件
        mShareImageGridView = (GridView) findViewById(R.id.grid_choosed_image);
		mShareImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mShareAdapter != null) {
					// A tap launches the chooser only when not every cell is an image and the
					// tapped position is past the images. For example, with 3 images and 4 cells,
					// position 3 opens the chooser and position 1 opens the preview.
					boolean canChooseImage = !(mShareAdapter.getShareImageCount() == mShareAdapter
							.getCount() || (position < mShareAdapter
							.getShareImageCount()));
					if (canChooseImage) {
						int leftImageCount = MAX_IMAGE_COUNT
								- mShareAdapter.getShareImageCount();
						setLocalPicture(leftImageCount);
					} else {
						Intent intent = new Intent(PublicCircleActivity.this,
								MultiImagePreviewActivity.class);
						intent.putExtra("from", TYPE_FROM_CHOOSE_IMAGE);
						intent.putStringArrayListExtra("image_file_path_list",
								mShareAdapter.getShareImageFileList());
						intent.putExtra("current_image_position", position);
						// The preview returns the paths the user deleted under
						// "image_file_path_deleted", which are handled in onActivityResult.
						startActivityForResult(intent, TYPE_FROM_CHOOSE_IMAGE);
					}
				}
			}
		});
		mShareImageGridView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		mShareAdapter = new ShareImageAdapter(PublicCircleActivity.this, null,
				MAX_IMAGE_COUNT);
		mShareImageGridView.setAdapter(mShareAdapter);

		mImageCaptureHelper = new ImageCaptureHelper(this, MicroCampusApp
				.getInstance().getImageDir());
		mImageCaptureHelper.initImageCapturePopup(findViewById(R.id.root), null);

		// Starts the capture or chooser flow immediately when the activity was opened with type
		// "1" or "2".
		if (type.equals("1")) {
			setCamera();
		} else if (type.equals("2")) {
			setLocalPicture(MAX_IMAGE_COUNT);
		}
	}

	/**
	 * Same capture setup as the camera button, but without the remaining-count and SD card checks;
	 * used when the activity opens in camera mode.
	 */
	public void setCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File mImage = new File(ImageCaptureHelper.getImagePath());
		try {
			if (!mImage.getParentFile().exists()) {
				mImage.getParentFile().mkdirs();
			}
			if (!mImage.exists()) {
				mImage.createNewFile();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImage));
		} catch (IOException e) {
			e.printStackTrace();
		}
		startActivityForResult(intent, 2);
	}

	/**
	 * Opens the image chooser with request code 1, passing how many more images may be picked as
	 * "left_image_count".
	 */
	public void setLocalPicture(int leftCount) {
		if (FileUtil.hasSdcard()) {
			Intent intent = new Intent(PublicCircleActivity.this,
					ImageChooseActivity.class);
			Bundle params = new Bundle();
			params.putInt("left_image_count", leftCount);
			if (params != null) {
				intent.putExtras(params);
			}
			startActivityForResult(intent, 1);
		} else {
			ToastManager.getInstance().showToast(PublicCircleActivity.this,
					"请检查是否安装SD卡");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0: // 标签
			// A null result leaves any existing label unchanged.
			if (data != null) {
				mDelLabelIcon.setBackgroundResource(R.drawable.ico_clear);
				mDelLabelIcon.setClickable(true);
				this.labelId = data.getLongExtra("labelId", 0L);
				this.labelName = data.getStringExtra("labelName");
				mAddLabel.setText(this.labelName);

				// 标签任务不能再点击
				mLabelRl.setClickable(false);
			}
			break;
		case 1: // 从SD卡中选择图片
			// With type "2" the chooser was the first screen shown, so cancelling it closes this
			// activity as well.
			boolean cancel = data.getBooleanExtra("cancel", false);
			if (cancel && type.equals("2")) {
				finish();
			} else {
				@SuppressWarnings("unchecked")
				HashSet<ImageChooseActivity.ImageFileMetaData> selectedImageSet = (HashSet<ImageChooseActivity.ImageFileMetaData>) data
						.getSerializableExtra("selected_image_set");
				if (selectedImageSet != null) {
					// Conversion runs asynchronously; type is reset to "0" right away so later
					// cancels keep the activity open.
					convertImageIfNeed(selectedImageSet);
					type = "0";
				}
			}
			break;
		case 3:
			if (data == null) {
				if (type.equals("1")) {
					finish();
				}
				break;
			} else {
				// Adds the file from "output_file_path" to the grid; with no result data in camera
				// mode the activity closes.
				String path = data.getStringExtra("output_file_path");
				if (!TextUtils.isEmpty(path)) {
					mShareAdapter.addFile(path);
					mShareImageGridView.setVisibility(View.VISIBLE);
					type = "0";
				}
			}
			break;
		case 2: // 相机
			if (resultCode == Activity.RESULT_OK) {
				// Reads the EXIF rotation of the captured photo and passes the path and angle to
				// UiUtil.startRotatingActivity.
				String tmpImagePath = ImageCaptureHelper.getImagePath();
				int angle = UiUtil.getgetPicAngleByExif(this, tmpImagePath);
				UiUtil.startRotatingActivity(this, tmpImagePath, true, angle);

			} else if (resultCode == Activity.RESULT_CANCELED) {
				if (type.equals("1"))
					finish();
			}
			break;
		case TYPE_FROM_CHOOSE_IMAGE:
			if (data != null) {
				ArrayList<String> imageFilePathDeleted = data
						.getStringArrayListExtra("image_file_path_deleted");
				if (imageFilePathDeleted != null
						&& !imageFilePathDeleted.isEmpty()) {
					mShareAdapter.removeAll(imageFilePathDeleted);
					// Hides the grid when the adapter reports a single cell after the removal.
					if (mShareAdapter.getCount() == 1) {
						mShareImageGridView.setVisibility(View.GONE);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private final int MSG_SELECTED_IMAGE_LIST_SUCCESSED = 1;
	private final int MSG_SELECTED_IMAGE_LIST_FAILED = 2;

	/**
	 * Created on the main thread, so messages sent from the conversion worker are handled there,
	 * where the adapter and views can be touched.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SELECTED_IMAGE_LIST_SUCCESSED:
				// Appends all converted paths at once and dismisses the progress dialog shown by
				// convertImageIfNeed.
				mShareAdapter.addFileList((List<String>) msg.obj);
				mShareImageGridView.setVisibility(View.VISIBLE);
				dismissProgressDialog();
				break;
			case MSG_SELECTED_IMAGE_LIST_FAILED:
				dismissProgressDialog();
				break;
			}
		}
	};

	/**
	 * Converts each selected image by its lowercased MIME type and orientation through
	 * FileUtil.convertImage. The first empty result stops the loop and posts the failure message,
	 * so none of the paths converted so far are added. An empty set shows no progress and does
	 * nothing.
	 */
	private void convertImageIfNeed(
			final HashSet<ImageChooseActivity.ImageFileMetaData> selectedImageSet) {
		if (!selectedImageSet.isEmpty()) {
			showProgress("正在处理...", false, false);
			ThreadManager.getInstance().start(new Runnable() {
				@Override
				public void run() {
					Iterator<ImageChooseActivity.ImageFileMetaData> imageFileIter = selectedImageSet
							.iterator();
					List<String> selectedImageFilePathList = new ArrayList<String>();
					while (imageFileIter.hasNext()) {
						ImageChooseActivity.ImageFileMetaData fileData = imageFileIter.next();
						String mime = fileData.mimeType.toLowerCase();
						String destFilePath = FileUtil
								.convertImage(
										PublicCircleActivity.this,
										fileData.filePath,
										mime,
										Integer.parseInt(fileData.orentaion));
						if (TextUtils.isEmpty(destFilePath)) {
							mHandler.sendEmptyMessage(MSG_SELECTED_IMAGE_LIST_FAILED);
							return;
						}
						selectedImageFilePathList.add(destFilePath);
					}
					// The list is built only on the worker thread and handed over in the message,
					// so the main thread never reads it while it is being filled.
					mHandler.obtainMessage(MSG_SELECTED_IMAGE_LIST_SUCCESSED,
							selectedImageFilePathList).sendToTarget();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emoji panel. With any text, label or image present it asks for
		// confirmation instead, returning true so the key is consumed while the dialog decides.
		// Only the dialog's confirm button finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (faceLayout.getVisibility() == View.VISIBLE) {
				faceLayout.setVisibility(View.GONE);
				return true;
			} else {
				if (edit.getText().toString().length() > 0 || !TextUtils.isEmpty(labelName) || mShareAdapter.getShareImageFileList().size() > 0) {
					MyPromptDialog dialog = new MyPromptDialog(this,
							getString(R.string.title_tip),"是否放弃编辑","重新编辑"," 放弃");
					dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

						@Override
						public void sureBtnOnClick() {
							finish();
						}

						@Override
						public void cancelBtnOnClick() {

						}
					});
					dialog.show();
					// 等待用户在对话框中确认后再关闭
					return true;
				}
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Appends pasted text only up to the 140-character limit. For example, with 130 characters
	 * already typed and a 20-character paste, number is 10 and only the first 10 pasted characters
	 * are kept. The combined text is then run through the face converter so emoji codes become
	 * spans, and the cursor moves to the end. When the text already exceeds 140 characters, the
	 * paste is ignored.
	 */
	public void sendCopyedText(CharSequence text) {
		if (edit.getText().toString().length() <= 140) {
			int number = 140 - edit.getText().toString().length();
			String newMessage = "";
			if (number < text.toString().length()) {
				newMessage = edit.getText().toString() + text.toString().substring(0, number);
			} else {
				newMessage = edit.getText().toString() + text.toString();
			}
			SpannableStringBuilder spannableString = FaceConversionUtil.getInstace().getExpressionString(this, newMessage, 1);
			edit.setText(spannableString);
			edit.setSelection(edit.getText().toString().length());
		}
	}

}
