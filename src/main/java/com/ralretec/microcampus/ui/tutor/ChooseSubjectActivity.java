/*
 * Lets the user pick up to three subjects from groups that are keyed by education level, then
 * hands the picks back to the caller. The intent brings JSON for every group ("data"), the current
 * picks ("selectSubject") and one grade name per pick ("selectGrade"). selectSubjects and
 * selectGrade are parallel lists that are kept equal in size and index. The selectSubjects list
 * object is shared with every grid adapter so cells can show their highlight. The sure button
 * returns both lists as JSON with RESULT_OK, while touching the outer layout finishes with no
 * result set.
 */
package com.ralretec.microcampus.ui.tutor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.ui.tutor.model.TutorSubject;
import com.ralretec.microcampus.ui.tutor.model.TutorSubjectDto;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChooseSubjectActivity extends Activity implements View.OnClickListener{
	private List<TutorSubject> selectSubjects = new ArrayList<TutorSubject>();
	private List<TutorSubjectDto> subjects = new ArrayList<TutorSubjectDto>();
	private List<String> selectGrade = new ArrayList<String>();
	
	private LinearLayout subjectLayout;
	private Button sureButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_tutor_choose_subject);
		
		// Stretches the window to full width while its height follows the content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		View view = findViewById(R.id.choose_subject_layout);
		// A touch on the root layout finishes the screen without calling setResult, so the caller
		// receives RESULT_CANCELED.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return true;
			}
		});
		
		// getIntentData must run first, since initView iterates subjects and passes selectSubjects
		// to each adapter.
		getIntentData();
		initView();
	}
	
	private void getIntentData(){
		Intent intent = getIntent();
		String resultStr = intent.getStringExtra("data");
		subjects = JSON.parseArray(resultStr, TutorSubjectDto.class);
		selectSubjects = JSON.parseArray(intent.getStringExtra("selectSubject"),TutorSubject.class);
		selectGrade = JSON.parseArray(intent.getStringExtra("selectGrade"),String.class);
		
		//选中年级与选中科目数量不一致时，按选中科目重新生成年级列表
		if(subjects == null){
			subjects = new ArrayList<TutorSubjectDto>();
		}
		if(selectSubjects == null){
			selectSubjects = new ArrayList<TutorSubject>();
		}
		if(selectGrade == null){
			selectGrade = new ArrayList<String>();
		}
		// Rebuilding keeps indices aligned. A subject found in no group gets an empty grade, so the
		// sizes match.
		if(selectSubjects.size() != selectGrade.size()){
			selectGrade = new ArrayList<String>();
			for(TutorSubject tmp : selectSubjects){
				int before = selectGrade.size();
				initSelectGrade(tmp);
				if(selectGrade.size() == before){
					selectGrade.add("");
				}
			}
		}
		
	}
	
	/**
	 * Scans groups in order and appends the education name of the first group holding a subject
	 * with the same id. The labeled break leaves both loops, so each call adds at most one name,
	 * and nothing is added when no group matches.
	 */
	public void initSelectGrade(TutorSubject tmp){
start:		for(TutorSubjectDto subdto : subjects){
			for(TutorSubject item : subdto.getDatas()){
				if(tmp.getId() == item.getId()){
					selectGrade.add(subdto.getEducationName());
					break start;
				}
			}
		}
	}
	
	/**
	 * Removes, in place, only the first entry whose id is 0 from the group's own list, which is
	 * the list later handed to the adapter. For example ids [0, 5, 0] become [5, 0]. When nothing
	 * matches, the loop ends with isFind false and nothing is removed.
	 */
	private void formatSubjects(TutorSubjectDto subject){
		int i = 0;
		boolean isFind = false;
		for(;i < subject.getDatas().size(); i++){
			isFind = false;
			TutorSubject sub = subject.getDatas().get(i);
			if(sub.getId() == 0){
				isFind = true;
				break;
			}
		}
		if(isFind){
			subject.getDatas().remove(i);
		}
		
	}
	
	private void initView(){
		
		sureButton = (Button) findViewById(R.id.sure_btn);
		sureButton.setOnClickListener(this);
		
		subjectLayout = (LinearLayout) findViewById(R.id.subject_view_layout);
		View view;
		// Groups whose education id is 0, or whose name contains "不限", get no grid.
		for(int i = 0; i < subjects.size(); i++){
			final TutorSubjectDto subject = subjects.get(i);
			if(subject.getEducationId()==0L)continue;
			if(subject.getEducationName().contains("不限")){
				continue;
			}
			formatSubjects(subject);
			view = View.inflate(this, R.layout.find_tutor_choose_subject_view, null);
			TextView text = (TextView) view.findViewById(R.id.subject_text);
			text.setText(subject.getEducationName());
			GridView grid = (GridView) view.findViewById(R.id.subject_grid);
			// The group's list and the shared selection list are passed by reference, so removals
			// in formatSubjects and later picks show in the grid.
			final ChooseSubjectAdapter adapter = new ChooseSubjectAdapter(this, subject.getDatas(), selectSubjects);
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				// Looks for the tapped subject's id among the picks. A match is removed at the
				// same index j from both lists so they stay aligned. For example, picks with ids
				// [3, 8] and a tap on 8 give j = 1. A new pick is added with its group's name only
				// while fewer than three are held; otherwise a toast is shown.
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position,
						long arg3) {
					int j=0;
					boolean isContain = false;
					int size = selectSubjects.size();
					for(;j < size; j++){
						if(selectSubjects.get(j).getId() == adapter.getSubjects().get(position).getId()){
							isContain = true;
							break;
						}
					}
					if(isContain){
						selectSubjects.remove(j);
						view.setBackgroundResource(R.drawable.bg_tutor_subject_item_unselected);
						selectGrade.remove(j);
					}else if(size < 3){
						view.setBackgroundResource(R.drawable.bg_tutor_subject_item_selected);
						selectSubjects.add(adapter.getSubjects().get(position));
						selectGrade.add(subject.getEducationName());
					}else{
						ToastManager.getInstance().showToast(ChooseSubjectActivity.this, "最多只能选择三项哦亲");
					}
					
				}
				
			});
			UiUtil.setGridViewHeightBasedOnChildren(grid,0);
			subjectLayout.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		// The picks go back under the same extra keys this screen reads on launch.
		UiHelper.hideSoftInput(this);
		Intent intent = new Intent();
		intent.putExtra("selectSubject", JSON.toJSONString(selectSubjects));
		intent.putExtra("selectGrade", JSON.toJSONString(selectGrade));
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start/end and resume/pause calls are paired across onResume and onPause, so each
		// visit is counted once.
		MobclickAgent.onPageStart(ChooseSubjectActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(ChooseSubjectActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}

}
