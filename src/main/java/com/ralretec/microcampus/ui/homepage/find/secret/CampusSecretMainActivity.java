/*
 * Shows a pull-to-refresh list of campus secrets, first filled from the local campus-secret DAO
 * cache and then kept current by server requests with action "41". Every list request goes through
 * doSession, and the shared requestType field tells its callback how to use the reply: 1 means a
 * newest page that replaces the cache and adapter data, and 0 means an older page that is
 * appended. Broadcasts for refresh, praise and comment changes update the loaded items in place,
 * while delete and inform send their own requests for actions raised from the adapter. The bottom
 * publish/invite bar is hidden and shown by the list's scroll-state callbacks, hidden when the
 * adapter shows its extra view, and shown again whenever a refresh completes.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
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
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.InformSeesion;
import com.ralretec.microcampus.view.ActionBar;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 校园秘密
 */
public class CampusSecretMainActivity extends BaseRefreshListViewActivity implements CampusSecretAdapter.ShowMoreViewInterface, OperationListener {
    /**
     * Null until a list is first available, either from the cache in _onCreate or from the first
     * successful newest-page reply, so code that builds it checks for null.
     */
    CampusSecretAdapter mAdatpter;
    TextView updateText;
    private Button mInviteBtn;
    LinearLayout mShadow;
    LinearLayout mPublishSecretTv;
    private LinearLayout mLlBottomBg;
    /**
     * Read by the doSession callback when the reply arrives, not when the request is sent, so it
     * must be set before each request: 1 for newest data, 0 for older data.
     */
    int requestType;
    /**
     * Intent actions the refresh receiver registers for; a broadcast must use these exact strings
     * to reach it.
     */
    public static String REFRESH = "refresh";
    public static String UPDATEPRAISE = "updatePraise";
    public static String UPDATECOMMENT = "updateComment";
    public static String SECRETID = "secretId";
    OnekeySharePopupWindow mPopup;
    private RefreshBroadcastReceiver mRefreshReceiver;
    /**
     * Static and shared with the adapter; a new instance is created and configured on each
     * _onCreate.
     */
    public static BitmapUtils bitmapUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.campus_secret_main_activity;
    }

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        InitView();
        // Created before any key press can arrive, because onKeyDown reads this popup without a
        // null check.
        mPopup = new OnekeySharePopupWindow(this, findViewById(R.id.campussecret_rl));
        RegisterReceiver();
        // The cached list is read before any network call so earlier results can be shown at once.
        List<SecretInfoDTO> mlist = DAOFactory.getInstance().getCampusSecretDAO(this).getAll();
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.bg_secret_1);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.photo_default_icon);
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves bitmap
        // memory for list images.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // With these flags, image loading pauses during flings but keeps running during ordinary
        // scrolls.
        mListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
        // With an empty cache there is no adapter yet, so a full newest page is requested with
        // createAt 0 and the callback builds the adapter.
        if (mlist == null || mlist.size() == 0) {
            requestType = 1;
            showProgress("正在加载...", true, true);
            doSession("41", 0L, "new");
        } else {
            // With cached data the adapter is built immediately and both pull directions are
            // enabled; requestType is set to 1 before setRefreshing so the reply is treated as a
            // newest page.
            mAdatpter = new CampusSecretAdapter(this, this, findViewById(R.id.campussecret_rl), mShadow, mlist, bitmapUtils);
            mListView.setAdapter(mAdatpter);
            addRefreshFooterView();
            mAdatpter.SetShowMoreViewInterface(this);
            // 添加上拉 下拉刷新 支持
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            requestType = 1;
            mListView.setRefreshing();
        }
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        // Besides the title, one action button opens the private message screen.
        actionBar.setTitle("秘密");
        //添加私信页面
        actionBar.addAction(new ActionBar.Action() {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(CampusSecretMainActivity.this, CampusSecretMsgActivity.class));
            }

            @Override
            public int getDrawable() {
                return R.drawable.icon_private_letter_selector;
            }
        });
    }

    /**
     * The null check keeps the receiver from being registered twice; the permission argument
     * limits delivery to senders that hold JPUSH_MESSAGE.
     */
    private void RegisterReceiver() {
        if (mRefreshReceiver == null) {
            mRefreshReceiver = new RefreshBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(REFRESH);
            filter.addAction(UPDATECOMMENT);
            filter.addAction(UPDATEPRAISE);
            registerReceiver(mRefreshReceiver, filter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver was created, so the call cannot be made for a receiver
        // that was never registered.
        if (mRefreshReceiver != null) {
            unregisterReceiver(mRefreshReceiver);
        }
    }

    private void InitView() {
        updateText = (TextView) findViewById(R.id.update_text);
        mInviteBtn = (Button) findViewById(R.id.btn_invite);
        mShadow = (LinearLayout) findViewById(R.id.shadow);
        mLlBottomBg = (LinearLayout) findViewById(R.id.ll_bottom_bg);
        // Setting a listener, even null, makes the bar clickable, so taps on it are consumed
        // instead of reaching the list below.
        mLlBottomBg.setOnClickListener(null);
        mPublishSecretTv = (LinearLayout) findViewById(R.id.publish_secret_ll);
        mLlBottomBg.setVisibility(View.VISIBLE);
        //动态改变发布秘密以及邀请好友布局的显示与隐藏
        mListView.setScrollStateListener(new PullToRefreshAdapterViewBase.ScrollStateListener() {
            @Override
            public void show() {
                if (mLlBottomBg.getVisibility() == View.GONE) {
                    mLlBottomBg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hide() {
                if (mLlBottomBg.getVisibility() == View.VISIBLE) {
                    mLlBottomBg.setVisibility(View.GONE);
                }
            }
        });
        // Until an adapter exists only pull-down is allowed and the footer is hidden; Mode.BOTH is
        // set once a list is shown.
        hideBottomRefreshView();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mInviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mPublishSecretTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动发布秘密的页面
                startActivity(new Intent(CampusSecretMainActivity.this, PublishSecretActivity.class));
            }
        });
    }

    /**
     * 发送请求
     */
    private void doSession(String action, long creatAt, String requesttype) {
        // createAt is the boundary timestamp and requestType is "new" or "more"; for example,
        // "new" with 0 asks for the latest page with no lower bound.
        RequestData mRequestData = new RequestData();
        mRequestData.getExtra().put("action", action);
        mRequestData.getExtra().put("createAt", String.valueOf(creatAt));
        mRequestData.getExtra().put("requestType", requesttype);
        new FindSession().doFindIndoSession(mRequestData, new RequestHandler() {
            @Override
            protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                // Only the raw result JSON string and the response message are passed on to
                // onSuccess, packed into a string map.
                String action = (String) responseData.getExtra().get("action");
                String result = (String) responseData.getExtra().get("result");
                Map<String, String> resultMap = new HashMap<String, String>();
                resultMap.put("result", result);
                resultMap.put("message", responseData.getMessage());
                return resultMap;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onSuccess(Object result) {
                super.onSuccess(result);
                // The refresh ends before the result is parsed, so the indicator stops and the
                // bottom bar returns whether or not data came back.
                refreshComplete();
                Map<String, String> resultMap = (Map<String, String>) result;
                String jsonStr = resultMap.get("result");
                // Newest page: the cache is cleared and refilled, and the first secret's id is
                // saved in AppPreference.
                if (requestType == 1) {
                    if (!TextUtils.isEmpty(jsonStr)) {
                        SecretJson groupNewInfoJson = JSON.parseObject(jsonStr, SecretJson.class);
                        CampusSecretDAO mNewsDAO = DAOFactory.getInstance().getCampusSecretDAO(CampusSecretMainActivity.this);
                        // Clearing first leaves the cache holding only this latest page, which is
                        // what _onCreate shows on the next launch.
                        mNewsDAO.deleteAll();
                        mNewsDAO.update(groupNewInfoJson.getSecrets());
                        if(groupNewInfoJson!=null&&groupNewInfoJson.getSecrets()!=null&&groupNewInfoJson.getSecrets().size()>0){
                            AppPreference.getInstance().setSecretId(groupNewInfoJson.getSecrets().get(0).getId());
                        }
                        // The adapter is created here only on the empty-cache path from _onCreate;
                        // otherwise the new list replaces the adapter's data.
                        if (mAdatpter == null) {
                            mAdatpter = new CampusSecretAdapter(CampusSecretMainActivity.this, CampusSecretMainActivity.this, findViewById(R.id.campussecret_rl), mShadow, groupNewInfoJson.getSecrets(), bitmapUtils);
                            mListView.setAdapter(mAdatpter);
                            addRefreshFooterView();
                            mAdatpter.SetShowMoreViewInterface(CampusSecretMainActivity.this);
                        } else {
                            mAdatpter.setNewsData(groupNewInfoJson.getSecrets());
                        }
                        //设置更新的消息条数
                        FindHelper.setUpdateView(groupNewInfoJson.getUpdateCount(), updateText);
                    } else {
                        // An empty result shows the server message, or "无最新数据" when the message is
                        // also empty.
                        ToastManager.getInstance().showToast(CampusSecretMainActivity.this, TextUtils.isEmpty(resultMap.get("message")) ? "无最新数据" : resultMap.get("message"));
                    }
                } else {
                    // Older page: the secrets are added to the cache without clearing it and are
                    // appended to the adapter through setOldData.
                    if (!TextUtils.isEmpty(jsonStr)) {
                        SecretJson groupNewInfoJson = JSON.parseObject(jsonStr, SecretJson.class);
                        CampusSecretDAO mNewsDAO = DAOFactory.getInstance().getCampusSecretDAO(CampusSecretMainActivity.this);
                        mNewsDAO.update(groupNewInfoJson.getSecrets());
                        mAdatpter.setOldData(groupNewInfoJson.getSecrets());
                    } else {
                        // An empty older page shows the server message, or "无更多数据" when there is
                        // none.
                        ToastManager.getInstance().showToast(CampusSecretMainActivity.this, TextUtils.isEmpty(resultMap.get("message")) ? "无更多数据" : resultMap.get("message"));
                    }
                }
            }

            @Override
            protected void onFailure(MicroCampusException exception) {
                // Failures end the refresh too, so the pull indicator does not stay open.
                super.onFailure(exception);
                refreshComplete();
            }
        });
    }

    /**
     * 请求更多数据
     */
    private void getMoreInfos() {
        // The oldest loaded item supplies the boundary: with 20 items, the createAt of item 19 is
        // sent with "more" so the server returns entries older than it.
        if (mAdatpter != null && mAdatpter.getData() != null && mAdatpter.getCount() > 0) {
            // The footer is made unclickable and its progress bar shown so a second "more" request
            // is not started from the footer while this one runs.
            mFooterView.setClickable(false);
            mProgressBar.setVisibility(View.VISIBLE);
            requestType = 0;
            doSession("41", mAdatpter.getData().get(mAdatpter.getCount() - 1).getCreateAt(), "more");

        }
    }

    @Override
    protected void doGetListViewNewData() {
        // Uses the newest item's createAt as the lower bound, or 0 when nothing is loaded, so an
        // empty list asks for a full page.
        requestType = 1;
        if (mAdatpter != null && mAdatpter.getCount() > 0) {
            doSession("41", mAdatpter.getData().get(0).getCreateAt(), "new");
        } else {
            doSession("41", 0L, "new");
        }
    }

    @Override
    protected void doGetListViewMoreData() {
        getMoreInfos();
    }

    @Override
    public void delete(Object contentObj) {
        // Sends action "40" with the secret's id as shareId and the current user id; a result of
        // exactly "1" counts as deleted.
        final SecretInfoDTO mInfos = (SecretInfoDTO) contentObj;
        RequestData mRequestData = new RequestData();
        mRequestData.getExtra().put("action", "40");
        mRequestData.getExtra().put("shareId", String.valueOf(mInfos.getId()));
        mRequestData.getExtra().put("currentUserId", String.valueOf(UserPreference.getInstance().getCurrentUserId()));
        new FindSession().doFindIndoSession(mRequestData, new RequestHandler() {

            @Override
            protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                String result = (String) responseData.getExtra().get("result");
                return result;
            }

            @Override
            protected void onSuccess(Object object) {
                super.onSuccess(object);
                String result = (String) object;
                if (!TextUtils.isEmpty(result) && result.equals("1")) {
                    ToastManager.getInstance().showToast(CampusSecretMainActivity.this, "删除成功");
                    // After a delete the newest page is reloaded, which replaces the cache and
                    // drops the removed secret from the list.
                    requestType = 1;
                    mListView.setRefreshing();
                } else {
                    ToastManager.getInstance().showToast(CampusSecretMainActivity.this, "删除失败");
                }
            }

            @Override
            protected void onFailure(MicroCampusException exception) {
                super.onFailure(exception);
                // A failed request shows "操作失败", which is different from the server's reply that
                // the delete was refused.
                ToastManager.getInstance().showToast(CampusSecretMainActivity.this, "操作失败");
            }
        });
    }

    @Override
    public void inform(Object contentObj) {
        // Reports the secret by its id through InformSeesion; a result of "0" means success, and
        // in both outcomes a non-empty server message is preferred over the built-in text.
        final SecretInfoDTO mInfos = (SecretInfoDTO) contentObj;
        RequestData mRequestData = new RequestData();
        mRequestData.getExtra().put("toId", String.valueOf(mInfos.getId()));
        new InformSeesion().doInform(mRequestData, new RequestHandler() {

            @Override
            protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                Map<String, String> resultMap = new HashMap<String, String>();
                resultMap.put("result", (String) responseData.getExtra().get("result"));
                resultMap.put("message", responseData.getMessage());
                return resultMap;
            }

            @Override
            protected void onSuccess(Object object) {
                super.onSuccess(object);
                Map<String, String> resultMap = (Map<String, String>) object;
                if (resultMap != null && "0".equals(resultMap.get("result"))) {
                    if (resultMap != null && !TextUtils.isEmpty(resultMap.get("message"))) {
                        ToastManager.getInstance().showToast(CampusSecretMainActivity.this, resultMap.get("message"));
                    } else {
                        ToastManager.getInstance().showToast(CampusSecretMainActivity.this, "举报成功");
                    }
                } else {
                    if (resultMap != null && !TextUtils.isEmpty(resultMap.get("message"))) {
                        ToastManager.getInstance().showToast(CampusSecretMainActivity.this, resultMap.get("message"));
                    } else {
                        ToastManager.getInstance().showToast(CampusSecretMainActivity.this, "举报失败,请稍后重试");
                    }
                }
            }

            @Override
            protected void onFailure(MicroCampusException exception) {
                super.onFailure(exception);
                // Network and parse errors are passed to the exception's own handler instead of
                // being shown as a toast here.
                exception.handlException();
            }
        });
    }

    /**
     * Handles only the three registered actions; the praise and comment branches change matching
     * items in the adapter's data and redraw the list.
     */
    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1.getAction().equals(REFRESH)) {
                mListView.setRefreshing();
            } else if (arg1.getAction().equals(UPDATEPRAISE)) {
                //更新点赞
                Bundle bundle = arg1.getBundleExtra("praise");
                // The "praise" bundle carries isPraise, praiseCount and infoId; each item whose id
                // equals infoId gets the new count and praise flag.
                int isPraise = bundle.getInt("isPraise");
                int praiseCount = bundle.getInt("praiseCount");
                long infoId = bundle.getLong("infoId");
                for (SecretInfoDTO item : mAdatpter.getData()) {
                    if (item.getId() == infoId) {
                        item.setPraiseCount(praiseCount);
                        item.setIs_praise(isPraise);
                        mAdatpter.notifyDataSetChanged();
                    }
                }
            } else if (arg1.getAction().equals(UPDATECOMMENT)) {
                //更新评论
                Bundle bundle = arg1.getBundleExtra("update");
                // Missing extras default to 0, so an update without an id matches only an item
                // whose id is 0.
                long infoId = bundle.getLong("infoId", 0L);
                int commentCount = bundle.getInt("commentCount", 0);
                for (SecretInfoDTO item : mAdatpter.getData()) {
                    if (item.getId() == infoId) {
                        item.setCommentCount(commentCount);
                        mAdatpter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key press first closes the share popup and its shadow, then a shadow left on its own,
        // and returning true consumes the key; only when neither is visible does the default
        // handling run.
        PopupWindow mSharePopup = mPopup.getPopup();
        if (mSharePopup.isShowing()) {
            mSharePopup.dismiss();
            mShadow.setVisibility(View.GONE);
            return true;
        } else {
            if (mShadow.getVisibility() == View.VISIBLE) {
                mShadow.setVisibility(View.GONE);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Writes msg.arg1 into the praise count text of the view holder it was built with; the
     * no-argument Handler constructor binds to the creating thread's looper, so it must be created
     * on the UI thread to touch views.
     */
    public class MyHandler extends Handler {
        CampusSecretAdapter.ViewHolder viewHolder;

        public MyHandler(CampusSecretAdapter.ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void handleMessage(Message msg) {
            viewHolder.tv_praiseNum.setText(String.valueOf(msg.arg1));
            super.handleMessage(msg);
        }
    }

    @Override
    public void showMoreView() {
        mLlBottomBg.setVisibility(View.GONE);
    }

    @Override
    public void refreshComplete() {
        // The bottom bar is shown again after every refresh, including refreshes started by
        // doSession's callbacks.
        super.refreshComplete();
        if (mLlBottomBg.getVisibility() == View.GONE) {
            mLlBottomBg.setVisibility(View.VISIBLE);
        }
    }
}
