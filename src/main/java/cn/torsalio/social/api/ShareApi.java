/*
 * Declares the share endpoints as a Retrofit interface. Each method returns void and delivers its
 * result asynchronously to the Callback, and each passes the token as the access_token query
 * parameter.
 */
package cn.torsalio.social.api;

import cn.torsalio.common.domain.QueryCondition;
import cn.torsalio.common.domain.page.Page;
import cn.torsalio.common.protocol.RequestT;
import cn.torsalio.common.protocol.ResponseT;
import cn.torsalio.social.dto.ShareDigestDTO;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The list call posts a QueryCondition inside RequestT and gets back a Page of digests inside
 * ResponseT; the single call puts the ID in the path and sends no body.
 */
public interface ShareApi {
	/**
	 * 查询分享列表
	 *
	 * @param token
	 * @param callback
	 */
	@POST("/social/share/digests")
	void getShareDigests(
			@Query("access_token") String token,
			@Body RequestT<QueryCondition> body,
			Callback<ResponseT<Page<ShareDigestDTO>>> callback);

	/**
	 * 查询一条分享
	 *
	 * @param token
	 * @param callback
	 */
	@GET("/social/share/digest/{id}")
	void getShareDigest(
			@Query("access_token") String token,
			@Path("id") long id,
			Callback<ResponseT<ShareDigestDTO>> callback);
}
