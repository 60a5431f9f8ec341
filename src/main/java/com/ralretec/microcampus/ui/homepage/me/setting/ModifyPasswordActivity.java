/*
 * Lets the user change their password and sends the change to the server. Three input fields share
 * this activity as their text watcher, which makes the submit button clickable only while all
 * three hold text. A click runs getMessage, and the first rule that fails is shown as a toast. If
 * nothing fails, the trimmed old and new passwords go to ModifyPasswordSession. The reply reaches
 * MyRequestHandler, which keeps the result code and server message from onHandleResponse for
 * onSuccess. onSuccess shows that message and, on code "0", stores the new password in
 * UserPreference and closes the screen.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.SearchEditText;

public class ModifyPasswordActivity extends HeaderBaseActivity implements TextWatcher {

    final static String TAG = ModifyPasswordActivity.class.getSimpleName();
    SearchEditText mOldPassword;
    SearchEditText mNewPassword;
    private SearchEditText mNewRePassword;
    private Button mBtn;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_modify_password_main;
    }


    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("修改密码");
    }

    private void initView() {
        mOldPassword = (SearchEditText) findViewById(R.id.setting_modify_old_password);
        mNewPassword = (SearchEditText) findViewById(R.id.setting_modify_new_password);
        mNewRePassword = (SearchEditText) findViewById(R.id.setting_modify_new_password_again);

        // The activity itself is the watcher for all three fields, so an edit in any one of them
        // re-runs onTextChanged, which checks all three together.
        mOldPassword.addTextChangedListener(this);
        mNewPassword.addTextChangedListener(this);
        mNewRePassword.addTextChangedListener(this);

        mBtn = (Button) findViewById(R.id.setting_modify_password_button);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string from getMessage means every check passed; any other value is
                // shown to the user and no request is sent.
                String message = getMessage();
                if (!TextUtils.isEmpty(message)) {
                    ToastManager.getInstance().showToastLong(ModifyPasswordActivity.this, message);
                } else {
                    // Whitespace at either end is trimmed from the values that are sent, while
                    // getMessage checked the text as typed.
                    String oldPassword = mOldPassword.getText().toString().trim();
                    String newPassword = mNewPassword.getText().toString().trim();
                    Log.d(TAG, "打印密码信息");

                    doSession(oldPassword, newPassword);
                }

            }
        });
        // Starts unclickable because all three fields begin empty; onTextChanged switches it on
        // once every field has text.
        mBtn.setClickable(false);
    }

    /**
     * Checks rules in a fixed order and returns the message of the first one that fails, or ""
     * when none do: old, new and repeated passwords each non-empty, new equal to repeated, new
     * different from old, no blank per StringUtil.hasBlank, then length. For example, "abc12"
     * passes the earlier checks but fails on length.
     */
    String getMessage() {
        String msg = "";
        String oldPassword = mOldPassword.getText().toString();
        String newPassword = mNewPassword.getText().toString();
        String newRePassword = mNewRePassword.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            msg = "旧密码不能为空";
        } else if (TextUtils.isEmpty(newPassword)) {
            msg = "新密码不能为空";
        } else if (TextUtils.isEmpty(newRePassword)) {
            msg = "请再次输入新密码";
        } else if (!newPassword.equals(newRePassword)) {
            msg = getResources().getString(R.string.password_not_equel_tip);
        } else if (oldPassword.equals(newPassword)) {
            msg = "新密码不能和旧密码相同";
        } else if (StringUtil.hasBlank(newPassword)) {
            msg = getResources().getString(R.string.password_blank_tip);
        } else if (newPassword.length() < 6 || newPassword.length() > 13) {
            msg = getResources().getString(R.string.password_length_tip);
        }
        return msg;
    }

    void doSession(String oldPassword, String newPassword) {
        // The progress dialog opened here is dismissed in both onSuccess and onFailure of
        // MyRequestHandler.
        showProgress("正在提交...", false, false);
        RequestData data = new RequestData();
        // The passwords travel in the request's extra map under the keys oldPassword and
        // newPassword; the session sets the command.
        data.getExtra().put("oldPassword", oldPassword);
        data.getExtra().put("newPassword", newPassword);
        ModifyPasswordSession session = new ModifyPasswordSession();
        session.ModifyPassword(data, new MyRequestHandler());
    }

    private class MyRequestHandler extends RequestHandler {
        /**
         * Set in onHandleResponse and read in onSuccess, so onSuccess relies on the response step
         * having filled them first.
         */
        private String resultStr;
        private String message;

        @Override
        protected Object onHandleResponse(ResponseData responseData) {
            resultStr = (String) responseData.getExtra().get("result");
            message = responseData.getMessage();
            return null;
        }

        @Override
        protected void onSuccess(Object result) {
            super.onSuccess(result);
            ToastManager.getInstance().showToast(ModifyPasswordActivity.this, message);

            dismissProgressDialog();
            // Only result "0" counts as a completed change; any other code still shows the
            // server's message but leaves the screen open for another try.
            if (resultStr.equals("0")) {
                // Takes the new password from the field again rather than using the value that was
                // sent in the request.
                UserPreference.getInstance().setUserPassword(mNewPassword.getText().toString());
                finish();
            }
        }

        @Override
        protected void onFailure(MicroCampusException e) {
            super.onFailure(e);
            dismissProgressDialog();
            e.handlException();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only checks that each field is non-empty; the full rules wait for the click, and the
        // background drawable is switched to match the clickable state.
        if (TextUtils.isEmpty(mOldPassword.getText().toString())
                || TextUtils.isEmpty(mNewPassword.getText().toString())
                || TextUtils.isEmpty(mNewRePassword.getText().toString())) {
            mBtn.setClickable(false);
            mBtn.setBackgroundResource(R.drawable.btn_green_disable);
        } else {
            mBtn.setClickable(true);
            mBtn.setBackgroundResource(R.drawable.btn_green_selector);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
