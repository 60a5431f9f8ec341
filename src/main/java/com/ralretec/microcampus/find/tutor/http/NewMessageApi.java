package com.ralretec.microcampus.find.tutor.http;

import android.content.Intent;
import android.text.TextUtils;

import cn.torsalio.common.protocol.RequestT;
import cn.torsalio.common.protocol.ResponseT;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.http.ThreadManager;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.tutor.model.Msg;
import com.ralretec.microcampus.ui.tutor.model.QueryChatRequestBean;
import com.ralretec.microcampus.xmpp.IMService;
import com.ralretec.microcampus.xmpp.MessageBody;
import com.ralretec.microcampus.xmpp.messagehandler.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Queries stored chat messages from the message server and turns them into MessageEvent lists for
 * a listener.
 */
public class NewMessageApi {

    private static final String TAG = NewMessageApi.class.getSimpleName();

    /**
     * 获取消息的监听器
     */
    private MessageReceiveListener mMessageListener;

    private static final String CLIENT_TYPE_ANDROID = "2";

    public static final String DEFAULT_INIT_STATUS = "-1";

    public static final int DEFAULT_MAX_SIZE = 100;

    /**
     * Runs the request on a ThreadManager thread. queryMessageForQueue does the same request on
     * the caller's thread.
     */
    public void queryMessage(final String start, final String end, final int maxSize, final MessageReceiveListener listener) {
        ThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                NewMessageApi.this.request(start, end, maxSize, listener);
            }
        });
    }

    public void queryMessageForQueue(String start, String end, int maxSize,
                                    MessageReceiveListener listener) {
        request(start, end, maxSize, listener);
    }

    @SuppressWarnings("unused")
    public void request(String start, String end, int maxSize, MessageReceiveListener listener) {
        // The listener is kept in a field. If one instance runs two requests at once, both results
        // go to the last listener set.
        mMessageListener = listener;
        // If either bound is empty, both are reset to "-1".
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            start = DEFAULT_INIT_STATUS;
            end = DEFAULT_INIT_STATUS;
        }
        // Out-of-range sizes fall back to 100, e.g. 0 or 150 becomes 100.
        if (maxSize <= 0 || maxSize > 100) {
            maxSize = DEFAULT_MAX_SIZE;
        }
        RequestT<QueryChatRequestBean> httpRequest = new RequestT<QueryChatRequestBean>();
        QueryChatRequestBean queryChatBean = new QueryChatRequestBean();
        queryChatBean.setClientType(CLIENT_TYPE_ANDROID);
        queryChatBean.setClientVersion(MicroCampusApp.getAppContext().getString(R.string.app_version));
        queryChatBean.setStart(start);
        queryChatBean.setEnd(end);
        queryChatBean.setMaxSize(maxSize);
        httpRequest.setData(queryChatBean);
        String token = UserPreference.getInstance().getAccessToken();
        String userName = UserPreference.getInstance().getLoginName();
        IMService imService = JxServiceManager.getInstance(MicroCampusUrl.MESSAGE_SERVER_HOST).getIMService();
        imService.queryChat(token, httpRequest, new Callback<ResponseT<Msg>>() {
            @Override
            public void success(ResponseT<Msg> t, Response response) {
                // Serializing and parsing again turns bizData into Msg, whatever type the
                // converter produced.
                String temp = JSON.toJSONString(t.getBizData());
                Msg bizData = JSON.parseObject(temp, Msg.class);
                // "Nothing new" is reported as (null, null).
                if (bizData == null || bizData.getChats() == null || bizData.getChats().size() <= 0) {
                    mMessageListener.onReceiveMessage(null, null);
                } else {
                    List<Map<String, Object>> chatList = bizData.getChats();
                    Map<String, Object> map = null;
                    if (chatList != null && chatList.size() > 0) {
                        ArrayList<MessageEvent> list = new ArrayList<MessageEvent>();
                        MessageEvent me = null;
                        for (int i = 0; i < chatList.size(); i++) {
                            map = chatList.get(i);
                            me = new MessageEvent();
                            // An entry is kept only if it has a body string whose parsed data is
                            // not null. A parse error, or a missing "state", is logged and that
                            // entry is dropped.
                            try {
                                if (map.containsKey("body")) {
                                    String bodyStr = (String)map.get("body");
                                    if(bodyStr != null){
                                        MessageBody body = JSON.parseObject(bodyStr,MessageBody.class);
                                        Object obj = body.getData();
                                        if (obj != null) {
                                            me.setBody(bodyStr);
                                            me.setState(map.get("state").toString());
                                            list.add(me);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // maxState comes from the last chat entry, even if that entry was dropped.
                        // The list can therefore be empty while maxState is not null.
                        String maxState = me.getState();
                        mMessageListener.onReceiveMessage(maxState, list);
                    } else {
                        mMessageListener.onReceiveMessage(null, null);
                    }
                }
            }

            // A failure is only printed. The listener gets no callback.
            @Override
            public void failure(RetrofitError retrofitError) {
                System.getenv();
                System.out.println(retrofitError.getMessage());
            }
        });
    }

    /**
     * 在启动Xmpp服务之前，先主动去服务器查询一下有没有未读消息， 如果有，则先过滤一下，然后通过startService交给xmpp服务
     */
    public static void queryMessageBeforeXmppStart() {
        queryMessageBeforeXmppStart(3);
    }

    /**
     * Resumes from the saved position, or "-1" if none is saved. maxSize 0 is clamped to 100 by
     * request.
     */
    public static void queryMessageBeforeXmppStart(int maxQueryCount) {
        String start = UserPreference.getInstance().getLastMessageCount();
        if (TextUtils.isEmpty(start)) {
            start = DEFAULT_INIT_STATUS;
        }
        String end = DEFAULT_INIT_STATUS;

        queryMessageUnderLimitedTime(start, end, 0, maxQueryCount, true);
    }

    /**
     * 在最大查询次数内获取消息
     *
     * @param start         起始状态
     * @param end           终止状态
     * @param maxSize       单次最多获取的消息数
     * @param maxQueryCount 最大查询次数
     * @param isStartXmpp   是否启动Xmpp服务
     */
    public static void queryMessageUnderLimitedTime(final String start, final String end, final int maxSize,
                                                    final int maxQueryCount, final boolean isStartXmpp) {
        final NewMessageApi newMessageApi = new NewMessageApi();
        MessageReceiveListener messageListener = new MessageReceiveListener() {

            /**
             * 查询消息次数
             */
            private int queryCount = 0;

            @Override
            public void onError(int resultCode, Throwable e) {
                // A 201 during startup counts as "no messages". On a first run, "0_0" is saved as
                // the position, then the XMPP service starts.
                if (isStartXmpp && resultCode == 201) {
                    if (DEFAULT_INIT_STATUS.equals(start)) {
                        UserPreference.getInstance().setLastMessageCount("0_0");
                    }
                    com.ralretec.microcampus.xmpp.ServiceManager
                            .getInstance(MicroCampusApp.getInstance()).startService();
                } else {
                    // The counter grows before the check. With maxQueryCount 3 there are up to
                    // three retries, and the fourth error starts the service.
                    queryCount++;
                    if (queryCount <= maxQueryCount) {
                        newMessageApi.queryMessage(start, end, maxSize, this);
                    } else {
                        com.ralretec.microcampus.xmpp.ServiceManager
                                .getInstance(MicroCampusApp.getInstance()).startService();
                    }
                }

            }

            @Override
            public void onReceiveMessage(String maxState, ArrayList<MessageEvent> messageList) {
                // The position is saved only when messages arrived. The list goes to the service
                // through the MESSAGE_GET intent.
                if (messageList != null && messageList.size() > 0) {
                    UserPreference.getInstance().setLastMessageCount(maxState);
                    Intent intent = new Intent("com.ralretec.microcampus.xmpp.action.MESSAGE_GET");
                    intent.putParcelableArrayListExtra("data_notify_json", messageList);
                    intent.setPackage(MicroCampusApp.getInstance().getPackageName());
                    MicroCampusApp.getInstance().startService(intent);
                }
                // With isStartXmpp set, the service starts whether or not messages were found.
                if (isStartXmpp) {
                    com.ralretec.microcampus.xmpp.ServiceManager
                            .getInstance(MicroCampusApp.getInstance()).startService();
                }

            }
        };
        newMessageApi.queryMessage(start, end, maxSize, messageListener);
    }

    /**
     * maxState is the server position to resume from. A null list means no new messages.
     */
    public interface MessageReceiveListener {

        void onReceiveMessage(String maxState, ArrayList<MessageEvent> messageList);

        void onError(int resultCode, Throwable e);
    }
}
