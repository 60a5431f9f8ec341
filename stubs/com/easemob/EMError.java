/*
 * Stand-in for the EaseMob chat SDK's EMError: the codes of a lost connection.
 */
package com.easemob;

public class EMError {

	/** The account was removed from the server. */
	public static final int USER_REMOVED = -1023;
	/** The same account logged in on another device. */
	public static final int CONNECTION_CONFLICT = -1014;
}
