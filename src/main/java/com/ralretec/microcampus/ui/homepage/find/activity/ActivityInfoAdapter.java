/*
 * Binds a list of ActivityInfo records to feed rows, reusing inflated rows through a ViewHolder
 * kept in each row's tag. The adapter holds the caller's list object itself. The insert, append,
 * clear and update methods change that list in place and then call notifyDataSetChanged, so
 * getView rebuilds the visible rows. Row taps, comment taps and take-part taps open the detail
 * screen through FindHelper. A praise tap goes through doPraiseRequest, which needs
 * setPraiseListener to have supplied the dialog callbacks first.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.InfoPraiseInterface;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.me.PersonalHomePageActivity;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class ActivityInfoAdapter extends BaseAdapter{

	/**
	 * Backing list shared with the caller; getCount and getItem read it without a null check, so
	 * it must be set before the adapter is attached.
	 */
	private List<ActivityInfo> activityInfos;

	private LayoutInflater mInflater;

	private Context mContext;

	private ImageLoader imageLoader;
	/**
	 * Receives the item when the more icon is tapped; if it is null, the tap does nothing.
	 */
	private ShareAndInformListener mListener;
	private boolean labelClickble = true;	//labe的点击事件是否可用

	private DisplayImageOptions options;
	/**
	 * Shows and hides the progress dialog around a praise request; doPraiseRequest calls it
	 * without a null check, so setPraiseListener must run before any praise icon is tapped.
	 */
	private InfoPraiseInterface praise;
	
	/**
	 * Width used to size the content picture: the stored device width minus 124, read once when
	 * the adapter is created.
	 */
	private int imageWidth = AppPreference.getInstance().getDeviceWidth() - 124;

	public ActivityInfoAdapter(Context context,
			List<ActivityInfo> activityInfos, ImageLoader imageLoader, DisplayImageOptions options,ShareAndInformListener listener) {
		this.activityInfos = activityInfos;
		this.imageLoader = imageLoader;
		this.options = options;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mListener = listener;
	}
	
	public void setPraiseListener(InfoPraiseInterface praise){
		this.praise = praise;
	}

	public List<ActivityInfo> getData() {
		return activityInfos;
	}

	/**
	 * Empties the shared list in place, so the caller's reference to that list becomes empty too.
	 */
	public void clearData() {
		this.activityInfos.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Replaces rather than merges: the adapter switches to the given list object, so later
	 * clearData, insert or append calls modify that list.
	 */
	public void addNewestInfos(List<ActivityInfo> activityInfos) {
		this.activityInfos = activityInfos;
		this.notifyDataSetChanged();
	}

	/**
	 * Puts the new items ahead of the existing ones and keeps their order; items already in the
	 * list are not checked for duplicates.
	 */
	public void insertNewestInfos(List<ActivityInfo> activityInfos) {
		this.activityInfos.addAll(0, activityInfos);
		this.notifyDataSetChanged();
	}

	public void addMoreInfos(List<ActivityInfo> activityInfos) {
		this.activityInfos.addAll(activityInfos);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Sets praise state and count on every item with the matching id; a refresh is requested
	 * whenever the list is non-empty, even if no id matched.
	 */
	public void updatePraise(boolean isPraise,int praiseCount,long infoId){
		if(activityInfos != null && activityInfos.size()>0){
			for ( int i=0; i<activityInfos.size(); i++) {
				ActivityInfo activityInfo = activityInfos.get(i);
				if(activityInfo.getId() == infoId){
					activityInfo.setPraised(isPraise);
					activityInfo.setPraiseCount(praiseCount);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Copies the edited profile fields into the user of each item posted by userId, because one
	 * author can own several rows.
	 */
	public void updateUserData(String name, String sex, String campusName,
			String avatarUrl,long userId,String isVerify) {
		if(activityInfos != null && activityInfos.size()>0){
			for ( int i=0; i<activityInfos.size(); i++ ) {
				ActivityInfo activityInfo = activityInfos.get(i);
				if(activityInfo.getUser().getUserId() == userId){
					activityInfo.getUser().setName(name);
					activityInfo.getUser().setSex(sex);
					activityInfo.getUser().setCampusName(campusName);
					activityInfo.getUser().setAvatarUrl(avatarUrl);
					activityInfo.getUser().setIsVerified(isVerify);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Changes the display name on every item whose author has this userId.
	 */
	public void updateUserName(String name,long userId) {
		if(activityInfos != null && activityInfos.size()>0){
			for ( int i=0; i<activityInfos.size(); i++ ) {
				ActivityInfo activityInfo = activityInfos.get(i);
				if(activityInfo.getUser().getUserId() == userId){
					activityInfo.getUser().setName(name);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	public void updateUserGender(String sex,long userId) {
		if(activityInfos != null && activityInfos.size()>0){
			for ( int i=0; i<activityInfos.size(); i++ ) {
				ActivityInfo activityInfo = activityInfos.get(i);
				if(activityInfo.getUser().getUserId() == userId){
					activityInfo.getUser().setSex(sex);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	public void updateUserAvatar(String avatarUrl,long userId) {
		if(activityInfos != null && activityInfos.size()>0){
			for ( int i=0; i<activityInfos.size(); i++ ) {
				ActivityInfo activityInfo = activityInfos.get(i);
				if(activityInfo.getUser().getUserId() == userId){
					activityInfo.getUser().setAvatarUrl(avatarUrl);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Marks the first item with the same id as joined (flag 1) and takes its count, author and
	 * participant data from the given record; the break leaves any later item with that id
	 * unchanged.
	 */
	public void updateTakePartData(ActivityInfo activity){
		if(activityInfos != null && activityInfos.size()>0){
			for ( int i=0; i<activityInfos.size(); i++ ) {
				ActivityInfo activityInfo = activityInfos.get(i);
				if(activityInfo.getId() == activity.getId()){
					activityInfo.setIsTakeParted(1);
					activityInfo.setTakePartCount(activity.getTakePartCount());
					
					activityInfo.setUser(activity.getUser());
					activityInfo.setTakePartUser(activity.getTakePartUser());
					break;
				}
			}
			notifyDataSetChanged();
		}
	}
	
	public void updateUserCampus(String campusName,long userId) {
		if(activityInfos != null && activityInfos.size()>0){
			for ( int i=0; i<activityInfos.size(); i++ ) {
				ActivityInfo activityInfo = activityInfos.get(i);
				if(activityInfo.getUser().getUserId() == userId){
					activityInfo.getUser().setCampusName(campusName);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Unlike updatePraise, this stops at the first item with the matching id.
	 */
	public void updatePraiseAndCommentCount(boolean isPraise,int praiseCount,int commentCount,long infoId) {
		if(activityInfos != null && activityInfos.size()>0){
			for ( int i=0; i<activityInfos.size(); i++ ) {
				ActivityInfo activityInfo = activityInfos.get(i);
				if(activityInfo.getId() == infoId){
					activityInfo.setPraised(isPraise);
					activityInfo.setPraiseCount(praiseCount);
					activityInfo.setCommentCount(commentCount);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Follow state is stored on each item's user, so every row by that author changes together.
	 */
	public void updateFollowStatus(long userId,boolean isFollow){
		if(activityInfos != null && activityInfos.size()>0){
			for ( int i=0; i<activityInfos.size(); i++ ) {
				ActivityInfo activityInfo = activityInfos.get(i);
				if(activityInfo.getUser().getUserId() == userId){
					activityInfo.getUser().setFollow(isFollow);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		
		return activityInfos.size();
	}

	@Override
	public ActivityInfo getItem(int position) {
		
		return activityInfos.get(position);
	}

	/**
	 * The position serves as the id, so an item's id shifts when insertNewestInfos adds items at
	 * the head.
	 */
	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		// A recycled row already carries its holder in the tag, so the view lookups run only once
		// per inflated row.
		if(convertView == null){
			convertView =  mInflater.inflate(R.layout.find_info_item, null);
			
			holder = new ViewHolder();
			holder.avatar = (ImageView)convertView.findViewById(R.id.image_find_info_avatar);
			holder.name = (TextView)convertView.findViewById(R.id.text_find_info_name);
			holder.sex = (ImageView)convertView.findViewById(R.id.image_find_info_sex);
			holder.campusName = (TextView)convertView.findViewById(R.id.text_find_info_campus);
			holder.time = (TextView)convertView.findViewById(R.id.text_find_info_time);
			holder.content = (TextViewFixTouchConsume)convertView.findViewById(R.id.text_find_info_content);
			holder.image = (ImageView)convertView.findViewById(R.id.image_activity_info);
			holder.commentLayout = (LinearLayout)convertView.findViewById(R.id.layout_find_comment);
			holder.commentCountText = (TextView)convertView.findViewById(R.id.text_find_comment_count);
			holder.praiseLayout = (LinearLayout)convertView.findViewById(R.id.layout_find_praise);
			holder.praiseImage = (ImageView)convertView.findViewById(R.id.image_find_praise);
			holder.commentImage = (ImageView)convertView.findViewById(R.id.image_find_comment);
			holder.moreImage = (ImageView)convertView.findViewById(R.id.image_find_more);
			holder.praiseCountText = (TextView)convertView.findViewById(R.id.text_find_praise_count);
			holder.moreLayout = (LinearLayout)convertView.findViewById(R.id.layout_find_more);
			holder.labelText = (TextView)convertView.findViewById(R.id.label_text);
			holder.imageVerify = (ImageView)convertView.findViewById(R.id.image_verify);
			holder.imageVip = (ImageView)convertView.findViewById(R.id.image_vip);
			holder.takePartCount = (TextView)convertView.findViewById(R.id.text_takepart_count);
			holder.takePartBtn =  (Button)convertView.findViewById(R.id.btn_take_part);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Rows are recycled, so the button is made visible again before
		// FindHelper.setActivityTakePartView sets its final state for this item.
		holder.takePartBtn.setVisibility(View.VISIBLE);
		final ActivityInfo activityInfo = activityInfos.get(position);
		
		String avatar = activityInfo.getUser().getAvatarUrl();
		// Each field is set in both branches, so a reused row never keeps the previous item's
		// avatar, name or campus.
		if(TextUtils.isEmpty(avatar)){
			holder.avatar.setImageResource(R.drawable.icon_avatar_default);
		}else{
			imageLoader.displayImage(avatar,holder.avatar,options);
		}
		
		if(TextUtils.isEmpty(activityInfo.getUser().getName())){
			holder.name.setText("");
		}else{
			holder.name.setText(activityInfo.getUser().getName());
		}
		
		/**
		 * user性别：boy/girl 或 男/女
		 */
		if(TextUtils.isEmpty(activityInfo.getUser().getSex())){
			holder.sex.setVisibility(View.GONE);
		}else if(activityInfo.getUser().getSex().equals("boy") || activityInfo.getUser().getSex().equals("男")){
			holder.sex.setVisibility(View.VISIBLE);
			holder.sex.setImageResource(R.drawable.icon_user_gender_male_big);
		}else if(activityInfo.getUser().getSex().equals("girl") || activityInfo.getUser().getSex().equals("女")){			
			holder.sex.setVisibility(View.VISIBLE);
			holder.sex.setImageResource(R.drawable.icon_user_gender_female_big);
		}else{
			// Any other sex value hides the icon, the same as an empty one.
			holder.sex.setVisibility(View.GONE);
		}
		
		String campusName = activityInfo.getUser().getCampusName();
		if(!TextUtils.isEmpty(campusName)){
			holder.campusName.setText(campusName);
		}else{
			holder.campusName.setText("");
		}
		
		String content = activityInfo.getContent();
		//设置时间显示
		holder.time.setText(StringUtil.getFindInfoTime(activityInfo.getCreateAt()));
		//设置分享内容显示
		if(!TextUtils.isEmpty(content)){
			// The custom movement method is installed before the text is set, so the links built
			// by FindHelper.getClickLink respond to taps inside the list row.
			holder.content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(FindHelper.getClickLink(mContext,content));
		}else{
			holder.content.setVisibility(View.GONE);
		}
		
		//如果分享内容图片不为空，则显示图片；否则不显示图片
		if(activityInfo.getImageUrl() != null && !TextUtils.isEmpty(activityInfo.getImageUrl().getMiniPicUrl())){
			// The placeholder is set first, so a recycled row does not show the previous item's
			// picture while the thumbnail loads.
			holder.image.setImageResource(R.drawable.pic_default);
			holder.image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(activityInfo.getImageUrl().getMiniPicUrl(),holder.image,options);
			
			//根据图片比例(171:82)设置好图片的高度
			int imageHeight = (imageWidth * 82/171);
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.height = imageHeight;
			holder.image.setLayoutParams(params);
		}else{
			holder.image.setVisibility(View.GONE);
		}
		
		int commentCount = activityInfo.getCommentCount();
		holder.commentCountText.setText(commentCount + "");
		
		int praiseCount = activityInfo.getPraiseCount();
		holder.praiseCountText.setText(praiseCount + "");
		
		String isVerify = activityInfo.getUser().getIsVerified();
		// Only the exact string "true" shows the badge. INVISIBLE keeps its space reserved,
		// whereas the VIP badge below uses GONE and collapses.
		if((!TextUtils.isEmpty(isVerify)) && isVerify.equals("true")){
			holder.imageVerify.setVisibility(View.VISIBLE);
		}else{
			holder.imageVerify.setVisibility(View.INVISIBLE);
		}
		if(activityInfo.getUser().isVip()){
			holder.imageVip.setVisibility(View.VISIBLE);
		}else{
			holder.imageVip.setVisibility(View.GONE);
		}
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation is skipped when the list is already shown inside the personal home
				// page activity.
				if(!(mContext instanceof PersonalHomePageActivity)){
					FindHelper.gotoPersonalHomePage(mContext, activityInfo.getUser());
				}
			}
		});
		
		//设置点赞图片情况
		FindHelper.setPraiseBigView(holder.praiseImage, activityInfo.isPraised());
		
		holder.commentImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The last argument is 1 here and 0 for row and take-part taps; it is passed to
				// the helper unchanged.
				FindHelper.gotoActivityInfoDetailAvtivity(mContext, activityInfo,1);
			}
		});
		
		holder.praiseImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the action string "6" with the captured item; after a successful toggle
				// the row is redrawn through notifyDataSetChanged.
				doPraiseRequest("6",activityInfo,holder.praiseImage);
			}
		});
		
		holder.moreImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.showPopWindows(activityInfo);
				}
			}
		});
		
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Opens the full image url, not the thumbnail shown in the row, starting at index
                // 0.
                FindHelper.openImages(mContext,activityInfo.getImageUrl().getUrl(),0);
			}
		});
		
		final Label label = activityInfo.getLabel();
		if(label != null){
			holder.labelText.setVisibility(View.VISIBLE);
			// The label name is wrapped in # characters, for example a label named Sports shows as
			// #Sports#.
			holder.labelText.setText("#"+label.getName()+"#");
		}else{
			holder.labelText.setVisibility(View.GONE);
		}
		
		//判断labelname是否能够进行点击
		if(labelClickble){
			holder.labelText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					FindHelper.gotoLabelInfoActivity(mContext, label);
				}
			});
		}else{
			// In the disabled state the label is greyed out and no listener is assigned in this
			// pass.
			holder.labelText.setTextColor(mContext.getResources().getColor(R.color.label_text_color_disable));
		}
		
		//设置是否已参加活动情况
		FindHelper.setActivityTakePartView(mContext, activityInfo.getTakePartCount(),activityInfo.getIsTakeParted(),
				             holder.takePartCount, holder.takePartBtn);
		
		holder.takePartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The item is looked up by position when the tap happens, so it reflects the list
				// at that moment rather than when the row was bound.
				FindHelper.gotoActivityInfoDetailAvtivity(mContext, activityInfos.get(position),0);
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FindHelper.gotoActivityInfoDetailAvtivity(mContext, activityInfos.get(position),0);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Sends the praise toggle for one item. The status carries the current state, "1" if already
	 * praised and "0" otherwise, and the reply code decides whether the local state flips.
	 */
	private void doPraiseRequest(String action, final ActivityInfo activityInfo, final ImageView praiseImage) {
		// The dialog is shown before the request starts, and both onSuccess and onFailure dismiss
		// it.
		praise.showDoPraiseDialog();
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("shareId", String.valueOf(activityInfo.getId()));
		requestData.getExtra().put("status", activityInfo.isPraised()?"1":"0");
		
		FindSession findSession = new FindSession();
		findSession.getInfoCenterData(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				// Packs the reply's result code and message into one map, so onSuccess can read
				// both from its single argument.
				String result = (String) responseData.getExtra().get("result");
				String message = responseData.getMessage();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("message", message);
				map.put("data", result);
				return map;
			}
			
			@Override
			protected void onSuccess(Object result) {
				praise.dismissPraiseDialog();
				HashMap<String, Object> map = (HashMap<String, Object>)result;
				String message = (String)map.get("message");
				String resultStr = (String)map.get("data");
				// An empty result code leaves the item unchanged; the dialog has already been
				// dismissed.
				if(TextUtils.isEmpty(resultStr)){
					return;
				}
				// Result "0" flips the local state. For example, a praised item with count 5
				// becomes unpraised with 4, and an unpraised item with 5 becomes praised with 6.
				// FindHelper.updatePraise then receives the new state.
				if(resultStr.equals("0")){
					int praiseCount = activityInfo.getPraiseCount();
					if(activityInfo.isPraised()){
						activityInfo.setPraised(false);
						activityInfo.setPraiseCount(praiseCount - 1);
						notifyDataSetChanged();
						FindHelper.updatePraise(mContext, activityInfo);
					}else{
						activityInfo.setPraised(true);
						activityInfo.setPraiseCount(praiseCount + 1);
						notifyDataSetChanged();
						FindHelper.updatePraise(mContext, activityInfo);
					}
				}else if(resultStr.equals("1")){
					ToastManager.getInstance().showToast(mContext, message);
				}
			}
			
			@Override
			protected void onFailure(MicroCampusException exception) {
				praise.dismissPraiseDialog();
				// The dialog is dismissed first, so it closes whatever the base handler then does
				// with the error.
				super.onFailure(exception);
			}
		});
	}

	/**
	 * Holds the row's child views once per inflated row; getView stores it in the view tag and
	 * reads it back when the row is reused.
	 */
	static class ViewHolder {
		ImageView avatar;
		TextView name;
		ImageView sex;
		TextView campusName;
		TextView time;
		TextViewFixTouchConsume content; // 这里要固定点击事件
		ImageView image;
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
		TextView takePartCount;
		Button takePartBtn;
	}
	
	/**
	 * The flag is read only inside getView, and no refresh is requested here, so rows already on
	 * screen keep their old label behaviour until they are bound again.
	 */
	public void setLabelClickble(boolean labelClickble){
		this.labelClickble = labelClickble;
	}
}
