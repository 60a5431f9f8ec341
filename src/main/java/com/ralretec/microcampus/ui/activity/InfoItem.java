/*
 * Serializable holder for one article or activity entry: local and server ids, channel id, display
 * text, counts, per-user flags and activity details. The full constructor delegates to the one
 * without sqliteId and then sets it, so every field is assigned in one place. Getters and setters
 * read and write fields directly, with no validation or copying.
 */
package com.ralretec.microcampus.ui.activity;

import java.io.Serializable;

/**
 * 实体类
 * 
 */
public class InfoItem implements Serializable{

	/**
	 * Java checks this id when deserializing; keeping it at 1 lets previously serialized items
	 * load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	// sqlite编号
	private Long sqliteId;
	// 文章编号
	private Long articleId;
	// 文章title
	private String articleTitle;
	// 文章作者姓名
	private String articleAuthorName;
	// 文章推送时间
	private String articleTime;
	// 文章描述
	private String articleDescription;
	// 文章内容
	private String articleContent;
	// 文章URL
	private String articleUrl;
	// 封面URL
	private String coverUrl;
	// 文章类型
	private String contentType;
	// 赞的个数
	private int praiseCount;
	// 分享的个数
	private int shareCount;
	// 阅读的个数
	private int favorCount;

	/**
	 * The three flags default to false when the no-argument constructor is used.
	 */
	private boolean isFavor;// 收藏
	private boolean isPraide;// 点赞
	private boolean isRead;// 已读

	// 活动信息
	private String activityNum;
	/**
	 * Activity details are free strings; nothing here parses or checks their format.
	 */
	private String activityPlace;
	private String activityType;
	private String activityTime;
	private String activityStatus;
	/**
	 * Defaults to 0 when not supplied.
	 */
	private int joinNum;

	/**
	 * A primitive long, so an unset channel reads as 0, unlike the Long ids, which read as null.
	 */
	private long channelId;// 频道的ID

	/** 默认的构造方法 */
	public InfoItem() {
	}

	/**
	 * 初始化Item的内容
	 * 
	 * @param sqliteId
	 *            sqlite唯一标识符
	 * @param articleId
	 *            文章ID
	 * @param articleTitle
	 *            文章标题
	 * @param articleAuthorName
	 *            文章作者
	 * @param articleTime
	 *            文章时间
	 * @param articleDescription
	 *            文章描述
	 * @param articleContent
	 *            文章内容
	 * @param articleUrl
	 *            文章链接地址
	 * @param coverUrl
	 *            文章封面地址
	 * @param contentType
	 *            文章类型
	 * @param praiseCount
	 *            赞的个数
	 * @param shareCount
	 *            分享的个数
	 * @param favorCount
	 *            阅读的个数
	 * 
	 * @param activityNum
	 *            活动报名数量
	 * @param activityPlace
	 *            活动地点
	 * @param activityType
	 *            活动类型
	 * @param activityTime
	 *            活动时间
	 * @param activityStatus 活动状态
	 * @param joinNum 活动参加人数 
	 * 
	 */
	public InfoItem(Long sqliteId, Long articleId, String articleTitle,
			String articleAuthorName, String articleTime,
			String articleDescription, String articleContent,
			String articleUrl, String coverUrl, String contentType,
			int praiseCount, int shareCount, int favorCount, boolean isFavor,
			boolean isPraide, boolean isRead, String activityNum,
			String activityPlace, String activityType, String activityTime,String activityStatus,
			int joinNum, long channelId) {
		// Arguments pass through in the same order, minus sqliteId; reordering either parameter
		// list silently swaps same-typed values.
		this(articleId, articleTitle, articleAuthorName, articleTime,
				articleDescription, articleContent, articleUrl, coverUrl,
				contentType, praiseCount,shareCount, favorCount, isFavor,
				isPraide, isRead, activityNum, activityPlace, activityType,
				activityTime,activityStatus, joinNum, channelId);
		// Set after delegation because this(...) must be the constructor's first statement.
		this.sqliteId = sqliteId;
	}

