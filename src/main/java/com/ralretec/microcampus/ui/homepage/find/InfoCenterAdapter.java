/*
 * Adapter for the message centre list. Each row inflates find_info_detail_item and fills it with
 * the item's user avatar, name and campus, plus its content and time. The list can be swapped
 * through setList.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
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
import com.ralretec.microcampus.image.DateUtils;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

import java.util.List;

/**
 * The message centre's rows: who commented on or praised which post, and when.
 */
class InfoCenterAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Not final, because setList replaces it. getCount and getView read whichever list is current.
	 */
	private List<FindItem> list;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;

	InfoCenterAdapter(Context context, List<FindItem> list, ImageLoader imageLoader, DisplayImageOptions options) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	/**
	 * Only swaps the reference. It does not call notifyDataSetChanged, so the caller must do that
	 * for the rows to change.
	 */
	void setList(List<FindItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FindItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflated once per row view and then reused. Every field is set again below, so no value
		// from an earlier row is left behind.
		if (view == null) {
			view = inflater.inflate(R.layout.find_info_detail_item, null);
		}
		// The item is read from the list directly by position.
		FindItem info = list.get(position);
		FindUser user = info.getUser();
		ImageView avatar = (ImageView) view.findViewById(R.id.find_info_center_icon_image);
		// With no user or no avatar URL, the default avatar is set. The name and campus texts
		// below are set to "" in the same null-user case.
		if (user != null && !TextUtils.isEmpty(user.getAvatarUrl())) {
			imageLoader.displayImage(user.getAvatarUrl(), avatar, options);
		} else {
			avatar.setImageResource(R.drawable.avatar_find_default);
		}
		((TextView) view.findViewById(R.id.find_info_center_name_text)).setText(user == null ? "" : user.getName());
		((TextView) view.findViewById(R.id.find_info_center_campus_text)).setText(user == null ? "" : user.getCampusName());
		((TextView) view.findViewById(R.id.find_info_center_content_text)).setText(info.getContent());
		((TextView) view.findViewById(R.id.find_info_center_time_text)).setText(DateUtils.getFindInfoTime(info.getCreateAt()));
		// The time text is produced by the project's DateUtils.getFindInfoTime from the item's
		// createAt.
		return view;
	}
}
