/*
 * Runs a one-to-one chat screen over an EaseMob EMConversation. On creation it reads the peer's
 * id, name and avatar from the intent and registers receivers for new-message and ack broadcasts.
 * It may inject a goods-inquiry message pair, then loads the stored conversation into the
 * in-memory messages list and builds the views. That list is shared with MessageAdapter: each send
 * path (text, image, voice) attaches a JSON MessageAttribute under "attribute1", adds the message
 * to both the conversation and the list, refreshes the adapter and scrolls to the end. Pull-down
 * refresh prepends older messages in pages of 20, and picked or captured images pass through
 * RotatingActivity before sending.
 */
package com.ralretec.microcampus.easemob;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.data.UserSession;
import com.ralretec.microcampus.ui.account.AccountLoginManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.ui.homepage.more.RotatingActivity;
import com.ralretec.microcampus.ui.tutor.model.TutorSessionManager;
import com.ralretec.microcampus.ui.tutor.model.VoiceRecorder;
import com.ralretec.microcampus.util.ChatInputBinder;
import com.ralretec.microcampus.util.ExpressionHelper;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.util.UiUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.microcampus.view.PullDownView;
import com.ralretec.microcampus.view.ResizeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Serves as its own touch listener for the history list, input box and record button, as
 * MessageAdapter's resend callback, and as the VoiceRecorder listener that receives finished
 * recordings.
 */
public class EaseMobChatActivity extends HeaderBaseActivity implements View.OnTouchListener, MessageAdapter.OnResendListener, VoiceRecorder.VoiceRecordListener {

    /**
     * Anchor view for the face popup; showFacePopup positions the popup relative to this view's
     * bounds.
     */
    private View addLayout;
    private LinearLayout faceMenu;
    /**
     * Small popup holding the add-image and add-face buttons; onDestroy dismisses it and nulls it.
     */
    private PopupWindow facePopup;

    ImageButton recordButton;
    ImageButton keyboardButton;
    Button sendButton;
    Button recordingButton;

    protected PullDownView pullDownView;
    protected ListView historyList;
    private ResizeLayout rootLayout;
    private ViewPager facePager;
    View faceChooser;
    CatchPasteEditText inputEdit;
    /**
     * Cleared by loadMoreHistory when a page comes back shorter than historyPageSize or empty, and
     * by onDestroy.
     */
    protected boolean hasMoreHistory = true;

    /**
     * Peer id from the "userId" extra; it keys the conversation, is the recipient of every sent
     * message, and is the only sender NewMessageReceiver accepts.
     */
    private String chatUserId;


    protected String chatUserName;

    /**
     * When null, the camera result is read from a fixed tmp_image.jpg in the image directory;
     * otherwise from ImageCaptureHelper.getImagePath().
     */
    ImageCaptureHelper captureHelper;

    public boolean extraFlag = false;

    public static long UNSET_LONG = -1;
    public static int UNSET_INT = -1;
    public static String emptyText = "";
    public static String tutorDetailsExtraKey = "tutor_deatails";
    public static String chatListExtraKey = "chat_list";
    /**
     * A value of "2" under this key makes _onCreate inject a goods-inquiry message pair through
     * receiveGoodsMessage.
     */
    public static String fromExtraKey = "from";

    private String userAvatar;

    MessageAdapter adapter;

    /**
     * The list MessageAdapter renders: sends and incoming messages are appended at the end, and
     * history pages are inserted at index 0.
     */
    private List<EMMessage> messages;
    EMConversation conversation;

    boolean canSend = true;

    /**
     * Of these request codes, onActivityResult switches only on requestDetailCode; gallery,
     * camera, rotation and preview results use the literal codes 1, 2, 3 and 12.
     */
    public final int requestPhotoCode = 10;
    public final int requestVideoCode = 13;
    public final int requestAudioCode = 14;

    public final int requestDetailCode = 15;

    /**
     * A result code of 2 from a started activity makes onActivityResult show the invalid-image
     * toast instead of processing data.
     */
    private int invalidImageResult = 2;

    private boolean autoScroll = true;

    /**
     * Set on each ACTION_DOWN of the record button from SD-card availability; while false, the
     * later MOVE and UP events of that gesture are ignored, so a press that began without a card
     * never reaches the recorder.
     */
    private boolean recordEnabled = true;

    /**
     * Page size for loadMoreHistory; a page with fewer than this many messages ends paging.
     */
    private final int historyPageSize = 20;

