/*
 * Lets the user pick images from the device's media store one album bucket at a time, and returns
 * the chosen set to the caller. On create, a background query groups images by bucket. Its result
 * reaches mHandler on the UI thread, which fills the bucket popup. The popup then starts a second
 * background query for the bucket named by cetory, or for the first bucket listed. Image rows come
 * back through the same handler and are shown in a grid; the grid adapter reports selection
 * changes into mSelectedImageSet, which back() packs into the result intent. ImageLruCache is a
 * separate string-keyed bitmap memory cache whose values are weakly held.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.ThreadManager;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Finishes itself in three ways: RESULT_OK with the selected set from back(), RESULT_OK with only
 * a cancel flag when the chosen bucket has no usable images, or result code 101 with a cancel flag
 * from the action-bar back and action views.
 */
public class ImageChooseActivity extends Activity implements View.OnClickListener {
	

    private GridView mImageChooseGridView;

    private TextView mAddImageChooseCount;
    /**
     * Used as the selection limit when the launching intent has no "left_image_count" extra.
     */
    private final int DEFAULT_IMAGE_COUNT = 9;
    private int mCanSelectImageCount;
    private ImageChooseAdapter mChooseAdapter;
    /**
     * Shared with the grid adapter and replaced by the adapter's set on each selection change;
     * members are compared by file path and MIME type through ImageFileMetaData.equals.
     */
    private HashSet<ImageFileMetaData> mSelectedImageSet;
    private TextView mCount;
    private RelativeLayout mBottom;
    
    private TextView mBackTv;
    private TextView mTitleTv;
    private ImageView imagArrow;
	private RelativeLayout mTitleRl;
	private MyCustomPupopWindows mCustomPupop;
	private ImageFileDirAdapter mImageFileDirAdapter;
	/**
	 * Bucket name the popup prefers as the first selection; if no listed bucket has this exact
	 * name, the first bucket in the query order is used instead.
	 */
	private String cetory="Camera";
	private TextView mSendTv;
	
    /**
     * Message ids for mHandler; the five values are distinct, and both background queries report
     * only through them.
     */
    private final int MSG_GET_ALL_IMAGE_FILE_DIR_SUCCESSED = 4;
    private final int MSG_GET_ALL_IMAGE_FILE_DIR_FAILED = 5;

    private final int MSG_GET_CAMERA_IMAGE_SUCCESSED = 1;
	private final int MSG_GET_IMAGE_FILE_FAILED = 2;
	private final int MSG_GET_NO_CAMERA_IMAGE = 3;


	/**
	 * One row of the grouped bucket query: the bucket name, the path of one image in that bucket
	 * (used as its cover), and the row's count(*).
	 */
	public class FileDirData{

		public String fileDirName;
		public String  coverImageFilePath;
		public int     childImageCount;
		FileDirData(){
			
		}
	}
	
