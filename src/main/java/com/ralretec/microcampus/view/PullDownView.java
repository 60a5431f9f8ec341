/*
 * Pull-to-refresh container that stacks a loading header above its children. It stays scrolled
 * down by the header's height, so the header is hidden. startTopScroll animates the scroll with a
 * Scroller, and computeScroll applies each step. Once a refresh-enabled scroll ends, computeScroll
 * marks the view as loading and calls the refresh listener, either in a task passed to
 * ThreadManager or on the current thread. Touches are refused while loading. The
 * WHAT_REFRESH_DATA_FINISH message, sent by that task or by notifyRefreshDataFinished, clears the
 * flag and hides the header again.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.http.ThreadManager;

/**
 * 下拉滚动的爹视图
 *
 */
public class PullDownView extends FrameLayout {
	
	private static final int WHAT_REFRESH_DATA_FINISH = 0xFF00;
	
	private Context mContext;
	/**
	 * 定义listView顶部加载loading视图的高度
	 */
	private int topViewHeight;

	private FrameLayout.LayoutParams params;

	private Scroller mScroller;

	private boolean mFirstTimeOnLayout = true;

	/**
	 * 列表滚动是否已停止
	 */
	private boolean isScrollStoped = false;
	/**
	 * 是否允许刷新
	 */
	private boolean allowRefersh = false;
	/**
	 * 是否开始加载数据
	 */
	private boolean isLoading = false;
	/**
	 * 顶部视图对象
	 */
	private View topView;

	/**
	 * 顶部margin
	 */
	private int topMargin = 0;

	private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener;
	
	private boolean mIsNeedStartThread = true;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case WHAT_REFRESH_DATA_FINISH:
				isLoading = false;
				scrollTo(0, topViewHeight);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	public PullDownView(Context context) {
		this(context, null);
	}

	public PullDownView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
		mContext = context;
	}

	public PullDownView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// The header is added only once, at index 0, so it is laid out first. If
		// setPullDownTopPadding already inflated it, its padding and params are kept.
		if(mFirstTimeOnLayout == true) {
			if(topView == null) {
				topView = inflate(mContext, R.layout.chat_pulldown_loading, null);
				params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				topView.setPadding(0, 0, 0, 0);
			}
			addView(topView, 0, params);
			mFirstTimeOnLayout = false;
		}
		int childCount = getChildCount();
		int tempHeight = 0;
		int offset = 0;
		// 子视图自上而下依次排列，顶部视图在最上面
		for(int i = 0 ; i < childCount ; i++) {
			View v = getChildAt(i);
			tempHeight = v.getMeasuredHeight();
			if(v.getVisibility() != View.GONE) {
				v.layout(0, offset, v.getMeasuredWidth(), offset + tempHeight);
				offset += tempHeight;
			}
		}
		topViewHeight = topView.getHeight();
		// Every layout pass resets the scroll so the header sits just above the visible area.
		scrollTo(0, topViewHeight);
	}

	@Override
	public void computeScroll() {
		if (!mScroller.computeScrollOffset()) {
			// isScrollStoped is set only by a refresh-enabled startTopScroll, so the refresh
			// starts once, when that animation has finished.
			if (isScrollStoped) {
				isScrollStoped = false;
				isLoading = true;
				if(mIsNeedStartThread){
					ThreadManager.getInstance().start(new Runnable() {
						@Override
						public void run() {
							if (mOnRefreshAdapterDataListener != null) {
								mOnRefreshAdapterDataListener.refreshData();
							}
							mHandler.obtainMessage(WHAT_REFRESH_DATA_FINISH).sendToTarget();
						}
					});
				}else{
					if (mOnRefreshAdapterDataListener != null) {
						mOnRefreshAdapterDataListener.refreshData();
					}
				}
			}
		} else {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning false while loading drops every touch, so no new pull can start during a
		// refresh.
		return isLoading ? false : super.dispatchTouchEvent(event);
	}
	
	public void setIsNeedStartThread(boolean isNeed){
		mIsNeedStartThread = isNeed;
	}
	
	public void notifyRefreshDataFinished(){
		mHandler.obtainMessage(WHAT_REFRESH_DATA_FINISH).sendToTarget();
	}

	/**
	 * 滚动
	 */
	public void startTopScroll() {
		if (allowRefersh) {
			if (topView.getVisibility() == View.INVISIBLE) {
				// With a scroll offset of 40 and a header height of 120, this scrolls by 80 back
				// to 120 and hides the header. The VISIBLE branch scrolls by -40 to 0 and reveals
				// it. In both cases the refresh follows.
				mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + topViewHeight, 200);
			} else if(topView.getVisibility() == View.VISIBLE) {
				mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 200);
			}
			isScrollStoped = true;
		} else {
			mScroller.startScroll(0, getScrollY(), 0, -getScrollY() + topViewHeight, 200);
		}
		postInvalidate();
	}

	/**
	 * 是否处于加载状态
	 */
	public boolean isLoadingData() {
		return isLoading;
	}

	/**
	 * 设置顶部初始化
	 * @param isShow
	 */
	public final void setTopViewInitialize(boolean isShow) {
		int visible = View.VISIBLE;
		if(isShow == false) {
			visible = View.INVISIBLE;
		}
		// Before the header has been inflated, this call has no effect.
		if(topView != null) {
			topView.setVisibility(visible);
		}
	}

	/**
	 * 设置是否允许刷新
	 * @param isAllow
	 */
	public final void setAllowRefersh(boolean isAllow) {
		allowRefersh = isAllow;
	}

	public final void setOnRefreshAdapterDataListener(OnRefreshAdapterDataListener listener) {
		mOnRefreshAdapterDataListener = listener;
	}

	public int getTopViewHeight() {
		return topViewHeight;
	}

	/**
	 * 控制爹视图是否 可以滚动上去
	 *
	 */
	public interface OnListViewTopListener {
		boolean getIsListViewToTop();
	}

	/**
	 * 刷新adapter的数据的监听器
	 */
	public interface OnRefreshAdapterDataListener {
		/**
		 * 刷新数据
		 */
		void refreshData();
	}

	/**
	 * 设置下拉式箭头距离顶部位置的padding
	 * @param topPadding
	 */
	public void setPullDownTopPadding(int topPadding) {
		topMargin = topPadding;
		if(topView == null) {
			topView = inflate(mContext, R.layout.chat_pulldown_loading, null);
		}
		params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topView.setPadding(0, topPadding, 0, 0);
	}
}