	/**
	 * 初始化Item的内容
	 * 
	 * @param articleId
	 *            文章ID
	 * @param articleTitle
	 *            文章标题
	 * @param articleAuthorName
	 *            文章作者
	 * @param articleTime
	 *            文章时间
	 * @param articleDescription
	 *            文章描述
	 * @param articleContent
	 *            文章内容
	 * @param articleUrl
	 *            文章链接地址
	 * @param coverUrl
	 *            文章封面地址
	 * @param contentType
	 *            文章类型
	 * @param praiseCount
	 *            赞的个数
	 * @param shareCount
	 *            分享的个数
	 * @param favorCount
	 *            阅读的个数
	 * 
	 * @param activityNum
	 *            活动报名数量
	 * @param activityPlace
	 *            活动地点
	 * @param activityType
	 *            活动类型
	 * @param activityTime
	 *            活动时间
	 * @param activityStatus 活动状态
     * @param joinNum 活动参加人数 
	 * 
	 */
	public InfoItem(
			Long articleId,
			String articleTitle,
			String articleAuthorName,
			String articleTime,
			String articleDescription,
			String articleContent,
			String articleUrl,
			String coverUrl,
			String contentType,
			int praiseCount,
			int shareCount,
			int favorCount,
			boolean isFavor,
			boolean isPraide,
			boolean isRead, // 已读
			String activityNum, String activityPlace, String activityType,
			String activityTime,String activityStatus, int joinNum, long channelId) {
		// Each argument is stored as given, with no null checks, so String and Long fields may be
		// null; sqliteId stays null on this path.
		this.articleId = articleId;
		this.articleTitle = articleTitle;
		this.articleAuthorName = articleAuthorName;
		this.articleTime = articleTime;
		this.articleDescription = articleDescription;
		this.articleContent = articleContent;
		this.articleUrl = articleUrl;
		this.coverUrl = coverUrl;
		this.contentType = contentType;
		this.praiseCount = praiseCount;
		this.shareCount = shareCount;
		this.favorCount = favorCount;
		this.isFavor = isFavor;
		this.isPraide = isPraide;
		this.isRead = isRead;
		this.activityNum = activityNum;
		this.activityPlace = activityPlace;
		this.activityType = activityType;
		this.activityTime = activityTime;
		this.activityStatus = activityStatus;
		this.joinNum = joinNum;
		this.channelId = channelId;
	}

	/**
	 * Null for items built without a sqlite id until setSqliteId is called.
	 */
	public Long getSqliteId() {
		return sqliteId;
	}

	public void setSqliteId(Long sqliteId) {
		this.sqliteId = sqliteId;
	}

	/**
	 * Boxed Long, so it can be null; unboxing it to long would throw NullPointerException.
	 */
	public Long getArticleId() {
		return articleId;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	/**
	 * Boolean fields use the is-prefix getter and set-prefix setter naming.
	 */
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleAuthorName() {
		return articleAuthorName;
	}

	public void setArticleAuthorName(String articleAuthorName) {
		this.articleAuthorName = articleAuthorName;
	}

	public String getArticleTime() {
		return articleTime;
	}

	public void setArticleTime(String articleTime) {
		this.articleTime = articleTime;
	}

	public String getArticleDescription() {
		return articleDescription;
	}

	public void setArticleDescription(String articleDescription) {
		this.articleDescription = articleDescription;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public String getArticleUrl() {
		return articleUrl;
	}

	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * The counts are only what the constructor or setters stored; nothing keeps them non-negative
	 * or consistent with isPraide.
	 */
	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public int getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(int favorCount) {
		this.favorCount = favorCount;
	}

	public boolean isFavor() {
		return isFavor;
	}

	public void setFavor(boolean isFavor) {
		this.isFavor = isFavor;
	}

	/**
	 * Holds the praised flag exactly as stored; toggling it does not adjust praiseCount.
	 */
	public boolean isPraide() {
		return isPraide;
	}

	public void setPraide(boolean isPraide) {
		this.isPraide = isPraide;
	}

	/**
	 * Kept as a String, so callers must parse it before arithmetic.
	 */
	public String getActivityNum() {
		return activityNum;
	}

	public void setActivityNum(String activityNum) {
		this.activityNum = activityNum;
	}

	public String getActivityPlace() {
		return activityPlace;
	}

	public void setActivityPlace(String activityPlace) {
		this.activityPlace = activityPlace;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}

	public String getActivityStatus() {
		return activityStatus;
	}

	public void setActivityStatus(String activityStatus) {
		this.activityStatus = activityStatus;
	}

	/**
	 * Plain int with no upper or lower bound enforced.
	 */
	public int getJoinNum() {
		return joinNum;
	}

	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}

	/**
	 * Returns 0 when no channel was set.
	 */
	public long getChannelId() {
		return channelId;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

}
