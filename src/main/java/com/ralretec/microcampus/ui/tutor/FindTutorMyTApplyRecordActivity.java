/*
 * Shows two paged lists of tutor application records from the tutor service for the current user:
 * the "sent" tab uses listApplications and the "received" tab uses listReceives. Both tabs share
 * one pull-to-refresh list view, but each has its own adapter, row list and page counter. Whether
 * mDynimacText is selected decides which tab a refresh, load-more, item click or returned result
 * acts on. Each tab's page counter starts at 1, moves forward after every non-empty page, and goes
 * back to 1 on pull-down or when a detail screen returns RESULT_OK.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsalio.common.domain.page.Page;
import cn.torsalio.common.protocol.ResponseT;
import cn.torsalio.tecc.cop.tutor.api.TutorApi;
import cn.torsalio.tecc.cop.tutor.dto.TutorTradeDTO;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.find.tutor.http.JxServiceManager;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 申请记录activity
 */

public class FindTutorMyTApplyRecordActivity extends BaseRefreshListViewActivity implements View.OnClickListener {

    /**
     * Tab labels. The selected state of mDynimacText is the single flag the rest of the class
     * reads to tell whether the sent tab is active.
     */
    private TextView mDynimacText;
    private TextView mDataText;

    /**
     * Each adapter stays null until its tab's first successful response. onClick uses that null to
     * decide whether to fetch the tab or reuse the loaded adapter.
     */
    private FindtutorApplyRecordAdapter mHistoryAdapter;
    private FindtutorApplyRecordAdapter mPublishAdapter;

    private String result;
    private String message;

    private boolean isGetMore = false;


    public static int result_ok = 1;
    /**
     * Next page to request for each tab. It starts at 1 and is incremented only after a non-empty
     * page arrives.
     */
    private int mPublishCurPage = 1;
    private int mHistoryCurPage = 1;
    public static String ACCESS_TOKEN = "";

    private ImageView mDataBg;
    private ImageView mDynimacBg;

