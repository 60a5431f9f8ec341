/*
 * Shows one term week of the user's timetable as seven swipeable day pages. It adds previous and
 * next week buttons, a refresh action that syncs with the server, and a bottom popup for course
 * settings, adding and managing. _onCreate loads the stored CoursesTable through
 * CourseDataHandler, then updateData settles the term dates, finds the Monday of the week to show
 * and calls setViewShow. setViewShow derives a seven-day range from mCurWeekMonday plus
 * mPreNextType weeks, builds the day items on a ProcessManager thread and hands them to mHandler,
 * which fills each page's list on the UI thread. A refresh broadcast reruns updateData, and a
 * cancel broadcast hides the sync progress; updateData, setSyncData, setViewShow, the item
 * building and the handler all share the activity's lock.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.DateUtil;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.NetworkUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.ProcessManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 
 * ClassName: CourseListActivity. <br/>
 * Description: 课程列表. <br/>
 * 
 */
public class CourseListActivity extends HeaderBaseActivity {
	
	protected static final String TAG = "CourseNewListActivity";	//课程列表
	
	/**
	 * Click index for the sync action; kept apart from the tab indexes 0 to 6 and from the bottom
	 * button indexes 8 and 9 so MyOnClickListener can tell them apart.
	 */
	private static final int ACTION = 10;
	private static final int LAYOUT_BOTTOM_PRE = 8;					//本页左下角上一页按钮
    private static final int LAYOUT_BOTTOM_NEXT = 9;				//本页右下角下一页按钮

    /**
     * The "course_type" intent extra; 45 is the only value for which getIntentValue loads stored
     * login data, and every sync call passes it on.
     */
    private int mCommand;											//标识
	private ImageLoader mImageLoader;								//图像管理单例类
	private DisplayImageOptions mOptions;							//图像配置类
	UserPreference user;											//用户单例类
	private ProgressDialog mProgressDialog;							//加载图标
	/**
	 * Read from AppPreference; the popup hides its settings and add items when it equals "1", and
	 * it is passed to the course info and manage screens.
	 */
	private String mSign;											//判断课程是否可进行编辑的标识
	private String account;											//用户账号
	private String password;										//用户密码
	private String resourceType;									//资源类型
	private String hasSecurityCode;									//是否需要验证码
	
	private BroadcastReceiver finishReceiver;						//广播接收类，接收刷新信号
	private BroadcastReceiver mCancelProgressReceiver;				//广播接收类，接收取消等待动画信号
	
	/**
	 * Week offset from the week of mCurWeekMonday: 0 is that week, -1 the week before, 2 two weeks
	 * ahead; it is reset to 0 when onResume reloads.
	 */
	private int mPreNextType = 0;									//相对本周向前或向后偏移的周数
	private static final int DAYS_EVERY_TIMES_CHANGE = 7;			//每次变换周历向前或向后7天
	private String mCurWeek;										//今天是星期几
	/**
	 * Monday of the week that holds today, or of the first or last term week when today falls
	 * outside the term; all page dates are counted from it.
	 */
	private Date mCurWeekMonday;									//本周一变量
	/**
	 * Monday of the shown week, mCurWeekMonday moved by mPreNextType * 7 days; curEndDate is
	 * always seven days later, so the range holds exactly seven days.
	 */
	private Date curStartDate;										//当前开始日期
	private Date curEndDate;										//当前结束日期
	private TextView mBottomWeekText;								//周日期更改文本
	private TextView mBottomDayText;								//具体日期更改文本
	Date courseBeginDay;											//课程表开始日期
	Date courseEndDay;												//课程表结束日期
	CoursesTable curCourseTable;									//课程表
	private float offset = 0;										//游标初始位置
    private int currIndex = 0;										//页卡变量
    private int bmpW;												//页卡滚动游标图片宽度
    private int[] mTabTextViewIds;									//TextView的ID
    private LinearLayout mMonday;
    private LinearLayout mTuesday;
    private LinearLayout mWednesday;
    private LinearLayout mThursday;
    private LinearLayout mFriday;
    private LinearLayout mSaturday;
    private LinearLayout mSunday;
    /**
     * The array is built while all seven fields are still null, so it starts with seven null slots
     * that setInitTabTextView fills; assigning the named fields later does not change the array.
     */
    private LinearLayout[] mTabTextViews = { mMonday, mTuesday, mWednesday,
			mThursday, mFriday, mSaturday, mSunday};				//页卡Tab的数组
    private List<CourseListItem> courseListItems;					//数据条目
    private CoursePagerAdapter mPagerAdapter;						//页面适配类
    private ViewPager mPager;										//页卡布局的容器类，用来切换页卡
    private List<View> mViews;										//存放页卡布局视图的链表变量
    /**
     * One adapter and one list per weekday page, index 0 for Monday through 6 for Sunday, matching
     * the order of mViews.
     */
    private CourseListAdapter[] mAdapters = new CourseListAdapter[7]; 		//页卡的列表视图适配类
    private ListView[] listViews = new ListView[7];								//页卡的列表视图
    private TextView[] txtTitle;										//课程标题的文本，页卡上端的1~7日
    private TextView[] txtDateTitle;									//课程的日期的文本
	SelectPicPopupWindow menuWindow;	//下方弹出的更多界面
    
