/*
 * Holds a response's code, message and two separate success flags behind plain getters and
 * setters.
 */
package com.ralretec.microcampus.ui.homepage.more;

public class ApiResult {

	private String code;
	private String message;
	private boolean succ=false;
	/**
	 * Defaults to true while succ defaults to false; it is reached only through isIs_succ and
	 * setIs_succ.
	 */
	private boolean succFlag = true;
	public boolean isSucc() {
		return succ;
	}
	public void setSucc(boolean succ) {
		this.succ = succ;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
    public boolean isIs_succ() {
        return succFlag;
    }
    public void setIs_succ(boolean succFlag) {
        this.succFlag = succFlag;
    }
	
	
}
