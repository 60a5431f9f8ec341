/*
 * Screen for publishing a tutoring offer or editing an existing one. When a Tutor arrives as JSON
 * in the "data" extra, the form is filled from it. Otherwise the form is filled from the tutor
 * profile (TutorUser), read from a cache file or fetched from the server. Subjects are picked in
 * ChooseSubjectActivity, which receives and returns the parallel selectSubjects and selectGrade
 * lists as JSON; if no subject catalog (conditions) is cached, it is fetched through TutorSession
 * first. On publish, validTutorInfo returns the first failing rule's message and builds tutorDTO
 * along the way; the click handler then checks that the profile and the school details are
 * complete before testPublish sends tutorDTO.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsalio.common.protocol.RequestT;
import cn.torsalio.common.protocol.ResponseT;
import cn.torsalio.cop.domain.TutorInfo;
import cn.torsalio.cop.domain.TutorUser;
import cn.torsalio.tecc.cop.tutor.dto.SubjectDTO4Tutor;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;
import cn.torsalio.tecc.cop.tutor.api.TutorApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.find.tutor.http.JxServiceManager;
import com.ralretec.microcampus.find.tutor.http.MicroCampusApi;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.tutor.model.ConditionJson;
import com.ralretec.microcampus.ui.tutor.model.PublishTutorDto;
import com.ralretec.microcampus.ui.tutor.model.TokenUser;
import com.ralretec.microcampus.ui.tutor.model.Tutor;
import com.ralretec.microcampus.ui.tutor.model.TutorSubject;
import com.ralretec.microcampus.ui.tutor.model.TutorSubjectDto;
import com.ralretec.microcampus.ui.tutor.model.TutorSubjectPojo;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CustomGridView;
import com.ralretec.microcampus.view.EventRect;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.ralretec.microcampus.xmpp.ServiceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/***
 * 我要帮教
 */
public class PublicTutorActivity extends HeaderBaseActivity implements CustomGridView.EventClickListener {
	private EditText titleEdit;
	private TextView subjectText;
	private EditText priceEdit;
	private EditText telEdit;
	private EditText introductionEdit;
	private RelativeLayout subjectLayout;
	private Button publishBtn;

	/**
	 * negotiable mirrors the check state of mCheckBox and starts as true. The checkbox listener
	 * and both prefill paths keep it in step, and it is sent as 1 or 0.
	 */
	CheckBox mCheckBox;
	boolean negotiable = true;
	/**
	 * Subject catalog grouped by education level. initData replaces this instance with the cache
	 * file's parse result, which can be null, and doGetConditionSession replaces it after a fetch.
	 */
	private ConditionJson conditions = new ConditionJson();
	/**
	 * selectSubjects and selectGrade are read as parallel lists: index i of selectGrade is the
	 * education name for subject i. selectGrade can be shorter, so readers check i <
	 * selectGrade.size() before using it.
	 */
	private List<TutorSubject> selectSubjects = new ArrayList<TutorSubject>();
	private List<String> selectGrade = new ArrayList<String>();
	// 如果是编辑 ,这个字段不为空
	private Tutor tutor = null;
	/**
	 * Recreated on each validTutorInfo call and used there for the subject-count and negotiable
	 * checks; testPublish sends tutorDTO, not this object.
	 */
	private PublishTutorDto publishTutorDto = null;
	/**
	 * Holds one single-key map per weekday that has checked slots, e.g. [{"周一": [slot texts]},
	 * {"周三": [...]}]. This is the same shape that is parsed back from the profile's worktime JSON.
	 */
	private List<Map<String, List<String>>> worktimeDTO = new ArrayList<Map<String, List<String>>>();
	private CustomGridView mCustomGd;
	private String title;
	private String time;
	private String introduce;
	private String price;
	private String contactNum;
	/**
	 * Per-weekday buckets for checked slots. They are recreated at the start of validTutorInfo, so
	 * repeated publish taps do not add the same slots twice.
	 */
	private List<String> mMonList = new ArrayList<String>();
	private List<String> mTueList = new ArrayList<String>();
	private List<String> mWedList = new ArrayList<String>();
	private List<String> mThurList = new ArrayList<String>();
	private List<String> mFriList = new ArrayList<String>();
	private List<String> mSunList = new ArrayList<String>();
	private List<String> mSatList = new ArrayList<String>();
	/**
	 * Request payload built by validTutorInfo and sent by testPublish. It is complete only after
	 * validTutorInfo has returned an empty string.
	 */
	private TutorDTO tutorDTO;
	
