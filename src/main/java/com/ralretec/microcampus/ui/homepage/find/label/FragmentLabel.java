/*
 * Shows a pull-to-refresh list of labels and lets the user search them by keyword. The list is
 * filled first from the locally cached list and otherwise from a server request. Every request
 * goes through doSession, which sends the keyword, a label id and a search type. A label id of 0
 * asks for a fresh page, and the last shown label's id asks for the next page. Fresh results
 * replace the adapter's list and, unless a search has run, are written back to the cache through
 * LabelHelper.
 */
package com.ralretec.microcampus.ui.homepage.find.label;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewFragment;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

import java.util.ArrayList;
import java.util.List;

public class FragmentLabel extends BaseRefreshListViewFragment {
	public static final String TAG = FragmentLabel.class.getSimpleName();

	private LabelAdapter mAdapter;

	private Label selectLabel = null;

	private List<Label> mLabels = new ArrayList<Label>();

	private EditText mEditText;

	private Button searchBtn;

	private String keyWord;

	/**
	 * Set by the first non-empty search and not cleared in this class; while it is true, fresh
	 * results are still shown but are no longer saved to the cache.
	 */
	private boolean isDoSearch = false;

	@Override
	protected void onCreateView(View view) {

		mEditText = (EditText) view.findViewById(R.id.select_label_edit);
		searchBtn = (Button) view.findViewById(R.id.label_search_btn);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				keyWord = mEditText.getText().toString();
				if (TextUtils.isEmpty(keyWord)) {
					ToastManager.getInstance().showToast(getActivity(),
							"请输入关键字");
				} else {
					isDoSearch = true;
					getNewLabelData(true);
				}

			}
		});
		// The adapter starts out holding the empty list created with the field. The cached labels
		// read next replace it through addNewData, so mLabels and the adapter then share one list.
		mAdapter = new LabelAdapter(getActivity(), mLabels, false);
		mLabels = LabelHelper.getLabelData();
		if (mLabels != null && mLabels.size() > 0) {
			mAdapter.addNewData(mLabels);
		} else {
			getNewLabelData(true);
		}
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Only when cached labels were shown is the list put into its refreshing state; with no
		// cache, a request was already sent above.
		if (mAdapter.getCount() > 0) {
			mListView.setRefreshing();
		}
		setBottomRefreshViewShow();
	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View v,
			int position, long id) {
		// The position is shifted down by one before the adapter's data is indexed, so position 1
		// opens the first label; a position beyond getCount is ignored.
		if (position > (mAdapter.getCount())) {
			// do nothing;
		} else {
			selectLabel = mAdapter.getData().get(position - 1);
			FindHelper.gotoLabelInfoActivity(getActivity(), selectLabel);
		}
	}

	public static final int Result_ok = 0;

	public static final FragmentLabel newInstance() {
		FragmentLabel f = new FragmentLabel();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.select_label;
	}

	private void getNewLabelData(boolean isShowProgress) {
		doSession(0, false);
	}

	private void getMoreLabelData(long labelId) {
		doSession(labelId, true);
	}

	/**
	 * labelId works as the paging point: 0 for a fresh page, or the id of the last shown label for
	 * more. searchType is always "0", and keyWord is sent as it stands, so before any search it
	 * holds no typed text.
	 */
	public void doSession(long labelId, final boolean isGetMore) {
		RequestData requestdata = new RequestData();
		requestdata.getExtra().put("keyword", keyWord);
		requestdata.getExtra().put("labelId",
				String.valueOf(labelId));

		requestdata.getExtra().put("searchType", "0");

		new FindSession().getSearchLabelData(requestdata,
				new RequestHandler() {

					@Override
					protected Object onHandleResponse(
							ResponseData responseData)
							throws MicroCampusException {
						return responseData.getExtra().get(
								"result");
					}

					@Override
					protected void onSuccess(Object result) {
						super.onSuccess(result);
						// refreshComplete runs before the inherited isHandlerResult check, so the
						// refresh indicator stops even when the result is then ignored.
						refreshComplete();
						if (FragmentLabel.this.isHandlerResult) {

							String results = (String) result;
							// A blank result or an empty parsed list leaves the adapter as it was.
							if (!TextUtils.isEmpty(results)) {
								List<Label> labels = JSON.parseArray(results,
										Label.class);
								if (labels != null && labels.size() > 0) {
									// A next page is appended to the list. A fresh page replaces
									// the list and then re-checks whether the footer and
									// pull-from-end mode are needed.
									if (isGetMore) {
										mAdapter.addMoreData(labels);
									} else {
										if (!isDoSearch) {
											LabelHelper
													.saveLabelData(JSON
															.toJSONString(labels));
										}
										mAdapter.addNewData(labels);
										setBottomRefreshViewShow();

									}
								}
							}

						}

					}

					@Override
					protected void onFailure(MicroCampusException e) {
						refreshComplete();
						if (FragmentLabel.this.isHandlerResult) {
							e.handlException();
						}
					}
				});

	}

	private void setBottomRefreshViewShow() {
		// Loading more is enabled only once ten or more labels are shown: with 12 labels the
		// footer is added and the mode becomes BOTH, while with 5 the list stays pull-from-start.
		// The footer is added only while exactly one footer is present, which keeps it from being
		// added twice.
		if (mAdapter.getCount() >= 10) {
			if (mListView.getRefreshableView().getFooterViewsCount() == 1) {
				mListView.getRefreshableView().addFooterView(mFooterView);
			}
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		hideBottomRefreshView();
	}

	@Override
	protected void doGetListViewNewData() {
		getNewLabelData(false);

	}

	@Override
	protected void doGetListViewMoreData() {
		// The adapter must hold at least one label, because the last item's id is the paging point
		// for the next request.
		getMoreLabelData(mAdapter.getItem(mAdapter.getCount() - 1)
				.getLabelId());

	}

}
