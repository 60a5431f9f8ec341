/*
 * Base for support-library fragments: onCreate and onCreateView hand off to the _onCreate hook and
 * the abstract _onCreateView, so subclasses supply their view through the latter. showProgress
 * builds a dialog from a context the caller gives and keeps it in one field, which
 * dismissProgressDialog and dismissProgress close. A user cancel clears isHandlerResult and calls
 * progressDialogCancelEvent. Resume and pause report only page start and end to Umeng, not
 * sessions.
 */
package com.ralretec.microcampus.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralretec.microcampus.view.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = "";
    private CustomProgressDialog mProgressDialog;
    /**
     * Reset to true by showProgress and cleared by a user cancel, so result callbacks can tell
     * whether to process data.
     */
    public boolean isHandlerResult = true;// 是否对数据进行交互的处理


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return _onCreateView(inflater, container, savedInstanceState);
    }

    protected void _onCreate(Bundle savedInstanceState) {
    }

    protected abstract View _onCreateView(LayoutInflater inflater,
                                          ViewGroup container, Bundle savedInstanceState);


    /**
     * 显示进度条
     *
     * @param message                 提示信息
     * @param isCanceledOnTouchOutside 点击外侧是否消失
     * @param isCancelable            是否可以返回键取消
     */
    protected void showProgress(Context context, String message, boolean isCanceledOnTouchOutside, boolean isCancelable) {
        isHandlerResult = true;
        // The context comes from the caller because a fragment is not itself a Context; showing
        // again replaces the field, so only the latest dialog can be dismissed here.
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

    /**
     * 隐藏进度条
     */
    protected void dismissProgressDialog() {
        // Does nothing when no dialog was created or it is already hidden.
        if(mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();

    }

    /** The name the split-out callbacks use for dismissProgressDialog. */
    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * 进度条取消后的处理
     */
    protected void progressDialogCancelEvent(){
    }

    @Override
    public void onPause() {
        super.onPause();
        // With TAG empty, the tag the fragment was added with names the page; onResume uses the
        // same rule, so start and end names match.
        if (!TextUtils.isEmpty(TAG)) {
            MobclickAgent.onPageEnd(TAG);
        } else {
            MobclickAgent.onPageEnd(getTag());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(TAG)) {
            MobclickAgent.onPageStart(TAG);
        } else {
            MobclickAgent.onPageStart(getTag());
        }
    }

}
