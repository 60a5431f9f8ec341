/*
 * Registers the device with JPush under an alias and campus-based tags, and handles notifications
 * the user receives or taps. setTags and setAlias store the caller's context in a shared static
 * field and post a message to a static Handler, which makes the JPushInterface call. The two
 * callbacks re-post the same message 60 seconds later when JPush reports timeout code 6002 and a
 * network is up. Notification extras are a JSON wrapper whose result field is parsed a second time
 * into a PushMessage. saveNotificationId stores each notification id by command so
 * clearNotification can remove it later, and notificationClick picks the activity to open from the
 * command.
 */
package com.ralretec.microcampus.push;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.SystemUtil;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.push.model.PushMessage;
import com.ralretec.microcampus.push.model.PushMessageJson;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.announcement.AnnounceMentMainNewActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.find.ActivityRelativeMe;
import com.ralretec.microcampus.ui.homepage.find.secret.CampusSecretMsgActivity;
import com.ralretec.microcampus.ui.welcome.SaplshActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JPush 标签、别名及推送通知的处理
 *
 */
public class JPushUtils {
    private final static String TAG = "JPush";
    private static final int MSG_SET_ALIAS = 1001;

    private static final int MSG_SET_TAGS = 1002;
    /**
     * Shared by the Handler and both callbacks, and set only in setTags and setAlias, so one of
     * those must run before either of them uses it.
     */
    private static Context mContext;
    /**
     * Suffix added to a command to form the preference key for its last notification id, e.g.
     * command "39" gives "39_notification_id".
     */
    private static String NOTIFICATION_ID = "_notification_id";

