package com.ralretec.microcampus.ui.homepage.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.EqualUtils;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.gestureimage.GestureImageView;
import com.ralretec.microcampus.view.gestureimage.MyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 多图预览
 * 
 */
public class MultiImagePreviewActivity extends HeaderBaseActivity {

	/**
	 * Value of the "from" extra that turns on deletion and the result intent.
	 */
	public final static int TYPE_FROM_CHOOSE_IMAGE = 101;

	/**
	 * Default "from" value: view only, with no delete action and no result.
	 */
	public final static int TYPE_FROM_PREVIEW_IMAGE = 102;

	private int mFrom;

	/**
	 * 默认显示的图片所在列表的位置
	 */
	private int mInitialImagePosition;

	/**
	 * 图片资源图合成的列表
	 */
	private MyViewPager mImagePager;

	/**
	 * Static path list from the intent; the page adapter sizes mImageViews from it.
	 */
	private static ArrayList<String> mInitialImageFilePathList;

	private MultiImagePreviewPagerAdapter mImagePreviewAdapter;

	/**
	 * Created only in choose mode; back() reads it only in that mode.
	 */
	private ArrayList<String> mImageFilePathDeleted;

	/**
	 * Page views indexed by their position when created, handed to the pager through
	 * setGestureImages.
	 */
	public static GestureImageView[] mImageViews;

