/*
 * Runs the library screen: a book catalogue search plus a borrow-record lookup, for whichever
 * library command the intent names. The intent supplies the command and the resource used for
 * verification. For command 43, the login account and password are loaded into fields that later
 * requests carry. The search buttons, the load-more footer and the history action all go through
 * doRequest, which checks the verification mode, fills a RequestData and passes it to a new
 * LibraryQuerySession. The public OK methods take the JSON replies and either fill the paged
 * result list or open the borrow-record screen.
 */
package com.ralretec.microcampus.ui.library;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.verifyandbind.OpenResourceListener;
import com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyUiUtil;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Random;

public class LibraryActivity extends HeaderBaseActivity implements TextWatcher, GestureDetector.OnGestureListener, View.OnTouchListener,OpenResourceListener{

	private static final String TAG = LibraryActivity.class.getSimpleName();
	/**
	 * Set by whichever search button was pressed and inserted into the "no such book" toast in
	 * onLibraryQueryOK.
	 */
	private String searchTypeName = "";

	/**
	 * Pool for the keyword cloud; feedKeywordsFlow draws six distinct entries from it, so it must
	 * hold at least six.
	 */
	public static final String[] keywords = new String[] { "韩寒", "平凡的世界",
			"郭敬明", "水浒传", "莫言", "悲惨世界", "东野圭吾", "哈利波特", "易中天", "穆斯林的葬礼", "金庸",
			"红楼梦", "雨果", "羊脂球", "蔡骏", "西游记", "钱钟书", "三国演义", "巴金", "狼图腾", "鲁迅", "复活", "莎士比亚",
			"基督山伯爵", "饮雪漫", "神雕侠侣", "莫泊桑", "射雕英雄传", "霍金", "天龙八部", "渡边淳一", "人生", "大仲马",
			"白鹿原", "林语堂", "蛙" };


	private EditText searchEditView; // to input search text
	private Button btnSearch; // to start search button		
	private Button btnSearchByName; // to start search button	
	
	private LibraryBookKeywordsFlow mKeywordsFlow;
	private GestureDetector gDetector;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	/**
	 * Stays -1 when the intent has no extras; otherwise it comes from the "library_type" extra (0
	 * if absent), and 11 and 43 get special handling.
	 */
	private int mLibraryCommand = -1; // 当前执行的是那个命令
	private String account = "";
	private String password = "";
	private String resourceType = "";
	/**
	 * Page of results already loaded; each search button resets it to 0, doRequest pre-increments
	 * it for non-record actions, and showQueryResult overwrites it with the page the server
	 * reports.
	 */
	private int pageIndex = 0;

	LibraryQueryResultsAdapter mQueryResultAdapter;
	private ListView mQueryResultList;  //图书查询结果列表项
	private UiaClientResource uiaclientcesource;
	private View mListFooter;
	private ProgressBar loadMoreProgress; 
	/**
	 * Tracks whether mListFooter is attached, so showQueryResult adds the footer at most once and
	 * the removal paths keep the flag in step.
	 */
	Boolean hasListViewFooter = false;
	
