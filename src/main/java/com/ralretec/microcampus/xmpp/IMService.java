/*
 * Retrofit interface for a chat query: it POSTs a wrapped query bean to /chat/query with the
 * access token as a query parameter and delivers the Msg response asynchronously through the
 * callback.
 */
package com.ralretec.microcampus.xmpp;

import cn.torsalio.common.protocol.RequestT;
import cn.torsalio.common.protocol.ResponseT;

import com.ralretec.microcampus.ui.tutor.model.Msg;
import com.ralretec.microcampus.ui.tutor.model.QueryChatRequestBean;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

public interface IMService {

	@POST("/chat/query")
	public void queryChat(@Query("access_token") String token, @Body RequestT<QueryChatRequestBean> request,
						  Callback<ResponseT<Msg>> callback);
	
}
