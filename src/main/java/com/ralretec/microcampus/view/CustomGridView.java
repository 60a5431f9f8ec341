/*
 * Draws a weekly availability grid: a header row of weekday labels, a left column of three
 * time-slot icons, and 21 tappable cells, one per weekday and time slot. Each draw sets the square
 * cell size to one eighth of the view width. drawBody then paints the backgrounds, builds the
 * cells once through initEvent, applies any pending data through drawEvent and strokes separator
 * lines over the fills. Data given to setEventList checks matching cells on the next draw and is
 * then discarded, while the checked state stays in the cells. When clicking is enabled, a
 * confirmed single tap toggles the cell under the finger and notifies the click listener.
 */
package com.ralretec.microcampus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.storage.AppPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CustomGridView extends View {
	private Paint mBackgroundPaint;
	/**
	 * Side of one square cell, set in draw as width/8 with integer division, so an 803-pixel view
	 * gives 100 and leaves a 3-pixel strip on the right.
	 */
	private float mColumnWidth;
	/**
	 * Kept equal to mColumnWidth; drawBody uses it for the row positions and getColumnWidth
	 * returns it.
	 */
	private float mColumnHeight;
	private float mHeaderHeight;
	private float mHeaderTextHeight;
	/**
	 * Measured in init from a sample weekday label and used in drawBody to centre the header text.
	 */
	private float mHeaderTextWidth;
	private Paint mHeaderBackgroundPaint;
	private int mHeaderColumnTextColor = Color.BLACK;
	private int mHeaderRowBackgroundColor = Color.BLACK;
	private int mBackgroundColor = Color.WHITE;
	private Paint mLeftPaint;
	private Paint mHeaderTextPaint;
	private float mLeftTextWidth;
	private float mleftTextHeight;
	private int mSeparatorColor = Color.rgb(217, 217, 217);
	private int mContentSeparatorColor = Color.rgb(149, 201, 255);
	private int mTextColor = Color.rgb(39, 137, 228);
	/**
	 * Base text size in pixels; init raises it to 22, 24 or 26 on denser screens.
	 */
	private int mTextSize = 18;
	private Paint mLeftSeparatorPaint;
	private Paint mContentSeparatorPaint;
	private int mSeparatorHeight = 2;
	private Canvas mCanvas;
	/*
	 * Line coordinates of the grid.
	 */
	float[] lineLines = new float[28];
	/**
	 * Each array holds flat x0, y0, x1, y1 groups for Canvas.drawLines and is rewritten by
	 * drawBody on every draw. leftLines and horizontalLines use groups 1 to 4 for the row borders,
	 * rowLines and verticalLines use groups 1 to 8 for the column borders, and group 0 of
	 * verticalLines is the outer left edge.
	 */
	float[] rowLines = new float[38];
	float[] leftLines = new float[28];
	float[] horizontalLines = new float[28];
	float[] verticalLines = new float[38];
	float[] headerrowLines = new float[38];
	/*
	 * The origin of X axis and Y axis.
	 */
	private PointF mCurrentOrigin = new PointF(0f, 0f);
	/*
	 * The direction of scrolled.
	 */
	private Direction mCurrentScrollDirection = Direction.NONE;
	private float mDistanceY = 0f;
	private float mDistanceX = 0f;

	/*
	 * For flinging
	 */
	private Direction mCurrentFlingDirection = Direction.NONE;

	/*
	 * The rectangle of events
	 */
	List<EventRect> mEventRects = new ArrayList<EventRect>();
	/*
	 * 7x3 events
	 */
	List<EventRect> mList = new ArrayList<EventRect>();
	/*
	 * The context of this view
	 */
	private Context mContext;
	/*
	 * The size of grid
	 */
	private final int MAX_ROW = 9;
	private final int MAX_LINE = 5;
	private enum Direction {
		NONE, HORIZONTAL, VERTICAL
	}

	/**
	 * Turns on tap toggling in onSingleTapConfirmed and the darker checked colour in drawEvent.
	 */
	private boolean isClickable = false;
	/*
	 * Detector for scroll and tap gestures.
	 */
	private GestureDetectorCompat mGestureDetector;

	public CustomGridView(Context context) {
		super(context);

		// mContext must be set before init, which passes it to the gesture detector.
		mContext = context;

		init();
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;

		init();
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;

		init();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The grid is eight cells wide (label column plus seven days) and four high (header plus
		// three slots), all square; a 720-pixel view gives 90-pixel cells and a grid 360 pixels
		// high.
		mColumnWidth = getWidth() / 8;
		mColumnHeight = mColumnWidth;
		drawBody(canvas);
		mCanvas = canvas;
	}

	/**
	 * Returns the live cell list, not a copy; its order flips on each tap that reaches the hit
	 * test, because onSingleTapConfirmed reverses it in place.
	 */
	public List<EventRect> getEventList() {
		return mList;
	}
	/**
	 * Each map is keyed by a weekday label as built in initEvent and lists time-slot labels;
	 * drawEvent reads it once and then sets it back to null.
	 */
	List<Map<String, List<String>>> worktimeDTO;
	/**
	 * Only stores the data and requests a redraw. Matching cells are checked during the next
	 * drawEvent, and the data never clears a flag that is already set.
	 */
	public void setEventList(List<Map<String, List<String>>> worktimeDTO) {
		this.worktimeDTO=worktimeDTO;
		invalidate();
	}
	
	public void setClickAble(boolean click){
		isClickable=click;
	}
	
	/**
	 * Builds the cells only while mList is empty, so their positions come from mColumnWidth at the
	 * first draw and later calls keep those rectangles. Column i (1 to 7) gets a weekday label and
	 * row j (1 to 3) a time-slot label; with an 800-pixel width, i=2 and j=1 give the rectangle
	 * (200, 100, 299, 200), one pixel short on the right.
	 */
	public void initEvent(){
		if(mList.size()<=0){
			EventRect rect;
			for(int i=1;i<8;i++){
				for(int j=1;j<4;j++ ){
					rect = new EventRect( 
				 			mColumnWidth*i, 
				 			mColumnWidth*j, 
				 			(mColumnWidth*i+mColumnWidth)-1, 
				 			(mColumnWidth*j+mColumnWidth), 
				 			1,false); 
								switch (j) {
								case 1:
									rect.setText("上午");
									break;
								case 2:
									rect.setText("下午");
									break;
								case 3:
									rect.setText("晚上");
									break;
								}
					switch (i) {
					case 1:
						rect.setWeekText("周一");
						break;
					case 2:
						rect.setWeekText("周二");
						break;
					case 3:
						rect.setWeekText("周三");
						break;
					case 4:
						rect.setWeekText("周四");
						break;
					case 5:
						rect.setWeekText("周五");
						break;
					case 6:
						rect.setWeekText("周六");
						break;
					case 7:
						rect.setWeekText("周日");
						break;
					}
				 	rect.setColor(Color.rgb(240, 248, 250));
					mList.add(rect);
				}
			}
		}
	}
	
	/**
	 * Merges pending data by looking up the cell's weekday label in each map and checking the cell
	 * when that list holds its slot label. It then fills the rectangle with the cell colour and
	 * centres the check icon on checked cells.
	 */
	public void drawEvent(Canvas canvas){
		Paint mBackgroundPaint;
		for(EventRect mlRect:mList){
			mBackgroundPaint = new Paint();
			if(worktimeDTO!=null){
			for(Map<String, List<String>> workingtime:worktimeDTO){
				
					if(workingtime.get(mlRect.getWeekText())!=null&&workingtime.get(mlRect.getWeekText()).size()>0){
						for(String day:workingtime.get(mlRect.getWeekText())){
							if(day.equals(mlRect.getText())){
								mlRect.setChecked(true);
								mlRect.setColor(Color.rgb(189, 222, 252));
							}
						}
					}
				}
			}
			// With clicking on, checked cells take the darker selected colour, which replaces the
			// lighter colour the data match set just above.
			if(isClickable){
				if(mlRect.isChecked())
					mlRect.setColor(Color.rgb(76, 164, 252));
			}
			mBackgroundPaint.setColor(mlRect.getColor());
			canvas.drawRect(mlRect.getRectF(), mBackgroundPaint);
			if(mlRect.isChecked()){
				Bitmap bir = BitmapFactory.decodeResource(getResources(), R.drawable.icon_duigou);
				// Left plus half the cell width minus half the icon width centres the icon; a
				// 100-pixel cell and a 40-pixel icon place it at left + 30.
				canvas.drawBitmap(bir, mlRect.rectF.left+mlRect.rectF.width()/2.0F-bir.getWidth()/2, mlRect.rectF.top+mlRect.rectF.height()/2.0F-bir.getHeight()/2, null);
			}
		}
		// Clearing the data makes each setEventList apply only once; later redraws use the flags
		// stored in the cells.
		worktimeDTO=null;
	}
	
	@SuppressLint("NewApi")
	private void init() {
		// Picks the text size from the stored screen density: 3.0 and up gives 26, 2.5 and up
		// gives 24, 2.0 and up gives 22, and lower densities keep 18.
		if(AppPreference.getInstance().getdensity()>=3.0){
			mTextSize=26;
		}else if(AppPreference.getInstance().getdensity()>=2.5){
			mTextSize=24;
		}else if(AppPreference.getInstance().getdensity()>=2.0){
			mTextSize=22;
		}
		mGestureDetector = new GestureDetectorCompat(mContext,
				mGestureListener);
		mLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLeftPaint.setTextSize(mTextSize);
		mLeftPaint.setColor(mHeaderColumnTextColor);
		Rect leftRect = new Rect();
		mLeftPaint.getTextBounds("周一", 0, "周一".length(), leftRect);
		mLeftTextWidth = mLeftPaint.measureText("周一");
		mleftTextHeight = leftRect.height();

		mHeaderTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mHeaderTextPaint.setColor(mHeaderColumnTextColor);
		mHeaderTextPaint.setTextAlign(Paint.Align.CENTER);
		mHeaderTextPaint.setTextSize(mTextSize);
		mHeaderTextPaint.getTextBounds("周一", 0, "周一".length(), leftRect);
		mHeaderTextWidth = mHeaderTextPaint.measureText("周一");
		mHeaderTextHeight = leftRect.height();
		mHeaderTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

		mHeaderBackgroundPaint = new Paint();
		mHeaderBackgroundPaint.setColor(mHeaderRowBackgroundColor);

		mBackgroundPaint = new Paint();
		mBackgroundPaint.setColor(mBackgroundColor);

		mLeftSeparatorPaint = new Paint();
		mLeftSeparatorPaint.setStyle(Paint.Style.STROKE);
		mLeftSeparatorPaint.setStrokeWidth(mSeparatorHeight);
		mLeftSeparatorPaint.setColor(mSeparatorColor);

		mContentSeparatorPaint = new Paint();
		mContentSeparatorPaint.setStyle(Paint.Style.STROKE);
		mContentSeparatorPaint.setStrokeWidth(mSeparatorHeight);
		mContentSeparatorPaint.setColor(mContentSeparatorColor);
	}

	/**
	 * Returns mColumnHeight, which draw keeps equal to the column width; it is zero before the
	 * first draw.
	 */
	public float getColumnWidth() {
		return mColumnHeight;
	}

	
	
	/**
	 * Order matters: backgrounds and cell fills come first, then the row separators, then the
	 * header cells and column separators, so the lines stay visible above the fills.
	 */
	public void drawBody(Canvas canvas) {
		verticalLines[0] = 0;
		verticalLines[1] = 0;
		verticalLines[2] = 0;
		verticalLines[3] = mColumnHeight * 4;
		for (int i = 1; i < 5; i++) {
			float startYLeft = i * mColumnHeight;
			horizontalLines[i * 4] = 0;
			// The +1 moves each row border one pixel down; with 100-pixel cells the line below row
			// 1 sits at y=201.
			horizontalLines[i * 4 + 1] = mColumnHeight * i + 1;
			horizontalLines[i * 4 + 2] = mColumnHeight;
			horizontalLines[i * 4 + 3] = mColumnHeight * i + 1;
			leftLines[i * 4] = mColumnHeight;
			leftLines[i * 4 + 1] = mColumnHeight * i + 1;
			leftLines[i * 4 + 2] = mColumnHeight * 8 + 1;
			leftLines[i * 4 + 3] = mColumnHeight * i + 1;
			
			// Rows 1 to 3 of the label column get a background and a centred slot icon; i=4 only
			// adds the bottom border line.
			if(i<4){
				RectF rfEvent = new RectF(0, (mColumnHeight*i), (mColumnHeight), (mColumnHeight)*(i+1));
				canvas.drawRect(rfEvent, mBackgroundPaint);
				if(i==1){
					Bitmap bir = BitmapFactory.decodeResource(getResources(), R.drawable.findtutor_time_1);
					canvas.drawBitmap(bir, rfEvent.left+rfEvent.width()/2.0F-bir.getWidth()/2, rfEvent.top+rfEvent.height()/2.0F-bir.getHeight()/2, null);
				}else if(i==2){
					Bitmap bir = BitmapFactory.decodeResource(getResources(), R.drawable.findtutor_time_2);
					canvas.drawBitmap(bir, rfEvent.left+rfEvent.width()/2.0F-bir.getWidth()/2, rfEvent.top+rfEvent.height()/2.0F-bir.getHeight()/2, null);
				}else if(i==3){
					Bitmap bir = BitmapFactory.decodeResource(getResources(), R.drawable.findtutor_time_3);
					canvas.drawBitmap(bir, rfEvent.left+rfEvent.width()/2.0F-bir.getWidth()/2, rfEvent.top+rfEvent.height()/2.0F-bir.getHeight()/2, null);
				}
			}
		}
		RectF rfEvent = new RectF(0, 0, (mColumnHeight), (mColumnHeight));
		canvas.drawRect(rfEvent, mBackgroundPaint);
		Paint mEventBg;
		
			mEventBg = new Paint();
				mEventBg.setColor(Color.rgb(240, 248, 250));
			// One light fill covers the whole 7x3 content area before the cells are painted over
			// it.
			rfEvent = new RectF(mColumnHeight, mColumnHeight, mColumnHeight*8, mColumnHeight*4);
		canvas.drawRect(rfEvent, mEventBg);
		
		// initEvent depends on the mColumnWidth set in draw, so it runs here and not in the
		// constructor.
		initEvent();
		drawEvent(canvas);
		canvas.drawLines(leftLines, mContentSeparatorPaint);
		canvas.drawLines(horizontalLines, mLeftSeparatorPaint);
		BitmapFactory.decodeResource(getResources(), R.drawable.findtutor_time_3);
		// A MAX_ROW of 9 gives i from 1 to 8; column 8 gets only its header background and left
		// border, since getFormatWeek returns an empty string for 8.
		for (int i = 1; i < MAX_ROW; i++) {

			float startXTop = i * mColumnWidth ;

			verticalLines[i * 4] = mColumnWidth * i ;
			verticalLines[i * 4 + 1] = 0;
			verticalLines[i * 4 + 2] = mColumnWidth * i ;
			verticalLines[i * 4 + 3] = mColumnWidth;
			rowLines[i * 4] = mColumnWidth * i ;
			rowLines[i * 4 + 1] = mColumnWidth;
			rowLines[i * 4 + 2] = mColumnWidth * i ;
			rowLines[i * 4 + 3] = mColumnWidth * 4;
			rfEvent = new RectF((mColumnHeight*i), 0, (mColumnHeight)*(i+1), (mColumnHeight));
			canvas.drawRect(rfEvent, mBackgroundPaint);
			// With the left-aligned paint, the column centre minus half the measured label width
			// centres the text; with 100-pixel cells and a 40-pixel label, column 1 text starts at
			// x=130. The baseline sits half the text height below the middle of the cell.
			canvas.drawText(getFormatWeek(i), (mColumnWidth / 2) + startXTop - mHeaderTextWidth/2, mColumnWidth / 2 + mleftTextHeight/2 , mLeftPaint);

		}
		
		canvas.drawLines(rowLines, mContentSeparatorPaint);
		canvas.drawLines(verticalLines, mLeftSeparatorPaint);
	}
	
	/**
	 * Maps columns 1 to 7 to the same weekday labels initEvent uses as map keys; any other value
	 * gives an empty string.
	 */
	private String getFormatWeek(int i){
		String week="";
		switch (i) {
		case 1:
			week="周一";
			break;
		case 2:
			week="周二";
			break;
		case 3:
			week="周三";
			break;
		case 4:
			week="周四";
			break;
		case 5:
			week="周五";
			break;
		case 6:
			week="周六";
			break;
		case 7:
			week="周日";
			break;
		}
		
		return week;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Resetting the direction on release lets the next gesture lock its own direction in
		// onScroll; a horizontal scroll also posts a redraw for the next animation frame.
		if (event.getAction() == MotionEvent.ACTION_UP) {

			if (mCurrentScrollDirection == Direction.HORIZONTAL) {

				float leftDays = Math.round(mCurrentOrigin.x / mColumnWidth);
				int nearestOrigin = (int) (mCurrentOrigin.x - mColumnWidth
						* leftDays);

				ViewCompat.postInvalidateOnAnimation(this);

			}

			mCurrentScrollDirection = Direction.NONE;

		}
		// Every event still goes to the gesture detector, which calls the listener below.
		return mGestureDetector.onTouchEvent(event);
	}

	@SuppressLint("NewApi")
	@Override
	public void computeScroll() {
		super.computeScroll();
	}

	/**
	 * The gesture listener of this grid view.
	 * 
	 */
	private final GestureDetector.SimpleOnGestureListener mGestureListener
	 = new GestureDetector.SimpleOnGestureListener() {
		 @Override
		 public boolean onDown(MotionEvent e) {
			 return true;
		 }

		 @SuppressLint("NewApi")
		 @Override
		 public boolean onScroll(MotionEvent e1, MotionEvent e2,
				 float distanceX, float distanceY) {
			 // Lock the scroll direction on the first move
			 if (CustomGridView.this.mCurrentScrollDirection == Direction.NONE) {
				 // Equal horizontal and vertical movement counts as vertical.
				 if (Math.abs(distanceX) > Math.abs(distanceY)) {
					 CustomGridView.this.mCurrentScrollDirection = Direction.HORIZONTAL;
					 CustomGridView.this.mCurrentFlingDirection = Direction.HORIZONTAL;
				 } else {
					 CustomGridView.this.mCurrentFlingDirection = Direction.VERTICAL;
					 CustomGridView.this.mCurrentScrollDirection = Direction.VERTICAL;
				 }
			 }
			 mDistanceX = distanceX;
			 mDistanceY = distanceY;
			 CustomGridView.this.invalidate();
			 return true;
		 }

		 @SuppressLint("NewApi")
		 @Override
		 public boolean onSingleTapConfirmed(MotionEvent e) {
			 if (isClickable && mList != null) {
				 // Check if an event was tapped.
				 List<EventRect> mla = mList;
				 // mla is the same object as mList, so this reverses the cell list itself; the
				 // cells don't overlap, so the same cell is found in either order.
				 Collections.reverse(mla);
				 for (EventRect event : mla) {
					 // The comparisons are strict, so a tap exactly on a cell edge hits no cell.
					 if (event.rectF != null && e.getX() > event.rectF.left
							 && e.getX() < event.rectF.right
							 && e.getY() > event.rectF.top
							 && e.getY() < event.rectF.bottom) {
						 // A tap flips the flag and switches between the empty-cell colour and the
						 // selected colour; the break means only the first hit is handled.
						 if (event.isChecked()) {
							 event.setChecked(false);
							 event.setColor(Color.rgb(240, 248, 250));
						 } else {
							 event.setChecked(true);
							 event.setColor(Color.rgb(76, 164, 252));
						 }
						 if (mEventClickListener != null) {
							 mEventClickListener.onEventClick(event, event.rectF);
						 }
						 playSoundEffect(android.view.SoundEffectConstants.CLICK);
						 invalidate();
						 break;
					 }
				 }
			 }
			 return super.onSingleTapConfirmed(e);
		 }

		 @Override
		 public void onLongPress(MotionEvent e) {
			 super.onLongPress(e);
		 }
	  };

	private EventClickListener mEventClickListener;
	private EventLongPressListener mEventLongPressListener;

	/**
	 * Set the event click listener of the grid view.
	 * 
	 * @param eventClickListener
	 *            event click listener
	 */
	public void setOnEventClickListener(
			EventClickListener eventClickListener) {
		this.mEventClickListener = eventClickListener;
	}

	/**
	 * Interface for handling clicks on events.
	 */
	public interface EventClickListener {
		/**
		 * 获取点击的某个事件块和事件块的范围
		 * 
		 * @param event
		 *            事件
		 * @param eventRect
		 *            矩形的图示坐标
		 */
		public void onEventClick(EventRect event, RectF eventRect);
	}

	/**
	 * Get the listener notified about event clicks.
	 * 
	 * @return The EventClickListener.
	 */
	public EventClickListener getEventClickListener() {
		return mEventClickListener;
	}

	/**
	 * 获取长事件块的事件长按监听器
	 * 
	 * @return EventLongPressListener
	 */
	public EventLongPressListener getEventLongPressListener() {
		return mEventLongPressListener;
	}

	/**
	 * Set a new long press listener.
	 * 
	 * @param eventLongPressListener
	 *            The new long press listener.
	 */
	public void setEventLongPressListener(
			EventLongPressListener eventLongPressListener) {
		this.mEventLongPressListener = eventLongPressListener;
	}

	/**
	 * Interface for handling long presses.
	 * 
	 */
	public interface EventLongPressListener {
		/**
		 * Called when an event was long pressed.
		 * 
		 * @param event
		 *            事件
		 * @param eventRect
		 *            坐标
		 */
		public void onEventLongPress(EventRect event, RectF eventRect);
	}

	
}
