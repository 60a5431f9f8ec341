/*
 * Binds a list of FindInfo posts to recycled list rows and routes row actions back through itself.
 * Posts can be plain, activity or vote types. Callers push state changes through the update
 * methods, which patch matching items in place and refresh the list. getView rebuilds each row
 * from its item on every bind and attaches fresh listener objects that hold this adapter and that
 * item. Praise and delete go out as network requests through FindRequest, while
 * notifyPraiseUpdated and deleteItem persist changes to the local DAOs and broadcast them.
 * setPraiseListener and setDeleteListener must be called before those requests, because their
 * dialogs are shown without a null check.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.image.CommonUtils;
import com.ralretec.microcampus.image.DateUtils;
import com.ralretec.microcampus.image.TimeFormatter;
import com.ralretec.microcampus.ui.homepage.find.InfoPraiseInterface;
import com.ralretec.microcampus.ui.homepage.find.FindImageAdapter;
import com.ralretec.microcampus.ui.homepage.find.FindRequest;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.find.vote.VoteAdapter;
import com.ralretec.microcampus.ui.homepage.more.ResultCallback;
import com.ralretec.microcampus.view.FixedGridView;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;

import java.util.Calendar;
import java.util.List;

public class CircleAdapter extends BaseAdapter {
	/**
	 * When false, getView attaches no label click listener and greys the label text instead.
	 */
	private boolean labelClickable = true;
	/**
	 * This is the list shared with the caller. clearItems and addData change this same list
	 * object, and setData swaps the reference.
	 */
	private List<FindInfo> data;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Package-visible so the row listeners can open screens from it and the adapter can reach the
	 * DAOs and send broadcasts.
	 */
	Context context;
	private LayoutInflater inflater;
	private String verifyStatus = "false";
	/**
	 * Content width, used only to size the activity banner height.
	 */
	private int contentWidth = AppPreferences.getInstance().getDeviceWidth() - 124;
	/**
	 * Controls the per-row delete button. setShouldDelete does not refresh the list, so rows show
	 * a new value only when they are rebound.
	 */
	private boolean shouldDelete = false;

	/**
	 * praiseListener and deleteListener have showDoPraiseDialog called before each praise or
	 * delete request, so each must be set before its request is sent.
	 */
	InfoPraiseInterface praiseListener;
	ResultCallback actionListener;
	InfoPraiseInterface deleteListener;

	private int imageSize;

	public CircleAdapter(Context context, List<FindInfo> data,
			ImageLoader imageLoader, DisplayImageOptions displayOptions,
			ResultCallback actionListener) {
		super();
		this.data = data;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.actionListener = actionListener;
		imageSize = AppPreferences.getInstance().getDeviceWidth() / 4;
	}

	public void setPraiseListener(InfoPraiseInterface praiseListener) {
		this.praiseListener = praiseListener;
	}

	public void setDeleteListener(InfoPraiseInterface deleteListener) {
		this.deleteListener = deleteListener;
	}

	public List<FindInfo> getData() {
		return data;
	}
	
	/**
	 * Empties the list in place, so the list the caller passed in is emptied too.
	 */
	public void clearItems(){
		data.clear();
		notifyDataSetChanged();
	}

	public void setIsVerify(String status) {
		verifyStatus = status;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the given reference without copying it, so later addData calls append to the caller's
	 * list.
	 */
	public void setData(List<FindInfo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void addData(List<FindInfo> items) {
		this.data.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Sets the praise state on every item with this id, not just the first. Nothing is refreshed
	 * when the list is null or empty.
	 */
	public void updatePraise(boolean isPraise, int praiseCount, long id) {
		if (data != null && data.size() > 0) {
			for (int index = 0; index < data.size(); index++) {
				FindInfo info = data.get(index);
				if (info.getId() == id) {
					info.setPraised(isPraise);
					info.setPraiseCount(praiseCount);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Applies a user's profile changes to every post by that user, since one user can author
	 * several rows.
	 */
	public void updateUserInfo(String name, String sex, String campusName,
			String avatorUrl, long userId, String isVerified) {
		if (data != null && data.size() > 0) {
			for (int index = 0; index < data.size(); index++) {
				FindInfo info = data.get(index);
				if (info.getUserId() == userId) {
					info.setName(name);
					info.setSex(sex);
					info.setCampusName(campusName);
					info.setAvatarUrl(avatorUrl);
					info.setIsVerified(isVerified);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * The single-field user updates below follow the same pattern. Every item whose userId matches
	 * is changed, then one refresh runs if the list had items.
	 */
	public void updateUserName(String name,long userId){
		if(data != null && data.size() > 0){
			for(int index = 0;index < data.size();index++){
				FindInfo info = data.get(index);
				if(info.getUserId() == userId){
					info.setName(name);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	public void updateUserSex(String sex,long userId){
		if(data != null && data.size() > 0){
			for(int index = 0;index < data.size();index++){
				FindInfo info = data.get(index);
				if(info.getUserId() == userId){
					info.setSex(sex);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	public void updateUserAvatar(String avatar,long userId){
		if(data != null && data.size() > 0){
			for(int index = 0;index < data.size();index++){
				FindInfo info = data.get(index);
				if(info.getUserId() == userId){
					info.setAvatarUrl(avatar);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	public void updateUserCampus(String campus,long userId){
		if(data != null && data.size() > 0){
			for(int index = 0;index < data.size();index++){
				FindInfo info = data.get(index);
				if(info.getUserId() == userId){
					info.setCampusName(campus);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike updatePraise, this stops at the first item with the id, so any later duplicate keeps
	 * its old counts.
	 */
	public void updatePraiseAndComment(boolean isPraise, int praiseCount,
			int commentCount, long id) {
		if (data != null && data.size() > 0) {
			for (int index = 0; index < data.size(); index++) {
				FindInfo info = data.get(index);
				if (info.getId() == id) {
					info.setPraised(isPraise);
					info.setPraiseCount(praiseCount);
					info.setCommentCount(commentCount);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Follow state belongs to the author, so every post by that user is updated.
	 */
	public void updateFollow(long userId, boolean follow) {
		if (data != null && data.size() > 0) {
			for (int index = 0; index < data.size(); index++) {
				FindInfo info = data.get(index);
				if (info.getUserId() == userId) {
					info.setFollow(follow);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Copies vote results into the first matching item. Unlike the other update methods, it also
	 * writes the item back through the FindInfo DAO.
	 */
	public void updateVote(VoteInfo findVote) {
		if (data != null && data.size() > 0) {
			for (int index = 0; index < data.size(); index++) {
				FindInfo info = data.get(index);
				if (info.getId() != findVote.getId())
					continue;

				info.setIsVoted(findVote.getIsVoted());
				info.setVoteTotalCount(findVote.getVoteTotalCount());
				info.setVotes(findVote.getVotes());
				DAOManager.getInstance().getFindInfoDAO(context).update(info);
				break;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Marks the matching activity as joined by setting isTakeParted to 1 whatever the incoming
	 * object holds, then copies the participants and the count. The refresh runs even when the
	 * list is null or empty.
	 */
	public void updateActivity(ActivityInfo findActivity) {
		if (data != null && data.size() > 0) {
			for (int index = 0; index < data.size(); index++) {
				FindInfo info = data.get(index);
				if (info.getId() == findActivity.getId()) {
					info.setIsTakeParted(1);
					info.setTakePartUser(findActivity.getTakePartUser());
					info.setTakePartCount(findActivity.getTakePartCount());
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Requires a non-null list whenever the list view queries the adapter.
		return data.size();
	}

	@Override
	public FindInfo getItem(int position) {
		return data.get(position);
	}

	/**
	 * Returns the position as the id, so ids shift whenever items are added or removed ahead of a
	 * row.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a row once and caches its child views in a ViewHolder stored as the view's tag, and
	 * recycled rows reuse that holder. Because a row view is reused for different items, every
	 * visibility, text and listener is set on each bind rather than only when it changes.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.find_info_item, null);
			holder = new ViewHolder();
			holder.avatarImage = (ImageView) convertView
					.findViewById(R.id.image_find_info_avatar);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.text_find_info_name);
			holder.sexImage = (ImageView) convertView
					.findViewById(R.id.image_find_info_sex);
			holder.campusText = (TextView) convertView
					.findViewById(R.id.text_find_info_campus);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.text_find_info_time);
			holder.contentText = (TextViewFixTouchConsume) convertView
					.findViewById(R.id.text_find_info_content);
			holder.infoImage = (ImageView) convertView.findViewById(R.id.image_find_info);
			holder.activityImage = (ImageView) convertView.findViewById(R.id.image_activity_info);
			holder.imageGrid = (FixedGridView) convertView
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
			holder.labelText = (TextView) convertView.findViewById(R.id.label_text);
			holder.verifyImage = (ImageView)convertView.findViewById(R.id.image_verify);
			holder.vipImage = (ImageView)convertView.findViewById(R.id.image_vip);
			holder.takePartCountText = (TextView) convertView.findViewById(R.id.text_takepart_count);
			holder.takePartButton = (Button) convertView.findViewById(R.id.btn_take_part);
			holder.voteListView = (ListView) convertView.findViewById(R.id.listview_vote);
			holder.voteButton = (Button) convertView.findViewById(R.id.btn_add_vote);
			holder.voteContentLayout = (RelativeLayout) convertView.findViewById(R.id.vote_content_layout);
			holder.shadowLayout = (LinearLayout) convertView.findViewById(R.id.shadow_bg);
			holder.deleteButton = (Button) convertView.findViewById(R.id.delete_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FindInfo info = data.get(position);
		// Vote views start hidden, and the message-type branches below then choose what each type
		// shows.
		holder.voteListView.setVisibility(View.GONE);
		holder.voteButton.setVisibility(View.GONE);
		holder.voteContentLayout.setVisibility(View.GONE);
		String messageType = info.getMessageType();
		// An empty or unknown type hides the activity and vote widgets. The activity type shows
		// the take-part count and button. The vote type shows the option list and vote button.
		if(TextUtils.isEmpty(messageType)){
			holder.takePartCountText.setVisibility(View.GONE);
			holder.takePartButton.setVisibility(View.GONE);
			holder.voteListView.setVisibility(View.GONE);
			holder.voteButton.setVisibility(View.GONE);
			holder.voteContentLayout.setVisibility(View.GONE);
		} else if(messageType.equals("activity")){
			holder.takePartCountText.setVisibility(View.VISIBLE);
			holder.takePartButton.setVisibility(View.VISIBLE);
			holder.voteListView.setVisibility(View.GONE);
			holder.voteButton.setVisibility(View.GONE);
			holder.voteContentLayout.setVisibility(View.GONE);
			FindUtils.setActivityTakePartView(context, info.getTakePartCount(),info.getIsTakeParted(),
					holder.takePartCountText,holder.takePartButton);
		} else if(messageType.equals("vote")){
			holder.takePartCountText.setVisibility(View.GONE);
			holder.verifyImage.setVisibility(View.GONE);
			holder.takePartButton.setVisibility(View.GONE);
			holder.voteListView.setVisibility(View.VISIBLE);
			holder.voteButton.setVisibility(View.VISIBLE);
			holder.voteContentLayout.setVisibility(View.VISIBLE);
		} else{
			holder.takePartCountText.setVisibility(View.GONE);
			holder.takePartButton.setVisibility(View.GONE);
			holder.voteListView.setVisibility(View.GONE);
			holder.voteButton.setVisibility(View.GONE);
			holder.voteContentLayout.setVisibility(View.GONE);
		}
		String avatarUrl = info.getAvatarUrl();
		if (TextUtils.isEmpty(avatarUrl)) {
			holder.avatarImage.setImageResource(R.drawable.icon_avatar_default);
		} else {
			imageLoader.displayImage(avatarUrl, holder.avatarImage, displayOptions);
		}
		if (TextUtils.isEmpty(info.getName())) {
			holder.nameText.setText("");
		} else {
			holder.nameText.setText(info.getName());
		}
		if (TextUtils.isEmpty(info.getSex())) {
			holder.sexImage.setVisibility(View.GONE);
		} else {
			// Accepts the English or Chinese value for each sex; any other non-empty value hides
			// the icon.
			if (info.getSex().equals("boy") || info.getSex().equals("男")) {
				holder.sexImage.setVisibility(View.VISIBLE);
				holder.sexImage.setImageResource(R.drawable.icon_user_gender_male_big);
			} else if(info.getSex().equals("girl") || info.getSex().equals("女")){
				holder.sexImage.setVisibility(View.VISIBLE);
				holder.sexImage.setImageResource(R.drawable.icon_user_gender_female_big);
			} else {
				holder.sexImage.setVisibility(View.GONE);
			}
		}
		String campusName = info.getCampusName();
		if (!TextUtils.isEmpty(campusName)) {
			holder.campusText.setText(campusName);
		} else
			holder.campusText.setText("");

		String contentStr = info.getContent();
		// Vote rows show the time left until the deadline instead of the creation time. For
		// example, a deadline 90000 ms after now gives timeDiff 90000, which TimeFormatter
		// renders. A timeDiff of zero or less puts the ended text on both the time label and the
		// button.
		if((info.getMessageType() != null) &&(info.getMessageType().equals("vote"))){
			holder.timeText.setVisibility(View.VISIBLE);
			Calendar now = Calendar.getInstance();
			long timeDiff = info.getDeadLine() - now.getTime().getTime();
			if(timeDiff > 0){
				holder.timeText.setText("距离结束还有"+TimeFormatter.format(timeDiff));
				holder.voteButton.setText("点击投票");
				holder.voteButton.setBackgroundResource(R.drawable.bg_btn_addvote);
			} else{
				holder.timeText.setText("投票已结束");
				holder.voteButton.setText("投票已结束");
				holder.voteButton.setBackgroundResource(R.drawable.bg_btn_addvote);
			}
		} else {
			holder.timeText.setVisibility(View.VISIBLE);
			holder.timeText.setText(DateUtils.getFindInfoTime(info.getCreateAt()));
		}
		if (!TextUtils.isEmpty(contentStr)) {
			// The movement method lets clickable spans produced by FindUtils.getClickLink respond
			// to taps inside the text.
			holder.contentText.setMovementMethod(TextViewFixTouchConsume.ClickMovementMethod.getInstance());
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(FindUtils.getClickLink(context, contentStr));
		} else {
			holder.contentText.setVisibility(View.GONE);
		}
		// Both single-image views are hidden first, so a recycled row never keeps a previous
		// item's picture. The branches below re-show at most one of them.
		holder.activityImage.setVisibility(View.GONE);
		holder.infoImage.setVisibility(View.GONE);
		List<String> images = info.getMiniImageUrls();
		if (images != null && !images.isEmpty()) {
			// One image gives a wide banner for activity posts and a single picture for other
			// types. Two or more images fill a grid with a new FindImageAdapter on each bind.
			if (images.size() == 1) {
				if("activity".equals(info.getMessageType())){
					// The default picture is set before loading so a recycled view does not show
					// the previous item's image while the new one loads.
					holder.activityImage.setImageResource(R.drawable.pic_default);
					holder.activityImage.setVisibility(View.VISIBLE);
					holder.imageGrid.setVisibility(View.GONE);
					imageLoader.displayImage(images.get(0), holder.activityImage, displayOptions);
					// activity banner keeps a 171:82 aspect ratio
					int height = contentWidth * 82 / 171;
					// With a device width of 1080, contentWidth is 956 and the height is 956 * 82
					// / 171 = 458 after integer division.
					ViewGroup.LayoutParams params = holder.activityImage.getLayoutParams();
					params.height = height;
					holder.activityImage.setLayoutParams(params);
				} else{
					holder.infoImage.setImageResource(R.drawable.pic_default);
					holder.infoImage.setVisibility(View.VISIBLE);
					holder.imageGrid.setVisibility(View.GONE);
					imageLoader.displayImage(images.get(0), holder.infoImage, displayOptions);
				}
			} else {
				holder.infoImage.setVisibility(View.GONE);
				holder.imageGrid.setVisibility(View.VISIBLE);
				FindImageAdapter imageAdapter = new FindImageAdapter(context,
						images, imageLoader, displayOptions);
				holder.imageGrid.setAdapter(imageAdapter);
			}
		} else {
			holder.infoImage.setVisibility(View.GONE);
			holder.activityImage.setVisibility(View.GONE);
			holder.imageGrid.setVisibility(View.GONE);
		}
		int commentNum = info.getCommentCount();
		// Counts are concatenated into strings because passing an int straight to setText would be
		// read as a resource id.
		holder.commentCountText.setText(commentNum + "");
		int praiseCount = info.getPraiseCount();
		holder.praiseCountText.setText(praiseCount + "");
		String isVerified = info.getIsVerified();
		// Only the exact string "true" shows the verified badge. Otherwise the badge is INVISIBLE
		// and keeps its space, whereas the VIP badge below uses GONE.
		if(!TextUtils.isEmpty(isVerified) && isVerified.equals("true")){
			holder.verifyImage.setVisibility(View.VISIBLE);
		} else{
			holder.verifyImage.setVisibility(View.INVISIBLE);
		}
		if(info.isVip()){
			holder.vipImage.setVisibility(View.VISIBLE);
		} else {
			holder.vipImage.setVisibility(View.GONE);
		}
		// A new listener is created per bind so each control acts on this row's current item,
		// never on one the recycled view showed before.
		holder.avatarImage.setOnClickListener(new AvatarClickListener(this, info));
		holder.commentImage.setOnClickListener(new OpenDetailClickListener(this, info));
		holder.praiseImage.setOnClickListener(new ForwardClickListener(this, info, holder));
		FindUtils.setPraiseBigView(holder.praiseImage, info.isPraised());
		holder.moreImage.setOnClickListener(new ItemActionClickListener(this, info));
		holder.infoImage.setOnClickListener(new ImagePreviewClickListener2(this, info));
		holder.activityImage.setOnClickListener(new ImageGalleryClickListener(this, info));
		holder.imageGrid.setOnItemClickListener(new ImageItemClickListener2(this, info));
		// Only the first label is shown, wrapped in # signs, and a null first entry hides the
		// label. The click listener below still receives the whole label list.
		List<Label> labels = info.getLabels();
		if (labels != null && labels.size() > 0) {
			holder.labelText.setVisibility(View.VISIBLE);
			if (labels.get(0) == null) {
				holder.labelText.setVisibility(View.GONE);
			} else {
				holder.labelText.setText("#" + labels.get(0).getName() + "#");
			}
		} else {
			holder.labelText.setVisibility(View.GONE);
		}
		if (labelClickable)
			holder.labelText.setOnClickListener(new FirstItemClickListener(this,labels));
		else
			holder.labelText.setTextColor(context.getResources().getColor(R.color.label_text_color_disable));

		// Tapping the row outside its controls opens the post detail.
		convertView.setOnClickListener(new DetailClickListener(this,info));
		
		// This runs after the deadline check, so a user who voted sees the voted text even after
		// the vote has ended.
		if((info.getMessageType() != null) &&(info.getMessageType().equals("vote"))){
			if(info.getIsVoted() == 1){
				holder.voteButton.setText("您已投票");
				holder.voteButton.setBackgroundResource(R.drawable.bg_btn_addvote);
			}
			holder.voteButton.setOnTouchListener(new VoteTouchListener(this, holder, info));
			// A new VoteAdapter is built on every bind from the item's options, total count,
			// single-choice flag, voted flag and deadline.
			VoteAdapter adapter = new VoteAdapter(context, info.getVotes(), info.getVoteTotalCount(),
					info.getIsVoteOptionSingle(), 1,info.getIsVoted(),info.getDeadLine());
			holder.voteListView.setAdapter(adapter);
			// Sizes the vote list from its rows, so this call must follow setAdapter.
			CommonUtils.setListViewHeightBasedOnChildren(holder.voteListView);
		} else if((info.getMessageType() != null) &&(info.getMessageType().equals("activity"))){
			holder.takePartButton.setOnClickListener(new ActivityTakePartClickListener(this, info));
		}
		if(shouldDelete){
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else{
			holder.deleteButton.setVisibility(View.GONE);
		}
		// The delete listener is attached whether or not the button is visible.
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, info));
		return convertView;
	}

	/**
	 * Shows the praise dialog, then sends the action with the item id and the item's current
	 * praised state as "1" or "0". PraiseResponseCallback receives the reply together with this
	 * adapter and the item.
	 */
	void sendPraiseRequest(String action, final FindInfo item,
			final ImageView selectView) {
		praiseListener.showDoPraiseDialog();
		RequestParams request = new RequestParams();
		request.getExtra().put("action", action);
		request.getExtra().put("shareId", String.valueOf(item.getId()));
		request.getExtra().put("status", item.isPraised() ? "1" : "0");
		new FindRequest().getInfoCenterData(request, new PraiseResponseCallback(this, item));
	}

	/**
	 * Saves the item's praise state to the local FindInfo table, then broadcasts the updatePraise
	 * action. The values travel in a Bundle under the "praise" extra, with the keys infoId,
	 * isPraise and praiseCount.
	 */
	void notifyPraiseUpdated(FindInfo info) {
		DAOManager.getInstance().getFindInfoDAO(context)
				.updatePraise(info.getId(), info.isPraised(), info.getPraiseCount());
		Intent intent = new Intent();
		intent.setAction("com.ralretec.microcampus.find.updatePraise");
		Bundle extras = new Bundle();
		extras.putLong("infoId", info.getId());
		extras.putBoolean("isPraise", info.isPraised());
		extras.putInt("praiseCount", info.getPraiseCount());
		intent.putExtra("praise", extras);
		context.sendBroadcast(intent);
	}

	/**
	 * Deletes the id from the find, activity and vote tables, then removes the first list entry
	 * with that id; for example, ids [5, 8, 9] with id 8 leave [5, 9]. The find broadcast is sent
	 * even when no list entry matched.
	 */
	void deleteItem(long id) {
		DAOManager.getInstance().getFindInfoDAO(context).delete(id);
		DAOManager.getInstance().getActivityInfoDAO(context).delete(id);
		DAOManager.getInstance().getfindVoteInfoDAO(context).deleteVoteInfo(id);
		boolean remove = false;
		int size = 0;
		if (data != null && data.size() > 0) {
			for (int index = 0; index < data.size(); index++) {
				if (data.get(index).getId() == id) {
					size = index;
					remove = true;
					break;
				}
			}
			if (remove)
				data.remove(size);
			notifyDataSetChanged();
		}
		Intent intent = new Intent();
		intent.setAction("com.ralretec.microcampus.find");
		context.sendBroadcast(intent);
	}

	/**
	 * Shows the delete listener's dialog, then sends action "40" with the share id.
	 * DeleteResponseCallback receives the reply together with the id.
	 */
	void sendDeleteRequest(final long id) {
		deleteListener.showDoPraiseDialog();
		RequestParams request = new RequestParams();
		request.getExtra().put("action", "40");
		request.getExtra()
				.put("shareId", String.valueOf(id));
		new FindRequest().getUserFindList(request, new DeleteResponseCallback(this, id));
	}

	/**
	 * Does not refresh the list, so the new value applies from each row's next bind.
	 */
	public void setLabelClickble(boolean isClickble) {
		this.labelClickable = isClickble;
	}

	public boolean isShouldDelete() {
		return shouldDelete;
	}

	public void setShouldDelete(boolean shouldDelete) {
		this.shouldDelete = shouldDelete;
	}

	/**
	 * Caches a row's child views, looked up once at inflation, so getView avoids repeated
	 * findViewById calls. VoteTouchListener also reads shadowLayout from it.
	 */
	static class ViewHolder {
		public ImageView avatarImage;
		public TextView nameText;
		public ImageView sexImage;
		public TextView campusText;
		public TextView timeText;
		public TextViewFixTouchConsume contentText;
		public ImageView infoImage;
		public ImageView activityImage;
		public FixedGridView imageGrid;
		public LinearLayout commentLayout;
		public TextView commentCountText;
		public LinearLayout praiseLayout;
		public ImageView praiseImage;
		public ImageView commentImage;
		public ImageView moreImage;
		public TextView praiseCountText;
		public LinearLayout moreLayout;
		TextView labelText;
		public ImageView verifyImage;
		public ImageView vipImage;
		public TextView takePartCountText;
		public Button takePartButton;
		public ListView voteListView;
		public Button voteButton;
		public Button deleteButton;
		public RelativeLayout voteContentLayout;
		public LinearLayout shadowLayout;
	}
}
