/*
 * Declares the tutoring service's HTTP endpoints as a Retrofit interface: profile updates,
 * publishing and searching offers, applications, trades, comments, certification, banners and
 * complaints. Every method returns void, and Retrofit delivers the outcome asynchronously to the
 * trailing Callback. Every call sends the caller's token as the access_token query parameter. Ids
 * and page numbers go into path segments. Request bodies are wrapped in RequestT and results in
 * ResponseT. Paged lists come back as Page of a DTO, and curPage is passed through unchanged, so
 * its numbering is decided by the server.
 */
package cn.torsalio.tecc.cop.tutor.api;

import cn.torsalio.common.domain.QueryCondition;
import cn.torsalio.common.domain.page.Page;
import cn.torsalio.common.protocol.RequestT;
import cn.torsalio.common.protocol.ResponseT;
import cn.torsalio.cop.domain.Banner;
import cn.torsalio.cop.domain.Certified;
import cn.torsalio.cop.domain.Complain;
import cn.torsalio.cop.domain.TutorUser;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;
import cn.torsalio.tecc.cop.tutor.dto.TutorTradeDTO;
import cn.torsalio.tecc.cop.tutor.dto.TutorTradeItemDTO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit builds the implementation at runtime from these annotations and resolves each relative
 * path against the endpoint its adapter is configured with. Renaming a method is therefore
 * harmless, but changing a path string, a Query or Path name, or a generic result type changes the
 * wire contract or the JSON mapping. Several lists share result shapes: the trade-style lists all
 * yield Page of TutorTradeDTO, and the publish-record lists and searchTutors yield Page of
 * TutorDTO. This lets one list adapter serve each group.
 */
public interface TutorApi {
	/**
	 * 查询个人基本信息
	 *
	 * @param token
	 * @param callback
	 */
	@GET("/tutor/user/info")
	void getTutorUser(
			@Query("access_token") String token,
			Callback<ResponseT<TutorUser>> callback);

	/**
	 * 填写个人基本信息
	 *
	 * @param token
	 * @param callback
	 */
	@POST("/tutor/user/infoupdate")
	void updateTutorUser(
			@Query("access_token") String token,
			@Body RequestT<TutorUser> request,
			Callback<ResponseT<Object>> callback);

	/**
	 * Posts the weekly available time as a bare String wrapped in RequestT. The string's format is
	 * not checked on this side, so the caller must send whatever layout the server parses. The
	 * result is typed as Object, so callers should only look at the response status.
	 */
	@POST("/tutor/user/weektimeupdate")
	void updateWeekTime(
			@Query("access_token") String token,
			@Body RequestT<String> request,
			Callback<ResponseT<Object>> callback);

	/**
	 * Posts the tutor's self-introduction text in the same RequestT-of-String shape as
	 * updateWeekTime. As there, the response carries no typed payload.
	 */
	@POST("/tutor/user/introduceupdate")
	void updateIntroduce(
			@Query("access_token") String token,
			@Body RequestT<String> request,
			Callback<ResponseT<Object>> callback);

	/**
	 * 发布申请
	 *
	 * @param token
	 * @param callback
	 */
	@POST("/tutor/supply/publish")
	void publishTutor(
			@Query("access_token") String token,
			@Body RequestT<TutorDTO> request,
			Callback<ResponseT<Object>> callback);

	/**
	 * 再次发布申请
	 *
	 * @param token
	 * @param callback
	 */
	@POST("/tutor/supply/republish")
	void republish(
			@Query("access_token") String token,
			@Query("isRepublish") boolean isRepublish,
			@Body RequestT<TutorDTO> request,
			Callback<ResponseT<Object>> callback);

	/**
	 * 查询发布数量
	 *
	 * @param token
	 * @param callback
	 */
	@GET("/tutor/supply/publish-count")
	void getPublishCount(
			@Query("access_token") String token,
			Callback<ResponseT<Integer>> callback);

	/**
	 * 查询一个学员的接单申请
	 *
	 * @param token
	 * @param callback
	 */
	@GET("/tutor/supply/tutor/{tutorId}")
	void getTutor(
			@Query("access_token") String token,
			@Path("tutorId") long tutorId,
			Callback<ResponseT<TutorDTO>> callback);

