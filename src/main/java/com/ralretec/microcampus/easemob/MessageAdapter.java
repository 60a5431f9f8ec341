/*
 * Binds the messages of one chat conversation to list rows, picking one of six row layouts from
 * the message type and whether the user sent it. Each row shows a send time when the message
 * starts a new time group, and a sender name and avatar from the message's attribute1 JSON. It
 * then shows the text, a scaled-down picture, or the voice length with a play button. While
 * drawing, the adapter starts sending the user's newly created messages, reporting through
 * MessageSendCallback, and hands a failed one to the OnResendListener. The message list is the
 * caller's own object, so callers call refresh() after changing it.
 */
package com.ralretec.microcampus.easemob;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.ImageLoaderConfigs;
import com.ralretec.microcampus.util.ExpressionHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The messages of one chat (EaseMob) conversation: text, picture and voice rows, the user's own on
 * the right and the peer's on the left. A message whose sending failed shows a resend mark that
 * hands it to the OnResendListener.
 */
public class MessageAdapter extends BaseAdapter {

	/** Asked to send a failed message again. */
	public interface OnResendListener {
		void resendMessage(EMMessage message, int position);
	}

	/**
	 * View type ids must run from 0 to getViewTypeCount() - 1, so adding a row kind means raising
	 * that count to match.
	 */
	private static final int TYPE_ME_TEXT = 0;
	private static final int TYPE_FRIEND_TEXT = 1;
	private static final int TYPE_ME_IMAGE = 2;
	private static final int TYPE_FRIEND_IMAGE = 3;
	private static final int TYPE_ME_VOICE = 4;
	private static final int TYPE_FRIEND_VOICE = 5;

	/** Two messages closer than this show one send time. */
	private static final long TIME_GAP = 5 * 60 * 1000L;

	private final Activity context;
	private final String chatUserId;
	private final List<EMMessage> messages;
	private final LayoutInflater inflater;
	private OnResendListener onResendListener;

	public MessageAdapter(Activity context, String chatUserId, List<EMMessage> messages) {
		this.context = context;
		this.chatUserId = chatUserId;
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
	}

	public void setOnResendListener(OnResendListener listener) {
		this.onResendListener = listener;
	}

