/*
 * Binds a list of FindMessage entries to list rows, reusing row views through a holder kept in
 * each view's tag. getView inflates a row once and then, on every call, fills in the avatar, name,
 * campus, gender icon, verified and VIP badges, and either the message text or a praise icon. The
 * right side shows either a thumbnail of the related post's first picture or that post's text.
 * Text goes through FaceConversionUtil for expressions, and replies starting with 回复 get the
 * replied-to name coloured by spanWitName. The list is held by reference and can be swapped with
 * setList before calling notifyDataSetChanged.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FaceConversionUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.ui.homepage.find.model.FindMessage;
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RelateMeAdapter extends BaseAdapter{

	// 存放Listview的数据
	public List<FindMessage> mList;

	public LayoutInflater mLayoutInflater;

	private ImageLoader mImageLoader;

	// 配置图片,这个只有一份
	private DisplayImageOptions mOptions;
	
	private Context mContext;
	

	/**
	 * Keeps the caller's list by reference, so later changes to it appear after
	 * notifyDataSetChanged; the context is kept for inflating rows, parsing expressions, resolving
	 * colours and opening home pages.
	 */
	public RelateMeAdapter(Context context, List<FindMessage> objects,
			ImageLoader mImageLoader, DisplayImageOptions displayImageOptions) {
		this.mList = objects;
		mLayoutInflater = LayoutInflater.from(context);
		this.mImageLoader = mImageLoader;
		this.mOptions = displayImageOptions;
		mContext=context;
	}
	public void setList(List<FindMessage> objects){
		this.mList = objects;
	}
	/**
	 * Requires the held list to be an ArrayList, since it is cast rather than copied.
	 */
	public ArrayList<FindMessage> getData() {
		return (ArrayList<FindMessage>) mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order rather than the message.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only for a newly inflated row; a recycled row brings its
		// holder back through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.find_info_detail_item,
					null);
			holder.icon = (ImageView) convertView.findViewById(R.id.find_info_center_icon_image);
			holder.name = (TextView) convertView
					.findViewById(R.id.find_info_center_name_text);
			holder.gender = (ImageView) convertView.findViewById(R.id.find_info_center_gender_image);
			holder.content = (TextView) convertView
					.findViewById(R.id.find_info_center_content_text);
			holder.contentPraiseImage = (ImageView) convertView
					.findViewById(R.id.find_info_center_content_praise_image);
			holder.time = (TextView) convertView.findViewById(R.id.find_info_center_time_text);
			holder.campus=(TextView) convertView.findViewById(R.id.find_info_center_campus_text);
			holder.contentImage=(ImageView) convertView.findViewById(R.id.find_info_center_content_image);
			holder.imageVerify=(ImageView) convertView.findViewById(R.id.image_verify);
			holder.imageVip=(ImageView) convertView.findViewById(R.id.image_vip);
			holder.content1 = (TextView) convertView.findViewById(R.id.find_info_center_content_text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		
		final FindMessage message = mList.get(position);
		String userIcon=message.getUser().getAvatarUrl();
		String userName=message.getUser().getName();
		String gender=message.getUser().getSex();
		String campus=message.getUser().getCampusName();
		// With no avatar URL, any pending load into this recycled ImageView is cancelled so an
		// earlier row's image cannot land here, the drawable is cleared, and the default avatar
		// background is shown.
		if(!TextUtils.isEmpty(userIcon)){
			mImageLoader.displayImage(userIcon, holder.icon,mOptions);
		}else{
			mImageLoader.cancelDisplayTask(holder.icon);
			holder.icon.setImageDrawable(null);
			holder.icon.setBackgroundResource(R.drawable.icon_avatar_default);
		}
		holder.name.setText(userName);
		holder.campus.setText(campus);
		// Only the exact values girl and boy show an icon; an empty value or any other value hides
		// it with GONE.
		if(!TextUtils.isEmpty(gender)){
			if(gender.equals("girl")){
				holder.gender.setVisibility(View.VISIBLE);
				holder.gender.setImageResource(R.drawable.icon_user_gender_female_big);
			}else if(gender.equals("boy")){
				holder.gender.setVisibility(View.VISIBLE);
				holder.gender.setImageResource(R.drawable.icon_user_gender_male_big);
			}else{
				holder.gender.setVisibility(View.GONE);
			}
			
		}else{
			holder.gender.setVisibility(View.GONE);
		}
	
		// Type 0 shows the message text, and any other type shows the praise icon in its place;
		// INVISIBLE is used so the hidden view still keeps its space in the row.
		if(message.getType()==0){
			holder.content.setVisibility(View.VISIBLE);
			holder.contentPraiseImage.setVisibility(View.INVISIBLE);
			SpannableStringBuilder spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, message.getContent(),1);
			holder.content.setText(spanWitName(spannableString));
		}else{
			holder.content.setVisibility(View.INVISIBLE);
			holder.contentPraiseImage.setVisibility(View.VISIBLE);
			holder.contentPraiseImage.setBackgroundResource(R.drawable.icon_praised);
		}
		holder.time.setText(StringUtil.getFindInfoTime(message.getCreateTime()));
		String isVerify=message.getUser().getIsVerified();
		// Verification is the string true rather than a boolean; any other value hides the badge
		// but keeps its space.
		if(!TextUtils.isEmpty(isVerify)&&isVerify.equals("true")){
			holder.imageVerify.setVisibility(View.VISIBLE);
		}else{
			holder.imageVerify.setVisibility(View.INVISIBLE);
		}
		if(message.getUser().isVip()){
			holder.imageVip.setVisibility(View.VISIBLE);
			holder.imageVip.setVisibility(View.VISIBLE);
		}else{
			holder.imageVip.setVisibility(View.GONE);
		}
		// If the post has pictures, the first one's mini URL becomes the thumbnail; if that URL is
		// empty, both the thumbnail and the text are hidden; if there are no pictures, the post's
		// text is shown instead.
		List<FindUrl> urls = message.getFindInfo().getFindUrls();
		if (urls.size() > 0) {
			if (!TextUtils.isEmpty(urls.get(0).getMiniPicUrl())) {
				holder.content1.setVisibility(View.GONE);
				holder.contentImage.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(urls.get(0).getMiniPicUrl(),holder.contentImage, mOptions);
			} else {
				holder.content1.setVisibility(View.GONE);
				holder.contentImage.setVisibility(View.GONE);
			}
		} else {
			holder.content1.setVisibility(View.VISIBLE);
			holder.contentImage.setVisibility(View.GONE);
			SpannableStringBuilder spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, message.getFindInfo().getContent(), 1);
			holder.content1.setText(spannableString);
		}

		// Listeners are set again on every bind so they capture this row's message instead of the
		// one the recycled view showed before.
		holder.name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only user type 0 opens a personal home page; taps on other user types do
				// nothing.
				if(message.getUser().getUserType()==0){
					FindHelper.gotoPersonalHomePage(mContext, message.getUser());
				}
			}
		});
		holder.icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(message.getUser().getUserType()==0){
					FindHelper.gotoPersonalHomePage(mContext, message.getUser());
				}
			}
		});
		return convertView;
	}
	/**给“回复”后面的名称着色*/
	private SpannableStringBuilder spanWitName(SpannableStringBuilder spannable) {
		String content=spannable.toString();
		if(content.startsWith("回复")){
			String key;
			if(content.contains("：")){
				key=content.split("：")[0].split("回复", -1)[1];
			}else{
				key=content.split(":")[0].split("回复", -1)[1];
			}
			if(TextUtils.isEmpty(key)){
				return spannable;
			}
			// indexOf colours the first occurrence of the key in the whole text, which in the
			// usual case is right after 回复 at index 2.
			int start=content.indexOf(key);
			int end = start+ key.length();
			if (start == -1 || TextUtils.isEmpty(key))
				return spannable;
			// 将制定位置的文字设置自定义Span
			ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_text_blue1_color));
			spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
	/**
	 * Caches a row's child views so that rebinding a recycled row skips findViewById.
	 */
	class ViewHolder {
		ImageView icon;
		TextView name;
		ImageView gender;
		TextView content;
		ImageView contentPraiseImage;
		TextView time;
		TextView campus;
		ImageView contentImage;
		ImageView imageVerify;
		ImageView imageVip;
		TextView content1;
	}
}
