/*
 * Turns the server's app-center resource list into stored flags and a cached display list, and
 * routes a tap on a resource to a screen, a web page, a dialog or a toast. setResources walks the
 * list and writes, per resource id, a valid flag and the is-activity and availability strings into
 * AppPreferences. It then records sign-in accounts through getSignResource and has setAppData
 * filter, name, order and store the list as JSON under the caller's key. setResourceOnClick and
 * openResource later read those same preference keys back to pick between the phone-limit toast,
 * the not-opened dialog, a verify prompt or launching the target. The static activity field is set
 * by the constructor and is used by the launch methods and by the static getSignResource.
 */
package com.ralretec.microcampus.appcenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.epson.poc.fileupload.activity.MainFragment;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.image.CryptoUtils;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.image.MD5Utils;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.image.SystemUtils;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.ui.account.model.AppCenterResource;
import com.ralretec.microcampus.ui.activity.ActivityNewActivity;
import com.ralretec.microcampus.ui.anhui.ahyjlibrary.LibraryMainActivity;
import com.ralretec.microcampus.ui.anhui.onjob.JobActivity;
import com.ralretec.microcampus.ui.announcement.AnnounceMentMainNewActivity;
import com.ralretec.microcampus.ui.bandwidth.BandWidthActivity;
import com.ralretec.microcampus.ui.campuscard.CampusCardNewActivity;
import com.ralretec.microcampus.ui.cncampus.NewsMainActivity;
import com.ralretec.microcampus.ui.coursetable.CourseListActivity;
import com.ralretec.microcampus.ui.delivery.DeliveryActivity;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungActivity;
import com.ralretec.microcampus.ui.fleamarket.FleaMarketActivity;
import com.ralretec.microcampus.ui.homepage.apps.LiveBannerService;
import com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyDialogHelper;
import com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyResultListener;
import com.ralretec.microcampus.ui.jdemptyroom.JdEmptyRoomActivity;
import com.ralretec.microcampus.ui.jdhottips.HotTopicsActivity;
import com.ralretec.microcampus.ui.jdsectrade.SecTradeActivity;
import com.ralretec.microcampus.ui.library.LibraryActivity;
import com.ralretec.microcampus.ui.payment.PaymentActivity;
import com.ralretec.microcampus.ui.phemptyroom.PhEmptyRoomActivity;
import com.ralretec.microcampus.ui.recruit.RecruitActivity;
import com.ralretec.microcampus.ui.score.ScoreQueryActivity;
import com.ralretec.microcampus.ui.tutor.FindTutorActivity;
import com.ralretec.microcampus.ui.vote.VoteActivity;
import com.ralretec.microcampus.ui.wisdomorientation.WisdomOrientationActivity;
import com.ralretec.microcampus.ui.yellowpage.YellowPageActivity;
import com.ralretec.microcampus.ui.yixunvoucher.YixunkaInfoActivity;
import com.ralretec.microcampus.ui.zhangting.ZhangTingActivity;
import com.ralretec.microcampus.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源功能处理类
 */
public class ResourceHandler {
	
	
	AppCenterResource resource;
	/**
	 * Set on each setResourceOnClick or openResource call; openWisdomOrientation hands it to the
	 * verify dialog, so it only holds a useful value after one of those calls.
	 */
	VerifyResultListener verifyListener;
	
	/**
	 * Static, so every instance and the static getSignResource share the Activity given to the
	 * most recent constructor call; it stays null until a ResourceHandler is first built.
	 */
	static Activity activity;
	



	/**
	 * Writing through this still sets the shared static field, replacing the Activity of any
	 * handler built earlier.
	 */
	public ResourceHandler(Activity activity) {
		this.activity = activity;
	}
	
