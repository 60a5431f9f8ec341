/*
 * Base for plain activities: onCreate initializes the Baidu map SDK, removes the window
 * background, runs the _onCreate hook that subclasses override instead of onCreate, and registers
 * the activity with AppManager. onDestroy unregisters it through finishActivity. Resume and pause
 * report page names and sessions to Umeng analytics, and resume also clears notifications.
 * showProgress, dismissProgressDialog and the cancel hook share one dialog field and the
 * isHandlerResult flag, so a cancelled dialog tells pending result handling to skip its data.
 */
package com.ralretec.microcampus.ui.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类，抽象出来的公用方法
 */
public class BaseActivity extends Activity {
    /**
     * Set true whenever a dialog is shown and false when the user cancels it, so result code can
     * check it and ignore data that arrives after a cancel.
     */
    public boolean isHandlerResult = true;// 是否对数据进行交互的处理
    private CustomProgressDialog mProgressDialog;
    protected static ActionBar mActionBar;
    protected String TAG = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before _onCreate, where subclasses set their layouts, so any map views in them find
        // the SDK already initialized.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        // With no window background, only the content view draws the screen.
        getWindow().setBackgroundDrawable(null);
        _onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    protected void _onCreate(Bundle savedInstanceState) {
    }

    public void showProgress(String message, boolean isCanceledOnTouchOutside, boolean isCancelable) {
        isHandlerResult = true;
        // Each call builds a new dialog and overwrites the field, so dismissProgressDialog reaches
        // only the latest one.
        mProgressDialog = CustomProgressDialog.createDialog(this);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        mProgressDialog.setCancelable(isCancelable);
        // A dialog that is not cancelable cannot be closed with the back key, so it gets no cancel
        // listener.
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

    public void dismissProgressDialog() {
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
    protected void onResume() {
        super.onResume();
        // An empty TAG falls back to the class's simple name, and onPause uses the same rule, so
        // start and end names match without setting TAG.
        if (!TextUtils.isEmpty(TAG)) {
            MobclickAgent.onPageStart(TAG);
        } else {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
        MobclickAgent.onResume(this);

        // 将通知栏的信息清除
        UiHelper.cancelNotification(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(TAG)) {
            MobclickAgent.onPageEnd(TAG);
        } else {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any dialog still showing is closed before the reference is dropped.
        if (mProgressDialog != null) {
            dismissProgressDialog();
            mProgressDialog = null;
        }
        AppManager.getAppManager().finishActivity(this);
    }
}
