/*
 * Fetches a user's scores through ScoreQuerySession, groups them by year and term, and shows one
 * year-term page at a time with previous and next arrows. _onCreate wires the views, reads stored
 * credentials for command 44 and calls init, which starts the request. The session later calls
 * back onMarksQueryOK with the JSON result. That callback builds mData (year to terms), the sorted
 * years array and the flattened mScoreTerms list, which setViewShow indexes by mPosition to fill
 * the header and to filter mScoreList into the adapter. When the server asks for verification, the
 * session calls submitVerifyInfo, which replaces session and sends a new query.
 */
package com.ralretec.microcampus.ui.score;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScoreQueryActivity extends HeaderBaseActivity implements CancelSearchListener{

	private static final String TAG = ScoreQueryActivity.class.getSimpleName();

	private ListView mScoreListView;
	private RelativeLayout mTopArrowLayout;
	private ImageView mButtonPre;
	private ImageView mButtonNext;
	private TextView mTopYear;
	private TextView mTopTerm;
	private TextView mResultTip;
	
	private String resourceType;
	private String mCurYear;
	private String mCurTerm;
	/**
	 * Request command from the score_type extra, 0 when absent; it is also the Resource id looked
	 * up for command 44.
	 */
	private int mCommand;
	/**
	 * The arrow handlers move it by one, and setPreNextData hides the arrow at each end of
	 * mScoreTerms so a click cannot step past either end.
	 */
	private int mPosition = 0;// 当前显示的学年学期位置，默认为0

	private String account;// 用户名
	private String password;// 密码
	private List<ScoreTerm> mScoreTerms;
	private ScoreDataAdapter mScoreAdapter;
	private List<Score> mScoreList;
	private ScoreList jsonObject;
	/**
	 * Year to set of terms, built from mScoreList; the HashSet drops repeated terms, so each
	 * year-term pair appears once.
	 */
	private HashMap<String, Set<String>> mData;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * Current session; submitVerifyInfo replaces it so onMarksQueryOK reads the class-comment flag
	 * from the session that delivered the result.
	 */
	ScoreQuerySession session;

	/**
	 * Sorted keys of mData, set by getYearData before setScoreTermsData reads them.
	 */
	private String[] years;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		mButtonPre = (ImageView) findViewById(R.id.pre_arrow_btn);
		mButtonPre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// setPreNextData hides this arrow at position 0, so mPosition only drops to
				// indices that exist.
				ScoreQueryActivity.this.mPosition--;
				setViewShow(mPosition);
			}
		});
		mButtonNext = (ImageView) findViewById(R.id.next_arrow_btn);
		mButtonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScoreQueryActivity.this.mPosition++;
				setViewShow(mPosition);

			}
		});

		mTopArrowLayout = (RelativeLayout) findViewById(R.id.layout_score_top);
		mTopYear = (TextView) findViewById(R.id.textview_score_list_top_year);
		mTopTerm = (TextView) findViewById(R.id.textview_score_list_top_term);
		mScoreListView = (ListView) findViewById(R.id.score_list);
		mResultTip = (TextView) findViewById(R.id.score_result_tip);
		// 获取Intent中传递过来的值
		getIntentValue();

		mImageLoader = ImageLoader.getInstance();
		// Built once here and handed to every session, which passes them on to the verify dialog.
		mOptions = ImageUtil.initImageOptionsCache(mOptions);

		// Must follow getIntentValue, because init sends the request with the account, password
		// and resourceType that it sets.
		init();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.score_query_new_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("成绩查询");
	}

	/**
	 * 获取Intent传递过来的值
	 */
	private void getIntentValue() {
		mCommand = getIntent().getIntExtra("score_type", 0);
		// Only command 44 loads stored credentials; for other commands account and password stay
		// null and are still put into the request extras.
		if (mCommand == 44) {
			Resource resource = Resource.findByResourceId(this, mCommand + "");
			if(resource != null){
				this.account = Base64Coder.decodeString(resource.getAccount());
				this.password = Base64Coder.decodeString(resource.getPassword());
				this.resourceType = resource.getType();
			}
		}
	}

	private void init() {
		// The adapter is created before the request so setListViewShow can fill it when results
		// arrive.
		mScoreAdapter = new ScoreDataAdapter(this);
		
		requestScore(mCommand);
		mScoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the adapter's filtered list for the current term, not
				// mScoreList.
				setIntent(position);
			}
		});
	}
	/**
	 * 请求成绩数据
	 * @param command 
	 */
	private void requestScore(int command) {
		// 请求数据
		RequestData requestData = new RequestData();
		requestData.setCommand(command);
		// 初始化成绩session
		session = new ScoreQuerySession(this, mImageLoader, mOptions, resourceType, this);
		// Action "1" marks a normal score query; ScoreQuerySession uses it to route the result
		// back to onMarksQueryOK.
		session.setAction("1");
		// 设置请求参数
		requestData.getExtra().put("campusCode", UserPreference.getInstance().getCampusCode());
		requestData.getExtra().put("loginAccount", account);
		requestData.getExtra().put("loginPassword", password);
		session.scoreQuery(requestData);
	}

	/**
	 * 查询成绩成功
	 * 
	 * @param result
	 *            返回结果
	 * @param message
	 *            错误信息
	 */
	public void onMarksQueryOK(String result, String message) {
		// The session sets this to the server flag only when a class comment came back; otherwise
		// it keeps its default "1".
		String hasClassComment = session.getmHasClassComment();
		if (!TextUtils.isEmpty(message)) {// 查询成绩失败，显示失败原因
			ToastManager.getInstance().showToast(this, message);
		}
		// Reset so that a failed or empty response leaves no earlier scores for setListViewShow to
		// filter.
		mScoreList = new ArrayList<Score>();
		LogUtil.scoreQuery(TAG, "result=" + result);
		if (!TextUtils.isEmpty(result)) {
			jsonObject = JSON.parseObject(result, ScoreList.class);
			mScoreList = jsonObject.getList();
			if (mScoreList != null && mScoreList.size() != 0) {
				mData = getYearTermData(mScoreList);
				getYearData();
				setScoreTermsData();
				// Starts on the last year-term, the greatest after sorting. Example: years "A"
				// (terms "1", "2") and "B" (term "1") give three entries and mPosition 2, so the
				// next arrow is hidden and the previous arrow is shown.
				mPosition = mScoreTerms.size() - 1;
				// The page is drawn only when the flag is "1" here or "0" below; any other value
				// draws no page.
				if ("1".equals(hasClassComment)) {
					// 设置显示底部TextView数据
					setViewShow(mPosition);
				}
				mScoreListView.setVisibility(View.VISIBLE);
				mResultTip.setVisibility(View.GONE);
				mTopArrowLayout.setVisibility(View.VISIBLE);
			} else {
				mTopArrowLayout.setVisibility(View.GONE);
				mScoreListView.setVisibility(View.GONE);
				mResultTip.setVisibility(View.VISIBLE);
			}
			// 未评价情况
			if ("0".equals(hasClassComment)) {
				setViewShow(mPosition);
			}
		} else {
			mTopArrowLayout.setVisibility(View.GONE);
			mScoreListView.setVisibility(View.GONE);
			mResultTip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置成绩日期数据
	 */
	private void setScoreTermsData() {
		// A single entry with a blank year and term makes setBottomTextShow hide the year and show
		// the no-scores text.
		if (years != null && years.length == 0) {
			mScoreTerms = new ArrayList<ScoreTerm>();
			ScoreTerm scoreTerm = new ScoreTerm();
			scoreTerm.setScoreYear("");
			scoreTerm.setScoreTerm("");
			mScoreTerms.add(scoreTerm);
		} else {
			mScoreTerms = new ArrayList<ScoreTerm>();
			// Years are already sorted and getTerms sorts each year's terms, so the entries run
			// year by year, then term by term.
			for (int i = 0; i < years.length; i++) {
				String[] terms = getTerms(years[i]);
				for (int j = 0; j < terms.length; j++) {
					ScoreTerm scoreTerm = new ScoreTerm();
					scoreTerm.setScoreYear(years[i]);
					scoreTerm.setScoreTerm(terms[j]);
					mScoreTerms.add(scoreTerm);
				}
			}
		}
	}

	/**
	 * 设置显示数据
	 * 
	 * @param position
	 *            显示position位置的年份信息
	 */
	private void setViewShow(int position) {
		// 如果mScoreTerms有学年学期才显示数据
		if (mScoreTerms != null && mScoreTerms.size() != 0) {
			// position must lie in 0..size-1, or get throws.
			mCurYear = mScoreTerms.get(position).getScoreYear();
			mCurTerm = mScoreTerms.get(position).getScoreTerm();

			mTopArrowLayout.setVisibility(View.VISIBLE);
			setBottomTextShow();
			setPreNextData(position);
			// The header texts and the arrows are set before the list is refilled for the chosen
			// year and term.
			setListViewShow(mCurYear, mCurTerm);
		} else {
			mTopArrowLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据列表视图的条数设置上一条和下一条的按钮是否显示
	 * 
	 * @param position
	 *            当前显示的学年学期位置
	 */
	private void setPreNextData(int position) {

		// With more than one entry, an arrow is hidden only at its own end; a single entry hides
		// both arrows.
		if (mScoreTerms.size() > 1) {
			if (position == 0) {
				mButtonPre.setVisibility(View.GONE);
				mButtonNext.setVisibility(View.VISIBLE);
			} else if (position > 0 && position < mScoreTerms.size() - 1) {
				mButtonPre.setVisibility(View.VISIBLE);
				mButtonNext.setVisibility(View.VISIBLE);
			} else if (position == mScoreTerms.size() - 1) {
				mButtonPre.setVisibility(View.VISIBLE);
				mButtonNext.setVisibility(View.GONE);
			}
		} else if (mScoreTerms.size() == 1) {
			mButtonPre.setVisibility(View.GONE);
			mButtonNext.setVisibility(View.GONE);
		}
	}

	/**
	 * 整理学年和学期信息
	 * 
	 * @param scoreList
	 *            返回的包含学年学期的List
	 * @return 以学年为键、该学年的学期集合为值的Map
	 */
	private HashMap<String, Set<String>> getYearTermData(
			List<Score> scoreList) {
		HashMap<String, Set<String>> hm = new HashMap<String, Set<String>>();

		for (int i = 0; i < scoreList.size(); i++) {
			String year = scoreList.get(i).getYear();
			String term = scoreList.get(i).getTerm();

			if (hm.containsKey(year)) {
				Set<String> terms = hm.get(year);
				terms.add(term);
				hm.put(year, terms);
			} else {
				Set<String> terms = new HashSet<String>();
				terms.add(term);
				hm.put(year, terms);
			}
		}

		return hm;
	}

	private void getYearData() {
		years = new String[mData.keySet().size()];
		years = mData.keySet().toArray(new String[0]);
		// Plain string ordering, so the year labels sort as text.
		Arrays.sort(years);// 对年份进行排序
	}

	private String[] getTerms(String year) {
		Set<String> terms = mData.get(year);
		String[] tempTerms = new String[terms.size()];
		terms.toArray(tempTerms);
		// Terms also sort as text: "1" comes before "2", but "10" also comes before "2".
		Arrays.sort(tempTerms);// 对term成绩数组进行排序

		return tempTerms;
	}

	/**
	 * 设置外部填充的文本显示数据
	 */
	private void setBottomTextShow() {
		if (TextUtils.isEmpty(mCurYear)) {
			mTopYear.setVisibility(View.GONE);
		} else {
			mTopYear.setVisibility(View.VISIBLE);
			mTopYear.setText(mCurYear);
		}
		if (TextUtils.isEmpty(mCurTerm)) {
			mTopTerm.setText("无成绩信息");
		} else {
			// Example: term "2" is shown as 第2学期.
			mTopTerm.setText("第" + mCurTerm + "学期");
		}
	}

	/**
	 * 设置List显示的数据
	 * 
	 * @param curYear
	 *            当前的年份
	 * @param curTerm
	 *            当前的学期
	 */
	private void setListViewShow(String curYear, String curTerm) {
		List<Score> tempScoreList = new ArrayList<Score>();
		// 从mScoreList中筛选当前学年学期的成绩到tempScoreList
		if (mScoreList != null) {
			for (int i = 0; i < mScoreList.size(); i++) {
				Score score = mScoreList.get(i);
				// Both year and term must match exactly; scores from other terms are left out.
				if (mScoreList.get(i).getYear().equals(curYear)
						&& mScoreList.get(i).getTerm().equals(curTerm)) {
					tempScoreList.add(score);
				}
			}
			// The adapter is set again on every page change so the ListView redraws with the new
			// subset.
			mScoreAdapter.setScoreList(tempScoreList);
			mScoreListView.setAdapter(mScoreAdapter);
		}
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
	 * 获取学年学期和课程信息，传递给详情Activity  
	 * @param position 标志是第几项数据 
	 */
	private void setIntent(int position) {
		List<Score> list = mScoreAdapter.getScoreList();
		Intent intent1 = new Intent();
		intent1.setClass(this, ScoreResultDetailActivity.class);
		intent1.putExtra("score", list.get(position));
		startActivity(intent1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 with RESULT_OK redraws the current page; result code 3 closes this
		// screen.
		case 1:
			if (resultCode == RESULT_OK) {
				setViewShow(mPosition);
			}else if(resultCode == 3){
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	public void submitVerifyInfo(int command, String action, String loginAccount,
			String loginPassword, String securityCode, String sessionId,String resourceType) {
		// Keeps the newly entered credentials in the same fields that requestScore sends.
		this.account = loginAccount;
		this.password = loginPassword;
		// 请求数据
		RequestData requestData = new RequestData();
		// 初始化验证信息session
		ScoreQuerySession mVerificationSession = new ScoreQuerySession(this, mImageLoader, mOptions, resourceType,this);
		// onMarksQueryOK reads the class-comment flag from session, so session must be the one
		// that answers this request.
		session = mVerificationSession;

		// scoreQuery writes the action extra again from setAction, with the same value.
		requestData.getExtra().put("action", action);
		requestData.setCommand(command);
		mVerificationSession.setAction(action);
		// 设置请求参数
		requestData.getExtra().put("campusCode", UserPreference.getInstance().getCampusCode());
		requestData.getExtra().put("loginAccount", loginAccount);
		requestData.getExtra().put("loginPassword", loginPassword);
		// securityCode and sessionId come from the verify dialog through
		// ScoreQuerySession.positiveResponse.
		requestData.getExtra().put("securityCode", securityCode);
		requestData.getExtra().put("sessionId", sessionId);

		mVerificationSession.scoreQuery(requestData);

			
	}



	@Override
	public void cancelSearchListenre() {
		// Called through CancelSearchListener, which is handed to each session and to its verify
		// dialog.
		this.finish();
	}
}
