/*
 * Builds the invite-friends screen from the share platforms that ShareSDK reports. On create it
 * keeps the supported platforms, adds one row per platform to the invite list plus a single
 * invite-code exchange row, and shows a progress indicator. Every resume then sends an invite-info
 * request, and its callback receives this activity. Each row's icon and title are derived from its
 * platform's name, and its click listener carries the row position so a tap maps back to an entry
 * in platforms.
 */
package com.ralretec.microcampus.ui.invitefriend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.data.UserSession;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;

/**
 * 功能：邀请好友
 */
public class InvitedActivity extends HeaderBaseActivity  {
    /**
     * 邀请好友列表
     */
    LinearLayout inviteListLayout;

    /**
     * 邀请码兑换
     */
    LinearLayout exchangeLayout;

    /**
     * 邀请结果
     */
    TextView invitedResultText;

    /**
     * 本月邀请结果
     */
    TextView currentMonthResultText;

    /**
     * 邀请码
     */
    TextView inviteCodeText;

    InviteTask inviteTask;

    /**
     * 分享方式
     */
    ArrayList<Platform> platforms;

    @Override
    public void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        inviteListLayout = (LinearLayout) findViewById(R.id.invite_listview);
        exchangeLayout = (LinearLayout) findViewById(R.id.exchange_ll);

        invitedResultText = (TextView) findViewById(R.id.invited_result);
        currentMonthResultText = (TextView) findViewById(R.id.invited_result_cur_month);
        inviteCodeText = (TextView) findViewById(R.id.invitedcode_tv);

        // Order matters here: populateViews loops over platforms, so getPlatform must fill the
        // list first or that loop would find no list to read.
        getPlatform();
        populateViews();
        // The rows are already built when the progress appears, and the request that fills the
        // invite data is sent from onResume, which runs after this method.
        showProgress("正在获取...", true, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so the invite info is fetched again every time the
        // activity becomes visible, not only on first creation.
        loadInviteInfo();
    }


    public void loadInviteInfo() {
        RequestParams requestParams = new RequestParams();
        // The query is action "1" plus the user's stored mobile number, and the callback holds
        // this activity so it can apply the response to the views.
        requestParams.getExtra().put("action", "1");
        requestParams.getExtra().put("phoneNumber", UserSession.getInstance().getUserMobile());
        InviteRequest request = new InviteRequest();
        request.sendRequest(requestParams, new InviteInfoCallback(this));
    }

    public void populateViews() {

        // Adds one row per kept platform, in the order ShareSDK returned them. With no matching
        // platform the invite list stays empty, but the exchange row is still added below.
        for (int i = 0; i < platforms.size(); i++) {
            View view = getView(i, null);
            inviteListLayout.addView(view);
        }

        View exchangeView = LayoutInflater.from(this).inflate(R.layout.verify_binding_item_activity, null);
        ViewHolder verifyViewHolder = new ViewHolder();
        verifyViewHolder.icon = (ImageView) exchangeView.findViewById(R.id.resource_icon);
        verifyViewHolder.title = (TextView) exchangeView.findViewById(R.id.resource_title);
        verifyViewHolder.line = (ImageView) exchangeView.findViewById(R.id.line_image);
        verifyViewHolder.icon.setBackgroundResource(R.drawable.icon_self_invate_exchange);
        verifyViewHolder.title.setText("邀请码兑换");
        // The exchange row is the only item in exchangeLayout, and its divider line is hidden.
        verifyViewHolder.line.setVisibility(View.INVISIBLE);
        exchangeView.setOnClickListener(new ExchangeClickListener(this));
        exchangeLayout.addView(exchangeView);
    }

    /**
     * Works like an adapter row builder: given a null view it inflates a fresh row and holder,
     * stores the holder as the view tag, and fills the icon and title for platforms.get(position).
     */
    public View getView(int position, View view) {
        ViewHolder verifyViewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.verify_binding_item_activity, null);
            verifyViewHolder = new ViewHolder();
        }

        verifyViewHolder.icon = (ImageView) view.findViewById(R.id.resource_icon);
        verifyViewHolder.title = (TextView) view.findViewById(R.id.resource_title);
        view.setTag(verifyViewHolder);
        setVerifyImage(position, verifyViewHolder.icon, verifyViewHolder.title);

        view.setOnClickListener(new InviteItemClickListener(this,position));

        return view;

    }


    public class ViewHolder {
        ImageView icon;
        TextView title;
        ImageView line;
    }

    /**
     * 获取分享的图标
     */
    private Bitmap getIcon(Platform platform) {
        Bitmap bitmap = null;
        if (platform != null && platform.getName() != null) {
            String shareName = "icon_self_" + platform.getName();
            // The drawable is looked up by name, so a platform named "QQ" resolves the drawable
            // "icon_self_QQ". The bitmap stays null when the platform or its name is null.
            int miniIcon = cn.sharesdk.framework.utils.R.getResId(R.drawable.class, shareName);
            bitmap = BitmapFactory.decodeResource(getResources(), miniIcon);
        }
        return bitmap;
    }

    /**
     * 设置分享的图标
     */
    private void setVerifyImage(int position, ImageView image, TextView text) {
        Platform platform = platforms.get(position);
        Bitmap bitmap = getIcon(platform);
        // When no bitmap was decoded, the image is not set and the row keeps its layout's default
        // image.
        if (bitmap != null && !bitmap.isRecycled()) {
            image.setImageBitmap(bitmap);
        }
        String name = null;
        name = platform.getDb().get("nickname");
        // A nickname stored in the platform's database takes priority. A null or empty value, or
        // the literal text "null", falls back to the platform's localized name.
        if (name == null || name.length() <= 0 || "null".equals(name)) {
            name = getName(platform);
        }
        text.setText(name);
    }

    //获取分享商的名称
    private String getName(Platform platform) {
        if (platform == null) {
            return "";
        }
        String platName = platform.getName();
        if (platName == null) {
            return "";
        }
        // The platform name is also the string resource key; for example, "Wechat" resolves the
        // string resource named Wechat.
        int resId = cn.sharesdk.framework.utils.R.getStringRes(this,
                platName);
        return this.getString(resId);
    }

    /**
     * 获取分享对象
     */
    public void getPlatform() {
        Platform[] list = ShareSDK.getPlatformList(this);
        platforms = new ArrayList<Platform>();
        if (list != null) {

            for (Platform p1 : list) {

                String name = p1.getName();
                // Only five platforms are kept: SinaWeibo, QQ, ShortMessage, Wechat and
                // WechatMoments, and any other name is dropped. A null list from ShareSDK leaves
                // platforms empty but non-null.
                if (name.equals("SinaWeibo")) {
                    platforms.add(p1);
                } else if (name.equals("QQ")) {
                    platforms.add(p1);
                } else if (name.equals("ShortMessage")) {
                    platforms.add(p1);
                } else if (name.equals("Wechat")) {
                    platforms.add(p1);
                } else if (name.equals("WechatMoments")) {
                    platforms.add(p1);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.invite_actvity;
    }

    @Override
    protected void setTitleName(ActionBar actionBarWidget) {
        actionBarWidget.setTitle("邀请好友");
    }

}
