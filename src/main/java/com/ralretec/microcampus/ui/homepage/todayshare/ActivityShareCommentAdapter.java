/*
 * Binds a list of Comment objects to rows of the find_comment_praise_item layout on a share's
 * detail screen. getView reuses rows through a ViewHolder kept as the view tag, then fills in the
 * avatar, name, verified badge, relative time and linked content, and styles the last row
 * differently. Tapping an avatar opens the commenter's personal page. Tapping a row passes the
 * comment to ActivityTodayShareNewDetails.deleteOrReply. The setters swap the list reference
 * without notifying the list view, so callers must call notifyDataSetChanged themselves.
 */
package com.ralretec.microcampus.ui.homepage.todayshare;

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
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.model.Comment;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityShareCommentAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this initial empty list with the caller's list, so a null argument
	 * makes getCount throw.
	 */
	public List<Comment> mCommentList = new ArrayList<Comment>();
	private ImageLoader mImageLoader;
	public LayoutInflater mLayoutInflater;
	private DisplayImageOptions mOptions;
	private Context mContext;
	ChoosePopupHelper.FindCommentInterface listener;

	public ActivityShareCommentAdapter(Context context, List<Comment> commentList,ImageLoader imageLoader,DisplayImageOptions options,ChoosePopupHelper.FindCommentInterface listener){
		this.mCommentList = commentList;
		this.listener=listener;
		mLayoutInflater = LayoutInflater.from(context);
		this.mImageLoader = imageLoader;
		this.mOptions = options;
		this.mContext = context;
	}
	
	public void setmCommentList(List<Comment> mCommentList) {
		this.mCommentList = mCommentList;
	}
	
	/**
	 * Replaces the whole list, the same as setmCommentList. It does not append, so a caller
	 * loading more comments must pass the combined list.
	 */
	public void setMoreCommentList(List<Comment> mListData){
		this.mCommentList = mListData;
	}
	
	public List<Comment> getmCommentList() {
		return mCommentList;
	}

	@Override
	public int getCount() {
		return mCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list is replaced or
		// reordered.
		return position;
	}
	
	/**
	 * Caches the child views of one inflated row, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder{
		LinearLayout layout;
		ImageView icon;
		ImageView imageView;
		TextView name;
		ImageView imageVerify;
		TextViewFixTouchConsume content;
		TextView time;
		TextView line;
		LinearLayout mShadow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = this.mLayoutInflater.inflate(R.layout.find_comment_praise_item, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_find_comment_praise);
			holder.icon = (ImageView) convertView.findViewById(R.id.image_find_info_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.text_find_info_name);
			holder.imageVerify = (ImageView) convertView.findViewById(R.id.image_verify);
			holder.content = (TextViewFixTouchConsume) convertView.findViewById(R.id.text_find_info_content);
			holder.time = (TextView) convertView.findViewById(R.id.text_find_info_time);
			holder.line = (TextView) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Comment comment = mCommentList.get(position);
		String content = comment.getContent();
		
		// placeholder comment used for testing is hidden
		if(content.equals("0000_test_the_share_0000")){
			convertView.setVisibility(View.GONE);
		}else{
			// Visibility has to be set back on both branches, because a recycled row may have been
			// hidden for the placeholder comment.
			convertView.setVisibility(View.VISIBLE);
			// With no FindUser, icon and name stay null, so the row gets the default avatar and an
			// empty name.
			String icon = null;
			String name = null;
			Date commentTime = comment.getTime();
			FindUser user = comment.getFindUser();
			if(user != null){
				icon = user.getAvatarUrl();
				name = user.getName();
				user.getSex();
                String isVerify=user.getIsVerified();
                // The badge shows only for the exact string "true". INVISIBLE keeps the badge's
                // space, so the name does not shift between rows.
                if(!TextUtils.isEmpty(isVerify)&&isVerify.equals("true")){
                    holder.imageVerify.setVisibility(View.VISIBLE);
                }else{
                    holder.imageVerify.setVisibility(View.INVISIBLE);
                }

			}
			if(!TextUtils.isEmpty(icon))
				mImageLoader.displayImage(icon, holder.icon, mOptions);
			else
				holder.icon.setImageResource(R.drawable.icon_avatar_default);

			holder.name.setText(name);
			holder.time.setText(StringUtil.getFindInfoTimeFromDate(commentTime));
			holder.mShadow=(LinearLayout) convertView.findViewById(R.id.shadow);
			if(!TextUtils.isEmpty(content)){
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setText(FindHelper.spanWitName(mContext, FindHelper.getClickLink(mContext,content)));
			}else{
				holder.content.setVisibility(View.GONE);
			}
			// Set on every bind so that links produced by FindHelper respond to taps inside the
			// custom TextView.
			holder.content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getLocalInstance());
			// Only the final position gets the bottom background and no divider line. For example,
			// with 5 comments, position 4 is styled as the bottom item and positions 0 to 3 as
			// middle items.
			if(position==getCount()-1){
				holder.line.setVisibility(View.GONE);
				holder.layout.setBackgroundResource(R.drawable.bg_find_detail_list_bottom_item);			
			}else{
				holder.line.setVisibility(View.VISIBLE);
				holder.layout.setBackgroundResource(R.drawable.bg_find_detail_list_mid_item);
			}
			
			// A new listener is created on each bind so that it captures the current position. It
			// reads the list again at click time, so it uses whatever list is held when the click
			// happens.
			holder.icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Comment comment=mCommentList.get(position);
					FindUser user=comment.getFindUser();
					FindHelper.gotoPersonalHomePage(mContext, user);
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Row taps do nothing unless the adapter was built with an
					// ActivityTodayShareNewDetails as its context.
					if(mContext instanceof ActivityTodayShareNewDetails){
					   ActivityTodayShareNewDetails context = (ActivityTodayShareNewDetails) mContext;
					   Comment selectComment = mCommentList.get(position);
					   context.deleteOrReply(selectComment);
					}
				}
			});
		}
		return convertView;
	}
	
	

}