	/*
	 * 按资源状态筛选资源，并把结果写进存储的文件
	 */
	private static void setAppData(List<AppCenterResource> resources,String cacheKey) {

		// cifs becomes the display list. A local app (open type "0") is kept only when the valid
		// flag that setResources set for its id is true, and it gets a fixed icon and name. Every
		// other open type is kept, some with a bundled icon. A null or empty list yields an empty
		// JSON array.
		List<AppCenterResource> cifs = new ArrayList<AppCenterResource>();
		AppPreferences preferences = AppPreferences.getInstance();
		// Only the keys orderId30 and orderId59 are ever put here, so the map's size tells which
		// of those two resources survived the filter.
		Map<String, String> map = new HashMap<String, String>();
		if(resources!=null&&resources.size()>0){
			
			for (AppCenterResource resource : resources) {
				// The open type must be non-null, because equals is called on it.
				if (resource.getOpenResourceType().equals("0")) {//本地应用
					// A local resource id must be a decimal integer, or parseInt throws
					// NumberFormatException and the whole caching pass stops. Ids without a case
					// fall to default and are left out of the list.
					switch (Integer.parseInt(resource.getResourceId())) {
					// Ids 1, 21 and 45 all show as the course table, and 11, 43 and 55 as the
					// library. Which of them appear depends on the flags setResources left true.
					// For example, when 21 or 45 was in the list, setResources clears
					// is_coursetable_valid, so id 1 is dropped.
					case 1:
						
						if(preferences.getResourceState("is_coursetable_valid")){
							resource.setIconId(R.drawable.icon_course_normal);
							resource.setName("今日课表");
							cifs.add(resource);
						}
						
						break;
					case 11:
						
						if(preferences.getResourceState("is_library_valid")){
							resource.setIconId(R.drawable.icon_library_normal);
							resource.setName("图书馆");
							cifs.add(resource);
						}
						
						break;
					case 10:
						
						if(preferences.getResourceState("is_scoresearch_valid")){
							resource.setIconId(R.drawable.icon_score_normal);
							resource.setName("我的成绩");
							cifs.add(resource);
						}
						
						break;
					case 9:
						
						if(preferences.getResourceState("is_campuscard_valid")){
							resource.setIconId(R.drawable.icon_campus_card_normal);
							resource.setName("校园卡");
							cifs.add(resource);
						}
						
						break;
					case 8:
						
						if(preferences.getResourceState("is_yellowpage_valid")){
							resource.setIconId(R.drawable.icon_yellow_page_normal);
							resource.setName("校园电话");
							cifs.add(resource);
						}
						
						break;
					case 13:
						
						if(preferences.getResourceState("is_campusnews_valid")){
							resource.setIconId(R.drawable.icon_inbox_normal);
							resource.setName("校内新闻");
							cifs.add(resource);
						}
						
						break;
					case 21:
						
						if(preferences.getResourceState("is_jiaowu_course_valid")){
							resource.setIconId(R.drawable.icon_course_normal);
							resource.setName("今日课表");
							cifs.add(resource);
						}
						
						break;
					case 23:
						
						if(preferences.getResourceState("is_delivery_valid")){
							resource.setIconId(R.drawable.icon_delivery_normal);
							resource.setName("快递查询");
							cifs.add(resource);
						}
						
						break;
					case 30:
						
						if(preferences.getResourceState("is_feiyoung_valid")){
							resource.setIconId(R.drawable.icon_feiyoung_normal);
							// The campus name picks the label. A name ending in 中学, or in the one
							// school name listed, gets the school gift-pack label. Any other name,
							// or an empty one, gets the university label.
							String tempString = UserManager.getInstance().getCampusName();
			            	
			            	if(!TextUtils.isEmpty(tempString) && (tempString.endsWith("中学") || tempString.endsWith("巴彦淖尔职业技术学校"))){
			            		
			            		resource.setName("校园礼包");//中学
			            	}else{
			            		
			            		resource.setName("飞Young礼包");//大学
			            	}
			            	cifs.add(resource);
			                // Recording id 30 here feeds the code worked out after the loop.
			                map.put("orderId"+resource.getResourceId(), resource.getResourceId());
						}
						
						break;
					case 35:
						
						if(preferences.getResourceState("is_payment_valid")){
							resource.setIconId(R.drawable.icon_paymeny_normal);
							resource.setName("交费查询");
							cifs.add(resource);
						}
						
						break;
					case 36:
						
						if(preferences.getResourceState("is_university_valid")){
							resource.setIconId(R.drawable.icon_campus_normal);
							resource.setName("校园官网");
							cifs.add(resource);
						}
						
						break;
					case 37:
						
						if(preferences.getResourceState("is_ph_empty_class_valid")){
							resource.setIconId(R.drawable.icon_empty_room_normal);
							resource.setName("空教室");
							cifs.add(resource);
						}
						
						break;
					case 38:
						
						if(preferences.getResourceState("is_recruit_valid")){
							resource.setIconId(R.drawable.icon_recruit_normal);
							resource.setName("招聘信息");
							cifs.add(resource);
						}
						
						break;
					case 39:
						
						if(preferences.getResourceState("is_announcement_valid")){
							resource.setIconId(R.drawable.icon_announcement_normal);
							resource.setName("我的消息");
							cifs.add(resource);
						}
						
						break;
					case 40:
						
						if(preferences.getResourceState("is_jd_empty_class_valid")){
							resource.setIconId(R.drawable.icon_empty_room_normal);
							resource.setName("空教室");
							cifs.add(resource);
						}
						
						break;
					case 41:
						
						if(preferences.getResourceState("is_sec_trade_valid")){
							resource.setIconId(R.drawable.icon_sec_trade_normal);
							resource.setName("跳蚤市场");
							cifs.add(resource);
						}
						
						break;
					case 42:
						
						if(preferences.getResourceState("is_hot_topics_valid")){
							resource.setIconId(R.drawable.icon_hot_topic_normal);
							resource.setName("热门话题");
							cifs.add(resource);
						}
						
						break;
					case 43:
						
						if(preferences.getResourceState("is_new_library_valid")){
							resource.setIconId(R.drawable.icon_library_normal);
							resource.setName("图书馆");
							cifs.add(resource);
						}
						
						break;
					case 44:
						
						if(preferences.getResourceState("is_new_score_valid")){
							resource.setIconId(R.drawable.icon_score_normal);
							resource.setName("我的成绩");
							cifs.add(resource);
						}
						
						break;
					case 45:
						
						if(preferences.getResourceState("is_new_course_valid")){
							resource.setIconId(R.drawable.icon_course_normal);
							resource.setName("今日课表");
							cifs.add(resource);
						}
						
						break;
					case 46:
						
						if(preferences.getResourceState("is_new_campuscard_valid")){
							resource.setIconId(R.drawable.icon_campus_card_normal);
							resource.setName("校园卡");
							cifs.add(resource);
						}
						
						break;
					case 59:
						
						if(preferences.getResourceState("is_new_zhang_ting_valid")){
							resource.setIconId(R.drawable.icon_zhangting_normal);
							resource.setName("天翼掌厅");
							cifs.add(resource);
							// Recording id 59 here feeds the same code as id 30 does.
							map.put("orderId"+resource.getResourceId(), resource.getResourceId());
						}
						
						break;
					case 52:
						
						if(preferences.getResourceState("id_cncampus_news_valid")){
							resource.setIconId(R.drawable.icon_inbox_normal);
							resource.setName("校内新闻");
							cifs.add(resource);
						}
						break;
					case 54:
						
						if(preferences.getResourceState("is_on_job_valid")){
							resource.setName("在职培训");
							resource.setIconId(R.drawable.icon_on_job_normal);
							cifs.add(resource);
						}
						break;
					case 55:
						
						if(preferences.getResourceState("is_anhui_libray_valid")){
							resource.setIconId(R.drawable.icon_library_normal);
							resource.setName("图书馆");
							cifs.add(resource);
						}
						break;
					case 63:
						
						if(preferences.getResourceState("is_feiyoung_quan_valid")){
							resource.setIconId(R.drawable.icon_feiyoung_quan_normal);
							resource.setName("飞Young圈");
							cifs.add(resource);
						}
						break;
					case 70:
						
						if(preferences.getResourceState("is_tutor_valid")){
							resource.setName("找家教");
							resource.setIconId(R.drawable.icon_tutor);
							// Inserted at index 0 rather than appended, so this entry comes first.
							// The tutor flag set next notes that it was kept.
							cifs.add(0,resource);
							UserManager.getInstance().setTutorFlag("1");
						}
						break;
					case 71:
						
						if(preferences.getResourceState("is_wisdomorientation_valid")){
							resource.setName("智慧迎新");
							resource.setIconId(R.drawable.icon_wisdom_orentation);
							cifs.add(resource);
						}
						break;
					// Ids 9000, 10000 and 144 keep both the name and the icon sent by the server.
					// Id 117 keeps its server name but gets a bundled icon.
					case 9000:
						if(preferences.getResourceState("is_hsjd_valid")){
							cifs.add(resource);
						}
						
						break;
					case 10000:
						if(preferences.getResourceState("is_bandwidth_valid")){
							cifs.add(resource);
						}
						
						break;
					case 6702:
						if(preferences.getResourceState("is_vote_valid")){
							resource.setIconId(R.drawable.icon_vote_normal);
							resource.setName("投票");
							cifs.add(resource);
						}
						break;
					case 6701:
						if(preferences.getResourceState("is_activity_valid")){
							resource.setIconId(R.drawable.icon_activity_normal);
							resource.setName("校园活动");
							cifs.add(resource);
						}
						break;
					case 117:
						if(preferences.getResourceState("is_fleamarket_valid")){
							resource.setIconId(R.drawable.icon_sec_trade_normal);
							cifs.add(resource);
						}
						break;
					case 100:
						if(preferences.getResourceState("is_yixunka_valid")){
							resource.setIconId(R.drawable.icon_yixunka_normal);
							resource.setName("翼讯卡");
							cifs.add(resource);
						}
						break;
					case 144:
						if(preferences.getResourceState("is_bee_cai_valid")){
							cifs.add(resource);
						}
						break;
					case 201:
						if(preferences.getResourceState("is_yundayin_valid")){
							resource.setIconId(R.drawable.icon_yundayin_normal);
							resource.setName("云打印");
							cifs.add(resource);
						}
						break;
					case 203:
						if(preferences.getResourceState("is_lottory_valid")){
							resource.setIconId(R.drawable.icon_lottory_normal);
							resource.setName("每日抽奖");
							cifs.add(resource);
						}
						break;
					case 202:
						if(preferences.getResourceState("is_xiaoyuanyixun_valid")){
							resource.setIconId(R.drawable.icon_yixunkuandai);
							resource.setName("手机翼讯");
							UserManager.getInstance().setXiaoyuanyixunFlag("1");
							// Also inserted at index 0. If both 70 and 202 are kept, whichever
							// comes later in resources ends up first. For example, order 70 then
							// 202 leaves 202 at index 0 and 70 at index 1.
							cifs.add(0,resource);
						}
						break;
					case 206:
					case 201502:
            			// Ids 206 and 201502 are kept with no flag check.
            			cifs.add(resource);
            			break;
					default:
						break;
					}
				}else {
					// Resources that are not local are always added. Ids 62, 63, 64, 65 and 68
					// only get a bundled icon (68 also a fixed name), and any other id is added
					// unchanged.
					if(resource.getResourceId().equals("62")){//天翼阅读设置图标
						resource.setIconId(R.drawable.icon_tianyiyuedu_normal);
						cifs.add(resource);
					}else {
						if(resource.getResourceId().equals("63")){//飞Young圈
							 resource.setIconId(R.drawable.icon_feiyoung_quan_normal);
							 cifs.add(resource);
						}else if(resource.getResourceId().equals("64")){//飞饭
							resource.setIconId(R.drawable.icon_feifan_normal);
							cifs.add(resource);
						}else if(resource.getResourceId().equals("65")){//2048游戏
							resource.setIconId(R.drawable.icon_2048_normal);
							cifs.add(resource);
						}else if(resource.getResourceId().equals("203")){//抽奖
							cifs.add(resource);
						}else if(resource.getResourceId().equals("68")){//校园直通车
							resource.setName("校园直通车");
							resource.setIconId(R.drawable.icon_campusfeadback_normal);
							cifs.add(resource);
						}else {
							cifs.add(resource);
						}
						
					}
				}
			}
		}
		// Encodes which of ids 30 and 59 were kept: "3" neither, "0" both, "1" only 30, "2" only
		// 59. For example, if only 59 is kept, the map size is 1, so the else branch runs;
		// orderId30 is absent and orderId59 is present, so the code ends as "2".
		String feiyoung = "3";//默认都不包含飞Young和天翼掌厅
		if(map.size()==2){//请求的数据中有飞Young和天翼掌厅
			 feiyoung = "0";
		}else{
			// This branch only runs with at most one key in the map, so the two checks below
			// cannot both match.
			if (map.get("orderId30") != null) {
				feiyoung = "1";//存在飞Young，不存在掌厅
			}
			if (map.get("orderId59") != null) {
				feiyoung = "2";//存在掌厅
			}
		}
		AppPreferences.getInstance().setClientResourceContainFeiYoungOrZhangting(feiyoung);

		//将list里的数据存进preferences文件
		String appData = JSON.toJSONString(cifs);
		// setResources passes its json argument as the key, so the list is stored under whatever
		// string the caller supplied there.
		AppPreferences.getInstance().setExternalInformation(cacheKey, appData);
	}
	
	
	/**
	 * 根据不同资源标记设定不同的响应方式
	 * @param resource	资源
	 */
	public void setResourceOnClick(AppCenterResource resource, VerifyResultListener verifyListener){
		/*
		 *0:本地应用
		 *1:本地连接
		 *2:应用中心内部跳转
		 *3:打开应用URL 
		 *4:静态页面
		 */
		this.resource = resource;
		// The listener is kept so that openWisdomOrientation can pass it to the verify dialog
		// later.
		this.verifyListener = verifyListener;
		// The open type selects the route. "0" goes through the local-app gates in openResource.
		// "1" handles a few fixed ids and sends the rest to openByVerifyType. "2", "3" and "4" go
		// to different AppCenterHelper openers. Any other value does nothing.
		String openResourceType = resource.getOpenResourceType();
		if (openResourceType.equals("0")) {
			openResource(resource,verifyListener);
		}else if(openResourceType.equals("1")){
			AppPreferences preferences = AppPreferences.getInstance();
			// For link-type resources the availability key differs per id and matches what
			// setResources wrote: id 62 reads tianyiyuedu_available, and id 63 reads
			// is_new_feiyang_activity_available. A value of "1" shows the phone-limit toast
			// whatever the phone type.
			switch (Integer.parseInt(resource.getResourceId())) {
			case 62:
				if(preferences.getExternalInformation("tianyiyuedu_available").equals("1")){
					showPhoneLimitTip();
				}else {
					AppCenterHelper.getInstance().openWebViewNoIcon(activity, resource);
				}
				break;
			case 63:
				if(preferences.getExternalInformation("is_new_feiyang_activity_available").equals("1")){
					showPhoneLimitTip();
				}else {
					AppCenterHelper.getInstance().openWebViewNoIcon(activity, resource);
				}
				break;
			case 64:
				if(preferences.getExternalInformation("is_feifan_activity_available").equals("1")){
					showPhoneLimitTip();
				}else {
					// Only id 64 reports an action through LiveBannerService before opening. Ids
					// 64, 65 and 68 open with openWebView, while 62 and 63 use the no-icon
					// variant.
					new LiveBannerService().sendAction("1");
					AppCenterHelper.getInstance().openWebView(activity, resource);
				}
				break;
			case 65:
				if(preferences.getExternalInformation("is_2048_activity_available").equals("1")){
					showPhoneLimitTip();
				}else {
					AppCenterHelper.getInstance().openWebView(activity, resource);
				}
				break;
			case 68:
				if(preferences.getExternalInformation("is_campusfeadback_activity_available").equals("1")){
					showPhoneLimitTip();
				}else {
					// The name is overwritten before opening, so the opened resource carries the
					// fixed label whatever name the server sent.
					resource.setName("校园直通车");
					AppCenterHelper.getInstance().openWebView(activity, resource);
				}
				break;
			default:
				//根据资源的认证类型执行不同的动作
				openByVerifyType(resource);
				break;
			}
		}else if(openResourceType.equals("2")){//内部跳转
			AppCenterHelper.getInstance().openResource(activity, resource);
		}else if(openResourceType.equals("3")){
			AppCenterHelper.getInstance().openWebView(activity, resource);
		}else if(openResourceType.equals("4")){
			AppCenterHelper.getInstance().openWebViewBase(activity, resource);
		}
		
	}
	
	
	
