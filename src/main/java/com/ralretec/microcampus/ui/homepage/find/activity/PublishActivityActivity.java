/*
 * Screen for composing and sending an activity post: text with emoji faces, an optional label
 * chosen on another screen, and an optional picture from the gallery or camera. Picture and label
 * results come back through onActivityResult, which fills labelId/labelName or decodes the chosen
 * file, shows it in the add-image view and keeps it in filePath and mFile. The send button in the
 * title bar checks that the trimmed text is non-empty, clears isCanSend, then doPubish builds a
 * multipart form from the text, label JSON and picture and uploads it through SendMessageSession.
 * The back key closes the face panel first, then asks for confirmation if typed text or a picture
 * would be lost.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.EmojiUtil;
import com.ralretec.microcampus.common.FaceConversionUtil;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.NetworkUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.find.label.SelectLabelActivity;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.me.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.ui.homepage.more.BaseResult;
import com.ralretec.microcampus.ui.homepage.more.SendMessageSession;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 发布活动
 */
public class PublishActivityActivity extends HeaderBaseActivity implements View.OnClickListener {
	
	/**
	 * Post editor; its full text is sent as the "content" part, and its length drives countView
	 * and the paste limit in sendCopyedText.
	 */
	CatchPasteEditText mEdit;
	
	private ImageView mAddImage;
	
	private TextView mLabelTextView;
	
	private RelativeLayout maddLabelRl;
	
	private ImageCaptureHelper mImageUtil;
	
	/**
	 * Shows how many of the 140 characters are left; it is updated after every text change.
	 */
	TextView countView;
	
	private LinearLayout mShadow;
	
	//标签
	private long labelId;
	private String labelName;

    private ImageView cameraIv, picture_Iv;

    private ImageView deleteImage;
	
	LinearLayout faceLayout;
	
