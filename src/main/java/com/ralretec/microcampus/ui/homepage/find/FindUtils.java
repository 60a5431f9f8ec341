/*
 * Static helpers for the discovery feed, which fall into three groups. Openers start profile,
 * detail, label and image-viewer screens, passing objects as JSON or plain extras. Broadcast
 * helpers write changed praise, comment and sign-up values to the local DAOs and then broadcast
 * them so open screens can refresh. Formatters build link spans, highlight reply names, and set
 * the sign-up, update-notice and praise-icon views. Feed items, activities and votes share the
 * updateCount action and an "update" bundle keyed by infoId.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.image.ExpressionParser;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.homepage.find.activity.ActivityInfoDetailActivity;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleInfoDetailActivity;
import com.ralretec.microcampus.ui.homepage.find.label.LabelInfoActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.find.secret.CampusSecretMainActivity;
import com.ralretec.microcampus.ui.homepage.find.secret.SecretInfo;
import com.ralretec.microcampus.ui.homepage.find.vote.FindVoteInfoDetailsActivity;
import com.ralretec.microcampus.ui.homepage.me.PersonalHomePageActivity;
import com.ralretec.microcampus.view.LinkSpan;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindUtils {

	// 跳转到个人主页
	public static void openPersonalHomePage(Context context, FindUser user) {
		Intent intent = new Intent(context, PersonalHomePageActivity.class);
		// The whole user is serialized to JSON under "findUser" for the profile screen to parse.
		intent.putExtra("findUser", JSON.toJSONString(user));
		context.startActivity(intent);
	}

	// 打开图片列表提示用户进行查看
	public static void openImageList(Context context, List<String> images, int position) {
		// A comma follows each URL, so [a, b] becomes "a,b,"; position tells the viewer which
		// image to show first.
		StringBuffer urls = new StringBuffer();
		for (int i = 0; i < images.size(); i++) {
			String url = images.get(i);
			urls.append(url).append(",");
		}
		// Each entry adds at least a comma, so only an empty list fails this check and opens
		// nothing.
		if (!TextUtils.isEmpty(urls.toString())) {
			Intent intent = new Intent();
			intent.putExtra("image_urls",urls.toString());
			intent.putExtra("position",position);
			intent.putExtra("type","others");
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
		}
	}
	
	// 打开图列表并提示用户进行查看
	public static void openSingleImage(Context context, String url, int position) {
		StringBuffer urls = new StringBuffer();
			// The buffer always holds at least a comma, so the check below always passes.
			urls.append(url).append(",");
		if (!TextUtils.isEmpty(urls.toString())) {
			Intent intent = new Intent();
			intent.putExtra("image_urls",urls.toString());
			intent.putExtra("position",position);
			intent.putExtra("type","others");
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Stores the item's praise flag and counts first, then broadcasts the same values in the
	 * "update" bundle.
	 */
	public static void broadcastFindInfoUpdate(Context context, FindInfo info) {
		// 更新详细信息
		DAOManager.getInstance().getFindInfoDAO(context).updatePraiseAndComment(info.getId(), info.isPraised(), info.getPraiseCount(), info.getCommentCount());
		// 发送更新广播
		Intent intent1 = new Intent();
		intent1.setAction("com.ralretec.microcampus.find.updateCount");
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPraise", info.isPraised());
		bundle.putInt("praiseCount", info.getPraiseCount());
		bundle.putInt("commentCount", info.getCommentCount());
		bundle.putLong("infoId", info.getId());
		intent1.putExtra("update", bundle);
		context.sendBroadcast(intent1);
	}

	/**
	 * Besides praise and comments, it stores sign-up state, count and users. The bundle adds
	 * takePartCount and isTakePart, the latter as an int while isPraise stays a boolean.
	 */
	public static void broadcastActivityUpdate(Context context, ActivityInfo activity) {
		// 跟新详细信息
		DAOManager.getInstance().getActivityInfoDAO(context).updateActivityInfo(activity.getId(), activity.isPraised(), activity.getPraiseCount(), activity.getCommentCount(), activity.getIsTakeParted(), activity.getTakePartCount(), activity.getTakePartUser());

		// 发送更新广播
		Intent intent1 = new Intent();
		intent1.setAction("com.ralretec.microcampus.find.updateCount");
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPraise", activity.isPraised());
		bundle.putInt("praiseCount", activity.getPraiseCount());
		bundle.putInt("commentCount", activity.getCommentCount());
		bundle.putInt("takePartCount", activity.getTakePartCount());
		bundle.putInt("isTakePart", activity.getIsTakeParted());
		bundle.putLong("infoId", activity.getId());
		intent1.putExtra("update", bundle);
		context.sendBroadcast(intent1);
	}

	/**
	 * The sign-up count and users are written under the activity id to both the activity table and
	 * the feed table. The whole activity then goes out as JSON under "activity" in a
	 * "takePartData" bundle on its own action.
	 */
	public static void broadcastTakePartUpdate(Context context, ActivityInfo activity) {
		// 更改数据库更新，详细信息和列表动态
		DAOManager.getInstance().getActivityInfoDAO(context).updateTakePart(activity.getId(), activity.getTakePartCount(), activity.getTakePartUser());
		DAOManager.getInstance().getFindInfoDAO(context).updateTakePart(activity.getId(), activity.getTakePartCount(), activity.getTakePartUser());

		// 发送更新广播
		Intent intent = new Intent();
		intent.setAction("com.ralretec.microcampus.find.updateTakePartActivity");
		Bundle bundle = new Bundle();
		bundle.putString("activity", JSON.toJSONString(activity));
		intent.putExtra("takePartData", bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * Handles praise only, with its own action and a bundle stored under "praise" instead of
	 * "update".
	 */
	public static void broadcastPraiseUpdate(Context context, ActivityInfo activity) {
		// 更新详细信息
		DAOManager.getInstance().getActivityInfoDAO(context).updatePraise(activity.getId(), activity.isPraised(), activity.getPraiseCount());

		// 发送更新广播
		Intent intent = new Intent();
		intent.setAction("com.ralretec.microcampus.find.updatePraise");
		Bundle bundle = new Bundle();
		bundle.putLong("infoId", activity.getId());
		bundle.putBoolean("isPraise", activity.isPraised());
		bundle.putInt("praiseCount", activity.getPraiseCount());
		intent.putExtra("praise", bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * The activity travels as JSON under "find_info" like circle items do. Only this opener adds
	 * the "activity" messageType extra.
	 */
	public static void openActivityDetail(Context context, ActivityInfo activity, int openComment) {
		Intent intent = new Intent(context, ActivityInfoDetailActivity.class);
		String json = JSON.toJSONString(activity);
		intent.putExtra("find_info", json);
		intent.putExtra("open_comment", openComment);
		intent.putExtra("messageType", "activity");
		context.startActivity(intent);
	}

	public static void openCircleDetail(Context context, FindItem info, int openComment) {
		Intent intent = new Intent(context, CircleInfoDetailActivity.class);
		String json = JSON.toJSONString(info);
		intent.putExtra("find_info", json);
		intent.putExtra("open_comment", openComment);
		context.startActivity(intent);
	}

	public static SpannableString getClickLink(Context context, String content) {
		// Links are matched on the expression-parsed text so that the span offsets fit the
		// returned string.
		SpannableStringBuilder detailsDescription = ExpressionParser.getInstace().getExpressionString(context, content, 1);
		Pattern pattern = Pattern.compile("http(s)?://+[0-9A-Za-z:/[-]_#[?][=][.][&]]*", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(detailsDescription);
		SpannableString s = new SpannableString(detailsDescription);
		int matchEnd = 0;
		while ((matchEnd = matcher.find(matchEnd) ? matcher.end() : 0) != 0) {
			String linkUrl = matcher.group();
			// The start is the end minus the match length, which is the match's start;
			// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the link.
			s.setSpan(new LinkSpan(linkUrl, context), matchEnd - linkUrl.length(), matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}

	public static void openLabelInfo(Context context, Label findLabel) {
		Intent intent = new Intent(context, LabelInfoActivity.class);
		intent.putExtra("title", findLabel.getName());
		intent.putExtra("labelId", findLabel.getLabelId());
		context.startActivity(intent);
	}

	public static void setListViewRefreshView(Context context, PullToRefreshListView listView) {
		// Arguments false, true select only the end (pull-up) loading layout. Its labels are
		// blanked and its drawable removed, so that footer shows no text or icon.
		ILoadingLayout listViewProxy = listView.getLoadingLayoutProxy(false, true);
		listViewProxy.setPullLabel("");
		listViewProxy.setRefreshingLabel("");
		listViewProxy.setReleaseLabel("");
		listViewProxy.setLoadingDrawable(null);
	}

	public static FindUser getCurrentUser() {
		// Builds a fresh FindUser from the fields UserManager holds for the current session.
		FindUser user = new FindUser();
		UserManager userManager = UserManager.getInstance();
		user.setAvatarUrl(userManager.getUserPhotoUrl());
		user.setCampusName(userManager.getCampusName());
		user.setName(userManager.getUserName());
		user.setSex(userManager.getUserSex());
		user.setUserId(userManager.getCurrentUserId());
		return user;
	}

	// 更新校园秘密列表页数据
	public static void broadcastSecretPraiseUpdate(Context context, SecretInfo info) {
		// 更行详细信息
		DAOManager.getInstance().getCampusSecretDAO(context).updatePraise(info.getId(), info.getIs_praise(), info.getPraiseCount());
		// 发送广播
		Intent intent = new Intent();
		// Secret posts send isPraise as an int and use action constants from
		// CampusSecretMainActivity rather than the find actions.
		intent.setAction(CampusSecretMainActivity.UPDATEPRAISE);
		Bundle bundle = new Bundle();
		bundle.putLong("infoId", info.getId());
		bundle.putInt("isPraise", info.getIs_praise());
		bundle.putInt("praiseCount", info.getPraiseCount());
		intent.putExtra("praise", bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * Updates only the comment count, sent in an "update" bundle on the secret comment action.
	 */
	public static void broadcastSecretCommentUpdate(Context context, SecretInfo info) {
		// 更行详细信息
		DAOManager.getInstance().getCampusSecretDAO(context).updateCommentCount(info.getId(), info.getCommentCount());
		// 发送广播
		Intent intent = new Intent();
		intent.setAction(CampusSecretMainActivity.UPDATECOMMENT);
		Bundle bundle = new Bundle();
		bundle.putInt("commentCount", info.getCommentCount());
		bundle.putLong("infoId", info.getId());
		intent.putExtra("update", bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * Votes travel under "vote_info" rather than "find_info".
	 */
	public static void openVoteDetail(Context context, VoteInfo info, int openComment) {
		Intent intent = new Intent(context, FindVoteInfoDetailsActivity.class);
		String json = JSON.toJSONString(info);
		intent.putExtra("vote_info", json);
		intent.putExtra("open_comment", openComment);
		context.startActivity(intent);
	}

	/**
	 * The DAO gets the praise flag as 1 or 0, while the broadcast keeps it boolean. It uses the
	 * same updateCount action and bundle keys as feed items.
	 */
	public static void broadcastVoteUpdate(Context context, VoteInfo info) {
		// 跟新详细信息
		DAOManager.getInstance().getfindVoteInfoDAO(context).updateVoteCounts(info.getId(), info.isPraised() ? 1 : 0, info.getPraiseCount(), info.getCommentCount());
		// 发送更新广播
		Intent intent = new Intent();
		intent.setAction("com.ralretec.microcampus.find.updateCount");
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPraise", info.isPraised());
		bundle.putInt("praiseCount", info.getPraiseCount());
		bundle.putInt("commentCount", info.getCommentCount());
		bundle.putLong("infoId", info.getId());
		intent.putExtra("update", bundle);
		context.sendBroadcast(intent);
	}

	public static void setUpdateView(int updateCount, TextView updateInfoNum) {
		if (updateCount > 0) {
			// Zero or negative counts leave the view untouched. The Handler binds to the calling
			// thread's looper, and HideViewRunnable hides the notice 2000 ms later.
			updateInfoNum.setText("最近更新" + updateCount + "条");
			updateInfoNum.setVisibility(View.VISIBLE);
			// 两秒后消失
			new Handler().postDelayed(new HideViewRunnable(updateInfoNum), 2000);
		}
	}

	/**
	 * The count text shows only when the count is above zero. Only isTakePart == 1 locks the
	 * button; any other value restores the clickable sign-up look. For example, (0, 0) hides the
	 * text and shows an enabled "我要报名".
	 */
	public static void setActivityTakePartView(Context context, int takePartNumber, int isTakePart, TextView takePartTV, Button takePartButton) {
		if (takePartNumber > 0) {
			takePartTV.setVisibility(View.VISIBLE);
			takePartTV.setText("已有" + takePartNumber + "人报名");
		} else {
			takePartTV.setVisibility(View.GONE);
		}
		if (isTakePart == 1) {
			takePartButton.setText("您已报名");
			takePartButton.setClickable(false);
			takePartButton.setBackgroundResource(R.drawable.public_bg_button_pressed);
		} else {
			takePartButton.setBackgroundResource(R.drawable.bg_btn_addvote);
			takePartButton.setText("我要报名");
			takePartButton.setClickable(true);
		}
	}

	/**
	 * Sets the large praise icon: pressed when true, normal when false.
	 */
	public static void setPraiseBigView(ImageView view, boolean update) {
		if (update) {
			view.setBackgroundResource(R.drawable.icon_find_praise_pressed);
		} else {
			view.setBackgroundResource(R.drawable.icon_find_praise_normal);
		}
	}

	/**
	 * Sets the smaller detail-page praise icon, chosen the same way as setPraiseBigView.
	 */
	public static void setPraiseSmallView(ImageView view, boolean update) {
		if (update) {
			view.setBackgroundResource(R.drawable.icon_find_detail_praise_pressed);
		} else {
			view.setBackgroundResource(R.drawable.icon_find_detail_praise_normal);
		}
	}

	/**
	 * Colors the name after a leading "回复", ending at the first full-width colon, or at the first
	 * ASCII colon when none is present. For example, "回复Tom：hi" colors "Tom". Text without the
	 * prefix comes back uncolored.
	 */
	public static SpannableStringBuilder highlightReplyName(Context context,SpannableString spanString) {
		SpannableStringBuilder builder = new SpannableStringBuilder(spanString);
		String contentString = builder.toString();
		if(contentString.startsWith("回复")){
			String name = null ;
			if(contentString.contains("：")){
				// The -1 limit keeps empty pieces, so index 1 exists even when nothing follows the
				// prefix. "回复：x" gives an empty name and returns unchanged.
				name = contentString.split("：")[0].split("回复", -1)[1];
			}else{
				name = contentString.split(":")[0].split("回复", -1)[1];
			}
			if(TextUtils.isEmpty(name)){
				return builder;
			}
		
			// indexOf finds the name's first occurrence, normally right after the prefix:
			// "回复Tom：hi" gives start 2, end 5.
			int start = contentString.indexOf(name);
			int end = start + name.length();
			if (start != -1 && !TextUtils.isEmpty(name)) {
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_text_blue1_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}
}
