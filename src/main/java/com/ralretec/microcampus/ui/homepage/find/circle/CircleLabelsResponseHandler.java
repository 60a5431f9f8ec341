/*
 * Handles the server reply to a circle label request by taking the JSON string from the response
 * extras and parsing it into labels. A load-more reply appends them to the adapter, and a fresh
 * load replaces the adapter's data. Every reply first ends the pull-to-refresh state. The
 * activity's isHandlerResult flag gates all further handling, and its isDoSearch flag decides
 * whether a fresh load is cached and whether an empty reply resets the list.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.label.LabelHelper;
import com.ralretec.microcampus.ui.homepage.find.label.LabelAdapter;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

import java.util.List;

class CircleLabelsResponseHandler extends RequestCallback {
    /**
     * True for a load-more request that adds to the current list, false for a fresh load that
     * replaces it.
     */
    private final boolean append;
    private final CircleActivity activity;

    CircleLabelsResponseHandler(CircleActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        // The extras entry named result carries the label JSON as a string, which onSuccess casts
        // back.
        return response.getExtra().get("result");
    }

    @Override
    protected void onSuccess(Object result) {
        super.onSuccess(result);
        // Refreshing ends before the flag check, so the spinner stops even when the result is
        // ignored.
        activity.refreshComplete();
        if (activity.isHandlerResult) {
            String jsString = (String) result;
            LogUtil.log("labels:",jsString);
            if (!TextUtils.isEmpty(jsString)) {
                List<Label> labels = JSON.parseArray(jsString, Label.class);
                if (labels != null && labels.size() > 0) {
                    if (append) {
                        activity.mAdapter.addMoreData(labels);
                    } else {
                        if (!activity.isDoSearch) {
                            // Only a fresh load outside search is saved through LabelHelper, so
                            // search results are never cached.
                            LabelHelper.saveLabelData(JSON.toJSONString(labels));
                        }
                        activity.mAdapter.addNewData(labels);
                        // 设置BottomRefreshView显示
                        activity.setBottomRefreshViewShow();
                    }
                } else {
                    // An empty search reply clears the data and sets a new adapter on the list, so
                    // stale labels are not shown; a non-search empty reply leaves the list as it
                    // was and only shows the no-data toast.
                    if (activity.isDoSearch) {
                        activity.mAdapter.clearData();
                        activity.mAdapter = new LabelAdapter(activity,
                                activity.mAdapter.getData(), false);
                        activity.mLabelList.setAdapter(activity.mAdapter);
                    }
                    ToastUtil.getInstance().show(activity,"暂无数据");
                }
            }
        }
    }

    @Override
    protected void onFailure(RequestError error) {
        // The refresh state ends on failure too, and the error is only reported while
        // isHandlerResult is set.
        activity.refreshComplete();
        if (activity.isHandlerResult) {
            error.handleError();
        }
    }
}
