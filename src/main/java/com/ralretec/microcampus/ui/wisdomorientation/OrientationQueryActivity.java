/*
 * Shows a server-supplied list of steps, each completed or not, in a pull-to-refresh list. On
 * create and on each pull from the top, getWelcomeData sends action "3" with the stored student
 * code. It then parses the JSON array in the "result" extra into BdStepDTO objects and hands them
 * to OrientationQueryAdapter. Tapping a row says whether that step is finished, reading the same
 * list the adapter displays.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.wisdomorientation.model.BdStepDTO;
import com.ralretec.microcampus.view.ActionBar;

import java.util.List;

public class OrientationQueryActivity extends BaseRefreshListViewActivity {

    private OrientationQueryAdapter mAdapter;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        initView();
        getWelcomeData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wisdom_orientation_query;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("迎新查询");
    }

    private void initView() {
        mAdapter = new OrientationQueryAdapter(this);
        mListView.setAdapter(mAdapter);
        // Only pulling down from the top is enabled; that pull calls doGetListViewNewData, which
        // fetches the whole list again.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void doGetListViewNewData() {
        getWelcomeData();
    }

    @Override
    protected void onListViewItemClick(AdapterView<?> parent, View view,
                                       int position, long id) {
        // Click positions are one higher than adapter indexes, so position 1 is the first step, at
        // index 0.
        BdStepDTO step = mAdapter.getDatas().get(position - 1);
        // Status 1 marks a completed step, the same test the adapter uses to choose the completed
        // style.
        if (step.getStatus() == 1) {
            ToastManager.getInstance()
                    .showToast(this, "您已完成该流程.");
        } else {
            ToastManager.getInstance()
                    .showToast(this, "请继续到web平台完成相应报到流程.");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getWelcomeData() {
        showProgress("正在查询...", false, true);
        RequestData requestData = new RequestData();
        requestData.getExtra().put("action", "3");
        requestData.getExtra().put("studentCode", UserPreference.getInstance().getWisdomOrientationStudentCode()
        );
        WisdomOrientationSession wisdomOrientationSession = new WisdomOrientationSession();
        wisdomOrientationSession.WisdomOrientation(requestData, new RequestHandler() {

            // Set in onHandleResponse so that onSuccess can show the server's message when there
            // is no data.
            private String message = "";

            @Override
            protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                // The result extra is expected to be a JSON array string; any other type would
                // fail this cast.
                String bdStep = (String) responseData.getExtra().get("result");
                message = responseData.getMessage();
                return bdStep;
            }

            @Override
            protected void onSuccess(Object result) {
                // Stops the refresh indicator before the isHandlerResult check, on both success
                // and failure, so it ends even when the result is ignored.
                OrientationQueryActivity.this.refreshComplete();
                if (OrientationQueryActivity.this.isHandlerResult) {
                    String bdStep = (String) result;
                    LogUtil.wisdomOrentation("bdStep:", bdStep);
                    // An empty string or an empty array leaves the adapter's earlier rows in place
                    // and shows the server message, or the "no data" default when that message is
                    // empty.
                    if (!TextUtils.isEmpty(bdStep)) {
                        List<BdStepDTO> bdStepDTOs = JSON.parseArray(bdStep, BdStepDTO.class);
                        // fastjson builds one BdStepDTO for each element of the JSON array.
                        if (bdStepDTOs != null && bdStepDTOs.size() > 0) {
                            mAdapter.setDatas(bdStepDTOs);
                        } else {
                            ToastManager.getInstance()
                                    .showToast(OrientationQueryActivity.this, TextUtils.isEmpty(message) ? "暂无数据" : message);
                        }
                    } else {
                        ToastManager.getInstance()
                                .showToast(OrientationQueryActivity.this, TextUtils.isEmpty(message) ? "暂无数据" : message);
                    }
                }
            }

            @Override
            protected void onFailure(MicroCampusException exception) {
                OrientationQueryActivity.this.refreshComplete();
                if (OrientationQueryActivity.this.isHandlerResult) {
                    exception.handlException();
                }
            }
        });
    }
}
