/*
 * Backs a list of one user's posts and changes it in place through setInfos, the update methods
 * and removeInfo, each ending with notifyDataSetChanged so rows redraw. Update methods match posts
 * by id, or by author id for follow state, and copy the new values onto every match. getView fills
 * a find_info_item row, preferring the profile fields from setUserInfo and falling back to the
 * post's own user. Row actions go out through ActionListener for the menu and, when deleting is
 * on, through FeedDeleteClickListener, which reports start and end through DeleteListener.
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

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.find.model.VoteOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The posts of one user on the personal page, in the find_info_item layout. The owner's name,
 * campus, avatar and verify flag come from its profile (setUserInfo) rather than from each post.
 */
class FeedAdapter extends BaseAdapter {

	/**
	 * Called by the delete click listener before the request and by its callback after success or
	 * failure.
	 */
	interface DeleteListener {
		void onDeleteStart();

		void onDeleteFinish();
	}

	/**
	 * Hooks for the host screen; getView only calls onShowMenu, passing the post of the tapped
	 * row.
	 */
	interface ActionListener {
		void onHandleStart();

		void onHandleFinish();

		void onShowMenu(Object info);
	}

	final Context context;
	/**
	 * Never null: a null list given to the constructor is replaced by an empty one; a non-null
	 * list is kept as the same object, so changes made here are seen by the caller too.
	 */
	private final List<FindInfo> infos;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;
	final ActionListener actionListener;
	/**
	 * Package-visible so FeedDeleteClickListener and FeedDeleteCallback can reach it; it may stay
	 * null, and both check before use.
	 */
	DeleteListener deleteListener;
	/**
	 * When true every row shows its delete button; read in each getView, so a change shows on the
	 * next redraw.
	 */
	private boolean shouldDelete = false;

	/**
	 * Profile fields from setUserInfo; for name, gender, campus and avatar a null value makes
	 * getView use that field of the post's own user instead.
	 */
	private String userName;
	private String gender;
	private String campusName;
	private String avatarUrl;
	private long userId;
	private String isVerify;

	FeedAdapter(Context context, List<FindInfo> infos, ImageLoader imageLoader, DisplayImageOptions options, ActionListener actionListener) {
		this.context = context;
		this.infos = infos == null ? new ArrayList<FindInfo>() : infos;
		this.imageLoader = imageLoader;
		this.options = options;
		this.actionListener = actionListener;
	}

	void setShouldDelete(boolean shouldDelete) {
		this.shouldDelete = shouldDelete;
	}

	void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	/**
	 * Redraws at once so rows already on screen pick up the new profile.
	 */
	void setUserInfo(String name, String gender, String campusName, String avatarUrl, long userId, String isVerify) {
		this.userName = name;
		this.gender = gender;
		this.campusName = campusName;
		this.avatarUrl = avatarUrl;
		this.userId = userId;
		this.isVerify = isVerify;
		notifyDataSetChanged();
	}

