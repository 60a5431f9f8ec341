package com.ralretec.microcampus.ui.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appupdate.UpdateChecker;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.push.PushManager;
import com.ralretec.microcampus.storage.FindInfoTbl;
import com.ralretec.microcampus.ui.base.BaseFragmentActivity;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleActivity;
import com.ralretec.microcampus.ui.homepage.find.secret.CampusSecretMainActivity;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.homepage.more.HomeAddMenu;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformPopupWindow;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Hosts the four bottom tabs (campus, find, live, me). Each tab's fragment is created once, tagged
 * with its class's simple name, and afterwards only hidden or shown, so its state survives tab
 * switches.
 */
public class MainTabActivity extends BaseFragmentActivity implements View.OnClickListener, ShareAndInformListener {
    /** The select view id. */
    private static int currentId;

    /**
     * Static. Written only after a tab switch commits without throwing. MessageReceiver compares
     * it against UserInfoFragment's tag.
     */
    private static String currentFragmentTag;

    public static String FROM_ACTIVITY = "from_activitt";

    public static String FROM_LOGIN_ACTIVITY = "from_loginactivitt";
    
    public static String FROM_SLIDE_ACTIVITY = "from_slideactivitt";

    public static String FROM_OTHER = "other";

    /**
     * Static double-back-to-exit state. onResume resets both flags to false.
     */
    static Boolean exitPressed = false;

    static Boolean exitTimerCancelled = false;

    // 学校信息变更广播接收Action
    public static String SCHOOL_CHANGED_ACTION = "com.ralretec.microcampus.school.changed";

    private RelativeLayout mainLayout;
    
    LinearLayout shadowView;

    private LinearLayout campusTab,findTab, liveTab, meTab;

    private TextView campusText,findText, liveText, meText;

    private ImageView campusImage,meImage,findImage, liveImage;

    private FrameLayout messageNotifyView;

    LinearLayout guideLayout;

    private ImageView broadbandGuideImage;

    boolean guideShown = false;

    /** The message receiver. */
    private MessageReceiver messageReceiver;

    HomeAddMenu moreMenu;

    View footerLayout, writeLayout;

    List<View> addButtons = new ArrayList<View>();

    Button cancelButton;
    
    private CampusNameReceiver campusNameReceiverInstance = null; 

    private ShareAndInformPopupWindow sharePopup;
    
    /** Each exit window schedules a new MainTabTimerTask: a TimerTask can be scheduled only once. */
    Timer exitTimer = new Timer();

    @Override
    protected void _onCreate(Bundle saveInstanceState) {
        // initViews must run first: the tab selection, switchFragment and the campus label all use
        // the views it looks up.
        super._onCreate(saveInstanceState);
        setContentView(R.layout.main_tab_activity);

        initViews();

        campusTab.setSelected(true);
        findTab.setSelected(false);
        liveTab.setSelected(false);
        meTab.setSelected(false);

        // The campus tab is always shown first. getIntentValue may then move to the tab named in
        // the launch extras.
        currentId = R.id.layout_campus;
        switchFragment(currentId);

        getIntentValue();

        isUserDataCompleted();

        checkAppUpdate();

        initWriteMenu();

        PushManager.register(this);
        
        com.umeng.fb.FeedbackAgent agent = new com.umeng.fb.FeedbackAgent(this);
        agent.sync();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // With no extras the current tab stays as it is. With extras but no "select_view_id", the
        // tab falls back to campus.
        if(intent != null && intent.getExtras() != null) {
            currentId = intent.getIntExtra("select_view_id", R.id.layout_campus);
            selectTab(currentId);
        }
        super.onNewIntent(intent);
    }

    /**
     * 展示+按钮菜单
     * 
     */
    public void showMoreMenu() {
        moreMenu = new HomeAddMenu(this, writeLayout, addButtons, footerLayout, cancelButton);
        moreMenu.show();
    }

