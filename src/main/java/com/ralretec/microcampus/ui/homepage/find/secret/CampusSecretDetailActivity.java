/*
 * Shows one campus secret post, read as JSON from the intent extra "secret", above a
 * pull-to-refresh list of its comments. All server calls go through FindSession or InformSeesion
 * with an "action" code, and each RequestHandler turns the reply into a map of "result" and
 * "message" before onSuccess acts on it. Comments load in pages with action "4": a refresh
 * replaces the list, and a load-more appends the page before the last loaded comment id. The
 * fields requestType, commentType, mToUserId and selectComment carry state between the popups, the
 * edit box and the request callbacks. Reply mode is cleared when the send button, the back key or
 * the hidden keyboard ends it.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.EmojiUtil;
import com.ralretec.microcampus.common.FaceConversionUtil;
import com.ralretec.microcampus.common.IconClickListener;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.common.ChoosePopupHelper;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.InformSeesion;
import com.ralretec.microcampus.ui.homepage.find.model.Comment;
import com.ralretec.microcampus.ui.homepage.find.model.CommentJson;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.microcampus.view.ImageViewClick;
import com.ralretec.microcampus.view.InputMethodRelativeLayout;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Handles its own clicks for send, praise and close, takes the chosen comment action back from
 * ChoosePopupHelper through commentStatus, and takes delete and inform from the OperationHelper
 * popup as its OperationListener.
 */
