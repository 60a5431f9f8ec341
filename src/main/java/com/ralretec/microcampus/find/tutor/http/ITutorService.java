/*
 * Declares the tutor endpoints as a Retrofit interface. Each method maps to a path relative to the
 * service's base URL. The POST methods serialize their RequestT wrapper as the request body, and
 * the GET method passes userId as a query parameter. Each method returns void and delivers its
 * typed ResponseT result to the Callback instead.
 */
package com.ralretec.microcampus.find.tutor.http;

import cn.torsalio.common.domain.ListWrapper;
import cn.torsalio.common.protocol.RequestT;
import cn.torsalio.common.protocol.ResponseT;

import com.ralretec.microcampus.ui.tutor.model.ChatMsg;
import com.ralretec.microcampus.ui.tutor.model.TokenUser;
import com.ralretec.microcampus.ui.tutor.model.TutorMsg;
import com.ralretec.microcampus.ui.tutor.model.User4Campus;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ITutorService {
	@POST("/findPrivateTutor/pushMessageForCampusUrl")
	 void sendTutorMsg(@Body RequestT<TutorMsg> tutorMsg,Callback<ResponseT<String>> callback);
	
	@POST("/findPrivateTutor/pushToEachOtherForCampusUrl")
	void pushToEachOtherForCampus(@Body RequestT<TutorMsg> tutorMsg,Callback<ResponseT<String>> callback);
	
	@GET("/findPrivateTutor/getChatListOfCampusUrl")
	void getTutorChatList(@Query("userId") String userId,Callback<ResponseT<ListWrapper<ChatMsg>>> callback);

	@POST("/findPrivateTutor/getTokenUserUrl")
	void getTokenUser(@Body RequestT<User4Campus> campus,Callback<ResponseT<TokenUser>> callback);
}