	/** Shows the list again after messages were added, removed or changed. */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getItem(position);
		// Messages with direction SEND get the right-hand layouts. Every message type other than
		// image and voice falls to the text layouts.
		boolean mine = message.direct == EMMessage.Direct.SEND;
		switch (message.getType()) {
		case IMAGE:
			return mine ? TYPE_ME_IMAGE : TYPE_FRIEND_IMAGE;
		case VOICE:
			return mine ? TYPE_ME_VOICE : TYPE_FRIEND_VOICE;
		default:
			return mine ? TYPE_ME_TEXT : TYPE_FRIEND_TEXT;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = getItem(position);
		int type = getItemViewType(position);
		ViewHolder holder;
		if (convertView == null) {
			// A layout need not hold every view, so a lookup can return null. The sendTime, sender
			// name, avatar and resend uses below check for that.
			convertView = inflater.inflate(getLayout(type), null);
			holder = new ViewHolder();
			holder.sendTime = (TextView) convertView.findViewById(R.id.text_chat_sendtime);
			holder.avatar = (ImageView) convertView.findViewById(R.id.image_chat_avatar);
			holder.senderName = (TextView) convertView.findViewById(R.id.text_chat_firend_name);
			holder.resend = (ImageView) convertView.findViewById(R.id.btn_resend);
			holder.text = (TextView) convertView.findViewById(R.id.text_chat_text);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image_chat_thumbnails);
			holder.recordTime = (TextView) convertView.findViewById(R.id.text_record_timeLength);
			holder.play = (ImageView) convertView.findViewById(R.id.image_record_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		showSendTime(holder, position);
		showSender(holder, message);
		// A new (or resent) message of the user's goes out when it is first drawn.
		if (message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.CREATE && context instanceof EaseMobChatActivity) {
			// The send callback needs the chat screen, so a message shown in any other activity is
			// not sent from here.
			EMChatManager.getInstance().sendMessage(message, new MessageSendCallback((EaseMobChatActivity) context));
		}

		switch (type) {
		case TYPE_ME_TEXT:
		case TYPE_FRIEND_TEXT:
			String content = ((TextMessageBody) message.getBody()).getMessage();
			// A null body text shows as an empty row. The text is passed through ExpressionHelper
			// before it is displayed.
			holder.text.setText(ExpressionHelper.getInstace().getExpressionString(context, content == null ? "" : content, 1));
			break;
		case TYPE_ME_IMAGE:
		case TYPE_FRIEND_IMAGE:
			String path = ((ImageMessageBody) message.getBody()).getLocalUrl();
			// A missing local path or a file that cannot be decoded falls back to the default
			// avatar drawable.
			Bitmap bitmap = path == null ? null : decodeThumbnail(path);
			if (bitmap != null) {
				holder.thumbnail.setImageBitmap(bitmap);
			} else {
				holder.thumbnail.setImageResource(R.drawable.icon_avatar_default);
			}
			break;
		case TYPE_ME_VOICE:
		case TYPE_FRIEND_VOICE:
			VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
			// The length is shown with a trailing double quote, so 12 becomes 12".
			holder.recordTime.setText(voiceBody.getLength() + "\"");
			holder.play.setImageResource(type == TYPE_ME_VOICE ? R.drawable.record_play_r : R.drawable.record_play_l);
			// A new listener is set on each bind because the row may be recycled from another
			// message.
			holder.play.setOnClickListener(new VoicePlayClickListener(message, holder.play, null, this, context, chatUserId));
			break;
		}

		if (holder.resend != null) {
			if (message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.FAIL) {
				holder.resend.setVisibility(View.VISIBLE);
				// The listener captures this bind's message and position. The else branch clears
				// it, so a recycled row cannot resend an earlier message.
				holder.resend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onResendListener != null) {
							onResendListener.resendMessage(message, position);
						}
					}
				});
			} else {
				holder.resend.setVisibility(View.GONE);
				holder.resend.setOnClickListener(null);
			}
		}
		return convertView;
	}

	private static int getLayout(int type) {
		switch (type) {
		case TYPE_ME_IMAGE:
			return R.layout.item_chat_me_image_msg;
		case TYPE_FRIEND_IMAGE:
			return R.layout.item_chat_friend_image_msg;
		case TYPE_ME_VOICE:
			return R.layout.item_chat_me_record_msg;
		case TYPE_FRIEND_VOICE:
			return R.layout.item_chat_friend_record_msg;
		case TYPE_FRIEND_TEXT:
			return R.layout.item_chat_friend_text_msg;
		default:
			return R.layout.item_chat_me_text_msg;
		}
	}

	/** The send time shows above the first message and above one sent long after the one before. */
	private void showSendTime(ViewHolder holder, int position) {
		if (holder.sendTime == null) {
			return;
		}
		long time = getItem(position).getMsgTime();
		// The gap is measured to the previous message, not to the last shown time. With messages 4
		// minutes apart and then 2 more minutes apart, only the first shows a time, since neither
		// gap passes 5 minutes (300000 ms).
		if (position == 0 || time - getItem(position - 1).getMsgTime() > TIME_GAP) {
			holder.sendTime.setVisibility(View.VISIBLE);
			holder.sendTime.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time)));
		} else {
			holder.sendTime.setVisibility(View.GONE);
		}
	}

	/** Avatar and name from the sender's part of the message's "attribute1". */
	private void showSender(ViewHolder holder, EMMessage message) {
		MessageAttribute attribute = null;
		try {
			// A missing attribute or bad JSON is caught and leaves attribute null, which gives an
			// empty name and the default avatar.
			String json = message.getStringAttribute("attribute1");
			if (!TextUtils.isEmpty(json)) {
				attribute = JSON.parseObject(json, MessageAttribute.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (holder.senderName != null) {
			holder.senderName.setText(attribute == null || attribute.getSenderName() == null ? "" : attribute.getSenderName());
		}
		if (holder.avatar != null) {
			if (attribute != null && !TextUtils.isEmpty(attribute.getSendAvater())) {
				ImageLoader.getInstance().displayImage(attribute.getSendAvater(), holder.avatar, ImageLoaderConfigs.buildDefaultDisplayOptions(null));
			} else {
				holder.avatar.setImageResource(R.drawable.icon_avatar_default);
			}
		}
	}

	private static Bitmap decodeThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only reads the size. The sample then doubles until both sides fit in
		// 240 px: 1000 × 600 goes 1, 2, 4, 8 and decodes at 125 × 75. An unreadable file reports
		// no positive size, so sample stays 1 and the real decode returns null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > 240 || options.outHeight / sample > 240) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private static class ViewHolder {
		TextView sendTime;
		ImageView avatar;
		TextView senderName;
		ImageView resend;
		TextView text;
		ImageView thumbnail;
		TextView recordTime;
		ImageView play;
	}
}