	/**
	 * 查询接单申请列表 curPage
	 *
	 * @param token
	 * @param callback
	 */
	@GET("/tutor/supply/applys/{curPage}")
	void listApplications(
			@Query("access_token") String token,
			@Path("curPage") int curPage,
			Callback<ResponseT<Page<TutorTradeDTO>>> callback);

	/**
	 * 查询今天是否已向该家教信息的发布者提交过申请；bizData 为 0 表示已提交过
	 *
	 * @param token
	 * @param callback
	 */
	@GET("/tutor/supply/apply-check/{tutorId}/{publisherId}")
	void checkApply(
			@Query("access_token") String token,
			@Path("tutorId") Long tutorId,
			@Path("publisherId") Long publisherId,
			Callback<ResponseT<Integer>> callback);

	/**
	 * 向家教信息的发布者提交家教申请
	 *
	 * @param token
	 * @param callback
	 */
	@GET("/tutor/supply/apply/{tutorId}/{publisherId}")
	void applyTutor(
			@Query("access_token") String token,
			@Path("tutorId") Long tutorId,
			@Path("publisherId") Long publisherId,
			Callback<ResponseT<Object>> callback);

	/**
	 * 申请后取消申请
	 *
	 * @param token
	 */
	@GET("/tutor/supply/cancel/{id}")
	void cancelApply(
			@Query("access_token") String token,
			@Path("id") long id,
			Callback<ResponseT<Object>> callback);


	/**
	 * 查询交易列表
	 *
	 * @param token
	 * @param callback
	 */
	@GET("/tutor/supply/trades/{curPage}")
	void listTrades(
			@Query("access_token") String token,
			@Path("curPage") int curPage,
			Callback<ResponseT<Page<TutorTradeDTO>>> callback);

	/**
	 * 查看交易内容
	 *
	 * @param token
	 * @param callback
	 */
	@GET("/tutor/supply/trade/{tutorId}/{buyerId}")
	void getTrade(
			@Query("access_token") String token,
			@Path("tutorId") long tutorId,
			@Path("buyerId") long buyerId,
			Callback<ResponseT<Object>> callback);

	/**
	 * 查询交易是否存在
	 *
	 * @param token1
	 * @param token2
	 */
	@GET("/tutor/supply/trade-exist/{tutorId}/{buyerId}")
	void isTradeExist(
			@Query("access_token") String token1,
			@Path("tutorId") long token2,
			@Path("buyerId") long token3,
			Callback<ResponseT<Integer>> callback);

	/**
	 * 同意交易
	 *
	 * @param token1
	 */
	@GET("/tutor/supply/tradeagree/{tradeId}")
	void agreeTrade(
			@Query("access_token") String token1,
			@Path("tradeId") long tradeId,
			Callback<ResponseT<Object>> callback);


	/**
	 * 拒绝交易
	 *
	 * @param token1
	 */
	@GET("/tutor/supply/traderefuse/{tradeId}")
	void refuseTrade(
			@Query("access_token") String token1,
			@Path("tradeId") long tradeId,
			Callback<ResponseT<Object>> callback);

	/**
	 * 结束交易
	 *
	 * @param token1
	 */
	@GET("/tutor/supply/tradeend/{tradeId}")
	void endTrade(
			@Query("access_token") String token1,
			@Path("tradeId") long tradeId,
			Callback<ResponseT<Object>> callback);

	/**
	 * 查询评价列表
	 *
	 * @param callback
	 */
	@GET("/tutor/user/comments/{curPage}")
	void listComments(
			@Query("access_token") String ssotoken,
			@Path("curPage") int curPage,
			Callback<ResponseT<Page<TutorTradeItemDTO>>> callback);

	/**
	 * 查询评价列表4申请
	 *
	 * @param token
	 * @param callback
	 */
	@GET("/tutor/user/comments4trade/{curPage}/{tradeId}")
	void listTradeComments(
			@Query("access_token") String token,
			@Path("curPage") int curPage,
			@Path("tradeId") long tradeId,
			Callback<ResponseT<Page<TutorTradeItemDTO>>> callback);

