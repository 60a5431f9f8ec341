/*
 * Runs the account settings screen. Most rows open another screen or start an update check;
 * clearing the cache and logging out each go through a confirm dialog first. The cache clear
 * deletes stored chat records and the user file folder on a worker thread, then reports back
 * through the handler, which hides the progress dialog and shows a toast on the UI thread. A
 * receiver, registered in _onCreate and removed in onDestroy, shows or hides the new-version dot
 * whenever an update broadcast arrives.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appupdate.AppUpdateSession;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ProcessManager;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDAO;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDAO;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.ralretec.microcampus.xmpp.ServiceManager;

import java.io.File;

public class SystemSettingActivity extends HeaderBaseActivity implements
        View.OnClickListener {
    public static final String UPDATE_ACTION = "update_action";
    private ImageView hasNewVersionImage;
    private HasUpdateReceiver hasUpdateReceiver;

    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity, the main
     * thread. That lets doClear, running on a worker thread, hand its result back for UI work. 1
     * means the folder was cleared and 2 means it was not.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    /*消息更新ui*/
                    dismissProgressDialog();
                    ToastManager.getInstance().showToast(SystemSettingActivity.this, R.string.clear_data_ok);
                    break;

                case 2:
                    /*消息更新ui*/
                    dismissProgressDialog();
                    ToastManager.getInstance().showToast(SystemSettingActivity.this, R.string.clear_data_no);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        registerReceiver();
        findViewById(R.id.modify_password).setOnClickListener(this);
        findViewById(R.id.change_phone_number).setOnClickListener(this);
        findViewById(R.id.clear_cache).setOnClickListener(this);
        findViewById(R.id.about_us).setOnClickListener(this);
        findViewById(R.id.update_version).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
        hasNewVersionImage = (ImageView) findViewById(R.id.new_version_image);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_password:
            	startActivity(new Intent(this,ModifyPasswordActivity.class));
                break;
            case R.id.change_phone_number:
            	startActivity(new Intent(this,ChangePhoneNumberActivity.class));
                break;
            case R.id.clear_cache:
                clearDialog();
                break;
            case R.id.about_us:
            	startActivity(new Intent(this,AboutActivity.class));
                break;
            case R.id.update_version:
                // A new session is made on each tap, and the session itself carries out the
                // request.
                AppUpdateSession session = new AppUpdateSession(SystemSettingActivity.this);
                session.doRequestUpdateApp();
                break;
            case R.id.logout:
                MyPromptDialog logoutDialog = new MyPromptDialog(SystemSettingActivity.this, "",
                        getString(R.string.logout_text), getString(R.string.no), getString(R.string.yes));
                logoutDialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
                    public void sureBtnOnClick() {
                        // 退出登录
                        FileUtil.clearCache(SystemSettingActivity.this);
                        UserPreference.getInstance().saveLoginName("");
                        UserPreference.getInstance().saveAccessToken("");
                        //首先存储一次通行证账号的相关数据
                        String clientinfo = UserPreference.getInstance().getXYYYClientInfo();
                        long currentUserID = UserPreference.getInstance().getCurrentUserId();
                        // 清除缓存
                        UserPreference.getInstance().clearCache();
                        //然后重新保存相关的数据！
                        UserPreference.getInstance().setCurrentUserId(currentUserID);
                        UserPreference.getInstance().setXYYYClientInfo(clientinfo);
                        // 退出登录
                        EMChatManager.getInstance().logout();
                        DAOFactory.getInstance().close();
                        ServiceManager.getInstance(SystemSettingActivity.this).stopService();
                        Intent intent = new Intent();
                        intent.setClass(SystemSettingActivity.this, LoginActivity.class);
                        startActivity(intent);
						/* 退出应用 */
                        AppManager.getAppManager().finishAllActivity();
                    }

                    public void cancelBtnOnClick() {

                    }
                });
                logoutDialog.show();
                break;
        }
    }

    private void clearDialog() {
        MyPromptDialog logoutDialog = new MyPromptDialog(SystemSettingActivity.this,
                getString(R.string.title_tip), getString(R.string.clear_data_tip), getString(R.string.no), getString(R.string.yes));
        logoutDialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
            public void sureBtnOnClick() {
                // 清除缓存
                showProgress(getString(R.string.clear_data_doing), false, false);

                // The deletions run off the UI thread. The progress dialog shown above stays up
                // until the handler receives 1 or 2.
                ProcessManager.getInstance().start(new Runnable() {
                    @Override
                    public void run() {
                        MessageRecordDAO.getInstance(SystemSettingActivity.this).deleteAll();
                        RecentMessageDAO.getInstance(getApplicationContext()).deletAll();
                        Intent intent = new Intent();
                        // Tells any registered message list to reload now that both message tables
                        // are empty.
                        intent.setAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
                        sendBroadcast(intent);
                        // Called on the worker thread, so doClear must not touch views; it only
                        // posts to the handler.
                        doClear();
                    }
                });
            }

            public void cancelBtnOnClick() {

            }
        });
        logoutDialog.show();
    }

    void doClear() {

        // Maps the boolean to handler codes: true gives 1 (cleared toast) and false gives 2 (not
        // cleared toast).
        boolean bClearDataFile = clearDataFile();
        if (bClearDataFile) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    private boolean clearDataFile() {
        // The path comes from a string resource. deleteFolder builds child paths by appending
        // names directly, so this value has to end with a separator.
        String dir = getString(R.string.user_file_dir);
        File destDir = new File(dir);
        // A folder that is not there counts as already cleared and reports success.
        if (!destDir.exists()) {
            return true;
        }
        // Any leftover entry or exception inside deleteFolder turns into false here, and the user
        // sees the failure toast.
        if (deleteFolder(dir) != 1) {
            return false;
        }
        return true;
    }


    // 清空文件夹所有文件
    public static int deleteFolder(String dir) {
        // Returns 1, or -1 if anything throws or a file or subfolder is left. dir must end with a
        // separator because child paths are built as dir + name + "/". If dir is not a listable
        // directory, listFiles gives null and the resulting exception yields -1. Only the contents
        // are removed; dir itself is kept.
        int value = 1;
        File delfolder = new File(dir);
        File oldFile[] = delfolder.listFiles();

        try {
            // A failure does not stop the loop, so every remaining entry is still attempted. Only
            // an exception ends it early, and then the entries after it are left alone.
            for (int i = 0; i < oldFile.length; i++) {
                // A directory is emptied by recursion before its own delete, because deleting a
                // non-empty directory fails. Example: for "/a/" holding "b/c.txt", the call on
                // "/a/b/" removes c.txt and returns 1, and then b.delete() succeeds.
                if (oldFile[i].isDirectory()) {
                    if (deleteFolder(dir + oldFile[i].getName() + "/") != 1) {
                        value = -1;
                    }
                }
                // This runs for directories too, even when the recursion failed. In that case the
                // delete fails as well and value becomes -1.
                if (!oldFile[i].delete()) {
                    value = -1;
                }
            }
        } catch (Exception e) {
            value = -1;
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is set back to null after unregistering, so onDestroy cannot unregister the
        // same receiver twice, and registerReceiver could register a new one.
        if (hasUpdateReceiver != null) {
            unregisterReceiver(hasUpdateReceiver);
            hasUpdateReceiver = null;
        }
    }

    /**
     * 注册广播，作用是刷新红点
     */
    private void registerReceiver() {
        if (hasUpdateReceiver == null) {
            hasUpdateReceiver = new HasUpdateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(UPDATE_ACTION);
            // Passing a broadcast permission means only senders that hold it can reach this
            // receiver.
            registerReceiver(hasUpdateReceiver, filter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
        }
    }

    /**
     * 作用是刷新红点
     */
    private class HasUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String newVersion = AppPreference.getInstance().getExternalInformation("version");
            // Any difference from the built-in version string shows the dot, not only a higher
            // version. A match hides it.
            if (!newVersion.equals(getString(R.string.app_version))) {
                hasNewVersionImage.setVisibility(View.VISIBLE);
            } else {
                hasNewVersionImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_setting;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("设置");

    }
}
