/*
 * Base for support-library fragment activities: onCreate runs the _onCreate hook and then
 * registers the activity with AppManager. It shares the dialog and isHandlerResult handling of the
 * other bases. On resume and pause it reports only Umeng sessions, with no page names, and it does
 * no map SDK setup. onDestroy dismisses any dialog still showing.
 */
package com.ralretec.microcampus.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.view.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * FragmentActivity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Reset to true by showProgress and cleared by a user cancel, so result callbacks can tell
     * whether to process data.
     */
    public boolean isHandlerResult = true;// 是否对数据进行交互的处理
    private CustomProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _onCreate(savedInstanceState);
        // Registration comes after _onCreate, so if subclass setup throws, the activity is never
        // registered.
        AppManager.getAppManager().addActivity(this);
    }

    protected void _onCreate(Bundle savedInstanceState) {
    }

    /**
     * 显示进度条
     *
     * @param message                 提示信息
     * @param isCanceledOnTouchOutside 点击外侧是否消失
     * @param isCancelable            是否可以返回键取消
     */
    protected void showProgress(Context context, String message, boolean isCanceledOnTouchOutside, boolean isCancelable) {
        isHandlerResult = true;
        mProgressDialog = CustomProgressDialog.createDialog(context);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        mProgressDialog.setCancelable(isCancelable);
        if (isCancelable) {
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    isHandlerResult = false;
                    progressDialogCancelEvent();
                }

            });
        }
        mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        if(mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();

    }

    /** The name the split-out callbacks use for dismissProgressDialog. */
    public void dismissProgress() {
        dismissProgressDialog();
    }

    protected void progressDialogCancelEvent(){
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing so it is not left on a destroyed window; the field keeps
        // its reference.
        dismissProgressDialog();
    }

}