	/**
	 * filePath and mFile are set only after a picture decodes successfully, so a failed pick keeps
	 * the previous picture; mFile is the file sent as "imgfile".
	 */
	private String filePath = null;
	File mFile = null;
	/**
	 * Blocks a second send while an upload is running. It is cleared before doPubish and set back
	 * to true when the network check fails and in the upload success and failure callbacks.
	 */
	boolean isCanSend=true;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.publish_activity_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("发活动");
	}
	
	@Override
	protected void addTitleAction(ActionBar actionBar) {
		super.addTitleAction(actionBar);
		// Taps while isCanSend is false are ignored, and whitespace-only text is rejected with a
		// toast before doPubish runs.
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "发送",new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(isCanSend){
					String str = mEdit.getText().toString().trim();
					if(!TextUtils.isEmpty(str)){
						isCanSend=false;
						doPubish();
					}else {
				 		ToastManager.getInstance().showToast(PublishActivityActivity.this, "活动介绍不能为空");
					}
					
				}
			}
		});
	}


	public void initView(){
		mAddImage = (ImageView) findViewById(R.id.iamgeview_add_activity_image);
		
		mLabelTextView = (TextView) findViewById(R.id.textview_label);
		
		mShadow = (LinearLayout) findViewById(R.id.shadow);
		
		maddLabelRl = (RelativeLayout) findViewById(R.id.add_label_rl);
		
		deleteImage = (ImageView) findViewById(R.id.delete_label);
		deleteImage.setOnClickListener(this);
		// The delete icon stays inert until a label has been chosen in onActivityResult.
		deleteImage.setClickable(false);
		
		maddLabelRl.setOnClickListener(this);
		mAddImage.setOnClickListener(this);
        cameraIv = (ImageView) findViewById(R.id.camera_iv);
        picture_Iv = (ImageView) findViewById(R.id.picture_iv);
        faceLayout = (LinearLayout) findViewById(R.id.ll_facechoose);

        // The target file and its parent folders are created before launch so EXTRA_OUTPUT points
        // at an existing file. If creation throws, the camera still starts but without the output
        // extra. The result arrives as request 2.
        cameraIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (FileUtil.hasSdcard()) {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					File file = new File(getImagePath());
					try {
						if (!file.getParentFile().exists()) {file.getParentFile().mkdirs();}
						if (!file.exists()) {file.createNewFile();}
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					} catch (IOException e) {
						e.printStackTrace();
					}
					startActivityForResult(intent, 2);
				}
				else {
					ToastManager.getInstance().showToast(PublishActivityActivity.this, "请检查是否安装SD卡");
				}
                // The face panel is hidden whether or not the camera could start.
                if (faceLayout.getVisibility() == View.VISIBLE){
                    faceLayout.setVisibility(View.GONE);
                }
			}
			
		});
        picture_Iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                setLocalPicture(1);
                if (faceLayout.getVisibility() == View.VISIBLE){
                    faceLayout.setVisibility(View.GONE);
                }
			}
        });
        countView = (TextView)findViewById(R.id.count);
		mEdit=(CatchPasteEditText)findViewById(R.id.edit);
		ViewPager mFaceVP = (ViewPager) findViewById(R.id.vp_contains);
		// Wires the face pager to insert faces into mEdit.
		EmojiUtil.init(this, mEdit, mFaceVP);
		findViewById(R.id.btn_chat_add_face).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UiHelper.hideSoftInput(PublishActivityActivity.this, mEdit);
						if (faceLayout.getVisibility() == View.VISIBLE) {
							faceLayout.setVisibility(View.GONE);
						}else{
							faceLayout.setVisibility(View.VISIBLE);
						}

					}
				});
        mEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (faceLayout.getVisibility() == View.VISIBLE){
                    faceLayout.setVisibility(View.GONE);
                }
            }
        });
		
		mEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 25 typed characters show 115.
                countView.setText(String.valueOf(140-s.length()));
            }
        });
	}

	@Override
	public void onClick(View view) {
		// Handles the label row, the label delete icon and the add-image view.
		switch (view.getId()) {
		case R.id.add_label_rl:
			//进入添加标签界面
			Intent intent = new Intent(this, SelectLabelActivity.class);
			// The chosen label comes back as request 0.
			startActivityForResult(intent, 0);
			break;
		case R.id.delete_label:
			// Resets to the no-label state: placeholder text, arrow icon, delete icon inert,
			// labelId 0 and an empty name.
			mLabelTextView.setText("选个标签吧~");
			
			deleteImage.setBackgroundResource(R.drawable.icon_to_next);
			deleteImage.setClickable(false);
			
			labelId = 0;
			labelName = "";
			
			maddLabelRl.setClickable(true);
			break;
		case R.id.iamgeview_add_activity_image:
			// The picture popup opens only when hideSoftInput returns false; otherwise the tap
			// does nothing more.
			if(!UiHelper.hideSoftInput(PublishActivityActivity.this, mEdit)){
				
			if(!FileUtil.hasSdcard()){
				ToastManager.getInstance().showToast(PublishActivityActivity.this, "请检查是否安装SD卡且是否可用");
	    		return;
	    	}
	    	
				// The capture helper and its popup are built on the first tap and reused
				// afterwards.
				if(mImageUtil == null){
					mImageUtil = new ImageCaptureHelper(PublishActivityActivity.this, FileUtil.getHeadDir());
					mImageUtil.initImageCapturePopup(findViewById(R.id.root), mShadow);
				}
				
				mImageUtil.imageCapturePopupShow();
			}
		default:
			break;
		}
	}
	
	/**
     * 从图库选择图片
     */
    public void setLocalPicture(int leftCount) {
        if (FileUtil.hasSdcard()) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 1);
        } else {
        	ToastManager.getInstance().showToast(PublishActivityActivity.this, "请检查是否安装SD卡");
    		return;
        }
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored. Request 0 is the label, 1 the gallery pick, 2
		// the camera shot and 3 the rotated picture.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {  
					// A missing labelId extra yields 0, which doPubish treats as no label.
					labelId = data.getLongExtra("labelId", 0);
					labelName = data.getStringExtra("labelName");
					mLabelTextView.setText(labelName);
					
					deleteImage.setBackgroundResource(R.drawable.ico_clear);
					deleteImage.setClickable(true);
				}
				break;
			case 1://相册图片
				// The gallery URI is turned into a file path, then converted using the picture's
				// type and rotation angle, and the converted path is what gets decoded and kept.
				Uri originalUri=data.getData();
				int angle=UiUtil.getgetPicAngleByUriData(PublishActivityActivity.this, originalUri);
				String picPath = UiUtil.getPicPathByUriData(PublishActivityActivity.this, originalUri);
				picPath =FileUtil.convertImage(PublishActivityActivity.this,picPath,UiUtil.getPicType(PublishActivityActivity.this, originalUri),angle);
				Bitmap bitmaps = BitmapFactory.decodeFile(picPath);
				// If decoding fails, a toast is shown and the previous picture, if any, stays
				// selected.
				if(bitmaps ==null){
					ToastManager.getInstance().showToast(PublishActivityActivity.this, "获取图片失败");
					break;
				}
				filePath=picPath;
				mFile = new File(filePath);
				setPhotoShow(bitmaps);
				break;
			case 2: //摄像拍照
				// The camera shot is read from ImageCaptureHelper's image path, and its EXIF angle
				// is passed to the rotating screen.
				String path = ImageCaptureHelper.getImagePath();
				int angle1=UiUtil.getgetPicAngleByExif(PublishActivityActivity.this, path);
				UiUtil.startRotatingActivity(PublishActivityActivity.this, path,true,angle1);
				break;
			case 3: //旋转后的图片
				// The rotated picture's path comes in the "output_file_path" extra and is kept
				// only if it decodes.
				String path2=data.getStringExtra("output_file_path");
				Bitmap bitmap2 = BitmapFactory.decodeFile(path2);
				if(bitmap2 == null){
					ToastManager.getInstance().showToast(PublishActivityActivity.this, "获取图片失败");
					break;
				}
				filePath=path2;
				mFile = new File(filePath);
				setPhotoShow(bitmap2);
				break;
			}
		}
	}
	/**
	 * Uploads the post. isCanSend must already be false; every exit path shown here sets it back
	 * to true.
	 */
	void doPubish(){
		try {
			NetworkUtil.checkNetworkAvailable();
		} catch (MicroCampusException e1) {
			// On a failed network check, sending is re-enabled and the method returns before the
			// progress dialog appears.
			isCanSend=true;
			e1.printStackTrace();
			e1.handlException();
			return;
		}
		showProgress("正在发布...",false,true);
		
		// Stays empty when there is no label; otherwise it holds a JSON array with one Label
		// carrying the id and name.
		String labelJson = "";
		
		if(!TextUtils.isEmpty(labelName) && labelId!=0){
			List<Label> label = new ArrayList<Label>();
			Label labelIt = new Label();
			labelIt.setLabelId(labelId);
			labelIt.setName(labelName);
			label.add(labelIt);
			
			labelJson = JSON.toJSONString(label);
		}
		
		SendMessageSession session = new SendMessageSession();
		
		try {
			// Every text part is UTF-8. The picture part is added only when mFile exists as a
			// regular file.
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("mobileNo", new StringBody(UserPreference.getInstance().getUserId(), Charset.forName("UTF-8")));
			entity.addPart("content", new StringBody(mEdit.getText().toString(), Charset.forName("UTF-8")));
			entity.addPart("label", new StringBody(labelJson, Charset.forName("UTF-8")));
			entity.addPart("source", new StringBody(SendMessageSession.SHARE, Charset.forName("UTF-8")));
			entity.addPart("currentUserId", new StringBody(String.valueOf(UserPreference.getInstance().getCurrentUserId()),Charset.forName("UTF-8")));
			entity.addPart("messageType", new StringBody("activity", Charset.forName("UTF-8")));
			if(mFile != null && mFile.isFile()){
				entity.addPart("imgfile", new FileBody(mFile, "image/*"));
			}
			session.setMultipartEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		session.start(new SendMessageSession.UploadListener() {
			
			@Override
			public void onUploadSuccess(String result) {
				// On success the screen returns result code 1 with messageType "emotion" and
				// passes FROM_ACTIVITY through from its own intent. The uploaded file is then deleted.
				isCanSend=true;
				// The progress dialog is dismissed before the result is set and the screen closes.
				dismissProgressDialog();
				Intent intent = new Intent();
				intent.putExtra("messageType", "emotion");
				intent.putExtra(MainTabActivity.FROM_ACTIVITY, getIntent().getStringExtra(MainTabActivity.FROM_ACTIVITY));
				setResult(1,intent);
				if(mFile != null && mFile.isFile()){
					mFile.delete();
				}
				finish();
			}
			
			@Override
			public void onUploadFailed(String result) {
				isCanSend=true;
				dismissProgressDialog();
				if (!TextUtils.isEmpty(result)) {
					BaseResult re = JSON.parseObject(result, BaseResult.class);
					ToastManager.getInstance().showToast(PublishActivityActivity.this, TextUtils.isEmpty(re.getMessage())?"发布失败，请稍后再试":re.getMessage());
				} else {
					ToastManager.getInstance().showToast(PublishActivityActivity.this, "服务器异常，请稍后重试");
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open face panel and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(faceLayout.getVisibility() == View.VISIBLE){
				faceLayout.setVisibility(View.GONE);
				return true;
			}
			
			// With non-blank text or a selected picture, a dialog asks to confirm. Its sure button
			// finishes the screen and its cancel button only closes the dialog. Otherwise back
			// behaves normally.
			if(!TextUtils.isEmpty(mEdit.getText().toString().trim())
					|| (mFile != null && mFile.isFile())){
				final MyPromptDialog dialog = new MyPromptDialog(this, "提示", "确认取消编辑", "重新编辑", "放弃");
				dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
					
					@Override
					public void sureBtnOnClick() {
						finish();
						dialog.dismiss();
					}
					
					@Override
					public void cancelBtnOnClick() {
						dialog.dismiss();
					}
				});
				dialog.show();
				return true;
			}
		} 
		return super.onKeyDown(keyCode, event);
	}
	/**
     * 显示选择的图片
     */
    private void setPhotoShow(Bitmap avatarBitmap) {
        mAddImage.setImageDrawable(new BitmapDrawable(avatarBitmap));
    }
    /**
     * 获得图片存放路径
     */
    String getImagePath() {
        // Path under the head directory that the camera button writes the shot into.
        return FileUtil.getHeadDir() + "tmp_image.jpg";
    }
    
    /**
     * Appends pasted text while keeping the total at or under 140 characters. For example, 130
     * existing characters and 20 pasted ones append only the first 10. Text already longer than
     * 140 blocks the paste. The result is rebuilt with FaceConversionUtil so face codes render,
     * and the cursor moves to the end.
     */
    public void sendCopyedText(CharSequence text){
    	if(mEdit.getText().toString().length()>140){
			return;
		}else{
			int number = 140-mEdit.getText().toString().length();
			String newMessage = "";
			if(number < text.toString().length()){
				newMessage = mEdit.getText().toString()+text.toString().substring(0, number);
			}else{
				newMessage = mEdit.getText().toString() + text.toString();
			}
			SpannableStringBuilder spannableString = FaceConversionUtil.getInstace().getExpressionString(this,newMessage,  1);
	    	mEdit.setText(spannableString);
	    	mEdit.setSelection(mEdit.getText().toString().length());
		}
    }
	
}
