/*
 * Stand-in for the EaseMob chat SDK's VoiceMessageBody: a recorded voice file and its length in
 * seconds.
 */
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends MessageBody {

	private final String localUrl;
	private final int length;

	public VoiceMessageBody(File file, int length) {
		this.localUrl = file.getAbsolutePath();
		this.length = length;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public int getLength() {
		return length;
	}
}
