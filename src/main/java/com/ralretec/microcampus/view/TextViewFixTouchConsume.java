/*
 * Lets a TextView with clickable spans treat a touch as handled only when it lands on a span, so
 * other touches fall through to a parent such as a list item. The view's onTouchEvent clears
 * linkHit and lets the movement method handle the event; the movement method sets linkHit when
 * findLinks finds a ClickableSpan under the finger. The two subclasses only add their own
 * singletons.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 含可点击链接的 TextView：只有点在链接上时才消费触摸事件，其它位置的点击交给列表项等父视图
 */
public class TextViewFixTouchConsume extends TextView {

	/** 最近一次触摸是否落在链接上 */
	boolean linkHit;

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Cleared before each event so a hit from an earlier touch cannot leak into this event's
		// result.
		linkHit = false;
		boolean res = super.onTouchEvent(event);
		// With a LocalLinkMovementMethod or either subclass, the answer is only whether a link was
		// hit, and the superclass's result is ignored.
		if (getMovementMethod() instanceof LocalLinkMovementMethod) {
			return linkHit;
		}
		return res;
	}

	/**
	 * 只处理落在 ClickableSpan 上的触摸
	 */
	public static class LocalLinkMovementMethod extends LinkMovementMethod {

		private static LocalLinkMovementMethod sInstance;

		public static LocalLinkMovementMethod getLocalInstance() {
			if (sInstance == null) {
				sInstance = new LocalLinkMovementMethod();
			}
			return sInstance;
		}

		public static LocalLinkMovementMethod getInstance_2() {
			return getLocalInstance();
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			// MOVE, CANCEL and other actions return false, so linkHit stays false and the view
			// reports them unhandled.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				ClickableSpan[] links = findLinks(widget, buffer, event);
				if (links.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						// The click fires on ACTION_UP only; an ACTION_DOWN on a link just claims
						// the gesture, so the later UP reaches this view too.
						links[0].onClick(widget);
					}
					if (widget instanceof TextViewFixTouchConsume) {
						((TextViewFixTouchConsume) widget).linkHit = true;
					}
					return true;
				}
			}
			return false;
		}
	}

	/** 评论列表等处使用，行为同 LocalLinkMovementMethod */
	public static class ClickMovementMethod extends LocalLinkMovementMethod {

		private static ClickMovementMethod sInstance;

		public static ClickMovementMethod getInstance() {
			if (sInstance == null) {
				sInstance = new ClickMovementMethod();
			}
			return sInstance;
		}
	}

	/** 详情页使用，行为同 LocalLinkMovementMethod */
	public static class TouchMovement extends LocalLinkMovementMethod {

		private static TouchMovement sInstance;

		public static TouchMovement getInstance() {
			if (sInstance == null) {
				sInstance = new TouchMovement();
			}
			return sInstance;
		}
	}

	static ClickableSpan[] findLinks(TextView widget, Spannable buffer, MotionEvent event) {
		// Moves the touch point into layout coordinates by removing padding and adding the scroll.
		// getSpans(off, off) then returns the spans covering that character offset. The result is
		// an empty array when there are none, and also before the layout exists.
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		Layout layout = widget.getLayout();
		if (layout == null) {
			return new ClickableSpan[0];
		}
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);
		return buffer.getSpans(off, off, ClickableSpan.class);
	}
}
