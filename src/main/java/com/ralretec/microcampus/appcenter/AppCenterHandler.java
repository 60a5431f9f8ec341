/*
 * Routes app-center entries to the right way of opening them and keeps the user's app-center list.
 * An entry can be started as an installed package, either by its launch intent or by an explicit
 * component. If it is absent, it is downloaded into a fixed external-storage folder. Other entries
 * open in one of several web view activities through intent extras. The list methods edit lists of
 * UiaClientResource by resource id, drop type "2" entries whose package is not installed, and
 * store the list as JSON in AppPreference under one key. The handler holds no instance state.
 */
package com.ralretec.microcampus.appcenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appupdate.download.DownloadTPlatformAPK;
import com.ralretec.microcampus.common.NetworkUtil;
import com.ralretec.microcampus.common.SystemUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.common.HSJDWebViewActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.ralretec.microcampus.view.RoundProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppCenterHandler {

	/**
	 * Preference key that saveAppcenterResource writes the JSON list under and
	 * getAppCenterResource reads it back from.
	 */
	public static final String APP_CENTERRE_RSOURCE_LIST = "app_center_reslorce_list";

	/**
	 * Builds a new handler on every call; the class has no fields, so any two instances behave the
	 * same.
	 */
	public static synchronized AppCenterHandler getInstance() {
		return new AppCenterHandler();
	}

	public boolean isApkExist(Context context, String packageName) {
		// Stays false for a null or empty name and when the package manager throws
		// NameNotFoundException, so callers get a plain yes or no.
		boolean isExist = false;
		if (packageName != null && !"".equals(packageName)) {
			try {
				// GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their
				// data, so true here does not alone mean the app can be started; openDownLoadApk
				// also checks for a launch intent.
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				if (info != null) {
					isExist = true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				isExist = false;
			}
		}
		return isExist;
	}

	private void openLocalAPk(Context context, UiaClientResource resources) {
		// Uses the package's default launcher activity; openDownLoadApk calls this only after
		// checking that such an intent exists.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(resources.getResourcePackageName());
		context.startActivity(intent);
		MobclickAgent.onEvent(context, "OpenAppRecord", resources.getName());
		// Once the app is started, the APK downloaded for it is removed from the download folder;
		// deleteFile derives the file name from the resource URL.
		deleteFile(resources.getResourceUrl());
	}

	public void openLocalplug_inAPk(Context context, UiaClientResource resources) {
		Intent mIntent;
		mIntent = new Intent();
		// NEW_TASK lets the start succeed when the context is not an Activity.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Explicit target: the package comes from getResourcePackageName and the class name from
		// getResourceDescription, so the description must hold a full activity class name inside
		// that package.
		ComponentName comp = new ComponentName(resources.getResourcePackageName(), resources.getResourceDescription());
		mIntent.setComponent(comp);
		mIntent.setAction("android.intent.action.VIEW");
		context.startActivity(mIntent);
		MobclickAgent.onEvent(context, "OpenAppRecord", resources.getName());
		deleteFile(resources.getResourceUrl());
	}

	public void openDownLoadApk(final Context context, UiaClientResource resource, RoundProgressBar mCircleProgressBar, View root, ImageView imageView) {
		// Checks run in this order: network, then installed and launchable, then the settings
		// check, then mounted storage; each failure ends in a toast or a dialog and nothing is
		// downloaded.
		if (!NetworkUtil.isNetworkAvailable()) {
			ToastManager.getInstance().showToast(context, "没有网络连接，请检查网络是否可用");
		} else {
			// Both conditions are needed: a package can be known to the package manager yet have
			// no launcher activity, and in that case the download path runs.
			if (isApkExist(context, resource.getResourcePackageName()) && context.getPackageManager().getLaunchIntentForPackage(resource.getResourcePackageName()) != null) {
				openLocalAPk(context, resource);
			} else {
				// When SystemUtil.checkAppSettings returns false, a dialog offers to open the
				// system security settings instead of downloading.
				if (SystemUtil.checkAppSettings(context)) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						DownloadTPlatformAPK tPlatformDownLoad = new DownloadTPlatformAPK(context, mCircleProgressBar, root, imageView);
						// deleteFile builds the same folder path, so files saved here are the ones
						// it later removes after launch.
						String Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroCampus/TPlatform/download/";
						File fileSave = new File(Path);
						// mkdirs also creates missing parent folders; its result is not checked.
						if (!fileSave.exists()) {
							fileSave.mkdirs();
						}
						// Hands the URL and folder to DownloadTPlatformAPK, which was given the
						// progress bar, root view and image view to show progress.
						tPlatformDownLoad.download(resource.getResourceUrl(), fileSave, 3);
					} else {
						ToastManager.getInstance().showToast(context, R.string.sdcard_error);
					}
				} else {
					final MyPromptDialog reLoginDialog = new MyPromptDialog(context, "提示", context.getString(R.string.app_update_check_settings), "取消",
							"设置");
					reLoginDialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
						@Override
						public void sureBtnOnClick() {
							Intent intent = new Intent();
							// The confirm button opens the system security settings screen; the
							// cancel handler is empty.
							intent.setAction("android.settings.SECURITY_SETTINGS");
							context.startActivity(intent);
						}

						@Override
						public void cancelBtnOnClick() {

						}
					});
					reLoginDialog.show();
				}
			}
		}
	}

	public void openDownLoadPlug_inApk(final Context context, UiaClientResource resources, RoundProgressBar mCircleProgressBar, View root, ImageView imageView) {
		if (!NetworkUtil.isNetworkAvailable()) {
			ToastManager.getInstance().showToast(context, "没有网络连接，请检查网络是否可用");
		} else {
			// Unlike openDownLoadApk, only installation is checked here, because a plug-in is
			// started through an explicit component and need not have a launch intent.
			if (isApkExist(context, resources.getResourcePackageName())) {
				openLocalplug_inAPk(context, resources);
			} else {
				if (SystemUtil.checkAppSettings(context)) {

					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						DownloadTPlatformAPK tPlatformDownLoad = new DownloadTPlatformAPK(context, mCircleProgressBar, root, imageView);
						String Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroCampus/TPlatform/download/";
						File fileSave = new File(Path);
						if (!fileSave.exists()) {
							fileSave.mkdirs();
						}
						tPlatformDownLoad.download(resources.getResourceUrl(), fileSave, 3);
					} else {
						ToastManager.getInstance().showToast(context, R.string.sdcard_error);
					}
				} else {
					final MyPromptDialog reLoginDialog = new MyPromptDialog(context, "提示", context.getString(R.string.app_update_check_settings), "取消",
							"设置");
					reLoginDialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
						@Override
						public void sureBtnOnClick() {
							Intent intent = new Intent();
							intent.setAction("android.settings.SECURITY_SETTINGS");
							context.startActivity(intent);
						}

						@Override
						public void cancelBtnOnClick() {

						}
					});
					reLoginDialog.show();
				}
			}
		}

	}

	private void deleteFile(String downLoadURL) {
		// Takes the text after the last '/', or the whole string if there is none. When the name
		// holds both '&' and ".apk", the part before ".apk" is cut at its last '='. For example,
		// "get?a=1&f=demo.apk" gives name[0] "get?a=1&f=demo", splitting on '=' leaves "demo", and
		// the file becomes "demo.apk". A plain "demo.apk" is used unchanged.
		String filename = downLoadURL.substring(downLoadURL.lastIndexOf('/') + 1);
		if (!TextUtils.isEmpty(filename)) {
			if (filename.contains("&") && filename.contains(".apk")) {
				String[] name = filename.split(".apk");
				if (name[0].contains("=")) {
					String[] no = name[0].split("=");
					filename = no[no.length - 1] + ".apk";
				} else {
					filename = name[0] + ".apk";
				}
			}
		}
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroCampus/TPlatform/download/" + filename;
		File apkfile = new File(filePath);
		// A missing file is simply skipped, and the result of delete is ignored.
		if (apkfile.exists()) {
			apkfile.delete();
		}
	}

	/**
	 * Starts WebViewActivity with the resource's name, URL and icon URL plus a share text built
	 * from the name, and sets is_splic_url to true.
	 */
	public void goToWebView(Context context, UiaClientResource resources) {
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		intent.putExtra("is_splic_url", true);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", resources.getName());
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", resources.getResourceUrl());
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Icon_url", resources.getIconUrl());
		intent.putExtra("minititle", "我在校园云里使用[" + resources.getName() + "]功能，推荐你使用，下载地址：http://download.example");
		context.startActivity(intent);
	}

	/**
	 * Same extras as goToWebView, but the target is WebViewBaseActivity.
	 */
	public void goToSpecialWebView(Context context, UiaClientResource resources) {
		Intent intent = new Intent();
		intent.setClass(context, WebViewBaseActivity.class);
		intent.putExtra("is_splic_url", true);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", resources.getName());
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", resources.getResourceUrl());
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Icon_url", resources.getIconUrl());
		intent.putExtra("minititle", "我在校园云里使用[" + resources.getName() + "]功能，推荐你使用，下载地址：http://download.example");
		context.startActivity(intent);
	}

	/**
	 * Same extras as goToWebView except that is_splic_url is not put; the target is
	 * HSJDWebViewActivity.
	 */
	public void goToHSJDWebView(Context context, UiaClientResource resources) {
		Intent intent = new Intent();
		intent.setClass(context, HSJDWebViewActivity.class);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", resources.getName());
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", resources.getResourceUrl());
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Icon_url", resources.getIconUrl());
		intent.putExtra("minititle", "我在校园云里使用[" + resources.getName() + "]功能，推荐你使用，下载地址：http://download.example");
		context.startActivity(intent);
	}

	/**
	 * Leaves out both the icon URL and the is_splic_url extras.
	 */
	public void goToNormalWebView(Context context, UiaClientResource resources) {
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", resources.getName());
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", resources.getResourceUrl());
		intent.putExtra("minititle", "我在校园云里使用[" + resources.getName() + "]功能，推荐你使用，下载地址：http://download.example");
		context.startActivity(intent);
	}

	/**
	 * Opens the resource URL in WebViewBaseActivity with a fixed title and no other extras.
	 */
	public void openToDownload(Context context, UiaClientResource resources) {
		Intent intent2 = new Intent();
		intent2.setClass(context, WebViewBaseActivity.class);
		intent2.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "下载");
		intent2.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", resources.getResourceUrl());
		context.startActivity(intent2);
	}

	/**
	 * Joins resource ids with commas in list order and no spaces: ids A, B, C give "A,B,C", and an
	 * empty list gives "".
	 */
	public String getAppOrder(List<UiaClientResource> resourcesList) {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < resourcesList.size(); i++) {
			if (i > 0) {
				stringBuilder.append(",");
			}
			stringBuilder.append(resourcesList.get(i).getResourceId());
		}
		return stringBuilder.toString();
	}

	// 根据id移除appcenter列表中的数据
	public List<UiaClientResource> removeApp(List<UiaClientResource> resourcesList, List<UiaClientResource> removeResourcesList) {
		// Edits resourcesList in place and returns the same object. Every entry with a matching id
		// is removed, not only the first, and entries in resourcesList need non-null ids for
		// equals.
		for (UiaClientResource uiaClientResource : removeResourcesList) {
			for (int i = 0; i < resourcesList.size(); i++) {
				if (resourcesList.get(i).getResourceId().equals(uiaClientResource.getResourceId())) {
					resourcesList.remove(i);
					// Steps back after a removal because later elements shift left; without it,
					// the element moved into slot i would be skipped.
					i--;
				}
			}
		}
		return resourcesList;
	}

	// 添加应用，类型为2的应用仅在已安装时添加
	public List<UiaClientResource> addApp(Context context, List<UiaClientResource> resourcesList, List<UiaClientResource> addResourcesList) {
		// Appends to resourcesList in place and does not check for ids already present;
		// getOpenResourceType must not be null.
		for (UiaClientResource resourcess : addResourcesList) {
			if (resourcess.getOpenResourceType().equals("2")) {
				if (isApkExist(context, resourcess.getResourcePackageName())) {
					resourcesList.add(resourcess);
				}
			} else {
				resourcesList.add(resourcess);
			}
		}
		return resourcesList;
	}

	// 判断列表中是否存在相同id的资源
	public Boolean isResourceExist(List<UiaClientResource> resourcesList, UiaClientResource resource) {
		// Stops at the first entry with an equal id; an empty list gives false.
		Boolean isExist = false;
		for (UiaClientResource uiaClientResource : resourcesList) {
			if (uiaClientResource.getResourceId().equals(resource.getResourceId())) {
				isExist = true;
				return isExist;
			}
		}
		return isExist;
	}

	// 保存将appcenter的数据
	public void saveAppcenterResource(Context context, List<UiaClientResource> resourcesList) {
		// The key is blanked first, so if filtering or JSON conversion throws, the stored value is
		// an empty string and getAppCenterResource then returns an empty list.
		AppPreference.getInstance().saveObjectToJson(APP_CENTERRE_RSOURCE_LIST, "");
		// removeUnLawResource edits the caller's list, so the list passed in also loses the
		// removed entries.
		List<UiaClientResource> list = removeUnLawResource(context, resourcesList);
		AppPreference.getInstance().saveObjectToJson(APP_CENTERRE_RSOURCE_LIST, JSON.toJSONString(list));

	}

	public List<UiaClientResource> getAppCenterResource(Context context) {
		List<UiaClientResource> resourcesList = new ArrayList<UiaClientResource>();
		String jsonString = AppPreference.getInstance().getJsonObjectText(APP_CENTERRE_RSOURCE_LIST);
		// A missing or empty stored value gives an empty ArrayList without parsing.
		if (!TextUtils.isEmpty(jsonString)) {
			resourcesList = JSON.parseArray(jsonString, UiaClientResource.class);
		}
		// Filtering again on read drops type "2" apps that were uninstalled after the list was
		// saved.
		return removeUnLawResource(context, resourcesList);
	}

	// 移除类型为2但未安装的应用
	public List<UiaClientResource> removeUnLawResource(Context context,List<UiaClientResource> resourcesList){
		// Matches are collected first and removed afterwards, because removing from a list during
		// its for-each loop makes standard list iterators throw ConcurrentModificationException.
		List<UiaClientResource> tempresourcesList = new ArrayList<UiaClientResource>();
		for (UiaClientResource resources : resourcesList) {
			if (resources.getOpenResourceType().equals("2")) {
				if (!AppCenterHandler.getInstance().isApkExist(context, resources.getResourcePackageName())) {
					tempresourcesList.add(resources);
				}
			}	
		}
		// removeAll matches by the element's equals, and the same list object is returned.
		resourcesList.removeAll(tempresourcesList);
		return resourcesList;
	}
	
	// 对比两个列表的资源id，不一致时需要提交
	public Boolean isShouldCommit(List<UiaClientResource> addResourcesList, List<UiaClientResource> databaseResourcesList) {
		// Returns false only when the sizes match and the number of equal-id pairs across both
		// lists equals that size. For example, [1,2] against [2,1] counts 2, so no commit is
		// needed, while [1,2] against [1,3] counts 1, so a commit is needed.
		Boolean isShouldCommitServer = true;
		if (addResourcesList.size() != databaseResourcesList.size()) {
			isShouldCommitServer = true;
		} else {
			int i = 0;
			for (UiaClientResource addResource : addResourcesList) {
				for (UiaClientResource uiaClientResource : databaseResourcesList) {
					if (addResource.getResourceId().equals(uiaClientResource.getResourceId())) {
						i++;
					}
				}
			}
			if (i == addResourcesList.size()) {
				isShouldCommitServer = false;
			} else {
				isShouldCommitServer = true;
			}
		}
		return isShouldCommitServer;
	}
}
