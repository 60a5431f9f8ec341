/*
 * Draws a vertical wheel of adapter texts centred on currentItem and moves it by dragging. During
 * a drag, onTouchEvent adds finger movement to scrollOffset. Whenever the offset passes half an
 * item height, applyOffset steps currentItem by one and takes a full item height off the offset,
 * notifying changing listeners. On release the leftover is rounded to whole steps and cleared.
 * Cyclic wheels wrap indexes with a modulo; the others stop at the ends.
 */
package com.ralretec.microcampus.view;

import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮选择器：上下拖动浏览适配器中的条目，松手后停在最近的一条；当前条目变化时通知 OnWheelChangedListener
 */
public class WheelView extends View {

	/** 条目文字大小（像素），可由调用方修改 */
	public int TEXT_SIZE;

	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	private boolean isShowCenterRect = true;

	/** 拖动中的偏移（像素），向上拖为负 */
	private float scrollOffset;
	private float lastTouchY;
	private boolean isScrolling;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rectPaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 18 sp in pixels; item height is 2.2 times this, e.g. scaledDensity 2 gives 36 px text
		// and (int) 79.2 = 79 px rows.
		TEXT_SIZE = (int) (18 * context.getResources().getDisplayMetrics().scaledDensity);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(Color.BLACK);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		rectPaint.setColor(0x22000000);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			// Pulls the current index back inside a shorter list; an empty adapter gives max(0,
			// -1) = 0.
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	/** 是否在中间条目处画选中框 */
	public void setIsShowCenterRect(boolean show) {
		this.isShowCenterRect = show;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// The double modulo also wraps negatives: with 12 items, -1 gives ((-1 % 12) + 12) %
			// 12 = 11, and 13 gives 1.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
		}
		// Every call drops the drag offset, even with an unchanged index; setCurrentItemKeepOffset
		// puts it back afterwards.
		scrollOffset = 0;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		return (int) (TEXT_SIZE * 2.2f);
	}

	private String getItemText(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for exactly visibleItems rows plus padding; resolveSize lets the parent's spec cut
		// it down.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		if (isShowCenterRect) {
			canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, rectPaint);
		}
		itemPaint.setTextSize(TEXT_SIZE);
		centerPaint.setTextSize(TEXT_SIZE);
		// One extra row past each visible edge is drawn so rows sliding in during a drag already
		// show; 5 visible items draw i from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset;
			// Centres the text on y: ascent is negative, so subtracting half of descent + ascent
			// moves the baseline down by half the glyph height.
			float baseline = y - (itemPaint.descent() + itemPaint.ascent()) / 2f;
			// The centre row keeps the dark paint only while the drag has moved it less than half
			// a row away.
			canvas.drawText(text, centerX, baseline, i == 0 && Math.abs(scrollOffset) < itemHeight / 2f ? centerPaint : itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// Stops a scrolling parent from taking the vertical drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isScrolling) {
				isScrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			// Dragging down gives a positive offset, which applyOffset turns into steps toward
			// earlier items.
			scrollOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			applyOffset();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int itemHeight = getItemHeight();
			// applyOffset keeps the offset within half a row, so steps is only 0 or 1 (Math.round
			// sends exactly 0.5 up and -0.5 to 0). On a non-cyclic wheel, setCurrentItem ignores a
			// step below index 0.
			int steps = Math.round(scrollOffset / itemHeight);
			scrollOffset = 0;
			if (steps != 0) {
				setCurrentItem(currentItem - steps);
			}
			invalidate();
			if (isScrolling) {
				isScrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** 拖过整条时切换当前条目，不循环时停在两端 */
	private void applyOffset() {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		// Each pass steps one item and removes one row height, so a fast move across several rows
		// steps several times within one event.
		while (scrollOffset > itemHeight / 2f) {
			if (!isCyclic && currentItem == 0) {
				// At the first item a non-cyclic wheel holds the offset at half a row, so the list
				// cannot be pulled further down; the loop below does the same at the last item.
				scrollOffset = Math.min(scrollOffset, itemHeight / 2f);
				break;
			}
			scrollOffset -= itemHeight;
			setCurrentItemKeepOffset(currentItem - 1, count);
		}
		while (scrollOffset < -itemHeight / 2f) {
			if (!isCyclic && currentItem == count - 1) {
				scrollOffset = Math.max(scrollOffset, -itemHeight / 2f);
				break;
			}
			scrollOffset += itemHeight;
			setCurrentItemKeepOffset(currentItem + 1, count);
		}
	}

	private void setCurrentItemKeepOffset(int index, int count) {
		float offset = scrollOffset;
		// count is non-zero because onTouchEvent returns early for an empty adapter. The wrap
		// serves cyclic wheels, and the saved offset survives setCurrentItem's reset.
		setCurrentItem(((index % count) + count) % count);
		scrollOffset = offset;
	}
}