    /**
     * 获取网络状态并返回
     *
     * @param context
     * @return
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so that case counts
        // as not connected.
        return (info != null && info.isConnected());
    }

    /**
     * Result handler for tag updates: 0 and other codes are only logged, and 6002 re-sends the
     * same tag set after 60000 ms (1000 * 60). With no network the retry is dropped and only
     * logged.
     */
    private static final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    LogUtil.jpush(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtil.jpush(TAG, logs);
                    if (isConnected(mContext)) {
                        // Re-posts the tags that the callback received, so the retry uses the set
                        // that timed out.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        LogUtil.jpush(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtil.jpush(TAG, logs);
            }

        }

    };

    /**
     * 设置别名的接口回调
     */
    private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    LogUtil.jpush(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtil.jpush(TAG, logs);
                    if (isConnected(mContext)) {
                        // Uses the alias from the callback, so the retry repeats the alias that
                        // timed out.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        LogUtil.jpush(TAG, "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtil.jpush(TAG, logs);
            }

        }

    };

    /**
     * 设置别名和标签
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.what decides which JPush call runs; msg.obj carries the alias string or the tag
            // set posted by the public setters or the retry callbacks.
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtil.jpush(TAG, "Set alias in handler.");
                    JPushInterface.setAlias(mContext, (String) msg.obj, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    LogUtil.jpush(TAG, "Set tags in handler.");
                    // The cast relies on every MSG_SET_TAGS message carrying a Set<String>.
                    // Passing null as the alias means only the tag set is supplied in this call.
                    JPushInterface.setAliasAndTags(mContext, null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    LogUtil.jpush(TAG, "Unhandled msg - " + msg.what);
            }
        }

    };

    /**
     * 设置标签，设置校区Code
     *
     * @param cancel
     */
    public static void setTags(Context context, boolean cancel) {
        mContext = context;
        // filterValidTags is applied to the set from getTags before it is posted. When cancel is
        // true the set is empty, so an empty tag set is sent.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, JPushInterface.filterValidTags(getTags(cancel))));
    }

    /**
     * Builds tags from the user's campus location, e.g. province 12, city 345 and code "ABC" give
     * "P_12", "C_345" and "S_ABC". Ids of zero or less and an empty code are skipped, so the set
     * can have zero to three entries.
     */
    private static Set<String> getTags(boolean cancel) {
        Set<String> tags = new HashSet<String>();
        if (!cancel) {
            UserPreference mine = UserPreference.getInstance();

            if (mine.getCampusProvinceId() > 0) {
                tags.add("P_" + mine.getCampusProvinceId());
            }

            if (mine.getCampusCityId() > 0) {
                tags.add("C_" + mine.getCampusCityId());
            }

            if (!TextUtils.isEmpty(mine.getCampusCode())) {
                tags.add("S_" + mine.getCampusCode());
            }
            int m = 0;
            for (String tag : tags) {
                // Post-increment numbers the log labels tag0, tag1 and so on. HashSet iteration
                // order decides which tag gets which number.
                LogUtil.log("tag" + (m++) + ":", tag);
            }
        }

        return tags;
    }

    public static void setAlias(Context context, String alias) {
        LogUtil.log("alias:", alias);
        mContext = context;
        // An alias that fails the pattern is only logged above and never sent to JPush.
        if (isValidTagAndAlias(alias)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }

    public static boolean isValidTagAndAlias(String s) {
        // Accepts only CJK ideographs in the range U+4E00 to U+9FA5, digits, ASCII letters,
        // underscore and hyphen. {0,} lets the empty string match. The pattern is compiled again
        // on every call.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * 用户点击通知的动作
     *
     * @param context
     * @param extra
     */
    public static void notificationClick(Context context, String extra) {
        if (!TextUtils.isEmpty(extra)) {
            // The wrapper's result field holds a second JSON string, which the next line parses
            // into the actual message.
            PushMessageJson pushMessageJson = JSON.parseObject(extra, PushMessageJson.class);
            PushMessage pushMessage = JSON.parseObject(pushMessageJson.getResult(), PushMessage.class);
            // The login check runs before the command check, so a user who is not logged in always
            // reaches gotoDefaultActivity whatever the command.
            if (!UserPreference.getInstance().getLoginSuccess()) {//用户点击推送通知后，判断此前是否已经登陆过
                gotoDefaultActivity(context);
            } else if (pushMessage != null) {
                // Routes by command: "3001", "6601", "39" and "6602" open their screens, an empty
                // command opens the URL in content, and any other value falls back to the default
                // screen.
                String command = pushMessage.getCommand();
                if ("3001".equals(command)) {//飞扬小报
                    Intent intent = new Intent(context, FeiYoungActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an
                    // Activity, and Android refuses to start an activity from such a context
                    // without it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("6601".equals(command)) {//跳到与我相关页面
                    Intent intent2 = new Intent(context, ActivityRelativeMe.class);
                    // Tells the opened screen that the launch came from a notification.
                    intent2.putExtra("isFromNotification", true);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                } else if ("39".equals(command)) {//校园通告
                    Intent intent3 = new Intent(context, AnnounceMentMainNewActivity.class);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent3);
                } else if (TextUtils.isEmpty(command)) {//没有command字段，则认为将跳到一个网页，其网页网址在content中
                    // The "http" prefix also matches "https". Content that is not a URL falls back
                    // to the default screen.
                    if (pushMessage.getContent().startsWith("http")) {
                        gotoWebActivity(context, pushMessage);
                    } else {
                        gotoDefaultActivity(context);
                    }
                } else if (command.equals("6602")) { //跳转到校园秘密消息页面

                    // command is non-empty on this branch because the empty case was handled
                    // above.
                    Intent intent4 = new Intent(context, CampusSecretMsgActivity.class);
                    intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent4);

                } else {
                    gotoDefaultActivity(context);
                }
            } else {
                gotoDefaultActivity(context);
            }
        } else {
            gotoDefaultActivity(context);
        }
    }

    /**
     * 跳转到app首界面或是登录界面
     *
     * @param context
     */
    private static void gotoDefaultActivity(Context context) {
        Intent intent = new Intent();
        // When the app is in the foreground the user goes straight to the main tabs, or to login
        // if not logged in. Otherwise the splash screen starts the app from scratch.
        if (SystemUtil.isRunningForeground(context)) {
            if (UserPreference.getInstance().getLoginSuccess()) {
                intent.setClass(context, MainTabActivity.class);
            } else {
                intent.setClass(context, LoginActivity.class);
            }
        } else {
            intent.setClass(context, SaplshActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到WebViewActivity
     *
     * @param context
     */
    private static void gotoWebActivity(Context context, PushMessage pushMessage) {
        Intent intent = new Intent();
        if (SystemUtil.isRunningForeground(context)) {
            if (UserPreference.getInstance().getLoginSuccess()) {
                intent.setClass(context, WebViewActivity.class);
                // The title falls back to "详情" when the push has none, the content is used as the
                // page URL, and sharing is turned off.
                intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", TextUtils.isEmpty(pushMessage.getTitle()) ? "详情" : pushMessage.getTitle());
                intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", pushMessage.getContent());
                intent.putExtra("is_can_share", false);
            } else {
                intent.setClass(context, LoginActivity.class);
            }
        } else {
            intent.setClass(context, SaplshActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 检查jpush连接情况
     * Check JPush connection
     */
    public static void checkJPushConnect(Context context) {
        // JPushInterface.init runs only when isConnected reports no active network. With a network
        // this method does nothing.
        if (!isConnected(context)) {
            JPushInterface.init(context);
        }
    }

    /**
     * 保存推送通知的id
     *
     * @param extra
     */
    public static void saveNotificationId(String extra, int id) {
        if (!TextUtils.isEmpty(extra)) {
            PushMessageJson pushMessageJson = JSON.parseObject(extra, PushMessageJson.class);
            PushMessage pushMessage = JSON.parseObject(pushMessageJson.getResult(), PushMessage.class);
            if (pushMessage != null) {
                String command = pushMessage.getCommand();
                // Overwrites any id saved earlier for the same command, so only the latest
                // notification per command can be cleared. A null command is concatenated as
                // "null", giving the key "null_notification_id".
                AppPreference.getInstance().setExternalStatus(command + NOTIFICATION_ID, id);

                if ("3001".equals(command) ||
                        "39".equals(command)) { //飞扬小报与校园通告：向服务器回报已收到推送
                    RequestParams params = new RequestParams();
                    // Appending "" turns the message id, user id and permit into body strings.
                    params.addBodyParameter("messageId", pushMessage.getMessageId() + "");
                    params.addBodyParameter("userId", UserPreference.getInstance().getCurrentUserId() + "");
                    params.addBodyParameter("phoneNumber", UserPreference.getInstance().getUserPermit() + "");
                    HttpUtils httpUtils = new HttpUtils();
                    // Sets the xUtils cache expiry to 10000 ms for this request.
                    httpUtils.configCurrentHttpCacheExpiry(10000L);
                    // Both callbacks are empty, so the outcome of the receipt report is ignored
                    // and nothing is retried.
                    httpUtils.send(HttpRequest.HttpMethod.GET, MicroCampusUrl.URL_RESPONS_JPUSH, params,
                            new com.lidroid.xutils.http.callback.RequestCallBack<String>() {

                                @Override
                                public void onFailure(HttpException arg0, String arg1) {
                                    // don't care about
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> arg0) {
                                    // don't care about
                                }
                            });
                }
            }
        }
    }

    /**
     * 从通知栏删除该类推送的通知
     *
     * @param context
     * @param command
     */
    public static void clearNotification(Context context, int command) {
        // The int command is concatenated into the same key that saveNotificationId used, e.g. 39
        // reads "39_notification_id" saved for command "39".
        int notificationId = AppPreference.getInstance().getExternalStatus(command + NOTIFICATION_ID);
        JPushInterface.clearNotificationById(context, notificationId);
    }
}
