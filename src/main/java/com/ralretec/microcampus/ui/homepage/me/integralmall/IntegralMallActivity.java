/*
 * Shows the points mall: the user's point balance above a pull-to-refresh list of goods that can
 * be redeemed. On create it first shows cached values, then sends two IntegralMallSession
 * requests, one for point data and one for the first page of goods. A broadcast with
 * REFRESH_INTEGRAL_DATA repeats both requests. The goods list is paged by passing the last item's
 * createAt as a cursor, and zero asks for a fresh first page. The balance label and the rule
 * button both read mPoint, while paging and item clicks both read the adapter's list.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.NetworkUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.GoodsDTO;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.PointDTO;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserData;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IntegralMallActivity extends BaseRefreshListViewActivity implements
		View.OnClickListener {
	/**
	 * Action of the broadcast that makes this screen reload its balance and goods; the receiver
	 * listens for it only while the activity exists.
	 */
	public static String REFRESH_INTEGRAL_DATA = "refresh_integral_data";

	private TextView jifenCountTv;
	IntegralMallAdapter mAdapter;
	PointDTO mPoint;
	AppPreference app = AppPreference.getInstance();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private RefreshDataBroadCaseReceiver mBroadCastReceiver;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// initImageLoader runs before initView because the adapter is created with imageLoader and
		// options, which stay null until then.
		initImageLoader();
		initView();
		registerBroadReciver();
		doGetIntegralData();
		doGetIntegralMallData(0, false);
	}

	/**
	 * True when both dates fall on the same calendar day in the default time zone, comparing year,
	 * month and day of month. For example, 23:59 and 00:01 of the next day give false even though
	 * they are two minutes apart.
	 */
	public static boolean isTheSameDay(Date d1, Date d2) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(d1);
		c2.setTime(d2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
				&& c1.get(Calendar.DAY_OF_MONTH) == c2
						.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.integral_mall;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("积分商城");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "我的兑换", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(IntegralMallActivity.this,IntegralMyExchangeActivity.class));
			}
		});
	}
	
	/**
	 * The null check keeps the receiver from being registered twice. The permission argument means
	 * only senders that hold that app permission can deliver the intent.
	 */
	private void registerBroadReciver() {
		if (mBroadCastReceiver == null) {
			mBroadCastReceiver = new RefreshDataBroadCaseReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(REFRESH_INTEGRAL_DATA);
			registerReceiver(mBroadCastReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
		} 
	}

	private void initView() {
		jifenCountTv = (TextView) findViewById(R.id.jifen_count_text);
		mAdapter = new IntegralMallAdapter(this, imageLoader, options, false);
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// Cached values fill the balance before any network reply. The stored point data goes
		// first, then the stored user record's total points, which overwrites it when both exist;
		// both are later replaced by the live reply.
		String str = app.getPointData();
		if (!TextUtils.isEmpty(str)) {
			mPoint = JSON.parseObject(str, PointDTO.class);
			setIntegralViewShow();
		}
		
		String userDataStr = app.getExternalInformation("user_data"
				+ UserPreference.getInstance().getCurrentUserId());
		if (!TextUtils.isEmpty(userDataStr)) {
			UserData userData = JSON.parseObject(userDataStr, UserData.class);
			jifenCountTv.setText(userData.getTotalPoints());
		}

		findViewById(R.id.jifen_detail_btn).setOnClickListener(this);
		findViewById(R.id.jifen_get_btn).setOnClickListener(this);
		findViewById(R.id.lottery_btn).setOnClickListener(this);
	}
	
	private void initImageLoader(){
		imageLoader = ImageLoader.getInstance();
		options = ImageUtil.initImageOptionsCacheAndSd(options, R.drawable.young_image_loading);
	}
	
	void setIntegralViewShow(){
		if (mPoint != null) {
			jifenCountTv.setText(new StringBuilder().append(
					mPoint.getPointValue()).toString());
		}
	}

	/**
	 * Requests the point data with action "1"; the reply's result string is parsed as a PointDTO.
	 */
	@SuppressWarnings("unchecked")
	private void doGetIntegralData() {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "1");
		IntegralMallSession session = new IntegralMallSession();
		session.IntegralMall(requestData, new RequestHandler() {
			private String message = "";

			@Override
			protected Object onHandleResponse(ResponseData data)
					throws MicroCampusException {
				// The server message is kept in the handler so onSuccess can show it when result
				// is empty.
				String result = (String) data.getExtra().get("result");
				message = data.getMessage();
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				// Results are applied only when the handler's isHandlerResult flag is set.
				if (isHandlerResult) {
					String resultStr = (String) result;
					if (!TextUtils.isEmpty(resultStr)) {
						mPoint = JSON.parseObject(resultStr, PointDTO.class);
						setIntegralViewShow();
						
						// The point JSON is cached for the next initView. The broadcast tells
						// listeners of the user-data update action to refresh.
						app.setPonitData(JSON.toJSONString(mPoint));
						Intent intent = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
						intent.putExtra(UserInfoFragment.REFRESH_USER_DARA, true);
						sendBroadcast(intent);

					} else {
						ToastManager.getInstance().showToast(
								IntegralMallActivity.this, message);
					}
				}
			}

			// A failure only logs, so the balance keeps its cached value.
			protected void onFailure(MicroCampusException exception) {
				super.onFailure(exception);
				exception.printStackTrace();
			}
		});
	}

	/**
	 * Loads goods with action "2". A createAt of 0 replaces the list, and unless isBgRequest is
	 * set it shows a progress dialog; a positive createAt appends the returned page.
	 */
	@SuppressWarnings("unchecked")
	private void doGetIntegralMallData(long createAt, boolean isBgRequest) {
		if (!isBgRequest) {
			showProgress("正在加载...", false, true);
		}

		RequestData requestData = new RequestData();
		requestData.getExtra().put("createAt", String.valueOf(createAt));
		requestData.getExtra().put("action", "2");
		IntegralMallSession session = new IntegralMallSession();
		session.IntegralMall(requestData, new RequestHandler() {
			private String message = "";

			@Override
			protected Object onHandleResponse(ResponseData data)
					throws MicroCampusException {
				String result = (String) data.getExtra().get("result");
				message = data.getMessage();
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				// refreshComplete runs first so the pull gesture ends even when the result is
				// empty.
				refreshComplete();
				if (isHandlerResult) {
					String resultStr = (String) result;
					if (!TextUtils.isEmpty(resultStr)) {
						List<GoodsDTO> goods = JSON.parseArray(resultStr,
								GoodsDTO.class);
						// When a lottery time is stored and it is not from today, each returned
						// good's preference entry, keyed by its id, is reset to 0. For example, a
						// time stored yesterday resets the entry for good 42, while one stored
						// today leaves it as it is.
						long mill = AppPreference.getInstance().getLotteryCreatTime();
						if (mill > 0) {
							for (GoodsDTO goodsDTO : goods) {
								if (AppPreference.getInstance().getLotteryCreatTime() > 0
										&& !isTheSameDay(new Date(mill),
												new Date())) {
									SharedPreferencesUtil.getInstance()
											.setSharedPreferences(
													String.valueOf(goodsDTO
															.getId()), 0);
								}
							}
						}
						if (createAt > 0) {
							mAdapter.addMoreDatas(goods);
						} else {
							mAdapter.addNewDatas(goods);
							// On a fresh load, ten or more goods add the load-more footer and
							// fewer remove it.
							if (mAdapter.getCount() >= 10) {
								addRefreshFooterView();
							} else {
								removeRefreshFooterView();
							}
						}
					} else {
						ToastManager.getInstance().showToast(
								IntegralMallActivity.this, message);
					}

				}
				hideBottomRefreshView();
			}

			protected void onFailure(MicroCampusException exception) {

				// Errors are handled only when isHandlerResult is set, but refreshComplete always
				// runs so the pull indicator stops.
				if (isHandlerResult) {
					exception.handlException();
				}
				refreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lottery_btn:
			// The lottery screen opens only when the network is available; otherwise a toast asks
			// the user to check the network.
			if (NetworkUtil.isNetworkAvailable()) {
				startActivity(new Intent(IntegralMallActivity.this,
						LotteryActivity.class));
			} else {
				ToastManager.getInstance().showToast(
						IntegralMallActivity.this, "请检查网络是否可用");
			}

			break;
		case R.id.jifen_detail_btn:
			startActivity(new Intent(IntegralMallActivity.this,
					IntegralDetailActivity.class));
			break;
		case R.id.jifen_get_btn:
			// point data (with the rule url) may not be loaded yet
			if (mPoint == null) {
				break;
			}
			// Opens the points rule page from mPoint in a web view titled with the rule label,
			// with sharing turned off.
			Intent intent = new Intent();
			intent.setClass(IntegralMallActivity.this, WebViewActivity.class);
			intent.putExtra(
					"com.ralretec.microcampus.webkit.WebViewActivity_Title",
					"积分规则");
			intent.putExtra("is_can_share", false);
			intent.putExtra(
					"com.ralretec.microcampus.webkit.WebViewActivity_Url",
					mPoint.getPointRuleUrl());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void doGetListViewNewData() {
		// Pull-to-refresh reloads the first page without the progress dialog.
		doGetIntegralMallData(0, true);
	}

	@Override
	protected void doGetListViewMoreData() {
		// The cursor is the createAt of the last loaded good; with goods at createAt 100 and 90,
		// the request sends 90.
		doGetIntegralMallData(mAdapter.getDatas().get(mAdapter.getCount() - 1)
				.getCreateAt(), true);
	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View v,
			int position, long id) {
		// The adapter index is the position minus one, so list position 1 opens the first good.
		if (position <= mAdapter.getCount()) {
			GoodsDTO goods = mAdapter.getDatas().get(position - 1);
			Intent intent = new Intent(IntegralMallActivity.this,
					IntegralExchangeDetailActivity.class);
			intent.putExtra(
					"com.ralretec.microcampus.webkit.WebViewActivity_Url",
					goods.getDetailUrl());
			intent.putExtra("exchange_info", goods.getExchangeInfo());
			intent.putExtra("is_from_my_exchange", false);
			// A sold-out good (residual count 0) is passed with is_finish 0; any other good sends
			// its own isFinish value.
			intent.putExtra("is_finish",
					goods.getResidualCount() != 0 ? goods.getIsFinish() : 0);
			intent.putExtra("goods_id", goods.getId());
			intent.putExtra("titlle", goods.getGoodName());
			intent.putExtra("point", goods.getPointValue());
			intent.putExtra("exchange_limit", goods.getExchangeLimit());
			startActivity(intent);
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with registerBroadReciver so the receiver does not outlive the
		// activity.
		if (mBroadCastReceiver != null) {
			unregisterReceiver(mBroadCastReceiver);
		}
	}

	/**
	 * Each matching broadcast reloads both the balance and the first page of goods, with the
	 * progress dialog shown.
	 */
	public class RefreshDataBroadCaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			doGetIntegralData();
			doGetIntegralMallData(0, false);
		}
	};
}
