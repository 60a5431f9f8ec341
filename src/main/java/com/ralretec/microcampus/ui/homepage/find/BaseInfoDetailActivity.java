/*
 * Shows one post's header above a pull-to-refresh list that switches between the post's comments
 * and its praises, with a bottom bar for commenting, praising and choosing emoji. _onCreate runs a
 * fixed sequence of view setup steps, and subclasses supply the header layout, the loaders and the
 * actions. doRequest is the shared network path: it decodes and parses the response, then fills
 * mCommentList or mPraiseList, updates both count labels and redraws through setViewShow.
 * requestType is the shared state that decides which list the adapter shows and which loader a
 * pull-up refresh calls.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.EmojiUtil;
import com.ralretec.microcampus.common.FaceConversionUtil;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.FindInfoTbl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.common.ChoosePopupHelper;
import com.ralretec.microcampus.ui.homepage.find.model.Comment;
import com.ralretec.microcampus.ui.homepage.find.model.CommentJson;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.Praise;
import com.ralretec.microcampus.ui.homepage.find.model.PraiseJson;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses must provide the header layout id, the first-page and next-page loaders for both
 * lists, and the comment, reply, praise, delete and "more" actions, plus the hooks called after
 * counts change, a praise succeeds or a delete succeeds.
 */
public abstract class BaseInfoDetailActivity extends BaseRefreshListViewActivity implements ChoosePopupHelper.FindCommentInterface {

	public static final String FIND_INFO = "find_info";
	/**
	 * Both lists are only cleared and refilled in place, never reassigned, so the adapter that was
	 * handed them keeps seeing current data.
	 */
	public List<Comment> mCommentList = new ArrayList<Comment>();
	public List<Praise> mPraiseList = new ArrayList<Praise>();
	/**
	 * Created on the first setViewShow call and reused afterwards.
	 */
	protected CommentAndPraiseAdapter adapter = null;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mDisplayImageOptions;
	/**
	 * 0: 获取评论列表 , 1:获取点赞列表
	 **/
	protected int requestType = 0;
	/**
	 * 0: 对原文评论, 1:对用户进行评论回复
	 **/
	protected int commentType = 0;
	/**
	 * Read when the avatar is tapped, so a subclass must assign it before that can happen; this
	 * class never assigns it.
	 */
	protected FindInfoTbl findInfoTbl;
	protected Comment selectComment;
	/**
	 * Holds the result of indexOf, and a delete response later removes the row at this position.
	 */
	protected int selectCommentIndex = 0;
	/**
	 * Sent with every doRequest as the "status" value, "1" when true and "0" when false.
	 */
	protected boolean isPraise = false;
	// 1: 首次加载评论后自动展开评论输入框
	protected int openComment = 0;
	/**
	 * Works with openComment so the comment input opens automatically after the first comment-list
	 * response only.
	 */
	protected boolean isFirstIn = true;

	// 顶部布局，评论数、点赞数的TextView
	protected TextView mTopCommentText, mTopPraiseText;
	protected ImageView mHeaderCommentIndicator, mHeaderPraiseIndicator, mTopCommentIndicator, mTopPraiseIndicator, praiseImage;
	protected TextView mBottomCommentText, mBottomPraiseText;
	protected View mHeaderView;
	public ImageView imageView;
	protected TextView labelText;

	protected ImageView mAvatarImage;
	protected ImageView verifyIamge, vipIamge;
	protected TextView mNameText;
	protected ImageView mGenderImage;
	protected TextView mCampusNameText;
	public TextView mTimeText;
	protected TextViewFixTouchConsume mContentText;
	protected LinearLayout mHeaderTopLayout, mDoCommentLayout, mBottomLayout, mHeaderBottomLayout;
	protected LinearLayout mShadow;// 遮罩层
	protected CatchPasteEditText mCommentEdit;
	protected Button mCommentBtn;
	protected View mFaceGrid;
	protected ViewPager mFaceVP;

