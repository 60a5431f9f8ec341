/*
 * Static helpers for the discovery feed that open profile, image, label and detail screens,
 * persist praise, comment and sign-up changes, then broadcast them, and format feed views.
 * Navigation helpers pass model objects as JSON strings in Intent extras. Each update helper first
 * writes the new values to the local database through DAOFactory. It then sends a broadcast whose
 * Bundle carries the same values, keyed by the item id, so receivers can update the matching row.
 * The remaining helpers only set text, spans, visibility or backgrounds on views passed in by the
 * caller.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FaceConversionUtil;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.FindInfoTbl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.homepage.find.activity.ActivityInfoDetailActivity;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleInfoDetailActivity;
import com.ralretec.microcampus.ui.homepage.find.label.LabelInfoActivity;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.find.secret.CampusSecretMainActivity;
import com.ralretec.microcampus.ui.homepage.find.secret.SecretInfoDTO;
import com.ralretec.microcampus.ui.homepage.find.vote.FindVoteInfoDetailsActivity;
import com.ralretec.microcampus.ui.homepage.me.PersonalHomePageActivity;
import com.ralretec.microcampus.view.NoLineClickSpan;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发现页工具包类
 */
public class FindHelper {

	/**
	 * 获取评论列表
	 */
	public static final int FIND_GET_COMMENT_ONCLICK = 0;

	/**
	 * 获取点赞列表
	 */
	public static final int FIND_GET_PRAISE_ONCLICK = 1;

	/**
	 * 评论
	 */
	public static final int FIND_COMMENT_ONCLICK = 2;

	/**
	 * 点赞
	 */
	public static final int FIND_PRAISE_ONCLICK = 3;

	/**
	 * 更多
	 */
	public static final int FIND_MORE_ONCLICK = 4;

	/**
	 * 发表评论
	 */
	public static final int FIND_DO_COMMENT_ONCLICK = 5;

	/**
	 * 发表评论--表情
	 */
	public static final int FIND_DO_COMMENT_FACE_ONCLICK = 6;

	/**
	 * 参加活动
	 */
	public static final int FIND_JOIN_ONCLICK = 7;

	/**
	 * updateCount表示更新评论、点赞数字
	 */
	public static final String UPDATE_COUNT = "com.ralretec.microcampus.find.updateCount";

	/**
	 * 更新头像的广播
	 */
	public static final String UPDATE_USER_AVATAR = "com.ralretec.microcampus.find.updateUserAvatar";

	/**
	 * 更新性别的广播
	 */
	public static final String UPDATE_USER_GENDER = "com.ralretec.microcampus.find.updateUserGender";

	/**
	 * 更新名字的广播
	 */
	public static final String UPDATE_USER_NAME = "com.ralretec.microcampus.find.updateUserName";

	/**
	 * 更新校区的广播
	 */
	public static final String UPDATE_USER_CAMPUS = "com.ralretec.microcampus.find.updateUserCampus";

	/**
	 * 更新数据的广播
	 */
	public static final String UPDATE_USER_DATA = "com.ralretec.microcampus.find.updateUserData";

	/**
	 * udpatePraise表示更新赞
	 */
	public static final String UPDATE_PRAISE = "com.ralretec.microcampus.find.updatePraise";

	/**
	 * takePart 表示更新报名的人数和是否报名了的广播
	 */
	public static final String UPDATE_TAKE_PART = "com.ralretec.microcampus.find.updateTakePartActivity";

	/**
	 * 发现 更新关注还是取消关注的广播
	 */
	public static final String UPDATE_FOLLOW_STATUS = "com.ralretec.microcampus.find.updateFollowStatus";

	/**
	 * 更新的广播
	 */
	public static final String UPDATE = "com.ralretec.microcampus.find.update";

	/**
	 * 刷新列表的广播
	 */
	public static final String REFRESH_LIST = "com.ralretec.microcampus.find";

	/**
	 * 今日分享的广播
	 */
	public static final String TODAY_SHARE = "com.ralretec.microcampus.find.todayshare";