	/**
	 * Each case keeps the same gate order. If the availability string is "1" and the phone type is
	 * "1", the phone-limit toast is shown. Otherwise, if the activity string is "1" and the phone
	 * type is "0", the not-opened dialog is shown. Otherwise an analytics event tagged with the
	 * campus name is logged and the feature opens. A phone type other than "0" or "1" passes both
	 * gates.
	 */
	public void openResource(AppCenterResource resource,VerifyResultListener verifyListener){
		this.resource = resource;
		this.verifyListener = verifyListener;
		Map<String, String> map = new HashMap<String, String>();
		String campusName = UserManager.getInstance().getCampusName();
		AppPreferences preferences = AppPreferences.getInstance();
		UserManager manager = UserManager.getInstance();
		// An empty campus name is replaced by the no-bound-school label, so the analytics events
		// never carry an empty value.
		if(TextUtils.isEmpty(campusName)){
			campusName="无绑定学校";
		}
		// Ids without a case fall to default, and the tap does nothing.
		switch (Integer.parseInt(resource.getResourceId())) {
		case 1:
			
			// Example: availability "1" with phone type "0" skips the toast, and if the activity
			// string is also "1", the not-opened dialog appears instead.
			if(preferences.getExternalInformation("is_coursetable_activity_available").equals("1")&&manager.getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_coursetable_activity").equals("1")&&manager.getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Public_01", "CourseTable");
					map.put("CourseTable", campusName);
					MobclickAgent.onEvent(activity, "Public_01", map);
					
					// openCourseList chooses the course type from the stored course flags, not
					// from this id, so ids 1, 21 and 45 all reach the same routine with the same
					// outcome.
					openCourseList(resource);
				}
			}
			break;
		case 11:
			if(preferences.getExternalInformation("is_library_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_library_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_01", "Library");
					map.put("Library", campusName);
					MobclickAgent.onEvent(activity, "Private_01", map);
					
					// Ids 11 and 43 both use openLibrary, which prefers type 43 when
					// is_new_library_valid is set.
					openLibrary(resource);
				}
				
			}
			break;
		case 10:
			if(preferences.getExternalInformation("is_scoresearch_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_scoresearch_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_01", "Score");
					map.put("Score", campusName);
					MobclickAgent.onEvent(activity, "Private_01", map);
					
					// Ids 10 and 44 both use openScoreQuery, which prefers type 44 when
					// is_new_score_valid is set.
					openScoreQuery(resource);
				}
			}
			break;
		case 9:
			
			if(preferences.getExternalInformation("is_campuscard_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_campuscard_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_01", "CampusCard");
					map.put("CampusCard", campusName);
					MobclickAgent.onEvent(activity, "Private_01", map);
					
					// Ids 9 and 46 both use openCampusCard, which prefers type 46 when
					// is_new_campuscard_valid is set.
					openCampusCard(resource);
				}
				
			}
			break;
		case 8:
			if(preferences.getExternalInformation("is_yellowpage_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_yellowpage_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Public_01", "YellowPage");
					map.put("YellowPage", campusName);
					MobclickAgent.onEvent(activity, "Public_01", map);
					
					activity.startActivity(new Intent(activity,YellowPageActivity.class));
				}
				
			}
			break;
		case 52:
			if(preferences.getExternalInformation("is_campusnews_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_campusnews_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private", "CnCampusNews");
					map.put("CnCampusNews", campusName);
					MobclickAgent.onEvent(activity, "Private", map);
					
					// Id 52 reads the is_campusnews_activity keys, which setResources writes under
					// id 52, not under id 13.
					activity.startActivity(new Intent(activity,NewsMainActivity.class));
				}
				
			}
			break;
		case 23:
			if(preferences.getExternalInformation("is_delivery_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_delivery_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Public_01", "Delivery");
					map.put("Delivery", campusName);
					MobclickAgent.onEvent(activity, "Public_01", map);
					
					activity.startActivity(new Intent(activity,DeliveryActivity.class));
				}
			}
			break;
		case 30:
			if(preferences.getExternalInformation("is_feiyoung_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_feiyoung_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("DianXin_01", "FeiYoung");
					map.put("FeiYoung", campusName);
					MobclickAgent.onEvent(activity, "DianXin_01", map);
					
					activity.startActivity(new Intent(activity,FeiYoungActivity.class));
				}
			}
			break;
		case 35:
			
			if(preferences.getExternalInformation("is_payment_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_payment_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_02", "Payment");
					map.put("Payment", campusName);
					MobclickAgent.onEvent(activity, "Private_02", map);
					
					openPayment(resource);
				}
			}
			break;
		case 36:
			
			if(preferences.getExternalInformation("is_university_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_university_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_01", "MyUniversity");
					map.put("MyUniversity", campusName);
					MobclickAgent.onEvent(activity, "Private_01", map);
					
					// The URL is replaced with the stored portalUrl value, discarding the URL the
					// resource came with.
					resource.setResourceUrl(AppPreferences.getInstance().getExternalInformation("portalUrl"));
					AppCenterHelper.getInstance().openWebViewNoIcon(activity, resource);
				}
			}
			break;
		case 37:
			if(preferences.getExternalInformation("is_ph_empty_class_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_ph_empty_class_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_02", "PhEmptyClass");
					map.put("PhEmptyClass", campusName);
					MobclickAgent.onEvent(activity, "Private_02", map);
					
					openPhEmptyRoom(resource);
				}
			}
			break;
		case 38:
			if(preferences.getExternalInformation("is_recruit_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_recruit_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_02", "Recruit");
					map.put("Recruit", campusName);
					MobclickAgent.onEvent(activity, "Private_02", map);
					activity.startActivity(new Intent(activity,RecruitActivity.class));
				}
			}
			break;
		case 39:
			if(preferences.getExternalInformation("is_announcement_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_announcement_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_02", "Announcement");
					map.put("Announcement", campusName);
					MobclickAgent.onEvent(activity, "Private_02", map);
					
					activity.startActivity(new Intent(activity,AnnounceMentMainNewActivity.class));
				}
			}
			break;
		case 21:
			if(preferences.getExternalInformation("is_jiaowu_course_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_jiaowu_course_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Public_01", "CourseTable");
					map.put("CourseTable", campusName);
					MobclickAgent.onEvent(activity, "Public_01", map);
					
					openCourseList(resource);
				}
			}
			break;
		case 40:
			if(preferences.getExternalInformation("is_jd_empty_class_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_jd_empty_class_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_02", "JdEmptyClass");
					map.put("JdEmptyClass", campusName);
					MobclickAgent.onEvent(activity, "Private_02", map);
					activity.startActivity(new Intent(activity,JdEmptyRoomActivity.class));
				}
			}
			break;
		case 41:
			if(preferences.getExternalInformation("is_sec_trade_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_sec_trade_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_02", "SecTrade");
					map.put("SecTrade", campusName);
					MobclickAgent.onEvent(activity, "Private_02", map);
					activity.startActivity(new Intent(activity,SecTradeActivity.class));
				}
			}
			break;
		case 42:
			if(preferences.getExternalInformation("is_hot_topics_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_hot_topics_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_02", "HotTopics");
					map.put("HotTopics", campusName);
					MobclickAgent.onEvent(activity, "Private_02", map);
					activity.startActivity(new Intent(activity,HotTopicsActivity.class));
				}
			}
			break;
		case 43:
			if(preferences.getExternalInformation("is_new_library_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_new_library_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_01", "Library");
					map.put("Library", campusName);
					MobclickAgent.onEvent(activity, "Private_01", map);
					
					openLibrary(resource);
				}
			}
			break;
		case 44:
			if(preferences.getExternalInformation("is_new_score_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_new_score_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_01", "Score");
					map.put("Score", campusName);
					MobclickAgent.onEvent(activity, "Private_01", map);
					
					openScoreQuery(resource);
				}
			}
			break;
		case 45:
			if(preferences.getExternalInformation("is_new_course_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_new_course_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Public_01", "CourseTable");
					map.put("CourseTable", campusName);
					MobclickAgent.onEvent(activity, "Public_01", map);
					
					openCourseList(resource);
				}
			}
			break;
		case 46:
			// Id 46 shares its gate keys with id 9, because setResources writes id 46's values
			// under those same is_campuscard keys.
			if(preferences.getExternalInformation("is_campuscard_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_campuscard_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_01", "CampusCard");
					map.put("CampusCard", campusName);
					MobclickAgent.onEvent(activity, "Private_01", map);
					
					openCampusCard(resource);
				}
			}
			break;
		case 59:
			if(preferences.getExternalInformation("is_new_zhang_ting_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_new_zhang_ting_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("DianXin_01", "Zhangting");
					map.put("Zhangting", campusName);
					MobclickAgent.onEvent(activity, "DianXin_01", map);
					activity.startActivity(new Intent(activity,ZhangTingActivity.class));
				}
			}
			break;
		case 54:
			if(preferences.getExternalInformation("is_on_job_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_on_job_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					// Both puts use the key OnJob, so the second replaces the first and the event
					// carries only the campus name.
					map.put("OnJob", "OnJob");
					map.put("OnJob", campusName);
					MobclickAgent.onEvent(activity, "OnJob", map);
					activity.startActivity(new Intent(activity,JobActivity.class));
				}
			}
			break;
		case 55:
			if(preferences.getExternalInformation("is_anhui_libray_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_anhui_libray_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					// The same key is put twice here too, so only the campus name remains in the
					// map.
					map.put("OnAnHuiLibrary", "OnAnHuiLibrary");
					map.put("OnAnHuiLibrary", campusName);
					MobclickAgent.onEvent(activity, "OnAnHuiLibrary", map);
					activity.startActivity(new Intent(activity,LibraryMainActivity.class));
				}
			}
			break;
		case 70:
			if(preferences.getExternalInformation("is_tutor_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_tutor_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Public_01", "Tutor");
					map.put("tutor", campusName);
					MobclickAgent.onEvent(activity, "Public_01", map);
					activity.startActivity(new Intent(activity,FindTutorActivity.class));
				}
			}
			break;
		case 71:
			if(preferences.getExternalInformation("is_wisdomorientation_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_wisdomorientation_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_01", "WisdomOrientation");
					map.put("WisdomOrientation", campusName);
					MobclickAgent.onEvent(activity, "Private_01", map);
					
					openWisdomOrientation(resource);
				}
			}
			break;
		case 100:
			if(preferences.getExternalInformation("is_yixunka_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_yixunka_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("DianXin_01", "Yixunka");
					map.put("Yixunka", campusName);
					MobclickAgent.onEvent(activity, "DianXin_01", map);
					activity.startActivity(new Intent(activity,YixunkaInfoActivity.class));
				}
			}
			break;
		case 6702:
			if(preferences.getExternalInformation("is_vote_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_vote_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Public_01", "Vote");
					map.put("Vote", campusName);
					// The map is tagged Public_01, but the event is sent under the name onVote.
					MobclickAgent.onEvent(activity, "onVote", map);
					
					activity.startActivity(new Intent(activity,VoteActivity.class));
				}
				
			}
			break;
		case 6701:
			if(preferences.getExternalInformation("is_activity_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_activity_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Public_01", "Actvity");
					map.put("Actvity", campusName);
					// The event name here is the map's second key, not the Public_01 tag placed in
					// the map.
					MobclickAgent.onEvent(activity, "Actvity", map);
					
					activity.startActivity(new Intent(activity,ActivityNewActivity.class));
				}
				
			}
			break;
		case 9000:
			if(preferences.getExternalInformation("is_hsjd_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_hsjd_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_01", "红色经典");
					map.put("hongsejingdian", campusName);
					MobclickAgent.onEvent(activity, "Private_01", map);
					
					// This resource opens through a dedicated helper, openHsjdWebView, rather than
					// the general web view openers.
					AppCenterHelper.getInstance().openHsjdWebView(activity, resource);
				}
			}
			break;
		case 10000:
			if(preferences.getExternalInformation("is_bandwidth_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_bandwidth_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_01", "bandwidth");
					map.put("bandwidth", campusName);
					MobclickAgent.onEvent(activity, "Private_01", map);
					
					activity.startActivity(new Intent(activity,BandWidthActivity.class));
				}
			}
			break;
		case 203:
			// The new-module marker is set before any gate, so it is recorded even when the toast
			// or dialog stops the opening.
			AppPreferences.getInstance().setExternalBooleanStatus("new_module_203", true);
			if(preferences.getExternalInformation("is_lottory_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_lottory_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					// A third check on is_203_activity_available runs without any phone-type
					// condition, and only once both gates above have passed.
					if(preferences.getExternalInformation("is_"+resource.getResourceId()+"_activity_available").equals("1")){
						showPhoneLimitTip();
					}else {
						// The sign takes two MD5 steps. First the fixed salt is joined to the
						// user's mobile number and hashed. Then that digest is joined to the
						// current millisecond time and hashed again. The same time string goes
						// into the query as time.
						String timeString = String.valueOf(System.currentTimeMillis());
						String lnpString = MD5Utils.getMD5("YOUR_SIGN_SALT"+UserManager.getInstance().getUserMobile());
						String signString = MD5Utils.getMD5(lnpString + timeString);
						// The base URL is set first and then read back, so the query of app id,
						// device id, user id, time and sign is appended to it. Any URL the server
						// sent is lost.
						resource.setResourceUrl("http://union.buslive.cn/index.php");
						resource.setResourceUrl(resource.getResourceUrl()+"?"+"app_id="+"YOUR_APP_ID"+"&dev_id="+"YOUR_DEV_ID"+"&userID="+UserManager.getInstance().getUserMobile()+"&time="+timeString+"&sign="+signString);
						AppCenterHelper.getInstance().openWebViewNoIcon(activity, resource);
					}
				}
			}
			break;
		case 206:
			// Id 206 builds its marker key from its own id but reuses the lottery gate keys of id
			// 203. After those gates it checks its own is_206_activity_available key.
			AppPreferences.getInstance().setExternalBooleanStatus("new_module_"+resource.getResourceId(), true);
			if(preferences.getExternalInformation("is_lottory_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_lottory_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					// Once this last check passes, the URL is rebuilt. The user id and password
					// are joined with ":::", encrypted with CryptoUtils, and the result is encoded
					// by ResponseDecoder before going into the p parameter.
					if(preferences.getExternalInformation("is_"+resource.getResourceId()+"_activity_available").equals("1")){
						showPhoneLimitTip();
					}else {
						//用户账号和密码加密后作为自动登录参数
						resource.setResourceUrl("http://oauth.example/oauth/v2/oauth-autologin.shtml?response_type=code&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&p="
								+ResponseDecoder.encode(CryptoUtils.encrypt(UserManager.getInstance().getUserId()+":::"+UserManager.getInstance().getUserPassword(), "YOUR_ENCRYPTION_KEY"))
								+"&redirect_uri=http://internship.example/wap/Home/LoginExtra/loginShanXiExtra.html");
						AppCenterHelper.getInstance().openWebViewNoIcon(activity, resource);
					}
				}
			}
			break;
		case 202:
			AppPreferences.getInstance().setExternalBooleanStatus("new_module_202", true);
			if(preferences.getExternalInformation("is_xiaoyuanyixun_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_xiaoyuanyixun_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					// If the portal client package is not installed, the bundled package is copied
					// from assets into the xinliapk folder on external storage. The package
					// installer is then opened on xiaoyuanyixun.apk in that folder. If the package
					// is installed, its welcome activity is started in a new task.
					if(!SystemUtils.isAppInstalled(activity, "com.seltevo.portalclient2")){
						//未安装时从assets复制安装包并打开安装界面
						SystemUtils.copyAssetApk(activity, "PortalClient_xyy.apk", Environment.getExternalStorageDirectory().getAbsolutePath()+"/xinliapk");
						Intent file_intent = new Intent(Intent.ACTION_VIEW);
						file_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						file_intent.setDataAndType(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/xinliapk/xiaoyuanyixun.apk"), "application/vnd.android.package-archive");
						activity.startActivity(file_intent);
					}else {
						Intent intent = new Intent();
					    ComponentName cn = new ComponentName( "com.seltevo.portalclient2","com.seltevo.portalclient2.WELCOMEActivity");
					    intent.setComponent(cn);
					    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    activity.startActivity(intent);
					}
				}
			}
			break;
		case 117:
			if(preferences.getExternalInformation("is_fleamarket_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_fleamarket_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					map.put("Private_01", "FleaMarket");
					map.put("FleaMarket", campusName);
					MobclickAgent.onEvent(activity, "Private_01", map);
					
					activity.startActivity(new Intent(activity,FleaMarketActivity.class));
				}
			}
			break;
		case 144:
			// Id 144 has only the availability gate: there is no phone-type condition and no
			// not-opened dialog.
			if(preferences.getExternalInformation("is_beecai_activity_available").equals("1")){
				showPhoneLimitTip();
			}else {
				
					map.put("Private_01", "beecai");
					map.put("beecai", campusName);
					MobclickAgent.onEvent(activity, "Private_01", map);
					
					// The stored URL is passed through StringUtil, and the result is written back
					// into the same resource before the page opens.
					resource.setResourceUrl(StringUtil.getBeeCalSplicingUrl(resource.getResourceUrl()));
					AppCenterHelper.getInstance().openWebViewNoIcon(activity, resource);
				
				}
			break;
		case 201:
			AppPreferences.getInstance().setExternalBooleanStatus("new_module_201", true);
			if(preferences.getExternalInformation("is_yundayin_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_yundayin_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					// MainFragment is started as an activity with the app key, the app secret and
					// the current user id as string extras; the user id is made a string by
					// joining it to an empty string.
					Intent mIntent = new Intent();  
					mIntent.setClass(activity, MainFragment.class);  
					mIntent.putExtra("app_key", "YOUR_APP_KEY");  
					mIntent.putExtra("app_secret", "YOUR_APP_SECRET");  
			        mIntent.putExtra("app_userId", "" + UserManager.getInstance().getCurrentUserId());  
			        activity.startActivity(mIntent);  
				}
			}
			break;
		case 201502:
			// Id 201502 builds its gate keys from its own id, which matches the keys setResources'
			// default branch writes for it.
			if(preferences.getExternalInformation("is_"+resource.getResourceId()+"_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_"+resource.getResourceId()+"_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					// The event is sent with the map still empty, so it carries no campus name.
					MobclickAgent.onEvent(activity, "Public_01", map);
					
					openVerifiedResource(resource);
				}
			}
			break;
		
		default:
			break;
		}
	}


	

	/**
	 * Handles link-type resources outside the fixed ids. With no verify type, only
	 * is_<id>_activity_available counts: "1" shows the phone-limit toast whatever the phone type,
	 * and any other value opens the page.
	 */
	private void openByVerifyType(AppCenterResource resource2) {
		AppPreferences preferences = AppPreferences.getInstance();
		if(TextUtils.isEmpty(resource2.getVerifyType())){//无需认证的资源
			if(preferences.getExternalInformation("is_"+resource2.getResourceId()+"_activity_available").equals("1")){
				showPhoneLimitTip();
			}else {
				AppCenterHelper.getInstance().openWebView(activity, resource2);
			}
		}else {
			// With a verify type, the usual two gates run first. The page then opens only if
			// is_<id>_valid is true and an account is stored for the id. If the flag is false,
			// nothing happens at all.
			if(preferences.getExternalInformation("is_"+resource2.getResourceId()+"_activity_available").equals("1")&&UserManager.getInstance().getPhoneType().equals("1")){
				showPhoneLimitTip();
			}else {
				if(preferences.getExternalInformation("is_"+resource2.getResourceId()+"_activity").equals("1")&&UserManager.getInstance().getPhoneType().equals("0")){
					showNotOpenedTip();
				}else {
					if(preferences.getResourceState("is_"+resource2.getResourceId()+"_valid")){
						AccountResource gcr2 = AccountResource.findByType(activity, resource2.getResourceId());
						if(gcr2!=null&&!TextUtils.isEmpty(gcr2.getAccount())){//已认证，直接跳转
							resource2.setResourceUrl(resource2.getResourceUrl()+"?"+"campusCode="+UserManager.getInstance().getCampusCode()+"&"+"verifyNumber="+ResponseDecoder.encodeAccount(gcr2.getAccount()));
							AppCenterHelper.getInstance().openWebViewNoIcon(activity, resource2);
						}else {
							showVerifyTip(resource2.getResourceId());
						}
					}
				}
			}
		}
		
	}


	/**
	 * 开启智慧迎新
	 */
	private void openWisdomOrientation(AppCenterResource resource) {
		// Only opens when the wisdom orientation flag is set. If no account is stored for type 71,
		// the verify dialog is shown with the saved listener. If the flag is false, nothing
		// happens.
		Intent intent = new Intent();
		intent.setClass(activity, WisdomOrientationActivity.class);
		if(AppPreferences.getInstance().getResourceState("is_wisdomorientation_valid")){//已被启用
			AccountResource ar = AccountResource.findByType(activity, String.valueOf(71));
			if(ar!=null&&!TextUtils.isEmpty(ar.getAccount())){//已认证
				activity.startActivity(intent);
			}else {
				VerifyDialogHelper.showVerifyDialog(activity, verifyListener, resource, resource.getResourceId());
			}
		}
	}


	/**
	 * 打开课程模块，根据是否启用和是否认证，跳进不同的操作
	 */
	private void openCourseList(AppCenterResource resource) {
		// Flags are checked in the order new course (45), course table (1), then educational
		// course (21). The first true one decides the course_type extra, and if none is true
		// nothing happens. Example: 45 false and 1 true opens the list with course_type 1 and no
		// verify check.
		Intent intent = new Intent();
		intent.setClass(activity, CourseListActivity.class);
		
		AppPreferences preferences = AppPreferences.getInstance();
		if(preferences.getResourceState("is_new_course_valid")){
			//已经开启了新课表
			AccountResource gcr2 = AccountResource.findByType(activity, String.valueOf(45));
			// Type 45 needs a stored account with a non-empty value; a missing record counts as
			// not verified here, unlike in isVerified.
			if(gcr2!=null&&!TextUtils.isEmpty(gcr2.getAccount())){//已认证
				intent.putExtra("course_type", 45);
				activity.startActivity(intent);
			}else {
				showVerifyTip(resource.getResourceId());
			}
		}else if(preferences.getResourceState("is_coursetable_valid")){
			intent.putExtra("course_type", 1);
			activity.startActivity(intent);
		}else if(preferences.getResourceState("is_jiaowu_course_valid")){
			
			// isVerified counts a missing record as verified, so this opens unless a record exists
			// with an empty account.
			if(isVerified(resource.getResourceId())){
				intent.putExtra("course_type", 21);
				activity.startActivity(intent);
			}else {
				showVerifyTip(resource.getResourceId());
			}
		}
	}
	
	/**
	 * 认证之后打开的资源
	 */
	private void openVerifiedResource(AppCenterResource resource) {
		// Uses the same check as the verified branch of openByVerifyType. If the valid flag is set
		// and an account is stored, the campus code and encoded account go into the URL. If there
		// is no account, the verify prompt is shown. If the flag is false, nothing happens.
		AppPreferences preferences = AppPreferences.getInstance();
		if(preferences.getResourceState("is_"+resource.getResourceId()+"_valid")){//可以显示
			AccountResource gcr2 = AccountResource.findByType(activity, String.valueOf(resource.getResourceId()));
			if(gcr2!=null&&!TextUtils.isEmpty(gcr2.getAccount())){
				resource.setResourceUrl(resource.getResourceUrl()+"?"+"campusCode="+UserManager.getInstance().getCampusCode()+"&"+"verifyNumber="+ResponseDecoder.encodeAccount(gcr2.getAccount()));
				AppCenterHelper.getInstance().openWebViewNoIcon(activity, resource);
			}else {
				showVerifyTip(resource.getResourceId());
			}
		}
	}


	/**
	 * 打开交费查询
	 */
	private void openPayment(AppCenterResource resource) {
		// Goes through isVerified, so the verify prompt appears only when a record for this id
		// exists but its account is empty.
		if(!isVerified(resource.getResourceId())){
			showVerifyTip(resource.getResourceId());
		}else {
			Intent intent = new Intent(activity, PaymentActivity.class);
			activity.startActivity(intent);
		}
	}


	/**
	 * ph空教室
	 */
	private void openPhEmptyRoom(AppCenterResource resource) {
		// Same isVerified rule as openPayment: a missing record still opens the screen.
		if(!isVerified(resource.getResourceId())){
			showVerifyTip(resource.getResourceId());
		}else {
			Intent intent = new Intent(activity, PhEmptyRoomActivity.class);
			activity.startActivity(intent);
		}
	}


	/**
	 * 打开校园卡，根据是否启用和是否认证，跳进不同的操作
	 */
	private void openCampusCard(AppCenterResource resource) {
		// Type 46 wins when its flag is set and needs a stored type-46 account. Otherwise type 9
		// opens if isVerified accepts the tapped resource id. With an empty user id the lookup is
		// skipped and gcr2 stays null, so the verify prompt appears.
		Intent intent = new Intent(activity, CampusCardNewActivity.class);
		AppPreferences preferences = AppPreferences.getInstance();
		if(preferences.getResourceState("is_new_campuscard_valid")){
			AccountResource gcr2 = null;
			UserManager userManager = UserManager.getInstance();
			if(!TextUtils.isEmpty(userManager.getUserId())){
				// Each user-id branch does the same type-46 lookup, so only an empty user id
				// changes the result.
				if(userManager.getUserId().equals("13800000001")){
					gcr2 = AccountResource.findByType(activity, String.valueOf(46));
				}else if(userManager.getUserId().equals("13800000002")){
					gcr2 = AccountResource.findByType(activity, String.valueOf(46));
				}else {
					gcr2 = AccountResource.findByType(activity, String.valueOf(46));
				}
			}
			if(gcr2!=null&&!TextUtils.isEmpty(gcr2.getAccount())){
				// The extra tells the card screen which type to load: 46 here, 9 in the fallback
				// branch.
				intent.putExtra("campuscard_type", 46);
				activity.startActivity(intent);
			}else{
				showVerifyTip(resource.getResourceId());
			}
		}else if(isVerified(resource.getResourceId())){
			intent.putExtra("campuscard_type", 9);
			activity.startActivity(intent);
		}else {
			showVerifyTip(resource.getResourceId());
		}
	}
	
	/**
	 * 打开图书馆，根据是否启用和是否认证，跳进不同的操作
	 */
	private void openLibrary(AppCenterResource resource) {
		// Mirrors openCampusCard with type 43 for the new library and type 11 for the fallback. On
		// the new path it also passes the whole resource to the screen as JSON.
		Intent intent = new Intent();
		intent.setClass(activity, LibraryActivity.class);
		UserManager userManager = UserManager.getInstance();
		AppPreferences preferences = AppPreferences.getInstance();
		if(preferences.getResourceState("is_new_library_valid")){//已经配置了新的图书馆接口
			AccountResource libraryCard = null;
			if(!TextUtils.isEmpty(userManager.getUserId())){
				if(userManager.getUserId().equals("13800000001")){
					libraryCard = AccountResource.findByType(activity, String.valueOf(43));
				}else if(userManager.getUserId().equals("13800000002")){
					libraryCard = AccountResource.findByType(activity, String.valueOf(43));
				}else {
					libraryCard = AccountResource.findByType(activity, String.valueOf(43));
				}
			}
			// Opens when a type-43 account exists, or when isVerifyall is non-empty and not "1".
			// Example: isVerifyall "2" with no card opens the library; isVerifyall "1" or empty
			// with no card shows the verify prompt.
			if((libraryCard!=null&&!TextUtils.isEmpty(libraryCard.getAccount()))||(!TextUtils.isEmpty(preferences.getExternalInformation("isVerifyall"))&&!preferences.getExternalInformation("isVerifyall").equals("1"))){//已认证或无需认证
				intent.putExtra("library_type", 43);
				intent.putExtra("uiaclientcesource", JSON.toJSONString(resource));
				activity.startActivity(intent);
			}else{
				showVerifyTip(resource.getResourceId());
			}
		}else if(isVerified(resource.getResourceId())){
			intent.putExtra("library_type", 11);
			activity.startActivity(intent);
		}else {
			showVerifyTip(resource.getResourceId());
		}
	}
	
	/**
	 * 打开成绩查询，根据是否启用和是否认证，跳进不同的操作
	 */
	private void openScoreQuery(AppCenterResource resource) {
		// Same structure as openCampusCard, with type 44 for the new score flag and type 10 for
		// the fallback through isVerified.
		Intent intent = new Intent();
		intent.setClass(activity, ScoreQueryActivity.class);
		AppPreferences preferences = AppPreferences.getInstance();
		if(preferences.getResourceState("is_new_score_valid")){//已被设定使用
			AccountResource gcr2 = null;
			UserManager userManager = UserManager.getInstance();
			if(!TextUtils.isEmpty(userManager.getUserId())){
				if(userManager.getUserId().equals("13800000001")){
					gcr2 = AccountResource.findByType(activity, String.valueOf(44));
				}else if(userManager.getUserId().equals("13800000002")){
					gcr2 = AccountResource.findByType(activity, String.valueOf(44));
				}else {
					gcr2 = AccountResource.findByType(activity, String.valueOf(44));
				}
			}
			if(gcr2!=null&&!TextUtils.isEmpty(gcr2.getAccount())){//已认证
				intent.putExtra("score_type", 44);
				activity.startActivity(intent);
			}else {
				showVerifyTip(resource.getResourceId());
			}
		}else if(isVerified(resource.getResourceId())){//是否已经认证成绩
			intent.putExtra("score_type", 10);
			activity.startActivity(intent);
		}else {
			showVerifyTip(resource.getResourceId());
		}
	}


	/**
	 * 检测资源是否已经认证
	 * @param function 资源ID
	 */
	private boolean isVerified(String function) {
		// There are three outcomes. A record with an account returns true, and a record with an
		// empty account returns false. No record, or an empty user id that skips the lookup, also
		// returns true. So callers only prompt for verification when a record exists but is empty.
		AccountResource gcr2 = null;
		UserManager userManager = UserManager.getInstance();
		if(!TextUtils.isEmpty(userManager.getUserId())){
			if(userManager.getUserId().equals("13800000001")){
				// All three user-id branches make the same lookup with the given function id.
				gcr2 = AccountResource.findByType(activity, function);
			}else if(userManager.getUserId().equals("13800000002")){
				gcr2 = AccountResource.findByType(activity, function);
			}else {
				gcr2 = AccountResource.findByType(activity, function);
			}
		}
		if(gcr2!=null&&!TextUtils.isEmpty(gcr2.getAccount())){
			return true;
		}else if(gcr2 != null){
			return false;
		}else{
			return true;
		}
	}


	

	private void showVerifyTip(String function) {
		// Two-button confirm dialog. ResourceVerifyCallback receives this handler and the resource
		// id for the choice the user makes.
		ConfirmDialog confirmDialog = new ConfirmDialog(activity,
				activity.getString(R.string.title_tip), activity.getString(R.string.verify_tip), activity.getString(R.string.no), activity.getString(R.string.goto_verify));
		confirmDialog.setMyDialogInterface(new ResourceVerifyCallback(this, function));
		confirmDialog.show();
	}
	
	
	private void showNotOpenedTip() {
		// Passes an empty string as the second button label and sets no dialog callback.
		ConfirmDialog confirmDialog = new ConfirmDialog(activity,
				activity.getString(R.string.title_tip), "您暂未开通此功能，请到当地营业厅开通加强版。", "知道了", "");
		confirmDialog.show();
	}
	
	private void showPhoneLimitTip() {
		// This toast is the only feedback for the phone-limit case; nothing else is opened.
		ToastUtil.getInstance().showToast(activity,"该功能只支持电信用户使用");
	}




	/**
	 * 重置所有资源为不可用
	 */
	public static void resetResourceStates() {
		// Clears the valid flags for the resources named below only. The is_<id>_valid keys
		// written by setResources' default branch, and all activity and availability strings, are
		// left unchanged. setResources only ever sets flags true (apart from clearing
		// is_coursetable_valid), so a resource missing from a new list keeps its old flag unless
		// this runs first.
		AppPreferences preferences = AppPreferences.getInstance();
		preferences.setResourceState("is_coursetable_valid", false);
		preferences.setResourceState("is_library_valid", false);
		preferences.setResourceState("is_yellowpage_valid", false);
		preferences.setResourceState("is_campuscard_valid", false);
		preferences.setResourceState("is_scoresearch_valid", false);
		preferences.setResourceState("is_campusnews_valid", false);
		preferences.setResourceState("is_inbox_valid", false);
		preferences.setResourceState("is_zhangting_valid", false);
		preferences.setResourceState("is_yixunka_valid", false);
		preferences.setResourceState("is_jiaowu_course_valid", false);
		preferences.setResourceState("is_delivery_valid", false);
		preferences.setResourceState("is_remind_valid", false);
		preferences.setResourceState("is_yiqilai_valid", false);
		preferences.setResourceState("is_bus_valid", false);
		preferences.setResourceState("is_feiyoung_valid", false);
		preferences.setResourceState("is_tyapp_valid", false);
		preferences.setResourceState("is_payment_valid", false);
		preferences.setResourceState("is_university_valid", false);
		preferences.setResourceState("is_ph_empty_class_valid", false);
		preferences.setResourceState("is_recruit_valid", false);
		preferences.setResourceState("is_jd_empty_class_valid", false);
		preferences.setResourceState("is_sec_trade_valid", false);
		preferences.setResourceState("is_hot_topics_valid", false);
		preferences.setResourceState("is_announcement_valid", false);
		preferences.setResourceState("is_new_library_valid", false);
		preferences.setResourceState("is_new_score_valid", false);
		preferences.setResourceState("is_new_campuscard_valid", false);
		preferences.setResourceState("is_new_course_valid", false);
		preferences.setResourceState("is_push_message_valid", false);
		preferences.setResourceState("is_new_zhang_ting_valid", false);
		preferences.setResourceState("id_cncampus_news_valid", false);
		preferences.setResourceState("is_on_job_valid", false);
		preferences.setResourceState("is_anhui_libray_valid", false);
		preferences.setResourceState("is_shiyiwang_valid", false);
		preferences.setResourceState("is_feiyoung_quan_valid", false);
		preferences.setResourceState("is_activity_valid", false);
		preferences.setResourceState("is_vote_valid", false);
		preferences.setResourceState("is_feifan_valid", false);
		preferences.setResourceState("is_aiyouxi_valid", false);
		preferences.setResourceState("is_aidongman_valid", false);
		preferences.setResourceState("is_tianyiyuedu_valid", false);
		preferences.setResourceState("is_2048_valid", false);
		preferences.setResourceState("is_tutor_valid", false);
		preferences.setResourceState("is_campusfeadback_valid", false);
		preferences.setResourceState("is_wisdomorientation_valid", false);
		preferences.setResourceState("is_bandwidth_valid", false);
		preferences.setResourceState("is_hsjd_valid", false);
		preferences.setResourceState("is_fleamarket_valid", false);
		preferences.setResourceState("is_bee_cai_valid", false);
		preferences.setResourceState("is_lottory_valid", false);
		preferences.setResourceState("is_xiaoyuanyixun_valid", false);
		preferences.setResourceState("is_yundayin_valid", false);
	}


	



	/**
	 * 记录需要认证的资源的认证信息
	 * @param resources 资源列表
	 */
	static private void getSignResource(List<AppCenterResource> resources) {
		// The temp table is checked once before the loop; a non-empty result turns on the reading
		// of saved values from _temp_resource_table inside it.
		String isTmpTabelExist = AccountResource.isTableExit(activity, "_temp_resource_table");
		boolean tmpState = !TextUtils.isEmpty(isTmpTabelExist);
		// resources must be non-null here; setResources has already iterated over it by this
		// point.
		for (int i = 0; i < resources.size(); i++) {
			AppCenterResource resource = resources.get(i);
			// A resource gets an account record only if it is not marked as an activity, its sign
			// is "1", and its verify type is "1" or "2".
			if(TextUtils.isEmpty(resource.getIsActivity())||!resource.getIsActivity().equals("1")){//活动内不记录
				if(!TextUtils.isEmpty(resource.getSign())&&"1".equals(resource.getSign())&&!TextUtils.isEmpty(resource.getVerifyType())&&(resource.getVerifyType().equals("2")||resource.getVerifyType().equals("1"))){//认证类型为1或2
					if(resource.getResourceId().equals("43")){
						// isVerifyall was written for id 43 earlier in the same setResources call,
						// so it reflects the current list.
						if(AppPreferences.getInstance().getExternalInformation("isVerifyall").equals("3")){//isVerifyall为3时不记录
							continue;
						}
					}
					// The default "1" is always replaced, since the enclosing condition already
					// requires a non-empty verify type of "1" or "2".
					String verifyType = "1";
					String account = "";
					String password = "";
					String isSecurityCode = "";
					if(!TextUtils.isEmpty(resource.getVerifyType())){
						verifyType = resource.getVerifyType();
					}
					if(tmpState){
						// The temp row is found by resource type and user permit joined with a
						// hyphen: type T and permit P give T-P. Only non-empty fields are copied
						// over.
						AccountResource gcr = AccountResource.getOrCreate(resource.getResourceType()+"-"+UserManager.getInstance().getUserPermit(), "_temp_resource_table", activity);
						if(gcr!=null){
							if(!TextUtils.isEmpty(gcr.getAccount())){
								account = gcr.getAccount();
							}
							if(!TextUtils.isEmpty(gcr.getPassword())){
								password = gcr.getPassword();
							}
							if(!TextUtils.isEmpty(gcr.getHasSecurityCode())){
								isSecurityCode = gcr.getHasSecurityCode();
							}
						}
					}
					
					// The new record uses the same T-P key, the resource id, any carried-over
					// values, and the server's availability and activity strings; load receives
					// the shared activity.
					AccountResource gcr = new AccountResource(resource.getResourceId(), resource.getResourceType()+"-"+UserManager.getInstance().getUserPermit(), account, password, isSecurityCode, verifyType,resource.getAvailable(),resource.getIsActivity());
					gcr.load(activity);
				}
			}
		}
		AccountResource.isExist(activity, "_temp_resource_table");
	}

	/**
	 * 根据服务端返回的资源设定各资源的状态，并写入缓存
	 */

	public static void setResources(List<AppCenterResource> resources,String json) {
		// isCourse and courseState are always set together, by ids 21 and 45. Once either id is
		// seen, a later id 1 no longer turns is_coursetable_valid on, and both ids turn it off
		// themselves. So the flag ends false whenever 21 or 45 is in the list, in any order.
		boolean isCourse = false;
		boolean courseState = false;
		AppPreferences preferences = AppPreferences.getInstance();
		for (AppCenterResource resource : resources) {
			 // A non-numeric id throws NumberFormatException here and stops the pass before
			 // getSignResource and setAppData run.
			 switch (Integer.parseInt(resource.getResourceId())) {
				case 11:
					AppPreferences.getInstance().setResourceState("is_library_valid", true);
					preferences.setExternalInformation("is_library_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_library_activity_available", resource.getAvailable());
					break;
				case 10:
					preferences.setResourceState("is_scoresearch_valid", true);
					preferences.setExternalInformation("is_scoresearch_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_scoresearch_activity_available", resource.getAvailable());
					break;
				case 8:
					preferences.setResourceState("is_yellowpage_valid", true);
					preferences.setExternalInformation("is_yellowpage_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_yellowpage_activity_available", resource.getAvailable());
					break;
				case 9:
					preferences.setResourceState("is_campuscard_valid", true);
					preferences.setExternalInformation("is_campuscard_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_campuscard_activity_available", resource.getAvailable());
					break;
				case 1:
					// Both checks test the same state, so together they act as one: id 1 sets the
					// flag and course_resource_sign only when neither 21 nor 45 came before it.
					if(!courseState){
						preferences.setResourceState("is_coursetable_valid", true);
						preferences.setExternalInformation("course_resource_sign", resource.getSign());
					}
					if(!isCourse){
						preferences.setResourceState("is_coursetable_valid", true);
						preferences.setExternalInformation("course_resource_sign", resource.getSign());
					}
					// setCourseCommand runs for ids 1, 21 and 45 with no condition, so the last of
					// them in the list decides the stored value. Example: order 45 then 1 stores
					// 1, while is_coursetable_valid stays false.
					preferences.setCourseCommand(resource.getResourceId());
					preferences.setExternalInformation("is_coursetable_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_coursetable_activity_available", resource.getAvailable());
					break;
				case 13:
					preferences.setResourceState("is_campusnews_valid", true);
					// Id 13 writes is_13_activity keys, not the is_campusnews_activity keys that
					// id 52 writes.
					preferences.setExternalInformation("is_"+resource.getResourceId()+"_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_"+resource.getResourceId()+"_activity_available", resource.getAvailable());
					break;
				case 14:
					preferences.setResourceState("is_inbox_valid", true);
					preferences.setExternalInformation("is_inbox_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_inbox_activity_available", resource.getAvailable());
					break;
				case 100:
					preferences.setResourceState("is_yixunka_valid", true);
					preferences.setExternalInformation("is_yixunka_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_yixunka_activity_available", resource.getAvailable());
					break;
				case 21:
					preferences.setCourseCommand(resource.getResourceId());
					preferences.setResourceState("is_jiaowu_course_valid", true);
					isCourse = true;
					courseState = true;
					preferences.setResourceState("is_coursetable_valid", false);
					preferences.setExternalInformation("course_resource_sign", resource.getSign());
					preferences.setExternalInformation("is_jiaowu_course_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_jiaowu_course_activity_available", resource.getAvailable());
					break;
				case 23:
					preferences.setResourceState("is_delivery_valid", true);
					preferences.setExternalInformation("is_delivery_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_delivery_activity_available", resource.getAvailable());
					break;
				case 24:
					preferences.setResourceState("is_remind_valid", true);
					preferences.setExternalInformation("is_remind_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_remind_activity_available", resource.getAvailable());
					break;
				case 31:
					preferences.setResourceState("is_bus_valid", true);
					preferences.setExternalInformation("is_bus_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_bus_activity_available", resource.getAvailable());
					break;
				case 30:
					preferences.setResourceState("is_feiyoung_valid", true);
					preferences.setExternalInformation("is_feiyoung_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_feiyoung_activity_available", resource.getAvailable());
					break;
				case 35:
					preferences.setResourceState("is_payment_valid", true);
					preferences.setExternalInformation("is_payment_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_payment_activity_available", resource.getAvailable());
					break;
				case 36:
					preferences.setResourceState("is_university_valid", true);
					preferences.setExternalInformation("is_university_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_university_activity_available", resource.getAvailable());
					break;
				case 37:
					preferences.setResourceState("is_ph_empty_class_valid", true);
					preferences.setExternalInformation("is_ph_empty_class_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_ph_empty_class_activity_available", resource.getAvailable());
					break;
				case 38:
					preferences.setResourceState("is_recruit_valid", true);
					preferences.setExternalInformation("is_recruit_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_recruit_activity_available", resource.getAvailable());
					break;
				case 39:
					preferences.setResourceState("is_announcement_valid", true);
					preferences.setExternalInformation("is_announcement_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_announcement_activity_available", resource.getAvailable());
					break;
				case 40:
					preferences.setResourceState("is_jd_empty_class_valid", true);
					preferences.setExternalInformation("is_jd_empty_class_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_jd_empty_class_activity_available", resource.getAvailable());
					break;
				case 41:
					preferences.setResourceState("is_sec_trade_valid", true);
					preferences.setExternalInformation("is_sec_trade_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_sec_trade_activity_available", resource.getAvailable());
					break;
				case 42:
					preferences.setResourceState("is_hot_topics_valid", true);
					preferences.setExternalInformation("is_hot_topics_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_hot_topics_activity_available", resource.getAvailable());
					break;
				case 43:
					preferences.setResourceState("is_new_library_valid", true);
					preferences.setExternalInformation("is_new_library_activity", resource.getIsActivity());
					// Id 43 also stores isVerifyall and isfunctionall; openLibrary and
					// getSignResource read isVerifyall.
					preferences.setExternalInformation("isVerifyall", resource.getIsVerifyAll());
					preferences.setExternalInformation("isfunctionall", resource.getIsFunctionAll());
					preferences.setExternalInformation("is_new_library_activity_available", resource.getAvailable());
					break;
				case 44:
					preferences.setResourceState("is_new_score_valid", true);
					preferences.setExternalInformation("is_new_score_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_new_score_activity_available", resource.getAvailable());
					break;
				case 46:
					preferences.setResourceState("is_new_campuscard_valid", true);
					// Id 46 writes the same activity keys as id 9, so whichever comes later in the
					// list decides their values.
					preferences.setExternalInformation("is_campuscard_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_campuscard_activity_available", resource.getAvailable());
					break;
				case 45:
					preferences.setResourceState("is_new_course_valid", true);
					preferences.setCourseCommand(resource.getResourceId());
					preferences.setResourceState("is_coursetable_valid", false);
					preferences.setExternalInformation("course_resource_sign", resource.getSign());
					preferences.setExternalInformation("is_new_course_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_new_course_activity_available", resource.getAvailable());
					isCourse = true;
					courseState = true;
					break;
				case 47:
					preferences.setResourceState("is_push_message_valid", true);
					preferences.setExternalInformation("is_push_message_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_push_message_activity_available", resource.getAvailable());
					break;
				case 59:
					preferences.setResourceState("is_new_zhang_ting_valid", true);
					preferences.setExternalInformation("is_new_zhang_ting_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_new_zhang_ting_activity_available", resource.getAvailable());
					break;
				case 52:
					preferences.setResourceState("id_cncampus_news_valid", true);
					preferences.setExternalInformation("is_campusnews_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_campusnews_activity_available", resource.getAvailable());
					break;
				case 54:
					preferences.setResourceState("is_on_job_valid", true);
					preferences.setExternalInformation("is_on_job_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_on_job_activity_available", resource.getAvailable());
					break;
				case 55:
					preferences.setResourceState("is_anhui_libray_valid", true);
					preferences.setExternalInformation("is_anhui_libray_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_anhui_libray_activity_available", resource.getAvailable());
					break;
				case 62:
					preferences.setResourceState("is_tianyiyuedu_valid", true);
					// Id 62 writes keys without the is_ prefix; setResourceOnClick reads
					// tianyiyuedu_available for it.
					preferences.setExternalInformation("tianyiyuedu", resource.getIsActivity());
					preferences.setExternalInformation("tianyiyuedu_available", resource.getAvailable());
					break;
				case 63:
					preferences.setResourceState("is_feiyoung_quan_valid", true);
					preferences.setExternalInformation("is_new_feiyang_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_new_feiyang_activity_available", resource.getAvailable());
					break;
				case 64:
					preferences.setResourceState("is_feifan_valid", true);
					preferences.setExternalInformation("is_feifan_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_feifan_activity_available", resource.getAvailable());
					break;
				case 65:
					preferences.setResourceState("is_2048_valid", true);
					preferences.setExternalInformation("is_2048_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_2048_activity_available", resource.getAvailable());
					break;
				case 70:
					preferences.setResourceState("is_tutor_valid", true);
					preferences.setExternalInformation("is_tutor_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_tutor_activity_available", resource.getAvailable());
					break;
				case 68:
					preferences.setResourceState("is_campusfeadback_valid", true);
					preferences.setExternalInformation("is_campusfeadback_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_campusfeadback_activity_available", resource.getAvailable());
					break;
				case 71:
					preferences.setResourceState("is_wisdomorientation_valid", true);
					preferences.setExternalInformation("is_wisdomorientation_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_wisdomorientation_activity_available", resource.getAvailable());
					break;
				case 10000:
					preferences.setResourceState("is_bandwidth_valid", true);
					preferences.setExternalInformation("is_bandwidth_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_bandwidth_activity_available", resource.getAvailable());
					break;
				case 9000:
					preferences.setResourceState("is_hsjd_valid", true);
					preferences.setExternalInformation("is_hsjd_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_hsjd_activity_available", resource.getAvailable());
					break;
				case 6702:
					preferences.setResourceState("is_vote_valid", true);
					preferences.setExternalInformation("is_vote_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_vote_activity_available", resource.getAvailable());
					break;
					
				case 6701:
					preferences.setResourceState("is_activity_valid", true);
					preferences.setExternalInformation("is_activity_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_activity_activity_available", resource.getAvailable());
					break;
				case 117:
					preferences.setResourceState("is_fleamarket_valid", true);
					preferences.setExternalInformation("is_fleamarket_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_fleamarket_activity_available", resource.getAvailable());
					break;
				case 144:
					preferences.setResourceState("is_bee_cai_valid", true);
					preferences.setExternalInformation("is_beecai_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_beecai_activity_available", resource.getAvailable());
					break;
				case 203:
					preferences.setResourceState("is_lottory_valid", true);
					preferences.setExternalInformation("is_lottory_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_lottory_activity_available", resource.getAvailable());
					break;
				case 202:
					preferences.setResourceState("is_xiaoyuanyixun_valid", true);
					preferences.setExternalInformation("is_xiaoyuanyixun_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_xiaoyuanyixun_activity_available", resource.getAvailable());
					break;
				case 201:
					preferences.setResourceState("is_yundayin_valid", true);
					preferences.setExternalInformation("is_yundayin_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_yundayin_activity_available", resource.getAvailable());
					break;
				default:
					// Unlisted ids get generic is_<id>_valid, is_<id>_activity and
					// is_<id>_activity_available keys, which openByVerifyType and
					// openVerifiedResource read back. Example: id 500 sets is_500_valid.
					preferences.setResourceState("is_"+resource.getResourceId()+"_valid", true);
					preferences.setExternalInformation("is_"+resource.getResourceId()+"_activity", resource.getIsActivity());
					preferences.setExternalInformation("is_"+resource.getResourceId()+"_activity_available", resource.getAvailable());
					break;
				}
			// After each case, the id itself becomes a key mapped to the resource type and user id
			// joined by a hyphen. Example: id 11 with type T and user U stores T-U.
			preferences.setExternalInformation(resource.getResourceId(), resource.getResourceType()+"-"+UserManager.getInstance().getUserId());//个人ID的标记
				
		}
		
		// Runs after every flag is set, because getSignResource reads isVerifyall and setAppData
		// filters on the valid flags. getSignResource also uses the static activity, so a handler
		// must have been constructed before this call.
		getSignResource(resources);
		setAppData(resources,json);
	}
	
	

}
