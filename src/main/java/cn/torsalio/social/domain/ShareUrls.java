package cn.torsalio.social.domain;

/**
 * Picture addresses of a shared article.
 */
public class ShareUrls {
	private String miniPicUrl;

	public String getMiniPicUrl() {
		return miniPicUrl;
	}

	public void setMiniPicUrl(String miniPicUrl) {
		this.miniPicUrl = miniPicUrl;
	}
}
