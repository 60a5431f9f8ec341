/*
 * Builds a pressable icon tile by inflating R.layout.icon_click_view into this RelativeLayout. A
 * touch listener shows a shadow image while a finger is down and calls an IconClickListener when
 * the press ends on the tile. Every constructor runs initView, so the child views exist before
 * either setter is called. setViewOnClick fills in the icon, the shadow and an optional label, and
 * stores the listener that the touch handler calls. setViewNoClick fills in the same views but
 * removes the touch handler, so the tile no longer reacts to touches.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.IconClickListener;

public class ImageViewClick extends RelativeLayout{
	private ImageView mIconIv;
	private ImageView mShadowIv;
	private TextView mTextTv;
	private RelativeLayout mRlBord;
	private Context mContext;
	private View view;
	private LayoutInflater mInflater;
	private IconClickListener listener;
	public ImageViewClick(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public ImageViewClick(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public ImageViewClick(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public void initView() {
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated layout becomes this view's child, and the lookups below search that layout.
		view = LayoutInflater.from(mContext).inflate(R.layout.icon_click_view, null);
		addView(view);
		mRlBord=(RelativeLayout)view.findViewById(R.id.content_rl);
		mShadowIv = (ImageView)view.findViewById(R.id.iv_shadow_icon);
		mIconIv = (ImageView)view.findViewById(R.id.iv_icon);
		mTextTv = (TextView)view.findViewById(R.id.item_text);
		// Returning true consumes every event, so ACTION_UP always arrives here. A move off the tile
		// hides the shadow, and a later UP then does not call the listener.
		view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mShadowIv.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
					// The shadow's visibility doubles as the pressed flag: it is VISIBLE only if
					// DOWN showed it and neither a MOVE outside the tile nor a CANCEL has hidden
					// it since.
					boolean pressed = mShadowIv.getVisibility() == View.VISIBLE;
					mShadowIv.setVisibility(View.GONE);
					if (pressed) {
						listener.onClick();//此处调用的是接口方法，不是类的回调方法
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					mShadowIv.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_MOVE:
					// Coordinates are relative to the touched view, so a value below 0 or past its
					// width or height means the finger has left the tile.
					if (event.getX() < 0 || event.getY() < 0
							|| event.getX() > view.getWidth() || event.getY() > view.getHeight()) {
						mShadowIv.setVisibility(View.GONE);
					}
				}
				return true;		
			}
		});
		
	}
	
	//有响应方法
	public void setViewOnClick(int iconDrawble,int shadowDrable,String name,IconClickListener listener){
		// A null or empty name leaves the label as the layout defines it; only a non-empty name
		// shows the label and fills it in.
		if(!TextUtils.isEmpty(name)){
			mTextTv.setVisibility(View.VISIBLE);
			mTextTv.setText(name);
		}
		mIconIv.setBackgroundResource(iconDrawble);
		mShadowIv.setBackgroundResource(shadowDrable);
	    this.listener = listener;//将接口赋回类
	}
	//无响应方法
	public void setViewNoClick(int iconDrawble,int shadowDrable,String name){
		if(!TextUtils.isEmpty(name)){
			mTextTv.setVisibility(View.VISIBLE);
			mTextTv.setText(name);
		}
		mIconIv.setBackgroundResource(iconDrawble);
		mShadowIv.setBackgroundResource(shadowDrable);
		view.setOnTouchListener(null);//接口置空
	}
}
