/*
 * Backs a list of users, either the ones being followed or the fans. Each row shows an avatar,
 * name, gender icon, campus, verified and VIP badges, and a follow button. getView recycles rows
 * through a ViewHolder kept in the view's tag and wires each row to a FollowClickListener for the
 * button and an ItemClickListener for the row. A button click reaches requestFollow. Its
 * FollowRequestCallback updates the user's flag, calls notifyDataSetChanged and then
 * saveFollowStatus, which writes the local store and broadcasts the change. followInterface must
 * be set before the first button click, because both the click listener and the request callback
 * call it.
 */
package com.ralretec.microcampus.ui.homepage.me;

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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.homepage.find.FindRequest;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.database.UserManager;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter {

	/**
	 * Held by reference, so appendItems and clearItems change the caller's list in place.
	 */
	public List<FindUser> items;
	public LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	Context context;
	/**
	 * Compared with "fans" in getView when deciding the follow button's visibility.
	 */
	private String listType;

	public FollowAdapter(Context context, List<FindUser> items,
          ImageLoader imageLoader, DisplayImageOptions options,
          String listType) {
      super();
      this.items = items;
      this.inflater = LayoutInflater.from(context);
      this.imageLoader = imageLoader;
      this.imageOptions = options;
      this.context = context;
      this.listType = listType;
  }

	/**
	 * Swaps the list without notifying; the caller must trigger notifyDataSetChanged, unlike
	 * replaceItems.
	 */
	public void setList(List<FindUser> list) {
		this.items = list;
	}

	public void replaceItems(List<FindUser> list) {
		this.items = list;
		notifyDataSetChanged();
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	public void appendItems(List<FindUser> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	public ArrayList<FindUser> getData() {
		ArrayList<FindUser> list = (ArrayList<FindUser>) items;
		return list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever items are inserted or removed.
		return position;
	}
	
	/**
	 * Caches a row's child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
      ImageView avatarView;
      TextView nameView;
      ImageView genderView;
      TextView campusView;
      ImageView verifiedView;
      ImageView vipView;
      Button followButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    final ViewHolder holder;
	    if (convertView == null) {
	        holder = new ViewHolder();
	        convertView = inflater.inflate(R.layout.follow_and_fans_item, null);
	        holder.avatarView = (ImageView) convertView.findViewById(R.id.follow_header_image);
	        holder.nameView = (TextView) convertView.findViewById(R.id.follow_name_text);
	        holder.campusView = (TextView) convertView.findViewById(R.id.follow_campus_text);
	        holder.genderView = (ImageView) convertView.findViewById(R.id.follow_gender_image);
	        holder.verifiedView = (ImageView) convertView.findViewById(R.id.image_verify);
	        holder.vipView = (ImageView) convertView.findViewById(R.id.image_vip);
	        holder.followButton = (Button) convertView.findViewById(R.id.follow_btn);
	        convertView.setTag(holder);
	    } else {
	        holder = (ViewHolder) convertView.getTag();
	    }
	
	    // Every field below is set on each bind, because a recycled row still shows the previous
	    // user's values.
	    final FindUser user = items.get(position);
	    String avatarUrl = user.getAvatarUrl();
	    String gender = user.getSex();
	    // This bind-time snapshot is handed to the click listener; after notifyDataSetChanged the
	    // row is rebound and gets a new listener with the updated flag.
	    final boolean isFollow = user.isFollow();
	    if (isFollow) {
	    	holder.followButton.setBackgroundResource(R.drawable.icon_cancel_attention);
	    } else {
	    	holder.followButton.setBackgroundResource(R.drawable.icon_add_attention);
	    }
	    if (!TextUtils.isEmpty(avatarUrl)) {
	        imageLoader.displayImage(avatarUrl, holder.avatarView, imageOptions);
	    } else {
	        holder.avatarView.setBackgroundResource(R.drawable.icon_avatar_default);
	    }
	
	    holder.nameView.setText(user.getName());
	    if (!TextUtils.isEmpty(gender)) {
	        if (gender.equals("girl") || gender.equals("")) {
	            holder.genderView.setVisibility(View.VISIBLE);
	            holder.genderView.setImageResource(R.drawable.icon_user_gender_female_big);
	        } else if (gender.equals("") || gender.equals("")) {
	        	holder.genderView.setVisibility(View.VISIBLE);
	        	holder.genderView.setImageResource(R.drawable.icon_user_gender_male_big);
	        } else {
	        	holder.genderView.setVisibility(View.GONE);
	        }
	    } else {
	        holder.genderView.setVisibility(View.GONE);
	    }
	    holder.campusView.setText(user.getCampusName());
	
	    String isVerify = user.getIsVerified();
	    // The verified flag is a string, and only the exact value "true" shows the badge.
	    // INVISIBLE keeps the badge's space, whereas the VIP badge uses GONE.
	    if (!TextUtils.isEmpty(isVerify) && isVerify.equals("true")) {
	    	holder.verifiedView.setVisibility(View.VISIBLE);
	    } else {
	    	holder.verifiedView.setVisibility(View.INVISIBLE);
	    }
	    if (user.isVip()) {
	      holder.vipView.setVisibility(View.VISIBLE);
	    } else {
	      holder.vipView.setVisibility(View.GONE);
	    }
	
	    // A new listener is made on every bind so that it refers to this row's current user and
	    // holder.
	    holder.followButton.setOnClickListener(new FollowClickListener(this, isFollow, user, holder));
	
	    // Both branches end with the same rule: the button is hidden on the logged-in user's own
	    // row and for users whose type is 1, and shown otherwise.
	    if (listType.equals("fans")) {
	        holder.followButton.setVisibility(View.VISIBLE);
	        if (user.getUserId() == UserManager.getInstance().getCurrentUserId() || user.getUserType() == 1) {
	        	holder.followButton.setVisibility(View.GONE);
	        } else {
	        	holder.followButton.setVisibility(View.VISIBLE);
	        }
	    } else {
	        if (user.getUserId() == UserManager.getInstance().getCurrentUserId() || user.getUserType() == 1) {
	        	holder.followButton.setVisibility(View.GONE);
	        } else {
	        	holder.followButton.setVisibility(View.VISIBLE);
	        }
	    }
	
	    convertView.setOnClickListener(new ItemClickListener(this, user));
	    return convertView;
	}

	/**
	 * Set through setFollowInterface; both FollowClickListener and FollowRequestCallback report to
	 * it.
	 */
	FollowListener followInterface;

   public void setFollowInterface(FollowListener followInterface) {
		this.followInterface = followInterface;
	}

	interface FollowListener {
   		void onFollowChanged(boolean isFollow);
   		void onFollowRefreshed();
   	}

	/**
	 * Synchronized on the adapter. It builds the parameters from the action, the current user id
	 * and the target user id, then sends them through FindRequest. The clicked button travels with
	 * the callback so that it can be restyled when the reply arrives.
	 */
	final synchronized void requestFollow(String action, FindUser user,
			Button followButton) {
		RequestParams params = new RequestParams();
		params.getExtra().put("action", action);
		params.getExtra().put("userId", Long.toString(UserManager.getInstance()
				.getCurrentUserId()));
		params.getExtra().put("", Long.toString(user.getUserId()));
		FindRequest request = new FindRequest();
		request.getPersonalPageInfoData(params,
				new FollowRequestCallback(this, action, user, followButton));
	}

	/**
	 * Persists the new follow state for the user id in the find-info DAO. It then sends two
	 * broadcasts: one carrying userId and isFollow in a Bundle under "status", and one asking
	 * UserInfoFragment to refresh its user data.
	 */
	final void saveFollowStatus(long userId, boolean isFollow) {
		DAOManager.getInstance().getFindInfoDAO(context).updateFollowStatus(userId, isFollow);
		Intent intent = new Intent();
		intent.setAction("com.ralretec.microcampus.find.updateFollowStatus");
		Bundle bundle = new Bundle();
		bundle.putLong("userId", userId);
		bundle.putBoolean("isFollow", isFollow);
		intent.putExtra("status", bundle);
		context.sendBroadcast(intent);
		Intent intent2 = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
		intent2.putExtra(UserInfoFragment.REFRESH_USER_DARA, true);
		context.sendBroadcast(intent2);
	}
}
