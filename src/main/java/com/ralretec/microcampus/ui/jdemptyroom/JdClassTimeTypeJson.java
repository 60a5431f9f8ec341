/*
 * Plain data holder for one class-period category, a code plus a display name, which getTimeData
 * copies into picker items when the chosen day code is not "1".
 */
package com.ralretec.microcampus.ui.jdemptyroom;

public class JdClassTimeTypeJson {
	/**
	 * 时间类别编码
	 */
	private String classTimeTypeCode;
	/**
	 * 时间类别名称
	 */
	private String classTimeTypeName;
	
	public String getClassTimeTypeCode() {
		return classTimeTypeCode;
	}
	public void setClassTimeTypeCode(String classTimeTypeCode) {
		this.classTimeTypeCode = classTimeTypeCode;
	}
	public String getClassTimeTypeName() {
		return classTimeTypeName;
	}
	public void setClassTimeTypeName(String classTimeTypeName) {
		this.classTimeTypeName = classTimeTypeName;
	}
}