	/**
	 * Built on the UI thread, so results posted from ThreadManager worker threads are handled
	 * here, where views may be touched.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_ALL_IMAGE_FILE_DIR_SUCCESSED:
				List<FileDirData> fileDirList = (List<FileDirData>) msg.obj;
				mCustomPupop.showImageFileDirList(fileDirList);
				break;
			case MSG_GET_ALL_IMAGE_FILE_DIR_FAILED:
				ToastManager.getInstance().showToast(ImageChooseActivity.this,
						"获取相册列表失败.");
				break;
			case MSG_GET_CAMERA_IMAGE_SUCCESSED:
				List<ImageFileMetaData> imageFileMetaDataList = (List<ImageFileMetaData>) msg.obj;
				showImageList(imageFileMetaDataList);
				break;
			case MSG_GET_IMAGE_FILE_FAILED:
				ToastManager.getInstance().showToast(ImageChooseActivity.this,
						"获取图片失败.");
				break;
			// A bucket with no usable image ends the picker with RESULT_OK and a cancel flag,
			// instead of leaving an empty grid.
			case MSG_GET_NO_CAMERA_IMAGE:
				ToastManager.getInstance().showToast(ImageChooseActivity.this,
						"相册里没有图片!");
				Intent intent = new Intent();
				intent.putExtra("cancel", true);
				setResult(Activity.RESULT_OK, intent);
				finish();
			default:
				break;
			}
		};
	};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentValues must run before initViews, because initViews passes the new selection
        // set to updateChooseCount. The bucket list from startlistQuery can only be handled after
        // onCreate returns, so mShadow from initNewWriteView already exists when the popup first
        // appears.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);
        getIntentValues();
        initViews();
        startlistQuery();
        initNewWriteView();
        mTitleTv.setText(cetory);
    }

    private Animation mShadowEnter;
    private Animation mShadowExit;
    RelativeLayout mMainLayout;
    LayoutInflater mLayoutInflater;
    private LinearLayout mShadow;
    /**
     * Adds a full-screen overlay on top of the main layout; it stays hidden until the bucket popup
     * is shown, and the popup's dismiss listener hides it again.
     */
    private void initNewWriteView(){
    	mLayoutInflater=LayoutInflater.from(this);
    	mShadowEnter = AnimationUtils.loadAnimation(this, R.anim.shadow_enter);
    	
    	mMainLayout=(RelativeLayout)findViewById(R.id.layout_rl);
        mShadow=(LinearLayout)mLayoutInflater.inflate(R.layout.shadow,null);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mShadow.setLayoutParams(params2);
        mMainLayout.addView(mShadow);
        mShadow.setVisibility(View.GONE);
   	
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Adapter resources are released only when the activity is really finishing, not on every
        // pause.
        if (isFinishing()) {
            if (mChooseAdapter != null) {
                mChooseAdapter.releaseResource();
            }
        }
        super.onPause();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the current selection with is_add_completed set to false before the
		// default key handling runs.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			back(false);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getIntentValues() {
        Intent intent = getIntent();
        // The set is created only when an intent exists; updateChooseCount accepts a null set.
        if (intent != null) {
            mSelectedImageSet = new HashSet<ImageFileMetaData>();
            mCanSelectImageCount = intent.getIntExtra("left_image_count", DEFAULT_IMAGE_COUNT); 
        }
    }


	
	private void initViews(){
        mImageChooseGridView = (GridView) findViewById(R.id.grid_image_choose);
        
        mAddImageChooseCount=(TextView) findViewById(R.id.btn_add_image_count);
        mCount=(TextView) findViewById(R.id.text_count);
        mBottom=(RelativeLayout) findViewById(R.id.bottom);
        mBackTv=(TextView) findViewById(R.id.actionbar_back);
        mSendTv=(TextView) findViewById(R.id.actionbar_action_view);
        mTitleTv=(TextView) findViewById(R.id.actionbar_title);
        mTitleRl=(RelativeLayout) findViewById(R.id.actionbar_title_layout);
        imagArrow=(ImageView) findViewById(R.id.actionbar_title_side);
        imagArrow.setBackgroundResource(R.drawable.arrow_down);
        mBottom.setOnClickListener(this);
        mBackTv.setOnClickListener(this);
        mSendTv.setOnClickListener(this);
        mTitleRl.setOnClickListener(this);
        mCustomPupop= new MyCustomPupopWindows(this);
        
        updateChooseCount(mSelectedImageSet);
	}

	@Override
	public void onClick(View v) {
		// This cancel intent is used only by the two action-bar cases below; the bottom bar builds
		// its own result in back().
		Intent intent = new Intent();
		intent.putExtra("cancel", true);
		switch (v.getId()) {
		case R.id.bottom:
		    
			back(true);
			break;

		case R.id.actionbar_back:
			// 101 is a result code of this screen's own, distinct from RESULT_OK, so the caller
			// can tell this exit from a completed pick.
			setResult(101, intent);
			finish();
			break;
		case R.id.actionbar_action_view:
			setResult(101, intent);
			finish();
			break;
		case R.id.actionbar_title_layout:
			mCustomPupop.show(mTitleRl);

			break;
			
		default:
			break;
		}
		
	}

