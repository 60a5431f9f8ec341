/*
 * Collects an exam number, a password and a student or teacher role in a dialog, and validates
 * them with VerifyUiUtil.checkVerifyInput. It then sends them through WisdomOrientationSession
 * under action "5" while a cancelable progress dialog is shown. On a result of "1", the
 * credentials and role are stored on the Resource matching mResourceId, the listener receives
 * mClientResource, the account is saved as the student code, and a student-verify upload may
 * follow. Any other result shows a toast. State lives in static fields that verify sets and the
 * response handler reads later, so a newer call overwrites them for an older one. The cancel path
 * clears the credentials of the resource found by type.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.homepage.me.UserDataSession;
import com.ralretec.microcampus.ui.wisdomorientation.WisdomOrientationSession;
import com.ralretec.microcampus.view.CustomProgressDialog;
import com.ralretec.microcampus.view.MyEditDialog;
import com.ralretec.microcampus.view.MyPromptDialog;

/**
 * 智慧定向验证
 */
public class WisdomOrientationVerify {
    /**
     * Set by verify and read in doVerify's success handler. The resource reported and updated is
     * therefore the one from the latest verify call.
     */
    private static UiaClientResource mClientResource;
    private static String mResourceId;
    private static CustomProgressDialog mCustomProgressDialog;
    /**
     * Set false when the user cancels the progress dialog. The success handler then closes nothing
     * new and ignores the result. Each openProgressBar sets it back to true.
     */
    private static boolean isHandlerResult = true;
    /**
     * Role code sent with the request: 2 for student, 1 for teacher, 0 when neither radio button
     * is checked. Each verify call resets it to 2, so the role from a previous dialog never
     * carries over.
     */
    private static int user_role = 2;

