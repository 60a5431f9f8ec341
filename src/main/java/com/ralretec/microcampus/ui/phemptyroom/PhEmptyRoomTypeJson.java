/*
 * Code and name pair for one query option; the grid adapter displays the name, and the code is
 * kept beside it.
 */
package com.ralretec.microcampus.ui.phemptyroom;

/**
 * 空教室查询的一个选项：代码和名称
 */
public class PhEmptyRoomTypeJson {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
