/*
 * Runs the client update check. checkUpdate sends a CMD_APP_UPDATE request carrying action and
 * scene; UpdateResponseCallback passes the reply to handleResponse, which fills updateInfo,
 * downloadUrl, latestVersion, hasUpdate and message. On success it calls onUpdateChecked, which
 * reads those fields to start a download, show the update dialog, post a notification, toast, or
 * show the share dialog. Scene "1" is a manual check with a progress dialog, and scene "2" is an
 * automatic one. Set scene, directUpdate and fromMainCheck before checkUpdate, because the
 * callbacks read them again once the reply arrives.
 */
package com.ralretec.microcampus.appupdate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.AppUpdateManager;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.image.PermissionChecker;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.appupdate.download.DialogDownloadHandle;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.ShareDialog;
import com.ralretec.microcampus.ui.homepage.more.ResultCallback;
import com.ralretec.microcampus.view.ConfirmDialog;
import com.ralretec.microcampus.view.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 客户端升级逻辑。
 *
 */
public class UpdateChecker extends BaseRequest {
	/**
	 * Filled only by handleResponse when the server reports an update, so it is null until then;
	 * startDownload passes it to DialogDownloadHandle.
	 */
	private String downloadUrl = null;
	private String latestVersion = "";
	private boolean directUpdate = false;
	private String message;
	private LoadingDialog progressDialog;
	private AppUpdateInfo updateInfo;
	ResultCallback shareListener;
	private boolean fromMainCheck = false;
	RequestCallback responseCallback = new UpdateResponseCallback(this);
	/**
	 * Set by UpdateCancelListener when the progress dialog is cancelled and read by
	 * UpdateResponseCallback.onSuccess; nothing here resets it, so one instance stays cancelled.
	 */
	boolean cancelled = false;
	private boolean hasUpdate;
	private DialogInterface.OnClickListener clickListener = new UpdateDialogClickListener(this);
	/**
	 * Sent as the "action" extra of every check request.
	 */
	private String action = "1";
	Context context;
    /**
     * "1" means a manual check, which shows the progress dialog and a toast; "2" is automatic. The
     * code compares it as a string here, while handleResponse uses the numeric scene from the
     * response.
     */
    String scene = "1";	// 默认用户手动

	public UpdateChecker(Context context) {
		this.context = context;
	}

	/**
	 * 设置是手动检查还是自动检查。
	 */
	public void setScene(String scene) {
        this.scene = scene;
	}

	/**
	 * 设置是否直接更新。
	 */
	public void setDirectUpdate(boolean directUpdate) {
		this.directUpdate = directUpdate;
	}

	/**
	 * 设置分享到微信和易信的监听。
	 */
	public void setShare2WechatYixinListener(ResultCallback shareListener) {
		this.shareListener = shareListener;
	}

	/**
	 * 检测升级。
	 */
	public void checkUpdate() {
		// Only a manual check shows the progress dialog, and the callbacks dismiss it under the
		// same test; changing scene while a request is pending leaves the dialog open or dismisses
		// one that was never created.
		if (scene.equals("1")) {
			showProgress();
		}
		RequestParams params = new RequestParams();
		params.setCommand(ProtocolElement.CMD_APP_UPDATE);
		params.getExtra().put("action", action);
		params.getExtra().put("scene", scene);
		// The reply comes back through responseCallback: handleResponse runs first, then onSuccess
		// calls onUpdateChecked.
		sendRequest(params, responseCallback);
	}

	/**
	 * 是不是在主界面检测升级的。
	 * @param fromMainCheck true：直接显示下载对话框，false：通知栏
	 */
	public void setFromMainCheckUpdate(boolean fromMainCheck) {
		this.fromMainCheck = fromMainCheck;
	}

	protected String getProgressTitle() {
		return context.getString(R.string.app_update);
	}

	protected String getProgressMessage() {
		return context.getString(R.string.query_fresh_status_doing);
	}

