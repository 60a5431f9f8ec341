package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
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
import cn.torsalio.tecc.cop.tutor.api.TutorApi;
import cn.torsalio.tecc.cop.tutor.dto.SubjectDTO4Tutor;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;
import cn.torsalio.tecc.cop.tutor.dto.TutorTradeDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.find.tutor.http.JxServiceManager;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CustomGridView;
import com.ralretec.microcampus.view.MyEditDialog;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FindtutorApplyRecordDetails extends HeaderBaseActivity {
    
    private ImageView mHeaderIcon, mGenderImage;
    
    private TextView mNameText, priceText, gradeText,text_transnum, subjectText1, subjectText2, subjectText3, addressText, otherText;
    
    private DisplayImageOptions mDisplayImageOptions;
    
    private ImageLoader mImageLoader;
    
    private CustomGridView mCustomGd;
    
    private static TutorInfo tutorInfo;
    
    private static TutorDTO tutor;
    
    private static TutorTradeDTO tutorTradeDTO;
    
    private LinearLayout mShadow;
    
    private RelativeLayout mainLayout;
    
    private LinearLayout agreeApply, refuseApply;
    
    private int position;
    
    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        
        getIntentData();
        initView();
        initImageLoader();
        setViewShow();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_findtutor_apply_record_item_details;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("确认申请");
    }
    
    @Override
    protected void addTitleAction(ActionBar actionBar) {
        actionBar.addTitleBigImage(R.drawable.actionbar_right, "投诉", new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // 先判断能否投诉
                TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR)
                        .getITutorService4Supply();
                RequestT<Complain> request = new RequestT<Complain>();
                Complain complain = new Complain();
                complain.setUserId(UserPreference.getInstance().getCurrentUserId());
                complain.setTutorInfoId(tutorInfo.getId());
                request.setData(complain);
                tutorService.isComplainExist(String.valueOf(UserPreference.getInstance().getCurrentUserId()), request,
                        new Callback<ResponseT<Integer>>() {
                            
                            @Override
                            public void success(ResponseT<Integer> t, Response response) {
                                dismissProgressDialog();
                                if (t.getRtnCode().equals("0000000")) {
                                    
                                    if (t.getBizData() == 1)
                                        showVerifyDialog();
                                    else {
                                        MyPromptDialog dialog = new MyPromptDialog(FindtutorApplyRecordDetails.this, "今日已经投诉成功，明天再来吧", " 确定");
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
                                    ToastManager.getInstance()
                                            .showToast(FindtutorApplyRecordDetails.this, "投诉失败，请稍后重试");
                                }
                            }
                            
                            @Override
                            public void failure(RetrofitError error) {
                                dismissProgressDialog();
                                ToastManager.getInstance()
                                        .showToast(FindtutorApplyRecordDetails.this, "投诉失败，请稍后重试");
                            }
                        });
                
            }
        });
    }
    
    public void showVerifyDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View verifyLayout = inflater.inflate(R.layout.activity_findtutor_complaint,
                (ViewGroup) findViewById(R.id.verify_relative_layout));
        final EditText edit_complaint = (EditText) verifyLayout.findViewById(R.id.edit_complaint);
        Button cancelButton = (Button) verifyLayout.findViewById(R.id.cancel_button);
        Button sureButton = (Button) verifyLayout.findViewById(R.id.sure_button);
        final MyEditDialog dialog = new MyEditDialog(FindtutorApplyRecordDetails.this, verifyLayout);
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgress("正在发送", true, true);
                String password = "";
                if (edit_complaint.getVisibility() == View.VISIBLE) {
                    password = edit_complaint.getText().toString();
                }
                if (TextUtils.isEmpty(password)) {
                    ToastManager.getInstance().showToast(FindtutorApplyRecordDetails.this, "投诉内容不能为空");
                    dismissProgressDialog();
                } else {
                    
                    // 请求投诉
                    TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR)
                            .getITutorService4Supply();
                    RequestT<Complain> request = new RequestT<Complain>();
                    Complain complain = new Complain();
                    complain.setUserId(UserPreference.getInstance().getCurrentUserId());
                    complain.setTutorInfoId(tutorInfo.getId());
                    complain.setComments(password);
                    request.setData(complain);
                    tutorService.submitComplain(String.valueOf(UserPreference.getInstance().getCurrentUserId()), request,
                            new Callback<ResponseT<Integer>>() {
                                
                                @Override
                                public void success(ResponseT<Integer> t, Response response) {
                                    dismissProgressDialog();
                                    if (t.getRtnCode().equals("0000000")) {
                                        if (t.getBizData() == 1)
                                            ToastManager.getInstance().showToast(FindtutorApplyRecordDetails.this, "投诉成功");
                                        else
                                            ToastManager.getInstance().showToast(FindtutorApplyRecordDetails.this,
                                                    t.getMsg());
                                    } else {
                                        ToastManager.getInstance().showToast(FindtutorApplyRecordDetails.this,
                                                "投诉失败，请稍后重试");
                                    }
                                }
                                
                                @Override
                                public void failure(RetrofitError error) {
                                    dismissProgressDialog();
                                    ToastManager.getInstance().showToast(FindtutorApplyRecordDetails.this, "投诉失败，请稍后重试");
                                }
                            });
                }
            }
        });
        dialog.show();
    }
    
    /**
     * 初始化view的内容
     */
    private void initView() {
        mHeaderIcon = (ImageView) findViewById(R.id.user_header_icon);
        mGenderImage = (ImageView) findViewById(R.id.user_gender_icon);
        mNameText = (TextView) findViewById(R.id.text_user_name);
        priceText = (TextView) findViewById(R.id.text_price);
        gradeText = (TextView) findViewById(R.id.text_tutor_grade);
        text_transnum = (TextView) findViewById(R.id.text_transnum);
        subjectText1 = (TextView) findViewById(R.id.text_subject_1);
        subjectText2 = (TextView) findViewById(R.id.text_subject_2);
        subjectText3 = (TextView) findViewById(R.id.text_subject_3);
        addressText = (TextView) findViewById(R.id.text_tutor_address);
        otherText = (TextView) findViewById(R.id.text_tutor_other);
        mCustomGd = (CustomGridView) findViewById(R.id.custom_gridview);
        mShadow = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.shadow, null);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mShadow.setLayoutParams(params2);
        mainLayout = (RelativeLayout) findViewById(R.id.tutor_detail);
        mainLayout.addView(mShadow);
        mShadow.setVisibility(View.GONE);
        agreeApply = (LinearLayout) findViewById(R.id.agree_apply);
        refuseApply = (LinearLayout) findViewById(R.id.refuse_apply);
        refuseApply.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                showProgress("正在发送...", true, true);
                refuseApply();
            }
        });
        agreeApply.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                showProgress("正在发送...", true, true);
                agreeApply();
            }
        });
        
        if (tutorTradeDTO.getTutorTrade().getStatus() != 1) {
            agreeApply.setVisibility(View.GONE);
            refuseApply.setVisibility(View.GONE);
        }

        text_transnum.setText(tutorInfo.getTrans()  + "次");
    }
    
    public void agreeApply() {
        TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
        tutorService.agreeTrade(String.valueOf(UserPreference.getInstance().getCurrentUserId()),
                tutorTradeDTO.getTutorTrade().getId(),
                new Callback<ResponseT<Object>>() {
                    
                    @Override
                    public void success(ResponseT<Object> t, Response response) {
                        dismissProgressDialog();
                        if (t.getRtnCode().equals("0000000")) {
                            ToastManager.getInstance().showToast(FindtutorApplyRecordDetails.this, "您已同意该家长申请");
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastManager.getInstance().showToast(FindtutorApplyRecordDetails.this, t.getMsg());
                        }
                    }
                    
                    @Override
                    public void failure(RetrofitError error) {
                        dismissProgressDialog();
                        ToastManager.getInstance().showToast(FindtutorApplyRecordDetails.this, "申请失败，请稍后重试");
                    }
                });
    }
    
    public void refuseApply() {
        TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
        tutorService.refuseTrade(String.valueOf(UserPreference.getInstance().getCurrentUserId()),
                tutorTradeDTO.getTutorTrade().getId(),
                new Callback<ResponseT<Object>>() {
                    
                    @Override
                    public void success(ResponseT<Object> t, Response response) {
                        dismissProgressDialog();
                        if (t.getRtnCode().equals("0000000")) {
                            ToastManager.getInstance().showToast(FindtutorApplyRecordDetails.this, "您已拒绝该家长申请");
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastManager.getInstance().showToast(FindtutorApplyRecordDetails.this, t.getMsg());
                        }
                    }
                    
                    @Override
                    public void failure(RetrofitError error) {
                        dismissProgressDialog();
                        ToastManager.getInstance().showToast(FindtutorApplyRecordDetails.this, "申请失败，请稍后重试");
                    }
                });
    }
    
    /**
     * 初始化图片加载器
     */
    private void initImageLoader() {
        mImageLoader = ImageLoader.getInstance();
        mDisplayImageOptions = ImageUtil.initImageOptionsCacheAndSd(mDisplayImageOptions,
                R.drawable.icon_avatar_default);
    }
    
    private void getIntentData() {
        String result = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(result)) {
            tutorTradeDTO = JSON.parseObject(result, TutorTradeDTO.class);
            tutor = tutorTradeDTO.getTutorDTO();
            tutorInfo = tutor.getTutorInfo();
            position = getIntent().getIntExtra("position", 0);
        }
    }
    
    private void setViewShow() {
        if (tutor != null) {
            // 设置头像
            setUserHeader(tutor.getUserLogo());
            
            // 设置名字
            mNameText.setText(tutor.getUserName());
            // 年级\学校
            if(!TextUtils.isEmpty(tutor.getGradeName()))
            gradeText.setText(tutor.getGradeName().replace("null", ""));
            
            List<String> subjectlist = new ArrayList<String>();
            for (SubjectDTO4Tutor subject : tutor.getSubjects()) {
                subjectlist.add(subject.getEduName() + subject.getSubjectName());
            }
            
            switch (Math.min(subjectlist.size(), 3)) {
                case 1:
                    subjectText1.setVisibility(View.VISIBLE);
                    subjectText1.setText(subjectlist.get(0));
                    break;
                case 2:
                    subjectText1.setVisibility(View.VISIBLE);
                    subjectText1.setText(subjectlist.get(0));
                    subjectText2.setVisibility(View.VISIBLE);
                    subjectText2.setText(subjectlist.get(1));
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
            
            // 地址
            if(!TextUtils.isEmpty(tutorInfo.getTutorialAddress()))
            addressText.setText(tutorInfo.getTutorialAddress().replace("null", ""));
            
            // 其他
            otherText.setText(tutorInfo.getNotes());
            
            // 钱
            String price = "";
            if(!TextUtils.isEmpty(tutorInfo.getPrice()))
                price = tutorInfo.getPrice() + "元/小时";
            // 是否面议
            if (tutorInfo.getNegotiable() == 1) {
                
                if (!TextUtils.isEmpty(price))
                    price += "  可商议";
            }
            
            if(TextUtils.isEmpty(price)){
                price = "面议";
            }
            priceText.setText(price);
            
            // 可辅导时间
            TypeReference<List<Map<String, List<String>>>> WORKTIME_TR = new TypeReference<List<Map<String, List<String>>>>() {
            };
            List<Map<String, List<String>>> time = JSON.parseObject(tutorInfo.getWorktime(), WORKTIME_TR);
            mCustomGd.setEventList(time);
        }
    }
    
    /**
     * 设置头像
     * @param url
     */
    private void setUserHeader(String url) {
        if (!TextUtils.isEmpty(url)) {
             {
                mImageLoader.displayImage(url, mHeaderIcon, mDisplayImageOptions);
            }
        } 
    }
    
    /**
     * 设置性别标志
     * @param gender
     */
    private void setUserGender(String gender) {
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
    
}
