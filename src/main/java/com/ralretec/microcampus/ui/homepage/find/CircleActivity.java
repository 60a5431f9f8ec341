/*
 * Hosts the two tabs of a discovery screen, a circle feed (CircleFragment) and a related-to-me
 * feed (EmotionFragment). showFragment hides both tagged fragments and then shows or adds the
 * chosen one. onClick is the single dispatcher for every tap. Region entries in a popup change the
 * title, currentRegion and the circle fragment's data key. A label panel swaps out the tab layout
 * and fills a pull-to-refresh list, either from LabelRepository or from CircleLabelApi keyword
 * searches; a load-more footer is added once 10 labels are listed. The back key closes open menus
 * and panels first, and only then finishes.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.ui.homepage.WriteMenu;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.find.label.LabelAdapter;
import com.ralretec.microcampus.ui.homepage.find.label.LabelRepository;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CircleActivity extends FragmentActivity implements View.OnClickListener, ViewCallback{
    
    private TextView cycleTab;
    private TextView relatedMeTab;
    private EditText labelEdit;
    private LinearLayout cycleTabLayout;
    private RelativeLayout labelTabLayout;
    private LinearLayout shadowView;
    private RelativeLayout findMainLayout;
    private LayoutInflater inflater;
    PullToRefreshListView labelRefreshList;
    private Button labelButton;
    private Button searchButton;
    View loadMoreView;
    TextView loadMoreText;
    ProgressBar loadMoreProgress;

    ActionBar actionBar;
    View popupView;
    /**
     * Set by switchTab to whatever id was clicked, including region and button ids, and by
     * showFragment to the tab it displayed.
     */
    private int currentTabId;
    PopupWindow dropdownPopup;

    private TextView nationwideTab;
    private TextView schoolmateTab;
    private TextView fellowTab;
    private TextView attentionTab;
    private WriteMenu writeMenu;
    /**
     * Starts true and is set true again by every showLoading call.
     */
    protected boolean loading = true;
    LoadingDialog loadingDialog;
    /**
     * Replaced by LabelRepository data each time the label panel opens.
     */
    private List<Label> labels = new ArrayList<Label>();
    LabelAdapter labelAdapter;
    /**
     * Sent with every label search. It stays empty until the search button stores non-empty text.
     */
    private String keyword="";
    boolean searching = false;
    private boolean fromNotification = false;
    /**
     * Kept so setActionBar(false) can restore the region title after the related-me tab showed
     * "消息".
     */
    private String currentRegion = "全国";
    /**
     * Id of the view handled by the previous onClick. It starts at 0, so the first region tap
     * always applies.
     */
    private int lastSelectedId;
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.find_main_new_activity);
        initViews();
        initActionBar();
        setViewClickListener();
        getIntentData();
        // A notification launch opens the related-me tab with a fixed title. Both paths still mark
        // the nationwide region as selected.
        if(fromNotification){
            relatedMeTab.setSelected(true);
            nationwideTab.setSelected(true);
            currentTabId = R.id.btn_related_me;
            setActionBar(true);
        }else{
            cycleTab.setSelected(true);
            nationwideTab.setSelected(true);
            currentTabId = R.id.btn_cycle;
            setActionBar(false);
        }
        // showFragment is called directly here, because the tab selection and currentTabId were
        // already set above.
        showFragment(currentTabId);
    }

    private void getIntentData() {
        // The launch counts as a normal one unless the extra is present and true.
        fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        cycleTab = (TextView)findViewById(R.id.btn_cycle);
        cycleTab.setText("　圈子　");
       
        relatedMeTab = (TextView)findViewById(R.id.btn_related_me);
        cycleTab.setOnClickListener(this);
        relatedMeTab.setOnClickListener(this);
        
        inflater = LayoutInflater.from(this);
        findMainLayout = (RelativeLayout)findViewById(R.id.find_main_layout);
        // The shadow overlay is added to the main layout once and stays hidden until showShadow
        // runs.
        shadowView = (LinearLayout) inflater.inflate(R.layout.shadow, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        shadowView.setLayoutParams(layoutParams);
        findMainLayout.addView(shadowView);
        shadowView.setVisibility(View.GONE);
        
        // Holds the four region entries. dropdownPopup is null-checked wherever it is used.
        popupView = getLayoutInflater().inflate(R.layout.cycle_pop, null);
        nationwideTab = (TextView)popupView.findViewById(R.id.nationwide_tv);
        schoolmateTab = (TextView)popupView.findViewById(R.id.schoolmate_tv);
        fellowTab = (TextView)popupView.findViewById(R.id.fellow_tv);
        attentionTab = (TextView)popupView.findViewById(R.id.attention_tv);
        cycleTabLayout = (LinearLayout)findViewById(R.id.cycle_tab_layout);
        
        labelTabLayout = (RelativeLayout)findViewById(R.id.label_tab_cycle);
        labelButton = (Button)findViewById(R.id.label_btn);
        searchButton = (Button)findViewById(R.id.search_btn);
        labelEdit = (EditText)findViewById(R.id.label_edit);
        labelRefreshList = (PullToRefreshListView)findViewById(R.id.label_pull_refresh_list);
        // Called again from setBottomRefreshViewShow after the list mode changes.
        RefreshViewHelper.setListViewRefreshView(this, labelRefreshList);
        loadMoreView = (View) View.inflate(this, R.layout.load_more, null);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.load_more_textview);
        loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.load_more_progressbar);
        loadMoreText.setText("上拉查看更多数据");
        // The footer is built but not attached yet. setBottomRefreshViewShow adds it, and
        // getNewLabelData removes it.
        loadMoreView.setOnClickListener(new FooterClickListener(this));
        
    }
    
    private void showLabelList(){
        cycleTabLayout.setVisibility(View.GONE);
        labelTabLayout.setVisibility(View.VISIBLE);
        labelRefreshList.setVisibility(View.VISIBLE);
    }
    
    final void showCycleView(){
        cycleTabLayout.setVisibility(View.VISIBLE);
        labelTabLayout.setVisibility(View.GONE);
        labelRefreshList.setVisibility(View.GONE);
    }
    
    private void setViewClickListener(){
        attentionTab.setOnClickListener(this);
        nationwideTab.setOnClickListener(this);
        fellowTab.setOnClickListener(this);
        schoolmateTab.setOnClickListener(this);
        labelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        popupView.setOnTouchListener(new PopupTouchListener(this));
        // Only pull-from-start is allowed until at least 10 labels are listed.
        labelRefreshList.setMode(Mode.PULL_FROM_START);
        labelRefreshList.setOnRefreshListener(new RefreshListener2(this));
        labelRefreshList.setOnItemClickListener(new ItemClickListener(this));
        labelRefreshList.setOnPullEventListener(new PullEventListener2(this));
    }
    
    private void initActionBar() {
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle("全国");
        actionBar.setLeftButton(R.drawable.actionbar_back, "", new BackClickListener(this));
        actionBar.setTitleSide(R.drawable.arrow_down);
        actionBar.setOnActionClickListener(new ActionBarListener(this));
        actionBar.setOnTitleClickListener(new TitleClickListener(this));
    }
    
    /**
     * The parameter hides the field of the same name, so only the argument picks the title style
     * here.
     */
    private void setActionBar(boolean fromNotification){
        if(fromNotification){
            actionBar.setTitleSideGone();
            actionBar.setTitleClickable(false);
            actionBar.setTitle("消息");
        }else{
            actionBar.setTitleSideVisible();
            actionBar.setTitleClickable(true);
            actionBar.setTitle(currentRegion);
        }
        
    }
    
    @Override
	public void onDestroy() {
    	// The dialog is dismissed before destruction so its window does not outlive the activity.
    	if (loadingDialog != null && loadingDialog.isShowing()) {
    	    loadingDialog.dismiss();
    	}
    	super.onDestroy();
	}

    @Override
    public void onClick(View view) {
        // Every clicked id goes through switchTab first. For a region id, that sets currentTabId
        // to the region id and shows no fragment, so the btn_cycle checks below are true and the
        // circle tab is then shown.
        switchTab(view.getId());
        dismissPopup();
        switch (view.getId()) {
            case R.id.nationwide_tv:
                showCycleView();
                // A repeated tap on the same region only re-shows the cycle layout. Tapping any
                // other view in between resets lastSelectedId, so the next tap on that region
                // reloads it.
                if (lastSelectedId != R.id.nationwide_tv) {
                    nationwideTab.setSelected(true);
                    schoolmateTab.setSelected(false);
                    fellowTab.setSelected(false);
                    attentionTab.setSelected(false);
                    actionBar.setTitle("全国");
                    currentRegion = "全国";
                    // Found by the class-name tag that showFragment uses when it adds the
                    // fragment.
                    CircleFragment cycleFragment = (CircleFragment)getSupportFragmentManager().
                            findFragmentByTag(CircleFragment.class.getSimpleName());
                    // Each region passes its own key to the fragment: nationwide, schoolfellow,
                    // hometown or attention.
                    cycleFragment.setListViewDataChange("nationwide");
                    if(currentTabId != R.id.btn_cycle){
                        switchTab(R.id.btn_cycle);
                    }
                }
                break;

            case R.id.schoolmate_tv:
                showCycleView();
                if (lastSelectedId != R.id.schoolmate_tv) {
                    nationwideTab.setSelected(false);
                    schoolmateTab.setSelected(true);
                    fellowTab.setSelected(false);
                    attentionTab.setSelected(false);
                    actionBar.setTitle("校友");
                    currentRegion = "校友";
                    CircleFragment cycleFragment = (CircleFragment)getSupportFragmentManager().
                            findFragmentByTag(CircleFragment.class.getSimpleName());
                    cycleFragment.setListViewDataChange("schoolfellow");
                    if(currentTabId != R.id.btn_cycle){
                        switchTab(R.id.btn_cycle);
                    }
                }
                break;

            case R.id.fellow_tv:
                showCycleView();
                if (lastSelectedId != R.id.fellow_tv) {
                    nationwideTab.setSelected(false);
                    schoolmateTab.setSelected(false);
                    fellowTab.setSelected(true);
                    attentionTab.setSelected(false);
                    actionBar.setTitle("老乡");
                    currentRegion = "老乡";
                    CircleFragment cycleFragment = (CircleFragment)getSupportFragmentManager().
                            findFragmentByTag(CircleFragment.class.getSimpleName());
                    cycleFragment.setListViewDataChange("hometown");
                    if(currentTabId != R.id.btn_cycle){
                        switchTab(R.id.btn_cycle);
                    }
                }
                break;

            case R.id.attention_tv:
                showCycleView();
                if (lastSelectedId != R.id.attention_tv) {
                    nationwideTab.setSelected(false);
                    schoolmateTab.setSelected(false);
                    fellowTab.setSelected(false);
                    attentionTab.setSelected(true);
                    actionBar.setTitle("关注");
                    currentRegion = "关注";
                    CircleFragment cycleFragment = (CircleFragment)getSupportFragmentManager().
                            findFragmentByTag(CircleFragment.class.getSimpleName());
                    cycleFragment.setListViewDataChange("attention");
                    if(currentTabId != R.id.btn_cycle){
                        switchTab(R.id.btn_cycle);
                    }
                }
                break;
                
            case R.id.label_btn:
                // The label button toggles between the panels, depending on whether the cycle tabs
                // are currently visible.
                if(cycleTabLayout.getVisibility() == View.VISIBLE){
                    showLabelList();
                    setLabelView();
                    // Raises the list above its sibling views so the label panel draws on top.
                    labelRefreshList.bringToFront();
                }else{
                    showCycleView();
                }
                break;
                
            case R.id.btn_cycle:
            	// switchTab already marked this tab. Here the action bar also goes back to the
            	// region title and arrow.
            	cycleTab.setSelected(true);
    			relatedMeTab.setSelected(false);
            	setActionBar(false);
                break;

            case R.id.btn_related_me:
            	// switchTab leaves tab selection unchanged for this id, so the selection is
            	// updated here.
            	cycleTab.setSelected(false);
    			relatedMeTab.setSelected(true);
    			setActionBar(true);
                break;
                
            case R.id.search_btn:
                keyword= labelEdit.getText().toString();
                // An empty keyword only shows a toast. Otherwise the label list is reloaded from
                // the start with the dialog showing.
                if(TextUtils.isEmpty(keyword)){
                    ToastManager.getInstance().showToast(this, "请输入关键字");
                }else{
                    searching = true;
                    getNewLabelData(true);
                }
                break;
            default:
                break;
        }
        // Recorded after the switch, so the region checks above compare against the previous tap.
        lastSelectedId = view.getId();
    }
    
    private void setLabelView(){
        // If the repository already has labels, they are shown and a pull refresh starts. If it
        // has none, a search runs with the loading dialog.
        labels = LabelRepository.getLabelData();
        labelAdapter = new LabelAdapter(this, labels, false);
        labelRefreshList.setAdapter(labelAdapter);
        if(labelAdapter.getCount()>0){
            labelRefreshList.setRefreshing();
        }else{
            getNewLabelData(true);
        }
        setBottomRefreshViewShow();
    }
    
    final void getNewLabelData(boolean showProgress){
        ((ListView)labelRefreshList.getRefreshableView()).removeFooterView(loadMoreView);
        labelRefreshList.setMode(Mode.PULL_FROM_START);
        if(showProgress){
            showLoading("正在加载标签...",false,true);
        }
        // A labelId of 0 and loadMore false mark this as the first page.
        searchLabels(0, false);
    }
    
    final void getMoreLabelData(long itemId){
        // The given item id is sent as labelId, and the callback is flagged as a load-more
        // response.
        searchLabels(itemId, true);
    }
    
    public void searchLabels(long itemId, boolean loadMore){
        RequestParams params = new RequestParams();
        params.getExtra().put("keyword",keyword);
        params.getExtra().put("labelId", String.valueOf(itemId));
        // The search type is always "0", and the current keyword is sent even when it is empty.
        params.getExtra().put("searchType", "0");
        CircleLabelApi labelApi = new CircleLabelApi();
        labelApi.getSearchLabelData(params, new LabelSearchCallback(this, loadMore));
    }
    
    /**
     * A new dialog is created on every call. A cancel listener is attached only when the dialog is
     * cancelable.
     */
    private void showLoading(String message,boolean canceledOnTouchOutside,boolean cancelable){
        loading  = true;
        loadingDialog = LoadingDialog.createDialog(this);
        loadingDialog.setMessage(message);
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.setCancelable(cancelable);
        if(cancelable){
            loadingDialog.setOnCancelListener(new CancelListener(this));
        }
        loadingDialog.show();
    }
    
    final void setBottomRefreshViewShow(){
        // With 9 labels nothing changes. With 10 or more, the footer is added only while the list
        // has exactly one footer, so repeat calls do not stack it, and pulling from both ends is
        // enabled.
        if(labelAdapter.getCount()>=10){
            if(((ListView)labelRefreshList.getRefreshableView()).getFooterViewsCount()==1){
                ((ListView)labelRefreshList.getRefreshableView()).addFooterView(loadMoreView);
            }
            labelRefreshList.setMode(Mode.BOTH);
        }
        RefreshViewHelper.setListViewRefreshView(this, labelRefreshList);
    }

    /**
     * 初始化弹出菜单
     */
    final void initWriteMenu() {
        // Finds the three compose buttons and the cancel button inside the write layout and passes
        // them to WriteMenu, which is shown at once.
        View contentView = findViewById(R.id.layout_home_write);
        //分享圈子按钮
        TextView addCycle = (TextView) contentView.findViewById(R.id.btn_add_cycle);
        //发起投票按钮
        TextView addVote = (TextView) contentView.findViewById(R.id.btn_add_vote);
        //组织活动按钮
        TextView addActivity = (TextView) contentView.findViewById(R.id.btn_add_activity);
        //取消按钮
        Button cancelButton = (Button) contentView.findViewById(R.id.btn_add_cancel);
        List<View> menuButtons = new ArrayList<View>();
        menuButtons.add(addCycle);
        menuButtons.add(addVote);
        menuButtons.add(addActivity);
        writeMenu = new WriteMenu(this, contentView, menuButtons, null, cancelButton);
        writeMenu.show();

        // The label panel is closed so the cycle layout is visible behind the menu.
        showCycleView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes things in order: the write menu, then the region popup, then the label
        // panel, and only then the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (writeMenu != null && writeMenu.isShow()) {
                writeMenu.dismiss();
            } else if (dropdownPopup != null && dropdownPopup.isShowing()) {
                dropdownPopup.dismiss();
            } else if(labelTabLayout.getVisibility() == View.VISIBLE){
                showCycleView();
            } else {
                finish();
            }
        }
        // Returns false for every key, including back after it was handled, and never calls super.
        return false;
    }

    /**
     * 隐藏下拉列表
     */
    final void dismissPopup() {
        // The title arrow is reset to point down only when an open popup is actually dismissed.
        if (dropdownPopup != null && dropdownPopup.isShowing()) {
            dropdownPopup.dismiss();
            actionBar.setTitleSide(R.drawable.arrow_down);
        }
    }

    /**
     * 隐藏阴影层
     */
    public void hideShadow() {
        shadowView.setVisibility(View.GONE);
    }

    /**
     * 显示阴影层
     */
    @Override
    public void showShadow(Object obj) {
        // The argument is ignored; the shadow overlay is simply shown.
        shadowView.setVisibility(View.VISIBLE);
    }

    /** 显示tab对应的fragment
     * @param tabId     当前显示的tab id
     * @return 当前显示的fragment
     */
    private Fragment switchTab(int tabId) {
        Fragment fragment = null;
        // Stored before the switch, so an id that is not a tab still becomes currentTabId and the
        // method returns null.
        currentTabId = tabId;
        switch (tabId) {
            case R.id.btn_cycle:
            	// Only the circle tab updates the tab selection here.
            	cycleTab.setSelected(true);
    			relatedMeTab.setSelected(false);
                fragment = showFragment(R.id.btn_cycle);
                break;

            case R.id.btn_related_me:
            	fragment = showFragment(R.id.btn_related_me);
                break;
        }
        return fragment;
    }

    /**
     * 切换显示的fragment
     * @param index     选择显示的index
     * @return  显示fragment;创建失败时为null
     */
    private Fragment showFragment(int index) {
        Fragment fragment = null;
        String className = null;
        FragmentTransaction transaction;
        try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            transaction = supportFragmentManager.beginTransaction();
            // Both existing fragments are hidden first, so after the commit only the chosen one is
            // visible.
            CircleFragment cycleFragment = (CircleFragment) supportFragmentManager.
                    findFragmentByTag(CircleFragment.class.getSimpleName());
            EmotionFragment emotionFragment = (EmotionFragment)supportFragmentManager.
                    findFragmentByTag(EmotionFragment.class.getSimpleName());
            if (cycleFragment != null) {
                transaction.hide(cycleFragment);
            }
            if (emotionFragment != null) {
                transaction.hide(emotionFragment);
            }

            switch (index) {
                case R.id.btn_cycle:
                    className = CircleFragment.class.getSimpleName();
                    fragment = supportFragmentManager.findFragmentByTag(className);
                    // Created lazily on first use, with "nationwide" for the circle feed and
                    // "emotion" for the other tab.
                    if (fragment == null) {
                        fragment = CircleFragment.newInstance("nationwide");
                    }
                    break;

                case R.id.btn_related_me:
                    className = EmotionFragment.class.getSimpleName();
                    fragment = supportFragmentManager.findFragmentByTag(className);
                    if (fragment == null) {
                        fragment = EmotionFragment.newInstance("emotion");
                    }
                    break;
             
            }
            // A fragment that is already added is only shown. A new one is added under its
            // class-name tag so later tag lookups find it.
            if (fragment != null && fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.layout_find_content, fragment, className);
            }
            // commitAllowingStateLoss lets the switch commit even after the state was saved, at
            // the risk of losing it on restore.
            transaction.commitAllowingStateLoss();
            currentTabId = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        // A result code of 1 switches back to the circle tab and rebroadcasts the returned intent
        // under the find action. Other results are ignored, and super is not called.
        if(resultCode == 1){
            currentTabId = R.id.btn_cycle;
            switchTab(currentTabId);
            intent.setAction("com.ralretec.microcampus.find");
            sendBroadcast(intent);
        }
    }

}
