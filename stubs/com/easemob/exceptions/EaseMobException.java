/*
 * Stand-in for the EaseMob chat SDK's EaseMobException, thrown for example when a message has no
 * attribute of the asked name.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
