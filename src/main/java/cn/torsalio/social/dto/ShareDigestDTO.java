/*
 * Holds one shared article as the share endpoints return it, with its short and full text, a share
 * link, picture entries, praise and comment counts and whether it has been praised.
 */
package cn.torsalio.social.dto;

import cn.torsalio.social.domain.ShareUrls;
import java.util.List;

/**
 * A shared article in the "today's share" list.
 */
public class ShareDigestDTO {
	private Long id;
	private String title;
	private String shortContent;
	private String content;
	private String shareUrl;
	/**
	 * Each ShareUrls entry holds one small picture address; the list itself is null until set.
	 */
	private List<ShareUrls> medias;
	/**
	 * apraiseCount, commentCount and praised are primitives, so missing values read as 0 and
	 * false, while id stays null.
	 */
	private int apraiseCount;
	private int commentCount;
	private boolean praised;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortContent() {
		return shortContent;
	}

	public void setShortContent(String shortContent) {
		this.shortContent = shortContent;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public List<ShareUrls> getMedias() {
		return medias;
	}

	public void setMedias(List<ShareUrls> medias) {
		this.medias = medias;
	}

	public int getApraiseCount() {
		return apraiseCount;
	}

	public void setApraiseCount(int apraiseCount) {
		this.apraiseCount = apraiseCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}
}