	/**
	 * 家教申请评价
	 *
	 * @param token
	 * @param callback
	 */
	@GET("/tutor/supply/applycomment/{tradeId}")
	void getApplyComment(
			@Query("access_token") String token,
			@Path("tradeId") long tradeId,
			Callback<ResponseT<Integer>> callback);

	/**
	 * 查询历史公告
	 *
	 * @param token
	 * @param callback
	 */
	@GET("/tutor/supply/hispublishrecords/{curPage}")
	void listHistoryPublishRecords(
			@Query("access_token") String token,
			@Path("curPage") int curPage,
			Callback<ResponseT<Page<TutorDTO>>> callback);

	/**
	 * Historical counterpart of listTrades. It has the same token and curPage inputs and the same
	 * Page of TutorTradeDTO result, so the same list handling can consume either.
	 */
	@GET("/tutor/supply/histrades/{curPage}")
	void listHistoryTrades(
			@Query("access_token") String token,
			@Path("curPage") int curPage,
			Callback<ResponseT<Page<TutorTradeDTO>>> callback);

	/**
	 * 搜索家教
	 *
	 * @param token
	 * @param callback
	 */
	@POST("/tutor/supply/tutors")
	void searchTutors(
			@Query("access_token") String token,
			@Body RequestT<QueryCondition> body,
			Callback<ResponseT<Page<TutorDTO>>> callback);


	/**
	 * 轮转广告
	 *
	 * @param token
	 * @param callback
	 */
	@GET("/tutor/supply/banner")
	void getBanners(
			@Query("access_token") String token,
			Callback<ResponseT<List<Banner>>> callback);

	/**
	 * 提交认证信息
	 *
	 * @param token
	 * @param callback
	 */
	@POST("/tutor/supply/certified")
	void submitCertified(
			@Query("access_token") String token,
			@Body RequestT<Certified> request,
			Callback<ResponseT<Object>> callback);

	/**
	 * 认证成功
	 *
	 * @param token
	 * @param request
	 * @param callback
	 */
	@POST("/tutor/supply/certifiedsucc")
	void confirmCertified(
			@Query("access_token") String token,
			@Body RequestT<Certified> request,
			Callback<ResponseT<Object>> callback);

	/**
	 * 取消认证
	 *
	 * @param token
	 * @param callback
	 */
	@GET("/tutor/supply/certifiedcancel")
	void cancelCertified(
			@Query("access_token") String token,
			Callback<ResponseT<Object>> callback);

	/**
	 * 查询发布公告记录
	 *
	 * @param token
	 * @param callback
	 */
	@GET("/tutor/supply/publishrecords/{curPage}")
	void listPublishRecords(
			@Query("access_token") String token,
			@Path("curPage") int curPage,
			Callback<ResponseT<Page<TutorDTO>>> callback);

	/**
	 * Lists received items page by page. It returns the same Page of TutorTradeDTO shape as
	 * listApplications and listTrades, with curPage passed as a path segment.
	 */
	@GET("/tutor/supply/receives/{curPage}")
	void listReceives(
			@Query("access_token") String token,
			@Path("curPage") int curPage,
			Callback<ResponseT<Page<TutorTradeDTO>>> callback);

	/**
	 * Posts a Complain wrapped in RequestT. The reply is an Integer whose meaning is defined by
	 * the server, not by this interface.
	 */
	@POST("/tutor/user/complain")
	void submitComplain(
			@Query("access_token") String token,
			@Body RequestT<Complain> reques,
			Callback<ResponseT<Integer>> callback);

	/**
	 * Takes the same Complain body as submitComplain, so one object can be checked and then
	 * submitted. This is a POST even though it only queries, because the complaint travels in the
	 * request body.
	 */
	@POST("/tutor/user/complain-exist")
	void isComplainExist(
			@Query("access_token") String token,
			@Body RequestT<Complain> reques,
			Callback<ResponseT<Integer>> callback);
}
