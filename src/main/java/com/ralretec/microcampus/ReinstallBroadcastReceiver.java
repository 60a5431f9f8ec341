/*
 * Reacts to package-added broadcasts after first blocking the receiver thread for three seconds.
 * When this app's own package is added, it re-arms the update-check alarm, stores the current
 * version string and resets the saved download status. It then opens the splash screen in a new
 * task. When one other listed package is added, it starts that package's welcome activity, also in
 * a new task.
 */
package com.ralretec.microcampus;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralretec.microcampus.appupdate.CheckUpdateAlarm;
import com.ralretec.microcampus.appupdate.download.NotificationDownloadHandle;
import com.ralretec.microcampus.ui.welcome.SaplshActivity;

/**
 * 广播接收器，用于监听应用安装成功的广播
 * 
 */
public class ReinstallBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = BootBroadcastReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Only ACTION_PACKAGE_ADDED is handled; its data string is "package:" followed by the
        // added package name.
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
            if("package:com.ralretec.microcampus".equals(intent.getDataString())) {
                CheckUpdateAlarm.setCheckUpdateAlarm(context);
                saveVersion(context);
                NotificationDownloadHandle.saveDownloadStatus(context, false);
                Intent splashIntent = new Intent(context, SaplshActivity.class);
                // 从广播中启动Activity需要新任务栈
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(splashIntent);
            }
                // Checked separately from the branch above, so each added package is matched on
                // its own.
                if(("package:com.seltevo.portalclient2").equals(intent.getDataString())) {
            	   	Intent mIntent = new Intent();
        			ComponentName comp = new ComponentName("com.seltevo.portalclient2", "com.seltevo.portalclient2.WELCOMEActivity");
        			mIntent.setComponent(comp);
        			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			context.startActivity(mIntent);
                }
            
        }  
    }
    
    /**
     * Stores the app_version string resource under app_check_alarm_version in the default
     * preferences; commit writes synchronously.
     */
    private void saveVersion(Context context) {
        // 保存当前版本号
        SharedPreferences sharedPerferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sharedPerferencesEditor = sharedPerferences.edit();
        sharedPerferencesEditor.putString("app_check_alarm_version", context.getString(R.string.app_version));
        sharedPerferencesEditor.commit(); 
    }
    
}
