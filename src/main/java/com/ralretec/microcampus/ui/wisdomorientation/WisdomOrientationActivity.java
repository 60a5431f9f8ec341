/*
 * Shows a new student's orientation home screen: a header with photo, name and admission text, a
 * countdown to registration, a bar code image, and a notice list inside a sliding drawer. Each
 * request goes through WisdomOrientationSession with an "action" code, and its RequestHandler
 * reads the "result" string and the server message before onSuccess updates views. Every callback
 * checks the inherited isHandlerResult flag, which the navigation clicks clear. The drawer
 * switches between a two-row preview height and a full-list height, and the list's scrolling, pull
 * mode and footer follow that state. setContentHeight must run again after each change to the
 * adapter's data so both heights match the rows.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.NetworkUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.wisdomorientation.model.NoticeDTO;
import com.ralretec.microcampus.ui.wisdomorientation.model.StudentInfo;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MultiDirectionSlidingDrawer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

/** 系统main页面 **/
public class WisdomOrientationActivity extends BaseRefreshListViewActivity {

	/**
	 * Holds the loaded notices. Callers find the smallest id by comparing the first and last
	 * entries, so they do not depend on which way the rows are ordered.
	 */
	WisdomOrientationAdapter mAdapter;

	Button mBarCodeBtn;
	private ImageView mBarCodeImage;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String codeImageUrl;
	private TextView nameText, welcomeText, timeCutText;
	private ImageView userIconImage;
	private TextView mBackBtn;
	/**
	 * Day count as text from the remaining-days request. shwoCutTime parses it to choose the
	 * countdown wording.
	 */
	private String remainDay;

	StudentInfo student;

	// 通知栏
	private ImageView cursor;
	private MultiDirectionSlidingDrawer mTopDrawer;
	/**
	 * Drawer heights in pixels, filled by setContentHeight. The item height is the preview of at
	 * most two rows, and the content height holds every row. The drawer listeners compare the
	 * current height against the item height to tell preview mode from expanded mode.
	 */
	private int mContentItemHeight = 0;
	private int mContentHeight = 0;

	/**
	 * Only the first non-empty refresh lays the drawer out in preview mode. Later refreshes keep
	 * it expanded at full height.
	 */
	private boolean isFirstGetNotice = true;

	private ScrollView mScrollview;

