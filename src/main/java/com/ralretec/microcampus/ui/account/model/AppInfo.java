package com.ralretec.microcampus.ui.account.model;

/**
 * An app of the app center, as the server lists it and the app center keeps it (JSON): what it
 * is, how it opens (openResourceType "0" local screen, "2" installed app, else a web page).
 */
public class AppInfo {

	private String resourceId;
	private String name;
	private String iconUrl;
	private String resourceUrl;
	private String openResourceType;
	private String resourcePackageName;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getOpenResourceType() {
		return openResourceType;
	}

	public void setOpenResourceType(String openResourceType) {
		this.openResourceType = openResourceType;
	}

	public String getResourcePackageName() {
		return resourcePackageName;
	}

	public void setResourcePackageName(String resourcePackageName) {
		this.resourcePackageName = resourcePackageName;
	}
}
