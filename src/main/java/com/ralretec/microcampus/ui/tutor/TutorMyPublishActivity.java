/*
 * Lists the current user's tutor publish records under two tabs, ongoing and history, in one
 * pull-to-refresh list. Each tab has its own adapter and page counter. The selected state of the
 * ongoing tab's text decides which tab the refresh, load-more, click and result handlers act on.
 * Each fetch asks for the counter's page; a non-empty reply replaces the rows on page one or
 * appends them after, then advances the counter. A row tap opens the detail screen for a result,
 * and a successful result marks that row expired and reloads page one of the current tab.
 */
package com.ralretec.microcampus.ui.tutor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsalio.common.domain.page.Page;
import cn.torsalio.common.protocol.ResponseT;
import cn.torsalio.tecc.cop.tutor.api.TutorApi;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.find.tutor.http.JxServiceManager;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TutorMyPublishActivity extends BaseRefreshListViewActivity implements View.OnClickListener {

	private TextView mDynimacText;
	private TextView mDataText;

	private TutorMyPublishAdapter mPublishAdapter;
	private TutorMyPublishAdapter mHistoryAdapter;

	public static int result_ok = 1;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_findtutor_my_publish;
	}

	@Override
	protected void setTitleName(ActionBar actionbar) {
		actionbar.setTitle("我的发布");
	}

	public static String ACCESS_TOKEN = "";
	private ImageView mDynimacBg;
	private ImageView mDataBg;
	private boolean isGetMore = false;
	private String result;
	private String message;
	/**
	 * The page counters hold the next page to request. They start at 1, grow by one after each
	 * non-empty reply, and go back to 1 on pull-to-refresh or after a returned result.
	 */
	private int mPublishCurPage = 1;
	private int mHistoryCurPage = 1;

	/**
	 * 初始化界面
	 */
	private void initView() {
		mDynimacText = (TextView) findViewById(R.id.dynimic_text);
		mDataText = (TextView) findViewById(R.id.data_text);
		// Only a pull from the top triggers a refresh; further pages are requested through the
		// base class's doGetListViewMoreData hook.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mDynimacBg = (ImageView) findViewById(R.id.dynimic_bg);
		mDataBg = (ImageView) findViewById(R.id.data_bg);
		mDynimacText.setOnClickListener(this);
		mDataText.setOnClickListener(this);
		// The ongoing tab starts selected, so the first fetch below loads ongoing records, and
		// every handler treats that tab as current until history is tapped.
		mDynimacText.setSelected(true);
		mDynimacText.setText("正在进行");
		mDataText.setText("历史发布");

		showProgress("正在加载...", false, true);
		doGetMyPublishSession();
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dynimic_text:
			mDynimacText.setSelected(true);
			mDataText.setSelected(false);
			mDynimacBg.setVisibility(View.VISIBLE);
			mDataBg.setVisibility(View.GONE);
			// An adapter that is still null means the tab has never had a reply, so the tab
			// fetches. Otherwise the cached adapter is put back without a request, and the footer
			// is shown only when it holds at least 10 rows, the same threshold the fetches use.
			if (mPublishAdapter == null) {
				doGetMyPublishSession();
			} else {
				if (mPublishAdapter.getCount() >= 10) {
					addRefreshFooterView();
				} else {
					removeRefreshFooterView();
				}
				mListView.setAdapter(mPublishAdapter);
			}
			break;
		case R.id.data_text:
			mDynimacText.setSelected(false);
			mDataText.setSelected(true);
			mDynimacBg.setVisibility(View.GONE);
			mDataBg.setVisibility(View.VISIBLE);
			// Same switch for history, except that a first load here also shows a progress
			// indicator.
			if (mHistoryAdapter == null) {
				showProgress("正在加载...", false, true);
				doGetMyPublishHistorySession();
			} else {
				if (mHistoryAdapter.getCount() >= 10) {
					addRefreshFooterView();
				} else {
					removeRefreshFooterView();
				}
				mListView.setAdapter(mHistoryAdapter);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 获取正在进行列表
	 */
	List<TutorDTO> mPublishlist = new ArrayList<TutorDTO>();

	/**
	 * Requests the ongoing-records page numbered by mPublishCurPage for the current user id. Every
	 * reply, success or failure, ends the refresh animation first.
	 */
	private void doGetMyPublishSession() {

		TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
		tutorService.listPublishRecords(String.valueOf(UserPreference.getInstance().getCurrentUserId()), mPublishCurPage,
				new Callback<ResponseT<Page<TutorDTO>>>() {
					@Override
					public void success(ResponseT<Page<TutorDTO>> t, Response response) {
						refreshComplete();
						// Only return code "0000000" counts as success. Any other code shows the
						// server's message and leaves the list and the page counter unchanged.
						if (t.getRtnCode().equals("0000000")) {
							Page<TutorDTO> data = t.getBizData();
							List<TutorDTO> mlist = data.getRows();
							if (mlist.size() > 0) {
								// On page one an existing adapter has its rows replaced instead of
								// a new adapter being made; later pages are appended. Either way
								// the counter then points to the next page: after page 1 it is 2,
								// so load-more asks for page 2.
								if (mPublishCurPage == 1) {
									if (mPublishAdapter == null) {
										mPublishlist = mlist;
										mPublishAdapter = new TutorMyPublishAdapter(TutorMyPublishActivity.this,
												mPublishlist);
										mListView.setAdapter(mPublishAdapter);
									} else {
										mPublishlist = mlist;
										mPublishAdapter.addNewDatas(mPublishlist);
									}

									mPublishCurPage++;
								} else {
									mPublishCurPage++;
									// the adapter holds mPublishlist itself, so appending once is enough
									mPublishAdapter.addMoreDatas(mlist);
								}
								// A reply of 10 or more rows keeps the footer so more can be
								// loaded; fewer rows, such as 7, removes it.
								if (mlist.size() >= 10) {
									addRefreshFooterView();
								} else {
									removeRefreshFooterView();
								}
								hideBottomRefreshView();
							} else {
								removeRefreshFooterView();
								ToastManager.getInstance().showToast(TutorMyPublishActivity.this, "暂无相关数据");
								// An empty first page installs an empty adapter, which clears rows
								// left from an earlier load. An empty later page keeps the rows
								// already shown and leaves the counter as it is.
								if (mPublishCurPage == 1) {
									mPublishAdapter = new TutorMyPublishAdapter(TutorMyPublishActivity.this,
											new ArrayList<TutorDTO>());
									mListView.setAdapter(mPublishAdapter);
								}
							}
						} else {
							ToastManager.getInstance().showToast(TutorMyPublishActivity.this, t.getMsg());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						System.out.println(error);
						refreshComplete();
					}
				});
	}

	/**
	 * 获取历史记录
	 */
	List<TutorDTO> mHistorylist = new ArrayList<TutorDTO>();

	/**
	 * Follows the same flow as the ongoing fetch, but for history records and mHistoryCurPage.
	 */
	private void doGetMyPublishHistorySession() {
		TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
		tutorService.listHistoryPublishRecords(String.valueOf(UserPreference.getInstance().getCurrentUserId()),
				mHistoryCurPage, new Callback<ResponseT<Page<TutorDTO>>>() {
					@Override
					public void success(ResponseT<Page<TutorDTO>> t, Response response) {
						refreshComplete();
						if (t.getRtnCode().equals("0000000")) {
							Page<TutorDTO> data = t.getBizData();
							List<TutorDTO> mlist = data.getRows();
							if (mlist.size() > 0) {
								if (mHistoryCurPage == 1) {
									if (mHistoryAdapter == null) {
										mHistorylist = mlist;
										mHistoryAdapter = new TutorMyPublishAdapter(TutorMyPublishActivity.this,
												mHistorylist);
										// The reply can arrive after the user has switched back to
										// the ongoing tab, so the history adapter is attached only
										// while the history tab is selected.
										if (mDataText.isSelected()) {
											mListView.setAdapter(mHistoryAdapter);
										}
									} else {
										mHistorylist = mlist;
										mHistoryAdapter.addNewDatas(mHistorylist);
									}

									mHistoryCurPage++;
								} else {
									mHistoryCurPage++;
									// the adapter holds mHistorylist itself, so appending once is enough
									mHistoryAdapter.addMoreDatas(mlist);
								}
								if (mlist.size() >= 10) {
									addRefreshFooterView();
								} else {
									removeRefreshFooterView();
								}
								hideBottomRefreshView();
							} else {
								removeRefreshFooterView();
								ToastManager.getInstance().showToast(TutorMyPublishActivity.this, "暂无相关数据");
								if (mHistoryCurPage == 1) {
									mHistoryAdapter = new TutorMyPublishAdapter(TutorMyPublishActivity.this,
											new ArrayList<TutorDTO>());
									if (mDataText.isSelected()) {
										mListView.setAdapter(mHistoryAdapter);
									}
								}
							}
						} else {
							ToastManager.getInstance().showToast(TutorMyPublishActivity.this, t.getMsg());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						System.out.println(error);
						refreshComplete();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen returns the row's adapter index under "position". With -1 or an empty
		// adapter nothing is marked, but the tab is still reloaded from page one.
		if (resultCode == Activity.RESULT_OK) {
			if (mDynimacText.isSelected()) {
				if (mPublishAdapter != null && mPublishAdapter.getCount() > 0) {
					int position = data.getIntExtra("position", -1);
					if (position >= 0) {
						TutorDTO tutor = mPublishAdapter.getData().get(position);
						// Status 0 is what the adapter renders as expired, so the row changes at
						// once, before the reload reply arrives.
						tutor.getTutorInfo().setStatus(0);
						mPublishAdapter.notifyDataSetChanged();
					}
				}
				mPublishCurPage = 1;
				doGetMyPublishSession();
			} else {
				if (mHistoryAdapter != null && mHistoryAdapter.getCount() > 0) {
					int position = data.getIntExtra("position", -1);
					if (position >= 0) {
						TutorDTO tutor = mHistoryAdapter.getData().get(position);
						tutor.getTutorInfo().setStatus(0);
						mHistoryAdapter.notifyDataSetChanged();
					}
				}
				mHistoryCurPage = 1;
				doGetMyPublishHistorySession();
			}
		}
	}

	@Override
	protected void doGetListViewNewData() {
		if (mDynimacText.isSelected()) {
			mPublishCurPage = 1;
			doGetMyPublishSession();
		} else {
			mHistoryCurPage = 1;
			doGetMyPublishHistorySession();
		}
	}

	/**
	 * No counter reset is needed here, because after the last successful reply the counter already
	 * holds the next page number.
	 */
	@Override
	protected void doGetListViewMoreData() {
		if (mDynimacText.isSelected()) {
			doGetMyPublishSession();
		} else {
			doGetMyPublishHistorySession();
		}
	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View v, int position, long id) {
		// List positions run one ahead of adapter indexes, so position - 1 picks the row, and
		// position <= getCount keeps that index inside the list. The record goes to the detail
		// screen as JSON together with its index, which comes back in onActivityResult. Only
		// history records are flagged as republishable.
		if (mDynimacText.isSelected()) {
			if (position <= mPublishAdapter.getCount()) {
				TutorDTO tutor = mPublishAdapter.getData().get(position - 1);
				Intent intent = new Intent(TutorMyPublishActivity.this, TutorMyPublishDetailActivity.class);
				intent.putExtra("data", JSON.toJSONString(tutor));
				intent.putExtra("position", position - 1);
				intent.putExtra("iscanrepublish", false);
				startActivityForResult(intent, 0);
			}
		} else {
			if (position <= mHistoryAdapter.getCount()) {
				TutorDTO tutor = mHistoryAdapter.getData().get(position - 1);
				Intent intent = new Intent(TutorMyPublishActivity.this, TutorMyPublishDetailActivity.class);
				intent.putExtra("data", JSON.toJSONString(tutor));
				intent.putExtra("iscanrepublish", true);
				intent.putExtra("position", position - 1);
				startActivityForResult(intent, 0);
			}
		}
	}

}