    /**
     * Lists buckets off the UI thread and posts the whole list to mHandler, which hands it to the
     * popup.
     */
    private void startlistQuery(){
		ThreadManager.getInstance().start(new Runnable() {

			@Override
			public void run() {
				try {
					Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					// The selection closes the parenthesis the provider wraps around the where
					// clause and appends a group by, so each row is one bucket. In that row,
					// count(*) is the bucket's image count and DATA is the path of one of its
					// images.
					Cursor cursor = getContentResolver()
							.query(imageUri,
									new String[] {
											" distinct bucket_display_name",
											MediaStore.Images.Media.DATA,
											MediaStore.Images.Media.MIME_TYPE,
											" count(*) " },
									"bucket_display_name is not null) group by (bucket_display_name",
									null, "date_added desc ");
					if (cursor != null && cursor.getCount() > 0) {
						// At the start position this leaves the cursor before the first row, so
						// the moveToNext loop begins at row 0.
						cursor.moveToPrevious();
						List<FileDirData> fileDirDataList = new ArrayList<FileDirData>();
						while (cursor.moveToNext()) {
							FileDirData fileDirData;
							fileDirData = new FileDirData();
							fileDirData.fileDirName = cursor.getString(0);
							fileDirData.coverImageFilePath= cursor.getString(1);
							// Column 3 is the count(*) column of the projection.
							fileDirData.childImageCount= cursor.getInt(3);;
							String mimeType = cursor.getString(2);
							fileDirDataList.add(fileDirData);
						}
						mHandler.obtainMessage(MSG_GET_ALL_IMAGE_FILE_DIR_SUCCESSED,
								fileDirDataList).sendToTarget();
					}
					// With no rows, nothing is posted, the popup is never built, and show()
					// ignores taps on the title.
					if (cursor != null) {
						cursor.close();
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(MSG_GET_ALL_IMAGE_FILE_DIR_FAILED);
				}
			}
		});
	}
    
	/**
	 * The parameter shadows the cetory field, so the bucket queried is whatever the caller passes,
	 * not the field.
	 */
	private void startQuery(final String cetory) {
		ThreadManager.getInstance().start(new Runnable() {

			@Override
			public void run() {
				try {
					Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					Cursor cursor = getContentResolver()
							.query(imageUri,
									new String[] {
											MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
											MediaStore.Images.Media.DATA,
											MediaStore.Images.Media.MIME_TYPE,
											MediaStore.Images.Media.ORIENTATION },
									"bucket_display_name is not null and "
											+ MediaStore.Images.Media.BUCKET_DISPLAY_NAME
											+ " = ?", new String[] { cetory },
									MediaStore.Images.Media.DATE_ADDED
											+ " desc ");
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToPrevious();
						List<ImageFileMetaData> imageFileList = new ArrayList<ImageFileMetaData>();
						while (cursor.moveToNext()) {
							String filePath = cursor.getString(1);
							File f = new File(filePath);
							// Media store rows can name files that no longer exist or are not
							// regular files; they are skipped so the grid only gets paths it can
							// open.
							if (!f.exists() || !f.isFile()) {
								continue;
							}
							ImageFileMetaData imageFileMetaData;
							imageFileMetaData = new ImageFileMetaData();
							imageFileMetaData.filePath = cursor.getString(1);
							imageFileMetaData.mimeType = cursor.getString(2);
							imageFileMetaData.orentaion = cursor.getString(3);
							imageFileList.add(imageFileMetaData);
						}
						// If every row was skipped, this is treated like an empty bucket, and the
						// activity finishes with a cancel flag.
						if (imageFileList.size() > 0) {
							mHandler.obtainMessage(MSG_GET_CAMERA_IMAGE_SUCCESSED,imageFileList).sendToTarget();
						} else {
							mHandler.sendEmptyMessage(MSG_GET_NO_CAMERA_IMAGE);
						}
					}else{
						mHandler.sendEmptyMessage(MSG_GET_NO_CAMERA_IMAGE);
					}
					if (cursor != null) {
						cursor.close();
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(MSG_GET_IMAGE_FILE_FAILED);
				}
			}
		});
	}
    
    /**
     * Shows the selected count, or resets the button label and clears the count when nothing is
     * selected; a null set changes nothing.
     */
    private void updateChooseCount(HashSet<ImageFileMetaData> selectedImageSet){
        if (selectedImageSet != null) {
            int currentSelectedCount = selectedImageSet.size();
            if(currentSelectedCount>0){
            	// For example, 3 selected images render as "(3)" with the digit in red.
            	String text="(<font size=12 color =#ff0000>"+currentSelectedCount+"</font>)";
            	mCount.setText(Html.fromHtml(text));
           
            }else{
            	mAddImageChooseCount.setTextSize(16);
            	mAddImageChooseCount.setText("完成");
            	mCount.setText("");
            }
        }
    }
    
    /**
     * A new adapter is built each time a bucket is chosen, and it receives the current selection
     * set, so picks made in earlier buckets are handed to it.
     */
    private void showImageList(List<ImageFileMetaData>imageFileList){
        mChooseAdapter = new ImageChooseAdapter(this,
        		mCanSelectImageCount, imageFileList, mSelectedImageSet);
        mChooseAdapter.setOnSelectChangeListener(new ImageChooseAdapter.OnSelectChangeListener() {

            @Override
            public void onSelectChanged(HashSet<ImageFileMetaData> selectedImageSet) {
                mSelectedImageSet = selectedImageSet;
                updateChooseCount(selectedImageSet);
            }

        });
        mImageChooseGridView.setVerticalSpacing(0);
        mImageChooseGridView.setHorizontalSpacing(0);
        // The column width comes from the adapter, so the grid and the adapter's cell views agree
        // on size.
        mImageChooseGridView.setColumnWidth(mChooseAdapter.getItemViewWidth());
        mImageChooseGridView.setAdapter(mChooseAdapter);
    }

	/**
	 * isAddCompleted is true from the bottom bar and false from the back key. An empty selection
	 * also sets the cancel flag, but the set is still attached.
	 */
	private void back(boolean isAddCompleted) {
        Intent data = new Intent();
        if(mSelectedImageSet.size()==0){
        	data.putExtra("cancel", true);
        }
        // HashSet and ImageFileMetaData are both Serializable, so the set travels as a
        // Serializable extra.
        data.putExtra("selected_image_set", mSelectedImageSet);//将用户选择的照片返回
        data.putExtra("camera", data.getStringExtra("camera"));
        data.putExtra("is_add_completed", isAddCompleted);//是否点击的完成
        setResult(RESULT_OK, data);
        finish();
	}
	

	
	/**
	 * Equality and hash use only filePath and mimeType, so two entries that differ only in
	 * orentaion count as the same image in a set.
	 */
	static public class ImageFileMetaData implements Serializable{
        private static final long serialVersionUID=505787460982334812L;
		public String filePath;
	    public String mimeType;
	    public String orentaion;

	    @Override
	    public int hashCode() {
	        final int prime = 31;
	        int result = 1;
	        result = prime * result + ((filePath == null) ? 0 : filePath.hashCode());
	        result = prime * result + ((mimeType == null) ? 0 : mimeType.hashCode());
	        return result;
	    }

	    @Override
	    public boolean equals(Object obj) {
	        if (this == obj)
	            return true;
	        if (obj == null)
	            return false;
	        if (getClass() != obj.getClass())
	            return false;
	        ImageFileMetaData other = (ImageFileMetaData) obj;
	        if (filePath == null) {
	            if (other.filePath != null)
	                return false;
	        } else if (!filePath.equals(other.filePath))
	            return false;
	        if (mimeType == null) {
	            if (other.mimeType != null)
	                return false;
	        } else if (!mimeType.equals(other.mimeType))
	            return false;
	        return true;
	    }
	    
	    
	};
    /**
     * Only weak references are stored, so get can return null for a key that is still in the LRU
     * once its bitmap has been collected.
     */
    public static class ImageLruCache {
        private LruCache<String, WeakReference<Bitmap>> memoryCache;
        public ImageLruCache(Context context) {
            // The limit is half of what ImageUtil reports, counted in the same units that sizeOf
            // returns.
            int cacheSize = ImageUtil.getMemoryCacheSize(context) / 2;
            memoryCache = new LruCache<String, WeakReference<Bitmap>>(cacheSize) {
                // The size each entry counted when it was put, by its reference (only read under the cache's lock).
                private final Map<WeakReference<Bitmap>, Integer> sizes = new WeakHashMap<WeakReference<Bitmap>, Integer>();

                // Each reference's size is worked out once, when first seen, and then read back
                // from the map; the WeakHashMap entry can go away once the reference object itself
                // is no longer reachable.
                @Override
                protected int sizeOf(String key, WeakReference<Bitmap> bitmapRef) {
                    Bitmap bitmap;
                    // Weakly held bitmaps can be cleared or recycled while still in the cache, so an
                    // entry counts on removal what it counted at put; one already gone at put counts 0.
                    Integer counted = sizes.get(bitmapRef);
                    if (counted != null) {
                        return counted;
                    }
                    if (bitmapRef != null && ( bitmap  = bitmapRef.get()) != null && !bitmap.isRecycled()) {
                        int bytesPerPixel = 4;
                        Bitmap.Config config = bitmap.getConfig();
                        if (config != null) {
                            switch (config) {
                                case ARGB_8888: {
                                    bytesPerPixel = 4;
                                }
                                    break;
                                case RGB_565: {
                                    bytesPerPixel = 2;
                                }
                                    break;
                                default:
                                    bytesPerPixel = 4;
                                    break;
                            }
                        }
                        // For example, 100 rows with rowBytes 400 in ARGB_8888 count 100 * 400 * 4
                        // = 160000; RGB_565 uses a factor of 2 instead of 4.
                        counted = bitmap.getHeight()* bitmap.getRowBytes() * bytesPerPixel;
                        sizes.put(bitmapRef, counted);
                        return counted;
                    }
                    // A cleared or recycled bitmap counts 0, so it takes no room against the
                    // limit.
                    return 0;
                }
            };
        }

        public void put(String key, Bitmap bitmap) {
            // LruCache rejects null keys and values, so those calls are dropped here.
            if (key != null && bitmap != null)
                memoryCache.put(key, new WeakReference<Bitmap>(bitmap));
        }

        public Bitmap get(String key) {
            Bitmap bitmap = null;
            if (key != null) {
                WeakReference<Bitmap> bmpRef = memoryCache.get(key);
                if (bmpRef != null)
                    bitmap = bmpRef.get();
            }
            return bitmap;
        }

        /**
         * Any exception from eviction is printed and swallowed, so the caller never sees it.
         */
        public void removeAll() {
            try {
                memoryCache.evictAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    
    
    /**
     * Wraps the bucket list popup. It reads and updates the activity's title, arrow, shadow and
     * mImageFileDirAdapter, and starts image queries through startQuery.
     */
    public class MyCustomPupopWindows {
    	ListView mFileDirListView;
    	private Context mContext;
    	private LayoutInflater layoutInflater;
    	private PopupWindow popup;
    	private View view;
    	public MyCustomPupopWindows(Context context) {
    		mContext=context;
    		layoutInflater=LayoutInflater.from(mContext);
    		initView();
		}
    	
    	public void initView(){
    		view=layoutInflater.inflate(R.layout.activity_image_file_dir_list,null);
    		mFileDirListView=(ListView) view.findViewById(R.id.list_image_file_dir);
    		
    		mFileDirListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Runs the bucket's image query, shows its name as the title, and closes the
					// popup; the count check keeps get(position) away from an empty adapter.
					if(mImageFileDirAdapter.getCount()>0){
						FileDirData fileDirData=mImageFileDirAdapter.getData().get(position);
						startQuery(fileDirData.fileDirName);
						mTitleTv.setText(fileDirData.fileDirName);
						popup.dismiss();
						imagArrow.setBackgroundResource(R.drawable.arrow_down);
						
					}
					
				}
			});
    	}
    	/**
    	 * Reuses the adapter if one exists, but builds a new PopupWindow on every call, then picks
    	 * the bucket to load first.
    	 */
    	private void showImageFileDirList(List<FileDirData>fileDirDataList){
    		if(mImageFileDirAdapter==null){
                mImageFileDirAdapter=new ImageFileDirAdapter(mContext,fileDirDataList);
                mFileDirListView.setAdapter(mImageFileDirAdapter);
    		}else{
    			mImageFileDirAdapter.setData(fileDirDataList);
    		}
    		
    		mFileDirListView.measure(0, 0);
    		// With more than five buckets the popup height is capped at 400dp and the list
    		// scrolls; otherwise it wraps its content.
    		if(fileDirDataList.size()>5){
    			 // The last argument makes the popup focusable, so it takes key events while
    			 // shown.
    			 popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, UiUtil.Dip2Px(mContext, 400),true);
    		}else{
    			popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
    		}
            popup.setOutsideTouchable(true);
            // A background drawable is set so that touches outside the popup dismiss it.
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					popup.dismiss();
					mShadow.setAnimation(mShadowExit);
					mShadow.setVisibility(View.GONE);
					imagArrow.setBackgroundResource(R.drawable.arrow_down);
				}
			});

            /**初始化默认显示*/
            for(FileDirData fileDirData:fileDirDataList){
            	// The first bucket whose name equals cetory wins and the method returns, so each
            	// call starts at most one image query.
            	if(fileDirData.fileDirName.equals(cetory)){
            		startQuery(cetory);
                	mTitleTv.setText(cetory);
                	return;
            	}
            }
            // Falls back to the first bucket in query order; an empty list starts no query.
            if(fileDirDataList.size()>0){
            	   FileDirData fileDirData=fileDirDataList.get(0);
       			   startQuery(fileDirData.fileDirName);
       			   mTitleTv.setText(fileDirData.fileDirName);	
            }

    	}
    	
    	public void show(View view){
    		// Does nothing until showImageFileDirList has built the popup.
    		if(popup!=null){
    			imagArrow.setBackgroundResource(R.drawable.arrow_up);
    			mShadow.setVisibility(View.VISIBLE);
    			mShadow.setAnimation(mShadowEnter);
            	// Shifts the drop-down left by half of 220dp from the anchor's centre; for
            	// example, a 1080px anchor at density 3 gives 540 - 330 = 210px.
            	int xoff=view.getMeasuredWidth()/2-UiHelper.dip2Px(mContext,220)/2;
            	if(popup!=null){
            		 popup.showAsDropDown(view, xoff,0); 	
            	}
    		}
    	}
	}
    
    
    
    
}
