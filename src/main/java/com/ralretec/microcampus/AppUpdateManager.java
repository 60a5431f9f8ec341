/*
 * Shows the app's update prompts from one shared instance: a forced-update dialog whose confirm
 * asks AppUpdateSession for a direct update, and an optional-update dialog whose confirm starts a
 * download through doDialogUpdate. Both dialog methods share the isDialogShow flag, so only one of
 * their prompts is open at a time. Both also store the caller's context in mContext, which the
 * click handlers and doDialogUpdate read later. A dialog is skipped when the context is
 * MainTabActivity and a stored preference says that activity was destroyed.
 */
package com.ralretec.microcampus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralretec.microcampus.appupdate.AppUpdateSession;
import com.ralretec.microcampus.appupdate.download.DialogDownloadHandle;
import com.ralretec.microcampus.common.SystemUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.view.MyPromptDialog;

public class AppUpdateManager {

	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a partly
	 * built instance.
	 */
	private volatile static AppUpdateManager instance = null;

	private Context mContext;

	/**
	 * Checks instance once without the lock, then again inside it, so two threads racing past the
	 * first check still create only one object.
	 */
	public static AppUpdateManager getInstance() {
		if (instance == null) {
			synchronized (AppUpdateManager.class) {
				if (instance == null) {
					instance = new AppUpdateManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 强制更新提示框
	 * 
	 * @param context
	 * @param updateInfo
	 *            强制更新版本说明
	 */
	public void doForcedUpdatingDialog(final Context context, String updateInfo) {
		// Does nothing while another prompt from this class is showing; either button clears the
		// flag again.
		if (!isDialogShow) {
			this.mContext = context;
			try {
				String body = updateInfo;
				if (TextUtils.isEmpty(body)) {
					body = "强制更新：需更新到该版本方能正常使用“校园云”";
				}
				MyPromptDialog dialog = new MyPromptDialog(mContext, mContext.getString(R.string.title_tip), body, mContext.getString(R.string.no),
						mContext.getString(R.string.yes));
				dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

					@Override
					public void sureBtnOnClick() {
						// 强制升级
						AppUpdateSession appUpdateSession = new AppUpdateSession(mContext);
						appUpdateSession.setDirectUpdate(true);
						appUpdateSession.setScene("1");
						appUpdateSession.doRequestUpdateApp();
						isDialogShow = false;
					}

					@Override
					public void cancelBtnOnClick() {
						isDialogShow = false;
					}
				});
				// When called from MainTabActivity, reads the mainactivity_is_destroy preference
				// (default false) and shows nothing if it is true, leaving isDialogShow false so a
				// later call can try again.
				if (mContext instanceof MainTabActivity) {
					boolean mainIsDestroy = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(
							"mainactivity_is_destroy", false);
					if (!mainIsDestroy) {
						dialog.show();
						isDialogShow = true;
					}
				} else {
					dialog.show();
					isDialogShow = true;
				}
			} catch (Exception e) {
				// Any failure building or showing the dialog is printed and swallowed, so the
				// caller never sees it.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 版本更新提示框
	 * 
	 * @param context
	 * @param detail
	 *            更新日志信息
	 * @param url
	 *            下载地址
	 * @param version
	 *            最新版本号
	 */
	public void updateDialog(final Context context, String detail, final String url, final String version) {
		if (!isDialogShow) {
			this.mContext = context;
			try {
				String body = detail;
				if (TextUtils.isEmpty(body)) {
					body = mContext.getString(R.string.app_update_hasupdate);
				}
				MyPromptDialog dialog = new MyPromptDialog(mContext, mContext.getString(R.string.app_update_new_title), body, mContext.getString(R.string.no),
						mContext.getString(R.string.app_update_btn_download));
				dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

					@Override
					public void sureBtnOnClick() {
						// Hands url and version to doDialogUpdate, which uses the mContext stored
						// when this dialog was built.
						doDialogUpdate(url, version);
						isDialogShow = false;
					}

					@Override
					public void cancelBtnOnClick() {
						isDialogShow = false;
					}
				});
				if (mContext instanceof MainTabActivity) {
					boolean mainIsDestroy = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(
							"mainactivity_is_destroy", false);
					if (!mainIsDestroy) {
						dialog.show();
						isDialogShow = true;
					}
				} else {
					dialog.show();
					isDialogShow = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 执行Dialog消息框版本升级的操作
	 * 
	 * @param url
	 * @param version
	 */
	private void doDialogUpdate(String url, String version) {
		// Storage is looked at only when SystemUtil.checkAppSettings passes; the download then
		// also needs external storage mounted, otherwise a long toast reports the error.
		if (SystemUtil.checkAppSettings(mContext)) {
			// 2. 检测SDCARD是否存在
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				DialogDownloadHandle load = new DialogDownloadHandle(mContext, url, version);
				load.start();
			} else {
				ToastManager.getInstance().showToastLong(mContext, R.string.sdcard_error);
			}
		} else {
			// 1. 判断是否允许了[未知来源的App]
			MyPromptDialog dialog = new MyPromptDialog(mContext, "", mContext.getString(R.string.app_update_check_settings), "", "");
			// This prompt has an empty title and empty button labels; its confirm opens the system
			// security settings screen and its cancel does nothing.
			dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

				@Override
				public void sureBtnOnClick() {
					Intent intent = new Intent();
					intent.setAction(android.provider.Settings.ACTION_SECURITY_SETTINGS);
					mContext.startActivity(intent);
				}

				@Override
				public void cancelBtnOnClick() {

				}
			});
			dialog.show();
		}
	}

	private DialogInterface.OnClickListener checkListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				Intent intent = new Intent();
				intent.setAction(android.provider.Settings.ACTION_SECURITY_SETTINGS);
				mContext.startActivity(intent);
			} else {
				dialog.dismiss();
			}
		}
	};
	/**
	 * Set only after a dialog is actually shown and cleared by that dialog's buttons; the settings
	 * prompt in doDialogUpdate never sets it.
	 */
	private boolean isDialogShow = false;
}
