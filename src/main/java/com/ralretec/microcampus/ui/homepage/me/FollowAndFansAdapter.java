/*
 * Binds FindUser rows for the follow and fans list and runs follow and unfollow requests from each
 * row's button. The activity feeds it pages through addNewData, which replaces the list, and
 * addMoreData, which appends to it. The activity must also register itself through
 * setFollowInterface, because button clicks show and dismiss its progress dialog. A successful
 * follow change flips the user's flag, rebinds the rows, writes the new state through the
 * find-info DAO and sends two broadcasts, one of which makes the hosting activity reload its list.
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

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注类适配器
 *
 */
public class FollowAndFansAdapter extends BaseAdapter {

    private Context mContext;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    /**
     * Called without a null check on every button click and every response, so setFollowInterface
     * must run before any row can be clicked.
     */
    private FollowInterface followInterface;
    /**
     * After addNewData this is the very list the caller passed, so changes made by either side
     * show on the next rebind.
     */
    public List<FindUser> mList;
    public LayoutInflater mLayoutInflater;
    /**
     * FOLLOW or FANS, as passed by the activity, and compared in getView.
     */
    private String type;

    public FollowAndFansAdapter(Context context, List<FindUser> list, ImageLoader imageLoader, DisplayImageOptions options, String type) {
        this.mList = list;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mImageLoader = imageLoader;
        this.mOptions = options;
        this.mContext = context;
        this.type = type;
    }

    /**
     * Swaps the backing list without notifying the view, so notifyDataSetChanged must follow for
     * the change to show.
     */
    public void setList(List<FindUser> list) {
        this.mList = list;
    }

    /**
     * Replaces the list rather than copying it: a first page of 10 users becomes the backing list
     * itself.
     */
    public void addNewData(List<FindUser> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }
    /**
     * Empties the current list in place, so a caller holding the same list sees it cleared too.
     */
    public void addClearData(){
    	this.mList.clear();
    	this.notifyDataSetChanged();
    }

