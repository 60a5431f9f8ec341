/*
 * Adapter for a row of participant avatars under an activity post. It shows at most maxLineCount
 * cells, and the cell at index maxLineCount-1 shows a "more" image in place of an avatar. An
 * avatar URL that is empty or does not start with "http" gets the default head picture, and any
 * pending load for that view is cancelled.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActivityImagesAdapter extends BaseAdapter {

	static class ViewHolder {
		RoundImageView roundImage;
		ImageView imageView;
	}

	private List<FindUser> users = new ArrayList<FindUser>();
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int maxLineCount;
	private Context mContext;

	public ActivityImagesAdapter(Context context,List<FindUser> users,ImageLoader imageloader,DisplayImageOptions displayoptions,int maxline){
		mInflater = LayoutInflater.from(context);
		this.users = users;
		this.imageLoader = imageloader;
		this.options = displayoptions;
		this.maxLineCount = maxline;
		this.mContext = context;
	}
	
	/**
	 * Replaces the list reference rather than copying it, then redraws.
	 */
	public void addNewData(List<FindUser>userlist){
		users = userlist;
		notifyDataSetChanged();
	}
	public int getCount() {
		// Caps the cells; for example, with maxLineCount 5 and 8 users it returns 5 and cell 4 is
		// the "more" image. With 3 users it returns 3, so the "more" cell never appears.
		return users.size()>maxLineCount?maxLineCount:users.size();
	}

	public Object getItem(int position) {
		return users.get(position);
	}

	public FindUser getData(int position) {
		return users.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.find_activity_image, null);

			holder = new ViewHolder();

			holder.roundImage = (RoundImageView) convertView.findViewById(R.id.image_find_activity);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_find_activity_more);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the capped last cell hides the avatar and shows the "more" image.
		if(position==maxLineCount -1){
			holder.roundImage.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
		}else{
			String imgeUrl = users.get(position).getAvatarUrl();
			if (TextUtils.isEmpty(imgeUrl) || !imgeUrl.startsWith("http")) {
				// Cancelling stops an earlier load meant for this recycled view from later drawing
				// the wrong avatar.
				imageLoader.cancelDisplayTask(holder.roundImage);
				holder.roundImage.setImageDrawable(null);
				holder.roundImage.setBackgroundResource(R.drawable.image_user_heder_default);
				holder.roundImage.setVisibility(View.VISIBLE);
				holder.imageView.setVisibility(View.GONE);
			} else {
				// The default background stays visible behind the avatar while it loads.
				holder.roundImage.setBackgroundResource(R.drawable.image_user_heder_default);
				holder.roundImage.setVisibility(View.VISIBLE);
				holder.imageView.setVisibility(View.GONE);
				imageLoader.displayImage(imgeUrl, holder.roundImage, options);
			}
		}

		return convertView;
	}

}
