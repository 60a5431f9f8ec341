/*
 * Lets the user switch which server backend the app talks to, then restarts the app. The release,
 * test and develop rows open a confirmation dialog. Confirming clears cache and data, logs out of
 * the chat service, closes storage, stops the ServiceManager service and stores the chosen version
 * flag. The local row instead collects four IP octets, builds a URL on port 8888 and stores it
 * with flag 1. Both paths end in restart, which clears user files, closes the database, schedules
 * SaplshActivity one second ahead and kills the process.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChatManager;
import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.welcome.SaplshActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.xmpp.ServiceManager;

import java.io.File;
import java.lang.reflect.Field;

public class ServerConfigActivity extends HeaderBaseActivity implements
		View.OnClickListener {
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);

		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.server_config_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		// Flag 1 is local, 2 test, 3 release and 4 develop; any other value leaves the title
		// unset.
		if (MicroCampusApp.versionFlag == 1) {
			actionBar.setTitle("服务配置（本地库）");
		} else if (MicroCampusApp.versionFlag == 2) {
			actionBar.setTitle("服务配置（测试库）");
		} else if (MicroCampusApp.versionFlag == 3) {
			actionBar.setTitle("服务配置（正式库）");
		} else if (MicroCampusApp.versionFlag == 4) {
			actionBar.setTitle("服务配置（开发库）");
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// What code 1 dismisses the progress dialog and reports that data was cleared; code 2
			// dismisses it and reports that clearing failed.
			switch (msg.what) {
			case 1:
				dismissProgressDialog();
				ToastManager.getInstance().showToast(
						ServerConfigActivity.this, R.string.clear_data_ok);
				break;
			case 2:
				dismissProgressDialog();
				ToastManager.getInstance().showToast(
						ServerConfigActivity.this, R.string.clear_data_no);
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void initView() {
		RelativeLayout changeToRelease = (RelativeLayout) findViewById(R.id.change_to_release);
		RelativeLayout changeToTest = (RelativeLayout) findViewById(R.id.change_to_test);
		RelativeLayout changeToDevelop = (RelativeLayout) findViewById(R.id.change_to_develop);
		RelativeLayout changeToLocal = (RelativeLayout) findViewById(R.id.change_to_alpha);
		changeToRelease.setOnClickListener(this);
		changeToTest.setOnClickListener(this);
		changeToDevelop.setOnClickListener(this);
		changeToLocal.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Picking the option already in use only shows a toast, whereas the local row has no such
		// check and always opens its dialog.
		switch (v.getId()) {
		case R.id.change_to_release:
			if (MicroCampusApp.versionFlag == 3) {
				ToastManager.getInstance().showToast(this, "当前为正式库，无需切换");
			} else {
				changeToReleaseOrDevelopOrTest("是否切换到正式库？", 3);
			}
			break;
		case R.id.change_to_test:
			if (MicroCampusApp.versionFlag == 2) {
				ToastManager.getInstance().showToast(this, "当前为测试库，无需切换");
			} else {
				changeToReleaseOrDevelopOrTest("是否切换到测试库？", 2);
			}

			break;
		case R.id.change_to_develop:
			if (MicroCampusApp.versionFlag == 4) {
				ToastManager.getInstance().showToast(this, "当前为开发库，无需切换");
			} else {
				changeToReleaseOrDevelopOrTest("是否切换到开发库？", 4);
			}
			break;
		case R.id.change_to_alpha:
			changeToLocal();
			break;
		}
		// Runs for every click, right after the dialog is shown and before the user answers it, so
		// the temp table and resources are removed even if the switch is then cancelled.
		String tmpTable = "_temp_resource_table";
		Resource.deleteTempTable(this, tmpTable);
		Resource.deleteAll(this);

	}

	/**
	 * flag is the server version saved on confirmation: 3, 2 or 4, as passed by onClick.
	 */
	private void changeToReleaseOrDevelopOrTest(String title,final int flag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Logout, closing the DAO factory and finishing all activities come before the
				// databases directory is emptied, so nothing still has those files open when they
				// are deleted.
				FileUtil.clearCache(ServerConfigActivity.this);
				EMChatManager.getInstance().logout();// 环信登出
				DAOFactory.getInstance().close();
				AppManager.getAppManager().finishAllActivity();
				deleteFilesByDirectory(new File("/data/data/"
						+ MicroCampusApp.getInstance()
								.getApplicationContext().getPackageName()
						+ "/databases"));
				ServiceManager.getInstance(ServerConfigActivity.this)
						.stopService();
				// The new flag is written before restart so the choice persists into the
				// relaunched process.
				AppPreference.getInstance().setServerVersion(flag);
				restart();
			}
		});

		builder.create().show();
	}

	private void changeToLocal() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("是否切换到本地库？");
		View dialog_view = LayoutInflater.from(this).inflate(R.layout.server_config_ip,
				null);
		final EditText ip_1 = (EditText) dialog_view.findViewById(R.id.ip_1);
		final EditText ip_2 = (EditText) dialog_view.findViewById(R.id.ip_2);
		final EditText ip_3 = (EditText) dialog_view.findViewById(R.id.ip_3);
		final EditText ip_4 = (EditText) dialog_view.findViewById(R.id.ip_4);
		String orn_url = AppPreference.getInstance().getLocalServerUrl();// 原来的地址
		String url[] = orn_url.split("\\.");// 将原来的地址用.分割为url[0]-url[3]
		ip_1.setText(url[0].replace("http://", ""));
		ip_2.setText(url[1]);
		ip_3.setText(url[2]);
		ip_4.setText(url[3].replace(":8888", ""));

		builder.setView(dialog_view);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Setting the field back to true lets cancel close a dialog that an earlier
				// invalid confirm kept open.
				try {
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String part1 = ip_1.getText().toString();
				String part2 = ip_2.getText().toString();
				String part3 = ip_3.getText().toString();
				String part4 = ip_4.getText().toString();
				// mShowing 为 false 时对话框不会被关闭，用于输入有误时保留对话框
				try {
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					// Each octet must be non-empty and parse to at most 255, so "300" fails here.
					// Non-numeric text makes parseInt throw, and the catch shows the same error
					// toast.
					if (!TextUtils.isEmpty(part1) && Integer.parseInt(part1) <= 255
							&& !TextUtils.isEmpty(part2)
							&& Integer.parseInt(part2) <= 255
							&& !TextUtils.isEmpty(part3)
							&& Integer.parseInt(part3) <= 255
							&& !TextUtils.isEmpty(part4)
							&& Integer.parseInt(part4) <= 255) {
						String ip = "http://" + ip_1.getText().toString()
								+ "." + ip_2.getText().toString() + "."
								+ ip_3.getText().toString() + "."
								+ ip_4.getText().toString() + ":8888";
						AppPreference appPreference = AppPreference
								.getInstance();
						// Selecting local stores flag 1 together with the URL, so the two settings
						// change together.
						appPreference.setServerVersion(1);
						appPreference.setLocalServerUrl(ip);// 保存用户设置的地址

						field.set(dialog, true);

						restart();
					} else {
						field.set(dialog, false);
						ToastManager.getInstance().showToast(
								ServerConfigActivity.this, "ip地址不正确");
					}
				} catch (Exception e) {
					ToastManager.getInstance().showToast(
							ServerConfigActivity.this, "ip地址不正确");
				}
			}
		});

		builder.create().show();

	}

	/**
	 * Removes the user data directory and resets the stored user_rankings extra to an empty
	 * string.
	 */
	private void doClear() {
		clearDataFile();

		AppPreference.getInstance().setExternalInformation(
				"user_rankings", "");

	}

	/**
	 * The alarm must be set before killProcess, since nothing in this process runs afterwards.
	 * AlarmManager then starts SaplshActivity about 1000 ms later in a fresh process.
	 */
	void restart() {
		doClear();

		// 关闭数据库
		MicroCampusApp.getInstance().closeDatabase();

		Intent intent = new Intent(MicroCampusApp.getAppContext(),
				SaplshActivity.class);
		PendingIntent restartIntent = PendingIntent.getActivity(
				MicroCampusApp.getAppContext(), 0, intent,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) MicroCampusApp.getAppContext()
				.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
				restartIntent);

		AppManager.getAppManager().finishAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Returns true when the directory does not exist or deleteFolder reports 1, and false
	 * otherwise.
	 */
	private boolean clearDataFile() {
		String path = getString(R.string.user_file_dir);
		File file = new File(path);
		if (file.exists()) {
			int result = deleteFolder(path);
			if (result == 1) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Deletes the folder's contents depth-first: each subdirectory is emptied by recursion before
	 * it is deleted. Child paths are built by appending the name and "/", so the given path is
	 * expected to end with a separator. Returns 1 when the loop completes and -1 if an exception
	 * was caught.
	 */
	public static int deleteFolder(String deleteFolderPath) {
		File delFolder = new File(deleteFolderPath);
		int result = -1;
		File oldFile[] = delFolder.listFiles();
		try {
			for (int i = 0; i < oldFile.length; i++) {

				if (oldFile[i].isDirectory()) {

					deleteFolder(deleteFolderPath + oldFile[i].getName() + "/");

				}
				oldFile[i].delete();

			}

			result = 1;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return result;

	}

	/**
	 * Deletes only the direct entries of the directory, without recursing, and does nothing if it
	 * is null, missing or not a directory.
	 */
	static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}

	}

}
