/*
 * Shows a campus card's number, state and balance, lets the user pick a date range, and hands the
 * consumption records for that range to the record list screen. On creation it reads the launching
 * intent, binds the views and default dates, and runs a first query through CampusCardSession.
 * mIsFirst decides what a successful query does next. On the first load or after a loss report it
 * only refreshes the header; after the detail button with a changed range it also opens the record
 * list. Preparing the options menu builds a popup offering loss reporting and password change,
 * each shown only when the session's flags allow it. submitVerifyInfo sends a separate request
 * with caller-supplied credentials and keeps them for later queries.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

public class CampusCardNewActivity extends HeaderBaseActivity {

	private static final String TAG = "CampusCard"; 

	private TextView mStartdate, mEnddate;
	private TextView mMaincardId,mState,mAmount; 
	private Button mDetailButton;
	/**
	 * True while the next successful query should only fill in the card details; false when it
	 * should also open the record list. onCardQueryOK and the detail button both clear it.
	 */
	private boolean mIsFirst = true;// 是否首次查询
	private DisplayImageOptions mOptions;

	/**
	 * Date strings of the last successful query; the detail button compares the displayed range
	 * with them to skip a repeat request for the same dates.
	 */
	private String mStartDateString, mEndDateString;

	/**
	 * Filled from the stored resource only for command 46; otherwise it is still null when the
	 * session is created.
	 */
	private String resourceType;
	private ImageLoader mImageLoader;
	/**
	 * Query command read from the intent extra campuscard_type, defaulting to 0.
	 */
	private int mCommand;

	/**
	 * Replaced by a new instance on every syncSearchServer call; the menu, the header fields and
	 * detail navigation all read from the latest one.
	 */
	CampusCardSession session;

	// 日期相关变量
	private int mStartYear, mEndYear;
	/**
	 * Months are zero-based as Calendar and DatePicker give them, so every display adds 1.
	 */
	private int mStartMonth, mEndMonth;
	private int mStartDay, mEndDay;
	/**
	 * 1 when the start-date picker was opened, 2 for the end-date picker; the shared date listener
	 * uses it to choose which year, month and day to overwrite.
	 */
	private int flag;
	
	static final int START_DATE_DIALOG_ID = 0;
	static final int END_DATE_DIALOG_ID = 1;
	
	/**
	 * Base64-decoded login credentials sent with every query; set from the stored resource for
	 * command 46 or by submitVerifyInfo.
	 */
	private String account;
	private String password;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		getIntentValue();
		init();
		initListener();
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageUtil.initImageOptionsCache(mOptions);
		// Always true at this point because the field starts true, so the first query only fills
		// in the header.
		if (mIsFirst) {
			showProgress(getString(R.string.query_status_doing), false, true);
			syncSearchServer();
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.campus_card_new_activity;
	}

	SelectPicPopupWindow menuWindow;
	/**
	 * "0" means the matching menu item is offered and "1" means it is hidden; both are recomputed
	 * each time the menu is prepared.
	 */
	private String campusCardHasLoss = ""; 
	private String campusCardHasModifyPassword = "";
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("校园卡");
	}

	/**
	 * Each popup item opens its screen and then dismisses the popup that cardInformation created.
	 */
	public View.OnClickListener btnOnclickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.liner_left:
				openReportTheLossView();
				menuWindow.dismiss();
				break;

			case R.id.liner_right:
				openModifyPasswordView();
				menuWindow.dismiss();
				break;

			default:
				break;
			}
		}

	};

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Instead of filling a menu, every prepare pass builds and shows a new bottom popup.
		cardInformation();
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 0 is the loss report started by openReportTheLossView, which returns
		// RESULT_OK only when the server accepted the report; the card is re-queried with mIsFirst
		// set, so the header refreshes without opening the record list.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			mIsFirst = true;
			showProgress(getString(R.string.query_status_doing), false, true);
			syncSearchServer();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void cardInformation() {
		String cardLoss = session.getCardHasLossResult();
		String cardModify = session.getCardHasModifyPasswordResult();
		// 0可以挂失1不可以挂失 ;  0可以修改密码1不可以修改密码
		if(session.getCard()==null ||session.getCard().getState().equals("不可用")){ 
			campusCardHasLoss = "1";
			campusCardHasModifyPassword = "1"; 
		}else{
			// Any value other than "0", including null, disables the item; e.g. a loss result of
			// "0" with a modify result of "2" gives "0" and "1".
			campusCardHasLoss = "0".equals(cardLoss) ? "0" : "1";
			campusCardHasModifyPassword = "0".equals(cardModify) ? "0" : "1";
		}
		 
		menuWindow = new SelectPicPopupWindow(this, btnOnclickListener,campusCardHasLoss,
				campusCardHasModifyPassword);
		// Anchored to the view with id menu, at the bottom and centred horizontally.
		menuWindow.showAtLocation((View) findViewById(R.id.menu), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@SuppressWarnings("deprecation")
	public void dismissCustomProgressDialog() {
		dismissProgressDialog();
	}

	// 打开修改密码的模块
	private void openModifyPasswordView() {
		Intent intent = new Intent();
		intent.putExtra("modifyMessage", session.getCampusCardModifyTip());
		intent.setClass(CampusCardNewActivity.this, CampusCardModifyPasswordActivity.class);
		// Started without a result, so a password change does not trigger a re-query.
		startActivity(intent);
	}

	// 打开挂失模块
	private void openReportTheLossView() {
		Intent intent = new Intent();
		intent.putExtra("lossMessage", session.getcampusCardLossTip());
		intent.setClass(CampusCardNewActivity.this, CampusCardReportTheLossActivity.class);
		// Started for a result so onActivityResult can re-query after a successful report.
		startActivityForResult(intent, 0);
	}

	/**
	 * 初始化控件和默认日期范围
	 */
	private void init() {
		mMaincardId = (TextView) findViewById(R.id.maincardId);
		mState = (TextView) findViewById(R.id.campuscard_state);
		mAmount = (TextView) findViewById(R.id.campuscard_amount);
		mDetailButton = (Button) findViewById(R.id.checkdetail_btn);
		mStartdate = (TextView) findViewById(R.id.startdate);
		mEnddate = (TextView) findViewById(R.id.enddate);

		// 设置日期查询范围
		Calendar c = Calendar.getInstance();
		mEndYear = c.get(Calendar.YEAR);
		mEndMonth = c.get(Calendar.MONTH);
		mEndDay = c.get(Calendar.DAY_OF_MONTH);

		// The default range ends today and starts one calendar month earlier; Calendar clamps the
		// day, so going back from the 31st into a 30-day month lands on the 30th.
		c.add(Calendar.MONTH, -1);
		mStartYear = c.get(Calendar.YEAR);
		mStartMonth = c.get(Calendar.MONTH);
		mStartDay = c.get(Calendar.DAY_OF_MONTH);

		// 显示初始日期
		mStartdate.setText(new StringBuilder().append(mStartYear).append("-")
				.append(mStartMonth + 1).append("-").append(mStartDay));
		// Dates are shown as year-month-day without zero padding, and these label texts are what
		// syncSearchServer later sends as startDate and endDate.
		mEnddate.setText(new StringBuilder().append(mEndYear).append("-")
				.append(mEndMonth + 1).append("-").append(mEndDay));
	}

	
	/** Callback received when the user "picks" a date in the dialog */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			// flag is set by the layout click handlers just before showDialog; the other bound
			// keeps its previous value, and both labels are rewritten.
			if(flag == 1){
				mStartYear = year;
				mStartMonth = monthOfYear;
				mStartDay = dayOfMonth;
			}else if(flag==2){
				mEndYear = year;
				mEndMonth = monthOfYear;
				mEndDay = dayOfMonth;
			}
			
			mStartdate.setText(new StringBuilder().append(mStartYear)
					.append("-").append(mStartMonth + 1).append("-")
					.append(mStartDay));
			mEnddate.setText(new StringBuilder().append(mEndYear).append("-")
					.append(mEndMonth + 1).append("-").append(mEndDay));
		}
	};

	/**
	 * 获得从父关联传过来的数据
	 */
	private void getIntentValue() {
		mCommand = getIntent().getIntExtra("campuscard_type",
				0);
		
		// Only command 46 loads credentials, from the stored Resource whose id is the command
		// number; if none is found, account, password and resourceType stay null.
		if(mCommand==46){
			Resource resource = Resource.findByResourceId(this, mCommand + "");
			if (resource != null) {
				account = Base64Coder.decodeString(resource.getAccount());
				password = Base64Coder.decodeString(resource.getPassword()); 
				resourceType = resource.getType();
			}
		}
	}
	
	public void syncSearchServer() {
		RequestData requestData = new RequestData();
		requestData.setCommand(mCommand); 
		// A new session per query, so the previous session's results are no longer read after this
		// call.
		session = new CampusCardSession(this, mImageLoader, mOptions,
				resourceType);
		// The range comes from the labels rather than the int fields, so the server receives the
		// same text the user sees.
		requestData.getExtra().put("startDate", mStartdate.getText().toString());
		requestData.getExtra().put("endDate", mEnddate.getText().toString()); 
		if(mCommand==46){
			// Command 46 also adds action 2; other commands send no action.
			requestData.getExtra().put("action", "2");
		}
		requestData
				.getExtra()
				.put("campusCode",
						UserPreference.getInstance().getCampusCode());
		// These are the fields filled by getIntentValue or submitVerifyInfo.
		requestData.getExtra().put("loginAccount",  account); 
		requestData.getExtra().put("loginPassword", password);
		session.getCampusCardData(requestData);
	}

	/**
	 * 设置按钮和日期的监听实现
	 */
	private void initListener() {
		findViewById(R.id.startDate_layout).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						flag =1;
						showDialog(START_DATE_DIALOG_ID);
					}
				});

		findViewById(R.id.endDate_layout).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						flag=2;
						showDialog(END_DATE_DIALOG_ID);
					}
				});
		
		mDetailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// A range matching the last successful query means the session already holds those
				// records, so the list opens directly. Otherwise a new query runs with mIsFirst
				// cleared, so onCardQueryOK opens the list on success. Before any successful query
				// the stored strings are null and never match.
				if (mStartdate.getText().toString().equals(mStartDateString)
						&& mEnddate.getText().toString()
								.equals(mEndDateString)) {
					intentToDetailActivity();
				} else {
					showProgress("正在获取消费记录...",false,true);
					mIsFirst = false;
					syncSearchServer();
				}
			}
		});
		
	}
	
	@Override
	protected void progressDialogCancelEvent() {
		 
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * showDialog calls this once per id and reuses the dialog afterwards, so each picker first
	 * opens on its initial date: the start picker one month before now and the end picker today.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar c = Calendar.getInstance();
		switch (id) {
		case START_DATE_DIALOG_ID:
			c.add(Calendar.MONTH, -1);
			return new DatePickerDialog(this, mDateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		case END_DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		}
		return null;
	}

	/**
	 * 校园卡查询成功后的回调处理
	 */
	public void onCardQueryOK() {
		mStartDateString = mStartdate.getText().toString();
		mEndDateString = mEnddate.getText().toString();
		//设置校园卡账户信息
		setAmountText();
		// The first load and the refresh after a report stop here; a query started by the detail
		// button goes on to the record list.
		if (mIsFirst) {//首次加载不跳转
			mIsFirst = false;
		} else {
			/**
			 * 查询成功进入消费明细
			 */
			intentToDetailActivity();
		}

	}

	/**
	 * 跳转详细页面
	 */
	private void intentToDetailActivity() {

		// Expects the session's card to be non-null. An absent or empty record list shows a
		// prompt instead of opening the list.
		if(session.getCard().getCardRecord()!=null&&session.getCard().getCardRecord().size()>0){
			Intent intent = new Intent(this, CampusCardRecordNewActivity.class);
			// The session's raw result is passed on as a string, and the record screen parses it
			// back into a Card.
			intent.putExtra("RESULT", session.getResult());
			startActivity(intent);
		}else{
			detailNullDialog();
		}
		
	}

	/**
	 * 设置校园卡卡号、状态和余额
	 */
	private void setAmountText() {

		// Each header field keeps its previous text when the session has no value for it.
		if(!TextUtils.isEmpty(session.getStrCardId())){
			mMaincardId.setText(session.getStrCardId()); 
		}
		
		if(session.getCard() != null && !TextUtils.isEmpty(session.getCard().getState())){
			mState.setText(session.getCard().getState());
		}
		
		if(session.getCard() != null && !TextUtils.isEmpty(String.valueOf(session.getCard().getBalance()))){ 
			// The balance text is split at the decimal point and rejoined from its integer and
			// fractional parts, e.g. 25.5 shows as 25.5.
			String[] array = String.valueOf(session.getCard().getBalance()).split("\\.");
			mAmount.setText(array[0] + "." + array[1]);
		}
		 
	
	}
	/**
	 * 所选日期内无消费记录时的提示对话框
	 */
	protected void detailNullDialog() {
		new MyPromptDialog(CampusCardNewActivity.this, "提示",
				"\t此起始日期无消费记录，\n请重新确认起始日期后再查询！", "确认", "").show();
	}
	
/**
 * Sends a request with caller-supplied credentials, security code and session id through its own
 * session, leaving the activity's session field untouched. The account and password are kept in
 * the fields, so later syncSearchServer calls send them too.
 */
public void submitVerifyInfo(int command, String action,
			final String account, final String password,
			final String securityCode, final String sessionId,final String resourceType) {

		this.account = account;
		this.password = password;
		
		RequestData requestData = new RequestData();
		CampusCardSession mVerificationSession = new CampusCardSession(this,
				mImageLoader, mOptions, resourceType);

		requestData.getExtra().put("action", action);
		requestData.setCommand(command);
		requestData
				.getExtra()
				.put("campusCode",
						UserPreference.getInstance().getCampusCode());
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("loginAccount", account);
		requestData.getExtra().put("loginPassword", password);
		requestData.getExtra().put("securityCode", securityCode);
		requestData.getExtra().put("sessionId", sessionId);

		mVerificationSession.getCampusCardData(requestData);

	}
	/**
	 * Bottom popup with a loss item and a password item, both routed to the same listener, which
	 * tells them apart by view id.
	 */
	public class SelectPicPopupWindow extends PopupWindow {

		private LinearLayout mEditPwd;
		private LinearLayout mLossLiner;
		private View mMenuView;

		public SelectPicPopupWindow(Activity context,
				View.OnClickListener itemsOnClick,String campusCardLoss,String campusCardHasModifyPassword) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.campuscard_menu_popup, null);
			mLossLiner = (LinearLayout) mMenuView
					.findViewById(R.id.liner_left);
			mEditPwd = (LinearLayout) mMenuView
					.findViewById(R.id.liner_right);
			// 设置按钮监听
			mLossLiner.setOnClickListener(itemsOnClick);
			mEditPwd.setOnClickListener(itemsOnClick);
			// 设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置SelectPicPopupWindow弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);
			// 设置SelectPicPopupWindow弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			
			// The loss item reads the enclosing activity's campusCardHasLoss field, while the
			// password item reads the constructor argument; each is hidden unless its value is
			// "0".
			if(!campusCardHasLoss.equals("0")){
				mLossLiner.setVisibility(View.GONE);
			} 
			if(!campusCardHasModifyPassword.equals("0")){
				mEditPwd.setVisibility(View.GONE);
			}
			
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			this.setBackgroundDrawable(dw);
			
			mMenuView.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					int height = mMenuView.findViewById(R.id.pop_layout)
							.getTop();
					int y = (int) event.getY();
					// A tap released above the top of pop_layout dismisses the popup; every touch
					// on the popup view is consumed.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			});
		}
	}

}
