/*
 * Shows one user's personal home page: a header with avatar, name, follow and fan counts, and
 * verification and VIP marks, above a pull-to-refresh list that switches between that user's feed
 * posts and a data tab with profile details and a photo wall. The user comes from a JSON FindUser
 * in the launching intent. The header is first drawn from it, then redrawn from the UserData that
 * getUserData fetches, and that data is also written back to the FindUser, the local find tables
 * and a broadcast. On the signed-in user's own page, tapping the avatar or background starts a
 * pick-or-capture, crop and upload chain through onActivityResult; on other users' pages the
 * header offers follow, unfollow and chat. A receiver registered in _onCreate and removed in
 * onDestroy keeps praise, comment, vote, activity and follow state in step with other screens.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.NetworkUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.easemob.EaseMobChatChatActivity;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.FindInfoDAO;
import com.ralretec.microcampus.storage.FindInfoTbl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.common.ChoosePopupHelper;
import com.ralretec.microcampus.ui.common.CorpImageActivity1;
import com.ralretec.microcampus.ui.common.CropImageActivity;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.InfoDeleteInterface;
import com.ralretec.microcampus.ui.homepage.find.InfoPraiseInterface;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleInfoAdapter;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleInfoDetailActivity;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.PhotoWallJson;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.me.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.ui.homepage.me.userinfo.UserInfoActivity;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserData;
import com.ralretec.microcampus.ui.homepage.more.SendMessageSession;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformPopupWindow;
import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.ralretec.microcampus.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * The implemented callbacks let adapters and popups drive this screen: progress dialogs around
 * praise and delete, the share/report popup, photo-wall paging and the background-setting popup.
 */
public class PersonalHomePageActivity extends BaseRefreshListViewActivity implements ChoosePopupHelper.SettingMyBgInterface,InfoDeleteInterface,InfoPraiseInterface,PersonalHomePageDataAdapter.PhotoInterface,ShareAndInformListener{
	
	/**
	 * Chooses what pull-down, pull-up and item clicks act on; only onTabSelected sets it, and
	 * pull-up paging and item clicks work only while it is 0.
	 */
	private int flag = 0;//0圈子,1数据
	private String filePath = null;
	/**
	 * Set in showUserData when the fetched UserData has a background URL; on another user's page
	 * the background tap opens the choose popup only when this is true.
	 */
	private boolean isOtherHasBg = false;
	/**
	 * Last photo-wall page returned by getPhotos; its final photo's createAt is the cursor
	 * getPhotoWallData sends for the next page.
	 */
	PhotoWallJson photoWallJson = null;
	/**
	 * Set by getPhotos from its cursor before each request (non-zero means a later page) and read
	 * in its callback to append rather than replace.
	 */
	boolean isGetMore = false;
	private UpdateBroadcastReceiver mBroadcastReceiver = null;
	private ActionBar mActionBar;
	
	/**
	 * Created in initView and re-fetched from DAOFactory if still null wherever it is used.
	 */
	FindInfoDAO findInfoDAO = null;
	//用户所有数据
	UserData userData;
	
	CircleInfoAdapter mAdapter;
	PersonalHomePageDataAdapter mDataAdapter;
	
	private TextView mDynimacText,mDataText;
	
	private ImageView mVerifyImage;
	
	/**
	 * Copied from UserData in showUserData and pushed onto findUser; the verify badge shows only
	 * when UserData's value equals "true".
	 */
	private String isVerify = "fasle";
	
	private TextView mNameTv,mFollowTv ,mFollowTipTv,mFansTv,mChatTipTv,backText;
	RoundImageView mIcon;
	private ImageView homepageBg,vipImage;
	private TextView mLevelTv;
	
	private Button mFollowBtn,mChatBtn;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	
	/**
	 * Crop height for the background, 320/800 of the device height: a 1600-pixel-tall screen gives
	 * 1600*320/800 = 640. Multiplying first keeps integer division from cutting the fraction
	 * early.
	 */
	private final int homeBgHeight = AppPreference.getInstance().getDeviceHeight()*320/800;
	private RelativeLayout mMainLayout;
	private LinearLayout mShadow;
	
	private Animation mShadowEnter,mShadowExit;
	
	//举报、分享
	private ShareAndInformPopupWindow popup = null;
	/**
	 * Built on the first selectPhoto call and reused; onActivityResult reads its capture path for
	 * request code 2.
	 */
	private ImageCaptureHelper mImageUtil = null;
	
	/**
	 * Drives initFollowView's label and icon and decides in the click handler whether action "11"
	 * (follow) or "12" (unfollow) is sent; refreshed from UserData and after each successful
	 * follow request.
	 */
	boolean isFollow;//当前登录用户是否关注好友
	/**
	 * Cleared on every header click and set only for the avatar, so onActivityResult can choose
	 * between the avatar crop (CropImageActivity, 300-pixel long side) and the background crop
	 * (CorpImageActivity1 at homeBgHeight).
	 */
	private boolean isUserIconClick = false;
	
	/**
	 * Holds the starting header values and is updated from fetched UserData, so feed posts
	 * converted later carry the current name, avatar and verification.
	 */
	FindUser findUser;
	
	private String avatarUrl;
	
	/**
	 * Compared with the signed-in user's id throughout to tell the owner's page from someone
	 * else's.
	 */
	long userId;
	/**
	 * Follow and chat controls show only when this is 0 and the page belongs to someone else.
	 */
	private int userType;
	
	private String name;
	private int selectPhotoType;//选择照片的用途（0-设置头像  1-设置主页背景）
	
	/**
	 * Order matters. initNewWriteView sets mMainLayout and the shadow, which initView hands to the
	 * share popup. initView creates the image loader and options that showUserData inside
	 * initHeaderView uses, and initFollowView needs the header's buttons. The first feed page
	 * loads with a progress dialog, then user data is fetched, and the receiver is registered
	 * last.
	 */
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initNewWriteView();
		initView();
		initHeaderView();
		initFollowView();
		mDynimacText.setSelected(true);
		getNewInfo(true);
		getUserData();
		
