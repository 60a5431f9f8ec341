/*
 * Describes a client application by four strings: display name, package name, a start address and
 * a url. The class only stores and returns them, so callers decide what each value means.
 */
package com.ralretec.microcampus.ui.xiaoyuanyixun;

/**
 * 校园翼讯客户端的信息
 */
public class XYYYClientInfo {
	private String name;
	private String packageName;
	private String startAddress;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
