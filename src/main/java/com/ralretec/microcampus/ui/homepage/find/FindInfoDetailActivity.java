/*
 * Shows the detail page of one feed post: author, content, images, label and a list below that
 * switches between the post's comments and its praises, with a bottom bar that toggles between
 * action buttons and a comment input with an expression picker. _onCreate parses the post from the
 * intent JSON into findInfo and findMessage, builds the views and listeners, fills the header and
 * then requests the comment list. Every server call goes through loadInfoCenterData with an action
 * code, and the result goes to InfoCenterCallback. The listeners share requestType, replyMode,
 * selectedFind and praised, which decide what is fetched, shown and sent.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.util.ChatInputBinder;
import com.ralretec.microcampus.common.DateUtil;
import com.ralretec.microcampus.util.ExpressionHelper;
import com.ralretec.microcampus.util.ImageOptionsFactory;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.util.WebViewUtil;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.data.UserSession;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.CommentPopup;
import com.ralretec.microcampus.ui.homepage.find.model.FindComment;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;
import com.ralretec.microcampus.ui.homepage.find.model.FindPraise;
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.microcampus.view.FixedGridView;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情页面
 *
 */
public class FindInfoDetailActivity extends HeaderBaseActivity implements CommentPopup.FindCommentInterface, ViewCallback {

