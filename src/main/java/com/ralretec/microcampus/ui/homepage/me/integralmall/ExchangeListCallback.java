/*
 * Handles the server reply for one page of the exchange list: the raw result string is pulled from
 * the response, parsed into goods, and then either appended to the activity's adapter or used to
 * replace its contents, depending on the requested page. Results are applied only while the
 * activity's isHandlerResult flag is set, but the pull-to-refresh state is ended in every case.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.GoodsDTO;

import java.util.List;

class ExchangeListCallback extends RequestCallback {
    final IntegralMyExchangeActivity activity;
    private String message = "";
    private final long pageIndex;

    ExchangeListCallback(IntegralMyExchangeActivity activity, long pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        // The payload arrives as a JSON array string under the result extra; message is kept so
        // onSuccess can toast it when nothing usable comes back.
        String datas = (String) response.getExtra().get("result");
        message = response.getMessage();
        return datas;
    }

    @Override
    protected void onSuccess(Object results) {
        activity.refreshComplete();
        if (activity.isHandlerResult) {
            String datas = (String) results;
            if (!TextUtils.isEmpty(datas)) {
                List<GoodsDTO> goodItems = JSON.parseArray(datas, GoodsDTO.class);
                if (goodItems != null && goodItems.size() > 0) {
                    if (pageIndex > 0) {// 加载更多
                        activity.mAdapter.addMoreDatas(goodItems);
                    } else {// 下拉刷新 && 首次加载
                        activity.mAdapter.addNewDatas(goodItems);
                        // A full page is taken as 10 items: 10 or more shows the load-more footer,
                        // while a page of, say, 7 is treated as the last one and the footer is
                        // removed.
                        if (goodItems.size() >= 10) activity.addRefreshFooterView();
                        else activity.removeRefreshFooterView();

                    }
                } else {
                    ToastUtil.getInstance().showToast(activity, TextUtils.isEmpty(message) ? "" : message);
                }
            } else {
                ToastUtil.getInstance().showToast(activity, TextUtils.isEmpty(message) ? "" : message);
            }
        }
        activity.hideBottomRefreshView();
    }

    @Override
    protected void onFailure(RequestError error) {
        // Unlike onSuccess, this path does not hide the bottom refresh view.
        activity.refreshComplete();
        if (activity.isHandlerResult) {
            error.showError();
        }
    }
}
