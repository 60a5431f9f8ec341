/*
 * Settings screen that routes taps to sub-pages, an update check, a cache clear and a logout.
 * Clearing waits for a confirmation dialog. A ProcessManager task then deletes message records and
 * chat conversations, sends a message-list refresh broadcast and removes files under the user
 * directory. The outcome comes back through the handler, which dismisses the progress dialog and
 * shows a toast. A receiver registered in _onCreate and unregistered in onDestroy shows or hides
 * the new-version badge.
 */
package com.ralretec.microcampus.ui.homepage.me;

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
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.AboutActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.ChangePhoneNumberActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.ModifyPasswordActivity;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDAO;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDAO;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.ralretec.microcampus.xmpp.ServiceManager;

import java.io.File;

public class SystemSettingActivity extends HeaderBaseActivity implements View.OnClickListener{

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
        // HasUpdateReceiver writes to this badge view, so it is looked up here while the activity
        // is being created.
        hasNewVersionImage = (ImageView) findViewById(R.id.new_version_image);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.change_phone_number:
                startActivity(new Intent(this, ChangePhoneNumberActivity.class));
                break;
            case R.id.clear_cache:
                clearDialog();
                break;
            case R.id.about_us:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            // A fresh AppUpdateSession is built on each tap and is not kept in a field.
            case R.id.update_version:
                AppUpdateSession session = new AppUpdateSession(this);
                session.doRequestUpdateApp();
                break;
            case R.id.logout:
                // Logout asks for confirmation first; an empty string is passed as the dialog
                // title.
                MyPromptDialog dialog0 = new MyPromptDialog(this, "", getString(R.string.logout_text), getString(R.string.no), getString(R.string.yes));
                dialog0.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
                    @Override
                    public void sureBtnOnClick() {
                        // Teardown order: local cache, chat session, then the database, before the
                        // login screen is started. The push service is stopped and AppManager's
                        // finishAllActivity is called last.
                        FileUtil.clearCache(SystemSettingActivity.this);
                        EMChatManager.getInstance().logout();
                        DAOFactory.getInstance().close();
                        Intent intent = new Intent();
                        intent.setClass(SystemSettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                        ServiceManager.getInstance(SystemSettingActivity.this).stopService();
                        AppManager.getAppManager().finishAllActivity();
                    }
                    @Override
                    public void cancelBtnOnClick() {
                    }
                });
                dialog0.show();
                break;
        }
    }

    private void clearDialog() {
        MyPromptDialog dialog = new MyPromptDialog(this, getString(R.string.title_tip),
                getString(R.string.clear_data_tip), getString(R.string.no), getString(R.string.yes));
        dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
            @Override
            public void sureBtnOnClick() {
                // The progress dialog stays up until the handler receives what 1 or 2 from
                // doClear.
                showProgress(getString(R.string.clear_data_doing), false, false);
                // Record deletion and file removal both run inside this Runnable handed to
                // ProcessManager, not in the dialog callback itself.
                ProcessManager.getInstance().start(new Runnable() {
                    @Override
                    public void run() {
                        MessageRecordDAO.getInstance(SystemSettingActivity.this).deleteAll();
                        RecentMessageDAO.getInstance(SystemSettingActivity.this.getApplicationContext()).deletAll();
                        EMChatManager.getInstance().deleteAllConversation();
                        Intent intent = new Intent();
                        // Tells receivers of this action to reload the message list now that
                        // records and conversations are gone.
                        intent.setAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
                        sendBroadcast(intent);
                    	doClear();
                    }
                });
            }
            @Override
            public void cancelBtnOnClick() {
            }
        });
        dialog.show();
    }

    /**
     * Turns the boolean from clearDataFile into a handler message, 1 for success and 2 for
     * failure, so the dialog and toast work happens in handleMessage rather than on the thread
     * running the Runnable.
     */
    void doClear() {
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

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the activity
     * and handleMessage runs there. Both cases dismiss the progress dialog and differ only in the
     * toast text.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: {
                dismissProgressDialog();
                ToastManager.getInstance().showToast(SystemSettingActivity.this, R.string.clear_data_ok);
                break;
            }
            case 2: {
                dismissProgressDialog();
                ToastManager.getInstance().showToast(SystemSettingActivity.this, R.string.clear_data_no);
                break;
            }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * A missing directory counts as already cleared and returns true; an existing one returns true
     * only when deleteFolder reports 1.
     */
    private boolean clearDataFile() {
        boolean result = false;
        // The directory path is read from a string resource, not derived from the context's file
        // directories.
        String dir = getString(R.string.user_file_dir);
        File destDir = new File(dir);
        if (!destDir.exists()) {
            result = true;
        } else {
            if (deleteFolder(dir) == 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 清除缓存
     */
    public static int deleteFolder(String path) {
        File fil = new File(path);
        // listFiles returns null when the path is not a listable directory; the
        // NullPointerException on file.length is then caught below and the method returns -1.
        File file[] = fil.listFiles();
        try {
            // Starts at 1 and drops to -1 on any failure, but the loop keeps going so the rest is
            // still removed. For example, three entries where one delete fails leave the other two
            // deleted and return -1.
            int result = 1;
            int i = 0;
            for (; i < file.length; i++) {
                File f = file[i];
                if (f.isDirectory()) {
                    // A subdirectory is emptied recursively first because File.delete cannot
                    // remove a non-empty directory. The child path is built by appending the name
                    // and a slash to path.
                    if (deleteFolder(path + f.getName() + "/") != 1) {
                        result = -1;
                    }
                }
                if (!f.delete()) {
                    result = -1;
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset pair with the guard in registerReceiver, so each registration
        // is unregistered at most once.
        if (hasUpdateReceiver != null) {
            unregisterReceiver(hasUpdateReceiver);
            hasUpdateReceiver = null;
        }
    }

    private void registerReceiver() {
        if (hasUpdateReceiver == null) {
            hasUpdateReceiver = new HasUpdateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(UPDATE_ACTION);
            // Only senders holding the JPUSH_MESSAGE permission can deliver UPDATE_ACTION to this
            // receiver.
            registerReceiver(hasUpdateReceiver, filter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
        }
    }

    /**
     * Ignores the intent's extras and reads the latest known version from AppPreference instead.
     */
    private class HasUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context c, Intent i) {
            String newVersion = AppPreference.getInstance().getExternalInformation("version");
            // Any difference from the bundled app_version string shows the badge, not only a
            // higher version; an equal value hides it.
            if (!newVersion.equals(SystemSettingActivity.this.getString(R.string.app_version))) {
                hasNewVersionImage.setVisibility(View.VISIBLE);
            } else {
                hasNewVersionImage.setVisibility(View.GONE);
            }
        }

    }

    private HasUpdateReceiver hasUpdateReceiver;
    private ImageView hasNewVersionImage;
    public static final String UPDATE_ACTION = "update_action";
}
