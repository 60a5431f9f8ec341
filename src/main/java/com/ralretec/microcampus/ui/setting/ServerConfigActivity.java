/*
 * Points the app at another backend. Each server row either shows a toast saying that server is
 * already active or opens a confirmation dialog; SwitchConfirmListener receives the chosen server
 * type. The local-server row opens a dialog prefilled with the four parts of the cached local
 * server address, and IpConfirmListener receives the four fields. restartApp clears user files and
 * rankings, closes the database, cancels notifications and alarms, schedules a relaunch of the
 * splash screen and kills the process.
 */
package com.ralretec.microcampus.ui.setting;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.db.DatabaseManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.welcome.SaplshActivity;
import com.ralretec.microcampus.util.AlarmHelper;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.view.ActionBar;

import java.io.File;

/**
 * Switches the app between the local, test, release and develop servers, held in MicroCampusApp.versionFlag as 1,
 * 2, 3 and 4.
 */
public class ServerConfigActivity extends HeaderBaseActivity implements android.view.View.OnClickListener {

	private Handler handler = new ServerConfigHandler(this);
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.server_config_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		// Any versionFlag outside 1 to 4 leaves the title unset.
		if(MicroCampusApp.versionFlag == 1){
			actionBar.setTitle("服务配置（本地库）");
		} else if(MicroCampusApp.versionFlag == 2){
			actionBar.setTitle("服务配置（测试库）");
		} else if(MicroCampusApp.versionFlag == 3){
			actionBar.setTitle("服务配置（正式库）");
		} else if(MicroCampusApp.versionFlag == 4){
			actionBar.setTitle("服务配置（开发库）");
		}
	}
	
	private void initViews() {
		RelativeLayout changeToRelease = (RelativeLayout) findViewById(R.id.change_to_release); 
		RelativeLayout changeToTest = (RelativeLayout) findViewById(R.id.change_to_test);
		RelativeLayout changeToDevelop = (RelativeLayout) findViewById(R.id.change_to_develop);
		RelativeLayout changeToAlpha = (RelativeLayout) findViewById(R.id.change_to_alpha);
		changeToRelease.setOnClickListener(this);
		changeToTest.setOnClickListener(this);
		changeToDevelop.setOnClickListener(this);
		changeToAlpha.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.change_to_release:
			// Switching is offered only when the target differs from MicroCampusApp.versionFlag;
			// the local row below has no such check and always opens its dialog.
			if(MicroCampusApp.versionFlag == 3){
				ToastUtil.getInstance().show(this, "当前为正式库，无需切换");
			} else {
				showSwitchDialog("是否切换到正式库？", 3);
			}
			break;
		case R.id.change_to_test:
			if(MicroCampusApp.versionFlag == 2){
				ToastUtil.getInstance().show(this, "当前为测试库，无需切换");
			} else {
				showSwitchDialog("是否切换到测试库？", 2);
			}
			break;
		case R.id.change_to_develop:
			if(MicroCampusApp.versionFlag == 4){
				ToastUtil.getInstance().show(this, "当前为开发库，无需切换");
			} else {
				showSwitchDialog("是否切换到开发库？", 4);
			}
			break;
		case R.id.change_to_alpha:
			showLocalServerDialog();
			break;
		}
		// These run on every click that reaches this method, right after the toast or dialog
		// appears and before any dialog is answered.
		DatabaseManager.clearTable(this, "_temp_resource_table");
		DatabaseManager.refresh(this);
	}
	
	private void showSwitchDialog(String title, final int serverType){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setNegativeButton("取消", new CancelSwitchListener(this));
		builder.setPositiveButton("确定", new SwitchConfirmListener(this, serverType));
		builder.create().show();
	}
	
	private void showLocalServerDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("是否切换到本地库？");
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.server_config_ip, null);
		
		final EditText ip_1 = (EditText) view.findViewById(R.id.ip_1);
		final EditText ip_2 = (EditText) view.findViewById(R.id.ip_2);
		final EditText ip_3 = (EditText) view.findViewById(R.id.ip_3);
		final EditText ip_4 = (EditText) view.findViewById(R.id.ip_4);
		
		String localIp[] = CacheManager.getInstance().getLocalServerUrl().split("\\.");
		ip_1.setText(localIp[0].replace("http://", ""));
		ip_2.setText(localIp[1]);
		ip_3.setText(localIp[2]);
		ip_4.setText(localIp[3].replace(":8888", ""));
		
		builder.setView(view);
		builder.setNegativeButton("取消", new CancelIpListener(this));
		builder.setPositiveButton("确定", new IpConfirmListener(this, ip_1, ip_2, ip_3, ip_4));
		builder.create().show();
	}
	
	/**
	 * 删除已保存 user
	 */
	private void clearUserData(){
		// 清理用户文件目录
		clearUserFileDir();
		// 清理ranking
		CacheManager.getInstance().setExternalInformation("user_rankings", "");
	}
	
	/**
	 * 重启App
	 */
	final void restartApp(){
		
		clearUserData();
		
		MicroCampusApp.getInstance().closeDatabase();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(111);
		notificationManager.cancel(1234567891);
		AlarmHelper.cancelAlarms(this);
		
		// The relaunch alarm must be set before killProcess, because nothing in this process runs
		// afterwards. The RTC alarm fires one second later and starts SaplshActivity in a new
		// process.
		final Intent intentToLaunch = new Intent(MicroCampusApp.getAppContext(), SaplshActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(MicroCampusApp.getAppContext(), 0, intentToLaunch, Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager alarmManager = (AlarmManager) MicroCampusApp.getAppContext().getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
		AppManager.getAppManager().finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Returns true when the user file directory does not exist or deleteFilesIn reports 1, and
	 * false otherwise.
	 */
	private boolean clearUserFileDir(){
		boolean result = false;
		String filePath = getString(R.string.user_file_dir);
		File file = new File(filePath);
		if(file.exists()){
			int r = deleteFilesIn(filePath);
			if (r == 1){
				result = true;
			}
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * Deletes everything under path depth first, emptying each subdirectory before deleting it.
	 * Returns 1 on completion, or -1 if an exception is caught. Child paths are built by appending
	 * the name and a slash, so path must end with a slash. If path is not a readable directory,
	 * listFiles returns null, the loop throws a NullPointerException, and catching it gives -1.
	 */
	public static int deleteFilesIn(String path){
		int r = 0;
		File file = new File(path);
		File subfiles[] = file.listFiles();
		try{
			for (int i=0; i<subfiles.length;i++){
				if (subfiles[i].isDirectory())
					deleteFilesIn(path+subfiles[i].getName()+"/");
				subfiles[i].delete();
			}
			r = 1;
		}
		catch (Exception e){
			e.printStackTrace();
			r = -1;
		} 
		return r;
	}
}
