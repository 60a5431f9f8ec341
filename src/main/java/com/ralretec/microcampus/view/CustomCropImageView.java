/*
 * Lets the user pan and pinch-zoom a drawable behind a fixed, centered crop frame, then cuts the
 * framed area out as a bitmap of a chosen output size. setDrawable stores the image and sets
 * needsLayout, so the next onDraw runs layoutDrawable to size the frame and scale the image to
 * cover it, keeping that fit as originalBounds and a working copy as drawBounds. onTouchEvent
 * edits only drawBounds: one finger shifts it and two fingers rescale it about its center.
 * getCropImage reads drawBounds and cropRect, so it depends on a layout having run.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class CustomCropImageView extends View {
	
	protected Drawable drawable;
	protected CropOverlay overlay;

	protected Context context;
	
	/**
	 * 上一个x位置
	 */
	private float lastX = 0;
	
	/**
	 * 上一个y位置
	 */
	private float lastY = 0;
	
	/**
	 * Pointer positions from the previous pinch step. Each scaling move compares them with the
	 * current positions, and they are zeroed when the pinch ends.
	 */
	private float startX0 = 0;
	private float startY0 = 0;
	private float startX1 = 0;
	private float startY1 = 0;
	
	/**
	 * The first event with two or more pointers only records start positions (pinchStart). Scaling
	 * on ACTION_MOVE begins with the next multi-pointer event (pinchScale). Idle means
	 * single-finger dragging.
	 */
	private final int modeIdle = 1;
	private final int modePinchStart = 2;
	private final int modePinchScale = 3;
	
	private int touchMode = modeIdle;
	
	
	private final int defaultOutputWidth = 300;
	private final int defaultOutputHeight = 300;
	
	/**裁切输出大小，默认为剪切宽高为300*/
	private int outputWidth = defaultOutputWidth;
	/**
	 * The output size is used twice: as dp for the on-screen frame in layoutDrawable, and as
	 * pixels for the bitmap returned by getCropImage.
	 */
	private int outputHeight = defaultOutputHeight;
	
	/**
	 * Intrinsic width divided by height. It stays 0 until the first layout, and pinch scaling
	 * derives each new height from it so the image keeps its proportions.
	 */
	protected float aspectRatio = 0;
	protected final float maxScale = 5;
	/**
	 * Zoom limits as multiples of originalBounds width. With originalBounds 450 px wide, a pinch
	 * yields widths from 450 to 2250.
	 */
	protected float minScale = 1;
	
	/**图片drawable的原始比例大小*/
	protected Rect originalBounds = new Rect();
	
	/**图片实际显示比例大小*/
	protected Rect drawBounds = new Rect();
	
	/**裁切比例显示的框*/
	protected Rect cropRect = new Rect();
	
	/**
	 * While true, the next draw re-fits the image to the frame and discards any pan or zoom held
	 * in drawBounds.
	 */
	protected boolean needsLayout = true;

	/**
	 * Handler() binds to the looper of the thread that builds the view; the edge-snap tasks are
	 * posted to it.
	 */
	final Handler handler = new Handler();
	
	public CustomCropImageView(Context context) {
		super(context);
		
		init(context);
	}

	public CustomCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public CustomCropImageView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		
		try{
			// Any exception from setting the layer type is only printed, so construction still
			// completes.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		this.overlay = new CropOverlay(context);
	}
	
	public void setDrawable(Drawable drawable, int outputWidth, int outputHeight, int rotation){
		this.drawable = drawable;
		this.outputWidth = outputWidth;
		this.outputHeight = outputHeight;
		
		needsLayout = true;
		this.rotation = rotation;
		this.invalidate();
	}
	
	private int rotation;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean redraw = false;
		
		// The mode is updated before the action switch, so the new mode already applies to this
		// event. When a pinch drops back to one pointer, lastX and lastY move to the current point
		// so the drag continues without a jump.
		if(event.getPointerCount() > 1){ //双指缩放
			if(touchMode == modeIdle){
				touchMode = modePinchStart;
				
				startX0 = event.getX(0);
				startY0 = event.getY(0);
				startX1 = event.getX(1);
				startY1 = event.getY(1);
			}
			else if(touchMode == modePinchStart){
				touchMode = modePinchScale;
			}
		}
		else{ //单指移动
			if(touchMode == modePinchStart || touchMode == modePinchScale){
				startX0 = startY0 = startX1 = startY1 = 0;
				
				lastX = event.getX();
				lastY = event.getY();
			}
			
			touchMode = modeIdle;
		}
		
		// getAction() is not masked, so secondary pointer down and up events match no case and are
		// handled only by the mode logic above.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			
			break;
			
		case MotionEvent.ACTION_UP:
			clampDrawable();
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			if(touchMode == modePinchScale){
				float x0 = event.getX(0);
				float y0 = event.getY(0);
				float x1 = event.getX(1);
				float y1 = event.getY(1);
				
				// The scale comes from the change in pointer spacing along whichever axis changed
				// more. Spacing going from dx 100, dy 40 to dx 120, dy 45 changes x by 20 and y by
				// 5, so scale is 120/100 = 1.2.
				float dx0 = Math.abs(startX1 - startX0);
				float dy0 = Math.abs(startY1 - startY0);
				float dx1 = Math.abs(x1 - x0);
				float dy1 = Math.abs(y1 - y0); 
				float scale = 1;
				if(Math.abs(dy1 - dy0) > Math.abs(dx1 - dx0)){ //缩放比较大的为移动量
					scale = dy1 / dy0;
				}
				else{
					scale = dx1 / dx0;
				}
				
				
				int centerX = drawBounds.centerX();
				int centerY = drawBounds.centerY();
				
				int width = (int) (drawBounds.width() * scale);
				int height = (int) (width / aspectRatio);
				
				// The limit check uses the width relative to originalBounds, not to the previous
				// drawBounds, so repeated pinches cannot push past minScale or maxScale.
				float factor = 1.0f * width / originalBounds.width();
				if(factor >= this.maxScale){
					width = (int) (originalBounds.width() * maxScale);
					height = (int) (width / aspectRatio);
				}
				else if(factor <= minScale){
					width = (int) (originalBounds.width() * minScale);
					height = (int) (width / aspectRatio);
				}
				

				// Rebuilding the rectangle around the old center makes zoom grow about the image
				// center, not about the fingers.
				drawBounds.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);

				// Each block below tests one combination where the zoomed image sits inside the
				// frame on two adjacent sides. It moves those two edges onto the frame lines,
				// which changes drawBounds' size instead of shifting it.
				if(drawBounds.left > cropRect.left && drawBounds.bottom < cropRect.bottom && drawBounds.right >= cropRect.right && drawBounds.top < cropRect.top){
					//左下角超出边框
					drawBounds.left = cropRect.left;
					drawBounds.bottom = cropRect.bottom;
				}
				if(drawBounds.bottom >= cropRect.bottom && drawBounds.right >= cropRect.right && drawBounds.left > cropRect.left && drawBounds.top > cropRect.top ){
					//右下角超出边框
					drawBounds.top = cropRect.top;
					drawBounds.left = cropRect.left;
				}
				if(drawBounds.top < cropRect.top && drawBounds.right < cropRect.right && drawBounds.left < cropRect.left && drawBounds.bottom <= cropRect.bottom){
					//右上角超出边框
					drawBounds.right = cropRect.right;
					drawBounds.bottom = cropRect.bottom;
				}
				if(drawBounds.left < cropRect.left && drawBounds.top > cropRect.top && drawBounds.bottom >= cropRect.bottom && drawBounds.right < cropRect.right ){
					//左上角超出边框
					drawBounds.right = cropRect.right;
					drawBounds.top = cropRect.top;
				}
				redraw = true;		
				Log.v("width():"+originalBounds.width()+"height():"+originalBounds.height(), "new width():"+drawBounds.width()+"new height():"+drawBounds.height());	
				Log.v(""+(float)originalBounds.height()/originalBounds.width(), "mDrawableDst:"+ (float)drawBounds.height()/(float)drawBounds.width());
				// Saving the current points makes each move scale relative to the previous event,
				// so consecutive factors multiply.
				startX0 = x0;
				startY0 = y0;
				startX1 = x1;
				startY1 = y1;
			}
			else if(touchMode == modeIdle){
				// Deltas are truncated to whole pixels, and lastX/lastY advance on every event.
				int dx = (int) (event.getX() - lastX);
				int dy = (int) (event.getY() - lastY);
				
				lastX = event.getX();
				lastY = event.getY();
				
				if(dx != 0 || dy != 0){
					drawBounds.offset(dx, dy);
										
					// Each edge that ends up inside the frame schedules a CropEdgeSnap for that
					// side 500 ms later. A new task is posted on every move while the gap remains.
					if(drawBounds.top > cropRect.top){
						//上
						handler.postDelayed(new CropEdgeSnap(this, CropEdgeSnap.TOP), 500);
					}
					if(drawBounds.bottom < cropRect.bottom){
						handler.postDelayed(new CropEdgeSnap(this, CropEdgeSnap.BOTTOM), 500);
					}
					if(drawBounds.left > cropRect.left){
						//左
						handler.postDelayed(new CropEdgeSnap(this, CropEdgeSnap.LEFT), 500);
					}
					if(drawBounds.right < cropRect.right){
						handler.postDelayed(new CropEdgeSnap(this, CropEdgeSnap.RIGHT), 500);
					}
					
						redraw = true;

				}
			}
			
			break;
		}
		
		if(redraw){
			invalidate();
		}
		
		// Always consuming the event keeps the MOVE and UP events of the gesture coming to this
		// view.
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		if(drawable != null && drawable.getIntrinsicWidth()!=0 && drawable.getIntrinsicHeight()!=0){
			
			layoutDrawable();
						
	    	drawable.draw(canvas);

			canvas.save();

			// DIFFERENCE clipping darkens only the area outside the frame with translucent black.
			// save/restore removes the clip before the overlay draws.
			canvas.clipRect(this.cropRect, Region.Op.DIFFERENCE);
			canvas.drawColor(Color.parseColor("#a0000000"));
			
			canvas.restore();
			
			overlay.draw(canvas);
		}
	}
	
	protected void layoutDrawable(){
		
		if(needsLayout){
			aspectRatio = drawable.getIntrinsicWidth() * 1.0f / drawable.getIntrinsicHeight();
			
			final float density = context.getResources().getDisplayMetrics().density;
			int width = Math.min(getWidth(), (int) (drawable.getIntrinsicWidth() * density + 0.5f));
			int height = (int) (width / aspectRatio);
			int left = (getWidth() - width) / 2;
			int top = (getHeight() - height) / 2;
			int right = width + left;
			int bottom = height + top;
			
			// Example: output 300x300 at density 3 gives 900x900 px. In a 720-wide view the width
			// check makes it 720 and the height 300*720/300 = 720. The height check then does the
			// same against the view height.
			int cropW = dpToPx(context, outputWidth);
			int cropH = dpToPx(context, outputHeight);
			
			if(cropW > getWidth()){
				cropW = getWidth();
				cropH = outputHeight * cropW / (outputWidth);
			}
			if(cropH > getHeight()){
				cropH = getHeight();
				cropW = outputWidth * cropH / (outputHeight);
			}

			//剪切框区域
			int boundLeft = (getWidth() - cropW) / 2;
			int boundTop = (getHeight() - cropH) / 2;
			
			cropRect.set(boundLeft, boundTop, boundLeft + cropW, boundTop + cropH);
			
			if(drawable.getIntrinsicHeight() < outputHeight && drawable.getIntrinsicWidth() < outputWidth){
				if(drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()){
					
				}
				else{
					
				}
			}
			else if(drawable.getIntrinsicWidth() >= outputWidth && drawable.getIntrinsicHeight() < outputHeight){
			}
			
			// The larger ratio makes the image cover the crop frame on both axes. A 600x400 image
			// with a 300x300 frame gives 0.75, so 450x300. This scale uses cropW and cropH, not
			// the output size.
			float scale = Math.max(cropH * 1.0f / drawable.getIntrinsicHeight(), cropW * 1.0f / drawable.getIntrinsicWidth());
			// originalBounds is centered on the frame, so at minScale the image covers the frame
			// on both axes.
			int centerX = cropRect.centerX();
			int centerY = cropRect.centerY();
			
			int scaleWidth = (int) (drawable.getIntrinsicWidth() * scale);
			int scaleHeight = (int) (drawable.getIntrinsicHeight() * scale);
			this.originalBounds.set(centerX - scaleWidth/2, centerY - scaleHeight/2, centerX + scaleWidth/2, centerY + scaleHeight/2);
			
			drawBounds.set(this.originalBounds);
			
			needsLayout = false;
		}
		
		// Bounds are reapplied on every draw so pan and zoom changes to drawBounds show up.
		drawable.setBounds(drawBounds);
		overlay.setBounds(cropRect);
	}
	
	/**
	 * 校正图片位置，不能让图片完全移出视图
	 */
	protected void clampDrawable(){
		final int maxWidth = getWidth();
		final int maxHeigth = getHeight();
		boolean redraw = false;

		int left = drawBounds.left;
		int top = drawBounds.top;
		
		if(drawBounds.left < -drawBounds.width()){
			left = -drawBounds.width();
			redraw = true;
		}
		
		if(drawBounds.top < -drawBounds.height()){
			top = -drawBounds.height();
			redraw = true;
		}
		
		if(drawBounds.left > maxWidth){
			left = maxWidth;
			redraw = true;
		}
		
		if(drawBounds.top > maxHeigth){
			top = maxHeigth;
			redraw = true;
		}

		drawBounds.offsetTo(left, top);
		if(redraw){
			invalidate();
		}
	}
	
	public Bitmap getCropImage(){
		
		// Renders the drawable at drawBounds into a view-sized RGB_565 bitmap (no alpha), then
		// cuts out cropRect.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.draw(canvas);

		Matrix matrix = new Matrix();
		// originalBounds width over drawBounds width undoes the zoom: an image zoomed to twice its
		// fit gives 0.5.
		float scale = originalBounds.width() * 1.0f / (drawBounds.width());
		
		matrix.postScale(scale, scale);

		Bitmap mm = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height(), matrix, true);
		bitmap.recycle();

		bitmap = Bitmap.createScaledBitmap(mm, outputWidth, outputHeight, false);
		
		// createScaledBitmap can return its source when no resize is needed. The identity check
		// avoids recycling the bitmap being returned.
		if(mm != bitmap){
			mm.recycle();
		}
		
		return bitmap;
	}
	
	/**
	 * Rounds half up: 300 dp at density 1.5 gives 450 px.
	 */
	public int dpToPx(Context context, float dp){
		final float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
		
	}
}
