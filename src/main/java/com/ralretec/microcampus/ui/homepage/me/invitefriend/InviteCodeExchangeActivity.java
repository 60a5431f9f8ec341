/*
 * Lets a new user enter a friend's invitation code and claim points for both sides. On creation it
 * builds the views, shows a progress dialog and calls doSession. That query, sent with action "1",
 * returns Base64-encoded JSON; from it the screen stores the user's own code and sets the button's
 * text and clickability. Pressing the button checks the input locally and submits it with action
 * "2" through myRequestHandler. A "1" result broadcasts IntegralMallActivity.REFRESH_INTEGRAL_DATA
 * and shows a dialog that closes the screen. Both requests carry the mobile number from
 * UserPreference.
 */
package com.ralretec.microcampus.ui.homepage.me.invitefriend;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.homepage.me.integralmall.IntegralMallActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;

/**
 * 
 * <ul>
 * <li>功能描述：提交邀请码兑换</li>
 *
 */
public class InviteCodeExchangeActivity extends HeaderBaseActivity implements
        TextWatcher {
    
    EditText mInvitedCodeEv;
    Button mSubmitInvitedBtn;
    InvitedFriendDto inviteddto;
    /**
     * Filled from the doSession reply and read by the submit click, which blocks the user's own
     * code. It stays null until that reply arrives.
     */
    String myCode;
    /**
     * Written by myRequestHandler.onHandleResponse and read in its onSuccess to show the server's
     * error text.
     */
    String message;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        // initView must run before doSession because the doSession callback changes
        // mSubmitInvitedBtn. The progress dialog opened here is dismissed by either doSession
        // callback.
        initView();
        showProgress("正在获取...", false, false);
        doSession();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.invitecode_exchange_activity;
    }

    /**
     * 初始化titlebar
     */
    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("邀请码兑换");
    }

    public void initView() {
        mInvitedCodeEv = (EditText) findViewById(R.id.invitation_code_et);
        mInvitedCodeEv.addTextChangedListener(this);
        mSubmitInvitedBtn = (Button) findViewById(R.id.submit_invitedcode);
        mSubmitInvitedBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 提交邀请码兑换
                if (TextUtils.isEmpty(mInvitedCodeEv.getText().toString().trim())) {
                    ToastManager.getInstance().showToast(InviteCodeExchangeActivity.this, "邀请码不能为空");
                    return;
                }
                // If doSession has not replied yet, myCode is null, equals returns false, and the
                // code is submitted without this check.
                if (mInvitedCodeEv.getText().toString().trim().equals(myCode)) {
                    ToastManager.getInstance().showToast(InviteCodeExchangeActivity.this, "不能输入自己的邀请码");
                    return;
                }
                showProgress("正在提交...", false, false);
                // Action "2" submits the code, while doSession uses action "1" to query. Both go
                // through the same doGetInvitationCode call.
                final RequestData mRequestData = new RequestData();
                mRequestData.getExtra().put("action", "2");
                mRequestData.getExtra().put("invitationCode", mInvitedCodeEv.getText().toString().trim());
                mRequestData.getExtra().put("phoneNumber", UserPreference.getInstance().getUserMobile());
                new InvitedfriendSession().doGetInvitationCode(mRequestData, myRequestHandler);
            }

        });
        // The button starts unclickable. Only doSession's reply can make it clickable, and only
        // when hasBeenInvited is "2".
        mSubmitInvitedBtn.setClickable(false);
    }

    /**
     * The submit handler reads "result" as a plain string, without the Base64 decoding doSession
     * applies. It saves the server message for the failure branch of onSuccess.
     */
    public RequestHandler myRequestHandler = new RequestHandler() {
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
            super.onSuccess(result);
            String results = (String) result;
            // Only the exact string "1" counts as success. For example, null, "" or "0" all take
            // the error branch.
            if (!TextUtils.isEmpty(results) && results.equals("1")) {
                Intent intent = new Intent();
                intent.putExtra(
                        UserInfoFragment.REFRESH_USER_DARA,
                        true);
                // The broadcast carries UserInfoFragment.REFRESH_USER_DARA set to true and the
                // points-mall refresh action, so receivers of either can reload.
                intent.setAction(IntegralMallActivity.REFRESH_INTEGRAL_DATA);
                sendBroadcast(intent);
                //各加50积分，显示对话框
                dialogShow();
            }else {//此处时所有失败的错误信息
                // The server's message is preferred; the fixed hint is shown only when the message
                // is null or empty.
                if (!TextUtils.isEmpty(message)) {
                    ToastManager.getInstance().showToast(
                            InviteCodeExchangeActivity.this, message);
                }else {
                    ToastManager.getInstance().showToast(
                            InviteCodeExchangeActivity.this, "请输入正确的邀请码");
                }
            }
        }

        @Override
        protected void onFailure(MicroCampusException e) {
            // The dialog is dismissed before the superclass handles the failure.
            dismissProgressDialog();
            super.onFailure(e);
        }
    };

    /**
     * The dialog cannot be cancelled, so its confirm button is the only way out. Confirming
     * relabels the button and then finishes the activity.
     */
    void dialogShow() {
        MyPromptDialog dialog = new MyPromptDialog(this,
                getString(R.string.title_tip), "兑换成功，您和您的朋友将各获取50积分奖励。", "", getString(R.string.yes));
        dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

            @Override
            public void sureBtnOnClick() {
                mSubmitInvitedBtn.setText("亲，您已经兑换过积分了！");
                finish();
            }

            @Override
            public void cancelBtnOnClick() {

            }

        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Empty, but required by TextWatcher. onTextChanged does the work.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the background drawable is swapped here. Clickability is left to doSession, so
        // typing into an ineligible screen gives a green look but no action.
        if (!TextUtils.isEmpty(mInvitedCodeEv.getText().toString())) {
            mSubmitInvitedBtn.setBackgroundResource(R.drawable.btn_green_selector);
        } else {
            mSubmitInvitedBtn.setBackgroundResource(R.drawable.btn_green_disable);
        }

    }
    
    /**
     * Queries whether this user may redeem a code and, as a side effect, captures the user's own
     * code into myCode.
     */
    public void doSession() {
        // 先查询是否能输入邀请码进行兑换
        final RequestData mRequestData = new RequestData();
        mRequestData.getExtra().put("action",
                "1");
        mRequestData.getExtra().put("phoneNumber",
                UserPreference.getInstance().getUserMobile());
        new InvitedfriendSession().doGetInvitationCode(mRequestData,
                new RequestHandler() {
                    @Override
                    protected Object onHandleResponse(ResponseData responseData)
                            throws MicroCampusException {
                        String result = null;
                        // The result is Base64-decoded only when it is present and non-empty.
                        // Otherwise null is returned, which onSuccess ignores, leaving the button
                        // unclickable.
                        if (!TextUtils.isEmpty((CharSequence) responseData.getExtra()
                                .get("result")))
                            result = Base64Coder
                                    .decodeString((String) responseData
                                            .getExtra().get("result"));
                        return result;
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        super.onSuccess(result);
                        dismissProgressDialog();
                        String results = (String) result;
                        if (!TextUtils.isEmpty(results)) {
                            // The decoded JSON is mapped onto InvitedFriendDto. A parse that
                            // yields null skips every update below.
                            inviteddto = JSON.parseObject(
                                    results, InvitedFriendDto.class);
                            if (inviteddto != null) {
                                // 自己的邀请码，过滤非新用户
                                if (inviteddto != null) {
                                    // myCode is stored before the eligibility branches, so the
                                    // self-code check works whichever branch is taken.
                                    myCode = inviteddto.getInvitationCode();
                                    if(inviteddto != null
                                            && inviteddto.getIsNewRegister().equals("2")) {
                                        mSubmitInvitedBtn.setText("亲，您不是新用户,不能兑换！");
                                        mSubmitInvitedBtn.setClickable(false);
                                    } else if(inviteddto.getHasBeenInvited().equals("1")) {
                                        mSubmitInvitedBtn.setText("亲，您已经兑换过积分了！");
                                        mSubmitInvitedBtn.setClickable(false);
                                    } else if(inviteddto.getHasBeenInvited().equals("2")){
                                        mSubmitInvitedBtn.setText("领取50积分");
                                        mSubmitInvitedBtn.setClickable(true);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(MicroCampusException e) {
                        // The exception is handled first, and the progress dialog is dismissed
                        // afterward, so the dialog from _onCreate does not stay open on error.
                        e.handlException();
                        dismissProgressDialog();
                    }

                });
    }
}
