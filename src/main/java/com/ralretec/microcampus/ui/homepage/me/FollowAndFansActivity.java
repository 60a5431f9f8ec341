/*
 * Shows one user's followed users or fans in a pull-to-refresh list and keeps the list in step
 * with follow changes. The intent supplies the user id and the list type. initView builds a
 * FollowAndFansAdapter and makes the first request through doSession. Each response either
 * replaces the list (a refresh, cursor 0) or appends to it (a load-more, cursor is the last item's
 * createAt). The activity also acts as the adapter's FollowInterface and shows a progress dialog
 * while a follow or unfollow request runs. A receiver registered in _onCreate and removed in
 * onDestroy restarts the refresh whenever a follow-status broadcast carrying a status bundle
 * arrives.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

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
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注类
 *
 */
public class FollowAndFansActivity extends BaseRefreshListViewActivity implements FollowAndFansAdapter.FollowInterface {

    public static final String FOLLOW = "follow";//关注
    public static final String FANS = "fans";//粉丝
    private FollowAndFansAdapter mAdapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Whose list is shown. It comes from the intent's userId extra, is 0 when that extra is
     * absent, and is sent as otherUserId.
     */
    private long userId;
    /**
     * FOLLOW or FANS. getIntentData overwrites it from the intent's type extra, and the same value
     * is passed to the adapter and sent with every request.
     */
    private String type = FOLLOW;//默认是关注
    /**
     * Set by every doSession call. Each call keeps its own copy for its response, which decides
     * whether the list is replaced or appended to.
     */
    private boolean isGetNew = false;//判断是否是下拉刷新

