/*
 * Asks the server whether a newer app version exists and acts on the answer. doRequestUpdateApp
 * sends CMD_APP_UPDATE with the "action" and "scene" extras. requestHandler passes the reply to
 * onProcessResponse, which fills update, url, version, message and mAppInfo and saves a version
 * string in AppPreference. onSuccess then calls onRequestOk, which chooses between a prompt, a
 * status notification, a toast or an immediate download. Scene "1" is a manual check with a
 * progress dialog; scene "2" is the alarm-driven check. setScene, setDirectUpdate and
 * setFromMainCheckUpdate must be called before doRequestUpdateApp, because the request and all
 * later branches read those fields.
 */
package com.ralretec.microcampus.appupdate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppUpdateManager;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appupdate.download.DialogDownloadHandle;
import com.ralretec.microcampus.appupdate.download.NotificationDownloadHandle;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.SystemUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.view.CustomProgressDialog;
import com.ralretec.microcampus.view.MyPromptDialog;

public class AppUpdateSession extends MicroCampusSession {
	public static String SHARE_IMAGE = "";

	public AppUpdateSession(Context context) {
		this.mContext = context;
	}

	private Context mContext;
	private CustomProgressDialog mCustomProgressDialog;
	private String url = null;
	private String version = "";

	private boolean mDirectUpdate = false;
	private boolean isFromMainCheckUpdate = false;
	private AppUpdateInfo mAppInfo;

	/**
	 * app检测更新响应
	 */
	RequestHandler requestHandler = new RequestHandler() {
		@Override
		protected Object onHandleResponse(ResponseData responseData) {
			try {
				// A parsing error is printed and swallowed, so the fields keep their earlier
				// values; update starts as false.
				onProcessResponse(responseData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onFailure(MicroCampusException exception) {
			super.onFailure(exception);
			// Only scene "1" opened the progress dialog in doRequestUpdateApp, so only that scene
			// closes it.
			if (scene.equals("1")) {
				closeProgressDialog();
			}
		}

		@Override
		protected void onSuccess(Object data) {
			if (scene.equals("1")) {
				closeProgressDialog();
			}
			// isCancelOp is set when the user cancels the progress dialog; the request still
			// finishes, but its result is then ignored.
			if (!isCancelOp) {

				onRequestOk();
			}
		}
	};
	private boolean update;
	private boolean isCancelOp = false;

	/**
	 * The positive button starts the dialog download; any other button only dismisses.
	 */
	private DialogInterface.OnClickListener updateListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				doDialogUpdate();
			} else {
				dialog.dismiss();
			}

		}
	};
	private ShareAndInformListener mShareListener;

	/**
	 * Always sent as the "action" extra; no setter changes it.
	 */
	private String action = "1";

	public void setShare2WechatYixinListener(ShareAndInformListener listener) {
		mShareListener = listener;
	}

	private String message;
	// "1": 手动检查更新, "2": 闹钟自动检查更新
	private String scene = "1";

	/**
	 * Besides the server extra, this value decides whether a progress dialog and a "no update"
	 * toast appear.
	 */
	public void setScene(String scene) {
		this.scene = scene;
	}

	/**
	 * When true, onRequestOk skips every prompt and, if an update exists, goes straight to
	 * doDialogUpdate.
	 */
	public void setDirectUpdate(boolean directUpdate) {
		this.mDirectUpdate = directUpdate;
	}

	public void doRequestUpdateApp() {
		// 先显示弹出正在检查版本
		if (scene.equals("1")) {
			openProgressDialog();
		}
		RequestData requestData = new RequestData();
		requestData.setCommand(ProtocolElement.CMD_APP_UPDATE);
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("scene", scene);
		request(requestData, requestHandler);
	}

	/**
	 * Only used in scene "2": true shows the update prompt instead of a status bar notification.
	 */
	public void setFromMainCheckUpdate(boolean isFromMainCheckUpdate) {
		this.isFromMainCheckUpdate = isFromMainCheckUpdate;
	}

	protected String getProgressTitle() {
		return mContext.getString(R.string.app_update);
	}

	protected String getProgressMessage() {
		return mContext.getString(R.string.query_fresh_status_doing);
	}