	public void showProgress() {
		progressDialog = LoadingDialog.create(context);
		progressDialog.setTitile(getProgressTitle());
		progressDialog.setMessage(getProgressMessage());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new UpdateCancelListener(this));
		progressDialog.show();
	}

	/**
	 * Precondition: showProgress ran first; otherwise progressDialog is null.
	 */
	public void dismissProgress() {
		progressDialog.dismiss();
	}

	protected void onUpdateChecked() {
		// For example, with directUpdate false, scene "2", hasUpdate true and fromMainCheck false,
		// the code broadcasts "update_action" and then posts a notification instead of a dialog;
		// with directUpdate true, an update starts the download at once.
		if (!directUpdate) {
			if (hasUpdate) {
				Intent intent = new Intent();
				intent.setAction("update_action");
				context.sendBroadcast(intent);
				if (scene.equals("1")) { // 手动检查，直接显示下载对话框
					// Relies on handleResponse having set updateInfo for this same reply;
					// hasUpdate true implies that the parse succeeded.
					AppUpdateManager.getInstance().updateDialog(context, updateInfo.getDetail(), downloadUrl, latestVersion);
				} else if (scene.equals("2")) {
					if (fromMainCheck) {
						AppUpdateManager.getInstance().updateDialog(context, updateInfo.getDetail(), downloadUrl, latestVersion);
					} else {
						showUpdateNotification();
					}
				}
			} else {
				if (scene.equals("1")) {
					showMessage(message);
				} else {
					// When there is no update and the check was not manual, the share dialog takes
					// the place of a message, but only if the user flag allows it.
					if (UserManager.getInstance().getIsShowLLHB()) {
						showUpdateDialog(context);
					}
				}
			}
		} else {
			if (hasUpdate) {
				startDownload();
			} else {
				if (UserManager.getInstance().getIsShowLLHB()) {
					showUpdateDialog(context);
				}
			}
		}
	}

	/**
	 * prepareSharePicture runs first so that sharePicPath is ready for the share dialog. The
	 * dialog is built on the context argument, but the activity test uses the checker's own
	 * context. Any exception is printed and the dialog is dropped.
	 */
	public void showUpdateDialog(Context context) {
		try {
			prepareSharePicture();

			final ShareDialog dialog = new ShareDialog(context);
			dialog.setMyDialogInterface(new UpdateShareDialogListener(this, dialog));
			if (this.context instanceof MainTabActivity) {
				SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(this.context);
				// For a MainTabActivity, the dialog is skipped when the default preferences flag
				// mainactivity_is_destroy is true.
				boolean isDestroy = pre.getBoolean("mainactivity_is_destroy", false);
				if(!isDestroy) {
					dialog.show();
				}
			} else {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only command 3 is handled, and hasUpdate is taken for any scene. With an update, the
	 * "appUpdateInfo" extra is decoded by ResponseDecoder and parsed into AppUpdateInfo; the url
	 * and version are trimmed and the version is saved. Without one, the bundled app_version
	 * string is saved instead. A missing url or version throws NullPointerException, which
	 * UpdateResponseCallback catches.
	 */
	protected void handleResponse(Response response) {
		switch (response.getCommand()) {
			case 3:
				hasUpdate = response.getHasUpdate();
				if (response.getScene() == 1) {
					if (hasUpdate) {
						String temp = (String) response.getExtra().get("appUpdateInfo");
						String decrypt = ResponseDecoder.decode(temp);
						updateInfo = JSON.parseObject(decrypt, AppUpdateInfo.class);
						downloadUrl = updateInfo.getUrl().trim();
						latestVersion = (updateInfo.getVersion()).trim();
						saveVersion(latestVersion);
					} else {
						saveVersion(context.getString(R.string.app_version));
						// Only a manual check keeps the server message, for showMessage.
						message = response.getMessage();
					}
				} else if (response.getScene() == 2) {
					if (hasUpdate) {
						String temp = (String) response.getExtra().get("appUpdateInfo");
						String decrypt = ResponseDecoder.decode(temp);
						updateInfo = JSON.parseObject(decrypt, AppUpdateInfo.class);
						downloadUrl = updateInfo.getUrl().trim();
						latestVersion = (updateInfo.getVersion()).trim();
						saveVersion(latestVersion);
					} else {
						saveVersion(context.getString(R.string.app_version));
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 存储最新版本号。
	 */
	private void saveVersion(String latestVersion) {
		// An empty or null version is ignored, so the previously stored value stays.
		if (!TextUtils.isEmpty(latestVersion)) {
			AppPreferences.getInstance().setExternalInformation("version", latestVersion);
		}
	}

	public void showMessage(String message) {
		if (TextUtils.isEmpty(message)) {
			// A null or empty server message falls back to a fixed default text.
			message = "当前已是最新版本";
		}
		ToastUtil.getInstance().show(context, message);
	}

	private void showUpdateNotification() {
		UpdateNotification notification = new UpdateNotification();
		// Passes the untrimmed values from updateInfo, unlike downloadUrl and latestVersion.
		notification.setDownloadUrl(updateInfo.getUrl());
		notification.setAppDetail(updateInfo.getDetail());
		notification.setVersion(updateInfo.getVersion());
		notification.showNotification(context);
	}

	public void startDownload() {
		// Downloading needs the permission and mounted external storage; without permission, a
		// confirm dialog offers to open the security settings through
		// UpdateSettingsDialogListener.
		if (PermissionChecker.hasPermission(context)) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				new DialogDownloadHandle(context, downloadUrl, latestVersion).start();
			} else {
				ToastUtil.getInstance().show(context, R.string.sdcard_error);
			}
		} else {
			ConfirmDialog dialog = new ConfirmDialog(context, "提示", context.getString(R.string.app_update_check_settings), "取消", "设置");
			dialog.setMyDialogInterface(new UpdateSettingsDialogListener(this));
			dialog.show();
		}
	}

	/**
	 * Static and shared across instances: it is "" before the first prepareSharePicture, holds the
	 * cache file path afterwards, and is null after any failure.
	 */
	public static String sharePicPath = "";

	/**
	 * Writes the drawable as a JPEG at quality 100 only when the file does not exist yet, so later
	 * calls reuse the same file. Any Throwable is printed and leaves sharePicPath null.
	 */
	private void prepareSharePicture() {
		try {
			sharePicPath = cn.sharesdk.framework.utils.R.getCachePath(context, null) + "share_activity.jpg";

			File picFile = new File(sharePicPath);
			if (!picFile.exists()) {
				picFile.createNewFile();

				Bitmap bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_wechat_pic);
				FileOutputStream fos = new FileOutputStream(picFile);
				bit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			sharePicPath = null;
		}
	}
}