    /**
     * Row lists per tab. A page-1 response replaces the reference, and later pages are appended to
     * it.
     */
    List<TutorTradeDTO> mPublishlist = new ArrayList<>();
    List<TutorTradeDTO> mHistorylist = new ArrayList<>();


    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        initView();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_findtutor_my_publish;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("申请记录");
    }

    private void initView() {
        mDynimacText = (TextView) findViewById(R.id.dynimic_text);
        mDataText = (TextView) findViewById(R.id.data_text);

        // Only pulling from the top is enabled. Loading more depends on the footer view that the
        // success callbacks add when a page comes back full.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mDynimacBg = (ImageView) findViewById(R.id.dynimic_bg);
        mDataBg = (ImageView) findViewById(R.id.data_bg);
        mDynimacText.setOnClickListener(this);
        mDataText.setOnClickListener(this);
        mDynimacText.setSelected(true);

        mDynimacText.setText("发出的申请");
        mDataText.setText("收到的申请");
        // The sent tab starts selected, so only its first page is loaded here. The received tab is
        // fetched the first time it is clicked.
        showProgress("正在加载...", false, true);
        doGetMyPublishSession();
    }


    @Override
    public void onClick(View v) {
        // Switching tabs toggles the selected labels and the indicator images. A tab that already
        // has an adapter is shown again without a new request.
        switch (v.getId()) {
            case R.id.dynimic_text:
                mDynimacText.setSelected(true);
                mDataText.setSelected(false);
                mDynimacBg.setVisibility(View.VISIBLE);
                mDataBg.setVisibility(View.GONE);

                if (mPublishAdapter == null) {
                    doGetMyPublishSession();
                }else{
                    mListView.setAdapter(mPublishAdapter);
                }
                break;
            case R.id.data_text:
                mDynimacText.setSelected(false);
                mDataText.setSelected(true);
                mDynimacBg.setVisibility(View.GONE);
                mDataBg.setVisibility(View.VISIBLE);
                if (mHistoryAdapter == null) {
                    showProgress("正在加载...", false, true);
                    doGetMyPublishHistorySession();
                }else{
                    mListView.setAdapter(mHistoryAdapter);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requests page mPublishCurPage of sent applications, keyed by the current user id turned into
     * a string.
     */
    private void doGetMyPublishSession() {
        TutorApi normalApi = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
        normalApi.listApplications(String.valueOf(UserPreference.getInstance().getCurrentUserId()), mPublishCurPage, new Callback<ResponseT<Page<TutorTradeDTO>>>() {
            @Override
            public void success(ResponseT<Page<TutorTradeDTO>> t, Response response) {
                // Called before anything else, so the refresh indicator stops whatever the return
                // code is.
                refreshComplete();

                // Only this return code counts as success. Any other code shows the server's
                // message and leaves the adapter, list and page counter as they were.
                if(t.getRtnCode().equals("0000000")) {
                    Page<TutorTradeDTO> data = t.getBizData();
                    List<TutorTradeDTO> mlist = data.getRows();

                    if(mlist.size() > 0) {
                        // On page 1, the first response builds the adapter but attaches it only if
                        // the sent tab is still selected, since the user may have switched tabs
                        // while the request was in flight. Later page-1 responses, such as a
                        // pull-down refresh, pass their rows to addNewDatas.
                        if(mPublishCurPage == 1) {
                            if(mPublishAdapter == null) {
                                mPublishlist = mlist;
                                mPublishAdapter = new FindtutorApplyRecordAdapter(FindTutorMyTApplyRecordActivity.this, mPublishlist);
                                if(mDynimacText.isSelected()) {
                                    mListView.setAdapter(mPublishAdapter);
                                }
                            }else {
                                mPublishlist = mlist;
                                mPublishAdapter.addNewDatas(mlist);
                                mPublishAdapter.notifyDataSetChanged();
                            }
                            mPublishCurPage++;
                        }else {
                            // Beyond page 1, rows are appended to both mPublishlist and the
                            // adapter through addMoreDatas.
                            mPublishCurPage++;
                            mPublishlist.addAll(mlist);
                            mPublishAdapter.addMoreDatas(mlist);
                            mPublishAdapter.notifyDataSetChanged();
                        }
                        // The footer belongs to the shared list view, so it is changed only while
                        // this tab is showing. A page of 10 or more rows adds the "load more"
                        // footer, while a page of 7 removes it.
                        if(mDynimacText.isSelected()) {
                            if(mlist.size() >= 10) {
                                addRefreshFooterView();//添加底部 “下载更多”视图
                            }else {
                                removeRefreshFooterView();
                            }
                        }
                        hideBottomRefreshView();
                    }else {
                        // An empty page ends paging for this tab: the footer is removed and the
                        // page counter is left unchanged.
                        if(mDynimacText.isSelected()) {
                            removeRefreshFooterView();
                        }
                        ToastManager.getInstance().showToast(FindTutorMyTApplyRecordActivity.this, "暂无相关数据");
                        // An empty first page still installs an empty adapter, shown while this
                        // tab is selected. onClick then treats this tab as loaded and does not
                        // fetch it again.
                        if(mPublishCurPage == 1) {
                            mPublishAdapter = new FindtutorApplyRecordAdapter(FindTutorMyTApplyRecordActivity.this, new ArrayList<TutorTradeDTO>());
                            if(mDynimacText.isSelected()) {
                                mListView.setAdapter(mPublishAdapter);
                            }
                        }
                    }
                }else {
                    ToastManager.getInstance().showToast(FindTutorMyTApplyRecordActivity.this, t.getMsg());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the error is printed and the refresh stops. The counter and adapter
                // stay the same, so the next refresh or load-more asks for the same page.
                System.out.println(error);
                refreshComplete();
            }
        });


    }

    /**
     * Received-applications counterpart of doGetMyPublishSession with the same paging rules. Here
     * the adapter is attached and the footer changed without checking which tab is selected.
     */
    private void doGetMyPublishHistorySession() {
        TutorApi normalApi =  JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
        normalApi.listReceives(String.valueOf(UserPreference.getInstance().getCurrentUserId()), mHistoryCurPage, new Callback<ResponseT<Page<TutorTradeDTO>>>() {
            @Override
            public void success(ResponseT<Page<TutorTradeDTO>> t, Response response) {
                refreshComplete();
                // Same success-code check as the sent tab. On failure only the server message is
                // shown.
                if(t.getRtnCode().equals("0000000")) {
                    Page<TutorTradeDTO> data = t.getBizData();
                    List<TutorTradeDTO> mlist = data.getRows();


                    if(mlist.size() > 0) {
                        if(mHistoryCurPage == 1) {
                            if(mHistoryAdapter == null) {
                                mHistorylist = mlist;
                                mHistoryAdapter = new FindtutorApplyRecordAdapter(FindTutorMyTApplyRecordActivity.this, mHistorylist);
                                mListView.setAdapter(mHistoryAdapter);
                            }else {
                                mHistorylist = mlist;
                                mHistoryAdapter.addNewDatas(mlist);
                                mHistoryAdapter.notifyDataSetChanged();
                            }
                            mHistoryCurPage++;
                        }else {
                            mHistoryCurPage++;
                            mHistorylist.addAll(mlist);
                            mHistoryAdapter.addMoreDatas(mlist);
                            mHistoryAdapter.notifyDataSetChanged();
                        }
                        // Same rule of 10 or more rows for the footer as the sent tab.
                        if(mlist.size() >= 10) {
                            addRefreshFooterView();//添加底部 “下载更多”视图
                        }else {
                            removeRefreshFooterView();
                        }
                        hideBottomRefreshView();
                    }else {
                        removeRefreshFooterView();
                        ToastManager.getInstance().showToast(FindTutorMyTApplyRecordActivity.this, "暂无相关数据");
                        // An empty first page still installs an empty adapter, so onClick treats
                        // the received tab as loaded.
                        if(mHistoryCurPage == 1) {
                            mHistoryAdapter = new FindtutorApplyRecordAdapter(FindTutorMyTApplyRecordActivity.this, new ArrayList<TutorTradeDTO>());
                            mListView.setAdapter(mHistoryAdapter);
                        }
                    }
                }else {
                    ToastManager.getInstance().showToast(FindTutorMyTApplyRecordActivity.this, t.getMsg());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error);
                refreshComplete();
            }

        });
    }


    /**
     * Orders trades by last-modified date, newest first. For m1 = 200 and m2 = 100 it returns -1,
     * so object1 sorts ahead of object2. Equal dates give 0.
     */
    public static final class ComparatorValues implements Comparator<TutorTradeDTO> {

        @Override
        public int compare(TutorTradeDTO object1, TutorTradeDTO object2) {
            long m1, m2;
            int i = 0;
            if (object1.getTutorTrade().getLastModDate() == null || object2.getTutorTrade().getLastModDate() == null) {
                // a missing date compares as equal
            }else {
                m1 = object1.getTutorTrade().getLastModDate();
                m2 = object2.getTutorTrade().getLastModDate();
                if (m1 > m2)
                    i = -1;
                if (m1 < m2)
                    i = 1;
            }
            return i;
        }
    }


    /**
     * 返回成功后重置当前列表数据并重新加载
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result but RESULT_OK leaves both lists untouched.
        if(resultCode == RESULT_OK) {
            // The tab selected when the result comes back decides which list is updated. Both
            // detail screens are started with request code 0, and requestCode is not checked.
            if(mDynimacText.isSelected()) {
                if (mPublishAdapter != null && mPublishAdapter.getCount() > 0 ) {
                    // The "position" extra is the adapter index that onListViewItemClick put into
                    // the intent. With the default of -1 nothing is marked, but the reload below
                    // still runs.
                    int position = data.getIntExtra("position", -1);
                    if (position >= 0) {
                        TutorTradeDTO tutor = mPublishAdapter.getData().get(position);
                        // Sets status 0 on the local item so the row changes at once, before the
                        // fresh page 1 arrives.
                        tutor.getTutorDTO().getTutorInfo().setStatus(0);
                        mPublishAdapter.notifyDataSetChanged();
                    }
                }
                // The counter is reset before the request so the response takes the page-1 branch,
                // which passes the rows to addNewDatas.
                mPublishCurPage = 1;
                doGetMyPublishSession();
            }else {
                if (mHistoryAdapter != null && mHistoryAdapter.getCount() > 0) {
                    int position = data.getIntExtra("position", -1);
                    if (position >= 0) {
                        TutorTradeDTO tutor = mHistoryAdapter.getData().get(position);
                        tutor.getTutorDTO().getTutorInfo().setStatus(0);
                        mHistoryAdapter.notifyDataSetChanged();
                    }
                }
                mHistoryCurPage = 1;
                doGetMyPublishHistorySession();
            }
        }
    }


    @Override
    protected void doGetListViewNewData() {
        // Pull-down refresh: resetting the counter to 1 makes the response go through the page-1
        // path.
        if (mDynimacText.isSelected()) {
            mPublishCurPage = 1;
            doGetMyPublishSession();
        } else {
            mHistoryCurPage = 1;
            doGetMyPublishHistorySession();
        }
    }

    @Override
    protected void doGetListViewMoreData() {
        // Load-more keeps the current counter, which the last successful response already moved
        // past the loaded pages. For example, after pages 1 and 2 the counter is 3.
        if (mDynimacText.isSelected()) {
            doGetMyPublishSession();
        } else {
            doGetMyPublishHistorySession();
        }
    }

    @Override
    protected void onListViewItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The code treats the list position as one more than the adapter index and subtracts 1, so
        // position 1 opens item 0. That index is passed on as "position" for onActivityResult.
        if (mDynimacText.isSelected()) {

            if(mPublishAdapter != null && position <= mPublishAdapter.getCount()) {
                TutorTradeDTO tutor = mPublishAdapter.getData().get(position - 1);

                Intent intent = new Intent(FindTutorMyTApplyRecordActivity.this, FindTutorDetailActivity.class);
                // The sent tab sends only the tutor part as fastjson text, plus the trade status
                // under "state". The received tab sends the whole trade object to
                // FindtutorApplyRecordDetails.
                intent.putExtra("data", JSON.toJSONString(tutor.getTutorDTO()));
                intent.putExtra("position", position - 1);
                intent.putExtra("state", tutor.getTutorTrade().getStatus());

                startActivityForResult(intent, 0);
            }
        } else {
            // Same position-to-index rule as the sent tab.
            if(mHistoryAdapter != null && position <= mHistoryAdapter.getCount()) {
                TutorTradeDTO tutor = mHistoryAdapter.getData().get(position - 1);
                Intent intent = new Intent(FindTutorMyTApplyRecordActivity.this, FindtutorApplyRecordDetails.class);
                intent.putExtra("data", JSON.toJSONString(tutor));
                intent.putExtra("position", position - 1);

                startActivityForResult(intent, 0);
            }
        }

    }



}
