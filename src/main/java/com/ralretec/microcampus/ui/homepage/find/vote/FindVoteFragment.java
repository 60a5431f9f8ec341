/*
 * Shows a pull-to-refresh list of votes, filling it first from the local vote table and then
 * keeping it current through server requests and broadcasts. onCreateView reads cached rows
 * through FindVoteInfoDAO. With nothing cached it requests the newest page with time 0; otherwise
 * it shows the cache and starts a refresh. doSession builds each request, and MyRequestHandler
 * writes the results to both the DAO and the adapter, keeping them in step. A receiver registered
 * in onCreateView and removed in onDestroy lets other screens trigger a refresh or patch counts
 * and vote results in place.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewFragment;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.find.model.VoteJson;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformPopupWindow;
import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;

import java.util.List;

/**
 * The host activity must be a FindVoteActivity, because both the popup dismiss callback and
 * showPopWindows cast getActivity() to that type.
 */
public class FindVoteFragment extends BaseRefreshListViewFragment implements ShareAndInformListener {
   
	
	// 投票列表
    private FindVoteAdapter mAdapter = null;
    /**
     * Broadcast actions handled by RefreshFindBroadCaseReceiver: REFRESH_LIST starts a pull
     * refresh, UPDATE_COUNT patches praise and comment counts, and UPDATE replaces the vote
     * results of one item.
     */
    public static final String REFRESH_LIST = "com.ralretec.microcampus.find";
	public static final String UPDATE_COUNT = "com.ralretec.microcampus.find.updateCount";
	public static final String UPDATE="com.ralretec.microcampus.find.update";
    /**
     * Non-null only between RegisterReceiver and onDestroy; the null check in RegisterReceiver
     * relies on this so the receiver is never registered twice.
     */
    RefreshFindBroadCaseReceiver mRefreshReceiver;
    ShareAndInformPopupWindow popup;
	private TextView updateText;
    @Override
    protected void onCreateView(View view) {
    	updateText = (TextView) view.findViewById(R.id.update_text);
    	// Dismissing the popup also asks the host FindVoteActivity to dismiss its pop windows, so
    	// the two stay in step.
    	popup=new ShareAndInformPopupWindow(getActivity(), view.findViewById(R.id.main_layout), "0", new SharePupopWindowListener() {
			
			@Override
			public void dismiss() {
				((FindVoteActivity)getActivity()).dismissPopWindows();
			}
		});
         // Only pull-from-start refresh is enabled here; older pages are requested through
         // doGetListViewMoreData instead.
         hideBottomRefreshView();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        RegisterReceiver();

        // getAll returns at most 10 cached rows. With none, a progress dialog is shown and the
        // newest page is requested with createAt 0. Otherwise the cache is shown at once and a
        // refresh is started to fetch anything newer.
        List<VoteInfo> mlsit = DAOFactory.getInstance().getfindVoteInfoDAO(getActivity()).getAll();
        if (mlsit == null || mlsit.size() == 0) {
            showProgress(getActivity(), "正在加载...", true, true);
            doSession(0, "new");
        } else {
            mAdapter = new FindVoteAdapter(getActivity(), mlsit,this);
            mListView.setAdapter(mAdapter);
            addRefreshFooterView();
            mListView.setRefreshing();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_info_fragment;
    }


    /**
     * 注册广播监听
     */
    private void RegisterReceiver() {
        if (mRefreshReceiver == null) {
            mRefreshReceiver = new RefreshFindBroadCaseReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(REFRESH_LIST);
            intentFilter.addAction(UPDATE_COUNT);
            intentFilter.addAction(UPDATE);
            intentFilter.addAction(REFRESH_LIST);
            // From API 33 a dynamic receiver must declare whether it is exported, and
            // RECEIVER_NOT_EXPORTED accepts only this app's broadcasts. On older versions, senders
            // must instead hold the JPUSH_MESSAGE permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(mRefreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mRefreshReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters exactly once. Resetting the field to null lets RegisterReceiver register a
        // fresh receiver if it is called again.
        if (mRefreshReceiver != null) {
            getActivity().unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void doGetListViewNewData() {
        // The newest request uses the first adapter item's createAt as its cursor. For example, if
        // the first item has createAt 5000, the request sends createAt "5000" with requestType
        // "new"; with an empty list it sends "0".
        if (mAdapter != null && mAdapter.getCount() > 0) {
            doSession(mAdapter.getData().get(0).getCreateAt(), "new");
        } else {
            doSession(0, "new");
        }
    }

    @Override
    protected void doGetListViewMoreData() {
        getMoreInfos();
    }

    /**
     * 查询更多
     */
    private void getMoreInfos() {
        // The "more" request pages backwards from the last item's createAt. When there is no data,
        // no request is made.
        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getCount() > 0) {
            doSession(mAdapter.getData().get(mAdapter.getCount() - 1).getCreateAt(),
                    "more");
        }
    }

    /**
     * Every extra is sent as a string: the createAt cursor, the current user id, the request type
     * ("new" or "more"), and the vote id stored after the last successful newest request. The flag
     * is also passed to the handler so the response is interpreted the same way.
     */
    private void doSession(long time, String flag) {
        RequestData requestData = new RequestData();
        requestData.getExtra().put("createAt", String.valueOf(time));
        requestData.getExtra().put("currentUserId",
                String.valueOf(UserPreference.getInstance()
                        .getCurrentUserId()));
        requestData.getExtra().put("requestType", flag);
        requestData.getExtra().put("findInfoId", String.valueOf(AppPreference.getInstance().getVoteId()));
        new FindSession().getVoteListData(requestData,
                new MyRequestHandler(flag));
    }


    private class MyRequestHandler extends RequestHandler {
        /**
         * True only for the exact flag "new"; any other string is treated as a "more" request.
         */
        private boolean isGetNewest = true;
        private String message;

        public MyRequestHandler(String flag) {
            if (flag.equals("new")) {
                isGetNewest = true;
            } else {
                isGetNewest = false;
            }
        }

        @Override
        protected Object onHandleResponse(ResponseData responseData)
                throws MicroCampusException {
            // Runs before onSuccess. An empty result string yields null, which onSuccess treats as
            // no data. The server message is kept so it can replace the default toast text.
            String result = (String) responseData.getExtra().get("result");
            message = responseData.getMessage();
            return TextUtils.isEmpty(result) ? null:JSON.parseObject(result, VoteJson.class);
        }

        @Override
        protected void onSuccess(Object result) {
            // The refresh indicator is always ended, but the list and cache are touched only when
            // isHandlerResult is set.
            refreshComplete();
            if (isHandlerResult) {
                VoteJson response = (VoteJson) result;
                FindVoteInfoDAO mdao=DAOFactory.getInstance().getfindVoteInfoDAO(getActivity());
                // A null response or an empty vote list shows the server message, or else the
                // default "no newest" or "no more" text, depending on the request type.
                if (response == null || response.getVotes().size() <= 0) {
                    if (isGetNewest) {
                        ToastManager.getInstance().showToast(getActivity(), TextUtils.isEmpty(message) ? "无最新数据" : message);
                    } else {
                        ToastManager.getInstance().showToast(getActivity(), TextUtils.isEmpty(message) ? "无更多数据" : message);
                    }
                } else {
                    if (isGetNewest) {
                        // A newest page replaces the whole cache (deleteAll, then update), so the
                        // table holds only this page. The adapter is created on the first data and
                        // fed through setNewsData after that. The first vote's id is saved and
                        // sent as findInfoId with later requests.
                        mdao.deleteAll();
                        mdao.update(response.getVotes());
                        if (mAdapter == null) {
                            mAdapter = new FindVoteAdapter(getActivity(), response.getVotes(),FindVoteFragment.this);
                            mListView.setAdapter(mAdapter);
                            addRefreshFooterView();
                        } else {
                            mAdapter.setNewsData(response.getVotes());
                        }
                        FindHelper.setUpdateView(response.getUpdateCount(), updateText);
                        AppPreference.getInstance().setVoteId(response.getVotes().get(0).getId());
                    } else {
                        // A "more" page is upserted into the cache without clearing it and is
                        // handed to the adapter through setOldData.
                        mdao.update(response.getVotes());
                        mAdapter.setOldData(response.getVotes());
                    }

                }
            }
        }

        @Override
        protected void onFailure(MicroCampusException exception) {
            // Error handling is gated by isHandlerResult, but refreshComplete still runs so the
            // refresh indicator stops on failure too.
            if (isHandlerResult) {
                exception.handlException();
            }
            refreshComplete();
        }
    }

    public void showDoPraiseDialog() {
        showProgress(getActivity(), "正在加载...", false, true);
    }

    public void dismissPraiseDialog() {
        dismissProgressDialog();
    }

    public class RefreshFindBroadCaseReceiver extends BroadcastReceiver {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(REFRESH_LIST)) {
                mListView.setRefreshing();
            } else if(intent.getAction().equals(UPDATE_COUNT)){
            	// UPDATE_COUNT expects a Bundle extra "update" holding isPraise, praiseCount,
            	// commentCount and infoId (infoId defaults to 0). Only the adapter is patched, not
            	// the DAO cache.
            	Bundle bundle=intent.getBundleExtra("update");
            	boolean isPraise=bundle.getBoolean("isPraise");
            	int praiseCount=bundle.getInt("praiseCount");
            	int commentCount=bundle.getInt("commentCount");
            	long infoId=bundle.getLong("infoId",0);

                if(mAdapter!=null){
                    mAdapter.updatePraiseAndCommentCount(isPraise,praiseCount,commentCount,infoId);
                }
            }else if(intent.getAction().equals(UPDATE)){
            	// UPDATE carries a VoteInfo as JSON in "voteinfo". A linear search finds the first
            	// item with the same id, copies its total count, voted flag and options, then
            	// redraws the list. If no id matches, nothing changes, and the cache is never
            	// updated.
            	VoteInfo vote=JSON.parseObject(intent.getStringExtra("voteinfo"),VoteInfo.class);
                if(mAdapter==null){
                    return;
                }
                for(VoteInfo v:mAdapter.getData()){
                	if(v.getId()==vote.getId()){
                		v.setVoteTotalCount(vote.getVoteTotalCount());;
                		v.setIsVoted(vote.getIsVoted());
                		v.setVotes(vote.getVotes());
                		 mAdapter.notifyDataSetChanged();
                		break;
                	}
                }
            }
        }
    }

	@Override
	public void showPopWindows(Object ob) {
		// ob must be a VoteInfo. The popup receives its content and author name, and then the host
		// activity shows its pop windows.
		VoteInfo mess=(VoteInfo) ob;
		popup.show(mess.getContent(),mess.getUser().getName(), "");
          ((FindVoteActivity)getActivity()).showPopWindows();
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
