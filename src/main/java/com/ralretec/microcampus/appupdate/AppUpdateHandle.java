/*
 * Offers the user a download of a new app version whose description, package URL and version it is
 * given. updateDialog shows a two-button prompt, falling back to a stock message when the
 * description is empty. Confirming runs doDialogUpdate, which passes two gates in order: app
 * settings, checked by SystemUtil.checkAppSettings, then mounted external storage. Only then does
 * it start a DialogDownloadHandle; a failed gate shows a toast or a prompt that leads to the
 * application settings screen.
 */
package com.ralretec.microcampus.appupdate;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appupdate.download.DialogDownloadHandle;
import com.ralretec.microcampus.common.SystemUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.view.MyPromptDialog;

public class AppUpdateHandle {
	
	private Context mContext;
	private String mDetail;
	private String mUrl;
	private String mVersion;
	
	/**
	 * Values are only stored here; nothing is validated, and url and version go to the download
	 * unchanged.
	 */
	public AppUpdateHandle(Context context, String detail, String url, String version){
		this.mContext = context;
		this.mDetail = detail;
		this.mUrl = url;
		this.mVersion = version;
	}
	
	public void updateDialog(){
		String detailMsg = "";
		// TextUtils.isEmpty treats both null and "" as empty, so either gives the generic "has
		// update" text.
		if(TextUtils.isEmpty(mDetail)){
			detailMsg = mContext.getString(R.string.app_update_hasupdate);
		}else{
			detailMsg = mDetail;
		}
		MyPromptDialog mDialog = new MyPromptDialog(mContext, mContext
						.getString(R.string.app_update_new_title), detailMsg,
						mContext.getString(R.string.no), mContext
								.getString(R.string.app_update_btn_download));
		mDialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
			@Override
			public void sureBtnOnClick() {
				doDialogUpdate();
			}

			@Override
			public void cancelBtnOnClick() {

			}

		});
		// From MainTabActivity the prompt is skipped when the shared preference flag
		// "mainactivity_is_destroy" is true; a missing flag reads as false, so the prompt shows.
		if(mContext instanceof MainTabActivity){
			boolean isMainDestroy = PreferenceManager.getDefaultSharedPreferences(
					mContext).getBoolean("mainactivity_is_destroy", false);
			if(!isMainDestroy){
				mDialog.show();
			}
		}else{
			mDialog.show();
		}
		
	}
	
	/**
	 * dialog确定，开始下载
	 */
	private void doDialogUpdate() {
		// The settings gate is checked before storage, so with both failing the user sees the
		// settings prompt, not the storage toast.
		if (SystemUtil.checkAppSettings(mContext)) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				DialogDownloadHandle load = new DialogDownloadHandle(
						mContext, mUrl, mVersion);
				load.start();
			} else {
				ToastManager.getInstance().showToast(
						mContext, R.string.sdcard_error);
			}
		} else {
			// The confirm button opens the system application settings list; cancel only closes
			// the prompt and nothing is downloaded.
			MyPromptDialog pdialog = new MyPromptDialog(mContext, "提示",
					mContext.getString(R.string.app_update_check_settings),
					"取消", "设置");
			pdialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
						@Override
						public void sureBtnOnClick() {
							Intent intent = new Intent();
							intent.setAction(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
							mContext.startActivity(intent);
						}

						@Override
						public void cancelBtnOnClick() {
						}
					});
			pdialog.show();
		}
	}
}
