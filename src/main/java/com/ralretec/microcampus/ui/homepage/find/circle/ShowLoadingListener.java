package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

class ShowLoadingListener implements View.OnClickListener
{
  
  final CircleActivity activity;

  
  ShowLoadingListener(final CircleActivity activity) {
	    this.activity = activity;
	  }
  @Override
  public void onClick(View paramView)
  {
    // 0 is View.VISIBLE. The load-more view is made unclickable so that repeated taps do not start
    // another load while this one runs.
    this.activity.loadMoreProgress.setVisibility(0);
    this.activity.loadMoreView.setClickable(false);
    this.activity.loadMoreText.setText("正在加载...");
  }
}