	/**
	 * Touches outside do not dismiss the dialog; a cancel only sets isCancelOp and does not abort
	 * the request.
	 */
	public void openProgressDialog() {
		mCustomProgressDialog = CustomProgressDialog.createDialog(mContext);
		mCustomProgressDialog.setTitile(getProgressTitle());
		mCustomProgressDialog.setMessage(getProgressMessage());
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						isCancelOp = true;
					}
				});
		mCustomProgressDialog.show();
	}

	/**
	 * Expects openProgressDialog to have run first, since mCustomProgressDialog is only created
	 * there.
	 */
	public void closeProgressDialog() {
		mCustomProgressDialog.dismiss();
	}

	/**
	 * Only response command 3 is handled; other commands change nothing. The branch follows the
	 * scene reported in the response, not the local field. If an update exists, the
	 * "appUpdateInfo" extra is Base64-decoded and parsed as JSON into AppUpdateInfo, and the URL
	 * and version are trimmed, so " 2.1 " is saved as "2.1". Otherwise the app's own version
	 * resource is saved. The server message is kept only for scene 1.
	 */
	protected void onProcessResponse(ResponseData responseData) throws Exception {
		switch (responseData.getCommand()) {
			case 3 : {
				update = responseData.getHasUpdate();
				if (responseData.getScene() == 1) {
					if (update) {
						mAppInfo = JSON
								.parseObject(
										Base64Coder.decodeString((String) responseData
												.getExtra().get(
														"appUpdateInfo")),
										AppUpdateInfo.class);
						url = mAppInfo.getUrl().trim();
						version = mAppInfo.getVersion().trim();
						saveVersion(version);
					} else {
						saveVersion(mContext.getString(R.string.app_version));
						message = responseData.getMessage();
					}

				} else if (responseData.getScene() == 2) {
					if (update) {
						mAppInfo = JSON
								.parseObject(
										Base64Coder.decodeString((String) responseData
												.getExtra().get(
														"appUpdateInfo")),
										AppUpdateInfo.class);
						url = mAppInfo.getUrl().trim();
						version = mAppInfo.getVersion().trim();
						saveVersion(version);
					} else {
						saveVersion(mContext.getString(R.string.app_version));
					}
				}

				break;
			}
		}
	}

	/**
	 * Skipping empty values keeps an earlier stored "version" from being overwritten with nothing.
	 */
	private void saveVersion(String version) {
		if (!TextUtils.isEmpty(version)) {
			AppPreference.getInstance().setExternalInformation("version",
					version);
		}
	}

	/**
	 * Decision table. With direct update on and an update found, the download starts with no
	 * prompt. Otherwise, with an update, an "update_action" broadcast is sent, then scene "1"
	 * shows the prompt, and scene "2" shows it only if isFromMainCheckUpdate is set, else a
	 * notification. With no update, only scene "1" gives feedback, a toast.
	 */
	protected void onRequestOk() {
		if (!mDirectUpdate) {
			if (update) {
				Intent intent1 = new Intent();
				intent1.setAction("update_action");
				mContext.sendBroadcast(intent1);
				if (scene.equals("1")) {
					AppUpdateManager.getInstance().updateDialog(mContext,
							mAppInfo.getDetail(), url, version);
				} else if (scene.equals("2")) {
					if (isFromMainCheckUpdate) {
						AppUpdateManager.getInstance().updateDialog(mContext,
								mAppInfo.getDetail(), url, version);
					} else {
						showNotification();
					}
				}

			} else {
				if (scene.equals("1")) {
					appNoupdate(message);
				}
			}
		} else {
			if (update) {
				doDialogUpdate();
			}
		}

	}

	/**
	 * An empty server message falls back to a fixed "already the latest version" text.
	 */
	public void appNoupdate(String message) {
		ToastManager.getInstance().showToast(
				mContext,
				TextUtils.isEmpty(message) ? "当前已是最新版本" : message);
	}

	// 发送通知栏
	private void showNotification() {
		CheckUpdateNotification notificationInfo = new CheckUpdateNotification();
		notificationInfo.setDownloadUrl(mAppInfo.getUrl());
		notificationInfo.setAppDetail(mAppInfo.getDetail());
		notificationInfo.setVersion(mAppInfo.getVersion());
		notificationInfo.showNotification(mContext);
	}

	/**
	 * Android检测更新
	 */
	protected void updataDialog() {
		String detailMsg = "";
		String detail = mAppInfo.getDetail();
		if (TextUtils.isEmpty(detail)) {
			detailMsg = mContext.getString(R.string.app_update_hasupdate);
		} else {
			detailMsg = detail;
		}
		MyPromptDialog mDialog = new MyPromptDialog(mContext, "提示", detailMsg,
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
		mDialog.show();
	}

	/**
	 * dialog确定，开始下载
	 */
	public void doDialogUpdate() {
		if (SystemUtil.checkAppSettings(mContext)) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				DialogDownloadHandle load = new DialogDownloadHandle(mContext,
						url, version);
				load.start();
			} else {
				ToastManager.getInstance().showToast(mContext,
						R.string.sdcard_error);
			}
		} else {
			MyPromptDialog pdialog = new MyPromptDialog(mContext, "提示",
					mContext.getString(R.string.app_update_check_settings),
					"取消", "设置");
			pdialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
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
			pdialog.show();
		}
	}

	/**
	 * 通知栏下载逻辑
	 */
	public void doUpdate() {
		if (SystemUtil.checkAppSettings(mContext)) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				if (!NotificationDownloadHandle.isDownloading(mContext)) {
					NotificationDownloadHandle load = new NotificationDownloadHandle(
							mContext, mContext.getString(R.string.app_name));
					load.start();
					load.download(url, Environment
							.getExternalStorageDirectory(), 1);
				} else {
					ToastManager.getInstance().showToast(
							mContext,
							mContext.getString(R.string.app_name)
									+ "正在下载...");
				}
			} else {
				ToastManager.getInstance().showToast(mContext,
						R.string.sdcard_error);
			}
		} else {
			MyPromptDialog pdialog = new MyPromptDialog(mContext, "提示",
					mContext.getString(R.string.app_update_check_settings),
					"取消", "设置");
			pdialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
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
			pdialog.show();
		}
	}
}
