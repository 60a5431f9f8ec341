/*
 * Lets the user gather up to four images from the camera or an image chooser, shows them in a grid
 * and uploads them in one multipart request. The launching intent's "type" extra decides whether
 * the camera (request 2) or the chooser (request 1) opens at once. Camera shots go through a
 * rotating screen and then getTemPath, which re-encodes them, while chosen images are converted on
 * a worker thread and handed back through mHandler. ShareImageAdapter holds the shared path list,
 * ending in a placeholder tag that draws the add button while fewer than four images are held. The
 * action-bar upload posts every path, and on success deletes those files, sends a broadcast and
 * finishes with RESULT_UPLOAD_OK.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.CompressImage;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.NetworkUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.ThreadManager;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.ui.homepage.more.BaseResult;
import com.ralretec.microcampus.ui.homepage.more.ImageChooseActivity;
import com.ralretec.microcampus.ui.homepage.more.MultiImagePreviewActivity;
import com.ralretec.microcampus.ui.homepage.more.SendMessageSession;
import com.ralretec.microcampus.view.ActionBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class AddPhotoActivity extends HeaderBaseActivity {

    private ImageView cameraIv;
    private ImageView picture_Iv;
    GridView mShareImageGridView;
    ShareImageAdapter mShareAdapter;
    private ImageCaptureHelper mImageCaptureHelper;

	protected int getLayoutId() {
		return R.layout.activity_add_photo;
	}
	/**
	 * After any image is added this becomes "0", so a later cancel from the camera or chooser no
	 * longer finishes the activity.
	 */
	private String type = "";  //1 调用相机拍照   2调用相册获取照片 0已获取到图片
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		type = getIntent().getStringExtra("type");
		setupViews();
	}
	@Override
	protected void setTitleName(ActionBar actionBar) {
		// The title comes from the "tilte" extra, and the default is used when that extra is
		// missing or empty.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("tilte"))){
			actionBar.setTitle(getIntent().getStringExtra("tilte"));
		}else{
			actionBar.setTitle("上传图片");
		}
	}
	@Override
	protected void addTitleAction(ActionBar actionBar) {
		super.addTitleAction(actionBar);
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "上传", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
	
				// A null adapter counts as zero images, so the upload only starts when at least
				// one real image, not counting the placeholder, is held.
				int shareImageCount = (mShareAdapter == null ? 0 : mShareAdapter.getShareImageCount());	
			if(shareImageCount > 0){
				dorequest();
			}else{
				ToastManager.getInstance().showToast(AddPhotoActivity.this, "请分享图片");
			}
			}
		});
	}
	
	/**
	 * The network check runs first, and if it fails the exception handles itself and nothing is
	 * shown or sent. Each form field is a UTF-8 StringBody, and every held image is added under
	 * the same "imgfile" part name.
	 */
	public void dorequest(){
		try {
			NetworkUtil.checkNetworkAvailable();
		} catch (MicroCampusException e) {
			e.printStackTrace();
			e.handlException();
			return;
		}
		showProgress("正在上传...", false, true);
		SendMessageSession session = new SendMessageSession();
		try {
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("mobileNo", new StringBody(UserPreference.getInstance().getUserId(), Charset.forName("UTF-8")));
			entity.addPart("source",
					new StringBody(SendMessageSession.PHOTO_WALL, Charset.forName("UTF-8")));
			entity.addPart("currentUserId", new StringBody(String.valueOf(UserPreference.getInstance().getCurrentUserId()), Charset.forName("UTF-8")));
			entity.addPart("isAnonymous", new StringBody("false", Charset.forName("UTF-8")));
			// The returned list is a copy with the placeholder tag removed, so the add-button
			// marker is never posted as a file.
			List<String> shareImageFileList = mShareAdapter.getShareImageFileList();
			for(String filePath : shareImageFileList){
				entity.addPart("imgfile", new FileBody(new File(filePath), "image/*"));
			}
			session.setMultipartEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}



		session.start(new SendMessageSession.UploadListener() {
			
			@Override
			public void onUploadSuccess(String result) {
				dismissProgressDialog();
				Intent intent = new Intent();
				intent.putExtra("select_view_id", R.id.layout_find);//发现导航高亮
				// The result is set before finish() so the caller receives RESULT_UPLOAD_OK and
				// the extra naming the view to highlight.
				setResult(RESULT_UPLOAD_OK, intent);
				// Each uploaded file is deleted after success. This list comes from the adapter
				// again, which still holds the same paths that were posted.
				for(String fileName :mShareAdapter.getShareImageFileList()){
					File file = new File(fileName);
					file.delete();
				}
				Intent receiverIntent=new Intent("com.ralretec.microcmapus.uploadphotos");
				sendBroadcast(receiverIntent);
				finish();
				
			}

			@Override
			public void onUploadFailed(String result) {
				dismissProgressDialog();
				// A non-empty failure body is parsed as BaseResult JSON and its message shown. An
				// empty body gets the generic server-error toast.
				if(!TextUtils.isEmpty(result)){
				    BaseResult re=JSON.parseObject(result,BaseResult.class);
				    ToastManager.getInstance().showToast(AddPhotoActivity.this,re.getMessage()); 
				}else{
				    ToastManager.getInstance().showToast(AddPhotoActivity.this,"服务器异常，请稍后重试"); 
				}
			}
			});
	}
	
	public static final int RESULT_UPLOAD_OK = 1;
    /**
     * Caps the grid, the camera and chooser buttons, and ShareImageAdapter, which reads it
     * directly from the outer class.
     */
    private static final int MAX_IMAGE_COUNT = 4;
    /**
     * Used both as the request code for the preview screen and as its "from" extra.
     */
    public static final int TYPE_FROM_CHOOSE_IMAGE = 101;
    public static final int TYPE_FROM_PREVIEW_IMAGE = 102;
	
	private void setupViews(){
		cameraIv = (ImageView) findViewById(R.id.camera_iv);
		picture_Iv = (ImageView) findViewById(R.id.picture_iv);
		cameraIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			    int imageCount = mShareAdapter.getShareImageCount();
			    // Remaining slots are four minus the real image count. For example, three images
			    // leave 1 and the camera opens, while four leave 0 and the limit toast is shown.
			    int leftImageCount  = MAX_IMAGE_COUNT - imageCount;
			    if(leftImageCount > 0){
			    	// 打开相机
			    	if (FileUtil.hasSdcard()) {
			    		
			    		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android的相机
			    		// The parent folders and an empty file are created at the helper's fixed
			    		// image path so the camera has a target URI. The result returns under
			    		// request code 2.
			    		File file = new File(ImageCaptureHelper.getImagePath());
			    		try {
			    			if (!file.getParentFile().exists()) {
			    				file.getParentFile().mkdirs();
			    			}
			    			if (!file.exists()) {
			    				file.createNewFile();
			    			}
			    			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));// 必须要给额外的值
			    			// 否则onActivityResult时得到的data将为null
			    		} catch (IOException e) {
			    			e.printStackTrace();
			    		}
			    		startActivityForResult(intent, 2);
			    		
			    	} else {
			    		ToastManager.getInstance().showToast(AddPhotoActivity.this, "请检查是否安装SD卡");
			    	}
			    }else{
			        ToastManager.getInstance().showToast(AddPhotoActivity.this, "你所选择的图片数已达上限");
			    }
			}
		});
		
		picture_Iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			    int imageCount = mShareAdapter.getShareImageCount();
                int leftImageCount  = MAX_IMAGE_COUNT - imageCount;
                if(leftImageCount > 0){
    				// 打开相册
			    	setLocalPicture(leftImageCount);
                }else{
                    ToastManager.getInstance().showToast(AddPhotoActivity.this, "你所选择的图片数已达上限");
                }
			}
		});
		mShareImageGridView = (GridView) findViewById(R.id.grid_choosed_image);
	    mShareImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    if (mShareAdapter != null) {
                    // Choosing is allowed only while the placeholder is in the list and the tapped
                    // cell is at or past the last real image. For example, with two images and the
                    // add button, getCount is 3 and the image count is 2, so position 2 opens the
                    // chooser with 2 slots left, and position 0 or 1 opens the preview. With four
                    // images there is no placeholder, so every tap previews.
                    boolean canChooseImage = mShareAdapter.getShareImageCount() == mShareAdapter.getCount() ? false : (position >= mShareAdapter.getShareImageCount());
                    if (canChooseImage) {
                        // 去选择新图片
                    	int leftImageCount  = MAX_IMAGE_COUNT - mShareAdapter.getShareImageCount();
        			    setLocalPicture(leftImageCount);
                    } else {
                        Intent intent = new Intent(AddPhotoActivity.this, MultiImagePreviewActivity.class);
                        intent.putExtra("from", TYPE_FROM_CHOOSE_IMAGE);
                        // The preview gets the real paths and the tapped position, and reports
                        // removed paths back under TYPE_FROM_CHOOSE_IMAGE.
                        intent.putStringArrayListExtra("image_file_path_list", mShareAdapter.getShareImageFileList());
                        intent.putExtra("current_image_position", position);
                        startActivityForResult(intent, TYPE_FROM_CHOOSE_IMAGE);
                    }
                }
			}
		});
	    mShareImageGridView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Returning false leaves long clicks unconsumed.
				return false;
			}
		});
		// With a null list the adapter starts holding only the placeholder, so the grid shows just
		// the add button.
		mShareAdapter = new ShareImageAdapter(this, null);
		mShareImageGridView.setAdapter(mShareAdapter);
		mImageCaptureHelper = new ImageCaptureHelper(this, MicroCampusApp.getInstance().getImageDir());
		mImageCaptureHelper.initImageCapturePopup(findViewById(R.id.root), null);
		// Type "1" opens the camera at once and "2" opens the chooser with the full quota of four,
		// since nothing is held yet. Any other value waits for a button tap.
		if(type.equals("1")){
			setCamera();
		}else if (type.equals("2")){
			setLocalPicture(MAX_IMAGE_COUNT);
		}
	}
	
	/**
	 * Performs the same camera launch as the camera button but skips the remaining-slot check. It
	 * is called only at start-up, when the grid is still empty.
	 */
	public void setCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android的相机
		File file = new File(ImageCaptureHelper.getImagePath());
		try {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));// 必须要给额外的值
			// 否则onActivityResult时得到的data将为null
		} catch (IOException e) {
			e.printStackTrace();
		}
		startActivityForResult(intent, 2);
	}
	
    
    /**
     * Opens the chooser under request code 1, passing the slot count as "left_image_count".
     * Without an SD card only a toast is shown.
     */
    public void setLocalPicture(int leftCount){
    	if(FileUtil.hasSdcard()){
    		Intent intent = new Intent(this, ImageChooseActivity.class);
			Bundle params = new Bundle();
			params.putInt("left_image_count", leftCount);
			if(params != null){
				intent.putExtras(params);
			}
			startActivityForResult(intent, 1);
    	}else{
    		ToastManager.getInstance().showToast(AddPhotoActivity.this, "请检查是否安装SD卡");
    	}
				
    
    }
    
    /**
     * Request codes: 2 is a camera shot, 1 is the chooser, 3 is a rotated image and
     * TYPE_FROM_CHOOSE_IMAGE is a return from the preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:// 拍照
			if (resultCode != RESULT_OK) {
				// Cancelling finishes the activity only when it was opened straight into the
				// camera and nothing has been added since. Other non-OK results are ignored.
				if(resultCode == RESULT_CANCELED && type.equals("1")){
					finish();
				}
				return;
			}
			String tmpImagePath = ImageCaptureHelper.getImagePath();// 临时图片的地址，相机根据这个获取照片
			// The EXIF angle of the captured file is read and handed to the rotating screen
			// together with the path.
			int angle = UiUtil.getgetPicAngleByExif(this, tmpImagePath);
				UiUtil.startRotatingActivity(this, tmpImagePath, true, angle);
			break;
		case 1:// 多张图片
			boolean cancel = data.getBooleanExtra("cancel", false);
			// A cancelled chooser finishes the activity only when it was opened straight into the
			// chooser.
			if(cancel && type.equals("2")){
				finish();
				return;
			}
			@SuppressWarnings("unchecked")
			HashSet<ImageChooseActivity.ImageFileMetaData> selectedImageSet = (HashSet<ImageChooseActivity.ImageFileMetaData>) data.getSerializableExtra("selected_image_set");
			if (selectedImageSet != null) {
				this.convertImageIfNeed(selectedImageSet);
				// The type is reset as soon as conversion starts, before mHandler has added any
				// paths.
				type = "0";
			}
			break;
		case 3:// 旋转后的图片
			if (data == null) {
				if(type.equals("1"))
				finish();
				return;
			}
			String path = data.getStringExtra("output_file_path");
			// An angle of 0 means the file is only decoded and re-encoded as a new JPEG. An empty
			// path means decoding failed and nothing is added.
			String tempath = getTemPath(path, 0);  
			if(!TextUtils.isEmpty(tempath)){
				mShareAdapter.addFile(tempath);
                mShareImageGridView.setVisibility(View.VISIBLE);
				 type = "0";
			}
			break;
		case TYPE_FROM_CHOOSE_IMAGE:
			if(data != null){
				 ArrayList<String> imageFilePathDeleted = data.getStringArrayListExtra("image_file_path_deleted");
	                if (imageFilePathDeleted != null && !imageFilePathDeleted.isEmpty()) {
						mShareAdapter.removeAll(imageFilePathDeleted);
                     // A count of 1 after removal means only the placeholder is left, so the grid
                     // is hidden.
                     if(mShareAdapter.getCount() == 1){
                        mShareImageGridView.setVisibility(View.GONE);
                    } 
	                }
			}
			break;
		}
	}
    /**
     * Decodes the file through CompressImage and writes it to the app image folder under a
     * millisecond-timestamp name at JPEG quality 100. A non-zero angle first rotates the bitmap
     * with a Matrix, so a 90-degree turn of a 400x300 image writes a 300x400 file. It returns ""
     * when decoding throws, without a toast, or when the bitmap is null, with a toast.
     */
    private String getTemPath(String path, int angle){
		CompressImage image = new CompressImage(this, path);
		Bitmap bitmap = null;
		try {
			bitmap = image.getBitmap();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		String tempath = "";
		if(bitmap == null){
			ToastManager.getInstance().showToast(this, "没有找到图片");
			tempath = "";
		}else{
			tempath = MicroCampusApp.getInstance().getImageDir() + System.currentTimeMillis() + ".jpg";
		
		if(angle > 0){
			Matrix turnMatrix =  new Matrix();
			turnMatrix.postRotate(angle);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			bitmap = Bitmap.createBitmap(bitmap,0,0,width, height, turnMatrix, true);
			FileUtil.bitmapToFile(bitmap, tempath, 100);
		}else{
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(new File(tempath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}}
		return tempath;
	}
    
    private void convertImageIfNeed(final HashSet<ImageChooseActivity.ImageFileMetaData> selectedImageSet) {
		// An empty set does nothing and shows no progress dialog.
		if (!selectedImageSet.isEmpty()) {
		    showProgress("正在处理...", false, false);
			ThreadManager.getInstance().start(new Runnable() {
				@Override
				public void run() {
					Iterator<ImageChooseActivity.ImageFileMetaData> imageFileIter = selectedImageSet.iterator();
					List<String> selectedImageFilePathList = new ArrayList<>();
					while (imageFileIter.hasNext()) {
						ImageChooseActivity.ImageFileMetaData fileData = imageFileIter.next();
						String mime = fileData.mimeType.toLowerCase();
							// The lowercased MIME type and the orientation are passed on. The
							// orientation must parse as a decimal integer.
							String destFilePath = FileUtil.convertImage(AddPhotoActivity.this, fileData.filePath, mime, Integer.parseInt(fileData.orentaion));
							if (TextUtils.isEmpty(destFilePath)) {
								// The first failed conversion stops the loop and reports failure,
								// so images already converted in this batch are not added.
								mHandler.sendEmptyMessage(MSG_SELECTED_IMAGE_LIST_FAILED);
								return;
							}
							selectedImageFilePathList.add(destFilePath);
					}
					mHandler.obtainMessage(MSG_SELECTED_IMAGE_LIST_SUCCESSED,
							          selectedImageFilePathList).sendToTarget();
				}
			});
		} 
	}
    
    private final int MSG_SELECTED_IMAGE_LIST_SUCCESSED = 1;
	private final int MSG_SELECTED_IMAGE_LIST_FAILED = 2;
	/**
	 * The handler is created when the activity is constructed, so it binds to the main looper, and
	 * the worker's results touch the adapter and views on the UI thread.
	 */
	Handler mHandler = new Handler() {
	    @SuppressWarnings("unchecked")
		@Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	            case MSG_SELECTED_IMAGE_LIST_SUCCESSED:
	                List<String> imageFilePathList = (List<String>) msg.obj;
	                // A successful batch is added in one call and the grid is shown before the
	                // dialog opened by convertImageIfNeed is closed.
	                mShareAdapter.addFileList(imageFilePathList);
	                mShareImageGridView.setVisibility(View.VISIBLE);
	                dismissProgressDialog();
	                break;
	            case MSG_SELECTED_IMAGE_LIST_FAILED:
	                // Failure only closes the dialog, and the grid keeps its earlier images.
	                dismissProgressDialog();
	                break;
	        }
	    }
	};
	
	/**
	 * Grid data: real image paths in order, followed by TAG_ADD_CHOOSE_BUTTON while fewer than
	 * MAX_IMAGE_COUNT entries are present. The tag is drawn as the add button.
	 */
	static class ShareImageAdapter extends BaseAdapter {

		private List<String> shareImageList;
		private LayoutInflater inflater;
		final int IMAGE_VIEW_WIDTH;
		private final String TAG_ADD_CHOOSE_BUTTON = "add_choose_button";

		public ShareImageAdapter(Context context, List<String> shareImageList) {
			this.inflater = LayoutInflater.from(context);
			addFilePathList(shareImageList);
			// 65dp converted to pixels, used as the decode bound for each thumbnail.
			IMAGE_VIEW_WIDTH = UiUtil.Dip2Px(context, 65);
		}

		public void addFileList(List<String> filePathList) {
			addFilePathList(filePathList);
			notifyDataSetChanged();
		}

		public void addFile(String file) {
			List<String> fileList = new ArrayList<String>();
			fileList.add(file);
			addFileList(fileList);
		}

		/**
		 * When exactly four images are already held the new paths are ignored. Otherwise the tag
		 * is removed, all new paths are appended, and the tag is put back only if the list is
		 * still under four. For example, [a, b, tag] plus [c, d] gives [a, b, c, d] with no tag.
		 */
		private void addFilePathList(List<String> filePathList) {
			if (shareImageList == null) {
				shareImageList = new ArrayList<String>();
			}
			int shareImageCount = getShareImageCount();
			if (shareImageCount != MAX_IMAGE_COUNT) {
				shareImageList.remove(TAG_ADD_CHOOSE_BUTTON);
				if (filePathList != null) {
					shareImageList.addAll(filePathList);
				}
				if (shareImageList.size() < MAX_IMAGE_COUNT) {
					shareImageList.add(TAG_ADD_CHOOSE_BUTTON);
				}
			}
		}

		public int getShareImageCount() {
			// The real image count is the list size minus one when the tag is present.
			return shareImageList == null ? 0 : (shareImageList.contains(TAG_ADD_CHOOSE_BUTTON) ? shareImageList.size() - 1 : shareImageList.size());

		}

		public ArrayList<String> getShareImageFileList() {
			// The copy lets callers change the returned list without touching the adapter's own
			// list.
			ArrayList<String> fileList = new ArrayList<String>(shareImageList);
			fileList.remove(TAG_ADD_CHOOSE_BUTTON);
			return fileList;
		}
		
		public void removeAll(ArrayList<String> deletedFileList) {
			// Every matching path is removed, and the tag is appended at the end if it is missing
			// so the add button returns.
			shareImageList.removeAll(deletedFileList);
			if(!shareImageList.contains(TAG_ADD_CHOOSE_BUTTON)){
				shareImageList.add(TAG_ADD_CHOOSE_BUTTON);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return shareImageList != null ? shareImageList.size() : 0;
		}

		@Override
		public String getItem(int position) {
			// Out-of-range positions or a null list give null, which getView draws as nothing.
			return shareImageList != null && position >= 0 && position < shareImageList.size() ? shareImageList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			// Reuses the row's ViewHolder through the view tag. The placeholder gets the
			// add-button selector, and a real path is decoded from disk at thumbnail size on every
			// bind.
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_write_moment_pic, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.moment_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String imagePath = getItem(position);
			if (imagePath != null) {
				if (TAG_ADD_CHOOSE_BUTTON.equals(imagePath)) {
					holder.imageView.setImageResource(R.drawable.selector_add_pic);
				} else {
					Bitmap bitmap = FileUtil.getBitmapFromFile(imagePath, IMAGE_VIEW_WIDTH, IMAGE_VIEW_WIDTH);
					holder.imageView.setImageBitmap(bitmap);
				}
			}
			return convertView;
		}
		/**
		 * Caches the row's image view so recycled rows skip findViewById.
		 */
		static class ViewHolder {

			ImageView imageView;
		}
	}
	
}