	/**
	 * Tutor profile. It is read from the cache file in _onCreate and onResume, or set by
	 * getMyTutorInfoSession; the publish click needs its subjects, worktime and price.
	 */
	TutorUser mTutorUser;

	/**
	 * The order of steps matters here. getIntentData runs first so that edit mode is known, and
	 * initData loads conditions before initView so that initSelectGrade can find grades. The
	 * profile fetch is asynchronous, so its callback runs after initView has bound the views it
	 * writes to.
	 */
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		getIntentData();
		
		mTutorUser = StringUtil.parseObject(this, R.string.tutor_myinfo_file, TutorUser.class);
		if(mTutorUser == null){
			getMyTutorInfoSession();
		}
		
		initData();
		initView();
		// A token is requested only when no access token is stored and the has-tutor flag equals
		// "1".
		if (TextUtils.isEmpty(UserPreference.getInstance().getAccessToken()) && UserPreference.getInstance().getHasTutor().equals("1")) {
			getUserToen(this);
		}

	}

	/**
	 * On the matching return code, this stores the token id and stores the user id as the login
	 * name (user id 42 is saved as "42"), then starts the ServiceManager from the xmpp package.
	 * validTutorInfo later reads that login name for chatId and fromId. A failed request is
	 * ignored.
	 */
	public static void getUserToen(final Context context) {
		MicroCampusApi.getUserToken(context, new Callback<ResponseT<TokenUser>>() {

			@Override
			public void failure(RetrofitError error) {

			}

			@Override
			public void success(ResponseT<TokenUser> result, Response response) {
				if (result.getRtnCode().equals("0000000")) {
					TokenUser tokenUser = result.getBizData();
					UserPreference.getInstance().saveAccessToken(tokenUser.getToken_id());
					UserPreference.getInstance().saveLoginName(String.valueOf(tokenUser.getUser_id().intValue()));
					ServiceManager.getInstance(context).startService();
				} else {
					ToastManager.getInstance().showToast(context, result.getMsg());
				}
			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.find_tutor_publish;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("发布家教");
	}

	/**
	 * A non-empty "data" extra puts the screen into edit mode; without it, tutor stays null.
	 */
	private void getIntentData() {
		String result = getIntent().getStringExtra("data");
		if (!TextUtils.isEmpty(result)) {
			tutor = JSON.parseObject(result, Tutor.class);
		}
	}

	/**
	 * Binds the views and listeners, then prefills the form. In edit mode, the passed tutor
	 * supplies title, subjects, price, negotiable, phone and notes. Otherwise the cached profile
	 * supplies each field it has, including the worktime grid.
	 */
	private void initView() {
		titleEdit = (EditText) findViewById(R.id.edit_title);

		subjectText = (TextView) findViewById(R.id.adept_subject_title);
		priceEdit = (EditText) findViewById(R.id.edit_price);

		telEdit = (EditText) findViewById(R.id.edit_phone);
		introductionEdit = (EditText) findViewById(R.id.introduction_edit);
		publishBtn = (Button) findViewById(R.id.publish_btn);
		mCheckBox = (CheckBox) findViewById(R.id.checkbox);
		subjectLayout = (RelativeLayout) findViewById(R.id.subject_layout);

		publishBtn.setOnClickListener(new MyOnClickListener());
		subjectLayout.setOnClickListener(new MyOnClickListener());
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// negotiable and the icon both follow the check state. The setChecked calls during
				// prefill also reach this listener when the state changes, and it gives the same
				// result.
				if (mCheckBox.isChecked()) {// 已选定
					negotiable = true;
					mCheckBox.setButtonDrawable(R.drawable.icon_blue_selected);
				} else {
					negotiable = false;
					mCheckBox.setButtonDrawable(R.drawable.icon_blue_unselected);
				}

			}
		});
		mCustomGd = (CustomGridView) findViewById(R.id.custom_gridview);
		mCustomGd.setOnEventClickListener(this);
		mCustomGd.setClickAble(true);
		if (tutor != null) {
			titleEdit.setText(tutor.getTitle());
			setSelectSubject(tutor.getSubjects());
			priceEdit.setText(tutor.getPrice());

			// A value of 1 means negotiable; any other value means not negotiable.
			if (tutor.getNegotiable() == 1) {
				negotiable = true;
				mCheckBox.setButtonDrawable(R.drawable.icon_blue_selected);
			} else {
				negotiable = false;
				mCheckBox.setButtonDrawable(R.drawable.icon_blue_unselected);
			}
			mCheckBox.setChecked(negotiable);
			telEdit.setText(tutor.getContactNum());
			introductionEdit.setText(tutor.getNotes());
		}else if(mTutorUser != null){
			if(mTutorUser.getNegotiable() != null && mTutorUser.getNegotiable() == 1){
				negotiable = true;
				mCheckBox.setButtonDrawable(R.drawable.icon_blue_selected);
			}else{
				negotiable = false;
				mCheckBox.setButtonDrawable(R.drawable.icon_blue_unselected);
			}
			mCheckBox.setChecked(negotiable);
			
			if(mTutorUser.getPrice() != null){
				priceEdit.setText(mTutorUser.getPrice());
			}
			
			
			// subjectIds holds comma-separated "name|id" entries. For example,
			// "Math|12,Physics|15" yields subjects with ids 12 and 15 and the label
			// "<grade>Math,<grade>Physics", where each grade comes from initSelectGrade and is
			// empty when no grade is found.
			if(mTutorUser.getSubjectIds() != null && !TextUtils.isEmpty(mTutorUser.getSubjectIds())){
				String[] subject = mTutorUser.getSubjectIds().split(",");
				StringBuilder sb = new StringBuilder();
				for(String s : subject){
					// The pipe is escaped because String.split takes a regular expression.
					String[] details = s.split("\\|");
					 TutorSubject sub = new TutorSubject();
					 sub.setId(Long.parseLong(details[1]));
					 sub.setSubjectName(details[0]);
					 // A separator is added before every entry except the first.
					 if(!TextUtils.isEmpty(sb.toString())){
						 sb.append(",");
					 }
					 String grade = initSelectGrade(sub.getId());
					 sb.append(grade).append(details[0]);
					 selectSubjects.add(sub);
					 // Without the conditions no grade is known; the chooser then looks them up.
					 if (conditions != null) {
						 selectGrade.add(grade);
					 }
				}
				
				subjectText.setText(sb.toString());
			}
			
			
			if(mTutorUser.getNotes() != null){
				introductionEdit.setText(mTutorUser.getNotes());
			}
			
			if(mTutorUser != null && mTutorUser.getWorktime() != null && !TextUtils.isEmpty(mTutorUser.getWorktime())){
				// The TypeReference keeps the generic list-of-maps type, so fastjson can build
				// nested lists instead of untyped objects.
				TypeReference<List<Map<String, List<String>>>> WORKTIME_TR = new TypeReference<List<Map<String, List<String>>>>() {
        		};
        		List<Map<String, List<String>>> time= JSON.parseObject(mTutorUser.getWorktime(), WORKTIME_TR);
        		mCustomGd.setEventList(time);
			}
			
		}
		
	}
	
	/**
	 * Searches each education group of conditions for the subject id and returns the education
	 * name of the first group that contains it. It returns "" when conditions is null or no group
	 * matches.
	 */
	public String initSelectGrade(long tmpId) {
		String educationName = "";
		if (conditions == null) {
			return educationName;
		}
		for(TutorSubjectDto subdto : conditions.getSubjects()){
			for(TutorSubject item : subdto.getDatas()){
				if(tmpId == item.getId()){
					educationName = subdto.getEducationName();
					return educationName;
				}
			}
		}
		return educationName;
	}
	
	/**
	 * Builds the label as education name plus subject name for each entry, joined by commas, e.g.
	 * "Grade1Math,Grade2Physics". It fills selectSubjects and selectGrade in the same order, so
	 * the two lists stay index-aligned.
	 */
	private void setSelectSubject(List<TutorSubjectPojo> subjectDto) {
		StringBuilder sb = new StringBuilder();
		TutorSubjectPojo tsDto = null;
		
		for (int i = 0; i < subjectDto.size(); i++) {
			tsDto = subjectDto.get(i);
			sb.append(tsDto.getEducationName()).append(tsDto.getSubjectName());
			// This is true for every index except the last, so no trailing comma is added.
			if (subjectDto.size() > 1 && i < subjectDto.size() - 1) {
				sb.append(",");
			}
			TutorSubject subject = new TutorSubject();
			subject.setId(tsDto.getSubjectId());
			subject.setSubjectName(tsDto.getSubjectName());
			selectSubjects.add(subject);
			selectGrade.add(tsDto.getEducationName());
			
		}
		subjectText.setText(sb.toString());
	}

	private void initData() {
		// Can yield null when nothing is cached; a tap on the subject row then fetches the catalog
		// instead.
		conditions = StringUtil.parseObject(this, R.string.tutor_condition_file, ConditionJson.class);

	}

	/**
	 * Returns true only when the string is neither null nor empty.
	 */
	private boolean valid(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the message of the first failed rule, or "" when all rules pass; the click handler
	 * treats any non-empty result as failure. As it checks, it fills publishTutorDto and tutorDTO,
	 * so tutorDTO is ready to send only after an empty result.
	 */
	private String validTutorInfo() {
		mMonList = new ArrayList<String>();
		mTueList = new ArrayList<String>();
		mWedList = new ArrayList<String>();
		mThurList = new ArrayList<String>();
		mFriList = new ArrayList<String>();
		mSunList = new ArrayList<String>();
		mSatList = new ArrayList<String>();
		worktimeDTO = new ArrayList<Map<String, List<String>>>();
		publishTutorDto = new PublishTutorDto();

		title = titleEdit.getText().toString();
		if (!valid(title)) {
			return "标题不能为空";
		}
		// Length is counted in String.length units, so six Chinese characters are enough.
		if (title.length() < 6) {
			return "标题至少6个字";
		}

		for (int i = 0; i < selectSubjects.size(); i++) {
			publishTutorDto.getSubjectIds().add(selectSubjects.get(i).getId());
		}

		if (publishTutorDto.getSubjectIds() == null || publishTutorDto.getSubjectIds().size() == 0) {
			return "擅长科目不能为空";
		}

	
		publishTutorDto.setTitle(title);
		publishTutorDto.setTime(time);


		contactNum = telEdit.getText().toString();
		if (!valid(contactNum)) {
			return "联系电话不能为空";
		}

		// Accepts exactly eleven digits: a three-character prefix from the listed groups followed
		// by eight digits.
		Pattern pattern = Pattern.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[6|7|8]|18[0-9])\\d{8}$", Pattern.CASE_INSENSITIVE);
		Matcher m = pattern.matcher(contactNum);
		if (!m.matches()) {
			return "您的手机号码填写有误，请重现填写。";
		}

		publishTutorDto.setContactNum(contactNum);

		introduce = introductionEdit.getText().toString();
		publishTutorDto.setNotes(introduce);

		price = priceEdit.getText().toString();
		// An empty price passes this check, while "0" or "00" is rejected as zero.
		if (!TextUtils.isEmpty(price) && Integer.parseInt(price) == 0) {
			return "期望时薪不能为0。";
		}

		publishTutorDto.setPrice(price);

		publishTutorDto.setNegotiable(negotiable ? 1 : 0);
		// A price is required only when the offer is not negotiable. For example, a non-negotiable
		// offer with an empty price is rejected here.
		if (publishTutorDto.getNegotiable() == 0 && TextUtils.isEmpty(price)) {
			return "期望时薪不能为空。";
		}

		// The login name is needed for chatId and fromId. If it is missing, a token fetch starts
		// and the user is asked to retry; a later tap passes once that callback has saved the
		// login name.
		if(TextUtils.isEmpty(UserPreference.getInstance().getLoginName())){
			getUserToen(this);
			return "网络繁忙，请稍后重试！";
		}
		publishTutorDto.setChatId(Long.valueOf(UserPreference.getInstance().getLoginName().isEmpty() ? "0" : UserPreference.getInstance().getLoginName()));
		// In edit mode, the existing offer's id is carried in the DTO.
		if (tutor != null) {
			publishTutorDto.setTutorId(tutor.getId());
		}
		
		tutorDTO = new TutorDTO();
		TutorInfo tutorInfo = new TutorInfo();
		List<SubjectDTO4Tutor> subs = new ArrayList<SubjectDTO4Tutor>();
		title = titleEdit.getText().toString();
		if (!valid(title)) {
			return "标题不能为空";
		}
		if (title.length() < 6) {
			return "标题至少6个字";
		}
		tutorInfo.setTitle(title);
		for (int i = 0; i < selectSubjects.size(); i++) {
			SubjectDTO4Tutor subject = new SubjectDTO4Tutor();
			subject.setSubjectId(selectSubjects.get(i).getId());
			subject.setSubjectName(selectSubjects.get(i).getSubjectName());
			// The education name is set only when selectGrade has an entry at this index.
			if(selectGrade != null && i < selectGrade.size()){
				subject.setEduName(selectGrade.get(i));
			}
			
			subs.add(subject);
		}
		if (publishTutorDto.getSubjectIds() == null || publishTutorDto.getSubjectIds().size() == 0) {
			return "擅长科目不能为空";
		}
		// At most three subjects are allowed, so four selections are rejected here.
		if (publishTutorDto.getSubjectIds() != null && publishTutorDto.getSubjectIds().size() > 3) {
			return "擅长科目数最多三条";
		}
		tutorDTO.setSubjects(subs);
		// 用户信息
		UserPreference preference = UserPreference.getInstance();
		tutorDTO.setUserName(preference.getUserName());
		tutorDTO.setUserLogo(preference.getUserPhotoUrl());
		tutorInfo.setNegotiable(negotiable ? 1 : 0);
	
		tutorInfo.setUserId(preference.getCurrentUserId());
		// Transaction counters start at zero for the offer, and the creation time is the moment of
		// publishing.
		tutorInfo.setTransPerMonth(0);
		tutorInfo.setCreateTime(new Date());
		tutorInfo.setTrans(0L);
		Matcher ms = pattern.matcher(contactNum);
		if (!ms.matches()) {
			return "请输入正确的手机号";
		} else {
			tutorInfo.setContactNum(contactNum);
		}
		// The login name is non-empty at this point because of the earlier check.
		tutorInfo.setFromId(Long.valueOf(preference.getLoginName()));
		tutorInfo.setNotes(introduce);
		tutorInfo.setPrice(price);
		tutorDTO.setTutorInfo(tutorInfo);
		// Groups the text of each checked grid slot by its weekday label. Slots without a weekday
		// label, or with a label not listed below, are skipped.
		List<EventRect> list = mCustomGd.getEventList();
		for (EventRect event : list) {
			if (event.isChecked() && !TextUtils.isEmpty(event.getWeekText())) {
				if (event.getWeekText().equals("周一")) {
					mMonList.add(event.getText());
				} else if (event.getWeekText().equals("周二")) {
					mTueList.add(event.getText());
				} else if (event.getWeekText().equals("周三")) {
					mWedList.add(event.getText());
				} else if (event.getWeekText().equals("周四")) {
					mThurList.add(event.getText());
				} else if (event.getWeekText().equals("周五")) {
					mFriList.add(event.getText());
				} else if (event.getWeekText().equals("周六")) {
					mSatList.add(event.getText());
				} else if (event.getWeekText().equals("周日")) {
					mSunList.add(event.getText());
				}
			}
		}
		// Days are added in Monday-to-Sunday order, whatever order the grid returns its slots in;
		// days with no checked slot are left out.
		if (mMonList.size() > 0) {
			Map<String, List<String>> mMap = new HashMap<String, List<String>>();
			mMap.put("周一", mMonList);
			worktimeDTO.add(mMap);
		}
		if (mTueList.size() > 0) {
			Map<String, List<String>> mMap = new HashMap<String, List<String>>();
			mMap.put("周二", mTueList);
			worktimeDTO.add(mMap);
		}
		if (mWedList.size() > 0) {
			Map<String, List<String>> mMap = new HashMap<String, List<String>>();
			mMap.put("周三", mWedList);
			worktimeDTO.add(mMap);
		}
		if (mThurList.size() > 0) {
			Map<String, List<String>> mMap = new HashMap<String, List<String>>();
			mMap.put("周四", mThurList);
			worktimeDTO.add(mMap);
		}
		if (mFriList.size() > 0) {
			Map<String, List<String>> mMap = new HashMap<String, List<String>>();
			mMap.put("周五", mFriList);
			worktimeDTO.add(mMap);
		}
		if (mSatList.size() > 0) {
			Map<String, List<String>> mMap = new HashMap<String, List<String>>();
			mMap.put("周六", mSatList);
			worktimeDTO.add(mMap);
		}
		if (mSunList.size() > 0) {
			Map<String, List<String>> mMap = new HashMap<String, List<String>>();
			mMap.put("周日", mSunList);
			worktimeDTO.add(mMap);
		}
		// At least one checked time slot is required.
		if (worktimeDTO.size() == 0) {
			return "上课时间不能为空";
		}
		tutorDTO.setWorktimeDTO(worktimeDTO);
		return "";
	}

	/**
	 * 跳转到个人信息
	 */
	private void gotoCompleteUserData(String message) {
		// The confirm button opens FindTutorMyInfoActivity, where the profile is completed; the
		// cancel handler does nothing here.
		MyPromptDialog dialog = new MyPromptDialog(this, "提示", message, getString(R.string.no), "去完善");
		dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

			@Override
			public void sureBtnOnClick() {
				Intent intent = new Intent(PublicTutorActivity.this, FindTutorMyInfoActivity.class);
				startActivity(intent);
			}

			@Override
			public void cancelBtnOnClick() {

			}
		});
		dialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads the profile from the cache file, so a profile saved while away from this screen
		// is used by the next publish tap.
		mTutorUser = StringUtil.parseObject(this, R.string.tutor_myinfo_file, TutorUser.class);
	}

	/**
	 * 发布前完善校验是否要跳转个人信息
	 */
	private String userDataCompletedTip() {
		
		// Collects the missing school, faculty and entrance year fields, joined by "、". For
		// example, a missing faculty and year give "您还没有填写院系、入学年份信息", and the result is "" when
		// all three are set.
		UserPreference user = UserPreference.getInstance();
		
		String message = "";
		
		StringBuilder sb = new StringBuilder();
		
		if(TextUtils.isEmpty(user.getCampusName())){
			sb.append("学校");
		}
		
		if(TextUtils.isEmpty(user.getUserFaculty())){
			if (!TextUtils.isEmpty(sb.toString())) {
				sb.append("、").append("院系");
			}else{
				sb.append("院系");
			}
		}
		
		if(TextUtils.isEmpty(user.getEntranceYear())){
			if (!TextUtils.isEmpty(sb.toString())) {
				sb.append("、").append("入学年份");
			}else{
				sb.append("入学年份");
			}
		}
		
		if(!TextUtils.isEmpty(sb.toString())){
			sb.append("信息");
			message += "您还没有填写" + sb.toString();
		}
		
		return message;
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A tap on the subject row opens the chooser at once when the catalog has groups.
			// Otherwise it fetches the catalog first, and that fetch opens the chooser when it
			// succeeds.
			switch (v.getId()) {
			case R.id.subject_layout:
				if (conditions != null && conditions.getSubjects() != null && conditions.getSubjects().size() != 0) {
					gotoChooseSubject();
				} else {
					doGetConditionSession();
				}
				break;
			case R.id.publish_btn:
				// Form validation runs first, so tutorDTO is fully built before any profile check
				// can lead to sending.
				String message = validTutorInfo();
				if (!TextUtils.isEmpty(message)) {
					ToastManager.getInstance().showToast(PublicTutorActivity.this, message);
					return;
				}
				
				// 授课信息不完善时跳转到完善信息
				String message1 = userDataCompletedTip();
				
				// Each profile check below replaces any school-details message with the same
				// prompt and stops at the first gap, so school details are prompted for only when
				// the profile is complete.
				if(mTutorUser == null || TextUtils.isEmpty(mTutorUser.getSubjectIds())){//科目
					message1 = "您的授课信息还不完善";
					gotoCompleteUserData(message1);
					break;
				}
				
				if(TextUtils.isEmpty(mTutorUser.getWorktime())){//时间
					message1 = "您的授课信息还不完善";
					gotoCompleteUserData(message1);
					break;
				}
				
				if(TextUtils.isEmpty(mTutorUser.getPrice())){//时薪
					message1 = "您的授课信息还不完善";
					gotoCompleteUserData(message1);
					break;
				}
				
				// The offer is sent only when both the profile and the school details are
				// complete.
				if(TextUtils.isEmpty(message1)){
					testPublish();
				}else{
					gotoCompleteUserData(message1);
				}

			}
		}
	}

	/**
	 * A slot click needs no action here; the checked state of the slots is read from getEventList
	 * at publish time.
	 */
	@Override
	public void onEventClick(EventRect event, RectF eventRect) {

	}

	/**
	 * Passes the catalog and the current picks as JSON. ChooseSubjectActivity returns the new
	 * picks in the same two extras, which onActivityResult reads.
	 */
	private void gotoChooseSubject() {
		Intent intent = new Intent(this, ChooseSubjectActivity.class);
		if (conditions != null && conditions.getSubjects() != null) {
			intent.putExtra("data", JSON.toJSONString(conditions.getSubjects()));
		}
		intent.putExtra("selectSubject", JSON.toJSONString(selectSubjects));
		intent.putExtra("selectGrade", JSON.toJSONString(selectGrade));
		startActivityForResult(intent, 0);
	}

	/**
	 * Shows a progress dialog and requests the catalog with action "1". The dialog is dismissed on
	 * both success and failure.
	 */
	private void doGetConditionSession() {
		showProgress("正在加载..", false, true);

		RequestData request = new RequestData();
		request.getExtra().put("action", "1");
		new TutorSession().tutorSession(request, new RequestHandler() {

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
				PublicTutorActivity.this.dismissProgressDialog();
				if (PublicTutorActivity.this.isHandlerResult) {
					Map<String, String> map = (Map<String, String>) result;
					String results = map.get("result");
					String message = map.get("message");
					// A non-empty result is saved as received to the condition file, then
					// Base64-decoded and parsed into conditions, and the chooser is opened.
					// Without a result, the server message is shown instead.
					if (!TextUtils.isEmpty(results)) {
						FileUtil.saveAsFile(PublicTutorActivity.this, R.string.tutor_condition_file, results);
						conditions = JSON.parseObject(Base64.decode(results), ConditionJson.class);
						gotoChooseSubject();
					} else if (!TextUtils.isEmpty(message)) {
						ToastManager.getInstance().showToast(PublicTutorActivity.this, message);
					}

				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				PublicTutorActivity.this.dismissProgressDialog();
			}
		});
	}

	/**
	 * On RESULT_OK, both lists are replaced by the returned JSON and the label is rebuilt. For
	 * example, subjects [Math, Physics] with grades ["Grade1"] give "Grade1Math,Physics".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String subjectStr = data.getStringExtra("selectSubject");
			String gradeStr = data.getStringExtra("selectGrade");
			selectSubjects = JSON.parseArray(subjectStr, TutorSubject.class);
			selectGrade = JSON.parseArray(gradeStr, String.class);
			StringBuilder sb = new StringBuilder();
			TutorSubject _subject = null;
			for (int i = 0; i < selectSubjects.size(); i++) {
				_subject = selectSubjects.get(i);
				if(i < selectGrade.size()){
					sb.append(selectGrade.get(i)).append(_subject.getSubjectName());
				}else{
					sb.append(_subject.getSubjectName());
				}
				if (selectSubjects.size() > 1 && i < selectSubjects.size() - 1) {
					sb.append(",");
				}
			}
			subjectText.setText(sb.toString());
		}

	}
	
	/**
	 * Sends tutorDTO for the current user id, so it must run after validTutorInfo has returned an
	 * empty string.
	 */
	public void testPublish() {

		RequestT<TutorDTO> request = new RequestT<TutorDTO>();
		request.setData(tutorDTO);
		TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
		tutorService.publishTutor(String.valueOf(UserPreference.getInstance().getCurrentUserId()), request, new Callback<ResponseT<Object>>() {

			@Override
			public void failure(RetrofitError error) {
				ToastManager.getInstance().showToast(PublicTutorActivity.this, "发布失败，请稍后再试");
			}

			@Override
			public void success(ResponseT<Object> t, Response response) {
				// On the matching return code, opens TutorMyPublishActivity and finishes one
				// activity through AppManager, or two in edit mode. Otherwise the server message
				// is shown.
				if (t.getRtnCode().equals("0000000")) {
					Intent intent = new Intent(PublicTutorActivity.this, TutorMyPublishActivity.class);
					startActivity(intent);
					AppManager.getAppManager().finishActivity();
					if (tutor != null) {
						// 编辑时
						AppManager.getAppManager().finishActivity();
					}
					// Without an access token, a token is requested through LoginActivity; with
					// one, the messaging service is started directly.
					if (TextUtils.isEmpty(UserPreference.getInstance().getAccessToken())) {
						LoginActivity.getUserToken(PublicTutorActivity.this);
					} else {
						ServiceManager.getInstance(PublicTutorActivity.this).startService();
					}
				} else {
					ToastManager.getInstance().showToast(PublicTutorActivity.this, t.getMsg());
				}
			}
		});
	}
	
	/**
	 * 获取我的信息
	 */
	public void getMyTutorInfoSession() {
		// Fetches the profile. On the matching return code, the profile is cached as
		// Base64-encoded JSON in the same file that _onCreate and onResume read, and mTutorUser is
		// set.
		TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
		tutorService.getTutorUser(String.valueOf(UserPreference.getInstance().getCurrentUserId()), new Callback<ResponseT<TutorUser>>() {
			@Override
			public void failure(RetrofitError error) {
			}

			@Override
			public void success(ResponseT<TutorUser> t, Response response) {
				if (t.getRtnCode().equals("0000000")) {
					FileUtil.saveAsFile(PublicTutorActivity.this, R.string.tutor_myinfo_file, Base64Coder.encodeString(JSON.toJSONString(t.getBizData())));
					
					mTutorUser = t.getBizData();
					// An offer being edited keeps the fields it was opened with.
					if (tutor != null) {
						return;
					}
					// A missing negotiable value is treated as not negotiable, as in the cached
					// path in initView.
					if(mTutorUser.getNegotiable() != null && mTutorUser.getNegotiable() == 1){
						negotiable = true;
						mCheckBox.setButtonDrawable(R.drawable.icon_blue_selected);
					}else{
						negotiable = false;
						mCheckBox.setButtonDrawable(R.drawable.icon_blue_unselected);
					}
					mCheckBox.setChecked(negotiable);
					
					if(!TextUtils.isEmpty(mTutorUser.getPrice())){
						priceEdit.setText(mTutorUser.getPrice());
					}
					
					
					// Unlike initView, the label here shows subject names without a grade prefix.
					// The parsed subjects are appended to selectSubjects, and a grade is appended
					// for each one only when conditions is loaded.
					if(!TextUtils.isEmpty(mTutorUser.getSubjectIds())){
						String[] subject = mTutorUser.getSubjectIds().split(",");
						StringBuilder sb = new StringBuilder();
						for(String s : subject){
							String[] details = s.split("\\|");
							 TutorSubject sub = new TutorSubject();
							 sub.setId(Long.parseLong(details[1]));
							 sub.setSubjectName(details[0]);
							 if(!TextUtils.isEmpty(sb.toString())){
								 sb.append(",");
							 }
							 sb.append(details[0]);
							 selectSubjects.add(sub);
							 if (conditions != null) {
								 selectGrade.add(initSelectGrade(sub.getId()));
							 }
						}
						
						subjectText.setText(sb.toString());
					}
					
					
					if(mTutorUser != null){
						introductionEdit.setText(mTutorUser.getNotes());
					}
					
					// Restores the weekly time grid from the profile's worktime JSON, the same way
					// initView does.
					if(mTutorUser != null && !TextUtils.isEmpty(mTutorUser.getWorktime())){
						
						TypeReference<List<Map<String, List<String>>>> WORKTIME_TR = new TypeReference<List<Map<String, List<String>>>>() {
		        		};
		        		List<Map<String, List<String>>> time= JSON.parseObject(mTutorUser.getWorktime(), WORKTIME_TR);
		        		mCustomGd.setEventList(time);
					}
				}
			}
		});
	}

}
