/*
 * Shows the user's point balance and a pull-to-refresh list of point records. On creation the
 * balance is first filled from JSON cached in AppPreference, then a balance request (action "1")
 * replaces both the label and the cache when it succeeds. Records are requested with action "4"
 * and a createAt cursor. A cursor of 0 loads the first page and replaces the adapter's list. A
 * positive cursor, taken from the last record held, appends to it. Both the initial load and the
 * pull-down refresh use 0; only the first shows the progress dialog.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.PointDTO;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.PointDetailDTO;
import com.ralretec.microcampus.view.ActionBar;

import java.util.List;

/**
 * 
 * 功能：积分明细
 * 
 */

public class IntegralDetailActivity extends BaseRefreshListViewActivity {

	/**
	 * Balance shown in jifenCountText; starts as the cached copy and is overwritten by the server
	 * response.
	 */
	PointDTO mPoint;
	private TextView jifenCountText;// 积分余额
	IntegralDetailAdapter mAdapter;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
		// Cursor 0 requests the first page; isBgRequest false makes this the only call here that
		// shows the loading dialog.
		getIntegralDetail(0, false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.integral_detail;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("积分明细");
	}

	private void initView() {
		jifenCountText = (TextView) findViewById(R.id.jifen_count_text);
		mAdapter = new IntegralDetailAdapter(this);
		mListView.setAdapter(mAdapter);
		// Only the pull-from-start gesture is enabled on the list itself; older records come
		// through doGetListViewMoreData.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The cached balance lets the label show a value before the request below answers; an
		// empty cache leaves mPoint null.
		String str = AppPreference.getInstance().getPointData();
		if (!TextUtils.isEmpty(str)) {
			mPoint = JSON.parseObject(str, PointDTO.class);
		}
		doGetIntegralData();
		// Shows the cached value now; the request's onSuccess calls this again with the fresh
		// balance.
		setIntegralViewShow();
	}

	/**
	 * 积分设置
	 */
	void setIntegralViewShow() {
		if (mPoint != null) {
			// A null mPoint leaves the label's text as it was.
			jifenCountText.setText(new StringBuilder(String.valueOf(mPoint.getPointValue())).toString());
		}
	}

	/**
	 * 获取积分数据
	 */
	private void doGetIntegralData() {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "1");
		IntegralMallSession session = new IntegralMallSession();
		session.IntegralMall(requestData, new RequestHandler() {
			private String message = "";

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				message = responseData.getMessage();
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				// When isHandlerResult is false the response is dropped without touching the label
				// or cache.
				if (!isHandlerResult) {
					return;
				}
				String resultData = (String) result;
				if (!TextUtils.isEmpty(resultData)) {
					PointDTO point = JSON.parseObject(resultData, PointDTO.class);
					mPoint = point;
					setIntegralViewShow();
					// Cached as JSON so the next initView can show it before any network reply.
					AppPreference.getInstance().setPonitData(JSON.toJSONString(mPoint));
				} else {
					// An empty result only shows the server message; onFailure below shows
					// nothing.
					ToastManager.getInstance().showToast(IntegralDetailActivity.this, message);
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				return;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获取积分明细
	 * 
	 * @param create
	 * @param isBgRequest
	 */
	private void getIntegralDetail(final long create, final boolean isBgRequest) {
		if (!isBgRequest) {
			showProgress("正在加载...", false, true);
		}
		RequestData requestData = new RequestData();
		// Cursor sent as text; 0 means first page.
		requestData.getExtra().put("createAt", String.valueOf(create));
		requestData.getExtra().put("action", "4");
		IntegralMallSession session = new IntegralMallSession();
		session.IntegralMall(requestData, new RequestHandler() {
			private String message = "";

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				LogUtil.log("integralDetailData:", result);
				message = responseData.getMessage();
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				// Called before the isHandlerResult check so the pull indicator is reset even when
				// the result is ignored.
				refreshComplete();
				if (!isHandlerResult) {
					return;
				}
				String resultData = (String) result;
				if (!TextUtils.isEmpty(resultData)) {
					List<PointDetailDTO> pointDetails = JSON.parseArray(resultData, PointDetailDTO.class);
					if (pointDetails != null && pointDetails.size() > 0) {
						// A positive cursor means load-more, so records are appended; otherwise
						// the list is replaced.
						if (create > 0) {
							mAdapter.addMoreDatas(pointDetails);
						} else {
							mAdapter.addNewDatas(pointDetails);
							// A first page of at least 10 records gets a footer for loading more;
							// for example 7 records removes it.
							if (mAdapter.getCount() >= 10) {
								addRefreshFooterView();
							} else {
								removeRefreshFooterView();
							}
							hideBottomRefreshView();
						}
					} else {
						// An empty list leaves the adapter unchanged and shows the server message,
						// or "暂无数据" when that is empty.
						ToastManager.getInstance().showToast(IntegralDetailActivity.this,
								TextUtils.isEmpty(message) ? "暂无数据" : message);
					}
				} else {
					ToastManager.getInstance().showToast(IntegralDetailActivity.this,
							TextUtils.isEmpty(message) ? "暂无数据" : message);
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				refreshComplete();
				if (!isHandlerResult) {
					return;
				}
				e.handlException();
			}
		});
	}

	@Override
	protected void doGetListViewNewData() {
		getIntegralDetail(0, true);
	}

	@Override
	protected void doGetListViewMoreData() {
		// Expects the adapter to hold at least one record, since it reads index getCount() - 1 to
		// get the cursor.
		getIntegralDetail(mAdapter.getDatas().get(mAdapter.getCount() - 1).getCreateAt(), true);
	}
}
