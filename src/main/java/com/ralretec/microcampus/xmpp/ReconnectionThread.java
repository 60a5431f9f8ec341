/*
 * Retries the XMPP connection until interrupted. Each pass fetches messages missed since the
 * stored last count through NewMessageApi, stores them, and calls XmppManager.connect from the
 * callback whether the fetch succeeded or failed. Passes are separated by a sleep that lengthens
 * as they accumulate, and an interruption reports reconnectionFailed through the manager's
 * handler.
 */
package com.ralretec.microcampus.xmpp;

import android.util.Log;

import com.ralretec.microcampus.common.Logger;
import com.ralretec.microcampus.find.tutor.http.NewMessageApi;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.xmpp.messagehandler.MessageEvent;

import java.util.ArrayList;

/**
 * reconnect
 *
 */
public class ReconnectionThread extends Thread {

    private static final String LOGTAG = "XMPP";
    private final XmppManager xmppManager;
    private int waiting;

    ReconnectionThread(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
        this.waiting = 0;
    }

    public void run() {
        try {
            while (!isInterrupted()) {
                String whenTaskToExe = waiting() + " seconds";
                Log.d(LOGTAG, "Trying to reconnect in " + whenTaskToExe);

                String lastMessageCount = UserPreference.getInstance().getLastMessageCount();
                Logger.d(LOGTAG, "query message before reconnect xmpp.");

                // The flag stops a pass from starting a second fetch while one is pending; it is
                // volatile so the callback's reset is seen by this loop.
                if (!isQueryingMessage) {
                    isQueryingMessage = true;
                    new NewMessageApi().queryMessageForQueue(lastMessageCount, "-1", 100, new NewMessageApi.MessageReceiveListener() {
                        @Override
                        public void onReceiveMessage(String maxState, ArrayList<MessageEvent> messageList) {
                            try {
                                xmppManager.getStorage().storeMessage(messageList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isQueryingMessage = false;
                            xmppManager.connect();
                        }

                        @Override
                        public void onError(int resultCode, Throwable error) {
                            isQueryingMessage = false;
                            xmppManager.connect();
                        }
                    });
                }

                Thread.sleep(waiting() * 1000L);
                waiting++;
            }

        } catch (InterruptedException e) {
            // Posted so the connection listener runs on the handler's thread rather than this one.
            xmppManager.getHandler().post(new Runnable() {
                public void run() {
                    xmppManager.getConnectionListener().reconnectionFailed(e);
                }
            });
        }
    }

    volatile boolean isQueryingMessage = false;

    /**
     * Delays by pass count: passes 0 to 7 wait 10 s, 8 to 13 wait 60 s, 14 to 20 wait 300 s, and
     * later ones 600 s.
     */
    private int waiting() {
        if (waiting > 20) {
            return 600;
        }
        if (waiting > 13) {
            return 300;
        }
        if (waiting > 7) {
            return 60;
        }
        return 10;
    }

}
