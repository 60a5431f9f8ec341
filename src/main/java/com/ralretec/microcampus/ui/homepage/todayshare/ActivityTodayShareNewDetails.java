/*
 * Shows one shared item. The title comes from a JSON ShareDigestDTO passed in the launching
 * intent. doGetShareDetails then fetches a fresh DTO, sets the praise icon, and loads the item's
 * content URL into a WebView through the handler's PROGRESS message, with a spinner dialog shown
 * until progress reaches 100. Next, doRequest with action "4" loads the comments into mlist, the
 * list the adapter shows. Actions "5", "6" and "8" post a comment or reply, toggle praise and
 * delete a comment; afterwards they update mShareDto's counters and broadcast the DTO. A footer
 * bar holds the text input, an emoji pager, a send button and a share button that opens the share
 * popup.
 */
package com.ralretec.microcampus.ui.homepage.todayshare;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.torsalio.common.protocol.ResponseT;
import cn.torsalio.social.api.ShareApi;
import cn.torsalio.social.domain.ShareUrls;
import cn.torsalio.social.dto.ShareDigestDTO;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.EmojiUtil;
import com.ralretec.microcampus.common.FaceConversionUtil;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.find.tutor.http.JxServiceManager;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.ChoosePopupHelper;
import com.ralretec.microcampus.ui.common.ChoosePopupHelper.FindCommentInterface;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.model.Comment;
import com.ralretec.microcampus.ui.homepage.find.model.CommentJson;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformPopupWindow;
import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.microcampus.view.MyListView;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own touch listener for the input and share button, and as the callback
 * ChoosePopupHelper uses to report which action was picked for a comment.
 */
public class ActivityTodayShareNewDetails extends HeaderBaseActivity implements OnTouchListener, FindCommentInterface {


