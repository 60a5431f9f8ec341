/*
 * Fragment counterpart of the list-refresh activity base. _onCreateView inflates the subclass
 * layout, builds the footer and the list from it, then passes the finished view to the abstract
 * onCreateView hook. A pull from the start calls doGetListViewNewData, while a pull from the end
 * or a footer click calls doGetListViewMoreData. refreshComplete resets the footer and ends the
 * refresh. Adding or removing the footer switches the list between both directions and pull-down
 * only, and all callbacks share the list and footer fields.
 */
package com.ralretec.microcampus.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.ralretec.microcampus.R;

/**
 * listView下拉上拉刷新
 */
public abstract class BaseRefreshListViewFragment extends BaseFragment {

    protected PullToRefreshListView mListView;
    protected View mFooterView;
    protected ProgressBar mProgressBar;
    protected TextView mLoadMoreText;


    @Override
    protected View _onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root; the layout must contain R.id.pull_refresh_list.
        View view = inflater.inflate(getLayoutId(), null);

        // 初始化底部点击视图
        initFooter(view);

        initListView(view);

        // Runs last, so subclasses can already use mListView and the footer fields. This is the
        // class's own hook with one View argument, not Fragment.onCreateView.
        onCreateView(view);

        return view;
    }

    protected abstract int getLayoutId();

    /**
     * 当创建视图成功之后的工作
     */
    protected abstract void onCreateView(View view);

    private void initFooter(View view) {
        // Uses getActivity() as the context, which is available because the view is created while
        // the fragment is attached.
        mFooterView = View.inflate(getActivity(), R.layout.load_more, null);
        mLoadMoreText = (TextView) mFooterView.findViewById(R.id.load_more_textview);
        mProgressBar = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressbar);
        mProgressBar.setVisibility(View.GONE);
        mLoadMoreText.setText("上拉查看更多数据");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadMoreText.setText("正在加载...");
                // Locks the footer until refreshComplete re-enables it, so a second click during
                // loading does nothing.
                mFooterView.setClickable(false);
                mProgressBar.setVisibility(View.VISIBLE);
                doGetListViewMoreData();
            }
        });
    }

    private void initListView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Starts with pull-up only; addRefreshFooterView and removeRefreshFooterView are where
        // this class changes the mode.
        mListView.setMode(Mode.PULL_FROM_END);
        mListView.setFooterLoadingViewVisible(false);
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListViewItemClick(parent, view, position, id);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Branches on the end actually pulled: the start reloads fresh data, and the end
                // loads more with the footer locked.
                if (mListView.getCurrentMode() == Mode.PULL_FROM_START) {
                    doGetListViewNewData();
                } else if (mListView.getCurrentMode() == Mode.PULL_FROM_END) {
                    mFooterView.setClickable(false);
                    mProgressBar.setVisibility(View.VISIBLE);
                    doGetListViewMoreData();
                }
            }
        });
        mListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, State event, Mode direction) {
                // Footer text follows only pulls from the end; REFRESHING also locks the footer
                // and hides the footer loading view.
                if (direction == Mode.PULL_FROM_END) {
                    switch (event) {
                        case RESET:
                            mLoadMoreText.setText("上拉查看更多数据");
                            break;
                        case PULL_TO_REFRESH:
                            mLoadMoreText.setText("上拉查看更多数据");
                            break;
                        case RELEASE_TO_REFRESH:
                            mLoadMoreText.setText("释放查看更多数据");
                            break;
                        case REFRESHING:
                            mFooterView.setClickable(false);
                            mLoadMoreText.setText("正在加载...");
                            mListView.setFooterLoadingViewVisible(false);
                            break;
                    }
                }
            }

        });
    }

    protected void doGetListViewNewData() {

    }

    protected void doGetListViewMoreData() {

    }

    protected void onListViewItemClick(AdapterView<?> parent, View view, int position, long id){

    }

    /**
     * 添加View对象到ListView的底部
     */
    public void addRefreshFooterView() {
        mListView.setMode(Mode.BOTH);
        // Adds the footer only when exactly one footer is present, so repeated calls leave a
        // single copy.
        if (mListView.getRefreshableView().getFooterViewsCount() == 1) {
            mListView.getRefreshableView().addFooterView(mFooterView);
        }
    }

    /**
     * 去除底部的View对象
     */
    public void removeRefreshFooterView() {
        mListView.getRefreshableView().removeFooterView(mFooterView);
        // Leaves only pull-down refresh once the footer is removed.
        mListView.setMode(Mode.PULL_FROM_START);
    }

    /**
     * 刷新结束后的处理
     */
    public void refreshComplete() {
        // Also closes any dialog from showProgress, then returns the footer to idle and ends the
        // list refresh only if one is running.
        dismissProgressDialog();
        mProgressBar.setVisibility(View.GONE);
        mLoadMoreText.setText("上拉查看更多数据");
        mFooterView.setClickable(true);
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    /**
     * 隐藏底部刷新视图
     */
    public void hideBottomRefreshView() {
        mListView.setFooterLoadingViewVisible(false);
        // Targets only the end loading layout and blanks its labels and icon.
        ILoadingLayout endRefreshLayout = mListView.getLoadingLayoutProxy(false, true);
        endRefreshLayout.setLastUpdatedLabel("");
        endRefreshLayout.setLoadingDrawable(null);
        endRefreshLayout.setRefreshingLabel("");
        endRefreshLayout.setReleaseLabel("");
        endRefreshLayout.setPullLabel("");
    }

    @Override
    public void onPause() {
        // Only delegates; BaseFragment reports the page end here.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