   /**
    * "1" for a title search and "2" for an author search; load-more reuses it so the next page
    * belongs to the same query.
    */
   String     searchType ;
   int     iResposeTimes;//计算搜索回调总次数
   int   iResposeNotNullTimes;//计算搜索回调非空次数
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// Reads the intent first so mLibraryCommand and the verification resource are filled in
		// before the rest of setup runs.
		getIntentValue();
		super._onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.library_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("图书馆");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		// The history action is added only when the "isfunctionall" setting is not "2"; the
		// command is checked at click time, so commands other than 11 and 43 do nothing.
		final AppPreference ap = AppPreference.getInstance();
		if (!ap.getExternalInformation("isfunctionall").equals("2")){
			actionBar.addAction(new ActionBar.Action() {
					@Override
					public void performAction(View view) {
						if(mLibraryCommand==11){//查询老图书馆借书记录
							setOldLibraryRecordSearch();
						}else if(mLibraryCommand==43){//查询新图书馆借书记录
							// When the "isVerifyall" mode is "2", records are fetched only if the
							// new-library resource is valid; with no account the verify dialog
							// opens, and with an invalid resource the click does nothing.
							if (ap.getExternalInformation("isVerifyall").equals("2")){
								if (ap.getResourceState("is_new_library_valid")){
									if (!TextUtils.isEmpty(account)){
										setNewLibraryRecordSearch();
									}else{
										gotoVerifyDialog();
									}
								}
							}
							else{
							// In every other mode the request goes straight out, and doRequest
							// applies its own verification check.
							setNewLibraryRecordSearch();
							}
						}
					}
	
					@Override
					public int getDrawable() {
						return R.drawable.icon_publish_history_selector;
					}
				});			
		}

	}
	/**
	 * Offers verification; confirming passes the resource id parsed from uiaclientcesource, the
	 * resource type and this activity as the listener, so openResourceListener runs once the
	 * resource is opened.
	 */
	private void gotoVerifyDialog(){
		MyPromptDialog dialog = new MyPromptDialog(this,
				getResources().getString(R.string.title_tip),
				getResources().getString(R.string.verify_tip),
				"取消",
				getResources().getString(R.string.goto_verify));
		dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
			@Override
			public void sureBtnOnClick() {
				VerifyUiUtil.getVerifyInfo(LibraryActivity.this,
				Integer.parseInt(uiaclientcesource.getResourceId()),
				"", "", "", 
				"", resourceType,uiaclientcesource,LibraryActivity.this);
			}

			@Override
			public void cancelBtnOnClick() {
			}
		});
		dialog.show();
	}
	private void initView() {
		gDetector = new GestureDetector(this);
		
		// 图书名称搜索
		btnSearch = (Button) findViewById(R.id.button_search_book_name);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchTypeName = "书名";
				// A new search starts from page 0 and drops the old rows and footer; this clearing
				// happens even if the box turns out to be empty.
				pageIndex = 0;
				if (mQueryResultAdapter != null&& mQueryResultAdapter.getList().size()>0) {
					mQueryResultAdapter.removeAllData();
					mQueryResultList.removeFooterView(mListFooter);
					hasListViewFooter=false;
				}
				searchType = "1";
				// An empty box only shows a toast; otherwise action "1" sends the first page of a
				// title search.
				if (searchEditView.getText().toString().equals("")){
				    ToastManager.getInstance().showToast(LibraryActivity.this, "书名不能为空，请重新输入");
				}else doRequest("1", mLibraryCommand, account, password, "", searchType, searchEditView.getText().toString());
			}
		});
		// 图书作者搜索
		btnSearchByName = (Button) findViewById(R.id.button_search_book_author);
		btnSearchByName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchTypeName = "作者";
				// Same reset as the title search, but with search type "2" and the author wording
				// in the toast.
				pageIndex = 0;
				if (mQueryResultAdapter != null&& mQueryResultAdapter.getList().size()>0) {
					mQueryResultAdapter.removeAllData();
					mQueryResultList.removeFooterView(mListFooter);
					hasListViewFooter=false;
				}
				searchType = "2";
				if (searchEditView.getText().toString().equals("")){
				    ToastManager.getInstance().showToast(LibraryActivity.this, "作者不能为空，请重新输入");
				}else doRequest("1", mLibraryCommand, account, password, "", searchType, searchEditView.getText().toString());
			}
		});

		searchEditView = (EditText) findViewById(R.id.edittext_search_edit_text);

		// 搜索图书 关键字 样式
		mKeywordsFlow = (LibraryBookKeywordsFlow) findViewById(R.id.library_book_keyword_flow);
		searchEditView.addTextChangedListener(this);
		// Sets the keyword cloud's animation duration to 800 milliseconds.
		mKeywordsFlow.setDuration(800l);

		// Fills the cloud with a first random set of six keywords.
		randomTanslate(0);

		mKeywordsFlow.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a keyword only copies it into the search box and puts the cursor at its
				// end; the search still needs a button press.
				if (v instanceof TextView) {
					String keyword = ((TextView) v).getText().toString();
					searchEditView.setText(keyword);
					searchEditView.setSelection(keyword.length());
				}
			}
		});
		mKeywordsFlow.setOnTouchListener(this);
		// Without this the cloud would not claim the touch sequence, because the gesture
		// detector's onDown returns false, and onFling would then never see the move events.
		mKeywordsFlow.setLongClickable(true);

		// Only command 43 preloads credentials: two specific user ids get a fixed Resource, and
		// any other user gets the stored resource with its account and password Base64-decoded. If
		// no resource is stored, account stays empty, which later triggers the verify dialog.
		if (mLibraryCommand == 43) {
			UserPreference user=UserPreference.getInstance();
			if ( ! TextUtils.isEmpty(user.getUserId())){
			      if (user.getUserId().equals("10000000001")){
			    	  Resource resource = new Resource("2", "<ACCOUNT_1>", "<PASSWORD_1>");
						account = resource.getAccount();
						password = resource.getPassword();
			      }else if(user.getUserId().equals("10000000002")){
			    	  Resource resource = new Resource("2", "<ACCOUNT_2>", "<PASSWORD_2>");
						account = resource.getAccount();
						password = resource.getPassword();
			      }else{
			    			Resource resource = Resource.findByResourceId(this, mLibraryCommand+"");
			    			if (resource!=null){
			    			      account = Base64Coder.decodeString(resource.getAccount());
			    			      password = Base64Coder.decodeString(resource.getPassword());
			    			      resourceType=resource.getType();
			    			}
			      }
				
			}
			
		}
		iResposeTimes=0;
		iResposeNotNullTimes=0;
		
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageUtil.initImageOptionsCache(mOptions);
	}

	/**
	 * Feeds the cloud six keywords with distinct indexes; num starts at -1 throughout so no real
	 * index is mistaken for one already taken.
	 */
	private static void feedKeywordsFlow(LibraryBookKeywordsFlow keywordsFlow,
			String[] arr) {
		int[] num = { -1, -1, -1, -1, -1, -1 };
		for (int i = 0; i < 6; i++) {
			int ran = getAloneIntData(num, arr.length, i);
			num[i] = ran;
			String tmp = arr[ran];
			keywordsFlow.feedKeyword(tmp);
		}
	}

	// 取一个在num中尚未出现的随机下标
	private static int getAloneIntData(int[] num, int len, int k) {
		Random random = new Random();
		int aloneIntData = 0;
		if (k == 0) {
			aloneIntData = random.nextInt(len);
			num[k] = aloneIntData;
		} else {
			Boolean flag = true;
			while (flag) {
				aloneIntData = random.nextInt(len);
				Boolean isExist = false;
				for (int i = 0; i < num.length; i++) {
					if (num[i] == aloneIntData) {
						isExist = true;
						break;
					} else {
						isExist = false;
					}
				}
				if (!isExist) {
					flag = false;
				}
			}
		}
		return aloneIntData;
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		// Without extras both fields keep their defaults: the command stays -1 and
		// uiaclientcesource stays null.
		if (intent.getExtras() != null) {
			mLibraryCommand = intent.getIntExtra("library_type", 0);
			uiaclientcesource=JSON.parseObject(intent.getStringExtra("uiaclientcesource"), UiaClientResource.class);
		}
	}

	private void setNewLibraryRecordSearch() {	
		doRequest("2", mLibraryCommand, account, password, "", "", "");	
	}

	private void setOldLibraryRecordSearch() {
		// Old-library records are requested with empty credentials.
		doRequest("2", mLibraryCommand, "", "", "", "", "");
	}

	private void doRequest(String action, int command, String account,
			String password, String securityCode,String searchType,String keyword) {
		// An empty "isVerifyall" setting skips the check. Mode "1" demands an account for every
		// action. Mode "2" demands one only for action "2", the borrow-record lookup. A missing
		// account opens the verify dialog, and no request is sent.
		if (!AppPreference.getInstance().getExternalInformation("isVerifyall").equals("")){
		      switch (Integer.parseInt(AppPreference.getInstance().getExternalInformation("isVerifyall"))) {
		      case 1://全部未验证状态
		    	  if (TextUtils.isEmpty(account)){
					   gotoVerifyDialog();
				   return;
			   }
				break;
		      case 2://第一次需验证状态
		    	  if (action.equals("2")){
					   if (TextUtils.isEmpty(account)){
						   gotoVerifyDialog();
						   return;
					   } 
				   }
				break;
			default:
				break;
		      }
		}
		RequestData requestData = new RequestData();
		requestData.setCommand(command);
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("type", searchType);
		requestData.getExtra().put("keyword", keyword);
		// Record lookups send pageIndex+1 without changing it, while other actions advance it
		// first. For example, a new title search with pageIndex 0 sends page 1 and leaves
		// pageIndex at 1; a later load-more sends page 2.
		requestData.getExtra().put("pageNumber", String.valueOf(action.equals("2") ? pageIndex + 1 : ++pageIndex));
		requestData.getExtra().put("loginAccount", account);
		requestData.getExtra().put("loginPassword", password);
		requestData.getExtra().put("securityCode", securityCode);
		// Each request gets its own session, built with the current resourceType and the activity
		// itself.
		LibraryQuerySession session = new LibraryQuerySession(this,
				mImageLoader, mOptions,resourceType);
		session.libraryQuery(requestData);
	}

	/**
	 * 借阅记录查询成功受理oncallback方法
	 */
	public void onBorrowedQueryOK(String result, String message) {
		if (!TextUtils.isEmpty(message)) {
			ToastManager.getInstance().showToast(this, message);
		}
		if (!TextUtils.isEmpty(result)) {
			BorrowedBooks borrowedBooks = JSON.parseObject(result,
					BorrowedBooks.class);
			// A missing or empty list ends with the "no borrow records" toast before any screen
			// opens.
			if (borrowedBooks == null || borrowedBooks.getList() == null
					|| borrowedBooks.getList().size() <= 0) {
				ToastManager.getInstance().showToast(this, "您没有借书记录");
				return;
			}
			LogUtil.libraryQuery(TAG, "result: " + result);
			ArrayList<BorrowBookInfo> borrowBookInfos = new ArrayList<BorrowBookInfo>();
			for (BorrowedBook borrowedBook : borrowedBooks.getList()) {
				BorrowBookInfo borrowBookInfo = new BorrowBookInfo();
				borrowBookInfo.setBookName(borrowedBook.getName());
				borrowBookInfo.setBorrowTime(borrowedBook.getDueDate());
				borrowBookInfo.setIsOverdueFineShow(false); // 不显示逾期罚款
				LogUtil.libraryQuery(TAG,
						"dueDate=\"" + borrowedBook.getDueDate() + "\"");
				LogUtil.libraryQuery(TAG,
						"currentDate=\"" + borrowedBook.getCurrentDate() + "\"");
				// The over-day text is computed from the due date and the current date that the
				// server sends with each record.
				borrowBookInfo.setOverDay(StringUtil.getDayCountString(
						StringUtil.stringToDate(borrowedBook.getDueDate()),
						StringUtil.stringToDate(borrowedBook.getCurrentDate())));
				borrowBookInfos.add(borrowBookInfo);
			}
			// The counter only grows and is reset only in initView, so once one non-empty reply
			// has arrived, every later reply opens the borrow screen.
			if(borrowBookInfos.size()!=0)
			    iResposeNotNullTimes++;
			if(iResposeNotNullTimes==0){
				ToastManager.getInstance().showToast(this, "您没有借书记录");
			}
			else{
			Intent intent = new Intent();
			intent.setClass(this, LibraryBookBorrowActivity.class);
			intent.putExtra("borrowBookInfos", borrowBookInfos);
			startActivity(intent);
			}
		}
	}

	/**
	 * 查询成功受理oncallback方法
	 */
	public void onLibraryQueryOK(String result, String message) {
		if (!TextUtils.isEmpty(message)) {
			ToastManager.getInstance().showToast(this, message);
		}
		LogUtil.libraryQuery(TAG, result);
		if (!TextUtils.isEmpty(result)) {
			QueryBooks queryBooks = JSON.parseObject(result, QueryBooks.class);
			// A total of zero gives the "no such book" toast using the name of the last search
			// type; a non-zero total with an empty list is silently ignored.
			if(queryBooks.getTotalCount()==0){
				ToastManager.getInstance().showToast(this, "没有该"+searchTypeName+"图书");
			}
			else if (queryBooks.getList().size() > 0) {
				showQueryResult(queryBooks);
			}
		}
	}
	
	/**
	 * 查询更多
	 */
	public void onLibraryQueryMoreOK(String result) {
		// The footer spinner is hidden before parsing, so it also stops when the reply is empty.
		loadMoreProgress.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(result)) {
			QueryBooks queryBooks = JSON.parseObject(result, QueryBooks.class);
			if (queryBooks.getList().size() > 0) {
				showQueryResult(queryBooks);
			}
		}
	}
	/**
	 * Inflates a fresh footer and looks up the result list. This is the only place
	 * mQueryResultList is assigned, so a search must succeed before any code that uses the list
	 * can run. Clicking the footer sends action "4" for the next page of the same query.
	 */
	private void setListfooter(){
		mListFooter = View.inflate(this, R.layout.load_more, null);
		loadMoreProgress = (ProgressBar) mListFooter.findViewById(R.id.load_more_progressbar);
		mQueryResultList = (ListView) findViewById(R.id.listview_library_result_book);
		mListFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadMoreProgress.setVisibility(View.VISIBLE);
				doRequest("4", mLibraryCommand, account, password, "", searchType, searchEditView.getText().toString());
				}
		});
		mQueryResultList.addFooterView(mListFooter,null,true);
	}
	private void showQueryResult(QueryBooks queryBooks) {

		if(!hasListViewFooter){
			setListfooter();
			hasListViewFooter=true;			
		}
		// The first result page creates the adapter and the item-click handler; later pages are
		// appended to the existing adapter.
		if (mQueryResultAdapter == null) {
			mQueryResultAdapter = new LibraryQueryResultsAdapter(this,
					queryBooks.getList());
			mQueryResultList.setAdapter(mQueryResultAdapter);
			mQueryResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						final int position, long id) {
					// 获取被点击的查询结果项的图书名称
					if (mQueryResultAdapter != null && mQueryResultAdapter.getList().size()>0 && mQueryResultAdapter.getList().get(position) != null) {						
						// Opens the detail screen and passes the book's fields as string extras;
						// the "loaction" key must match what the detail screen reads.
						QueryBook queryBook = mQueryResultAdapter.getList().get(
								position);
						Intent intent = new Intent();
						intent.setClass(LibraryActivity.this,
								LibraryQueryResultsDetailActivity.class);
						intent.putExtra("bookName", queryBook.getName());
						intent.putExtra("bookAuthor", queryBook.getAuthor());
						intent.putExtra("bookPress",queryBook.getPress());
						intent.putExtra("bookYear", queryBook.getYear());
						intent.putExtra("bookAvailable",String.valueOf(queryBook.getAvailable()));
						intent.putExtra("type", String.valueOf(queryBook.getType()));
						intent.putExtra("country", String.valueOf(queryBook.getCountry()));
						intent.putExtra("loaction",String.valueOf(queryBook.getLocation()));
						startActivity(intent);
					}
				}
			});
		} else {
			mQueryResultAdapter.addList(queryBooks.getList());
			mQueryResultAdapter.notifyDataSetChanged();
		}
		// Results replace the keyword cloud; beforeTextChanged swaps them back.
		mKeywordsFlow.setVisibility(View.GONE);
		mQueryResultList.setVisibility(View.VISIBLE);

		/*
		 * 1 1.翻页标志 
		 * 2.以判定是否还有更多数据，如果一次pageSize能获取完所有未见则不显示“加载更多” 
		 * 3.获取的数据数目==本地总条数，则不加FooterView，假如到了最后一页，例如
		 * 再滑动一次，总条数刚好等于本地条数除以totalCount得出，则不加FooterView
		 */

		pageIndex = queryBooks.getPageIndex();
		if(queryBooks.getTotalCount()==0){//检索无数据
			mQueryResultList.removeFooterView(mListFooter);
			hasListViewFooter=false;
		}else
			if(queryBooks.getPageSize() >= queryBooks.getTotalCount()){//检索结果不够该页返回
			mQueryResultList.removeFooterView(mListFooter);
			hasListViewFooter=false;
			}
		if ((mQueryResultAdapter.getList().size()) == queryBooks.getTotalCount()) {
			mQueryResultList.removeFooterView(mListFooter);
			hasListViewFooter=false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * 提交验证信息
	 */
	public void submitVerifyInfo(int command, String action, 
			String account, String password, String securityCode,String sessionId, String resourceType) {		
			// Only command 43 is handled. The credentials are kept in the fields for later
			// requests, and the request carries campus code and session id instead of search
			// terms, with no page number.
			if (command==43){
				this.account = account;
				this.password = password;
				LibraryQuerySession mSession = new LibraryQuerySession(this, mImageLoader, mOptions,resourceType);
				RequestData requestData = new RequestData();
				requestData.setCommand(command);
				requestData.getExtra().put("action", action);
				requestData.getExtra().put("campusCode", UserPreference.getInstance().getCampusCode());
				requestData.getExtra().put("loginAccount", account);
				requestData.getExtra().put("loginPassword", password);
				requestData.getExtra().put("securityCode", securityCode);
				requestData.getExtra().put("sessionId", sessionId);
				mSession.libraryQuery(requestData);
			}
	}

	/**
	 * Both cases draw a new set of keywords; the value passed to go2Show differs, 1 for a left
	 * fling and 2 for a right fling.
	 */
	private void randomTanslate(int num) {
		switch (num) {
		case 0:
			mKeywordsFlow.rubKeywords();
			feedKeywordsFlow(mKeywordsFlow, keywords);
			mKeywordsFlow.go2Show(1);
			break;
		case 1:
			mKeywordsFlow.rubKeywords();
			feedKeywordsFlow(mKeywordsFlow, keywords);
			mKeywordsFlow.go2Show(2);
			break;
		}

	}

	@Override
	public void afterTextChanged(Editable editable) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Any edit while results are showing hides the list and restores the cloud; the list
		// exists here because the cloud is hidden only after setListfooter has run.
		if (mKeywordsFlow.getVisibility() == View.GONE) {
			mKeywordsFlow.setVisibility(View.VISIBLE);
			mQueryResultList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Sends the cloud's touch events to the gesture detector, whose only active callback is
		// onFling.
		return gDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Positive x means the finger moved left. For example, a fling from 400 to 250 gives 150
		// and reshuffles with case 0; moves within 120 pixels either way do nothing.
		float x = e1.getX() - e2.getX();
		if (x > 120) {
			randomTanslate(0);
		}
		if (x < -120) {
			randomTanslate(1);
		}

		return false;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After another screen returns, command 43 reloads credentials: the same fixed Resource
		// for the two special user ids, otherwise a lookup by the resource type stored under the
		// command number.
		if (mLibraryCommand == 43) {
			Resource resource;
			UserPreference user=UserPreference.getInstance();
			if ( ! TextUtils.isEmpty(user.getUserId())){
			      if (user.getUserId().equals("10000000001")){
			    	  resource = new Resource("2", "<ACCOUNT_1>", "<PASSWORD_1>");
						
			      }else if(user.getUserId().equals("10000000002")){
			    	  resource = new Resource("2", "<ACCOUNT_2>", "<PASSWORD_2>");
						
			      }else{
			    	        resource = Resource.findByResourceType(AppPreference.getInstance().getExternalInformation(String.valueOf(mLibraryCommand)), "",this);
			      }
			      if (resource!=null){
			      account = resource.getAccount();
					password = resource.getPassword();
					resourceType=resource.getType();
			      }
			      
			}
			
		}
	}

	@Override
	public void openResourceListener(UiaClientResource uiaclientcesource) {
		// Called once verification has opened the resource: it reloads and decodes the stored
		// credentials, then fetches the new-library borrow records.
		Resource resource = Resource.findByResourceId(this, mLibraryCommand+"");
		if (resource!=null){
			  account = Base64Coder.decodeString(resource.getAccount());
		      password = Base64Coder.decodeString(resource.getPassword());
		      resourceType=resource.getType();
		}
		setNewLibraryRecordSearch();
	}
}
