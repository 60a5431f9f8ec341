/*
 * Shows a pull-to-refresh list of private letters that merges server chat records with the Easemob
 * chat SDK's local conversations into one list of RecentMessage rows, newest first. On create, the
 * server list is fetched and the newest record per user is written through RecentMessageDAO. The
 * app-level recent list is then reloaded, Easemob conversations are appended unless the "from"
 * extra is "1", and the merged list is sorted and handed to the adapter. onResume registers
 * receivers for list updates, connectivity changes and Easemob new, acked and offline messages,
 * and onPause unregisters them, so the list is rebuilt only while the screen is visible. Tapping a
 * row opens ChatActivity for server rows (category 2) or EaseMobChatChatActivity for Easemob rows
 * (category 1).
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.torsalio.common.protocol.ResponseT;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.easemob.EaseMobChatChatActivity;
import com.ralretec.microcampus.easemob.UserInfo;
import com.ralretec.microcampus.find.tutor.http.ITutorService;
import com.ralretec.microcampus.find.tutor.http.JxServiceManager;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.tutor.model.ChatMsg;
import com.ralretec.microcampus.ui.tutor.model.Friend;
import com.ralretec.microcampus.ui.tutor.model.FriendDAO;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDAO;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Layout and title come from the HeaderBaseActivity hooks getLayoutId and setTitleName, and setup
 * runs in _onCreate rather than in onCreate.
 */
public class FindTutorPrivateLetterActivity extends HeaderBaseActivity {

    /**
     * Action that MessageUpdateReceiver listens for; it is registered with the JPUSH_MESSAGE
     * permission, so only senders that hold that permission reach it.
     */
    public static final String ACTION_RECENT_MESSAGE_LIST_UPDATE = "com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE";
    public static final String HAS_NEW = "hasNew";

    PullToRefreshListView mListView;
    /**
     * Created lazily by showNewestMessageList or by the refresh callback, whichever runs first; it
     * stays null until then, which is why setIsNetworkConnected checks it.
     */
    MessageListAdapter mAdapter;
    /**
     * Non-null exactly while registered: onResume creates and registers it, and onPause
     * unregisters it and sets it back to null.
     */
    private MessageUpdateReceiver mMessageUpdateReceiver;
    private ConnectionStateChangedReceiver mConnectionReceiver;

