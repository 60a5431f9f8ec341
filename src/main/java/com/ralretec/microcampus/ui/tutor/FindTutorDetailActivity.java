/*
 * Shows one posted tutoring request (find-a-tutor detail) and lets the viewer apply for it,
 * complain about it, call, text or chat with the poster. The request first arrives as JSON in the
 * "data" intent extra, is drawn at once by setViewShow, then fetched again from the tutor service
 * by id and redrawn. The parsed request is held in static fields so that the static sendIntiTutor
 * and getUserToen can reach it and the chat button without an instance. Each remote call answers
 * through a retrofit callback, and a return code of "0000000" is the only one treated as success.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsalio.common.protocol.RequestT;
import cn.torsalio.common.protocol.ResponseT;
import cn.torsalio.cop.domain.Complain;
import cn.torsalio.cop.domain.TutorInfo;
import cn.torsalio.cop.domain.TutorUser;
import cn.torsalio.tecc.cop.tutor.api.TutorApi;
import cn.torsalio.tecc.cop.tutor.dto.SubjectDTO4Tutor;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.find.tutor.http.JxServiceManager;
import com.ralretec.microcampus.find.tutor.http.MicroCampusApi;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.ChoosePopupHelper;
import com.ralretec.microcampus.ui.tutor.model.Friend;
import com.ralretec.microcampus.ui.tutor.model.FriendDAO;
import com.ralretec.microcampus.ui.tutor.model.TokenUser;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CustomGridView;
import com.ralretec.microcampus.view.EventRect;
import com.ralretec.microcampus.view.MyEditDialog;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.ralretec.microcampus.xmpp.ServiceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 发布找家教详情
 * 
 */
public class FindTutorDetailActivity extends HeaderBaseActivity implements ChoosePopupHelper.ContactTutorInterface, CustomGridView.EventClickListener {
    /**
     * Compared with the "type" intent extra; when they match, the chat button is hidden.
     */
    private String type = "preview";
    private ImageView mHeaderIcon;
    private ImageView mGenderImage;
    private TextView mNameText;
    private ImageView verifyImage;
    private TextView tutorTitle;
    private TextView publishTutorTime;
    private TextView priceText;
    private TextView gradeText;
    private TextView subjectText1;
    private TextView subjectText2;
    private TextView subjectText3;
    private TextView text_scan_num;
    private TextView text_transnum;
    private TextView addressText;
    private TextView otherText;
    /**
     * Grid that draws the weekly work time parsed from the request's worktime JSON.
     */
    private CustomGridView mCustomGd;
    private Button mApplyBtn;
    private LinearLayout contactBtn;
    /**
     * Static because the callbacks in the static getUserToen re-enable chatBtn after the token
     * request ends. It points at the button of the screen resumed last, and is cleared when that
     * screen is destroyed.
     */
    static LinearLayout chatBtn;
    /**
     * Static so the static sendIntiTutor can read the poster's name, logo and ids. They are
     * written by getIntentData and by a successful fetch, so the latest writer wins across
     * instances.
     */
    private static TutorDTO tutor;
    private static TutorInfo tutorInfo;

