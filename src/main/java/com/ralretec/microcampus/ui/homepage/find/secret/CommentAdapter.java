/*
 * Feeds a ListView with FindComment rows for one secret: the constructor takes the comment list
 * and a user id, and getView inflates or reuses a row, fills it from the comment at that position
 * and attaches a click listener. The list is shared state: setNewsData swaps in a new list, while
 * setOldData, setCommentList and setAddComment change the held list in place. Comments whose text
 * starts with 回复 get a visible receiver line, and extractReplyContent cuts their body down to the
 * text after the first colon.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Context;
import android.text.SpannableString;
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
import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.FindComment;
import com.ralretec.microcampus.image.ImageLoaderConfigs;
import com.ralretec.microcampus.common.DateUtil;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so the add methods below write straight into the list the
	 * caller passed in.
	 */
	List<FindComment> comments;
	Context context;
	private LayoutInflater inflater;
	/**
	 * Compared with each commenter's user id in getView; a match replaces the commenter's name
	 * with a fixed label.
	 */
	private long userId;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	CommentAdapter(Context context, List<FindComment> comments, long userId) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.comments = comments;
		this.userId = userId;
		this.imageLoader = ImageLoader.getInstance();
		displayOptions = ImageLoaderConfigs.buildDisplayOptions(displayOptions, R.drawable.icon_secret_head_normal);
	}

	public void setNewsData(List<FindComment> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	/**
	 * Appends to whichever list is held now and then redraws; after a setNewsData call that is the
	 * list passed there.
	 */
	public void setOldData(List<FindComment> findInfos) {
		this.comments.addAll(findInfos);
		notifyDataSetChanged();
	}

	public int getCount() {
		return comments.size();
	}

	/**
	 * Unlike setOldData this does not call notifyDataSetChanged, so the caller must trigger the
	 * redraw before the new rows show.
	 */
	public void setCommentList(List<FindComment> secretItems) {
		this.comments.addAll(secretItems);
	}

	/**
	 * Inserts at index 0 so the new comment becomes the first row; like setCommentList it leaves
	 * the redraw to the caller.
	 */
	public void setAddComment(FindComment comment) {
		this.comments.add(0, comment);
	}

	public List<FindComment> getData() {
		return comments;
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	/**
	 * The row id is the comment's own id, not its position in the list.
	 */
	public long getItemId(int position) {
		return comments.get(position).getId();
	}

	public class CommentViewHolder {
		ImageView avatar;
		TextView senderName;
		TextView contentText;
		TextView createTime;
		TextView receiverName;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		// Inflation and the findViewById lookups happen only for a new row; a recycled row brings
		// its holder back through the view tag.
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = inflater.inflate(R.layout.campus_secret_comment_item_activity, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.imageview_acount_icon);
			holder.senderName = (TextView) convertView.findViewById(R.id.textview_sendername);
			holder.contentText = (TextView) convertView.findViewById(R.id.textview_content);
			holder.createTime = (TextView) convertView.findViewById(R.id.textview_message_createtime);
			holder.receiverName = (TextView) convertView.findViewById(R.id.textview_receivername);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		FindComment item = comments.get(position);
		final String avatarUrl = item.getFindUser().getAvatarUrl();
		// Only values starting with http go to ImageLoader; null, empty or other values show the
		// bundled default head icon.
		if (!TextUtils.isEmpty(avatarUrl)&&avatarUrl.startsWith("http")) {
			imageLoader.displayImage(avatarUrl, holder.avatar, displayOptions);
		} else {
			holder.avatar.setImageResource(R.drawable.icon_secret_head);
			holder.avatar.setVisibility(View.VISIBLE);
		}

		// 显示用户名
		if (userId == item.getFindUser().getUserId()) {
			holder.senderName.setText("楼主 : ");
		} else {
			if (TextUtils.isEmpty(item.getFindUser().getName())) {
				holder.senderName.setText("佚名: ");
			} else {
				holder.senderName.setText(item.getFindUser().getName() + ": ");
			}
		}

		// Hidden on every bind so a recycled row that once showed a reply line does not keep it
		// for a plain comment.
		holder.receiverName.setVisibility(View.GONE);
		String rContent = item.getContent();
		// 显示回复的内容
		if (rContent.startsWith("回复")) {
			String str = "";
			// 中文字符
			if (rContent.contains("：")) {
				// 取用户名
				String[] str1 = rContent.split("：")[0].split("回复", -1);
				str = str1[1];

			} else {
				String[] str2 = rContent.split(":")[0].split("回复", -1);
				str = str2[1];
			}

			holder.receiverName.setVisibility(View.VISIBLE);
			holder.receiverName.setText("回复 " + str);
			SpannableString c = FindUtils.getClickLink(context, rContent);
			// The receiver name already has its own line, so the body keeps only what follows the
			// first colon.
			holder.contentText.setText(extractReplyContent(c));
		} else {
			SpannableString c = FindUtils.getClickLink(context, rContent);
			holder.contentText.setText(c);
		}

		holder.createTime.setText(DateUtil.converTime(item.getTime().getTime()));
		// A new listener is made on each bind so it carries the current position rather than the
		// one the recycled row had before.
		convertView.setOnClickListener(new SecretDetailClickListener(this, position));

		return convertView;
	}

	/**
	 * 判断是都是回复的，提取回复的内容
	 */
	private String extractReplyContent(SpannableString content) {

		// Building a String from the linked text gives its plain characters for the prefix and
		// colon checks below.
		String str = new SpannableStringBuilder(content).toString();
		String s = "";
		// Returns all the text after the first colon, so 回复Tom：hi gives hi. With nothing
		// after the colon it returns an empty string. The result is plain text, without spans from
		// getClickLink.
		if (str.startsWith("回复")) {
			if (str.contains("：")) {
				String[] t = str.split("：", 2);
				if (t.length > 1) {
					s = t[1];
				}

			} else {
				String[] t = str.split(":", 2);
				if (t.length > 1) {
					s = t[1];
				}

			}

		}

		return s;

	}

}
