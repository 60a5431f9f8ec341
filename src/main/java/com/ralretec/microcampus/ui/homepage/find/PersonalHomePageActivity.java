/*
 * Shows one user's personal home page: a header with avatar, name, follow and fan counts and
 * follow/chat buttons, above a pull-to-refresh list that switches between the user's feed and a
 * photo wall. The user is read from the launching intent's JSON. _onCreate builds the views, then
 * requests the first feed page and the full profile; both results go to callback objects that are
 * built with this activity. On the current user's own page, tapping the avatar or background opens
 * an image picker, and onActivityResult takes the image through a crop screen and then an upload.
 * A broadcast receiver, registered in _onCreate and unregistered in onDestroy, keeps praise,
 * comment, vote, activity and follow state in step with other screens.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.database.FindInfoDao;
import com.ralretec.microcampus.data.UserSession;
import com.ralretec.microcampus.easemob.EaseMobChatActivity;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.CorpImageActivity1;
import com.ralretec.microcampus.ui.common.CropImageActivity;
import com.ralretec.microcampus.ui.common.SettingBgDialog;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.PhotoWall;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.me.UserInfoApi;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserInfo;
import com.ralretec.microcampus.ui.homepage.more.AudioUploader;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.util.ImageOptionsFactory;
import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MessageDialog;
import com.ralretec.microcampus.view.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 个人主页展示
 *
 */
