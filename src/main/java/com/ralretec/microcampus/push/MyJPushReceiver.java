/*
 * Receives JPush broadcasts and hands them to JPushUtils. A received notification has its id and
 * extra JSON passed to saveNotificationId. An opened notification is reported back to JPush, and
 * its extra is passed to notificationClick for navigation. A connection change to disconnected
 * calls resumePush, and any other action is only logged.
 */
package com.ralretec.microcampus.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ralretec.microcampus.common.LogUtil;

/**
 * Custom receiver containing handling code for push events
 *
 */
public class MyJPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Every broadcast is logged with all of its extras, whatever its action.
        LogUtil.jpush(TAG, "[MyJPushReceiver] onReceive - " + intent.getAction() + "extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) { // 接收到推送
            LogUtil.jpush(TAG, "接收到推送下来的通知");

            // 保存通知的id, 以便之后清除该通知
            int jpushnotificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            // This is the same extra JSON that notificationClick parses when the user taps the
            // notification.
            String jpushNotificationExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JPushUtils.saveNotificationId(jpushNotificationExtra, jpushnotificationId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) { // 用户点击通知
            LogUtil.jpush(TAG, "用户点击打开了通知");
            // Reports the open to JPush under the message id before the app navigates anywhere.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));

            // 得到推送通知的内容json，并进行相应的跳转
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JPushUtils.notificationClick(context, extra);

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false, so a broadcast without this extra is treated as a disconnect and
            // also triggers resumePush.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            if (!connected) {
                JPushInterface.resumePush(context);
            }
            Log.e(TAG, "[MyJPushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtil.jpush(TAG, " Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Adds one line per key, each starting with a newline, so the result begins with a line
        // break when the bundle has keys.
        StringBuilder sb = new StringBuilder();
        // Keys EXTRA_NOTIFICATION_ID and EXTRA_CONNECTION_CHANGE are read with their own types, int
        // and boolean, because Bundle.getString would return null for them instead of the value.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