    public static final int KEYBOARD_STATE_SHOW = -3;
    private ImageButton mShareBtn, maddFace;
    private LinearLayout  ll_facechoose;
    /**
     * 0 means the next send posts a new comment through doComment; 1 means it replies to
     * selectComment through replyComment. The send handler resets it to 0 after each send.
     */
    protected int commentType = 0;
    private CatchPasteEditText mMessageInput;
    private Button mSendMsgBtn;
    private DisplayImageOptions mOptions;
    /**
     * PROGRESS and WEBVIEW are the message codes mHandler switches on: PROGRESS shows the dialog
     * and loads the content URL, and WEBVIEW hides the dialog.
     */
    public static final int PROGRESS = 0;
    public static final int WEBVIEW = 1;
    /**
     * Created only in showWebview, so mHandler and loadView may use it only after the share
     * details have arrived.
     */
    private ProgressDialog mProgressDialog;
    private LinearLayout mShadow;
    private WebView mWebbview;
    private ImageView mIvPraise;
    private MyListView mListView;
    /**
     * The same list instance is passed to the adapter in init, and doRequest clears or extends it
     * in place.
     */
    private List<Comment> mlist;
    private ActivityShareCommentAdapter adapter;
    private View mFaceGrid;
    private ViewPager mFaceVP;
    //上拉刷新
    protected TextView mLoadMoreText;
    protected View mFooterView;
    protected ProgressBar mProgressBar;
    //三方库
    private ImageLoader mImageLoader;
    protected DisplayImageOptions mAvatarOptions;
    private ShareAndInformPopupWindow popup;
    private ShareDigestDTO mShareDto;
    /**
     * Set by deleteOrReply before the choice popup opens. commentStatus, deleteComment and
     * replyComment all read it, so none of them may run before a comment has been picked.
     */
    private Comment selectComment;
    protected TextViewFixTouchConsume mContentText;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        // initImageLoader must run before init, because init hands mImageLoader and mOptions to
        // the adapter. initFooter must also run first, because it looks up mListView, which init
        // binds the adapter to.
        super._onCreate(savedInstanceState);
        initFooter();
        initImageLoader();
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_todayshare_details;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        // Parses mShareDto from the intent here. init and doGetShareDetails read
        // mShareDto.getId(), so the DTO must be set before init runs.
        getIntents();
        actionBar.setTitle(mShareDto.getTitle());
    }

    public void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            // The "share" extra holds the DTO as a JSON string, the same form that doRequest
            // broadcasts back after a praise or comment change.
            mShareDto = JSON.parseObject(intent.getStringExtra("share"), ShareDigestDTO.class);
        }
    }

    private void initImageLoader() {
        mImageLoader = ImageLoader.getInstance();
        mOptions = ImageUtil.initImageOptionsCache(mOptions, R.drawable.photo_default_icon);
    }

    private void initFooter() {
        // mFaceGrid and ll_facechoose are looked up with the same id, so they refer to the same
        // emoji panel; the send, share and back-key paths hide it through either name.
        mFaceGrid = findViewById(R.id.ll_facechoose);
        mFaceVP = (ViewPager) findViewById(R.id.vp_contains);
        mMessageInput = (CatchPasteEditText) findViewById(R.id.edit_chat_footer_input);
        mSendMsgBtn = (Button) findViewById(R.id.btn_chat_footer_send);
        mShareBtn = (ImageButton) findViewById(R.id.btn_chat_footer_praise);
        maddFace = (ImageButton) findViewById(R.id.btn_chat_footer_face);
        ll_facechoose = (LinearLayout) findViewById(R.id.ll_facechoose);
        mMessageInput.setOnTouchListener(this);
        mShareBtn.setOnTouchListener(this);
        mSendMsgBtn.setOnClickListener(mOnClickListener);
        mShareBtn.setOnClickListener(mOnClickListener);
        maddFace.setOnClickListener(mOnClickListener);
        mShadow =(LinearLayout)findViewById(R.id.shadow);
        // Connects the input box to the emoji pager so a picked face is written into
        // mMessageInput.
        EmojiUtil.init(this, mMessageInput, mFaceVP);
        maddFace.setVisibility(View.VISIBLE);
        mMessageInput.setVisibility(View.VISIBLE);
        mFaceGrid.setVisibility(View.GONE);
        mShareBtn.setVisibility(View.VISIBLE);
        // Initial footer state: input, emoji and share buttons visible, send button and emoji
        // panel hidden.
        mSendMsgBtn.setVisibility(View.GONE);
        mMessageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing any character swaps the share button for the send button. Clearing the
                // text does not swap them back; the send and share click handlers restore the
                // buttons instead.
                if (s.length() > 0) {
                    mShareBtn.setVisibility(View.GONE);
                    mSendMsgBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebbview = (WebView)findViewById(R.id.webview_share_details);
        mIvPraise = (ImageView)findViewById(R.id.iv_praise);
        mListView = (MyListView)findViewById(R.id.mylistview);
        mIvPraise.setOnClickListener(mOnClickListener);
        mWebbview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView's default handling and sends every link through
                // loadView, so the page stays in this WebView and the spinner shows again.
                loadView(view, url);
                return true;
            }
        });
        mWebbview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the final progress event, at 100, hides the dialog; intermediate values
                // change nothing.
                if (100 == newProgress) {
                    mHandler.sendEmptyMessage(WEBVIEW);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mlist = new ArrayList<>();
        // The popup's dismiss callback hides the mShadow overlay that showPopWindows made visible.
        popup = new ShareAndInformPopupWindow(this,findViewById(R.id.layout_chat_root),"0",new SharePupopWindowListener(){
            @Override
            public void dismiss() {
                dismissPopWindows();
            }
        });
        //上拉加载
        mFooterView = View.inflate(this, R.layout.load_more, null);
        mLoadMoreText = (TextView) mFooterView.findViewById(R.id.load_more_textview);
        mProgressBar = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressbar);
        mProgressBar.setVisibility(View.GONE);
        mLoadMoreText.setText("点击查看更多数据");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadMoreText.setText("正在加载...");
                // Making the footer unclickable blocks a second load-more tap while one request is
                // in flight. refreshComplete re-enables it after success or failure.
                mFooterView.setClickable(false);
                mProgressBar.setVisibility(View.VISIBLE);
                doGetListViewMoreData();
            }
        });
    }

    private void init() {
        // Replaces the list created in initFooter; from here on the adapter and doRequest share
        // this instance.
        mlist = new ArrayList<>();
        adapter = new ActivityShareCommentAdapter(this, mlist, mImageLoader, mOptions,this);
        mListView.setAdapter(adapter);
        // Loading the share details triggers the comment fetch too, so comments are always
        // requested after a fresh mShareDto arrives.
        doGetShareDetails();
    }


    /**
     * A single entry point for every comment and praise request. action selects the operation: "4"
     * lists comments, "5" posts a comment or reply, "6" toggles praise, "8" deletes. isLoadMore
     * appends instead of replacing. isBackRequest suppresses the loading dialog.
     */
    protected void doRequest(final String action, String oldId, String shareId,
                             final boolean isLoadMore, String commentId, String content, final boolean isBackRequest) {

        // The dialog is shown only for a foreground first-page or action request. Load-more uses
        // the footer's progress bar instead, and background requests show nothing.
        if (!isLoadMore && !isBackRequest) {
            showProgress("正在加载...", false, true);
        }
        //请求网络
        RequestData requestData = new RequestData();
        requestData.getExtra().put("action", action);
        requestData.getExtra().put("shareId", shareId);
        requestData.getExtra().put("oldId", oldId);
        requestData.getExtra().put("commentId", commentId);
        requestData.getExtra().put("content", content);
        // Sent with every action. It reflects the praise state before this request, because
        // onSuccess flips the state only after action "6" returns.
        requestData.getExtra().put("status", mShareDto.isPraised() ? "1" : "0");
        new FindSession().getInfoCenterData(requestData,
                new RequestHandler() {

                    @SuppressWarnings("unchecked")
                    @Override
                    protected Object onHandleResponse(ResponseData responseData)
                            throws MicroCampusException {
                        String result = "";
                        String tempStr = (String) responseData.getExtra().get("result");
                        if (!TextUtils.isEmpty(tempStr)) {
                            // Results of actions "5", "8" and "6" are used as they arrive; any
                            // other result, including the comment list, is Base64-decoded first.
                            if (action.equals("5") || action.equals("8") || action.equals("6")) {
                                result = tempStr;
                            } else {
                                result = Base64Coder.decodeString(tempStr);
                            }
                        }
                        String message = responseData.getMessage();
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("message", message);
                        // An empty result leaves no "data" key, so onSuccess reads null. For
                        // action "4" this empties the list on a first load; for other actions it
                        // skips every update.
                        if(!TextUtils.isEmpty(result)){
                            if (action.equals("4")) {
                                CommentJson commentJson = JSON.parseObject(result, CommentJson.class);
                                map.put("data", commentJson);
                            } else {
                                map.put("data", result);
                            }
                        }

                        return map;
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    protected void onSuccess(final Object result) {
                        // Runs before the isHandlerResult check, so the dialog and footer are
                        // reset even when the result is then ignored.
                        refreshComplete();
                        // Results are applied only while the inherited isHandlerResult flag is
                        // true.
                        if (ActivityTodayShareNewDetails.this.isHandlerResult) {
                            Map<String, Object> map = (HashMap<String, Object>) result;
                            String message = (String) map.get("message");
                            if (action.equals("4")) {
                                CommentJson commentJson = (CommentJson) map.get("data");
                                // A first-page load replaces the list in place, keeping the
                                // adapter's reference valid.
                                if (!isLoadMore) {
                                    mlist.clear();
                                    if (commentJson != null) {

                                        mlist.addAll(commentJson.getCommentList());
                                    }
                                    // The footer is added once and only for a long enough first
                                    // page. For example, 12 comments add it if absent; 7 do not,
                                    // and no later reload removes an added footer.
                                    if (mlist.size() >= 10 && mListView.getFooterViewsCount() < 1) {
                                        mListView.addFooterView(mFooterView);
                                    }
                                    adapter.setmCommentList(mlist);
                                } else {
                                    // An empty or missing page during load-more only shows a
                                    // toast; mlist keeps its current comments.
                                    if(commentJson == null || commentJson.getCommentList().size() == 0){
                                        ToastManager.getInstance().showToast(ActivityTodayShareNewDetails.this,"暂无更多评论");
                                    }

                                    if (commentJson != null) {
                                        mlist.addAll(commentJson.getCommentList());
                                    }
                                    adapter.setMoreCommentList(mlist);
                                }
                                adapter.notifyDataSetChanged();
                                UiUtil.setListViewHeightBasedOnChildren(mListView);
                            } else {
                                String resultStr = (String) map.get("data");
                                if (!TextUtils.isEmpty(resultStr)) {
                                    // Counters, icons and broadcasts change only when the returned
                                    // data equals "0". Any other value leaves the screen unchanged
                                    // apart from the dialog reset.
                                    if (resultStr.equals("0")) {
                                        if (action.equals("6")) {
                                            if (!TextUtils.isEmpty(message)) {
                                                ToastManager.getInstance().showToast(ActivityTodayShareNewDetails.this, message);
                                            }
                                            // The praise flag and count are flipped locally to
                                            // match the server. For example, a praised share with
                                            // count 5 becomes unpraised with count 4, and the icon
                                            // switches to the normal drawable.
                                            if (mShareDto.isPraised()) {
                                                mShareDto.setPraised(false);
                                                mIvPraise.setBackgroundResource(R.drawable.icon_find_praise_normal);
                                                mShareDto.setApraiseCount(mShareDto.getApraiseCount() - 1);
                                            } else {
                                                mShareDto.setApraiseCount(mShareDto.getApraiseCount() + 1);
                                                mShareDto.setPraised(true);
                                                mIvPraise.setBackgroundResource(R.drawable.icon_find_praise_pressed);
                                            }
                                            // The updated DTO is broadcast as JSON under this
                                            // action string, so receivers can refresh their copy
                                            // of the share.
                                            Intent intent = new Intent();
                                            intent.setAction("com.ralretec.microcampus.find.todayshare");
                                            intent.putExtra("share", JSON.toJSONString(mShareDto));
                                            sendBroadcast(intent);
                                        } else if (action.equals("5")) {
                                            if (!TextUtils.isEmpty(message)) {
                                                ToastManager.getInstance().showToast(ActivityTodayShareNewDetails.this, message);
                                            }
                                            mShareDto.setCommentCount(mShareDto.getCommentCount() + 1);
                                            Intent intent = new Intent();
                                            intent.setAction("com.ralretec.microcampus.find.todayshare");
                                            intent.putExtra("share", JSON.toJSONString(mShareDto));
                                            sendBroadcast(intent);
                                            mMessageInput.setText("");
                                            // After posting, the first page of comments is
                                            // reloaded as a background request, so no dialog
                                            // appears while the new comment is fetched.
                                            doRequest("4", "", String.valueOf(mShareDto.getId()), false, "", "", true);
                                        } else if (action.equals("8")) {
                                            if (!TextUtils.isEmpty(message)) {
                                                ToastManager.getInstance().showToast(ActivityTodayShareNewDetails.this, message);
                                            }
                                            mShareDto.setCommentCount(mShareDto.getCommentCount() - 1);
                                            Intent intent = new Intent();
                                            intent.setAction("com.ralretec.microcampus.find.todayshare");
                                            intent.putExtra("share", JSON.toJSONString(mShareDto));
                                            sendBroadcast(intent);
                                            // After a delete, the list is reloaded through
                                            // doGetListViewNewData, which shows the loading
                                            // dialog, unlike the reload after posting.
                                            doGetListViewNewData();
                                        } else {
                                            if (!TextUtils.isEmpty(message)) {
                                                ToastManager.getInstance().showToast(ActivityTodayShareNewDetails.this, message);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(MicroCampusException e) {

                        // Resets the dialog and footer before the base failure handling runs, so a
                        // failed load-more leaves the footer clickable again.
                        refreshComplete();
                        super.onFailure(e);
                    }

                });
    }


    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Checked on the thread running handleMessage, the looper thread the handler was
            // created on. A set interrupt flag there drops the message.
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case WEBVIEW:
                        mProgressDialog.hide();
                        break;
                    case PROGRESS:
                        mProgressDialog.show();
                        // The dialog is shown before loading so it covers the page load; the
                        // WebChromeClient's progress 100 later sends WEBVIEW to hide it.
                        mWebbview.loadUrl(mShareDto.getContent());
                        break;

                    default:
                        break;
                }
            }
        }
    };

    public void dismissPopWindows() {
        mShadow.setVisibility(View.GONE);
    }

    public void showPopWindows() {
        // Copies the current DTO's text, link, title and first media thumbnail into the popup,
        // then dims the screen with mShadow. getMedias() must hold at least one entry.
        popup.setContent(mShareDto.getShortContent());
        popup.setShareUrl(mShareDto.getShareUrl());
        popup.setTitle(mShareDto.getTitle());
        popup.setImageUrl(mShareDto.getMedias().get(0).getMiniPicUrl());
        popup.show();
        mShadow.setVisibility(View.VISIBLE);
    }

    public void doGetShareDetails() {
        // Fetches the share again with the current user's id and the id parsed from the intent.
        // Success replaces mShareDto entirely, so its praise flag and counts become the server's.
        ShareApi shareDigestService = JxServiceManager.getInstance(MicroCampusUrl.URL_SOCAIL_SHARE).getIShareDigestService();
        shareDigestService.getShareDigest(String.valueOf(UserPreference.getInstance().getCurrentUserId()), mShareDto.getId(), new Callback<ResponseT<ShareDigestDTO>>() {

            @Override
            public void success(ResponseT<ShareDigestDTO> listWrapperResponseT, Response response) {
                dismissProgressDialog();
                // Only the expected return code starts the WebView and comment loading; any other
                // code shows the server's message and stops there.
                if (listWrapperResponseT.getRtnCode().equals("0000000")) {
                    mShareDto = listWrapperResponseT.getBizData();
                    if (mShareDto.isPraised()) {
                        mIvPraise.setBackgroundResource(R.drawable.icon_find_praise_pressed);
                    } else {
                        mIvPraise.setBackgroundResource(R.drawable.icon_find_praise_normal);
                    }
                    showWebview();
                    // The comment list is fetched as a background request because the WebView
                    // dialog is already on screen.
                    doRequest("4", "", String.valueOf(mShareDto.getId()), false, "", "", true);
                } else {
                    ToastManager.getInstance().showToast(ActivityTodayShareNewDetails.this, listWrapperResponseT.getMsg());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed call prints the error and closes the dialog; neither the WebView nor
                // the comments are loaded.
                System.out.println(error);
                dismissProgressDialog();
            }


        });
    }

    public void showWebview() {
        // A fresh dialog is built on each call, and the handler shows it while loading the content
        // URL.
        mProgressDialog = new ProgressDialog(ActivityTodayShareNewDetails.this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("正在加载...");
        mHandler.sendEmptyMessage(PROGRESS);
    }

    @Override
    public void commentStatus(int status) {
        // Status 3 deletes selectComment. Any other status starts a reply: it clears and focuses
        // the input, puts the author's name in the hint and sets commentType to 1.
        if (status == 3) {
            deleteComment();
        } else {
            switchCommentLayout();
            mMessageInput.setHint("回复 " + selectComment.getFindUser().getName() + "：");
            commentType = 1;
        }
    }

    public void deleteOrReply(Comment selectComment){
        this.selectComment = selectComment;
        // Type 3 is passed when the selected comment's author id equals the current user's id,
        // otherwise type 2. The helper's choice comes back through commentStatus.
        int type = 2;
        if (selectComment.getFindUser().getUserId() == UserPreference.getInstance().getCurrentUserId()) {
            type = 3;
        }
        ChoosePopupHelper findHelper = new ChoosePopupHelper(this);
        findHelper.setFindCommentInterface(this);
        findHelper.initFindCommentPopup(findViewById(R.id.layout_chat_root), mShadow, type);
        findHelper.choosePopupShow();
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves each touch to the view's own handling, so the input and share
        // button still receive their clicks and focus.
        return false;
    }


    /**
     * 是否隐藏底部栏
     */
    protected boolean isHideFooter() {
        return false;
    }


    /**
     * 是否只是聊天内容
     */
    protected boolean isTextOnly() {
        return false;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Repeat events of the back key are skipped, so holding back does not trigger
        // it more than once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While the emoji panel is open, back only closes it and consumes the key. Otherwise
            // chatBackEvent decides, which by default performs the normal back handling.
            if (mFaceGrid != null
                    && mFaceGrid.getVisibility() == View.VISIBLE) {
                mFaceGrid.setVisibility(View.GONE);
                result = true;
            } else {
                result = chatBackEvent(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    protected boolean chatBackEvent(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    protected void doPraise() {
        // Shown with the loading dialog; the toggle direction comes from the status extra in
        // doRequest.
        doRequest("6", "", String.valueOf(mShareDto.getId()), false, "", "", false);
    }

    protected void doComment() {
        // Posted as a background request, so only the reload triggered by a successful post
        // updates the list.
        doRequest("5", "", String.valueOf(mShareDto.getId()), false, "", mMessageInput.getText().toString(), true);
    }

    protected void deleteComment(){
        // Passes the selected comment's id; a successful delete decrements the comment count and
        // reloads the list.
        doRequest("8", "", String.valueOf(mShareDto.getId()), false, String.valueOf(selectComment.getId()), "", false);
    }

    protected void replyComment(){
        doRequest("5", "", String.valueOf(mShareDto.getId()), false, String.valueOf(selectComment.getId()),
                ((TextUtils.isEmpty(mMessageInput.getHint()) ? "" : mMessageInput.getHint().toString()) + mMessageInput.getText().toString()), false);
    }

    protected void switchCommentLayout() {
        // Clears any draft before showing the keyboard, so a reply never starts with text typed
        // for another comment.
        mMessageInput.setText("");
        mMessageInput.setFocusable(true);
        mMessageInput.setFocusableInTouchMode(true);
        mMessageInput.requestFocus();
        UiHelper.showSoftInputMethod(this, mMessageInput);
    }

    public void sendCopyedText(CharSequence spinnerString) {
        // Inserts the text at the cursor, re-renders the whole message through FaceConversionUtil
        // so expression codes show as faces, then places the cursor after the insert. For example,
        // a cursor at 3 with 4 inserted characters ends at 7.
        int index = mMessageInput.getSelectionStart();
        Editable editable = mMessageInput.getText();
        editable.insert(index, spinnerString);
        String newMessage = editable.toString();
        SpannableStringBuilder spannableString = FaceConversionUtil
                .getInstace().getExpressionString(ActivityTodayShareNewDetails.this,
                        newMessage, 1);
        mMessageInput.setText(spannableString);
        mMessageInput.setSelection(index + spinnerString.length());
    }

    //底下设置按钮监听
    protected OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            final Context context = v.getContext();
            switch (v.getId()) {
                case R.id.iv_praise:
                    doPraise();
                    break;
                case R.id.btn_chat_footer_face:
                    mShareBtn.setVisibility(View.GONE);
                    mSendMsgBtn.setVisibility(View.VISIBLE);
                    maddFace.setVisibility(View.VISIBLE);
                    mMessageInput.setVisibility(View.VISIBLE);
                    mMessageInput.requestFocus();
                    // The face button toggles the emoji panel but always shows the keyboard and
                    // the send button, whether or not text was typed.
                    if (ll_facechoose.getVisibility()== View.VISIBLE){
                        ll_facechoose.setVisibility(View.GONE);
                    }else{
                        ll_facechoose.setVisibility(View.VISIBLE);
                    }
                    UiHelper.showSoftInputMethod(context, mMessageInput);
                    break;
                case R.id.btn_chat_footer_send:
                    String inputText = mMessageInput.getText().toString();
                    // Text that is empty or only whitespace is refused with a toast, and the
                    // footer stays as it is.
                    if (TextUtils.isEmpty(inputText) || TextUtils.isEmpty(inputText.trim())) {
                        ToastManager.getInstance().showToast(context, "请输入信息！");
                    } else {
                        mShareBtn.setVisibility(View.VISIBLE);
                        mSendMsgBtn.setVisibility(View.GONE);
                        // Picks new comment or reply from commentType, then resets it to 0, so
                        // each reply needs a fresh choice from the comment popup.
                        if (commentType == 0) {
                            doComment();
                        } else {
                            replyComment();
                        }
                        if (mFaceGrid.getVisibility() == View.VISIBLE) {
                            mFaceGrid.setVisibility(View.GONE);
                        }
                        UiHelper.hideSoftInput(context, mMessageInput);
                        commentType = 0;
                    }
                    break;
                case R.id.btn_chat_footer_praise://显示分享popWindow
                    // Before the share popup opens, the emoji panel is closed, the keyboard hidden
                    // and the share button restored.
                    if (mFaceGrid.getVisibility() == View.VISIBLE) {
                        mFaceGrid.setVisibility(View.GONE);
                    }
                    mShareBtn.setVisibility(View.VISIBLE);
                    mSendMsgBtn.setVisibility(View.GONE);
                    UiHelper.hideSoftInput(context, v);
                    showPopWindows();
                    break;
            }
        }
    };


    private void loadView(final WebView webView, final String url) {
        // On the main thread, as the WebView asks; the dialog shows without the PROGRESS message,
        // which would load the share's content URL over the tapped url.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.show();
                webView.loadUrl(url);
            }
        });
    }

    /**
     * 加载更多数据
     */
    protected void doGetListViewMoreData() {
        // The paging cursor is the id of the last loaded comment, or 0 when none are loaded. For
        // example, ids 30, 25, 20 send oldId "20".
        long oldId = 0;
        if (mlist.size() > 0) {
            oldId = mlist.get(mlist.size() - 1).getId();
        }

        doRequest("4", String.valueOf(oldId), String.valueOf(mShareDto.getId()), true, "", "", false);

    }

    /**
     * 刷新
     */
    protected void doGetListViewNewData() {
        // Reloads the first page with the loading dialog and replaces mlist, so a footer that was
        // already added stays.
        doRequest("4", "", String.valueOf(mShareDto.getId()), false, "", "", false);
    }

    /**
     * 刷新完毕
     */
    public void refreshComplete() {
        // Called after every comment or praise request, successful or not. It closes the dialog,
        // hides the footer spinner and makes the footer clickable again.
        dismissProgressDialog();
        mProgressBar.setVisibility(View.GONE);
        mLoadMoreText.setText("上拉查看更多数据");
        mFooterView.setClickable(true);
    }
}
