/*
 * Full-screen swipeable viewer for a comma-separated list of image URLs passed in the launching
 * intent. getIntentValue splits the URLs and, in "photoWall" mode, parses a JSON list of PhotoWall
 * records. initViews then builds one GestureImageView page per URL, each loaded through the shared
 * ImageLoader. The arrays imageArray, mImageViews and isImageLoadeds, and the photos list, are all
 * indexed by page and must stay aligned; deletePhoto keeps them aligned by removing the same index
 * from each. A long press or the menu key opens a popup only after the current page's image has
 * loaded, and the popup's callbacks either save the bitmap to storage or ask the server to delete
 * the photo.
 */
package com.ralretec.microcampus.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.model.PhotoWall;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.gestureimage.GestureImageView;
import com.ralretec.microcampus.view.gestureimage.MyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements both popup callback interfaces, but choosePopupShow registers only one of them on the
 * helper, chosen by type.
 */
public class ShowWebImageActivity extends HeaderBaseActivity implements ChoosePopupHelper.InsertImageInterface,
        ChoosePopupHelper.ShowImageInterface {
    /**
     * Intent extra keys: IMAGE_URLS holds the comma-separated URLs, POSITION the starting page,
     * TYPE the mode, and DATA a JSON array of PhotoWall records that is read only when TYPE is
     * "photoWall".
     */
    public static final String IMAGE_URLS = "image_urls";
    public static final String POSITION = "position";
    public static final String TYPE = "type";
    public static final String DATA = "data";

    /**
     * Index of the page on screen, updated on page selection and after a delete; choosePopupShow
     * uses it to read the loaded flag.
     */
    private int position;
    private MyViewPager viewPager;
    private TextView page;
    /**
     * Number of pages. It starts as imageArray.length and drops by one on each successful delete.
     */
    private int count;
    /**
     * Per-page load flag, true only between onLoadingComplete and the next start or failure for
     * that page's view.
     */
    private boolean[] isImageLoadeds;
    private GestureImageView[] mImageViews;
    private ImagePagerAdapter adapter;
    private String[] imageArray;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Overwritten by getStringExtra in getIntentValue, so it may be null; every check on it uses
     * TextUtils.isEmpty or "photoWall".equals, and both accept null.
     */
    private String type="";
    /**
     * Stays empty unless photoWall data is supplied; onDeleteImage relies on that and does nothing
     * when the list is empty.
     */
    private List<PhotoWall> photos = new ArrayList<PhotoWall>();

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        // Must run before initViews, because count and imageArray size the pages; imageLoader and
        // options must also be set before getWebImageViews calls displayImage.
        getIntentValue();
        imageLoader = ImageLoader.getInstance();
        options = ImageUtil.initImageOptionsCache(options);
        initViews();
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        String urls = intent.getStringExtra(IMAGE_URLS);
        position = intent.getIntExtra(POSITION, 0);
        // Each comma-separated entry becomes one page, for example "u1,u2,u3" gives three pages
        // and count 3.
        imageArray = urls.split(",");
        type = intent.getStringExtra(TYPE);
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("photoWall")) {
                String result = intent.getStringExtra(DATA);
                if (!TextUtils.isEmpty(result)) {
                    // onDeleteImage reads this list by pager index, so entry i is expected to
                    // describe the image at URL i.
                    photos = JSON.parseArray(result, PhotoWall.class);
                }
            }
        }
        count = imageArray.length;
        // New boolean arrays start all false, so no page allows the popup until its image finishes
        // loading.
        isImageLoadeds = new boolean[count];
    }

    private void initViews() {
        page = (TextView) findViewById(R.id.text_page);
        // Runs before the pager is set up; if count is 0 it calls finish(), but the rest of
        // initViews still runs.
        initPageCount();
        viewPager = (MyViewPager) findViewById(R.id.web_image_viewpager);
        // ViewPager page margin is in pixels.
        viewPager.setPageMargin(20);
        adapter = new ImagePagerAdapter(getWebImageViews());
        viewPager.setAdapter(adapter);
        // Set after setAdapter so the starting index refers to an existing page.
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ShowWebImageActivity.this.position = position;
                // The label is 1-based: selecting index 0 of 3 pages shows "1/3".
                page.setText(String.valueOf(position + 1) + "/" + count);
                mImageViews[position].reset();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Zero pages closes the activity, one page hides the counter, and more pages show
     * "current/total", for example "2/5".
     */
    private void initPageCount() {
        if (count <= 0) {
            finish();
        } else if (count == 1) {
            page.setVisibility(View.GONE);
        } else {
            page.setVisibility(View.VISIBLE);
            page.setText(String.valueOf(position + 1) + "/" + count);
        }
    }

    /**
     * Inflates one page per URL, stores each image view in mImageViews at the same index, and
     * starts its asynchronous load. The load listener reports back through setImageLoaded, which
     * finds the page by view identity.
     */
    private List<View> getWebImageViews() {
        mImageViews = new GestureImageView[count];
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < count; i++) {
            // Index of this page when the views are built.
            final int position = i;
            // Inflated without a parent; the adapter attaches each view to the pager when the page
            // is instantiated.
            View view = layoutInflater.inflate(R.layout.web_image_item, null);
            final GestureImageView imageView = (GestureImageView) view.findViewById(R.id.image);
            imageView.setOnLongClickListener( new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Opens the same popup as the menu key; the popup appears only if this page's
                    // image has loaded.
                    choosePopupShow();
                    return true;
                }
            });
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
            mImageViews[i] = imageView;
            // The listener keeps the spinner and load flag in step: started shows the spinner and
            // clears the flag, complete hides it and sets the flag, failed hides it and clears the
            // flag.
            imageLoader.displayImage(imageArray[i], imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                    // Passes the view rather than the loop index, so the flag lands at the view's
                    // current slot even after a delete has shifted the arrays.
                    setImageLoaded(imageView, true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                    setImageLoaded(imageView, false);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                    setImageLoaded(imageView, false);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A single tap closes the viewer.
                    ShowWebImageActivity.this.finish();
                }
            });
            views.add(view);
        }
        // Hands the view array to the pager; deletePhoto passes the shrunk array again after a
        // removal.
        viewPager.setGestureImages(mImageViews);
        return views;
    }

    /**
     * Linear scan by reference. A view that is no longer in the array changes nothing, and after
     * onDestroy clears mImageViews, late load callbacks return early.
     */
    private void setImageLoaded(View imageView, boolean loaded) {
        if (mImageViews == null) {
            return;
        }
        for (int i = 0; i < mImageViews.length; i++) {
            if (mImageViews[i] == imageView) {
                isImageLoadeds[i] = loaded;
            }
        }
    }

    /**
     * Returns a new array one element shorter, without the element at index. For [a,b,c] and index
     * 1, copyOf gives [a,b] and arraycopy moves c into slot 1, giving [a,c]. It needs 0 <= index <
     * length; an empty array makes copyOf throw NegativeArraySizeException.
     */
    private static <T> T[] removeAt(T[] array, int index) {
        T[] result = Arrays.copyOf(array, array.length - 1);
        System.arraycopy(array, index + 1, result, index, array.length - index - 1);
        return result;
    }

    /**
     * Same removal for boolean arrays, because the generic version cannot take a primitive array.
     */
    private static boolean[] removeAt(boolean[] array, int index) {
        boolean[] result = Arrays.copyOf(array, array.length - 1);
        System.arraycopy(array, index + 1, result, index, array.length - index - 1);
        return result;
    }

    /**
     * Serves the prebuilt page views from a list that removeView can shrink.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List<View> views;

        public ImagePagerAdapter(List<View> views) {
            this.views = views;
        }
        
        public void removeView(int position)
        {
            // Removing from the list shifts later pages down by one, matching the removeAt calls
            // made on the parallel arrays.
            this.views.remove(position);
            notifyDataSetChanged();//通知数据更新
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; it stays in the list so it can be added again
            // when the user swipes back.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            // The view itself is the page key, which is what the identity check in
            // isViewFromObject expects.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a
            // removed view disappears and later pages move down.
            return POSITION_NONE;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens the image popup and is consumed; other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            choosePopupShow();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void choosePopupShow() {
        // Nothing happens until the current page's image has loaded, so the save callbacks always
        // find a drawable to read.
        if (isImageLoadeds[position]) {
            ChoosePopupHelper helper = new ChoosePopupHelper(this);
            // Photo-wall mode registers the ShowImageInterface callbacks and other modes register
            // the InsertImageInterface callbacks; the last argument to initFindCommentPopup also
            // differs between the two modes.
            if("photoWall".equals(type)){
                helper.setShowImageInterface(this);
                helper.initFindCommentPopup(findViewById(R.id.layout_web_image), (LinearLayout) findViewById(R.id.shadow), 6);
            }else{
                helper.setInsertImageInterface(this);
                helper.initFindCommentPopup(findViewById(R.id.layout_web_image), (LinearLayout) findViewById(R.id.shadow), 4);
            }
            helper.choosePopupShow();
        }
    }

    @Override
    protected void onDestroy() {
        if (mImageViews != null) {
            // Clearing the array makes setImageLoaded ignore load callbacks that arrive after the
            // activity is destroyed.
            mImageViews = null;
        }
        // ImageLoader is a process-wide singleton, so this clears the memory cache for every
        // screen that uses it.
        imageLoader.clearMemoryCache();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_image_activity;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        // Hides the action bar so the images fill the screen.
        actionBar.setVisibility(View.GONE);
    }

    @Override
    public void onInsertImage() {
        if (FileUtil.hasSdcard()) {
            // Reads the bitmap of the pager's current page through its BitmapDrawable.
            Bitmap bitmap = ((BitmapDrawable) mImageViews[viewPager.getCurrentItem()].getDrawable()).getBitmap();
            String path = FileUtil.getSaveImageDir();
            // The file name is the current time in milliseconds, so repeated saves get different
            // names.
            String fileName = path + System.currentTimeMillis() + ".jpg";
            // Saves at quality 100; the toast and the UiHelper.scanPhotos call run only if the
            // write succeeds.
            if (FileUtil.bitmapToFile(bitmap, fileName, 100)) {
                ToastManager.getInstance().showToastLong(this, "图片已保存至" + path);
                UiHelper.scanPhotos(fileName, this);
            }
        } else {
            ToastManager.getInstance().showToast(this, "未找到SDCard");
        }
    }

    @Override
    public void onDeleteImage() {
        // The pager's current item is used directly as an index into photos.
        int position = viewPager.getCurrentItem();
        if (photos.size() > 0) {
            PhotoWall wall = photos.get(position);
            deletePhoto(wall.getId());
        }
    }

    @Override
    public void onSaveImage() {
        if (FileUtil.hasSdcard()) {
            // Same save path as onInsertImage: the current page's bitmap is written as a
            // timestamped JPEG in the save directory.
            Bitmap bitmap = ((BitmapDrawable) mImageViews[viewPager.getCurrentItem()].getDrawable()).getBitmap();
            String path = FileUtil.getSaveImageDir();
            String fileName = path + System.currentTimeMillis() + ".jpg";
            if (FileUtil.bitmapToFile(bitmap, fileName, 100)) {
                ToastManager.getInstance().showToastLong(this, "图片已保存至" + path);
                UiHelper.scanPhotos(fileName, this);
            }
        } else {
            ToastManager.getInstance().showToast(this, "未找到SDCard");
        }
    }

    private void deletePhoto(long id) {
        showProgress("正在删除...", false, true);
        // Captured before the request, so the result is applied to the page that was current when
        // the delete started, even if the user swipes during the call.
        final int deletedIndex = viewPager.getCurrentItem();
        RequestData requestData = new RequestData();
        requestData.getExtra().put("id", String.valueOf(id));
        FindSession findSession = new FindSession();
        findSession.deletePhoto(requestData, new RequestHandler() {
            // Filled in by onHandleResponse and read later in onSuccess.
            String resultStr = "";
            String message = "";
            @Override
            protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                resultStr = (String) responseData.getExtra().get("result");
                message = responseData.getMessage();
                return null;
            }

            @Override
            protected void onSuccess(Object result) {
                dismissProgressDialog();
                if (isHandlerResult) {
                    // An empty result string is treated as a server-side message case, and that
                    // message is shown if there is one.
                    if (!TextUtils.isEmpty(resultStr)) {
                        // On success the deleted page is removed, count drops by one and
                        // position follows the pager. initPageCount then closes the activity if no page
                        // is left. The broadcast tells listeners the photo set changed.
                        if (resultStr.equals("0")) {
                            ToastManager.getInstance().showToast(ShowWebImageActivity.this, "删除成功");
                            // All four per-page collections drop the same index, so page i still
                            // maps to URL i, view i, flag i and photo i.
                            imageArray = removeAt(imageArray, deletedIndex);
                            mImageViews = removeAt(mImageViews, deletedIndex);
                            isImageLoadeds = removeAt(isImageLoadeds, deletedIndex);
                            viewPager.setGestureImages(mImageViews);
                            photos.remove(deletedIndex);
                            adapter.removeView(deletedIndex);
                            count--;
                            // Re-read after notifyDataSetChanged, because the pager clamps its
                            // current item. For example, deleting index 2 of 3 pages moves the
                            // pager to index 1, and the label becomes "2/2".
                            position = viewPager.getCurrentItem();
                            initPageCount();
                            Intent intent = new Intent("com.ralretec.microcmapus.uploadphotos");
                            sendBroadcast(intent);
                        } else {
                            ToastManager.getInstance().showToast(ShowWebImageActivity.this, "删除失败");
                        }
                    }else{
                        if(!TextUtils.isEmpty(message)){
                            ToastManager.getInstance().showToast(ShowWebImageActivity.this, message);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(MicroCampusException exception) {
                dismissProgressDialog();
                // On failure the dialog is closed and the exception handles its own reporting.
                exception.handlException();
            }
        });
    }
}
