/*
 * Shows one course's score details: a Score object is read from the launching intent, its headline
 * score and course name go into two text views, and its other values become label/value rows in a
 * list. _onCreate must bind the views before getIntentValue runs, because that method writes into
 * them. getIntentValue must also run before setListViewShow, because getData reads only the fields
 * that getIntentValue copies out of the Score.
 */
package com.ralretec.microcampus.ui.score;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreResultDetailActivity extends BaseActivity{
	
	private TextView mScoreText;
	private TextView mScoreCourseText;
	private ListView mListView;
	private String mCourseName;
	private String mCourseType;
	private float mCredit;
	private float mScore1;
	private float mMakeUpScore;
	private float mRebuildScore;
	private String mScoreStr;
	private String mYear;
	private String mTerm;
	private String finishedHours;
	private String unfinishedHours;
	private Score  mScoreObject;
	/**
	 * Key of the intent extra that must carry a Serializable Score for this screen.
	 */
	public static final String SCORE = "score";
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		this.setContentView(R.layout.score_query_result_detail_activity);
		mScoreText = ((TextView) findViewById(R.id.textview_score));
		mScoreCourseText = ((TextView) findViewById(R.id.textview_course));
		mListView = (ListView) findViewById(R.id.listview_score_query_result_detail);
		// getIntentValue fills the fields that getData reads, so it has to come before the list is
		// built.
		getIntentValue();
		setListViewShow();
	}

	/**
	 * 设置listview的显示
	 */
	private void setListViewShow() {
		ScoreResultDetailAdapter adapter = new ScoreResultDetailAdapter(this,
				getData());
		mListView.setAdapter(adapter);
		
		
	}

	/**
	 * 获取intent传递过来的对象值
	 */
	private void getIntentValue() {
		// The extra is cast straight to Score, and its getters are called right after, so the
		// caller must supply it.
		mScoreObject = (Score) getIntent().getSerializableExtra(SCORE);
		mCourseName = mScoreObject.getCourseName();
		mCourseType = mScoreObject.getCourseType();
		mCredit = mScoreObject.getCredit();
		mScore1 = mScoreObject.getScore1();
		mMakeUpScore = mScoreObject.getScore2();
		mRebuildScore = mScoreObject.getScore3();
		mScoreStr = mScoreObject.getScore4();
		mYear = mScoreObject.getYear();
		mTerm = mScoreObject.getTerm();
		finishedHours = mScoreObject.getZsc();
		unfinishedHours = mScoreObject.getZyxsc();
		
		// When the text score (score4) is empty, the numeric score1 is shown, for example 85.0f as
		// "85.0". Otherwise the text value is shown as it is.
		if (TextUtils.isEmpty(mScoreStr)) {
			new BigDecimal(mScore1);
			mScoreText.setText(String.valueOf(mScore1));
		} else {
			mScoreText.setText(mScoreStr);
		}
		mScoreCourseText.setText(mCourseName);
	}
	
	/**
	 * Builds the rows for the list, each a map with a "title" label and a "tip" value. The type
	 * row is added only when the type is non-empty. Credit, make-up, rebuild, year and term rows
	 * are always added, and the three hour rows depend on the hour strings.
	 */
	private List<Map<String, Object>> getData(){
		List<Map<String, Object>> data = new ArrayList<Map<String,Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(mCourseType)) {
			 map = new HashMap<String, Object>();
			map.put("title", "类型：");
			map.put("tip", mCourseType);
			data.add(map);
		}
		 
		 map = new HashMap<String, Object>();
		 map.put("title", "学分：");
		 // The float values go through String.valueOf, so a zero shows as "0.0" rather than being
		 // left out.
		 map.put("tip", String.valueOf(mCredit));
		 data.add(map);
		 
		 map = new HashMap<String, Object>();
	     map.put("title", "补考成绩：");
	     map.put("tip", String.valueOf(mMakeUpScore));
	     data.add(map);

	     map = new HashMap<String, Object>();
	     map.put("title", "重修成绩：");
	     map.put("tip", String.valueOf(mRebuildScore));
	     data.add(map);

	     map = new HashMap<String, Object>();
	     map.put("title", "学年：");
	     map.put("tip", mYear);
	     data.add(map);

	     map = new HashMap<String, Object>();
	     map.put("title", "学期：");
	     map.put("tip", mTerm);
	     data.add(map);
	     
	     // The total row parses both hour strings as floats and adds them. For example "90" and
	     // "30" give 120.0, shown as "120.0分钟". The row appears only when the sum is above zero,
	     // and Float.valueOf throws NumberFormatException on non-numeric text.
	     if(!TextUtils.isEmpty(finishedHours)){
	    	 float totalTime = Float.valueOf(finishedHours);
	    	 if(!TextUtils.isEmpty(unfinishedHours)){
		    	 totalTime += Float.valueOf(unfinishedHours);
	    	 }
	    	 if(totalTime > 0){
		    	 map = new HashMap<String, Object>();
			     map.put("title", "总课时：");
			     map.put("tip", totalTime+"分钟");
			     data.add(map);  
	    	 }
	     }
	     // The finished and unfinished rows use the raw strings without parsing, so they still
	     // appear when the total row was skipped for a zero sum.
	     if (!TextUtils.isEmpty(finishedHours)) {
	    	 map = new HashMap<String, Object>();
	    	 map.put("title", "已修课时：");
	    	 map.put("tip", finishedHours+"分钟");
	    	 data.add(map);
	     }
	     if (!TextUtils.isEmpty(unfinishedHours)) {
	    	 map = new HashMap<String, Object>();
	    	 map.put("title", "未休课时：");
	    	 map.put("tip", unfinishedHours+"分钟");
	    	 data.add(map);
	     }
	     
		return data;
		
	}

}