public class PersonalHomePageActivity extends HeaderBaseActivity implements SettingBgDialog.SettingMyBgInterface,
        FeedAdapter.DeleteListener, FeedAdapter.ActionListener, PhotoAdapter.PhotoWallListener, ViewCallback {

    /**
     * Full-screen overlay built in initShadow and kept hidden until needed. It is shown under the
     * item menu and passed as the backdrop to the background dialog and the image picker.
     */
    private LinearLayout shadowLayout; // shadow
    private Animation shadowShowAnim; // anim for show popup
    private Animation shadowHideAnim; // anim for hide popup

    /**
     * Menu popup for one feed item. initListView creates it with contentLayout, which initShadow
     * assigns, so initShadow has to run first.
     */
    private FindMenuPopup popupHelper;

    private ActionBar actionBar;

    private RelativeLayout contentLayout;
    ImageView bgImage;        // 个人主页背景大图
    private TextView dynamicText;      // 标题文本 动态
    private TextView dataText;     // 标题文本 资料

    private RoundImageView avatarImage; // 用户头像
    private TextView nameText;     // 用户名
    private TextView levelText;
    private ImageView verifyImage; // 是否认证
    private TextView followCountText; // 关注数
    private TextView followLabelText; // 关注
    private TextView chatTipText;
    private TextView fansCountText; // 粉丝数
    private Button followButton;      // 关注或者取消关注
    private Button chatButton;
    private ImageView vipImage; // 是否为vip
    private TextView backText; //返回
    /**
     * Set by refreshHeader from whether the loaded profile has a homepage background URL. On
     * another user's page, the background dialog opens only when this is true.
     */
    private boolean hasBackground = false;

    /**
     * Created on the first showImagePicker call, with a directory chosen by pickTarget at that
     * moment, and reused for every later pick.
     */
    private ImageCaptureHelper imageHelper;

    /**
     * Its refreshable ListView carries the profile header as a list header. switchTab swaps its
     * adapter between feedAdapter and photoAdapter.
     */
    PullToRefreshListView pullListView;
    FeedAdapter feedAdapter;
    PhotoAdapter photoAdapter;

    /**
     * Load-more footer built in initLoadMore. switchTab attaches it only on the feed tab while the
     * feed has items.
     */
    View loadMoreView;
    TextView loadMoreText;
    ProgressBar loadMoreProgress;

    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    /**
     * 0 is the feed tab and 1 is the photo wall; only switchTab changes it.
     */
    int currentTab = 0;

    /**
     * Any non-zero value hides the follow and chat controls in updateFollowButtons.
     */
    private int userType; //用户类型
    /**
     * Compared with the session's current user id to tell whether the page is the viewer's own.
     * That check turns on deletion, image picking and hiding the follow buttons.
     */
    long userId;         //用户ID
    private String userName;
    private String avatarUrl;

    /**
     * Taken from the loaded profile in refreshHeader. It decides whether the follow button sends
     * action "11" (follow) or "12" (unfollow), and its value is written locally by
     * updateFollowLocal.
     */
    boolean isFollowing;
    /**
     * Parsed from the intent before _onCreate. refreshHeader falls back on it while userInfo is
     * still null, and updates its verified and vip flags once the profile arrives.
     */
    FindUser findUser;
    /**
     * Stays null until the profile request returns. refreshHeader and the chat button branch on
     * whether it is set.
     */
    UserInfo userInfo;        //用户信息

    /**
     * Path of the last successfully decoded crop result, set in onActivityResult request code 3
     * and read by uploadAvatar.
     */
    private String imagePath = null;

    /**
     * Photo wall data, null until loaded. switchTab checks it to decide on a first fetch, and
     * getPhotoWallData takes the createAt of its last photo as the paging cursor.
     */
    PhotoWall photoWall = null;
    /**
     * True while an older page of photos is being requested (createAt > 0), false for a first-page
     * load.
     */
    boolean loadingPhotos = false;

    private UpdateBroadcastReceiver updateReceiver = null;
    /**
     * Fetched in initListView. updateFollowLocal fetches it again if it is still null.
     */
    FindInfoDao findInfoDao = null;

    /**
     * Receives the student-verification string from the loaded profile in refreshHeader.
     */
    private String followStatus = "fasle";

    /**
     * Request code 3 in onActivityResult also reads this, to choose between the avatar upload and
     * the background upload.
     */
    private int pickTarget; // pick target, 0 for avatar, 1 for background

    @Override
    protected int getLayoutId() {
        return R.layout.find_homepage;
    }

    @Override
    protected void setTitleName(ActionBar bar) {
        // Fills findUser, userId, userType, userName and avatarUrl from the "findUser" JSON extra.
        // Everything in _onCreate reads these fields, so this must run before it. The launching
        // intent must carry that extra, or findUser is null and the next line throws.
        getIntentData();
        // Kept so refreshHeader can retitle the bar once the profile loads.
        this.actionBar = bar;
        // Falls back to a generic title when the intent's user has no name.
        if (TextUtils.isEmpty(userName))
            bar.setTitle("个人主页");
        else
            bar.setTitle(userName);
    }

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);

        // Order matters here. initShadow sets contentLayout for the popup built in initListView.
        // initListView creates pullListView, imageLoader and displayOptions, which initHeader
        // needs to attach the header and load images. updateFollowButtons needs the buttons that
        // initHeader finds.
        initShadow();
        initListView();
        initHeader();
        initLoadMore();
        setListViewListener();

        updateFollowButtons();
        // Marks the feed tab as selected without calling switchTab; currentTab is already 0.
        dynamicText.setSelected(true); // select the first tab by default
        // Requests the first feed page (createAt 0) with a progress dialog, then the profile that
        // fills the header.
        getNewInfo(true);
        getUserData();
        // Registered last and removed in onDestroy.
        registerUpdateReceiver();
    }

    private void initShadow() {
        LayoutInflater lif = LayoutInflater.from(this);
        shadowShowAnim = AnimationUtils.loadAnimation(this, R.anim.shadow_enter);
        contentLayout = (RelativeLayout) findViewById(R.id.find_homepage);
        // Inflated without a parent, so fill-parent params are set by hand. Added as
        // contentLayout's last child, it draws over the page's other children when shown.
        shadowLayout = (LinearLayout) lif.inflate(R.layout.shadow, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        shadowLayout.setLayoutParams(params);
        contentLayout.addView(shadowLayout);
        shadowLayout.setVisibility(View.GONE);
    }

    /**
     * init header view and child widgets
     */
    private void initHeader() {
        // Inflated without a parent and added as a list header, so the profile scrolls together
        // with the feed.
        View headerView = View.inflate(
                this, R.layout.find_homepage_header_new, null);
        bgImage = (ImageView) headerView.findViewById(R.id.homepage_bg_image);
        dynamicText = (TextView) headerView.findViewById(R.id.dynimic_text);
        dataText = (TextView) headerView.findViewById(R.id.data_text);
        // Each clickable view gets its own HeaderClickListener; they all share one switch on the
        // view id.
        dynamicText.setOnClickListener(new HeaderClickListener());
        dataText.setOnClickListener(new HeaderClickListener());
        avatarImage = (RoundImageView) headerView.findViewById(R.id.user_head_icon);
        verifyImage = (ImageView) headerView.findViewById(R.id.verify_image);
        nameText = (TextView) headerView.findViewById(R.id.name_text);
        followCountText = (TextView) headerView.findViewById(R.id.follow_text);
        followLabelText = (TextView) headerView.findViewById(R.id.follow_tv);
        chatTipText = (TextView) headerView.findViewById(R.id.chat_tip_tv);
        fansCountText = (TextView) headerView.findViewById(R.id.fans_text);
        followButton = (Button) headerView.findViewById(R.id.follow_btn);
        chatButton = (Button) headerView.findViewById(R.id.chat_btn);
        backText = (TextView)headerView.findViewById(R.id.actionbar_back);
        vipImage = (ImageView) headerView.findViewById(R.id.vip_image);
        levelText = (TextView) headerView.findViewById(R.id.tv_level);

        backText.setOnClickListener(new HeaderClickListener());
        ((ListView) pullListView.getRefreshableView()).addHeaderView(headerView);

        //Set button callback
        followButton.setOnClickListener(new HeaderClickListener());
        chatButton.setOnClickListener(new HeaderClickListener());
        followCountText.setOnClickListener(new HeaderClickListener());
        fansCountText.setOnClickListener(new HeaderClickListener());
        bgImage.setOnClickListener(new HeaderClickListener());
        avatarImage.setOnClickListener(new HeaderClickListener());

        // At this point userInfo is still null, so the header shows the intent's name and avatar
        // with zero counts until the profile arrives.
        refreshHeader();
    }

    /**
     * Has two modes. With no profile, it shows the intent user's name and avatar and "关注 0"/"粉丝
     * 0". With a profile, it fills name, counts, level, badges and background, copies the verify
     * and vip flags into findUser, hands the profile to the feed adapter and redraws the follow
     * controls.
     */
    final void refreshHeader() {
        if (this.userInfo == null) {
            nameText.setText(findUser.getName());
            setUserHeader(findUser.getAvatarUrl());
            followCountText.setText(formatCount("0", 0));
            fansCountText.setText(formatCount("0", 1));
            this.actionBar.setTitle(findUser.getName());
        } else {
            // Count strings pass through formatCount, so counts of ten thousand or more show in 万
            // units.
            this.setUserHeader(userInfo.getLogo());
            nameText.setText(userInfo.getName());
            followCountText.setText(formatCount(userInfo.getFollowNum(), 0));
            fansCountText.setText(formatCount(userInfo.getFansNum(), 1));
            this.actionBar.setTitle(userInfo.getName());
            followStatus = userInfo.getIsStudentVerify();
            findUser.setIsVerified(followStatus);
            // findUser counts any positive vip value as vip; the badge below appears only when the
            // value is exactly 1.
            findUser.setVip(userInfo.getIsVip() > 0);
            if (userInfo.getLevel() != null){
                levelText.setText("Lv" + userInfo.getLevel());
            }
            // The badge shows only when the verify string equals "true"; null or any other value
            // hides it.
            if (userInfo != null && followStatus != null && userInfo.getIsStudentVerify().equals("true")){
                verifyImage.setVisibility(View.VISIBLE);
            }else{
                verifyImage.setVisibility(View.GONE);
            }
            if (userInfo.getIsVip() == 1) {
                vipImage.setVisibility(View.VISIBLE);
            } else {
                vipImage.setVisibility(View.GONE);
            }

            // An empty background URL leaves bgImage as the layout draws it and clears
            // hasBackground.
            String backgroundUrl = userInfo.getHomepageBgUrl();
            if (!TextUtils.isEmpty(backgroundUrl)) {
                hasBackground = true;
                imageLoader.displayImage(backgroundUrl, bgImage, displayOptions);
            } else {
                hasBackground = false;
            }
            if(feedAdapter != null){
                // Gives the feed adapter the author's name, gender, campus, logo, id and verify
                // flag, and registers this activity for its delete start and finish callbacks.
                feedAdapter.setUserInfo(userInfo.getName(),userInfo.getGender(),userInfo.getCampusName(),userInfo.getLogo(),userId,userInfo.getIsStudentVerify()
                );
                feedAdapter.setDeleteListener(this);
            }

            // The server's follow flag replaces the previous value, and the buttons are redrawn to
            // match.
            isFollowing = userInfo.isFollow();
            updateFollowButtons();
        }
    }

    /**
     * An empty URL leaves the avatar view unchanged.
     */
    final void setUserHeader(String url) {
        if (!TextUtils.isEmpty(url)) {
            imageLoader.displayImage(
                    url, avatarImage, displayOptions);
        }
    }

    /**
     * One handler serves every header view, switching on the clicked view's id. On the viewer's
     * own page, the avatar and background start an image pick. On another user's page, they open a
     * viewer or a dialog, and the follow, chat, count and tab views act.
     */
    private class HeaderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Cleared on every click so that only an avatar tap sets it. onActivityResult reads it
            // to choose between the square CropImageActivity (long side 300) and
            // CorpImageActivity1 with cropHeight.
            useCropper = false;
            switch (v.getId()) {
                case R.id.actionbar_back:
                    PersonalHomePageActivity.this.finish();
                    break;
                case R.id.user_head_icon:
                    useCropper = true;
                    // On the viewer's own page, the avatar starts a pick with pickTarget 0 so the
                    // result goes to uploadAvatar.
                    if (userId == UserSession.getInstance().getCurrentUserId()) {
                        pickTarget = 0;
                        showImagePicker();
                    } else {
                        if (!TextUtils.isEmpty(avatarUrl)) {
                            List<String> urls = new ArrayList<String>();
                            urls.add(avatarUrl);

                            // The viewer takes a comma-joined URL list, so a single URL "u" is
                            // sent as "u," with position 0.
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < urls.size(); i++) {
                                sb.append(urls.get(i)).append(",");
                            }
                            if (!TextUtils.isEmpty(sb.toString())) {
                                Intent intent = new Intent();
                                intent.putExtra("image_urls", sb.toString());
                                intent.putExtra("position", 0);
                                intent.putExtra("type", "others");
                                intent.setClass(PersonalHomePageActivity.this, ShowWebImageActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                    break;
                case R.id.homepage_bg_image:
                    // On the viewer's own page, the background starts a pick with pickTarget 1. On
                    // another user's page with a background, the dialog opens, and its
                    // onSetBackground callback sends that user's background URL as the viewer's
                    // own.
                    if (userId == UserSession.getInstance().getCurrentUserId()) {
                        pickTarget = 1;
                        showImagePicker();
                    } else {
                        if (hasBackground) {
                            SettingBgDialog settingDialog = new SettingBgDialog(PersonalHomePageActivity.this);
                            settingDialog.setSettingMyBgInterface(PersonalHomePageActivity.this);
                            settingDialog.setup(findViewById(R.id.find_homepage), shadowLayout, 5);
                            settingDialog.show();
                        }
                    }
                    break;
                case R.id.follow_btn:
                    if (!isFollowing) {
                        showProgress("正在关注...", false, true);
                        // Action "11" follows and "12" unfollows. HomePageFollowCallback is told
                        // which action was sent.
                        sendFollowAction("11");
                    } else {
                        showProgress("正在取消关注...", false, true);
                        sendFollowAction("12");
                    }
                    break;
                case R.id.chat_btn:
                    // Chat opens only when the current user's profile is complete; otherwise a
                    // dialog asks them to complete it. Until user data has loaded, the name and
                    // avatar from the intent are used.
                    String incompleteHint = buildIncompleteHint();
                    if (TextUtils.isEmpty(incompleteHint)) {
                        String chatId;
                        // A negative user id becomes its absolute value plus "xyy" (for example
                        // -42 becomes "42xyy"); other ids are used as they are.
                        if (userId < 0) {
                            long chatTmp = Math.abs(userId);
                            chatId = String.valueOf(chatTmp) + "xyy";
                        } else {
                            chatId = String.valueOf(userId);
                        }
                        Intent intent = new Intent(
                                PersonalHomePageActivity.this, EaseMobChatActivity.class);
                        String chatName = userInfo != null ? userInfo.getName() : userName;
                        intent.putExtra("useravater", userInfo != null ? userInfo.getLogo() : avatarUrl);
                        intent.putExtra("userId", chatId);
                        intent.putExtra("userName", chatName);
                        intent.putExtra("title", "与" + chatName + "的聊天");
                        startActivity(intent);
                    } else {
                        showIncompleteDialog(incompleteHint);
                    }
                    break;
                case R.id.follow_text:
                    // The follow list opens only when the count parses to a number above 0; an
                    // empty count or "0" does nothing.
                    if (!TextUtils.isEmpty(userInfo.getFollowNum())
                            && Integer.valueOf(userInfo.getFollowNum()) > 0) {
                        Intent intent = new Intent(PersonalHomePageActivity.this, FollowAndFansActivity.class);
                        intent.putExtra("userId", findUser.getUserId());
                        intent.putExtra("type", "follow");
                        PersonalHomePageActivity.this.startActivity(intent);
                    }
                    break;
                case R.id.fans_text:
                    if (!TextUtils.isEmpty(userInfo.getFansNum())
                            && Integer.valueOf(userInfo.getFansNum()) > 0) {
                        Intent intent = new Intent(PersonalHomePageActivity.this, FollowAndFansActivity.class);
                        intent.putExtra("userId", findUser.getUserId());
                        intent.putExtra("type", "fans");
                        PersonalHomePageActivity.this.startActivity(intent);
                    }
                    break;
                case R.id.dynimic_text:
                    // The dynamic and data titles switch between the feed (0) and the photo wall
                    // (1).
                    switchTab(0);
                    break;
                case R.id.data_text:
                    switchTab(1);
                    break;
            }
        }
    }

    /**
     * Init loading more view instance object
     */
    private void initLoadMore() {
        // Footer row shown under a non-empty feed. Tapping it runs HomePageLoadMoreListener.
        loadMoreView = LayoutInflater.from(
                PersonalHomePageActivity.this).inflate(R.layout.load_more, null);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.load_more_textview);
        loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.load_more_progressbar);
        loadMoreText.setText("上拉查看更多数据");
        loadMoreView.setOnClickListener(new HomePageLoadMoreListener(this));
    }

    /**
     * Init listview widget
     */
    private void initListView() {
        // The image loader and display options are set up here because initHeader and both
        // adapters use them.
        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageOptionsFactory.buildOptions(displayOptions);
        pullListView = (PullToRefreshListView) findViewById(R.id.list_dynamic);
        // The loading layout at the list's end is blanked and its icon removed. The list starts as
        // pull-from-start only, and switchTab enables BOTH once feed items exist.
        ILoadingLayout predLayout = pullListView.getLoadingLayoutProxy(false, true);
        predLayout.setLastUpdatedLabel("");
        predLayout.setLoadingDrawable(null);
        predLayout.setRefreshingLabel("");
        predLayout.setReleaseLabel("");
        predLayout.setPullLabel("");
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Starts with an empty list; feed items arrive through HomePageInfoCallback.
        feedAdapter = new FeedAdapter(
                PersonalHomePageActivity.this, new ArrayList<>(), imageLoader, displayOptions, this);
        // userId is already set here because setTitleName parsed the intent before _onCreate. Only
        // the viewer's own feed allows deletion.
        if (userId == UserSession.getInstance().getCurrentUserId()) {		//	如果是自己删除
            feedAdapter.setShouldDelete(true);
        }
        pullListView.setAdapter(feedAdapter);

        popupHelper = new FindMenuPopup(
                this, this.contentLayout, "0", new MenuCallback(PersonalHomePageActivity.this));
        // Loaded at init so updateFollowLocal usually has it ready.
        findInfoDao = DAOManager.getInstance().getFindInfoDAO(PersonalHomePageActivity.this);
    }

    private void updateFollowButtons() {
        // Follow controls are hidden on the viewer's own page and for any non-zero userType.
        // Otherwise the label and button image show the action the next tap will take: "取消关注"
        // while following, "关注" when not.
        if (userId == UserSession.getInstance().getCurrentUserId() || userType != 0) {
            followButton.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);
            followLabelText.setVisibility(View.GONE);
            chatTipText.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            followLabelText.setVisibility(View.VISIBLE);
            if (isFollowing) {
                followLabelText.setText("取消关注");
                followButton.setBackgroundResource(R.drawable.icon_follow_cancel_selector);
            } else {
                followLabelText.setText("关注");
                followButton.setBackgroundResource(R.drawable.icon_follow_add_selector);
            }
        }
    }

    /**
     * Parses the "findUser" JSON extra into findUser and copies its type, id, name and avatar URL
     * into fields.
     */
    private void getIntentData() {
        String otherUserStr = this.getIntent().getStringExtra("findUser");
        findUser = JSON.parseObject(otherUserStr, FindUser.class);
        this.userType = findUser.getUserType();
        this.userId = findUser.getUserId();
        this.userName = findUser.getName();
        this.avatarUrl = findUser.getAvatarUrl();
    }

    /**
     * 页面初始化加载
     */
    public void getUserData() {
        // Action "1" with otherUserId asks for the viewed user's profile; the result goes to
        // HomePageUserDataCallback.
        RequestParams params = new RequestParams();
        params.getExtra().put("action", "1");
        params.getExtra().put("otherUserId", String.valueOf(userId));//他人ID
        UserInfoApi userInfoApi = new UserInfoApi();
        userInfoApi.getUserInfo(params, new HomePageUserDataCallback(this));
    }

    /**
     * 上拉加载数据
     * @param createAt
     */
    final void getMoreInfo(long createAt) {
        // Passes its createAt cursor straight to loadPage, while getNewInfo always passes 0.
        this.loadPage(createAt);
    }

    /**
     * 页面初始化加载
     */
    final void getNewInfo(boolean showDialog) {
        // The progress dialog is optional, so callers can refresh quietly.
        if (showDialog)
            showProgress("正在加载...", false, true);
        loadPage(0);
    }

    /**
     * 请求网络
     * @param createAt
     */
    private void loadPage(final long createAt) {
        // Action "42" requests a feed page for toUserId, starting from createAt. The callback
        // receives the same createAt along with the result.
        RequestParams params = new RequestParams();
        params.getExtra().put("action", "42");
        params.getExtra().put("toUserId", Long.toString(userId));
        params.getExtra().put("createAt", String.valueOf(createAt));
        CircleLabelApi circleLabelApi = new CircleLabelApi();
        circleLabelApi.getPersonalPageInfoData(params, new HomePageInfoCallback(this,createAt));
    }

    /**
     * 打开详情
     * @param context
     * @param info
     */
    public void openFindInfo(Context context, FindInfo info) {
        // The detail screen receives the item as JSON under "find_info", after FindInfo.toInfo
        // converts it.
        Intent intent = new Intent(context, FindInfoDetailActivity.class);
        intent.putExtra("find_info", JSON.toJSONString(FindInfo.toInfo(info)));
        context.startActivity(intent);
    }

    /**
     * 列表监听事件
     */
    private void setListViewListener() {
        //下拉上拉监听
        pullListView.setOnRefreshListener(new HomePageRefreshListener(this));

        pullListView.setOnItemClickListener(new HomePageItemClickListener(this));

        pullListView.setOnPullEventListener(new HomePagePullEventListener(this));
    }

    private synchronized void sendFollowAction(final String action) {
        // The current user goes in "userId" and the viewed user in "to". The callback is told the
        // action so it knows whether a follow or an unfollow finished.
        RequestParams params = new RequestParams();
        params.getExtra().put("action", action);
        params.getExtra().put("userId", Long.toString(UserSession.getInstance().getCurrentUserId()));
        params.getExtra().put("to", Long.toString(userId));
        CircleLabelApi circleLabelApi = new CircleLabelApi();
        circleLabelApi.getPersonalPageInfoData(params, new HomePageFollowCallback(this,action));
    }

    /**
     * Writes isFollowing for this userId into the find, activity and vote tables, then broadcasts
     * updateFollowStatus with a "status" bundle. This activity's own receiver also hears that
     * broadcast, which makes it refetch the profile.
     */
    final void updateFollowLocal() {
        if (findInfoDao == null) {
            findInfoDao = DAOManager.getInstance().getFindInfoDAO(this);
        }
        findInfoDao.updateFollowStatus(userId, isFollowing);
        DAOManager.getInstance().getActivityInfoDAO(this).updateFollowStatus(userId, isFollowing);
        DAOManager.getInstance().getfindVoteInfoDAO(this).updateFollow(userId, isFollowing);
        Intent intent = new Intent();
        intent.setAction("com.ralretec.microcampus.find.updateFollowStatus");
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putBoolean("isFollow", isFollowing);
        intent.putExtra("status", bundle);
        this.sendBroadcast(intent);
    }

    /**
     * Hide popup
     */
    public void hideShadow() {
        // Hides the overlay that onShowMenu made visible.
        this.shadowLayout.setVisibility(View.GONE);
        this.shadowLayout.setAnimation(shadowHideAnim);
    }

    /**
     * 加载完成
     */
    final void finishLoading() {
        // Hides the footer spinner, lets the footer be tapped again, and ends any pull-to-refresh
        // animation that is still running.
        loadMoreProgress.setVisibility(View.GONE);
        loadMoreView.setClickable(true);
        if (this.pullListView.isRefreshing()) {
            this.pullListView.onRefreshComplete();
        }
    }

    @Override
    public void onHandleStart() {
        // ViewCallback hooks bracket a long operation with a progress dialog that cannot be
        // cancelled.
        showProgress("正在处理", false, true);
    }

    @Override
    public void onHandleFinish() {
        dismissProgressDialog();
    }

    @Override
    public void onShowMenu(Object object) {
        // The object must be a FindInfo, or the cast throws. The popup is shown for that item, and
        // the overlay fades in under it.
        final FindInfo info = (FindInfo) object;
        View view = LayoutInflater.from(PersonalHomePageActivity.this).inflate(
                R.layout.personal_homepage_activity, null);
        popupHelper.show(
                view.findViewById(R.id.layout_person_homepage), info);
        shadowLayout.setVisibility(View.VISIBLE);
        shadowLayout.setAnimation(shadowShowAnim);
    }

    /**
     * 标签切换
     * @param index
     */
    public void switchTab(int index) {
        // Swaps the list's adapter and pull mode for the chosen tab and updates the two title
        // selections.
        currentTab = index;
        switch (index) {
            case 0:
                this.pullListView.setAdapter(this.feedAdapter);
                if (feedAdapter.getCount() > 0) {
                    this.pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                    // loadMoreView is added only when the list has exactly one footer, so
                    // switching back to the feed repeatedly does not add it twice.
                    if (((ListView) this.pullListView.getRefreshableView()).getFooterViewsCount() == 1) { //添加底部加载框
                        ((ListView) this.pullListView.getRefreshableView()).addFooterView(this.loadMoreView);
                    }
                } else {
                    this.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    ((ListView) this.pullListView.getRefreshableView()).removeFooterView(this.loadMoreView);
                }
                // An empty feed is reloaded, with a progress dialog, each time the feed tab is
                // opened.
                if (this.feedAdapter.getCount() == 0) { //数据为0，加载数据
                    getNewInfo(true);
                }
                dynamicText.setSelected(true);
                dataText.setSelected(false);
                break;
            case 1:
                // Built once, with whatever userInfo and photoWall exist at that moment; later
                // visits refresh it through setData.
                if (this.photoAdapter == null) {
                    this.photoAdapter = new PhotoAdapter(
                            this, userInfo, imageLoader, displayOptions, this.userId, this.photoWall);
                    this.photoAdapter.setPhotoInterface(this);
                }
                if (userInfo != null) {
                    this.photoAdapter.setData(userInfo);
                }
                // Fetches the first page of photos when none are loaded; false for lastItem keeps
                // the progress dialog.
                if (this.photoWall == null || this.photoWall.getPhotos().size() == 0) {
                    this.getPhotos(0, false);
                }
                this.pullListView.setAdapter(this.photoAdapter);
                // The photo tab has no load-more footer; older photos arrive through
                // getPhotoWallData.
                this.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                ((ListView) this.pullListView.getRefreshableView()).removeFooterView(this.loadMoreView);
                dynamicText.setSelected(false);
                dataText.setSelected(true);
                break;
        }
    }

    private void showIncompleteDialog(final String incompleteHint) {
        // The "去完善" button's action is handled by CompleteInfoDialogListener.
        MessageDialog dialog = new MessageDialog(this, "提示",
                incompleteHint, getString(R.string.no), "去完善");
        dialog.setMyDialogInterface(new CompleteInfoDialogListener(this));
        dialog.show();
    }

    /**
     * Joins the missing fields of the current user's session with "、". For example, a missing
     * campus and entrance year give "您还没有填写学校、入学年份信息". It returns an empty string when photo,
     * name, campus, faculty and entrance year are all present.
     */
    private String buildIncompleteHint() {
        UserSession session = UserSession.getInstance();
        String result = "";
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(session.getUserPhotoUrl()) ||
                TextUtils.isEmpty(session.getUserName())) {
            sb.append("资料");
        }
        if (TextUtils.isEmpty(session.getCampusName())) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("、").append("学校");
            } else {
                sb.append("学校");
            }
        }
        if (TextUtils.isEmpty(session.getUserFaculty())) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("、").append("院系");
            } else {
                sb.append("院系");
            }
        }
        if (TextUtils.isEmpty(session.getEntranceYear())) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("、").append("入学年份");
            } else {
                sb.append("入学年份");
            }
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            result = "您还没有填写" + sb.append("信息").toString();
        }
        return result;
    }

    /**
     * The helper's directory is chosen only when it is first created; later calls just show its
     * popup.
     */
    private void showImagePicker() {
        if (imageHelper == null) {
            if (pickTarget == 0) {
                imageHelper = new ImageCaptureHelper(
                        PersonalHomePageActivity.this, FileUtil.getHeadDir());
            } else {
                imageHelper = new ImageCaptureHelper(
                        PersonalHomePageActivity.this, FileUtil.getHomepageBgDir());
            }
            imageHelper.setupPopup(findViewById(R.id.find_homepage), shadowLayout);
        }
        imageHelper.showPopup();
    }

    /**
     * A blank count counts as 0, and text that isn't a number throws NumberFormatException. Counts
     * above 9999 show in 万 by integer division, so 12345 becomes "1万" and 9999 stays "9999". Flag
     * 0 gives the "关注" prefix, any other flag "粉丝".
     */
    private String formatCount(String count, int flag) {
        int c = 0;
        if (!TextUtils.isEmpty(count)) {
            c = Integer.valueOf(count);
        }
        String cString = "";
        if (Integer.valueOf(c) > 9999) {
            cString = "";
            int temp = c / 10000;
            cString += temp;
            cString += "万";
        } else {
            cString = cString + String.valueOf(c);
        }
        return flag == 0 ? "关注 " + cString : "粉丝 " + cString;
    }

    /**
     * 800/2000 of the device height, multiplied before dividing. A 1920-pixel height gives
     * 1,536,000 / 2000 = 768. It is computed once, when the activity is constructed.
     */
    private final int cropHeight = 800 * CacheManager.getInstance().getDeviceHeight() / 2000;
    private boolean useCropper = false;

    /**
     * Request codes 1 and 2 bring a picked or captured image, which is sent to a crop screen
     * started with code 3. Code 3 returns the cropped file, which is uploaded. Results other than
     * RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Uri uri = data.getData();
                    String scheme = uri.getScheme();
                    // The rotation comes from the MediaStore orientation column when the provider
                    // has one; a missing or empty value means 0.
                    int rotate = 0;
                    String path = String.valueOf(uri);
                    ContentResolver cr = this.getContentResolver();
                    if (cr != null) {
                        Cursor cursor = cr.query(uri, null, null, null, null);
                        cursor.moveToFirst();
                        String imgPath = "";
                        if (cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION) != -1)
                            imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
                        cursor.close();
                        if (imgPath == null || "".equals(imgPath)) {
                            rotate = 0;
                        } else {
                            rotate = Integer.parseInt(imgPath);
                        }
                    }
                    // A file URI gives its path directly, and a content URI is resolved through
                    // the DATA column. Any other scheme keeps the URI string.
                    if (scheme.equalsIgnoreCase("file"))
                        path = uri.getPath();
                    else if (scheme.equalsIgnoreCase("content")) {
                        CursorLoader cursorLoader = new CursorLoader(
                                this, uri, null, null, null, null);
                        Cursor cursor = cursorLoader.loadInBackground();
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(columnIndex);
                        cursor.close();
                    }
                    // The avatar uses the square cropper; other picks use CorpImageActivity1 with
                    // cropHeight. Both write to getImagePath().
                    if (useCropper) {
                        Intent cis = new Intent(this, CropImageActivity.class);
                        cis.putExtra("src_file_path", path);//源文件路径
                        cis.putExtra("dest_file_path", getImagePath());//目的文件存储路径
                        cis.putExtra("long_side_length", 300);//长边
                        cis.putExtra("angle", rotate);
                        startActivityForResult(cis, 3);
                    } else {
                        Intent jis = new Intent(this, CorpImageActivity1.class);
                        jis.putExtra("src_file_path", path);//源文件路径
                        jis.putExtra("dest_file_path", getImagePath());//目的文件存储路径
                        jis.putExtra("angle", rotate);
                        jis.putExtra("crop_height", cropHeight);
                        startActivityForResult(jis, 3);
                    }
                    break;
                case 2:
                    String path1;
                    // The camera file is the helper's static path, or the head directory plus
                    // "tmp_image.jpg" when no helper exists.
                    if (imageHelper == null) {
                        path1 = new StringBuilder(String.valueOf(FileUtil.getHeadDir())).append("tmp_image.jpg").toString();
                    } else {
                        path1 = ImageCaptureHelper.getImagePath();
                    }
                    int rotate1 = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(path1);
                        int ori = exifInterface.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        // EXIF rotate tags map to 90, 180 or 270 degrees. A horizontal flip, any
                        // other tag or a read failure leaves 0.
                        switch (ori) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotate1 = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotate1 = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotate1 = 270;
                                break;
                            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                                rotate1 = 0;
                                break;
                            default:
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (useCropper) {
                        Intent cis = new Intent(this, CropImageActivity.class);
                        cis.putExtra("src_file_path", path1);//源文件路径
                        cis.putExtra("dest_file_path", getImagePath());//目的文件存储路径
                        cis.putExtra("is_camera", true);
                        cis.putExtra("long_side_length", 300);//长边
                        cis.putExtra("quality", 100);//图片质量
                        cis.putExtra("angle", rotate1);
                        startActivityForResult(cis, 3);
                    } else {
                        final Intent jis = new Intent(this,CorpImageActivity1.class);
                        jis.putExtra("src_file_path", path1);//源文件路径
                        jis.putExtra("dest_file_path", getImagePath());//目的文件存储路径
                        jis.putExtra("angle", rotate1);
                        jis.putExtra("crop_height", cropHeight);
                        startActivityForResult(jis, 3);
                    }
                    break;
                case 3:
                    // Decoding the output confirms it is a readable image before anything uploads.
                    // pickTarget then sends it to the avatar upload or the background upload.
                    String destPath = data.getStringExtra("output_file_path");
                    //Test the file is image
                    Bitmap bitmap = BitmapFactory.decodeFile(destPath);
                    if (bitmap != null) {
                        imagePath = destPath;
                        File photo = new File(imagePath);
                        if (pickTarget == 0) {
                            uploadAvatar();
                        } else {
                            List<String> picturePath = new ArrayList<String>();
                            picturePath.add(photo.getAbsolutePath());
                            uploadImages(picturePath, "");
                        }
                    } else {
                        ToastManager.getInstance().show(PersonalHomePageActivity.this, "获取图片失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSetBackground() {
        // Sends no files, only the viewed profile's background URL as the homepage background.
        uploadImages(new ArrayList<String>(), userInfo.getHomepageBgUrl());
    }

    /**
     * If ImageUtils.checkState throws, the exception's own handler runs and nothing is uploaded.
     * The progress dialog here cannot be cancelled.
     */
    private void uploadAvatar() {
        try {
            ImageUtils.checkState();
        } catch (MicroCampusException e) {
            e.printStackTrace();
            e.handlException();
            return;
        }
        showProgress("正在上传头像...", false, false);
        UserSession session = UserSession.getInstance();
        UserInfoApi userInfoApi = new UserInfoApi();
        userInfoApi.uploadAvatar(session.getUserPermit(), imagePath, new HomePageAvatarUploadCallback(PersonalHomePageActivity.this,session));
    }

    /**
     * Builds one multipart request with the session fields, the background URL and one "imgfile"
     * part for each path. An empty list with a URL sends only the URL. HomePageImageUploadCallback
     * receives the paths.
     */
    private void uploadImages(final List<String> picturePath, final String backgroundPath) {
        try {
            ImageUtils.checkState();
        } catch (MicroCampusException e) {
            e.printStackTrace();
            e.handlException();
            return;
        }

        showProgress("正在上传...", false, true);
        AudioUploader audioUploader = new AudioUploader();
        try {
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("mobileNo",
                    new StringBody(UserSession.getInstance().getUserId(), Charset.forName("UTF-8")));
            entity.addPart("source",
                    new StringBody(AudioUploader.SOURCE, Charset.forName("UTF-8")));
            entity.addPart("currentUserId",
                    new StringBody(String.valueOf(UserSession.getInstance().getCurrentUserId()),
                            Charset.forName("UTF-8")));
            entity.addPart("hompageBgUrl",
                    new StringBody(backgroundPath, Charset.forName("UTF-8")));
            entity.addPart("isAnonymous",
                    new StringBody("false", Charset.forName("UTF-8")));
            for (String path : picturePath) {
                File photo = new File(path);
                entity.addPart("imgfile", new FileBody(photo, "image/*"));
            }
            audioUploader.setMultipartEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        audioUploader.upload(new HomePageImageUploadCallback(PersonalHomePageActivity.this,picturePath));
    }

    /**
     * One fixed temporary file in the head directory serves both crop flows, so each crop
     * overwrites the last.
     */
    private String getImagePath() {
        return FileUtil.getHeadDir() + "header_tmp.jpg";
    }

    /**
     * Dispatches on the broadcast action. Photo uploads reload the wall; count, praise, activity
     * and vote changes update the matching feed items; a follow change refetches the profile and
     * updates the feed.
     */
    public class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ralretec.microcmapus.uploadphotos")) {
                // Reloads the first page of photos without a progress dialog, because lastItem is
                // true.
                getPhotos(0, true);
            } else if (intent.getAction().equals("com.ralretec.microcampus.find.updateCount")) {
                Bundle bundle = intent.getBundleExtra("update");
                boolean isPraise = bundle.getBoolean("isPraise");
                int praiseCount = bundle.getInt("praiseCount");
                int commentCount = bundle.getInt("commentCount");
                // infoId defaults to 0 when the bundle has none.
                long infoId = bundle.getLong("infoId", 0L);
                if (feedAdapter != null) {
                    feedAdapter.updateCount(isPraise, praiseCount, commentCount, infoId);
                }
            } else if (intent.getAction().equals("com.ralretec.microcampus.find.updatePraise")) {
                Bundle bundle = intent.getBundleExtra("praise");
                boolean isPraise = bundle.getBoolean("isPraise");
                int praiseCount = bundle.getInt("praiseCount");
                long infoId = bundle.getLong("infoId");
                if (feedAdapter != null) {
                    feedAdapter.updatePraise(isPraise, praiseCount, infoId);
                }
            } else if (intent.getAction().equals("com.ralretec.microcampus.find.updateTakePartActivity")) {
                if (feedAdapter != null) {
                    Bundle bundle = intent.getBundleExtra("takePartData");
                    String activityStr = bundle.getString("activity");
                    ActivityInfo activity = JSON.parseObject(activityStr, ActivityInfo.class);
                    feedAdapter.updateActivity(activity);
                }
            } else if (intent.getAction().equals("com.ralretec.microcampus.find.update")) {
                String voteStr = intent.getStringExtra("voteinfo");
                VoteInfo voteInfo = JSON.parseObject(voteStr, VoteInfo.class);
                feedAdapter.updateVote(voteInfo);
            } else if (intent.getAction().equals("com.ralretec.microcampus.find.updateFollowStatus")) {
                // Refetching the profile refreshes the follow button and counts through
                // refreshHeader's data source.
                getUserData();
                Bundle bundle = intent.getBundleExtra("status");
                long userId = bundle.getLong("userId");
                boolean isFollow = bundle.getBoolean("isFollow");
                if (feedAdapter != null) {
                    feedAdapter.updateFollowStatus(userId, isFollow);
                }
            }
        }
    }

    /**
     * Load photo wall data
     *
     * @param createAt
     */
    private void getPhotos(final long createAt, boolean lastItem) {
        // If ImageUtils.checkState throws, its handler runs and no request is made.
        try {
            ImageUtils.checkState();
        } catch (MicroCampusException e) {
            e.printStackTrace();
            e.handlException();
            return;
        }

        if (createAt > 0) {
            loadingPhotos = true;
        } else {
            loadingPhotos = false;
        }
        // lastItem true means a background reload, shown without a dialog.
        if (!lastItem) {
            showProgress("正在加载...", false, true);
        }

        RequestParams params = new RequestParams();
        params.getExtra().put("createAt", String.valueOf(createAt));
        params.getExtra().put("otherUserId", String.valueOf(this.userId));
        CircleLabelApi circleLabelApi = new CircleLabelApi();
        // createAt 0 asks for the newest photos, and a positive value for those older than it. The
        // result goes to HomePagePhotosCallback.
        circleLabelApi.getPhotos(params, new HomePagePhotosCallback(PersonalHomePageActivity.this));
    }

    @Override
    public void getPhotoWallData() { // load older data
        // Uses the last photo's createAt as the cursor for the next older page. photoWall must
        // already hold at least one photo.
        PhotoWall lastPhoto = (PhotoWall) photoWall.getPhotos().get(photoWall.getPhotos().size() - 1);
        getPhotos(lastPhoto.getCreateAt(), true);
    }

    private void registerUpdateReceiver() {
        // The guard prevents registering twice. Only senders holding the app's JPUSH_MESSAGE
        // permission can deliver to this receiver.
        if (this.updateReceiver == null) {
            this.updateReceiver = new UpdateBroadcastReceiver();
            IntentFilter updateFilter = new IntentFilter();
            updateFilter.addAction("com.ralretec.microcmapus.fans");
            updateFilter.addAction("com.ralretec.microcmapus.follow");
            updateFilter.addAction("com.ralretec.microcmapus.uploadphotos");
            updateFilter.addAction("com.ralretec.microcampus.find.updateCount");
            updateFilter.addAction("com.ralretec.microcampus.find.updatePraise");
            updateFilter.addAction("com.ralretec.microcampus.find.updateTakePartActivity");
            updateFilter.addAction("com.ralretec.microcampus.find.update");
            updateFilter.addAction("com.ralretec.microcampus.find.updateFollowStatus");
            PersonalHomePageActivity.this.registerReceiver(updateReceiver, updateFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and clears the field so it is removed only once.
        if (updateReceiver != null) {
            PersonalHomePageActivity.this.unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    @Override
    public void onDeleteStart() {
        showProgress("正在删除...", false, true);
    }

    @Override
    public void onDeleteFinish() {
        dismissProgressDialog();
    }

}
