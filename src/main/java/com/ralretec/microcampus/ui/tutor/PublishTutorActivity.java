/*
 * Collects a tutoring post and submits it through the tutor API. The post holds a title, a contact
 * phone, a real name, a price or a negotiable flag, one to three subjects with their grades, and
 * weekly time slots picked on a grid. When a TutorDTO arrives as JSON in the "data" extra, the
 * form edits and republishes that post; otherwise it publishes a new one, prefilled from the
 * user's cached tutor profile, which is fetched from the server when no cache exists. Subject
 * conditions (grade groups with their subjects) come from a cached file or from a session request,
 * and feed ChooseSubjectActivity. Picks are kept in the index-matched lists selectSubjects and
 * selectGrade. validTutorInfo must run before testPublish, because it rebuilds the shared tutorDTO
 * that the request sends.
 */
package com.ralretec.microcampus.ui.tutor;

import android.app.Activity;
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
import cn.torsalio.tecc.cop.tutor.api.TutorApi;
import cn.torsalio.tecc.cop.tutor.dto.SubjectDTO4Tutor;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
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
import com.ralretec.microcampus.ui.tutor.model.TokenUser;
import com.ralretec.microcampus.ui.tutor.model.TutorSubject;
import com.ralretec.microcampus.ui.tutor.model.TutorSubjectDto;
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

/**
 * Registered as the time grid's click listener, but its handler is empty. Checked slots are read
 * back from the grid only when the form is validated.
 */
public class PublishTutorActivity extends HeaderBaseActivity implements CustomGridView.EventClickListener {

    /**
     * Mirrors the checkbox, kept in step by the change listener and by the prefill code. It is
     * sent as 1 or 0, and when true the price may be left blank.
     */
    private boolean negotiable = true;//薪酬是否可议
    private RelativeLayout subjectLayout;
    private EditText titleEdit;
    private TextView subjectText;
    private EditText priceEdit;
    private EditText telEdit;
    private EditText nameEdit;
    private CheckBox mCheckBox;
    private Button publishBtn;
    private EditText introductionEdit;
    private CustomGridView mCustomGd;
    /**
     * initData replaces this empty instance with whatever the cached condition file parses to,
     * which may be null. That is why every reader checks it and its subject list for null.
     */
    private ConditionJson conditions = new ConditionJson();
    //已选择的科目
    private List<TutorSubject> selectSubjects = new ArrayList<>();
    /**
     * Grade names matched to selectSubjects by index. It can be shorter than selectSubjects when
     * no conditions were loaded during prefill, so each reader checks the index against its size
     * first.
     */
    private List<String> selectGrade = new ArrayList<>();
    // 外部传来的TutorDTO对象
    private TutorDTO tutor = null;

    private String title;
    private String price;
    private String time;
    private String contactNum;
    private String introduce;
    /**
     * Built anew by each successful validTutorInfo call and sent unchanged by testPublish.
     */
    private TutorDTO tutorDTO;
    /**
     * The cached tutor profile. onResume reloads it, so edits made on the profile screen count at
     * the next publish tap, which requires its subjectIds, worktime and price to be non-empty.
     */
    TutorUser mTutorUser;