	/**
	 * The first page replaces the list; a later page (older posts) is appended.
	 */
	void setInfos(List<FindInfo> list, boolean append) {
		// Clearing keeps the same list object, so a list shared with the constructor's caller
		// stays in use.
		if (!append) {
			infos.clear();
		}
		if (list != null) {
			infos.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Every post with this id gets all three values; an id with no match changes nothing but still
	 * triggers a redraw.
	 */
	void updateCount(boolean isPraise, int praiseCount, int commentCount, long infoId) {
		for (FindInfo info : infos) {
			if (info.getId() == infoId) {
				info.setPraised(isPraise);
				info.setPraiseCount(praiseCount);
				info.setCommentCount(commentCount);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Like updateCount but leaves the comment count as it is.
	 */
	void updatePraise(boolean isPraise, int praiseCount, long infoId) {
		for (FindInfo info : infos) {
			if (info.getId() == infoId) {
				info.setPraised(isPraise);
				info.setPraiseCount(praiseCount);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * A null activity returns without a redraw.
	 */
	void updateActivity(ActivityInfo activity) {
		if (activity == null) {
			return;
		}
		for (FindInfo info : infos) {
			if (info.getId() == activity.getId()) {
				info.setTakePartCount(activity.getTakePartCount());
				info.setIsTakeParted(activity.getIsTakeParted());
				info.setTakePartUser(activity.getTakePartUser());
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * A null vote returns without a redraw; each matching post gets newly built VoteOption
	 * objects, its voted flag and the total.
	 */
	void updateVote(VoteInfo vote) {
		if (vote == null) {
			return;
		}
		for (FindInfo info : infos) {
			if (info.getId() == vote.getId()) {
				// The vote screen's options and the stored post's options carry the same fields.
				info.setVotes(JSON.parseArray(JSON.toJSONString(vote.getVotes()), VoteOption.class));
				info.setIsVoted(vote.getIsVoted());
				info.setVoteTotalCount(vote.getVoteTotalCount());
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Matches by author rather than by post, so every post of the followed user changes.
	 */
	void updateFollowStatus(long followUserId, boolean isFollow) {
		for (FindInfo info : infos) {
			if (info.getUserId() == followUserId) {
				info.setFollow(isFollow);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Drops the post once the server has deleted it.
	 */
	void removeInfo(long infoId) {
		// The iterator's remove is used because removing through the list inside a for-each loop
		// would throw ConcurrentModificationException; every post with the id is dropped.
		Iterator<FindInfo> iterator = infos.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().getId() == infoId) {
				iterator.remove();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public FindInfo getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position is returned as its id, so ids shift when posts are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Holder pattern: the views are looked up once per inflated row and found again through
		// the tag when the row is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.find_info_item, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.image_find_info_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.text_find_info_name);
			holder.sex = (ImageView) convertView.findViewById(R.id.image_find_info_sex);
			holder.campus = (TextView) convertView.findViewById(R.id.text_find_info_campus);
			holder.time = (TextView) convertView.findViewById(R.id.text_find_info_time);
			holder.content = (TextView) convertView.findViewById(R.id.text_find_info_content);
			holder.commentCount = (TextView) convertView.findViewById(R.id.text_find_comment_count);
			holder.praiseCount = (TextView) convertView.findViewById(R.id.text_find_praise_count);
			holder.praiseImage = (ImageView) convertView.findViewById(R.id.image_find_praise);
			holder.verify = (ImageView) convertView.findViewById(R.id.image_verify);
			holder.more = convertView.findViewById(R.id.layout_find_more);
			holder.delete = convertView.findViewById(R.id.delete_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FindInfo info = infos.get(position);
		FindUser user = FindInfo.toUser(info);
		// Example: if setUserInfo was never called, userName is null, so the post's user name
		// shows, or an empty string when FindInfo.toUser gives null.
		String name = userName != null ? userName : (user != null ? user.getName() : "");
		String campus = campusName != null ? campusName : (user != null ? user.getCampusName() : "");
		String avatar = avatarUrl != null ? avatarUrl : (user != null ? user.getAvatarUrl() : null);
		String sex = gender != null ? gender : (user != null ? user.getSex() : null);
		holder.name.setText(name);
		holder.campus.setText(campus);
		// A null or empty avatar URL shows the default avatar instead of loading an image.
		if (!TextUtils.isEmpty(avatar)) {
			imageLoader.displayImage(avatar, holder.avatar, options);
		} else {
			holder.avatar.setImageResource(R.drawable.icon_avatar_default);
		}
		// Any value other than the two female markers, null included, shows the male icon.
		holder.sex.setImageResource("女".equals(sex) || "girl".equals(sex) ? R.drawable.icon_user_gender_female_big : R.drawable.icon_user_gender_male_big);
		// Only the exact string "true" shows the badge; a null isVerify hides it.
		holder.verify.setVisibility("true".equals(isVerify) ? View.VISIBLE : View.GONE);
		holder.time.setText(StringUtil.getFindInfoTime(info.getCreateAt()));
		holder.content.setText(info.getContent());
		holder.commentCount.setText(String.valueOf(info.getCommentCount()));
		holder.praiseCount.setText(String.valueOf(info.getPraiseCount()));
		holder.praiseImage.setSelected(info.isPraised());
		// A new listener on each bind captures this row's post, so a reused view never opens the
		// menu of a post it showed before.
		holder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onShowMenu(info);
			}
		});
		// Both branches set visibility because a reused row may still carry the state of its
		// previous post.
		if (shouldDelete) {
			holder.delete.setVisibility(View.VISIBLE);
			// The listener carries this post's id and the adapter, so its callback can remove the
			// post from this list.
			holder.delete.setOnClickListener(new FeedDeleteClickListener(this, info.getId()));
		} else {
			holder.delete.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView avatar;
		TextView name;
		ImageView sex;
		TextView campus;
		TextView time;
		TextView content;
		TextView commentCount;
		TextView praiseCount;
		ImageView praiseImage;
		ImageView verify;
		View more;
		View delete;
	}
}
