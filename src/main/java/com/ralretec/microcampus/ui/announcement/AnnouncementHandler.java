/*
 * Static helpers for account messages: they save and reload JSON message lists in a per-user file,
 * cut a list down to its first twenty entries, ask the user to open the wireless settings, and
 * walk a list comparing announcement codes. The read path builds the file location from a resource
 * string, the current user id from UserPreference and the given filename. saveAsFile and
 * parseObject find the same file only if the name fits that layout. The class keeps no state of
 * its own.
 */
package com.ralretec.microcampus.ui.announcement;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于处理公众号消息的工具类
 */
public class AnnouncementHandler {
	
	@SuppressWarnings("unused")
	private static final String TAG = AnnouncementHandler.class.getSimpleName();

	/**
	 * Hands the work straight to StringUtil, so the file's location is decided there.
	 */
	public static void saveAsFile(Context context,String filename, String content){
		StringUtil.saveAsFile(context, filename, content);
	}
	
	/**
	 * 从文件读入
	 */
	public static List<AnnouncementJson> parseObject(Context context,final String filename,TypeReference<List<AnnouncementJson>> clazz){
        // Returns null in three cases: the file does not exist, reading it throws, or parsing
        // throws. Callers must check for null, not for an empty list.
        try {
        	String id = UserPreference.getInstance().getUserId();
        	// No separator is added between the directory string and the id. For id 42 and
        	// "a.json" the path is the directory text followed by "42/a.json".
        	File f = new File(context.getString(R.string.user_file_dir)+id+"/"+filename);
    		if (f.exists()) {
				FileInputStream is = new FileInputStream(f);
				// The TypeReference keeps the generic element type, so fastjson builds
				// AnnouncementJson elements and not plain maps.
				return JSON.parseObject(StringUtil.inputStreamToString(is),
						clazz);
			} else {
				return null;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
        
		return null;
	}
	
	/**
	 * 获取前20条消息
	 * @return 消息列表
	 */
	public static List<AnnouncementJson> getTop20Announcement(List<AnnouncementJson> announcementList){
		// A list of twenty or fewer entries comes back as the same instance. A longer one is
		// copied into a new list of its first twenty, so 25 entries give entries 0 to 19. Changing
		// the result of the short case changes the input.
		if(announcementList.size() > 20){
			List<AnnouncementJson> top20Announcements = new ArrayList<AnnouncementJson>();
			int count = 0;
			for (AnnouncementJson announce : announcementList) {
				 top20Announcements.add(announce);
				 // Because the count is incremented before the test, the loop breaks right after
				 // the twentieth add.
				 if((++count) == 20)
					 break;
			}
			return top20Announcements;
		}else{
			return announcementList;
		}
	}
	
	
	/**
	 * Shows a two-button prompt. Only the confirm button acts; the cancel callback does nothing
	 * here.
	 */
	public static void setNetworkMethod(final Context context){
		MyPromptDialog dialog= new MyPromptDialog(context, "网络设置提示", "网络连接不可用,是否进行设置?",
                "取消","设置");
		 dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
			
			@Override
			public void sureBtnOnClick() {
				Intent intent;
				// 判断手机系统的版本 即API大于10 就是3.0或以上版本
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				} else {
					intent = new Intent();
					ComponentName component = new ComponentName(
							"com.android.settings",
							"com.android.settings.WirelessSettings");
					intent.setComponent(component);
					intent.setAction("android.intent.action.VIEW");
				}
				context.startActivity(intent);
			}
			
			@Override
			public void cancelBtnOnClick() {
				
			}
		});
		dialog.show();
	}
	/*
	 **	测试消息id是否正确有序
	 */
	public static void printIsSortedByAnnouncementCode(List<AnnouncementJson> announcementList){
		// Lists with fewer than two entries are skipped. Both helpers need at least one pair, and
		// printMinMaxAnnouncementCode would fail on get(0) of an empty list.
		if(announcementList == null || announcementList.isEmpty() || announcementList.size() == 1)
			return;
		testIsSortedByAnnouncementCode(announcementList);
		printMinMaxAnnouncementCode(announcementList);
	}
	public static void printMinMaxAnnouncementCode(List<AnnouncementJson> announcementList){
		AnnouncementJson current = announcementList.get(0);
		AnnouncementJson max = current;
		AnnouncementJson min = current;
		// Starts min and max at element 0 and compares each later code with compareTo. On a tie
		// the earlier element is kept.
		for(int i=1;i<announcementList.size();i++){
			current = announcementList.get(i);
			if(current.getAnnouncementCode().compareTo(max.getAnnouncementCode()) > 0){
				max = current;
			}
			if(current.getAnnouncementCode().compareTo(min.getAnnouncementCode()) < 0){
				min = current;
			}
		}
		
	}
	public static void testIsSortedByAnnouncementCode(List<AnnouncementJson> announcementList){
		if(announcementList == null || announcementList.isEmpty() || announcementList.size() == 1)
			return;
		int sortType = 0;// 1 正序 2 倒序
		AnnouncementJson current;
		AnnouncementJson pre;
		boolean isSorted = true;
		for(int i=1;i<announcementList.size();i++){
			pre = announcementList.get(i-1);
			current = announcementList.get(i);
			// The first pair fixes the expected direction. A strictly rising pair means ascending;
			// anything else, equal codes included, means descending. For codes 5, 5, 7 the list is
			// taken as descending, so the step from 5 to 7 clears isSorted.
			if(i == 1){
				if(pre.getAnnouncementCode().compareTo(current.getAnnouncementCode()) < 0){
					sortType = 1;
				}else{
					sortType = 2;
				}
			}else{
				switch(sortType){
				case 1:{
					// Equal neighbours are accepted in both directions. Only a strict reversal
					// clears isSorted.
					if(pre.getAnnouncementCode().compareTo(current.getAnnouncementCode()) > 0){
						isSorted = false;
					}
					break;
				}
				case 2:{
					if(pre.getAnnouncementCode().compareTo(current.getAnnouncementCode()) < 0){
						isSorted = false;
					}
					break;
				}
				}
			}
			// Stops at the first pair that is out of order.
			if(isSorted == false){
				return;
			}
		}
		
	}
}
