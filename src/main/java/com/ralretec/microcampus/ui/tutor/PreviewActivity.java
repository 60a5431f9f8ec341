/*
 * Shows a list of image paths from the launching intent as swipeable pages, each page a
 * GestureImageView filled from a local file, from the image loader, or from a chat preview
 * downloaded over the network. _onCreate reads the intent extras, then initViews builds the pager
 * and an adapter that inflates one page per path and records its view in the shared mImageViews
 * array. Pages whose path contains http download the preview of the intent's MessageRecord, save
 * the new file name back to that record, and let MyHandler decode the file into the page. Tapping
 * the bottom bar returns the download position and preview name to the caller, writes the visible
 * page's bitmap to external storage, and closes. Much of this state is static, so the static save
 * method can reach it and it outlives one instance until onDestroy clears part of it.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.EqualUtils;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.find.tutor.http.MicroCampusApi;
import com.ralretec.microcampus.find.tutor.http.MicroCampusFindTutorException;
import com.ralretec.microcampus.find.tutor.http.RequestHandler;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDAO;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CustomProgressDialog;
import com.ralretec.microcampus.view.gestureimage.GestureImageView;
import com.ralretec.microcampus.view.gestureimage.MyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片预览页，采用HeaderBaseActivity框架
 *
 */
public class PreviewActivity extends HeaderBaseActivity {

	

