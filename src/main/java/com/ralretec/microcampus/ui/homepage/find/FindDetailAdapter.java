/*
 * Holds both a comment list and a praise list, and type decides which one getCount, getItem and
 * getView read. The constructor stores the given list in the field matching type and leaves the
 * other as an empty list. None of the setters call notifyDataSetChanged, so after switching type
 * or list the caller must ask for a redraw.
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
import com.ralretec.microcampus.ui.homepage.find.model.FindComment;
import com.ralretec.microcampus.ui.homepage.find.model.FindPraise;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The message detail's list: its comments (type 0) or its praises (type 1), one row each with the
 * user, the time and the comment (for a praise, the user's campus).
 */
class FindDetailAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final Context context;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;
	/**
	 * Both lists start empty so counts work before any setter runs; the setters keep the passed
	 * list object itself.
	 */
	private List<FindComment> mCommentList = new ArrayList<FindComment>();
	private List<FindPraise> mPraiseList = new ArrayList<FindPraise>();
	/**
	 * 0 means comments; any other value means praises.
	 */
	private int type;

	<E> FindDetailAdapter(Context context, List<E> list, ImageLoader imageLoader, DisplayImageOptions options, int type) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.options = options;
		this.type = type;
		// The list goes into the field that matches type; the other field keeps its empty list.
		if (type == 0) {
			mCommentList = (List<FindComment>) list;
		} else {
			mPraiseList = (List<FindPraise>) list;
		}
	}

	void setType(int type) {
		this.type = type;
	}

	void setmCommentList(List<FindComment> list) {
		this.mCommentList = list;
	}

	void setmPraiseList(List<FindPraise> list) {
		this.mPraiseList = list;
	}

	@Override
	public int getCount() {
		return type == 0 ? mCommentList.size() : mPraiseList.size();
	}

	@Override
	public Object getItem(int position) {
		return type == 0 ? mCommentList.get(position) : mPraiseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is used, so the four views are looked up on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.find_comment_praise_item, null);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.image_find_info_avatar);
		TextView name = (TextView) convertView.findViewById(R.id.text_find_info_name);
		TextView content = (TextView) convertView.findViewById(R.id.text_find_info_content);
		TextView time = (TextView) convertView.findViewById(R.id.text_find_info_time);
		FindUser user;
		String text;
		Date date;
		if (type == 0) {
			FindComment comment = mCommentList.get(position);
			user = comment.getFindUser();
			text = comment.getContent();
			date = comment.getTime();
		} else {
			FindPraise praise = mPraiseList.get(position);
			user = praise.getFindUser();
			// A praise has no text of its own, so the user's campus fills the content line; a
			// missing user leaves it empty, and the line is hidden.
			text = user == null ? null : user.getCampusName();
			date = praise.getTime();
		}
		name.setText(user == null ? "" : user.getName());
		if (user != null && !TextUtils.isEmpty(user.getAvatarUrl())) {
			imageLoader.displayImage(user.getAvatarUrl(), avatar, options);
		} else {
			avatar.setImageResource(R.drawable.icon_avatar_default);
		}
		time.setText(DateUtils.getFindInfoTimeFromDate(date));
		// Empty text hides the line and other text shows it again, so a reused row never keeps a
		// previous row's visibility.
		if (TextUtils.isEmpty(text)) {
			content.setVisibility(View.GONE);
		} else {
			content.setVisibility(View.VISIBLE);
			content.setText(FindUtils.highlightReplyName(context, FindUtils.getClickLink(context, text)));
		}
		return convertView;
	}
}