	@Override
	protected void setTitleName(ActionBar actionBar) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wisdom_orientation;
	}

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());

		initView();
		initNoticeView();
		setViewClickListener();
		getUserInfo();

	}

	private void initView() {
		imageLoader = ImageLoader.getInstance();
		options = ImageUtil.initImageOptionsCache(options);

		userIconImage = (ImageView) findViewById(R.id.user_head_icon);
		mBackBtn = (TextView) findViewById(R.id.actionbar_back);
		timeCutText = (TextView) findViewById(R.id.time_cut_text);
		nameText = (TextView) findViewById(R.id.name_text);
		welcomeText = (TextView) findViewById(R.id.welcome_text);
		mBarCodeImage = (ImageView) findViewById(R.id.bar_code_image);
		mBarCodeBtn = (Button) findViewById(R.id.bar_code_btn);
		mScrollview = (ScrollView) findViewById(R.id.scrollview);

		imageLoader.displayImage(
				UserPreference.getInstance().getUserPhotoUrl(), userIconImage,
				options);
		nameText.setText(UserPreference.getInstance().getUserName() + "同学");
		welcomeText.setText("您被录取到" + UserPreference.getInstance().getCampusName());

		// A bar code URL saved by an earlier generation skips the button and loads the image
		// straight away. With no saved URL, the button stays visible so the user can ask the
		// server for one.
		codeImageUrl = UserPreference.getInstance().getWisdomOrientationBarCode();
		if (TextUtils.isEmpty(codeImageUrl)) {
			mBarCodeBtn.setVisibility(View.VISIBLE);
		} else {
			mBarCodeBtn.setVisibility(View.GONE);
			showBarCodeView();
		}
		// minId 0 asks for the newest notices and replaces the list. Passing false shows a
		// blocking progress dialog for this first load.
		getNoticeSession(0, false);
		getRemainDaySession();
	}

	/**
	 * Chooses the wording from the sign of the day count. For example, "0" shows registration in
	 * progress, "-3" shows registration ended, and "5" shows the countdown sentence with 5
	 * highlighted.
	 */
	private void shwoCutTime() {
		int remainday = Integer.valueOf(remainDay);
		if (remainday == 0) {
			timeCutText.setText("报到正在进行");
		} else if (remainday < 0) {
			timeCutText.setText("报到已结束");
		} else {
			SpannableStringBuilder spannableString = spanWitNumber(remainDay);
			timeCutText.setText(spannableString);
		}

	}

	private void setViewClickListener() {
		mBarCodeBtn.setOnClickListener(new MyClickListener());

		// The footer row loads older notices in the background, with its own text and spinner
		// standing in for a dialog.
		mFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLoadMoreText.setText("正在加载...");
				mProgressBar.setVisibility(View.VISIBLE);
				// Uses the smaller id of the first and last notice, whatever order the adapter
				// holds them in. Example: ids 40 down to 31 give 31, and so do 31 up to 40. A
				// nonzero id makes getNoticeSession append instead of replace.
				long minId = mAdapter.getDatas().get(mAdapter.getCount() - 1).getId() < mAdapter
						.getDatas().get(0).getId() ? mAdapter.getDatas()
						.get(mAdapter.getCount() - 1).getId() : mAdapter
						.getDatas().get(0).getId();
				getNoticeSession(minId, true);
			}
		});
		mBackBtn.setOnClickListener(new MyClickListener());
		findViewById(R.id.together_layout).setOnClickListener(
				new MyClickListener());
		findViewById(R.id.query_layout).setOnClickListener(
				new MyClickListener());
		findViewById(R.id.traffic_layout).setOnClickListener(
				new MyClickListener());
		findViewById(R.id.contact_layout).setOnClickListener(
				new MyClickListener());
	}

	/**
	 * Sends every button and layout click here, choosing the action by view id. Each branch that
	 * opens another screen clears isHandlerResult first, so request callbacks that arrive
	 * afterwards change no views and show no toasts.
	 */
	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bar_code_btn:
				getBarCodeSession();
				break;
			case R.id.together_layout:
				isHandlerResult = false;
				Intent intent = new Intent(WisdomOrientationActivity.this,
						WalkMateActivity.class);
				startActivity(intent);
				break;
			case R.id.query_layout:
				isHandlerResult = false;
				Intent intent2 = new Intent(WisdomOrientationActivity.this,
						OrientationQueryActivity.class);
				startActivity(intent2);
				break;
			case R.id.contact_layout:
				isHandlerResult = false;

				if (!NetworkUtil.isNetworkAvailable()) {
					ToastManager.getInstance().showToast(
							WisdomOrientationActivity.this, "没有网络连接，请检查网络设置");
				} else {
					Intent intent3 = new Intent(WisdomOrientationActivity.this,
							ContactActivity.class);
					// student stays null until the user-info request succeeds, so an empty class
					// string is passed before then.
					if (student != null) {
						intent3.putExtra("class", student.getSpecialty());
					} else {
						intent3.putExtra("class", "");
					}
					startActivity(intent3);
				}
				break;
			case R.id.traffic_layout:
				isHandlerResult = false;
				Intent intent4 = new Intent(WisdomOrientationActivity.this,
						TrafficActivity.class);
				startActivity(intent4);
				break;
			case R.id.actionbar_back:
				finish();
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void doGetListViewNewData() {
		// Pull-to-refresh fetches the newest page as a background request, with no dialog.
		getNoticeSession(0, true);
	}

	@Override
	protected void doGetListViewMoreData() {
		// Uses the same smaller-of-the-ends id as the footer click, so the server returns notices
		// older than that one.
		getNoticeSession(mAdapter.getDatas().get(mAdapter.getCount() - 1)
				.getId() < mAdapter.getDatas().get(0).getId() ? mAdapter
				.getDatas().get(mAdapter.getCount() - 1).getId()
				: mAdapter.getDatas().get(0).getId(), true);
	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The list position runs one ahead of the adapter index: position 1 opens the first
		// notice. The check keeps positions past the last notice from reading beyond the data.
		if (position <= mAdapter.getCount()) {
			NoticeDTO notice = mAdapter.getDatas().get(position - 1);
			Intent i = new Intent();
			i.setClass(this, WebViewActivity.class);
			// WebViewActivity reads these keys for its title and page, and sharing is turned off
			// for notices.
			i.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", notice.getTitle());
			i.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", notice.getUrl());
			i.putExtra("is_can_share", false);
			startActivity(i);
		}
	}

	/**
	 * The adapter must exist before setContentHeight and setNoticeDrawer run, because both read
	 * its row count.
	 */
	private void initNoticeView() {
		mAdapter = new WisdomOrientationAdapter(this);
		mListView.setAdapter(mAdapter);

		mTopDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
		cursor = (ImageView) findViewById(R.id.imageview_notice_cursor);

		setContentHeight();
		setNoticeDrawer();
	}

	/**
	 * Puts the drawer into preview mode: it sets the drawer to the two-row height, opens it, and
	 * installs the listeners that switch between modes.
	 */
	private void setNoticeDrawer() {
		ViewGroup.LayoutParams linearParams = mTopDrawer
				.getLayoutParams(); // 取控件当前的布局参数
		linearParams.height = mContentItemHeight;
		mTopDrawer.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
		mTopDrawer.open();
		cursor.setImageResource(R.drawable.sliding_handle_open);
		mTopDrawer.setOnDrawerOpenListener(new MyOnDrawerOpenListener());
		mTopDrawer.setOnDrawerCloseListener(new MyOnDrawerCloseListener());
		// With two rows or fewer, the preview already shows every notice, so there is nothing to
		// expand and the arrow is hidden.
		if (mAdapter.getCount() <= 2) { // listview只有两条数据的时候，隐藏箭头图标
			cursor.setVisibility(View.GONE);
		} else {
			cursor.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Works out the mode from the drawer's current height. At the preview height the list cannot
	 * scroll and the scroll view shows again from its top. At any other height the list scrolls
	 * and the scroll view is hidden.
	 */
	private class MyOnDrawerOpenListener implements MultiDirectionSlidingDrawer.OnDrawerOpenListener {

		@Override
		public void onDrawerOpened() {
			ViewGroup.LayoutParams linearParams = mTopDrawer
					.getLayoutParams(); // 取控件当前的布局参数
			if (linearParams.height == mContentItemHeight) {
				cursor.setImageResource(R.drawable.sliding_handle_open);
				setListViewIsScrolled(false);
				mScrollview.setVisibility(View.VISIBLE);
				mScrollview.scrollTo(0, 0);

			} else {
				setListViewIsScrolled(true);
				cursor.setImageResource(R.drawable.sliding_handle_close);
				mScrollview.setVisibility(View.GONE);

			}
		}

	}

	/**
	 * The drawer is never left closed. Closing swaps the height between preview and full and then
	 * animates it open again, so every close toggles the mode. The open listener then applies the
	 * matching scroll state.
	 */
	private class MyOnDrawerCloseListener implements MultiDirectionSlidingDrawer.OnDrawerCloseListener {

		@Override
		public void onDrawerClosed() {
			ViewGroup.LayoutParams linearParams = mTopDrawer
					.getLayoutParams(); // 取控件当前的布局参数
			if (linearParams.height == mContentItemHeight) {
				cursor.setImageResource(R.drawable.sliding_handle_open);
				mScrollview.setVisibility(View.GONE);
				linearParams.height = mContentHeight;
				mTopDrawer.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
				mTopDrawer.animateOpen();
			} else {
				cursor.setImageResource(R.drawable.sliding_handle_close);
				mScrollview.setVisibility(View.VISIBLE);
				mScrollview.scrollTo(0, 0);
				linearParams.height = mContentItemHeight;
				mTopDrawer.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
				mTopDrawer.animateOpen();
			}
		}

	}

	/**
	 * 设置滑盖和listview的高度
	 */
	private void setContentHeight() {
		// Both values are reset first, so an early return or an empty adapter cannot leave stale
		// heights behind.
		mContentHeight = 0;
		mContentItemHeight = 0;
		ListAdapter listAdapter = mAdapter;
		if (listAdapter == null) {
			return;
		}
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) {

			// Measures each row off-screen by inflating it through the adapter, and adds up the
			// full height one row at a time.
			View listItem = listAdapter.getView(i, null, mListView);
			listItem.measure(1, 1);
			mContentHeight += listItem.getMeasuredHeight();
			mContentItemHeight = listItem.getMeasuredHeight();

			// The preview height is the measured row height times the row count, capped at two
			// rows.
			if (count >= 2) {
				mContentItemHeight = listItem.getMeasuredHeight() * 2;
			} else {
				mContentItemHeight = listItem.getMeasuredHeight() * count;
			}
		}
		// Adds the dividers and a fixed padding, and taller screens get twice the padding. Example
		// with three 60px rows, 2px dividers and a device height of at least 1280: content = 180 +
		// 2*2 + 78 = 262, and item = 120 + 2 + 78 = 200. A shorter screen would use 39 in place of
		// 78.
		if (AppPreference.getInstance().getDeviceHeight() >= 1280) {
			// 设置滑盖高度
			mContentHeight = mContentHeight
					+ (mListView.getRefreshableView().getDividerHeight() * (count - 1))
					+ 78;
			mContentItemHeight = mContentItemHeight
					+ mListView.getRefreshableView().getDividerHeight() + 78;
		} else {
			mContentHeight = mContentHeight
					+ (mListView.getRefreshableView().getDividerHeight() * (count - 1))
					+ 39;
			mContentItemHeight = mContentItemHeight
					+ mListView.getRefreshableView().getDividerHeight() + 39;
		}

	}

	/**
	 * 显示二维码
	 */
	private void showBarCodeView() {
		// The button stays visible while the image loads, and after a failure or a cancel. It is
		// hidden only once the image arrives, so the user can always ask for a new code until one
		// is shown.
		LogUtil.wisdomOrentation("myBarCode:", codeImageUrl);
		imageLoader.displayImage(codeImageUrl, mBarCodeImage,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mBarCodeBtn.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						mBarCodeBtn.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						mBarCodeBtn.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						mBarCodeBtn.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * true is expanded mode: the list scrolls, and the load-more footer is added only when 10 or
	 * more notices are loaded. false is preview mode: any running refresh is finished before pull
	 * mode is turned off, and the footer is removed.
	 */
	private void setListViewIsScrolled(boolean flag) {
		mAdapter.setIsScrolled(flag);
		if (flag) {
			mListView.getRefreshableView().setVerticalFadingEdgeEnabled(true);
			mListView.getRefreshableView().setVerticalScrollBarEnabled(true);

			if (mAdapter.getCount() >= 10) {
				addRefreshFooterView();
				hideBottomRefreshView();
			} else {
				removeRefreshFooterView();
			}
		} else {
			mListView.getRefreshableView().setVerticalFadingEdgeEnabled(false);
			refreshComplete();
			mListView.setMode(PullToRefreshBase.Mode.DISABLED);
			removeRefreshFooterView();
		}
	}

	/**
	 * Action "2" returns the remaining days as a string. An empty result shows the server message
	 * in place of the countdown.
	 */
	private void getRemainDaySession() {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "2");
		WisdomOrientationSession session = new WisdomOrientationSession();
		session.WisdomOrientation(requestData, new RequestHandler() {

			// Holds the server message from onHandleResponse so onSuccess can show it when the
			// result is empty.
			private String message = "";

			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				message = responseData.getMessage();
				return result;
			}

			@Override
			protected void onSuccess(Object result) {

				if (isHandlerResult) {
					String resultStr = (String) result;
					LogUtil.wisdomOrentation("remainday:", resultStr);
					if (!TextUtils.isEmpty(resultStr)) {
						remainDay = resultStr;
						shwoCutTime();
					} else {
						ToastManager.getInstance().showToast(
								WisdomOrientationActivity.this, message);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				if (isHandlerResult) {
					e.handlException();
				}
			}
		});
	}

	private void getBarCodeSession() {
		// The dialog cannot be cancelled by the user. Both callbacks dismiss it, even when
		// isHandlerResult makes them ignore the result.
		showProgress("正在生成条形码...", false, true);
		RequestData requestData = new RequestData();
		// Action "4" with the student code returns a bar code image URL.
		requestData.getExtra().put("action", "4");
		requestData.getExtra().put("studentCode",
				UserPreference.getInstance().getWisdomOrientationStudentCode());
		WisdomOrientationSession session = new WisdomOrientationSession();
		session.WisdomOrientation(requestData, new RequestHandler() {

			private String message = "";

			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				message = responseData.getMessage();
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (isHandlerResult) {
					String resultStr = (String) result;
					LogUtil.wisdomOrentation("barCode:", resultStr);
					if (!TextUtils.isEmpty(resultStr)) {
						codeImageUrl = resultStr;
						// Saving the URL lets initView show the image directly on later visits,
						// without asking again.
						UserPreference.getInstance().setWisdomOrientationBarCode(
								codeImageUrl);
						showBarCodeView();
					} else {
						ToastManager
								.getInstance()
								.showToast(
										WisdomOrientationActivity.this,
										TextUtils.isEmpty(message) ? "二维码生成失败，请稍后再试"
												: message);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				if (isHandlerResult) {
					e.handlException();
				}
				dismissProgressDialog();
			}
		});
	}

	// 获取用户选科信息
	private void getUserInfo() {
		RequestData requestData = new RequestData();
		// Action "12" returns the student's details as JSON. These replace the header text that
		// initView took from stored preferences.
		requestData.getExtra().put("action", "12");
		requestData.getExtra().put("studentCode",UserPreference.getInstance().getWisdomOrientationStudentCode());
		WisdomOrientationSession session = new WisdomOrientationSession();
		session.WisdomOrientation(requestData, new RequestHandler() {

			private String message = "";

			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				message = responseData.getMessage();
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (isHandlerResult) {
					String resultStr = (String) result;
					LogUtil.wisdomOrentation("barCode:", resultStr);
					if (!TextUtils.isEmpty(resultStr)) {
						
						// Keeps the parsed student so the contact screen can pass the specialty.
						student = JSON.parseObject(resultStr, StudentInfo.class);
						nameText.setText(student.getStudentName() + "同学");
						welcomeText.setText("您被录取到" + student.getFaculty()
								+ student.getSpecialty());
						
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				if (isHandlerResult) {
					e.handlException();
				}
				dismissProgressDialog();
			}
		});
	}
	
	
	/**
	 * minId 0 asks for the newest notices and replaces the list, while a nonzero id asks for older
	 * ones and appends them. Only a foreground call shows the progress dialog.
	 */
	void getNoticeSession(long minId, boolean isBackground) {
		if (!isBackground)
			showProgress("正在加载...", false, true);

		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "1");
		requestData.getExtra().put("minId", String.valueOf(minId));
		WisdomOrientationSession session = new WisdomOrientationSession();
		session.WisdomOrientation(requestData, new RequestHandler() {

			private String message = "";

			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				message = responseData.getMessage();
				return result;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onSuccess(Object result) {
				// Ends the pull or footer loading state before the isHandlerResult check, so the
				// spinner stops even when the result is ignored.
				refreshComplete();

				if (isHandlerResult) {
					String resultStr = (String) result;
					LogUtil.wisdomOrentation("notice:", resultStr);
					if (!TextUtils.isEmpty(resultStr)) {
						List<NoticeDTO> notice = JSON.parseArray(resultStr,
								NoticeDTO.class);
						if (notice != null && notice.size() > 0) {
							// Appended notices leave the drawer expanded, with scrolling on and
							// the footer re-evaluated against the new row count.
							if (minId > 0) {
								mAdapter.addMoreDatas(notice);
								setContentHeight();// 计算高度

								setListViewIsScrolled(true);
							} else {
								mAdapter.addNewDatas(notice);
								setContentHeight(); // 计算高度

								// The first replace sets up preview mode. Later replaces resize
								// the drawer to the new full height and stay expanded.
								if (isFirstGetNotice) {
									isFirstGetNotice = false;
									setNoticeDrawer();
									setListViewIsScrolled(false);
								} else {
									ViewGroup.LayoutParams linearParams = mTopDrawer
											.getLayoutParams(); // 取控件当前的布局参数
									linearParams.height = mContentHeight;
									mTopDrawer.setLayoutParams(linearParams);
									setListViewIsScrolled(true);
								}
							}
						} else {
							// The toast wording tells load-more apart from refresh when nothing
							// new comes back, unless the server supplied its own message.
							if (minId > 0) { // 如果是加载更多数据
								ToastManager.getInstance().showToast(
										WisdomOrientationActivity.this,
										TextUtils.isEmpty(message) ? "暂无更多数据"
												: message);
							} else {
								ToastManager.getInstance().showToast(
										WisdomOrientationActivity.this,
										TextUtils.isEmpty(message) ? "暂无更新数据"
												: message);
							}
						}
					} else {
						ToastManager.getInstance().showToast(
								WisdomOrientationActivity.this,
								TextUtils.isEmpty(message) ? "暂无通知数据" : message);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				if (isHandlerResult) {
					e.handlException();
				}
				refreshComplete();
			}
		});
	}

	/**
	 * Builds "距离报道还有N天" and colors only the number. For key "12", indexOf finds it at 6 and the
	 * span covers indexes 6 to 8. The prefix holds no digits, so the first match is the number
	 * itself.
	 */
	private SpannableStringBuilder spanWitNumber(String key) {
		String str = "距离报道还有" + key + "天";
		int start = str.indexOf(key);
		int end = start + key.length();
		SpannableStringBuilder spannable = new SpannableStringBuilder(str);
		if (start != -1 && !TextUtils.isEmpty(key)) {
			@SuppressWarnings("deprecation")

			ForegroundColorSpan span = new ForegroundColorSpan(this
					.getResources()
					.getColor(R.color.smarter_welcome_text_orange_color));
			spannable.setSpan(span, start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		return spannable;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
