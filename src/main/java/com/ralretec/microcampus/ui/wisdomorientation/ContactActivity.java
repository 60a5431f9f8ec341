/*
 * Shows a class address book: it binds the header views, requests the class's contacts from the
 * server, then fills the teacher row and the student list. The request sends action "13" with the
 * stored orientation student code. The JSON reply is parsed into mBJContact, which feeds both the
 * adapter and the click handlers, so tapping a row dials a number from the latest reply. A letter
 * index bar with a floating letter overlay is part of the screen, but initModule sets the bar to
 * GONE.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.wisdomorientation.model.BJContact;
import com.ralretec.microcampus.ui.wisdomorientation.model.ClassContactDetailDTO;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyLetterListView;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 班级通讯录
 */
public class ContactActivity extends HeaderBaseActivity {
    /**
     * Message codes read by MyHandler.handleMessage to show a toast, show the progress dialog or
     * close it.
     */
    private static final int EXCEPTION = 0, SHOW_PROGRESS = 1, CLOSE_PROGRESS = 2;
    private ListView listView;
    private ContactAdapter adapter;
    private MyLetterListView letterListView;
    /**
     * Maps an index letter to the list position of its first entry; LetterListViewListener reads
     * it to scroll the list.
     */
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private Handler handler;
    /**
     * Runnable posted on handler that hides the letter overlay after a delay.
     */
    private OverlayThread overlayThread; // 隐藏首字母浮层
    private AsyncQueryHandler asyncQuery; // 异步查询数据库类对象
    private TextView textViewOverlay;
    private WindowManager windowManager;
    /**
     * Starts as an empty object and is replaced by the parsed reply on each successful response.
     */
    private BJContact mBJContact = new BJContact();
    private TextView teacher_contact, teacher_name, faculty_name;
    /**
     * Letter labels indexed by list position, used as the overlay text.
     */
    private String[] sections;
    private ProgressDialog progress;
    /**
     * Value of the "from" intent extra.
     */
    private String from = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the request starts, because the reply callback writes into
        // teacher_name, teacher_contact and the list.
        initModule();
        dogetContactData();
        addListener();
    }

    private MyHandler myHandler = null;

    /**
     * 初始化控件
     */
    protected void initModule() {
        myHandler = new MyHandler();
        listView = (ListView) findViewById(R.id.listView_contact);
        letterListView = (MyLetterListView) findViewById(R.id.myletterlistView);
        handler = new Handler();
        overlayThread = new OverlayThread();
        asyncQuery = new MyAsyncQueryHandler(getContentResolver());
        from = getIntent().getStringExtra("from");
        letterListView.setVisibility(View.GONE);
        teacher_contact = (TextView) findViewById(R.id.teacher_contact);
        teacher_name = (TextView) findViewById(R.id.teacher_name);
        faculty_name = (TextView) findViewById(R.id.facuty_name);
        // The class name comes from the "class" intent extra. The teacher fields stay empty until
        // the reply arrives.
        faculty_name.setText(getIntent().getStringExtra("class"));
    }

    /**
     * 事件监听对象
     */
    protected void addListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mBJContact's list directly. This matches the adapter
                // because setData builds the adapter from that same list. A missing contact or
                // empty phone shows an error toast instead of opening the dialer.
                ClassContactDetailDTO contact = mBJContact.getClassContactDetailDTOList().get(position);
                if (contact != null && !TextUtils.isEmpty(contact.getStudentPhone())) {
                    UiUtil.startDialer(ContactActivity.this, contact.getStudentPhone());
                } else {
                    ToastManager.getInstance().showToast(ContactActivity.this, "您拨打的电话号码有误");
                }
            }

        });

        findViewById(R.id.teacher_contact_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same dial-or-toast rule for the teacher row, using the teacher phone from the
                // last reply.
                if (mBJContact != null && !TextUtils.isEmpty(mBJContact.getTeacherPhone())) {
                    UiUtil.startDialer(ContactActivity.this, mBJContact.getTeacherPhone());
                } else {
                    ToastManager.getInstance().showToast(ContactActivity.this, "您拨打的电话号码有误");
                }
            }
        });
    }

    /**
     * 显示字母的对话框
     */
    private void initOverlay() {
        // The overlay is added straight to the window manager as a non-touchable, non-focusable
        // translucent view, so it floats over the list without taking touches. It starts invisible
        // until a letter is picked.
        textViewOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.activity_indexbar_overlay, null);
        textViewOverlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(textViewOverlay, layoutParams);
    }

    /**
     * 获取其首字母
     */
    private String getAlpha(String str) {
        // Maps a name to its index letter. "-" or a blank string gives "#", a leading Latin letter
        // gives its upper case, and anything else gives "#". Example: " alice" trims to "alice",
        // its first char 'a' matches [A-Za-z], so the result is "A"; "3rd" gives "#".
        String sortStr;
        if (str.equals("-")) {
            sortStr = "#";
        } else if (str == null) {
            sortStr = "#";
        } else if (str.trim().length() == 0) {
            sortStr = "#";
        } else {
            char c = str.trim().substring(0, 1).charAt(0);
            // The pattern is tested on the single first character only, so it checks just that one
            // char is a Latin letter.
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(c + "").matches()) {
                sortStr = (c + "").toUpperCase();
            } else {
                sortStr = "#";
            }
        }
        return sortStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置数据
     */
    private void setData() {
        // The first reply creates the adapter. Later replies swap in the new list and notify the
        // view. setAdapter is called in both cases.
        if (null == adapter) {
            adapter = new ContactAdapter(mBJContact.getClassContactDetailDTOList());
        } else {
            adapter.update(mBJContact.getClassContactDetailDTOList());
        }
        listView.setAdapter(adapter);
    }

    private BJContact contact = null;

    public void dogetContactData() {
        // The progress dialog shown here is dismissed in both onSuccess and onFailure.
        showProgress("正在加载...", true, true);
        WisdomOrientationSession session = new WisdomOrientationSession();
        RequestData requestData = new RequestData();
        // The extra map carries action "13" and the student code saved in UserPreference.
        requestData.getExtra().put("action", "13");
        requestData.getExtra().put("studentCode",
                UserPreference.getInstance().getWisdomOrientationStudentCode());
        session.WisdomOrientation(requestData, new RequestHandler() {
            private String message = "";

            @Override
            protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                // Runs before onSuccess. It pulls out the "result" string and keeps the server
                // message, so onSuccess can toast it when the result is empty.
                String result = (String) responseData.getExtra().get("result");
                message = responseData.getMessage();
                return result;
            }

            @Override
            protected void onSuccess(Object result) {
                dismissProgressDialog();
                // The result is applied only when isHandlerResult is set. Otherwise the dialog
                // still closes but nothing else changes.
                if (isHandlerResult) {
                    String resultStr = (String) result;
                    if (!TextUtils.isEmpty(resultStr)) {
                        // Replaces mBJContact, then fills the teacher row and rebinds the list
                        // from the new object.
                        mBJContact = JSON.parseObject(resultStr, BJContact.class);
                        teacher_name.setText(mBJContact.getTeacherName());
                        teacher_contact.setText(mBJContact.getTeacherPhone());
                        setData();
                    } else {
                        // An empty result means no data, so the server's message is shown instead.
                        ToastManager.getInstance().showToast(ContactActivity.this, message);
                    }

                }

            };

            @Override
            protected void onFailure(MicroCampusException exception) {
                dismissProgressDialog();
                // The same isHandlerResult gate applies; the exception does its own reporting
                // through handlException.
                if (isHandlerResult) {
                    exception.handlException();
                }
            };
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_layout;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("班级通讯录");
    }

    /**
     * Called as the finger moves over the index bar. For a known letter it scrolls to that
     * letter's first row, shows the letter in the overlay and restarts a 1500 ms hide timer.
     * removeCallbacks runs first so only the last letter's timer fires. Example: if alphaIndexer
     * maps "B" to 4, touching B selects row 4 and shows sections[4]. An unknown letter scrolls to
     * the top.
     */
    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                listView.setSelection(position);
                textViewOverlay.setText(sections[position]);
                textViewOverlay.setVisibility(View.VISIBLE);
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1500);
            } else {
                listView.setSelection(0);
            }
        }

    }

    /**
     * Query handler whose completion callback is empty, so the UI is not changed when a query
     * finishes.
     */
    private class MyAsyncQueryHandler extends AsyncQueryHandler {
        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        }

    }

    /**
     * A Runnable rather than a thread: it runs on the UI handler and hides the overlay with GONE.
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            textViewOverlay.setVisibility(View.GONE);
        }

    }

    /**
     * Main-thread handler keyed by EXCEPTION, SHOW_PROGRESS and CLOSE_PROGRESS. The no-arg
     * constructor binds it to the looper of the creating thread, which is the UI thread since
     * initModule creates it.
     */
    class MyHandler extends Handler {
        public MyHandler() {
            super();
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EXCEPTION: {
                    // msg.obj must be the toast text as a String.
                    ToastManager.getInstance().showToast(ContactActivity.this, (String) msg.obj);
                    break;
                }
                case SHOW_PROGRESS: {
                    showProgress("正在查询中，请稍后...", true, true);
                    break;
                }
                case CLOSE_PROGRESS: {
                    // Cancels only when progress exists and is showing, so repeated CLOSE_PROGRESS
                    // messages do nothing extra.
                    if (null != progress && progress.isShowing()) {
                        progress.cancel();
                    }
                    break;
                }
            }
        }
    }
}
