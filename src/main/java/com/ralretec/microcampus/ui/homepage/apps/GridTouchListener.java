/*
 * Gives one app grid cell press feedback and launches its item: a touch down shows the icon's
 * shadow overlay, and a move, cancel or up hides it again.
 */
package com.ralretec.microcampus.ui.homepage.apps;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralretec.microcampus.appcenter.ResourceHandler;

class GridTouchListener implements View.OnTouchListener {
	final AppGridAdapter adapter;
	private final int position;
	private final AppGridAdapter.AppViewHolder holder;
	
	GridTouchListener(AppGridAdapter adapter, int position, AppGridAdapter.AppViewHolder holder){
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}
	
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		
		// The touched view must be a LinearLayout whose first child is a RelativeLayout with the
		// shadow ImageView as its second child; any other layout throws ClassCastException.
		ImageView iconShadow = (ImageView) ((RelativeLayout) ((LinearLayout) arg0).getChildAt(0)).getChildAt(1);
		
		switch (arg1.getAction()) {
		case MotionEvent.ACTION_DOWN:
			iconShadow.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_MOVE:
			iconShadow.setVisibility(View.GONE);
			break;
		case MotionEvent.ACTION_CANCEL:
			iconShadow.setVisibility(View.GONE);
			break;
		case MotionEvent.ACTION_UP:
			iconShadow.setVisibility(View.GONE);
			
			//点击后隐藏新模块标记
			if(Integer.valueOf(adapter.items.get(position).getResourceId()) == 201){
				holder.newTabView.setVisibility(View.GONE);
			}else if(Integer.valueOf(adapter.items.get(position).getResourceId()) == 202){
				holder.newTabView.setVisibility(View.GONE);
			}else if(Integer.valueOf(adapter.items.get(position).getResourceId()) == 203){
				holder.newTabView.setVisibility(View.GONE);
			}
			
			// Each release opens the adapter's item at this cell's position through
			// ResourceHandler, then falls through to default, which only breaks.
			new ResourceHandler((Activity) adapter.context).setResourceOnClick(adapter.items.get(position), adapter.verifyHelper);
		default:
			break;
		}
		// Returning true consumes every touch event.
		return true;
	}
}