    /**
     * Appends in place: a page of 5 added to 10 shown rows gives 15 rows.
     */
    public void addMoreData(List<FindUser> list) {
        this.mList.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * The cast requires the list given to the constructor, setList or addNewData to be an
     * ArrayList. The activity reads the last element of this list for its load-more cursor.
     */
    public ArrayList<FindUser> getData() {
        return (ArrayList<FindUser>) mList;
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
        // Ids are positions, so they change whenever rows are replaced or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are inflated and looked up only for a new row. Recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.follow_and_fans_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.follow_header_image);
            holder.name = (TextView) convertView.findViewById(R.id.follow_name_text);
            holder.campus = (TextView) convertView.findViewById(R.id.follow_campus_text);
            holder.gender = (ImageView) convertView.findViewById(R.id.follow_gender_image);
            holder.imageVerify = (ImageView) convertView.findViewById(R.id.image_verify);
            holder.imageVip = (ImageView) convertView.findViewById(R.id.image_vip);
            holder.button = (Button) convertView.findViewById(R.id.follow_btn);
            convertView.setTag(holder);
        } else {
            holder = (FollowAndFansAdapter.ViewHolder) convertView.getTag();
        }

        final FindUser user = mList.get(position);
        String userIcon = user.getAvatarUrl();
        String gender = user.getSex();
        // Captured at bind time. The click handler below decides between follow and unfollow from
        // this value, and a successful request rebinds the row so that the next click sees the new
        // state.
        final boolean isFollow = user.isFollow();
        if (isFollow) {
            holder.button.setBackgroundResource(R.drawable.icon_cancel_attention);
        } else {
            holder.button.setBackgroundResource(R.drawable.icon_add_attention);
        }

        // Every field is reset on each bind because rows are recycled. With no avatar URL the
        // pending load is cancelled and the image cleared, so a previous user's picture cannot
        // land in this row.
        if (!TextUtils.isEmpty(userIcon)) {
            mImageLoader.displayImage(userIcon, holder.icon, mOptions);
        } else {
            mImageLoader.cancelDisplayTask(holder.icon);
            holder.icon.setImageDrawable(null);
            holder.icon.setBackgroundResource(R.drawable.icon_avatar_default);
        }
        holder.name.setText(user.getName());

        // English and Chinese sex values are both matched, and any other or empty value hides the
        // icon. For example, "girl" shows the female icon and "unknown" hides it.
        if (!TextUtils.isEmpty(gender)) {
            if (gender.equals("girl") || gender.equals("女")) {
                holder.gender.setVisibility(View.VISIBLE);
                holder.gender.setImageResource(R.drawable.icon_user_gender_female_big);
            } else if (gender.equals("boy") || gender.equals("男")) {
                holder.gender.setVisibility(View.VISIBLE);
                holder.gender.setImageResource(R.drawable.icon_user_gender_male_big);
            } else {
                holder.gender.setVisibility(View.GONE);
            }
        } else {
            holder.gender.setVisibility(View.GONE);
        }
        holder.campus.setText(user.getCampusName());

        String isVerify=user.getIsVerified();
        // Only the exact text "true" shows the badge. A hidden badge keeps its space (INVISIBLE),
        // while a hidden VIP icon below is removed from the layout (GONE).
        if(!TextUtils.isEmpty(isVerify)&&isVerify.equals("true")){
        	holder.imageVerify.setVisibility(View.VISIBLE);
        }else{
        	holder.imageVerify.setVisibility(View.INVISIBLE);
        }
        if (user.isVip()) {
            holder.imageVip.setVisibility(View.VISIBLE);
        } else {
            holder.imageVip.setVisibility(View.GONE);
        }

        // A final copy so the listener can reach this row's button.
        final ViewHolder holder1 = holder;

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action "11" is sent when the user isn't followed yet and "12" when they are, and
                // the dialog text follows the same choice.
                if (!isFollow) {
                    followInterface.showFollowDialog(false);
                    doFollowSession("11", user, holder1.button);
                } else {
                    followInterface.showFollowDialog(true);
                    doFollowSession("12", user, holder1.button);
                }
            }
        });

        // In both list types the button is hidden for the signed-in user's own row and for users
        // whose userType is 1, and shown for everyone else.
        if (type.equals(FollowAndFansActivity.FANS)) {
            holder.button.setVisibility(View.VISIBLE);
        	if(user.getUserId()==UserPreference.getInstance().getCurrentUserId() || user.getUserType()==1){
                holder.button.setVisibility(View.GONE);
        	}else{
                holder.button.setVisibility(View.VISIBLE);
        	}
        } else {
            if (user.getUserId() == UserPreference.getInstance().getCurrentUserId()
        	|| user.getUserType() == 1) {
                holder.button.setVisibility(View.GONE);
            } else {
                holder.button.setVisibility(View.VISIBLE);
            }
        }

        // Tapping anywhere else on the row opens that user's personal page.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FindHelper.gotoPersonalHomePage(mContext, user);
            }
        });

        return convertView;
    }

    /**
     * 关注
     */
    private synchronized void doFollowSession(final String action, final FindUser user, final Button button) {
        RequestData requestData = new RequestData();
        requestData.getExtra().put("action", action);
        // The request names the signed-in user under userId and the row's user under to.
        requestData.getExtra().put("userId", Long.toString(UserPreference.getInstance().getCurrentUserId()));
        requestData.getExtra().put("to", Long.toString(user.getUserId()));
        FindSession personalPageSession = new FindSession();
        personalPageSession.getPersonalPageInfoData(requestData, new RequestHandler() {
            @Override
            protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                // Only the result code and the message are kept for onSuccess.
                Map<String, String> map = new HashMap<String, String>();
                map.put("result", (String) responseData.getExtra().get("result"));
                map.put("message", responseData.getMessage());
                return map;
            }

            @Override
            protected void onSuccess(Object result) {
                super.onSuccess(result);
                // The dialog is dismissed first, so it closes whatever the result is.
                followInterface.dismissFollowDialog();
                Map<String, String> map = (Map<String, String>) result;
                // A result of "0" means success, and the action that was sent decides which way
                // the flag flips. For example, "0" with "11" marks the user followed and swaps the
                // button to the cancel icon.
                if (map != null && map.get("result").equals("0") && action.equals("11")) {
                    if (!TextUtils.isEmpty(map.get("message"))) {
                        ToastManager.getInstance().showToast(mContext, map.get("message"));
                    } else {
                        ToastManager.getInstance().showToast(mContext, "关注好友成功");
                    }
                    user.setFollow(true);
                    // Rebinding refreshes the captured isFollow for later clicks. The clicked
                    // button's background is also set directly.
                    FollowAndFansAdapter.this.notifyDataSetChanged();
                    button.setBackgroundResource(R.drawable.icon_cancel_attention);
                    updateFollowStatus(user.getUserId(), true);
                } else if (map != null && map.get("result").equals("0") && action.equals("12")) {
                    if (!TextUtils.isEmpty(map.get("message"))) {
                        ToastManager.getInstance().showToast(mContext, map.get("message"));
                    } else {
                        ToastManager.getInstance().showToast(mContext, "取消关注成功");
                    }
                    user.setFollow(false);
                    FollowAndFansAdapter.this.notifyDataSetChanged();
                    button.setBackgroundResource(R.drawable.icon_add_attention);
                    updateFollowStatus(user.getUserId(), false);
                } else {
                    // Any other result leaves the row unchanged and only shows the server message,
                    // if there is one.
                    if (!TextUtils.isEmpty(map.get("message"))) {
                        ToastManager.getInstance().showToast(mContext, map.get("message"));
                    }
                }
            }

            @Override
            protected void onFailure(MicroCampusException e) {
                super.onFailure(e);
                followInterface.dismissFollowDialog();
                // The flag and the button keep their previous state, and error reporting is left
                // to the exception's handlException.
                e.handlException();
            }
        });
    }

    public void setFollowInterface(FollowInterface followInterface) {
        this.followInterface = followInterface;
    }

    /**
     * Implemented by FollowAndFansActivity to show a progress dialog during a follow request.
     * isfollowed is the state before the request.
     */
    interface FollowInterface {

        void showFollowDialog(boolean isfollowed);

        void dismissFollowDialog();
    }

    /**
     * Caches a row's child views in its tag so that getView skips repeated lookups.
     */
    class ViewHolder {
        ImageView icon;
        TextView name;
        ImageView gender;
        TextView campus;
        ImageView imageVerify;
        ImageView imageVip;
        Button button;
    }

    /**
     * 更新数据库状态，发送广播
     */
    private void updateFollowStatus(long userId, boolean status) {
        // Saves the new state locally before any broadcast goes out.
        DAOFactory.getInstance().getFindInfoDAO(mContext).updateFollowStatus(userId, status);

        Intent intent = new Intent();
        intent.setAction("com.ralretec.microcampus.find.updateFollowStatus");
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putBoolean("isFollow", status);
        // The activity's receiver only checks that this status bundle is present, so any follow
        // change reloads its list.
        intent.putExtra("status", bundle);
        mContext.sendBroadcast(intent);

        // A second broadcast carries the refresh flag under UserInfoFragment's own action and
        // extra constants.
        Intent intentUserDataUpdate = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
        intentUserDataUpdate.putExtra(UserInfoFragment.REFRESH_USER_DARA, true);
        mContext.sendBroadcast(intentUserDataUpdate);
    }

}