public class CampusSecretDetailActivity extends BaseRefreshListViewActivity implements
		View.OnClickListener, ChoosePopupHelper.FindCommentInterface, OperationListener {

	/**
	 * Its id is the shareId of every request, and praise and comment-count replies change this
	 * object in place before passing it to FindHelper.
	 */
	SecretInfoDTO secret;
	/**
	 * Read by doSession when a request is sent: 1 asks for the newest page and replaces the list,
	 * and 0 asks for an older page and appends it.
	 */
	int requestType;
	private InputMethodRelativeLayout mResizeLayout;	
	ImageView iv_bg, iv_cancel, mShadowIv;
	private ImageViewClick iv_more;
	private TextViewFixTouchConsume tv_signature;
	TextView tv_factory, tv_commentNum, tv_praiseNum;
	ImageView iv_praise, iv_comment;
	LinearLayout mShadow;
	private Button mSendComment;
	CatchPasteEditText mEditComment;
	/**
	 * Stays null until the first non-empty newest page arrives, so code that reaches it must check
	 * for null first.
	 */
	CamperSecretCommentAdapter mAdatpter;
	/**
	 * Created on the first tap of the more icon and reused afterwards.
	 */
	OperationHelper mHelper;
	private OnekeySharePopupWindow mPopup;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	int commentType =0; //0代表正常发表评论 1代表指名回复评论
	/**
	 * Holds the id of the comment being replied to, not a user id, and is sent as "commentId".
	 * Empty means a top-level comment.
	 */
	String mToUserId;
	/**
	 * Set by doComment and read later by commentStatus when the popup reports a choice.
	 */
	private Comment selectComment;


	@Override
	protected int getLayoutId() {
		return R.layout.campus_secret_details_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		
	}

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// The header views and the image loader must exist before showSecretDetails fills them, so
		// InitView and InitHeadView run before the intent is parsed. The first page is then
		// requested with requestType 1 and oldId 0.
		super._onCreate(savedInstanceState);

		InitView();
		InitHeadView();

		showProgress("正在加载...", false, true);
		// If parsing gives null the header is left unfilled, but the comment request below still
		// runs.
		secret = JSON.parseObject(getIntent().getStringExtra("secret"),SecretInfoDTO.class);
		if (secret != null) {
			showSecretDetails(secret);
		}
			requestType = 1;
			doSession("4", 0);
			
			initRootLayout();
	}
	
	/**
	 * Treats size changes of the root layout as the keyboard showing or hiding. When the keyboard
	 * closes during reply mode, the reply target, hint and text are reset. When it opens, the list
	 * scrolls to the last comment so it stays visible above the keyboard.
	 */
	private void initRootLayout(){
		getWindow().setBackgroundDrawableResource(R.color.module_bg);
		mResizeLayout = (InputMethodRelativeLayout)findViewById(R.id.campus_secret_details);
		mResizeLayout.setOnSizeChangedListenner(new InputMethodRelativeLayout.OnSizeChangedListenner() {
			
			@Override
			public void onSizeChange(boolean shown, int w, int h) {
				if(!shown){
					if(commentType == 1){
						commentType = 0;
						mToUserId="";
						mEditComment.setHint("发表匿名评论");
						mEditComment.setText("");
						scrollMyListViewToBottom();
					}
				}else{
					scrollMyListViewToBottom();
				}
			}
		});
	}
	
	/**
	 * Posting to the list defers the scroll until after the pending layout pass. Above API level
	 * ECLAIR_MR1 it scrolls smoothly and then also jumps with setSelection, and on older levels it
	 * only jumps. Nothing happens while mAdatpter is null.
	 */
	void scrollMyListViewToBottom() {
		mListView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
            	  if(Build.VERSION.SDK_INT>Build.VERSION_CODES.ECLAIR_MR1){
                  	if(mAdatpter!=null){
                  		mListView.getRefreshableView().smoothScrollToPosition(mAdatpter.getCount()-1);
                          mListView.getRefreshableView().setSelection(mAdatpter.getCount()-1);
                  	}
                  }else{
               	   if(mAdatpter!=null){
                           mListView.getRefreshableView().setSelection(mAdatpter.getCount()-1);
                       }
                  }
            }
        });
    }
	
	/**
	 * The share popup is anchored to the root layout. Hiding the bottom refresh view and allowing
	 * only PULL_FROM_START makes pull-down the only gesture, so older pages come from the refresh
	 * footer that doSession adds.
	 */
	private void InitView() {
		mPopup = new OnekeySharePopupWindow(this, findViewById(R.id.campus_secret_details));
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageUtil.initImageOptionsCache(mOptions);
		mShadow = (LinearLayout) findViewById(R.id.shadow);
		hideBottomRefreshView();
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/**
	 * The header holds the post's image, text, campus and counts and scrolls with the comments.
	 * The edit box and send button are looked up in the activity layout, outside the header.
	 */
	public void InitHeadView() {
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.campus_secret_main_item_activity, null);
		iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
		iv_cancel = (ImageView) convertView.findViewById(R.id.iv_cancel);
		mShadowIv = (ImageView) convertView.findViewById(R.id.iv_shadow_bg);
		tv_signature = (TextViewFixTouchConsume) convertView
				.findViewById(R.id.tv_signature);
		tv_factory = (TextView) convertView.findViewById(R.id.tv_factory);
		tv_praiseNum = (TextView) convertView.findViewById(R.id.tv_praisenum);
		tv_commentNum = (TextView) convertView.findViewById(R.id.tv_commentnum);
		iv_more = (ImageViewClick) convertView.findViewById(R.id.iv_more);
		iv_praise = (ImageView) convertView.findViewById(R.id.iv_praise);
		iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
		mEditComment = (CatchPasteEditText) findViewById(R.id.edit_comment);
		EmojiUtil.init(CampusSecretDetailActivity.this, mEditComment, new ViewPager(this));
		mSendComment = (Button)findViewById(R.id.btn_send);
		mShadow = (LinearLayout) findViewById(R.id.shadow);
		iv_cancel.setVisibility(View.VISIBLE);
		iv_cancel.setOnClickListener(this);
		mSendComment.setOnClickListener(this);
		mListView.getRefreshableView().addHeaderView(convertView);
		
		// Both sides use the device width, so the image and its shadow are square, for example 720
		// by 720 pixels on a screen 720 pixels wide.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				AppPreference.getInstance().getDeviceWidth(), AppPreference
						.getInstance().getDeviceWidth());
		mShadowIv.setLayoutParams(lp);
		iv_bg.setLayoutParams(lp);

		iv_praise.setOnClickListener(this);
		iv_comment.setBackgroundResource(R.drawable.icon_find_comment_normal);
		iv_more.setViewOnClick(R.drawable.icon_secret_more,
				R.drawable.icon_secret_shadow, "", new IconClickListener() {
					@Override
					public void onClick() {
						// Binds the helper to the root layout and the shadow overlay once, so
						// later taps only show the popup again.
						if (mHelper == null) {
							mHelper = new OperationHelper(
									CampusSecretDetailActivity.this, CampusSecretDetailActivity.this);
							mHelper.initImageCapturePopup(
									findViewById(R.id.campus_secret_details),
									mShadow);
							mHelper.setCanchHeight();
						}
						// The popup gets the post and its owner's id, and reports delete or inform
						// back through this activity.
						mHelper.imageCapturePopupShow(secret,secret.getUserId());
					}
				});
		// mAdatpter is still null here, so the list shows only the header until doSession creates
		// the adapter.
		mListView.setAdapter(mAdatpter);
	}

	@Override
	protected void doGetListViewNewData() {
		// A pull-down always asks for the newest page, with oldId 0.
		requestType = 1;
		doSession("4", 0);
	}

	@Override
	protected void doGetListViewMoreData() {
		getMoreInfos();
	}
	
	/**
	 * Posts a comment with action "5". commentId is empty for a top-level comment, or the chosen
	 * comment's id in reply mode. When the result is "0", requestType is set to 1 and a list
	 * refresh starts, so the newest page is reloaded with the new comment. Any other result shows
	 * a failure toast.
	 */
	public void doCommentSession(String content){
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "5");
		requestData.getExtra().put("shareId", String.valueOf(secret.getId()));
		requestData.getExtra().put("content", content);
		if(TextUtils.isEmpty(mToUserId)){
			requestData.getExtra().put("commentId", "");
		}else{
			requestData.getExtra().put("commentId", mToUserId);
		}
		FindSession session = new FindSession();
		session.doFindIndoSession(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				// Unlike doSession, this result is used as plain text without Base64 decoding.
				String result = (String) responseData.getExtra().get("result");
				Map<String, String> map = new HashMap<String, String>();
				map.put("result", result);
				map.put("message", responseData.getMessage());
				return map;
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				refreshComplete();
				String result_src = ((Map<String, String>) result).get("result");
				if (!TextUtils.isEmpty(result_src)&&result_src.equals("0")) {
					requestType = 1;
					mListView.setRefreshing();
				} else {
					ToastManager.getInstance().showToast(CampusSecretDetailActivity.this, "评论失败,请稍后重试");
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
	 * Sends the current praise state as "status", "1" if already praised and "0" if not, and flips
	 * the local state only when the result is "0". Example: is_praise 0 and count 5 sends "0", and
	 * on success the post becomes is_praise 1 with count 6 and the pressed icon.
	 * FindHelper.updatePraise then passes the new state on.
	 */
	public void dePraiseSession(String action, final SecretInfoDTO dto) {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("shareId", String.valueOf(dto.getId()));
		requestData.getExtra().put("status",dto.getIs_praise()==1?"1":"0");
		FindSession session = new FindSession();
		session.doFindIndoSession(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				Map<String, String> map = new HashMap<String, String>();
				map.put("result", result);
				map.put("message", responseData.getMessage());
				return map;
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				refreshComplete();
				Map<String, String> map = (Map<String, String>) result;
				String result_src = map.get("result");
				if (!TextUtils.isEmpty(result_src)&&result_src.equals("0")) {
					if (dto.getIs_praise() == 1) {
						dto.setIs_praise(0);
						dto.setPraiseCount(dto.getPraiseCount()-1);
					} else {
						dto.setIs_praise(1);
						dto.setPraiseCount(dto.getPraiseCount()+1);
					}
					tv_praiseNum.setText(String.valueOf(dto.getPraiseCount()));
					if (dto.getIs_praise() == 1) {
						iv_praise
								.setImageResource(R.drawable.icon_find_praise_pressed);
					} else {
						iv_praise
								.setImageResource(R.drawable.icon_find_praise_normal);
					}
					// Hands the changed post to FindHelper so other views holding the same post
					// can update.
					FindHelper.updatePraise(CampusSecretDetailActivity.this,dto);
				} else {
					// A server message is shown when there is one, and otherwise a generic failure
					// text.
					if(!TextUtils.isEmpty(map.get("message"))){
						ToastManager.getInstance().showToast(
								CampusSecretDetailActivity.this, map.get("message"));	
					}else{
						ToastManager.getInstance().showToast(
								CampusSecretDetailActivity.this, "操作失败");
					}
				}
			}
			
			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				refreshComplete();
				ToastManager.getInstance().showToast(
						CampusSecretDetailActivity.this, "操作失败");
			}
		});
	}
	
	/**
	 * Loads one page of comments. lastId is 0 for the newest page or the id of the last loaded
	 * comment for an older page. The result is Base64-decoded before it is parsed as JSON.
	 */
	private void doSession(String action, long lastId) {
		// Copied to a local so a later change to requestType cannot alter how this reply is
		// handled.
		final int sentType = requestType;
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("shareId", String.valueOf(secret.getId()));
		requestData.getExtra().put("oldId", String.valueOf(lastId));
		requestData.getExtra().put(
				"currentUserId",
				String.valueOf(UserPreference.getInstance()
						.getCurrentUserId()));
		FindSession session = new FindSession();
		session.doFindIndoSession(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				result = Base64Coder.decodeString(result);
				Map<String, String> map = new HashMap<String, String>();
				map.put("result", result);
				map.put("message", responseData.getMessage());
				return map;
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				refreshComplete();
				Map<String, String> map = (Map<String, String>) result;
				String result_src = map.get("result");

				// requestType is taken when the request is sent, not when the reply arrives. 1
				// replaces the list with the newest page, and anything else appends an older page
				// after the last comment.
				if (sentType == 1) {
					if (!TextUtils.isEmpty(result_src)) {
						CommentJson secretDto = JSON.parseObject(result_src,
								CommentJson.class);
						if (mAdatpter == null) {
							// When the first page is empty, no adapter is created and the list
							// keeps only the header.
							if (secretDto.getCommentList() != null&&secretDto.getCommentList().size()>0) {
								mAdatpter = new CamperSecretCommentAdapter(CampusSecretDetailActivity.this,
										secretDto.getCommentList(),secret.getUserId());
								mListView.setAdapter(mAdatpter);
								mListView.getRefreshableView().requestFocusFromTouch();
								mListView.getRefreshableView().setSelection(0);
								// A page of 10 or more comments counts as full, so a footer is
								// added to load older comments.
								if(secretDto.getCommentList().size()>=10){
									addRefreshFooterView();	
								}							
							}
						} else {
							// A null list becomes an empty one, so a refresh that finds no
							// comments clears the old rows.
							mAdatpter.setNewsData(secretDto.getCommentList() == null ? new ArrayList<Comment>() : secretDto.getCommentList());
							// The footer is added only while the list reports exactly one footer
							// view and the new page is full.
							if(mListView.getRefreshableView().getFooterViewsCount()==1&&
									secretDto.getCommentList() != null && secretDto.getCommentList().size()>=10){
								addRefreshFooterView();	
							}
						}
					} 
				} else {
					if (!TextUtils.isEmpty(result_src)) {
						CommentJson commentDto = JSON.parseObject(result_src,
								CommentJson.class);
						if (commentDto != null) {
							// This branch runs only for requests from getMoreInfos, which sends
							// one only when the adapter exists and has rows.
							mAdatpter.setOldData(commentDto.getCommentList());
						}
						// After an older page is appended, the footer is kept only when that page
						// holds 10 or more comments.
						if (commentDto != null && commentDto.getCommentList() != null
								&& commentDto.getCommentList().size() >= 10) {
							addRefreshFooterView();
						} else {
							removeRefreshFooterView();
						}
					} else {
						// An empty older page shows the server message, or the no-more-comments
						// text when there is none.
						ToastManager
								.getInstance()
								.showToast(
										CampusSecretDetailActivity.this,
										TextUtils.isEmpty(map.get("message")) ? "无更多评论数据"
												: map.get("message"));
					}
				}
				// The count is the secret's total that the server sends with each page, not the rows
				// loaded so far. An empty result leaves the shown count untouched.
				if (!TextUtils.isEmpty(result_src)) {
					// Parses the same JSON a second time just to read the total count.
					secret.setCommentCount(JSON.parseObject(result_src, CommentJson.class).getCommentCount());
					tv_commentNum.setText(secret.getCommentCount() + "");
					 FindHelper.updateCommentCount(CampusSecretDetailActivity.this, secret);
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
	 * Sends no request while there is no adapter or no loaded comment. Example: if the last loaded
	 * comment has id 345, this asks for action "4" with oldId "345".
	 */
	private void getMoreInfos() {
		if (mAdatpter != null && mAdatpter.getData() != null) {
			if (mAdatpter.getCount() > 0) {
				requestType = 0;
				doSession("4", mAdatpter.getData()
						.get(mAdatpter.getCount() - 1).getId());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_send:
				// The keyboard is hidden before the check, so it also closes on an empty comment.
				UiUtil.hideInputMethodManager(this);
				// The emptiness check trims the text, but the text is sent untrimmed.
				if(TextUtils.isEmpty(mEditComment.getText().toString().trim())){
					ToastManager.getInstance().showToast(this, "评论内容不能为空！");
				}else{
					if(commentType==1){
						// In reply mode the hint is sent in front of the typed text, so hint "回复
						// 楼主: " and text "hi" are posted as "回复 楼主: hi". mToUserId is read while
						// the request is built, so clearing it below does not change this request.
						doCommentSession((TextUtils.isEmpty(mEditComment.getHint())?"":mEditComment.getHint().toString())+mEditComment.getText().toString());
						commentType =0;
					}else{
						doCommentSession(mEditComment.getText().toString());	
					}
					commentType = 0;
					mToUserId="";
					mEditComment.setText("");
					mEditComment.setHint("发表匿名评论");
				}
				break;
			case R.id.iv_praise:
				// Shows progress before the praise request, and dePraiseSession calls
				// refreshComplete when the reply arrives.
				showProgress("正在加载...", false, true);
				dePraiseSession("6",secret);
				break;
			case R.id.iv_cancel:
				finish();
				break;
		} 
	}
	
	/**
	 * nextInt(14) gives 0 to 13, the modulo 14 keeps that range, and adding 1 gives 1 to 14. For
	 * example a draw of 13 picks "bg_secret_14". The drawable is looked up by name at runtime and
	 * set as the view's background.
	 */
	public void getRandomIndex(ImageView view){
		int max = 14,min = 1;
		Random random = new Random();
		String resName;
		int id;
		int index=random.nextInt(max)%(max-min+1) + min;
		resName = "bg_secret_"+index;
		id=getResources().getIdentifier(resName, "drawable", getPackageName());
		Bitmap bm=BitmapFactory.decodeResource(this.getResources(), id);  
		view.setBackgroundDrawable(new BitmapDrawable(this.getResources(), bm));
	}

	public void showSecretDetails(SecretInfoDTO secret) {
		// The random background is set first. A post without an image then replaces it with the
		// first background, and a post with an image loads that image into the view on top of the
		// background.
		getRandomIndex(iv_bg);
		if (TextUtils.isEmpty(secret.getImageUrl())) {
			iv_bg.setBackgroundResource(R.drawable.bg_secret_1);
		} else {
			mImageLoader.displayImage(secret.getImageUrl(), iv_bg, mOptions);
		}
		tv_commentNum.setText(String.valueOf(secret.getCommentCount()));
		if (!TextUtils.isEmpty(secret.getCampus())) {
			tv_factory.setText(secret.getCampus());
		} else {
			// The campus line is hidden rather than left blank when the post has no campus.
			tv_factory.setVisibility(View.GONE);
		}
		if (secret.getIs_praise() == 1) {
			iv_praise.setImageResource(R.drawable.icon_find_praise_pressed);
		} else {
			iv_praise.setImageResource(R.drawable.icon_find_praise_normal);
		}
		tv_praiseNum.setText(String.valueOf(secret.getPraiseCount()));
		// The movement method makes the links built by FindHelper.getClickLink respond to taps.
		tv_signature.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
		tv_signature.setText(FindHelper.getClickLink(this, secret.getContent()));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is used up by the first state that applies, in this order: the share popup is
		// closed, then a visible shadow overlay is hidden, then reply mode is left. Only when none
		// applies does the activity handle the back key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PopupWindow popup = mPopup.getPopup();
			if (popup.isShowing()) {
				popup.dismiss();
				mShadow.setVisibility(View.GONE);
				return true;
			}
			if(mShadow.getVisibility()==View.VISIBLE){
				mShadow.setVisibility(View.GONE);
				return true;
			}
			if(commentType==1){
				commentType =0;
				mToUserId="";
				mEditComment.setHint("发表匿名评论");
				mEditComment.setText("");
				UiUtil.hideInputMethodManager(this);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Deletes the whole post with action "40". Here success is result "1", not "0" as in the other
	 * calls. On success a REFRESH broadcast lets CampusSecretMainActivity reload its list, and
	 * this screen finishes.
	 */
	@Override
	public void delete(Object object) {
		SecretInfoDTO info = (SecretInfoDTO) object;
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "40");
		requestData.getExtra().put("shareId",String.valueOf(info.getId()));
		requestData.getExtra().put("currentUserId",String.valueOf(UserPreference.getInstance().getCurrentUserId()));
		FindSession session = new FindSession();
		session.doFindIndoSession(requestData,new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				Map<String, String> map = new HashMap<String, String>();
				map.put("result", result);
				map.put("message", responseData.getMessage());
				return map;
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				Map<String, String> map = (Map<String, String>) result;
				String result_src = map.get("result");
				if (!TextUtils.isEmpty(result_src)&& result_src.equals("1")) {
					ToastManager.getInstance().showToast(CampusSecretDetailActivity.this,"操作成功");
					requestType = 1;
					Intent intent = new Intent();
					intent.setAction(CampusSecretMainActivity.REFRESH);
					sendBroadcast(intent);
					finish();
				} else {
					if(!TextUtils.isEmpty(map.get("message"))){
						ToastManager.getInstance().showToast(
								CampusSecretDetailActivity.this, map.get("message"));	
					}else{
						ToastManager.getInstance().showToast(
								CampusSecretDetailActivity.this, "操作失败");
					}
				}
			}
			
			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				ToastManager.getInstance().showToast(
						CampusSecretDetailActivity.this, "操作失败");
			}
		});
	}

	/**
	 * Reports the post through InformSeesion, sending only its id as "toId". Result "0" counts as
	 * success, and in either case a server message is shown in place of the default text when
	 * present.
	 */
	@Override
	public void inform(Object object) {
		SecretInfoDTO info = (SecretInfoDTO) object;
		RequestData requestData = new RequestData();
		requestData.getExtra().put("toId", String.valueOf(info.getId()));
		InformSeesion session = new InformSeesion();
		session.doInform(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				Map<String, String> map = new HashMap<String, String>();
				map.put("result", (String) responseData.getExtra().get("result"));
				map.put("message", responseData.getMessage());
				return map;
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				Map<String, String> map = (Map<String, String>) result;
				if (null != map && "0".equals(map.get("result"))) {
					if (null != map && !TextUtils.isEmpty(map.get("message"))) {
						ToastManager.getInstance().showToast(
								CampusSecretDetailActivity.this,
								map.get("message"));
					} else {
						ToastManager.getInstance().showToast(
								CampusSecretDetailActivity.this, "举报成功");
					}
				} else {
					if (null != map && !TextUtils.isEmpty(map.get("message"))) {
						ToastManager.getInstance().showToast(
								CampusSecretDetailActivity.this,
								map.get("message"));
					} else {
						ToastManager.getInstance().showToast(
								CampusSecretDetailActivity.this, "举报失败,请稍后重试");
					}
				}
			}
			
			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				e.handlException();
			}
		});
	}
	
	/**
	 * The popup gets type 3 when the selected comment was written by the current user and type 2
	 * otherwise. The comment is kept in selectComment for commentStatus.
	 */
	public void doComment(Comment selectComment){
		this.selectComment = selectComment;
		int type;
		if(selectComment.getFindUser().getUserId()==UserPreference.getInstance().getCurrentUserId()){
			type = 3;
		}else{
			type = 2;
		}
		ChoosePopupHelper findHelper = new ChoosePopupHelper(this);
		findHelper.setFindCommentInterface(this);
		findHelper.initFindCommentPopup(findViewById(R.id.campus_secret_details), mShadow,type);
		findHelper.choosePopupShow();
	}

	/**
	 * A choice of 3 deletes the selected comment with action "8". Any other choice enters reply
	 * mode: commentType 1, the comment's id in mToUserId, and a hint naming either 楼主, when the
	 * comment's author owns the post, or the author's name. The keyboard is then forced open on
	 * the edit box.
	 */
	@Override
	public void commentStatus(int s) {
		if(s==3){
			deletComment("8",selectComment.getId());
		}else{
			commentType = 1;
			mToUserId= String.valueOf(selectComment.getId());
			if(selectComment.getFindUser().getUserId()==secret.getUserId()){
				mEditComment.setHint("回复 楼主: ");
			}else{
				mEditComment.setHint("回复 " +selectComment.getFindUser().getName() +": ");
			}
			mEditComment.setText("");
			mEditComment.setFocusable(true);
		    mEditComment.setFocusableInTouchMode(true);
		    mEditComment.requestFocus();
		    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
		}
	}
	
	/**
	 * On result "0" the list is refreshed with requestType 1 so the deleted comment disappears.
	 * Any other result shows the server message or a generic failure toast.
	 */
	public void deletComment(String cation,long commentId){
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", cation);
		requestData.getExtra().put("commentId", String.valueOf(commentId));
		requestData.getExtra().put("shareId", String.valueOf(secret.getId()));
		requestData.getExtra().put(
				"currentUserId",
				String.valueOf(UserPreference.getInstance()
						.getCurrentUserId()));
		FindSession session = new FindSession();
		session.doFindIndoSession(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				Map<String, String> map = new HashMap<String, String>();
				map.put("result", result);
				map.put("message", responseData.getMessage());
				return map;
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				Map<String, String> map = (Map<String, String>) result;
				String result_src = map.get("result");
				if (!TextUtils.isEmpty(result_src)&&result_src.equals("0")) {
					ToastManager.getInstance().showToast(CampusSecretDetailActivity.this,"操作成功");
					requestType = 1;
					mListView.setRefreshing();
				} else {
					if(!TextUtils.isEmpty(map.get("message"))){
						ToastManager.getInstance().showToast(
								CampusSecretDetailActivity.this, map.get("message"));	
					}else{
						ToastManager.getInstance().showToast(
								CampusSecretDetailActivity.this, "操作失败");
					}
				}
			}
			
			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				ToastManager.getInstance().showToast(
						CampusSecretDetailActivity.this, "操作失败");
			}
		});
	}

	/**
	 * Works only while the edit box has focus. It appends the pasted text to the current text,
	 * turns the whole string into emoji spans through FaceConversionUtil, and puts the cursor at
	 * the end, for example at 4 after "ab" plus "cd".
	 */
	public void sendCopyedText(CharSequence copiedText){
		if (mEditComment.isFocused()) {
			String newMessage = mEditComment.getText().toString()
					+ copiedText.toString();
			SpannableStringBuilder spannableString = FaceConversionUtil
					.getInstace().getExpressionString(this, newMessage, 1);
			mEditComment.setText(spannableString);
			mEditComment.setSelection(mEditComment.getText().toString()
					.length());
		}
	}
}
