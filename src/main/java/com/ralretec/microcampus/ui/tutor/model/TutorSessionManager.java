package com.ralretec.microcampus.ui.tutor.model;

import com.ralretec.microcampus.easemob.VoicePlayClickListener;

/**
 * What a chat session holds while its screen is open: the voice message playing.
 */
public class TutorSessionManager {

	private static TutorSessionManager instance;

	public static synchronized TutorSessionManager getInstance() {
		if (instance == null) {
			instance = new TutorSessionManager();
		}
		return instance;
	}

	/** The chat screen closes: a voice message still playing stops. */
	public void release() {
		if (VoicePlayClickListener.playing && VoicePlayClickListener.playingInstance != null) {
			VoicePlayClickListener.playingInstance.stopPlaying();
		}
	}
}