	/**
	 * 打开评论窗口的键
	 */
	public static final String OPEN_COMMENT = "open_comment";

	/**
	 * 跳转到个人首页
	 */
	public static void gotoPersonalHomePage(Context context, FindUser user) {
		// The user is passed as a JSON string under the findUser key rather than as a Parcelable,
		// so the profile screen reads that key.
		Intent intent = new Intent(context, PersonalHomePageActivity.class);
		intent.putExtra("findUser", JSON.toJSONString(user));
		context.startActivity(intent);
	}

	/**
	 * 查看大图
	 *
	 * @param context
	 * @param imageUrls
	 */
	public static void openImages(Context context, List<String> imageUrls, int position) {
		// Every URL is followed by a comma, so [a, b] becomes "a,b,". The viewer gets this one
		// string plus the index of the image to show first.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < imageUrls.size(); i++) {
			buffer.append(imageUrls.get(i)).append(",");
		}
		// An empty list leaves the buffer empty, so no screen is opened.
		if (!TextUtils.isEmpty(buffer.toString())) {
			Intent intent = new Intent();
			intent.putExtra("image_urls", buffer.toString());
			intent.putExtra("position", position);
			intent.putExtra("type", "others");
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 查看大图
	 *
	 * @param context
	 * @param imageUrl
	 */
	public static void openImages(Context context, String imageUrl, int position) {
		StringBuffer buffer = new StringBuffer();
		// The single URL is wrapped in the same comma-terminated format the list overload builds,
		// so the viewer parses both the same way.
		buffer.append(imageUrl).append(",");
		if (!TextUtils.isEmpty(buffer.toString())) {
			Intent intent = new Intent();
			intent.putExtra("image_urls", buffer.toString());
			intent.putExtra("position", position);
			intent.putExtra("type", "others");
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 评论或者赞后更新数据库
	 */
	public static void updateFindInfoTbl(Context context, FindInfoTbl findInfoTbl) {
		// The praise state and both counts are stored first, then broadcast under UPDATE_COUNT
		// with infoId so receivers can find the matching item.
		DAOFactory.getInstance().getFindInfoDAO(context).updatePraiseComment(findInfoTbl.getId(), findInfoTbl.isPraised(), findInfoTbl.getPraiseCount(), findInfoTbl.getCommentCount());
		Intent intent = new Intent();
		intent.setAction(UPDATE_COUNT);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPraise", findInfoTbl.isPraised());
		bundle.putInt("praiseCount", findInfoTbl.getPraiseCount());
		bundle.putInt("commentCount", findInfoTbl.getCommentCount());
		bundle.putLong("infoId", findInfoTbl.getId());
		// The values are nested in a Bundle under the update extra. The vote and activity updaters
		// use the same extra and key names, so one receiver can read all three.
		intent.putExtra("update", bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * 更新活动的信息，点赞和评论
	 */
	public static void updateActivityInfoCommentAndParise(Context context, ActivityInfo activityInfo) {
		// Activity rows also store the sign-up flag, count and users alongside the praise and
		// comment figures.
		DAOFactory.getInstance().getActivityInfoDAO(context).updatePraiseComment(activityInfo.getId(), activityInfo.isPraised(), activityInfo.getPraiseCount(), activityInfo.getCommentCount(),
				activityInfo.getIsTakeParted(), activityInfo.getTakePartCount(), activityInfo.getTakePartUser());
		Intent intent = new Intent();
		intent.setAction(UPDATE_COUNT);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPraise", activityInfo.isPraised());
		bundle.putInt("praiseCount", activityInfo.getPraiseCount());
		bundle.putInt("commentCount", activityInfo.getCommentCount());
		// Besides the shared keys, the activity broadcast adds takePartCount and isTakePart, which
		// is an int flag, unlike the boolean isPraise.
		bundle.putInt("takePartCount", activityInfo.getTakePartCount());
		bundle.putInt("isTakePart", activityInfo.getIsTakeParted());
		bundle.putLong("infoId", activityInfo.getId());
		intent.putExtra("update", bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * 更新活动的报名信息
	 */
	public static void updateTakePartData(Context context, ActivityInfo activityInfo) {
		// Sign-up data is written to both the activity table and the feed table under the same id,
		// so both stored copies show the new count.
		DAOFactory.getInstance().getActivityInfoDAO(context).updateTakePart(activityInfo.getId(), activityInfo.getTakePartCount(), activityInfo.getTakePartUser());
		DAOFactory.getInstance().getFindInfoDAO(context).updateTakePart(activityInfo.getId(), activityInfo.getTakePartCount(), activityInfo.getTakePartUser());
		Intent intent = new Intent();
		intent.setAction(UPDATE_TAKE_PART);
		Bundle bundle = new Bundle();
		// The whole activity goes out as JSON under the activity key inside the takePartData
		// bundle, not as separate fields.
		bundle.putString("activity", JSON.toJSONString(activityInfo));
		intent.putExtra("takePartData", bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * 更新点赞
	 */
	public static void updatePraise(Context context, ActivityInfo activityInfo) {
		// Only the praise state and count change here. The broadcast uses UPDATE_PRAISE with the
		// praise extra, not UPDATE_COUNT.
		DAOFactory.getInstance().getActivityInfoDAO(context).updatePraise(activityInfo.getId(), activityInfo.isPraised(), activityInfo.getPraiseCount());
		Intent intent = new Intent();
		intent.setAction(UPDATE_PRAISE);
		Bundle bundle = new Bundle();
		bundle.putLong("infoId", activityInfo.getId());
		bundle.putBoolean("isPraise", activityInfo.isPraised());
		bundle.putInt("praiseCount", activityInfo.getPraiseCount());
		intent.putExtra("praise", bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * 跳转到活动详情
	 */
	public static void gotoActivityInfoDetailAvtivity(Context context, ActivityInfo activityInfo, int openComment) {
		Intent intent = new Intent(context, ActivityInfoDetailActivity.class);
		// Only the activity detail launch adds messageType=activity. The openComment value is
		// passed through unchanged under OPEN_COMMENT, as in the other detail launchers.
		intent.putExtra("find_info", JSON.toJSONString(activityInfo));
		intent.putExtra(OPEN_COMMENT, openComment);
		intent.putExtra("messageType", "activity");
		context.startActivity(intent);
	}

	/**
	 * 跳转到新鲜事详情
	 */
	public static void gotoFindInfoDetailAvtivity(Context context, FindItem findInfo, int openComment) {
		Intent intent = new Intent(context, CircleInfoDetailActivity.class);
		intent.putExtra("find_info", JSON.toJSONString(findInfo));
		intent.putExtra(OPEN_COMMENT, openComment);
		context.startActivity(intent);
	}

	/**
	 * 可点击的超链接
	 *
	 * @param context
	 * @param content
	 * @return
	 */
	public static SpannableString getClickLink(Context context, String content) {
		// Emoji conversion runs first, so links are matched in the converted text.
		SpannableStringBuilder spannableString = FaceConversionUtil.getInstace().getExpressionString(context, content, 1);
		Pattern pattern = Pattern.compile("http(s)?://+[0-9A-Za-z:/[-]_#[?][=][.][&]]*", Pattern.CASE_INSENSITIVE);
		Matcher m = pattern.matcher(spannableString);
		// Link spans are set on this copy. Building it from the SpannableStringBuilder keeps the
		// spans that conversion already attached.
		SpannableString sps = new SpannableString(spannableString);
		int startPoint = 0;
		// find(int) resets the matcher and scans from startPoint, so each pass starts after the
		// previous link. endPoint minus the hit length is the match start.
		while (m.find(startPoint)) {
			int endPoint = m.end();
			String hit = m.group();

			ClickableSpan clickSpan = new NoLineClickSpan(hit, context);
			sps.setSpan(clickSpan, endPoint - hit.length(), endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			startPoint = endPoint;
		}
		return sps;
	}

	/**
	 * 跳转到标签详情
	 */
	public static void gotoLabelInfoActivity(Context context, Label label) {
		Intent intent = new Intent(context, LabelInfoActivity.class);
		intent.putExtra("title", label.getName());
		intent.putExtra("labelId", label.getLabelId());
		context.startActivity(intent);
	}

	/**
	 * 设置listView刷新的view
	 *
	 * @param lvFind
	 */
	public static void setListViewRefreshView(Context context, PullToRefreshListView lvFind) {
		// The arguments (false, true) pick only the end, pull-up loading layout. Its labels are
		// blanked and its drawable is cleared, so it shows no text or icon.
		ILoadingLayout loadingLayoutProxy = lvFind.getLoadingLayoutProxy(false, true);
		loadingLayoutProxy.setPullLabel("");
		loadingLayoutProxy.setRefreshingLabel("");
		loadingLayoutProxy.setReleaseLabel("");
		loadingLayoutProxy.setLoadingDrawable(null);
	}

	/**
	 * 获得当前用户实体对象
	 */
	public static FindUser getCurrentUser() {
		// Each call builds a new FindUser from the values currently saved in UserPreference.
		FindUser findUser = new FindUser();
		UserPreference user = UserPreference.getInstance();
		findUser.setAvatarUrl(user.getUserPhotoUrl());
		findUser.setCampusName(user.getCampusName());
		findUser.setName(user.getUserName());
		findUser.setSex(user.getUserSex());
		findUser.setUserId(user.getCurrentUserId());
		return findUser;
	}

	/**
	 * 更新校园秘密点赞
	 */
	public static void updatePraise(Context context, SecretInfoDTO findInfo) {
		// Secret posts keep praise as an int from getIs_praise. The broadcast uses the secret
		// screen's own UPDATEPRAISE action with the praise extra.
		DAOFactory.getInstance().getCampusSecretDAO(context).updatePraise(findInfo.getId(), findInfo.getIs_praise(), findInfo.getPraiseCount());
		Intent intent = new Intent();
		intent.setAction(CampusSecretMainActivity.UPDATEPRAISE);
		Bundle bundle = new Bundle();
		bundle.putLong("infoId", findInfo.getId());
		bundle.putInt("isPraise", findInfo.getIs_praise());
		bundle.putInt("praiseCount", findInfo.getPraiseCount());
		intent.putExtra("praise", bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * 校园秘密更新评论数量的广播
	 */
	public static void updateCommentCount(Context context, SecretInfoDTO info) {
		// Only the comment count is stored and sent, under UPDATECOMMENT with the update extra.
		DAOFactory.getInstance().getCampusSecretDAO(context).updateCommentCount(info.getId(), info.getCommentCount());
		Intent intent = new Intent();
		intent.setAction(CampusSecretMainActivity.UPDATECOMMENT);
		Bundle bundle = new Bundle();
		bundle.putInt("commentCount", info.getCommentCount());
		bundle.putLong("infoId", info.getId());
		intent.putExtra("update", bundle);
		context.sendBroadcast(intent);

	}

	/**
	 * 跳转到投票详情
	 */
	public static void gotoFindVoteInfoDetailAvtivity(Context context, VoteInfo voteinfo, int openComment) {
		Intent intent = new Intent(context, FindVoteInfoDetailsActivity.class);
		intent.putExtra("vote_info", JSON.toJSONString(voteinfo));
		intent.putExtra(OPEN_COMMENT, openComment);
		context.startActivity(intent);
	}

	/**
	 * 点赞和评论后更新投票信息
	 */
	public static void updateFindVoteInfo(Context context, VoteInfo mVoteInfo) {

		// The vote DAO takes the praise flag as 1 or 0, while the broadcast keeps the boolean so
		// it matches the other UPDATE_COUNT senders.
		DAOFactory.getInstance().getfindVoteInfoDAO(context).updatePraiseComment(mVoteInfo.getId(), mVoteInfo.isPraised() ? 1 : 0, mVoteInfo.getPraiseCount(), mVoteInfo.getCommentCount());
		Intent intent = new Intent();
		intent.setAction(UPDATE_COUNT);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPraise", mVoteInfo.isPraised());
		bundle.putInt("praiseCount", mVoteInfo.getPraiseCount());
		bundle.putInt("commentCount", mVoteInfo.getCommentCount());
		bundle.putLong("infoId", mVoteInfo.getId());
		intent.putExtra("update", bundle);
		context.sendBroadcast(intent);

	}

	/**
	 * 更新显示
	 *
	 * @param updateCount
	 * @param updateText
	 */
	public static void setUpdateView(int updateCount, final TextView updateText) {
		// A count of zero or less leaves the view untouched. A count of 5 shows 最近更新5条.
		if (updateCount > 0) {
			updateText.setText("最近更新" + updateCount + "条");
			updateText.setVisibility(View.VISIBLE);

			/**
			 * 显示了2s后消失
			 */
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// This runs two seconds later on the calling thread's Looper, so setUpdateView
					// has to be called from a thread that has one, such as the UI thread.
					updateText.setVisibility(View.GONE);
				}
			}, 2000);
		}
	}

	/**
	 * 活动报名人数和是否报名的view
	 *
	 * @param takePartCount
	 * @param isTakePart
	 * @param takePartBtn
	 */
	public static void setActivityTakePartView(Context context, int takePartCount, int isTakePart, TextView takePartText, Button takePartBtn) {

		// A count of 3 shows 已有3人报名, and zero hides the line.
		if (takePartCount > 0) {
			takePartText.setVisibility(View.VISIBLE);
			takePartText.setText("已有" + takePartCount + "人报名");
		} else {
			takePartText.setVisibility(View.GONE);
		}
		// Only 1 counts as signed up: the button gets the pressed background and stops taking
		// clicks. Any other value restores the enabled look, so a reused button is reset.
		if (isTakePart == 1) {
			takePartBtn.setText("您已报名");
			takePartBtn.setClickable(false);
			takePartBtn.setBackgroundResource(R.drawable.public_bg_button_pressed);
		} else {
			takePartBtn.setBackgroundResource(R.drawable.bg_btn_addvote);
			takePartBtn.setText("我要报名");
			takePartBtn.setClickable(true);
		}
	}

	/**
	 * Chooses the pressed or normal large praise icon, set as the background rather than the image
	 * source.
	 */
	public static void setPraiseBigView(ImageView praiseImage, boolean isPraise) {
		if (isPraise) {
			praiseImage.setBackgroundResource(R.drawable.icon_find_praise_pressed);
		} else {
			praiseImage.setBackgroundResource(R.drawable.icon_find_praise_normal);
		}
	}

	/**
	 * Same switch as setPraiseBigView, but with the smaller detail-page icons.
	 */
	public static void setPraiseSmallView(ImageView praiseImage, boolean isPraise) {
		if (isPraise) {
			praiseImage.setBackgroundResource(R.drawable.icon_find_detail_praise_pressed);
		} else {
			praiseImage.setBackgroundResource(R.drawable.icon_find_detail_praise_normal);
		}
	}

	/**
	 * 回复名字加蓝
	 *
	 * @param context
	 * @param spannableStr
	 * @return
	 */
	public static SpannableStringBuilder spanWitName(Context context, SpannableString spannableStr) {
		// Colours the name between a leading 回复 and the first colon blue. The full-width colon is
		// used when present, otherwise the ASCII one. For example, 回复abc：ok gives key abc, start
		// 2, end 5.
		SpannableStringBuilder spannable = new SpannableStringBuilder(spannableStr);
		String content = spannable.toString();
		if (content.startsWith("回复")) {
			String key;
			if (content.contains("：")) {
				// The limit -1 keeps empty pieces, so index 1 exists even when nothing follows 回复.
				// With no colon at all, the key runs to the end of the text.
				key = content.split("：")[0].split("回复", -1)[1];
			} else {
				key = content.split(":")[0].split("回复", -1)[1];
			}
			// An empty name, as in 回复：ok, leaves the text uncoloured.
			if (!TextUtils.isEmpty(key)) {
				int start = content.indexOf(key);
				int end = start + key.length();
				if (start != -1 && !TextUtils.isEmpty(key)) {
					ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.common_text_blue1_color));
					spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return spannable;
	}
}
