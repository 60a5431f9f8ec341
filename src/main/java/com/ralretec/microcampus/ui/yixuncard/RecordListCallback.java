package com.ralretec.microcampus.ui.yixuncard;

import android.text.TextUtils;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

import java.util.List;

class RecordListCallback extends RequestCallback {
    final YixunRecordActivity activity;

    RecordListCallback(YixunRecordActivity yixunRecordActivity) {
        this.activity = yixunRecordActivity;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        return (String) response.getExtra().get("result");
    }

    @Override
    protected void onSuccess(Object o) {
        this.activity.dismissProgress();
        final String jsonStr = (String) o;
        if (!TextUtils.isEmpty(jsonStr)) {
            List<TradeOrder> items = com.alibaba.fastjson.a_2.b(jsonStr, TradeOrder.class);
            if (items.size() == 0 && this.activity.records.size() == 0) {
                this.activity.emptyTip.setText(R.string.yixun_record_no_data_tip);
                return;
            }
            this.activity.records.addAll(items);
            if (this.activity.pageNo == 1) {
                this.activity.adapter = new YixunRecordAdapter(this.activity, this.activity.records);
                this.activity.recordList.setAdapter(this.activity.adapter);
            } else {
                this.activity.adapter.notifyDataSetChanged();
            }
            // A short page means there is nothing more to load
            if (items.size() < 9) {
                this.activity.recordList.removeFooterView(this.activity.footerView);
            }
            this.activity.pageNo = this.activity.pageNo + 1;
            this.activity.loadMoreProgress.setVisibility(8);
        }
    }

    @Override
    protected void onFailure(RequestError requestError) {
        this.activity.dismissProgress();
        requestError.handle();
    }
}
