package com.ralretec.microcampus.easemob;

/**
 * The settings the chat (EaseMob) SDK is started with.
 */
public abstract class ChatModel {

	/** Whether the SDK keeps the contacts (roster) itself. */
	public abstract boolean getUseHXRoster();

	/** Whether the SDK logs for debugging. */
	public abstract boolean isDebugMode();

	/** The process the SDK is started in; other processes of the app leave it alone. */
	public abstract String getAppProcessName();
}
