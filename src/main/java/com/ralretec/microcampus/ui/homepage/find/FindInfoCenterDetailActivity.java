/*
 * Android screen showing a single campus "find" post with its comment and praise lists, where the
 * user can switch tabs, praise, comment, reply, open images and open the author's page. _onCreate
 * reads the post JSON from the intent, builds the views and the list header, wires the listeners,
 * fills the header and adapter, then requests the comment list. The fields selectedTab, replyMode,
 * replyTarget, commentList and praiseList are shared between the click listeners, the adapter and
 * the request callbacks. Count changes go through setCommentAndPraiseCount, which writes them to
 * the local database and broadcasts them so earlier screens can refresh. getIntentData must run
 * before initViews and setView, because both read findInfo.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.net.ExtraRequest;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.common.menu.ItemActionListener;
import com.ralretec.microcampus.ui.homepage.find.model.FindComment;
import com.ralretec.microcampus.ui.homepage.find.model.FindPraise;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.util.AvatarLoader;
import com.ralretec.microcampus.util.DimenUtil;
import com.ralretec.microcampus.util.TimeUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.FixedGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ItemActionListener so a comment's popup menu can call back into onItemAction, and
 * PersonalPageView so the "more" button can reuse onInfoLoaded to open the share popup.
 */
public class FindInfoCenterDetailActivity extends HeaderBaseActivity implements ItemActionListener, PersonalPageView{
	
	private LinearLayout bottomLayout;
	private LinearLayout bottomCommentLayout;
	LinearLayout topLayout;
	LinearLayout headerBottomLayout;
	private LinearLayout moreLayout;
	
	private ImageView headerCommentIndicator;
	private ImageView headerPraiseIndicator;
	private ImageView commentIndicator;
	private ImageView praiseIndicator;
	
	private TextView commentText;
	private TextView praiseText;
	private TextView headerCommentText;
	private TextView headerPraiseText;
	private LinearLayout commentLayout;
	private LinearLayout praiseLayout;
	private TextView commentCountText;
	private TextView praiseCountText;
	Button commentButton;
	private ImageView praiseImage;
	private EditText commentEdit;
	/**
	 * The adapter is handed these list objects by reference, and setViewShow decides which one it
	 * shows from selectedTab.
	 */
	public List<FindComment> commentList = new ArrayList<FindComment>();
	public List<FindPraise> praiseList = new ArrayList<FindPraise>();
	FindDetailAdapter listAdapter = null;
	private FixedGridView imageGrid;
	private FindMenuPopup sharePopup;
	LinearLayout shadowLayout;
	private RelativeLayout labelLayout;
	private TextView labelText;
	long currentUserId;
	//View
	PullToRefreshListView listView;
	View headerView;
	private ImageView avatarImage,sexImage;
	private TextView nameText, campusText, timeText, contentText;
	ImageView singleImage;
	//data
	
	private ImageLoader imageLoader;
	
	private DisplayImageOptions imageOptions;
	
	/**
	 * Post model parsed from the intent JSON; it is read for display and for the id sent with
	 * every request.
	 */
	com.ralretec.microcampus.ui.homepage.find.model.FindItem findInfo;
	// 被回复的评论
	com.ralretec.microcampus.ui.homepage.find.model.FindComment replyTarget;
	/**
	 * Database-side record built from a second parse of the same JSON; only its praise and comment
	 * counts are changed and then persisted and broadcast.
	 */
	com.ralretec.microcampus.database.FindInfo findInfoStatus;
	
