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
    // The load-more view is made unclickable so that repeated taps do not start
    // another load while this one runs.
    this.activity.mProgressBar.setVisibility(View.VISIBLE);
    this.activity.mFooterView.setClickable(false);
    this.activity.mLoadMoreText.setText("正在加载...");
  }
}
