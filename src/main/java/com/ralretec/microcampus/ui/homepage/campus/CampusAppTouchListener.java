package com.ralretec.microcampus.ui.homepage.campus;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralretec.microcampus.appcenter.ResourceHelper;

class CampusAppTouchListener implements View.OnTouchListener {
	final CampusAppAdapter adapter;
	private final int position;

	CampusAppTouchListener(CampusAppAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
        ImageView shadowIcon = (ImageView) ((RelativeLayout) ((LinearLayout) view)
                .getChildAt(0)).getChildAt(1);
        switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			shadowIcon.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_MOVE:
			shadowIcon.setVisibility(View.GONE);
			break;
		case MotionEvent.ACTION_CANCEL:
			shadowIcon.setVisibility(View.GONE);
			break;
		case MotionEvent.ACTION_UP:
			shadowIcon.setVisibility(View.GONE);
			new ResourceHelper((Activity) adapter.mContext).setResourceOnClick(
					adapter.mList.get(position), adapter.listener, null, null, null);
			break;
		default:
			break;
		}
		return true;
	}
}