    /**
     * Value of the "from" intent extra; when it equals "1", Easemob conversations are left out of
     * the list. It is null if the extra is absent, which "1".equals handles without a check.
     */
    private String from = "";


    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        from = getIntent().getStringExtra("from");
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pull_to_refresh_activity;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("私信");
    }


    /**
     * Blanks every label and the drawable of the end loading layout and allows pulling only from
     * the start, then starts the first server load behind a progress dialog.
     */
    private void init() {
        mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // The (false, true) arguments select only the end layout, so the start layout keeps its
        // default labels.
        ILoadingLayout endRefreshLayout = mListView.getLoadingLayoutProxy(false, true);
        endRefreshLayout.setLastUpdatedLabel("");
        endRefreshLayout.setLoadingDrawable(null);
        endRefreshLayout.setRefreshingLabel("");
        endRefreshLayout.setReleaseLabel("");
        endRefreshLayout.setPullLabel("");
        mListView.setMode(Mode.PULL_FROM_START);
        setListViewListener();
        // The dialog is dismissed in the request callback, whatever the return code.
        showProgress("正在加载数据", false, true);
        // The pull listener calls this same method with 1 on each pull from the start.
        doRefreshList(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks stop these two receivers from being registered twice; onPause nulls
        // them, so each resume registers them again.
        if (mMessageUpdateReceiver == null) {
            mMessageUpdateReceiver = new MessageUpdateReceiver();
            IntentFilter filter = new IntentFilter(ACTION_RECENT_MESSAGE_LIST_UPDATE);
            registerReceiver(mMessageUpdateReceiver, filter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
        }
        if (mConnectionReceiver == null) {
            mConnectionReceiver = new ConnectionStateChangedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mConnectionReceiver, filter);
        }
        // Unlike the two receivers above, a new one is made on every resume; onPause unregisters
        // and nulls it, which keeps one registration per visible period.
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // Priority 3 places this receiver among those for the SDK's ordered broadcasts;
        // ackMessageReceiver, also at priority 3, aborts its broadcast so lower-priority receivers
        // don't see it.
        intentFilter.setPriority(3);
        registerReceiver(msgReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);

        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
        ackMessageIntentFilter.setPriority(3);
        registerReceiver(ackMessageReceiver, ackMessageIntentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);

        //注册一个离线消息的BroadcastReceiver
        IntentFilter offlineMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getOfflineMessageBroadcastAction());
        registerReceiver(offlineMessageReceiver, offlineMessageIntentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);

        EMChat.getInstance().setAppInited();

        // Rebuilds the list from local data on every resume, so returning from a chat shows
        // updated rows without a server call.
        showNewestMessageList();
    }

    /**
     * 显示最新消息
     */
    private void showNewestMessageList() {
        // When no adapter exists yet, only an empty one is attached; the server callback or a
        // later call fills it.
        if (mAdapter == null) {
            mAdapter = new MessageListAdapter(this, new ArrayList<RecentMessage>());
            mListView.setAdapter(mAdapter);
        } else {
            // The app-wide recents are refreshed and read first, then Easemob rows are appended
            // unless from is "1". A null result from both sides ends as an empty list rather than
            // null.
            MicroCampusApp.getInstance().updateRecents();
            ArrayList<RecentMessage> messageList = MicroCampusApp.getInstance().getRecentMessage();
            if (!"1".equals(from)) {
                if (messageList == null) {
                    messageList = getTranseEasemobToRecentMsg();
                } else {
                    messageList.addAll(getTranseEasemobToRecentMsg());
                }
            }
            if (messageList == null) {
                messageList = new ArrayList<RecentMessage>();
            }
            // Sorting after the merge interleaves server and Easemob rows by time instead of
            // keeping them in two blocks.
            sortConversationByLastChatTime(messageList);


            mAdapter.setData(messageList, false);
        }

    }

    /*
    转化环信消息为最近消息对象
     */
    public ArrayList<RecentMessage> getTranseEasemobToRecentMsg() {
        // Each non-empty conversation yields one category-1 row built from its last message; title
        // and avatar are set only from the JSON in the attribute1 attribute, so without it both
        // stay unset.
        ArrayList<RecentMessage> list = new ArrayList<RecentMessage>();
        List<EMConversation> emList = loadConversationsWithRecentChat();
        for (EMConversation emConversation : emList) {

            RecentMessage msg = new RecentMessage();
            msg.setMsgType(1);
            msg.setCategory(1);

            EMMessage emMsg = emConversation.getLastMessage();

            if (emMsg.getFrom().equals(emMsg.getTo()) && emMsg.getTo().equals(String.valueOf(UserPreference.getInstance().getCurrentUserId()))) {
                // 跳过当前用户发给自己的消息
                continue;
            }



            try {

                // If the SDK getter throws, the exception is logged and the row is still added,
                // just without title and avatar.
                if(!TextUtils.isEmpty(emMsg.getStringAttribute("attribute1"))){
                    UserInfo userInfo = JSON.parseObject(
                            emMsg.getStringAttribute("attribute1"),UserInfo.class);

                    // When the login Easemob id sent the message, the peer is the receiver, so the
                    // receiver's name and avatar label the row; otherwise the sender is the peer.
                    if (userInfo.getSendId().equals(
                            UserPreference.getInstance().getLoginEaseMobId())) {
                        msg.setTitle(userInfo.getReceivererName());
                        msg.setAvatar(userInfo.getReceiverAvater());

                    }else{
                        msg.setTitle(userInfo.getSenderName());
                        msg.setAvatar(userInfo.getSendAvater());
                    }
                }


            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            Date sendTime = new Date(emMsg.getMsgTime());
            msg.setTime(sendTime);
            msg.setUnread(emConversation.getUnreadMsgCount());
            msg.setText(getMessageDigest(emMsg, this));
            // Peer names containing "xyy" become negative ids with the marker removed, e.g.
            // "123xyy" gives -123; any other name must parse as a long or parseLong throws. The
            // click handler rebuilds "123xyy" from the negative sign.
            if (emConversation.getUserName().contains("xyy")) {
                msg.setId(0 - Long.parseLong(emConversation.getUserName().replace("xyy", "")));
            } else {
                msg.setId(Long.parseLong(emConversation.getUserName()));
            }
            list.add(msg);
        }
        return list;
    }


    /**
     * Turns a message into its list preview: text bodies are shown as they are, other types map to
     * string resources, and unknown types return an empty string.
     */
    private String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case TXT: // 文字
            {
                try {
                    // A true "other" attribute gives a fixed goods label, and its break leaves the
                    // whole switch. If reading the attribute throws, the exception is logged and
                    // the text body is used instead.
                    if (message.getBooleanAttribute("other")) {
                        digest = "[商品信息]";
                        break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                digest = txtBody.getMessage();
                break;
            }
            case IMAGE: // 图片
                digest = getStrng(context, R.string.picture);
                break;
            case VIDEO:
                digest = getStrng(context, R.string.video);
                break;
            case LOCATION: // 位置
                // For received locations the resource is a format string filled with the sender
                // name from attribute1; if parsing gave no user info, a fixed text replaces it.
                // Sent locations use the prefix resource without formatting.
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    digest = getStrng(context, R.string.location_recv);
                    UserInfo userInfo = null;
                    try {
                        userInfo = JSON.parseObject(
                                message.getStringAttribute("attribute1"), UserInfo.class);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                    if (userInfo != null) {
                        digest = String.format(digest, userInfo.getSenderName());
                    } else {
                        digest = "位置信息";
                    }

                } else {
                    digest = getStrng(context, R.string.location_prefix);
                }
                break;
            case VOICE: // 语音
                digest = getStrng(context, R.string.voice);
                break;
            case FILE: // 普通文件
                digest = getStrng(context, R.string.file);
                break;
            default:
                System.err.println("error, unknow type");
                return "";
        }

        return digest;
    }

    String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * getAllConversations includes strangers; conversations without messages are dropped, so every
     * conversation passed on has a last message to read.
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance()
                .getAllConversations();
        // 过滤掉messages size为0的conversation
        List<EMConversation> conversationList = new ArrayList<EMConversation>();
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getAllMessages().size() != 0) {
                conversationList.add(conversation);
            }
        }
        return conversationList;
    }

    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(
            List<RecentMessage> conversationList) {

        // Orders rows newest first: for times 300 and 100 the 300 row comes first. Comparing
        // rather than subtracting avoids narrowing a long difference to int.
        Collections.sort(conversationList, new Comparator<RecentMessage>() {

            @Override
            public int compare(RecentMessage con1,
                               RecentMessage con2) {
                if (con2.getTime().getTime() == con1.getTime().getTime()) {
                    return 0;
                } else if (con2.getTime().getTime() > con1.getTime().getTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList
     */
    private void sortChatMsgByLastChatTime(
            List<ChatMsg> conversationList) {

        // Same newest-first order on createDate; the refresh callback relies on it to keep each
        // user's latest record.
        Collections.sort(conversationList, new Comparator<ChatMsg>() {

            @Override
            public int compare(ChatMsg chatmsg1,
                               ChatMsg chatmsg2) {
                if (chatmsg2.getCreateDate() == chatmsg1.getCreateDate()) {
                    return 0;
                } else if (chatmsg2.getCreateDate() > chatmsg1.getCreateDate()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    /*
    设置监听器
     */
    private void setListViewListener() {
        // Only pulls from the start trigger a reload, which matches the mode set in init.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mListView.getCurrentMode() == Mode.PULL_FROM_START) {
                    doRefreshList(1);
                }
            }
        });
        mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions here count a leading header row, so one is subtracted to index the
                // adapter's data; position 1 reads entry 0.
                RecentMessage recent = mAdapter.getData().get(position - 1);
                Context context = parent.getContext();
                int type = recent.getCategory();
                switch (type) {
                    // Category-2 rows come from the server list and open ChatActivity.
                    case 2:
                        handleGroupOrFriendOrTalkItemClicked(context, recent);
                        break;

                    case 1:
                        //进入环信的聊天页面
                        //跳转到聊天页面
                        Intent intent = new Intent(FindTutorPrivateLetterActivity.this, EaseMobChatChatActivity.class);

                        //如果是负数的话，那么就要处理 xyy
                        String userName;
                        // For example, id -123 becomes "123xyy", the inverse of the mapping in
                        // getTranseEasemobToRecentMsg.
                        if (recent.getId() < 0) {
                            userName = new StringBuilder(String.valueOf(Math.abs(recent.getId())))
                                    .append("xyy").toString();
                        } else {
                            userName = String.valueOf(recent.getId());
                        }
                        intent.putExtra("userId", userName);
                        // The name, chat title and avatar extras are added only when a title is
                        // present, so a row without one opens the chat with just userId.
                        if (!TextUtils.isEmpty(recent.getTitle())) {
                            if (!TextUtils.isEmpty(recent.getTitle())) {
                                intent.putExtra("userName", recent.getTitle());
                                intent.putExtra("title", "与" + recent.getTitle() + "的聊天");
                            }
                            if (!TextUtils.isEmpty(recent.getAvatar())) {
                                intent.putExtra("useravater", recent.getAvatar());
                            }
                        }
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            }
        });


        mListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                    State state, Mode direction) {
                if (direction == Mode.PULL_FROM_END) {
                    switch (state) {
                        case PULL_TO_REFRESH:
                            break;
                        case RELEASE_TO_REFRESH:
                            break;
                        case RESET:
                            break;
                        case REFRESHING:
                            break;
                        case MANUAL_REFRESHING:
                            break;
                    }
                }
            }
        });

    }

    // do refresh list
    public void doRefreshList(final int refreshType) {
        // Fetches the chat list for the login name. Both callbacks dismiss the dialog and stop the
        // refresh indicator, and failure still shows the rows known locally.
        ITutorService mBaseService_balance = JxServiceManager.getInstance(MicroCampusUrl.URL_GET_PRIVATE_LETTER_LIST).getFindTutorService();

        mBaseService_balance.getTutorChatList(
                UserPreference.getInstance().getLoginName(),
                new Callback<ResponseT<cn.torsalio.common.domain.ListWrapper<ChatMsg>>>() {
                    @Override
                    public void failure(
                            RetrofitError error) {
                        dismissProgressDialog();
                        refreshComplete();
                        showNewestMessageList();
                    }

                    @Override
                    public void success(
                            ResponseT<cn.torsalio.common.domain.ListWrapper<ChatMsg>> results,
                            Response response) {
                        // Only this return code loads the list. For any other code only the
                        // dialog and the refresh indicator are cleared.
                        if (results.getRtnCode().equals("0000000")) {
                            dismissProgressDialog();

                            // Sorted newest first, so the first record met for each user is that
                            // user's latest.
                            List<ChatMsg> list = results.getBizData().getLists();
                            sortChatMsgByLastChatTime(list);



                            // The map keeps one record per userId: for user 42 with records at 300
                            // and 100, only the 300 one becomes a row. Records of user type 9 are
                            // skipped before being put in the map, so each later record from that
                            // user is checked again.
                            Map<Long, ChatMsg> map = new HashMap<Long, ChatMsg>();
                            for (ChatMsg chatMsg : list) {
                                if (!map.containsKey(chatMsg.getUserId())) {
                                    if(chatMsg.getUserType() == 9){
                                        continue;
                                    }
                                    map.put(chatMsg.getUserId(), chatMsg);
                                    // Each kept record becomes a category-2 row with zero unread
                                    // and is saved through RecentMessageDAO.update; the list shown
                                    // later is read back from the app cache, not built from these
                                    // objects.
                                    RecentMessage recent = new RecentMessage();
                                    recent.setAvatar(chatMsg.getUserIcon());
                                    recent.setCategory(2);
                                    recent.setId(chatMsg.getUserId());
                                    recent.setMsgType(chatMsg.getContentType());

                                    String content = "";
                                    // Content types 0, 1, 2 and 5 set the preview; any other type
                                    // leaves it empty.
                                    if (chatMsg.getContentType() == 0) {
                                        content = chatMsg.getContent();
                                    } else if (chatMsg.getContentType() == 1) {
                                        content = "[语音消息]";
                                    } else if (chatMsg.getContentType() == 2) {
                                        content = "[图片消息]";
                                    }else if(chatMsg.getContentType() == 5){
                                        content = "[家教信息]";
                                    }
                                    recent.setText(content);
                                    recent.setTime(new Date(chatMsg.getCreateDate()));
                                    recent.setTitle(chatMsg.getUserName());
                                    recent.setUserType(String.valueOf(chatMsg.getUserType()));
                                    recent.setUnread(0);

                                    RecentMessageDAO.getInstance(FindTutorPrivateLetterActivity.this).update(recent);
                                }
                            }

                            refreshComplete();
                            MicroCampusApp.getInstance().updateRecents();
                            List<RecentMessage> recent = MicroCampusApp
                                    .getInstance().getRecentMessage();

                            // Same merge as showNewestMessageList: Easemob rows are added unless
                            // from is "1", then everything is sorted by time.
                            if (!"1".equals(from)) {
                                if (recent != null && recent.size() > 0) {
                                    recent.addAll(getTranseEasemobToRecentMsg());
                                    sortConversationByLastChatTime(recent);
                                } else {
                                    recent = getTranseEasemobToRecentMsg();
                                    sortConversationByLastChatTime(recent);
                                }
                            }

                            // An empty merged list shows only a toast and leaves the adapter's
                            // current data in place.
                            if (recent != null && recent.size() > 0) {
                                if (mAdapter == null) {
                                    mAdapter = new MessageListAdapter(FindTutorPrivateLetterActivity.this, recent);
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.areAllItemsEnabled();
                                    mAdapter.setData(recent, false);
                                }
                            } else {
                                ToastManager.getInstance().showToast(FindTutorPrivateLetterActivity.this, "没有新消息");
                            }
                        } else {
                            dismissProgressDialog();
                            refreshComplete();
                        }
                    }

                });
    }

    /**
     * onRefreshComplete is called only while refreshing, because the first load from init runs
     * without the pull indicator.
     */
    private void refreshComplete() {
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    /**
     * Opens ChatActivity with the row's id, title and category. The receiver type comes from the
     * stored Friend whose key is id-userType, e.g. "42-2", when one exists; otherwise it comes
     * from the row itself.
     */
    void handleGroupOrFriendOrTalkItemClicked(Context context, RecentMessage recent) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("id", recent.getId());
        intent.putExtra("name", recent.getTitle());
        intent.putExtra("type", recent.getCategory());
        String findId;
        if (recent.getUserType().equals("2")) {
            findId = new StringBuilder(String.valueOf(recent.getId())).append("-").append("2").toString();
        } else {
            findId = new StringBuilder(String.valueOf(recent.getId())).append("-").append(recent.getUserType()).toString();
        }
        Friend friend = FriendDAO.getInstance(this).findById(findId);
        if (friend != null) {
            intent.putExtra("receiverType", String.valueOf(friend.getUserType()));
        } else {
            intent.putExtra("receiverType", String.valueOf(recent.getUserType()));
        }
        startActivity(intent);
    }

    /**
     * Forwards connectivity to the adapter; before the adapter exists the state is dropped.
     */
    private void setIsNetworkConnected(boolean connected) {
        if (mAdapter != null) {
            mAdapter.setIsNetworkConnected(connected);
        }
    }

    /**
     * Unregisters each of the five receivers registered in onResume, so none of them runs while
     * the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mMessageUpdateReceiver != null) {
            unregisterReceiver(mMessageUpdateReceiver);
            mMessageUpdateReceiver = null;
        }
        if (mConnectionReceiver != null) {
            unregisterReceiver(mConnectionReceiver);
            mConnectionReceiver = null;
        }

        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
            msgReceiver = null;
        }
        // 回执和离线消息接收者在onResume中会重新注册，这里不能置空
        if (ackMessageReceiver != null) {
            unregisterReceiver(ackMessageReceiver);
        }
        if (offlineMessageReceiver != null) {
            unregisterReceiver(offlineMessageReceiver);
        }
    }

    /**
     * Keeps rows under a category$id key and counts unread: storing the same key again replaces
     * the row and adds one to the previous count.
     */
    private static class RecentMessageStore {

        Map<String, RecentMessage> recentMessageMap = new HashMap<String, RecentMessage>();
        List<RecentMessage> recentMessageList = new ArrayList<RecentMessage>();

        public void store(RecentMessage recentMessage) {
            // The first store for a key sets unread to 1, the next to 2, and so on; the incoming
            // object's own unread value is overwritten.
            RecentMessage origin = get(recentMessage.getCategory(), recentMessage.getId());
            if (origin == null) {
                recentMessage.setUnread(1);
            } else {
                recentMessage.setUnread(origin.getUnread() + 1);
            }
            put(recentMessage);
        }

        public List<RecentMessage> getAllRecentMessage() {
            // Returns a new list with recentMessageList's entries first, followed by the map's
            // values.
            List<RecentMessage> allRecentMessage = new ArrayList<RecentMessage>(recentMessageList);
            allRecentMessage.addAll(recentMessageMap.values());
            return allRecentMessage;
        }

        private String generateKey(int category, long messageId) {
            // Builds a key like "2$42" for category 2 and id 42, so equal ids in different
            // categories stay separate.
            return new StringBuilder(String.valueOf(category)).append("$").append(messageId).toString();
        }

        private RecentMessage get(int category, long messageId) {
            return recentMessageMap.get(generateKey(category, messageId));
        }

        private void put(RecentMessage recentMessage) {
            recentMessageMap.put(generateKey(recentMessage.getCategory(), recentMessage.getId()), recentMessage);
        }

    }

    /**
     * Rebuilds the list from local data when the list-update action arrives.
     */
    private class MessageUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context content, Intent data) {
            if (data.getAction().equals(ACTION_RECENT_MESSAGE_LIST_UPDATE)) {
                showNewestMessageList();
            }

        }
    }

    /**
     * Reads the active network on each connectivity change; a missing or disconnected network
     * shows a toast, and the adapter is told either way.
     */
    private class ConnectionStateChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                setIsNetworkConnected(true);
            } else {
                ToastManager.getInstance().showToast(FindTutorPrivateLetterActivity.this, "网络未连接");
                setIsNetworkConnected(false);
            }
        }

    }

    /**
     * 新消息广播接收者
     */
    private NewMessageBroadcastReceiver msgReceiver;

    /**
     * 消息回执BroadcastReceiver
     */
    private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {

        // Looks up the message by msgid in the sender's conversation and sets isAcked; unknown
        // conversations or messages are ignored. abortBroadcast then stops this ordered broadcast
        // from reaching lower-priority receivers.
        @Override
        public void onReceive(Context context, Intent intent) {
            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");
            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已读
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {

                    msg.isAcked = true;
                }
            }
            abortBroadcast();
        }
    };
    private BroadcastReceiver offlineMessageReceiver = new BroadcastReceiver() {

        // Only logs each user and group that has offline messages, then aborts the broadcast; the
        // list itself is not refreshed here.
        @Override
        public void onReceive(Context context, Intent intent) {
            String[] users = intent.getStringArrayExtra("fromuser");
            String[] groups = intent.getStringArrayExtra("fromgroup");
            if (users != null) {
                for (String user : users) {
                    System.out.println("收到user离线消息：" + user);
                }
            }
            if (groups != null) {
                for (String group : groups) {
                    System.out.println("收到group离线消息：" + group);
                }
            }
            abortBroadcast();
        }
    };

    /**
     * 新消息广播接收者
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        /**
         * Each new-message broadcast rebuilds the whole list from local data rather than updating
         * a single row.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            showNewestMessageList();
        }
    }

}
