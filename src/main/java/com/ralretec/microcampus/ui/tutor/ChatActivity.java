/*
 * Shows one private conversation and sends and receives its messages. It reads the chat id, name
 * and type from the launching intent and builds a session key from the login name and chat id. It
 * loads stored messages for that key from MessageRecordDAO in pages of 18, newest first, into the
 * list that backs ChatListViewAdapter. Outgoing text is saved locally and then posted through
 * MessageApi. Images and voice clips are first uploaded through MicroCampusApi, and
 * UploadHttpReqCallBack then sends the message with the returned URL; every outcome writes a
 * status to the database and to the in-memory list. ChatReceiver broadcasts append pushed messages
 * or reload history, and mHandler serialises list refreshes, history paging and scrolling after
 * the keyboard opens.
 */
package com.ralretec.microcampus.ui.tutor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.torsalio.common.protocol.ResponseT;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.EmojiUtil;
import com.ralretec.microcampus.common.FaceConversionUtil;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.easemob.CommonUtils;
import com.ralretec.microcampus.find.tutor.http.HttpReqCallBack;
import com.ralretec.microcampus.find.tutor.http.MessageApi;
import com.ralretec.microcampus.find.tutor.http.MicroCampusApi;
import com.ralretec.microcampus.find.tutor.http.MicroCampusFindTutorException;
import com.ralretec.microcampus.find.tutor.http.RequestHandler;
import com.ralretec.microcampus.find.tutor.http.UploadFileResponse;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.ui.homepage.more.RotatingActivity;
import com.ralretec.microcampus.ui.tutor.model.Friend;
import com.ralretec.microcampus.ui.tutor.model.FriendDAO;
import com.ralretec.microcampus.ui.tutor.model.MediaPlayManager;
import com.ralretec.microcampus.ui.tutor.model.MediaRecordManager;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDAO;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDAO;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.microcampus.view.PullDownView;
import com.ralretec.microcampus.view.ResizeLayout;
import com.ralretec.microcampus.xmpp.ServiceManager;
import com.ralretec.microcampus.xmpp.message.model.Image;
import com.ralretec.microcampus.xmpp.message.model.Voice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 消息会话
 *
 */
