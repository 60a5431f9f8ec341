/*
 * Plays a voice message when its bubble is clicked and animates the bubble's icon while it plays.
 * Static fields track the one clip playing across all instances. A click first stops whatever is
 * playing, and a second click on the same message only stops it. A received clip not yet listened
 * to is marked acked. A failed download is fetched again through FetchMessageTask.
 */
package com.ralretec.microcampus.easemob;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatDB;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.ralretec.microcampus.R;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {

	EMMessage message;
	VoiceMessageBody voiceBody;
	ImageView voiceIconView;

	private AnimationDrawable animationDrawable = null;

	ImageView unreadView;
	private String username;
	MediaPlayer mediaPlayer=null;
	Activity activity;
	private EMMessage.ChatType chatType;
	BaseAdapter adapter;
	
	/**
	 * playing, playingInstance and playingMessage are shared by every instance. playing is set
	 * when a clip starts and cleared by stopPlaying; the other two point at the listener and
	 * message that started it.
	 */
	public static boolean playing = false;
	public static VoicePlayClickListener playingInstance = null;
	static EMMessage playingMessage = null;

	public VoicePlayClickListener(EMMessage message, ImageView v,ImageView iv_read_status, BaseAdapter adapter, Activity activity,String username) {
		this.message = message;
		voiceBody = (VoiceMessageBody) message.getBody();
		this.unreadView = iv_read_status;
		this.adapter = adapter;
		voiceIconView = v;
		this.activity = activity;
		this.username = username;
		chatType = message.getChatType();
	}
	/**
	 * Must only run after startAnimation has set animationDrawable, since it calls stop on that
	 * drawable without a null check.
	 */
	public void stopPlaying(){
		animationDrawable.stop();
		if (message.direct == EMMessage.Direct.RECEIVE) {		
			voiceIconView.setImageResource(R.drawable.record_play_l);
		} else {
			voiceIconView.setImageResource(R.drawable.record_play_r);
		}
		// When playback finished on its own, the completion listener has already released and
		// cleared the player, so this branch only handles a stop caused by a click.
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		playing = false;
	}
	public void playVoice(String filePath) {
		if (!(new File(filePath).exists())) {
			return;
		}
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		
		// With the speaker option on, sound goes to the loudspeaker on the ring stream. Otherwise
		// it goes to the earpiece, in call mode, on the voice-call stream.
		if(EMChatManager.getInstance().getChatOptions().getUseSpeaker()){
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		}else{
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
			// Shared state is set before start, so a click during playback finds this instance to
			// stop.
			playing = true;
			playingInstance = this;
			playingMessage = this.message;
			mediaPlayer.start();
			startAnimation();
			try {
				// Only received messages not yet acked are handled here. isAcked is set first, so
				// later plays skip this block.
				if (!message.isAcked && message.direct == EMMessage.Direct.RECEIVE) {
					message.isAcked = true;
					// 听了语音后，去掉未听标志
					if (unreadView != null&&unreadView.getVisibility()==View.VISIBLE) {
						unreadView.setVisibility(View.INVISIBLE);
						// The database ack is written only if the unread marker was still visible.
						// Read receipts are sent only outside group chats.
						EMChatDB.getInstance().updateMessageAck(message.getMsgId(), true);
					}
					if (chatType != EMMessage.ChatType.GroupChat) {
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());	
					}
				}
			} catch (Exception e) {
				// If the database update or the read receipt throws, isAcked is reset so that a
				// later play tries again.
				message.isAcked = false;
			}

		} catch (Exception e) {
			// A failure in preparing or starting playback releases and clears the player.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void startAnimation() {
		if (message.direct == EMMessage.Direct.RECEIVE) {		
			voiceIconView.setImageResource(R.drawable.record_play_l);
		} else {
			voiceIconView.setImageResource(R.drawable.record_play_r);
		}
		animationDrawable = (AnimationDrawable) voiceIconView.getDrawable();
		animationDrawable.start();
	}

	@Override
	public void onClick(View v) {
		if(playing){
			playingInstance.stopPlaying();
			// Messages are matched by hash code. A click on the clip that is playing clears
			// playingMessage and returns, so that clip is not restarted.
			if(playingMessage!=null&&playingMessage.hashCode()==message.hashCode()){
				playingMessage = null;
				return;
			}
		}
		if (message.direct == EMMessage.Direct.SEND) {

			playVoice(voiceBody.getLocalUrl());
		} else {
			// A received clip plays only after a successful download. While the download is in
			// progress, a wait toast is shown. After a failed download, the same toast is shown
			// and a new fetch is started.
			if (message.status == EMMessage.Status.SUCCESS) {
				File file = new File(voiceBody.getLocalUrl());
				if (file.exists() && file.isFile())
					playVoice(voiceBody.getLocalUrl());
				else
					System.err.println("file not exist");

			} else if (message.status == EMMessage.Status.INPROGRESS) {
				Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
			} else if (message.status == EMMessage.Status.FAIL) {
				Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
				new FetchMessageTask(this).execute();
			}

		}

	}

	
}