    /**
     * A list of single-entry maps from a weekday label to that day's checked slot texts, rebuilt
     * on each validation. Only days with at least one slot appear, from Monday through Sunday.
     */
    private List<Map<String, List<String>>> worktimeDTO = new ArrayList<Map<String, List<String>>>();
    /**
     * Per-weekday buckets for checked grid slots. validTutorInfo replaces all seven with fresh
     * lists on every call, so repeated taps do not accumulate slots.
     */
    private List<String> mMonList = new ArrayList<String>();
    private List<String> mTueList = new ArrayList<String>();
    private List<String> mWedList = new ArrayList<String>();
    private List<String> mThurList = new ArrayList<String>();
    private List<String> mFriList = new ArrayList<String>();
    private List<String> mSunList = new ArrayList<String>();
    private List<String> mSatList = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.find_tutor_publish;
    }

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        // Must run before initView, which branches on whether a post was passed in.
        getIntentData();
        // The cached profile, used to prefill a new post. When it is absent, the profile is
        // requested from the server, and the callback fills the views that initView binds below.
        mTutorUser = StringUtil.parseObject(this, R.string.tutor_myinfo_file, TutorUser.class);
        if (mTutorUser == null) {
            getMyTutorInfoSession();
        }
        // Loads conditions before initView, because the profile prefill looks up each subject's
        // grade in them.
        initData();
        initView();
        // Fetches a token only when none is stored and the user's hasTutor preference equals "1".
        if (TextUtils.isEmpty(UserPreference.getInstance().getAccessToken()) && UserPreference.getInstance().getHasTutor().equals("1")) {
            getUserToen(this);
        }
    }

    /**
     * Static, so other screens can call it with any Context. On a successful return code it stores
     * the token and login name, then starts the long-lived connection service. Any other code
     * shows the server's message, and a transport failure is ignored.
     */
    public static void getUserToen(final Context context) {
        MicroCampusApi.getUserToken(context, new Callback<cn.torsalio.common.protocol.ResponseT<TokenUser>>() {
            @Override
            public void success(cn.torsalio.common.protocol.ResponseT<TokenUser> result, Response response) {
                if (result.getRtnCode().equals("0000000")) {
                    TokenUser tokenUser = result.getBizData();
                    UserPreference.getInstance().saveAccessToken(tokenUser.getToken_id());
                    // The numeric user id becomes the login name as plain digits, for example 1024
                    // gives "1024". validTutorInfo later parses it back with Long.parseLong for
                    // fromId.
                    UserPreference.getInstance().saveLoginName(String.valueOf(tokenUser.getUser_id().intValue()));
                    //开始启动tcp长连接
                    ServiceManager.getInstance(context).startService();
                } else {
                    ToastManager.getInstance().showToast(context, result.getMsg());
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }

        });
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("发布家教");
    }

    private void getIntentData() {
        // An absent or empty extra leaves tutor null, which marks a new post rather than an edit.
        String result = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(result)) {
            tutor = JSON.parseObject(result, TutorDTO.class);
        }
    }

    /**
     * 各类控件初始化
     */
    private void initView() {
        titleEdit = (EditText) findViewById(R.id.edit_title);
        subjectText = (TextView) findViewById(R.id.adept_subject_title);
        priceEdit = (EditText) findViewById(R.id.edit_price);
        telEdit = (EditText) findViewById(R.id.edit_phone);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        introductionEdit = (EditText) findViewById(R.id.introduction_edit);
        publishBtn = (Button) findViewById(R.id.publish_btn);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        subjectLayout = (RelativeLayout) findViewById(R.id.subject_layout);
        // One listener instance per view; it dispatches on the view id.
        publishBtn.setOnClickListener(new MyOnClickListener());
        subjectLayout.setOnClickListener(new MyOnClickListener());
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (mCheckBox.isChecked()) {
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
        // Makes the grid cells selectable, so slot choices can be toggled and read back through
        // getEventList.
        mCustomGd.setClickAble(true);
        // Edit mode: every field, the subjects and the time grid come from the post that was
        // passed in, and the cached profile is not used here.
        if (tutor != null) {
            titleEdit.setText(tutor.getTutorInfo().getTitle());
            setSelectSubject(tutor.getSubjects());
            priceEdit.setText(tutor.getTutorInfo().getPrice());
            // A stored flag of 1 means negotiable; any other value clears it. The drawable is set
            // directly, because setChecked below fires the listener only when the state actually
            // changes.
            if (tutor.getTutorInfo().getNegotiable() == 1) {
                negotiable = true;
                mCheckBox.setButtonDrawable(R.drawable.icon_blue_selected);
            } else {
                negotiable = false;
                mCheckBox.setButtonDrawable(R.drawable.icon_blue_unselected);
            }
            mCheckBox.setChecked(negotiable);
            telEdit.setText(tutor.getTutorInfo().getContactNum());
            nameEdit.setText(tutor.getUserName());
            introductionEdit.setText(tutor.getTutorInfo().getNotes());
            // The stored worktime string is parsed as a list of weekday-to-slots maps, the same
            // shape validTutorInfo builds, and handed to the grid to pre-check those cells.
            if (tutor.getTutorInfo() != null && !TextUtils.isEmpty(tutor.getTutorInfo().getWorktime())) {

                TypeReference<List<Map<String, List<String>>>> WORKTIME_TR =
                        new TypeReference<List<Map<String, List<String>>>>() {
                        };
                List<Map<String, List<String>>> time = JSON.parseObject(tutor.getTutorInfo().getWorktime(), WORKTIME_TR);
                mCustomGd.setEventList(time);
            }
        } else {//本地文件查询来填充我的资料
            // New post: the form is prefilled from the cached profile. The title, phone and name
            // are left for the user to type.
            if (mTutorUser != null) {
                // The null check comes first, since the profile's flag is boxed and a null would
                // throw when unboxed for the comparison with 1.
                if (mTutorUser.getNegotiable() != null && mTutorUser.getNegotiable() == 1) {
                    negotiable = true;
                    mCheckBox.setButtonDrawable(R.drawable.icon_blue_selected);
                } else {
                    negotiable = false;
                    mCheckBox.setButtonDrawable(R.drawable.icon_blue_unselected);
                }
                mCheckBox.setChecked(negotiable);
                if (mTutorUser.getPrice() != null) {
                    priceEdit.setText(mTutorUser.getPrice());
                }
                // subjectIds is a comma-separated list of "name|id" pairs. For example
                // "数学|12,英语|15" gives two TutorSubjects with ids 12 and 15, and the label joins
                // each subject's grade prefix with its name.
                if (mTutorUser.getSubjectIds() != null && !TextUtils.isEmpty(mTutorUser.getSubjectIds())) {
                    String[] subject = mTutorUser.getSubjectIds().split(",");
                    StringBuilder sb = new StringBuilder();
                    for (String s : subject) {
                        String[] details = s.split("\\|");
                        TutorSubject sub = new TutorSubject();
                        sub.setId(Long.parseLong(details[1]));
                        sub.setSubjectName(details[0]);
                        if (!TextUtils.isEmpty(sb.toString())) {
                            sb.append(",");
                        }
                        // Returns "" when the id is in no grade group or conditions are absent, so
                        // the label then shows only the subject name.
                        String grade = initSelectGrade(sub.getId());
                        sb.append(grade).append(details[0]);
                        selectSubjects.add(sub);
                        // Without the conditions no grade is known; the chooser then looks them up.
                        if (conditions != null && conditions.getSubjects() != null) {
                            selectGrade.add(grade);
                        }
                    }
                    subjectText.setText(sb.toString());
                }
                if (mTutorUser.getNotes() != null) {
                    introductionEdit.setText(mTutorUser.getNotes());
                }
                if (mTutorUser != null && mTutorUser.getWorktime() != null) {
                    if (!TextUtils.isEmpty(mTutorUser.getWorktime())) {
                        TypeReference<List<Map<String, List<String>>>> WORKTIME_TR =
                                new TypeReference<List<Map<String, List<String>>>>() {
                                };
                        List<Map<String, List<String>>> time = JSON.parseObject(mTutorUser.getWorktime(), WORKTIME_TR);
                        mCustomGd.setEventList(time);
                    }
                }
            }
        }

    }

    /**
     * Searches the grade groups in order and returns the education name of the first group whose
     * subject list contains the id. For example, id 12 listed under a group named "高中" returns
     * "高中". It returns "" when nothing matches or no conditions are loaded.
     */
    public String initSelectGrade(long tmpId) {
        if (conditions == null || conditions.getSubjects() == null) {
            return "";
        }
        for (TutorSubjectDto subdto : conditions.getSubjects()) {
            for (TutorSubject item : subdto.getDatas()) {
                if (tmpId == item.getId()) {
                    return subdto.getEducationName();
                }
            }
        }
        return "";
    }

    /**
     * Appends one TutorSubject and one grade per entry, keeping the two lists index-aligned. It
     * also writes a comma-joined label of grade plus subject name, such as "初中数学,高中物理".
     */
    private void setSelectSubject(List<SubjectDTO4Tutor> subjectDto) {
        StringBuilder sb = new StringBuilder();
        for (SubjectDTO4Tutor subject : subjectDto) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(",");
            }
            sb.append(subject.getEduName()).append(subject.getSubjectName());
            TutorSubject sub = new TutorSubject();
            sub.setId(subject.getSubjectId());
            sub.setSubjectName(subject.getSubjectName());

            selectSubjects.add(sub);
            selectGrade.add(subject.getEduName());
        }

        subjectText.setText(sb.toString());
    }


    /**
     * 从本地文件读取科目条件数据
     */
    private void initData() {
        // The result may be null, for example when no condition file has been saved yet. Every
        // later use of conditions guards against that.
        conditions = StringUtil.parseObject(this, R.string.tutor_condition_file, ConditionJson.class);
    }

    private boolean valid(String value) {
        return !TextUtils.isEmpty(value);
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.subject_layout:
                    // With conditions already loaded, the chooser opens at once. Otherwise they
                    // are fetched first, and the fetch's success path opens the chooser.
                    if (conditions != null && conditions.getSubjects() != null && conditions.getSubjects().size() != 0) {
                        gotoChooseSubject();
                    } else {
                        doGetConditionSession();
                    }
                    break;
                case R.id.publish_btn:
                    // validTutorInfo returns an empty string only when every check passed and
                    // tutorDTO is fully built.
                    String message = validTutorInfo();
                    if (!TextUtils.isEmpty(message)) {
                        ToastManager.getInstance().showToast(PublishTutorActivity.this, message);
                        return;
                    }
                    // The profile tip is computed here but checked only after the stricter test
                    // below. A profile missing subjects, worktime or price is reported first.
                    message = userDataCompletedTip();
                    if (mTutorUser == null
                            || TextUtils.isEmpty(mTutorUser.getSubjectIds())
                            || TextUtils.isEmpty(mTutorUser.getWorktime())
                            || TextUtils.isEmpty(mTutorUser.getPrice())) {
                        message = "您的授课信息还不完善";
                        gotoCompleteUserData(message);
                        return;
                    }
                    if (TextUtils.isEmpty(message)) {
                        // Disabled until a publish callback re-enables it, so a second tap cannot
                        // send the post twice while a request is in flight.
                        publishBtn.setClickable(false);
                        testPublish();
                    } else {
                        gotoCompleteUserData(message);
                    }
                    break;
            }
        }
    }


    /**
     * 检查家教信息正确性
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
        // Checks run in a fixed order and stop at the first failure. The title must be 4 to 20
        // characters inclusive: 3 fails and 20 passes.
        title = titleEdit.getText().toString();
        if (!valid(title)) {
            return "标题不能为空";
        }
        if (title.length() < 4) {
            return "标题至少4个字";
        }
        if (title.length() > 20) {
            return "标题最多20个字";
        }
        contactNum = telEdit.getText().toString();
        if (!valid(contactNum)) {
            return "联系电话不能为空";
        }
        String userName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            return "请输入真实姓名";
        }
        // The real name must be 2 to 6 characters long.
        if (userName.length() < 2 || userName.length() > 6) {
            return "请输入2至6位汉子";
        }
        // Accepts an 11-digit number whose first three digits match one of the listed prefixes,
        // followed by exactly eight digits. For example, "13812345678" passes and "12012345678"
        // fails.
        Pattern pattern = Pattern.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[6|7|8]|18[0-9])\\d{8}$", Pattern.CASE_INSENSITIVE);
        Matcher m = pattern.matcher(contactNum);
        if (!m.matches()) {
            return "您的手机号码填写有误，请重新填写。";
        }
        introduce = introductionEdit.getText().toString();
        price = priceEdit.getText().toString();

        // A price is required only when the salary is not negotiable. Any price that is entered
        // must not parse to zero, so "0" and "00" are both rejected.
        if (negotiable == false && TextUtils.isEmpty(price)) {
            return "期望时薪不能为空。";
        }
        if (!TextUtils.isEmpty(price)) {
            if (Integer.parseInt(price) == 0) {
                return "期望时薪不能为0。";
            }
        }
        tutorDTO = new TutorDTO();
        TutorInfo tutorInfo = new TutorInfo();

        List<SubjectDTO4Tutor> subs = new ArrayList<SubjectDTO4Tutor>();
        tutorInfo.setTitle(title);
        // Each selected subject's id fills both subjectId and id. The grade name is set only when
        // selectGrade has an entry at the same index.
        for (int i = 0; i < selectSubjects.size(); i++) {
            SubjectDTO4Tutor subject = new SubjectDTO4Tutor();
            subject.setSubjectId(selectSubjects.get(i).getId());
            subject.setSubjectName(selectSubjects.get(i).getSubjectName());
            subject.setId(selectSubjects.get(i).getId());
            if (selectGrade != null && i < selectGrade.size()) {
                subject.setEduName(selectGrade.get(i));
            }
            subs.add(subject);
        }
        // The count is checked after the DTO list is built: at least one subject and at most
        // three.
        if (selectSubjects != null && selectSubjects.size() == 0) {
            return "擅长科目不能为空";
        }
        if (selectSubjects != null && selectSubjects.size() > 3) {
            return "擅长科目数最多三条";
        }
        tutorDTO.setSubjects(subs);
        UserPreference preference = UserPreference.getInstance();
        tutorDTO.setUserName(userName);
        tutorDTO.setUserLogo(preference.getUserPhotoUrl());
        // The creation time and the fixed counters and type are stamped on the client before
        // sending.
        tutorInfo.setNegotiable(negotiable ? 1 : 0);
        tutorInfo.setUserId(preference.getCurrentUserId());
        tutorInfo.setTransPerMonth(0);
        tutorInfo.setCreateTime(new Date());
        tutorInfo.setTrans(0L);
        tutorInfo.setUserType("9");
        Matcher ms = pattern.matcher(contactNum);
        if (!ms.matches()) {
            return "请输入正确的手机号";
        }
        tutorInfo.setContactNum(contactNum);
        // The login name must be a numeric string here, as written by the token fetch, or
        // Long.parseLong throws.
        tutorInfo.setFromId(Long.parseLong(preference.getLoginName()));
        tutorInfo.setNotes(introduce);
        tutorInfo.setPrice(price);
        // When editing, the original post's id is carried over so that republish targets that
        // record.
        if (tutor != null) {
            tutorInfo.setId(tutor.getTutorInfo().getId());
        }
        tutorDTO.setTutorInfo(tutorInfo);
        List<EventRect> list = mCustomGd.getEventList();

        // Only checked cells with a weekday label are bucketed; cells with any other label are
        // ignored. For example, two checked Monday cells and one checked Friday cell give a
        // two-entry list: Monday's map holding both texts, then Friday's map.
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
        if (mMonList.size() > 0) {
            Map<String, List<String>> mMap = new HashMap<>();
            mMap.put("周一", mMonList);
            worktimeDTO.add(mMap);
        }
        if (mTueList.size() > 0) {
            Map<String, List<String>> mMap = new HashMap<>();
            mMap.put("周二", mTueList);
            worktimeDTO.add(mMap);
        }
        if (mWedList.size() > 0) {
            Map<String, List<String>> mMap = new HashMap<>();
            mMap.put("周三", mWedList);
            worktimeDTO.add(mMap);
        }
        if (mThurList.size() > 0) {
            Map<String, List<String>> mMap = new HashMap<>();
            mMap.put("周四", mThurList);
            worktimeDTO.add(mMap);
        }
        if (mFriList.size() > 0) {
            Map<String, List<String>> mMap = new HashMap<>();
            mMap.put("周五", mFriList);
            worktimeDTO.add(mMap);
        }
        if (mSatList.size() > 0) {
            Map<String, List<String>> mMap = new HashMap<>();
            mMap.put("周六", mSatList);
            worktimeDTO.add(mMap);
        }
        if (mSunList.size() > 0) {
            Map<String, List<String>> mMap = new HashMap<>();
            mMap.put("周日", mSunList);
            worktimeDTO.add(mMap);
        }
        // At least one slot must be checked, on any day.
        if (worktimeDTO.size() == 0) {
            return "上课时间不能为空";
        }
        tutorDTO.setWorktimeDTO(worktimeDTO);
        return "";
    }

    /**
     * Lists which of school, faculty and entrance year are missing in the stored preferences,
     * joined with "、". For example, a missing faculty and year give "您还没有填写院系、入学年份信息". It returns
     * "" when all three are set.
     */
    private String userDataCompletedTip() {
        UserPreference user = UserPreference.getInstance();
        String message = "";
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(user.getCampusName())) {
            sb.append("学校");
        }
        if (TextUtils.isEmpty(user.getUserFaculty())) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("、").append("院系");
            } else {
                sb.append("院系");
            }
        }
        if (TextUtils.isEmpty(user.getEntranceYear())) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("、").append("入学年份");
            } else {
                sb.append("入学年份");
            }
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            sb.append("信息");
            message = "您还没有填写" + sb.toString();
        }
        return message;
    }

    private void gotoCompleteUserData(String message) {
        // Confirming opens the profile screen, and cancelling only closes the dialog. On return,
        // onResume reloads the profile for the next attempt.
        MyPromptDialog dialog = new MyPromptDialog(this, "提示", message, getString(R.string.no), "去完善");
        dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
            @Override
            public void sureBtnOnClick() {
                Intent intent = new Intent(PublishTutorActivity.this, FindTutorMyInfoActivity.class);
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
        // Rereads the profile on every resume, so changes saved on the profile screen are seen by
        // the publish checks.
        mTutorUser = StringUtil.parseObject(this, R.string.tutor_myinfo_file, TutorUser.class);

    }

    /**
     * 跳转至科目选择页
     */
    private void gotoChooseSubject() {
        Intent intent = new Intent(this, ChooseSubjectActivity.class);
        // The chooser receives the grade groups plus the current picks as JSON. Request code 0 is
        // not checked on return.
        if (conditions != null && conditions.getSubjects() != null) {
            intent.putExtra("data", JSON.toJSONString(conditions.getSubjects()));
        }
        intent.putExtra("selectSubject", JSON.toJSONString(selectSubjects));
        intent.putExtra("selectGrade", JSON.toJSONString(selectGrade));
        startActivityForResult(intent, 0);
    }

    /**
     * 科目条件查询会话动作
     */
    private void doGetConditionSession() {
        // Session action "1" requests the subject conditions. The progress dialog is dismissed on
        // both success and failure.
        showProgress("正在加载..", false, true);
        RequestData request = new RequestData();
        request.getExtra().put("action", "1");
        new TutorSession().tutorSession(request, new RequestHandler() {
            @Override
            protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                String message = responseData.getMessage();
                // Packs the message and the result string into a map, which is passed on to
                // onSuccess.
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
                // When the base activity's isHandlerResult flag is false, the response is dropped
                // after the dialog closes.
                if (!PublishTutorActivity.this.isHandlerResult) {
                    return;
                }
                Map<String, String> map = (Map<String, String>) result;
                String results = map.get("result");
                String message = map.get("message");
                if (!TextUtils.isEmpty(results)) {
                    // The file keeps the text exactly as received. It is Base64-decoded only for
                    // parsing, so later reads of the file must decode it the same way.
                    FileUtil.saveAsFile(PublishTutorActivity.this, R.string.tutor_condition_file, results);
                    conditions = JSON.parseObject(Base64.decode(results), ConditionJson.class);
                    gotoChooseSubject();
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        ToastManager.getInstance().showToast(PublishTutorActivity.this, message);
                    }
                }
            }

            @Override
            protected void onFailure(MicroCampusException e) {
                super.onFailure(e);
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only an OK result replaces the picks. Both lists are swapped wholesale for the chooser's
        // lists, so any earlier prefill is discarded.
        if (resultCode == Activity.RESULT_OK) {
            String subjectStr = data.getStringExtra("selectSubject");
            String gradeStr = data.getStringExtra("selectGrade");
            selectSubjects = JSON.parseArray(subjectStr, TutorSubject.class);
            selectGrade = JSON.parseArray(gradeStr, String.class);
            StringBuilder sb = new StringBuilder();
            // A grade prefix is added only when one exists at the same index. Subjects ["数学",
            // "物理"] with grades ["初中"] give the label "初中数学,物理".
            for (int i = 0; i < selectSubjects.size(); i++) {
                TutorSubject _subject = selectSubjects.get(i);
                if (i < selectGrade.size()) {
                    sb.append(selectGrade.get(i)).append(_subject.getSubjectName());
                } else {
                    sb.append(_subject.getSubjectName());
                }
                if (selectSubjects != null && selectSubjects.size() > 1 && i < (selectSubjects.size() - 1)) {
                    sb.append(",");
                }
            }
            subjectText.setText(sb.toString());
        }
    }

    @Override
    public void onEventClick(EventRect event, RectF eventRect) {

    }

    /**
     * Sends the tutorDTO built by the last validation. A new post goes to publishTutor; an edit
     * goes to republish with the flag true. Both calls share the same result handling.
     */
    public void testPublish() {
        showProgress("正在提交...", true, true);
        RequestT<TutorDTO> requestT = new RequestT<>();
        requestT.setData(tutorDTO);
        TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
        if (tutor == null) {
            tutorService.publishTutor(String.valueOf(UserPreference.getInstance().getCurrentUserId()), requestT, new Callback<ResponseT<Object>>() {
                @Override
                public void success(ResponseT<Object> t, Response response) {
                    publishBtn.setClickable(true);
                    dismissProgressDialog();
                    // On the success code, the screen moves to the user's published list and
                    // finishes. Then it either fetches a token, when none is stored, or starts the
                    // connection service. Any other code leaves the form open and shows the
                    // server's message.
                    if (t.getRtnCode().equals("0000000")) {
                        Intent intent = new Intent(PublishTutorActivity.this, TutorMyPublishActivity.class);
                        startActivity(intent);
                        PublishTutorActivity.this.finish();
                        if (TextUtils.isEmpty(UserPreference.getInstance().getAccessToken())) {
                            LoginActivity.getUserToken(PublishTutorActivity.this);
                        } else {
                            ServiceManager.getInstance(PublishTutorActivity.this).startService();
                        }

                    } else {
                        ToastManager.getInstance().showToast(PublishTutorActivity.this, t.getMsg());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    dismissProgressDialog();
                    publishBtn.setClickable(true);
                    ToastManager.getInstance().showToast(PublishTutorActivity.this, "发布失败，请稍后再试");
                }
            });
        } else {
            tutorService.republish(String.valueOf(UserPreference.getInstance().getCurrentUserId()), true, requestT, new Callback<ResponseT<Object>>() {
                @Override
                public void success(ResponseT<Object> t, Response response) {
                    publishBtn.setClickable(true);
                    dismissProgressDialog();
                    if (t.getRtnCode().equals("0000000")) {
                        Intent intent = new Intent(PublishTutorActivity.this, TutorMyPublishActivity.class);
                        startActivity(intent);
                        PublishTutorActivity.this.finish();
                        if (TextUtils.isEmpty(UserPreference.getInstance().getAccessToken())) {
                            LoginActivity.getUserToken(PublishTutorActivity.this);
                        } else {
                            ServiceManager.getInstance(PublishTutorActivity.this).startService();
                        }
                    } else {
                        ToastManager.getInstance().showToast(PublishTutorActivity.this, t.getMsg());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    dismissProgressDialog();
                    publishBtn.setClickable(true);
                    ToastManager.getInstance().showToast(PublishTutorActivity.this, "发布失败，请稍后再试");
                }
            });
        }
    }

    /**
     * 我的资料会话查询
     */
    public void getMyTutorInfoSession() {
        // Runs only when no profile was cached. The result is saved Base64-encoded to the same
        // file that _onCreate and onResume read, and then fills the form of a new post. A failed call
        // leaves the form as it is.
        TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
        tutorService.getTutorUser(String.valueOf(UserPreference.getInstance().getCurrentUserId()), new Callback<ResponseT<TutorUser>>() {
            @Override
            public void success(ResponseT<TutorUser> t, Response response) {
                // The profile is cached before the edit-mode check, so it is saved even when the
                // form is not refilled.
                if (t.getRtnCode().equals("0000000")) {
                    FileUtil.saveAsFile(PublishTutorActivity.this, R.string.tutor_myinfo_file, Base64Coder.encodeString(JSON.toJSONString(t.getBizData())));
                    mTutorUser = t.getBizData();
                    // A post being edited keeps the fields it was opened with.
                    if (tutor != null) {
                        return;
                    }
                    if (mTutorUser.getNegotiable() != null && mTutorUser.getNegotiable() == 1) {
                        negotiable = true;
                        mCheckBox.setButtonDrawable(R.drawable.icon_blue_selected);
                    } else {
                        negotiable = false;
                        mCheckBox.setButtonDrawable(R.drawable.icon_blue_unselected);
                    }
                    mCheckBox.setChecked(negotiable);
                    if (!TextUtils.isEmpty(mTutorUser.getPrice())) {
                        priceEdit.setText(mTutorUser.getPrice());
                    }
                    // Same "name|id" format as in initView, but the label shows only subject
                    // names.
                    if (!TextUtils.isEmpty(mTutorUser.getSubjectIds())) {
                        String[] subject = mTutorUser.getSubjectIds().split(",");
                        StringBuilder sb = new StringBuilder();
                        for (String s : subject) {
                            String[] details = s.split("\\|");
                            TutorSubject sub = new TutorSubject();
                            // Both lists were left empty by initView, because no cached profile
                            // existed, so the parsed subjects are appended to empty lists.
                            sub.setId(Long.parseLong(details[1]));
                            sub.setSubjectName(details[0]);
                            if (!TextUtils.isEmpty(sb.toString())) {
                                sb.append(",");
                            }
                            sb.append(details[0]);
                            selectSubjects.add(sub);
                            // A grade is recorded only when conditions are loaded. Otherwise
                            // selectGrade stays shorter, and the chooser and validation handle the
                            // gap by index checks.
                            if (conditions != null && conditions.getSubjects() != null) {
                                selectGrade.add(initSelectGrade(sub.getId()));
                            }
                        }
                        subjectText.setText(sb.toString());
                    }
                    if (mTutorUser != null) {
                        introductionEdit.setText(mTutorUser.getNotes());
                    }
                    if (mTutorUser != null && !TextUtils.isEmpty(mTutorUser.getWorktime())) {

                        TypeReference<List<Map<String, List<String>>>> WORKTIME_TR =
                                new TypeReference<List<Map<String, List<String>>>>() {
                                };
                        List<Map<String, List<String>>> time = JSON.parseObject(mTutorUser.getWorktime(), WORKTIME_TR);
                        mCustomGd.setEventList(time);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
