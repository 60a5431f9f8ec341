/*
 * Lists the goods the user has redeemed, reusing IntegralMallAdapter in its my-exchange mode and
 * the mall command with action "3". The first page loads on create with a progress dialog, and
 * pull-to-refresh reloads it quietly. Load-more sends the last item's exchangeAt as a cursor, and
 * zero asks for a fresh first page. Tapping a row opens the exchange detail screen, marked as
 * coming from this list.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.GoodsDTO;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的积分兑换
 */
public class IntegralMyExchangeActivity extends BaseRefreshListViewActivity {

    IntegralMallAdapter mAdapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        // initImageLoader comes first because initView builds the adapter with imageLoader and
        // options.
        initImageLoader();
        initView();
        getIntegralDetail(0, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.integral_my_exchange;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("我的兑换");
    }

    private void initView() {
        // The true flag selects the adapter's my-exchange bottom layout instead of the mall one.
        mAdapter = new IntegralMallAdapter(this, imageLoader, options, true);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
    
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        options = ImageUtil.initImageOptionsCacheAndSd(options,
                R.drawable.young_image_loading);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A create of 0 replaces the list and a positive value appends; isBgRequest false shows the
     * progress dialog.
     */
    private void getIntegralDetail(long create, boolean isBgRequest) {
        if (!isBgRequest) {
            showProgress("正在加载...", false, true);
        }

        RequestData requestData = new RequestData();
        requestData.getExtra().put("createAt", String.valueOf(create));
        requestData.getExtra().put("action", "3");
        IntegralMallSession session = new IntegralMallSession();
        session.IntegralMall(requestData, new RequestHandler() {
            private String message = "";

            @Override
            protected Object onHandleResponse(ResponseData data)
                    throws MicroCampusException {
                // The message is kept so an empty list can show the server's text.
                String result = (String) data.getExtra().get("result");
                message = data.getMessage();
                return result;
            }

            @Override
            protected void onSuccess(Object result) {
                // refreshComplete runs before the result check so the pull indicator stops in
                // every success case.
                refreshComplete();
                if (isHandlerResult) {
                    String resultStr = (String) result;
                    if (!TextUtils.isEmpty(resultStr)) {
                        List<GoodsDTO> goods = JSON.parseArray(resultStr,
                                GoodsDTO.class);
                        // An empty array is treated like an empty result: a toast shows the server
                        // message, or "暂无数据" when that message is empty, and the list is left as
                        // it was.
                        if (goods != null && goods.size() > 0) {
                            if (create > 0) {
                                mAdapter.addMoreDatas(goods);
                            } else {
                                mAdapter.addNewDatas(goods);
                                // On a fresh load, ten or more items add the load-more footer and
                                // fewer remove it.
                                if (goods.size() >= 10) {
                                    addRefreshFooterView();
                                } else {
                                    removeRefreshFooterView();
                                }
                            }
                        }else{
                            ToastManager.getInstance().showToast(IntegralMyExchangeActivity.this, 
                                    TextUtils.isEmpty(message)? "暂无数据":message);
                        }
                    }else{
                        ToastManager.getInstance().showToast(IntegralMyExchangeActivity.this, 
                                TextUtils.isEmpty(message)? "暂无数据":message);
                    }
                   
                }
                hideBottomRefreshView();
            }

            protected void onFailure(MicroCampusException exception) {
                // A failure stops the pull indicator and hands the error to handlException when
                // isHandlerResult is set.
                refreshComplete();
                if (isHandlerResult) {
                    exception.handlException();
                }
            }
        });
    }

    @Override
    protected void doGetListViewNewData() {
        getIntegralDetail(0, true);
    }

    @Override
    protected void doGetListViewMoreData() {
        // The cursor is the exchangeAt of the last loaded item; for example, items exchanged at
        // 500 and 300 send 300.
        getIntegralDetail(mAdapter.getDatas().get(mAdapter.getDatas().size() - 1)
                .getExchangeAt(), true);
    }

    @Override
    protected void onListViewItemClick(AdapterView<?> parent, View v,
            int position, long id) {
        // The adapter index is the position minus one, so row 1 opens the first item.
        if (position <= mAdapter.getCount()) {
            GoodsDTO goods = mAdapter.getDatas().get(position - 1);
            Intent intent = new Intent(IntegralMyExchangeActivity.this,
                    IntegralExchangeDetailActivity.class);
            intent.putExtra(
                    "com.ralretec.microcampus.webkit.WebViewActivity_Url",
                    goods.getDetailUrl());
            intent.putExtra("exchange_info", goods.getExchangeInfo());
            intent.putExtra("is_from_my_exchange", true);
            // Unlike the mall list, is_finish is sent as stored even for sold-out goods, and no
            // id, title, points or limit extras are added.
            intent.putExtra("is_finish",
                    goods.getIsFinish());

            startActivity(intent);
        }
    }
}
