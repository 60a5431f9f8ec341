/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, signature, school,
 * grade, faculty, class, constellation, emotional status and education background. The profile
 * comes from a JSON cache in AppPreference keyed by "user_data" plus the current user id, and is
 * fetched from the server with action "1" when that cache is empty. Each edit opens a picker
 * activity or popup, keeps the chosen value in a field and sends one numbered update action
 * through UserDataSession. Only when the decoded result is "1" does onSuccess copy that field into
 * the label, userData and the JSON cache, and for some fields into UserPreference and FindInfoDAO,
 * then broadcast it. Avatar and school changes arrive through the registered receiver, which
 * updates the DAO and rebroadcasts them under the find.* actions.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.FindInfoDAO;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.BindingCampusSession;
import com.ralretec.microcampus.ui.account.RegisterChooseCampusActivity;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WheelViewActivity;
import com.ralretec.microcampus.ui.coursetable.CourseDataHandler;
import com.ralretec.microcampus.ui.homepage.me.UserDataHelper;
import com.ralretec.microcampus.ui.homepage.me.UserDataSession;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserData;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息页
 */
public class UserInfoActivity extends HeaderBaseActivity implements SettingGenderHelper.ChooseGenderInterface, GenderPickerPopup.OnGenderChosenListener,
        MyPromptDialog.MyDialogInterface {

    /**
     * 从哪里过来的
     */
    public static final String COME_FROM = "come_from";

    public static final int FROM_ACTIVITY = 1;

    /**
     * 性别
     */
    public static final int GENDER = 5;

    /**
     * 昵称
     */
    public static final int NAME = 4;

    /**
     * 个性签名
     */
    public static final int SINGATURE = 7;

    /**
     * 学历背景
     */
    private static final int TYPE_EDUCATIONBG = 13;
    /**
     * 感情状况
     */
    private static final int TYPE_EMOTIONSTATUS = 11;
    /**
     * 星座
     */
    private static final int TYPE_CONSTELLATION = 12;
    /**
     * 年级 类型
     */
    private static final int TYPE_GRADE = 0;
    /**
     * 班级
     */
    public static final int CLASSES = 8;
    /**
     * 学院
     */
    public static final int FACULTY = 9;

    /**
     * 广播
     */
    private UserInfoChangedBroadcastReceiver mBroadcastReceiver = null;
    /**
     * Avatar view; filled from userData's logo, from a freshly cropped bitmap, or from the URL in
     * a photo broadcast.
     */
    private ImageView mPhotoImage;
    LinearLayout mShadow;
    /**
     * Created on the first avatar tap and reused afterwards, so its popup is built only once.
     */
    ImageCaptureHelper mImageUtil;
    TextView mNameText;
    private TextView mGenderText;
    TextView mIntroductionText;
    private TextView mSchoolText;
    TextView mFacultyText;
    TextView mEntranceYearText;
    TextView mClassText;
    TextView mConstellationText;
    TextView mEmotionText;
    /**
     * File of the last cropped avatar. It is set together with filePath in onActivityResult, and
     * filePath is what uploadPhoto sends.
     */
    File mFile = null;
    private String filePath = null;
    /**
     * Cached profile, parsed from AppPreference or from the action "1" response. It is null until
     * one of them succeeds, and every accepted edit writes it back to the cache as JSON.
     */
    UserData userData = null;
    UserPreference user = UserPreference.getInstance();
    AppPreference app = AppPreference.getInstance();
    /**
     * Pending signature, set in onActivityResult and read when the action "7" response arrives.
     */
    String signature;
    /**
     * Current or pending gender. It can hold "boy", "girl", "男", "女", "0" or "1", as setGender
     * shows, and is "" until a value is known.
     */
    String gender = "";
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    /**
     * Pending nickname, sent with action "2" and applied in onSuccess.
     */
    String name;
    String schoolName;
    FindInfoDAO findInfoDAO = null;

    /**
     * Pending faculty and class values for actions "9" and "8".
     */
    String faculty;
    String className;
    /**
     * Pending wheel choices, each held until the matching doUserDataRequest response applies it.
     */
    String userGrade;
    String userEmotionStatus;
    String userConstellation;
    String userEducationBg;
    TextView mEducationBg;
    String schoolCode;

    String age;

    /**
     * Order matters here: initImageLoader must run before initView, because initView ends in
     * showView, which calls mImageLoader.displayImage when a cached logo exists. The receiver is
     * registered before anything else and removed in onDestroy.
     */
    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        registerReceiver();
        super._onCreate(savedInstanceState);
        initImageLoader();
        initView();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_info_activity;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("个人信息");
    }

    /**
     * Binds views, loads the cached profile, wires every row's click handler, then renders. It can
     * run twice: once from _onCreate and again after a successful action "1" fetch. That fetch
     * first writes its JSON to the cache, so this method re-reads the fresh data, and because
     * userData is then non-null the second pass sends no new request.
     */
    void initView() {

        // Assigned here so that the response handlers and the receiver find the DAO already
        // present and take their update branch.
        findInfoDAO = DAOFactory.getInstance().getFindInfoDAO(UserInfoActivity.this);
        mPhotoImage = (ImageView) findViewById(R.id.imageview_photo);
        mShadow = (LinearLayout) findViewById(R.id.shadow);
        mNameText = (TextView) findViewById(R.id.textview_name);
        mGenderText = (TextView) findViewById(R.id.textview_gender);
        mIntroductionText = (TextView) findViewById(R.id.textview_introduction);
        mSchoolText = (TextView) findViewById(R.id.textview_school);
        mFacultyText = (TextView) findViewById(R.id.textview_faculty);
        mEntranceYearText = (TextView) findViewById(R.id.textview_grade);
        mClassText = (TextView) findViewById(R.id.textview_class);
        mConstellationText = (TextView) findViewById(R.id.textview_constellation);
        mEmotionText = (TextView) findViewById(R.id.textview_emotion);
        mEducationBg = (TextView) findViewById(R.id.educationbackground_tv);


        // The cache key is per user; for example, user id 42 gives "user_data42". A missing or
        // empty entry leaves userData null, which triggers the server fetch at the end of this
        // method.
        String result = AppPreference.getInstance().getExternalInformation("user_data" + user.getCurrentUserId());
        if (!TextUtils.isEmpty(result)) {
            userData = JSON.parseObject(result, UserData.class);
        }

        findViewById(R.id.photo_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Avatar changes need external storage. The capture helper and its popup are made
                // on the first tap, and later taps only show the popup again. The album or camera
                // result returns to onActivityResult.
                if (!FileUtil.hasSdcard()) {
                    ToastManager.getInstance().showToast(UserInfoActivity.this, "没有sd卡，无法更换头像。");
                } else {
                    if (mImageUtil == null) {
                        mImageUtil = new ImageCaptureHelper(UserInfoActivity.this, FileUtil.getHeadDir());
                        mImageUtil.initImageCapturePopup(findViewById(R.id.user_info_activity), mShadow);
                    }
                    mImageUtil.imageCapturePopupShow();
                }
            }
        });

        findViewById(R.id.name_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each text editor receives the label's current text and is started with its own
                // request code, which onActivityResult uses to route the returned value to the
                // matching update action.
                Intent intent = new Intent(UserInfoActivity.this, SettingNameActivity.class);
                intent.putExtra("name", mNameText.getText().toString());
                startActivityForResult(intent, NAME);

            }
        });

        findViewById(R.id.gender_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Gender uses a popup rather than an activity. The helper receives the current
                // gender to preselect and calls choosedGender back on this activity.
                SettingGenderHelper setgenderHelper = new SettingGenderHelper(UserInfoActivity.this);
                setgenderHelper.setChooseGenderInterface(UserInfoActivity.this);
                setgenderHelper.initChooseGenderPopup(findViewById(R.id.user_info_activity), mShadow, gender);
                setgenderHelper.chooseGenderPopupShow();
            }
        });

        findViewById(R.id.introduction_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, SettingSignatureActivity.class);
                intent.putExtra("signature", mIntroductionText.getText().toString());
                startActivityForResult(intent, SINGATURE);
            }
        });

        findViewById(R.id.school_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // School changes are refused with a toast for two fixed demo account ids, and
                // refused for verified students through the verify tip. Otherwise action "4" asks
                // the server how many changes remain, and showBindTimes decides what happens next.
                String userId = UserPreference.getInstance().getUserId();

                if (userId.equals("13800000001") || userId.equals("13800000002")) {

                    ToastManager.getInstance().showToast(UserInfoActivity.this, "演示账号，不能修改学校");

                } else {
                    if (UserDataHelper.getInstance().checkIsVerifyed(UserInfoActivity.this)) {
                        UserDataHelper.getInstance().showVerifyTip(UserInfoActivity.this);
                    } else {
                        showProgress("正在加载...", false, true);
                        doCampusRequest("4", "", "");
                    }
                }
            }
        });

        /**
         * 年级
         */
        findViewById(R.id.grade_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The wheel gets type 0 and the year without its "年" suffix; for example, "2015年"
                // becomes "2015". The suffix is added back when the update succeeds.
                Intent intent = new Intent(UserInfoActivity.this, WheelViewActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("valua", mEntranceYearText.getText().toString().trim().replace("年", ""));
                startActivityForResult(intent, TYPE_GRADE);

            }
        });

        findViewById(R.id.faculty_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, SettingFacultyActivity.class);
                intent.putExtra("faculty", mFacultyText.getText().toString());
                startActivityForResult(intent, FACULTY);

            }
        });

        findViewById(R.id.class_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, SettingClassesActivity.class);
                intent.putExtra("classes", mClassText.getText().toString());
                startActivityForResult(intent, CLASSES);

            }
        });

        /**
         * 感情状况
         */
        findViewById(R.id.emotion_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emotion status uses wheel type 1. Like the other wheels, it returns its choice
                // in the "key" extra.
                Intent intent = new Intent(UserInfoActivity.this, WheelViewActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("valua", mEmotionText.getText().toString().trim());
                startActivityForResult(intent, TYPE_EMOTIONSTATUS);

            }
        });

        /**
         * 星座
         */
        findViewById(R.id.constellation_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Constellation uses wheel type 2 and request code TYPE_CONSTELLATION.
                Intent intent = new Intent(UserInfoActivity.this, WheelViewActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("valua", mConstellationText.getText().toString().trim());

                startActivityForResult(intent, TYPE_CONSTELLATION);

            }
        });

        /**
         * 学历背景
         */
        findViewById(R.id.educationbackground_layout).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Education background uses wheel type 3 and request code TYPE_EDUCATIONBG.
                Intent intent = new Intent(UserInfoActivity.this, WheelViewActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("valua", mEducationBg.getText().toString().trim());

                startActivityForResult(intent, TYPE_EDUCATIONBG);

            }
        });

        // Renders whatever the cache held. With no cache the labels keep their layout defaults
        // until the fetch succeeds and calls initView again.
        showView();
        if (userData == null) {
            getUserData(false);
        }

    }

    /**
     * Copies each non-empty userData field into its label, so an empty field leaves the label as
     * it was instead of blanking it. For example, entrance year "2015" shows as "2015年", and
     * gender goes through setGender so that "boy" or "0" shows as 男.
     */
    private void showView() {
        if (userData != null) {
            // UserDataHelper sets the logo first; when the logo URL is non-empty, the image loader
            // then loads it using mOptions.
            UserDataHelper.getInstance().setUserLogo(userData.getLogo(), mPhotoImage);
            if (!TextUtils.isEmpty(userData.getLogo())) {
                mImageLoader.displayImage(userData.getLogo(), mPhotoImage, mOptions);

            }

            if (!TextUtils.isEmpty(userData.getName())) {
                mNameText.setText(userData.getName());

            }

            if (!TextUtils.isEmpty(userData.getGender())) {
                gender = userData.getGender();
                setGender();
            }

            if (!TextUtils.isEmpty(userData.getSignature())) {
                mIntroductionText.setText(userData.getSignature());

            }

            if (!TextUtils.isEmpty(userData.getCampusName())) {
                mSchoolText.setText(userData.getCampusName());

            }

            if (!TextUtils.isEmpty(userData.getEntranceYear())) {
                mEntranceYearText.setText(userData.getEntranceYear() + "年");

            }

            if (!TextUtils.isEmpty(userData.getFaclty())) {
                mFacultyText.setText(userData.getFaclty());

            }

            if (!TextUtils.isEmpty(userData.getClasses())) {
                mClassText.setText(userData.getClasses());

            }

            if (!TextUtils.isEmpty(userData.getConstellation())) {
                mConstellationText.setText(userData.getConstellation());

            }

            if (!TextUtils.isEmpty(userData.getEmotionStatus())) {
                mEmotionText.setText(userData.getEmotionStatus());

            }
            if (!TextUtils.isEmpty(userData.getEducationBg())) {
                mEducationBg.setText(userData.getEducationBg());

            }

        }

    }

    private void initImageLoader() {
        // Must run before showView or setDefaultHader touch mImageLoader and mOptions. The default
        // avatar drawable is passed to ImageUtil with the options.
        mImageLoader = ImageLoader.getInstance();
        mOptions = ImageUtil.initImageOptionsCacheAndSd(mOptions, R.drawable.icon_avatar_default);
    }

    /**
     * 设置性别
     */
    void setGender() {
        // Accepts three spellings per gender; for example, "girl", "女" and "1" all show 女. Any
        // other non-empty value leaves the label unchanged.
        if (!TextUtils.isEmpty(gender)) {
            if (gender.equals("boy") || gender.equals("男") || gender.equals("0")) {
                mGenderText.setText("男");
            } else if (gender.equals("girl") || gender.equals("女") || gender.equals("1")) {
                mGenderText.setText("女");
            }
        }

    }

    /**
     * 设置默认头像
     */
    void setDefaultHader() {
        // Falls back to the avatar URL saved in UserPreference. After a failed or empty upload,
        // the locally previewed crop is therefore replaced by the last confirmed avatar, or by the
        // default drawable when none is saved.
        String url = user.getUserPhotoUrl();
        if (!TextUtils.isEmpty(url)) {
            mImageLoader.displayImage(url, mPhotoImage, mOptions);
        } else {
            mPhotoImage.setImageResource(R.drawable.icon_avatar_default);
        }

    }

    /**
     * 头像显示
     *
     * @param avatarBitmap
     */
    private void setPhotoShow(Bitmap avatarBitmap) {
        // Shows the cropped bitmap at once, before the upload result arrives.
        mPhotoImage.setImageDrawable(new BitmapDrawable(avatarBitmap));

    }

    private void uploadPhoto() {
        // Uploads the file at filePath, which onActivityResult sets just before calling this. A
        // non-empty result is taken as the new avatar URL and saved in UserPreference and the
        // cached userData; an empty result reverts the preview.
        showProgress("正在上传头像...", false, false);
        UserDataSession userDataSession = new UserDataSession();
        userDataSession.commitUserAvatar(user.getUserPermit(), filePath, new UserDataSession.UploadHeaderListener() {

            @Override
            public void onUploadSuccess(String result) {
                LogUtil.setting("upload:", result);
                dismissProgressDialog();
                if (!TextUtils.isEmpty(result)) {
                    user.setUserPhotoUrl(result);
                    if (userData != null) {
                        userData.setLogo(result);
                    }
                    user.setUserPhotoUrl(result);
                    if (userData != null) {
                        UserInfoActivity.this.app.setExternalInformation("user_data" + user.getCurrentUserId(), JSON.toJSONString(userData));
                    }

                } else {
                    setDefaultHader();
                }
                // The broadcast is sent even when the result is empty. The receiver then skips its
                // photo branch, and also its school branch, because no "school" extra is set.
                Intent intent = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
                intent.putExtra("photo", result);
                sendBroadcast(intent);
            }

            @Override
            public void onUploadFailed() {
                // On failure the previous avatar URL stays in preferences; only the preview is
                // reverted and a toast is shown.
                dismissProgressDialog();
                setDefaultHader();
                ToastManager.getInstance().showToast(UserInfoActivity.this, "上传头像失败");
            }
        });

    }

    /**
     * 设置 更新用户资料
     */
    private void doRequest(String action, String key, String value) {
        // Sends one profile update: action selects the field and key names the parameter; for
        // example, a nickname goes as action "2" with key "name". The caller also stores the new
        // value in a field, and onSuccess reads that field rather than the request, so the field
        // must not change before the response arrives.
        showProgress("正在更新...", false, true);
        RequestData requestData = new RequestData();
        requestData.getExtra().put("action", action);
        requestData.getExtra().put(key, value);

        UserDataSession session = new UserDataSession();
        session.userData(requestData, new RequestHandler() {

            @Override
            protected Object onHandleResponse(ResponseData response) throws MicroCampusException {
                // The server's "result" extra is Base64 text. It is decoded here and paired with
                // the response message, and the map is built as a HashMap so the cast in onSuccess
                // holds.
                String result = Base64Coder.decodeString((String) response.getExtra().get("result"));
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("message", response.getMessage());
                map.put("result", result);
                return map;
            }

            @Override
            protected void onSuccess(Object result) {
                dismissProgressDialog();
                // The dialog is dismissed first in every case, and the branches run only when
                // isHandlerResult is set. In every branch, a decoded result of "1" means the
                // update was accepted; anything else shows the server message.
                if (isHandlerResult) {
                    HashMap<String, Object> map = (HashMap<String, Object>) result;
                    String message = (String) map.get("message");
                    String resultStr = (String) map.get("result");
                    if (action.equals("3")) {// 性别
                        // The label is set from the chosen value once the result confirms it.
                        // Chinese labels are converted to "boy"/"girl" before they go into the
                        // cache, preferences, DAO and broadcasts. Values already in another form
                        // are stored as they are.
                        if (resultStr.equals("1")) {
                            setGender();
                            // Worked case: choosing "女" sends "女" with action "3". On "1" the
                            // label shows 女, and "girl" is what gets saved to userData,
                            // UserPreference, the cache and the DAO.
                            if (gender.equals("男")) {
                                gender = "boy";
                            } else if (gender.equals("女")) {
                                gender = "girl";
                            }
                            userData.setGender(gender);
                            UserInfoActivity.this.user.setUserSex(gender);
                            UserInfoActivity.this.app.setExternalInformation("user_data" + user.getCurrentUserId(), JSON.toJSONString(userData));

                            // The DAO update runs only in the else branch; initView has already
                            // assigned findInfoDAO, so that branch is the one taken when the
                            // lookup there returned a DAO.
                            if (findInfoDAO == null) {
                                findInfoDAO = DAOFactory.getInstance().getFindInfoDAO(UserInfoActivity.this);
                            } else {
                                findInfoDAO.updateUserGender(user.getCurrentUserId(), gender);
                            }

                            /**
                             * 发广播更新性别
                             */
                            Intent intent = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
                            // Both broadcasts carry the same stored gender string, so the
                            // UserInfoFragment listener and the find.updateUserGender listener see
                            // one value.
                            intent.putExtra("gender", gender);
                            sendBroadcast(intent);
                            // The find-side broadcast bundles the user id and the value under the
                            // "userdata" extra; the name, avatar and campus broadcasts use the
                            // same layout.
                            Intent intent1 = new Intent();
                            intent1.setAction("com.ralretec.microcampus.find.updateUserGender");
                            Bundle bundle = new Bundle();
                            bundle.putLong("userId", user.getCurrentUserId());
                            bundle.putString("sex", gender);
                            intent1.putExtra("userdata", bundle);
                            sendBroadcast(intent1);

                        } else {
                            // On rejection the pending gender is rolled back to the cached value,
                            // or to "" when there is none, so the next popup preselects what the
                            // server still holds. The label was never changed in this case.
                            gender = userData != null && !TextUtils.isEmpty(userData.getGender()) ? userData.getGender() : "";
                            ToastManager.getInstance().showToast(UserInfoActivity.this, message);
                        }

                    } else if (action.equals("2")) {// 昵称
                        // An accepted nickname updates the label, userData, UserPreference, the
                        // cache and the DAO, and sends both broadcasts.
                        if (resultStr.equals("1")) {
                            userData.setName(name);
                            mNameText.setText(name);
                            user.setUserName(name);
                            Intent intent1 = new Intent();
                            intent1.setAction("com.ralretec.microcampus.find.updateUserName");
                            Bundle bundle = new Bundle();
                            bundle.putLong("userId", user.getCurrentUserId());
                            bundle.putString("name", name);
                            intent1.putExtra("userdata", bundle);
                            sendBroadcast(intent1);
                            UserInfoActivity.this.app.setExternalInformation("user_data" + user.getCurrentUserId(), JSON.toJSONString(userData));
                            if (findInfoDAO == null) {
                                findInfoDAO = DAOFactory.getInstance().getFindInfoDAO(UserInfoActivity.this);
                            } else {
                                findInfoDAO.updateUserName(user.getCurrentUserId(), name);
                            }

                            /**
                             * 发广播更新昵称
                             */
                            Intent intent = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
                            intent.putExtra("name", name);
                            sendBroadcast(intent);

                        } else {
                            ToastManager.getInstance().showToast(UserInfoActivity.this, message);
                        }
                    } else if (action.equals("7")) {// 个性签名
                        // An accepted signature changes only the label and the cache; no
                        // preference, DAO or broadcast is touched.
                        if (resultStr.equals("1")) {
                            mIntroductionText.setText(signature);
                            userData.setSignature(signature);
                            UserInfoActivity.this.app.setExternalInformation("user_data" + user.getCurrentUserId(), JSON.toJSONString(userData));
                        } else {
                            ToastManager.getInstance().showToast(UserInfoActivity.this, message);
                        }
                    } else if (action.equals("8")) {// 班级
                        // Class and faculty also go into UserPreference, alongside the label and
                        // the cache.
                        if (resultStr.equals("1")) {
                            mClassText.setText(className);
                            userData.setClasses(className);
                            user.setUserClass(className);
                            UserInfoActivity.this.app.setExternalInformation("user_data" + user.getCurrentUserId(), JSON.toJSONString(userData));
                        } else {
                            ToastManager.getInstance().showToast(UserInfoActivity.this, message);
                        }
                    } else if (action.equals("9")) {// 学院
                        if (resultStr.equals("1")) {
                            userData.setFaclty(faculty);
                            mFacultyText.setText(faculty);
                            user.setUserFaculty(faculty);
                            UserInfoActivity.this.app.setExternalInformation("user_data" + user.getCurrentUserId(), JSON.toJSONString(userData));
                        } else {
                            ToastManager.getInstance().showToast(UserInfoActivity.this, message);
                        }

                    }
                }
            }

            @Override
            protected void onFailure(MicroCampusException exception) {
                // On failure the exception handles its own reporting; labels, fields shown and the
                // cache stay unchanged.
                dismissProgressDialog();
                exception.handlException();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled, so a cancelled picker changes nothing. Each request
        // code must stay distinct, because Java rejects duplicate case labels: 0, 4, 7, 8, 9, 11,
        // 12, 13, the crop code 3 and the two ImageCaptureHelper codes.
        if (resultCode == RESULT_OK) {

            String picPath = null;
            int angle = 0;
            switch (requestCode) {

                case ImageCaptureHelper.LOCAL_ALBUM:
                    // For the album, the rotation angle and the file path are both read from the
                    // returned Uri, and the crop starts with the arguments 0 and false.
                    Uri originalUri = data.getData();
                    angle = UiUtil.getgetPicAngleByUriData(this, originalUri);
                    picPath = UiUtil.getPicPathByUriData(this, originalUri);
                    UiUtil.startCropImageForUserHeaderIcon(UserInfoActivity.this, picPath, angle, 0, false);
                    break;
                case ImageCaptureHelper.CAMERA_CAPTURE:
                    // For the camera, the path is where the helper had the capture written, and
                    // the angle is read from that file's Exif; the crop starts with 100 and true.
                    picPath = ImageCaptureHelper.getImagePath();
                    angle = UiUtil.getgetPicAngleByExif(this, picPath);
                    UiUtil.startCropImageForUserHeaderIcon(UserInfoActivity.this, picPath, angle, 100, true);
                    break;
                case 3:
                    // The crop returns its output path. Decoding it first checks that the file is
                    // a readable image before it becomes filePath and is uploaded; a failed decode
                    // leaves the previous filePath and avatar in place.
                    picPath = data.getStringExtra("output_file_path");
                    Bitmap photo = BitmapFactory.decodeFile(picPath);
                    if (photo != null) {
                        filePath = picPath;
                        mFile = new File(filePath);
                        setPhotoShow(photo);
                        uploadPhoto();
                    } else {
                        ToastManager.getInstance().showToast(UserInfoActivity.this, "获取图片失败");
                    }
                    break;
                case NAME:
                    // Text editors return their value under the same extra name they were sent
                    // with. The value is stored before the request so that onSuccess can apply it.
                    name = data.getStringExtra("name");
                    doRequest("2", "name", name);
                    break;
                case SINGATURE:
                    signature = data.getStringExtra("signature");
                    doRequest("7", "signature", signature);
                    break;
                case CLASSES:
                    className = data.getStringExtra("classes");
                    doRequest("8", "classes", className);
                    break;
                case FACULTY:
                    faculty = data.getStringExtra("faculty");
                    doRequest("9", "faculty", faculty);
                    break;


                case TYPE_GRADE:
                    // Wheel pickers return their choice under "key"; for example, grade "2016" is
                    // sent as action "10" with key "entranceYear", and is kept in userGrade for
                    // the response.
                    userGrade = data.getStringExtra("key");
                    doUserDataRequest("10", "entranceYear", data.getStringExtra("key"));
                    break;
                case TYPE_EMOTIONSTATUS:
                    userEmotionStatus = data.getStringExtra("key");
                    doUserDataRequest("5", "emotionStatus", data.getStringExtra("key"));
                    break;
                case TYPE_CONSTELLATION:
                    userConstellation = data.getStringExtra("key");
                    doUserDataRequest("6", "constellation", data.getStringExtra("key"));
                    break;
                case TYPE_EDUCATIONBG:
                    userEducationBg = data.getStringExtra("key");
                    doUserDataRequest("12", "educationBg", data.getStringExtra("key"));
                    break;

            }
        }

    }

    /**
     * 选择性别回调
     */
    @Override
    public void choosedGender(String gender) {
        // Stores the choice first, because doRequest's onSuccess reads gender both to set the
        // label and to save it.
        this.gender = gender;
        doRequest("3", "gender", gender);

    }

    @Override
    public void onGenderChosen(String gender) {
        // Popup callback path; it follows the same flow as choosedGender.
        choosedGender(gender);
    }

    void doCampusRequest(String action, String key, String value) {
        // Sends a campus action with the given key and value; this class only sends action "4",
        // with an empty key and value.
        RequestData requestData = new RequestData();
        requestData.getExtra().put("action", action);
        requestData.getExtra().put(key, value);

        BindingCampusSession session = new BindingCampusSession();
        session.bindingCampus(requestData, new RequestHandler() {

            private String resultStr = null;

            @Override
            protected Object onHandleResponse(ResponseData response) throws MicroCampusException {
                // The decoded result is kept in the handler's own resultStr because this method
                // returns null; onSuccess then passes it to showBindTimes.
                resultStr = Base64Coder.decodeString((String) response.getExtra().get("result"));
                return null;
            }

            @Override
            protected void onSuccess(Object result) {
                dismissProgressDialog();
                if (isHandlerResult) {
                    showBindTimes(resultStr);
                }
            }

            @Override
            protected void onFailure(MicroCampusException exception) {
                dismissProgressDialog();
                exception.handlException();
            }
        });
    }

    private void registerReceiver() {
        // The null check keeps a second call from registering another receiver. onDestroy
        // unregisters it and clears the field, so registration and removal stay paired.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new UserInfoChangedBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UserInfoFragment.ACTION_USER_DADA_UPDATE);
            // From API 33 (TIRAMISU) a receiver registered at runtime can be marked not exported,
            // so only this app's own broadcasts reach it. Older versions have no such flag and ask
            // for the app's signature permission, which only this app holds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mBroadcastReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
            }
        }
    }

    /**
     * Receives ACTION_USER_DADA_UPDATE broadcasts, including the one uploadPhoto sends. A
     * non-empty "photo" extra takes precedence over "school", and the school branch runs only when
     * "school" is true.
     */
    public class UserInfoChangedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Photo branch: updates the DAO avatar and the image view, then rebroadcasts the URL
            // with the user id under find.updateUserAvatar.
            if (intent.getStringExtra("photo") != null && !intent.getStringExtra("photo").equals("")) {
                if (findInfoDAO == null) {
                    findInfoDAO = DAOFactory.getInstance().getFindInfoDAO(UserInfoActivity.this);
                } else {
                    findInfoDAO.updateUserAvatar(user.getCurrentUserId(), intent.getStringExtra("photo"));
                }
                mImageLoader.displayImage(intent.getStringExtra("photo"), mPhotoImage, mOptions);
                Intent intent1 = new Intent();
                intent1.setAction("com.ralretec.microcampus.find.updateUserAvatar");
                Bundle bundle = new Bundle();
                bundle.putLong("userId", user.getCurrentUserId());
                bundle.putString("avatarUrl", intent.getStringExtra("photo"));
                intent1.putExtra("userdata", bundle);
                sendBroadcast(intent1);
            } else if (intent.getBooleanExtra("school", false)) {
                // School branch: local course data is deleted first, matching the warning in
                // showBindTimes that changing school clears data. The label, find broadcast and
                // DAO then take the new campus name.
                CourseDataHandler.deleteAllLocalCourse(UserInfoActivity.this);
                schoolName = intent.getStringExtra("schoolName");
                mSchoolText.setText(schoolName);
                Intent intent1 = new Intent();
                intent1.setAction("com.ralretec.microcampus.find.updateUserCampus");
                Bundle bundle = new Bundle();
                bundle.putLong("userId", user.getCurrentUserId());
                bundle.putString("campusName", schoolName);

                intent1.putExtra("userdata", bundle);
                sendBroadcast(intent1);

                if (findInfoDAO == null) {
                    findInfoDAO = DAOFactory.getInstance().getFindInfoDAO(UserInfoActivity.this);
                } else {
                    findInfoDAO.updateUserCampus(user.getCurrentUserId(), schoolName);
                }
                // userData can be null when no profile was cached or fetched; then only the label,
                // the DAO and the broadcast change.
                if (userData != null) {
                    userData.setCampusName(schoolName);
                    app.setExternalInformation("user_data" + user.getCurrentUserId(), JSON.toJSONString(userData));
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver once; clearing the field keeps a repeat call from unregistering
        // it twice.
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    private void getUserData(boolean isBackRequest) {
        // Passing true fetches silently. doUserDataRequest never shows a dialog for action "1", so
        // this flag alone decides whether "正在加载..." appears.
        if (!isBackRequest) {
            showProgress("正在加载...", false, true);
        }
        doUserDataRequest("1", "", "");

    }

    /**
     * 设置 更新用户资料
     */
    private void doUserDataRequest(final String action, String key, String value) {
        // Action "1" is the profile fetch, and its progress dialog is handled by getUserData;
        // every other action shows "正在更新...".
        if (!action.equals("1")) {
            showProgress("正在更新...", false, true);
        }
        RequestData requestData = new RequestData();
        requestData.getExtra().put("action", action);
        // For the fetch, both key and value are "", so the extra holds an empty-named entry
        // alongside the action.
        requestData.getExtra().put(key, value);

        UserDataSession session = new UserDataSession();
        session.userData(requestData, new RequestHandler() {

            @Override
            protected Object onHandleResponse(ResponseData response) throws MicroCampusException {
                String result = Base64Coder.decodeString((String) response.getExtra().get("result"));
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("message", response.getMessage());
                map.put("result", result);
                return map;
            }

            @Override
            protected void onSuccess(Object result) {
                dismissProgressDialog();
                if (isHandlerResult) {
                    HashMap<String, Object> map = (HashMap<String, Object>) result;
                    String message = (String) map.get("message");
                    String resultStr = (String) map.get("result");
                    // Same rule as doRequest: "1" means accepted. An accepted grade also goes into
                    // UserPreference, and the label gets "年" appended again.
                    if (action.equals("10")) {
                        if (resultStr.equals("1")) {
                            userData.setEntranceYear(userGrade);
                            mEntranceYearText.setText(userGrade + "年");
                            user.setEntranceYear(userGrade);
                            app.setExternalInformation("user_data" + user.getCurrentUserId(), JSON.toJSONString(userData));
                        } else {
                            ToastManager.getInstance().showToast(UserInfoActivity.this, message);
                        }
                    } else if (action.equals("5")) {
                        if (resultStr.equals("1")) {
                            // An accepted emotion status or constellation updates only the label,
                            // userData and the cache.
                            userData.setEmotionStatus(userEmotionStatus);
                            mEmotionText.setText(userEmotionStatus);
                            app.setExternalInformation("user_data" + user.getCurrentUserId(), JSON.toJSONString(userData));
                        } else {
                            ToastManager.getInstance().showToast(UserInfoActivity.this, message);
                        }
                    } else if (action.equals("6")) {
                        if (resultStr.equals("1")) {
                            userData.setConstellation(userConstellation);
                            mConstellationText.setText(userConstellation);
                            app.setExternalInformation("user_data" + user.getCurrentUserId(), JSON.toJSONString(userData));
                        } else {
                            ToastManager.getInstance().showToast(UserInfoActivity.this, message);
                        }
                    } else if (action.equals("12")) {
                        if (resultStr.equals("1")) {
                            userData.setEducationBg(userEducationBg);
                            mEducationBg.setText(userEducationBg);
                            // An accepted education background is also stored in UserPreference.
                            user.setEducationBG(userEducationBg);
                            app.setExternalInformation("user_data" + user.getCurrentUserId(), JSON.toJSONString(userData));
                        } else {
                            ToastManager.getInstance().showToast(UserInfoActivity.this, message);
                        }
                    } else if (action.equals("1")) {
                        // For the fetch, the decoded result is the profile JSON rather than "1".
                        // It is cached first, then initView reruns and re-reads that same cache
                        // entry. The student-verify flag is copied into UserPreference afterwards.
                        if (!TextUtils.isEmpty(resultStr)) {
                            userData = JSON.parseObject(resultStr, UserData.class);
                            AppPreference.getInstance().setExternalInformation("user_data" + UserPreference.getInstance().getCurrentUserId(), JSON.toJSONString(userData));
                            initView();
                            UserPreference.getInstance().setIsStudentVerify(userData.getIsStudentVerify());
                        } else {
                            ToastManager.getInstance().showToast(UserInfoActivity.this, message);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(MicroCampusException exception) {
                dismissProgressDialog();
                exception.handlException();
            }
        });
    }

    void showBindTimes(String result) {

        // result is the number of remaining school changes, as decimal text from action "4". "0"
        // blocks the change with a toast, and 2000 or more opens campus selection with no prompt.
        // Anything in between asks for confirmation showing the count; for example, "3" shows
        // "您还有3次更换机会" and waits for sureBtnOnClick. Integer.parseInt throws NumberFormatException
        // for text that is not a number.
        if (result.equals("0")) {
            ToastManager.getInstance().showToast(this, "您的修改次数已达上限，不能修改学校");
        } else {
            if (Integer.parseInt(result) >= 2000) {
                Intent intent = new Intent(this, RegisterChooseCampusActivity.class);
                // come_from 3 marks the campus chooser as opened from here, and the current campus
                // name is passed along.
                intent.putExtra("come_from", 3);
                intent.putExtra("campusName",
                        UserPreference.getInstance().getCampusName());
                // phone :登录的手机号码
                if (UserPreference.getInstance().getPhoneType().equals("1")) {
                    // For phone type "1" the user id is sent as the login phone number; other
                    // phone types send only their type.
                    intent.putExtra("phone",
                            UserPreference.getInstance().getUserId());
                    intent.putExtra("type", "1");
                    startActivity(intent);

                } else {
                    intent.putExtra("type",
                            UserPreference.getInstance().getPhoneType());
                    startActivity(intent);
                }

                return;
            } else {
                String message = "更换学校会清空数据,您还有" + result + "次更换机会，确定更换？";
                MyPromptDialog dialog = new MyPromptDialog(UserInfoActivity.this,
                        "", message,
                        "取消", "确定");
                dialog.setMyDialogInterface(UserInfoActivity.this);
                dialog.show();
                return;
            }
        }
    }

    /**
     * 确定更换学校
     */
    @Override
    public void sureBtnOnClick() {
        // 跳转到选择学校

        Intent intent = new Intent(UserInfoActivity.this, RegisterChooseCampusActivity.class);
        // Same launch as the direct path in showBindTimes, but without the campusName extra.
        intent.putExtra("come_from", 3);
        // phone :登录的手机号码
        if (UserPreference.getInstance().getPhoneType().equals("1")) {
            intent.putExtra("phone",
                    UserPreference.getInstance().getUserId());
            intent.putExtra("type", "1");
            startActivity(intent);
        } else {
            intent.putExtra("type",
                    UserPreference.getInstance().getPhoneType());
            startActivity(intent);
        }

    }

    /**
     * Cancelling does nothing, so the school stays as it was.
     */
    @Override
    public void cancelBtnOnClick() {

    }

}