	/**
	 * 0 selects the comment tab and 1 the praise tab; setViewShow and the tab listeners branch on
	 * it.
	 */
	int selectedTab = 0;
	// 底部评论框打开模式：评论、回复
	private int replyMode = 0;
	int unusedCount = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.find_info_center_detail;
	}
	
	@Override
	protected void setTitleName(ActionBar mActionBar) {
		mActionBar.setTitle("详情");
	}
	
	/**
	 * Sent as the "status" value ("1" or "0") with every request, starting from the value stored
	 * in the post.
	 */
	boolean isPraised = false;
	int openComment = 0;
	boolean canLoadMore = true;
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		getIntentData();
		initImageLoader();
		initViews();
		//事件
		setViewListener();
		//设置view属性
		setView();
		//显示view
		setViewShow();
		// The first load asks for action "4", which is also what the comment tab uses. Both flags
		// are false, so a progress dialog is shown.
		requestInfoCenterData("4", "", findInfo.getId() + "", false, "", "", false);
	}
	
	/**
	 * Reads the post JSON from the "find_info" extra and the "open_comment" flag, which defaults
	 * to 0.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		String jsonString = intent.getStringExtra("find_info");
		this.openComment = intent.getIntExtra("open_comment", 0);
		findInfo = JSON.parseObject(jsonString, com.ralretec.microcampus.ui.homepage.find.model.FindItem.class);
		// Parses the JSON a second time, so findInfoStatus is built from a separate FindItem
		// instance from findInfo.
		findInfoStatus = com.ralretec.microcampus.database.FindInfo.fromInfo(JSON.parseObject(jsonString, com.ralretec.microcampus.ui.homepage.find.model.FindItem.class));
		this.isPraised = findInfo.isPraised();
	}
	
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Avatar and thumbnail loads fall back to the default find avatar drawable.
		imageOptions = AvatarLoader.createOptions(imageOptions, R.drawable.avatar_find_default);
	}
	
	/**
	 * The header and the activity layout each hold views with the same ids (comment/praise text
	 * and indicators). Both copies are looked up, given the same listeners, and kept in sync
	 * later.
	 */
	private void initViews() {
		currentUserId = com.ralretec.microcampus.data.AccountManager.getInstance().getCurrentUserId();
		this.shadowLayout = (LinearLayout) findViewById(R.id.shadow);
		headerView = View.inflate(this, R.layout.find_info_center_detail_header, null);
		avatarImage = (ImageView) headerView.findViewById(R.id.image_find_info_avatar);
		nameText = (TextView) headerView.findViewById(R.id.text_find_info_name);
		sexImage =(ImageView) headerView.findViewById(R.id.image_find_info_sex);
		campusText = (TextView) headerView.findViewById(R.id.text_find_info_campus);
		timeText = (TextView) headerView.findViewById(R.id.text_find_info_time);
		contentText = (TextView) headerView.findViewById(R.id.text_find_info_content);
		//显示多图的GridView
		this.imageGrid = (FixedGridView) headerView.findViewById(R.id.grid_find_info_image);
		this.topLayout = (LinearLayout) findViewById(R.id.header_top_Layout);
		this.headerBottomLayout = (LinearLayout) headerView.findViewById(R.id.header_bottom_Layout);
		this.headerCommentIndicator = (ImageView) headerView.findViewById(R.id.find_detail_comment_indicator);
		this.headerPraiseIndicator = (ImageView) headerView.findViewById(R.id.find_detail_praise_indicator);
		this.commentIndicator = (ImageView) findViewById(R.id.find_detail_comment_indicator);
		this.praiseIndicator = (ImageView) findViewById(R.id.find_detail_praise_indicator);
		this.commentText = (TextView) findViewById(R.id.find_comment_text);
		this.praiseText = (TextView) findViewById(R.id.find_praise_text);
		this.headerCommentText = (TextView) headerView.findViewById(R.id.find_comment_text);
		this.headerPraiseText = (TextView) headerView.findViewById(R.id.find_praise_text);
		commentText.setOnClickListener(new ActionClickListener(0));
		praiseText.setOnClickListener(new ActionClickListener(1));
		headerCommentText.setOnClickListener(new ActionClickListener(0));
		headerPraiseText.setOnClickListener(new ActionClickListener(1));
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		ListView internalList = listView.getRefreshableView();
		// The header is added here, before setViewShow attaches the adapter.
		internalList.addHeaderView(headerView);
		internalList.setOnScrollListener(new ScrollListener(this, internalList));
		// Only pulling up from the bottom of the list fires the refresh listener, so this gesture
		// acts as load-more.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 设置Label
		listView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_loadmore_pull_label));
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_loadmore_release_label));
		this.bottomCommentLayout = (LinearLayout) findViewById(R.id.bottom_comment_layout);
		this.bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		this.commentLayout = (LinearLayout) findViewById(R.id.layout_find_comment);
		this.praiseLayout = (LinearLayout) findViewById(R.id.layout_find_praise);
		this.moreLayout = (LinearLayout) findViewById(R.id.layout_find_more);
		this.commentCountText = (TextView) findViewById(R.id.text_find_comment_count);
		this.praiseCountText = (TextView) findViewById(R.id.text_find_praise_count);
		this.commentButton = (Button) findViewById(R.id.btn_comment);
		//赞图标
		this.praiseImage = (ImageView) findViewById(R.id.image_find_praise);
		this.commentEdit = (EditText) findViewById(R.id.comment_edit);
		//显示多图的GridView
		this.imageGrid = (FixedGridView) findViewById(R.id.grid_find_info_image);
		this.singleImage = (ImageView) findViewById(R.id.image_find_info);
		// The popup is anchored to the root detail view, and its events go to PopupListener.
		sharePopup = new FindMenuPopup(this, findViewById(R.id.find_info_center_detail), "0", new PopupListener(this));
		// 设置标签
		labelLayout = (RelativeLayout) findViewById(R.id.label_layout);
		labelText = (TextView) findViewById(R.id.label_text);
		// Only the first label is shown. With no labels, or a null list, the label area is removed
		// from layout.
		List<com.ralretec.microcampus.ui.homepage.find.model.Label> labels = findInfo.getLabels();
		if (labels != null && labels.size() > 0) {
			labelLayout.setVisibility(View.VISIBLE);
			labelText.setText(labels.get(0).getName());
		} else {
			labelLayout.setVisibility(View.GONE);
		}
	}
	
	private void setViewListener() {
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		avatarImage.setOnClickListener(new AvatarClickListener(this));
		commentLayout.setOnClickListener(new ActionClickListener(2));
		praiseLayout.setOnClickListener(new ActionClickListener(3));
		moreLayout.setOnClickListener(new ActionClickListener(4));
		commentButton.setOnClickListener(new ActionClickListener(5));
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
		listView.setOnTouchListener(new ListTouchListener(this));
		headerView.setOnTouchListener(new HeaderTouchListener(this));
	}

	/**
	 * Passes the whole user as JSON and also as separate extras, so the target screen can read
	 * either form.
	 */
	void openPersonalHome(FindUser findUser) {
		Intent intent = new Intent(this, com.ralretec.microcampus.ui.homepage.me.PersonalHomePageActivity.class);
		intent.putExtra("findUser", JSON.toJSONString(findUser));
		intent.putExtra("userId", findUser.getUserId());
		intent.putExtra("name", findUser.getName());
		intent.putExtra("campusName", findUser.getCampusName());
		intent.putExtra("sex", findUser.getSex());
		intent.putExtra("avatarUrl", findUser.getAvatarUrl());
		intent.putExtra("isFollow", findUser.isFollow());
		intent.putExtra("userType", findUser.getUserType());
		startActivity(intent);
	}
	
	/**
	 * Fills the header from findInfo. For sex, "girl" gets a red name and the female icon, "boy"
	 * gets a blue name and the male icon, any other non-empty value gets a blue name with no icon,
	 * and an empty value leaves the layout defaults.
	 */
	private void setView() {
		setPraiseView();
		com.ralretec.microcampus.ui.homepage.find.model.FindUser user = findInfo.getUser();
		nameText.setText(user.getName());
		campusText.setText(user.getCampusName());
		 
		if (!TextUtils.isEmpty(user.getAvatarUrl())) {
			imageLoader.displayImage(user.getAvatarUrl(), avatarImage, imageOptions);
		}
		String sex = user.getSex();
		if (!TextUtils.isEmpty(sex)) {
			if (sex.equals("girl")) {
				nameText.setTextColor(0xffdb6666);
				sexImage.setBackgroundResource(R.drawable.icon_user_gender_female_big);
			} else if (sex.equals("boy")) {
				nameText.setTextColor(0xff577dbc);
				sexImage.setBackgroundResource(R.drawable.icon_user_gender_male_big);
			} else {
				nameText.setTextColor(0xff577dbc);
			}
		}
		timeText.setText(TimeUtils.getFindInfoTime(findInfo.getCreateAt()));
		//内容
		if(TextUtils.isEmpty(findInfo.getContent()))
			contentText.setVisibility(View.GONE);
		else{
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(findInfo.getContent());
		}
		// 评论数与赞数
		setCommentAndPraiseCount(findInfo.getCommentCount(), findInfo.getPraiseCount());
		//图片显示
		List<com.ralretec.microcampus.ui.homepage.find.model.FindUrl> findUrls = findInfo.getFindUrls();
		// Only entries whose type equals "image" are collected. Full and mini URLs are added in
		// pairs, so index i in the thumbnail list matches index i in wholePicUrls when opening the
		// viewer.
		List<String> wholePicUrls = new ArrayList<String>();
		List<String> miniPicUrls = new ArrayList<String>();
		for(int i = 0; i < findUrls.size();i++){
			com.ralretec.microcampus.ui.homepage.find.model.FindUrl findUrl = findUrls.get(i);
			if(findUrl.getType().equals("image")){
				wholePicUrls.add(findUrl.getUrl());
				miniPicUrls.add(findUrl.getMiniPicUrl());
			}
		}
		if(miniPicUrls == null || miniPicUrls.isEmpty()){
			singleImage.setVisibility(View.GONE);
			imageGrid.setVisibility(View.GONE);
		}else{
			// A single image is loaded at a square a quarter of the device width (a 1080 px wide
			// screen asks for 270×270), and SingleImageLoadListener receives the bitmap. Two or
			// more images go to the grid adapter instead.
			if(miniPicUrls.size() == 1){
				singleImage.setVisibility(View.VISIBLE);
				imageGrid.setVisibility(View.GONE);
				int length = CacheManager.getInstance().getDeviceWidth() / 4;
				imageLoader.loadImage(miniPicUrls.get(0), new ImageSize(length, length), imageOptions, new SingleImageLoadListener(this));
			}else{
				singleImage.setVisibility(View.GONE);
				imageGrid.setVisibility(View.VISIBLE);
				ImageGridAdapter imageAdapter = new ImageGridAdapter(this, miniPicUrls, imageLoader, imageOptions);
				imageGrid.setAdapter(imageAdapter);
			}
		}
		//多图点击大图查看
		singleImage.setOnClickListener(new ImageClickListener(this, wholePicUrls));
		imageGrid.setOnItemClickListener(new GridItemClickListener(this, wholePicUrls));
	}
	
	/**
	 * Chooses the pressed or normal praise icon from the current isPraised flag.
	 */
	final void setPraiseView() {
		if (isPraised) {
			praiseImage.setBackgroundResource(R.drawable.icon_find_praise_pressed);
		} else {
			praiseImage.setBackgroundResource(R.drawable.icon_find_detail_praise_normal);
		}
	}
	
	
	/**
	 * Joins the URLs with a trailing comma, so ["a","b"] becomes "a,b,". An empty list gives an
	 * empty string, and then no viewer is started.
	 */
	final void openImageViewer(List<String> imageUrls, int position) {
		StringBuffer urlBuffer = new StringBuffer();
        for (int i = 0; i < imageUrls.size(); i++) {
            urlBuffer.append(imageUrls.get(i)).append(",");
        }
        if (!TextUtils.isEmpty(urlBuffer.toString())) {
            Intent intent = new Intent();
            intent.putExtra("image_urls", urlBuffer.toString());
            intent.putExtra("position", position);
            intent.setClass(this, ShowWebImageActivity.class);
            this.startActivity(intent);
        }
	}
	
	/**
	 * 通知父视图更新赞评数
	 */
	final void notifyCountUpdate() {
		// Stores the current praise flag and counts under the post's id before broadcasting, so
		// the database and any listeners see the same values.
		com.ralretec.microcampus.database.DAOManager.getInstance().getFindInfoDAO(this).updatePraiseAndComment(findInfoStatus.getId(), findInfoStatus.isPraised(), findInfoStatus.getPraiseCount(), findInfoStatus.getCommentCount());
		// 发送更新VO更新广播
		Intent intent = new Intent();
		intent.setAction("com.ralretec.microcampus.find.updateCount");
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPraise", findInfoStatus.isPraised());
		bundle.putInt("praiseCount", findInfoStatus.getPraiseCount());
		bundle.putInt("commentCount", findInfoStatus.getCommentCount());
		bundle.putLong("infoId", findInfoStatus.getId());
		intent.putExtra("update", bundle);
		sendBroadcast(intent);
	}
	
	/**
	 * Updates and persists the counts first, then relabels both tab bars. A zero count shows the
	 * bare word; 3 comments shows "评论 3". setView calls this, so opening the screen also
	 * broadcasts the initial counts.
	 */
	final void setCommentAndPraiseCount(int commentCount, int praiseCount) {
		if (this.findInfoStatus != null) {
			findInfoStatus.setCommentCount(commentCount);
			findInfoStatus.setPraiseCount(praiseCount);
			notifyCountUpdate();
		}
		if (commentCount == 0) {
			commentText.setText("评论");
			headerCommentText.setText("评论");
		} else {
			commentText.setText("评论 " + String.valueOf(commentCount));
			headerCommentText.setText("评论 " + String.valueOf(commentCount));
		}
		if (praiseCount == 0) {
			praiseText.setText("赞");
			headerPraiseText.setText("赞");
		} else {
			praiseText.setText("赞 " + String.valueOf(praiseCount));
			headerPraiseText.setText("赞 " + String.valueOf(praiseCount));
		}
	}
	
	/**
	 * The first call creates the adapter in comment mode with commentList. Later calls switch its
	 * mode to selectedTab and hand it the matching list before refreshing.
	 */
	final void setViewShow() {
		if(listAdapter == null){
			listAdapter = new FindDetailAdapter(this, commentList, imageLoader, imageOptions, 0);
			listView.setAdapter(listAdapter);
		}else{
			listAdapter.setType(selectedTab);
			if(selectedTab == 0){
				listAdapter.setmCommentList(commentList);
			}else{
				listAdapter.setmPraiseList(praiseList);
			}
		}
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Keeps the header tab bar and the activity tab bar showing the same selection and indicator.
	 */
	final void setSelectedView(int type) {
		this.selectedTab = type;
		if (type == 0) {
			commentText.setSelected(true);
			headerCommentText.setSelected(true);
			praiseText.setSelected(false);
			headerPraiseText.setSelected(false);
			headerCommentIndicator.setVisibility(View.VISIBLE);
			commentIndicator.setVisibility(View.VISIBLE);
			headerPraiseIndicator.setVisibility(View.INVISIBLE);
			praiseIndicator.setVisibility(View.INVISIBLE);
		} else {
			commentText.setSelected(false);
			headerCommentText.setSelected(false);
			praiseText.setSelected(true);
			headerPraiseText.setSelected(true);
			headerCommentIndicator.setVisibility(View.INVISIBLE);
			commentIndicator.setVisibility(View.INVISIBLE);
			headerPraiseIndicator.setVisibility(View.VISIBLE);
			praiseIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Callers in this class use action "4" for the comment tab, "7" for the praise tab, "6" for
	 * the bottom praise button, "5" for sending, and "8" for comment menu item 3. body is sent as
	 * "oldId". The progress dialog is skipped when isAll or isCommentAdded is true, and the
	 * response is handled by InfoCenterResponseListener using the same type and flags.
	 */
	final void requestInfoCenterData(String type, String body, String infoId, boolean isAll, String commentId, final String content, final boolean isCommentAdded) {
		if(!isAll && !isCommentAdded){
			showProgress("正在加载...", false, true);
		}
		ExtraRequest request = new ExtraRequest();
		request.getExtra().put("action", type);
		request.getExtra().put("shareId", infoId);
		request.getExtra().put("oldId", body);
		request.getExtra().put("commentId", commentId);
		request.getExtra().put("content", content);
		request.getExtra().put("status", isPraised ? "1" : "0");
		new FindInfoRequester().getInfoCenterData(request, new InfoCenterResponseListener(this, type, isCommentAdded, isAll));
	}
	
	/**
	 * Type 0 swaps the bottom bar for an emptied, focused input box and toggles the soft keyboard.
	 * Any other type hides the keyboard and restores the bottom bar.
	 */
	final void showCommentInput(int type) {
		if (type == 0) {
			bottomLayout.setVisibility(View.GONE);
			bottomCommentLayout.setVisibility(View.VISIBLE);
			commentEdit.setText("");
	        commentEdit.setFocusable(true);
	        commentEdit.setFocusableInTouchMode(true); 
	        commentEdit.requestFocus();
	        
	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			DimenUtil.hideKeyboard(this);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomCommentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemAction(int which) {
		if (which == 3) {
			requestInfoCenterData("8", "", findInfo.getId() + "",false, replyTarget.getId() + "", "", false);
		} else {
			showCommentInput(0);
			commentEdit.setHint("回复 " + replyTarget.getFindUser().getName() + "：");
			replyMode = 1;
		}
	}
	
	/**
	 * Every click first closes the comment input, so switching tabs or pressing praise while
	 * typing hides the keyboard.
	 */
	private class ActionClickListener implements View.OnClickListener {
		// 0：评论，1：赞，2：底部评论，3：底部赞，4：底部更多，5：发送
		int type = 0;
		
		public ActionClickListener(int type) {
			this.type = type;
		}
		
		@Override
		public void onClick(View v) {
			showCommentInput(1);
			switch (type) {
				case 0:
					selectedTab = type;
					setSelectedView(type);
					// A tab fetches from the server only when its list is empty; setViewShow then
					// shows the current list, which may still be empty until the response arrives.
					if (commentList == null || commentList.size() == 0) {
						requestInfoCenterData("4", "", findInfo.getId() + "", false, "", "", false);
					}
					setViewShow();
					break;
				case 1:
					selectedTab = type;
					setSelectedView(type);
					if (praiseList == null || praiseList.size() == 0) {
						requestInfoCenterData("7", "", findInfo.getId() + "", false, "", "", false);
					}
					setViewShow();
					break;
				case 2:
					// Resets to plain-comment mode, so a reply hint left over from an earlier
					// reply does not change the next comment's content.
					replyMode = 0;
					showCommentInput(0);
					break;
				case 3:
					requestInfoCenterData("6", "", findInfo.getId() + "", false, "", "", false);
					break;
				case 4:
					onInfoLoaded(findInfoStatus);
					break;
				case 5:
					if (replyMode == 0) {
						//评论
						requestInfoCenterData("5", "", findInfo.getId() + "", false, "", commentEdit.getText().toString(), false);
					} else {
						//回复
						requestInfoCenterData("5", "", findInfo.getId() + "", false, replyTarget.getId() + "",  (TextUtils.isEmpty(commentEdit.getHint()) ? "" : commentEdit.getHint().toString() ) + commentEdit.getText().toString(), false);
					}
					showCommentInput(1);
					break;
			}
		}
	}

	public void hideShadow() {
		this.shadowLayout.setVisibility(View.GONE);
	}
	
	//更多
	@Override
	public void onInfoLoaded(com.ralretec.microcampus.database.FindInfo findInfoStatus) {
		View convertView = LayoutInflater.from(FindInfoCenterDetailActivity.this).inflate(R.layout.find_info_center_detail, null);
		sharePopup.show(convertView.findViewById(R.id.find_info_center_detail), findInfoStatus);
		shadowLayout.setVisibility(View.VISIBLE);
	
	}
}
