/*
 * Holds one activity post as the Find screens use it: its text, comment, praise and participant
 * counts, an image, the posting user, its Label, the participant list and two flags for the
 * current user. Both constructors fill the same fields. The longer one also sets sqLiteId, the
 * local database id, and otherwise differs only in argument order. Every field is read and written
 * through getter/setter pairs.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动实体
 */
public class ActivityInfo {

	/*
	 * 参与用户
	 */
	private List<FindUser> takePartUser = new ArrayList<FindUser>();

	private long id;
	private String content;
	private int commentCount;
	private int praiseCount;
	private FindUrl imageUrl;
	/**
	 * Stored apart from takePartUser, so nothing here keeps it equal to that list's size.
	 */
	private int takePartCount;

	// 是否点过赞
	private boolean isPraised;

	// 创建时间
	private long createAt;

	// 活动的发布用户
	private FindUser user;

	// 活动的Label
	private Label label;

	// Sq Id
	private long sqLiteId;

	// 自己是否参加活动
	private int isTakeParted;

	public ActivityInfo() {
		super();
	}

	/**
	 * 
	 * @param id
	 *            id
	 * @param content
	 *            内容
	 * @param commentCount
	 *            评论数
	 * @param praiseCount
	 *            点赞数
	 * @param imageUrl
	 *            图片绝对路径
	 * @param createAt
	 *            创建时间
	 * @param label
	 *            标签
	 * @param user
	 *            用户信息
	 * @param takePartCount
	 *            参与的人数
	 * @param isPraised
	 *            当前活动是否赞过
	 * @param takePartUser
	 *            参与用户的列表
	 * @param isTakePart
	 *            当前用户是否参加该活动
	 */
	public ActivityInfo(long id, String content, int commentCount,
			int praiseCount, FindUrl imageUrl, long createAt, Label label,
			FindUser user, int takePartCount, boolean isPraised,
			List<FindUser> takePartUser, int isTakePart) {
		super();
		this.id = id;
		this.content = content;
		this.commentCount = commentCount;
		this.praiseCount = praiseCount;
		this.imageUrl = imageUrl;
		this.createAt = createAt;
		this.label = label;
		this.user = user;
		this.takePartCount = takePartCount;
		this.isPraised = isPraised;
		// The passed list replaces the empty default, so a null argument leaves takePartUser null.
		this.takePartUser = takePartUser;
		// isTakeParted is an int, not a boolean like isPraised, and the code sets no range on its
		// values.
		this.isTakeParted = isTakePart;
	}

	/**
	 * 
	 * @param sqLiteId
	 *            本地数据库id
	 * @param isTakePart
	 *            当前用户是否参加该活动
	 * @param takePartCount
	 *            参与的人数
	 */
	public ActivityInfo(Long sqLiteId, long id, String content,
			int commentCount, int praiseCount, FindUrl imageUrl, long createAt,
			Label label, FindUser user, int isTakePart,
			boolean isPraised, List<FindUser> takePartUser, int takePartCount) {
		// Arguments are reordered for the other constructor: here isTakePart comes before
		// isPraised and takePartCount comes last, so callers must follow this order, not the other
		// one's.
		this(id, content, commentCount, praiseCount, imageUrl,
				createAt, label, user, takePartCount, isPraised, takePartUser,
				isTakePart);
		// sqLiteId is a Long here but the field is a primitive long, so a null argument throws
		// NullPointerException on unboxing; without this constructor the field stays 0.
		this.sqLiteId = sqLiteId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public boolean isPraised() {
		return isPraised;
	}

	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public FindUser getUser() {
		return user;
	}

	public void setUser(FindUser user) {
		this.user = user;
	}

	public Label getLabel() {
		return label;
	}

	public void setLabel(Label label) {
		this.label = label;
	}

	public FindUrl getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(FindUrl imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getTakePartCount() {
		return takePartCount;
	}

	public void setTakePartCount(int takePartCount) {
		this.takePartCount = takePartCount;
	}

	/**
	 * The long field is boxed on return, so this never returns null.
	 */
	public Long getSqLiteId() {
		return sqLiteId;
	}

	/**
	 * Unboxing a null argument into the long field throws NullPointerException.
	 */
	public void setSqLiteId(Long sqLiteId) {
		this.sqLiteId = sqLiteId;
	}

	public List<FindUser> getTakePartUser() {
		return takePartUser;
	}

	public void setTakePartUser(List<FindUser> takePartUser) {
		this.takePartUser = takePartUser;
	}

	public int getIsTakeParted() {
		return isTakeParted;
	}

	public void setIsTakeParted(int isTakeParted) {
		this.isTakeParted = isTakeParted;
	}

}
