package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.GoodItem;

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
        String datas = (String) response.getExtra().get("result");
        message = response.getMessage();
        return datas;
    }

    @Override
    protected void onSuccess(Object results) {
        activity.hideLoading();
        if (activity.progressActive) {
            String datas = (String) results;
            if (!TextUtils.isEmpty(datas)) {
                List<GoodItem> goodItems = JSON.parseArray(datas, GoodItem.class);
                if (goodItems != null && goodItems.size() > 0) {
                    if (pageIndex > 0) {// 加载更多
                        activity.adapter.addDatas(goodItems);
                    } else {// 下拉刷新 && 首次加载
                        activity.adapter.setDatas(goodItems);
                        if (goodItems.size() >= 10) activity.showLoadMore();
                        else activity.hideLoadMore();

                    }
                } else {
                    ToastUtil.getInstance().showToast(activity, TextUtils.isEmpty(message) ? "" : message);
                }
            } else {
                ToastUtil.getInstance().showToast(activity, TextUtils.isEmpty(message) ? "" : message);
            }
        }
        activity.onRefreshComplete();
    }

    @Override
    protected void onFailure(RequestError error) {
        activity.hideLoading();
        if (activity.progressActive) {
            error.showError();
        }
    }
}
