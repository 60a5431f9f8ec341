/*
 * Backs a list of feed posts, each a FindInfoTbl, and builds one row per post, laid out as a plain
 * post, an "activity" post with a take-part count and button, or a "vote" post with a nested
 * option list and a deadline. Row views are recycled, so getView first resets every type-specific
 * view and then shows only what the current post needs. The public update methods change matching
 * posts in place and call notifyDataSetChanged. Praise and delete taps send requests through
 * FindSession; on success they update the local DAO tables and send broadcasts. Both dialog
 * listeners must be set before such taps, because the request methods call them with no null
 * check.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.TimeFormatHelper;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.FindInfoTbl;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindImageAdapter;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.InfoDeleteInterface;
import com.ralretec.microcampus.ui.homepage.find.InfoPraiseInterface;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.find.vote.FindVoteItemAdapter;
import com.ralretec.microcampus.ui.homepage.me.PersonalHomePageActivity;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.view.FixedGridView;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CircleInfoAdapter extends BaseAdapter {
	/**
	 * This is the list object passed to the constructor or to addNewestInfos, not a copy, so
	 * clearData, the add and insert methods and deletions all change the caller's list too.
	 */
	private List<FindInfoTbl> findInfos;
	private ImageLoader imageLoader;
	/**
	 * Used for avatars; mPicoptions is built from these options with pic_default added and is used
	 * for post pictures.
	 */
	private DisplayImageOptions options;
	private DisplayImageOptions mPicoptions;
	private Context mContext;
	private LayoutInflater mInflater;

	private ShareAndInformListener mListener;
	private InfoPraiseInterface praise;
	private InfoDeleteInterface delete;
	/**
	 * When false, getView attaches no label click listener and paints the label in the disabled
	 * colour instead.
	 */
	private boolean labelClickble = true;
	private String isVerify = "false";
	/**
	 * Device width minus 124 px, read once when the adapter is created; it is used only to compute
	 * the height of the single activity banner in getView.
	 */
	private int imageWidth = AppPreference.getInstance()
			.getDeviceWidth() - 124;
	private int imageW;

	/**
	 * The options object is used as given for avatars, and ImageUtil builds a second set with a
	 * pic_default placeholder for post images.
	 */
	public CircleInfoAdapter(Context context, List<FindInfoTbl> findInfos,
			ImageLoader imageLoader, DisplayImageOptions options,
			ShareAndInformListener listener) {
		this.findInfos = findInfos;
		this.imageLoader = imageLoader;
		this.options = options;
		this.mPicoptions = ImageUtil.initImageOptionsCacheAndSd(options,
				R.drawable.pic_default);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mListener = listener;
		int screenW = AppPreference.getInstance().getDeviceWidth();
		imageW = screenW / 4;
	}

	/**
	 * Must be set before any praise tap, since doPraiseRequest calls showDoPraiseDialog on it
	 * unguarded.
	 */
	public void setPraiseListener(InfoPraiseInterface praise) {
		this.praise = praise;
	}

	/**
	 * Must be set before any delete tap, since doDelete calls showDoDeleteDialog on it unguarded.
	 */
	public void setDeleteListener(InfoDeleteInterface delete) {
		this.delete = delete;
	}

	public List<FindInfoTbl> getData() {
		return findInfos;
	}

	public void clearData() {
		findInfos.clear();
		notifyDataSetChanged();
	}

	public void setIsVerify(String isVerify) {
		this.isVerify = isVerify;
		notifyDataSetChanged();
	}

	/**
	 * Swaps in the given list reference. Later insert, add and delete calls then change this new
	 * list, not the old one.
	 */
	public void addNewestInfos(List<FindInfoTbl> findInfos) {
		this.findInfos = findInfos;
		notifyDataSetChanged();
	}

	/**
	 * Prepends the batch in its own order: existing [C, D] plus new [A, B] gives [A, B, C, D].
	 */
	public void insertNewestInfos(List<FindInfoTbl> findInfos) {
		this.findInfos.addAll(0, findInfos);
		notifyDataSetChanged();
	}

	public void addMoreInfos(List<FindInfoTbl> findInfos) {
		this.findInfos.addAll(findInfos);
		notifyDataSetChanged();
	}

	/**
	 * Scans the whole list without stopping, so every entry with this id is updated. The refresh
	 * runs only when the list has items.
	 */
	public void updatePraise(boolean isPraise, int praiseCount, long infoId) {
		if (findInfos != null && findInfos.size() > 0) {
			for (int i = 0; i < findInfos.size(); i++) {
				FindInfoTbl findInfo = findInfos.get(i);
				if (findInfo.getId() == infoId) {
					findInfo.setPraised(isPraise);
					findInfo.setPraiseCount(praiseCount);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Changes every post written by userId, since one user may own many rows, and sets the
	 * verified flag from the given string.
	 */
	public void updateUserData(String name, String sex, String campusName,
			String avatarUrl, long userId, String isVerify) {
		if (findInfos != null && findInfos.size() > 0) {
			for (int i = 0; i < findInfos.size(); i++) {
				FindInfoTbl findInfo = findInfos.get(i);
				if (findInfo.getUserId() == userId) {
					findInfo.setName(name);
					findInfo.setSex(sex);
					findInfo.setCampusName(campusName);
					findInfo.setAvatarUrl(avatarUrl);
					findInfo.setIsVerified(isVerify);
				}
			}
			notifyDataSetChanged();
		}
	}

	public void updateUserName(String name, long userId) {
		if (findInfos != null && findInfos.size() > 0) {
			for (int i = 0; i < findInfos.size(); i++) {
				FindInfoTbl findInfo = findInfos.get(i);
				if (findInfo.getUserId() == userId) {
					findInfo.setName(name);
				}
			}
			notifyDataSetChanged();
		}
	}

	public void updateUserGender(String sex, long userId) {
		if (findInfos != null && findInfos.size() > 0) {
			for (int i = 0; i < findInfos.size(); i++) {
				FindInfoTbl findInfo = findInfos.get(i);
				if (findInfo.getUserId() == userId) {
					findInfo.setSex(sex);
				}
			}
			notifyDataSetChanged();
		}
	}

	public void updateUserAvatar(String avatarUrl, long userId) {
		if (findInfos != null && findInfos.size() > 0) {
			for (int i = 0; i < findInfos.size(); i++) {
				FindInfoTbl findInfo = findInfos.get(i);
				if (findInfo.getUserId() == userId) {
					findInfo.setAvatarUrl(avatarUrl);
				}
			}
			notifyDataSetChanged();
		}
	}

	public void updateUserCampus(String campusName, long userId) {
		if (findInfos != null && findInfos.size() > 0) {
			for (int i = 0; i < findInfos.size(); i++) {
				FindInfoTbl findInfo = findInfos.get(i);
				if (findInfo.getUserId() == userId) {
					findInfo.setCampusName(campusName);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Stops at the first entry with this id, unlike updatePraise, which updates every match.
	 */
	public void updatePraiseAndCommentCount(boolean isPraise, int praiseCount,
			int commentCount, long infoId) {
		if (findInfos != null && findInfos.size() > 0) {
			for (int i = 0; i < findInfos.size(); i++) {
				FindInfoTbl findInfo = findInfos.get(i);
				if (findInfo.getId() == infoId) {
					findInfo.setPraised(isPraise);
					findInfo.setPraiseCount(praiseCount);
					findInfo.setCommentCount(commentCount);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Every item by this user gets the new follow state.
	 */
	public void updateFollowStatus(long userId, boolean isFollow) {
		if (findInfos != null && findInfos.size() > 0) {
			for (int i = 0; i < findInfos.size(); i++) {
				FindInfoTbl findInfo = findInfos.get(i);
				if (findInfo.getUserId() == userId) {
					findInfo.setFollow(isFollow);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Copies the vote state onto the first matching post and also writes that row back through the
	 * find-info DAO, so the stored copy matches what is shown.
	 */
	public void updateVoteStatus(VoteInfo info) {
		if (findInfos != null && findInfos.size() > 0) {
			for (int i = 0; i < findInfos.size(); i++) {
				FindInfoTbl findInfo = findInfos.get(i);
				if (findInfo.getId() == info.getId()) {
					findInfo.setIsVoted(info.getIsVoted());
					findInfo.setVoteTotalCount(info.getVoteTotalCount());
					findInfo.setVotes(info.getVotes());
					DAOFactory.getInstance().getFindInfoDAO(mContext).update(findInfo);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 更新选定活动的报名状态和报名人数
	 */
	public void updateTakePartData(ActivityInfo activity) {
		if (findInfos != null && findInfos.size() > 0) {
			for (int i = 0; i < findInfos.size(); i++) {
				FindInfoTbl findInfo = findInfos.get(i);
				if (findInfo.getId() == activity.getId()) {
					findInfo.setIsTakeParted(1);
					findInfo.setTakePartUser(activity.getTakePartUser());
					findInfo.setTakePartCount(activity.getTakePartCount());
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return findInfos.size();
	}

	@Override
	public FindInfoTbl getItem(int position) {
		return findInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.find_info_item, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.image_find_info_avatar);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_find_info_name);
			holder.sex = (ImageView) convertView
					.findViewById(R.id.image_find_info_sex);
			holder.campusName = (TextView) convertView
					.findViewById(R.id.text_find_info_campus);
			holder.time = (TextView) convertView
					.findViewById(R.id.text_find_info_time);
			holder.content = (TextViewFixTouchConsume) convertView
					.findViewById(R.id.text_find_info_content);
			holder.image = (ImageView) convertView
					.findViewById(R.id.image_find_info);
			holder.activityimage = (ImageView) convertView
					.findViewById(R.id.image_activity_info);

			holder.imagesGrid = (FixedGridView) convertView
					.findViewById(R.id.grid_find_info_image);

			holder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_find_comment);
			holder.commentCountText = (TextView) convertView
					.findViewById(R.id.text_find_comment_count);

			holder.praiseLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_find_praise);
			holder.praiseImage = (ImageView) convertView
					.findViewById(R.id.image_find_praise);

			holder.commentImage = (ImageView) convertView
					.findViewById(R.id.image_find_comment);
			holder.moreImage = (ImageView) convertView
					.findViewById(R.id.image_find_more);

			holder.praiseCountText = (TextView) convertView
					.findViewById(R.id.text_find_praise_count);
			holder.moreLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_find_more);

			holder.labelText = (TextView) convertView
					.findViewById(R.id.label_text);
			holder.imageVerify = (ImageView) convertView
					.findViewById(R.id.image_verify);
			holder.imageVip = (ImageView) convertView
					.findViewById(R.id.image_vip);
			holder.iv_top_position = (TextView) convertView
					.findViewById(R.id.iv_top_position);
			holder.takePartCount = (TextView) convertView
					.findViewById(R.id.text_takepart_count);
			holder.takePartBtn = (Button) convertView
					.findViewById(R.id.btn_take_part);
			holder.mListView = (ListView) convertView
					.findViewById(R.id.listview_vote);
			holder.btnAddVote = (Button) convertView
					.findViewById(R.id.btn_add_vote);
			holder.voteContentLl = (RelativeLayout) convertView
					.findViewById(R.id.vote_content_layout);
			holder.voteShadowbg = (LinearLayout) convertView
					.findViewById(R.id.shadow_bg);
			holder.btnDelete = (Button) convertView
					.findViewById(R.id.delete_btn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FindInfoTbl findInfoTbl = findInfos.get(position);

		// Vote views are hidden first so that a row last used for a vote post does not keep its
		// vote list.
		holder.mListView.setVisibility(View.GONE);
		holder.btnAddVote.setVisibility(View.GONE);
		holder.voteContentLl.setVisibility(View.GONE);

		// A null or empty type and any value other than "activity" or "vote" fall through to the
		// plain layout.
		String messagaType = findInfoTbl.getMessageType();
		if (TextUtils.isEmpty(messagaType)) {
			holder.takePartCount.setVisibility(View.GONE);
			holder.takePartBtn.setVisibility(View.GONE);
			holder.mListView.setVisibility(View.GONE);
			holder.btnAddVote.setVisibility(View.GONE);
			holder.voteContentLl.setVisibility(View.GONE);
		} else if (messagaType.equals("activity")) {
			holder.takePartCount.setVisibility(View.VISIBLE);
			holder.takePartBtn.setVisibility(View.VISIBLE);
			holder.mListView.setVisibility(View.GONE);
			holder.btnAddVote.setVisibility(View.GONE);
			holder.voteContentLl.setVisibility(View.GONE);
			// FindHelper sets the count text and the button state from the stored count and
			// taken-part flag.
			FindHelper.setActivityTakePartView(mContext,
					findInfoTbl.getTakePartCount(),
					findInfoTbl.getIsTakeParted(), holder.takePartCount,
					holder.takePartBtn);
		} else if (messagaType.equals("vote")) {
			holder.takePartCount.setVisibility(View.GONE);
			holder.imageVerify.setVisibility(View.GONE);
			holder.takePartBtn.setVisibility(View.GONE);
			holder.mListView.setVisibility(View.VISIBLE);
			holder.btnAddVote.setVisibility(View.VISIBLE);
			holder.voteContentLl.setVisibility(View.VISIBLE);
		} else {
			holder.takePartCount.setVisibility(View.GONE);
			holder.takePartBtn.setVisibility(View.GONE);
			holder.mListView.setVisibility(View.GONE);
			holder.btnAddVote.setVisibility(View.GONE);
			holder.voteContentLl.setVisibility(View.GONE);
		}

		String avatar = findInfoTbl.getAvatarUrl();
		if (TextUtils.isEmpty(avatar)) {
			holder.avatar.setImageResource(R.drawable.icon_avatar_default);
		} else {
			imageLoader.displayImage(avatar, holder.avatar, options);
		}
		if (TextUtils.isEmpty(findInfoTbl.getName())) {
			holder.name.setText("");
		} else {
			holder.name.setText(findInfoTbl.getName());
		}
		// Accepts English or Chinese gender values. Any other non-empty value, like an empty one,
		// hides the icon.
		if (TextUtils.isEmpty(findInfoTbl.getSex())) {
			holder.sex.setVisibility(View.GONE);
		} else {
			if (findInfoTbl.getSex().equals("boy")
					|| findInfoTbl.getSex().equals("男")) {
				holder.sex.setVisibility(View.VISIBLE);
				holder.sex.setImageResource(R.drawable.icon_user_gender_male_big);
			} else if (findInfoTbl.getSex().equals("girl")
					|| findInfoTbl.getSex().equals("女")) {
				holder.sex.setVisibility(View.VISIBLE);
				holder.sex.setImageResource(R.drawable.icon_user_gender_female_big);
			} else {
				holder.sex.setVisibility(View.GONE);
			}
		}
		String campusName = findInfoTbl.getCampusName();
		if (!TextUtils.isEmpty(campusName)) {
			holder.campusName.setText(campusName);
		} else {
			holder.campusName.setText("");
		}

		String content = findInfoTbl.getContent();
		// For votes the time line shows time left until the deadline. surplus is deadline minus
		// now in epoch milliseconds, so a deadline 90,000,000 ms away is positive and gets
		// formatted, and zero or less shows the ended text on both the label and the button.
		if (findInfoTbl.getMessageType() != null
				&& findInfoTbl.getMessageType().equals("vote")) {

			holder.time.setVisibility(View.VISIBLE);

			Calendar calendar = Calendar.getInstance();
			long surplus = findInfoTbl.getDeadLine()
					- calendar.getTime().getTime();
			if (surplus > 0) {
				holder.time.setText("距离结束还有"
						+ TimeFormatHelper.formatTimeToDHM(surplus));
				holder.btnAddVote.setText("点击投票");
				holder.btnAddVote.setBackgroundResource(R.drawable.bg_btn_addvote);
			} else {
				holder.time.setText("投票已结束");
				holder.btnAddVote.setText("投票已结束");
				holder.btnAddVote.setBackgroundResource(R.drawable.bg_btn_addvote);
			}

		} else {
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(StringUtil.getFindInfoTime(findInfoTbl
					.getCreateAt()));
		}

		// The link movement method lets the link spans built by getClickLink react to taps inside
		// the text.
		if (!TextUtils.isEmpty(content)) {
			holder.content
					.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
							.getInstance_2());
			holder.content.setVisibility(View.VISIBLE);
			holder.content
					.setText(FindHelper.getClickLink(mContext, content));
		} else {
			holder.content.setVisibility(View.GONE);
		}

		// Both single-image views are hidden before the image branch, so a recycled row never
		// shows a stale picture.
		holder.activityimage.setVisibility(View.GONE);
		holder.image.setVisibility(View.GONE);

		List<String> miniImageUrls = findInfoTbl.getMiniImageUrls();
		// A single image shows as a banner for activities or as one picture otherwise. Two or more
		// images use the grid, with a new FindImageAdapter on each bind.
		if (!(miniImageUrls == null || miniImageUrls.isEmpty())) {
			if (miniImageUrls != null && miniImageUrls.size() == 1) {
				if ("activity".equals(findInfoTbl.getMessageType())) {

					// The placeholder is set before loading so the previous post's image is not
					// shown while the new one loads.
					holder.activityimage.setImageResource(R.drawable.pic_default);
					holder.activityimage.setVisibility(View.VISIBLE);
					holder.imagesGrid.setVisibility(View.GONE);
					imageLoader.displayImage(miniImageUrls.get(0),
							holder.activityimage, mPicoptions);
					// Keeps a 171:82 width-to-height ratio with integer maths: a 1080 px device
					// gives imageWidth 956, and 956 * 82 / 171 = 78392 / 171, which truncates to
					// 458 px.
					int imageHeight = imageWidth * 82 / 171; // 计算好活动图片高度(在宽度为imageWidth的情况下)
					ViewGroup.LayoutParams params = holder.activityimage
							.getLayoutParams();
					params.height = imageHeight;
					holder.activityimage.setLayoutParams(params);

				} else {
					holder.image.setImageResource(R.drawable.pic_default);
					holder.image.setVisibility(View.VISIBLE);
					holder.imagesGrid.setVisibility(View.GONE);
					imageLoader.displayImage(miniImageUrls.get(0), holder.image,
							mPicoptions);
				}

			} else {
				// activityimage needs no hiding here; it was already hidden before this branch.
				holder.image.setVisibility(View.GONE);
				holder.imagesGrid.setVisibility(View.VISIBLE);
				FindImageAdapter imagesAdapter = new FindImageAdapter(
						mContext, miniImageUrls, ImageLoader.getInstance(), mPicoptions);
				holder.imagesGrid.setAdapter(imagesAdapter);
			}
		} else {
			holder.image.setVisibility(View.GONE);
			holder.activityimage.setVisibility(View.GONE);
			holder.imagesGrid.setVisibility(View.GONE);
		}

		// 评论数
		int commentCount = findInfoTbl.getCommentCount();
		holder.commentCountText.setText(commentCount + "");
		// 点赞数
		int praiseCount = findInfoTbl.getPraiseCount();
		holder.praiseCountText.setText(praiseCount + "");

		// Uses the post's own verified string, which shows the badge only for exactly "true". An
		// empty or other value leaves the badge's space with INVISIBLE, not GONE.
		String isVerify = findInfoTbl.getIsVerified();
		if (!TextUtils.isEmpty(isVerify) && isVerify.equals("true")) {
			holder.imageVerify.setVisibility(View.VISIBLE);
		} else {
			holder.imageVerify.setVisibility(View.INVISIBLE);
		}

		if (findInfoTbl.isVip()) {
			holder.imageVip.setVisibility(View.VISIBLE);
		} else {
			holder.imageVip.setVisibility(View.GONE);
		}

		// Opens the author's home page unless the hosting context is already a
		// PersonalHomePageActivity, where the tap does nothing.
		holder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!(mContext instanceof PersonalHomePageActivity)) {
					FindHelper.gotoPersonalHomePage(mContext,
							FindInfoTbl.changeFindUser(findInfoTbl));
				}
			}
		});

		// Routes to the detail screen that matches the message type, passing 1 as the last
		// argument. A tap on the whole row passes 0.
		holder.commentImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("activity".equals(findInfoTbl.getMessageType())) {
					FindHelper.gotoActivityInfoDetailAvtivity(mContext,
							FindInfoTbl.changeActivityInfoTbl(findInfoTbl), 1);
				}else if("vote".equals(findInfoTbl.getMessageType())){
					FindHelper.gotoFindVoteInfoDetailAvtivity(mContext,
							FindInfoTbl.changeVoteInfoTbl(findInfoTbl), 1);
				}else {
					FindHelper.gotoFindInfoDetailAvtivity(mContext,
							FindInfoTbl.changeFindInfoTbl(findInfoTbl), 1);
				}
			}
		});

		// A final copy of the holder, so the listeners below can reach its views.
		final ViewHolder holder1 = holder;
		holder.praiseImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doPraiseRequest("6", findInfoTbl, holder1.praiseImage);
			}

		});

		// Sets the praise icon from the stored state on every bind, since a recycled row may show
		// another post's state.
		FindHelper.setPraiseBigView(holder.praiseImage,
				findInfoTbl.isPraised());
		holder.moreImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.showPopWindows(findInfoTbl);
				}
			}
		});

		// Single-image taps open the full image list at index 0. Grid taps open it at the tapped
		// cell's position.
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindHelper.openImages(mContext, findInfoTbl.getImageUrls(), 0);
			}
		});

		holder.activityimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindHelper.openImages(mContext, findInfoTbl.getImageUrls(), 0);
			}
		});

		holder.imagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				FindHelper.openImages(mContext, findInfoTbl.getImageUrls(),
						position);
			}
		});

		// Only the first label is shown, wrapped as #name#. A null first entry hides the label.
		final List<Label> labels = findInfoTbl.getLabels();

		if (labels != null && labels.size() > 0) {
			holder.labelText.setVisibility(View.VISIBLE);
			if (labels.get(0) != null) {
				holder.labelText.setText("#" + labels.get(0).getName() + "#");
			}else {
				holder.labelText.setVisibility(View.GONE);
			}
		} else {
			holder.labelText.setVisibility(View.GONE);
		}
		if (labelClickble) {
			// Opens the page for the first label, the same one whose name is shown.
			holder.labelText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					FindHelper.gotoLabelInfoActivity(mContext, labels.get(0));
				}
			});
		} else {
			holder.labelText.setTextColor(mContext.getResources().getColor(
					R.color.label_text_color_disable));
		}
		// Tapping anywhere else on the row opens the detail screen for the message type, passing 0
		// as the last argument.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if ("activity".equals(findInfoTbl.getMessageType())) {
					FindHelper.gotoActivityInfoDetailAvtivity(mContext,
							FindInfoTbl.changeActivityInfoTbl(findInfoTbl), 0);
				}else if("vote".equals(findInfoTbl.getMessageType())){
					FindHelper.gotoFindVoteInfoDetailAvtivity(mContext,
							FindInfoTbl.changeVoteInfoTbl(findInfoTbl), 0);
				}else {
					FindHelper.gotoFindInfoDetailAvtivity(mContext,
							FindInfoTbl.changeFindInfoTbl(findInfoTbl), 0);
				}
			}
		});

		if (findInfoTbl.getMessageType() != null
				&& findInfoTbl.getMessageType().equals("vote")) {
			// Runs after the deadline text was set, so a voted post shows the already-voted text
			// even once voting has ended.
			if (findInfoTbl.getIsVoted() == 1) {
				holder.btnAddVote.setText("您已投票");
				holder.btnAddVote.setBackgroundResource(R.drawable.bg_btn_addvote);
			}

			// Shows a pressed shadow on down and hides it on move, cancel or up. Only up opens the
			// vote detail screen. Returning true consumes every event, so the button's normal
			// click handling never runs.
			holder.btnAddVote.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						holder1.voteShadowbg.setVisibility(View.VISIBLE);
						break;
					case MotionEvent.ACTION_UP: {
						holder1.voteShadowbg.setVisibility(View.GONE);
						FindHelper.gotoFindVoteInfoDetailAvtivity(mContext,
								FindInfoTbl.changeVoteInfoTbl(findInfoTbl), 0);
						break;
					}
					case MotionEvent.ACTION_MOVE:
						holder1.voteShadowbg.setVisibility(View.GONE);
						break;
					case MotionEvent.ACTION_CANCEL:
						holder1.voteShadowbg.setVisibility(View.GONE);
						break;

					default:
						break;
					}

					return true;
				}
			});

			// A new option adapter is built on each bind from the post's options, total count,
			// single-choice flag, voted flag and deadline.
			FindVoteItemAdapter adapter = new FindVoteItemAdapter(mContext,
					findInfoTbl.getVotes(), findInfoTbl.getVoteTotalCount(),
					findInfoTbl.getIsVoteOptionSingle(), 1,
					findInfoTbl.getIsVoted(), findInfoTbl.getDeadLine());
			holder.mListView.setAdapter(adapter);
			// Called after setAdapter so it works on the options just attached.
			UiUtil.setListViewHeightBasedOnChildren(holder.mListView);
		} else if (findInfoTbl.getMessageType() != null
				&& findInfoTbl.getMessageType().equals("activity")) {
			holder.takePartBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					FindHelper.gotoActivityInfoDetailAvtivity(mContext,
							FindInfoTbl.changeActivityInfoTbl(findInfoTbl), 0);
				}
			});
		}

		// This block and the next two end in one state: the delete button shows only when
		// shouldDelete is set, and the rank badge shows only when shouldTop is set and position is
		// 0 to 2. With both flags set at position 1, the button and a "2" badge both show.
		if (shouldDelete) {
			holder.iv_top_position.setVisibility(View.GONE);
			holder.btnDelete.setVisibility(View.VISIBLE);
		} else {
			holder.btnDelete.setVisibility(View.GONE);

			if (position < 3) {
				holder.iv_top_position.setText("" + (position + 1));
				holder.iv_top_position.setVisibility(View.VISIBLE);
			} else {
				holder.iv_top_position.setVisibility(View.GONE);
			}
		}

		if (shouldDelete) {
			holder.btnDelete.setVisibility(View.VISIBLE);
		} else {
			holder.btnDelete.setVisibility(View.GONE);

		}

		if (!shouldTop) {
			holder.iv_top_position.setVisibility(View.GONE);
		} else if (position < 3) {
			// Addition runs left to right, so position 0 becomes the int 1 and then the string
			// "1".
			holder.iv_top_position.setText(position + 1 + "");
			holder.iv_top_position.setVisibility(View.VISIBLE);
		} else {
			holder.iv_top_position.setVisibility(View.GONE);
		}

		// Attached on every row, but only reachable when shouldDelete made the button visible.
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doDelete(findInfoTbl.getId());
			}
		});

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, so later binds skip findViewById.
	 */
	static class ViewHolder {
		ImageView avatar;
		TextView name;
		ImageView sex;
		TextView campusName;
		TextView time;
		TextViewFixTouchConsume content;

		ImageView image;
		ImageView activityimage;

		FixedGridView imagesGrid;

		LinearLayout commentLayout;
		TextView commentCountText;

		LinearLayout praiseLayout;
		ImageView praiseImage;

		ImageView commentImage;
		ImageView moreImage;

		TextView praiseCountText;
		LinearLayout moreLayout;

		TextView labelText;
		ImageView imageVerify;
		ImageView imageVip;
		// 活动相关
		TextView takePartCount;
		Button takePartBtn;

		// 投票相关
		ListView mListView;
		Button btnAddVote;
		RelativeLayout voteContentLl;
		LinearLayout voteShadowbg;

		TextView iv_top_position;

		Button btnDelete;
	}

	/**
	 * 发送点赞/取消点赞请求
	 */
	private void doPraiseRequest(String action, final FindInfoTbl findInfo,
			final ImageView praiseImage) {
		praise.showDoPraiseDialog();
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("shareId", String.valueOf(findInfo.getId()));
		requestData.getExtra().put("status",
				findInfo.isPraised() ? "1" : "0");
		new FindSession().getInfoCenterData(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				// Packs the server message and result string into a map so onSuccess can read
				// both.
				String result = (String) responseData.getExtra()
						.get("result");
				String message = responseData.getMessage();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("message", message); // 取回消息
				map.put("data", result); // 取回结果
				return map;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onSuccess(Object result) {
				// The dialog is closed on both success and failure, so it never stays open after a
				// reply.
				praise.dismissPraiseDialog();
				HashMap<String, Object> map = (HashMap<String, Object>) result;
				String message = (String) map.get("message"); // 取回消息
				String resultStr = (String) map.get("data"); // 取回结果
				if (!TextUtils.isEmpty(resultStr)) {
					if (resultStr.equals("0")) {
						int praiseCount = findInfo.getPraiseCount();
						if (findInfo.isPraised()) {
							findInfo.setPraised(false);
							findInfo.setPraiseCount(praiseCount - 1);
							// The list refreshes first, then the new state is stored and broadcast
							// to other screens.
							notifyDataSetChanged();
							updatePraise(findInfo);
						} else {
							findInfo.setPraised(true);
							findInfo.setPraiseCount(praiseCount + 1);
							notifyDataSetChanged();
							updatePraise(findInfo);
						}
					} else if (resultStr.equals("1")) {
						ToastManager.getInstance().showToast(mContext, message);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				praise.dismissPraiseDialog();
				super.onFailure(e);
			}

		});
	}

	/**
	 * 更新首页点赞数目
	 * 
	 * @param findInfo
	 */
	private void updatePraise(FindInfoTbl findInfo) {
		DAOFactory.getInstance().getFindInfoDAO(mContext)
				.updatePraise(findInfo.getId(), findInfo.isPraised(), findInfo.getPraiseCount());
		Intent intent = new Intent();
		intent.setAction("com.ralretec.microcampus.find.updatePraise");
		Bundle bundle = new Bundle();
		bundle.putLong("infoId", findInfo.getId());
		bundle.putBoolean("isPraise", findInfo.isPraised());
		bundle.putInt("praiseCount", findInfo.getPraiseCount());
		intent.putExtra("praise", bundle);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Removes the post id from the find-info, activity-info and vote-info tables, drops the first
	 * matching row from the list and broadcasts the plain find action.
	 */
	private void updateInfo(long shareId) {
		DAOFactory.getInstance().getFindInfoDAO(mContext)
				.deleteFindInfoById(shareId);

		DAOFactory.getInstance().getActivityInfoDAO(mContext)
				.deleteFindInfoById(shareId);

		DAOFactory.getInstance().getfindVoteInfoDAO(mContext)
				.deleteFindInfoById(shareId);

		int i = 0;
		boolean isCanDelete = false;
		if (findInfos != null && findInfos.size() > 0) {
			// i is kept outside the loop. If no id matches, it ends at size(), so isCanDelete must
			// guard the removal or remove(size()) would throw IndexOutOfBoundsException.
			for (i = 0; i < findInfos.size(); i++) {
				FindInfoTbl findInfo = findInfos.get(i);
				if (findInfo.getId() == shareId) {
					isCanDelete = true;
					break;
				}
			}
			if (isCanDelete) {
				// With an int argument this is remove-by-index, not remove-by-object.
				findInfos.remove(i);
			}
			notifyDataSetChanged();
		}
		// Sent even when no row matched or the list was empty.
		Intent intent = new Intent();
		intent.setAction("com.ralretec.microcampus.find");
		mContext.sendBroadcast(intent);
	}

	public void setLabelClickble(boolean labelClickble) {
		this.labelClickble = labelClickble;
	}

	/**
	 * The setters below do not call notifyDataSetChanged, so new values show only when rows are
	 * bound again.
	 */
	private boolean shouldDelete = false;
	private boolean shouldTop = false;

	public boolean isShouldDelete() {
		return shouldDelete;
	}

	public void setShouldDelete(boolean shouldDelete) {
		this.shouldDelete = shouldDelete;
	}

	public void setShouldTop(boolean shouldTop) {
		this.shouldTop = shouldTop;
	}

	/**
	 * Shows the delete dialog and sends the post id. A result of exactly "1" runs updateInfo and a
	 * success toast, and any other result shows a failure toast. A transport failure closes the
	 * dialog, runs the base handler and shows a general failure toast.
	 */
	private void doDelete(final long shareId) {
		delete.showDoDeleteDialog();
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "40");
		requestData.getExtra().put("shareId", String.valueOf(shareId));
		new FindSession().doFindIndoSession(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				delete.dismissDeleteDialog();
				super.onSuccess(result);
				String resultStr = (String) result;
				if (!TextUtils.isEmpty(resultStr) && resultStr.equals("1")) {
					updateInfo(shareId);
					ToastManager.getInstance().showToast(mContext, "删除成功");
				} else {
					ToastManager.getInstance().showToast(mContext, "删除失败");
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				delete.dismissDeleteDialog();
				super.onFailure(e);
				ToastManager.getInstance().showToast(mContext, "操作失败");
			}

		});
	}
}
