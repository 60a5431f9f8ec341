/*
 * Mutable holder for a single account id, which stays 0 until set.
 */
package com.ralretec.microcampus.ui.tutor.model;

public class RequestDataData {

	//用户id
    long accountId;//账户id

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

    
}
