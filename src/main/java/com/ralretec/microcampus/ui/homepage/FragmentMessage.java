/*
 * Shows the message tab as one list that merges private letters from the server with local EaseMob
 * chat conversations, newest first. doRefreshList fetches the letters and keeps the newest per
 * user, saving each as a RecentMessage through RecentMessageDAO. It then reads the recents held by
 * MicroCampusApp, appends converted EaseMob conversations and hands the sorted result to
 * MessageListAdapter. Receivers registered in onResume and removed in onPause rebuild the list
 * when messages arrive and pass connectivity changes to the adapter. Tapping a row opens
 * ChatActivity for server letters (category 2) or EaseMobChatChatActivity for EaseMob chats
 * (category 1).
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.torsalio.common.domain.ListWrapper;
import cn.torsalio.common.protocol.ResponseT;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.easemob.EaseMobChatChatActivity;
import com.ralretec.microcampus.easemob.UserInfo;
import com.ralretec.microcampus.find.tutor.http.ITutorService;
import com.ralretec.microcampus.find.tutor.http.JxServiceManager;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBasePullToRefreshScrollViewFragment;
import com.ralretec.microcampus.ui.tutor.ChatActivity;
import com.ralretec.microcampus.ui.tutor.MessageListAdapter;
import com.ralretec.microcampus.ui.tutor.model.ChatMsg;
import com.ralretec.microcampus.ui.tutor.model.Friend;
import com.ralretec.microcampus.ui.tutor.model.FriendDAO;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDAO;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentMessage extends HeaderBasePullToRefreshScrollViewFragment {
    public static final String TAG = FragmentMessage.class.getSimpleName();
    /**
     * Action handled by MessageUpdateReceiver; onResume accepts it only from senders holding the
     * JPUSH_MESSAGE permission.
     */
    public  static final String ACTION_RECENT_MESSAGE_LIST_UPDATE = "com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE";
    public  static final String HAS_NEW = "hasNew";
    private MessageListAdapter mAdapter;
    /**
     * The message-update, connection and new-message receivers are nulled in onPause, so onResume
     * builds and registers fresh ones.
     */
    private BroadcastReceiver mMessageUpdateReceiver;
    private BroadcastReceiver mConnectionReceiver;
    private MyListView mListview;
    private NewMessageBroadcastReceiver msgReceiver;
    /**
     * When this equals "1", the list shows only the recents from MicroCampusApp and leaves out
     * EaseMob conversations; it starts empty, so by default EaseMob conversations are merged in.
     */
    private String from = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fill_layout_activity;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("消息");
    }

    @Override
    protected void onCreateView(View view) {
        mListview =  (MyListView)view.findViewById(R.id.message_listview);

        // The dialog is dismissed in the refresh callback, whatever the return code.
        showProgress(getActivity(), "正在加载数据", false, true);
        // Starts the server request; the list view gets its rows only when the callback runs, and
        // until then showNewestMessageList may have installed an empty adapter.
        doRefreshList(0);
        setListViewListener();
    }

    @Override
    protected void doPullScrollViewRefresh() {
        // Pull to refresh reruns the server request; each callback path ends the refresh animation
        // through completePullScrollViewRefresh.
        doRefreshList(1);
    }

    /**
     * Opens ChatActivity for a server letter row, passing its id, title and category, plus a
     * receiverType taken from the cached Friend when one exists.
     */
    private void handleGroupOrFriendOrTalkItemClicked(Context context, RecentMessage recent) {
        Intent intent;


        intent = new Intent(context, ChatActivity.class);
        intent.putExtra("id", recent.getId());
        intent.putExtra("name", recent.getTitle());

        intent.putExtra("type", recent.getCategory());


        String receiverId;

        // The Friend cache is keyed as id-userType, e.g. id 42 with userType "3" gives "42-3" and
        // with userType "2" gives "42-2".
        if(recent.getUserType().equals("2")) {
            receiverId = recent.getId() + "-" + "2" ;
        }
        else {
            receiverId = recent.getId() + "-" + recent.getUserType() ;
        }

        // When no Friend is stored under that key, the row's own userType is sent instead, so the
        // intent carries receiverType in both cases.
        Friend friend = FriendDAO.getInstance(getActivity()).findById(receiverId);
        if(friend != null) {
            intent.putExtra("receiverType", String.valueOf(friend.getUserType())) ;
        } else {
            intent.putExtra("receiverType", String.valueOf(recent.getUserType())) ;
        }

        startActivity(intent);
    }

    /**
     * Forwards connectivity only once an adapter exists; a change reported before that is dropped.
     */
    private void setIsNetworkConnected(boolean isNetworkConnected) {
        if (mAdapter != null) {
            mAdapter.setIsNetworkConnected(isNetworkConnected);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMessageUpdateReceiver != null) {
            getActivity().unregisterReceiver(mMessageUpdateReceiver);
            mMessageUpdateReceiver = null;
        }
        if (mConnectionReceiver != null) {
            getActivity().unregisterReceiver(mConnectionReceiver);
            mConnectionReceiver = null;
        }

        if (msgReceiver != null) {
            getActivity().unregisterReceiver(msgReceiver);
            msgReceiver = null;
        }
        // kept for re-registration in onResume
        if (ackMessageReceiver != null) {
            getActivity().unregisterReceiver(ackMessageReceiver);
        }

        if (offlineMessageReceiver != null) {
            getActivity().unregisterReceiver(offlineMessageReceiver);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (mMessageUpdateReceiver == null) {
            mMessageUpdateReceiver = new MessageUpdateReceiver();
            IntentFilter filter = new IntentFilter(ACTION_RECENT_MESSAGE_LIST_UPDATE);
            // The permission argument limits delivery to senders that hold JPUSH_MESSAGE.
            getActivity().registerReceiver(mMessageUpdateReceiver, filter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
        }
        if (mConnectionReceiver == null) {
            mConnectionReceiver = new ConnectionStateChangedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Connectivity changes come from the system, so this registration asks for no sender
            // permission.
            getActivity().registerReceiver(mConnectionReceiver, filter);
        }

        // A new receiver is created on each resume; onPause nulls the previous one after
        // unregistering it.
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
                .getNewMessageBroadcastAction());
        // Priority 3 sets this receiver's place among receivers of the EaseMob ordered broadcast;
        // higher values run earlier.
        intentFilter.setPriority(3);
        getActivity().registerReceiver(msgReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);


        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
                .getAckMessageBroadcastAction());
        // Priority 3 runs this receiver ahead of lower-priority ones, so the abortBroadcast in
        // ackMessageReceiver keeps them from getting the ack.
        ackMessageIntentFilter.setPriority(3);
        getActivity().registerReceiver(ackMessageReceiver, ackMessageIntentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);

        IntentFilter offlineMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
                .getOfflineMessageBroadcastAction());
        // No priority is set here, so this receiver keeps the default priority, and its
        // abortBroadcast only stops receivers ranked below it.
        getActivity().registerReceiver(offlineMessageReceiver, offlineMessageIntentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);


        // Called only after all receivers are registered, marking the app as initialised for the
        // EaseMob SDK.
        EMChat.getInstance().setAppInited();
        // Rebuilds the list from local data every time the fragment returns to the foreground.
        showNewestMessageList();
    }

    /**
     * 显示最新消息列表
     */
    private void showNewestMessageList() {
        // The first call only installs an empty adapter; rows come from later calls or from the
        // refresh callback.
        if (mAdapter == null) {
            mAdapter = new MessageListAdapter(getActivity(), new ArrayList<RecentMessage>());
            mListview.setAdapter(mAdapter);
        } else {
            MicroCampusApp.getInstance().updateRecents();
           ArrayList<RecentMessage> messageList = MicroCampusApp.getInstance().getRecentMessage();
            if(!from.equals("1")) {
                // A null app list is replaced by the EaseMob rows instead of being appended to.
                if (messageList == null) {
                    messageList = getTranseEasemobToRecentMsg();
                }
                else {
                    messageList.addAll(getTranseEasemobToRecentMsg());
                }
            }
            // The merged list is sorted newest first before it reaches the adapter, whatever order
            // the two sources gave.
            sortConversationByLastChatTime(messageList);
            mAdapter.setData(messageList, false);
        }
    }

    /**
     * Converts each non-empty EaseMob conversation into a category 1 RecentMessage. It builds the
     * row from the conversation's last message: title and avatar from the attribute1 JSON, send
     * time, the unread count, a digest text, and an id derived from the conversation user name.
     */
    public ArrayList<RecentMessage> getTranseEasemobToRecentMsg() {
        ArrayList<RecentMessage> list = new ArrayList<RecentMessage>();
        EMConversation emConversation;
        RecentMessage recentMsg;
        EMMessage lastMessage;
        // 获取所有会话，包括陌生人
        List<EMConversation> emList = loadConversationsWithRecentChat();
        for(Iterator<EMConversation> it = emList.iterator(); it.hasNext();) {
            emConversation = it.next();
            recentMsg = new RecentMessage();
            recentMsg.setMsgType(1);
            recentMsg.setCategory(1);
            lastMessage = emConversation.getLastMessage();

            // Skips a conversation whose last message was sent from the current user to that same
            // user.
            if(lastMessage.getFrom().equals(lastMessage.getTo())
                    && lastMessage.getTo().equals(String.valueOf(UserPreference.getInstance().getCurrentUserId()))) {
                continue;
            }

            //先判断attribute1的值中是否有userInfo
            try {
                // Without attribute1 the row keeps no title or avatar; an EaseMobException from
                // reading the attribute is printed and the row is still added.
                if(!TextUtils.isEmpty(lastMessage.getStringAttribute("attribute1"))) {
                    UserInfo userInfo = JSON.parseObject(lastMessage.getStringAttribute("attribute1"),
                            UserInfo.class);

                    // The title shows the other party: if the current user sent the last message,
                    // the receiver's name and avatar are used; otherwise the sender's.
                    if (userInfo.getSendId().equals(UserPreference.getInstance().getLoginEaseMobId())) {
                        recentMsg.setTitle(userInfo.getReceivererName());
                        recentMsg.setAvatar(userInfo.getReceiverAvater());
                    } else {
                        recentMsg.setTitle(userInfo.getSenderName());
                        recentMsg.setAvatar(userInfo.getSendAvater());
                    }
                }
            } catch (EaseMobException e) {
                e.printStackTrace();
            }

            Date sendTime = new Date(lastMessage.getMsgTime());
            recentMsg.setTime(sendTime);
            recentMsg.setUnread(emConversation.getUnreadMsgCount());
            recentMsg.setText(getMessageDigest(lastMessage, getActivity()));
            // A user name containing xyy becomes a negative id: "15xyy" gives -15, while "15"
            // gives 15. The click handler reverses this, and a name that is not numeric once xyy
            // is removed throws NumberFormatException out of this method.
            if(emConversation.getUserName().contains("xyy")) {
                recentMsg.setId(0-Long.parseLong(emConversation.getUserName().replace("xyy", "")));
            } else {
                recentMsg.setId(Long.parseLong(emConversation.getUserName()));
            }
            list.add(recentMsg);
        }
        return list;
    }

    /**
     * 根据消息内容和消息类型获取消息内容提示
     */
    private String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case TXT:
                try {
                // A text message whose boolean attribute other is true shows a fixed label, and
                // the break inside the try leaves the switch. If reading the attribute throws, the
                // exception is printed and the text body is used.
                if (message.getBooleanAttribute("other")) {
                        digest = "[商品信息]";
                        break;
                    }
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                catch (EaseMobException e) {
                    e.printStackTrace();
                }
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                break;
            case IMAGE:
                    digest = getStrng(context, R.string.picture);
                break;
            case VIDEO:
                    digest = getStrng(context, R.string.video);
                break;
            case LOCATION:
                    // A received location formats the location_recv resource with the sender name
                    // from attribute1; when no UserInfo comes out of that attribute, a fixed
                    // location text is used instead.
                    if (message.direct == EMMessage.Direct.RECEIVE) {
                        digest = getStrng(context, R.string.location_recv);
                        UserInfo userInfo = null;
                        try {
                            userInfo = JSON.parseObject(message.getStringAttribute("attribute1"),
                                    UserInfo.class);
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }

                        if(userInfo != null) {
                            digest = String.format(digest, userInfo.getSenderName());
                        } else {
                            digest = "位置信息";
                        }


                    } else {
                        // A sent location uses the location_prefix resource unformatted.
                        digest = getStrng(context, R.string.location_prefix);
                    }

                break;
            case VOICE:
                    digest = getStrng(context, R.string.voice);
                break;
            case FILE:
                    digest = getStrng(context, R.string.file);
                break;
            default:
                System.err.println("error, unknow type");
                return "";
        }

        return digest;
    }

    /**
     * Reads a string resource through the given context, which getMessageDigest receives from
     * getActivity.
     */
    String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * 获取所有会话
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // Conversations with no messages are dropped, so each returned conversation has a last
        // message to build a row from; the order follows the Hashtable's iteration.
        List<EMConversation> conversationList = new ArrayList<EMConversation>();
        // 过滤掉messages size为0的conversation
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getAllMessages().size() != 0) {
                conversationList.add(conversation);
            }
        }

        return conversationList;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(List<RecentMessage> conversationList) {
        // Sorts newest first: the comparator returns 1 when con2 is later, so times 100 and 200
        // end up as 200 then 100. Equal times keep their order, because Collections.sort is
        // stable.
        Collections.sort(conversationList, new Comparator<RecentMessage>() {
            @Override
            public int compare(final RecentMessage con1, final RecentMessage con2) {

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
     * Gives server letters the same newest-first order by createDate; the refresh callback relies
     * on it so the first letter it meets per user is that user's newest.
     */
    private void sortChatMsgByLastChatTime(List<ChatMsg> conversationList) {
        Collections.sort(conversationList, new Comparator<ChatMsg>() {
            @Override
            public int compare(final ChatMsg chatmsg1, final ChatMsg chatmsg2) {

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

    /**
     * Holds recent messages keyed by category and id and counts how many arrived under each key.
     */
    private static class RecentMessageStore {
        Map<String, RecentMessage> recentMessageMap = new HashMap<String, RecentMessage>();
        List<RecentMessage> recentMessageList = new ArrayList<RecentMessage>();

        /**
         * Each stored message replaces the earlier one under its key with unread raised by one:
         * the first store sets 1, and a second store for the same category and id sets 2.
         */
        public void store(RecentMessage recentMessage) {
            RecentMessage origin = get(recentMessage.getCategory(), recentMessage.getId());
            if (origin == null) {
                recentMessage.setUnread(1);
            } else {
                recentMessage.setUnread(origin.getUnread() + 1);
            }
            put(recentMessage);
        }

        /**
         * Returns a new list holding the contents of recentMessageList followed by the map's
         * values in hash order.
         */
        public List<RecentMessage> getAllRecentMessage() {
            List<RecentMessage> allRecentMessage = new ArrayList<RecentMessage>(recentMessageList);
            allRecentMessage.addAll(recentMessageMap.values());
            return allRecentMessage;
        }

        /**
         * Key format is category$id, e.g. category 2 and id 7 give "2$7"; the separator keeps
         * pairs such as 1/23 and 12/3 apart as "1$23" and "12$3".
         */
        private String generateKey(int category, long messageId) {
            return new StringBuilder().append(category).append("$").append(messageId).toString();
        }

        private RecentMessage get(int category, long messageId) {
            return recentMessageMap.get(generateKey(category, messageId));
        }

        private void put(RecentMessage recentMessage) {
            recentMessageMap.put(generateKey(recentMessage.getCategory(), recentMessage.getId()), recentMessage);
        }
    }

    private void setListViewListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Category 2 rows come from the server letter list and category 1 rows from
                // EaseMob; rows of any other category do nothing when tapped.
                RecentMessage recent = mAdapter.getData().get(position);
                Context context = parent.getContext();
                int type = recent.getCategory();
                switch (type) {
                    case 2:
                        handleGroupOrFriendOrTalkItemClicked(context, recent);
                        break;
                    case 1:
                        Intent intent = new Intent(getActivity(),EaseMobChatChatActivity.class);
                        String userName;
                        // Reverses the id mapping of getTranseEasemobToRecentMsg: id -15 becomes
                        // user name "15xyy", and id 15 stays "15".
                        if(recent.getId() < 0) {
                            userName = String.valueOf(Math.abs(recent.getId()))+"xyy";
                        } else {
                            userName = String.valueOf(recent.getId());
                        }
                        intent.putExtra("userId", userName);
                        // The userName and title extras are added only when the row has a title;
                        // the avatar also needs to be non-empty.
                        if (!TextUtils.isEmpty(recent.getTitle())) {
                            //如果接收方username不为空将传递过来
                            if (!TextUtils.isEmpty(recent.getTitle())){
                                intent.putExtra("userName", recent.getTitle());
                                intent.putExtra("title", "与"+recent.getTitle()+"的聊天");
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

    }

    public  void doRefreshList(int refreshType){
        // Every callback path closes the progress dialog and ends the pull refresh. The list is
        // then rebuilt, or a toast is shown when there is nothing to display.
        ITutorService tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_GET_PRIVATE_LETTER_LIST).getFindTutorService();

        tutorService.getTutorChatList(UserPreference.getInstance()
                .getLoginName(),new Callback<ResponseT<ListWrapper<ChatMsg>>>() {

            @Override
            public void success(ResponseT<ListWrapper<ChatMsg>> results, Response response) {
                // Only a response with code "0000000" reads the server letter list. Any other code
                // closes the dialog and pull refresh and rebuilds the list from local data.
                if (results.getRtnCode().equals("0000000")) {
                    dismissProgressDialog();
                    List<ChatMsg> list = results.getBizData().getLists();
                    // Sorting newest first before the loop means the map keeps each user's newest
                    // letter, and later letters from that user are skipped.
                    sortChatMsgByLastChatTime(list);
                    Map<Long, ChatMsg> map = new HashMap<Long, ChatMsg>();

                    for (ChatMsg chatMsg:list) {
                        // Letters whose userType is 9 are skipped and never become rows.
                        if(!map.containsKey(chatMsg.getUserId()) && chatMsg.getUserType() != 9) {
                            map.put(chatMsg.getUserId(), chatMsg);
                            RecentMessage recent = new  RecentMessage();
                            recent.setAvatar(chatMsg.getUserIcon());
                            recent.setCategory(2);
                            recent.setId(chatMsg.getUserId());
                            recent.setMsgType(chatMsg.getContentType());
                            String content = "";
                            // Content type 0 shows the letter text, types 1, 2 and 5 show fixed
                            // labels, and any other type leaves the text empty.
                            if(chatMsg.getContentType() == 0) {
                                content = chatMsg.getContent();
                            } else if(chatMsg.getContentType() == 1) {
                                content = "[语音消息]";
                            } else if(chatMsg.getContentType() == 2) {
                                content = "[图片消息]";
                            } else if(chatMsg.getContentType() == 5) {
                                content = "[家教信息]";
                            }
                            recent.setText(content);
                            recent.setTime(new Date(chatMsg.getCreateDate()));
                            recent.setTitle(chatMsg.getUserName());
                            recent.setUserType(String.valueOf(chatMsg.getUserType()));
                            // Saved with zero unread; the list shown below is read back from
                            // MicroCampusApp, not built from these objects.
                            recent.setUnread(0);
                            RecentMessageDAO.getInstance(getActivity()).update(recent);

                        }
                    }
                    completePullScrollViewRefresh();

                    MicroCampusApp.getInstance().updateRecents();
                    List<RecentMessage> recent = MicroCampusApp.getInstance().getRecentMessage();
                    if(!from.equals("1")) {
                        // A null or empty app list is replaced by the EaseMob rows; otherwise they
                        // are appended. Either way the result is sorted newest first.
                        if (recent != null && recent.size() > 0) {
                            recent.addAll(getTranseEasemobToRecentMsg());
                            sortConversationByLastChatTime(recent);
                        } else {
                            recent = getTranseEasemobToRecentMsg();
                            sortConversationByLastChatTime(recent);
                        }
                    }

                    // An empty result leaves the adapter's previous contents in place and shows a
                    // toast instead.
                    if(recent != null && recent.size() > 0) {
                        if (mAdapter == null) {
                            mAdapter = new MessageListAdapter(getActivity(), recent);
                            mListview.setAdapter(mAdapter);
                        } else {
                            mAdapter.areAllItemsEnabled();
                            mAdapter.setData(recent, false);
                        }
                    } else {
                        ToastManager.getInstance().showToast(getActivity(), "没有新消息");
                    }
                } else {
                    dismissProgressDialog();
                    completePullScrollViewRefresh();
                    showNewestMessageList();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or conversion failures take the same fallback as a non-success code:
                // close the dialog, end the refresh, then rebuild from local data.
                dismissProgressDialog();
                completePullScrollViewRefresh();
                showNewestMessageList();
            }

        });

    }

    /**
     * Rebuilds the list when the app sends ACTION_RECENT_MESSAGE_LIST_UPDATE; the action check
     * guards against other intents reaching it.
     */
    private class MessageUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_RECENT_MESSAGE_LIST_UPDATE)) {
                showNewestMessageList();
            }
        }
    }

    /**
     * Rebuilds the list on each EaseMob new-message broadcast without reading the intent.
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            showNewestMessageList();
        }
    }

    private class ConnectionStateChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // With no active connected network, a toast is shown and the adapter is told it is
            // offline.
            if (networkInfo != null && networkInfo.isConnected()) {
                setIsNetworkConnected(true);
            } else {
                ToastManager.getInstance().showToast(getActivity(), "网络未连接");
                setIsNetworkConnected(false);
            }
        }
    }

    /**
     * Marks the acknowledged message as acked on the in-memory message of the sender's
     * conversation, then aborts the ordered broadcast so lower-priority receivers do not get it.
     */
    private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");

            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            // An unknown sender or msgid leaves every message unchanged, but the broadcast is
            // still aborted.
            if (conversation != null) {
                // 消息存在db，手动获取该消息并更改status
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    msg.isAcked = true;
                }
            }

            abortBroadcast();
        }
    };
    private BroadcastReceiver offlineMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Either array may be absent from the intent, so each is null-checked before its names
            // are printed; the broadcast is aborted afterwards.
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
}
