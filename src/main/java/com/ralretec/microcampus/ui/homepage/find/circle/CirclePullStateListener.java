/*
 * Updates the load-more footer of the circle label list as a pull from the bottom moves through
 * its states. Pulls from the top leave the footer alone.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CirclePullStateListener implements PullToRefreshBase.OnPullEventListener<ListView> {
    private final CircleActivity activity;

    CirclePullStateListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                  PullToRefreshBase.State state,
                  PullToRefreshBase.Mode direction) {
        //底部上拉时状态，根据不同状态显示footerVeiw样式
        if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
            // RESET and PULL_TO_REFRESH show the same pull-up prompt, RELEASE_TO_REFRESH asks the
            // user to let go, and all other states leave the footer unchanged.
            switch (state) {
                case RESET:
                    activity.mLoadMoreText.setText("上拉查看更多数据");
                    break;
                case PULL_TO_REFRESH:
                    activity.mLoadMoreText.setText("上拉查看更多数据");
                    break;
                case RELEASE_TO_REFRESH:
                    activity.mLoadMoreText.setText("释放查看更多数据");
                    break;
                case REFRESHING:
                    // While refreshing, the footer is made unclickable and shows its progress bar
                    // with loading text, and the library's own footer loading view is hidden so
                    // that only this footer shows progress.
                    activity.mFooterView.setClickable(false);
                    activity.mProgressBar.setVisibility(View.VISIBLE);
                    activity.mLoadMoreText.setText("正在加载...");
                    activity.mLabelList.setFooterLoadingViewVisible(false);
                    break;
                default:
                    break;
            }
        }
    }
}
