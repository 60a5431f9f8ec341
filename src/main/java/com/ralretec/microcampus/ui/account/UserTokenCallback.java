/*
 * Handles the user-token reply: a non-empty body is parsed as JSON into TutorLoginResult, whose
 * token id and user id go into UserManager before the XMPP connection starts and ListFetcher is
 * reset. An empty body or a failure only prints a console line.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.net.api.message.ListFetcher;
import com.ralretec.microcampus.ui.tutor.model.TutorLoginResult;
import com.ralretec.microcampus.xmpp.XmppManager;

class UserTokenCallback extends com.ralretec.microcampus.net.http.callback.RequestCallback
{

    private final Context context;

    UserTokenCallback(Context context1)
    {
        super();
        context = context1;
    }

    @Override
    protected void onFailure(com.ralretec.microcampus.net.http.callback.RequestError requesterror)
    {
        super.onFailure(requesterror);
        System.out.println("\u83B7\u53D6   UserToken   \u5931\u8D25");
    }

    @Override
    protected void onSuccess(Object obj)
    {
        String s = (String)obj;
        if(!TextUtils.isEmpty(s))
        {
            TutorLoginResult result = JSON.parseObject(s, TutorLoginResult.class);
            UserManager.getInstance().setTokenId(result.getToken_id());
            // The user id Integer becomes its decimal string, e.g. 1024 becomes "1024".
            UserManager.getInstance().setUserId(String.valueOf(result.getUser_id().intValue()));
            // Connects only after both ids are stored in UserManager.
            XmppManager.getInstance(context).connect();
            ListFetcher.reset();
        } else
        {
            System.out.println("\u83B7\u53D6   UserToken \u6210\u529F\uff0C  \u6CA1\u6709\u6570\u636E\u8FD4\u56DE");
        }
        // super.onSuccess runs last, after either branch.
        super.onSuccess(obj);
    }
}
