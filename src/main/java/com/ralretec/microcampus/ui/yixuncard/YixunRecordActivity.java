/*
 * Lists the user's trade records page by page and lets the user clear them. firstRequest asks the
 * server for page mCurPage with action "7", appends the parsed TradeOrder objects to mTradeJsons
 * and advances the page. The adapter is created on the first page that has rows and is afterwards
 * only notified, since it reads the same list. A footer row loads the next page when tapped and is
 * removed once a page comes back short; the menu item sends action "6" and, on success, empties
 * the local list.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.yixunvoucher.YiXunCardSession;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.util.ArrayList;
import java.util.List;

public class YixunRecordActivity extends HeaderBaseActivity {

	View mListFooter;
	ProgressBar mProgressBar;
	ListView mListView;
	YixunRecordAdapter mRecordAdapter;
	List<TradeOrder> mTradeJsons = new ArrayList<TradeOrder>();
	TextView mNoDataText;
	/**
	 * Next page to request, starting at 1; a blank reply or an empty first page leaves it
	 * unchanged, so the footer asks for the same page again.
	 */
	int mCurPage = 1;
	/** True while a page request is outstanding. */
	boolean mLoading;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// initView adds the footer before firstRequest can set an adapter, which older ListView
		// versions require.
		initView();
		showProgress(getString(R.string.yixun_progress_get_record), false,
				true);
		firstRequest();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.yixun_record;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("交易记录");
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.yixun_record_list);
		mNoDataText = (TextView) findViewById(R.id.yixun_null_tip);
		addFooter();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the one matched in onOptionsItemSelected.
		menu.add(0, 1, 5, "清空交易记录").setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			MyPromptDialog dialog = new MyPromptDialog(this,
					getString(R.string.title_tip), "确定要清空交易记录？",
					getString(R.string.no), getString(R.string.yes));
			dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

				@Override
				public void sureBtnOnClick() {
					showProgress(
							getString(R.string.yixun_progress_clear_record),
							false, true);
					RequestData requestData = new RequestData();
					// The clear call goes through YiXunSession while page loads use
					// YiXunCardSession; its response body is ignored, and only success or failure
					// matters.
					requestData.getExtra().put("action", "6");
					requestData.getExtra().put("outTradeNo", "");
					requestData.getExtra().put("pageIndex", "");
					YiXunSession session = new YiXunSession();
					session.doYixuncard(requestData, new RequestHandler() {

						@Override
						protected Object onHandleResponse(
								ResponseData responseData)
								throws MicroCampusException {
							return null;
						}

						@Override
						protected void onSuccess(Object result) {
							dismissProgressDialog();
							if (isHandlerResult) {
								// Only the local copy is emptied; mCurPage and the footer stay as
								// they are.
								clearRecord();
								ToastManager
										.getInstance()
										.showToast(
												YixunRecordActivity.this,
												R.string.yixun_clear_record_str);
							}
						}

						@Override
						protected void onFailure(MicroCampusException e) {
							dismissProgressDialog();
							if (isHandlerResult) {
								e.handlException();
							}
						}

					});
				}

				@Override
				public void cancelBtnOnClick() {

				}
			});
			dialog.show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void clearRecord() {
		// The size check also protects against a null mRecordAdapter, which is only created once
		// the list first gains rows.
		if (mTradeJsons.size() != 0) {
			mTradeJsons.clear();
			mRecordAdapter.notifyDataSetChanged();
		}
	}

	void firstRequest() {
		mLoading = true;
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "7");
		requestData.getExtra().put("pageNo", String.valueOf(mCurPage));
		YiXunCardSession session = new YiXunCardSession();
		session.doYixuncard(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				mLoading = false;
				// A blank reply changes nothing visible, and the footer spinner stays as it was.
				if (!TextUtils.isEmpty((String) result)) {
					List<TradeOrder> tradesJson = JSON.parseArray(
							(String) result, TradeOrder.class);
					// An empty page with rows already present falls to the else branch, which
					// removes the footer and advances the page.
					if (tradesJson.size() == 0
							&& mTradeJsons.size() == 0) {
						mNoDataText
								.setText(R.string.yixun_record_no_data_tip);
					} else {
						mTradeJsons.addAll(tradesJson);
						if (mCurPage == 1) {
							mRecordAdapter = new YixunRecordAdapter(
									YixunRecordActivity.this, mTradeJsons);
							mListView.setAdapter(mRecordAdapter);
						} else {
							mRecordAdapter.notifyDataSetChanged();
						}
						// a short page means there is nothing more to load
						if (tradesJson.size() < 9) {
							mListView.removeFooterView(mListFooter);
						}
						// For example, pages of 9, 9 and 4 rows show 22 rows and leave mCurPage at
						// 4 with no footer.
						mCurPage = mCurPage + 1;
						mProgressBar.setVisibility(View.GONE);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				dismissProgressDialog();
				// The footer and page number are kept, so tapping again retries the same page.
				mLoading = false;
				mProgressBar.setVisibility(View.GONE);
				e.handlException();
			}
		});

	}

	public void addFooter() {
		mListFooter = getLayoutInflater().inflate(R.layout.load_more, null);
		mProgressBar = (ProgressBar) mListFooter
				.findViewById(R.id.load_more_progressbar);
		mListFooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The spinner is hidden again on a response that reaches the list or on a failure.
				if (mLoading) {
					return;
				}
				mProgressBar.setVisibility(View.VISIBLE);
				firstRequest();
			}
		});
		this.mListView.addFooterView(mListFooter);
	}

}
