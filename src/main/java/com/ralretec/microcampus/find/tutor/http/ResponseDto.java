package com.ralretec.microcampus.find.tutor.http;

/**
 * Answer of the tutor service: rtnCode "0000000" is success; bizData holds the JSON of the answer, msg the reason of a failure.
 */
public class ResponseDto {

	private String rtnCode;
	private String msg;
	private String bizData;

	public String getRtnCode() {
		return rtnCode;
	}

	public void setRtnCode(String rtnCode) {
		this.rtnCode = rtnCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getBizData() {
		return bizData;
	}

	public void setBizData(String bizData) {
		this.bizData = bizData;
	}

	public boolean isSuccess(String rtnCode) {
		return "0000000".equals(rtnCode);
	}
}