public class ChatActivity extends HeaderBaseActivity implements View.OnTouchListener, ChatListViewAdapter.OnImageMessageListener,
		ChatListViewAdapter.OnRecordMessageListener, ChatListViewAdapter.OnResendListener, MediaRecordManager.OnSendRecordMessageListener {
	/**
	 * Broadcast when an OPEN_PUBLIC result arrives in onActivityResult; ChatActivityFinishReceiver
	 * reacts to it by finishing the activity that receives it.
	 */
	public static final String ACTION_CHAT_ACTIVITY_FINISHED = "com.ralretec.microcampus.ui.ACTION_CHAT_ACTIVITY_FINISHED";
	/**
	 * Message codes handled by mHandler. WHAT_UPLOAD and WHAT_DOWNLOAD only refresh the adapter.
	 * WHAT_LOAD_HISTORY carries the number of rows just prepended in msg.obj.
	 */
	public static final int WHAT_UPLOAD = 0x01;
	public static final int WHAT_DOWNLOAD = 0x02;
	public static final int WHAT_LOAD_HISTORY = 0x03;
	/**
	 * Page size used by loadHistory. For example, with 40 stored messages the first load reads
	 * offset 22 and size 18.
	 */
	private final int LOAD_COUNT_EACH_TIME = 18;
	public static final String ACTION_MESSAGE_PUSH = "com.ralretec.microcampus.action.ACTION_MESSAGE_PUSH";
	public static final String ACTION_MESSAGE_GET = "com.ralretec.microcampus.action.ACTION_MESSAGE_GET";
	/**
	 * True while the last row is visible, as computed in onScroll. The keyboard handler skips its
	 * scroll when this is already true, and the download callbacks jump to the end only when it is
	 * set. The separate mIsChatListReachEnd flag records the same condition when scrolling stops
	 * and decides what scrollToLastReadMessage does.
	 */
	public boolean mIsScrollBottom = false;
	private ChatReceiver mChatReceiver;
	/**
	 * Public and static, so they describe whichever chat is on screen. onResume sets them from
	 * this instance and onDestroy resets both to -1.
	 */
	public static long curChatId = -1;
	public static int curChatType = -1;

	/**
	 * Static and shared by all instances. getIntentValue overwrites it only when the intent
	 * carries a non-empty "receiverType", so otherwise a value from an earlier chat stays in place
	 * until onDestroy clears it to "".
	 */
	public static String receiverType = "0";
	public static String FromTutorDeatails = "tutor_deatails";
	public static String FromChatList = "chat_list";
	protected ListView mChatList;
	protected ChatListViewAdapter mChatAdapter;

	/**
	 * String form of the long "id" extra, so it is "-1" when the extra is missing. Long.parseLong
	 * is applied to it in several places.
	 */
	protected String mChatId;
	protected String mChatName;
	protected int mChatType;
	/**
	 * Key of the form loginName_chatId. Together with "findTutor" it selects this conversation's
	 * rows in every MessageRecordDAO query.
	 */
	private String sessionId;

	// 参数相关
	protected ArrayList<MessageRecord> mMessageRecords = new ArrayList<MessageRecord>();

	protected boolean mIsInterPlatformGroup;
	/**
	 * 是否拉到最底部
	 */

	private boolean mIsChatListReachEnd = true;
	/**
	 * Count of stored messages older than those already shown. loadHistory also uses it as the
	 * offset of the next page and lowers it after each page.
	 */
	protected int mHistoryLeft;
	/**
	 * Scroll offsets saved when scrolling stops; scrollToLastReadMessage restores them when the
	 * user was not at the end.
	 */
	private int mChatListLastX;
	private int mChatListLastY;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mAvatarOptions;

	public final int BLACKBOARD = 10;

	public final int GROUP_MEMBER = 13;
	public final int TALK_INFO = 14;
	public final int OPEN_PUBLIC = 15;

	// 消息图片栏相关
	private RelativeLayout edittext_layout;
	private Button mSendMsgBtn;
	private ImageButton mAddMoreImageButton;
	private LinearLayout btnContainer;
	private ImageView iv_emoticons_normal;
	private ImageView iv_emoticons_checked;
	private ViewPager mFaceVP;
	private PopupWindow mPopupWindowMenu;

	// 消息语音栏相关
	private ImageButton mSwitchToText;
	private ImageButton mSwitchToRecord;
	private Button mSendRecordBtn;
	private View mAddMoreBtnParent;
	private CatchPasteEditText mMessageInput;
	private LinearLayout mAddMoreLayout;
	// 消息框展开栏相关
	private View mFaceGrid;

	private ImageCaptureHelper mImageCapture;
	/**
	 * Result code that onActivityResult treats as an invalid picked image.
	 */
	private int RESULT_IMAGE_FAILED = 2;
	/**
	 * Result of RecentMessageDAO.clearUnread. When it is false, the next
	 * updatePersonalNewestMessage creates a recent entry through createPersonal instead of
	 * updating one, and then sets the flag to true.
	 */
	private boolean mIsChatExistInRecent = true;
	private ResizeLayout mResizeLayout;
	public static final int PREVIEW = 12;
	protected PullDownView mPullDownView;

	/**
	 * Cleared on ACTION_DOWN when no SD card is mounted; the MOVE and UP branches of
	 * handleSendRecordEvent act only while it is true.
	 */
	private boolean mCanRecord = true;

	/**
	 * Handler code posted when the root layout shrinks and after the face panel is toggled; it
	 * scrolls the list to its last row.
	 */
	public static final int KEYBOARD_STATE_SHOW = -3;

	/**
	 * Created during construction on the main thread, so its messages and delayed runnables run on
	 * the UI thread, next to the list and adapter.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case KEYBOARD_STATE_SHOW:
				// Runs 100 ms after the message, after the resize that triggered it has been
				// handled; it ends by marking the list as at its end.
				mChatList.postDelayed(new Runnable() {
					@TargetApi(Build.VERSION_CODES.FROYO)
					public void run() {
						// smoothScrollToPosition needs API 8, so older devices only jump with
						// setSelection.
						if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
							if (mChatAdapter != null && !mIsScrollBottom) {
								mChatList.smoothScrollToPosition(mChatAdapter.getCount() - 1);
								mChatList.setSelection(mChatAdapter.getCount() - 1);
							}
						} else {
							if (mChatAdapter != null && !mIsScrollBottom) {
								mChatList.setSelection(mChatAdapter.getCount() - 1);
							}
						}
						mIsChatListReachEnd = true;
					}
				}, 100);
				break;
			case WHAT_UPLOAD:
				mChatAdapter.notifyDataSetChanged();
				break;

			case WHAT_DOWNLOAD:
				mChatAdapter.notifyDataSetChanged();
				break;

			case WHAT_LOAD_HISTORY:
				// loadCount is the page size returned by loadHistory. realLoadedCount is the row
				// count the list reports before the adapter is notified.
				int loadCount = (Integer) msg.obj;
				int realLoadedCount = mChatList.getCount();
				if (loadCount > 0) {
					mChatAdapter.notifyDataSetChanged();
					// loadCount rows were inserted at the top, so the former first row now sits at
					// index loadCount. Selecting it just below the pull-down header keeps the view
					// in place; for example, after 18 rows are prepended, the old top row 0
					// becomes row 18.
					mChatList.setSelectionFromTop(loadCount, mPullDownView.getTopViewHeight());
				} else {
					mChatList.setSelectionFromTop(0, mPullDownView.getTopViewHeight());
				}
				// The end flag becomes false only when the list already had rows and a page was
				// actually loaded; an empty list or an empty page leaves it true.
				if (realLoadedCount <= 0) {
					mIsChatListReachEnd = true;
				} else {
					if (loadCount <= 0) {
						mIsChatListReachEnd = true;
					} else {
						mIsChatListReachEnd = false;
					}
				}

				break;
			}

		};
	};

	/**
	 * Called on each record-button press; recording is refused unless external storage reports
	 * MEDIA_MOUNTED.
	 */
	public static boolean isSdAvailable() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Intent values must be read first, because configActivity queries the DAOs with mChatId and
	 * sessionId. The service is started only after the views are built.
	 */
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		getIntentValue(getIntent());
		configActivity();
		ServiceManager.getInstance(this).startService();
	}

	private void getIntentValue(Intent intent) {
		// A missing "id" gives -1 and a missing "type" gives 2, the private-chat type checked
		// throughout this class.
		this.mChatId = String.valueOf(intent.getLongExtra("id", -1));
		this.mChatName = intent.getStringExtra("name");
		this.mChatType = intent.getIntExtra("type", 2);
		if (!TextUtils.isEmpty(intent.getStringExtra("receiverType"))) {
			receiverType = intent.getStringExtra("receiverType");
		}
		// Built once here. onNewIntent does not call this method, so the session stays the one
		// from the first intent.
		this.sessionId = UserPreference.getInstance().getLoginName() + "_" + this.mChatId;
		mActionBar.setTitle(mChatName);
	}

	/**
	 * Rebuilds the views, clears unread counts and reloads history for the chat already held in
	 * mChatId; the new intent's extras are not read here.
	 */
	protected void onNewIntent(Intent intent) {
		configActivity();
		super.onNewIntent(intent);
	}

	private void configActivity() {
		// Each call resets the unread count for this chat and records whether a recent entry
		// existed.
		mIsChatExistInRecent = RecentMessageDAO.getInstance(this).clearUnread(mChatType, Long.parseLong(mChatId));
		// The total must be set before initViews, because initList calls loadHistory, which pages
		// down from this count.
		mHistoryLeft = MessageRecordDAO.getInstance(this).getTotalCount("findTutor", sessionId);
		initViews();
		// Guards against a second registration when onNewIntent runs configActivity again.
		if (mChatReceiver == null) {
			registerChatReceiver();
		}
		MicroCampusApp.getInstance().updateRecents();
		// Tells the message-list screen to refresh, since the unread count has just changed.
		Intent sendIntent=new Intent();
		sendIntent.setAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
		sendBroadcast(sendIntent);
	}

	/**
	 * Publishes this chat as the open one each time it comes to the front.
	 */
	protected void onResume() {
		super.onResume();
		curChatId = Long.parseLong(mChatId);
		curChatType = mChatType;
	}

	/**
	 * Unregisters the receiver and resets the static and instance chat state, so later readers of
	 * curChatId see -1 and receiverType is back to "".
	 */
	protected void onDestroy() {
		if (mChatReceiver != null) {
			unregisterReceiver(mChatReceiver);
		}
		curChatId = -1;
		curChatType = -1;
		mChatId = "";
		mChatType = -1;
		receiverType = "";
		mHistoryLeft = 0;

		// Releases the shared playback and recording singletons, then dismisses the popup if it is
		// showing so the window is not left attached.
		MediaPlayManager.getInstance().destory();
		MediaRecordManager.getInstance(this, this).destroy();
		if (mPopupWindowMenu != null) {
			if (mPopupWindowMenu.isShowing()) {
				mPopupWindowMenu.dismiss();
			}
			mPopupWindowMenu = null;
		}
		super.onDestroy();
	}

	/**
	 * Activity生成
	 */
	private void initViews() {
		// 录音初始化
		MediaRecordManager.getInstance(this, this);
		// 初始化最外层的布局
		initRootLayout();
		// 初始化图片加载
		initImageLoader();
		// 初始化会话列表
		initList();
		// 初始化底部文本框和发送按钮
		initFooter();
	}

	/**
	 * Only senders holding the app's JPUSH_MESSAGE permission can deliver ACTION_MESSAGE_PUSH or
	 * ACTION_MESSAGE_GET to this receiver.
	 */
	private void registerChatReceiver() {
		mChatReceiver = new ChatReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_MESSAGE_PUSH);
		intentFilter.addAction(ACTION_MESSAGE_GET);
		registerReceiver(mChatReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);

	}

	private void initFooter() {
		// Binds the footer views and click handlers. It then picks one of three layouts through
		// the hooks: hidden, text only, or full with voice, faces and the "+" menu.
		View footer = findViewById(R.id.layout_chat_footer);
		mFaceGrid = findViewById(R.id.ll_facechoose);
		mFaceVP = (ViewPager) findViewById(R.id.vp_contains);
		mMessageInput = (CatchPasteEditText) findViewById(R.id.edit_chat_footer_input);
		mSendMsgBtn = (Button) findViewById(R.id.btn_chat_footer_send);
		mAddMoreBtnParent = findViewById(R.id.btn_chat_footer_add_layout);
		mSendRecordBtn = (Button) findViewById(R.id.btn_chat_footer_recording);
		mSwitchToText = (ImageButton) findViewById(R.id.btn_chat_footer_keyboard);
		mSwitchToRecord = (ImageButton) findViewById(R.id.btn_set_mode_voice);
		mAddMoreImageButton = (ImageButton) findViewById(R.id.btn_chat_footer_add_imagebutton);
		btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
		iv_emoticons_normal = (ImageView) findViewById(R.id.iv_emoticons_normal);
		iv_emoticons_checked = (ImageView) findViewById(R.id.iv_emoticons_checked);
		edittext_layout = (RelativeLayout) findViewById(R.id.edittext_layout);

		iv_emoticons_normal.setVisibility(View.VISIBLE);
		iv_emoticons_checked.setVisibility(View.INVISIBLE);
		mSendRecordBtn.setOnTouchListener(this);
		mSendMsgBtn.setOnClickListener(mOnClickListener);
		mAddMoreBtnParent.setOnClickListener(mOnClickListener);
		mSwitchToText.setOnClickListener(mOnClickListener);
		mSwitchToRecord.setOnClickListener(mOnClickListener);
		iv_emoticons_normal.setOnClickListener(mOnClickListener);
		iv_emoticons_checked.setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_take_picture).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_picture).setOnClickListener(mOnClickListener);
		EmojiUtil.init(this, mMessageInput, mFaceVP);
		initPopupWindowMenu();

		// Subclasses hide the footer or reduce it to text only by overriding these hooks; this
		// class returns false for both.
		if (isHideFooter()) {
			// 隐藏footer
			footer.setVisibility(View.GONE);
		} else {
			footer.setVisibility(View.VISIBLE);
			if (isTextOnly()) {
				mAddMoreBtnParent.setVisibility(View.GONE);
				mSwitchToRecord.setVisibility(View.GONE);
				mSwitchToText.setVisibility(View.GONE);
				mSendRecordBtn.setVisibility(View.GONE);
				mFaceGrid.setVisibility(View.GONE);
				mMessageInput.setVisibility(View.VISIBLE);
				mSendMsgBtn.setVisibility(View.VISIBLE);

			} else {
				mAddMoreBtnParent.setVisibility(View.VISIBLE);
				mSwitchToRecord.setVisibility(View.VISIBLE);
				mSwitchToText.setVisibility(View.GONE);
				mSendRecordBtn.setVisibility(View.GONE);
				mMessageInput.setVisibility(View.VISIBLE);
				mSendMsgBtn.setVisibility(View.VISIBLE);
				mFaceGrid.setVisibility(View.GONE);

			}

			// Empty focus listener; focus changes have no effect.
			mMessageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {

				}
			});
			// Tapping the input closes the face grid and the "+" button container, and restores
			// the unchecked emoticon icon.
			mMessageInput.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mFaceGrid.setVisibility(View.GONE);
					iv_emoticons_normal.setVisibility(View.VISIBLE);
					iv_emoticons_checked.setVisibility(View.INVISIBLE);

					mFaceGrid.setVisibility(View.GONE);
					btnContainer.setVisibility(View.GONE);

				}
			});
			// Swaps buttons as text is typed. Any text shows Send and hides "+", and clearing the
			// field shows "+" again.
			mMessageInput.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (!TextUtils.isEmpty(s)) {
						mAddMoreImageButton.setVisibility(View.GONE);
						mSendMsgBtn.setVisibility(View.VISIBLE);
					} else {
						mAddMoreImageButton.setVisibility(View.VISIBLE);
						mSendMsgBtn.setVisibility(View.GONE);
					}
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				public void afterTextChanged(Editable s) {
				}
			});
		}
	}

	/**
	 * 初始化View
	 */
	private void initRootLayout() {
		// The resize listener watches the root layout's height. A shorter height is read as the
		// soft keyboard opening and queues KEYBOARD_STATE_SHOW. Any other change jumps straight to
		// the last row.
		getWindow().setBackgroundDrawableResource(R.color.module_bg);
		mResizeLayout = (ResizeLayout) findViewById(R.id.layout_chat_root);
		mResizeLayout.setResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				if (h < oldh) {
					// 软键盘弹出
					Message msg = mHandler.obtainMessage(KEYBOARD_STATE_SHOW);
					mHandler.sendMessage(msg);
				} else {
					mChatList.setSelection(mChatAdapter.getCount() - 1);
				}
			}
		});
	}

	/**
	 * 初始会话内容
	 */
	private void initList() {

		// Clears the list and loads the newest page before the adapter is built, so the adapter's
		// first draw already holds that page.
		this.mMessageRecords.clear();
		this.loadHistory();
		LinearLayout chatListWrapper;
		RelativeLayout.LayoutParams params;
		chatListWrapper = (LinearLayout) findViewById(R.id.layout_chat_history_list_wrapper);
		mPullDownView = (PullDownView) findViewById(R.id.chat_pull_down_view);

		params = (RelativeLayout.LayoutParams) chatListWrapper.getLayoutParams();
		// The list wrapper gets no top margin, and the same value is passed to PullDownView as its
		// top padding.
		params.topMargin = 0;
		chatListWrapper.setLayoutParams(params);

		mPullDownView.setPullDownTopPadding(params.topMargin);
		mPullDownView.setTopViewInitialize(true);// 第一次初始化

		// Pull-down refreshes call onRefreshHistoryData, which prepends the next older page.
		mPullDownView.setOnRefreshAdapterDataListener(new PullDownView.OnRefreshAdapterDataListener() {
			@Override
			public void refreshData() {
				onRefreshHistoryData();
			}
		});

		mChatAdapter = new ChatListViewAdapter(this, this.mMessageRecords, this.mImageLoader, this.mAvatarOptions);
		mChatAdapter.setOnResendListener(this);
		mChatAdapter.setOnImageMessageListener(this);
		mChatAdapter.setOnRecordMessageListener(this);
		this.mChatList = (ListView) findViewById(R.id.chat_history_list);

		this.mChatList.setAdapter(mChatAdapter);
		// With TRANSCRIPT_MODE_NORMAL the ListView follows new rows only when its last row is
		// already visible.
		this.mChatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		// Touches on the list reach onTouch, which hides the keyboard and the face grid.
		this.mChatList.setOnTouchListener(this);

		mChatList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// When scrolling stops with the top child flush at 0 and no load running, the
				// pull-down view starts its top scroll. The end flag and scroll offsets are then
				// saved for scrollToLastReadMessage.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					View topItem = mChatList.getChildAt(mChatList.getFirstVisiblePosition());
					if (topItem != null && topItem.getTop() == 0 && !mPullDownView.isLoadingData()) {
						boolean isNeedStartThread = isNeedStartThread();
						mPullDownView.setIsNeedStartThread(isNeedStartThread);
						mPullDownView.startTopScroll();
					}
					mIsChatListReachEnd = mChatList.getLastVisiblePosition() == mChatList.getCount() - 1;
					mChatListLastX = mChatList.getScrollX();
					mChatListLastY = mChatList.getScrollY();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// At the bottom when the first visible index plus the visible count equals the
				// total; for example, 10 + 8 == 18.
				if (visibleItemCount + firstVisibleItem == totalItemCount) {
					mIsScrollBottom = true;
				} else
					mIsScrollBottom = false;

				// With the default isNeedStartThread of true, pull-down refresh is allowed only
				// while older history remains. A subclass returning false always allows it.
				if (isNeedStartThread()) {
					if (mPullDownView != null) {
						if (mHistoryLeft != 0) {
							mPullDownView.setAllowRefersh(true);
						} else {
							mPullDownView.setAllowRefersh(false);
						}
					}
				} else {
					if (mPullDownView != null) {
						mPullDownView.setAllowRefersh(true);
					}
				}
			}
		});
		// Posted so the jump to the last row happens after the list has laid out its rows.
		mChatList.post(new Runnable() {
			@Override
			public void run() {
				mChatList.setSelection(mChatList.getCount() - 1);
				mIsChatListReachEnd = true;
			}
		});
	}

	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		// Avatar options use photo_default_icon as the placeholder image.
		mAvatarOptions = ImageUtil.initImageOptionsCache(mAvatarOptions,
				R.drawable.photo_default_icon);
	}

	/**
	 * 推送信息接收
	 *
	 */
	private class ChatReceiver extends BroadcastReceiver {

		/**
		 * Each broadcast clears this chat's unread count, because its messages are being read on
		 * screen. PUSH appends the message in the extra "message". GET reloads the newest page
		 * from the database.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			mIsChatExistInRecent = RecentMessageDAO.getInstance(context).clearUnread(mChatType,
					Long.parseLong(mChatId));
			if (action.equals(ACTION_MESSAGE_PUSH)) {
				// The pushed record is appended and shown. Then the list jumps to the end or
				// restores the saved offset, depending on where the user was.
				MessageRecord message = (MessageRecord) intent.getSerializableExtra("message");
				mMessageRecords.add(message);
				mChatAdapter.notifyDataSetChanged();
				scrollToLastReadMessage();
				// In private chats (type 2) the recent-list preview becomes the text itself, or a
				// fixed label for image, voice and tutor messages. Other types leave it unchanged.
				if (message.getType().equals("txt")) {// 文本消息
					switch (mChatType) {
					case 2:// 私聊
						updatePersonalNewestMessage(message.getContent(), message.getSendTime());
						break;

					default:
						break;
					}
				} else if (message.getType().equals("img")) {// 图片消息
					if (mChatType == 2) {// 私聊
						updatePersonalNewestMessage("[图片文件]", message.getSendTime());
					}
				} else if (message.getType().equals("voice")) {// 语音消息
					if (mChatType == 2) {// 私聊
						updatePersonalNewestMessage("[语音文件]", message.getSendTime());
					}
				} else if (message.getType().equals("tutor")) {// 家教消息
					if (mChatType == 2) {// 私聊
						updatePersonalNewestMessage("[家教信息]", message.getSendTime());
					}
				}
			} else if (action.equals(ACTION_MESSAGE_GET)) {// 获取新消息
				// The database count is re-read, because new rows may have been stored since the
				// last page; the list is then rebuilt from the newest page.
				MessageRecordDAO messageRecordDAO = MessageRecordDAO.getInstance(ChatActivity.this);
				mHistoryLeft = messageRecordDAO.getTotalCount("findTutor", sessionId);
				mMessageRecords.clear();
				loadHistory();
				mChatAdapter.notifyDataSetChanged();
				mChatList.post(new Runnable() {
					@Override
					public void run() {
						mChatList.setSelection(mChatList.getCount() - 1);
						mIsChatListReachEnd = true;
					}
				});
			}
		}
	}

	/**
	 * 按键事件处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open face grid. Otherwise it is passed to chatBackEvent, which
		// subclasses may override. Other keys, and repeated back presses, go to the superclass.
		boolean handled = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (mFaceGrid != null && mFaceGrid.getVisibility() == View.VISIBLE) {// 如果显示“表情”布局，则是back事件，就隐藏
				mFaceGrid.setVisibility(View.GONE);
				handled = true;
			} else {
				handled = chatBackEvent(keyCode, event);
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Used after a pushed message arrives. If the user was at the end it follows the new row;
	 * otherwise it restores the offsets saved when scrolling last stopped.
	 */
	private void scrollToLastReadMessage() {
		if (mIsChatListReachEnd) {
			mChatList.setSelection(mChatList.getCount() - 1);
		} else {
			mChatList.scrollTo(mChatListLastX, mChatListLastY);
		}
	}

	/**
	 * Returns true and shows the exception's message only for code 15024; every other code returns
	 * false with no toast.
	 */
	private boolean handlerMessageException(MicroCampusFindTutorException e) {
		boolean handled = false;
		switch (e.getExCode()) {
		case 15024:
			handled = true;
			ToastManager.getInstance().showToast(this, e.getExMessage());
			break;
		default:
			break;
		}
		return handled;
	}

	/**
	 * Called by the pull-down view. The page is loaded here, and the list update is queued through
	 * mHandler as WHAT_LOAD_HISTORY carrying the page size.
	 */
	protected void onRefreshHistoryData() {

		int loadCount = loadHistory();
		mHandler.obtainMessage(WHAT_LOAD_HISTORY, loadCount).sendToTarget();
	}

	/**
	 * Prepends the next older page and returns its requested size. With 40 stored: offset 22 size
	 * 18, then offset 4 size 18, then offset 0 size 4. After that mHistoryLeft is 0 and further
	 * calls return 0 without a query.
	 */
	protected int loadHistory() {
		ArrayList<MessageRecord> tmp;
		int offset = 0;
		int size = 0;
		if (mHistoryLeft <= 0) {
			return 0;
		} else {
			if (mHistoryLeft - LOAD_COUNT_EACH_TIME < 0) {
				offset = 0;
				size = mHistoryLeft;
			} else {
				offset = mHistoryLeft - LOAD_COUNT_EACH_TIME;
				size = LOAD_COUNT_EACH_TIME;
			}
			mHistoryLeft = offset;
			tmp = MessageRecordDAO.getInstance(this).findByPage(offset, size, "findTutor", sessionId);
			mMessageRecords.addAll(0, tmp);
			return size;
		}
	}

	/**
	 * Overridable hooks. isNeedStartThread feeds the pull-down rules in onScroll and
	 * onScrollStateChanged, and chatBackEvent handles back after the face grid check.
	 */
	protected boolean isNeedStartThread() {
		return true;
	}

	protected boolean isHideFooter() {
		return false;
	}

	protected boolean isTextOnly() {
		return false;
	}

	protected int getLayoutId() {
		return R.layout.activity_chat;
	}

	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("私聊");
	}

	protected boolean chatBackEvent(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Always returns false, so the list, input and record button still get their own touch
	 * handling after these side effects.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.chat_history_list:
			UiHelper.hideSoftInput(this, mMessageInput);
			if (mFaceGrid != null && mFaceGrid.getVisibility() == View.VISIBLE) {
				mFaceGrid.setVisibility(View.GONE);
			}
			break;
		case R.id.edit_chat_footer_input:
			if (mFaceGrid != null && mFaceGrid.getVisibility() == View.VISIBLE) {
				mFaceGrid.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_chat_footer_recording:
			handleSendRecordEvent(v, event);
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * DOWN starts recording through MediaRecordManager unless no SD card is mounted. MOVE forwards
	 * the event. UP stops only while a recording is running, and the finished clip comes back
	 * through sendRecordMessage.
	 */
	private boolean handleSendRecordEvent(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 显示经过监控后的录音按钮
			if(!isSdAvailable()){
				// Refusing here leaves mCanRecord false, so the MOVE and UP events of the same
				// press are ignored.
				ToastManager.getInstance().showToast(this, "请插入sd卡！");
				mCanRecord = false;
				return false;
			}
			mCanRecord = true;
			if (mCanRecord) {
				MediaRecordManager.getInstance(this, this).handleRecordBtnDown(mSendRecordBtn, mHandler, mResizeLayout,
						1);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mCanRecord) {
				MediaRecordManager recordManager = MediaRecordManager.getInstance(this, this);
				if (recordManager.isRecording()) {
					recordManager.handleRecordBtnUp();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mCanRecord) {
				MediaRecordManager recordManager = MediaRecordManager.getInstance(this, this);
				recordManager.handleRecordBtnMove(event);
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 输入框点击事件处理
	 */
	protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
		// Footer clicks switch between voice mode, keyboard mode, the face grid and the "+"
		// container. Each branch also resets the other panels to keep only one open.
		@Override
		public void onClick(View v) {
			Context context = v.getContext();
			switch (v.getId()) {
			// Voice mode hides the text row and keyboard and shows the hold-to-record button with
			// a switch back to text.
			case R.id.btn_set_mode_voice:
				if (mFaceGrid.getVisibility() == View.VISIBLE) {
					mFaceGrid.setVisibility(View.GONE);
				}
				edittext_layout.setVisibility(View.GONE);
				mSendRecordBtn.setVisibility(View.VISIBLE);
				mSwitchToText.setVisibility(View.VISIBLE);

				iv_emoticons_normal.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.INVISIBLE);

				mSendMsgBtn.setVisibility(View.GONE);
				mSwitchToRecord.setVisibility(View.GONE);
				mMessageInput.setVisibility(View.GONE);
				UiHelper.hideSoftInput(context, v);
				mAddMoreImageButton.setBackgroundResource(R.drawable.type_select_btn);
				btnContainer.setVisibility(View.GONE);
				mFaceGrid.setVisibility(View.GONE);
				break;

			// Shows the face grid in place of the keyboard and flips the emoticon icon to its
			// checked form.
			case R.id.iv_emoticons_normal:
				mAddMoreImageButton.setVisibility(View.VISIBLE);
				iv_emoticons_normal.setVisibility(View.INVISIBLE);
				iv_emoticons_checked.setVisibility(View.VISIBLE);
				btnContainer.setVisibility(View.GONE);
				mFaceGrid.setVisibility(View.VISIBLE);
				UiHelper.hideSoftInput(context, v);
				break;
			// Closes the face grid and gives the input focus with the soft keyboard.
			case R.id.iv_emoticons_checked:
				iv_emoticons_normal.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.INVISIBLE);
				btnContainer.setVisibility(View.GONE);
				mSendMsgBtn.setVisibility(View.GONE);
				mAddMoreImageButton.setVisibility(View.VISIBLE);
				mFaceGrid.setVisibility(View.GONE);
				mMessageInput.setFocusable(true);
				mMessageInput.setFocusableInTouchMode(true);
				mMessageInput.requestFocus();
				UiHelper.showSoftInputMethod(context, mMessageInput);
				break;
			case R.id.btn_take_picture:
				selectPicFromCamera();
				break;
			case R.id.btn_picture:
				selectPicFromLocal();
				break;
			// Text made only of whitespace, such as "   ", is rejected with a toast. Non-empty
			// content goes to sendTextMessage, which also clears the input.
			case R.id.btn_chat_footer_send:// 发送按钮
				String content = mMessageInput.getText().toString();
				Date date = new Date();
				if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
					sendTextMessage(content, date);
				} else {
					ToastManager.getInstance().showToast(context, "请输入信息！");
				}
				UiHelper.hideSoftInput(context, v);

				mAddMoreImageButton.setBackgroundResource(R.drawable.type_select_btn);
				btnContainer.setVisibility(View.GONE);
				mFaceGrid.setVisibility(View.GONE);
				iv_emoticons_normal.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.INVISIBLE);
				break;
			// Back to keyboard mode: the text row returns, voice controls hide, and the input gets
			// focus and the keyboard.
			case R.id.btn_chat_footer_keyboard:
				edittext_layout.setVisibility(View.VISIBLE);
				mSendRecordBtn.setVisibility(View.GONE);
				mSwitchToText.setVisibility(View.GONE);
				mSendMsgBtn.setVisibility(View.VISIBLE);
				mSwitchToRecord.setVisibility(View.VISIBLE);
				mMessageInput.setVisibility(View.VISIBLE);
				iv_emoticons_normal.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.INVISIBLE);
				mMessageInput.requestFocus();
				UiHelper.showSoftInputMethod(context, mMessageInput);

				mAddMoreImageButton.setBackgroundResource(R.drawable.type_select_btn);
				btnContainer.setVisibility(View.GONE);
				mFaceGrid.setVisibility(View.GONE);
				break;
			// Opens the "+" container holding the camera and gallery buttons, and closes the
			// keyboard and face grid.
			case R.id.btn_chat_footer_add_layout:// 点击“+”
				UiHelper.hideSoftInput(context, v);
				btnContainer.setVisibility(View.VISIBLE);
				iv_emoticons_normal.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.INVISIBLE);
				mFaceGrid.setVisibility(View.GONE);
				break;

			}
		}
	};

	private boolean showPopwindowsMenu() {

		boolean success = true;

		return success;
	}

	/**
	 * Returns true only when a showing popup was dismissed.
	 */
	private boolean hidePopupWindowMenu() {
		boolean is_hide = false;
		if (mPopupWindowMenu != null && mPopupWindowMenu.isShowing()) {
			mPopupWindowMenu.dismiss();
			is_hide = true;
		}
		return is_hide;
	}

	/**
	 * Builds the small image/face popup, 36 by 79 dp. Its image button lazily creates
	 * ImageCaptureHelper for the app image directory.
	 */
	private void initPopupWindowMenu() {
		mAddMoreLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.popup_face_menu, null);
		View butAddImage = mAddMoreLayout.findViewById(R.id.btn_add_image);
		View butAddFace = mAddMoreLayout.findViewById(R.id.btn_add_face);
		butAddImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mImageCapture == null) {
					mImageCapture = new ImageCaptureHelper(ChatActivity.this, MicroCampusApp.getInstance().getImageDir());
				}
				mImageCapture.openImageCaptureDialog();
				hidePopupWindowMenu();
			}
		});
		butAddFace.setOnClickListener(new View.OnClickListener() {
			// 表情

			@Override
			public void onClick(View v) {
				// If voice mode is active, the text controls are restored before the face grid is
				// toggled. A KEYBOARD_STATE_SHOW message then keeps the list at its end.
				if (mSendRecordBtn.getVisibility() == View.VISIBLE) {
					mSendRecordBtn.setVisibility(View.GONE);
					mSwitchToText.setVisibility(View.GONE);
					// 如果“发送”没有显示，就显示，并且隐藏其他按钮布局
					mSendMsgBtn.setVisibility(View.VISIBLE);
					mSwitchToRecord.setVisibility(View.VISIBLE);
					mMessageInput.setVisibility(View.VISIBLE);
				}
				if (mFaceGrid.getVisibility() == View.VISIBLE) {
					mFaceGrid.setVisibility(View.GONE);
				} else {
					mFaceGrid.setVisibility(View.VISIBLE);
				}
				hidePopupWindowMenu();
				Message msg = mHandler.obtainMessage(KEYBOARD_STATE_SHOW);
				mHandler.sendMessage(msg);
			}
		});
		int width = UiHelper.dip2Px(this, 36);
		int height = UiHelper.dip2Px(this, 79);
		mPopupWindowMenu = new PopupWindow(mAddMoreLayout, width, height);
		mPopupWindowMenu.setFocusable(true);
		mPopupWindowMenu.setOutsideTouchable(true);
		// PopupWindow dismisses on outside touches only when it has a background drawable, so an
		// empty one is set.
		BitmapDrawable bmpDraw = new BitmapDrawable();
		mPopupWindowMenu.setBackgroundDrawable(bmpDraw);
	}

	/**
	 * Picture flow by request code. 1 (gallery) and 2 (camera) convert the file and open
	 * RotatingActivity. Its result (3) becomes a locally saved image message. PREVIEW and
	 * OPEN_PUBLIC come from other screens. The file names carry the current time in milliseconds,
	 * so each result gets new names.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String thumbnailName = "chat_me_thumb" + System.currentTimeMillis() + ".jpg";
		String thumbnailPath = MicroCampusApp.getInstance().getImageDir() + thumbnailName;

		String previewName = "chat_me_preview" + System.currentTimeMillis() + ".jpg";
		String previewPath = MicroCampusApp.getInstance().getImageDir() + previewName;
		if (resultCode == RESULT_OK) {
			Date date = new Date();
			switch (requestCode) {
			// Gallery picks resolve the URI to a file path and read the rotation from the same
			// URI.
			case 1:// 相册图片
				Uri originalUri = data.getData();
				String imagePath = UiUtil.getPicPathByUriData(this, originalUri);
				startRotatingActivity(this, imagePath, previewPath, previewName, 80, false, UiUtil.getgetPicAngleByUriData(this, originalUri));
				break;
			case 2:// 拍摄图片
				String picPath = ImageCaptureHelper.getImagePath();
				// Camera shots take their rotation from the image's EXIF data.
				int picAngle = UiUtil.getgetPicAngleByExif(this, picPath);
				startRotatingActivity(this, picPath, previewPath, previewName, 80, true, picAngle);
				break;
			case 3:
				// The RotatingActivity output is scaled into a thumbnail at most a quarter of the
				// device width on each side, at quality 90; a 1080 px wide device gives 270 by
				// 270. The record is saved and shown here, and onSendImage later uploads its
				// preview file.
				String thumbnailFileName = data.getStringExtra("dest_file_name");
				String thumbnailFilePath = data.getStringExtra("output_file_path");
				MessageRecord message = null;
				int desWidth = AppPreference.getInstance().getDeviceWidth() / 4;
				FileUtil.zoomImgDown(thumbnailFilePath, thumbnailPath, desWidth, desWidth, 90);
				message = MessageRecord.getImageMessageRecord(sessionId, "findTutor", UserPreference.getInstance().getLoginName(), mChatId,  "",
						thumbnailName, thumbnailFileName, 3);
				message = MessageRecordDAO.getInstance(this).saveOrUpDate(message);
				mMessageRecords.add(message);
				mChatAdapter.notifyDataSetChanged();
				mChatList.setSelection(mChatList.getCount() - 1);
				mIsChatListReachEnd = true;
				break;
			// A changed preview name is written into the record at the returned position; a
			// position of -1 means no change.
			case PREVIEW: {
				if (data != null) {
					int updatePosition = data.getIntExtra("position", -1);
					if (updatePosition != -1) {
						String preview = data.getStringExtra("preview");
						mMessageRecords.get(updatePosition).setPreview(preview);
					}
				}
				break;
			}
			// Broadcasts the finish action with the unfollow flag, then closes this screen.
			case OPEN_PUBLIC: {
				boolean isUnfollow = data.getBooleanExtra("is_unfollow", false);
				Intent chatFinishIntent = new Intent(ACTION_CHAT_ACTIVITY_FINISHED);
				chatFinishIntent.putExtra("is_unfollow", isUnfollow);
				sendBroadcast(chatFinishIntent);
				finish();
				break;

			}
			default:
				break;
			}
		} else if (resultCode == RESULT_IMAGE_FAILED) {

			ToastManager.getInstance().showToast(this, "所选图片无效，请重新选择图片");
		}
	}

	/**
	 * Converts the source to JPEG first; only a successful conversion launches RotatingActivity
	 * with request code 3, and a failure shows a toast.
	 */
	private void startRotatingActivity(final Activity context,final String srcImagePath, final String previewPath, final String previewName,final int quality,
                                       final boolean isCamera, final int angle) {
        FileUtil.convertToJpg(context,srcImagePath, new FileUtil.OnConvertListener() {

            @Override
            public void onSuccess(String filePath) {
                Intent intent = new Intent(context,RotatingActivity.class);
                intent.putExtra("src_file_path", filePath);
                intent.putExtra("is_camera", isCamera);
                intent.putExtra("dest_file_name", previewName);
                intent.putExtra("dest_file_path", previewPath);
                intent.putExtra("angle", angle);
                if(quality != -1){
                    intent.putExtra("quality", 80);
                }
                context.startActivityForResult(intent, 3);
            }

            @Override
            public void onFail() {
                ToastManager.getInstance().showToast(context, "转换图片失败.");
            }
        });
    }

	/**
	 * Without an SD card it shows a toast and stops. Otherwise the camera writes to tmp_image.jpg,
	 * whose parent folders are created first, and returns with request code 2.
	 */
	public void selectPicFromCamera() {
		if (!CommonUtils.isExitsSdcard()) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
			return;
		}

		File tmpImageFile = new File(FileUtil.getHeadDir() + "tmp_image.jpg");
		tmpImageFile.getParentFile().mkdirs();
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpImageFile)),
				2);
	}

	/**
	 * Before KitKat the generic content picker is used; from KitKat on, the media store image
	 * picker is used. Both return with request code 1.
	 */
	public void selectPicFromLocal() {
		Intent intent;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}
		startActivityForResult(intent, 1);
	}

	/**
	 * Saves the record, copies its status onto the list entry with the same SQLite id, jumps to
	 * the last row and redraws. Every send and download callback ends here.
	 */
	private void updateMessage(MessageRecord message) {
		MessageRecordDAO.getInstance(this).saveOrUpDate(message);
		updateMessageStatus(message);
		mChatList.setSelection(mChatList.getCount() - 1);
		mChatAdapter.notifyDataSetChanged();
	}

	/**
	 * Updates this chat's recent-list entry with the preview text, time and title, creating the
	 * entry if the DAO finds none. If no entry existed when unread was cleared, it builds a full
	 * entry through createPersonal.
	 */
	private void updatePersonalNewestMessage(String newestMessage, long sendTime) {
		if (mIsChatExistInRecent) {
			RecentMessage personal = RecentMessageDAO.getInstance(this).find(2,
					Long.parseLong(mChatId));
			if (personal == null) {
				personal = new RecentMessage();
				personal.setCategory(2);
				personal.setId(Long.parseLong(mChatId));
			}
			personal.setText(newestMessage);
			personal.setTime(new Date(sendTime));
			personal.setTitle(mChatName);
			RecentMessageDAO.getInstance(this).saveOrUpdate(personal);
		} else {

			
			createPersonal(newestMessage, sendTime);
			mIsChatExistInRecent = true;
		}
	}

	/**
	 * Looks up the friend by "chatId-receiverType", for example 42 and "1" give "42-1". A stored
	 * friend supplies the name, icon and user type; otherwise the chat name and receiverType are
	 * used.
	 */
	private void createPersonal(String newestMessage, long sendTime) {
		String findId = null;
		if(receiverType.equals("2")){
			findId = mChatId + "-" + 2;
		}else{
			findId = mChatId + "-" + receiverType;
		}
		Friend friend = FriendDAO.getInstance(this).findById(findId + "");
		String icon = "";
		String name = "";
		// 好友不在本地时，用会话的接收方类型
		String userType = receiverType;
		if (friend != null) {
			name = friend.getUserName();
			icon = friend.getIcon();
			userType = String.valueOf(friend.getUserType());
		} else {
			name = mChatName;
		}
		RecentMessage personal = new RecentMessage(2, Long.parseLong(mChatId), icon, name ,userType,
				newestMessage,0, new Date(sendTime));
		personal.setTitle(mChatName);
		RecentMessageDAO.getInstance(this).saveOrUpdate(personal);
	}

	/**
	 * Only the first record with a matching SQLite id is updated; if none matches, the list stays
	 * unchanged.
	 */
	private void updateMessageStatus(MessageRecord message) {
		for (int i = 0; i < mMessageRecords.size(); i++) {
			MessageRecord tmp = mMessageRecords.get(i);
			if (message.getSqliteId() == tmp.getSqliteId()) {
				tmp.setStatus(message.getStatus());
				break;
			}
		}
	}

	/**
	 * Updates the recent-list preview before posting. Only private chats (type 2) are posted; any
	 * other type sends nothing. A return code of "0000000" sets status 1, and any other code or a
	 * transport failure sets status 2.
	 */
	private void doSendTextMessage(MessageRecord message) {
		switch (mChatType) {
		case 2:// 私聊
			updatePersonalNewestMessage(message.getContent(), message.getSendTime());
			break;
		}
		if (mChatType == 2) {// 私聊
			MessageApi.sendMessage(this,
					message,
					receiverType,
					new Callback<ResponseT<String>>() {

						@Override
						public void success(ResponseT<String> result, Response response) {
								if(result.getRtnCode().equals("0000000")){
									message.setStatus(1);
									ChatActivity.this.updateMessage(message);
									ChatActivity.this.mIsChatListReachEnd = true;
								}else{
									message.setStatus(2);
									ChatActivity.this.updateMessage(message);
									ChatActivity.this.mIsChatListReachEnd = true;
								}
						}

						@Override
						public void failure(RetrofitError error) {
							message.setStatus(2);
							ChatActivity.this.updateMessage(message);
							ChatActivity.this.mIsChatListReachEnd = true;
						}
					});
		}

	}

	/**
	 * Runs after the image upload has produced an Image with width, height and URL. The preview
	 * text is a fixed label, and only private chats are posted.
	 */
	private void doSendImageMessage(MessageRecord message, Image image) {
		switch (mChatType) {
		case 2:// 私聊
			updatePersonalNewestMessage("[图片]", message.getSendTime());
			break;
		}
		if (mChatType == 2) { // 私聊
			MessageApi.sendImageMessage(this,
					message,
					receiverType,
					image,
					new Callback<ResponseT<String>>() {

						@Override
						public void success(ResponseT<String> result, Response response) {
							// The success code sets status 1. Any other code or a failure
							// callback sets status 2.
							if(result.getRtnCode().equals("0000000")){
								message.setStatus(1);
								ChatActivity.this.updateMessage(message);
							}else{
								message.setStatus(2);
								ChatActivity.this.updateMessage(message);
							}
						}

						@Override
						public void failure(RetrofitError error) {
							message.setStatus(2);
							ChatActivity.this.updateMessage(message);
						}
					});
		}

	}

	private String getCompleteImageFilePath(String fileName) {
		return MicroCampusApp.getInstance().getImageDir() + fileName;
	}

	/**
	 * Downloads into a new time-stamped file in the image directory. Success stores that file name
	 * as the thumbnail and sets status 1, following the list end if the user is there; failure
	 * sets status 2.
	 */
	private void downloadThumnail(final MessageRecord message) {

		final String thumbnailName = "chat_friend_thumb" + System.currentTimeMillis() + ".jpg";
		MessageApi.downloadMessage(this, message, getCompleteImageFilePath(thumbnailName),
				new RequestHandler() {
					@Override
					protected void onSuccess(Object result) {
						message.setThumbnail(thumbnailName);
						message.setStatus(1);
						ChatActivity.this.updateMessage(message);
						if (ChatActivity.this.mIsScrollBottom) {
							ChatActivity.this.mChatList.setSelection(ChatActivity.this.mChatList.getCount() - 1);
							ChatActivity.this.mIsChatListReachEnd = true;
						}
					}

					@Override
					protected void onFailure(MicroCampusFindTutorException error) {
						message.setStatus(2);
						ChatActivity.this.updateMessage(message);
					}

				});

	}

	/**
	 * Called by MediaRecordManager when a recording finishes. The record is saved, shown with
	 * status 3, and then its file in the media directory is uploaded; the upload callback sends
	 * the voice message.
	 */
	@Override
	public void sendRecordMessage(String recordFileName, int duration, Date date) {
		MessageRecord message = MessageRecord.getVoiceMessageRecord(sessionId, "findTutor",
				UserPreference.getInstance().getLoginName(),
				mChatId,  "", recordFileName, duration);
		message = MessageRecordDAO.getInstance(this).saveOrUpDate(message);
		mMessageRecords.add(message);
		mChatAdapter.notifyDataSetChanged();
		message.setStatus(3);
		mChatList.setSelection(mChatList.getCount() - 1);
		mIsChatListReachEnd = true;
		String filePath = MicroCampusApp.getInstance().getMediaDir() + message.getRecordName();
		uploadFile(filePath, message);
	}

	/**
	 * Carries the record being uploaded. A response code of 200 stores an Image or Voice JSON
	 * built from the upload result as the content, then sends the message. Any other code or a
	 * failure sets status 2 and shows a toast.
	 */
	private class UploadHttpReqCallBack extends HttpReqCallBack {
		MessageRecord message = null;

		public UploadHttpReqCallBack(MessageRecord message) {
			this.message = message;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String resultStr) {
			UploadFileResponse uploadFileResponse = JSON.parseObject(resultStr, UploadFileResponse.class);
			if (resultStr == null) {
				ToastManager.getInstance().showToast(ChatActivity.this, "上传文件失败！");
			} else {
				if (uploadFileResponse.getCode() == 200) {
					if (message.getType().equals("img")) {
						//发送图片消息
						Image image = new Image(uploadFileResponse.getData().getWidth(),
								uploadFileResponse.getData().getHeight(),
								uploadFileResponse.getData().getUrl());
						message.setContent(JSON.toJSONString(image));
						ChatActivity.this.updateMessage(message);
						doSendImageMessage(message,image);
					}else if (message.getType().equals("voice")) {
						//发送语音消息
						Voice voice = new Voice(message.getDuration(), uploadFileResponse.getData().getUrl());
						message.setContent(JSON.toJSONString(voice));
						ChatActivity.this.updateMessage(message);
						doSendRecordMessage(message,voice);
					}
				} else {
					message.setStatus(2);
					ChatActivity.this.updateMessage(message);
					ToastManager.getInstance().showToast(ChatActivity.this,
							"上传文件失败，错误代码：" + uploadFileResponse.getCode());
				}
			}
		}

		@Override
		public void onFailure(String errorCode, String errorMessage) {
			message.setStatus(2);
			ChatActivity.this.updateMessage(message);
			ToastManager.getInstance().showToast(ChatActivity.this, R.string.no_network);
		}


	}
	
	/**
	 * An empty path shows a toast and starts no upload, so the record keeps its current status.
	 */
	private void uploadFile(String filePath, MessageRecord message) {
		if (TextUtils.isEmpty(filePath) == false) {
			UploadHttpReqCallBack uploadHttpReqCallBack = new UploadHttpReqCallBack(message);
			MicroCampusApi.uploadFile(this, filePath, uploadHttpReqCallBack);
		} else {
			ToastManager.getInstance().showToast(this, "文件为空！");
		}
	}

	/**
	 * The preview shows the duration in seconds, for example "[语音]5s" for 5. Only private chats
	 * are posted, using the receiver id and the Voice payload rather than the record.
	 */
	private void doSendRecordMessage(MessageRecord message, Voice voice) {
		switch (mChatType) {
		case 2:// 私聊
			updatePersonalNewestMessage("[语音]" + message.getDuration() + "s",
					message.getSendTime());
			break;
		}
		if (mChatType == 2) {// 私聊
			MessageApi.sendRecordMessage(this,
					message.getReceiverId(),
					receiverType,
					voice,
					new Callback<ResponseT<String>>() {

						@Override
						public void success(ResponseT<String> result, Response response) {
							if(result.getRtnCode().equals("0000000")){
								message.setStatus(1);
								ChatActivity.this.updateMessage(message);
							}else{
								message.setStatus(2);
								ChatActivity.this.updateMessage(message);
							}
						}

						@Override
						public void failure(RetrofitError error) {
							message.setStatus(2);
							ChatActivity.this.updateMessage(message);
						}
					});

		}

	}

	/**
	 * Content over 200 characters is split by FaceConversionUtil, and each piece becomes its own
	 * record. All records are shown and saved together, the input is cleared, and then each one is
	 * sent separately.
	 */
	private void sendTextMessage(String content, Date date) {
		if (content != null) {
			List<MessageRecord> msgRecords = new ArrayList<MessageRecord>();
			MessageRecord msgRecord = null;
			if (content.length() > 200) {
				List<String> msgs = FaceConversionUtil.getInstace().splitTextMessageToMulti(content);
				for (int i = 0; i < msgs.size(); i++) {
					msgRecord = MessageRecord.getTextMessageRecord(sessionId, "findTutor",
							UserPreference.getInstance().getLoginName(),
							mChatId,
							msgs.get(i));
					msgRecords.add(msgRecord);
				}
			} else {
				msgRecord = MessageRecord.getTextMessageRecord(sessionId, "findTutor",
						UserPreference.getInstance().getLoginName(),
						mChatId,
						content);
				msgRecords.add(msgRecord);
			}
			mMessageRecords.addAll(msgRecords);
			MessageRecordDAO.getInstance(this).saveOrUpdateAll(msgRecords);
			mChatAdapter.notifyDataSetChanged();
			mChatList.setSelection(mChatList.getCount() - 1);
			mIsChatListReachEnd = true;
			mMessageInput.setText("");
			for (int i = 0; i < msgRecords.size(); i++) {
				doSendTextMessage(msgRecords.get(i));
			}

		}
	}

	/**
	 * Removes the stored row and the list entry at position, then creates the message again. Text
	 * and voice go through the normal send paths. For an image, a new record with the same file
	 * names is saved and appended, and nothing is uploaded here.
	 */
	@Override
	public void onResend(MessageRecord message, int position) {

		MessageRecordDAO.getInstance(this).deleteBySqlId(message.getSqliteId(), "findTutor",sessionId);
		mMessageRecords.remove(position);
		String type = message.getType();
		if (type.equals("txt")) {
			sendTextMessage(message.getContent(), new Date());
		} else if (type.equals("img")) {
			MessageRecord imageMessageRecord = MessageRecord.getImageMessageRecord(sessionId, "findTutor",
					UserPreference.getInstance().getLoginName(), mChatId,
					"", message.getThumbnail(), message.getPreview(), 3);
			MessageRecord record = MessageRecordDAO.getInstance(this).saveOrUpDate(imageMessageRecord);
			mMessageRecords.add(record);
			mChatAdapter.notifyDataSetChanged();
			
		} else if (type.equals("voice")) {
			sendRecordMessage(message.getRecordName(), message.getDuration(), new Date());
		}
	}

	@Override
	public void onDownloadThumbnail(MessageRecord message) {
		downloadThumnail(message);
	}

	/**
	 * Uploads the preview file for this record from the image directory; the upload callback then
	 * sends the image message.
	 */
	@Override
	public void onSendImage(MessageRecord message) {
		String filePath = MicroCampusApp.getInstance().getImageDir() + message.getPreview();
		uploadFile(filePath, message);
	}

	/**
	 * The voice file is saved in the media directory under the record's thumbnail name. Success
	 * sets status 1 and failure sets status 2 with a toast.
	 */
	@Override
	public void onDownloadRecord(final MessageRecord message) {
		String recordPath = MicroCampusApp.getInstance().getMediaDir() + message.getThumbnail();
		MessageApi.downloadMessage(this,
				message,
				recordPath,
				new RequestHandler() {

					@Override
					protected void onSuccess(Object result) {
						message.setStatus(1);
						updateMessage(message);
						if (mIsScrollBottom) {
							mChatList.setSelection(mChatList.getCount() - 1);
							mIsChatListReachEnd = true;
						}
					}

					@Override
					protected void onFailure(MicroCampusFindTutorException exception) {
						message.setStatus(2);
						updateMessage(message);
						ToastManager.getInstance().showToast(ChatActivity.this, "语音下载失败");
					}
				});
	}

	/**
	 * The sender's own messages (getIsMyMessage 1) play with isLeft false; all others play with
	 * isLeft true.
	 */
	@Override
	public void onHandleRecordPlay(MessageRecord message, ImageView play) {
		boolean isLeft = true;
		if (message.getIsMyMessage() == 1) {
			isLeft = false;
		}
		MediaPlayManager mediaPlayManager = MediaPlayManager.getInstance();
		mediaPlayManager.handleRecordPlay(message.getRecordName(), play, isLeft);
	}

	/**
	 * Inserts the text at the cursor and re-renders emoticons over the whole field. The cursor is
	 * then placed after the insertion; inserting 4 characters at index 3 puts it at 7.
	 */
	public void sendCopyedText(CharSequence spinnerString) {
		int index = mMessageInput.getSelectionStart();
		Editable editable = mMessageInput.getText();
		editable.insert(index, spinnerString);
		
		String strContent = editable.toString();
		SpannableStringBuilder spannableString = FaceConversionUtil.getInstace().getExpressionString(this, strContent, 0);
		mMessageInput.setText(spannableString);
		mMessageInput.setSelection(spinnerString.length() + index);
	}
	
	/**
	 * Static, so it can be registered by other activities. It casts its context to Activity, sets
	 * RESULT_OK, adds back_from_chat unless the chat was unfollowed, and finishes that activity.
	 */
	public static class ChatActivityFinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_CHAT_ACTIVITY_FINISHED.equals(action)) {
				boolean isUnfollow = intent.getBooleanExtra("is_unfollow", false);
				Intent data = new Intent();
				if (!isUnfollow) {
					data.putExtra("back_from_chat", true);
				}
				((Activity) context).setResult(Activity.RESULT_OK, data);
				((Activity) context).finish();
			}
		}
	}

    /**
     * Without a given thumbnail, a 150 by 150 bound thumbnail is made from the preview. The image
     * record is saved and shown at the end of the list; no upload starts here.
     */
    public void sendCopiedImage(File previewFile, File thumbnailFile) {
		long currentTime = System.currentTimeMillis();
		String thumbnailName = null;
		if (thumbnailFile == null) {
			thumbnailName = "chat_me_thumb" + currentTime + ".jpg";
			String thumbnailPath = MicroCampusApp.getInstance().getImageDir() + thumbnailName;
			FileUtil.zoomImgDownNew(previewFile.getPath(), thumbnailPath, 150, 150, 90);
		} else {
			thumbnailName = thumbnailFile.getName();
		}
		MessageRecord message = MessageRecord.getImageMessageRecord(sessionId, "findTutor",
				UserPreference.getInstance().getLoginName(), 
				mChatId,  "", thumbnailName, previewFile.getName(), 3);
		message = MessageRecordDAO.getInstance(this).saveOrUpDate(message);
		mMessageRecords.add(message);
		mChatAdapter.notifyDataSetChanged();
		mChatList.setSelection(mChatList.getCount() - 1);
		mIsChatListReachEnd = true;
    }
}
