/*
 * Shows the find info list for one message type in a pull-to-refresh list. On creation it restores
 * a cache kept per type and per user from preferences and starts a refresh, or, with no cache,
 * loads fresh data behind a progress dialog. Refresh and load-more both go through requestInfos,
 * whose callback, InfoCenterResponseCallback, replaces or extends infos according to loadingMore
 * and then calls setViewShow. Item taps map the tapped message to an activity, vote or circle
 * detail screen.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.image.ImageLoaderConfigs;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.push.PushManager;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewFragment;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindMessage;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;

import java.util.ArrayList;
import java.util.List;

public class FindInfoFragment extends BaseRefreshListViewFragment {
    /**
     * Argument key under which newInstance stores the message type.
     */
    private static String messageTypeKey = "messageType";
    private FindInfoAdapter adapter = null;
    List<FindMessage> infos = new ArrayList<FindMessage>();
    /**
     * Read by the callback to decide whether results are appended or replace the list: the refresh
     * paths clear it and getMoreInfos sets it.
     */
    boolean loadingMore = false;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private long currentUserId;
    String messageType;

    /**
     * Fragments are built through this factory so the message type is kept in the arguments and
     * survives recreation.
     */
    public static final FindInfoFragment newInstance(String messageType) {
        FindInfoFragment findInfoFragment = new FindInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(messageTypeKey, messageType);
        findInfoFragment.setArguments(bundle);
        return findInfoFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.related_me;
    }

    @Override
    protected void onCreateView(View view) {
        Bundle bundle = getArguments();
        messageType = bundle.getString(messageTypeKey);
        // initLoaders and initLoadMoreView must run before any request, because requests read
        // currentUserId and setViewShow passes imageLoader and displayOptions to the adapter.
        initLoaders();
        initLoadMoreView(view);
        PushManager.registerActivity(getActivity(), 6601);
        // The cache key joins a fixed prefix, the message type and the user id.
        // InfoCenterResponseCallback writes under the same key, so both places must change
        // together.
        String key = "find_info_center_data" + messageType + UserManager.getInstance().getCurrentUserId();
        String cache = AppPreferences.getInstance().getExternalInformation(key);
        if (!TextUtils.isEmpty(cache)) {
            infos = com.alibaba.fastjson.JSON.parseArray(cache, FindMessage.class);
            // With cached rows shown, both pull directions are enabled and a refresh is started to
            // replace them.
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            setViewShow();
            mListView.setRefreshing();
        } else {
            loadingMore = false;
            getNewInfos(true);
        }
    }

    private void initLoaders() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageLoaderConfigs.buildDisplayOptions(displayOptions, R.drawable.icon_avatar_default);
    }

    @Override
    protected void doGetListViewNewData() {
        loadingMore = false;
        getNewInfos(false);
    }

    @Override
    protected void doGetListViewMoreData() {
        getMoreInfos();
    }

    @Override
    protected void onListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A list position is one greater than its index in infos, hence position - 1; a position
        // equal to the count still maps to the last entry.
        if (position <= adapter.getCount()) {
            FindItem info = infos.get(position - 1).getFindInfo();
            com.ralretec.microcampus.database.FindInfo basicInfo = com.ralretec.microcampus.database.FindInfo.fromInfo(info);
            // For activities, the locally stored activity record is used when one exists, with the
            // participation fields copied over from the tapped item.
            if (basicInfo.getMessageType().equals("activity")) {
                ActivityInfo activityInfo = DAOManager.getInstance().getActivityInfoDAO(getActivity()).getActivityInfoById(info.getId());
                if (activityInfo != null) {
                    activityInfo.setIsTakeParted(basicInfo.getIsTakeParted());
                    activityInfo.setTakePartUser(basicInfo.getTakePartUser());
                    activityInfo.setTakePartCount(basicInfo.getTakePartCount());
                    basicInfo = com.ralretec.microcampus.database.FindInfo.fromSummary(activityInfo);
                }
                FindUtils.openActivityDetail(getActivity(),
                        com.ralretec.microcampus.database.FindInfo.toSummary(basicInfo), 0);
            } else if (basicInfo.getMessageType().equals("vote")) {
                FindUtils.openVoteDetail(getActivity(),
                        com.ralretec.microcampus.database.FindInfo.toVoteSummary(basicInfo), 1);
            } else {
                FindUtils.openCircleDetail(getActivity(),
                        com.ralretec.microcampus.database.FindInfo.toInfo(basicInfo), 1);
            }
        }
    }

    private void initLoadMoreView(View view) {
        currentUserId = UserManager.getInstance().getCurrentUserId();
        // Until data is shown, only pull-from-start is allowed; showing the cache switches to both
        // directions.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void getNewInfos(boolean isShowDialog) {
        // Action 2 with event id 0 asks for the newest entries.
        requestInfos("2", 0, isShowDialog);
    }

    private void getMoreInfos() {
        loadingMore = true;
        // Paging goes on from the event id of the last row, or from 0 when the list is empty, and
        // is sent with action 3.
        long eventId = ((infos == null) || (infos.size() <= 0)) ? 0 : infos.get(infos.size() - 1)
                .getEventId();
        requestInfos("3", eventId, false);
    }

    /**
     * Creates the adapter on first use and afterwards hands it the current list. The load-more
     * footer shows only with at least 10 rows: 10 rows add it, 9 remove it.
     */
    final void setViewShow() {
        if (adapter == null) {
            adapter = new FindInfoAdapter(getActivity(), infos, imageLoader,
                    displayOptions);
            mListView.setAdapter(adapter);
        } else {
            adapter.setList(infos);
            adapter.notifyDataSetChanged();
        }
        if (adapter.getData().size() >= 10) {
            addRefreshFooterView();
        } else {
            removeRefreshFooterView();
        }
        hideBottomRefreshView();
    }

    private void requestInfos(String listAction, long eventId,
                              boolean showDialog) {
        if (showDialog) {
            showProgress(getActivity(), "正在加载...", false, true);
        }
        RequestParams params = new RequestParams();
        params.getExtra().put("action", listAction);
        params.getExtra().put("userId", String.valueOf(currentUserId));
        if (!TextUtils.isEmpty(messageType)) {
            // The type emotion is sent as an empty messageType, and a null or empty type leaves
            // the parameter out.
            params.getExtra().put("messageType", messageType.equals("emotion") ? "" : messageType);
        }
        params.getExtra().put("eventId", String.valueOf(eventId));
        FindRequest request = new FindRequest();
        request.getInfoCenterData(params, new InfoCenterResponseCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends any running refresh animation when the fragment is destroyed.
        mListView.onRefreshComplete();
    }
}