    /**
     * Non-null only between registerReceiver and onDestroy, so the null checks allow at most one
     * registration and one unregistration.
     */
    private UploadphotoBroadcastReceiver mBroadcastReceiver;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        registerReceiver();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_homepage_activity;
    }

    /**
     * 获取数据
     */
    public void doSession(long createAt) {
        // A positive createAt is a load-more cursor, and zero or less means a fresh load. For
        // example, doSession(0) from a pull or from initView replaces the list, while
        // doSession(1500) appends the page the server returns for that cursor.
        if (createAt > 0) {
            isGetNew = false;
        } else {
            isGetNew = true;
        }
        final boolean getNew = isGetNew;
        RequestData requestData = new RequestData();
        requestData.getExtra().put("action", "18");
        requestData.getExtra().put("type", type);
        requestData.getExtra().put("otherUserId", String.valueOf(userId));
        // The cursor is sent as decimal text, so the first page is requested with "0".
        requestData.getExtra().put("createAt", Long.toString(createAt));
        FindSession followAndFansSession = new FindSession();
        followAndFansSession.getPersonalPageInfoData(requestData, new RequestHandler() {
            @Override
            protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                // Packs the raw result string and the server message into one map, which is the
                // only object onSuccess receives.
                String message = responseData.getMessage();
                String result = (String) responseData.getExtra().get("result");
                Map<String, String> map = new HashMap<String, String>();
                map.put("message", message);
                map.put("result", result);
                return map;
            }

            @Override
            protected void onSuccess(Object result) {
                super.onSuccess(result);
                //停止刷新动画
                refreshComplete();
                // The refresh animation has already been stopped before this check, so it ends
                // even when the handler flag leaves the result unprocessed.
                if (isHandlerResult) {
                    Map<String, String> map = (Map<String, String>) result;
                    String strResult = map.get("result");
                    String message = map.get("message");
                    if (!TextUtils.isEmpty(strResult)) {
                        // The result is a JSON array, and fastjson maps each element onto a
                        // FindUser.
                        List<FindUser> findUsers = JSON.parseArray(strResult, FindUser.class);
                        if (findUsers != null && findUsers.size() > 0) {
                            if (getNew) {
                                // The footer is added only when the list was empty before this
                                // refresh and the page holds ten or more users. For example, 12
                                // users on an empty list adds it and 8 do not; a refresh over rows
                                // already shown never adds it.
                                if (mAdapter.getCount() == 0 && findUsers.size() >= 10)
                                    addRefreshFooterView();
                                // addNewData makes this parsed list the adapter's backing list, so
                                // later load-more pages are appended to it.
                                mAdapter.addNewData(findUsers);
                            } else {
                                mAdapter.addMoreData(findUsers);
                            }
                        } else {
                            // An empty array clears whatever is shown on a refresh; a load-more
                            // keeps the users already listed.
                            if (mAdapter != null && getNew) {
                                mAdapter.addClearData();
                            }
                            // With no users to show, the server message, if any, tells the user
                            // why.
                            if (!TextUtils.isEmpty(message)) {
                                ToastManager.getInstance().showToast(FollowAndFansActivity.this, message);
                            }
                        }
                    } else {
                        // A missing result leaves the rows as they are and only shows the message.
                        if (!TextUtils.isEmpty(message)) {
                            ToastManager.getInstance().showToast(FollowAndFansActivity.this, message);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(MicroCampusException e) {
                // On failure only the animation stops, and the list keeps its current rows.
                super.onFailure(e);
                //停止刷新动画
                refreshComplete();
            }
        });
    }

    @Override
    protected void doGetListViewNewData() {
        doSession(0);
    }

    @Override
    protected void doGetListViewMoreData() {
        // Reads the last element, so it relies on the list holding at least one user. If that
        // user's createAt is 0 or less, doSession treats the call as a refresh instead of a
        // load-more.
        long createAt = mAdapter.getData().get(mAdapter.getData().size() - 1).getCreateAt();
        doSession(createAt);
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        // The title depends on type, so the intent is read here as well as in initView, which
        // needs it for the adapter.
        getIntentData();
        if (type.equals(FOLLOW)) {
            actionBar.setTitle("关注的人");
        } else {
            actionBar.setTitle("粉丝");
        }
    }


    public void initView() {
        getIntentData();
        imageLoader = ImageLoader.getInstance();
        options = ImageUtil.initImageOptionsCache(options, R.drawable.icon_avatar_default);
        hideBottomRefreshView();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只允许下拉刷新
        // The adapter starts empty, so the footer check on the first page sees a count of zero.
        mAdapter = new FollowAndFansAdapter(this, new ArrayList<FindUser>(), imageLoader, options, type);
        mAdapter.setFollowInterface(this);
        mListView.setAdapter(mAdapter);
        showProgress("正在加载...", false, true);
        // The first load uses cursor 0, so its response replaces the empty list.
        doSession(0);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without extras, userId stays 0 and type becomes null.
            userId = intent.getLongExtra("userId", 0);
            type = intent.getStringExtra("type");
        }
    }

    /**
     * Uses the same progress dialog as the follow flow, with different text.
     */
    public void showDoPraiseDialog() {
        showProgress("正在处理", false, true);
    }

    public void dismissPraiseDialog() {
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mBroadcastReceiver) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    public void showFollowDialog(boolean isfollowed) {
        if (!isfollowed) {
            showProgress("正在关注...", false, true);
        } else {
            showProgress("正在取消关注...", false, true);
        }
    }

    @Override
    public void dismissFollowDialog() {
        dismissProgressDialog();
    }

    /**
     * 注册广播接收器
     */
    private void registerReceiver() {
        // The guard stops a second call from registering a second receiver.
        if (null == mBroadcastReceiver) {
            mBroadcastReceiver = new UploadphotoBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ralretec.microcampus.find.updateFollowStatus");
            // Android 13 (API 33) and later take the not-exported flag, so only broadcasts from
            // this app are delivered. Earlier versions instead require the sender to hold the
            // app's JPUSH_MESSAGE permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mBroadcastReceiver, filter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
            }
        }
    }

    /**
     * 广播接收器
     */
    public class UploadphotoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the presence of the status bundle is checked, not its contents. The adapter's
            // updateFollowStatus sends exactly this bundle, so a follow change made from this list
            // also reloads it.
            Bundle data = intent.getBundleExtra("status");
            if (null != data) {
                // Puts the list into its refreshing state, the same state a user pull produces.
                mListView.setRefreshing();
            }
        }
    }
}
