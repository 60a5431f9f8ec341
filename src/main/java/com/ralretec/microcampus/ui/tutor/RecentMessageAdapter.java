/*
 * Backs the recent-message list and draws each RecentMessage in one of three forms chosen by its
 * category. Integer.MIN_VALUE marks a blank placeholder row that setData can append at the end.
 * Integer.MAX_VALUE marks a no-network row that setIsNetworkConnected keeps at index 0. Every
 * other category is drawn as a conversation with title, summary, time, unread badge and avatar.
 * Row views are recycled through a ViewHolder stored in each view's tag.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.easemob.SmileUtils;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.image.ExpressionParser;
import com.ralretec.microcampus.image.ImageLoaderConfigs;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;

import java.util.ArrayList;
import java.util.List;

public class RecentMessageAdapter extends BaseAdapter {

	/**
	 * Package-visible so the no-network click listener can start the settings screen from it.
	 */
	Context context;

	private LayoutInflater inflater;

	private List<RecentMessage> messages;

	private ImageLoader imageLoader;

	private DisplayImageOptions avatarOptions;

	public RecentMessageAdapter(Context context, List<RecentMessage> messages) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.messages = messages;

		imageLoader = ImageLoader.getInstance();
		avatarOptions = ImageLoaderConfigs.buildDisplayOptions(avatarOptions, R.drawable.icon_avatar_default);
	}

	/**
	 * Copies the given elements into the adapter's own list, reusing that list when one exists.
	 * Because of this, a no-network row at index 0 is dropped until setIsNetworkConnected(false)
	 * runs again. For example, three messages with appendHeader true give a count of four, with
	 * the placeholder last.
	 */
	public void setData(List<RecentMessage> messages, boolean appendHeader) {
		if (this.messages == null) {
			this.messages = new ArrayList(messages.size());
		} else {
			this.messages.clear();
		}
		for (int i = 0; i < messages.size(); i++)
			this.messages.add(messages.get(i));
		if (appendHeader) {
			this.messages.add(new RecentMessage(
					Integer.MIN_VALUE, 0L, null, null, null, 0, null));
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list rather than a copy, so changes made through it appear after
	 * the next notifyDataSetChanged.
	 */
	public List<RecentMessage> getData() {
		return this.messages;
	}

	/**
	 * Adds or removes the no-network row at index 0. Disconnecting twice still leaves a single
	 * such row because the first element is checked before inserting. Connecting removes the row
	 * only when it sits at index 0.
	 */
	public void setIsNetworkConnected(boolean connected) {
		if (connected) {
			if (this.messages == null || this.messages.isEmpty())
				return;
			if ((this.messages.get(0)).getCategory() == Integer.MAX_VALUE)
				this.messages.remove(0);
		} else {
			if (this.messages == null)
				this.messages = new ArrayList();
			RecentMessage networkSettingsItem = new RecentMessage();
			networkSettingsItem.setCategory(Integer.MAX_VALUE);
			if (this.messages.isEmpty()) {
				this.messages.add(networkSettingsItem);
			} else if ((this.messages.get(0)).getCategory() != Integer.MAX_VALUE) {
				this.messages.add(0, networkSettingsItem);
			}
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return messages.size();
	}

	public RecentMessage getItem(int paramInt) {
		return messages.get(paramInt);
	}

	/**
	 * The position doubles as the id, so an id follows its row position, not its message.
	 */
	public long getItemId(int paramInt) {
		return paramInt;
	}

	/**
	 * A single listener instance is shared by every no-network row.
	 */
	private View.OnClickListener noNetworkClickListener = new NetworkSettingsClickListener(
			this);

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ViewHolder h;
		if (paramView == null) {
			paramView = inflater.inflate(
					R.layout.item_new_message_fragment_list, null);
			h = new ViewHolder();
			h.avatar = ((ImageView) paramView.findViewById(R.id.avatar));
			h.title = ((TextView) paramView.findViewById(R.id.text_title));
			h.time = ((TextView) paramView.findViewById(R.id.text_time));
			h.summary = ((TextView) paramView.findViewById(R.id.text_summary));
			h.unread = ((TextView) paramView.findViewById(R.id.unread));
			h.noNetwork = paramView.findViewById(R.id.layout_no_network);
			h.message = paramView.findViewById(R.id.layout_message);
			h.action = paramView.findViewById(R.id.layout_action);
			paramView.setTag(h);
		} else {
			h = (ViewHolder) paramView.getTag();
		}

		RecentMessage msg = getItem(paramInt);
		switch (msg.getCategory()) {
		// The placeholder keeps the message layout in place but hides its contents, so the row
		// takes up space without showing anything.
		case Integer.MIN_VALUE:
			h.message.setVisibility(View.VISIBLE);
			h.avatar.setVisibility(View.INVISIBLE);
			h.title.setVisibility(View.INVISIBLE);
			h.summary.setVisibility(View.INVISIBLE);
			h.time.setVisibility(View.INVISIBLE);
			h.unread.setVisibility(View.INVISIBLE);
			h.noNetwork.setVisibility(View.GONE);
			h.action.setVisibility(View.GONE);
			paramView.setBackgroundResource(R.color.transparent);
			break;
		case Integer.MAX_VALUE:
			h.message.setVisibility(View.GONE);
			h.action.setVisibility(View.GONE);
			h.noNetwork.setVisibility(View.VISIBLE);
			h.noNetwork.setOnClickListener(noNetworkClickListener);
			break;
		default:
			h.message.setVisibility(View.VISIBLE);
			paramView.setBackgroundResource(R.drawable.find_tutor_mid_selector);
			h.avatar.setVisibility(View.VISIBLE);
			h.title.setVisibility(View.VISIBLE);
			h.summary.setVisibility(View.VISIBLE);
			h.time.setVisibility(View.VISIBLE);
			h.noNetwork.setVisibility(View.GONE);
			h.action.setVisibility(View.VISIBLE);
			h.title.setText(msg.getTitle());
			// Message type 1 renders emoji through SmileUtils; every other type goes through the
			// expression parser.
			if(msg.getMsgType() == 1){
				h.summary.setText(SmileUtils.getSmiledText(context,msg.getText()));
			}else{
				SpannableStringBuilder spannable = ExpressionParser.getInstace()
					.getExpressionString(context, msg.getText(), 0);
				h.summary.setText(spannable);
			}
			// The time is left blank when there is no text to show.
			if (msg.getText() == null
					|| msg.getText().toString().length() == 0) {
				h.time.setText("");
			} else {
				h.time.setText(StringUtil.getRecentMessageTime(msg.getTime()));
			}
			// Counts of 100 or more display as "99": for example, 150 shows "99" and 7 shows "7".
			// Zero or less hides the badge.
			if (msg.getUnread() > 0) {
				h.unread.setVisibility(View.VISIBLE);
				if (msg.getUnread() >= 100) {
					h.unread.setText("99");
				} else {
					h.unread.setText(String.valueOf(msg.getUnread()));
				}
			} else {
				h.unread.setVisibility(View.INVISIBLE);
			}

			String photoUrl = msg.getAvatar();
			// 加载图片
			h.avatar.setImageResource(R.drawable.icon_avatar_default);
			if (!TextUtils.isEmpty(photoUrl)) {
				// Category 2 avatars get a fixed suffix appended to the URL before loading; other
				// categories use the URL as given.
				if (msg.getCategory() == 2) {
					imageLoader.displayImage(photoUrl + "!100.jpg",
							h.avatar, avatarOptions);
				} else {
					imageLoader.displayImage(photoUrl, h.avatar,
							avatarOptions);
				}
			} else {
				imageLoader.displayImage("",
						h.avatar, avatarOptions);
			}

			// The last row uses a different background selector from the rows above it.
			if (paramInt == this.messages.size() - 1) {
				paramView.setBackgroundResource(R.drawable.find_tutor_mid_one_selector);
			} else {
				paramView.setBackgroundResource(
						R.drawable.find_tutor_mid_selector);
			}
			break;
		}
		return paramView;
	}

	private static class ViewHolder {
		ImageView avatar;
		TextView title;
		TextView time;
		TextView summary;
		TextView unread;
		View message;
		View noNetwork;
		View action;
	}

}