    public static void verify(final Context context, final OpenResourceListener openListenr, final UiaClientResource clientResource, final String resourceId) {
        mClientResource = clientResource;
        mResourceId = resourceId;
        user_role = 2;
        final View verifyLayout = ((Activity) context).getLayoutInflater().inflate(
                R.layout.verify, (ViewGroup) ((Activity) context)
                        .findViewById(R.id.verify_relative_layout));
        final EditText editAccount = (EditText) verifyLayout
                .findViewById(R.id.verify_edit_account);
        final EditText editPassword = (EditText) verifyLayout
                .findViewById(R.id.verify_edit_password);
        RadioGroup radioGroup = (RadioGroup) verifyLayout.findViewById(R.id.radioGroup);
        RadioButton radioStudent = (RadioButton) verifyLayout.findViewById(R.id.radioStudent);
        RadioButton radioTeacher = (RadioButton) verifyLayout.findViewById(R.id.radioTeacher);
        editAccount.setHint("请输入准考证号");
        // Both fields are capped at 18 characters. Validation on confirm uses a freshly
        // constructed CsbVerifyHints rather than server hints.
        int MAX_TEXT_INPUT_LENGTH = 18;
        editAccount
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        MAX_TEXT_INPUT_LENGTH)});
        editAccount.setPadding(10, 0, 0, 0);

        editPassword.setHint("请输入密码");
        editPassword.setPadding(10, 0, 0, 0);
        editPassword
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        MAX_TEXT_INPUT_LENGTH)});

        Button cancelButton = (Button) verifyLayout
                .findViewById(R.id.cancel_button);
        Button sureButton = (Button) verifyLayout.findViewById(R.id.sure_button);
        radioGroup.setVisibility(View.VISIBLE);
        // Writes the static user_role, which the confirm listener reads at click time.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioStudent) {
                    user_role = 2;
                } else if (checkedId == R.id.radioTeacher) {
                    user_role = 1;
                } else {
                    user_role = 0;
                }
            }
        });

        final MyEditDialog dialog = new MyEditDialog(context, verifyLayout);
        cancelButton.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String account = editAccount.getText()
                        .toString();
                final String password = editPassword.getText()
                        .toString();
                // Passing "" and "1" disables the security-code check, the same as in
                // VerifyUiUtil's dialog.
                if (VerifyUiUtil.checkVerifyInput(context, verifyLayout, account, password, "", "1", new CsbVerifyHints())) { // 判断输入项是否合法.
                    doVerify(context, account, password, user_role, openListenr);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows a progress dialog that the back action can cancel but a touch outside cannot.
     * Cancelling clears isHandlerResult so a late response is ignored.
     */
    public static void openProgressBar(Context context, String str) { // 开启进度条
        isHandlerResult = true;
        mCustomProgressDialog = CustomProgressDialog.createDialog(context);
        mCustomProgressDialog.setMessage(str);
        mCustomProgressDialog.setCanceledOnTouchOutside(false);
        mCustomProgressDialog.setCancelable(true);
        mCustomProgressDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        isHandlerResult = false;
                    }
                });
        mCustomProgressDialog.show();
    }

    /**
     * Does nothing if no progress dialog is currently held.
     */
    public static void closeProgressBar() {  // 关闭进度条
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.dismiss();
            mCustomProgressDialog = null;
        }
    }


    /**
     * Sends action "5" with the exam number as studentCode and the password. user_role is added
     * only when positive: for example, a teacher sends "1" and a student "2", while 0 omits the
     * key.
     */
    private static void doVerify(final Context context, final String account, final String password, final int user_role, final OpenResourceListener openListenr) {
        openProgressBar(context, "正在认证...");
        RequestData requestData = new RequestData();
        requestData.getExtra().put("action", "5");
        requestData.getExtra().put("studentCode", account);
        requestData.getExtra().put("password", password);
        if (user_role>0) {
            requestData.getExtra().put("user_role", String.valueOf(user_role));
        }
        new WisdomOrientationSession().WisdomOrientation(requestData, new RequestHandler() {

            // Captured in onHandleResponse and reused by onSuccess as the toast text when it is
            // not empty.
            String message = "";

            @Override
            protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                message = responseData.getMessage();
                // The "result" extra becomes onSuccess's argument, which is then cast to String.
                return responseData.getExtra().get("result");
            }

            @Override
            protected void onSuccess(Object result) {
                // The progress dialog is closed before isHandlerResult is checked, so it closes
                // even when the result is to be ignored.
                closeProgressBar();
                if (isHandlerResult) {
                    String resultStr = (String) result;
                    LogUtil.wisdomOrentation("verify:",resultStr);
                    if (!TextUtils.isEmpty(resultStr)) {
                        // Only "1" counts as success. An empty value or any other value shows the
                        // server message, or "认证失败，请稍后再试" when the message is empty.
                        if (((String) result).equals("1")) {
                            Resource resource = Resource.findByResourceId(
                                    context,
                                    mResourceId);
                            // If no local Resource matches mResourceId, the storage step is
                            // skipped, but the listener is still called and the student code is
                            // still saved.
                            if (resource != null) {
                                resource.setAccount(account);
                                resource.setPassword(password);
                                resource.setUser_role(String.valueOf(user_role));
                                resource.saveAndUpdate(context);
                            }
                            openListenr
                                    .openResourceListener(mClientResource);
                            UserPreference.getInstance().setWisdomOrientationStudentCode(account);
                            //更新认证信息
                            updateStudentVerify();
                        } else {
                            ToastManager.getInstance().showToast(context,
                                    TextUtils.isEmpty(message) ? "认证失败，请稍后再试" : message);
                        }
                    } else {
                        ToastManager.getInstance().showToast(context,
                                TextUtils.isEmpty(message) ? "认证失败，请稍后再试" : message);
                    }
                }
            }

            @Override
            protected void onFailure(MicroCampusException e) {
                // Failures close the progress dialog and go to handlException even if the user
                // cancelled.
                closeProgressBar();
                e.handlException();
            }

        });
    }


    /**
     * 弹出确认注销验证的对话框
     */
    public static void cancelVerifyDialog(final Context context, String str, final String resourceType, final OpenResourceListener openListenr) {
        // The cancel callback is empty, so only the confirm button triggers doUnVerify.
        MyPromptDialog dialog = new MyPromptDialog(context, context.getString(R.string.title_tip), str, context.getString(R.string.no), "注销认证");
        dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
            @Override
            public void sureBtnOnClick() {
                doUnVerify(context, resourceType, openListenr);
            }

            @Override
            public void cancelBtnOnClick() {

            }
        });
        dialog.show();
    }

    /**
     * Looks up the resource by type with an empty second argument and uses it without a null
     * check. It clears the account and password, calls the listener with null, blanks the stored
     * bar code and confirms with a toast.
     */
    public static void doUnVerify(Context context, String resourceType, OpenResourceListener openListenr) {
        Resource resource = Resource.findByResourceType(resourceType, "", context);
        resource.setAccount("");
        resource.setPassword("");
        resource.saveAndUpdate(context);
        openListenr.openResourceListener(null);
        UserPreference.getInstance().setWisdomOrientationBarCode("");
        ToastManager.getInstance().showToast(context, "注销认证成功");
    }

    /**
     * 如果本地没有学生认证信息保存，则去上传认证信息
     */
    private static void updateStudentVerify() {
        // The stored flag is compared to the string "true", and equals is called on it directly,
        // so it must be non-null. When the flag is not "true", action "13" is sent, and its
        // response and failure are both ignored by the empty handlers.
        if (!UserPreference.getInstance().getIsStudentVerify().equals("true")) {
            RequestData requestData = new RequestData();
            requestData.getExtra().put("action", "13");
            new UserDataSession().userData(requestData, new RequestHandler() {

                @Override
                protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                    return null;
                }

                @Override
                protected void onSuccess(Object result) {

                }

                @Override
                protected void onFailure(MicroCampusException exception) {

                }
            });
        }
    }
}
