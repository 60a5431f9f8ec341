/*
 * Stand-in for the EaseMob chat SDK's EMConnectionListener: told when the chat connects and
 * disconnects (with an EMError code).
 */
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