	/**
	 * onScroll queues message 0 or 1 here, so the pull mode changes on a later pass of the message
	 * loop rather than inside the scroll callback. Message 0 allows loading more from the end, and
	 * message 1 turns pulling off.
	 */
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				break;
			case 1:
				mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initImageLoader();
		_initViewId();
		initView();
		setViewListener();
		setView();
		setViewShow();
		_onCreateView(savedInstanceState);
	}

	protected void _onCreateView(Bundle savedInstanceState) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.find_info_detail;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("详情");
	}

	protected void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		// Passes the default avatar drawable into the display options the adapter will use.
		mDisplayImageOptions = ImageUtil.initImageOptionsCacheAndSd(mDisplayImageOptions, R.drawable.icon_avatar_default);
	}

	public int getRequestType() {
		return requestType;
	}

	@SuppressWarnings("deprecation")
	protected void _initViewId() {
		mShadow = (LinearLayout) findViewById(R.id.shadow);
		// The header is inflated with no parent and is added to the list only further down. Until
		// then, activity-level findViewById calls cannot see it, so an id that exists both here
		// and in the activity layout resolves to two separate views.
		mHeaderView = View.inflate(this, getHeaderLayoutId(), null);
		mAvatarImage = (ImageView) mHeaderView.findViewById(R.id.image_find_info_avatar);
		mNameText = (TextView) mHeaderView.findViewById(R.id.text_find_info_name);
		mGenderImage = (ImageView) mHeaderView.findViewById(R.id.image_find_info_sex);
		mCampusNameText = (TextView) mHeaderView.findViewById(R.id.text_find_info_campus);
		mTimeText = (TextView) mHeaderView.findViewById(R.id.text_find_info_time);
		mContentText = (TextViewFixTouchConsume) mHeaderView.findViewById(R.id.text_find_info_content);
		mHeaderTopLayout = (LinearLayout) findViewById(R.id.header_top_Layout);
		mHeaderBottomLayout = (LinearLayout) mHeaderView.findViewById(R.id.header_bottom_Layout);
		mHeaderCommentIndicator = (ImageView) mHeaderView.findViewById(R.id.find_detail_comment_indicator);
		mHeaderPraiseIndicator = (ImageView) mHeaderView.findViewById(R.id.find_detail_praise_indicator);
		// Same ids as the header's indicators, but these are looked up in the activity layout, so
		// they belong to the sticky top bar.
		mTopCommentIndicator = (ImageView) findViewById(R.id.find_detail_comment_indicator);
		mTopPraiseIndicator = (ImageView) findViewById(R.id.find_detail_praise_indicator);
		mTopCommentText = (TextView) findViewById(R.id.find_comment_text);
		mTopPraiseText = (TextView) findViewById(R.id.find_praise_text);
		praiseImage = (ImageView) findViewById(R.id.image_find_praise);
		mBottomCommentText = (TextView) mHeaderView.findViewById(R.id.find_comment_text);
		mBottomPraiseText = (TextView) mHeaderView.findViewById(R.id.find_praise_text);
		verifyIamge = (ImageView) mHeaderView.findViewById(R.id.image_verify);
		vipIamge = (ImageView) mHeaderView.findViewById(R.id.image_vip);

		// Code 0 shows comments and code 1 shows praises; the top bar copy and the header copy of
		// each label act the same way.
		mTopCommentText.setOnClickListener(new MyOnClickListener(0));
		mTopPraiseText.setOnClickListener(new MyOnClickListener(1));
		mBottomCommentText.setOnClickListener(new MyOnClickListener(0));
		mBottomPraiseText.setOnClickListener(new MyOnClickListener(1));

		final ListView actualListView = mListView.getRefreshableView();
		actualListView.addHeaderView(mHeaderView);

		actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int headerHeight = mHeaderView.getMeasuredHeight();
				int scrollHeight = mHeaderView.getTop();
				int bottomLayoutHeight = mHeaderBottomLayout.getMeasuredHeight();
				// Once the header leaves the screen it is no longer a child of the list and its
				// getTop() is stale, so this check keeps the bar visible in that case.
				boolean headerOffScreen = view.getChildCount() > 0 && view.indexOfChild(mHeaderView) < 0;

				if (headerOffScreen || Math.abs(scrollHeight) >= headerHeight - bottomLayoutHeight) {
					mHeaderTopLayout.setVisibility(View.VISIBLE);
				} else {
					mHeaderTopLayout.setVisibility(View.INVISIBLE);
				}
				// Load-more is allowed only when the header's bottom edge is at or above the
				// list's bottom edge. If the header still extends below the visible area, pulling
				// is disabled.
				if (actualListView.getBottom() >= mHeaderView.getBottom()) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});

		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mDoCommentLayout = (LinearLayout) findViewById(R.id.bottom_comment_layout);
		mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		mCommentBtn = (Button) findViewById(R.id.btn_comment);
		mCommentEdit = (CatchPasteEditText) findViewById(R.id.comment_edit);

		mFaceGrid = findViewById(R.id.ll_facechoose);
		mFaceVP = (ViewPager) findViewById(R.id.vp_contains);
		EmojiUtil.init(this, mCommentEdit, mFaceVP);

		labelText = (TextView) findViewById(R.id.label_text);
		imageView = (ImageView) findViewById(R.id.image_find_info);

		mListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

			}

		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			// requestType picks which next-page loader a pull from the end calls.
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (requestType == 0) {// 获取评论列表
					getCommentMoreData();
				} else {// 获取点赞列表
					getPariseMoreData();
				}
			}

		});

		mAvatarImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the post author's fields from findInfoTbl into a FindUser and opens that
				// user's page.
				FindUser finduser = new FindUser();
				finduser.setAvatarUrl(findInfoTbl.getAvatarUrl());
				finduser.setCampusName(findInfoTbl.getCampusName());
				finduser.setCreateAt(findInfoTbl.getCreateAt());
				finduser.setFollow(findInfoTbl.isFollow());
				finduser.setIsVerified(findInfoTbl.getIsVerified());
				finduser.setName(findInfoTbl.getName());
				finduser.setSex(findInfoTbl.getSex());
				finduser.setUserId(findInfoTbl.getUserId());
				finduser.setUserType(findInfoTbl.getUserType());
				finduser.setVip(findInfoTbl.isVip());
				FindHelper.gotoPersonalHomePage(BaseInfoDetailActivity.this, finduser);

			}
		});
	}

	protected abstract void initView();

	protected abstract void setView();

	protected abstract int getHeaderLayoutId();

	protected abstract void getCommentNewData();

	protected abstract void getPariseNewData();

	protected abstract void getCommentMoreData();

	protected abstract void getPariseMoreData();

	protected void setViewListener() {

		// *** 面板上的点击事件 ***/
		mHeaderView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(0, 0, 0, "复制消息");
			}

		});

		// Codes 2 to 6 are handled in MyOnClickListener: open the comment input, praise, more,
		// submit, and toggle the emoji grid.
		findViewById(R.id.layout_find_comment).setOnClickListener(new MyOnClickListener(2));
		findViewById(R.id.layout_find_praise).setOnClickListener(new MyOnClickListener(3));
		findViewById(R.id.layout_find_more).setOnClickListener(new MyOnClickListener(4));
		mCommentBtn.setOnClickListener(new MyOnClickListener(5));
		findViewById(R.id.btn_chat_face).setOnClickListener(new MyOnClickListener(6));

		mCommentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The send button accepts clicks only while the input has text.
				if (TextUtils.isEmpty(s)) {
					mCommentBtn.setClickable(false);
				} else {
					mCommentBtn.setClickable(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Touching the list or the header collapses the input bar. Returning false lets scrolling
		// and clicks still reach the view.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switchCommentLayout(1);
				return false;
			}
		});
		mHeaderView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switchCommentLayout(1);
				return false;
			}
		});

	}

	protected abstract void moreOnClick();

	protected abstract void doComment();

	protected abstract void doPraise();

	protected abstract void replyComment();

	protected abstract void deleteComment();

	protected abstract void deleteCommentSuccess();

	/**
	 * Offers delete (type 3) when the current user wrote the comment, and reply (type 2)
	 * otherwise. commentStatus later reads the comment stored here, and a delete's answer removes
	 * the row at its index.
	 */
	public void deleteOrReply(Comment selectComment) {
		this.selectComment = selectComment;
		selectCommentIndex = mCommentList.indexOf(selectComment);
		int type = 2;// 回复
		if (selectComment.getFindUser().getUserId() == UserPreference.getInstance().getCurrentUserId()) {
			type = 3;// 删除
		}
		ChoosePopupHelper findHelper = new ChoosePopupHelper(this);
		findHelper.setFindCommentInterface(this);
		// The popup is anchored on the detail container and dims through mShadow. The user's
		// choice comes back through commentStatus because this activity is set as the interface.
		findHelper.initFindCommentPopup(findViewById(R.id.find_info_center_detail), mShadow, type);
		findHelper.choosePopupShow();

	}

	/**
	 * A zero or negative count shows only the label, so 0 gives "评论 " and 12 gives "评论 12". Both
	 * label copies are updated before the subclass hook runs.
	 */
	protected void _setCommentAndPraiseCount(int commentCount, int praiseCount) {
		mTopCommentText.setText("评论 " + (commentCount > 0 ? commentCount : ""));
		mBottomCommentText.setText("评论 " + (commentCount > 0 ? commentCount : ""));
		mTopPraiseText.setText("赞 " + (praiseCount > 0 ? praiseCount : ""));
		mBottomPraiseText.setText("赞 " + (praiseCount > 0 ? praiseCount : ""));
		setCommentAndPraiseCount(commentCount, praiseCount);
	}

	protected abstract void setCommentAndPraiseCount(int commentCount, int praiseCount);

	/**
	 * The first call creates the adapter showing comments, whatever requestType is. Later calls
	 * switch the adapter's type and list, then redraw.
	 */
	protected void setViewShow() {
		if (adapter == null) {
			adapter = new CommentAndPraiseAdapter(this, mCommentList, mImageLoader, mDisplayImageOptions, 0, this);
			mListView.setAdapter(adapter);
		} else {
			adapter.setType(requestType);
			if (requestType == 0) {
				adapter.setmCommentList(mCommentList);
			} else {
				adapter.setmPraiseList(mPraiseList);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open emoji grid and returns false, so the screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && mFaceGrid.getVisibility() == View.VISIBLE) {
			mFaceGrid.setVisibility(View.GONE);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Maps a click code to an action. Every click first collapses the input bar; code 2 and the
	 * emoji toggle then open it again.
	 */
	protected class MyOnClickListener implements View.OnClickListener {

		int index = 0;

		public MyOnClickListener(int type) {
			index = type;
		}

		@Override
		public void onClick(View v) {
			switchCommentLayout(1);
			switch (index) {
			case 0:// 0: 获取评论列表 , 1:获取点赞列表
				requestType = index;
				setSelectedView(index);
				// The list is fetched only when empty, so switching tabs reuses what was already
				// loaded.
				if (mCommentList == null || mCommentList.size() == 0) {
					getCommentNewData();
				}
				setViewShow();
				break;
			case 1:
				requestType = index;
				setSelectedView(index);
				if (mPraiseList == null || mPraiseList.size() == 0) {
					getPariseNewData();
				}
				setViewShow();
				break;
			case 2:// 评论
				commentType = 0;
				switchCommentLayout(0);
				break;
			case 3:// 赞
				doPraise();
				break;
			case 4:// 更多
				moreOnClick();
				break;
			case 5:// 提交
				// commentType stays 1 after a reply until code 2 resets it, so submits go to
				// replyComment until the plain comment button is used again.
				if (commentType == 0) {
					doComment();
				} else {
					replyComment();
				}
				if (mFaceGrid.getVisibility() == View.VISIBLE) {
					mFaceGrid.setVisibility(View.GONE);
				}
				switchCommentLayout(1);
				break;
			case 6:// 选择表情
				if (mFaceGrid.getVisibility() == View.VISIBLE) {
					mFaceGrid.setVisibility(View.GONE);
				} else {
					mFaceGrid.setVisibility(View.VISIBLE);
				}
				mDoCommentLayout.setVisibility(View.VISIBLE);
				mBottomLayout.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Also writes requestType, so a comment-list response switches the tab to comments even if the
	 * praise tab was chosen while the request was in flight.
	 */
	protected void setSelectedView(int type) {
		requestType = type;
		if (type == 0) {// 评论
			mTopCommentText.setSelected(true);
			mBottomCommentText.setSelected(true);
			mTopPraiseText.setSelected(false);
			mBottomPraiseText.setSelected(false);
			mHeaderCommentIndicator.setVisibility(View.VISIBLE);
			mTopCommentIndicator.setVisibility(View.VISIBLE);
			mHeaderPraiseIndicator.setVisibility(View.GONE);
			mTopPraiseIndicator.setVisibility(View.GONE);
		} else {
			mTopCommentText.setSelected(false);
			mBottomCommentText.setSelected(false);
			mTopPraiseText.setSelected(true);
			mBottomPraiseText.setSelected(true);
			mHeaderCommentIndicator.setVisibility(View.GONE);
			mTopCommentIndicator.setVisibility(View.GONE);
			mHeaderPraiseIndicator.setVisibility(View.VISIBLE);
			mTopPraiseIndicator.setVisibility(View.VISIBLE);
		}
	}

	protected void doRequest(final String action, final String oldId, final String shareId, final boolean isLoadMore, final String commentId, final String content,
			final boolean isBackRequest) {
		// The progress dialog is shown only for first-page loads that are not background requests.
		if (!isLoadMore && !isBackRequest) {
			showProgress("正在加载...", false, true);
		}
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("shareId", shareId);
		requestData.getExtra().put("oldId", oldId);
		requestData.getExtra().put("commentId", commentId);
		requestData.getExtra().put("content", content);
		// Every parameter goes into the request extras, including ones that are null for this
		// action.
		requestData.getExtra().put("status", isPraise ? "1" : "0");
		FindSession findSession = new FindSession();
		findSession.getInfoCenterData(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				// Runs before onSuccess and builds a map that always holds "message". It holds
				// "data" only when the result text is non-empty.
				String result = "";
				String tempStr = (String) responseData.getExtra().get("result");
				if (!TextUtils.isEmpty(tempStr)) {
					// 评论删除、评论创建、点赞操作的结果不经过Base64编码
					if (action.equals("8") || action.equals("5") || action.equals("6")) {
						result = tempStr;
					} else {
						// For every action except 8, 5 and 6, the result is passed through
						// Base64Coder before parsing.
						result = Base64Coder.decodeString(tempStr);
					}
				}
				String message = responseData.getMessage();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("message", message);
				if (!TextUtils.isEmpty(result)) {
					// Action 4 is parsed as a CommentJson and action 7 as a PraiseJson. Any other
					// action keeps the raw string.
					if (action.equals("4")) {
						CommentJson commentJson = JSON.parseObject(result, CommentJson.class);
						map.put("data", commentJson);
					} else if (action.equals("7")) {
						PraiseJson praiseJson = JSON.parseObject(result, PraiseJson.class);
						map.put("data", praiseJson);
					} else {
						map.put("data", result);
					}
				}
				return map;
			}

			@Override
			protected void onSuccess(Object result) {
				// Called in both onSuccess and onFailure, so the pull indicator always stops.
				refreshComplete();
				if (isHandlerResult) {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> map = (HashMap<String, Object>) result;
					String message = (String) map.get("message");

					if (action.equals("4")) {// 评论列表
						CommentJson commentJson = (CommentJson) map.get("data");
						// A page is accepted if it has rows, or if this is a background request.
						// For example, a background reload that returns no comments still updates
						// the counts and empties the list.
						if (commentJson != null && (commentJson.getCommentList().size() != 0 || isBackRequest)) {
							_setCommentAndPraiseCount(commentJson.getCommentCount(), commentJson.getPraiseCount());
							if (isLoadMore) {
								mCommentList.addAll(commentJson.getCommentList());
							} else {
								mCommentList.clear();
								mCommentList.addAll(commentJson.getCommentList());
							}
						} else {
							// An empty next page leaves the list as it is and shows the server
							// message. An empty first page clears the list.
							if (isLoadMore) {
								ToastManager.getInstance().showToast(BaseInfoDetailActivity.this, message);
							}
							if (!isLoadMore) {
								mCommentList.clear();
							}
						}
						setSelectedView(0);
						setViewShow();
						// Waits 500 ms, then opens the input once, when the screen was started
						// with openComment set to 1.
						if (openComment == 1 && isFirstIn) {
							isFirstIn = false;
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									switchCommentLayout(0);
								}
							}, 500);
						}

					} else if (action.equals("7")) {// 点赞列表
						PraiseJson praiseJson = (PraiseJson) map.get("data");
						if (praiseJson != null && (praiseJson.getPraiseList().size() != 0 || isBackRequest)) {
							_setCommentAndPraiseCount(praiseJson.getCommentCount(), praiseJson.getPraiseCount());
							if (isLoadMore) {
								mPraiseList.addAll(praiseJson.getPraiseList());
							} else {
								mPraiseList.clear();
								mPraiseList.addAll(praiseJson.getPraiseList());
							}
						} else {
							if (isLoadMore) {
								ToastManager.getInstance().showToast(BaseInfoDetailActivity.this, message);
							}
							if (!isLoadMore) {
								mPraiseList.clear();
							}
						}
						setSelectedView(1);
						setViewShow();
					} else {
						String resultStr = (String) map.get("data");
						if (!TextUtils.isEmpty(resultStr)) {
							// For actions other than 4 and 7, the data "0" means success. Any
							// other value only shows the server message.
							if (resultStr.equals("0")) {
								if (action.equals("6")) {// 点赞
									if (!TextUtils.isEmpty(message)) {
										ToastManager.getInstance().showToast(BaseInfoDetailActivity.this, message);
									}
									// After a successful praise, the praise list is reloaded from
									// its first page before the subclass hook runs.
									getPariseNewData();
									doPraiseSuccess();
								} else if (action.equals("5")) {// 评论
									getCommentNewData();
								} else if (action.equals("8")) {// 删除评论
									// Removes by selectCommentIndex, the chosen comment's
									// position in mCommentList, set by deleteOrReply.
									mCommentList.remove(selectCommentIndex);
									setViewShow();
									deleteCommentSuccess();
								}
							} else {
								if (!TextUtils.isEmpty(message)) {
									ToastManager.getInstance().showToast(BaseInfoDetailActivity.this, message);
								}
							}
						}
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				refreshComplete();
				super.onFailure(e);
			}

		});

	}

	protected abstract void doPraiseSuccess();

	/**
	 * Type 0 shows the input bar, clears any draft, focuses the field and opens the keyboard. Any
	 * other value hides the keyboard and restores the action bar.
	 */
	public void switchCommentLayout(int type) {
		if (type == 0) {
			mBottomLayout.setVisibility(View.GONE);
			mDoCommentLayout.setVisibility(View.VISIBLE);
			mCommentEdit.setText("");
			mCommentEdit.setFocusable(true);
			mCommentEdit.setFocusableInTouchMode(true);
			mCommentEdit.requestFocus();
			UiHelper.showSoftInputMethod(this, mCommentEdit);
		} else {
			UiHelper.hideSoftInput(this, mCommentEdit);
			mBottomLayout.setVisibility(View.VISIBLE);
			mDoCommentLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void commentStatus(int status) {
		if (status == 3) {// 3、删除
			deleteComment();
		} else {// 回复评论
			// switchCommentLayout clears the text first, then the hint is set to name the
			// comment's author. commentType 1 sends the next submit to replyComment.
			switchCommentLayout(0);
			mCommentEdit.setHint("回复 " + selectComment.getFindUser().getName() + "：");
			commentType = 1;
		}
	}

	/**
	 * Inserts the pasted text at the cursor and re-renders the whole message through
	 * FaceConversionUtil so face codes show as images. The cursor then moves past the inserted
	 * text: a cursor at 3 with 4 pasted characters ends at 7.
	 */
	public void sendCopyedText(CharSequence spinnerString) {
		int index = mCommentEdit.getSelectionStart();
		Editable editable = mCommentEdit.getText();
		editable.insert(index, spinnerString);
		String newMessage = editable.toString();
		SpannableStringBuilder spannableString = FaceConversionUtil.getInstace().getExpressionString(this, newMessage, 1);
		mCommentEdit.setText(spannableString);
		mCommentEdit.setSelection(index + spinnerString.length());
	}
}
