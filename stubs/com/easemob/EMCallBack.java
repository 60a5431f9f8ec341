/*
 * Stand-in for the EaseMob chat SDK's EMCallBack: the answer to a login or a sent message.
 */
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
