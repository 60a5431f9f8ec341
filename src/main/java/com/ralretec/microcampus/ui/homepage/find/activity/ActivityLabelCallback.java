/*
 * Handles the reply to a label list request for ActivityActivity. onHandleResponse pulls the raw
 * "result" extra. onSuccess parses it as a JSON array of Label and feeds it to the screen's
 * adapter, choosing the path by the refreshing flag given at construction. Success and failure
 * both end the pull-to-refresh animation first, and results are applied only while the screen's
 * isHandlerResult flag is set.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.label.LabelHelper;
import com.ralretec.microcampus.ui.homepage.find.label.LabelAdapter;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.image.ToastUtil;

import java.util.List;

class ActivityLabelCallback extends RequestCallback {

    final ActivityActivity activity;
    /**
     * When true, parsed labels go to addMoreData; when false they go to addNewData and, outside a
     * search, are also cached.
     */
    private final boolean refreshing;

    ActivityLabelCallback(ActivityActivity activity,boolean refreshing) {
        this.activity = activity;
        this.refreshing = refreshing;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        // The extra must hold a String because onSuccess casts it; an empty string changes nothing
        // in the list and shows no toast.
        return response.getExtra().get("result");
    }

    @Override
    protected void onSuccess(Object outObj) {
        super.onSuccess(outObj);
        activity.refreshComplete();
        if (activity.isHandlerResult) {
            if (activity.isHandlerResult) {
                String result = (String) outObj;
                if (!TextUtils.isEmpty(result)) {
                    List<Label> findLabels = JSON.parseArray(result, Label.class);
                    if (findLabels != null && findLabels.size() > 0) {// 有数据
                        if (refreshing) {//刷新
                            activity.mAdapter.addMoreData(findLabels);
                        } else {//加载
                            if (!activity.isDoSearch){
                                // Only non-search results are cached through LabelHelper, so
                                // search hits never replace the stored label list.
                                String activityLabels = JSON.toJSONString(findLabels);
                                LabelHelper.saveActivityLabelData(activityLabels);
                            }
                            activity.mAdapter.addNewData(findLabels);// 将数据放入adapter
                            activity.setBottomRefreshViewShow();// 刷新完成后
                        }
                    } else {
                        // An empty array during a search empties the visible list; outside a
                        // search the list stays as it is and only the toast appears.
                        if (activity.isDoSearch) {
                            activity.mAdapter.clearData();
                            activity.mAdapter = new LabelAdapter(activity, activity.mAdapter.getData(), false); // 挂载adapter
                            activity.mLabelList.setAdapter(activity.mAdapter);
                        }
                        ToastUtil.getInstance().showToast(activity, "暂无数据");
                    }
                }
            }
        }
    }

    @Override
    protected void onFailure(RequestError error) {
        activity.refreshComplete();
        if (activity.isHandlerResult) {
            error.showError();
        }
    }
}
