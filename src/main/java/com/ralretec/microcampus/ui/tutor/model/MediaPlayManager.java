/*
 * Plays recorded voice files through one shared MediaPlayer and animates the tapped ImageView with
 * left or right drawables. handleRecordPlay toggles the current view or switches to another, and
 * playRecord starts the animation and the audio. Completion or a failed load restores the idle
 * frame. mIsPlaying, mCurPlaying and mCurIsLeft carry playback state between calls.
 */
package com.ralretec.microcampus.ui.tutor.model;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;

import java.io.IOException;

public class MediaPlayManager {

	private boolean mIsPlaying = false;
	private boolean mCurIsLeft = false;
	private ImageView mCurPlaying;
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	private static volatile MediaPlayManager instance;
	
	public static void newInstance() {
		if (instance == null) {
			instance = new MediaPlayManager();
		}
	}
	
	public static MediaPlayManager getInstance() {
		if (instance == null) {
			synchronized (MediaPlayManager.class) {
				instance = new MediaPlayManager();
			}
		}
		return instance;
	}
	
	public void handleRecordPlay(String fileName, final ImageView play, final boolean isLeft) {
		// Tapping the view that is playing stops it, and tapping it again replays. A different
		// view first stops the old playback and resets the old view using its own side, kept in
		// mCurIsLeft.
		if (mCurPlaying == play) {
			if (!mIsPlaying) {
				mIsPlaying = true;
				if (isLeft) {
					mCurIsLeft = true;
				} else {
					mCurIsLeft = false;
				}
				playRecord(fileName, play, isLeft);
			} else {
				mIsPlaying = false;
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				stopPlayAnim(mCurPlaying, isLeft);
			}
		} else {
			if (mIsPlaying) {
				mMediaPlayer.stop();
				stopPlayAnim(mCurPlaying, mCurIsLeft);
			} else {
				mIsPlaying = true;
			}
			if (isLeft) {
				mCurIsLeft = true;
			} else {
				mCurIsLeft = false;
			}
			mCurPlaying = play;
			playRecord(fileName, play, isLeft);
		}
	}
	
	private void stopPlayAnim(ImageView play, boolean isLeft) {
		if (isLeft) {
			play.setImageResource(R.drawable.record_play_l_3);
		} else {
			play.setImageResource(R.drawable.record_play_r_3);
		}
	}
	
	private void playRecord(String fileName, final ImageView playImage, final boolean isLeft) {
		if (isLeft) {
			playImage.setImageResource(R.drawable.record_play_l);
		} else {
			playImage.setImageResource(R.drawable.record_play_r);
		}
		// The cast relies on record_play_l and record_play_r being animation drawables. start is
		// posted to the view's queue rather than called directly.
		final AnimationDrawable anim = (AnimationDrawable) playImage.getDrawable();
		playImage.post(new Runnable() {
			@Override
			public void run() {
				anim.start();
			}
		});
		
		String filePath = MicroCampusApp.getInstance().getMediaDir() + fileName;
		// reset returns the player to the idle state that setDataSource requires, whatever the
		// previous playback left behind.
		mMediaPlayer.reset();
		try {
			mMediaPlayer.setDataSource(filePath);
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mIsPlaying = false;
					stopPlayAnim(playImage, isLeft);
				}
			});
			// prepare blocks until the file is loaded. Only IOException is caught, so other
			// failures reach the caller.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			mIsPlaying = true;
		} catch (IOException e) {
			mIsPlaying = false;
			stopPlayAnim(playImage, isLeft);
		}
	}
	
	/**
	 * Releases the player and clears the shared instance, so a later getInstance builds a fresh
	 * manager with a new MediaPlayer.
	 */
	public void destory() {
		synchronized (MediaPlayManager.class) {
			if (instance != null && instance.mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			instance = null;
		}
	}
}
