/*
 * A bean holding the service terms as one content string.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

/**
 * 服务条款
 */
public class ServiceTermsData {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
