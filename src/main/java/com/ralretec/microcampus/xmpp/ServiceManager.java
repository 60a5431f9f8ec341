package com.ralretec.microcampus.xmpp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 管理xmpp连接
 */
public final class ServiceManager {

    private static final String LOGTAG = "XMPP";

    private Context context;
    private static ServiceManager instance = null;

    public static ServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context.getApplicationContext());
        }
        return instance;
    }

    public ServiceManager(Context context) {
        this.context = context;
    }

    /**
     * Starts the XMPP service. Calling this method will fire the intent to
     * start the XMPP service.
     */
    public void startService() {
        Log.d(LOGTAG, "start xmpp srevice.");
        // The intent is sent from a new thread, so this returns before the service starts.
        Thread serviceThread = new Thread(new Runnable() {
            public void run() {
                Intent intent = XmppManagersService.getIntent();
                context.startService(intent);
            }
        });
        serviceThread.start();
    }

    /**
     * Start xmpp service with "query_message" value.
     * 
     * @param queryMessage
     *            whether messages should be queried on start.
     */
    public void startService(final boolean queryMessage) {
        Log.d(LOGTAG, "start xmpp srevice.");
        Thread serviceThread = new Thread(new Runnable() {
            public void run() {
                Intent intent = XmppManagersService.getIntent();
                // The flag travels to the service as the "query_message" extra.
                intent.putExtra("query_message", queryMessage);
                context.startService(intent);
            }
        });
        serviceThread.start();
    }

    /**
     * Stops the XMPP service.
     */
    public void stopService() {
        // Unlike start, stopping runs on the caller's thread.
        Intent intent = XmppManagersService.getIntent();
        context.stopService(intent);
    }
}
