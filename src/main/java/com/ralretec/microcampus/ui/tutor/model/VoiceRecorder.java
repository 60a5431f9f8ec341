package com.ralretec.microcampus.ui.tutor.model;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.Date;

/**
 * The voice recorder of a chat screen: holding the record button records (MediaRecorder, through
 * MediaRecordManager) into the media directory, sliding off the button cancels, letting go sends a
 * recording of a second or more to the listener.
 */
public class VoiceRecorder {

	/** Gets each finished recording: its file name in the media directory, its seconds, its time. */
	public interface VoiceRecordListener {
		void onVoiceRecorded(String path, int length, Date createdTime);
	}

	/** The recordings of the user, as MediaRecordManager names them. */
	private static final int RECORD_OF_ME = 1;

	private static VoiceRecorder instance;

	private final MediaRecordManager manager;

	private VoiceRecorder(MediaRecordManager manager) {
		this.manager = manager;
	}

	/**
	 * The recorder of the open chat screen; the listener of the first call after release() keeps
	 * getting its recordings.
	 */
	public static synchronized VoiceRecorder getInstance(Context context, final VoiceRecordListener listener) {
		if (instance == null) {
			instance = new VoiceRecorder(MediaRecordManager.getInstance(context,
					new MediaRecordManager.OnSendRecordMessageListener() {
						@Override
						public void sendRecordMessage(String recordName, int duration, Date sendTime) {
							listener.onVoiceRecorded(recordName, duration, sendTime);
						}
					}));
		}
		return instance;
	}

	/** The record button is pressed: recording starts, its popup shows over mainView. */
	public void startRecording(Button recordButton, Handler handler, View mainView) {
		manager.handleRecordBtnDown(recordButton, handler, mainView, RECORD_OF_ME);
	}

	/** The finger moved: off the button the recording is to be cancelled. */
	public void onMove(MotionEvent event) {
		manager.handleRecordBtnMove(event);
	}

	/** The finger is lifted: the recording ends and is sent, or dropped when cancelled. */
	public void stopRecording() {
		manager.handleRecordBtnUp();
	}

	public boolean isRecording() {
		return manager.isRecording();
	}

	/** The chat screen closes: the recorder and its popup are let go. */
	public void release() {
		synchronized (VoiceRecorder.class) {
			manager.destroy();
			if (instance == this) {
				instance = null;
			}
		}
	}
}