	private TextView mTitle;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// Intent values must be read first, because initActionBar switches on mFrom and the
		// adapter takes the path list.
		getIntentValues();
		initViews();
	}

	private void getIntentValues() {
		Intent data = getIntent();
		if (data != null) {
			mFrom = data.getIntExtra("from", TYPE_FROM_PREVIEW_IMAGE);
			mInitialImagePosition = data.getIntExtra("current_image_position", 0);
			mInitialImageFilePathList = data.getStringArrayListExtra("image_file_path_list");
			// 如果是图片选择页面进入的，就需要一个列表来保存那些被删除的图片
			if (mFrom == TYPE_FROM_CHOOSE_IMAGE) {
				mImageFilePathDeleted = new ArrayList<String>();
			}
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

	private void initActionBar() {
		mTitle = (TextView) findViewById(R.id.actionbar_title);
		mActionBar.findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		switch (mFrom) {
		case TYPE_FROM_CHOOSE_IMAGE:
			mActionBar.addAction(new ActionBar.Action() {

				@Override
				public void performAction(View view) {
					// Removes the page at the current index; the adapter's notify makes the pager
					// check each page with getItemPosition.
					String deleteFilePath = mImagePreviewAdapter.remove(mImagePager.getCurrentItem());
					mImageFilePathDeleted.add(deleteFilePath);
					updateTitle();
					// Deleting the last remaining image closes the screen and returns the deleted
					// paths.
					if (mImagePreviewAdapter.getCount() == 0) {
						back();
					}
				}

				@Override
				public int getDrawable() {
					return R.drawable.icon_delete_selector;
				}
			});
			break;
		default:
			break;
		}

	}

	private void initViews() {
		initActionBar();
		mImagePager = (MyViewPager) findViewById(R.id.web_image_viewpager);
		mImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int scrollState) {
			}

			@Override
			public void onPageSelected(int position) {
				updateTitle();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});

		mImagePreviewAdapter = new MultiImagePreviewPagerAdapter(this, mInitialImageFilePathList);
		mImagePager.setAdapter(mImagePreviewAdapter);
		// Set before updateTitle so the title shows the start page: position 2 of 5 gives "3/5".
		mImagePager.setCurrentItem(mInitialImagePosition);
		mImagePager.setOffscreenPageLimit(1);
		mImagePager.setEnabled(false);
		mImagePager.setGestureImages(mImageViews);
		updateTitle();
	}

	private void updateTitle() {
		// One-based current index over the current count, such as "1/4".
		mTitle.setText(new StringBuilder(String.valueOf(
				(mImagePager.getCurrentItem() + 1))).append("/").append(mImagePreviewAdapter.getCount()).toString());
	}

	private void back() {
		// Only choose mode sets a result; view-only mode just finishes.
		if (mFrom == TYPE_FROM_CHOOSE_IMAGE) {
			Intent data = new Intent();
			data.putStringArrayListExtra("image_file_path_deleted", mImageFilePathDeleted);
			setResult(Activity.RESULT_OK, data);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also goes through back(), so deletions are returned in either case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 图片预览 PagerAdapter
	 * 
	 */
	private static class MultiImagePreviewPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		private ArrayList<String> imageFilePathList;

		private BitmapFactory.Options decodeOptions;

		private ImageLoader imageLoader;

		public MultiImagePreviewPagerAdapter(Context context, ArrayList<String> imageFilePathList) {
			inflater = LayoutInflater.from(context);
			// Sized from the initial list; later removals shrink the path list but not this array.
			mImageViews = new GestureImageView[mInitialImageFilePathList.size()];

			decodeOptions = new BitmapFactory.Options();
			// One options object is reused for every page, so each decode must reset the fields it
			// depends on.
			decodeOptions.inDensity = context.getResources().getDisplayMetrics().densityDpi;
			decodeOptions.inPurgeable = true;
			decodeOptions.inInputShareable = true;
			// RGB_565 uses 2 bytes per pixel instead of 4, with no alpha.
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			this.imageFilePathList = imageFilePathList;
			imageLoader = ImageUtil.initImageLoader(context, imageLoader, ImageUtil.IMAGE_CACHE_HEAD_FILE_NAME);
		}

		/**
		 * Removes and returns the path at that index, then notifies so the pager rebuilds stale
		 * pages.
		 */
		public String remove(int which) {
			String filePathRemoved = imageFilePathList.remove(which);
			notifyDataSetChanged();
			return filePathRemoved;
		}

		public String getItemAtPosition(int which) {
			return imageFilePathList.get(which);
		}

		@Override
		public int getItemPosition(Object object) {
			// Keeps a page only if its tagged position still holds the same path. Deleting index 1
			// of [a, b, c] leaves [a, c]: page (0, a) stays, page (1, b) now finds c and page (2,
			// c) is out of range, so both are rebuilt.
			if (object != null) {
				View v = (View) object;
				if (v.getTag() != null) {
					TagObject tag = (TagObject) v.getTag();
					if (tag.position >= imageFilePathList.size()
							|| !EqualUtils.equals(tag.filePath, imageFilePathList.get(tag.position))) {
						return POSITION_NONE;
					} else {
						return POSITION_UNCHANGED;
					}
				} else {
					return POSITION_NONE;
				}
			}
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return imageFilePathList != null ? imageFilePathList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View pageView = inflater.inflate(R.layout.web_image_item, null);
			final GestureImageView image = (GestureImageView) pageView.findViewById(R.id.image);
			final ProgressBar loading = (ProgressBar) pageView.findViewById(R.id.loading);
			loading.setVisibility(View.GONE);
			String filePath = imageFilePathList.get(position);

			// Decodes the file sampled down to roughly screen size. If decoding fails, the page stays blank.
			decodeOptions.inJustDecodeBounds = true;
			// Reset to 1, because a value left from the previous page would skew the bounds pass.
			decodeOptions.inSampleSize = 1;
			// With inJustDecodeBounds this fills only outWidth and outHeight and makes no bitmap.
			BitmapFactory.decodeFile(filePath, decodeOptions);
			int reqWidth = container.getResources().getDisplayMetrics().widthPixels;
			int reqHeight = container.getResources().getDisplayMetrics().heightPixels;
			int sampleSize = 1;
			// Doubles the sample size while half the current size is still larger than the screen.
			// A 4000x3000 file on a 1080x1920 screen stops at 2 and decodes to 2000x1500.
			while (decodeOptions.outWidth / (sampleSize * 2) > reqWidth
					|| decodeOptions.outHeight / (sampleSize * 2) > reqHeight) {
				sampleSize *= 2;
			}
			decodeOptions.inSampleSize = sampleSize;
			decodeOptions.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, decodeOptions);
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			}
			// Records the path and position that getItemPosition checks later.
			TagObject tag = new TagObject();
			tag.filePath = filePath;
			tag.position = position;
			pageView.setTag(tag);
			// Registers this page's view at its position for the pager's gesture handling.
			mImageViews[position] = image;
			container.addView(pageView);
			return pageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Takes the page view back out of the pager.
			container.removeView((View) object);
		}
	}

	/**
	 * position 和文件路径的一致性验证
	 * 
	 */
	private static class TagObject {
		/**
		 * Path shown by the page; equals and hashCode ignore it.
		 */
		String filePath;

		int position;

		@Override
		public int hashCode() {
			// Hash depends on the position alone: 31 * 1 + position, so position 2 gives 33.
			final int prime = 31;
			int result = 1;
			result = prime * result + position;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			// Two tags are equal when their positions match, whatever their paths.
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			TagObject other = (TagObject) obj;
			if (position != other.position)
				return false;
			return true;
		}
	}
}