    int tempIndex, tempCount;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        // Order matters here: getIntentValue must set chatUserId before the conversation lookup,
        // and receiveGoodsMessage adds to the conversation before loadMessages reads
        // getAllMessages, so the injected messages show in the first load.
        super._onCreate(savedInstanceState);
        getIntentValue(getIntent());
        try {
            conversation = EMChatManager.getInstance().getConversation(chatUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(fromExtraKey)) && getIntent().getStringExtra(fromExtraKey).equals("2")) {
            String userId;
            // Negative user ids are turned into their absolute value plus the literal suffix
            // "xyy", e.g. -42 becomes "42xyy"; non-negative ids are used as plain decimal text.
            // Every send path repeats this mapping.
            if (UserSession.getInstance().getCurrentUserId() < 0) {
                long temId = Math
                        .abs(UserSession.getInstance().getCurrentUserId());
                userId = temId + "xyy";
            } else {
                userId = String.valueOf(UserSession.getInstance().getCurrentUserId());
            }
            receiveGoodsMessage(chatUserId, userId);
        }
        try {
            loadMessages(); //本地加载
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收intent参数
     *
     * @param intent
     */
    private void getIntentValue(Intent intent) {
        // Reads the extras from getIntent() and also registers both receivers; onNewIntent does
        // not call this, so registration happens once per instance and onDestroy undoes it.
        chatUserId = getIntent().getStringExtra("userId");
        chatUserName = getIntent().getStringExtra("userName");
        userAvatar = getIntent().getStringExtra("useravater");

        newMessageReceiver = new NewMessageReceiver();
        IntentFilter newMessageFilter = new IntentFilter(
                EMChatManager.getInstance().getNewMessageBroadcastAction());
        // The new-message broadcast is ordered, so priority 5 lets this receiver run before
        // lower-priority ones and consume the peer's messages with abortBroadcast. The permission
        // argument limits delivery to broadcasters holding JPUSH_MESSAGE.
        newMessageFilter.setPriority(5);
        registerReceiver(newMessageReceiver, newMessageFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);

        IntentFilter ackMessageFilter = new IntentFilter(
                EMChatManager.getInstance().getAckMessageBroadcastAction());
        ackMessageFilter.setPriority(5);
        registerReceiver(ackReceiver, ackMessageFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);

        // A non-empty "title" extra overrides the default title "会话".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            mActionBar.setTitle(getIntent().getStringExtra("title"));
        } else {
            mActionBar.setTitle("会话");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads the conversation and rebuilds the views, but keeps the peer from the first
        // intent because the new intent's extras are not read.
        try {
            loadMessages();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onNewIntent(intent);
    }

    /**
     * Replaces messages with a fresh list, fills it from the whole stored conversation, clears the
     * unread count, broadcasts "easemob.newmsg.well.microcampus", then calls initViews, which
     * builds a new adapter on the new list.
     */
    private void loadMessages() {
        messages = new ArrayList<EMMessage>();
        try {
            conversation = EMChatManager.getInstance().getConversation(chatUserId);
            // prependMessages always returns 0, so unreadCount ends up 0 here.
            unreadCount = prependMessages(conversation.getAllMessages());
            conversation.resetUnsetMsgCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction("easemob.newmsg.well.microcampus");
        sendBroadcast(intent);
        initViews();
    }

    int unreadCount;

    /**
     * 在前面插入消息
     * 过滤非图片,文字,语音消息
     */
    public int prependMessages(List<EMMessage> newMessages) {
        List<EMMessage> temps = new ArrayList<EMMessage>();
        for (EMMessage message : newMessages) {
            if (message.getType() == Type.TXT || message.getType() == Type.IMAGE
                    || message.getType() == Type.VOICE) {
                if (!message.getFrom().equals("admin")) {
                    if (message.getType() == Type.TXT) {
                        MessageAttribute attribute = null;
                        try {
                            attribute = JSON.parseObject(message.getStringAttribute("attribute1"), MessageAttribute.class);
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                        try {
                            //来自物品私聊，并且消息为自己发给别人的，不显示！
                            if (!(message.getBooleanAttribute("other") &&
                                    !TextUtils.isEmpty(attribute.getSendId()) &&
                                    Long.valueOf(attribute.getSendId().replace("xyy", "")) == UserSession.getInstance().getCurrentUserId())
                                    ) {
                                temps.add(message);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                    } else {
                        temps.add(message);
                    }
                }
            }
        }
        // Inserting the filtered batch at index 0 keeps its own order and places it before
        // everything already shown.
        this.messages.addAll(0, temps);
        // Returns 0 whatever was kept; callers use this value as unreadCount and as
        // loadMoreHistory's result.
        return 0;
    }

    public static void setChatName(String name) {
        // A static method can only reach mActionBar if the field inherited from HeaderBaseActivity
        // is static, so this sets the title on that shared action bar.
        mActionBar.setTitle(name);
    }

    @Override
    protected void onDestroy() {
        // Clearing hasMoreHistory first stops any later pull-down from loading more pages during
        // teardown.
        hasMoreHistory = false;
        TutorSessionManager.getInstance().release();

        // Fetches the recorder singleton with this activity and then releases it.
        VoiceRecorder.getInstance(this, this).release();
        // Dismissing a showing popup before the activity goes away avoids leaking its window.
        if (facePopup != null) {
            if (facePopup.isShowing()) {
                facePopup.dismiss();
            }
            facePopup = null;
        }
        // Both receivers were registered in getIntentValue; nulling them after unregistering
        // prevents a second unregister.
        if (newMessageReceiver != null) {
            unregisterReceiver(newMessageReceiver);
            newMessageReceiver = null;
        }
        if (ackReceiver != null) {
            unregisterReceiver(ackReceiver);
            ackReceiver = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        // Creates or fetches the recorder singleton with this activity as listener before the
        // record button gets a touch listener.
        VoiceRecorder.getInstance(this, this);
        initRootLayout();
        initHistoryList();
        initFooter();
    }

    /**
     * Subclasses pick the footer through isHideFooter and isTextOnly. Text-only mode shows just
     * the input box and send button; the default also shows the add and record buttons, with the
     * keyboard button, recording button and face chooser hidden.
     */
    private void initFooter() {
        View footer = findViewById(R.id.layout_chat_footer);
        faceChooser = findViewById(R.id.ll_facechoose);
        facePager = (ViewPager) findViewById(R.id.vp_contains);

        inputEdit = (CatchPasteEditText) findViewById(R.id.edit_chat_footer_input);
        sendButton = (Button) findViewById(R.id.btn_chat_footer_send);
        addLayout = findViewById(R.id.btn_chat_footer_add_layout);
        recordingButton = (Button) findViewById(R.id.btn_chat_footer_recording);
        keyboardButton = (ImageButton) findViewById(R.id.btn_chat_footer_keyboard);
        recordButton = (ImageButton) findViewById(R.id.btn_chat_footer_record);

        inputEdit.setOnTouchListener(this);
        recordingButton.setOnTouchListener(this);

        sendButton.setOnClickListener(footerClickListener);
        addLayout.setOnClickListener(footerClickListener);
        keyboardButton.setOnClickListener(footerClickListener);
        recordButton.setOnClickListener(footerClickListener);

        // Binds the input box to the expression pager before the popup is built.
        ChatInputBinder.bind(this, inputEdit, facePager);
        initFacePopup();

        if (isHideFooter()) {
            footer.setVisibility(View.GONE);
        } else {
            footer.setVisibility(View.VISIBLE);
            if (isTextOnly()) {
                addLayout.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.GONE);
                recordingButton.setVisibility(View.GONE);
                faceChooser.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
            } else {
                addLayout.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.VISIBLE);
                keyboardButton.setVisibility(View.GONE);
                recordingButton.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                faceChooser.setVisibility(View.GONE);
            }
        }
    }

    private void initRootLayout() {
        getWindow().setBackgroundDrawableResource(R.color.module_bg);

        rootLayout = (ResizeLayout) findViewById(R.id.layout_chat_root);
        // The resize listener receives the root layout's size changes, such as those when the soft
        // keyboard opens or closes.
        rootLayout.setResizeListener(new ResizeListener(this));
    }

    private void initHistoryList() {
        LinearLayout listWrapper = (LinearLayout) findViewById(R.id.layout_chat_history_list_wrapper);
        pullDownView = (PullDownView) findViewById(R.id.chat_pull_down_view);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) listWrapper.getLayoutParams();
        // The wrapper's top margin is forced to 0 and the same value is handed to pullDownView, so
        // the pull-down header offset matches the list position.
        param.topMargin = 0;
        listWrapper.setLayoutParams(param);
        pullDownView.setPullDownTopPadding(param.topMargin);
        pullDownView.setTopViewInitialize(true);
        //设置下拉刷新监听器
        pullDownView.setOnRefreshAdapterDataListener(new RefreshDataListener(this));

        // The adapter holds the messages list built by loadMessages, so that list must exist
        // before this runs.
        adapter = new MessageAdapter(EaseMobChatActivity.this, chatUserId, messages);
        adapter.setOnResendListener(EaseMobChatActivity.this);

        historyList = (ListView) findViewById(R.id.chat_history_list);
        historyList.setAdapter(adapter);
        // In normal transcript mode the list scrolls to show new items only when it is already at
        // the bottom.
        historyList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        historyList.setOnTouchListener(this);
        historyList.setOnScrollListener(new HistoryScrollListener(this));

        historyList.setOnItemClickListener(new MessageItemClickListener(this));

        // Posting defers the scroll until after the list has been laid out with the adapter's
        // data.
        historyList.post(new ScrollToBottomTask(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDone = false;
        // Only the first back press (repeat count 0) is handled; it first closes a visible face
        // chooser and consumes the key, otherwise it goes to dispatchKeyDefault, which subclasses
        // may override.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 点击返回键
            if (faceChooser != null && faceChooser.getVisibility() == View.VISIBLE) {
                faceChooser.setVisibility(View.GONE);
                isKeyDone = true;
            } else {
                isKeyDone = dispatchKeyDefault(keyCode, event);
            }
        } else {
            isKeyDone = super.onKeyDown(keyCode, event);
        }
        return isKeyDone;
    }

    protected void loadHistoryAsync() {
        // Queues the history load on messageHandler instead of running it inline from the refresh
        // callback.
        LoadHistoryTask loadHistoryTask = new LoadHistoryTask(this);
        messageHandler.post(loadHistoryTask);
    }

    protected View.OnClickListener footerClickListener = new FooterClickListener(this);

    public static boolean isSdAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        switch (v.getId()) {
            case R.id.chat_history_list:
                UiUtils.hideSoftInput(EaseMobChatActivity.this, inputEdit);
                if (faceChooser != null && faceChooser.getVisibility() == View.VISIBLE) {
                    faceChooser.setVisibility(View.GONE);
                }
                break;
            case R.id.edit_chat_footer_input:
                if (faceChooser != null && faceChooser.getVisibility() == View.VISIBLE) {
                    faceChooser.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_chat_footer_recording:
                return handleRecordTouch(v, motionEvent);
            default:
                break;
        }
        return false;
    }

    /**
     * Hook for subclasses; this class never reads it, and the default is true.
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

    protected boolean dispatchKeyDefault(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Down starts recording with the recording button, messageHandler and root layout; up stops it
     * only if the recorder reports it is recording; move events go to recorder.onMove. Always
     * returns false, so the button keeps its own touch handling.
     */
    private boolean handleRecordTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without mounted external storage the gesture is refused with a toast and
                // recordEnabled stays false until the next down event.
                if (!isSdAvailable()) {
                    ToastManager.getInstance().showToast(this, "请插入sd卡！");
                    recordEnabled = false;
                    break;
                }
                recordEnabled = true;
                if (recordEnabled) {
                    VoiceRecorder recorder = VoiceRecorder.getInstance(this, this);
                    recorder.startRecording(recordingButton, messageHandler, rootLayout);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (recordEnabled) {
                    VoiceRecorder recorder = VoiceRecorder.getInstance(this, this);
                    if (recorder.isRecording()) {
                        recorder.stopRecording();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (recordEnabled) {
                    VoiceRecorder recorder = VoiceRecorder.getInstance(this, this);
                    recorder.onMove(motionEvent);
                }
                break;
        }
        return false;
    }

    /**
     * As a field initializer this handler exists before _onCreate runs, so it is ready for the
     * recorder and loadHistoryAsync.
     */
    protected Handler messageHandler = new MessageHandler(this);

    /**
     * The menu is 36 by 79 dp converted to pixels. Being focusable and outside-touchable with a
     * non-null background lets a tap outside the popup dismiss it.
     */
    private void initFacePopup() {
        faceMenu = (LinearLayout) getLayoutInflater().inflate(R.layout.popup_face_menu, null);

        View btnAddImage = faceMenu.findViewById(R.id.btn_add_image);
        View btnAddFace = faceMenu.findViewById(R.id.btn_add_face);
        btnAddImage.setOnClickListener(new AddImageClickListener(this));
        btnAddFace.setOnClickListener(new AddFaceClickListener(this));

        int width = UiUtils.dip2px(this, 36);
        int height = UiUtils.dip2px(this, 79);
        facePopup = new PopupWindow(faceMenu, width, height);
        facePopup.setFocusable(true);
        facePopup.setOutsideTouchable(true);
        facePopup.setBackgroundDrawable(new BitmapDrawable());
        facePopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Acts as a toggle: when the popup was showing, hideFacePopup dismisses it and true is
     * returned from there, so it is not shown again and this method returns false. Otherwise it
     * shows the popup at the add button's left plus 5 dp and a bottom offset of the button's top
     * plus bottom plus 3 px.
     */
    final boolean showFacePopup() {
        boolean isShowed = false;
        if (!hideFacePopup()) {
            facePopup.showAtLocation(addLayout, Gravity.LEFT | Gravity.BOTTOM, addLayout.getLeft() + UiUtils.dip2px(this, 5),
                    addLayout.getTop() + addLayout.getBottom() + 3);
            isShowed = true;
        }
        return isShowed;
    }

    /**
     * Returns true only when a showing popup was actually dismissed.
     */
    final boolean hideFacePopup() {
        boolean isHided;
        if (facePopup != null && facePopup.isShowing()) {
            facePopup.dismiss();
            isHided = true;
        } else {
            isHided = false;
        }
        return isHided;
    }

    /**
     * on activity result
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri selectedImage;

        // Names carry the current time in milliseconds; thumbPath is built for every result but is
        // used only by the rotation result (case 3).
        String thumbName = "chat_me_thumb" + System.currentTimeMillis() + ".jpg";
        String thumbPath = MicroCampusApp.getInstance().getImageDir() + thumbName;
        String fileName = "chat_me_preview" + System.currentTimeMillis() + ".jpg";
        String filePath = MicroCampusApp.getInstance().getImageDir() + fileName;

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery pick: a first query over all columns reads the file path and the
                // ORIENTATION degree. The path is then replaced by the Uri path for file Uris, or
                // by a second DATA query with quality 80 for content Uris. Any other scheme keeps
                // quality -1 and the path from the first query or the Uri string.
                case 1:
                    selectedImage = data.getData();
                    int degree = 0;
                    String filePathColumn[] = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION};
                    String imagePath = String.valueOf(selectedImage);
                    Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        imagePath = cursor.getString(columnIndex);
                        int columnIndex2 = cursor.getColumnIndex(filePathColumn[1]);
                        String _degree = cursor.getString(columnIndex2);
                        cursor.close();
                        // A missing or empty orientation leaves degree at 0.
                        if (_degree != null && !"".equals(_degree)) {
                            degree = Integer.parseInt(_degree);
                        }
                    }
                    String scheme = selectedImage.getScheme();
                    int quality = -1;
                    if (scheme.equalsIgnoreCase("file")) {
                        imagePath = selectedImage.getPath();
                    } else if (scheme.equalsIgnoreCase("content")) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        CursorLoader loader = new CursorLoader(this, selectedImage, proj, null, null, null);
                        Cursor cursor2 = loader.loadInBackground();
                        int column_index = cursor2
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor2.moveToFirst();
                        imagePath = cursor2.getString(column_index);
                        cursor2.close();
                        quality = 80;
                    }
                    sendPickedImage(this, imagePath, filePath, fileName, quality, degree);
                    break;
                case 2: //拍照
                    String path;
                    // Camera result: the photo path depends on whether captureHelper was set, and
                    // its EXIF orientation becomes the rotation angle passed on.
                    if (captureHelper == null) {
                        path = MicroCampusApp.getInstance().getImageDir() + "tmp_image.jpg";
                    } else {
                        path = ImageCaptureHelper.getImagePath();
                    }

                    int angle = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(path);
                        int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        // Maps the EXIF orientation to a rotation in degrees. ROTATE_90 gives 90,
                        // ROTATE_180 gives 180, and ROTATE_270 gives 270. FLIP_HORIZONTAL, any other
                        // value, or an unreadable file, gives 0.
                        switch (result) {
                            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                                angle = 0;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                angle = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                angle = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                angle = 270;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Sends the photo through RotatingActivity with request code 3, so the rotated
                    // file comes back through case 3 below.
                    Intent exe = new Intent(EaseMobChatActivity.this, RotatingActivity.class);
                    exe.putExtra("src_file_path", path);
                    exe.putExtra("is_camera", true);
                    exe.putExtra("dest_file_name", fileName);
                    exe.putExtra("dest_file_path", filePath);
                    exe.putExtra("quality", 80);
                    exe.putExtra("angle", angle);
                    startActivityForResult(exe, 3);
                    break;
                case 12: //查看图片
                    if (data != null && data.getIntExtra("position", -1) != -1) {
                        data.getStringExtra("preview");
                    }
                    break;
                // Makes a square thumbnail one quarter of the device width at quality 90 (a
                // 1080-pixel-wide screen gives 270 by 270) from output_file_path, then sends the
                // image-directory file named by dest_file_name.
                case 3:
                    String returnFileName = data.getStringExtra("dest_file_name");
                    String returnFile = data.getStringExtra("output_file_path");
                    int with = CacheManager.getInstance().getDeviceWidth() / 4;
                    FileUtil.saveThumbnail(returnFile, thumbPath, with, with, 90);
                    sendImage(MicroCampusApp.getInstance().getImageDir() + returnFileName);
                    break;
                // Broadcasts the finish action carrying is_unfollow, which
                // ChatActivityFinishReceiver handles, and then closes this screen.
                case requestDetailCode:

                    boolean isUnfollow = data.getBooleanExtra("is_unfollow", false);

                    Intent intent = new Intent("com.example.microcampus.ui.ACTION_CHAT_ACTIVITY_FINISHED");
                    intent.putExtra("is_unfollow", isUnfollow);
                    sendBroadcast(intent);

                    finish();
                    break;
            }
        } else if (resultCode == invalidImageResult) {
            ToastManager.getInstance().showToast(this, "所选图片无效，请重新选择图片");
        }
    }

    /**
     * resend message
     */
    @Override
    public void resendMessage(EMMessage message, int position) {
        // Marks the message at this list position as CREATE, refreshes the adapter and scrolls to
        // it; position must index the messages list.
        messages.get(position).status = Status.CREATE;
        adapter.refresh();
        historyList.setSelection(position);
    }

    private void sendPickedImage(Activity activity, String origPath, String filePath, String fileName, int quality, int degree) {
        // The callback carries the destination name and path, rotation degree and quality that
        // FileUtil.loadImage reports back with the loaded image.
        ImageSendCallback sendCallback = new ImageSendCallback(this, activity, fileName, filePath, degree, quality);
        FileUtil.loadImage(activity, origPath, sendCallback);
    }

    /**
     * 加载更多的历史数据
     */
    protected int loadMoreHistory() {
        // Asks the conversation for up to 20 messages older than the first one shown (adapter item
        // 0). A full page of 20 keeps hasMoreHistory; a page of 13 or an empty one clears it. The
        // normal return is prependMessages' 0; if anything throws, it returns the loaded count, or
        // 0 when nothing was loaded.
        int oldSize = 0;
        List<EMMessage> loadedMessages = null;
        try {
            loadedMessages = conversation.loadMoreMsgFromDB(adapter.getItem(0).getMsgId(), historyPageSize);
            if (loadedMessages.size() != 0) {
                if (loadedMessages.size() != historyPageSize) {
                    hasMoreHistory = false;
                }
            } else {
                hasMoreHistory = false;
            }
            oldSize = this.prependMessages(loadedMessages);
        } catch (Exception e) {
            e.printStackTrace();
            oldSize = loadedMessages == null ? 0 : loadedMessages.size();
        }
        return oldSize;
    }

    /**
     * Created and registered in getIntentValue; the ack receiver is created here and registered
     * there as well.
     */
    private NewMessageReceiver newMessageReceiver;
    private BroadcastReceiver ackReceiver = new AckReceiver(this);

    @Override
    public void onVoiceRecorded(String path, int length, Date createdTime) {
        // The recorder reports a path relative to the media directory and an int length, which is
        // passed as text and parsed back inside sendVoice.
        sendVoice(MicroCampusApp.getInstance().getMediaDir(), path, String.valueOf(length), false);
    }

    /**
     * 语音消息
     */
    private void sendVoice(String mediaDir, String file, String len, boolean send) {
        // A missing file ends the send silently. Any exception, including a length that fails to
        // parse, is caught before anything is added, so the list and the conversation stay
        // unchanged.
        String path = mediaDir + file;
        if (!(new File(path)).exists()) {
            return;
        }
        try {
            EMMessage message = EMMessage.createSendMessage(Type.VOICE);
            message.setReceipt(chatUserId);
            String userId;
            MessageAttribute attribute = new MessageAttribute();
            if (UserSession.getInstance().getCurrentUserId() < 0) {
                long temId = Math
                        .abs(UserSession.getInstance().getCurrentUserId());
                userId = temId + "xyy";
            } else {
                userId = String.valueOf(UserSession.getInstance().getCurrentUserId());
            }
            attribute.setSendAvater(UserSession.getInstance().getUserPhotoUrl());
            attribute.setSendId(userId);
            attribute.setSenderName(UserSession.getInstance().getUserName());
            attribute.setReceiverAvater(userAvatar);
            attribute.setReceiverId(chatUserId);
            attribute.setReceivererName(chatUserName);
            message.setAttribute("attribute1", JSON.toJSONString(attribute));
            int len2 = Integer.parseInt(len);
            VoiceMessageBody body = new VoiceMessageBody(new File(path), len2);
            message.addBody(body);
            conversation.addMessage(message);
            messages.add(message);
            //通知消息列表刷新
            adapter.refresh();
            historyList.setSelection(historyList.getCount() - 1);
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts only broadcasts whose "from" is the open peer; broadcasts from other senders pass on
     * untouched to lower-priority receivers.
     */
    private class NewMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String fromId = intent.getStringExtra("from");
            if (!TextUtils.isEmpty(fromId) && fromId.equals(chatUserId)) {
                String newMsgId = intent.getStringExtra("msgid");
                //从sdk获得该msg对象并加到当前消息队列中
                EMConversation conversation = EMChatManager.getInstance().getConversation(fromId);
                // The message is fetched by id from the SDK and appended without the type and
                // sender filter that prependMessages applies.
                EMMessage message = conversation.getMessage(newMsgId);
                conversation.resetUnsetMsgCount();
                messages.add(message);
                //通知adapter有消息变动
                adapter.refresh();
                historyList.setSelection(historyList.getCount() - 1);
                //停止事件继续向上传播
                abortBroadcast();
            }
        }
    }

    /**
     * 图片消息
     */

    private void sendImage(String path) {
        // Builds the same attribute shape as sendText but sets no "other" attribute;
        // prependMessages reads "other" only for text messages.
        EMMessage message = EMMessage.createSendMessage(Type.IMAGE);
        message.setReceipt(chatUserId);
        MessageAttribute attribute = new MessageAttribute();
        attribute.setSendAvater(UserSession.getInstance().getUserPhotoUrl());
        String userId;
        if (UserSession.getInstance().getCurrentUserId() < 0) {
            long temId = Math
                    .abs(UserSession.getInstance().getCurrentUserId());
            userId = temId + "xyy";
        } else {
            userId = String.valueOf(UserSession.getInstance().getCurrentUserId());
        }
        attribute.setSendId(userId);
        attribute.setSenderName(UserSession.getInstance().getUserName());
        attribute.setReceiverAvater(userAvatar);
        attribute.setReceiverId(chatUserId);
        attribute.setReceivererName(chatUserName);
        message.setAttribute("attribute1", JSON.toJSONString(attribute));
        ImageMessageBody body = new ImageMessageBody(new File(path));
        message.addBody(body);
        conversation.addMessage(message);
        messages.add(message);
        adapter.refresh();
        historyList.setSelection(historyList.getCount() - 1);
        setResult(RESULT_OK);
    }

    /**
     * 文字消息
     */

    final void sendText(String content) {
        // Empty content does nothing. Setting "other" to false means prependMessages never hides
        // these messages on a later load, and the input is cleared only after the message is
        // added.
        if (content.length() > 0) {
            EMMessage msg = EMMessage.createSendMessage(Type.TXT);
            String userId;
            MessageAttribute attribute = new MessageAttribute();
            attribute.setSendAvater(UserSession.getInstance().getUserPhotoUrl());
            if (UserSession.getInstance().getCurrentUserId() < 0) {
                long temId = Math
                        .abs(UserSession.getInstance().getCurrentUserId());
                userId = temId + "xyy";
            } else {
                userId = String.valueOf(UserSession.getInstance().getCurrentUserId());
            }
            attribute.setSendId(userId);
            attribute.setSenderName(UserSession.getInstance().getUserName());
            attribute.setReceiverAvater(userAvatar);
            attribute.setReceiverId(chatUserId);
            attribute.setReceivererName(chatUserName);
            msg.setAttribute("attribute1", JSON.toJSONString(attribute));
            msg.setAttribute("other", false);
            TextMessageBody txtBody = new TextMessageBody(content);
            msg.addBody(txtBody);
            // 设置接受人
            msg.setReceipt(chatUserId);
            // 把消息加入到指定的会话中.
            conversation.addMessage(msg);
            messages.add(msg);
            //通知消息列表刷新
            adapter.refresh();
            historyList.setSelection(historyList.getCount() - 1);
            inputEdit.setText("");
            setResult(RESULT_OK);
        }
    }

    public void insertExpression(CharSequence character) {
        // Inserts at the cursor, re-renders the whole text into expression spans, and then
        // restores the cursor, which setText would otherwise reset; with the cursor at 5 and a
        // 4-character insert it ends at 9.
        int index = inputEdit.getSelectionStart();
        Editable editable = inputEdit.getText();
        editable.insert(index, character);
        String content = editable.toString();
        SpannableStringBuilder builder = ExpressionHelper.getInstace().getExpressionString(this, content, 1);
        inputEdit.setText(builder);
        inputEdit.setSelection(index + character.length());
    }

    public void sendCapturedImage(File full, File piece) {
        // Sends only the full-size file's path through sendImage.
        sendImage(full.getPath());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void setTitleName(ActionBar bar) {
        bar.setTitle("私聊");
    }

    /**
     * Handles the finish action broadcast from onActivityResult. The receiving context must be an
     * Activity, since it is cast before setting a result and finishing; "back_from_chat" is added
     * only when is_unfollow is false.
     */
    public static class ChatActivityFinishReceiver extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            if ("com.example.microcampus.ui.ACTION_CHAT_ACTIVITY_FINISHED".equals(data.getAction())) {
                boolean isUnfollow = data.getBooleanExtra("is_unfollow", false);

                Intent intent = new Intent();
                if (!isUnfollow) {
                    intent.putExtra("back_from_chat", true);
                }
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 发送商品咨询信息
     */
    public void receiveGoodsMessage(String fromUserId, String toUserId) {
        // Calls reconnect when the SDK reports no connection, but goes on building and sending
        // without waiting for the result.
        if (!EMChatManager.getInstance().isConnected()) {
            AccountLoginManager.getInstance().reconnect();
        }
        // The first message appears as received from the peer, with the "goods" extra as body; it
        // is only saved locally and raises a new-message notification. Its sendId is the peer's
        // id, so prependMessages keeps it.
        EMMessage message = EMMessage.createReceiveMessage(Type.TXT);
        message.setChatType(ChatType.Chat);
        message.setFrom(fromUserId);
        message.setReceipt(toUserId);
        // A fresh random id lets saveMessage store a new entry on every call.
        message.setMsgId(UUID.randomUUID().toString());
        MessageAttribute attribute = new MessageAttribute();
        attribute.setSendAvater(userAvatar);
        attribute.setSendId(chatUserId);
        attribute.setSenderName(chatUserName);
        attribute.setReceiverAvater(UserSession.getInstance().getUserPhotoUrl());
        attribute.setReceiverId(toUserId);
        attribute.setReceivererName(UserSession.getInstance().getUserName());
        message.setAttribute("attribute1", JSON.toJSONString(attribute));
        message.setAttribute("other", true);
        TextMessageBody txtBody = new TextMessageBody(getIntent().getStringExtra("goods"));
        message.addBody(txtBody);
        EMChatManager.getInstance().saveMessage(message);
        EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();

        // The outgoing copy carries the same goods text with "other" true and the current user's
        // id as sendId, so for user id 42 prependMessages hides it on load; it is added to the
        // conversation, sent through the SDK with MessageSendCallback, and then the unread count
        // is cleared.
        final EMMessage sendMessage = EMMessage.createSendMessage(Type.TXT);
        String userId;
        MessageAttribute attribute1 = new MessageAttribute();
        if (UserSession.getInstance().getCurrentUserId() < 0) {
            long temId = Math
                    .abs(UserSession.getInstance().getCurrentUserId());
            userId = temId + "xyy";
        } else {
            userId = String.valueOf(UserSession.getInstance().getCurrentUserId());
        }
        attribute1.setSendAvater(UserSession.getInstance().getUserPhotoUrl());
        attribute1.setSendId(userId);
        attribute1.setSenderName(UserSession.getInstance().getUserName());
        attribute1.setReceiverAvater(userAvatar);
        attribute1.setReceiverId(chatUserId);
        attribute1.setReceivererName(chatUserName);
        sendMessage.setAttribute("attribute1", JSON.toJSONString(attribute1));
        sendMessage.setAttribute("other", true);
        TextMessageBody txtBody1 = new TextMessageBody(getIntent().getStringExtra("goods"));
        sendMessage.addBody(txtBody1);
        String msgId = UUID.randomUUID().toString();
        sendMessage.setReceipt(chatUserId);
        sendMessage.setMsgId(msgId);
        conversation.addMessage(sendMessage);
        EMChatManager.getInstance().sendMessage(sendMessage, new MessageSendCallback(this));
        conversation.resetUnsetMsgCount();
    }
}
