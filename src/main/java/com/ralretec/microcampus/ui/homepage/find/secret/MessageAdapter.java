/*
 * Feeds a ListView with SecretItem rows, each showing the first image of the related FindItem and,
 * depending on the item's type, a line built from getPriseNum, a comment, or a comment with a
 * receiver line. getView reuses rows through a view holder stored in the tag, hides all three text
 * views and then shows only those the type needs. A click hands the row's item to
 * OpenSecretListener, which reads this adapter's context to start the next screen. The list
 * methods match those of CommentAdapter, including the changes made in place to the held list.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Context;
import android.text.SpannableString;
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
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;
import com.ralretec.microcampus.image.ImageLoaderConfigs;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference; setOldData, setCommentList and setAddComment change it in place, and only
	 * setNewsData replaces it.
	 */
	private List<SecretItem> items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	MessageAdapter(Context context, List<SecretItem> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.imageLoader = ImageLoader.getInstance();
		displayOptions = ImageLoaderConfigs.buildDisplayOptions(displayOptions, R.drawable.bg_secret_1);
	}

	public void setNewsData(List<SecretItem> secretItems) {
		this.items = secretItems;
		notifyDataSetChanged();
	}

	public void setOldData(List<SecretItem> secretItems) {
		this.items.addAll(secretItems);
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Neither this method nor setAddComment calls notifyDataSetChanged, so the caller must trigger
	 * the redraw.
	 */
	public void setCommentList(List<SecretItem> secretItems) {
		this.items.addAll(secretItems);
	}

	public void setAddComment(SecretItem comment) {
		this.items.add(0, comment);
	}

	public List<SecretItem> getData() {
		return items;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Row ids come from SecretItem.getId, not from the id inside findInfo.
		return items.get(position).getId();
	}

	public class MessageViewHolder {
		ImageView image;
		TextView senderName;
		TextView contentText;
		TextView receiverName;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = inflater.inflate(R.layout.campus_secret_message_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.imageview_acount_icon);
			holder.senderName = (TextView) convertView.findViewById(R.id.textview_sendername);
			holder.contentText = (TextView) convertView.findViewById(R.id.textview_content);
			holder.receiverName = (TextView) convertView.findViewById(R.id.receiver_name);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		// getFindInfo must be non-null here, since its image list is read without a check.
		SecretItem item = items.get(position);
		List<FindUrl> imgUrl = item.getFindInfo().getFindUrls();
		// Only the first URL is used, and only when the list is non-null and non-empty and that
		// URL is non-empty. The background is set in both branches so the placeholder art sits
		// behind the image.
		if (imgUrl != null && imgUrl.size() > 0 && !TextUtils.isEmpty(imgUrl.get(0).getUrl())) {
			holder.image.setBackgroundResource(R.drawable.bg_secret_1);
			imageLoader.displayImage(imgUrl.get(0).getUrl(), holder.image, displayOptions);

		} else {
			holder.image.setBackgroundResource(R.drawable.bg_secret_1);
			// Cancelling the pending load for this ImageView stops a request started for an
			// earlier row of a recycled view from filling it after the image is cleared.
			imageLoader.cancelDisplayTask(holder.image);
			holder.image.setImageDrawable(null);
		}

		// All three are hidden up front so a recycled row never keeps views shown for another
		// type; each branch below turns on only what it fills.
		holder.receiverName.setVisibility(View.GONE);
		holder.contentText.setVisibility(View.GONE);
		holder.senderName.setVisibility(View.GONE);
		// Type 1 shows only the sender line, built around getPriseNum: for a count of 3, the 3
		// sits between the two fixed parts.
		if (item.getType() == 1) {
			holder.senderName.setText("有" + item.getPriseNum() + "个人赞了你");
			holder.receiverName.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.GONE);
			holder.senderName.setVisibility(View.VISIBLE);

		} else if (item.getType() == 0) {

			// Type 0 shows the sender name when there is one, plus the linked content, but no
			// receiver line.
			if (item.getFinduser() != null && !TextUtils.isEmpty(item.getFinduser().getName())) {
				holder.senderName.setVisibility(View.VISIBLE);
				holder.senderName.setText(item.getFinduser().getName() + ":");
			} else {
				holder.senderName.setVisibility(View.GONE);
			}
			SpannableString a = FindUtils.getClickLink(context, item.getContent());
			holder.contentText.setText(a);

			holder.receiverName.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.VISIBLE);

		} else if (item.getType() == 2) {

			// Type 2 repeats type 0 and adds the receiver line, built from the item's own name
			// field rather than from finduser.
			if (item.getFinduser() != null && !TextUtils.isEmpty(item.getFinduser().getName())) {
				holder.senderName.setVisibility(View.VISIBLE);
				holder.senderName.setText(item.getFinduser().getName() + ":");
			} else {
				holder.senderName.setVisibility(View.GONE);
			}
			SpannableString a1 = FindUtils.getClickLink(context, item.getContent());
			holder.contentText.setText(a1);
			holder.receiverName.setText("回复 " + item.getName());
			holder.contentText.setVisibility(View.VISIBLE);
			holder.receiverName.setVisibility(View.VISIBLE);

		} else {
			// Any other type leaves the row with only the image.
			holder.receiverName.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.GONE);
			holder.senderName.setVisibility(View.GONE);
		}

		// The listener keeps the item itself, not its position.
		convertView.setOnClickListener(new OpenSecretListener(this, item));

		return convertView;
	}
}
