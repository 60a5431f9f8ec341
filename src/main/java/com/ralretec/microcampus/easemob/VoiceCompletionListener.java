/*
 * Releases and clears the owner's player when playback ends, then calls stopPlaying, which then
 * skips its own stop and release.
 */
package com.ralretec.microcampus.easemob;

import android.media.MediaPlayer;

/**
 * 
 * 播放完毕语音监听
 */
class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayClickListener owner;

	VoiceCompletionListener(VoicePlayClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.mediaPlayer.release();
		owner.mediaPlayer = null;
		this.owner.stopPlaying();
	}
}
