/*
 * Decides how an app-center entry is opened and keeps the locally cached app list. openResource
 * launches an installed package by name and otherwise shows a download page in
 * WebViewBaseActivity. The web view launchers differ only in the target activity and in which
 * extras (title, url, icon, share text, url flag) they attach. The list helpers build a
 * comma-joined order string, test membership by resourceId, compare a local and a remote list, and
 * load the cached JSON list from AppPreferences, dropping entries of open type "2" whose package
 * is missing.
 */
package com.ralretec.microcampus.appcenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.ui.account.model.AppInfo;
import com.ralretec.microcampus.ui.common.HSJDWebViewActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AppCenterHelper {

	/**
	 * Builds a new helper on each call; the class has no fields, so separate instances behave the
	 * same.
	 */
	public static synchronized AppCenterHelper getInstance(){
		return new AppCenterHelper();
		
	}
	
	public boolean isApkExist(Context context, String packageName){
		if(packageName == null || "".equals(packageName))
			return false;
		try{
			// GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept; a
			// missing package throws NameNotFoundException, which is mapped to false.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return info != null;
		}catch(PackageManager.NameNotFoundException e){
			return false;
		}
	}
	
	/**
	 * 通过包名打开已经安装的应用
	 */
	private void launchApp(Context context,AppInfo appInfo)
	{
		 // getLaunchIntentForPackage returns null when the package has no launchable activity, so
		 // the download page is shown instead.
		 Intent localIntent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getResourcePackageName());
		  if(localIntent == null){
			  openDownloadPage(context,appInfo);
			  return;
		  }
		  context.startActivity(localIntent);
		  // The analytics event is logged only after the launch intent was started.
		  MobclickAgent.onEvent(context, "OpenAppRecord", appInfo.getName());
	
	}
	
	public void openResource(Context context,AppInfo appInfo)
	{
		if(isApkExist(context,appInfo.getResourcePackageName()))
		{
			launchApp(context,appInfo);
		}
		else
		{
			openDownloadPage(context,appInfo);
		}
	}
	//浏览器打开
	public void openWebView(Context context,AppInfo appInfo){
		Intent newIntent = new Intent();
		newIntent.setClass(context, WebViewActivity.class);
		// Only this launcher and openWebViewBase set the url flag; openHsjdWebView and
		// openWebViewNoIcon leave it out, and openWebViewNoIcon also leaves out the icon url.
		newIntent.putExtra("is_splic_url", true);
		newIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", appInfo.getName());
		newIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", appInfo.getResourceUrl());
		newIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Icon_url", appInfo.getIconUrl());
		newIntent.putExtra("minititle", "我在校园云里使用["+appInfo.getName()+"]功能，推荐你使用，下载地址：http://app.example");
		context.startActivity(newIntent);
	}
	
	/**
	 * 基础浏览器
	 * @param context
	 * @param appInfo
	 */
	public void  openWebViewBase(Context context,AppInfo appInfo){
		Intent newIntent = new Intent();
		newIntent.setClass(context, WebViewBaseActivity.class);
		newIntent.putExtra("is_splic_url", true);
		newIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", appInfo.getName());
		newIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", appInfo.getResourceUrl());
		newIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Icon_url", appInfo.getIconUrl());
		newIntent.putExtra("minititle", "我在校园云里使用["+appInfo.getName()+"]功能，推荐你使用，下载地址：http://app.example");
		context.startActivity(newIntent);
	}
	
	public void openHsjdWebView(Context context,AppInfo appInfo) {
		Intent newIntent = new Intent();
		newIntent.setClass(context, HSJDWebViewActivity.class);
		newIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", appInfo.getName());
		newIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", appInfo.getResourceUrl());
		newIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Icon_url", appInfo.getIconUrl());
		newIntent.putExtra("minititle", "我在校园云里使用["+appInfo.getName()+"]功能，推荐你使用，下载地址：http://app.example");
		context.startActivity(newIntent);
	}
	/**
	 * 没有logo的浏览器
	 * @param context
	 * @param appInfo
	 */
	public void  openWebViewNoIcon(Context context,AppInfo appInfo){
		Intent newIntent = new Intent();
		newIntent.setClass(context, WebViewActivity.class);
		newIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", appInfo.getName());
		newIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", appInfo.getResourceUrl());
		newIntent.putExtra("minititle", "我在校园云里使用["+appInfo.getName()+"]功能，推荐你使用，下载地址：http://app.example");
		context.startActivity(newIntent);
	}
	
	/**
	 * Reuses resourceUrl as the download link, with a fixed title and no icon or share text.
	 */
	public void openDownloadPage(Context context,AppInfo appInfo)
	{
		Intent newIntent = new Intent();
		newIntent.setClass(context, WebViewBaseActivity.class);
		newIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "下载");
		newIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", appInfo.getResourceUrl());
		context.startActivity(newIntent);
	}
	
	/**
	 * 应用顺序
	 * @param sourceList
	 * @return
	 */
	public  String getAppOrder(List<AppInfo> sourceList){
		// Joins resource ids in list order, for example ids 3, 7 and 12 give "3,7,12"; an empty
		// list gives "".
		StringBuilder sb=new StringBuilder();
		for (int i = 0; i < sourceList.size(); i++) {
			if(i>0){
				sb.append(",");
			}
			sb.append(sourceList.get(i).getResourceId());
		}
		return sb.toString();
	}
	
	/**
	 * 判断应用是否已在列表中
	 * @param sourceList
	 * @param app
	 * @return
	 */
	public  Boolean  isResourceExist(List<AppInfo> sourceList, AppInfo app){
		Boolean bl=false;
		for(AppInfo appInfo:sourceList){
			if(appInfo.getResourceId().equals(app.getResourceId())){
				bl=true;
				break;
			}
		}
		return bl;
	}
	
	/**
	 * 从本地中读出应用中心列表
	 * @return
	 */
	public List<AppInfo> getAppCenterResource(Context context ){
		List<AppInfo> appCenterResourceList = new ArrayList<>();
		// A missing or empty cache gives an empty list, which is still passed through the filter.
		String appCenterReslorce = AppPreferences.getInstance().getJsonObjectText("app_center_reslorce_list");
		if(!TextUtils.isEmpty(appCenterReslorce)){
			appCenterResourceList = JSON.parseArray(appCenterReslorce , AppInfo.class);

		}
		appCenterResourceList=filterUninstalledApps(context,appCenterResourceList);
		return   appCenterResourceList;
	}
	
	public List<AppInfo> filterUninstalledApps(Context context,List<AppInfo> appCenterResourceList)  {
		// Entries to drop are first gathered in a separate list and removed afterwards, because
		// removing from the list while the for-each loop walks it would throw
		// ConcurrentModificationException; the list passed in is changed and returned.
		List<AppInfo> apps=new ArrayList<>();
		for (AppInfo  appInfo:appCenterResourceList) {
			// Only entries whose open type is "2" are checked for an installed package; all other
			// entries are kept.
			if(appInfo.getOpenResourceType().equals("2")){
				if (!AppCenterHelper.getInstance().isApkExist(context, appInfo.getResourcePackageName())) {
					apps.add(appInfo);
				}
			}
		}

		//未安装的应用从列表中移除
		appCenterResourceList.removeAll(apps);
		return  appCenterResourceList;
	}
	/**
	 * 本地与服务器端有没有变化
	 * @param local
	 * @param remote
	 * @return
	 */
	public  Boolean   isShouldCommit(List<AppInfo> local, List<AppInfo> remote)
	{
		// Different sizes mean a change. With equal sizes it counts matching resourceId pairs:
		// local [1,2] and remote [2,1] give count 2, equal to the size, so false; local [1,2] and
		// remote [1,3] give count 1, so true.
		if(local.size()==remote.size()){
			int count=0;
			for(AppInfo appInfo_temp:local){
				for (AppInfo appInfo : remote) {
					if(appInfo_temp.getResourceId().equals(appInfo.getResourceId())){
						count+=1;
					}
				}
			}
			//应用信息没有变化
			if(count==local.size()){
				return false;
			}else{
				//应用信息变化
				return true;
			}
		}else{
			return true;
		}
	}
}
