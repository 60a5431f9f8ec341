/*
 * Backs a list view of share digests, filling each row with title, short content, comment and
 * praise counts, praise state and up to three thumbnails. The item list is shared state: the
 * constructor and setNewData keep the caller's list by reference, setOldData appends to whichever
 * list is current, and each change calls notifyDataSetChanged so rows rebind. getView reuses rows
 * through a ViewHolder tag and hands thumbnails to showPhotos. Taps go three ways: praise to the
 * hosting ActivityTodayShare, comment and photo taps to the details screen with the item as JSON,
 * and the more icon to the optional listener.
 */
package com.ralretec.microcampus.ui.homepage.todayshare;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsalio.social.domain.ShareUrls;
import cn.torsalio.social.dto.ShareDigestDTO;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends BaseAdapter{
	private List<ShareDigestDTO> mList = new ArrayList<ShareDigestDTO>();
	
	private ImageLoader baseImageLoader = null;

	private LayoutInflater mInflater;
	private Context mContext;
	private DisplayImageOptions  mDisplayImageOptionsPhoto = null;

	private ShareAndInformListener mListener;
	
	public ShareAdapter(Context context, ImageLoader baseImageLoader, DisplayImageOptions displayImageOptions,List<ShareDigestDTO> list,ShareAndInformListener listener){
		// The list is stored, not copied, so later changes by the caller show up here; it must not
		// be null, since getCount calls size on it.
		this.mList=list;
		this.mContext =context;
		
		this.baseImageLoader = baseImageLoader;
		this.mDisplayImageOptionsPhoto = displayImageOptions;

		mInflater = LayoutInflater.from(context);
		this.mListener = listener;

	}
	//刷新数据
	public void setNewData(List<ShareDigestDTO> list){
		// Replaces the reference outright, so the previous list is no longer touched by this
		// adapter.
		mList=list;
		notifyDataSetChanged();
	}
	
	//加载更多数据
	public void setOldData(List<ShareDigestDTO> list){
		// Appends in place to the current list, which may be the list the caller passed in, so the
		// caller sees the added items too.
		mList.addAll(list);
		notifyDataSetChanged();
	}
	
	//得到数据
	public List<ShareDigestDTO> getData(){
		return mList;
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
		// The position doubles as the id, so ids are not stable across setNewData or insertions.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder as its tag; only new rows pay for
		// inflation and the findViewById lookups.
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.activity_share_item, null);
			holder = new ViewHolder();
			holder.viewPhotoContainer = (LinearLayout) convertView.findViewById(R.id.viewPhotoContainer);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.layout_find_comment);
			holder.commentCountText =(TextView) convertView.findViewById(R.id.text_find_comment_count);
			holder.praiseLayout =(LinearLayout) convertView.findViewById(R.id.layout_find_praise);
			holder.praiseImage = (ImageView) convertView.findViewById(R.id.image_find_praise);
			holder.commentImage = (ImageView) convertView.findViewById(R.id.image_find_comment);
			holder.moreImage = (ImageView) convertView.findViewById(R.id.image_find_more);
			holder.praiseCountText = (TextView) convertView.findViewById(R.id.text_find_praise_count);
			holder.texttitle = (TextView) convertView.findViewById(R.id.text_title);
			holder.textcontent = (TextView) convertView.findViewById(R.id.text_content);
			holder.moreLayout =(LinearLayout) convertView.findViewById(R.id.layout_find_more);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}	
		final ShareDigestDTO sharedto = mList.get(position);
		// Because rows are recycled, both branches must set visibility; otherwise a row with no
		// media could keep the previous item's photos.
		if(sharedto.getMedias()!=null&&sharedto.getMedias().size()>0){
			holder.viewPhotoContainer.setVisibility(View.VISIBLE);
			List<String> imageurl = new ArrayList<String>();
			for(ShareUrls url:sharedto.getMedias()){
				imageurl.add(url.getMiniPicUrl());
			}
			showPhotos(holder.viewPhotoContainer,imageurl,position,sharedto);
		}else{
			holder.viewPhotoContainer.setVisibility(View.GONE);
		} 
		final int commentCount = sharedto.getCommentCount();
		// The count is turned into a string first so setText takes a CharSequence; passing the int
		// would be read as a string resource id.
		holder.commentCountText.setText(new StringBuilder().append(commentCount).toString());

		int praiseCount = sharedto.getApraiseCount();
		holder.praiseCountText.setText(new StringBuilder().append(praiseCount).toString());
		
		holder.praiseImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Praise taps need mContext to be an ActivityTodayShare; any other context makes
				// this cast throw ClassCastException.
				ActivityTodayShare shareactivity = (ActivityTodayShare)mContext ;
				//发出点赞请求
				shareactivity.doPraiseRequest("6",sharedto);
			}
		});
		holder.commentImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActivityTodayShareNewDetails.class);
				intent.putExtra("share", JSON.toJSONString(sharedto));
				mContext.startActivity(intent);
			}
		});
		
		// The listener is optional; with a null listener the more icon does nothing.
		holder.moreImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.showPopWindows(sharedto);
				}
			}
		});
		
		// Set in both branches so a recycled row never keeps the previous item's praise icon.
		if(sharedto.isPraised()){
			holder.praiseImage.setBackgroundResource(R.drawable.icon_find_praise_pressed);
		}else{
			holder.praiseImage.setBackgroundResource(R.drawable.icon_find_praise_normal);
		}
		holder.texttitle.setText(sharedto.getTitle());
		holder.textcontent.setText(sharedto.getShortContent());
		return convertView;
	}
	
	/**
	 * Scratch fields shared by every showPhotos call and overwritten each time; they only hold
	 * meaningful views during that call.
	 */
	private View viewPhotoStyles;
	private ImageView imageViewItem1;
	private ImageView imageViewItem2;
	private ImageView imageViewItem3;
	
	
	private void showPhotos(LinearLayout viewPhotoContainer, List<String> listPhotos,int position,final ShareDigestDTO sharedto) {
		// Clears the previous item's photo layout from a recycled container before adding a new
		// one.
		viewPhotoContainer.removeAllViews();
		if(listPhotos != null && listPhotos.size() > 0){
			// One and two URLs get matching layouts; three or more use the three-image layout, and
			// URLs past the third are not shown.
			switch (listPhotos.size()) {
			case 1:
				viewPhotoStyles = View.inflate(mContext, R.layout.activity_message_detail_photo1, null);
				imageViewItem1 = (ImageView)viewPhotoStyles.findViewById(R.id.imageViewItem1);
				baseImageLoader.displayImage(listPhotos.get(0), imageViewItem1, mDisplayImageOptionsPhoto);
				break;
			case 2: 
				viewPhotoStyles = View.inflate(mContext, R.layout.activity_message_detail_photo2, null);
				imageViewItem1 = (ImageView)viewPhotoStyles.findViewById(R.id.imageViewItem1);
				baseImageLoader.displayImage(listPhotos.get(0), imageViewItem1, mDisplayImageOptionsPhoto);
				
				imageViewItem2 = (ImageView)viewPhotoStyles.findViewById(R.id.imageViewItem2);
				baseImageLoader.displayImage(listPhotos.get(1), imageViewItem2, mDisplayImageOptionsPhoto);
				break;
			case 3:
			default:
				viewPhotoStyles = View.inflate(mContext, R.layout.activity_message_detail_photo3, null);
				imageViewItem1 = (ImageView)viewPhotoStyles.findViewById(R.id.imageViewItem1);
				baseImageLoader.displayImage(listPhotos.get(0), imageViewItem1, mDisplayImageOptionsPhoto);
				
				imageViewItem2 = (ImageView)viewPhotoStyles.findViewById(R.id.imageViewItem2);
				baseImageLoader.displayImage(listPhotos.get(1), imageViewItem2, mDisplayImageOptionsPhoto);

				imageViewItem3 = (ImageView)viewPhotoStyles.findViewById(R.id.imageViewItem3);
				baseImageLoader.displayImage(listPhotos.get(2), imageViewItem3, mDisplayImageOptionsPhoto);
				break;
			}
			//图片容器的尺寸
			int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
			int ImageSize = 0;
			int ImageSizeHeight = 0;
			// Height is two fifths of the screen width, rounded twice: with a 1080 px wide screen,
			// 1080/5 = 216 and 216*2 = 432 px.
			ImageSize = Math.round(screenWidth/5F);

			ImageSize = Math.round(ImageSize*2F);
			ImageSizeHeight =  ImageSize;
			
			LinearLayout.LayoutParams linearParamsPhotos = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			linearParamsPhotos.height = ImageSizeHeight;
			linearParamsPhotos.width = LinearLayout.LayoutParams.MATCH_PARENT;
			viewPhotoStyles.setLayoutParams(linearParamsPhotos);
			// Tapping anywhere on the photo area opens the same details screen as the comment
			// icon, passing the item serialized as JSON under "share".
			viewPhotoContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ActivityTodayShareNewDetails.class);
					intent.putExtra("share", JSON.toJSONString(sharedto));
					mContext.startActivity(intent);
				}
			});
			viewPhotoContainer.addView(viewPhotoStyles);
		}
	}
	
	/**
	 * Caches a row's child views so getView looks them up only once per inflated row.
	 */
	class ViewHolder {
		TextView texttitle;
		TextView textcontent;
		LinearLayout viewPhotoContainer;
		LinearLayout commentLayout;
		TextView commentCountText;
		LinearLayout praiseLayout;
		ImageView praiseImage;
		ImageView commentImage;
		ImageView moreImage;
		TextView praiseCountText;
		LinearLayout moreLayout;
	}
	
	class myPhotoClick implements View.OnClickListener{
		private List<String> photos;
		private int position = 0;
		public myPhotoClick(List<String> photos,int position)
		{
			this.photos = photos;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			
		}
	}
}