		registerReceiver();
	}
	 
	@Override
	protected int getLayoutId() {
		return R.layout.activity_personalhomepage;
	}
	
	/**
	 * Reads the intent here, so findUser, userId, userType, name and avatarUrl must be filled by
	 * this call before _onCreate's setup reads them. The action bar is kept for showUserData. With
	 * no name in the intent the title falls back to a generic personal-page title.
	 */
	@Override
	protected void setTitleName(ActionBar actionBar) {
		getIntentData();
		mActionBar = actionBar;
		if(TextUtils.isEmpty(name)){
			actionBar.setTitle("个人主页");
		}else{
			actionBar.setTitle(name);
		}
	}
	
	/**
	 * Adds a full-size, hidden shadow layer to the root layout. The share, choose and capture
	 * popups show it behind themselves, and dismissPopWindows hides it again.
	 */
	private void initNewWriteView(){
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
    	mShadowEnter = AnimationUtils.loadAnimation(this, R.anim.shadow_enter);
    	mMainLayout = (RelativeLayout) findViewById(R.id.find_homepage);
    	mShadow = (LinearLayout)mLayoutInflater.inflate(R.layout.shadow, null);
    	LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
    	mShadow.setLayoutParams(params2);
    	mMainLayout.addView(mShadow);
    	mShadow.setVisibility(View.GONE);
	}
	
	/**
	 * Inflates the header, binds its views and adds it to the list as a header row, which is why
	 * feed item positions are offset in onListViewItemClick. Each clickable view gets its own
	 * MyClickListener, and all of them share one switch on the view id. The method ends by drawing
	 * the header from whatever data is on hand.
	 */
	private void initHeaderView(){
		
		View headerView = View.inflate(this, R.layout.find_homepage_header_new, null);
		
		homepageBg = (ImageView) headerView.findViewById(R.id.homepage_bg_image);
		
		mDynimacText = (TextView) headerView.findViewById(R.id.dynimic_text);
		mDataText = (TextView) headerView.findViewById(R.id.data_text);
		
		mDynimacText.setOnClickListener(new MyClickListener());
		mDataText.setOnClickListener(new MyClickListener());
		
		mIcon = (RoundImageView) headerView.findViewById(R.id.user_head_icon);
		mVerifyImage = (ImageView) headerView.findViewById(R.id.verify_image);
		
		mNameTv = (TextView) headerView.findViewById(R.id.name_text);
		mFollowTv = (TextView) headerView.findViewById(R.id.follow_text);
		mFollowTipTv = (TextView) headerView.findViewById(R.id.follow_tv);
		mChatTipTv = (TextView) headerView.findViewById(R.id.chat_tip_tv);
		mFansTv = (TextView) headerView.findViewById(R.id.fans_text);
		
		mFollowBtn = (Button) headerView.findViewById(R.id.follow_btn);
		mChatBtn = (Button) headerView.findViewById(R.id.chat_btn);
		
		backText = (TextView) headerView.findViewById(R.id.actionbar_back);
		vipImage = (ImageView) headerView.findViewById(R.id.vip_image);
		mLevelTv = (TextView) headerView.findViewById(R.id.tv_level);
		backText.setOnClickListener(new MyClickListener());
		
		mListView.getRefreshableView().addHeaderView(headerView);
		
		mFollowBtn.setOnClickListener(new MyClickListener());
		mChatBtn.setOnClickListener(new MyClickListener());
		mFollowTv.setOnClickListener(new MyClickListener());
		mFansTv.setOnClickListener(new MyClickListener());
		homepageBg.setOnClickListener(new MyClickListener());
		mIcon.setOnClickListener(new MyClickListener());
		showUserData();
	}
	
	/**
	 * Draws the header from fetched UserData or, before that arrives, from the intent's findUser
	 * with both counts shown as zero. With UserData it also copies verification and VIP onto
	 * findUser, sets the background flag, pushes the user's details into the feed adapter so posts
	 * show the current profile, and refreshes the follow controls from userData.isFollow().
	 */
	void showUserData() {
		if(userData == null){
			mNameTv.setText(findUser.getName());
			setUserHeader(findUser.getAvatarUrl());
			mFollowTv.setText(formatCount("0", 0));
			mFansTv.setText(formatCount("0", 1));
			mActionBar.setTitle(findUser.getName());
		}else{
			setUserHeader(userData.getLogo());
			mNameTv.setText(userData.getName());
			mFollowTv.setText(formatCount(userData.getFollowNum(), 0));
			mFansTv.setText(formatCount(userData.getFansNum(), 1));
			mActionBar.setTitle(userData.getName());
			isVerify = userData.getIsStudentVerify();
			findUser.setIsVerified(isVerify);
			findUser.setVip(userData.getIsVip()>0);
			// The level is prefixed with "Lv", so level 5 shows as Lv5; with no level the text is
			// left unchanged.
			if(userData.getLevel() != null){
				mLevelTv.setText("Lv" +userData.getLevel());
			}
			
			if(userData != null && isVerify != null && userData.getIsStudentVerify().equals("true")){
				mVerifyImage.setVisibility(View.VISIBLE);
			}else{
				mVerifyImage.setVisibility(View.GONE);
			}
			
			if(userData.getIsVip() == 1){
				vipImage.setVisibility(View.VISIBLE);
			}else{
				vipImage.setVisibility(View.GONE);
			}
			
			//个人主页背景
			String homepageUrl = userData.getHomepageBgUrl();
			// Only a non-empty URL loads an image; otherwise the current image stays and only the
			// flag is cleared.
			if(!TextUtils.isEmpty(homepageUrl)){
				isOtherHasBg = true;
				imageLoader.displayImage(homepageUrl, homepageBg,options);
			}else{
				isOtherHasBg = false;
			}
			
			if(mAdapter != null){
				mAdapter.updateUserData(userData.getName(), userData.getGender(), userData.getCampusName(),
						userData.getLogo(), userId,userData.getIsStudentVerify());
				mAdapter.setDeleteListener(this);
			}
			
			isFollow = userData.isFollow();
			initFollowView();
		}
	}

	void setUserHeader(String url){
		if (!TextUtils.isEmpty(url)) {
			imageLoader.displayImage(url, mIcon,options);
		}
	}
	
	/**
	 * Starts the feed adapter with an empty list and pull-down only. The footer and two-way
	 * pulling come later, once ten or more posts arrive or the feed tab is reselected with data.
	 * Posts can be deleted only on the owner's page.
	 */
	private void initView(){
		imageLoader = ImageLoader.getInstance();
		options = ImageUtil.initImageOptionsCache(options);
		hideBottomRefreshView();
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mAdapter = new CircleInfoAdapter(this, new ArrayList<FindInfoTbl>(),imageLoader,options,this);
		//个人主页自己的动态可删
		if(userId == UserPreference.getInstance().getCurrentUserId()){
			mAdapter.setShouldDelete(true);
		}
		
		mListView.setAdapter(mAdapter);
		
		// Share/report popup anchored to the root layout; its dismiss callback hides the shadow
		// layer.
		popup = new ShareAndInformPopupWindow(this, mMainLayout, "0",new SharePupopWindowListener() {
			@Override
			public void dismiss() {
				dismissPopWindows();
			}
		});
		findInfoDAO = DAOFactory.getInstance().getFindInfoDAO(this);
	}
	
	/**
	 * Shows follow controls only for another user whose type is 0, with the label and icon chosen
	 * by isFollow; otherwise hides follow and chat controls together. The chat button's visibility
	 * is changed only in the hiding branch.
	 */
	private void initFollowView(){
		if(userId !=UserPreference.getInstance().getCurrentUserId() && userType == 0){
			mFollowBtn.setVisibility(View.VISIBLE);
			mFollowTipTv.setVisibility(View.VISIBLE);
			if(isFollow){
				mFollowTipTv.setText("取消关注");
				mFollowBtn.setBackgroundResource(R.drawable.icon_follow_cancel_selector);
			}else{
				mFollowTipTv.setText("关注");
				mFollowBtn.setBackgroundResource(R.drawable.icon_follow_add_selector);
			}
		}else{
			mFollowBtn.setVisibility(View.GONE);
			mChatBtn.setVisibility(View.GONE);
			mFollowTipTv.setVisibility(View.GONE);
			mChatTipTv.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Parses the "findUser" extra as JSON into a FindUser and copies its fields out; the rest of
	 * the screen keys off userId.
	 */
	private void getIntentData(){
		findUser = JSON.parseObject(getIntent().getStringExtra("findUser"), FindUser.class);
		userType = findUser.getUserType();
		userId = findUser.getUserId();
		name = findUser.getName();
		avatarUrl = findUser.getAvatarUrl();
	}
	
	/**
	 * Requests action "1" for otherUserId. onHandleResponse Base64-decodes the result and passes
	 * message and result on in a map. An empty result only shows the server message as a toast.
	 */
	public void getUserData(){
		RequestData requestData = new RequestData();
	 	requestData.getExtra().put("action","1");
	 	requestData.getExtra().put("otherUserId",String.valueOf(userId));
		
	 	UserDataSession session = new UserDataSession();
		session.userData(requestData, new RequestHandler(){

			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				String message = responseData.getMessage();
				String result = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
				Map<String, String> map = new HashMap<String, String>();
				map.put("message", message);
				map.put("result", result);
				return map;
			}
			
			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				refreshComplete();
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) result;
				String results = map.get("result");
				String message = map.get("message");
				if(!TextUtils.isEmpty(results)){
					// The parsed profile is copied onto findUser so later post conversions use the
					// new values, and then the header is redrawn.
					userData = JSON.parseObject(results, UserData.class);
					
					//同步好友用户信息
					findUser.setName(userData.getName());
					findUser.setCampusName(userData.getCampusName());
					findUser.setSex(userData.getGender());
					findUser.setAvatarUrl(userData.getLogo());
					findUser.setFollow(userData.isFollow());
					findUser.setIsVerified(userData.getIsStudentVerify());
					
					showUserData();
					// This user's stored posts get the new name, gender, campus, logo and
					// verification. When this is the signed-in user's own page, their verification
					// preference is updated too.
					if(findInfoDAO == null){
						findInfoDAO = DAOFactory.getInstance().getFindInfoDAO(PersonalHomePageActivity.this);
					}
					findInfoDAO.updateUserData(userId, userData.getName(), userData.getGender(), userData.getCampusName(), userData.getLogo());
					//更新是否认证字段
					findInfoDAO.updateIsVerify(userId, userData.getIsStudentVerify());
					
					//当前登录用户更新认证状态
					if(userId == UserPreference.getInstance().getCurrentUserId()){
						UserPreference.getInstance().setIsStudentVerify(userData.getIsStudentVerify());
					}
					
					// Screens listening for this action get the same profile fields, keyed by
					// userId, inside the "userdata" bundle.
					Intent intent = new Intent();
					intent.setAction("com.ralretec.microcampus.find.updateUserData");
					Bundle bundle = new Bundle();
					bundle.putLong("userId", userId);
					bundle.putString("name", userData.getName());
					bundle.putString("campusName", userData.getCampusName());
					bundle.putString("sex", userData.getGender());
					bundle.putString("avatarUrl", userData.getLogo());
					bundle.putString("isVerify", userData.getIsStudentVerify());//是否认证
					intent.putExtra("userdata", bundle);
					sendBroadcast(intent);
					
				}else{
					ToastManager.getInstance().showToast(PersonalHomePageActivity.this, message);
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				refreshComplete();
			}
		});
	}
	
	/**
	 * A createAt of 0 asks for the newest page. The progress dialog is skipped on pull-down
	 * because the refresh header already shows activity.
	 */
	private void getNewInfo(boolean isShowProgress){
		if(isShowProgress){
			showProgress("正在加载...", false, true);
		}
		doRequest(0);
	}
	
	/**
	 * The cursor is the createAt of the oldest post loaded so far.
	 */
	private void getMoreInfo(long createAt){
		doRequest(createAt);
	}
	
	/**
	 * Requests action "42" for toUserId with createAt as the paging cursor. Results are used only
	 * while isHandlerResult is set, and posts are converted with findUser so each carries this
	 * user's details.
	 */
	private void doRequest(final long createAt){
		RequestData request = new RequestData();
		request.getExtra().put("action", "42");
		request.getExtra().put("toUserId", Long.toString(userId));
		request.getExtra().put("createAt", String.valueOf(createAt));
		new FindSession().getPersonalPageInfoData(request, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData)throws MicroCampusException {
				String message = responseData.getMessage();
				String result = (String)(responseData.getExtra().get("result"));
				Map<String,String> map = new HashMap<String,String>();
				map.put("message", message);
				map.put("result", result);
				return map;
			}
			
			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				refreshComplete();
				if(isHandlerResult){
					@SuppressWarnings("unchecked")
					Map<String,String> map = (Map<String,String>)result;
					String results = map.get("result");
					String message = map.get("message");
					if(!TextUtils.isEmpty(results)){
						
						List<FindItem> info = JSON.parseArray(results,FindItem.class);
						List<FindInfoTbl> infos = FindInfoTbl.changeFindInfoTbl(info,findUser);
						
						// An empty page shows the server message. On a first-page request it also
						// clears the list so old posts don't stay; an empty later page adds
						// nothing.
						if(infos == null || infos.size() <= 0){
							ToastManager.getInstance().showToast(PersonalHomePageActivity.this, message);
							if(createAt == 0){
								mAdapter.addNewestInfos(new ArrayList<FindInfoTbl>());
							}
						}else{
							if(createAt > 0){
								mAdapter.addMoreInfos(infos);
							}else{
								mAdapter.addNewestInfos(infos);
								// Ten or more posts on the first page adds the load-more footer; 7
								// posts, for example, leaves it off.
								if(infos.size()>=10){
									addRefreshFooterView();
								}
								mAdapter.setPraiseListener(PersonalHomePageActivity.this);
								// UserData and the feed can arrive in either order, so whichever
								// comes second pushes the profile into the adapter, here or in
								// showUserData.
								if(PersonalHomePageActivity.this.userData != null){
									mAdapter.updateUserData(PersonalHomePageActivity.this.userData.getName(),PersonalHomePageActivity.this.userData.getGender(),
										PersonalHomePageActivity.this.userData.getCampusName(),PersonalHomePageActivity.this.userData.getLogo(),userId,PersonalHomePageActivity.this.userData.getIsStudentVerify());
								}
							}
						}
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				refreshComplete();
				
				// refreshComplete runs either way so the pull header stops; the error is handled
				// only while isHandlerResult is set.
				if(isHandlerResult){
					e.handlException();
				}
			}
		});
	}
	
	/**
	 * 切换到信息详情页面
	 */
	public void gotoFindInfoDetailAvtivity(Context context,FindInfoTbl findInfoTbl){
		// The row is converted back to its transport form and sent as JSON in the "find_info"
		// extra.
		Intent intent = new Intent(context,CircleInfoDetailActivity.class);
		intent.putExtra("find_info", JSON.toJSONString(FindInfoTbl.changeFindInfoTbl(findInfoTbl)));
		context.startActivity(intent);
	}

	/**
	 * Pull-down reloads the feed's first page on tab 0 or the profile on tab 1; the photo wall is
	 * not refetched here.
	 */
	@Override
	protected void doGetListViewNewData() {
		if(flag ==0){
			getNewInfo(false);
		}else{
			getUserData();
		}
	}

	/**
	 * Pull-up pages only the feed, sending the last loaded post's createAt as the cursor. On the
	 * data tab, or with no posts, it does nothing.
	 */
	@Override
	protected void doGetListViewMoreData() {
		if(flag ==0){
			if(mAdapter!=null&&mAdapter.getData().size()>0){
				long createAt = mAdapter.getData().get(mAdapter.getData().size()-1).getCreateAt();
				getMoreInfo(createAt);
			}
		}
	}

	/**
	 * Only feed rows open details. Positions 0 and 1 are skipped and the rest map to adapter index
	 * position-2, so position 2 opens the first post.
	 */
	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View v,int position, long id) {
		if(flag == 0){
			if(position>1){
				FindInfoTbl findInfo = mAdapter.getData().get(position-2);
				gotoFindInfoDetailAvtivity(this, findInfo);
			}
		}
	}

	
	/**
	 * Sends action "11" to follow or "12" to unfollow, from the signed-in user to this page's
	 * user. A result of "0" sets isFollow, changes the fan count by one, redraws, broadcasts the
	 * new state and updates stored posts; any other result only toasts the server message, if
	 * there is one. Both callbacks dismiss the progress dialog the click handler showed.
	 */
	private synchronized void doFollowSession(final String action){
		RequestData request = new RequestData();
		request.getExtra().put("action", action);
		request.getExtra().put("userId", Long.toString(UserPreference.getInstance().getCurrentUserId()));
		request.getExtra().put("to", Long.toString(userId));
		new FindSession().getPersonalPageInfoData(request, new RequestHandler() {
			
			@Override
			protected Object onHandleResponse(ResponseData responseData)throws MicroCampusException {
				Map<String,String> map = new HashMap<String,String>();
				map.put("result", (String)(responseData.getExtra().get("result")));
				map.put("message", responseData.getMessage());
				return map;
			}
			
			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				dismissProgressDialog();
				if(isHandlerResult){
					@SuppressWarnings("unchecked")
					Map<String,String> map = (Map<String,String>)result;
					if(map!=null&&map.get("result").equals("0")&&action.equals("11")){
						if(!TextUtils.isEmpty(map.get("message"))){
							ToastManager.getInstance().showToast(PersonalHomePageActivity.this, map.get("message"));
						}else{
							ToastManager.getInstance().showToast(PersonalHomePageActivity.this, "关注好友成功");
						}
						
						isFollow = true;
						
						if(userData != null){
							// The fan count is kept as a string, so "41" becomes "42" after
							// following.
							int fansNum = Integer.valueOf(userData.getFansNum());
							userData.setFansNum(String.valueOf(fansNum+1));
							userData.setFollow(isFollow);
							showUserData();
						}else{
							initFollowView();
						}
						
						// This broadcast carries only the new state; updateFollowStatus then sends
						// a second one that includes the user id.
						Intent intent = new Intent();
						intent.setAction("com.ralretec.microcmapus.follow");
						Bundle bundle = new Bundle();
						bundle.putBoolean("isFollow", isFollow);
						intent.putExtra("status", bundle);
						sendBroadcast(intent);
						
						//更新数据库中的关注状态
						updateFollowStatus();
					}else if(map!=null&&map.get("result").equals("0")&&action.equals("12")){
						if(!TextUtils.isEmpty(map.get("message"))){
							ToastManager.getInstance().showToast(PersonalHomePageActivity.this, map.get("message"));
						}else{
							ToastManager.getInstance().showToast(PersonalHomePageActivity.this, "取消关注成功");
						}
						isFollow = false;
						
						if(userData != null){
							// The reverse of following: "42" becomes "41".
							int fansNum = Integer.valueOf(userData.getFansNum());
							userData.setFollow(isFollow);
							userData.setFansNum(String.valueOf(fansNum - 1));
							showUserData();
						}else{
							initFollowView();
						}
						
						Intent intent = new Intent();
						intent.setAction("com.ralretec.microcmapus.follow");
						Bundle bundle = new Bundle();
						bundle.putBoolean("isFollow", isFollow);
						intent.putExtra("status", bundle);
						sendBroadcast(intent);
						
						updateFollowStatus();
					}else{
						if(!TextUtils.isEmpty(map.get("message"))){
							ToastManager.getInstance().showToast(PersonalHomePageActivity.this, map.get("message"));
						}
					}
				}
			}
			
			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				dismissProgressDialog();
				if(isHandlerResult){
					e.handlException();
				}
			}
		});
	}
	
	/**
	 * Writes the follow state for this user into three local stores (feed posts, activities and
	 * votes), then broadcasts it with the user id. This activity's own receiver also filters that
	 * action, so it can reload the profile when it hears it.
	 */
	void updateFollowStatus(){
		if(findInfoDAO == null){
			findInfoDAO = DAOFactory.getInstance().getFindInfoDAO(PersonalHomePageActivity.this);
		}
		findInfoDAO.updateFollowStatus(userId, isFollow);
		
		DAOFactory.getInstance().getActivityInfoDAO(PersonalHomePageActivity.this)
			.updateFollowStatus(userId, isFollow);
		
		DAOFactory.getInstance().getfindVoteInfoDAO(PersonalHomePageActivity.this)
			.updateFollowStatus(userId, isFollow);
		
		Intent intent = new Intent();
		intent.setAction("com.ralretec.microcampus.find.updateFollowStatus");
		Bundle bundle = new Bundle();
		bundle.putLong("userId", userId);
		bundle.putBoolean("isFollow", isFollow);
		intent.putExtra("status", bundle);
		sendBroadcast(intent);
	}
	
	public void dismissPopWindows() {
		mShadow.setVisibility(View.GONE);
		mShadow.setAnimation(mShadowExit);
	}

	/**
	 * The feed adapter calls this and dismissPraiseDialog around a praise request.
	 */
	@Override
	public void showDoPraiseDialog() {
		showProgress("正在处理", false,true);
	}

	@Override
	public void dismissPraiseDialog() {
		dismissProgressDialog();
	}
	
	/**
	 * Feed adapter callback for a post's share/report menu; the object must be a FindInfoTbl. The
	 * popup opens with that post, then the shadow animates in behind it.
	 */
	@Override
	public void showPopWindows(Object ob) {
		FindInfoTbl tb = (FindInfoTbl)ob;
		LayoutInflater.from(this).inflate(R.layout.personal_homepage_activity, null);
		popup.show(tb);
		mShadow.setVisibility(View.VISIBLE);
		mShadow.setAnimation(mShadowEnter);
	}
	
	/**
	 * One listener type handles every header tap by view id. isUserIconClick is cleared first, so
	 * only the avatar branch leaves it set for the later image result.
	 */
	private class MyClickListener implements View.OnClickListener{

		@SuppressWarnings("static-access")
		@Override
		public void onClick(View v) {
			isUserIconClick = false;
			switch(v.getId()){
				case R.id.actionbar_back:
					finish();
					break;
				case R.id.dynimic_text:
					onTabSelected(0);
					break;
				case R.id.data_text:
					onTabSelected(1);
					break;
				// On the owner's page this starts picking a new background. On another user's page
				// it opens the choose popup only when a background exists, with this activity as
				// the background-setting callback.
				case R.id.homepage_bg_image:
					if(userId == UserPreference.getInstance().getCurrentUserId()){
						selectPhotoType = 1;
						selectPhoto();
					}else{
						if(isOtherHasBg){
							ChoosePopupHelper findHelper = new ChoosePopupHelper(PersonalHomePageActivity.this);
							findHelper.setSettingMyBgInterface(PersonalHomePageActivity.this);
							findHelper.initFindCommentPopup(findViewById(R.id.find_homepage),mShadow,5);
							findHelper.choosePopupShow();
						}
						
					}
					break;
				// The owner picks a new avatar. For others, the avatar URL opens in the image
				// viewer as a comma-terminated list, so URL u is sent as "u," with position 0.
				case R.id.user_head_icon:
					isUserIconClick =true;
					if(userId == UserPreference.getInstance().getCurrentUserId()){
						selectPhotoType = 0;
						selectPhoto();
					}else{
						if (!TextUtils.isEmpty(avatarUrl)) {
							List<String> imageUrls = new ArrayList<String>();
							imageUrls.add(avatarUrl);
							StringBuffer buffer = new StringBuffer();
							for (int i = 0; i < imageUrls.size(); i++) {
								buffer.append(imageUrls.get(i)).append(",");
							}
							if (!TextUtils.isEmpty(buffer.toString())) {
								Intent intent = new Intent();
								intent.putExtra("image_urls", buffer.toString());
								intent.putExtra("position", 0);
								intent.putExtra("type", "others");
								intent.setClass(PersonalHomePageActivity.this, ShowWebImageActivity.class);
								startActivity(intent);
							}
						}
					}
					break;
				// doFollowSession's callbacks dismiss this progress dialog.
				case R.id.follow_btn:
					if(!isFollow){
						showProgress("正在关注...", false, true);
						doFollowSession("11");
					}else{
						showProgress("正在取消关注...", false, true);
						doFollowSession("12");
					}
					break;
				// Chat needs the signed-in user's profile to be complete; otherwise a dialog
				// offers to open the profile editor. The chat id is the user id as text, or for a
				// negative id its absolute value followed by "xyy", so -25 gives "25xyy". Name and
				// avatar come from UserData once fetched, else from the intent.
				case R.id.chat_btn:
					String message =userDataCompletedTip();
					if(TextUtils.isEmpty(message)){
						
						String username = "";
						if(userId<0){
							long ids = Math.abs(userId);
							username = ids + "xyy";
						}else{
							username = String.valueOf(userId);
						}
						
						Intent intent = new Intent(PersonalHomePageActivity.this, EaseMobChatChatActivity.class);
						String chatName = userData != null ? userData.getName() : name;
						intent.putExtra("useravater", userData != null ? userData.getLogo() : avatarUrl);
						intent.putExtra("userId",username);
						intent.putExtra("userName", chatName);
						intent.putExtra("title",
								"与" + chatName + "的聊天");
						startActivity(intent);
					} else {
						gotoCompleteUserData(message);
					}
					break;
				// The follow and fan lists open only when UserData is loaded and the count is
				// above zero.
				case R.id.follow_text:
					if(userData != null && !TextUtils.isEmpty(userData.getFollowNum()) && Integer.valueOf(userData.getFollowNum()) > 0){
						Intent intent = new Intent(PersonalHomePageActivity.this,FollowAndFansActivity.class);
						intent.putExtra("userId", findUser.getUserId());
						intent.putExtra("type", "follow");
						startActivity(intent);
					}
					break;
				case R.id.fans_text:
					if(userData != null && !TextUtils.isEmpty(userData.getFansNum()) && Integer.valueOf(userData.getFansNum()) > 0){
						Intent intent = new Intent(PersonalHomePageActivity.this,FollowAndFansActivity.class);
						intent.putExtra("userId", findUser.getUserId());
						intent.putExtra("type", "fans");
						startActivity(intent);
					}
					break;
			}
		}
	}
	
	/**
	 * Swaps the list adapter between the feed and the data tab. On the feed, existing posts enable
	 * two-way pulling, and the footer is added only while one footer is present so it isn't added
	 * twice; with no posts, pulling is downward only, the footer is removed and the first page is
	 * fetched. The data adapter is made once and given the current UserData, and the photo wall
	 * loads when empty.
	 */
	public void onTabSelected(int index) {
		flag = index;
		switch(index){
		case 0:
			mListView.setAdapter(mAdapter);
			
			if(mAdapter.getCount() > 0){
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				if(mListView.getRefreshableView().getFooterViewsCount() == 1){
					mListView.getRefreshableView().addFooterView(mFooterView);
				}
			}else{
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				mListView.getRefreshableView().removeFooterView(mFooterView);
			}
			
			if(mAdapter.getCount() == 0){
				getNewInfo(true);
			}
			mDynimacText.setSelected(true);
			mDataText.setSelected(false);
			break;
		case 1:
			if(mDataAdapter == null){
				mDataAdapter = new PersonalHomePageDataAdapter(this, userData,imageLoader,options,userId,photoWallJson);
				mDataAdapter.setPhotoInterface(this);
			}
			if(userData != null){
				mDataAdapter.setData(userData);
			}
			if(photoWallJson == null||photoWallJson.getPhotos().size() == 0){
				getPhotos(0, false);
			}
			
			mListView.setAdapter(mDataAdapter);
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			mListView.getRefreshableView().removeFooterView(mFooterView);
			
			mDynimacText.setSelected(false);
			mDataText.setSelected(true);
			break;
		default:
			break;
		}
	}
	
	 /**
	  * Two-button prompt with the message; confirming opens UserInfoActivity and cancelling does
	  * nothing.
	  */
	 private void gotoCompleteUserData(String message) {
			final com.ralretec.microcampus.view.MyPromptDialog dialog = new MyPromptDialog(this,
					"提示", message, getString(R.string.no), "去完善");
			dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
				
				@Override
				public void sureBtnOnClick() {
					Intent intent = new Intent(PersonalHomePageActivity.this,UserInfoActivity.class);
					startActivity(intent);
				}
				
				@Override
				public void cancelBtnOnClick() {
					
				}
			});
			dialog.show();
		}
		
	/**
	 * Builds the missing-fields message from the signed-in user's preferences: profile (photo or
	 * name), school, faculty and entrance year, joined with "、" and wrapped as 您还没有填写…信息. Missing
	 * school and faculty gives 您还没有填写学校、院系信息. An empty result means every field is filled, and the
	 * chat branch then opens chat.
	 */
	private String userDataCompletedTip(){
		String message = "";
		UserPreference user = UserPreference.getInstance();
		StringBuilder sb = new StringBuilder();
		if (TextUtils.isEmpty(user.getUserPhotoUrl()) ||
				TextUtils.isEmpty(user.getUserName())) {
			sb.append("资料");
		}
		if (TextUtils.isEmpty(user.getCampusName())) {
			if(!TextUtils.isEmpty(sb.toString())){
				sb.append("、").append("学校");
			}else{
				sb.append("学校");
			}
		}
		if (TextUtils.isEmpty(user.getUserFaculty())) {
			if(!TextUtils.isEmpty(sb.toString())){
				sb.append("、").append("院系");
			}else{
				sb.append("院系");
			}
		}
		if (TextUtils.isEmpty(user.getEntranceYear())) {
			if(!TextUtils.isEmpty(sb.toString())){
				sb.append("、").append("入学年份");
			}else{
				sb.append("入学年份");
			}
		}
		if(!TextUtils.isEmpty(sb.toString())){
			sb.append("信息");
			message = "您还没有填写" + sb.toString();
		}
		return message;
	}
	
	/**
	 * The capture helper is built once, and its save directory comes from selectPhotoType on that
	 * first call: the head directory for 0, the background directory otherwise. Each call shows
	 * its popup over the shadow layer.
	 */
	private void selectPhoto() {
		if(mImageUtil == null){
			if(selectPhotoType == 0){
				mImageUtil = new ImageCaptureHelper(this,FileUtil.getHeadDir());
			}else{
				mImageUtil = new ImageCaptureHelper(this,FileUtil.getHomepageBgDir());
			}
			mImageUtil.initImageCapturePopup(findViewById(R.id.find_homepage),mShadow);
		}
		mImageUtil.imageCapturePopupShow();
	}
	
	/**
	 * Turns a count string into a labelled one. Values above 9999 become whole ten-thousands
	 * followed by 万, dropping the remainder, so "12345" with type 1 gives 粉丝 1万 and "250" with
	 * type 0 gives 关注 250. An empty or null count reads as 0.
	 */
	private String formatCount(String countS,int type){
		String countStr = "";
		int count = 0;
		if(!TextUtils.isEmpty(countS)){
			count = Integer.valueOf(countS);
		}
		if(count > 9999){
			countStr += count/10000;
			countStr +="万";
		}else{
			countStr += String.valueOf(count);
		}
		
		if(type == 0){
			countStr = "关注 " + countStr;
		}else{
			countStr = "粉丝 " + countStr;
		}
		return countStr;
	}
	
	
	
	/**
	 * Fixed crop destination in the head directory, shared by avatar and background crops; each
	 * crop writes over the previous one.
	 */
	private String getImagePath(){
		return FileUtil.getHeadDir()+"header_tmp.jpg";
	}
	
	/**
	 * Runs the image chain. Code 1 is a picked image URI and code 2 a camera capture; both go to a
	 * crop screen with request code 3. Code 3 carries the cropped file, which is uploaded as
	 * avatar or background depending on selectPhotoType. Results other than OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (resultCode == RESULT_OK) {
			String picPath;	
			int angle;
			switch (requestCode) {
				case 1:
					//先把裁剪一次原图
					Uri originalUri = data.getData();//获得图片的uri 
					String scheme = originalUri.getScheme();
					picPath = String.valueOf(originalUri);
					angle = 0;
					// The rotation comes from the query's "orientation" column when present; a
					// missing column or a null or empty value leaves 0, and "90" becomes angle 90.
					ContentResolver cr = getContentResolver();
					if(cr != null){
						Cursor cursor = cr.query(originalUri,  
	                            null, null, null, null);
						if(cursor != null){
							cursor.moveToFirst();
							String columnName = "orientation";
							String orientation = "";
							if (cursor.getColumnIndex(columnName) != -1) {
								orientation = cursor.getString(cursor.getColumnIndex(columnName));
							}
							cursor.close();
							if (orientation != null && !"".equals(orientation)) {
								angle = Integer.parseInt(orientation);
							}
						}
					}
					// File URIs give their path directly and content URIs are resolved to a file
					// path; any other scheme keeps the URI string.
					if (scheme.equalsIgnoreCase("file")) {
						picPath = originalUri.getPath();
					} else if(scheme.equalsIgnoreCase("content")){
						picPath = UiUtil.getPicPathByUriData(this, originalUri);
					}
					// Avatar crops get a 300-pixel long side; background crops get homeBgHeight.
					if(isUserIconClick){
						Intent intent = new Intent(this,CropImageActivity.class);
						intent.putExtra("src_file_path", picPath);
						intent.putExtra("dest_file_path",getImagePath());
						intent.putExtra("long_side_length", 300);
						intent.putExtra("angle", angle);
						startActivityForResult(intent, 3);
					}else{
						Intent intentCamera = new Intent(this,CorpImageActivity1.class);
						intentCamera.putExtra("src_file_path", picPath);
						intentCamera.putExtra("dest_file_path",getImagePath());
						intentCamera.putExtra("angle", angle);
						intentCamera.putExtra("crop_height", homeBgHeight);
						startActivityForResult(intentCamera, 3);
					}
					
					break;
				case 2:
					// The capture path comes from the helper when it exists, else from a fixed
					// temp file in the head directory.
					if(mImageUtil == null){
						picPath = FileUtil.getHeadDir() + "tmp_image.jpg";
					}else{
						picPath = ImageCaptureHelper.getImagePath();
					}
					angle = 0;
					 ExifInterface exif; 
		                try { 
		                    exif = new ExifInterface(picPath); 
		                    // EXIF rotation maps to degrees: 270, 180 and 90 as tagged. A
		                    // horizontal flip, any other value or a read failure leaves 0.
		                    int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL); 
		                    switch (ori) { 
		                    case ExifInterface.ORIENTATION_ROTATE_270: 
		                        angle = 270;
		                        break; 
		                    case ExifInterface.ORIENTATION_ROTATE_180: 
		                        angle = 180;
		                        break; 
		                    case ExifInterface.ORIENTATION_ROTATE_90: 
		                        angle = 90;
		                        break; 
		                	case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: 
		                        angle = 0;
		                        break; 
		                    } 
		                } catch (IOException e) { 
		                    e.printStackTrace(); 
		                } 
		                // Camera avatar crops also pass is_camera and quality 100.
		                if(isUserIconClick){
		                	Intent intentCam = new Intent(this,CropImageActivity.class);
		                	intentCam.putExtra("src_file_path", picPath);
		                	intentCam.putExtra("dest_file_path",getImagePath());
		                	intentCam.putExtra("is_camera", true);
		                	intentCam.putExtra("long_side_length", 300);
		                	intentCam.putExtra("quality", 100);
		                	intentCam.putExtra("angle", angle);
		                	startActivityForResult(intentCam, 3);
		                }else{
		                	Intent intentCapture = new Intent(this,CorpImageActivity1.class);
							intentCapture.putExtra("src_file_path", picPath);
							intentCapture.putExtra("dest_file_path",getImagePath());
							intentCapture.putExtra("angle", angle);
							intentCapture.putExtra("crop_height", homeBgHeight);
							startActivityForResult(intentCapture, 3);
		                }
						
				
					break;
				case 3:
					// The cropped file must decode to a bitmap before it is uploaded; a failed
					// decode shows a toast and nothing is sent.
					String path = data.getStringExtra("output_file_path");
					Bitmap bm = BitmapFactory.decodeFile(path);
					if(bm!=null){
						filePath = path;
						File mFile = new File(filePath);
						if(selectPhotoType == 0){
							uploadPhoto();
						}else{
							List<String> imageUrl = new ArrayList<String>();
							imageUrl.add(mFile.getAbsolutePath());
							UpLoadIamge(imageUrl ,"");
						}
						
					}else{
						ToastManager.getInstance().showToast(this, "获取图片失败");
					}
					break;
				default:
					break;
			}
			
		}
		
	}
	
	/**
	 * Sends no file, only the viewed user's current background URL. This callback is attached only
	 * on another user's page, where the upload success handler does not read the file list.
	 */
	@Override
	public void onSettingMyBg() {
		UpLoadIamge(new ArrayList<String>(), userData.getHomepageBgUrl());
	}
	
	/**
	 * Checks the network first and returns after the exception's own handling if there is none.
	 * Uploads filePath with the user's permit. On a non-empty URL on the owner's page, the new
	 * logo goes into UserData, the preference and the cached user_data<id> JSON, and is shown. The
	 * update broadcast carries the URL even when it is empty.
	 */
	private void uploadPhoto(){		
		try {
			NetworkUtil.checkNetworkAvailable();
		} catch (MicroCampusException e1) {
			e1.printStackTrace();
			e1.handlException();
			return;
		}
		showProgress("正在上传头像...", false, false);
		final UserPreference user = UserPreference.getInstance();
		UserDataSession session = new UserDataSession();
		session.commitUserAvatar(user.getUserPermit(), filePath, new UserDataSession.UploadHeaderListener() {
			@Override
			public void onUploadSuccess(String result) {
				LogUtil.setting("upload:", result);
				dismissProgressDialog();
				String resultUrl = result;
				if(!TextUtils.isEmpty(resultUrl)){
					if(userId == UserPreference.getInstance().getCurrentUserId()){
						userData.setLogo(resultUrl);
						user.setUserPhotoUrl(resultUrl);
						AppPreference.getInstance().setExternalInformation("user_data" + user.getCurrentUserId(), JSON.toJSONString(userData));
						setUserHeader(resultUrl);
					}
				}
				Intent intent = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
				intent.putExtra("photo", resultUrl);
				sendBroadcast(intent);
			}
			@Override
			public void onUploadFailed() {
				dismissProgressDialog();
				ToastManager.getInstance().showToast(PersonalHomePageActivity.this, "上传头像失败");
			}
		});
	}
	
	/**
	 * Posts a multipart form: mobile number, source, current user id, background URL, an anonymity
	 * flag of false and one imgfile part per path. After success the owner's page shows the first
	 * file straight from disk rather than reloading it.
	 */
	private void UpLoadIamge(final List<String> imageUrl,String hompageBgUrl) {
		try {
			NetworkUtil.checkNetworkAvailable();
		} catch (MicroCampusException e1) {
			e1.printStackTrace();
			e1.handlException();
			return;
		}
		showProgress("正在上传...", false, true);
		SendMessageSession session = new SendMessageSession();
		try {
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("mobileNo",new StringBody(UserPreference.getInstance().getUserId(),Charset.forName("UTF-8")));
			entity.addPart("source",new StringBody(SendMessageSession.HOMEPAGE_BG,Charset.forName("UTF-8")));
			entity.addPart("currentUserId",new StringBody(String.valueOf(UserPreference.getInstance().getCurrentUserId()),Charset.forName("UTF-8")));
			entity.addPart("hompageBgUrl",new StringBody(hompageBgUrl,Charset.forName("UTF-8")));
			entity.addPart("isAnonymous",new StringBody("false",Charset.forName("UTF-8")));
			for(String p:imageUrl){
				entity.addPart("imgfile",new FileBody(new File(p),"image/*"));
			}
			session.setMultipartEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		session.start(new SendMessageSession.UploadListener() {
			@Override
			public void onUploadSuccess(String result) {
				dismissProgressDialog();
				if (userId == UserPreference.getInstance().getCurrentUserId()) {
					Bitmap bitmap = FileUtil.getBitmapFromFile(imageUrl.get(0));
					homepageBg.setImageBitmap(bitmap);
				}
				ToastManager.getInstance().showToast(PersonalHomePageActivity.this, "设置成功");
			}

			@Override
			public void onUploadFailed(String result) {
				dismissProgressDialog();
				ToastManager.getInstance().showToast(PersonalHomePageActivity.this, "设置失败");
			}
		});
	}
	
	/**
	 * Loads a photo-wall page for otherUserId with creatAt as the cursor: 0 replaces the adapter's
	 * data, anything larger appends. Background requests skip the progress dialog.
	 * onHandleResponse returns null, so the response is kept in the handler's own fields.
	 */
	private void getPhotos(long creatAt,final boolean isBgRequest) {
		try {
			NetworkUtil.checkNetworkAvailable();
		} catch (MicroCampusException e1) {
			e1.printStackTrace();
			e1.handlException();
			return;
		}
		
		if(creatAt > 0){
			isGetMore = true;
		}else{
			isGetMore = false;
		}
		
		if(!isBgRequest){
			showProgress("正在加载...", false, true);
		}
		RequestData requestData = new RequestData();
		requestData.getExtra().put("createAt", String.valueOf(creatAt));
		requestData.getExtra().put("otherUserId", String.valueOf(userId));
		FindSession session = new FindSession();
		session.getPhotos(requestData,new RequestHandler(){
			
			String resultStr = "";
			String message = "";
			
			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				resultStr = (String) responseData.getExtra().get("result");
				message =responseData.getMessage();
				return null;
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if(isHandlerResult){
					if(!TextUtils.isEmpty(resultStr)){
						// The whole response replaces photoWallJson, so the next cursor is the
						// last photo of this page.
						photoWallJson = JSON.parseObject(resultStr, PhotoWallJson.class);
						if(mDataAdapter == null){
							mDataAdapter = new PersonalHomePageDataAdapter(PersonalHomePageActivity.this, userData,imageLoader,options,userId,photoWallJson);
							mDataAdapter.setPhotoInterface(PersonalHomePageActivity.this);
						}
						if(isGetMore){
							mDataAdapter.addMoreData(photoWallJson.getPhotos());
						}else{
							mDataAdapter.addNewData(photoWallJson.getPhotos());
						}
						mDataAdapter.setIsRequestOk();
					}else{
						if(!TextUtils.isEmpty(message)){
							ToastManager.getInstance().showToast(PersonalHomePageActivity.this, message);
						}
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				dismissProgressDialog();
				e.handlException();
			}
		});
	}
	
	/**
	 * Adapter callback to load more photos. It runs only when the current page has more than one
	 * photo and fetches in the background from the last photo's createAt.
	 */
	@Override
	public void getPhotoWallData() {
		if(photoWallJson!=null&&photoWallJson.getPhotos().size()>1){
			getPhotos(photoWallJson.getPhotos().get(photoWallJson.getPhotos().size()-1).getCreateAt(),true);
		}
	}
	
	/**
	 * Registers only once. From TIRAMISU on, the receiver is not exported; on earlier versions,
	 * senders must hold the app permission named in the call.
	 */
	private void registerReceiver(){
		if(mBroadcastReceiver == null){
			mBroadcastReceiver = new UpdateBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.ralretec.microcmapus.fans");
			intentFilter.addAction("com.ralretec.microcmapus.follow");
			intentFilter.addAction("com.ralretec.microcmapus.uploadphotos");
			intentFilter.addAction("com.ralretec.microcampus.find.updateCount");
			intentFilter.addAction("com.ralretec.microcampus.find.updatePraise");
			intentFilter.addAction("com.ralretec.microcampus.find.updateTakePartActivity");
			intentFilter.addAction("com.ralretec.microcampus.find.update");
			intentFilter.addAction("com.ralretec.microcampus.find.updateFollowStatus");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mBroadcastReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
			}
		}
	}
	
	/**
	 * Unregisters so the receiver does not outlive the activity; clearing the field lets
	 * registerReceiver register again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mBroadcastReceiver != null){
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}
	
	/**
	 * Routes each action to an update. Uploaded photos reload the photo wall in the background,
	 * count and praise updates patch posts by infoId, and activity and vote updates patch their
	 * posts from JSON. Follow changes reload the profile and patch posts by user id.
	 */
	public class UpdateBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.ralretec.microcmapus.uploadphotos")){
				getPhotos(0, true);
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateCount")){
				Bundle bundle = intent.getBundleExtra("update");
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				int commentCount = bundle.getInt("commentCount");
				// infoId defaults to 0 when missing.
				long infoId = bundle.getLong("infoId",0);
				if(mAdapter != null){
					mAdapter.updatePraiseAndCommentCount(isPraise, praiseCount, commentCount, infoId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updatePraise")){
				Bundle bundle = intent.getBundleExtra("praise");
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				long infoId = bundle.getLong("infoId");
				if(mAdapter != null){
					mAdapter.updatePraise(isPraise, praiseCount, infoId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateTakePartActivity")){
				if(mAdapter != null){
					Bundle bn = intent.getBundleExtra("takePartData");
					ActivityInfo activity = JSON.parseObject(bn.getString("activity"), ActivityInfo.class);
					mAdapter.updateTakePartData(activity);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.update")){
				VoteInfo info = JSON.parseObject(intent.getStringExtra("voteinfo"), VoteInfo.class);
				mAdapter.updateVoteStatus(info);
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateFollowStatus")){
				
				getUserData();
				
				Bundle bundle = intent.getBundleExtra("status");
				// These locals hide the activity's fields; the adapter is patched for the
				// broadcast's user, who may differ from this page's user.
				long userId = bundle.getLong("userId");
				boolean isFollow = bundle.getBoolean("isFollow");
				if(mAdapter != null){
					mAdapter.updateFollowStatus(userId, isFollow);
				}
			}
		}
	}

	/**
	 * The feed adapter calls this and dismissDeleteDialog around a delete request.
	 */
	@Override
	public void showDoDeleteDialog() {
		showProgress("正在删除...", false, true);
	}

	@Override
	public void dismissDeleteDialog() {
		dismissProgressDialog();
	}
}
