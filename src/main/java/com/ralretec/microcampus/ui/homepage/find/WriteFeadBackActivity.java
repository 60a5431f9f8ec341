/*
 * Lets the user write a post with up to nine images and publish it through MomentPublishTask with
 * one fixed label. Images come from two sources. The camera writes to ImageCaptureHelper's path,
 * and that file goes through RotatingActivity and is then re-encoded by getTemPath. The chooser's
 * selected set is handed to SelectedImagesTask on TaskExecutor. Results arrive in onActivityResult
 * by request code and feed ImageGridAdapter, which keeps the chosen paths and a trailing
 * add-button sentinel string in one list. uploadMoment sends that list without the sentinel, along
 * with the edited text and the anonymous flag.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ResponseError;
import com.ralretec.microcampus.common.TaskExecutor;
import com.ralretec.microcampus.data.AccountManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.more.ImageChooseActivity;
import com.ralretec.microcampus.ui.homepage.more.MomentPublishTask;
import com.ralretec.microcampus.ui.homepage.more.RotatingActivity;
import com.ralretec.microcampus.ui.setting.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.util.BitmapFileUtil;
import com.ralretec.microcampus.util.BitmapLoader;
import com.ralretec.microcampus.util.DimenUtil;
import com.ralretec.microcampus.util.SessionManager;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.view.ActionBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class WriteFeadBackActivity extends HeaderBaseActivity{

	TextView countTv;
	EditText contentEdit;
	GridView imageGrid;
	ImageGridAdapter imageAdapter;
	ImageView checkedIv;
	/**
	 * Sent to the publish task as the string "true" or "false". Its toggle row, checkedLayout, is
	 * hidden in setupViews.
	 */
	boolean anonymous = false;
	private ImageCaptureHelper captureHelper;
	/**
	 * Camera and chooser request codes. The RotatingActivity result uses the literal 3 and the
	 * image-deletion result uses 101, both matched in onActivityResult.
	 */
	private final int REQUEST_PICK_IMAGE = 1;
	private final int REQUEST_CAMERA = 2;
	private LinearLayout checkedLayout;
	private ImageView cameraIv;
	private ImageView pictureIv;
	private TextView addLabelTv;
	Handler handler = new FeedBackHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_write_moment;
	}
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		setupViews();
	}
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("发反馈");
	}
	
	@Override
	protected void addTitleAction(ActionBar actionBar) {
		super.addTitleAction(actionBar);
		actionBar.addAction(R.drawable.actionbar_right, "发布", new PublishClickListener(this));
	}
	/**
	 * If SessionManager.checkLogin throws, the ResponseError shows its own error and nothing is
	 * uploaded. Otherwise a progress indicator is shown and the publish runs, with PublishCallback
	 * receiving the outcome.
	 */
	public void uploadMoment(){
		try{
			SessionManager.checkLogin();
		}catch (ResponseError e) {
			e.printStackTrace();
			e.showError();
			return;
		}
		showProgress("正在上传...", false, true);
		
		String isAnonymous = anonymous ? "true" : "false";
		// The label list always holds one Label with id 1 and the fixed name, serialized with
		// fastjson. Every post from this screen therefore carries that single label.
		List<Label> labelList = new ArrayList<Label>();
		Label findLabel = new Label();
		findLabel.setLabelId(1L);
		findLabel.setName("校园反馈");
		labelList.add(findLabel);
		new MomentPublishTask().publish(AccountManager.getInstance().getUserId(),
				contentEdit.getText().toString(), "",
				imageAdapter.getShareImageFileList(), isAnonymous,
				com.alibaba.fastjson.JSON.toJSONString(labelList), new PublishCallback(this));
	}
	/**
	 * Must run after the layout is set, because every view is looked up here; _onCreate calls it
	 * right after super._onCreate.
	 */
	private void setupViews() {
		cameraIv = (ImageView)findViewById(R.id.camera_iv);
		pictureIv = (ImageView)findViewById(R.id.picture_iv);
		checkedLayout = (LinearLayout)findViewById(R.id.checked_ll);
		checkedLayout.setVisibility(View.GONE);//隐藏匿名
		addLabelTv = (TextView) findViewById(R.id.add_label);
		RelativeLayout labelRL=(RelativeLayout)findViewById(R.id.add_label_rl);
		labelRL.setVisibility(View.VISIBLE);
		addLabelTv.setOnClickListener(new AddLabelClickListener(this));
		cameraIv.setOnClickListener(new CameraClickListener(this));
		pictureIv.setOnClickListener(new PictureClickListener(this));
		countTv = (TextView)findViewById(R.id.count);
		contentEdit = (EditText) findViewById(R.id.edit);
		checkedIv = (ImageView) findViewById(R.id.checked);
		checkedLayout.setOnClickListener(new AnonymousClickListener(this));
		contentEdit.addTextChangedListener(new ContentTextWatcher(this));
		imageGrid = (GridView) findViewById(R.id.grid_choosed_image);
		imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
		imageGrid.setOnLongClickListener(new ImageLongClickListener(this));
		// A null list gives an adapter that holds only the add-button sentinel, so getCount is 1
		// while no image is chosen. The deletion branch of onActivityResult relies on that count
		// to hide the grid.
		imageAdapter = new ImageGridAdapter(this, null);
		imageGrid.setAdapter(imageAdapter);
		
		// The helper gets the app image directory and is attached to the root view; the camera
		// path it exposes through getImagePath is read again in onActivityResult.
		captureHelper = new ImageCaptureHelper(this, MicroCampusApp.getInstance().getImageDir());
		captureHelper.setup(findViewById(R.id.root),null);
	}
	
	/**
	 * Creates the parent directories and an empty file before passing its Uri as EXTRA_OUTPUT, so
	 * the camera app has a place to write. If an IOException is thrown, the intent is still
	 * started without the output extra.
	 */
	public void setCamera(){
		// 直接使用照相功能
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(ImageCaptureHelper.getImagePath());
		try {
			if(!file.getParentFile().exists()){// SD卡目录不存在, 会报FileNotFoundException下面这句能避免报错
				file.getParentFile().mkdirs();
			}
			if(!file.exists()){
				file.createNewFile();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
		startActivityForResult(intent, REQUEST_CAMERA);
	}
	/**
	 * The remaining slot count goes to ImageChooseActivity as "left_image_count", so the chooser
	 * knows how many more images fit in the grid.
	 */
	public void setLocalPicture(int leftImageCount){
		
		// 从本地选择图片
		Intent intent = new Intent(this,ImageChooseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("left_image_count", leftImageCount);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera flow takes two steps. REQUEST_CAMERA forwards the captured file to
		// RotatingActivity with a fresh destination from getImagePath and quality 80. Request 3
		// then takes its "output_file_path", re-encodes it and adds it to the grid.
		switch (requestCode) {
			case REQUEST_CAMERA:
				if(resultCode == RESULT_OK){
					
					String outputFilePath = ImageCaptureHelper.getImagePath();

					Intent intent = new Intent(this,RotatingActivity.class);
					intent.putExtra("src_file_path", outputFilePath);
					intent.putExtra("is_camera",true);//是否是相机拍摄的照片
					intent.putExtra("dest_file_path", getImagePath());
					intent.putExtra("quality", 80);
					startActivityForResult(intent, 3);
				}
				break;
			// Handled whenever data is non-null, whatever the resultCode. An empty path from
			// getTemPath means decoding failed, and then nothing is added.
			case 3:{
					if(data != null){

						//矫正后的文件存储路径
						String outputFilePath = data.getStringExtra("output_file_path");
						outputFilePath = getTemPath(outputFilePath);
						
						if(!TextUtils.isEmpty(outputFilePath)){
							imageAdapter.addImage(outputFilePath);
							imageGrid.setVisibility(View.VISIBLE);
						}
					}
					break;
				}
			case REQUEST_PICK_IMAGE:{
					//获取从本地添加的图片
					@SuppressWarnings("unchecked")
					HashSet<ImageChooseActivity.SelectedImage> imageSet = data == null ? null : (HashSet<ImageChooseActivity.SelectedImage>)data.getSerializableExtra("selected_image_set");
					if(imageSet != null){
						addSelectedImages(imageSet);
					}
				break;
				}
			// Deletion result. After the paths are removed, a count of 1 means only the add-button
			// sentinel remains, so the grid is hidden.
			case 101:
				if(data != null){
					//删除图片
					ArrayList<String> images = data.getStringArrayListExtra("image_file_path_deleted");
					if(images != null && !images.isEmpty()){
						imageAdapter.removeImages(images);
						
						if(imageAdapter.getCount() == 1){
							imageGrid.setVisibility(View.GONE);//隐藏分享的图片
						}
					}
				}
				break;
		}
	}
	//调整图片的尺寸压缩后存入存入内存卡
	public String getTemPath(String outputFilePath) {
		Bitmap b = null;
		FileOutputStream out = null;
		BitmapLoader mBitmapLoader = new BitmapLoader(this, outputFilePath);
		try {
			b = mBitmapLoader.getBitmap();
			if (b == null){
				return "";
			    
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		String path = String.valueOf(MicroCampusApp.getInstance().getImageDir()) + System.currentTimeMillis() + ".jpg";
		try {
			out = new FileOutputStream(new File(path));
			if (b != null) {
				b.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} else {
				ToastUtil.getInstance().show(this,"没有找到图片");
				path = "";
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 
		return path;
	}
	/**
	 * An empty set starts no work. Otherwise SelectedImagesTask runs on TaskExecutor, so the
	 * selected images are handled off the calling thread.
	 */
	private void addSelectedImages(final HashSet<ImageChooseActivity.SelectedImage> imageUriSet) {
		if(!imageUriSet.isEmpty()){
			TaskExecutor.getInstance().execute(new SelectedImagesTask(this,imageUriSet));
		}
	}

	/**
	 * Builds <imageDir>moment_image<millis>.jpg and is used as RotatingActivity's destination. Two
	 * calls within the same millisecond would return the same path.
	 */
	final String getImagePath() {
		return new StringBuilder(String.valueOf(MicroCampusApp.getInstance().getImageDir())).append("moment_image").append(System.currentTimeMillis()).append(".jpg")
				.toString();
	}
	
	/**
	 * Holds image file paths plus at most one add-button sentinel at the end. getView draws the
	 * sentinel as the add button and draws the other entries as 65 dp thumbnails.
	 */
	static class ImageGridAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<String> images;
		final int itemSize;
		/**
		 * The sentinel string is never a real path; getShareImageCount and getShareImageFileList
		 * both exclude it.
		 */
		private final String addButtonTag = "add_choose_button";
		
		public ImageGridAdapter(Context context, List<String> images) {
			
			inflater = LayoutInflater.from(context);
			updateItems(images);
			// 65 dp converted to pixels; used as both the width and height bounds when decoding
			// thumbnails in getView.
			itemSize = DimenUtil.dip2px(context, 65);//显示的大小为65 dp
		}
		
		public void setImages(List<String> images){
			updateItems(images);
			notifyDataSetChanged();
		}

		/**
		 * Appends rather than replaces, because updateItems adds onto the existing list.
		 */
		public void addImage(String imagePath){
			List<String> files = new ArrayList<String>();
			files.add(imagePath);
			setImages(files);
		}
		
		/**
		 * When nine images are already held, the call changes nothing, so further additions are
		 * dropped. Otherwise the sentinel is removed, the new paths are appended, and the sentinel
		 * is put back only if fewer than nine entries remain. Example: 8 images plus sentinel, add
		 * one: remove gives 8, append gives 9, 9 is not below 9, so there is no sentinel and the
		 * add button disappears.
		 */
		private void updateItems(List<String> images) {
			if(this.images == null){
				this.images = new ArrayList<String>();
			}
			if(getShareImageCount() != 9){//加载9图片的时候,就不需要添加显示互动图片了
				this.images.remove(addButtonTag);
				if(images != null){
					this.images.addAll(images);
				}
				if(this.images.size() < 9){
					this.images.add(addButtonTag);
				}
			}
		}

		/**
		 * The number of real images, with the sentinel left out of the count.
		 */
		public int getShareImageCount(){
			if(images == null) return 0;
			if(images.contains(addButtonTag)){
				return images.size() - 1;
			}
			return images.size();
		}
		
		/**
		 * Returns a new list, so the caller's changes do not affect the adapter. The sentinel is
		 * removed from it.
		 */
		public ArrayList<String> getShareImageFileList(){
			ArrayList<String> result = new ArrayList<String>(images);
			result.remove(addButtonTag);
			return result;
		}
		
		/**
		 * After removing the given paths, re-adds the sentinel if it is missing. This brings back
		 * the add button when the grid had been full at nine.
		 */
		public void removeImages(ArrayList<String> images) {
			
			this.images.removeAll(images);
			
			if(!this.images.contains(addButtonTag)){
				this.images.add(addButtonTag);
			}
			
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return images != null ? images.size() : 0;
		}
		@Override
		public String getItem(int position) {
			return images != null && position >= 0 && position < images.size() ? images.get(position) : null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				convertView  = inflater.inflate(R.layout.item_write_moment_pic, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.moment_pic);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			 
			 String imageFilePath = getItem(position);
			 if(imageFilePath != null){
				 if(addButtonTag.equals(imageFilePath)){
					 holder.imageView.setImageResource(R.drawable.selector_add_pic);
				 }else{
					 Bitmap bitmap = BitmapFileUtil.getBitmapFromFile(imageFilePath, itemSize, itemSize);
					 holder.imageView.setImageBitmap(bitmap);
				 }
			 }
			 
			 return convertView;
		}
		
		/**
		 * Caches the single ImageView, so a recycled row skips findViewById.
		 */
		static class ViewHolder{
			 ImageView imageView;
		}

	    
	}

}
