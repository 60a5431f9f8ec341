/*
 * Shows either the comments or the praises of a "find" post as list rows, each with an avatar, a
 * name, a verified badge, text and a time. The type field picks which of the two lists drives
 * getCount, getItem and getView, and the other list stays empty or as it was set. Rows reuse
 * inflated views through a ViewHolder stored as the view's tag, so getView resets every visibility
 * it touches. Tapping an avatar opens the entry user's home page, and row taps are passed to the
 * hosting detail activity.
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

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.ui.common.ChoosePopupHelper;
import com.ralretec.microcampus.ui.homepage.find.activity.ActivityInfoDetailActivity;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleInfoDetailActivity;
import com.ralretec.microcampus.ui.homepage.find.model.Comment;
import com.ralretec.microcampus.ui.homepage.find.vote.FindVoteInfoDetailsActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.Praise;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentAndPraiseAdapter extends BaseAdapter {
	public LayoutInflater mLayoutInflater;
	/**
	 * Starts empty, so getCount returns 0 for the list the constructor did not fill. The setters
	 * store the caller's reference instead of copying it, so the adapter reads the caller's list
	 * directly.
	 */
	public List<Comment> mCommentList = new ArrayList<Comment>();
	public List<Praise> mPraiseList = new ArrayList<Praise>();
	private Context mContext;
	ChoosePopupHelper.FindCommentInterface listener;

	public void setmCommentList(List<Comment> mCommentList) {
		this.mCommentList = mCommentList;
	}

	public void setmPraiseList(List<Praise> mPraiseList) {
		this.mPraiseList = mPraiseList;
	}

	public List<Comment> getmCommentList() {
		return mCommentList;
	}

	public List<Praise> getmPraiseList() {
		return mPraiseList;
	}

	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;

	/**
	 * 0 means comments and any other value means praises. setType changes only this flag, so the
	 * matching list must already be set before the list view next asks for its count.
	 */
	private int type = 0;

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param list comments when type is 0, praises otherwise
	 */
	public <E> CommentAndPraiseAdapter(Context context, List<E> list,
			ImageLoader imageLoader, DisplayImageOptions options, int type,
			ChoosePopupHelper.FindCommentInterface listener) {
		this.type = type;
		// The list is cast to Comment or Praise by type alone, so the caller must pass elements of
		// the matching class.
		if (type == 0) {
			mCommentList = (List<Comment>) list;

		} else {
			mPraiseList = (List<Praise>) list;

		}
		this.listener = listener;
		mLayoutInflater = LayoutInflater.from(context);
		mImageLoader = imageLoader;
		mOptions = options;
		mContext = context;

	}

	@Override
	public int getCount() {

		// For example, type 1 with three praises and five comments gives 3.
		return type == 0 ? mCommentList.size() : mPraiseList.size();
	}

	@Override
	public Object getItem(int position) {
		if (type == 0) {
			return mCommentList.get(position);
		} else {
			return mPraiseList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means there is no row to recycle. The layout is then inflated, its
		// children are looked up once and cached in the tag. Otherwise the cached holder is
		// reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.find_comment_praise_item, null);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout_find_comment_praise);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.image_find_info_avatar);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_find_info_name);
			holder.imageVerify = (ImageView) convertView
					.findViewById(R.id.image_verify);

			holder.content = (TextViewFixTouchConsume) convertView
					.findViewById(R.id.text_find_info_content);
			holder.time = (TextView) convertView
					.findViewById(R.id.text_find_info_time);
			holder.line = (TextView) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		String url = null;
		String availableName = null;
		Date time = null;
		String content = null;
		String isVerify = null;
		FindUser findUser = null;
		// Both branches fill the same locals, so comments and praises share the binding code
		// below.
		if (type == 0) {
			Comment related = mCommentList.get(position);
			content = related.getContent();
			time = related.getTime();
			findUser = related.getFindUser();

		} else {
			// a praise shows the user's campus name in place of text
			Praise related = mPraiseList.get(position);
			time = related.getTime();
			findUser = related.getFindUser();
			content = findUser != null ? findUser.getCampusName() : null;

		}
		if (findUser != null) {
			url = findUser.getAvatarUrl();
			availableName = findUser.getName();
			findUser.getSex();
			isVerify = findUser.getIsVerified();
			// Only the exact string "true" shows the badge. Every branch sets the visibility
			// because a recycled row may still carry the badge from an earlier user.
			if (!TextUtils.isEmpty(isVerify) && isVerify.equals("true")) {
				holder.imageVerify.setVisibility(View.VISIBLE);
			} else {
				holder.imageVerify.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.imageVerify.setVisibility(View.INVISIBLE);
		}

		// A missing or empty url, which includes the case of no user, falls back to the default
		// avatar. This replaces any image left on a recycled row.
		if (!TextUtils.isEmpty(url)) {
			mImageLoader.displayImage(url, holder.icon, mOptions);
		} else {
			holder.icon.setImageResource(R.drawable.icon_avatar_default);
		}

		holder.name.setText(availableName);

		holder.time.setText(StringUtil.getFindInfoTimeFromDate(time));
		holder.mShadow = (LinearLayout) convertView
				.findViewById(R.id.shadow);
		// Empty text hides the content view with GONE, so the row collapses. Non-empty text goes
		// through FindHelper.getClickLink and then spanWitName before it is shown.
		if (!TextUtils.isEmpty(content)) {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(FindHelper.spanWitName(mContext,
					FindHelper.getClickLink(mContext, content)));
		} else {
			holder.content.setVisibility(View.GONE);
		}

		// Applied on every bind, whether or not the content is visible, so recycled rows keep the
		// same link handling.
		holder.content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
				.getInstance_2());
		
		// The last row drops its divider and takes the bottom background. With three entries only
		// position 2 does this, and the others use the middle background.
		if (position == this.getCount() - 1) {
			holder.line.setVisibility(View.GONE);
			holder.layout.setBackgroundResource(R.drawable.bg_find_detail_list_bottom_item);
		} else {
			holder.line.setVisibility(View.VISIBLE);
			holder.layout.setBackgroundResource(R.drawable.bg_find_detail_list_mid_item);
		}

		// A new listener is attached on each bind. It re-reads the list by position when tapped,
		// so it follows whatever the list holds at that moment. A null user is passed to
		// gotoPersonalHomePage unchanged.
		holder.icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FindUser findUser = null;
				if (type == 0) {
					Comment selectComment = mCommentList.get(position);
					findUser = selectComment.getFindUser();
				} else {
					Praise selectComment = mPraiseList.get(position);
					findUser = selectComment.getFindUser();
				}
				FindHelper.gotoPersonalHomePage(mContext, findUser);
			}
		});
		
		// Row clicks follow the hosting activity's request type, not this adapter's type: 0 opens
		// delete or reply for the comment, anything else opens the praiser's home page. The
		// activity and vote details do the same; other hosts ignore row clicks.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mContext instanceof CircleInfoDetailActivity) {
					CircleInfoDetailActivity c = (CircleInfoDetailActivity) mContext;
					int requestType = c.getRequestType();
					if (requestType == 0) {
						Comment selectComment = mCommentList.get(position);
						c.deleteOrReply(selectComment);
					} else {
						Praise selectComment = mPraiseList.get(position);
						FindHelper.gotoPersonalHomePage(mContext,
								selectComment.getFindUser());
					}
				} else if (mContext instanceof ActivityInfoDetailActivity || mContext instanceof FindVoteInfoDetailsActivity) {
					BaseInfoDetailActivity c = (BaseInfoDetailActivity) mContext;
					int requestType = c.getRequestType();
					if (requestType == 0) {
						Comment selectComment = mCommentList.get(position);
						c.deleteOrReply(selectComment);
					} else {
						Praise selectComment = mPraiseList.get(position);
						FindHelper.gotoPersonalHomePage(mContext,
								selectComment.getFindUser());
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Holds a row's child views so that findViewById runs once per inflated row instead of on
	 * every bind.
	 */
	class ViewHolder {
		ImageView imageView, icon;
		TextView name, line;
		TextViewFixTouchConsume content;
		TextView time;
		LinearLayout mShadow;
		LinearLayout layout;
		ImageView imageVerify;
	}
}
