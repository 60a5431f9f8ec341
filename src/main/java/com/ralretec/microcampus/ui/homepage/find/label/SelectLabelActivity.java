/*
 * Lets the user pick one label from a server-backed list and returns it to the calling screen. On
 * create it shows labels cached by LabelHelper, or fetches the first page when none are cached.
 * The search button, pull-down and pull-up all go through doSession. It sends the keyword and a
 * labelId cursor, which is 0 for the first page and the last shown id for more, then replaces or
 * appends the adapter's data. Tapping a row sets selectLabel. The confirm button, the back key and
 * isBackToFinish all check it, and with no label chosen they open a dialog instead of leaving.
 */
package com.ralretec.microcampus.ui.homepage.find.label;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectLabelActivity extends BaseRefreshListViewActivity {
    /** 返回的code. */
    public static final int Result_ok = 0;
    /**
     * Label from the last tapped row; it stays null until a row is tapped, and while it is null
     * the confirm button and the back key both open the exit dialog.
     */
    Label selectLabel = null;
    EditText mEditText;
    private Button searchBtn;

    /**
     * Text in the search box when the search button was last pressed; it goes into every request,
     * including pull-down and load-more, and is null before any search.
     */
    String keyWord;
    /**
     * Starts empty for the adapter's constructor, then is replaced in _onCreate by the cached
     * list, which may be null.
     */
    private List<Label> mLabels = new ArrayList<Label>();
    LabelAdapter mAdapter;

    /**
     * Set on the first search and never cleared; after that, first pages from the server are still
     * shown but are no longer written to the LabelHelper cache.
     */
    boolean isDoSearch = false;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        initView();
        mAdapter = new LabelAdapter(SelectLabelActivity.this, mLabels, true);

        // 判断是否有使用过，没有就去服务器拿
        mLabels = LabelHelper.getLabelData();
        // Cached labels are shown at once; only when the cache is null or empty is the server
        // asked, with a progress dialog.
        if (mLabels != null && mLabels.size() > 0) {
            mAdapter.addNewData(mLabels);
        } else {
            getNewLabelData(true);
        }

        mListView.setAdapter(mAdapter);

        // The count is above zero only on the cache path, because the fetch on the other path has
        // not returned yet; setRefreshing puts the list into its refreshing state over the cached
        // rows.
        if (mAdapter.getCount() > 0) {
            mListView.setRefreshing();
        }

        setBottomRefreshViewShow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_label;
    }

    @Override
    protected void addTitleAction(ActionBar actionBar) {
        actionBar.addTitleBigImage(R.drawable.actionbar_right, "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no label chosen the dialog asks whether to leave anyway; otherwise
                        // the caller gets the label's id and name in the extras labelId and
                        // labelName, with RESULT_OK.
                        if (selectLabel == null) {
                            showSureDialog();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("labelId", selectLabel.getLabelId());
                            intent.putExtra("labelName", selectLabel.getName());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
        mActionBar.setVisibility(View.VISIBLE);
    }

    /**
     * 确定对话框.
     */
    void showSureDialog() {
        String title = "提示";
        String content = "不选择一个标签就要退出么？";
        String cancleText = "取消";
        String sureText = "确定";
        MyPromptDialog dialog = new MyPromptDialog(SelectLabelActivity.this,
                title, content, cancleText, sureText);
        dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
            @Override
            public void sureBtnOnClick() {
                // Leaving through the dialog finishes without setResult, so the caller receives
                // RESULT_CANCELED and no label extras.
                finish();
            }

            // Cancel takes no action here, so the user stays on this screen.
            @Override
            public void cancelBtnOnClick() {
            }
        });
        dialog.show();
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("选个标签吧");
    }

    private void initView() {
        mEditText = (EditText) findViewById(R.id.select_label_edit);
        searchBtn = (Button) findViewById(R.id.label_search_btn);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                keyWord = mEditText.getText().toString();
                // An empty box only shows a toast; any other text switches to search mode and
                // reloads from the first page with a progress dialog.
                if (TextUtils.isEmpty(keyWord)) {
                    ToastManager.getInstance().showToast(SelectLabelActivity.this, "请输入关键字");
                } else {
                    isDoSearch = true;
                    getNewLabelData(true);
                }
            }
        });
    }

    @Override
    protected void doGetListViewNewData() {
        // Pull-down reloads from the first page without a progress dialog.
        getNewLabelData(false);
    }

    @Override
    protected void doGetListViewMoreData() {
        // The last shown label's id is the cursor for the next page; this needs at least one label
        // in the adapter, since getCount() - 1 would otherwise be -1.
        getMoreLabelData(mAdapter.getItem(mAdapter.getCount() - 1).getLabelId());
    }

    @Override
    protected void onListViewItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Row positions run one ahead of adapter indices, so tapping the first label gives
        // position 1 and selects index 0; the check admits positions up to getCount().
        if (position <= mAdapter.getCount()) {
            selectLabel = mAdapter.getData().get(position - 1);
            mAdapter.setSelectedPosition(position - 1);
        }
    }

    /**
     * 获取最新搜索结果.
     */
    void getNewLabelData(boolean isShowProgress) {
        if (isShowProgress) {
            showProgress("正在加载标签...", false, true);
        }
        // labelId 0 marks a first-page request, whose result replaces the list rather than
        // extending it.
        doSession(0, false);
    }

    private void getMoreLabelData(long labelId) {
        doSession(labelId, true);
    }

    /**
     * 搜索标签数据
     *
     * @param labelId
     * @param isGetMore
     */
    public void doSession(long labelId, final boolean isGetMore) {
        // Every request sends the current keyWord, the cursor as text (0 becomes "0", a last id of
        // 57 becomes "57") and searchType "0".
        RequestData requestdata = new RequestData();
        requestdata.getExtra().put("keyword", keyWord);
        requestdata.getExtra().put("labelId", String.valueOf(labelId));
        requestdata.getExtra().put("searchType", "0");

        new FindSession().getSearchLabelData(
                requestdata, new RequestHandler() {
                    @Override
                    protected Object onHandleResponse(ResponseData responseData)
                            throws MicroCampusException {
                        // The raw result extra is passed on to onSuccess, which casts it to a JSON
                        // string.
                        return responseData.getExtra().get("result");
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        super.onSuccess(result);
                        // The pull indicator is stopped before the result is examined, so it also
                        // stops when the result is ignored.
                        refreshComplete();
                        if (isHandlerResult&&isHandlerResult) {
                            String results = (String) result;
                            // An empty first page empties the list, so an earlier list does not
                            // stay on screen after a new search; an empty further page leaves it.
                            if (!TextUtils.isEmpty(results) || !isGetMore) {
                                List<Label> labels = TextUtils.isEmpty(results) ? null : JSON.parseArray(results, Label.class);
                                // A non-empty page is appended for load-more; a first page
                                // replaces the list, is cached unless a search has been made, and
                                // rechecks the footer.
                                if (labels != null && labels.size() > 0) {
                                    if (isGetMore) {
                                        mAdapter.addMoreData(labels);
                                    } else {
                                        // 数据保存起来
                                        if (!isDoSearch) {
                                            LabelHelper.saveLabelData(JSON
                                                    .toJSONString(labels));
                                        }
                                        mAdapter.addNewData(labels);
                                        setBottomRefreshViewShow();
                                    }
                                } else if (!isGetMore) {
                                    mAdapter.addNewData(new ArrayList<Label>());
                                    removeRefreshFooterView();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(MicroCampusException e) {
                        // The indicator is stopped on failure too; the exception's own handling
                        // runs only when isHandlerResult is set.
                        refreshComplete();
                        if ( isHandlerResult) {
                            e.handlException();
                        }
                    }
                });
    }

    @Override
    protected boolean isBackToFinish() {
        // Same rule as the confirm button and onKeyDown: returning false after opening the dialog
        // keeps the screen open until the user confirms.
        if (selectLabel == null) {
            showSureDialog();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no label chosen opens the confirm dialog and is reported as handled; every
        // other key press goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果没有Label的话，不让退出
            if (selectLabel == null) {
                showSureDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    void setBottomRefreshViewShow() {
        // With 10 or more labels the load-more footer is added and pull-up is enabled; with 9 or
        // fewer neither changes. The footer is added only while the list has exactly one footer,
        // so repeated calls do not add mFooterView again.
        if (mAdapter.getCount() >= 10) {
            if (mListView.getRefreshableView().getFooterViewsCount() == 1) {
                mListView.getRefreshableView().addFooterView(mFooterView);
            }
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // The bottom refresh view is hidden on every call, whatever the count.
        hideBottomRefreshView();
    }
}
