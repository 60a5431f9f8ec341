/*
 * Plain holder: each field changes only through its own setter, with no checks.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

/**
 * 空教室查询的一个选项：代码和名称
 */
public class JdEmptyRoomTypeJson {
	/**
	 * Null until set.
	 */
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
