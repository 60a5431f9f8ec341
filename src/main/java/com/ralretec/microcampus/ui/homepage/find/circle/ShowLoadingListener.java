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
    this.activity.mProgressBar.setVisibility(0);
    this.activity.mFooterView.setClickable(false);
    this.activity.mLoadMoreText.setText("正在加载...");
  }
}
