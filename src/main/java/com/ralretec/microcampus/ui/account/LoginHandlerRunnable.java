/*
 * When run, obtains a message from the login handler and sends it back to that same handler, so
 * the handler's thread does the work; the message carries no data.
 */
package com.ralretec.microcampus.ui.account;

import android.os.Message;

class LoginHandlerRunnable
    implements Runnable
{

    final LoginActivity.MyOnClickListener adapter;
    private final LoginActivity.MyHandler handler;

    LoginHandlerRunnable(LoginActivity.MyOnClickListener loginbuttonlistener, LoginActivity.MyHandler loginhandler)
    {
        adapter = loginbuttonlistener;
        handler = loginhandler;
    }

    @Override
    public void run()
    {
        Message message = handler.obtainMessage();
        handler.sendMessage(message);
    }
}
