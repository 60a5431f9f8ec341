/*
 * Binds a list of vote posts to rows that show the author, content, counts, label, time left or
 * ended status, and a nested list of vote options drawn by FindVoteItemAdapter. Row views are
 * reused through a ViewHolder kept in the view tag, so getView resets visibility and text for the
 * fields it binds. Tapping the row, the comment icon or the vote button opens the vote detail
 * screen through FindHelper. The praise icon sends a request; on a "0" result it flips the local
 * praise flag and count, redraws the list and hands the item to FindHelper.updateFindVoteInfo. The
 * adapter keeps the list it is given and changes it in place in setOldData and clearData.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralretec.microcampus.common.TimeFormatHelper;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.view.CustomProgressDialog;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class FindVoteAdapter extends BaseAdapter {
	/**
	 * Backing rows; getCount, getItem and getView read it directly, so it must not be null.
	 */
	private List<VoteInfo> mList;
	private LayoutInflater inflater;
	Context mContext;
	/**
	 * May be null; the more icon then does nothing.
	 */
	ShareAndInformListener mListener;
	/** 网络图片显示工具 */
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/** 进度条 */
	CustomProgressDialog mProgressDialog;

	public FindVoteAdapter(Context ctx, List<VoteInfo> list, ShareAndInformListener l) {
		this.mContext = ctx;
		this.inflater = LayoutInflater.from(ctx);
		this.mList = list;
		this.mListener = l;
		mImageLoader = ImageLoader.getInstance();
		// mOptions is still null here; initImageOptionsCache receives it with the placeholder
		// drawable and its return value is kept.
		mOptions = ImageUtil.initImageOptionsCache(mOptions, R.drawable.bg_secret_1);
	}

	/**
	 * Swaps in a new list reference and redraws.
	 */
	public void setNewsData(List<VoteInfo> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Empties the held list in place without notifying, so the list view is not told until the
	 * next notify.
	 */
	public void clearData() {
		mList.clear();
	}

	/**
	 * Appends to the held list, so earlier rows keep their positions.
	 */
	public void setOldData(List<VoteInfo> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public List<VoteInfo> getData() {
		return this.mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is just the position.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewgroup) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.find_info_item, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.image_find_info_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.text_find_info_name);
			holder.sex = (ImageView) convertView.findViewById(R.id.image_find_info_sex);
			holder.campusName = (TextView) convertView.findViewById(R.id.text_find_info_campus);
			holder.time = (TextView) convertView.findViewById(R.id.text_find_info_time);
			holder.content = (TextViewFixTouchConsume) convertView.findViewById(R.id.text_find_info_content);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.layout_find_comment);
			holder.commentCountText = (TextView) convertView.findViewById(R.id.text_find_comment_count);
			holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.layout_find_praise);
			holder.praiseImage = (ImageView) convertView.findViewById(R.id.image_find_praise);
			holder.commentImage = (ImageView) convertView.findViewById(R.id.image_find_comment);
			holder.moreImage = (ImageView) convertView.findViewById(R.id.image_find_more);
			holder.praiseCountText = (TextView) convertView.findViewById(R.id.text_find_praise_count);
			holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.layout_find_more);
			holder.labelText = (TextView) convertView.findViewById(R.id.label_text);
			holder.imageVerify = (ImageView) convertView.findViewById(R.id.image_verify);
			holder.imageVip = (ImageView) convertView.findViewById(R.id.image_vip);

			holder.mListView = (ListView) convertView.findViewById(R.id.listview_vote);
			holder.btnAddVote = (Button) convertView.findViewById(R.id.btn_add_vote);
			holder.voteContentLl = (RelativeLayout) convertView.findViewById(R.id.vote_content_layout);
			holder.voteShadowbg = (LinearLayout) convertView.findViewById(R.id.shadow_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// mListView is hidden at the end of getView for an item without options, so a recycled row
		// must be made visible again before binding.
		holder.mListView.setVisibility(View.VISIBLE);
		holder.btnAddVote.setVisibility(View.VISIBLE);
		holder.voteContentLl.setVisibility(View.VISIBLE);

		final VoteInfo voteInfo = mList.get(position);
		final FindUser user = voteInfo.getUser();
		holder.time.setVisibility(View.GONE);

		// 头像
		String avatar = user.getAvatarUrl();
		if (TextUtils.isEmpty(avatar)) {
			holder.avatar.setImageResource(R.drawable.icon_avatar_default);
		} else {
			mImageLoader.displayImage(avatar, holder.avatar, mOptions);
		}
		// 姓名
		if (TextUtils.isEmpty(user.getName())) {
			holder.name.setText("");
		} else {
			holder.name.setText(user.getName());
		}
		// 性别
		if (TextUtils.isEmpty(user.getSex())) {
			holder.sex.setVisibility(View.GONE);
		} else if (user.getSex().equals("boy") || user.getSex().equals("男")) {
			holder.sex.setVisibility(View.VISIBLE);
			holder.sex.setImageResource(R.drawable.icon_user_gender_male_big);
		} else if (user.getSex().equals("girl") || user.getSex().equals("女")) {
			holder.sex.setVisibility(View.VISIBLE);
			holder.sex.setImageResource(R.drawable.icon_user_gender_female_big);
		} else {
			holder.sex.setVisibility(View.GONE);
		}
		// 学校
		String campusName = user.getCampusName();
		if (!TextUtils.isEmpty(campusName)) {
			holder.campusName.setText(campusName);
		} else {
			holder.campusName.setText("");
		}

		// time ends up visible for every row; its text is set below from the deadline.
		holder.time.setVisibility(View.VISIBLE);
		// 内容
		String content = voteInfo.getContent();
		if (!TextUtils.isEmpty(content)) {
			holder.content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(FindHelper.getClickLink(mContext, content));
		} else {
			holder.content.setVisibility(View.GONE);
		}
		// 评论数
		int commentCount = voteInfo.getCommentCount();
		holder.commentCountText.setText(String.valueOf(commentCount));

		// 赞
		int praiseCount = voteInfo.getPraiseCount();
		holder.praiseCountText.setText(String.valueOf(praiseCount));
		FindHelper.setPraiseBigView(holder.praiseImage, voteInfo.isPraised());

		// 验证
		String isVerify = user.getIsVerified();
		// Only the exact string "true" shows the badge; INVISIBLE keeps its space in the layout,
		// unlike the VIP icon, which uses GONE.
		if (TextUtils.isEmpty(isVerify)) {
			holder.imageVerify.setVisibility(View.INVISIBLE);
		} else {
			if (isVerify.equals("true")) {
				holder.imageVerify.setVisibility(View.VISIBLE);
			} else {
				holder.imageVerify.setVisibility(View.INVISIBLE);
			}
		}
		// vip
		if (user.isVip()) {
			holder.imageVip.setVisibility(View.VISIBLE);
		} else {
			holder.imageVip.setVisibility(View.GONE);
		}
		// 监听
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindHelper.gotoPersonalHomePage(mContext, user);
			}
		});
		holder.commentImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 评论跳转到投票详情
				FindHelper.gotoFindVoteInfoDetailAvtivity(mContext, voteInfo, 1);
			}
		});
		holder.praiseImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doPraiseRequest("6", voteInfo, holder.praiseImage);
			}
		});
		holder.moreImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.showPopWindows(voteInfo);
				}
			}
		});

		// The button text is decided in three steps: the voted check, then the deadline check,
		// which overwrites it, then the voted check again, so "您已投票" wins over both deadline
		// texts. Example: a deadline one hour away with isVoted 1 shows the remaining time in the
		// time text and "您已投票" on the button.
		if (voteInfo.getIsVoted() == 1) {
			holder.btnAddVote.setText("您已投票");
			holder.btnAddVote.setBackgroundResource(R.drawable.bg_btn_addvote);
		}
		Calendar calendar = Calendar.getInstance();
		// Milliseconds left until the deadline, measured against the device clock; zero or less
		// counts as ended.
		long result = voteInfo.getDeadLine() - calendar.getTime().getTime();
		if (result > 0) {
			holder.time.setText("距离结束还有" + TimeFormatHelper.formatTimeToDHM(result));
			holder.btnAddVote.setText("点击投票");
			holder.btnAddVote.setBackgroundResource(R.drawable.bg_btn_addvote);
		} else {
			holder.time.setText("投票已结束");
			holder.btnAddVote.setText("投票已结束");
			holder.btnAddVote.setBackgroundResource(R.drawable.bg_btn_addvote);
		}
		if (voteInfo.getIsVoted() == 1) {
			holder.btnAddVote.setText("您已投票");
			holder.btnAddVote.setBackgroundResource(R.drawable.bg_btn_addvote);
		}
		// Returning true consumes every touch, so touches on the button never reach the row click
		// listener. ACTION_UP opens the detail screen even after a move, because MOVE only hides
		// the shadow.
		holder.btnAddVote.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						holder.voteShadowbg.setVisibility(View.VISIBLE);
						break;
					case MotionEvent.ACTION_CANCEL:
						holder.voteShadowbg.setVisibility(View.GONE);
						break;
					case MotionEvent.ACTION_UP:
						holder.voteShadowbg.setVisibility(View.GONE);
						// Reads the item by position at tap time rather than the captured
						// voteInfo; the row click passes the same 0 mode, while the comment icon
						// passes 1.
						FindHelper.gotoFindVoteInfoDetailAvtivity(mContext, getData().get(position), 0);
						break;
					case MotionEvent.ACTION_MOVE:
						holder.voteShadowbg.setVisibility(View.GONE);
						break;
				}
				return true;
			}
		});

		final Label label = voteInfo.getLabel();
		if (label != null) {
			holder.labelText.setVisibility(View.VISIBLE);
			holder.labelText.setText("#" + label.getName() + "#");
		} else {
			holder.labelText.setVisibility(View.GONE);
		}
		// 标签监听
		holder.labelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FindHelper.gotoLabelInfoActivity(mContext, label);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FindHelper.gotoFindVoteInfoDetailAvtivity(mContext, getData().get(position), 0);
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {

				// Returns false, so the long press is not consumed.
				return false;
			}
		});

		// A new option adapter is built on every bind, then the ListView height is set from its
		// children so the nested list shows all options inside the outer row.
		if ((voteInfo.getVotes() != null) && (voteInfo.getVotes().size() > 0)) {
			FindVoteItemAdapter adapter = new FindVoteItemAdapter(mContext, voteInfo.getVotes(),voteInfo.getVoteTotalCount(), voteInfo.getIsVoteOptionSingle(), 1, voteInfo.getIsVoted(), voteInfo.getDeadLine());
			holder.mListView.setAdapter(adapter);
			// 更正listview高度
			UiUtil.setListViewHeightBasedOnChildren(holder.mListView);
		} else {
			// Clearing the adapter keeps a recycled row from showing the options of an earlier
			// item.
			holder.mListView.setAdapter(null);
			holder.mListView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 进度条
	 */
	protected void showProgress() {
		mProgressDialog = CustomProgressDialog.createDialog(mContext);
		mProgressDialog.setMessage("正在加载...");
		mProgressDialog.setCanceledOnTouchOutside(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}

	/**
	 * 点赞
	 *
	 * @param action
	 * @param voteInfo
	 * @param praiseImage
	 */
	void doPraiseRequest(final String action, final VoteInfo voteInfo, final ImageView praiseImage) {
		// Shows a new cancelable dialog; both callbacks below dismiss it.
		showProgress();
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("shareId", String.valueOf(voteInfo.getId()));
		// status sends the state before the toggle: "1" if currently praised, otherwise "0".
		requestData.getExtra().put("status", voteInfo.isPraised() ? "1" : "0");
		requestData.getExtra().put("currentUserId", String.valueOf(UserPreference.getInstance().getCurrentUserId()));
		new FindSession().getInfoCenterData(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData response) throws MicroCampusException {
				String result = (String) response.getExtra().get("result");
				String message = response.getMessage();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("message", message);
				map.put("data", result);
				return map;
			}

			@Override
			protected void onSuccess(Object data) {
				mProgressDialog.dismiss();
				HashMap<String, Object> map = (HashMap<String, Object>) data;
				String message = (String) map.get("message");
				String resultStr = (String) map.get("data");
				// Result "0" applies the toggle locally and "1" only shows the server message; an
				// empty or other result changes nothing beyond the dismissed dialog. Example:
				// praised with count 3 becomes unpraised with 2, unpraised with 0 becomes praised
				// with 1, and praised with 0 becomes unpraised and stays at 0.
				if (!TextUtils.isEmpty(resultStr)) {
					if (resultStr.equals("0")) {
						int praiseCount = voteInfo.getPraiseCount();
						if (voteInfo.isPraised()) {
							voteInfo.setPraised(false);
							if (praiseCount == 0) {
								// 已为0
							} else {
								voteInfo.setPraiseCount(praiseCount -1);
							}

							notifyDataSetChanged();
							// Passes the updated item on so other holders of this vote can match
							// the new praise state.
							FindHelper.updateFindVoteInfo(mContext, voteInfo);

						} else {
							voteInfo.setPraised(true);
							voteInfo.setPraiseCount(praiseCount +1);
							notifyDataSetChanged();
							FindHelper.updateFindVoteInfo(mContext, voteInfo);
						}
					} else if (resultStr.equals("1")) {
						// 提示message
						ToastManager.getInstance().showToast(mContext, message);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException exception) {
				super.onFailure(exception);
				mProgressDialog.dismiss();
			}
		});
	}

	/**
	 * Overwrites the praise flag and both counts on every entry whose id matches, not just the
	 * first, then redraws once; a null or empty list returns without notifying.
	 */
	public void updatePraiseAndCommentCount(boolean isPraise, int praiseCount, int commentCount, long infoId) {
		if (this.mList != null && this.mList.size() > 0) {
			for (int i=0; i<this.mList.size(); i++) {
				VoteInfo findInfo = this.mList.get(i);
				if (findInfo.getId() == infoId) {
					findInfo.setPraised(isPraise);
					findInfo.setPraiseCount(praiseCount);
					findInfo.setCommentCount(commentCount);
				}
			}
			notifyDataSetChanged();
		} else {
			return;
		}
	}

	/**
	 * Child views of one row, looked up once when the row is inflated and kept in its tag.
	 */
	static class ViewHolder {
		TextView name;
		TextView time;
		TextView campusName;
		TextViewFixTouchConsume content;
		ImageView avatar;
		ImageView sex;
		TextView commentCountText;
		LinearLayout commentLayout;
		LinearLayout praiseLayout;
		LinearLayout moreLayout;
		TextView praiseCountText;
		ImageView praiseImage;
		ImageView commentImage;
		ImageView moreImage;
		TextView labelText;
		ImageView imageVerify;
		ImageView imageVip;

		ListView mListView;
		Button btnAddVote;
		RelativeLayout voteContentLl;
		LinearLayout voteShadowbg;
	}
}
