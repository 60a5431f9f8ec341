/*
 * Shows the signed-in user's tutoring trades in two tabs, current and history, over one
 * pull-to-refresh list that the base activity supplies. Each tab has its own page counter, backing
 * list and adapter. The selected state of the first tab's label decides which set a refresh,
 * load-more, item tap or returned result acts on. Fetches go through the tutor API with the
 * current user id and the tab's page number. The callbacks build the adapter on the first
 * non-empty page, append later pages and toggle the load-more footer, while a tapped row opens a
 * details screen whose OK result resets that row's status and reloads the tab from page 1.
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
 * Plugs into the base list activity by overriding its layout, title, refresh, load-more and
 * item-click hooks, and handles clicks on the two tab labels itself.
 */
public class FindTutorMyRecordActivity extends BaseRefreshListViewActivity implements
        View.OnClickListener {

    public static int result_ok = 1;
    public static String ACCESS_TOKEN = "";
    private String result;
    private String message;

    private ImageView mDynimacBg;
    private TextView mDynimacText;
    private ImageView mDataBg;
    private TextView mDataText;

    private boolean isGetMore = false;
    /**
     * Next page of current trades to request. It starts at 1 and goes up by one after every
     * non-empty response, so after the first load it is 2 and load-more asks for page 2.
     */
    private int mPublishCurPage = 1;
    /**
     * The same counter for the history tab, kept separate so switching tabs does not disturb
     * either position.
     */
    private int mHistoryCurPage = 1;

    /**
     * Rows behind the current-trades tab. A page-1 load replaces them with the server rows and
     * later pages extend them, and a tap serializes the whole list into the details screen.
     */
    List<TutorTradeDTO> mPublishlist = new ArrayList<TutorTradeDTO>();
    List<TutorTradeDTO> mHistorylist = new ArrayList<TutorTradeDTO>();
    /**
     * Each adapter stays null until its tab's first response, and onClick treats null as meaning
     * that tab has never been loaded.
     */
    private TutorMyFindTutorRecordAdapter mPublishAdapter;
    private TutorMyFindTutorRecordAdapter mHistoryAdapter;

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
        actionBar.setTitle("家教记录");
    }

    /**
     * Looks up the tab views, selects the first tab, limits the list to pull-from-top refresh and
     * starts the first current-trades fetch behind a progress indicator. The history tab is
     * fetched only when it is first opened.
     */
    private void initView() {
        mDynimacText = (TextView) findViewById(R.id.dynimic_text);
        mDataText = (TextView) findViewById(R.id.data_text);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mDynimacBg = (ImageView) findViewById(R.id.dynimic_bg);
        mDataBg = (ImageView) findViewById(R.id.data_bg);
        mDynimacText.setOnClickListener(this);
        mDataText.setOnClickListener(this);
        mDynimacText.setSelected(true);
        mDynimacText.setText("正在进行");
        mDataText.setText("历史记录");
        // The bottom refresh view stays hidden until a response decides whether a footer is
        // needed.
        hideBottomRefreshView();
        showProgress("正在加载...", false, true);
        doGetMyPublishSession();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // First tab: if its adapter exists it is swapped back in so the cached rows show at
            // once, otherwise its first page is fetched.
            case R.id.dynimic_text:
                mDynimacText.setSelected(true);
                mDataText.setSelected(false);
                mDynimacBg.setVisibility(View.VISIBLE);
                mDataBg.setVisibility(View.GONE);
                if (this.mPublishAdapter == null) {
                    doGetMyPublishSession();
                } else {
                    this.mListView.setAdapter(mPublishAdapter);
                }
                break;
            case R.id.data_text:
                mDynimacText.setSelected(false);
                mDataText.setSelected(true);
                mDynimacBg.setVisibility(View.GONE);
                mDataBg.setVisibility(View.VISIBLE);
                // History is fetched lazily on the first visit, and later visits only reattach its
                // adapter without a request.
                if (this.mHistoryAdapter == null) {
                    showProgress("正在加载...", false, true);
                    doGetMyPublishHistorySession();
                } else {
                    this.mListView.setAdapter(mHistoryAdapter);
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
     * Requests one page of the user's current trades at mPublishCurPage. The result arrives
     * asynchronously in the callback, which picks between first page, later page and empty batch.
     */
    private void doGetMyPublishSession() {
        TutorApi tutorService = JxServiceManager.getInstance(
                MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
        tutorService.listTrades(
                String.valueOf(UserPreference.getInstance().getCurrentUserId()),
                mPublishCurPage, new Callback<ResponseT<Page<TutorTradeDTO>>>() {

                    @Override
                    public void success(ResponseT<Page<TutorTradeDTO>> t, Response response) {
                        // Refresh state is ended before any branch, so the pull indicator stops
                        // whatever the outcome.
                        refreshComplete();
                        // Rows are read only when the return code equals this constant. Any other
                        // code shows the server message and leaves the lists, adapter and page
                        // counter unchanged.
                        if (t.getRtnCode().equals("0000000")) {
                            Page<TutorTradeDTO> data = t.getBizData();
                            List<TutorTradeDTO> mlist = data.getRows();
                            if (mlist.size() > 0) {
                                // Page 1 either creates the adapter on first load or, after a
                                // refresh, hands the fresh rows to the existing adapter through
                                // addNewDatas. Both paths move the counter from 1 to 2.
                                if (mPublishCurPage == 1) {
                                    if (mPublishAdapter == null) {
                                        mPublishlist = mlist;
                                        mPublishAdapter = new TutorMyFindTutorRecordAdapter(
                                                FindTutorMyRecordActivity.this,
                                                mPublishlist);
                                        mListView.setAdapter(mPublishAdapter);
                                    } else {
                                        mPublishlist = mlist;
                                        mPublishAdapter.addNewDatas(mlist);
                                        mPublishAdapter.notifyDataSetChanged();
                                    }
                                    mPublishCurPage++;
                                } else {
                                    // Later pages advance the counter and then append to both the
                                    // backing list and the adapter.
                                    mPublishCurPage++;
                                    mPublishlist.addAll(mlist);
                                    mPublishAdapter.addMoreDatas(mlist);
                                    mPublishAdapter.notifyDataSetChanged();
                                }
                                // A batch of ten or more rows shows the load-more footer, and a
                                // smaller batch removes it. For example, 10 rows adds the footer
                                // and 7 rows removes it.
                                if (mlist.size() >= 10) {
                                    addRefreshFooterView();
                                } else {
                                    removeRefreshFooterView();
                                }
                                hideBottomRefreshView();
                            } else {
                                // An empty batch removes the footer and shows a toast. The page
                                // counter is not advanced, so the next load-more asks for the same
                                // page again.
                                removeRefreshFooterView();
                                ToastManager.getInstance().showToast(
                                        FindTutorMyRecordActivity.this, "暂无相关数据");
                                // On page 1 an empty adapter is installed so the list stops
                                // showing the other tab's rows, and so onClick no longer treats
                                // this tab as unloaded.
                                if (mPublishCurPage == 1) {
                                    mPublishAdapter = new TutorMyFindTutorRecordAdapter(
                                            FindTutorMyRecordActivity.this,
                                            new ArrayList<TutorTradeDTO>());
                                    mListView.setAdapter(mPublishAdapter);
                                }
                            }

                        } else {
                            ToastManager.getInstance().showToast(
                                    FindTutorMyRecordActivity.this, t.getMsg());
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
     * Mirrors doGetMyPublishSession for history trades, using mHistoryCurPage, mHistorylist and
     * mHistoryAdapter with the same return-code check, footer threshold and empty-batch handling.
     */
    private void doGetMyPublishHistorySession() {
        TutorApi tutorService = JxServiceManager.getInstance(
                MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
        tutorService.listHistoryTrades(
                String.valueOf(UserPreference.getInstance().getCurrentUserId()),
                mHistoryCurPage, new Callback<ResponseT<Page<TutorTradeDTO>>>() {

                    @Override
                    public void success(ResponseT<Page<TutorTradeDTO>> t, Response response) {
                        refreshComplete();
                        if (t.getRtnCode().equals("0000000")) {
                            Page<TutorTradeDTO> data = t.getBizData();
                            List<TutorTradeDTO> mlist = data.getRows();
                            if (mlist.size() > 0) {
                                if (mHistoryCurPage == 1) {
                                    if (mHistoryAdapter == null) {
                                        mHistorylist = mlist;
                                        mHistoryAdapter = new TutorMyFindTutorRecordAdapter(
                                                FindTutorMyRecordActivity.this,
                                                mHistorylist);
                                        mListView.setAdapter(mHistoryAdapter);
                                    } else {
                                        mHistorylist = mlist;
                                        mHistoryAdapter.addNewDatas(mHistorylist);
                                    }

                                    mHistoryCurPage++;
                                } else {
                                    // Later history pages advance the counter, append to
                                    // mHistorylist and ask the adapter to redraw.
                                    mHistoryCurPage++;
                                    mHistorylist.addAll(mlist);
                                    mHistoryAdapter.notifyDataSetChanged();
                                }
                                if (mlist.size() >= 10) {
                                    addRefreshFooterView();
                                } else {
                                    removeRefreshFooterView();
                                }
                                hideBottomRefreshView();
                            } else {
                                removeRefreshFooterView();
                                ToastManager.getInstance().showToast(
                                        FindTutorMyRecordActivity.this, "暂无相关数据");
                                if (mHistoryCurPage == 1) {
                                    mHistoryAdapter = new TutorMyFindTutorRecordAdapter(
                                            FindTutorMyRecordActivity.this,
                                            new ArrayList<TutorTradeDTO>());
                                    mListView.setAdapter(mHistoryAdapter);
                                }
                            }

                        } else {
                            ToastManager.getInstance().showToast(
                                    FindTutorMyRecordActivity.this, t.getMsg());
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
     * Orders trades by last-modified time, newest first. With m1 = 200 and m2 = 100 it returns -1,
     * so object1 sorts ahead. If either time is null, the pair counts as equal.
     */
    public static final class ComparatorValues implements Comparator<TutorTradeDTO> {

        @Override
        public int compare(TutorTradeDTO object1, TutorTradeDTO object2) {
            if (object1.getTutorTrade().getLastModDate() == null
                    || object2.getTutorTrade().getLastModDate() == null)
                return 0;
            long m1 = object1.getTutorTrade().getLastModDate();
            long m2 = object2.getTutorTrade().getLastModDate();
            if (m1 > m2) {
                return -1;
            } else if (m1 < m2) {
                return 1;
            } else if (m1 == m2) {
                return 0;
            } else {
                return 0;
            }
        }
    }

    /**
     * Runs when the details screen returns. Only RESULT_OK is handled, and the tab is chosen by
     * the first label's selected state, not by requestCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (this.mDynimacText.isSelected()) {
                if (mPublishAdapter != null && mPublishAdapter.getCount() > 0) {
                    // The row index comes back under "position", and the default of -1 skips the
                    // local edit. A valid index has that row's tutor status set to 0 so the list
                    // redraws before the reload.
                    int position = data.getIntExtra("position", -1);
                    if (position >= 0) {
                        TutorTradeDTO tutor = mPublishAdapter.getData().get(
                                position);
                        tutor.getTutorDTO().getTutorInfo().setStatus(0);
                        mPublishAdapter.notifyDataSetChanged();
                    }
                }
                // The tab then reloads from page 1, so its callback replaces the rows with the
                // server's copy.
                mPublishCurPage = 1;
                doGetMyPublishSession();
            } else {
                if (mHistoryAdapter != null && mHistoryAdapter.getCount() > 0) {
                    int position = data.getIntExtra("position", -1);
                    if (position >= 0) {
                        TutorTradeDTO tutor = mHistoryAdapter.getData().get(
                                position);
                        tutor.getTutorDTO().getTutorInfo().setStatus(0);
                        mHistoryAdapter.notifyDataSetChanged();
                    }
                }
                mHistoryCurPage = 1;
                doGetMyPublishHistorySession();
            }

        }
    }

    /**
     * Pull-down refresh resets the selected tab's counter to 1, so its callback takes the page-1
     * path.
     */
    @Override
    protected void doGetListViewNewData() {
        if (this.mDynimacText.isSelected()) {
            mPublishCurPage = 1;
            doGetMyPublishSession();
        } else {
            mHistoryCurPage = 1;
            doGetMyPublishHistorySession();
        }
    }

    /**
     * Load-more keeps the counter as it is, since it already points past the last non-empty page.
     */
    @Override
    protected void doGetListViewMoreData() {
        if (this.mDynimacText.isSelected()) {
            doGetMyPublishSession();
        } else {
            doGetMyPublishHistorySession();
        }
    }

    /**
     * Opens details for the tapped row in the selected tab. The whole tab list is sent as JSON
     * under "data" with the list position minus one as the index, so tapping position 1 sends
     * index 0. The "isold" flag and the request code (0 or 1) tell current trades from history.
     */
    @Override
    protected void onListViewItemClick(AdapterView<?> parent, View view,
                                       int position, long id) {
        if (this.mDynimacText.isSelected()) {
            if (mPublishAdapter != null
                    && position <= mPublishAdapter.getCount()) {
                Intent intent = new Intent(FindTutorMyRecordActivity.this,
                        FindTutorRecordDetailsActivity.class);
                intent.putExtra("data", JSON.toJSONString(mPublishlist));
                intent.putExtra("position", position - 1);
                intent.putExtra("isold", false);
                startActivityForResult(intent, 0);
            }
        } else {
            if (mHistoryAdapter != null
                    && position <= mHistoryAdapter.getCount()) {
                Intent intent = new Intent(FindTutorMyRecordActivity.this,
                        FindTutorRecordDetailsActivity.class);
                intent.putExtra("data", JSON.toJSONString(mHistorylist));
                intent.putExtra("position", position - 1);
                intent.putExtra("isold", true);
                startActivityForResult(intent, 1);
            }
        }
    }
}
