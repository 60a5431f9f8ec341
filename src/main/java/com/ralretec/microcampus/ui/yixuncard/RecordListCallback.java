/*
 * Loads one page of trade records into YixunRecordActivity. onHandleResponse pulls the raw JSON
 * string out of the response extras, and onSuccess parses it into TradeOrder items and appends
 * them to the activity's accumulated list. Page 1 creates and attaches the adapter, while later
 * pages only refresh it. mCurPage advances after each page that is applied, and a page shorter
 * than 9 items removes the list footer.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.text.TextUtils;
import android.view.View;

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
        // The "result" extra must be a String or absent; any other type throws ClassCastException
        // here.
        return (String) response.getExtra().get("result");
    }

    @Override
    protected void onSuccess(Object o) {
        this.activity.dismissProgress();
        final String jsonStr = (String) o;
        // An empty or null body leaves the list and page untouched, and mProgressBar is not hidden
        // in that case.
        if (!TextUtils.isEmpty(jsonStr)) {
            List<TradeOrder> items = com.alibaba.fastjson.JSON.parseArray(jsonStr, TradeOrder.class);
            // With no records yet and an empty page, only the no-data text is set; the page
            // counter does not advance.
            if (items.size() == 0 && this.activity.mTradeJsons.size() == 0) {
                this.activity.mNoDataText.setText(R.string.yixun_record_no_data_tip);
                return;
            }
            this.activity.mTradeJsons.addAll(items);
            // Only the first page builds the adapter, so later pages must not run before page 1
            // has created mRecordAdapter.
            if (this.activity.mCurPage == 1) {
                this.activity.mRecordAdapter = new YixunRecordAdapter(this.activity, this.activity.mTradeJsons);
                this.activity.mListView.setAdapter(this.activity.mRecordAdapter);
            } else {
                this.activity.mRecordAdapter.notifyDataSetChanged();
            }
            // A short page means there is nothing more to load
            if (items.size() < 9) {
                // E.g. 9 items keep the footer for another load, while 5 items or an empty later
                // page remove it.
                this.activity.mListView.removeFooterView(this.activity.mListFooter);
            }
            this.activity.mCurPage = this.activity.mCurPage + 1;
            this.activity.mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFailure(RequestError requestError) {
        this.activity.dismissProgress();
        requestError.handle();
    }
}
