/*
 * Feeds a list view with rows for either the comments or the praises of a detail item, picked by
 * listType (0 for comments, otherwise praises). getCount, getItem and getView all read the list of
 * the current type, so a change through setType or a list setter takes effect on the next redraw.
 * Each row is bound through a cached view holder and gets fresh avatar and row click listeners
 * that carry its position.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.common.ChoosePopup;
import com.ralretec.microcampus.ui.homepage.find.model.FindComment;
import com.ralretec.microcampus.ui.homepage.find.model.FindPraise;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.image.DateUtils;
import com.ralretec.microcampus.view.RoundImageView;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentPraiseAdapter extends BaseAdapter {
	/**
	 * Both lists start empty, so the list not supplied to the constructor reports size zero if the
	 * type is later switched.
	 */
	public List<FindComment> commentList = new ArrayList<FindComment>();
	public List<FindPraise> praiseList = new ArrayList<FindPraise>();
	public LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	int listType = 0;// 0表示评论列表 ，1表示点赞列表
	ChoosePopup.CommentActionListener callback;
	Context context;

	/**
	 * The list's element type is not checked here: it is cast by requestType, so a mismatch fails
	 * only when a row is read.
	 */
	public <E> CommentPraiseAdapter(Context context, List<E> mCommentList,
			ImageLoader imageLoader, DisplayImageOptions displayOptions,
			int requestType, ChoosePopup.CommentActionListener callback) {
		this.listType = requestType;
		if (listType == 0)
			this.commentList = (List<FindComment>) mCommentList;
		else
			this.praiseList = (List<FindPraise>) mCommentList;
		this.callback = callback;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.context = context;
	}

	public void setmCommentList(List<FindComment> commentList) {
		this.commentList = commentList;
	}

	public void setmPraiseList(List<FindPraise> praiseList) {
		this.praiseList = praiseList;
	}

	public List<FindComment> getmCommentList() {
		return commentList;
	}

	public List<FindPraise> getmPraiseList() {
		return praiseList;
	}

	public void setType(int type) {
		this.listType = type;
	}

	@Override
	public int getCount() {

		return listType == 0 ? commentList.size() : praiseList.size();
	}

	@Override
	public Object getItem(int position) {
		return listType == 0 ? commentList.get(position) : praiseList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommentPraiseViewHolder holder;
		String content = null;
		Date time = null;
		FindUser user = null;
		String avatarUrlString = null;
		String nameString = null;
		String sexString = null;
		// A recycled row reuses the holder stored in its tag instead of looking up its views
		// again.
		if (convertView == null) {
			holder = new CommentPraiseViewHolder();
			convertView = inflater.inflate(R.layout.find_comment_praise_item,
					null);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.layout_find_comment_praise);
			holder.avatar = (RoundImageView) convertView
					.findViewById(R.id.image_find_info_avatar);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.text_find_info_name);
			holder.verifiedIcon = (ImageView) convertView
					.findViewById(R.id.image_verify);
			holder.contentView = (TextViewFixTouchConsume) convertView
					.findViewById(R.id.text_find_info_content);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.text_find_info_time);
			holder.divider = (TextView)convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (CommentPraiseViewHolder) convertView.getTag();
		}
		if (listType == 0) { // 评论
			FindComment comment = commentList.get(position);
			content = comment.getContent();
			time = comment.getTime();
			user = comment.getFindUser();
		} else { // 点赞
			FindPraise praise = praiseList.get(position);
			time = praise.getTime();
			// Praise rows have no text of their own, so the praising user's campus name fills the
			// content line.
			content = praise.getFindUser() != null ? praise.getFindUser().getCampusName() : null;
			user = praise.getFindUser();
		}
		if (user != null) {
			avatarUrlString = user.getAvatarUrl();
			nameString = user.getName();
			sexString = user.getSex();
			// The badge shows only for the exact string "true". Every branch sets the visibility
			// because a recycled row keeps the previous value.
			String ve = user.getIsVerified();
			if (!TextUtils.isEmpty(ve) && ve.equals("true"))
				holder.verifiedIcon.setVisibility(View.VISIBLE);
			else
				holder.verifiedIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.verifiedIcon.setVisibility(View.INVISIBLE);
		}
		// An empty URL resets the avatar to the default image, so a recycled row does not keep
		// another user's picture.
		if (!TextUtils.isEmpty(avatarUrlString))
			imageLoader.displayImage(avatarUrlString, holder.avatar,
					displayOptions);
		else
			holder.avatar.setImageResource(R.drawable.icon_avatar_default);
		holder.nameView.setText(nameString);
		holder.timeView.setText(DateUtils
				.getFindInfoTimeFromDate(time));
		holder.shadow = (LinearLayout) convertView.findViewById(R.id.shadow);
		// Empty content hides the text view entirely. Otherwise the content goes through
		// getClickLink and then highlightReplyName.
		if (!TextUtils.isEmpty(content)) {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(FindUtils.highlightReplyName(context,
					FindUtils.getClickLink(context, content)));
		} else {
			holder.contentView.setVisibility(View.GONE);
		}

		holder.contentView.setMovementMethod(TextViewFixTouchConsume.ClickMovementMethod
				.getInstance());

		// Example: with 3 rows, position 2 gets the bottom background and no divider, while
		// positions 0 and 1 get the middle style. Both branches are set because views are reused.
		if(position == getCount() - 1){
			holder.divider.setVisibility(View.GONE);
			holder.container.setBackgroundResource(R.drawable.bg_find_detail_list_bottom_item);
		}
		else {
			holder.divider.setVisibility(View.VISIBLE);
			holder.container.setBackgroundResource(R.drawable.bg_find_detail_list_mid_item);
		}
		// New listeners are made on each bind, so the captured position is the row being bound.
		holder.avatar.setOnClickListener(new CommentAvatarClickListener(this,
				position));
		convertView.setOnClickListener(new CommentItemClickListener(this,
				position));
		return convertView;
	}

	class CommentPraiseViewHolder {
		LinearLayout container;
		RoundImageView avatar;
		TextView nameView;
		ImageView verifiedIcon;
		TextViewFixTouchConsume contentView;
		TextView timeView;
		LinearLayout shadow;
		TextView divider;
	}
}
