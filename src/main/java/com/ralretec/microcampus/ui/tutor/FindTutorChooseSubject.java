/*
 * Lets the user edit a tutor listing's chosen subjects with their grades, a price and a negotiable
 * flag, and hands them back to the calling screen. The starting intent carries the subject and
 * grade lists as JSON arrays plus a price, and initView fills the views from them. Tapping the
 * subject row opens ChooseSubjectActivity with the available subjects; when none are loaded
 * locally, it first fetches them from the server and opens the picker once they arrive. The
 * picker's result replaces both lists and the summary text, and the "完成" action packs the current
 * state into a RESULT_OK intent and finishes.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.tutor.model.ConditionJson;
import com.ralretec.microcampus.ui.tutor.model.TutorSubject;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改科目
 */
public class FindTutorChooseSubject extends HeaderBaseActivity {
	/**
	 * Subjects offered in the picker; initView replaces this with the copy parsed from the
	 * condition file, and a successful server fetch replaces it again; it may end up null, which
	 * the click handler and gotoChooseSubject check.
	 */
	private ConditionJson conditions = new ConditionJson();
	/**
	 * Kept parallel with selectGrade: the grade at index i belongs to the subject at index i, and
	 * both lists are always replaced together.
	 */
	private List<TutorSubject> selectSubjects = new ArrayList<TutorSubject>();
	private List<String> selectGrade = new ArrayList<String>();
	private TextView subjectText;
	private EditText priceEdit;
	private CheckBox mCheckBox;
	private RelativeLayout subjectLayout;
	private EditText titleEdit;
	private String price;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		String subjectStr = getIntent().getStringExtra("selectSubject");
		selectSubjects = JSON.parseArray(subjectStr, TutorSubject.class);
		String gradeStr = getIntent().getStringExtra("selectGrade");
		selectGrade = JSON.parseArray(gradeStr, String.class);
		// initView must run after both lists are parsed, because it builds the summary text from
		// them.
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_findtutor_choose_subject;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("家教编辑");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Grades travel only together with subjects, so a null subject list leaves out
				// both extras.
				if (selectSubjects != null) {
					intent.putExtra("subject", JSON.toJSONString(selectSubjects));
					intent.putExtra("selectGrade", JSON.toJSONString(selectGrade));
				} 
				if (mCheckBox.isChecked()) {
					// The negotiable flag is sent as the int 1 or 0, not as a boolean.
					intent.putExtra("negotiable", 1);
				} else {
					intent.putExtra("negotiable", 0);
				}

				// An empty price field omits the "price" extra rather than sending an empty
				// string.
				if (!TextUtils.isEmpty(priceEdit.getText().toString())) {
					intent.putExtra("price", priceEdit.getText().toString());
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initView() {
		subjectText = (TextView) findViewById(R.id.adept_subject_title);
		priceEdit = (EditText) findViewById(R.id.edit_price);
		mCheckBox = (CheckBox) findViewById(R.id.checkbox);
		subjectLayout = (RelativeLayout) findViewById(R.id.subject_layout);
		subjectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches lead to the picker when data exists, because a successful fetch
				// calls gotoChooseSubject itself.
				if (conditions == null || conditions.getSubjects() == null || conditions.getSubjects().size() == 0) {
					doGetConditionSession();
				} else {
					gotoChooseSubject();
				}
			}
		});
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mCheckBox.isChecked()) {
					mCheckBox.setButtonDrawable(R.drawable.icon_blue_selected);
				} else {
					mCheckBox.setButtonDrawable(R.drawable.icon_blue_unselected);
				}
			}
		});
		// Reads under the same string resource id that the fetch's success path saves the server
		// result to, so a later visit can skip the request.
		conditions = StringUtil.parseObject(FindTutorChooseSubject.this,
				 R.string.tutor_condition_file, ConditionJson.class);

		// Pairs each subject with the grade at the same index and puts commas only between
		// entries; e.g. grades ["初一","高二"] with subjects 数学 and 英语 give "初一数学,高二英语". selectGrade
		// needs at least as many entries as selectSubjects.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < selectSubjects.size(); i++) {
			TutorSubject _subject = selectSubjects.get(i);
			sb.append(selectGrade.get(i)).append(_subject.getSubjectName());
			if (selectSubjects.size() > 1 && i < selectSubjects.size() - 1)
				sb.append(",");
		}
		subjectText.setText(sb.toString());

		priceEdit.setText(getIntent().getStringExtra("price"));
	}
	
	private void gotoChooseSubject() {
		Intent intent = new Intent(this, ChooseSubjectActivity.class);
		// The "data" extra is left out when no subjects are loaded, while the current selection is
		// always passed.
		if (conditions != null && conditions.getSubjects() != null) {
			intent.putExtra("data", JSON.toJSONString(conditions.getSubjects()));
		}
		intent.putExtra("selectSubject", JSON.toJSONString(selectSubjects));
		intent.putExtra("selectGrade", JSON.toJSONString(selectGrade));
		// onActivityResult checks only the result code, not this request code.
		startActivityForResult(intent, 0);
	}
	
	private void doGetConditionSession() {
		showProgress("正在加载..", false, true);
		RequestData request = new RequestData();
		request.getExtra().put("action", "1");
		TutorSession conditionService = new TutorSession();
		conditionService.tutorSession(request, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				String message = responseData.getMessage();
				String result = (String) responseData.getExtra().get("result");
				Map<String, String> map = new HashMap<String, String>();
				map.put("message", message);
				map.put("result", result);
				return map;
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				dismissProgressDialog();
				if (isHandlerResult) {
					Map<String, String> map = (Map<String, String>) result;
					String results = map.get("result");
					String message = map.get("message");
					// A non-empty result wins: it is saved to file still encoded, decoded into
					// conditions, and the picker opened. The message is shown only when the result
					// is empty.
					if (!TextUtils.isEmpty(results)) {
						FileUtil.saveAsFile(FindTutorChooseSubject.this, R.string.tutor_condition_file,
								results);
						conditions = JSON.parseObject(Base64.decode(results), ConditionJson.class);
						gotoChooseSubject();
					} else if (!TextUtils.isEmpty(message)) {
						ToastManager.getInstance().showToast(FindTutorChooseSubject.this, message);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				// On failure only the dialog is closed; conditions stays as it was and the picker
				// is not opened.
				dismissProgressDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker keeps the previous selection and summary; otherwise the text is
		// rebuilt in the same format as initView.
		if(resultCode==RESULT_OK){
			String subjectStr = data.getStringExtra("selectSubject");
			String gradeStr = data.getStringExtra("selectGrade");
			selectSubjects = JSON.parseArray(subjectStr, TutorSubject.class);
			selectGrade = JSON.parseArray(gradeStr, String.class);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < selectSubjects.size(); i++) {
				TutorSubject _subject = selectSubjects.get(i);
				sb.append(selectGrade.get(i)).append(_subject.getSubjectName());
				if (selectSubjects.size() > 1 && i < selectSubjects.size() - 1)
					sb.append(",");
			}
			subjectText.setText(sb.toString());
		}
	}
}
