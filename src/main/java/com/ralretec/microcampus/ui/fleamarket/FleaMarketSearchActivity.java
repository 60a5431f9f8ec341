/*
 * Searches flea-market goods by keyword and shows them in a pull-to-refresh grid. The search
 * button or a pull from the top sends a request with lastTime 0. A pull from the bottom sends the
 * creation time of the last shown item. The response handler then appends, hands the list to
 * addNewData, or shows the no-goods tip. A receiver registered in _onCreate and unregistered in
 * onDestroy applies view-count and stop-selling broadcasts to the current adapter while the screen
 * is open.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.fleamarket.model.FleaMarketItem;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FleaMarketSearchActivity extends HeaderBaseActivity {
  
  /**
   * Broadcast actions this screen listens for; the sender must hold the permission passed at
   * registration.
   */
  public static String ACTION_SCAN = "com.microcampus.ralretec.ui.fleamarket.scan";
  public static String ACTION_STOP_SELL = "com.microcampus.ralretec.ui.fleamarket.stopsell";
  PullToRefreshGridView mGridView;
  FleaMarketAdapter mAdapter;
  ImageLoader imageLoader;
  DisplayImageOptions options;
  TextView noGoodsTv;
  private FleaMarketBroadcastReceiver fleaMarketBroadcastReceiver;
  private Button searchBtn;
  EditText searchEdit;
  /**
   * Last trimmed keyword taken from the edit box; pulls reuse it, so a refresh repeats the last
   * submitted search rather than reading the current text.
   */
  String keyWord = "";
  
  @Override
  protected void _onCreate(Bundle savedInstanceState) {
    super._onCreate(savedInstanceState);
    initImageLoader();
    initView();
    setViewListener();
    // The null check keeps a single receiver registered; onDestroy unregisters it and resets the
    // field to null.
    if (fleaMarketBroadcastReceiver == null) {
      fleaMarketBroadcastReceiver = new FleaMarketBroadcastReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(ACTION_SCAN);
      intentFilter.addAction(ACTION_STOP_SELL);
      // The null scheduler means onReceive runs on the main thread, so the receiver can touch the
      // adapter directly.
      registerReceiver(fleaMarketBroadcastReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
    }
  }
  
  private void initImageLoader() {
    imageLoader = ImageLoader.getInstance();
    options = ImageUtil.initImageOptionsCacheAndSd(options, R.drawable.pic_default);
  }
  
  private void initView() {
    noGoodsTv = (TextView) findViewById(R.id.no_goods_tip);
    mGridView = (PullToRefreshGridView) findViewById(R.id.gridview_sec);
    // The adapter starts with no data until the first search returns.
    mAdapter = new FleaMarketAdapter(this, null, imageLoader, options);
    mGridView.setAdapter(mAdapter);
    // Only pull-down is offered at first, so pull-up, which reads the last item, is not available
    // before results exist.
    mGridView.setMode(Mode.PULL_FROM_START);
    
    noGoodsTv.setVisibility(View.GONE);
    
    searchBtn = (Button) findViewById(R.id.search_btn);
    searchEdit = (EditText) findViewById(R.id.keyword_edit);
    searchBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Trimming makes a whitespace-only entry count as empty, which shows a toast and sends no
        // request.
        keyWord = searchEdit.getText().toString().trim();
        if (keyWord.isEmpty()) {
          ToastManager.getInstance().showToast(FleaMarketSearchActivity.this,"请输入关键字");
        } else {
          // A button search shows the progress dialog; pull refreshes pass false because the pull
          // header already shows progress.
          getNewInfos(true);
        }
      }
    });
  }
  
  private void setViewListener() {
    mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
      @Override
      public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // The current mode tells which edge was pulled: the top reloads from the start and the
        // bottom pages onward.
        if (mGridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
          getNewInfos(false);
        } else if (mGridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
          getMoreInfos();
        }
      }
    });
    mGridView.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FleaMarketItem goods = mAdapter.getItem(position);
        Intent intent = new Intent(FleaMarketSearchActivity.this, FleaMarketDetailActivity.class);
        // The item is serialized to a JSON string and passed as the GOODS extra to the detail
        // screen.
        intent.putExtra(FleaMarketDetailActivity.GOODS, JSON.toJSONString(goods));
        startActivity(intent);
      }
    });
    mGridView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<GridView>() {

      @Override
      public void onPullEvent(PullToRefreshBase<GridView> refreshView,
                              State state, Mode direction) {
        // Proxy over the end loading layout only (includeStart false, includeEnd true).
        ILoadingLayout loadingLayout = refreshView.getLoadingLayoutProxy(
                                false, true);
        if (direction == Mode.PULL_FROM_END) {
          loadingLayout.setPullLabel("上拉查看更多数据...");
          loadingLayout.setReleaseLabel("释放查看更多数据...");
          loadingLayout.setRefreshingLabel("正在加载...");
        } else if (direction == Mode.PULL_FROM_START) {
          loadingLayout.setPullLabel("下拉刷新...");
          loadingLayout.setReleaseLabel("放开以刷新...");
          loadingLayout.setRefreshingLabel("正在刷新...");
        }
      }
    });
  }
  
  void getMoreInfos() {
    // Paging cursor is the creation time of the last item shown; this assumes the adapter has at
    // least one item, and pull-from-end is enabled only after a refresh reaching 10 items.
    long lastTime = mAdapter.getItem(mAdapter.getCount() - 1).getCreateAt();
    doRequest(lastTime, false);
  }
  
  void getNewInfos(boolean isShowProgress) {
    // lastTime 0 marks a fresh search; onSuccess compares lastTime with 0 to choose between paging
    // and refreshing.
    doRequest(0, isShowProgress);
  }
  
  public void doRequest(final long lastTime, boolean isShowProgress) {
    if (isShowProgress) {
      showProgress("正在搜索...", false, true);
    }
    RequestData requestData = new RequestData();
    // Fixed filters are selling goods and nationwide range; only keyWord and lastTime vary, with
    // lastTime sent as a decimal string, e.g. "0" for a fresh search.
    requestData.getExtra().put("goodsType", "sell");
    requestData.getExtra().put("range", "nationwide");
    requestData.getExtra().put("keyWord", keyWord);
    requestData.getExtra().put("lastTime", String.valueOf(lastTime));
    new FleaMarketSession().getGoodsSession(requestData, new RequestHandler() {
      // Server message captured while parsing so onSuccess can toast it when no goods come back.
      String message = "";
      
      @Override
      protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
        // The result is a JSON array string of goods; the returned value is what onSuccess casts
        // back to String.
        String result = (String) responseData.getExtra().get("result");
        message = responseData.getMessage();
        return result;
      }
      
      @Override
      protected void onSuccess(Object result) {
        super.onSuccess(result);
        // Cleared before the isHandlerResult check so the progress dialog and pull header stop
        // even when the result is ignored.
        refreshComplete();
        // When the inherited isHandlerResult flag is false, the response is dropped after cleanup.
        if (!isHandlerResult) {
          return;
        }
        String resultStr = (String) result;
        if (!TextUtils.isEmpty(resultStr)) {
          List<FleaMarketItem> goodsJson = JSON.parseArray(resultStr, FleaMarketItem.class);
          if (null != goodsJson && goodsJson.size() > 0) {
            if (lastTime > 0) { //获取更多逻辑
              mAdapter.addMoreData(goodsJson);
            } else {//刷新逻辑
              mAdapter.addNewData(goodsJson);
              // Pull-up is enabled only for a full-looking list: e.g. 12 items gives BOTH, while 7
              // items keeps pull-down only.
              if (mAdapter.getCount() >= 10) {
                mGridView.setMode(Mode.BOTH);
              } else {
                mGridView.setMode(Mode.PULL_FROM_START);
              }
              noGoodsTv.setVisibility(View.GONE);
              mGridView.setVisibility(View.VISIBLE);
            }
          } else {
            // An empty page while paging keeps the existing items; only a fresh search switches to
            // the no-goods tip, and the server message is toasted in both cases.
            if (lastTime == 0) {
              noGoodsTv.setVisibility(View.VISIBLE);
              mGridView.setVisibility(View.GONE);
            }
            ToastManager.getInstance().showToast(FleaMarketSearchActivity.this, message);
          }
        } else {
          if (lastTime == 0) {//后面没数据就展示空页面
            // On a fresh search with no result string, a new empty adapter replaces the old one so
            // earlier results are dropped; the receiver then updates this new adapter through the
            // field.
            mAdapter = new FleaMarketAdapter(FleaMarketSearchActivity.this, null, imageLoader, options);
            mGridView.setAdapter(mAdapter);
            noGoodsTv.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
          }
          ToastManager.getInstance().showToast(FleaMarketSearchActivity.this, message);
        }
      }
      
      @Override
      protected void onFailure(MicroCampusException e) {
        super.onFailure(e);
        refreshComplete();
        if (!isHandlerResult) {
          return;
        }
        // Reporting of the failure is left to the exception's own handler.
        e.handlException();
      }
      
    });
    
  }
  
  @Override
  protected int getLayoutId() {
    return R.layout.flea_market_search_activity;
  }
  
  @Override
  protected void setTitleName(ActionBar actionBar) {
    actionBar.setTitle("搜索");
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (fleaMarketBroadcastReceiver != null) {
      unregisterReceiver(fleaMarketBroadcastReceiver);
      fleaMarketBroadcastReceiver = null;
    }
  }
  
  private class FleaMarketBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (ACTION_SCAN.equals(action)) {
        Bundle bundle = intent.getBundleExtra("scan");
        // The goods id is read from the nested "scan" bundle under the detail screen's GOODS_ID
        // key.
        long _goods_id = bundle.getLong(FleaMarketDetailActivity.GOODS_ID);
        if (mAdapter != null) {
          mAdapter.setScanCount(_goods_id);
        }
      } else if (ACTION_STOP_SELL.equals(action)) {
        Bundle bundle = intent.getBundleExtra("stop_sell");
        long _goods_id = bundle.getLong(FleaMarketDetailActivity.GOODS_ID);
        if (mAdapter != null) {
          mAdapter.removeStopedGoods(_goods_id);
        }
      }
    }
  }
  
  void refreshComplete() {
    dismissProgressDialog();
    // Button searches never enter the refreshing state, so onRefreshComplete is called only when a
    // pull started the request.
    if (mGridView.isRefreshing()) {
      mGridView.onRefreshComplete();
    }
  }
}
