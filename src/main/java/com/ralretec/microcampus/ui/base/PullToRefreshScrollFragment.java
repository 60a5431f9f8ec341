/*
 * Base fragment that inflates a subclass layout holding an action bar and a pull-to-refresh scroll
 * view, then routes pull-from-top gestures to onRefresh through ScrollFragmentRefreshListener.
 * Subclasses supply the layout, title and views, start their load in onRefresh and call
 * refreshComplete when it ends.
 */
package com.ralretec.microcampus.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

/**
 * 通过改造封装的PullTorefreshScrollView的Fragment
 */
public abstract class PullToRefreshScrollFragment extends BaseFragment {

    protected ActionBar actionBar;
    private PullToRefreshScrollView scrollView;

    @Override
    protected  View _onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Setup runs action bar, then subclass views, then scroll view, so initViews runs before
        // the scroll view field is set.
        View windowView = inflater.inflate(getLayoutId(), null);
        initActionBar(windowView);
        initViews(windowView);
        initScrollView(windowView);
        return windowView;
    }

    private void initActionBar(View windowView) {
        actionBar = (ActionBar) windowView.findViewById(R.id.actionbar);
        setTitleName(actionBar);
        onActionBarInit(actionBar);

    }

    protected void onActionBarInit(ActionBar actionBar) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void onRefresh(){
    }

    protected void initScrollView(View windowView){
        scrollView=(PullToRefreshScrollView)windowView.findViewById(R.id.pull_refresh_scrollview);
        // Only pulling down from the top starts a refresh, and the content can still be scrolled
        // while one runs.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setScrollingWhileRefreshingEnabled(true);
        scrollView.setOnRefreshListener(new ScrollFragmentRefreshListener(this));
    }

    public void refreshComplete() {
        // Before the layout is inflated the field is null, so the call does nothing and no
        // progress dialog is dismissed.
        if(scrollView != null){
            scrollView.onRefreshComplete();
            dismissProgressDialog();
        }
    }

    protected void startRefreshing(){
        // Does nothing while a refresh is already running or before the scroll view exists.
        if(scrollView != null && !scrollView.isRefreshing()){
            scrollView.setRefreshing();
        }
    }


    protected abstract void initViews(View windowView);
    protected abstract int getLayoutId();
    protected abstract void setTitleName(ActionBar actionBar);
}
