/*
 * Builds and submits a sale listing with a name, price, expiry in days, mobile number, description
 * and up to four images. _onCreate binds the views and listeners. Images come back through
 * onActivityResult: picked sets are compressed on a worker thread and handed to mHandler, which
 * fills mShareAdapter on the UI thread, while single files and preview deletions update the
 * adapter directly. The publish button runs validInput, then userDataCompletedTip, and only then
 * doPublish, which sends a multipart upload. The isCanSend flag is shared by the button and the
 * upload callbacks. The back key asks for confirmation once anything has been entered.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.ThreadManager;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WheelViewActivity;
import com.ralretec.microcampus.ui.homepage.me.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.ui.homepage.me.userinfo.UserInfoActivity;
import com.ralretec.microcampus.ui.homepage.more.BaseResult;
import com.ralretec.microcampus.ui.homepage.more.ImageChooseActivity;
import com.ralretec.microcampus.ui.homepage.more.MultiImagePreviewActivity;
import com.ralretec.microcampus.ui.homepage.more.SendMessageSession;
import com.ralretec.microcampus.ui.homepage.more.ShareImageAdapter;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class PublishFleaMarketActivity extends HeaderBaseActivity {
	
	EditText goodsNameEdit,goodsPriceEdit,goodsContactEdit,
					goodsDetailEdit;
	TextView goodsDeadLineTv;
	TextView countView;
	private LinearLayout mShadow;
	GridView mShareImageGridView;
	ShareImageAdapter mShareAdapter;
	ImageCaptureHelper mImageCaptureHelper;
	/**
	 * The cap on attached images. It is passed to ShareImageAdapter and is also used to work out
	 * leftCount.
	 */
	private static final int MAX_IMAGE_COUNT = 4;
	String content = "";
	/**
	 * How many more images the picker may return. It is recomputed on a grid tap and sent to
	 * ImageChooseActivity as "left_image_count".
	 */
	int leftCount = MAX_IMAGE_COUNT;
	/**
	 * Cleared just before doPublish and set again in both upload callbacks, so taps on the publish
	 * button are ignored while an upload is in flight.
	 */
	boolean isCanSend = true;
	ImageView addImage;
	private static final int SELECT_DEADLINE = 100;
	public static final int TYPE_FROM_CHOOSE_IMAGE = 101;
	/**
	 * Removes line breaks from the name field. The TextWatcher posts here instead of editing in
	 * place, because TextWatcher's contract forbids changing the text from inside onTextChanged.
	 * Calling setText fires the watcher again, but the text no longer holds "\n", so nothing is
	 * posted a second time.
	 */
	Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			content = content.replaceAll("\n", "");
			goodsNameEdit.setText(content);
			if(content.length()>0){
				// Puts the cursor back at the end. setText would otherwise leave it at the start.
				goodsNameEdit.setSelection(content.length());
			}
		};
	};

	@Override
	protected int getLayoutId() {
		return R.layout.publish_flea_market;
	}
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
		setViewListener();
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("出售信息");
	}
	
	@Override
	protected void addTitleAction(ActionBar actionBar) {
		super.addTitleAction(actionBar);
		// Checks run in a fixed order: field validation first, then the profile check, then the
		// upload. Only the last step clears isCanSend, so a failed check leaves the button usable.
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "发布", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isCanSend){
					String message = validInput();
					if(TextUtils.isEmpty(message)){
						String tip = userDataCompletedTip();
						if(!TextUtils.isEmpty(tip)){
							// The confirm button opens UserInfoActivity so the missing profile
							// fields can be filled in. Cancel only closes the dialog.
							MyPromptDialog dialog = new MyPromptDialog(PublishFleaMarketActivity.this, getString(R.string.title_tip), tip, "", "去完善");
							dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface(){

								@Override
								public void sureBtnOnClick() {
									Intent intent = new Intent(PublishFleaMarketActivity.this,UserInfoActivity.class);
									startActivity(intent);
							
								}

								@Override
								public void cancelBtnOnClick() {
									
								}});
							dialog.show();
						}
						else{
							isCanSend = false;
							doPublish();
						}
					}
					else{
						ToastManager.getInstance().showToast(PublishFleaMarketActivity.this, message);
					}
				}
				
			}
		});
	}

	/**
	 * Returns an empty string when both the campus name and the user name are set. Otherwise it
	 * lists the missing ones in the order school, then name, joined by "、" and followed by the
	 * info suffix. With only the user name missing, the message is the prefix plus name plus
	 * suffix.
	 */
	String userDataCompletedTip(){
		UserPreference user = UserPreference.getInstance();
		String message = "";
		StringBuilder sb =  new StringBuilder();
		if(TextUtils.isEmpty(user.getCampusName())){
			sb.append("学校");
		}
		if(TextUtils.isEmpty(user.getUserName())){
			if(!TextUtils.isEmpty(sb.toString())){
				sb.append("、").append("姓名");
			}
			else{
				sb.append("姓名");
			}
		}
		
		if(!TextUtils.isEmpty(sb.toString())){
			sb.append("信息");
			message = "您还没有填写"+ sb.toString();
		}
		else{
			message = "";
		}
		return message;
	}
	
	/**
	 * Turns a wheel value such as "3天" into an absolute timestamp. The split on "天" gives "3", so
	 * 3 * 86400000 = 259200000 ms is added to the current time. day is widened to long in the
	 * product, so large day counts do not overflow int.
	 */
	private long getDeadLineMillis(String deadLineDay){
		int day = Integer.valueOf(deadLineDay.split("天")[0]);
		long millisOfDay = 86400000;
		Calendar calendar = Calendar.getInstance();
		long deadLineMillis = calendar.getTimeInMillis()+day*millisOfDay;
		calendar.setTimeInMillis(deadLineMillis);
		return deadLineMillis;
	}
	
	/**
	 * Returns the message for the first check that fails, or "" when all pass, and callers test
	 * for validity with isEmpty. The contact must pass StringUtil.isPhoneNumber, and at least one
	 * image must be attached. The description is not checked.
	 */
	String validInput(){
		String message = "";
		if(TextUtils.isEmpty(goodsNameEdit.getText().toString().trim())){
			message = "请输入商品名称";
		}
		else if(TextUtils.isEmpty(goodsPriceEdit.getText().toString().trim())){
			message = "请输入商品价格";
		}
		else if(TextUtils.isEmpty(goodsDeadLineTv.getText().toString().trim())){
			message = "请选择商品失效时间";
		}
		else if(TextUtils.isEmpty(goodsContactEdit.getText().toString().trim())){
			message = "请输入联系电话";
		}
		else if(!StringUtil.isPhoneNumber(goodsContactEdit.getText().toString().trim())){
			message = "请输入正确的手机号";
		}
		else if(mShareAdapter.getShareImageCount() == 0){
			message = "请选择图片";
		}
		return message;
	}
	
	/**
	 * What codes the background image conversion in convertImageIfNeed posts back to mHandler.
	 */
	private final int MSG_SELECTED_IMAGE_LIST_SUCCESSED = 1;
	private final int MSG_SELECTED_IMAGE_LIST_FAILED = 2;
	/**
	 * Created as a field, so it is bound to the thread that constructs the activity (the main
	 * thread). This lets the worker thread's results touch views safely.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SELECTED_IMAGE_LIST_SUCCESSED:
				// 获取压缩解码后的图片列表
				List<String> selectedImageFilePathList = (List<String>) msg.obj;
				mShareAdapter.addFileList(selectedImageFilePathList);
				// Once any file is in the adapter, the grid takes the place of the standalone add
				// button.
				if (mShareAdapter.getCount() > 0) {
					addImage.setVisibility(View.GONE);
				} else {
					addImage.setVisibility(View.VISIBLE);
				}
				mShareImageGridView.setVisibility(View.VISIBLE);
				dismissProgressDialog();
				break;
			// On failure, no images are added. Only the progress dialog is closed.
			case MSG_SELECTED_IMAGE_LIST_FAILED:
				dismissProgressDialog();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Each text field is sent as a UTF-8 StringBody. The expiry goes as epoch milliseconds from
	 * getDeadLineMillis, and the fixed type "transferInfo" and the current user id are included
	 * too.
	 */
	public void doPublish(){
		showProgress("正在上传...",true,true);
		SendMessageSession session = new SendMessageSession();
		MultipartEntity entity = new MultipartEntity();
		try{
			entity.addPart("prodName", new StringBody(goodsNameEdit.getText().toString().trim(), Charset.forName("UTF-8")));
			entity.addPart("price", new StringBody(goodsPriceEdit.getText().toString().trim(), Charset.forName("UTF-8")));
			entity.addPart("voteDeadline", new StringBody(String.valueOf(getDeadLineMillis(goodsDeadLineTv.getText().toString())), Charset.forName("UTF-8")));
			entity.addPart("mobileNo", new StringBody(goodsContactEdit.getText().toString().trim(), Charset.forName("UTF-8")));
			entity.addPart("content", new StringBody(String.valueOf(goodsDetailEdit.getText().toString().trim()), Charset.forName("UTF-8")));
			entity.addPart("messageType", new StringBody("transferInfo" , Charset.forName("UTF-8")));
			entity.addPart("currentUserId", new StringBody(String.valueOf(UserPreference.getInstance().getCurrentUserId()) , Charset.forName("UTF-8")));
				// Each image becomes its own "imgfile" part, so a listing with three images sends
				// three parts with the same name.
				for(String p : mShareAdapter.getShareImageFileList()){
					entity.addPart("imgfile", new FileBody(new File(p),"image/*"));
				}
			session.setMultipartEntity(entity);
		}
		catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		session.setMultipartEntity(entity);
		session.start(new SendMessageSession.UploadListener(){

			@Override
			public void onUploadSuccess(String result) {
				isCanSend = true;
				dismissProgressDialog();
				// When the activity was opened from the main tab, it replaces itself with the
				// market list. Otherwise it broadcasts FleaMarketFragment.ACTION_REFRESH so the
				// existing list reloads, and returns result code 1 to the caller.
				if(getIntent().getStringExtra("from").equals("MainTabActivity")){
					finish();
					startActivity(new Intent (PublishFleaMarketActivity.this, FleaMarketActivity.class));
				}
				else{
					Intent intent = new Intent();
					intent.setAction(FleaMarketFragment.ACTION_REFRESH);
					sendBroadcast(intent); 
					
					Intent resultIntent = new Intent();
					setResult(1,resultIntent);
					finish();
				}
			}

			@Override
			public void onUploadFailed(String result) {
				isCanSend = true;
				dismissProgressDialog();
				// A non-empty failure body is read as a BaseResult JSON object and its message is
				// shown. An empty body gets a generic server-error toast.
				if(!TextUtils.isEmpty(result)){
					BaseResult re = null;
					re = JSON.parseObject(result, BaseResult.class);
					ToastManager.getInstance().showToast(PublishFleaMarketActivity.this, re.getMessage());
				}
				else{
					ToastManager.getInstance().showToast(PublishFleaMarketActivity.this, "服务器异常，请稍后重试");
				}
				
			}
			
		});
	}
	
	private void initView(){
		goodsNameEdit = (EditText)findViewById(R.id.goods_name_edit);
		goodsContactEdit = (EditText)findViewById(R.id.goods_phone_edit);
		goodsDeadLineTv = (TextView)findViewById(R.id.goods_deadkine_tv);
		goodsDetailEdit = (EditText)findViewById(R.id.goods_info_edit);
		goodsPriceEdit = (EditText)findViewById(R.id.goods_price_edit);
		
		countView = (TextView)findViewById(R.id.count);
		goodsDetailEdit = (EditText)findViewById(R.id.goods_info_edit);
		mShadow = (LinearLayout)findViewById(R.id.shadow);
		mShareImageGridView = (GridView)findViewById(R.id.grid_choosed_image);
		// The adapter starts with a null list and the image cap.
		mShareAdapter = new ShareImageAdapter(this,null,MAX_IMAGE_COUNT);
		mShareImageGridView.setAdapter(mShareAdapter);
		mImageCaptureHelper = new ImageCaptureHelper(this,MicroCampusApp.getInstance().getImageDir());
		// The capture popup is anchored on the root view and uses mShadow as its dimming overlay.
		mImageCaptureHelper.initImageCapturePopup(findViewById(R.id.root), mShadow);
		addImage = (ImageView)findViewById(R.id.imageview_add);
		
	}
	
	private void setViewListener(){
		goodsNameEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				content = s.toString();
				if(content.contains("\n")){
					handler.sendEmptyMessage(0);
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable e) {
				
			}});
		
		goodsDetailEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 0){
					countView.setVisibility(View.GONE);
				}
				else{
					if (countView.getVisibility() == View.GONE){
						countView.setVisibility(View.VISIBLE);
					}
				}
				// Shows how many characters remain out of 200. For example, 150 typed characters
				// shows 50. The counter is hidden when the field is empty.
				countView.setText(String.valueOf(200-s.length()));
			}});
		
		mShareImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mShareAdapter == null) {
					return;
				}
				int shareImageCount = mShareAdapter.getShareImageCount();
				int imageCount = mShareAdapter.getCount();
				// A tap opens the picker only when the adapter has more cells than images and the
				// tapped position lies past the last image. With 2 images and 3 cells, tapping
				// position 2 opens the picker with leftCount = 4 - 2 = 2. Any other tap opens a
				// preview of the images at that position.
				boolean canChooseImage = shareImageCount != imageCount && (position >= shareImageCount);
				if (canChooseImage) {
					// 可以选择图片
					leftCount = MAX_IMAGE_COUNT
							- mShareAdapter.getShareImageCount();
					// 进入本地相册选择图片或拍照界面
					mImageCaptureHelper.imageCapturePopupShow();

				} else {
					// 转去预览图片列表
					Intent intent = new Intent(
							PublishFleaMarketActivity.this,
							MultiImagePreviewActivity.class);
					intent.putExtra("from", TYPE_FROM_CHOOSE_IMAGE);
					intent.putStringArrayListExtra(
							"image_file_path_list",
							mShareAdapter.getShareImageFileList());
					intent.putExtra("current_image_position", position);
					// The preview reports deleted paths back under request code
					// TYPE_FROM_CHOOSE_IMAGE.
					startActivityForResult(intent, TYPE_FROM_CHOOSE_IMAGE);
				}
		
			}});
		
		mShareImageGridView.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						// Returning false does not consume the long press, so normal handling
						// continues.
						return false;
					}
				});
		
		addImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mImageCaptureHelper.imageCapturePopupShow();	
			}});
		
		goodsDeadLineTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Opens the wheel picker with type 4. It is seeded with the current value, or "3天"
				// if none is chosen yet. The choice comes back in onActivityResult under
				// SELECT_DEADLINE as the "key" extra.
				Intent intent = new Intent(PublishFleaMarketActivity.this,WheelViewActivity.class);
				intent.putExtra("type", 4);
				intent.putExtra("valua", goodsDeadLineTv.getText().toString().trim().isEmpty()?"3天":goodsDeadLineTv.getText().toString().trim());
				startActivityForResult(intent, SELECT_DEADLINE);
			}});
	}
	
	/**
	 * Needs external storage; without it, only a toast is shown. The picker is started with
	 * request code 1, and onActivityResult reads back a set of ImageFileMetaData from it.
	 */
	public void setLocalPicture() {
		if (FileUtil.hasSdcard()) {
			Intent intent = new Intent(PublishFleaMarketActivity.this,ImageChooseActivity.class);
			Bundle params = new Bundle();
			params.putInt("left_image_count", leftCount);
			if (params != null) {
				intent.putExtras(params);
			}
			startActivityForResult(intent, 1);
		} else {
			ToastManager.getInstance().showToast(this, "请检查是否安装SD卡");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored in every case.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:// 处理选择的图片
					// A "cancel" flag from the image chooser closes this whole activity, not just
					// the picker.
					boolean cancel = data.getBooleanExtra("cancel", false);
					if (cancel) {
						// 点了取消则退出本界面
						finish();
						return;
					}
					@SuppressWarnings("unchecked")
					HashSet<ImageChooseActivity.ImageFileMetaData> selectedImageSet = (HashSet<ImageChooseActivity.ImageFileMetaData>) data.getSerializableExtra("selected_image_set");
					if (selectedImageSet != null) {
						convertImageIfNeed(selectedImageSet);
					}
					break;
				case 2:
					if (resultCode == Activity.RESULT_OK) {
						// Reads the captured photo's EXIF rotation and passes the path and angle
						// on to the rotating activity.
						String tmpImagePath = ImageCaptureHelper.getImagePath();
						int angle = UiUtil.getgetPicAngleByExif(this, tmpImagePath);
						UiUtil.startRotatingActivity(this, tmpImagePath, true, angle);
					} else if (resultCode == Activity.RESULT_CANCELED) {
						finish();
					}
					break;
				// Expects "output_file_path". A null intent closes the activity, and an empty path
				// is skipped.
				case 3:
					if (data == null) {
						finish();
						return;
					}
					String path = data.getStringExtra("output_file_path");
					if (!TextUtils.isEmpty(path)) {
						mShareAdapter.addFile(path);
						if(mShareAdapter.getCount() > 0){
							addImage.setVisibility(View.GONE);
						}
						else{
							addImage.setVisibility(View.VISIBLE);
						}
						mShareImageGridView.setVisibility(View.VISIBLE);
					}
					break;
				case TYPE_FROM_CHOOSE_IMAGE:
					if(data != null){
						ArrayList<String> imageFilePathDeleted = data.getStringArrayListExtra("image_file_path_deleted");
						if (imageFilePathDeleted != null && !imageFilePathDeleted.isEmpty()) {
							mShareAdapter.removeAll(imageFilePathDeleted);
							// When the adapter is down to one cell after deletion, the grid is
							// hidden and the standalone add button comes back.
							if (mShareAdapter.getCount() == 1) {
								mShareImageGridView.setVisibility(View.GONE);
								addImage.setVisibility(View.VISIBLE);
							}
						}
					}
					break;
				case SELECT_DEADLINE:
					// Stores the picker's text, such as "3天". doPublish later parses it with
					// getDeadLineMillis.
					goodsDeadLineTv.setText(data.getStringExtra("key"));
				default:
					break;
			}
		}
	}
	
	/**
	 * An empty set does nothing and shows no progress dialog. Otherwise each image is converted
	 * off the UI thread according to its MIME type and orientation.
	 */
	private void convertImageIfNeed(final HashSet<ImageChooseActivity.ImageFileMetaData> selectedImageSet) {
		if (!selectedImageSet.isEmpty()) {
			showProgress("正在处理...", false, false);
			ThreadManager.getInstance().start(new Runnable() {
				@Override
				public void run() {
					// 在子线程中执行耗时操作：压缩图片
					Iterator<ImageChooseActivity.ImageFileMetaData> imageFileIter = selectedImageSet.iterator();
					List<String> selectedImageFilePathList = new ArrayList<String>();
					while (imageFileIter.hasNext()) {
						ImageChooseActivity.ImageFileMetaData fileData = imageFileIter.next();
						String mime = fileData.mimeType.toLowerCase();
						String destFilePath = FileUtil.convertImage(PublishFleaMarketActivity.this, fileData.filePath, mime, Integer.parseInt(fileData.orentaion));
						// The first image that fails to convert ends the loop. Only the failure
						// message is posted, and none of the images converted so far are added.
						if (TextUtils.isEmpty(destFilePath)) {
							// 如果有一张图片压缩失败或解码失败，则停止压缩或解码，而是直接提示用户操作失败
							mHandler.sendEmptyMessage(MSG_SELECTED_IMAGE_LIST_FAILED);
							return;
						}
						selectedImageFilePathList.add(destFilePath);
					}
					// The full list of converted paths travels as msg.obj to the
					// MSG_SELECTED_IMAGE_LIST_SUCCESSED branch.
					mHandler.obtainMessage(MSG_SELECTED_IMAGE_LIST_SUCCESSED, selectedImageFilePathList).sendToTarget();
				}
			});
		}
	}
	
	/**
	 * If any field has text or any image is attached, the back key shows a discard dialog instead
	 * of closing the activity. Its confirm button calls finish. With nothing entered, the default
	 * back handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(!TextUtils.isEmpty(goodsNameEdit.getText().toString().trim())
					|| !TextUtils.isEmpty(goodsPriceEdit.getText().toString().trim())
					|| !TextUtils.isEmpty(goodsDeadLineTv.getText().toString().trim())
					|| !TextUtils.isEmpty(goodsContactEdit.getText().toString().trim())
					|| !TextUtils.isEmpty(goodsDetailEdit.getText().toString().trim())
					|| mShareAdapter.getShareImageFileList().size()>0){
				MyPromptDialog dialog = new MyPromptDialog(PublishFleaMarketActivity.this, getString(R.string.title_tip),
						"是否放弃编辑","重新编辑"," 放弃");
				dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface(){

					@Override
					public void sureBtnOnClick() {
						finish();
					}

					@Override
					public void cancelBtnOnClick() {
							
						}});
				dialog.show();
				// 交给对话框决定是否退出
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