	/**
	 * Set to 1 only by onActionSelected and back to 0 only by the comment button (TabClickListener
	 * type 2); it decides whether sending passes selectedFind's id as commentId.
	 */
	private int replyMode = 0;//0发表评论，1回复
	int pageIndex = 0;
	private LinearLayout bottomLayout;
	/**
	 * Created in initViews and shown by showMessageMenu together with shadowLayout.
	 */
	private MessageMenu menuPopup;
	@Override
	protected int getLayoutId() {
		return R.layout.find_info_detail;
	}
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("详情");
	}
	private LinearLayout bottomCommentLayout;

	/**
	 * facePager and commentEdit are tied together by ChatInputBinder in initViews; faceChooser is
	 * the container whose visibility the face button and back key toggle.
	 */
	private ViewPager facePager;
	private View faceChooser;
	private CatchPasteEditText commentEdit;

	private TextView timeText;
	private TextViewFixTouchConsume contentText;

	/**
	 * The activity layout and headerView each hold a comment/praise tab pair; the header pair
	 * scrolls with the list, and setCommentAndPraiseCount and setSelectedView update both pairs
	 * together.
	 */
	private TextView commentText;
	private TextView praiseText;

	private TextView headerCommentText;
	private TextView headerPraiseText;
	ImageView praiseImage;
	/** 动态评论和赞信息列表 */
	PullToRefreshListView pullRefreshList;
	private ImageView commentIndicator;
	private ImageView praiseIndicator;
	private ImageView topCommentIndicator;
	private ImageView topPraiseIndicator;

	private ImageView avatarImage;
	private TextView nameText;
	private ImageView sexImage;
	private TextView campusText;
	Button commentButton;
	private ImageButton faceButton;
	/**
	 * Both are set by initImageLoader and passed to the comment and image grid adapters.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private LinearLayout praiseLayout;
	private LinearLayout commentLayout;
	private LinearLayout moreLayout;
	/**
	 * Created lazily by the first setViewShow call and reused after that.
	 */
	private CommentAdapter listAdapter = null;
	/**
	 * findInfo and findMessage are parsed from the same JSON extra; findMessage is the database
	 * form, whose counts are updated and broadcast by setCommentAndPraiseCount.
	 */
	FindItem findInfo;
	com.ralretec.microcampus.database.FindInfo findMessage;

	/** 页面头部 */
	View headerView;

	/** 评论列表0，赞列表1 */
	int requestType = 0;
	/** 标签 */
	private TextView labelText;
	private FixedGridView imageGrid;
	ImageView singleImage;

	/**
	 * Starts from the intent's post and is sent as status "1"/"0" with every request.
	 */
	boolean praised = false;
	private String messageType;
	int openComment = 0;
	/**
	 * Set by showCommentMenu; onActionSelected and sending a reply read it, so they need a comment
	 * menu to have been shown first.
	 */
	private FindComment selectedFind;
	boolean autoLoad = true;
	private LinearLayout shadowLayout;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// Must run first: initViews and setView read findInfo, and the final load uses its id.
		getIntentData();
		initImageLoader();
		initViews();
		setViewListener();
		setView();
		//设置界面显示
		setViewShow();
		// Loads the comment tab with a progress dialog, as pullRefresh and openComment are both
		// false.
		loadInfoCenterData("4", "", findInfo.getId() + "", false,"","",false);//动态评论
	}
	
	/**取intent内容*/
	private void getIntentData(){
		Intent intent = getIntent();
		// The page depends on this extra; everything later assumes it parsed into a post with a
		// user and a URL list.
		String dataString = intent.getStringExtra("find_info");
		messageType = intent.getStringExtra("messageType");
		//是否需要打开评论
		openComment = intent.getIntExtra("open_comment", 0);
		findInfo = JSON.parseObject(dataString, FindItem.class);
		// The JSON is parsed a second time so the database object is built from its own FindItem
		// instance.
		findMessage = com.ralretec.microcampus.database.FindInfo.fromInfo(JSON.parseObject(dataString, com.ralretec.microcampus.ui.homepage.find.model.FindItem.class));
		praised = findInfo.isPraised();
	}
	
	/**取图片缓存类*/
	private void initImageLoader(){
		imageLoader = ImageLoader.getInstance();
		// displayOptions is still null at this point; the default avatar drawable is used as the
		// placeholder image.
		displayOptions = ImageOptionsFactory.buildOptions(displayOptions, R.drawable.icon_avatar_default);

	}

	/**
	 * Returns the tab currently shown: 0 for comments, 1 for praises.
	 */
	public int getRequestType(){
		return requestType;
	}


	private ImageView verifyImage;
	private ImageView vipImage;

	/**
	 * 定位界面元素
	 */
	private void initViews(){

		// Overlay shown while the more menu or a comment popup is open; hideShadow hides it.
		shadowLayout = (LinearLayout)findViewById(R.id.shadow);


		// Inflated with no parent, so header views must be looked up through headerView rather
		// than the activity.
		headerView = View.inflate(this,R.layout.find_info_detail_header, null);
		avatarImage =  (ImageView)headerView.findViewById(R.id.image_find_info_avatar);
		nameText = (TextView)headerView. findViewById(R.id.text_find_info_name);
		sexImage = (ImageView)headerView. findViewById(R.id.image_find_info_sex);
		campusText = (TextView)headerView. findViewById(R.id.text_find_info_campus);
		timeText = (TextView) headerView.findViewById(R.id.text_find_info_time);
		contentText = (TextViewFixTouchConsume) headerView.findViewById(R.id.text_find_info_content);
		imageGrid = (FixedGridView)headerView. findViewById(R.id.grid_find_info_image);
		headerTopLayout = (LinearLayout) findViewById(R.id.header_top_Layout);
		headerBottomLayout = (LinearLayout) headerView.findViewById(R.id.header_bottom_Layout);
		commentIndicator = (ImageView) headerView.findViewById(R.id.find_detail_comment_indicator);
		praiseIndicator = (ImageView) headerView.findViewById(R.id.find_detail_praise_indicator);
		// These reuse the header's ids but are looked up on the activity; because headerView is
		// not in the list yet, they resolve to the copies in the activity layout.
		topCommentIndicator = (ImageView) findViewById(R.id.find_detail_comment_indicator);
		topPraiseIndicator = (ImageView) findViewById(R.id.find_detail_praise_indicator);
		commentText = (TextView) findViewById(R.id.find_comment_text);
		praiseText = (TextView) findViewById(R.id.find_praise_text);
		headerCommentText = (TextView) headerView.findViewById(R.id.find_comment_text);
		headerPraiseText = (TextView) headerView.findViewById(R.id.find_praise_text);
		praiseImage = (ImageView) findViewById(R.id.image_find_praise);
		// Both tab pairs route to the same handler: type 0 shows comments, type 1 shows praises.
		commentText.setOnClickListener(new TabClickListener(0));
		praiseText.setOnClickListener(new TabClickListener(1));
		headerCommentText.setOnClickListener(new TabClickListener(0));
		headerPraiseText.setOnClickListener(new TabClickListener(1));

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		ListView lv = pullRefreshList.getRefreshableView();
		// The header is added here, before setViewShow sets the adapter, which older ListView
		// versions require.
		lv.addHeaderView(headerView);
		lv.setOnScrollListener(new ScrollListener(this,lv));
		// Only pulling up from the list's end triggers PullRefreshListener; there is no pull-down
		// refresh.
		pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		bottomCommentLayout = (LinearLayout) findViewById(R.id.bottom_comment_layout);
		bottomLayout  = (LinearLayout) findViewById(R.id.bottom_layout);
		commentLayout = (LinearLayout) findViewById(R.id.layout_find_comment);
		praiseLayout = (LinearLayout) findViewById(R.id.layout_find_praise);
		moreLayout = (LinearLayout) findViewById(R.id.layout_find_more);
		commentButton = (Button) findViewById(R.id.btn_comment);
		faceButton = (ImageButton) findViewById(R.id.btn_chat_face);
		commentEdit = (CatchPasteEditText) findViewById(R.id.comment_edit);
		imageGrid = (FixedGridView)findViewById(R.id.grid_find_info_image);
		singleImage = (ImageView) findViewById(R.id.image_find_info);
		faceChooser = findViewById(R.id.ll_facechoose);
		facePager = (ViewPager) findViewById(R.id.vp_contains);
		ChatInputBinder.bind(this, commentEdit,facePager);
		// The menu is anchored to the page root and reports back through MessageMenuCallback.
		menuPopup = new MessageMenu(this,findViewById(R.id.find_info_center_detail),"0",new MessageMenuCallback(this));
		
		labelText = (TextView) findViewById(R.id.label_text);
		// Only the first label is shown, wrapped in '#'; the listener still receives the whole
		// list, which may be null or empty.
		List<Label> labels = findInfo.getLabels();
		if(labels != null && labels.size() > 0){
			labelText.setVisibility(View.VISIBLE);
			labelText.setText("#" + labels.get(0).getName() + "#");
		}else{
			labelText.setVisibility(View.GONE);
		}
		labelText.setOnClickListener(new LabelClickListener(this,labels));
		
		verifyImage = (ImageView)headerView.findViewById(R.id.image_verify);
		vipImage = (ImageView)headerView.findViewById(R.id.image_vip);
		String verifiedStr = findInfo.getUser().getIsVerified();
		// Only the exact string "true" shows the badge; null or any other value hides it with
		// INVISIBLE, which keeps its space, while the VIP badge uses GONE.
		if(!TextUtils.isEmpty(verifiedStr) &&  verifiedStr.equals("true")){
			verifyImage.setVisibility(View.VISIBLE);
		}else{
			verifyImage.setVisibility(View.INVISIBLE);
		}
		if(findInfo.getUser().isVip()){
			vipImage.setVisibility(View.VISIBLE);
		}else{
			vipImage.setVisibility(View.GONE);
		}
		
		//设置初始状态
		FindUtils.setPraiseSmallView(praiseImage, praised);
		
	}

	/**动态头部顶部 布局*/
	LinearLayout headerTopLayout,
				 headerBottomLayout;

	/**
	 * 注册各种事件
	 */
	private void setViewListener(){
		// The long-press menu on the header leads to onContextItemSelected, which copies the post
		// text.
		headerView.setOnCreateContextMenuListener(new ContextMenuListener(this));

		pullRefreshList.setOnRefreshListener(new PullRefreshListener(this));
		avatarImage.setOnClickListener(new AvatarClickListener(this));
		//评论
		commentLayout.setOnClickListener(new TabClickListener(2));
		//赞
		praiseLayout.setOnClickListener(new TabClickListener(3));
		//更多
		moreLayout.setOnClickListener(new TabClickListener(4));
		// Types 2 to 6 share TabClickListener with the tabs; its switch holds each action.
		commentButton.setOnClickListener(new TabClickListener(5));
		faceButton.setOnClickListener(new TabClickListener(6));
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
		pullRefreshList.setOnTouchListener(new ListTouchListener(this));
		headerView.setOnTouchListener(new HeaderTouchListener(this));
	}

	/**
	 * 弹出评论菜单
	 * @param findComment
	 */
	public void showCommentMenu(FindComment findComment) {
		// Stored so the popup's later choice in onActionSelected knows which comment to delete or
		// reply to.
		selectedFind = findComment;
		// Mode 3 when the comment's author id equals the current user's id, otherwise mode 2.
		int mode = 2;
		// 判断当前要长按的内容是否是用户自己发表的
		if(findComment.getFindUser().getUserId() == UserSession.getInstance().getCurrentUserId()) {
			mode = 3;
		}  
		CommentPopup popup = new CommentPopup(this);
		popup.setFindCommentInterface(this);
		popup.init(findViewById(R.id.find_info_center_detail),shadowLayout,mode);
		popup.show();
	}

	/**
	 * 显示动态信息
	 */
	private void setView(){
		FindUser user = findInfo.getUser();
		nameText.setText(user.getName());
		campusText.setText(user.getCampusName());
		// With no avatar URL nothing is loaded and the layout's default image stays.
		if(!TextUtils.isEmpty(user.getAvatarUrl()))
			imageLoader.displayImage(user.getAvatarUrl(), avatarImage, displayOptions);
		String sexText = user.getSex();
		// English and Chinese gender values are both accepted; any other value leaves the icon
		// background unchanged.
		if(!TextUtils.isEmpty(sexText)){
			if(sexText.equals("girl") || sexText.equals("女"))
				sexImage.setBackgroundResource(R.drawable.icon_user_gender_female_big);
			else if(sexText.equals("boy") || sexText.equals("男"))
				sexImage.setBackgroundResource(R.drawable.icon_user_gender_male_big);
		}
		//投票显示倒计时
		if(findMessage.getMessageType()!=null && findMessage.getMessageType().equals("vote")) {
			VoteCountdownView voteCountdownView = new VoteCountdownView(this, timeText, findInfo.getCreateAt());
			CountdownTask countdownTask = new CountdownTask(this, voteCountdownView);
			long time = findInfo.getCreateAt() - System.currentTimeMillis();
			if(time <= 0) {
				timeText.setText("投票已结束");
			} else {
				String t = time / 1000L / 60L / 60L + "小时" + (time / 1000L / 60L) % 60L + "分钟";
				timeText.setText("距离结束还有"+t);
			}
			// The first countdown tick is posted after one second even when the vote has already
			// ended.
			voteCountdownView.postDelayed(countdownTask, 1000);
		} else {
			timeText.setText(DateUtil.getFindInfoTime(findInfo.getCreateAt()));
		}
		
		String content = findInfo.getContent();
		if(TextUtils.isEmpty(content)){
			contentText.setVisibility(View.GONE);
		}else{
			 contentText.setVisibility(View.VISIBLE);
			 // The movement method makes the link spans from getClickLink respond to taps.
			 contentText.setMovementMethod(TextViewFixTouchConsume.TouchMovement.getInstance());
			 contentText.setText(FindUtils.getClickLink(this, findInfo.getContent()));
		}
		
		setCommentAndPraiseCount(findInfo.getCommentCount(), findInfo.getPraiseCount());
		List<FindUrl> tempList = findInfo.getFindUrls();
		List<String> imageList = new ArrayList<String>();
		List<String> smallImageList = new ArrayList<String>();
		// Only entries of type "image" are kept; imageList holds full URLs for viewing and
		// smallImageList the thumbnails for display, at matching indexes.
		for(int i = 0;i<tempList.size();i++) {
			FindUrl url = tempList.get(i);
			if(url.getType().equals("image")) {
				imageList.add(url.getUrl());
				smallImageList.add(url.getMiniPicUrl());
			}
		}

		if(smallImageList != null && !smallImageList.isEmpty()) {
			// One image goes to singleImage at a quarter of the device width, e.g. 1080 px gives a
			// 270×270 target, and ImageLoadCallback receives the result; two or more use the grid.
			if(smallImageList.size() == 1) {
				singleImage.setVisibility(View.VISIBLE);
				imageGrid.setVisibility(View.GONE);
				int deviceWidth = CacheManager.getInstance().getDeviceWidth();
				deviceWidth = deviceWidth / 4;
				imageLoader.loadImage(smallImageList.get(0), new ImageSize(deviceWidth, deviceWidth), displayOptions, new ImageLoadCallback(this));
			} else  {
				singleImage.setVisibility(View.GONE);
				imageGrid.setVisibility(View.VISIBLE);
				ImageGridAdapter imageGridAdapter = new ImageGridAdapter(this, smallImageList, imageLoader, displayOptions);
				imageGrid.setAdapter(imageGridAdapter);
			}
		} else {
			singleImage.setVisibility(View.GONE);
			imageGrid.setVisibility(View.GONE);
		}
		
		// Both click handlers get the full-size URLs, so a tapped thumbnail opens its full image
		// at the same index.
		singleImage.setOnClickListener(new SingleImageClickListener(this,imageList));
		imageGrid.setOnItemClickListener(new ImageGridClickListener(this,imageList));
		
	}
	
	/**修改动态评论与赞数据*/
	final void setCommentAndPraiseCount(int commentCount,int praiseCount){
		// Keeps the stored copy of the post in step and broadcasts it before the labels are
		// changed.
		if(findMessage != null){
			findMessage.setCommentCount(commentCount);
			findMessage.setPraiseCount(praiseCount);
			//更新动态消息的评论数与赞数
			FindUtils.broadcastFindInfoUpdate(this,findMessage);
		}
		// A zero count shows just the label with a trailing space; 12 shows "评论 12".
		commentText.setText("评论 " +(commentCount >0 ? commentCount : ""));
		headerCommentText.setText("评论 " +(commentCount >0 ? commentCount : ""));
		praiseText.setText("赞 " +(praiseCount >0 ? praiseCount : ""));
		headerPraiseText.setText("赞 " +(praiseCount >0 ? praiseCount : ""));
	}


	/**设置显示页面*/
	final void setViewShow() {
		// The first call always builds the adapter in comment mode; later calls switch its type
		// and hand it the list for requestType.
		if (listAdapter == null) {
			listAdapter = new CommentAdapter(this, commentList,
					imageLoader, displayOptions, 0,this);
			pullRefreshList.setAdapter(listAdapter);
		} else {
			listAdapter.setType(requestType);
			if(requestType==0) { //请求评论列表
				listAdapter.setmCommentList(commentList);
			} else { //请求点赞列表
				listAdapter.setmPraiseList(praiseList);
			}
		}
		listAdapter.notifyDataSetChanged();
	}

	/** 动态信息条目中的评论列表 */
	public List<FindComment> commentList = new ArrayList<FindComment>();
	/** 动态信息条目中的赞列表 */
	public List<FindPraise> praiseList = new ArrayList<FindPraise>();


	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the expression picker is open, back only closes it and the page stays.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(faceChooser.getVisibility() == View.VISIBLE){
				faceChooser.setVisibility(View.GONE);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 图片、评论、赞点击事件TAG */
	private class TabClickListener implements View.OnClickListener {
		/** tag标识 */
		int type = 0;

		public TabClickListener(int type) {
			this.type = type;
		}
		
		@Override
		public void onClick(View view) {
			// Every click first leaves input mode, hiding the keyboard; types 2 and 6 then reopen
			// the input themselves.
			switchInputMode(1);
			switch (type) {
			case 0:
				requestType= type;
				setSelectedView(type);
				// setViewShow runs right after the asynchronous request starts, so it shows the
				// current list, which may still be empty.
				if(commentList == null || commentList.size() == 0){
					loadInfoCenterData("4", "",findInfo.getId()+"", false,"","",false);//动态评论
				}
				setViewShow();
				break;
			case 1:
				requestType= type;
				setSelectedView(type);
				if(praiseList == null || praiseList.size() == 0){
					loadInfoCenterData("7", "",String.valueOf(findInfo.getId()), false,"","",false);//获取动态赞列表
				}
				setViewShow();
				break;
			case 2://评论
				replyMode = 0;
				// Clearing the hint matters because sending prepends the hint to the text.
				commentEdit.setHint("");
				switchInputMode(0);
				break;
			case 3://赞
				loadInfoCenterData("6","",String.valueOf(findInfo.getId()),false,"","",false);//赞
				break;
			case 4://更多
				showMessageMenu(findMessage);
				break;
			case 5://发送评论框内的文字
				
				// The content sent is hint plus typed text, so in reply mode the "回复 name：" prefix
				// becomes part of the comment; a reply also passes the selected comment's id.
				if(replyMode == 0) {
					loadInfoCenterData("5", "",String.valueOf(findInfo.getId()),false, "",(TextUtils.isEmpty(commentEdit.getHint()) ? "" : commentEdit.getHint().toString()) + commentEdit.getText().toString(),false);
				} else {
					loadInfoCenterData("5", "",String.valueOf(findInfo.getId()),false, String.valueOf(selectedFind.getId()),(TextUtils.isEmpty(commentEdit.getHint()) ? "" : commentEdit.getHint().toString()) + commentEdit.getText().toString(),false);
				}
				
				
				// After sending, the expression picker and input bar are hidden whatever the
				// request's outcome.
				if(faceChooser.getVisibility() == View.VISIBLE){
					faceChooser.setVisibility(View.GONE);
				}
				switchInputMode(1);
				break;
			case 6://点击表情按钮
				// Toggles the picker and shows the input bar directly, without switchInputMode(0),
				// so the typed text is kept and the keyboard is not requested.
				if(faceChooser.getVisibility() == View.VISIBLE){
					faceChooser.setVisibility(View.GONE);
				}else{
					faceChooser.setVisibility(View.VISIBLE);
				}
				bottomCommentLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
				break;
			case 7:
				loadInfoCenterData("39",  "",String.valueOf(findInfo.getId()),false,"","",false);
				break;
			}
		}
	}
	
	/**动态详情数据入口**/
	final void loadInfoCenterData(String action,String oldId, String shareId,boolean pullRefresh,String targetId,String content,boolean openComment){
		// Pull-to-refresh loads and calls made with openComment skip the progress dialog; the
		// openComment parameter shadows the field of that name.
		if(!pullRefresh && !openComment)
			showProgress("正在加载...", false, true);
		RequestParams requestParams = new RequestParams();
		// Every key is always sent, with empty strings where the action doesn't need a value.
		requestParams.getExtra().put("action", action);
		requestParams.getExtra().put("shareId", shareId);
		requestParams.getExtra().put("oldId",oldId);
		requestParams.getExtra().put("commentId",targetId);
		requestParams.getExtra().put("content",content);
		requestParams.getExtra().put("status",praised ? "1" : "0");//点赞状态，传给后台1/0
		// The callback is given the action and both flags so it can handle each kind of response.
		new CircleLabelApi().getInfoCenterData(requestParams,new InfoCenterCallback(this,action,openComment,pullRefresh));
	}
	
	/**
	 * 改变输入框模式
	 * @param type 0评论，1浏览
	 */
	final void switchInputMode(int type){
		// Entering input mode clears any draft, focuses the edit box and opens the keyboard; the
		// hint is left for the caller to set.
		if(type == 0){
			bottomLayout.setVisibility(View.GONE);
			bottomCommentLayout.setVisibility(View.VISIBLE);
			commentEdit.setText("");
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();
			WebViewUtil.showSoftInput(FindInfoDetailActivity.this);
		}else{
			WebViewUtil.hideSoftInput(FindInfoDetailActivity.this);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomCommentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActionSelected(int action) {
		// Action 3 deletes selectedFind; any other action starts a reply to its author.
		if(action  == 3) {
			loadInfoCenterData("8",  "",String.valueOf(findInfo.getId()),false,String.valueOf(selectedFind.getId()),"",false);//删除评论
		} else {
			switchInputMode(0);
			commentEdit.setHint("回复 "+ selectedFind.getFindUser().getName()+"："); //回复**
			replyMode = 1;  //回复模式
		}
	}
	
	/*** 更换列表头　tab选中项*/
	final void setSelectedView(int type) {
		// Any type other than 0 is handled as the praise tab; both tab pairs and both indicator
		// pairs are kept in sync.
		requestType = type;
		if (type == 0) {
			commentText.setSelected(true);
			headerCommentText.setSelected(true);
			praiseText.setSelected(false);
			headerPraiseText.setSelected(false);
			commentIndicator.setVisibility(View.VISIBLE);
			topCommentIndicator.setVisibility(View.VISIBLE);
			praiseIndicator.setVisibility(View.GONE);
			topPraiseIndicator.setVisibility(View.GONE);
		} else {
			commentText.setSelected(false);
			headerCommentText.setSelected(false);
			praiseText.setSelected(true);
			headerPraiseText.setSelected(true);
			commentIndicator.setVisibility(View.GONE);
			topCommentIndicator.setVisibility(View.GONE);
			praiseIndicator.setVisibility(View.VISIBLE);
			topPraiseIndicator.setVisibility(View.VISIBLE);
		}
	}

	public void hideShadow() {
		shadowLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void showMessageMenu(Object object) {
		// The object must be a database FindInfo; the cast fails for anything else.
		com.ralretec.microcampus.database.FindInfo findMessage = (com.ralretec.microcampus.database.FindInfo)object;
		menuPopup.show(findViewById(R.id.find_info_center_detail),findMessage);
		shadowLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Whatever item is chosen, the post text is copied and the selection is consumed by
		// returning true.
		super.onContextItemSelected(item);
		DateUtil.copyToClipboard(this,findInfo.getContent());
		ToastManager.getInstance().show(this, "已复制到剪贴板");
		return true;
	}

	/**
	 * 插入表情文字
	 * @param obj
	 */
	public void insertExpression(CharSequence obj){
		// The expression is inserted at the cursor, the whole text is re-rendered into expression
		// spans, and the cursor moves past the insert: at 3 with a 4-character code it ends at 7.
		int currentIndex = commentEdit.getSelectionStart();
		Editable editable = commentEdit.getText();
		editable.insert(currentIndex, obj);
		String text = editable.toString();
		SpannableStringBuilder sb = ExpressionHelper.getInstace().getExpressionString(this, text , 1);
		commentEdit.setText(sb);
		commentEdit.setSelection(currentIndex + obj.length());
	}

}
