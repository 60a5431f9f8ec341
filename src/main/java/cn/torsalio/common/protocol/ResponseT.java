package cn.torsalio.common.protocol;

/**
 * Reply envelope of the tutor and social services: rtnCode "0000000" means success, msg is shown otherwise.
 */
public class ResponseT<T> {
	private String rtnCode;
	private String msg;
	private T bizData;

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

	public T getBizData() {
		return bizData;
	}

	public void setBizData(T bizData) {
		this.bizData = bizData;
	}
}
