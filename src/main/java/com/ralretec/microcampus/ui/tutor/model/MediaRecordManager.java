/*
 * Records a push-to-talk voice clip for a chat screen and hands the finished file to a listener.
 * getInstance builds one shared instance with its popup, and each press then runs
 * handleRecordBtnDown, any handleRecordBtnMove calls and handleRecordBtnUp. On press, a fresh
 * recorder writes into the app's media directory and runRecord is posted on the caller's Handler.
 * runRecord polls every 200 ms until one of three things happens: the clip is cancelled and its
 * file deleted, it reaches 60 seconds, or the button is released and it is stopped and sent. The
 * recorder, popup, timing fields and flags live on the shared instance, and destroy clears them so
 * that the next getInstance starts fresh.
 */
package com.ralretec.microcampus.ui.tutor.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FileUtil;

import java.util.Date;

public class MediaRecordManager {

	/**
	 * Prefix for file names of the user's own recordings (type 1 in configStoragePath).
	 */
	public static final String CHAT_RECORD_ME = "chat_record_me";

	public static final String CHAT_RECORD_FRIEND = "chat_record_friend";
	
	private MediaRecorder mMediaRecorder;
	
	private Button mSendRecordBtn;
	
	private PopupWindow mRecordPopup;
	
	private ImageView mRecordPopupImage;
	
	private TextView mRecordTipText;

	private TextView mRecordTimeText;
	
	/**
	 * True while the last touch point lies inside the send button; handleRecordBtnUp turns a false
	 * value into a cancel.
	 */
	private boolean mOnRecordButton = true;
	
	/**
	 * Set only by a release outside the button; runRecord then stops, dismisses and deletes the
	 * file instead of sending.
	 */
	private boolean mCancelRecord = false;
	
	private long mBeginRecordTime;
	
	/**
	 * Elapsed milliseconds at the last whole-second display update, not the live elapsed time; it
	 * decides whether a clip is long enough to send.
	 */
	private long mRecordTime;
	
	private String mRecordName;

	private LayoutInflater mLayoutInflater;

	private volatile static MediaRecordManager instance = null;
	
	private OnSendRecordMessageListener mOnSendRecordMessageListener;
	
	/**
	 * Cleared by handleRecordBtnUp; runRecord notices this on its next tick and finishes the clip.
	 */
	private boolean mIsRecording = false;
	
	private Handler mHandler;
	
	/**
	 * Polling loop that drives a recording from start to finish; the branch order gives cancel
	 * priority over the time limit, and the time limit priority over release.
	 */
	private Runnable runRecord = new Runnable() {
		
		@Override
		public void run() {
			long curTime = System.currentTimeMillis();
			long period = curTime - mBeginRecordTime;
			
			if(mCancelRecord) {
				stopRecord();
				mHandler.removeCallbacks(this);
				FileUtil.deleteFile(MicroCampusApp.getInstance().getMediaDir() + mRecordName);
			} else if(period >= (60 * 1000)) {
				mHandler.removeCallbacks(this);
				stopRecordAndSend();
				
				mSendRecordBtn.setText(R.string.voice_pressed_text);
				mSendRecordBtn.setBackgroundResource(R.drawable.btn_white_button_normal);
				mIsRecording = false;
			} else if(!mIsRecording) {
				mHandler.removeCallbacks(this);
				stopRecordAndSend();
			} else {
				// Advances mRecordTime only in steps of at least a second: at period 1050 it
				// becomes 1050 and shows 1", and at 2100 it shows 2".
				if(period - mRecordTime >= 1000) {
					mRecordTime = period;
					updateRecordTimeView();
				}
				mHandler.postDelayed(this, 200);
			}
		}
	};
	
	/**
	 * Receives the file name relative to the media directory, the duration in whole seconds and
	 * the send time.
	 */
	public interface OnSendRecordMessageListener {
		public void sendRecordMessage(String recordName, int duration, Date sendTime);
	}

