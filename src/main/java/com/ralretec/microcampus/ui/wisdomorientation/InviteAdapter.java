/*
 * Adapter for a list of invitations: each row shows the creator's avatar, campus, name, start
 * time, start and end locations and notes, plus the avatars of users who joined. A single
 * participant is shown in one image view, and several in a grid backed by InviteImageAdapter.
 * Tapping any avatar opens that user's personal page. The join button casts the context to
 * InviteInfoActivity and hands it the invite, so the adapter must be built with that activity.
 * With isMyInvite set, rows hide the join button and creator name.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.me.PersonalHomePageActivity;
import com.ralretec.microcampus.ui.wisdomorientation.model.InviteDto;
import com.ralretec.microcampus.ui.wisdomorientation.model.TakePartUserDTO;
import com.ralretec.microcampus.view.FixedGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<InviteDto> mList;
    private ImageLoader imageLoader;
    private DisplayImageOptions option;
    /**
     * Set once in the constructor; chooses between the sent-invite and received-invite row setup
     * in getView.
     */
    private boolean isMyInvite = false;
    private Context mContext;

    public InviteAdapter(Context context, List<InviteDto> list,
            ImageLoader imageLoader,
            DisplayImageOptions option, boolean isMyInvite) {
        layoutInflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.option = option;
        mContext = context;
        mList = list;
        this.isMyInvite = isMyInvite;
    }

    @Override
    public int getCount() {
        // Assumes the list is non-null; there is no null check here.
        return mList.size();
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<InviteDto> getData() {
        return mList;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    public void addNewestInfos(List<InviteDto> infos) {
        // Replaces the list reference, dropping the earlier rows.
        mList = infos;
        notifyDataSetChanged();
    }

    public void addMoreInfos(List<InviteDto> infos) {
        // Appends in place to the held list, which is the same object passed to the constructor or
        // to addNewestInfos.
        mList.addAll(infos);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView invateAvater;
        ImageView otherAvater;
        TextView campusName;
        TextView name;
        TextView departTime;
        TextView startStation;
        TextView endStation;
        TextView notes;
        Button btnSure;
        ImageView image;
        FixedGridView imagesGrid;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        ViewHolder holder = null;
        if (null == view) {
            view = layoutInflater.inflate(R.layout.invite_item, null);
            holder = new ViewHolder();
            holder.invateAvater = (ImageView) view.findViewById(R.id.invate_avater);
            holder.campusName = (TextView) view.findViewById(R.id.campus_text);
            holder.name = (TextView) view.findViewById(R.id.name_text);
            holder.departTime = (TextView) view.findViewById(R.id.departure_time);
            holder.startStation = (TextView) view.findViewById(R.id.start_station);
            holder.endStation = (TextView) view.findViewById(R.id.end_station);
            holder.notes = (TextView) view.findViewById(R.id.notes);
            holder.btnSure = (Button) view.findViewById(R.id.btn_sure);
            holder.image = (ImageView) view.findViewById(R.id.image_invited_user);
            holder.imagesGrid = (FixedGridView) view.findViewById(R.id.grid_invited_user);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final InviteDto invite = mList.get(position);
        // With no creator logo, the default avatar is set as the view background before the loader
        // call.
        if (!TextUtils.isEmpty(invite.getCreateUserLogo())) {
            imageLoader.displayImage(invite.getCreateUserLogo(), holder.invateAvater, option);
        } else {
            holder.invateAvater.setBackgroundResource(R.drawable.icon_avatar_default);
            imageLoader.displayImage("", holder.invateAvater, option);
        }
        holder.campusName.setText(invite.getCreateUserCampus());
        holder.departTime.setText(invite.getStartTime());
        holder.startStation.setText(invite.getStartLocation());
        holder.endStation.setText(invite.getStopLocation());
        holder.notes.setText(invite.getNotes());
        holder.name.setText(invite.getCreateUserName());

        // URLs are collected in takePartUsers order, so an index into them equals an index into
        // takePartUsers.
        List<String> userLogoUrls = new ArrayList<String>();
        for (TakePartUserDTO user : invite.getTakePartUsers()) {
            userLogoUrls.add(user.getUserLogo());
        }
        /** 显示参与者头像 */
        if (userLogoUrls != null && !userLogoUrls.isEmpty()) {
            // Both image and grid visibility are set in every branch because a recycled row may
            // still show the other layout.
            if (userLogoUrls.size() == 1) {
                holder.image.setVisibility(View.VISIBLE);
                holder.imagesGrid.setVisibility(View.GONE);
                imageLoader.displayImage(userLogoUrls.get(0), holder.image, option);
                // Listeners are reattached on every bind, so a recycled row points at the current
                // invite and not the one it showed before.
                holder.image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TakePartUserDTO user = invite.getTakePartUsers().get(0);
                        gotoPersonHomePage(user);
                    }
                });
            } else {
                holder.image.setVisibility(View.GONE);
                holder.imagesGrid.setVisibility(View.VISIBLE);
                // A new grid adapter is built on each bind. Example: three participants give three
                // URLs and a visible grid, and tapping grid position 2 opens takePartUsers.get(2).
                InviteImageAdapter imagesAdapter = new InviteImageAdapter(mContext, userLogoUrls,
                        imageLoader, option);
                holder.imagesGrid.setAdapter(imagesAdapter);
                holder.imagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TakePartUserDTO user = invite.getTakePartUsers().get(
                                position);
                        gotoPersonHomePage(user);
                    }
                });
            }
        } else {
            holder.image.setVisibility(View.GONE);
            holder.imagesGrid.setVisibility(View.GONE);
        }
        /** 参加按钮 */
        holder.btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the context is not an InviteInfoActivity.
                InviteInfoActivity activity = (InviteInfoActivity) mContext;
                activity.takePartSession(invite);
            }
        });

        // Own invites hide the button and name. Received invites show an enabled "我要参加" button, or
        // a disabled "我已参加" once isTakePart is true.
        if (isMyInvite) {
            // 已发出的邀请
            holder.btnSure.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
        } else {
            // 收到的邀请
            holder.name.setVisibility(View.VISIBLE);
            holder.btnSure.setVisibility(View.VISIBLE);
            if (invite.isTakePart()) {
                holder.btnSure.setEnabled(false);
                holder.btnSure.setText("我已参加");
            } else {
                holder.btnSure.setEnabled(true);
                holder.btnSure.setText("我要参加");
            }
        }
        return view;
    }

    private void gotoPersonHomePage(TakePartUserDTO user) {
        // Only users with a positive id open a page. The user is passed as a JSON FindUser under
        // the "findUser" extra.
        if (user != null && user.getUserId() > 0) {
            Intent intent = new Intent(mContext, PersonalHomePageActivity.class);
            FindUser findUser = new FindUser();
            findUser.setUserId(user.getUserId());
            findUser.setName(user.getUserName());
            findUser.setAvatarUrl(user.getUserLogo());
            intent.putExtra("findUser", JSON.toJSONString(findUser));
            mContext.startActivity(intent);
        }
    }
}
