/*
 * Holds one home page banner as three text fields: a title, a picture address and a link, each
 * null until set.
 */
package cn.torsalio.cop.domain;

/**
 * A banner on the tutor home page.
 */
public class Banner {
	private String title;
	private String pic;
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