	/**
	 * Kept static because downloadForChat reads the "position" and "message" extras from it after
	 * creation, not only getIntentValues.
	 */
	private static Intent intent ;
	private int mInitialImagePosition; // 选中的图片的position
	private static ArrayList<String> mInitialImageFilePathList; // 多图预览的初始图片文件路径集合
	/**
	 * One slot per path, filled as pages are instantiated; a slot stays null until its page has
	 * been built.
	 */
	public static GestureImageView[] mImageViews;
	private MyViewPager mImagePager; // 显示图片的viewpager
	private MultiImagePreviewPagerAdapter mImagePreviewAdapter; // 多图预览的adapter
	private LinearLayout mBottom;
	/**
	 * Overwritten by instantiateItem with whichever page was built last, so it only names the
	 * visible page once the bottom bar click reassigns it.
	 */
	static GestureImageView imageCur;
	/**
	 * Keeps its previous value unless a download page was built; onDestroy does not reset it, nor
	 * mPreviewName, previewPath or the update flag.
	 */
	static int mPosition; // 当前图片在数组中的position
	/**
	 * Assigned after initViews and cleared in onDestroy; the static save method and the download
	 * callbacks use it as their Context.
	 */
	static Context mcontext;
	static String previewPath;
	static String mPreviewName;
	/**
	 * Set to true on a successful download and never reset here, so it stays true for later
	 * instances in the same process.
	 */
	static boolean mNoticeChatListUpdate = false;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// Must run before initViews, since the adapter constructor sizes mImageViews from the path
		// list read here.
		getIntentValues();
		initViews();
		mcontext = this;
		
	}

	/**
	 * With a null intent the position stays 0 and the static path list keeps whatever an earlier
	 * instance left in it.
	 */
	private void getIntentValues() {
		intent = getIntent();
		if (intent != null) {
			mInitialImagePosition = intent.getIntExtra("current_image_position", 0);
			mInitialImageFilePathList = intent.getStringArrayListExtra("image_file_path_list");
		}
	}
	
	private void initActionBar() {
		View back = mActionBar.findViewById(R.id.actionbar_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		mActionBar.setTitle("图片预览");
	}

	private void initViews() {
		initActionBar();
		mImagePager = (MyViewPager) findViewById(R.id.web_image_viewpager);
		mImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int scrollState) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}
		});
		// 初始化
		mImagePreviewAdapter = new MultiImagePreviewPagerAdapter(this, mInitialImageFilePathList);
		mImagePager.setAdapter(mImagePreviewAdapter);
		// Runs right after setAdapter so the pager opens on the chosen image; with an offscreen
		// limit of 1, opening at index 2 keeps pages 1 to 3 alive.
		mImagePager.setCurrentItem(mInitialImagePosition);
		mImagePager.setOffscreenPageLimit(1);
		mImagePager.setEnabled(false);
		mImagePager.setGestureImages(mImageViews);
		
		mBottom = (LinearLayout) findViewById(R.id.layout_preview_bottom2);
		mBottom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Returns the download position and preview file name, then saves imageCur.
				// imageCur is set to the page currently displayed.
				Intent intent = new Intent();
				intent.putExtra("position", mPosition);
				intent.putExtra("preview", mPreviewName);
				setResult(RESULT_OK, intent);
				// Re-read from the pager because instantiateItem may have last set imageCur to a
				// neighbour page; the result was already set, so it is returned even if the save
				// writes nothing.
				imageCur = mImageViews[mImagePager.getCurrentItem()];
				savePictureToSD();
				finish();
			}
		});
	}
	
	void back() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared fields only while this instance is still the registered one, so an
		// older instance destroyed late does not wipe a newer preview's state.
		if (mcontext == this) {
			imageCur = null;
			mImageViews = null;
			mcontext = null;
		}
	}
	
	/**
	 * Saves nothing unless the current drawable is a BitmapDrawable. The file name is the current time in
	 * milliseconds, written at quality 100. A failed write shows no message.
	 */
	static void savePictureToSD() {
		// Without external storage only a short toast is shown.
		boolean isSDExists = FileUtil.hasSdcard();
		if (isSDExists) {
			if (imageCur == null || !(imageCur.getDrawable() instanceof BitmapDrawable)) {
				return;
			}
			Bitmap bitmap = ((BitmapDrawable) imageCur.getDrawable()).getBitmap();
			String path = FileUtil.getSaveImageDir();
			// The directory string is joined to the name with no separator added, so a directory
			// "/x/img/" and time 1000 give "/x/img/1000.jpg".
			String filePath = path + System.currentTimeMillis() + ".jpg";
			boolean isSuccess = FileUtil.bitmapToFile(bitmap, filePath, 100);
			if (isSuccess) {
				ToastManager.getInstance().showToastLong(mcontext, "图片已保存至" + path);
				// 将保存图片同步到相册等中
				UiHelper.scanPhotos(filePath, mcontext);
			}
		} else {
			ToastManager.getInstance().showToast(mcontext, "未找到SDCard");
		}
	}

	/**
	 * 多图预览PagerAdapter
	 */
	private class MultiImagePreviewPagerAdapter extends PagerAdapter {
		private LayoutInflater inflater;
		private ArrayList<String> imageFilePathList;
		private ImageLoader imageLoader; // imageLoader实例，负责显示图片
		private BitmapFactory.Options decodeOptions; // 图片解码选项
		private DisplayImageOptions mImageOptions = null;//image options

		public MultiImagePreviewPagerAdapter(Context context, ArrayList<String> imageFilePathList) {
			inflater = LayoutInflater.from(context);
			// Sizes the shared array from the static list rather than the argument; both are the
			// same list when built from initViews.
			mImageViews = new GestureImageView[mInitialImageFilePathList.size()];
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inDensity = context.getResources().getDisplayMetrics().densityDpi; // 一致的图片密度，防止解码时缩放
			decodeOptions.inPurgeable = true; // 解码后的图片可被清除
			decodeOptions.inInputShareable = true; // 原始数据可被共享
			// RGB_565 takes 2 bytes per pixel and drops alpha, so a 1000x1000 image decodes to
			// about 2,000,000 bytes instead of 4,000,000 with ARGB_8888.
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			this.imageFilePathList = imageFilePathList;
			imageLoader = ImageUtil.initImageLoader(context, imageLoader,
					ImageUtil.IMAGE_CACHE_HEAD_FILE_NAME); // 通过ImageUtil来获取ImageLoader实例
			mImageOptions = ImageUtil.initImageOptionsCacheAndSd(mImageOptions);
		}

		@Override
		public int getItemPosition(Object object) {
			// 索引不合法或者路径不合法的情况，从缓存中移除
			if (object != null) {
				View v = (View) object;
				if (v.getTag() != null) {
					TagObject tag = (TagObject) v.getTag();
					// A page whose stored index is past the end of the list is dropped; after the
					// list shrinks to 2 items, a page tagged 2 gets POSITION_NONE.
					if (tag.position < imageFilePathList.size()) {
					} else {
						return POSITION_NONE;
					}
					// Kept only when the path at its index is unchanged; a different path, an
					// untagged view or a null object all fall through to POSITION_NONE so the
					// pager rebuilds that page.
					if (!EqualUtils.equals(tag.filePath, imageFilePathList.get(tag.position))) {
					} else {
						return POSITION_UNCHANGED;
					}
				}
			}
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			return imageFilePathList != null ? imageFilePathList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}



		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Inflated without a parent because the page is added to the container by hand below.
			View pageView = inflater.inflate(R.layout.web_image_item, null);
			final GestureImageView image = (GestureImageView) pageView.findViewById(R.id.image);
			final ProgressBar loading = (ProgressBar) pageView.findViewById(R.id.loading);
			loading.setVisibility(View.GONE);
			String filePath = imageFilePathList.get(position); // 获取对应下标的图片文件名
			// The check uses contains, so any path with http anywhere in it takes the download
			// branch, and that branch fetches the intent message's preview rather than this path.
			if(!filePath.contains("http")){	//是否http前缀，sd卡图片或未上传成功文件
				// Decodes synchronously on the calling thread; a null result, such as for a
				// missing or undecodable file, hands the path to the image loader instead.
				Bitmap bitmap = BitmapFactory.decodeFile(filePath, decodeOptions); // 解码图片
				if (bitmap != null) {
					image.setImageBitmap(bitmap);
				} else {
					imageLoader.displayImage(filePath, image, mImageOptions);
				}
			}else{ //http前缀
				downloadForChat(image, decodeOptions);
			}
			// 为图片设置唯一标识
			imageCur = image;
			// The tag records both path and index so getItemPosition can tell whether this page
			// still matches the list.
			TagObject tag = new TagObject();
			tag.filePath = filePath;
			tag.position = position;
			pageView.setTag(tag);
			// Indexed by adapter position, so the bottom bar click can find the visible page
			// through getCurrentItem.
			mImageViews[position] = image;
			container.addView(pageView);
			return pageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view but leaves its slot in mImageViews, so the array can still
			// reference pages no longer in the pager.
			container.removeView((View) object);
		}
		
	}

	/**
	 * 图片文件路径和下标，用于分辨不同的图片
	 */
	private static class TagObject{
		private String filePath; // 图片文件路径
		private int position; // 对应下标

		@Override
		public int hashCode() {
			// Equality and hash use only the index; two tags at position 3 with different paths
			// are equal and both hash to 31 + 3 = 34.
			return 31 + position;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj){
				return true;
			}
			if (obj == null){
				return false;
			}
			if (getClass() != obj.getClass()){
				return false;
			}
			TagObject other = (TagObject) obj;
			if (position != other.position){
				return false;
			}
			return true;
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_multi_image_preview;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("图片预览");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and then still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Bound to the looper of the thread that constructs the activity, so download callbacks post
	 * here to set the bitmap on that thread.
	 */
	Handler MyHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			GestureImageView image = (GestureImageView) msg.obj;
			// Reads the static previewPath, so it shows the most recently named download, decoded
			// with default options rather than decodeOptions.
			Bitmap bitmap = BitmapFactory.decodeFile(previewPath);
			image.setImageBitmap(bitmap);
		}
	}; 
	
	private String downloadForChat(final GestureImageView image,BitmapFactory.Options options){//下载聊天图片preview
		// Each call makes a fresh timestamped name; the static fields hold only the latest one,
		// which the bottom bar result returns.
		mPreviewName = "chat_friend_preview" + System.currentTimeMillis() + ".jpg";  
        previewPath = MicroCampusApp.getInstance().getImageDir() + mPreviewName;
        // -1 when the caller passed no position.
        mPosition = intent.getIntExtra("position", -1);
        final MessageRecord message = (MessageRecord) intent.getSerializableExtra("message");
        
        
        // Downloads the message's current preview to previewPath; onStart shows a cancelable
        // dialog that onSuccess and onFailure dismiss.
        MicroCampusApi.downloadFile(mcontext,message.getPreview(),previewPath, new RequestHandler(){
        	private CustomProgressDialog progressDialog;
			@Override
			protected void onStart(){
				progressDialog = new CustomProgressDialog(mcontext);
				progressDialog.setCancelable(true);
				progressDialog.setMessage("正在下载...");
				progressDialog.show();
			}
        	@Override
        	protected void onSuccess(Object result) {
        		progressDialog.dismiss();
        		mNoticeChatListUpdate = true;//通知列表更新
                //更新MessageRecord
                message.setPreview(mPreviewName);
                updateMessageRecord(message);
				// The record is updated and the flag set even when result is null; only the
				// display step depends on it.
				if(result != null){
					Message msg = MyHandler.obtainMessage();
					msg.obj = image;
					MyHandler.sendMessage(msg);
				}
			}
			@Override
			protected void onFailure(MicroCampusFindTutorException e) {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				ToastManager.getInstance().showToast(PreviewActivity.this, "下载失败，请稍后再试！");
			}
        });
        // instantiateItem ignores this value; the page gets its bitmap later through MyHandler.
        return previewPath;
	}
	
	public void updateMessageRecord(MessageRecord message){
		MessageRecordDAO.getInstance(this).saveOrUpDate(message);
	}


}
