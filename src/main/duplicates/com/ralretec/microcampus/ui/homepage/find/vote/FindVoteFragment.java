/*
 * A pull-to-refresh list of votes, backed by a local DAO cache and paged from the server by
 * creation time. initViews shows cached votes and starts a refresh, or, when the cache is empty,
 * shows a progress dialog and fetches the first page. loadVotes sends an anchor createAt, the
 * current user id, a request type ("new" or "more") and the stored vote id. VoteListCallback
 * applies the answer: "new" replaces the cache and the adapter data, and "more" appends to both. A
 * broadcast receiver, live from initViews to onDestroy, refreshes the list or patches single
 * items. The adapter's onResult opens the share dialog.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewFragment;
import com.ralretec.microcampus.ui.homepage.find.FindRequest;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindVoteList;
import com.ralretec.microcampus.ui.homepage.more.ResultCallback;
import com.ralretec.microcampus.ui.homepage.more.ShareDialog;

import java.util.List;

public class FindVoteFragment extends BaseRefreshListViewFragment implements ResultCallback {

	private FindVoteAdapter listAdapter = null;
	private TextView updateText;
	ShareDialog replyBar;

	private class VoteListCallback extends RequestCallback {
		/**
		 * Only the extra "new" means a refresh; any other value is treated as a load-more.
		 */
		private boolean isRefresh = true;
		private String message;

		public VoteListCallback(String extra) {
			if (extra.equals("new")) {
				isRefresh = true;
			} else {
				isRefresh = false;
			}
		}

		@Override
		protected Object onHandleResponse(Response response) {
			String result = (String) response.getExtra().get("result");
			// The server message is kept so onSuccess can show it in its toasts in place of the
			// fallback text.
			message = response.getMessage();
			if (TextUtils.isEmpty(result)) {
				return null;
			}
			return JSON.parseObject(result, FindVoteList.class);
		}

		@Override
		protected void onSuccess(Object obj) {
			// onLoadComplete runs before the isActive check so the pull indicator always stops,
			// even when the fragment is no longer active.
			onLoadComplete();
			if (isActive) {
				FindVoteList list = (FindVoteList) obj;
				VoteDao gVoteInfoDAO = DAOManager.getInstance().getfindVoteInfoDAO(getActivity());
				// A null or empty page skips all list work and only shows a toast, preferring the
				// server message over the fallback text.
				if (list != null && list.getVotes().size() > 0) {
					if (isRefresh) {
						// A refresh wipes the cache and stores only this page, so the cache
						// mirrors the newest page for the next start.
						gVoteInfoDAO.deleteAll();
						gVoteInfoDAO.saveAll(list.getVotes());
						if (listAdapter == null) {
							listAdapter = new FindVoteAdapter(getActivity(), list.getVotes(), FindVoteFragment.this);
							listView.setAdapter(listAdapter);
							// Load-more is turned on here only when the adapter is first created;
							// the cached path in initViews turns it on itself.
							enableLoadMore();
						} else {
							listAdapter.setNewsData(list.getVotes());
						}
						FindUtils.setUpdateView(list.getUpdateCount(), updateText);
						// The first vote's id is stored as the newest one and goes out as
						// findInfoId on every later request.
						AppPreferences.getInstance().setVoteId(list.getVotes().get(0).getId());
					} else {
						// Load-more only runs from getMoreInfos, which requires a non-empty
						// adapter, so listAdapter already exists here.
						gVoteInfoDAO.saveAll(list.getVotes());
						listAdapter.setOldData(list.getVotes());
					}
				} else if (isRefresh) {
					// 没有最新消息
					ToastUtil.getInstance().show(getActivity(), !TextUtils.isEmpty(message) ? message : "无最新数据");
				} else {
					ToastUtil.getInstance().show(getActivity(), !TextUtils.isEmpty(message) ? message : "无更多数据");
				}

			}
		}

		@Override
		protected void onFailure(RequestError exception) {
			// The error is only shown while active, but onLoadComplete runs either way so the list
			// leaves its loading state.
			if (isActive) {
				exception.showError();
			}
			onLoadComplete();

		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.find_info_fragment;
	}

	@Override
	protected void initViews(View rootView) {
		updateText = (TextView) rootView.findViewById(R.id.update_text);

		replyBar = new ShareDialog(getActivity(), rootView.findViewById(R.id.main_layout), "0",
				new VoteFragmentListener(this));

		hideRefreshLabels();
		// Only pulling from the top is allowed; older votes come through load-more instead.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 注册消息
		registerReceiver2();

		List<VoteInfo> voteInfos = DAOManager.getInstance().getfindVoteInfoDAO(getActivity()).getAll();
		// With an empty cache the first page is fetched with createAt 0; otherwise the cached
		// votes show at once and the list is set refreshing to fetch newer ones.
		if (voteInfos == null || voteInfos.size() == 0) {
			showProgress(getActivity(), "正在加载...", true, true);
			loadVotes(0, "new");
		} else {
			listAdapter = new FindVoteAdapter(getActivity(), voteInfos, FindVoteFragment.this);
			listView.setAdapter(listAdapter);
			enableLoadMore();
			listView.setRefreshing();
		}

	}

	RefreshFindBroadCaseReceiver receiver;

	private void registerReceiver2() {
		// The null check keeps the receiver from being registered twice if views are set up again.
		if (receiver == null) {
			receiver = new RefreshFindBroadCaseReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.ralretec.microcampus.find");
			filter.addAction("com.ralretec.microcampus.find.updateCount");
			filter.addAction("com.ralretec.microcampus.find.update");
			filter.addAction("com.ralretec.microcampus.find");
			getActivity().registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			// Clearing the field after unregistering keeps the receiver from being unregistered a
			// second time.
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPullDownRefresh() {
		if (listAdapter != null && listAdapter.getCount() > 0) {
			// The first row is the newest, so its createAt anchors a "new" request; an empty list
			// sends 0.
			long createAt = listAdapter.getData().get(0).getCreateAt();
			loadVotes(createAt, "new");
		} else {
			loadVotes(0, "new");
		}
	}

	@Override
	protected void onLoadMore() {
		getMoreInfos();
	}

	private void getMoreInfos() {
		if (listAdapter != null && listAdapter.getData() != null && listAdapter.getCount() > 0) {
			// The last row's createAt anchors the "more" request; nothing is sent while the list
			// is empty.
			long createAt = listAdapter.getData().get(listAdapter.getCount() - 1).getCreateAt();
			loadVotes(createAt, "more");
		}
	}

	private void loadVotes(long createAt, String requestType) {
		RequestParams params = new RequestParams();
		params.getExtra().put("createAt", String.valueOf(createAt));
		params.getExtra().put("currentUserId", String.valueOf(UserManager.getInstance().getCurrentUserId()));
		params.getExtra().put("requestType", requestType);
		params.getExtra().put("findInfoId", AppPreferences.getInstance().getVoteId() + "");
		FindRequest request = new FindRequest();
		request.getVoteListData(params, new VoteListCallback(requestType));

	}

	@Override
	public void onResult(Object obj) {
		// The adapter passes a VoteInfo; its content and author name fill the share dialog. The
		// cast on the next line needs the host to be FindVoteActivity so its shadow can be shown.
		VoteInfo vote = (VoteInfo) obj;
		replyBar.showShare(vote.getContent(), vote.getUser().getName(), "");
		((FindVoteActivity) getActivity()).showShadow();
	}

	// 广播监听事件
	public class RefreshFindBroadCaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The plain find action, also sent by FindVoteActivity after a result, puts the list
			// into its refreshing state.
			if (intent.getAction().equals("com.ralretec.microcampus.find")) {
				listView.setRefreshing();
			} else if (intent.getAction().equals("com.ralretec.microcampus.find.updateCount")) {
				// The update bundle carries the praise flag and counts, and infoId defaults to 0
				// when it is absent; nothing happens before the adapter exists.
				Bundle bundle = intent.getBundleExtra("update");
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				int commentCount = bundle.getInt("commentCount");
				long findInfoId = bundle.getLong("infoId", 0);
				if (listAdapter != null) {
					listAdapter.updateItemState(isPraise, praiseCount, commentCount, findInfoId);
				}
			} else if (intent.getAction().equals("com.ralretec.microcampus.find.update")) {
				String voteStr = intent.getStringExtra("voteinfo");
				VoteInfo vote = JSON.parseObject(voteStr, VoteInfo.class);
				// The vote with the same id gets the new total, voted flag and option tallies; the
				// search stops at the first match and changes nothing when no id matches.
				for (VoteInfo voteInfo : listAdapter.getData()) {
					if (voteInfo.getId() == vote.getId()) {
						voteInfo.setVoteTotalCount(vote.getVoteTotalCount());
						voteInfo.setIsVoted(vote.getIsVoted());
						voteInfo.setVotes(vote.getVotes());
						listAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
