/*
 * Extends ListView so a row can be dragged left to uncover a strip of fixed width on its right,
 * then animated fully open or shut. onInterceptTouchEvent records the touch-down point and the row
 * under it, keeping the row touched before as mPreItemView. onTouchEvent fixes the direction,
 * moves the row with the finger and on release snaps it open or closed. showRight and hiddenRight
 * post messages that MoveHandler turns into 10 ms scroll steps, while mIsShown tracks whether a
 * row is held open.
 */
package com.ralretec.microcampus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ralretec.microcampus.common.UiHelper;

/**
 * 侧滑删除
 */
public class SwipeListView extends ListView {

	private final String TAG = "SwipeListView";
	private float mFirstX;
	private float mFirstY;
	private boolean mIsShown;
	private int mRightViewWidth;
	private boolean mCanScroll = true;

	private View mPreItemView;
	private View mCurrentItemView;

	private final int mDuration = 100;// 动画时间
	private final int mDurationStep = 10;// 执行频率

	private Boolean mIsHorizontal;// 是否水平滚动，null表示尚未判定

	// 滚动事件
	final int MSG_START_MOVE = 0;
	final int MSG_MOVEING = 1;

	private Handler mMoveHandler = new MoveHandler();

	public interface ItemScrollConfig {
		public boolean canScroll(int pos);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The default strip width comes from UiHelper.dip2Px(120); every threshold and open offset
		// below uses this value.
		mRightViewWidth = UiHelper.dip2Px(context, 120);
	}

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private ItemScrollConfig mItemScrollConfig;

	public void setItemScrollConfig(ItemScrollConfig config) {
		mItemScrollConfig = config;
	}

	/**
	 * 这个位置的item能否滚动</br>默认返回true，由调用者处理
	 * 
	 * @param position
	 * @return
	 */
	private boolean canScroll(int position) {
		// Without a config every row may be swiped.
		return mItemScrollConfig == null ? true : mItemScrollConfig
				.canScroll(position);
	}