    /**
     * The order of addButtons (secret, cycle, sec, sign) is the order handed to HomeAddMenu in
     * showMoreMenu.
     */
    private void initWriteMenu() {

        footerLayout = findViewById(R.id.layout_main_tab_footer);

        writeLayout = findViewById(R.id.layout_home_write);

        TextView btn_cycle = (TextView)writeLayout.findViewById(R.id.btn_add_cycle);
        TextView btn_sign = (TextView)writeLayout.findViewById(R.id.btn_add_sign);
        TextView btn_sec = (TextView)writeLayout.findViewById(R.id.btn_add_sec);
        TextView btn_secret = (TextView)writeLayout.findViewById(R.id.btn_add_secret);
        cancelButton = (Button)writeLayout.findViewById(R.id.btn_add_cancel);

        addButtons.add(btn_secret);
        addButtons.add(btn_cycle);
        addButtons.add(btn_sec);
        addButtons.add(btn_sign);

        findViewById(R.id.image_more).setOnClickListener(new MainTabMoreClickListener(this));

    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            currentId = bundle.getInt("select_view_id", R.id.layout_campus);
            selectTab(currentId);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentId", currentId);
        outState.putString("currentContentFragmentTag", currentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // onSaveInstanceState always writes "currentId". An id that matches no tab is ignored by
        // selectTab.
        currentId = savedInstanceState.getInt("currentId");
        currentFragmentTag = savedInstanceState.getString("currentContentFragmentTag");
        selectTab(currentId);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initViews() {
        mainLayout = (RelativeLayout)findViewById(R.id.layout_main);

        // A full-size overlay (MATCH_PARENT in both directions) added on top of the main
        // layout. It starts hidden; hideShadow hides it again.
        shadowView = (LinearLayout)LayoutInflater.from(MainTabActivity.this).inflate(R.layout.shadow, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        shadowView.setLayoutParams(layoutParams);
        mainLayout.addView(shadowView);
        shadowView.setVisibility(View.GONE);

        campusTab = (LinearLayout)findViewById(R.id.layout_campus);
        findTab = (LinearLayout)findViewById(R.id.layout_find);
        liveTab = (LinearLayout)findViewById(R.id.layout_live);
        meTab = (LinearLayout)findViewById(R.id.layout_me);

        campusText = (TextView)findViewById(R.id.text_campus);
        findText = (TextView)findViewById(R.id.text_find);
        liveText = (TextView)findViewById(R.id.text_live);
        meText = (TextView)findViewById(R.id.text_me);
        // 主页---首页图标、标签
        campusImage = (ImageView)findViewById(R.id.image_campus);
        findImage = (ImageView)findViewById(R.id.image_find);
        liveImage = (ImageView)findViewById(R.id.image_live);
        meImage = (ImageView)findViewById(R.id.image_me);

        messageNotifyView = (FrameLayout)findViewById(R.id.tab_message_notify);

        campusTab.setOnClickListener(this);
        findTab.setOnClickListener(this);
        liveTab.setOnClickListener(this);
        meTab.setOnClickListener(this);

        guideLayout = (LinearLayout)findViewById(R.id.guide_layout);
        broadbandGuideImage = (ImageView)findViewById(R.id.broadband_guide_iv);
        // The guide shows only on the first launch and only when getHasYixunBoard returns "1".
        // guideShown lets the back key close it.
        if (AppPreferences.getInstance().isFirstIn()
                && UserManager.getInstance().getHasYixunBoard().equals("1")) {
            guideLayout.setVisibility(View.VISIBLE);
            guideShown = true;
        }
        guideLayout.setOnTouchListener(new MainTabTouchListener(this));
        
        // Registered here and unregistered in onDestroy, so it stays active while the activity is
        // paused.
        campusNameReceiverInstance = new CampusNameReceiver();
        IntentFilter filterCampusNameChanged = new IntentFilter(SCHOOL_CHANGED_ACTION);
        registerReceiver(campusNameReceiverInstance, filterCampusNameChanged, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
        String campusName = UserManager.getInstance().getCampusName();
        // Names ending in "中学" or in the one listed school name get "我的校园"; all others, including
        // empty, get "我的大学". CampusNameReceiver repeats this rule, so keep the two in sync.
        if(!TextUtils.isEmpty(campusName) && (campusName.endsWith("中学") || campusName.endsWith("巴彦淖尔职业技术学校"))) {
            campusText.setText("我的校园");
        }else {
            campusText.setText("我的大学");
        }
    }

    /**
     * Hides every tab fragment that already exists, then shows the selected one, or adds it under
     * its class-name tag. Tags must match the lookups above, or duplicates get added. Returns the
     * fragment even if the commit failed.
     */
    private Fragment switchFragment(int currentId) {
        Fragment fragment = null;
        String fragmentTag = null;
        //设置导航栏按钮颜色
        updateTabColors(currentId);
        try{
            FragmentManager fm = getSupportFragmentManager();
            // onCreate selects a tab twice when its intent has extras: the first add must be done
            // before the lookups below, or the tab's fragment is added twice.
            fm.executePendingTransactions();
            FragmentTransaction transaction = fm.beginTransaction();

            FragmentCampus oldcampusFragment = (FragmentCampus)fm.findFragmentByTag(
                    FragmentCampus.class.getSimpleName());
            FindFragment oldfindFragment = (FindFragment)fm.findFragmentByTag(
                        FindFragment.class.getSimpleName());
            FragmentLive oldliveFragment = (FragmentLive)fm.findFragmentByTag(
                    FragmentLive.class.getSimpleName());
            UserInfoFragment oldmeFragment = (UserInfoFragment)fm.findFragmentByTag(
                    UserInfoFragment.class.getSimpleName());
            if (oldcampusFragment != null) {
                transaction.hide(oldcampusFragment);
            }
            
            if (oldfindFragment != null) {
                transaction.hide(oldfindFragment);
            }
            if (oldliveFragment != null) {
                transaction.hide(oldliveFragment);
            }
            if (oldmeFragment != null) {
                transaction.hide(oldmeFragment);
            }
            switch (currentId) {
                case R.id.layout_campus:
                    fragmentTag = FragmentCampus.class.getSimpleName();
                    fragment = fm.findFragmentByTag(fragmentTag);

                    if (fragment == null) {
                         fragment = new FragmentCampus();  
                    }
                    break;
                case R.id.layout_find:
                    fragmentTag = FindFragment.class.getSimpleName();
                    fragment = fm.findFragmentByTag(fragmentTag);
                    if (fragment == null) {
                        fragment = new FindFragment();
                    }
                    break;
                case R.id.layout_live: // 校园话吧
                    fragmentTag = FragmentLive.class.getSimpleName();
                    fragment = fm.findFragmentByTag(fragmentTag);
                    if (fragment == null) {
                        fragment = new FragmentLive();
                    }
                    break;

                case R.id.layout_me: // 用户信息
                    fragmentTag = UserInfoFragment.class.getSimpleName();
                    fragment = fm.findFragmentByTag(fragmentTag);
                    if (fragment == null) {
                        fragment = new UserInfoFragment();
                    } else {// 刷新用户信息
                        ((UserInfoFragment)fragment).ondoRefreshUserData();
                    }
                    // Opening the me tab clears the unread-message dot.
                    messageNotifyView.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }

            if (fragment != null && fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.main_fragment, fragment, fragmentTag);
            }
            // Allows committing after the state has been saved, since switches also come from
            // onActivityResult, onNewIntent and onRestoreInstanceState. The commit runs
            // asynchronously.
            transaction.commitAllowingStateLoss();
            currentFragmentTag = fragmentTag;
            // The parameter shadows the static field, hence the class-qualified name.
            MainTabActivity.currentId = currentId;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    private void updateTabColors(int tabId) {
        switch (tabId) {
            case R.id.layout_campus: // 我的校园
                campusText.setTextColor(getColorState(true));
                findText.setTextColor(getColorState(false));
                liveText.setTextColor(getColorState(false));
                campusImage.setBackgroundResource(R.drawable.home_college_icon_pressed);
                findImage.setBackgroundResource(R.drawable.home_find_icon_normal);
                liveImage.setBackgroundResource(R.drawable.home_live_icon_normal);
                meImage.setBackgroundResource(R.drawable.home_my_icon_normal);
                meText.setTextColor(getColorState(false));
                break;
                
            case R.id.layout_find: // 校园圈
                campusText.setTextColor(getColorState(false));
                findText.setTextColor(getColorState(true));
                liveText.setTextColor(getColorState(false));
                campusImage.setBackgroundResource(R.drawable.home_college_icon_normal);
                findImage.setBackgroundResource(R.drawable.home_find_icon_pressed);
                liveImage.setBackgroundResource(R.drawable.home_live_icon_normal);
                meImage.setBackgroundResource(R.drawable.home_my_icon_normal);
                meText.setTextColor(getColorState(false));
                break;
            case R.id.layout_live: // 校园话吧
                campusText.setTextColor(getColorState(false));
                findText.setTextColor(getColorState(false));
                liveText.setTextColor(getColorState(true));
                campusImage.setBackgroundResource(R.drawable.home_college_icon_normal);
                findImage.setBackgroundResource(R.drawable.home_find_icon_normal);
                liveImage.setBackgroundResource(R.drawable.home_live_icon_pressed);
                meImage.setBackgroundResource(R.drawable.home_my_icon_normal);
                meText.setTextColor(getColorState(false));
                break;
            case R.id.layout_me: // 用户信息
                campusText.setTextColor(getColorState(false));
                findText.setTextColor(getColorState(false));
                liveText.setTextColor(getColorState(false));
                campusImage.setBackgroundResource(R.drawable.home_college_icon_normal);
                findImage.setBackgroundResource(R.drawable.home_find_icon_normal);
                liveImage.setBackgroundResource(R.drawable.home_live_icon_normal);
                meImage.setBackgroundResource(R.drawable.home_my_icon_pressed);
                meText.setTextColor(getColorState(true));
                break;

            default:
                break;
        }
    }

    private ColorStateList getColorState(boolean selected) {
       return selected ? getResources().getColorStateList(R.color.main_bottom_text_color_pressed)
                : getResources().getColorStateList(R.color.main_bottom_text_color_normal);
    }

    @Override
    public void onClick(View v) {
        selectTab(v.getId());
    }

    /**
     * Sets the selected flag on exactly one tab, then switches fragments. Unknown ids change
     * nothing and return null.
     */
    Fragment selectTab(int tabId) {
        Fragment fragment = null;
        switch (tabId) {
            case R.id.layout_campus: // 我的校园
                campusTab.setSelected(true);
                findTab.setSelected(false);
                liveTab.setSelected(false);
                meTab.setSelected(false);
                fragment = switchFragment(R.id.layout_campus);
                break;

            case R.id.layout_find: // 发现
                campusTab.setSelected(false);
                findTab.setSelected(true);
                liveTab.setSelected(false);
                meTab.setSelected(false);
                fragment = switchFragment(R.id.layout_find);
                break;
            case R.id.layout_live: // 校园话吧
                campusTab.setSelected(false);
                findTab.setSelected(false);
                liveTab.setSelected(true);
                meTab.setSelected(false);
                fragment = switchFragment(R.id.layout_live);
                break;
            case R.id.layout_me: // 个人信息
                campusTab.setSelected(false);
                findTab.setSelected(false);
                liveTab.setSelected(false);
                meTab.setSelected(true);
                fragment = switchFragment(R.id.layout_me);
                break;

            default:
                break;
        }
        return fragment;
    }

    private void checkAppUpdate() {
        final SharePopup popup = new SharePopup(this, mainLayout, "0", new MainTabActionListener(
                this));
        UpdateChecker updateChecker = new UpdateChecker(this);
        // All settings go in before checkUpdate. The share listener is attached only afterwards,
        // and it opens the SharePopup built above.
        updateChecker.setDirectUpdate(false);
        updateChecker.setScene("2");
        updateChecker.setFromMainCheckUpdate(true);
        updateChecker.checkUpdate();
        updateChecker.setShare2WechatYixinListener(new MainTabDialogListener(this, popup));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a fresh double-back window each time the activity comes to the front.
        exitPressed = false;
        exitTimerCancelled = false;
        // commit() writes synchronously, so the "mainactivity_is_destroy" flag is on disk before
        // onResume returns. onDestroy sets it back to true.
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(this).edit();
        pref.putBoolean("mainactivity_is_destroy", false);
        pref.commit();
        // The null check registers the receiver only once per activity lifetime. It is released
        // only in onDestroy.
        if (messageReceiver == null) {
            messageReceiver = new MessageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
            filter.addAction("easemob.newmsg.well.microcampus");
            registerReceiver(messageReceiver, filter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(this).edit();
        pref.putBoolean("mainactivity_is_destroy", true);
        pref.commit();
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
        if(campusNameReceiverInstance != null) {
            unregisterReceiver(campusNameReceiverInstance);
            campusNameReceiverInstance = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1 with extras: move to the find tab, rebroadcast the same data under the find
        // action, then open the part named by "messageType". Result 5 goes back to the campus tab.
        if (resultCode == 1) {
            if (data != null && data.getExtras() != null) {
                currentId = R.id.layout_find;
                selectTab(currentId);

                data.setAction("com.ralretec.microcampus.find");
                sendBroadcast(data);
                String messageType = data.getStringExtra("messageType");
                // If selectTab has just created the find fragment, its add is still pending, so
                // this lookup returns null. In that case the target activity is started directly.
                FindFragment findFragment = (FindFragment)getSupportFragmentManager().findFragmentByTag(
                                FindFragment.class.getSimpleName());
                if (findFragment == null){
                    // Without the fragment, any type other than "emotion" opens the secret screen.
                    // With the fragment, only "emotion" and "secret" do anything.
                    if (messageType.equals("emotion")){
                        Intent circleIntent = new Intent(this, CircleActivity.class);
                        startActivity(circleIntent);
                    }else {
                        Intent secretIntent = new Intent(this, CampusSecretMainActivity.class);
                        startActivity(secretIntent);
                    }
                }else {
                    if (messageType.equals("emotion")){
                        findFragment.openCircle();
                    }else if (messageType.equals("secret")){
                        findFragment.openSecret();
                    }
                }
            }
        } else if (resultCode == 5) {
            currentId = R.id.layout_campus;
            selectTab(currentId);
        }
    }

    // 基本信息是否完善
    private void isUserDataCompleted() {
        String userName = UserManager.getInstance().getUserName();
        String userSex = UserManager.getInstance().getUserSex();
        // Shown when the user name or the sex is empty. It is not cancelable, so the user can only
        // confirm.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userSex)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(MainTabActivity.this, "提示",
                    "亲爱的同学您的个人资料不完善，请点击确定完善", "确定", "");
            confirmDialog.setMyDialogInterface(new UserInfoPromptListener(this));
            confirmDialog.setCancelable(false);
            confirmDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes the + menu, then the guide, and only then counts toward exit.
        // A second press while exitPressed is still true calls finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (moreMenu != null && moreMenu.isShow()) {
                moreMenu.hide();
            } else if (guideShown) {
                guideShown = false;
                guideLayout.setVisibility(View.GONE);
            } else {
                if (!exitPressed) {
                    exitPressed = true;
                    ToastUtil.getInstance().show(this,
                            "再按一次后退键退出校园云");
                    if (!exitTimerCancelled) {
                        // After 2000 ms the task runs on the Timer's own thread, not the UI
                        // thread.
                        exitTimer.schedule(new MainTabTimerTask(this), 2000);
                    }
                } else {
                    finish();
                }
                return false;
            }
        }
        // Every key returns false without calling super.
        return false;
    }

    /**
     * 
     * 消息广播接收
     * 
     */
    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE".equals(intent.getAction())) {
                // Outside the me tab, the dot shows only if some recent message has unread > 0 and
                // getHasTutor returns "1". It stops at the first unread message and is hidden when
                // there are none.
                if (!currentFragmentTag.equals(UserInfoFragment.class.getSimpleName())) {
                    List<RecentMessage> recentMessageList = MicroCampusApp.getInstance()
                            .getRecentMessage();
                    for (RecentMessage recentMessage : recentMessageList) {
                        if (recentMessage.getUnread() > 0) {
                            if(UserManager.getInstance().getHasTutor().equals("1")) {
                                messageNotifyView.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                    }
                    messageNotifyView.setVisibility(View.GONE);
                } else {
                    messageNotifyView.setVisibility(View.GONE);
                }
            } else {
                // Any other registered action, the new-message broadcast, shows the dot unless the
                // me tab is current.
                if (!currentFragmentTag.equals(UserInfoFragment.class.getSimpleName())) {
                    messageNotifyView.setVisibility(View.VISIBLE);
                } else {
                    messageNotifyView.setVisibility(View.GONE);
                }
            }

        }
    }

    public void hideNotifyView() {
        messageNotifyView.setVisibility(View.GONE);
    }

    public void hideShadow() {
        shadowView.setVisibility(View.GONE);
    }

    /**
     * Share and report sheet for a circle post on the campus tab. The shadow shows with it and
     * hides again when the sheet closes.
     */
    @Override
    public void showPopWindows(Object bean) {
        if (sharePopup == null) {
            sharePopup = new ShareAndInformPopupWindow(this, mainLayout, "0", new MainTabShareDismissListener(this));
        }
        shadowView.setVisibility(View.VISIBLE);
        sharePopup.show((FindInfoTbl)bean);
    }
    
    private class CampusNameReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(campusText != null) {
                String campusName = UserManager.getInstance().getCampusName();
                if(!TextUtils.isEmpty(campusName) && (campusName.endsWith("中学") || campusName.endsWith("巴彦淖尔职业技术学校"))) {
                    campusText.setText("我的校园");
                }else {
                    campusText.setText("我的大学");
                }
            }
        }
        
    }
}