    private DisplayImageOptions mDisplayImageOptions;
    private ImageLoader mImageLoader;
    /**
     * Full-size overlay added to the main layout in initView and kept hidden there.
     */
    LinearLayout mShadow;
    RelativeLayout mainLayout;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        // The order is needed: getIntentData must run before initView, whose chat listener reads
        // tutorInfo's fromId. initView and initImageLoader must run before setViewShow, which
        // writes to the views and uses mImageLoader for the avatar.
        super._onCreate(savedInstanceState);
        getIntentData();
        initView();
        initImageLoader();
        setViewShow();
        // Draws from the intent copy first, then refreshes from the server, so the screen is not
        // blank while the request runs.
        getTutorDetailsInfo();
    }

    @Override
    protected void addTitleAction(ActionBar actionBar) {
        // The "投诉" (complain) action first asks the server whether this user may still complain
        // about this request today.
        actionBar.addTitleBigImage(R.drawable.actionbar_right, "投诉", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
                RequestT<Complain> request = new RequestT<Complain>();
                Complain complain = new Complain();
                complain.setUserId(UserPreference.getInstance().getCurrentUserId());
                // The Complain body carries the current user id and the request id; the server
                // looks the pair up.
                complain.setTutorInfoId(tutorInfo.getId());
                request.setData(complain);
                tutorService.isComplainExist(String.valueOf(UserPreference.getInstance().getCurrentUserId()), request, new retrofit.Callback<ResponseT<Integer>>() {
                    @Override
                    public void success(ResponseT<Integer> t, Response response) {
                        dismissProgressDialog();
                        if (t.getRtnCode().equals("0000000")) {
                            // A bizData of 1 means a complaint is still allowed, so the text
                            // dialog opens. Any other value means one was already filed today and
                            // only a notice is shown.
                            if (t.getBizData() == 1) {
                                showVerifyDialog();
                            } else {
                                MyPromptDialog dialog = new MyPromptDialog(FindTutorDetailActivity.this, "今日已经投诉成功，明天再来吧", " 确定");
                                dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
                                    @Override
                                    public void sureBtnOnClick() {

                                    }

                                    @Override
                                    public void cancelBtnOnClick() {

                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            // A non-success return code and a network failure both end in the same
                            // retry-later toast.
                            ToastManager.getInstance().showToast(FindTutorDetailActivity.this, "投诉失败，请稍后重试");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dismissProgressDialog();
                        ToastManager.getInstance().showToast(FindTutorDetailActivity.this, "投诉失败，请稍后重试");
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_tutor_detail;
    }

    @Override
    protected void onResume() {
        // Re-parses the intent on each resume so the shared static tutor and tutorInfo match this
        // screen's own extra again, since another instance may have replaced them. This also
        // overwrites any copy fetched by getTutorDetailsInfo, but the views are not redrawn here.
        // The shared chatBtn is pointed at this screen's button again for the same reason.
        getIntentData();
        chatBtn = (LinearLayout) findViewById(R.id.online_chat);
        mTutorUser = null;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only if it still points at this screen's button. That way,
        // closing an older screen does not detach the button of a newer one.
        if (chatBtn == findViewById(R.id.online_chat)) {
            chatBtn = null;
        }
        super.onDestroy();
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("家教详情");
    }

    private void initView() {
        mHeaderIcon = (ImageView) findViewById(R.id.user_header_icon);
        mGenderImage = (ImageView) findViewById(R.id.user_gender_icon);
        mApplyBtn = (Button) findViewById(R.id.btn_apply_findtutor);
        mNameText = (TextView) findViewById(R.id.text_user_name);
        verifyImage = (ImageView) findViewById(R.id.user_verify_icon);
        tutorTitle = (TextView) findViewById(R.id.text_title);
        publishTutorTime = (TextView) findViewById(R.id.text_time);
        priceText = (TextView) findViewById(R.id.text_price);
        gradeText = (TextView) findViewById(R.id.text_tutor_grade);
        subjectText1 = (TextView) findViewById(R.id.text_subject_1);
        subjectText2 = (TextView) findViewById(R.id.text_subject_2);
        subjectText3 = (TextView) findViewById(R.id.text_subject_3);
        text_scan_num = (TextView) findViewById(R.id.text_scan_num);
        text_transnum = (TextView) findViewById(R.id.text_transnum);
        addressText = (TextView) findViewById(R.id.text_tutor_address);
        otherText = (TextView) findViewById(R.id.text_tutor_other);
        mCustomGd = (CustomGridView) findViewById(R.id.custom_gridview);
        mCustomGd.setOnEventClickListener(this);
        // The overlay is inflated without a parent, given match-parent size, added on top of the
        // main layout and then hidden.
        mShadow = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.shadow, null);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mShadow.setLayoutParams(params2);
        mainLayout = (RelativeLayout) findViewById(R.id.tutor_detail);
        mainLayout.addView(mShadow);
        mShadow.setVisibility(View.GONE);
        chatBtn = (LinearLayout) findViewById(R.id.online_chat);
        contactBtn = (LinearLayout) findViewById(R.id.online_contact);
        contactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty or missing contact number gives a toast instead of opening the dialer.
                if (TextUtils.isEmpty(tutorInfo.getContactNum())) {
                    ToastManager.getInstance().showToast(FindTutorDetailActivity.this, "暂无对方的电话号码");
                } else {
                    UiUtil.startDialer(FindTutorDetailActivity.this, tutorInfo.getContactNum());
                }
            }
        });
        // The poster's chat id (fromId): without one the button offers a call or a message instead.
        chatBtn.setOnClickListener(new TutorDetailClickListener(this, tutorInfo == null || tutorInfo.getFromId() == null ? null : String.valueOf(tutorInfo.getFromId())));
        mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The profile is read from the saved file only while mTutorUser is null, then kept
                // for later taps until the screen resumes. Applying needs non-empty subject ids, work time and price;
                // otherwise the user is sent to complete the profile.
                if (mTutorUser == null) {
                    mTutorUser = StringUtil.parseObject(FindTutorDetailActivity.this, R.string.tutor_myinfo_file, TutorUser.class);
                }
                if (mTutorUser == null || TextUtils.isEmpty(mTutorUser.getSubjectIds()) || TextUtils.isEmpty(mTutorUser.getWorktime())
                        || TextUtils.isEmpty(mTutorUser.getPrice())) {
                    String message = "您的授课信息还不完善";
                    gotoCompleteUserData(message);
                } else {
                    reApply();
                }
            }
        });
        // A "type" extra equal to "preview" hides the chat button; a missing extra leaves it
        // shown.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals(type)) {
            chatBtn.setVisibility(View.GONE);
        }

        // The "state" extra defaults to 1. Any other value hides the apply button, so only state 1
        // lets the user apply.
        if (getIntent().getIntExtra("state", 1) != 1) {
            mApplyBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Cached tutor profile of the current user, read from the saved profile file on the first
     * apply tap. onResume resets it to null, so edits made in the profile screen are read again.
     */
    TutorUser mTutorUser;

    private void gotoCompleteUserData(String message) {
        // Two-button prompt: the confirm button ("去完善") opens the profile screen, and cancel only
        // closes the dialog.
        MyPromptDialog dialog = new MyPromptDialog(this, "提示", message, getString(R.string.no), "去完善");
        dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
            @Override
            public void sureBtnOnClick() {
                Intent intent = new Intent(FindTutorDetailActivity.this, FindTutorMyInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void cancelBtnOnClick() {
            }
        });
        dialog.show();
    }

    /**
     * Checks with the server whether this user has already applied to this poster today before
     * sending the application.
     */
    public void reApply() {
        showProgress("正在发送...", true, true);
        TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
        // Sends the current user id, the request id and the poster's user id.
        tutorService.checkApply(String.valueOf(UserPreference.getInstance().getCurrentUserId()), tutorInfo.getId(), tutorInfo.getUserId(),
                new retrofit.Callback<ResponseT<Integer>>() {
                    @Override
                    public void success(ResponseT<Integer> t, Response response) {
                        dismissProgressDialog();
                        if (t.getRtnCode().equals("0000000")) {
                            // Only a bizData of 0 stops the application and shows the "already
                            // applied today" notice. Any other value, a non-success code and a
                            // network failure all go on to doApplyTutorSession, so a failed check
                            // never blocks applying.
                            if (t.getBizData() == 0) {
                                MyPromptDialog dialog = new MyPromptDialog(FindTutorDetailActivity.this, "您今天已经跟该家长提交过家教申请，请耐心等待家长的答复哦", getString(R.string.yes));
                                dialog.setTitle("提示");
                                dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
                                    @Override
                                    public void sureBtnOnClick() {

                                    }

                                    @Override
                                    public void cancelBtnOnClick() {
                                    }
                                });
                                dialog.show();
                            } else {
                                doApplyTutorSession();
                            }
                        } else {
                            doApplyTutorSession();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dismissProgressDialog();
                        doApplyTutorSession();
                    }
                });

    }

    /**
     * 申请家教
     */
    public void doApplyTutorSession() {
        // Shows its own progress dialog, because reApply dismisses its dialog before calling here.
        showProgress("正在发送...", true, true);
        TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
        // Reads the ids through tutor.getTutorInfo(), which is the same object stored in tutorInfo
        // by getIntentData and by a successful fetch.
        tutorService.applyTutor(String.valueOf(UserPreference.getInstance().getCurrentUserId()), tutor.getTutorInfo().getId(), tutor.getTutorInfo().getUserId(),
                new retrofit.Callback<ResponseT<Object>>() {

                    @Override
                    public void success(ResponseT<Object> tutorDTOResponseT, Response response) {
                        dismissProgressDialog();
                        if (tutorDTOResponseT.getRtnCode().equals("0000000")) {
                            ToastManager.getInstance().showToast(FindTutorDetailActivity.this, "家教申请已发送");
                        } else {
                            // On a non-success code the server's own message is shown to the user.
                            ToastManager.getInstance().showToast(FindTutorDetailActivity.this, tutorDTOResponseT.getMsg());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dismissProgressDialog();
                        ToastManager.getInstance().showToast(FindTutorDetailActivity.this, "申请家教失败，请稍后重试");
                    }
                });

    }

    /**
     * Opens a dialog where the user types the complaint text, then sends it with submitComplain.
     */
    public void showVerifyDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflates the complaint layout with the verify layout view as root; the resulting view
        // becomes the dialog's content.
        final View verifyLayout = inflater.inflate(R.layout.activity_findtutor_complaint, (ViewGroup) findViewById(R.id.verify_relative_layout));
        final EditText edit_complaint = (EditText) verifyLayout.findViewById(R.id.edit_complaint);
        final Button cancelButton = (Button) verifyLayout.findViewById(R.id.cancel_button);
        final Button sureButton = (Button) verifyLayout.findViewById(R.id.sure_button);
        final MyEditDialog dialog = new MyEditDialog(this, verifyLayout);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed and the progress shown before validation. An empty
                // complaint therefore closes the dialog, and the typed text must be entered again.
                dialog.dismiss();
                showProgress("正在发送", true, true);
                String complaint = "";
                // The text is read only while the edit field is visible; otherwise the complaint
                // counts as empty and is refused.
                if (edit_complaint.getVisibility() == View.VISIBLE) {
                    complaint = edit_complaint.getText().toString();
                }
                if (TextUtils.isEmpty(complaint)) {
                    ToastManager.getInstance().showToast(FindTutorDetailActivity.this, "投诉内容不能为空");
                    dismissProgressDialog();
                } else {
                    TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
                    RequestT<Complain> request = new RequestT<Complain>();
                    Complain complain = new Complain();
                    complain.setUserId(UserPreference.getInstance().getCurrentUserId());
                    complain.setTutorInfoId(tutorInfo.getId());
                    complain.setComments(complaint);
                    request.setData(complain);
                    tutorService.submitComplain(String.valueOf(UserPreference.getInstance().getCurrentUserId()), request, new retrofit.Callback<ResponseT<Integer>>() {
                        @Override
                        public void success(ResponseT<Integer> t, Response response) {
                            dismissProgressDialog();
                            if (t.getRtnCode().equals("0000000")) {
                                // A bizData of 1 means the complaint was stored. Any other value
                                // shows the server's message, such as a refusal reason.
                                if (t.getBizData() == 1) {
                                    ToastManager.getInstance().showToast(FindTutorDetailActivity.this, "投诉成功");
                                } else {
                                    ToastManager.getInstance().showToast(FindTutorDetailActivity.this, t.getMsg());
                                }
                            } else {
                                ToastManager.getInstance().showToast(FindTutorDetailActivity.this, "投诉失败，请稍后重试");
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            dismissProgressDialog();
                            ToastManager.getInstance().showToast(FindTutorDetailActivity.this, "投诉失败，请稍后重试");
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks for a chat access token for the current user. On success it saves the token and a login
     * name, then starts the chat service.
     */
    public static void getUserToen(final Context context) {
        MicroCampusApi.getUserToken(context, new retrofit.Callback<ResponseT<TokenUser>>() {

            @Override
            public void failure(final RetrofitError error) {
                // Both outcomes make the shared chat button clickable again. The null check covers
                // the case where no detail screen is alive when the answer arrives.
                if (chatBtn != null) {
                    chatBtn.setClickable(true);
                }
                ToastManager.getInstance().showToast(context, "私信失败，请稍后重试");
            }

            @Override
            public void success(final ResponseT<TokenUser> result, final Response response) {
                if (chatBtn != null) {
                    chatBtn.setClickable(true);
                }
                if (result.getRtnCode().equals("0000000")) {
                    TokenUser tokenUser = result.getBizData();
                    UserPreference.getInstance().saveAccessToken(tokenUser.getToken_id());
                    // The login name is the numeric user id as text: a user_id of 42 is stored as
                    // "42".
                    UserPreference.getInstance().saveLoginName(String.valueOf(tokenUser.getUser_id().intValue()));
                    ServiceManager.getInstance(context).startService();
                } else {
                    ToastManager.getInstance().showToast(context, result.getMsg());
                }
            }
        });
    }

    /**
     * Records the poster as a chat contact, then opens the chat screen addressed to them.
     */
    public static void sendIntiTutor(Context context) {
        Friend user = new Friend();
        if (tutor != null && !TextUtils.isEmpty(tutor.getUserName())) {
            user.setUserName(tutor.getUserName());
        }
        if (tutor != null && !TextUtils.isEmpty(tutor.getUserLogo())) {
            user.setIcon(tutor.getUserLogo());
        }
        // The contact id joins the poster's fromId and user type with a hyphen, so fromId 15 with
        // user type "3" gives "15-3". When no user type is present, the id is left unset.
        if (tutorInfo != null && !TextUtils.isEmpty(tutorInfo.getUserType())) {
            if (tutorInfo.getUserType().equals("2")) {
                user.setId(tutorInfo.getFromId() + "-2");
            } else {
                user.setId(tutorInfo.getFromId() + "-" + tutorInfo.getUserType());
            }
        }

        // The contact is saved before the fromId check, so it is written even when no chat screen
        // is opened.
        FriendDAO.getInstance(context).saveOrUpDate(user);

        Intent intent = new Intent(context, ChatActivity.class);
        // The chat screen opens only when the poster has a fromId. The name falls back to an empty
        // string. The receiver type falls back to "1" when tutor is null or the user type is
        // empty.
        if (tutorInfo.getFromId() != null) {
            intent.putExtra("id", tutorInfo.getFromId());//接收人id
            if (tutor != null && !TextUtils.isEmpty(tutor.getUserName())) {
                intent.putExtra("name", tutor.getUserName());
            } else {
                intent.putExtra("name", "");
            }
            if (tutor != null && !TextUtils.isEmpty(tutorInfo.getUserType())) {
                intent.putExtra("receiverType", tutorInfo.getUserType());
            } else {
                intent.putExtra("receiverType", "1");
            }
            intent.putExtra("type", 2);
            context.startActivity(intent);
        }
    }

    private void initImageLoader() {
        mImageLoader = ImageLoader.getInstance();
        // Display options come from ImageUtil, with the default avatar drawable passed in as the
        // image resource.
        mDisplayImageOptions = ImageUtil.initImageOptionsCacheAndSd(mDisplayImageOptions, R.drawable.icon_avatar_default);
    }

    private void getIntentData() {
        // A missing or empty "data" extra leaves the static tutor and tutorInfo as they were,
        // which may be another screen's request.
        String result = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(result)) {
            tutor = JSON.parseObject(result, TutorDTO.class);
            tutorInfo = tutor.getTutorInfo();
        }
    }

    public void getTutorDetailsInfo() {
        // The fetch needs the request id. Without it, the screen keeps only what the intent
        // supplied.
        if (tutorInfo != null && tutorInfo.getId() != null) {
            TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
            tutorService.getTutor(String.valueOf(UserPreference.getInstance().getCurrentUserId()), tutorInfo.getId(), new retrofit.Callback<ResponseT<TutorDTO>>() {

                @Override
                public void success(ResponseT<TutorDTO> tutorDTOResponseT, Response response) {
                    if (tutorDTOResponseT.getRtnCode().equals("0000000")) {
                        // A successful fetch replaces both static fields and redraws. Views for
                        // fields that are now empty keep the text they showed before.
                        tutor = tutorDTOResponseT.getBizData();
                        tutorInfo = tutor.getTutorInfo();
                        setViewShow();
                    } else {
                        ToastManager.getInstance().showToast(FindTutorDetailActivity.this, tutorDTOResponseT.getMsg());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed fetch is only printed; the screen keeps the intent data and the
                    // user sees no message.
                    System.out.println(error);
                }
            });
        }
    }

    private void setViewShow() {
        // Nothing is drawn without a tutor. Title, time, notes and trade count are written only
        // when present, so otherwise the layout's own text stays.
        if (tutor != null) {
            setUserHeader(tutor.getUserLogo());
            mNameText.setText(tutor.getUserName());
            if (tutorInfo != null && tutorInfo.getTitle() != null && !TextUtils.isEmpty(tutorInfo.getTitle())) {
                tutorTitle.setText(tutorInfo.getTitle());
            }

            if (tutorInfo != null) {
                if (tutorInfo.getCreateTime() != null) {
                    if (tutorInfo.getCreateTime() != null) {
                        publishTutorTime.setText(StringUtil.dateToString(tutorInfo.getCreateTime().getTime()));
                    }
                }
            }

            if (tutor.getGradeName() != null && !TextUtils.isEmpty(tutor.getGradeName())) {
                // Every literal "null" is removed from the grade name, so "初二null" shows as "初二".
                gradeText.setText(tutor.getGradeName().replace("null", ""));
            }

            List<String> subjectlist = new ArrayList<String>();
            if (tutor.getSubjects() != null) {
                for (SubjectDTO4Tutor subject : tutor.getSubjects()) {
                    subjectlist.add(subject.getSubjectName());
                }

                // One to three subjects fill that many slots; unused slots are hidden. More than
                // three show the first three. Zero subjects hide all three slots. INVISIBLE
                // keeps their space in the layout.
                switch (Math.min(subjectlist.size(), 3)) {
                case 1:
                    subjectText1.setVisibility(View.VISIBLE);
                    subjectText1.setText(subjectlist.get(0));
                    subjectText2.setVisibility(View.INVISIBLE);
                    subjectText3.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    subjectText1.setVisibility(View.VISIBLE);
                    subjectText1.setText(subjectlist.get(0));
                    subjectText2.setVisibility(View.VISIBLE);
                    subjectText2.setText(subjectlist.get(1));
                    subjectText3.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    subjectText1.setVisibility(View.VISIBLE);
                    subjectText1.setText(subjectlist.get(0));
                    subjectText2.setVisibility(View.VISIBLE);
                    subjectText2.setText(subjectlist.get(1));
                    subjectText3.setVisibility(View.VISIBLE);
                    subjectText3.setText(subjectlist.get(2));
                    break;
                default:
                    subjectText1.setVisibility(View.INVISIBLE);
                    subjectText2.setVisibility(View.INVISIBLE);
                    subjectText3.setVisibility(View.INVISIBLE);
                    break;
                }
            }

            // The address is city, area and tutorial address, each followed by a space. City "A",
            // area "B" and address "C" give "A B C". When there is no tutorial address, the text
            // is "A B " with its trailing space.
            String address = "";
            if (!TextUtils.isEmpty(tutor.getCityName())) {
                address += tutor.getCityName() + " ";
            }
            if (!TextUtils.isEmpty(tutor.getAreaName())) {
                address += tutor.getAreaName() + " ";
            }
            if (tutorInfo != null && tutorInfo.getTutorialAddress() != null && !TextUtils.isEmpty(tutorInfo.getTutorialAddress())) {
                addressText.setText(address + tutorInfo.getTutorialAddress().replace("null", ""));
            } else {
                addressText.setText(address);
            }
            if (tutorInfo != null && tutorInfo.getNotes() != null) {
                otherText.setText(tutorInfo.getNotes());
            }
            String price = "";
            if (tutorInfo != null && tutorInfo.getPrice() != null && !TextUtils.isEmpty(tutorInfo.getPrice())) {
                // A price of "80" becomes "80元/小时". Negotiable equal to 1 then gives "80元/小时
                // 可商议". Without a price, negotiable is ignored and the text is "面议".
                price = tutorInfo.getPrice() + "元/小时";
            }

            if (tutorInfo != null && tutorInfo.getNegotiable() != null && tutorInfo.getNegotiable().intValue() == 1 && !TextUtils.isEmpty(price)) {
                price += "  可商议";
            }
            if (tutorInfo != null && tutorInfo.getTrans() != null) {
                text_transnum.setText(tutorInfo.getTrans() + "次");
            }
            if (TextUtils.isEmpty(price)) {
                price = "面议";
            }
            priceText.setText(price);
            // A missing scan count shows as zero views rather than keeping the old text.
            if (tutorInfo != null && tutorInfo.getScanCount() != null) {
                text_scan_num.setText("已被浏览" + tutorInfo.getScanCount() + "次");
            } else {
                text_scan_num.setText("已被浏览0次");
            }
            if (tutorInfo != null && !TextUtils.isEmpty(tutorInfo.getWorktime())) {

                // Worktime is JSON for a list of maps from a string key to a list of strings. It
                // is parsed into that shape and handed to the grid as its events.
                TypeReference<List<Map<String, List<String>>>> WORKTIME_TR = new TypeReference<List<Map<String, List<String>>>>() {
                };
                List<Map<String, List<String>>> time = JSON.parseObject(tutorInfo.getWorktime(), WORKTIME_TR);

                mCustomGd.setEventList(time);
            }

        }
    }

    private void setUserHeader(String url) {
        // An empty URL leaves the current avatar in place instead of clearing it.
        if (!TextUtils.isEmpty(url)) {
            mImageLoader.displayImage(url, mHeaderIcon, mDisplayImageOptions);
        }
    }

    private void setUserGender(String gender) {
        // 如果性别不为空，就显示 没有就隐藏
        if (!TextUtils.isEmpty(gender)) {
            mGenderImage.setVisibility(View.VISIBLE);
            if (gender.equals("girl") || gender.equals("女")) {
                mGenderImage.setBackgroundResource(R.drawable.icon_user_gender_female_big);
            } else if (gender.equals("boy") || gender.equals("男")) {
                mGenderImage.setBackgroundResource(R.drawable.icon_user_gender_male_big);
            }
        } else {
            mGenderImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void messageTa() {
        // Opens the SMS app addressed to the contact number, with a text that quotes the request
        // title and asks about tutoring.
        UiUtil.startSMS(this, tutorInfo.getContactNum(), "您好，我在校园云看到了您发布的“" + tutorInfo.getTitle() + "”信息，我有意愿做家教，想了解一下。");
    }

    @Override
    public void callTa() {
        // Callback from the contact popup; it dials the poster's contact number as callTa.
        UiUtil.startDialer(this, tutorInfo.getContactNum());
    }

    @Override
    public void onEventClick(EventRect event, RectF eventRect) {

    }

}