	/**
	 * 是否在item水平滚动
	 * @return
	 */
	public boolean isItemScrolling() {
		return mIsHorizontal == null?false:mIsHorizontal;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View parent = (View) getParent();
		if (parent instanceof ScrollView) {
			// Inside a ScrollView the list is measured AT_MOST with Integer.MAX_VALUE >> 2, the
			// largest size that fits beside a MeasureSpec's mode bits, so it takes its full
			// content height.
			int expandSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		float curX = ev.getX();
		float curY = ev.getY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each touch clears the direction so it is judged again.
			mIsHorizontal = null;
			mFirstX = curX;
			mFirstY = curY;
			int motionPosition = pointToPosition((int) mFirstX, (int) mFirstY);
			// pointToPosition gives a negative value off any row; then mCanScroll and both
			// remembered rows keep their values from the last touch.
			if (motionPosition >= 0) {
				mCanScroll = canScroll(motionPosition);
				View currentItemView = getChildAt(motionPosition
						- getFirstVisiblePosition());
				mPreItemView = mCurrentItemView;
				mCurrentItemView = currentItemView;
			}

			break;
		case MotionEvent.ACTION_MOVE: {
			float dx = curX - mFirstX;
			float dy = mFirstY - curY;

			// The list takes over the gesture only after at least 5 px of travel on both axes;
			// only magnitudes are compared, so the sign of dy does not matter.
			if (Math.abs(dx) >= 5 && Math.abs(dy) >= 5) {

				return true;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// A release while a row is open closes the previous row and consumes the event if
			// another row was touched or the touch ended left of the strip.
			if (mIsShown && (mPreItemView != mCurrentItemView
					|| isHitCurItemLeft(curX))) {
				return hiddenRight(mPreItemView);
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isHitCurItemLeft(float x) {
		return x < getWidth() - mRightViewWidth;
	}

	/**
	 * 
	 * <br>
	 * 功能简述: 判断滚动方向
	 * @param dx
	 * @param dy
	 * @return 是否可判定滚动
	 */
	private boolean judgeScrollDirection(float dx, float dy) {
		boolean canJudge = true;
		// A direction is fixed only past 30 px and twice the other axis: dx 40, dy 15 is
		// horizontal, while dx 40, dy 25 stays undecided and returns false.
		if (Math.abs(dx) > 30 && Math.abs(dx) > 2 * Math.abs(dy)) {
			mIsHorizontal = true;// 记录滚动方式
		} else if (Math.abs(dy) > 30 && Math.abs(dy) > 2 * Math.abs(dx)) {
			mIsHorizontal = false;
		} else {
			canJudge = false;
		}
		return canJudge;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float curX = ev.getX();
		float curY = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			clearPressedState();
			if (mIsShown) {
				return hiddenRight(mPreItemView);
			}
			if (mIsHorizontal != null && mIsHorizontal) {
				// With a 240 px strip, releasing after 130 px of leftward travel opens the row
				// (130 > 120), while 100 px closes it.
				boolean needShow = mFirstX - curX > (mRightViewWidth / 2);
				if (needShow) {
					return showRight(mCurrentItemView);
				} else {
					return hiddenRight(mCurrentItemView);
				}

			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float dx = curX - mFirstX;
			float dy = curY - mFirstY;

			// 判断滚动方向
			if (mIsHorizontal != null || judgeScrollDirection(dx, dy)) {
				if (mIsHorizontal) {
					if (mIsShown && mPreItemView != mCurrentItemView) {
						return hiddenRight(mPreItemView);
					} else if (mIsShown && (mPreItemView == mCurrentItemView)) {
						// Dragging the row that is already open starts from the open offset: with
						// a 240 px strip, 50 px rightward gives dx -190 and scrollTo(190).
						dx = dx - mRightViewWidth;
					}

					// The row follows the finger only for leftward offsets strictly between zero
					// and the strip width, and only if it may be swiped.
					if (dx < 0 && dx > -mRightViewWidth && mCanScroll
							&& mCurrentItemView != null) {
						mCurrentItemView.scrollTo((int) (-dx), 0);
					}
					return true;
				} else {
					if (mIsShown) {

						return hiddenRight(mPreItemView);
					}
				}
			}

			break;
		}
		}
		return super.onTouchEvent(ev);
	}

	private void clearPressedState() {
		if (mCurrentItemView != null) {
			mCurrentItemView.setSelected(false);
			mCurrentItemView.setPressed(false);
			mCurrentItemView.refreshDrawableState();
		}
		if (mPreItemView != null) {
			mPreItemView.setSelected(false);
			mPreItemView.setPressed(false);
			mPreItemView.refreshDrawableState();
		}
	}

	/**
	 * 滚动的方式实现
	 * 
	 * @param view
	 * @return
	 */
	private boolean showRight(View view) {

		boolean result = false;
		if (mCanScroll && view != null) {
			Message msg = mMoveHandler.obtainMessage(MSG_START_MOVE);
			msg.obj = view;
			msg.arg1 = view.getScrollX();
			msg.arg2 = mRightViewWidth;
			msg.sendToTarget();
			// mIsShown changes as soon as the animation is queued, not when it finishes.
			mIsShown = true;
			result = true;
		}
		return result;
	}

	/**
	 * 滚动的方式实现
	 * 
	 * @return
	 */
	private boolean hiddenRight(View view) {
		boolean result = false;
		if (view != null) {
			Message msg = mMoveHandler.obtainMessage(MSG_START_MOVE);
			msg.obj = view;
			msg.arg1 = view.getScrollX();
			msg.arg2 = 0;
			msg.sendToTarget();

			mIsShown = false;
			result = true;
		}
		return result;
	}

	/**
	 * 异步Handler
	 * 
	 */
	@SuppressLint("HandlerLeak")
	private class MoveHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			MoveData data = null;
			switch (msg.what) {
			case MSG_START_MOVE:
				data = new MoveData();
				data.view = (View) msg.obj;
				data.fromX = msg.arg1;
				data.toX = msg.arg2;
				break;
			case MSG_MOVEING:
				data = (MoveData) msg.obj;
				break;
			}
			final int fromX = data.fromX;
			final int toX = data.toX;
			int stepX = data.stepX;

			if (stepX == 0) {// 用于获取一帧偏移量的值
				if (data.isInAnimation) {// 动画中无效调用
					return;
				}
				data.isInAnimation = true;
				// The distance is spread over mDuration in mDurationStep ticks: opening from 0 to
				// 240 gives 10 * 240 / 100 = 24 px every 10 ms.
				stepX = (int) (mDurationStep * (toX - fromX) * 1.0 / mDuration);
				if (stepX < 0 && stepX > -1) {
					stepX = -1;
				} else if (stepX > 0 && stepX < 1) {
					stepX = 1;
				}

				// 已经非常接近了
				if (Math.abs(toX - fromX) < mDurationStep) {
					data.view.scrollTo(toX, 0);
					return;
				}
			}

			int newX = fromX + stepX;

			// A step that passes the target is clamped to it and ends the animation; landing
			// exactly on the target still posts one more tick, which then clamps.
			boolean isLastStep = (stepX > 0 && newX > toX)
					|| (stepX < 0 && newX < toX);
			if (isLastStep) {
				newX = toX;
			}
			data.view.scrollTo(newX, 0);
			data.view.invalidate();
			// 没到达终点，发送延时消息
			if (!isLastStep) {
				data.fromX = newX;
				data.toX = toX;
				data.stepX = stepX;
				Message msg2 = obtainMessage(MSG_MOVEING, data);
				sendMessageDelayed(msg2, mDurationStep);
			}
		}

		private class MoveData {
			int stepX = 0;
			int fromX;
			int toX;
			View view;
			boolean isInAnimation = false;// 是否在动画中
		}
	}

	/**
	 * 右侧View的宽度
	 * 
	 * @return
	 */
	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	/**
	 * 宽度需要在加载前设定
	 * 
	 * @param mRightViewWidth
	 */
	public void setRightViewWidth(int mRightViewWidth) {
		this.mRightViewWidth = mRightViewWidth;
	}

	/**
	 * 
	 * <br>
	 * 功能简述:直接隐藏滚动view
	 * <br>
	 * 功能详细描述:经常有删除操作，在删除操作执行完后最好把滚动的view隐藏
	 */
	private void hiddenFast(View view) {

		// Resets the row at once without animation and leaves mIsShown unchanged.
		view.scrollTo(0, 0);
	}

	/**
	 * 
	 * <br>
	 * 功能简述: 删除操作要用了之后调用这个方法，将被水平滚动的view隐藏
	 */
	public void hideViewAfterDelete() {
		if (mCurrentItemView != null) {
			hiddenFast(mCurrentItemView);
		}
		if (mPreItemView != null) {
			hiddenFast(mPreItemView);
		}
	}
}