	public MediaRecordManager(Context context, OnSendRecordMessageListener onSendRecordMessageListener) {
		mLayoutInflater = LayoutInflater.from(context);
		mOnSendRecordMessageListener = onSendRecordMessageListener;
		initRecorderPopup();
	}
	
	/**
	 * Creates the shared instance only when none exists; an existing one keeps its original
	 * context and listener.
	 */
	public static void newInstance(Context context,OnSendRecordMessageListener onSendRecordMessageListener) {
		if(instance == null) {
			instance = new MediaRecordManager(context, onSendRecordMessageListener);
		}
	}
	
	/**
	 * Context and listener are used only when the instance is first built. The media directory
	 * check runs on every call, so it exists before any output file is set.
	 */
	public static MediaRecordManager getInstance(Context context,OnSendRecordMessageListener onSendRecordMessageListener) {
		if(instance == null) {
			synchronized (MediaRecordManager.class) {
				if(instance == null) {
					instance = new MediaRecordManager(context, onSendRecordMessageListener);
				}
			}
		}
		FileUtil.checkAndMakeDir(MicroCampusApp.getInstance().getMediaDir());
		return instance;
	}
	
	/**
	 * Builds a new recorder for each press, because a recorder is released after every stop.
	 */
	private void initRecorder() {
		mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        } else {
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        }
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // On a recorder error it stops and releases here; the later stop in runRecord then finds a
        // null recorder and only dismisses the popup.
        mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
			
			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				try {
					mMediaRecorder.stop();
				} catch(RuntimeException e) {
					e.printStackTrace();
				}
				releaseRecorder();
			}
		});
	}
	
	private void initRecorderPopup() {
		View recorderPop = mLayoutInflater.inflate(R.layout.popup_chat_recording, null);
		mRecordPopup = new PopupWindow(recorderPop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// An empty background drawable gives the popup a background, so that outside touches can
		// be delivered to it.
		BitmapDrawable succ = new BitmapDrawable();
		mRecordPopup.setBackgroundDrawable(succ);
		mRecordPopup.setOutsideTouchable(true);
		mRecordPopupImage = (ImageView)recorderPop.findViewById(R.id.image_recorder);
		mRecordTimeText = (TextView) recorderPop.findViewById(R.id.text_record_time);
		mRecordTipText = (TextView)recorderPop.findViewById(R.id.text_record_tip);
	}
	
	/**
	 * The order matters: the recorder needs its source, format and encoder from initRecorder
	 * before the output path in configStoragePath, and it must be prepared before it starts.
	 */
	public void handleRecordBtnDown(Button sendBtn, Handler handler, View mainView, int type) {
		mSendRecordBtn = sendBtn;
		mHandler = handler;
		mOnRecordButton = true;
		mSendRecordBtn.setBackgroundResource(R.drawable.btn_white_button_pressed);
		mSendRecordBtn.setText(R.string.voice_relax_text);
		initRecorder();
		setPopupRecordStatus();
		configStoragePath(type);
		try {
			resetRecordTimeView();
			mRecordPopup.update();
			mRecordPopup.showAtLocation(mainView, Gravity.CENTER, 0, 0);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			mBeginRecordTime = System.currentTimeMillis();
			// Posted before the flags below are set; this relies on the handler running runRecord
			// after this method returns.
			mHandler.post(runRecord);
			mCancelRecord = false;
			mIsRecording = true;
			mRecordTime = 0;
		} catch(Exception e) {
			e.printStackTrace();
			mRecordPopup.dismiss();
			releaseRecorder();
		}
	}
	
	/**
	 * Compares raw screen coordinates with the button's on-screen bounds, using strict
	 * inequalities so a point on the edge counts as outside and switches the popup to its cancel
	 * look.
	 */
	public void handleRecordBtnMove(MotionEvent event) {
		int[] locations = new int[2];
		mSendRecordBtn.getLocationOnScreen(locations);
		int width = mSendRecordBtn.getWidth();
		int height = mSendRecordBtn.getHeight();
		float x = event.getRawX();
		float y = event.getRawY();
		if(x > locations[0] && x < (locations[0] + width) 
				&& y > locations[1] && y < (locations[1] + height)) {
			mOnRecordButton = true;
			setPopupRecordStatus();
		} else {
			mOnRecordButton = false;
			setPopupCancelStatus();
		}
	}
	
	/**
	 * Only flags the end of the press; the actual stop, send or delete happens on runRecord's next
	 * tick.
	 */
	public void handleRecordBtnUp() {
		if(!mOnRecordButton) {
			mCancelRecord = true;
		}
		mSendRecordBtn.setBackgroundResource(R.drawable.btn_white_button_normal);
		mIsRecording = false;
		mSendRecordBtn.setText(R.string.voice_pressed_text);
	}
	
	/**
	 * Type 1 names the file with the CHAT_RECORD_ME prefix plus the current millis, and type 2
	 * uses the millis alone; any other type keeps the previous mRecordName.
	 */
	private void configStoragePath(int user) {
		String storagePath = MicroCampusApp.getInstance().getMediaDir();
    	if(user == 1) {
    		// 自己
    		mRecordName = CHAT_RECORD_ME + System.currentTimeMillis() + ".wav";
    	} else if(user == 2) {
    		// 好友
    		mRecordName = System.currentTimeMillis() + ".wav";
    	}
        mMediaRecorder.setOutputFile(storagePath + mRecordName);
	}
	
	private void setPopupRecordStatus() {
		mRecordPopupImage.setImageResource(R.drawable.chat_recording);
		mRecordTipText.setText("手指上滑，取消发送");
		mRecordTipText.setBackgroundDrawable(null);
	}
	
	private void setPopupCancelStatus() {
		mRecordPopupImage.setImageResource(R.drawable.chat_recording_cancel);
		mRecordTipText.setText("松开手指，取消发送");
		mRecordTipText.setBackgroundResource(R.drawable.ic_red_cornered_rect_bg);
	}
	
	public boolean isRecording() {
		return mIsRecording;
	}
	
	private void resetRecordTimeView() {
		mRecordTimeText.setText("0\"");
	}
	
	private void updateRecordTimeView() {
		mRecordTimeText.setText(mRecordTime / 1000 + "\"");
	}
	
	/**
	 * Stop can throw when the recorder captured nothing; the exception is swallowed so that
	 * release and dismiss still run.
	 */
	private void stopRecord() {
		if(mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch(RuntimeException e) {
				e.printStackTrace();
			}
			releaseRecorder();
		}
		mRecordPopup.dismiss();
	}
	
	private void stopRecordAndSend() {
		if(mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch(RuntimeException e) {
				e.printStackTrace();
			}
			releaseRecorder();
		}
		// A clip is sent only after at least one whole-second update: one released at 900 ms still
		// has mRecordTime 0 and is not passed to the listener.
		if(mRecordTime >= 1000) {
			// 发送消息
			mOnSendRecordMessageListener.sendRecordMessage(mRecordName, getRecordDuration(), new Date());
		}
		mRecordPopup.dismiss();
	}
	
	public String getRecordName() {
		return mRecordName;
	}
	
	/**
	 * Truncates to whole seconds: 2600 ms gives 2.
	 */
	public int getRecordDuration() {
		return (int) (mRecordTime / 1000);
	}
	
	/**
	 * Releases only while the shared instance still has a recorder, then nulls the field so later
	 * stop calls skip the recorder.
	 */
	private void releaseRecorder() {
		synchronized (MediaRecordManager.class) {
			if(instance != null && instance.mMediaRecorder != null) {
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
		}
	}
	
	/**
	 * Removes any pending tick before releasing, so runRecord cannot touch a released recorder or
	 * a nulled popup; clearing instance lets getInstance build a new one.
	 */
	public void destroy() {
		if(mHandler != null) {
			mHandler.removeCallbacks(runRecord);
		}
		releaseRecorder();
		if(instance != null) {
			if(instance.mRecordPopup != null) {
				if(mRecordPopup.isShowing()) {
					mRecordPopup.dismiss();
				}
				mRecordPopup = null;
			}
			instance = null;
		}
	}
}