    /**
     * Lets the first updateData reuse the table initData just loaded instead of reading it again;
     * updateData clears it on that first call.
     */
    private boolean isFirstIn = true;								//判断是否第一次运行
    
    /** 默认SharedPreferences */
	SharedPreferences sp;
	
	String perimit;													//用户ID
	
	/**
	* Description: 初始化界面与数据。 <br/>
	*/
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// Reads the intent before super._onCreate, so account, password and the resource fields
		// are already set when the base class builds the screen.
		getIntentValue();
		super._onCreate(savedInstanceState);	
		
		// Must run before setInitTabTextView, which reads mTabTextViewIds, and before
		// setInitViewPager, which passes txtTitle and txtDateTitle to the page listener.
		InitTextView();
		setBottomViewId();			
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		user = UserPreference.getInstance();	
		mSign = AppPreference.getInstance().getExternalInformation("course_resource_sign");
		mImageLoader = ImageLoader.getInstance();
		/** 初始化图片显示配置 */
		mOptions = ImageUtil.initImageOptionsCache(mOptions);
		// The dialog must exist before updateData, because setViewShow shows it and mHandler
		// dismisses it.
		setProgressDialog();		    	
		setInitTabTextView();
		setInitViewPager();		
		RegisterRefreshReceiver();
		RegisterCancelProgressBarReceiver();
		// initData sets perimit and curCourseTable, which updateData reads next; with isFirstIn
		// still true, updateData keeps this table instead of loading it again.
		initData();
		updateData();
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.course_list_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("课程表");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addAction(new ActionBar.Action() {

			@Override
			public void performAction(View view) {
				setSyncData();
				
			}

			@Override
			public int getDrawable() {
				return R.drawable.actionbar_refresh;
			}
		});
		
	}

	
	/**
	* Description: 获取课程类型. <br/>
	*/
	private void getIntentValue() {
		// Defaults to 0 when the extra is absent, in which case the login fields stay null.
		mCommand = getIntent().getIntExtra("course_type", 0);	
		if(mCommand == 45){
			Resource resource = Resource.findByResourceId(this, mCommand + "");
			if(resource != null){
				// The stored account and password are Base64-decoded before they are kept for sync
				// and verification requests.
				account = Base64Coder.decodeString(resource.getAccount());
				password =  Base64Coder.decodeString(resource.getPassword());
				resourceType =  resource.getType();
				hasSecurityCode = resource.getHasSecurityCode();
			}
		}
	}
	
	/** 
	* Description: 设置进度条
	*/ 
	private void setProgressDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		mProgressDialog.setMessage("加载中...");
	}
	
	/** 
	* setBottomViewId(初始化底部上一周/下一周按钮及文本)  
	*/ 
	private void setBottomViewId() {
		ImageView layoutPre = (ImageView)findViewById(R.id.layout_course_list_bottom_pre);
        ImageView layoutNext = (ImageView)findViewById(R.id.layout_course_list_bottom_next);
        mBottomWeekText = (TextView)findViewById(R.id.textview_course_list_bottom_week);
        mBottomDayText = (TextView)findViewById(R.id.textview_course_list_bottom_day);
        
    	layoutPre.setOnClickListener(new MyOnClickListener(LAYOUT_BOTTOM_PRE));	
    	layoutNext.setOnClickListener(new MyOnClickListener(LAYOUT_BOTTOM_NEXT));	
        
	}
	
	/** 
	* 初始化当前日期:mCurWeek 今天是星期几 mCurWeekMonday当前日期所在周的周一的日期  
	*/ 
	private void setInitCurDate() {	
		mCurWeek = DateUtil.getTodayWeekDayNum();	//今天是星期几
		// Turns the weekday number string into a zero-based index, so the string "1" selects page
		// 0.
		currIndex = Integer.parseInt(mCurWeek) -1 ;
		Date curDate = DateUtil.getCurrentDate();		
		Calendar cal = Calendar.getInstance(Locale.CHINESE);
		// Clamps the date to the term: a day before the term uses its first day and a day after it
		// uses its last day; inside the term the calendar keeps today.
		if(curDate.before(courseBeginDay)) {
			cal.setTime(courseBeginDay);
		}else{
			if(curDate.after(courseEndDay)) {
				cal.setTime(courseEndDay);
			}
		}
		// The week must start on Monday before the day is set, so the
		// date moves back to its own week's Monday (a Sunday to the Monday six days earlier).
        cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); 
		mCurWeekMonday = cal.getTime();			//当前日期所在周的周一的日期		
	}
	
	/** 
	* 初始化页卡Tab并注册点击事件。  
	*/ 
	private void setInitTabTextView(){
		for(int i = 0; i < 7; i++) {
			mTabTextViews[i]  = (LinearLayout) findViewById(mTabTextViewIds[i]);
			mTabTextViews[i].setOnClickListener(new MyOnClickListener(i));
		}
	}
	
	/** 
	* setInitViewPager(初始化ViewPager注册滑动changeListener)  
	*/ 
	private void setInitViewPager() {
		// Sets currIndex again here because setInitViewPager runs before updateData, so
		// setInitCurDate has not run yet when the pager opens on today's page.
		mCurWeek = DateUtil.getTodayWeekDayNum();	//今天是星期几
		currIndex = Integer.parseInt(mCurWeek) -1 ;
		 //初始化ViewPager  
		mPager = (ViewPager)findViewById(R.id.course_list_vpager);  
		mViews = new ArrayList<View>();    
    	for (int i = 0; i < 7; i++){
    		// Builds exactly seven pages, and courseListView registers each page's ListView in
    		// listViews at the same index.
    		mViews.add(courseListView(i));
		}    	
    	mPagerAdapter = new CoursePagerAdapter(mViews);

        mPager.setAdapter(mPagerAdapter);			//绑定适配器
        mPager.setCurrentItem(currIndex);
        //设置ViewPager的滑动事件   当页面切换时要重新显示列表
        mPager.setOnPageChangeListener(new CourseOnPageChangeListener(this,bmpW,offset,currIndex,mTabTextViews,txtTitle,txtDateTitle));
		
	}
	
	public void InitTextView() {
		txtTitle = new TextView[]{
				(TextView)findViewById(R.id.textview_title_mon),
				(TextView)findViewById(R.id.textview_title_tue),
				(TextView)findViewById(R.id.textview_title_wed),
				(TextView)findViewById(R.id.textview_title_thu),
				(TextView)findViewById(R.id.textview_title_fri),
				(TextView)findViewById(R.id.textview_title_sta),
				(TextView)findViewById(R.id.textview_title_sun)};
        txtDateTitle = new TextView[]{
        		(TextView)findViewById(R.id.textview_date_mon),
        		(TextView)findViewById(R.id.textview_date_tue),
        		(TextView)findViewById(R.id.textview_date_wed),
        		(TextView)findViewById(R.id.textview_date_thu),
        		(TextView)findViewById(R.id.textview_date_fri),
        		(TextView)findViewById(R.id.textview_date_sta),
        		(TextView)findViewById(R.id.textview_date_sun)};
        
        mTabTextViewIds = new int[]{
        		R.id.textview_course_list_tab_monday,
        		R.id.textview_course_list_tab_tuesday,
        		R.id.textview_course_list_tab_wednesday,
        		R.id.textview_course_list_tab_thursday,
        		R.id.textview_course_list_tab_friday,
        		R.id.textview_course_list_tab_saturday,
        		R.id.textview_course_list_tab_sunday};
        
	}
	
	/** 
	* courseListView(生成第i个页卡的列表视图)  
	* @return View
	*/ 
	private View courseListView(int i){    			
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.course_list_view, null);
		ListView mListView = (ListView) view.findViewById(R.id.course_list);
		listViews[i] = mListView;
		setListViewItemOnClick(listViews[i],i);
		return view;
	}

	private void setListViewItemOnClick(ListView listView,final int i) {
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Uses the adapter that mHandler last set for this page, so the positions match
				// the rows on screen.
				List<CourseListItem.CourseListItemChild> list = mAdapters[i].getList();
				if(position < list.size()){
					String str = list.get(position).getCourseId();
					// An empty course id marks the placeholder row getCourseListItem adds to a day
					// without lessons, so it only shows a toast; any other id must parse as a long
					// or parseLong throws.
					if(!str.trim().equals("")){
						long courseId = Long.parseLong(str);
						CourseDataHandler.goToCourseInfoActivity(CourseListActivity.this, 
								CourseDataHandler.getCourseItem(CourseListActivity.this,courseId), mSign);
					}else{
						ToastManager.getInstance().showToast(CourseListActivity.this, "该天无课程");
					}
				}
			}
			
		});
		
	}
	
	/** 
	* setLayoutPreOnClick(切换到上一周)  
	*/ 
	private void setLayoutPreOnClick(){  	
		// Goes back only while the shown week is after the term's first week; for example, at week
		// 2 the offset drops by one and week 1 is shown, while at week 1 a toast is shown instead.
		if(getWeekNum(curStartDate) > 1){
			mPreNextType--;
			setViewShow();
		}else{
			ToastManager.getInstance().showToast(this, "已到开学日期");
		}
	}
	
	/** 
	* setLayoutNextOnClick(切换到下一周)  
	*/ 
	private void setLayoutNextOnClick(){
		// Goes forward only while the shown week is before the week that holds the term end date,
		// so the last reachable page is the week of courseEndDay.
		if(getWeekNum(curStartDate) < getWeekNum(courseEndDay)){
			mPreNextType++;
			 setViewShow(); 
		}else{
			ToastManager.getInstance().showToast(this, "已到放假日期");
		}		
	}
	
	/** 
	* initData(初始化数据)  
	*/ 
	private void initData() {
		perimit = user.getUserId();
		// Loads the stored table; a first remote fetch runs only once per user, as tracked by the
		// flag key suffixed with the user ID, and its result arrives later by broadcast.
		curCourseTable = CourseDataHandler.getCoursesTableByPermit(this, perimit);   
		/** 是否进行过远程访问课程的标识 */
		boolean isSearchServer = AppPreference.getInstance().getExternalBooleanStatus("course_sync_search_server" + perimit);
		if (!isSearchServer) {
			syncSearchServer();
		}
	}
	
	/** 
	* updateData(更新数据)  
	*/ 
	private synchronized void updateData(){
		// Later calls, from the refresh broadcast and onResume, reload the table because a sync or
		// another screen may have changed it.
		if (isFirstIn) {
			isFirstIn = false;
		} else {
			curCourseTable = CourseDataHandler.getCoursesTableByPermit(this, perimit);
		}
		curCourseTable = CourseDataHandler.getCoursesDataShowByPermit(this, curCourseTable, perimit);	
		Calendar calendar = Calendar.getInstance();
		int curMonth = calendar.get(Calendar.MONTH)+1;	//系统当前月 
		int curYear = calendar.get(Calendar.YEAR);  
		// No stored table: builds a default one with a spring term of Feb 1 to Jul 1 for months 1
		// to 8, else Sep 1 to Feb 1 of the next year, and saves it. Checked again under the lock
		// that saveForSearchServer holds, so a table the first sync stored meanwhile is used.
		synchronized (CourseDataHandler.class) {
		// The second test is a fallback load that runs only when the first result is null;
		// CourseDataHandler.save returns the table that is then used.
		if(curCourseTable==null && (curCourseTable = CourseDataHandler.getCoursesTableShowByPermit(this, perimit)) == null){
			curCourseTable = new CoursesTable();
			curCourseTable.setCampus(user.getCampusName());
			curCourseTable.setDepartment(user.getUserFaculty());
			curCourseTable.setPermit(perimit);
			// Example: in October of year Y the default term runs from Sep 1 of Y to Feb 1 of Y+1,
			// and in March it runs from Feb 1 to Jul 1 of Y.
			if(curMonth>=1&&curMonth<=8)
			{
			   curCourseTable.setTermBeginTime(StringUtil.stringToDate(curYear+"-"+"2"+"-"+"1"));
			   curCourseTable.setTermEndTime(StringUtil.stringToDate(curYear+"-"+"7"+"-"+"1"));
			}else{
				curCourseTable.setTermBeginTime(StringUtil.stringToDate(curYear+"-"+"9"+"-"+"1"));
				curCourseTable.setTermEndTime(StringUtil.stringToDate((curYear+1)+"-"+"2"+"-"+"1"));
			}
			// Date.getYear counts years from 1900, so a date in year Y stores the string of Y -
			// 1900.
			curCourseTable.setYear(String.valueOf(new Date().getYear()));
			curCourseTable.setTerm("");
			curCourseTable.setUpdateState("1");
			curCourseTable = CourseDataHandler.save(this, curCourseTable);
		}    
		}
		
		courseBeginDay = curCourseTable.getTermBeginTime();		//课程表开始日期
		courseEndDay = curCourseTable.getTermEndTime();			//课程表结束日期
		
		// A stored table may lack term dates; the same month rule then fills in the range for
		// display only, without saving it.
		if(courseBeginDay==null||courseEndDay==null){
			if(curMonth>=1&&curMonth<=8)
			{
			   courseBeginDay = StringUtil.stringToDate(curYear+"-"+"2"+"-"+"1");
			   courseEndDay =  StringUtil.stringToDate(curYear+"-"+"7"+"-"+"1");
			}else{
				courseBeginDay =  StringUtil.stringToDate(curYear+"-"+"9"+"-"+"1");
				courseEndDay =  StringUtil.stringToDate((curYear+1)+"-"+"2"+"-"+"1");
			}			
		}   	
    	// setInitCurDate needs courseBeginDay and courseEndDay set, and setViewShow needs
    	// mCurWeekMonday, so the order here matters.
    	setInitCurDate();  	    	
    	setViewShow();			//设置页面

	}
	
	/** 
	* setSyncData(同步按钮的点击事件)  
	*/ 
	private synchronized void setSyncData() {
		// Reads the table again so the upload sends what is stored now, not what the screen last
		// showed.
		curCourseTable = CourseDataHandler.getCoursesTableByPermit(this, perimit);
		if(NetworkUtil.isNetworkAvailable()){
			/// 是否课程表有修改的标识
			Boolean localHasUpdate = sp.getBoolean("course_sync_has_update", false);
			// With local edits, the table is marked with state "2" and pushed to the server;
			// without them, the server copy is fetched instead. With no network, only a notice is
			// shown.
			if(localHasUpdate) {
				if(curCourseTable != null) {
					curCourseTable.setUpdateState("2");	
					CourseDataHandler.syncOperate(this,mCommand, curCourseTable, account, password, resourceType, hasSecurityCode,mImageLoader,mOptions);
					mActionBar.setProgressBarVisibility(View.VISIBLE);
					// Notices use id 100 for sync and network messages, so each one replaces the
					// last; completion uses id 101.
					UiUtil.showNotificationOnce(this, 100, R.drawable.app_icon, getString(R.string.sync_course_modify));
				}
			} else{
					syncSearchServer();
			}
		} else {
			UiUtil.showNotificationOnce(this, 100, R.drawable.app_icon, getString(R.string.no_network));
		}
	}
	
	/** 
	* syncSearchServer(远程同步课程表)  
	*/ 
	private void syncSearchServer() {
		// Runs asynchronously; the progress bar stays visible until the cancel broadcast hides it.
		CourseDataHandler.syncSearchServer(this,mCommand, account, password, resourceType, hasSecurityCode,mImageLoader,mOptions);
		mActionBar.setProgressBarVisibility(View.VISIBLE);
		UiUtil.showNotificationOnce(this, 100, R.drawable.app_icon, getString(R.string.sync_course));		
	}
	
	/** 
	* setViewShow(根据起始日期，获取课程列表，并显示)  
	*/ 
	private synchronized void setViewShow(){
		// Order matters: the end date and the bottom text need curStartDate, and the title dates
		// are written before mHandler overwrites them with the computed titles.
		setStartDate();			//设置起始日期
		initTitleDate();		//设置标题日期
		setEndDate();			//设置结束日期
		setBottomViewShow();	//设置下面提示文本显示
		mProgressDialog.show();	//显示提示
    	// Builds the day items on a background thread; the dialog shown above stays up until
    	// mHandler gets message 1.
    	ProcessManager.getInstance().start(new Runnable() {
			public void run() {
				setListViewShow();	//显示列表
			}
		});
    	// Runs right after the task is queued, before the lists are rebuilt; mHandler later sets
    	// fresh adapters on each list.
    	mPagerAdapter.notifyDataSetChanged();		
	}
	
	/** 
	* setListViewShow(计算要显示的信息)  
	*/ 
	private void setListViewShow() {	    	
		// Holds the activity lock so mHandler, which takes the same lock, never reads
		// courseListItems while it is being replaced.
		synchronized (this) {
		courseListItems = getCourseListItems(curStartDate,curEndDate);
		}
		Message msg = new Message();
    	msg.what = 1;
    	mHandler.sendMessage(msg);
	}
	
	/** 
	* setBottomViewShow(显示周历信息)  
	*/ 
	private void setBottomViewShow() {
		int weekNumber = getWeekNum(curStartDate);
		
		String intervalDate = CourseDataHandler.getIntervalDate(curStartDate, curEndDate);
		// Only the starting week can say "this week", and only when today lies inside the term;
		// when setInitCurDate clamped the date, the term week number is shown, and week 0 is shown
		// as week 1.
		if (mPreNextType == 0) {
			Date curDate = DateUtil.getCurrentDate();
			if(curDate.before(courseBeginDay)){
				if(weekNumber == 0){
					mBottomWeekText.setText("第" +(weekNumber+1)+"周");
				}else{
					mBottomWeekText.setText("第" +weekNumber+"周");
				}
			}else if(curDate.after(courseEndDay)){
				if(weekNumber == 0){
					mBottomWeekText.setText("第" +(weekNumber+1)+"周");
				}else{
					mBottomWeekText.setText("第" +weekNumber+"周");
			   }
			}else{
				mBottomWeekText.setText("本周");
			}
		} else {
			mBottomWeekText.setText("第" +weekNumber+"周");
		}
		
		mBottomDayText.setText(intervalDate);
	}
	 
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:            	 
            	synchronized (CourseListActivity.this) {
            	for(int i=0;i<mViews.size();i++){
            		// Relies on courseListItems having one item per page: getCourseListItem never
            		// returns null, so seven days give seven items.
            		mAdapters[i] = new CourseListAdapter(CourseListActivity.this,courseListItems.get(i).getChilds());
                	listViews[i].setAdapter(mAdapters[i]);
                	String[] dates  = courseListItems.get(i).getGroupTitle().split(",");
                	// Takes the text between "月" and "日" from the part of the group title before
                	// the comma; for example, "   9月15日,星期一" yields "15".
                	txtDateTitle[i].setText(dates[0].split("月")[1].split("日")[0]);
				}
            	
            	}
            	mProgressDialog.dismiss();
                break;
            
            default:
                break;
            }
            super.handleMessage(msg);
        }

    };
	
	/** 
	* initTitleDate(设置标题日期)  
	*/ 
	public void initTitleDate() {
		// Writes the day of month for the first six pages by adding i to the start day.
		for(int i = 0; i < 6; i++) {
			txtDateTitle[i].setText(new StringBuilder(String.valueOf(curStartDate.getDate()+i)).toString());
		}		
	}
	
	 /** 
	 * getWeekNum(计算指定日期是学期的第几周) 
	 *  
	 * @param date 
	 * @return int 
	 *  
	 */  
	@SuppressWarnings("deprecation")
	private int getWeekNum(Date date){  
	    Calendar calMax = new GregorianCalendar();  
	   
	    Calendar calMin = new GregorianCalendar();  
	   
	    calMax.setTime(date);  
	    // Both dates move to the Monday of their week under the calendar's default first weekday,
	    // then the whole weeks between them plus one give the term week; for example, a term
	    // starting Monday Sep 1 puts Monday Sep 15 at 14 days, 14 / 7 + 1 = week 3.
	    calMin.setTime(courseBeginDay);
	   
	    calMax.set(Calendar.DAY_OF_WEEK, calMax.MONDAY);//设为所在周的星期一  
	    calMin.set(Calendar.DAY_OF_WEEK, calMax.MONDAY);//设为所在周的星期一  
	   
	    // Integer division drops any part week, so any date in the same Monday-based week as the
	    // term start gives 1.
	    int week = (int) (((calMax.getTimeInMillis() - calMin.getTimeInMillis()) / 1000 / 60 / 60 / 24 / 7) + 1);  
	   
	    return week;         
	}  
	   	
	/** 
	* setStartDate(设置开始日期)
	*/ 
	private void setStartDate(){		
		curStartDate =  CourseDataHandler.addDate(mCurWeekMonday, mPreNextType*DAYS_EVERY_TIMES_CHANGE);
	} 
	
	/** 
	* setEndDate(开始日期之后7天，即下一周的周一)  
	*/ 
	private void setEndDate() {		
		curEndDate =  CourseDataHandler.addDate(curStartDate, DAYS_EVERY_TIMES_CHANGE);
	} 
		   
	/** 
	* getCourseListItems(根据起始日期，产生数据条目)  
	* @param start
	* @param end
	* @return List<CourseListItem>
	*/ 
	private List<CourseListItem> getCourseListItems(Date start ,Date end) {
		List<CourseListItem> courseListItems = new ArrayList<CourseListItem>();  
		// Walks one day at a time from start up to but not including end; with end seven days
		// after start, this yields seven items, Monday to Sunday.
		while(start.before(end)) {			
				CourseListItem courseListItem = getCourseListItem(start);
				if(courseListItem != null) {
					courseListItems.add(courseListItem);
				}
			// Reassigns only the local parameter, so the caller's curStartDate stays unchanged.
			start = CourseDataHandler.addDate(start, 1);
		}  
		return courseListItems;  
	}
	
	
	/** 
	* getCourseListItem(生成指定日期的课程条目，无课程时放入一个空条目)  
	* @param start
	* @return CourseListItem
	*/ 
	private CourseListItem getCourseListItem(Date start) {
		CourseListItem courselistItem = new CourseListItem();   
		courselistItem.setGroupTitle("   "+CourseDataHandler.getDateGroupTitleString(start)+","+CourseDataHandler.getWeekDay(start));  
	    List<CourseListItem.CourseListItemChild> childs = new ArrayList<CourseListItem.CourseListItemChild>();  
	    int currentWeekNum = getWeekNum(start);	//学期的第几周
	    // Where the default week starts on Sunday, getWeekNum moves a Sunday to the following
	    // Monday and counts it a week too high, so Sundays are taken back by one.
	    if(CourseDataHandler.getWeekDay(start).equals("星期日")) {
	    	currentWeekNum -- ;
	    }
	    for (CourseItem courseItem: curCourseTable.getList()) {	    	
	    	for (LessonItem lessonItem : courseItem.getList()) {
	    		// Lessons are listed only for days strictly after the term start and strictly
	    		// before the term end.
	    		if(start.after(courseBeginDay)&&start.before(courseEndDay)) {
	    			if(lessonItem.getStartWeek()<=currentWeekNum && currentWeekNum<=lessonItem.getEndWeek() && CourseDataHandler.getWeekDay(start).equals(lessonItem.getWeekday())) {
	    				// Week type 0 matches every week; any other type must equal the type
	    				// CourseDataHandler.getWeekType gives for that day.
	    				if(lessonItem.getWeekType() == 0 || lessonItem.getWeekType() == CourseDataHandler.getWeekType(start)) {
		    				CourseListItem.CourseListItemChild child = courselistItem.new CourseListItemChild();
		    				child.setCourseId(String.valueOf(courseItem.getCourseId()));
		    				child.setTeacher(courseItem.getTeacher());
		    				child.setCourseName(courseItem.getName());
		    				child.setClassRoom(lessonItem.getAddress());
		    				if(lessonItem.getStartTime() != null){
		    					child.setStartTimeHour(StringUtil.dateToHHString(lessonItem.getStartTime()));
		    					child.setStartTimeMinute(StringUtil.dateTommString(lessonItem.getStartTime()));
		    				}
		    				if(lessonItem.getEndTime() != null){
		    					child.setEndTime(StringUtil.dateToHHmmString(lessonItem.getEndTime())+"结束");
		    				}
		    				childs.add(child);
		    			}
	    			}
	    		}
	    	}	        
      }    	
	      courselistItem.setChilds(childs);  
	      // A day without lessons gets one empty child, so its page shows a row, and a tap on it
	      // shows the "no course" toast.
	      if(childs.size() == 0) { 
	    	
	    	  CourseListItem.CourseListItemChild childTmp = courselistItem.new CourseListItemChild();
	    	  childs.add(childTmp);
	    	  courselistItem.setChilds(childs);
	      }
	      
	  	// Sorts by start hour, then start minute, then end time, all compared as strings; a list
	  	// holding only the placeholder has one element, so the comparator is never called on its
	  	// unset fields.
	  	Collections.sort(childs, new Comparator<CourseListItem.CourseListItemChild>() {		
			@Override
			public int compare(CourseListItem.CourseListItemChild lhs, CourseListItem.CourseListItemChild rhs) {
				int flag = lhs.getStartTimeHour().compareTo(rhs.getStartTimeHour());
				if(flag == 0) {
					flag = lhs.getStartTimeMinute().compareTo(rhs.getStartTimeMinute());
				}
				if(flag == 0) {
					flag = lhs.getEndTime().compareTo(rhs.getEndTime());
				}
				return flag;
			}
		});
	      return courselistItem;  
	}
	
	/** 
	* RegisterRefreshReceiver(注册刷新广播)
	*/ 
	private void RegisterRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralretec.ACTION_COURSE_REFRESH");
		finishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A finished sync sends this broadcast; after reloading, the pending-edit flag is
				// cleared because the local and server copies now agree.
				updateData();
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("course_sync_has_update", false);
				editor.commit();
			}
		};
		// Registered with a permission, so only senders holding it can reach this receiver;
		// onDestroy must unregister it.
		registerReceiver(finishReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
	}
	
	/** 
	* unRegisterRefreshReceiver()
	*/ 
	private void unRegisterRefreshReceiver() {
		unregisterReceiver(finishReceiver);
	}
	
	/** 
	* RegisterCancelProgressBarReceiver()
	*/ 
	private void RegisterCancelProgressBarReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralretec.ACTION_COURSE_CANCEL_PROGRESS_BAR");
		mCancelProgressReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Hides the progress bar shown by setSyncData and syncSearchServer, and posts the
				// completion notice under its own id.
				mActionBar.setProgressBarVisibility(View.INVISIBLE);
				UiUtil.showNotificationOnce(CourseListActivity.this, 101, R.drawable.app_icon,getString(R.string.sync_completed));	
			}
		};
		registerReceiver(mCancelProgressReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
	}
	
	/** 
	* unRegisterCancelProgressBarReceiver()
	*/ 
	private void unRegisterCancelProgressBarReceiver() {
		unregisterReceiver(mCancelProgressReceiver);
	}
	
    @Override
	protected void onDestroy() {
    	// Both receivers are registered in _onCreate and must be released here, or the activity
    	// leaks them.
    	unRegisterRefreshReceiver();
    	unRegisterCancelProgressBarReceiver();
		mProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Boolean localHasUpdate = sp.getBoolean("course_sync_has_update", false);
		// Reloads only after updateData has already run once, returns to the current week and
		// picks up edits saved by the settings, add or manage screens.
		if (localHasUpdate && !isFirstIn) {
			mPreNextType = 0;
			updateData();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private class MyOnClickListener implements View.OnClickListener {
		private int index;

		public MyOnClickListener(int i) {
			index = i;

		}

		@Override
		public void onClick(View v) {
			// Indexes 8, 9 and 10 are handled first; any other index is a weekday tab 0 to 6, and
			// the loop below acts only when the index matches one of them.
			if (index == LAYOUT_BOTTOM_PRE) {
				setLayoutPreOnClick();
				return ;
			} else if (index == LAYOUT_BOTTOM_NEXT) {
				setLayoutNextOnClick();
				return ;
			} else if (index == ACTION) {
				setSyncData();
				return ;
			}
			
			for(int i=0;i<7;i++)
        	{
        		if(i==index)
        		{
        			mPager.setCurrentItem(i);
        			// The pager switch alone may not refresh the tab look here, so the tab, title
        			// and date styling is updated directly.
        			CourseHandler.setTabTextSelected(CourseListActivity.this, mTabTextViews, i, txtTitle, txtDateTitle);
        			
        			break;
        		}
        			
        	}
		}
	}
		
	public class SelectPicPopupWindow extends PopupWindow {  
   
	    private View mMenuView;
	    private LinearLayout mSetting;
	    private LinearLayout mAdd;
	    private LinearLayout mManager;
	       
	    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {  
	        super(context);  
	        LayoutInflater inflater = (LayoutInflater) context
		            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	        mMenuView = inflater.inflate(R.layout.course_menu_popupwindow, null);  
	        mSetting = (LinearLayout) mMenuView.findViewById(R.id.liner_left);  
	        mAdd = (LinearLayout) mMenuView.findViewById(R.id.liner_right);
	        mManager = (LinearLayout) mMenuView.findViewById(R.id.liner_mid);
	               
	        mSetting.setOnClickListener(itemsOnClick);
	        mManager.setOnClickListener(itemsOnClick);
	        mAdd.setOnClickListener(itemsOnClick);         
	        //设置SelectPicPopupWindow的View  
	        this.setContentView(mMenuView);  
	        //设置SelectPicPopupWindow弹出窗体的宽  
	        this.setWidth(LayoutParams.FILL_PARENT);  
	        //设置SelectPicPopupWindow弹出窗体的高  
	        this.setHeight(LayoutParams.WRAP_CONTENT);  
	        //设置SelectPicPopupWindow弹出窗体可点击  
	        this.setFocusable(true);  
	        //设置SelectPicPopupWindow弹出窗体动画效果   
	        this.setAnimationStyle(R.style.AnimBottom);  
	        // mSign comes from the outer activity, so it must be set before the popup is built;
	        // with "1", only the manage item stays visible.
	        if(mSign.equals("1"))
	        {
	        	mSetting.setVisibility(View.GONE);
	 	        mAdd.setVisibility(View.GONE);
	        }else{
	        	mSetting.setVisibility(View.VISIBLE);
	        	mAdd.setVisibility(View.VISIBLE);
	        }
	        //实例化一个透明的ColorDrawable    
	        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);  
	        //设置SelectPicPopupWindow弹出窗体的背景  
	        this.setBackgroundDrawable(dw);      
	        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框  
	        mMenuView.setOnTouchListener(new View.OnTouchListener() {    
	            public boolean onTouch(View v, MotionEvent event) {          
	                // A touch released above the top of pop_layout, over the transparent area,
	                // closes the popup; every touch is consumed.
	                int height = mMenuView.findViewById(R.id.pop_layout).getTop();         
	                int y=(int) event.getY();        
	                if(event.getAction()==MotionEvent.ACTION_UP){  
	                    if(y<height){  
	                        dismiss();  
	                    }  
	                }                 
	                return true;  
	            }  
	        });
	    }  
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Replaces the options menu with the bottom popup; returning false keeps the system menu
		// from opening.
		menuWindow = new SelectPicPopupWindow(this, btnOnclickListener);
		
		
		menuWindow.showAtLocation((View) findViewById(R.id.layout_course_list_bottom_pre),
		        Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); 
		return false;
	}
	
	//为弹出窗口实现监听类
	public View.OnClickListener btnOnclickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.liner_left:					
				Bundle bundle = new Bundle();
				bundle.putSerializable("COURSEDATA", curCourseTable);
				Intent intent = new Intent(CourseListActivity.this, CourseSettingActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.liner_right:					
				// Adding a course needs a stored table with a term name and both term dates;
				// otherwise a toast asks the user to set the term first.
				CoursesTable t = CourseDataHandler.getCoursesTableByPermit(CourseListActivity.this, perimit);
				if(t!=null && !t.getTerm().equals("") && t.getTermBeginTime()!=null && t.getTermEndTime()!=null)
				{
					Bundle b = new Bundle();
					CourseItem ci = new CourseItem();
					// The new item carries id -1 and the shown table's id, and is passed to the
					// course info screen.
					ci.setCourseId(-1L);
					ci.setCourseTableId(curCourseTable.getCourseTableId()); 
					b.putSerializable("COURSEITEM", ci);
					b.putString("sign", mSign);
					Intent inte = new Intent(CourseListActivity.this, CourseInfoActivity.class);
					inte.putExtras(b);
					startActivity(inte);
					break;
				}
				ToastManager.getInstance().showToast(CourseListActivity.this, "请先设置学期信息");
				break;
			// This case falls through to default, which only breaks, so the popup is still
			// dismissed below.
			case R.id.liner_mid:
				Bundle bu = new Bundle();
				bu.putSerializable("COURSEDATA", curCourseTable);
				bu.putString("sign", mSign);
				Intent in = new Intent(CourseListActivity.this, CourseManageActivity.class);
				in.putExtras(bu);
				startActivity(in);
				
			default:
				break;
			}
			//销毁弹出框
			menuWindow.dismiss();
		}		
	};

	public void submitVerifyInfo(int command, String action, String account,
			String password, String securityCode, String sessionId,String resourceType) {
		// Keeps the submitted login so later sync calls from this screen send the same account and
		// password.
		this.account = account;
		this.password = password;
		CourseSession request = new CourseSession(CourseListActivity.this,mImageLoader,mOptions);
		request.setResourceType(resourceType);
		request.setScene("2");
		RequestData requestData = new RequestData();
		requestData.setCommand(command);
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("campusCode", UserPreference.getInstance().getCampusCode());
		requestData.getExtra().put("campusName", UserPreference.getInstance().getCampusName());
		requestData.getExtra().put("campusURL", UserPreference.getInstance().getCampuscsbURL());
		requestData.getExtra().put("loginAccount", account);
		requestData.getExtra().put("loginPassword", password);
		// The security-code flag is sent for every action except "1"; the code and session id are
		// always added, even when null.
		if(!action.equals("1")) {
			requestData.getExtra().put("hasSecurityCode", hasSecurityCode);
		}
		requestData.getExtra().put("securityCode", securityCode);
		requestData.getExtra().put("sessionId", sessionId);
		request.startRequestData(requestData);
	}
	

		
}
