/*
 * Lets the user search for a campus by keyword, page through the results and pick one, then either
 * hands the pick back to the caller or binds the account to that campus on the server. Each
 * request goes through BindingCampusSession with an "action" extra: "1" searches (handled by
 * MyRequestHandler), "2" checks a campus against the phone number (BindrequestHandler), and "3"
 * binds the campus (the handler inside doBindindCampus). Search paging depends on shared fields:
 * mPage, mPageValid, mRequestValid and mFirstTimeQuery decide whether a response replaces or
 * extends mCampuses. shouldDoSearch blocks the confirm action until a result has actually been
 * chosen. A successful bind wipes the previous campus's cached resources, announcements and
 * preferences before storing the new campus.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.appcenter.ResourceHelper;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AnnouncementDAO;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.ResourceClickDAO;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.LoginUserInfo;
import com.ralretec.microcampus.ui.account.modle.UiaCampus;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.me.UserDataHelper;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.Campus;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.Campuses;
import com.ralretec.microcampus.ui.zhongxuesheng.ChosseCityActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class RegisterChooseCampusActivity extends HeaderBaseActivity{
	/**
	 * Values of the COME_FROM extra. On confirm, LOGIN, USER_CENTER and WELCOME trigger a server
	 * bind. Any other value, including REGISTER, MAINACTVITY and the default 0, returns the pick
	 * to the caller through setResult.
	 */
	public static final int LOGIN = 1;
	public static final int REGISTER = 2;
	public static final int USER_CENTER = 3;
	public static final int WELCOME = 4;
	public static final int MAINACTVITY = 5;
	public static final String COME_FROM = "come_from";
	
	private ListView mCampusList;// 大学列表对象
	private ChooseCampusListAdapter mAdapter;// 适配器对象
	private EditText mEditText;// 关键字输入编辑框
	private ImageView mListBottomLine;// 大学列表底部阴影
	private String mKeyword;// 要搜索的关键字内容
	private int mPage;// 页码
	/**
	 * True when the next search response should replace the adapter's data rather than extend it.
	 * Set on each new keyword and cleared in setData2List.
	 */
	private boolean mFirstTimeQuery = true;// 检查是否首次请求数据库标志
	private ProgressBar mProgressBar;
	private LinearLayout mNextProgBar;
	/**
	 * mPageValid turns false once the last page has loaded. mRequestValid is false while a
	 * load-more request is pending. The scroll listener requests another page only when both are
	 * true.
	 */
	private boolean mPageValid = false;// 页码有效标志
	private boolean mRequestValid = false;// 请求有效标志
	/**
	 * Decoded JSON of the latest search response, or empty when the server returned nothing. It is
	 * written in onHandleResponse and read in onSuccess.
	 */
	private String mResult = "";
	private RelativeLayout mListLayout;

	/**
	 * When the launching intent passes type "1", tapping a campus runs the phone-number check
	 * (action "2") instead of simply selecting it.
	 */
	private String type = "";
	private String phoneNum = "";
	private String mMessage = "";

	private String schoolName;
	private String schoolCode;

	private ArrayList<Campus> mCampuses = new ArrayList<Campus>();
	private Button mBtn;

	/**
	 * True until a campus has been chosen from the list. Any text change sets it back to true, and
	 * while it is true the confirm action only shows a toast.
	 */
	private boolean shouldDoSearch = true;

	/**
	 * Marks that the running search came from the fixed-keyword button. The search handler then
	 * picks a campus automatically instead of listing results.
	 */
	private boolean isBtnClick = false;

	private String campusName;

	private int comeFrom;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
	
		super._onCreate(savedInstanceState);
		getIntentValue();
		initView();

		mCampusList.setOnScrollListener(scrollListener);

		mCampusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The position indexes the adapter's data. That data is mCampuses with any
				// trailing customer-service entry handled as in MyRequestHandler.
				Campus mCampus = mAdapter.getData().get(position);
				schoolCode = mCampus.getCode();
				schoolName = mCampus.getName();
				
				// For entries flagged with getIsServiceInfo() == 1, the code field holds a number
				// that is passed to the dialer.
				if (mCampus.getIsServiceInfo() == 1){
					UiUtil.startDialer(RegisterChooseCampusActivity.this, mCampus.getCode().trim());
				}else if(!TextUtils.isEmpty(type) && type.equals("1")){
					mAdapter.removeAll();
					RequestData request = new RequestData();
					request.getExtra().put("campusCode", mCampus.getCode());
					request.getExtra().put("action", "2");
					request.getExtra().put("telephoneNum", phoneNum);
					new BindingCampusSession().bindingCampus(request, new RegisterChooseCampusActivity.BindrequestHandler());
					
					showProgress(getString(R.string.register_progress_verify_code_tip), false, false);
				}else{
					// setText fires the text watcher, which sets shouldDoSearch to true and may
					// start a new search. The flag must therefore be cleared after this call, not
					// before.
					mEditText.setText(schoolName);//点击时显示 自己选择的学校名称
					shouldDoSearch = false;
				}
			}
		});
		addSearchTextChangedListener();// 添加搜索文本改动的监听器
	}

	@Override
	protected int getLayoutId() {
		return R.layout.choose_university;
	}

	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("选择学校");
	}
	
	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "确定", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UiHelper.hideSoftInput(RegisterChooseCampusActivity.this, mEditText);

				// shouldDoSearch is still true when the text was typed rather than picked from the
				// list, so nothing is confirmed.
				if (shouldDoSearch) {
					ToastManager.getInstance().showToast(RegisterChooseCampusActivity.this, "请选择正确的学校名称");
				} else {
					// These callers need the server bind. All others get schoolname and schoolcode
					// back on the launching intent.
					if (comeFrom == LOGIN || comeFrom == USER_CENTER || comeFrom == WELCOME) {
						doBindindCampus(true);
					} else {
						Intent intent = getIntent();
						intent.putExtra("schoolname", schoolName);
						intent.putExtra("schoolcode", schoolCode);
						setResult(RESULT_OK, intent);
						finish();
					}
				}

			}
		});
	}
	
	@Override
	protected boolean isBackToFinish() {
		// Always lets the base class finish. When this screen was reached from WELCOME, it opens
		// LoginActivity first so that back does not leave the user with no screen.
		if(comeFrom == WELCOME){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
		return true;
	}

	/**
	 * 获取View组件对象
	 */
	private void initView() {
		mCampusList = (ListView) findViewById(R.id.university_list);
		mEditText = (EditText) findViewById(R.id.search_edit_text);
		mProgressBar = (ProgressBar) findViewById(R.id.search_prog_bar);
		mNextProgBar = (LinearLayout) findViewById(R.id.search_next_prog_bar);
		mListBottomLine = (ImageView) findViewById(R.id.guide_choose_university_bottom_line);

		mBtn = (Button) findViewById(R.id.gkbyj_btn);
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UiHelper.hideSoftInput(RegisterChooseCampusActivity.this, mEditText);
				isBtnClick = true;
				// Searches for the fixed keyword from page 0. MyRequestHandler then picks the
				// campus with exactly that name and binds or returns it without user input. The
				// paging flags are not reset here.
				mKeyword = "高考毕业季";
				mPage = 0;
				showProgress("正在绑定...", false, true);
				doSearch();
			}
		});

		mListLayout = (RelativeLayout) findViewById(R.id.list_layout);
		// The text watcher is attached only later in _onCreate, so this prefill starts no search
		// and shouldDoSearch stays true.
		mEditText.setText(campusName);

	}

	private void getIntentValue() {
		Intent intent = getIntent();
		phoneNum = intent.getStringExtra("phone");
		type = intent.getStringExtra("type");
		campusName = intent.getStringExtra("campusName");
		// Defaults to 0 when the extra is missing, which leads to the return-result path on
		// confirm.
		comeFrom = intent.getIntExtra(COME_FROM, 0);
	}

	/**
	 * 添加搜索文本改动的监听器
	 */
	private void addSearchTextChangedListener() {

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				shouldDoSearch = true;

				// 初始化各组件
				mCampusList.setVisibility(View.INVISIBLE);
				mListBottomLine.setVisibility(View.GONE);
				mKeyword = s.toString().trim();
				// The keyword must be at least 2 characters after trimming. For example, "北京"
				// searches, while "北" or "  北 " hides the list.
				if (mKeyword.length() >= 2) {
					mListLayout.setVisibility(View.VISIBLE);
					// 检查是否能发送请求

					for (int i = 0; i < mKeyword.length(); i++) {
						if ((mKeyword.charAt(i) >= '0' && mKeyword.charAt(i) <= '9')
								|| (mKeyword.charAt(i) >= 'a' && mKeyword.charAt(i) <= 'z')
								|| (mKeyword.charAt(i) >= 'A' && mKeyword.charAt(i) <= 'Z'))
							return;
					}

					// 跟新UI并执行请求
					mProgressBar.setVisibility(View.VISIBLE);
					mListBottomLine.setVisibility(View.GONE);
					// A new keyword restarts paging at page 0 and empties the accumulated results,
					// so the first response replaces the list.
					mFirstTimeQuery = true;// 开关打开，下次清空数据
					mPage = 0;
					mPageValid = mRequestValid = true;
					mCampuses.clear();

					doSearch();// 执行搜索请求
				} else {
					mListLayout.setVisibility(View.GONE);
				}

			}

		});
	}
	
	
	/**
	 * Sends the current mKeyword and mPage. Page numbers start at 0, and mPage only advances in
	 * MyRequestHandler after a non-final page arrives.
	 */
	private void doSearch(){
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", 1 + "");
		requestData.getExtra().put("keyword", mKeyword);
		requestData.getExtra().put("pageNumber", mPage + "");
		new BindingCampusSession().bindingCampus(requestData, new MyRequestHandler());
	}

	/**
	 * 把请求后返回的数据封装成集合并添加到已存在的集合中
	 */
	private synchronized void setData2List() {
		// 查询之前检测是否清空
		if (mFirstTimeQuery) {
			// 第一次查询数据并设置到列表中
			if (mAdapter == null) {
				// The first response for a keyword creates the adapter or resets its data with the
				// new keyword. Later pages of the same keyword only trigger a refresh.
				mAdapter = new ChooseCampusListAdapter(this, mCampuses, false, mKeyword);
				mCampusList.setAdapter(mAdapter);
			} else {
				// 清空列表再重新添加
				mAdapter.setData(mCampuses, mKeyword);
			}

			mFirstTimeQuery = false;
		} else {
			mAdapter.notifyDataSetChanged();// 刷新列表
		}
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// 判断是否滚动到底部
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {

				if (mRequestValid && mPageValid) {
					// 加载更多功能的代码
					mNextProgBar.setVisibility(View.VISIBLE);
					doSearch();
					// Cleared so that repeated onScroll calls while sitting at the bottom do not
					// send duplicate page requests. MyRequestHandler sets it back once a page
					// arrives.
					mRequestValid = false;
				}
				this.isLastRow = true;
			} else {
				this.isLastRow = false;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (this.isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				this.isLastRow = false;
			}
		}

		private boolean isLastRow = false;

	};
	
	/**
	 * Binds the account to schoolCode with action "3". The button flow passes false because its
	 * progress dialog is already showing.
	 */
	private void doBindindCampus(boolean showProgress){
		if(showProgress){
			showProgress("正在绑定...", false, true);
		}
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", 3 + "");
		requestData.getExtra().put("campusCode", schoolCode);
		new BindingCampusSession().bindingCampus(requestData, new RequestHandler() {
			private String resultStr;
			private String message;
			private UserPreference user = UserPreference.getInstance();

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				String tempPortalUrl = (String) responseData.getExtra().get("portalUrl");
				
				// The portal URL is taken only when the raw, still-encoded result is not "0" and a
				// URL was sent. It is saved later in onSuccess.
				if (!"0".equals(result) && !TextUtils.isEmpty(tempPortalUrl)){
					portalUrl = tempPortalUrl;
				}
			
				message = responseData.getMessage();
				if (!TextUtils.isEmpty(result)) {
					resultStr = Base64Coder.decodeString(result);
				}

				return null;
			}

			private String portalUrl;// 校园信息中心门户URL

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (RegisterChooseCampusActivity.this.isHandlerResult) {
					// A decoded result of "0" means the bind was refused and only the server
					// message is shown. Any other value, including a missing result, is treated as
					// success.
					if (resultStr == null || !resultStr.equals("0")) {
						UserPreference.getInstance().saveHasTutor("0");
						
						
						//删除之前的应用资源
						while(true){
							List<Resource> resources = Resource.findAllResource(RegisterChooseCampusActivity.this);
							if(resources != null && resources.size()>0){
								Resource.deleteAll(RegisterChooseCampusActivity.this);
							}else{
								break;
							}
						}
						String tmpTable = "_temp_resource_table";
						Resource.deleteTempTable(RegisterChooseCampusActivity.this, tmpTable);
						
						//删除上一个学校的公告内容
						AnnouncementDAO.getInstance(RegisterChooseCampusActivity.this).deleteAll();
						
						ResourceClickDAO clickdao = DAOFactory.getInstance().getResourceClickDAO(RegisterChooseCampusActivity.this);
						clickdao.deleteAll();
						UserDataHelper.getInstance().savePortalInfo(portalUrl); // 保存校园信息中心URL
						user.setCampusCode(schoolCode);
						user.setCampusName(schoolName);
						
						//清空原来学校的缓存
						AppPreference app = AppPreference.getInstance();
						// This sync flag is keyed per user id, so only the current user's flag is
						// reset.
						app.setExternalBooleanStatus("course_sync_search_server" + UserPreference.getInstance().getUserId(), false);
						app.setExternalInformation("campus_banner", "");
						app.setExternalInformation("campus_news", "");
						
						app.setExternalInformation("resources_data", "");// 清空应用资源数据
						app.setExternalInformation("fei_young_max_id", "");// 清空最大Id
						FileUtil.deleteFile(RegisterChooseCampusActivity.this,R.string.yellow_page_file);// 清空原来的实时吧黄页
					    user.saveVirtualCampusCode("");// 清空原来的虚拟校园码
					    user.saveChooseCityCode("");//清空选择城市code
					    user.saveChooseCityName("");
					    app.saveLiveBanners("");
					    user.setCampusCityId(0L);
					    user.setCampusProvinceId(0L);

						// 保存学校信息和应用资源
						if (!TextUtils.isEmpty(resultStr)) {
							LoginUserInfo userInfo = JSON.parseObject(resultStr, LoginUserInfo.class);
							UiaCampus uiaCampus = userInfo.getCampus();
							user.setCampuscsbURL(uiaCampus.getCsbUrl());
							user.setUserCity(uiaCampus.getCity());
							user.saveUserType(userInfo.getUserType());
							user.setCampusCityId(uiaCampus.getCityId());
							user.setCampusProvinceId(uiaCampus.getProvinceId());
							ResourceHelper.initResources();

							List<UiaClientResource> campusResources = (List) userInfo.getResources().get("1");
							List<UiaClientResource> featureResources = (List) userInfo.getResources().get("2");
							List<UiaClientResource> activityResources = (List) userInfo.getResources().get("3");
							List<UiaClientResource> mResourceData = new ArrayList<UiaClientResource>();
							if (campusResources != null)
								mResourceData.addAll(campusResources);
							if (featureResources != null)
								mResourceData.addAll(featureResources);
							if (activityResources != null)
								mResourceData.addAll(activityResources);
							ResourceHelper.setResources(mResourceData, "resources_data");
							app.setExternalInformation("live_feature_resources_data", JSON.toJSONString(featureResources));
							app.setExternalInformation("live_activity_resources_data", JSON.toJSONString(activityResources));
						}

						// Sent on every successful bind so that MainTabActivity listeners can
						// reload data for the new campus.
						Intent changedSchoolIntent = new Intent();
						changedSchoolIntent.setAction(MainTabActivity.SCHOOL_CHANGED_ACTION);
						sendBroadcast(changedSchoolIntent);// 发送广播

						// 通知个人中心更新学校信息
						if(comeFrom == USER_CENTER){
							Intent intent1 = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
							intent1.putExtra("school", true);
							intent1.putExtra("schoolName", schoolName);
							intent1.putExtra("schoolCode", schoolCode);
							sendBroadcast(intent1);
							if(UserPreference.getInstance().getUserType().equals("2")){
								UserPreference.getInstance().saveChooseCityCode("");
								UserPreference.getInstance().saveChooseCityName("");
								Intent intent = new Intent(RegisterChooseCampusActivity.this, ChosseCityActivity.class);
								intent.putExtra(COME_FROM, comeFrom);
								startActivity(intent);
							}
						}else if(comeFrom == LOGIN || comeFrom == WELCOME){
							if(UserPreference.getInstance().getUserType().equals("2")){
								Intent intent = new Intent(RegisterChooseCampusActivity.this, ChosseCityActivity.class);
								intent.putExtra(COME_FROM, comeFrom);
								startActivity(intent);
							}else{
								Intent skipIntent = new Intent(RegisterChooseCampusActivity.this,MainTabActivity.class);
								skipIntent.putExtra(MainTabActivity.FROM_ACTIVITY, MainTabActivity.FROM_OTHER);
								startActivity(skipIntent);
							}
						}
						
						
						finish();
					} else{
						if(!TextUtils.isEmpty(message)){
							ToastManager.getInstance().showToast(RegisterChooseCampusActivity.this, message);
						}
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				// The progress dialog is dismissed before the base handler and the exception's own
				// handling run.
				dismissProgressDialog();
				super.onFailure(e);
				e.handlException();
			}
		});

	}

	/**
	 * 大学列表请求处理类
	 */
	private class MyRequestHandler extends RequestHandler {
		/**
		 * Handles search responses: the Base64 result is decoded into mResult and parsed into
		 * Campuses. An empty result yields an empty Campuses object, and onSuccess uses mResult to
		 * tell the two cases apart.
		 */
		@Override
		protected Object onHandleResponse(ResponseData responseData) {
			String responseResult = (String) responseData.getExtra().get("result");
			Campuses campuses = new Campuses();
			mResult = "";

			if (!TextUtils.isEmpty(responseResult)) {
				mResult = Base64Coder.decodeString(responseResult);
				campuses = JSON.parseObject(mResult, Campuses.class);
			}

			return campuses;
		}

		@Override
		protected void onSuccess(Object result) {
			Campuses campuses = (Campuses) result;
			mProgressBar.setVisibility(View.GONE);
			mNextProgBar.setVisibility(View.GONE);
			// An empty response hides the list. For the button flow it also clears isBtnClick and
			// closes the dialog, so nothing is bound.
			if (TextUtils.isEmpty(mResult)) {
				if (isBtnClick) {
					isBtnClick = false;
					dismissProgressDialog();
				}
				mCampusList.setVisibility(View.INVISIBLE);
				mListBottomLine.setVisibility(View.GONE);
			} else {
				mCampusList.setVisibility(View.VISIBLE);
				mListBottomLine.setVisibility(View.VISIBLE);

				// Looks for a campus whose trimmed name equals the fixed keyword. If none matches,
				// schoolName and schoolCode keep whatever they held before.
				if (isBtnClick) {
					isBtnClick = false;
					for (Campus campus : campuses.getData()) {
						if (campus.getName().trim().equals("高考毕业季")) {
							schoolName = campus.getName();
							schoolCode = campus.getCode();
							break;
						}
					}

					if (comeFrom == LOGIN || comeFrom == USER_CENTER || comeFrom == WELCOME) {
						doBindindCampus(false);
					} else {
						Intent intent = getIntent();
						intent.putExtra("schoolname", schoolName);
						intent.putExtra("schoolcode", schoolCode);
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					// Advances the page only when more pages remain. For example, with totalPage
					// 3, mPage goes 0 to 1 to 2, and at 2 the check 2 + 1 == 3 marks paging
					// finished.
					if (mPage + 1 == (campuses.getTotalPage())) {
						mPageValid = false;
					} else if (mPage + 1 > (campuses.getTotalPage())) {
						mPageValid = false;
					} else {
						mPage += 1;
					}

					// Re-enables load-more, which the scroll listener cleared when it sent this
					// request.
					mRequestValid = true;

					if (campuses != null && campuses.getData() != null) {
						if (mCampuses != null && mCampuses.size() > 0) {
							// A customer-service entry at the end of the list is dropped before
							// the next page is appended. Such an entry therefore appears only as
							// the last item of the newest page.
							if (mCampuses.get(mCampuses.size() - 1).getName().contains("联系客服")) {
								mCampuses.remove(mCampuses.size() - 1);
							}
						}
						mCampuses.addAll(campuses.getData());

						setData2List();
					} else {
						// A response with no data list empties whatever the adapter currently
						// shows.
						if (mAdapter != null) {
							mAdapter.getData().clear();
							mAdapter.notifyDataSetChanged();
						}
					}
				}

				super.onSuccess(result);
			}
		}

		@Override
		protected void onFailure(MicroCampusException e) {
			super.onFailure(e);
			// The exception is handled only while the activity's isHandlerResult flag is set. The
			// button-flow dialog and the spinner are cleared either way.
			if (RegisterChooseCampusActivity.this.isHandlerResult) {
				e.handlException();
			}
			if (isBtnClick) {
				isBtnClick = false;
				dismissProgressDialog();
			}
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 响应绑定大学请求
	 */
	public class BindrequestHandler extends RequestHandler {
		/**
		 * Handles the action "2" check. onHandleResponse decodes the result and keeps the server
		 * message in mMessage for display.
		 */
		@Override
		protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {

			mMessage = responseData.getMessage();
			String result = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
			return result;
		}

		@Override
		protected void onSuccess(Object result) {
			super.onSuccess(result);
			dismissProgressDialog();

			String resultStr = (String) result;
			// Only the last character of the decoded result is checked. A result ending in "0"
			// accepts the campus as if it had been picked normally, one ending in "1" shows the
			// non-telecom notice, and anything else shows mMessage.
			if (resultStr.endsWith("0")) {
				mEditText.setText(schoolName);// 点击时显示 自己选择的学校名称
				shouldDoSearch = false;

			} else if (resultStr.endsWith("1")) {
				ToastManager.getInstance().showToast(RegisterChooseCampusActivity.this, "您所选的学校暂不支持非电信用户注册");
			} else {
				ToastManager.getInstance().showToast(RegisterChooseCampusActivity.this, mMessage);
			}
		}

		@Override
		protected void onFailure(MicroCampusException e) {
			super.onFailure(e);
			dismissProgressDialog();
			e.printStackTrace();
		}
	}

}
