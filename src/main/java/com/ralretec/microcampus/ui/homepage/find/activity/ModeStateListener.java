/*
 * Keeps the custom footer of the label list in step with pull-from-end gestures and ignores
 * pull-from-start events. RESET and PULL_TO_REFRESH both show the pull-up prompt,
 * RELEASE_TO_REFRESH shows the release prompt, and REFRESHING switches the footer to its loading
 * look.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ModeStateListener implements PullToRefreshBase.OnPullEventListener<ListView> {

    final ActivityActivity activity;

    ModeStateListener(ActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {// 滚动到底部模式下
            switch (state) {
                case RESET:// 正常模式
                    activity.mLoadMoreText.setText("上拉查看更多数据");// 更多
                    break;
                case PULL_TO_REFRESH:// 上拉
                    activity.mLoadMoreText.setText("上拉查看更多数据");// 更多
                    break;
                case RELEASE_TO_REFRESH:// 释放刷新
                    activity.mLoadMoreText.setText("释放查看更多数据");// 更多
                    break;
                case REFRESHING:// 正在加载
                    // This sets the same loading look as ActivityLoadingClickListener, and it also
                    // hides the library's own footer loading view so only the custom footer shows
                    // progress.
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
