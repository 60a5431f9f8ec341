/*
 * Turns the server's list of client resources into stored feature flags, saved login accounts and
 * a filtered app-grid list, and later opens whichever feature the user taps. setResources records
 * per-id valid flags and activity/available strings in AppPreference, then getSignResource saves
 * Resource rows for entries that need a user-entered account, and setAppData keeps the local
 * entries whose flag is set, gives them icons and names, and stores the list as JSON under the
 * caller's key. On a tap, setResourceOnClick dispatches by open type, and localAppClick checks the
 * stored flags against the phone type before it starts an activity, builds a web URL or asks for
 * account verification through gotoVerifyDialog. The static mActivity set by the constructor is
 * used both by the static setup methods and by the click paths, so an instance must be built
 * before setResources runs.
 */
package com.ralretec.microcampus.appcenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.epson.poc.fileupload.activity.MainFragment;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.EncryptUtil;
import com.ralretec.microcampus.common.MD5Lower;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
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
import com.ralretec.microcampus.ui.homepage.find.secret.CampusSecretMainActivity;
import com.ralretec.microcampus.ui.homepage.live.LiveSession;
import com.ralretec.microcampus.ui.homepage.verifyandbind.OpenResourceListener;
import com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyCommonActivity;
import com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyUiUtil;
import com.ralretec.microcampus.ui.homepage.verifyandbind.WisdomOrientationVerify;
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
import com.ralretec.microcampus.ui.xiaoyuanyixun.XYYYClientInfo;
import com.ralretec.microcampus.ui.xiaoyuanyixun.XYYYSession;
import com.ralretec.microcampus.ui.yellowpage.YellowPageActivity;
import com.ralretec.microcampus.ui.yixuncard.ActivityBinding;
import com.ralretec.microcampus.ui.yixunvoucher.YixunkaInfoActivity;
import com.ralretec.microcampus.ui.zhangting.ZhangTingActivity;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.ralretec.microcampus.view.RoundProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the clicked resource and listener between a tap and the verification dialog's callback;
 * the activity passed to the constructor becomes the context for every intent, dialog, toast and
 * Resource table call made here.
 */
public class ResourceHelper {

	/**
	 * Static, so each new ResourceHelper replaces it for all other instances and for setResources
	 * and getSignResource, which take no activity parameter of their own and hand this one to the
	 * Resource table calls.
	 */
	private static Activity mActivity;
	/**
	 * Set at the start of each click by setResourceOnClick or localAppClick and read later in
	 * gotoVerifyDialog's confirm callback, so the dialog acts on the last resource clicked through
	 * this instance.
	 */
	UiaClientResource uiaClientResource;
	/**
	 * Handed on to VerifyUiUtil and WisdomOrientationVerify when verification starts; it is
	 * whatever listener came with the last click.
	 */
	OpenResourceListener listener;

	public ResourceHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 设置app数据
	 * 
	 * @param resourceList
	 */
	private static void setAppData(List<UiaClientResource> resourceList, String key) {
		// Builds the grid list from the server list: entries opened locally (open type "0") are
		// kept only when setResources set their valid flag, and they get an icon and a display
		// name; other open types pass through, with icons for a few ids. Kept entries are the same
		// objects as those in resourceList, so the names, icons and resource type set here also
		// change the caller's list. The result is written as JSON under key, and a code that
		// records whether ids 30 and 59 were kept is stored with it.
		List<UiaClientResource> resourceList_temp = new ArrayList<UiaClientResource>();
		AppPreference ap = AppPreference.getInstance();
		// Only ids 30 and 59 are ever put in this map, and only when their flag lets them into the
		// list; its size and keys decide the code stored after the loop.
		Map<String, String> resource_map = new HashMap<String, String>();
		// A null or empty list skips the loop, so an empty JSON array is stored under key and the
		// code stays "3".
		if (resourceList != null && resourceList.size() > 0) {
			for (UiaClientResource res : resourceList) {
				// Local entries are filtered by the valid flags from setResources; any other open
				// type falls to the chain below, which keeps every such entry.
				if (res.getOpenResourceType().equals("0")) {
					// The id must parse as an int, or Integer.parseInt throws
					// NumberFormatException out of this method and nothing is stored.
					switch (Integer.parseInt(res.getResourceId())) {
					case 1:
						// Most cases follow this pattern: when the matching flag from setResources
						// is true, set the icon and name and append; otherwise leave the entry out
						// of the stored list.
						if (ap.getResourceState("is_coursetable_valid")) {
							res.setIconId(R.drawable.icon_course_normal);
							res.setName("今日课表");
							resourceList_temp.add(res);
						}
						break;
					case 11:
						if (ap.getResourceState("is_library_valid")) {
							res.setIconId(R.drawable.icon_library_normal);
							res.setName("图书馆");
							resourceList_temp.add(res);
						}
						break;
					case 8:
						if (ap.getResourceState("is_yellowpage_valid")) {
							res.setIconId(R.drawable.icon_yellow_page_normal);
							res.setName("校园电话");
							resourceList_temp.add(res);
						}
						break;
					case 9:
						if (ap.getResourceState("is_campuscard_valid")) {
							res.setIconId(R.drawable.icon_campus_card_normal);
							res.setName("校园卡");
							resourceList_temp.add(res);
						}
						break;
					case 10:
						if (ap.getResourceState("is_scoresearch_valid")) {
							res.setIconId(R.drawable.icon_score_normal);
							res.setName("我的成绩");
							resourceList_temp.add(res);
						}
						break;
					case 13:
						if (ap.getResourceState("is_campusnews_valid")) {
							res.setIconId(R.drawable.icon_inbox_normal);
							res.setName("校内新闻");
							resourceList_temp.add(res);
						}
						break;
					// Ids 1, 21 and 45 all show as the same course-table entry; setResources
					// clears is_coursetable_valid when 21 or 45 is present, so id 1 is then
					// dropped here.
					case 21:
						if (ap.getResourceState("is_jiaowu_course_valid")) {
							res.setIconId(R.drawable.icon_course_normal);
							res.setName("今日课表");
							resourceList_temp.add(res);
						}
						break;
					case 23:
						if (ap.getResourceState("is_delivery_valid")) {
							res.setIconId(R.drawable.icon_delivery_normal);
							res.setName("快递查询");
							resourceList_temp.add(res);
						}
						break;
					// The display name depends on the campus name saved in UserPreference: a name
					// ending with either of the two suffixes checked below gets the first label,
					// and any other or empty name gets the second.
					case 30:
						if (ap.getResourceState("is_feiyoung_valid")) {
							res.setIconId(R.drawable.icon_feiyoung_normal);
							String mCampusName = UserPreference.getInstance().getCampusName();
							if (!TextUtils.isEmpty(mCampusName) && (mCampusName.endsWith("中学") || mCampusName.endsWith("巴彦淖尔职业技术学校"))) {
								res.setName("校园礼包");
							} else {
								res.setName("飞Young礼包");
							}
							resourceList_temp.add(res);
							// Recording id 30 here (and id 59 below) feeds the code computed after
							// the loop; entries dropped because their flag is false are not
							// recorded.
							resource_map.put("orderId" + res.getResourceId(), res.getResourceId());
						}
						break;
					case 59:
						if (ap.getResourceState("is_new_zhang_ting_valid")) {
							res.setIconId(R.drawable.icon_zhangting_normal);
							res.setName("天翼掌厅");
							resourceList_temp.add(res);
							resource_map.put("orderId" + res.getResourceId(), res.getResourceId());
						}
						break;
					case 35:
						if (ap.getResourceState("is_payment_valid")) {
							res.setIconId(R.drawable.icon_paymeny_normal);
							res.setName("交费查询");
							resourceList_temp.add(res);
						}
						break;
					case 41:
						if (ap.getResourceState("is_sec_trade_valid")) {
							res.setIconId(R.drawable.icon_sec_trade_normal);
							res.setName("跳蚤市场");
							resourceList_temp.add(res);
						}
						break;
					case 38:
						if (ap.getResourceState("is_recruit_valid")) {
							res.setIconId(R.drawable.icon_recruit_normal);
							res.setName("招聘信息");
							resourceList_temp.add(res);
						}
						break;
					case 36:
						if (ap.getResourceState("is_university_valid")) {
							res.setIconId(R.drawable.icon_campus_normal);
							res.setName("校园官网");
							resourceList_temp.add(res);
						}
						break;
					case 37:
						if (ap.getResourceState("is_ph_empty_class_valid")) {
							res.setIconId(R.drawable.icon_empty_room_normal);
							res.setName("空教室");
							resourceList_temp.add(res);
						}
						break;
					case 39:
						if (ap.getResourceState("is_announcement_valid")) {
							res.setIconId(R.drawable.icon_announcement_normal);
							res.setName("我的消息");
							resourceList_temp.add(res);
						}

						break;
					case 40:
						if (ap.getResourceState("is_jd_empty_class_valid")) {
							res.setIconId(R.drawable.icon_empty_room_normal);
							res.setName("空教室");
							resourceList_temp.add(res);
						}
						break;
					case 42:
						if (ap.getResourceState("is_hot_topics_valid")) {
							res.setIconId(R.drawable.icon_hot_topic_normal);
							res.setName("热门话题");
							resourceList_temp.add(res);
						}
						break;
					// Kept with the server's own name and icon; only the flag is checked. Ids 144
					// and 10000 below are handled the same way.
					case 9000:// 好视觉
						if (ap.getResourceState("is_hsjd_valid")) {
							resourceList_temp.add(res);
						}
						break;
					case 43:
						if (ap.getResourceState("is_new_library_valid")) {
							res.setIconId(R.drawable.icon_library_normal);
							res.setName("图书馆");
							resourceList_temp.add(res);
						}
						break;
					case 44:
						if (ap.getResourceState("is_new_score_valid")) {
							res.setIconId(R.drawable.icon_score_normal);
							res.setName("我的成绩");
							resourceList_temp.add(res);
						}
						break;
					case 45:
						if (ap.getResourceState("is_new_course_valid")) {
							res.setIconId(R.drawable.icon_course_normal);
							res.setName("今日课表");
							resourceList_temp.add(res);
						}
						break;
					case 46:
						if (ap.getResourceState("is_new_campuscard_valid")) {
							res.setIconId(R.drawable.icon_campus_card_normal);
							res.setName("校园卡");
							resourceList_temp.add(res);
						}
						break;
					case 52:
						if (ap.getResourceState("id_cncampus_news_valid")) {
							res.setIconId(R.drawable.icon_inbox_normal);
							res.setName("校内新闻");
							resourceList_temp.add(res);
						}
						break;
					case 54:
						if (ap.getResourceState("is_on_job_valid")) {
							res.setName("在职培训");
							res.setIconId(R.drawable.icon_on_job_normal);
							resourceList_temp.add(res);
						}
						break;
					case 55:
						if (ap.getResourceState("is_anhui_libray_valid")) {
							res.setIconId(R.drawable.icon_library_normal);
							res.setName("图书馆");
							resourceList_temp.add(res);
						}
						break;
					case 63:
						if (ap.getResourceState("is_feiyoung_quan_valid")) {
							res.setIconId(R.drawable.icon_feiyoung_quan_normal);
							res.setName("飞Young圈");
							resourceList_temp.add(res);
						}
						break;
					// Inserted at index 0 instead of appended, and a marker is saved in
					// UserPreference; a later id 202 also inserts at 0 and so ends up before it.
					// Example: input order 70 then 202 gives [202, 70, ...].
					case 70:
						if (ap.getResourceState("is_tutor_valid")) {
							res.setName("找家教");
							res.setIconId(R.drawable.icon_tutor);
							resourceList_temp.add(0, res);
							UserPreference.getInstance().saveHasTutor("1");
						}
						break;
					case 71:
						if (ap.getResourceState("is_wisdomorientation_valid")) {
							res.setName("智慧迎新");
							res.setIconId(R.drawable.icon_wisdom_orentation);
							// Forces the resource type to "3" on the kept entry; because the
							// object is shared, the caller's list sees the new type too.
							res.setResourceType("3");
							resourceList_temp.add(res);
						}
						break;
					case 100:
						if (ap.getResourceState("is_yixunka_valid")) {
							res.setIconId(R.drawable.icon_yixunka_normal);
							res.setName("翼讯充值");
							// 放在第二位，列表为空时放在首位
							resourceList_temp.add(Math.min(1, resourceList_temp.size()), res);
						}
						break;
					// Gets a local icon but keeps the server's name.
					case 117:
						if (ap.getResourceState("is_fleamarket_valid")) {
							res.setIconId(R.drawable.icon_sec_trade_normal);
							resourceList_temp.add(res);
						}
						break;
					case 144:
						if (ap.getResourceState("is_bee_cai_valid")) {
							resourceList_temp.add(res);
						}
						break;
					case 203:
						if (ap.getResourceState("is_lottory_valid")) {
							res.setIconId(R.drawable.icon_lottory_normal);
							res.setName("每日抽奖");
							resourceList_temp.add(res);
						}
						break;
					// Ids 206, 201502 and 6603 are added without any flag check, so they appear
					// whenever the server sends them as local.
					case 206:
						resourceList_temp.add(res);
						break;
					case 201:
						if (ap.getResourceState("is_yundayin_valid")) {
							res.setIconId(R.drawable.icon_yundayin_normal);
							res.setName("云打印");
							resourceList_temp.add(res);
						}
						break;
					case 202:
						if (ap.getResourceState("is_xiaoyuanyixun_valid")) {
							res.setIconId(R.drawable.icon_yixunkuandai);
							res.setName("手机翼讯");
							UserPreference.getInstance().saveHasYixunBoard("1");
							resourceList_temp.add(0, res);
						}
						break;
					case 201502:
						resourceList_temp.add(res);
						break;
					case 6603:// 大学生秘密
						res.setIconId(R.drawable.icon_secret);
						resourceList_temp.add(res);
						break;
					case 6701:
						if (ap.getResourceState("is_activity_valid")) {
							res.setIconId(R.drawable.icon_activity_normal);
							res.setName("校园活动");
							resourceList_temp.add(res);
						}
						break;
					case 6702:
						if (ap.getResourceState("is_vote_valid")) {
							res.setIconId(R.drawable.icon_vote_normal);
							res.setName("投票");
							resourceList_temp.add(res);
						}
						break;
					case 10000:
						if (ap.getResourceState("is_bandwidth_valid")) {
							resourceList_temp.add(res);
						}
						break;
					// Any local id without a case here is kept unchanged; its is_<id>_valid flag
					// from setResources is not consulted.
					default:
						resourceList_temp.add(res);
						break;
					}
				} else if (res.getResourceId().equals("62")) {
					res.setIconId(R.drawable.icon_tianyiyuedu_normal);
					resourceList_temp.add(res);
				} else if (res.getResourceId().equals("63")) {
					res.setIconId(R.drawable.icon_feiyoung_quan_normal);
					resourceList_temp.add(res);
				} else if (res.getResourceId().equals("64")) {
					res.setIconId(R.drawable.icon_feifan_normal);
					resourceList_temp.add(res);
				} else if (res.getResourceId().equals("65")) {
					res.setIconId(R.drawable.icon_2048_normal);
					resourceList_temp.add(res);
				} else if (res.getResourceId().equals("203")) {
					resourceList_temp.add(res);
				} else if (res.getResourceId().equals("68")) {
					res.setName("校园直通车");
					res.setIconId(R.drawable.icon_campusfeadback_normal);
					resourceList_temp.add(res);
				} else {
					resourceList_temp.add(res);
				}

			}
		}
		// Code values: "0" means both 30 and 59 were kept, "1" only 30, "2" only 59, "3" neither.
		// Example: a list that keeps 59 but not 30 gives the map {orderId59}, size 1, so the else
		// branch sets "2".
		String localClientResourceContainFeiYoungOrZhangTing = "3";
		if (resource_map.size() == 2) {
			localClientResourceContainFeiYoungOrZhangTing = "0";// 表示包含飞young和掌厅
		} else {
			// In this branch the map holds at most one key, so at most one of the two assignments
			// below runs.
			if (resource_map.get("orderId30") != null) {
				localClientResourceContainFeiYoungOrZhangTing = "1";// 包含飞young
			}
			if (resource_map.get("orderId59") != null) {
				localClientResourceContainFeiYoungOrZhangTing = "2";// 包含掌厅
			}
		}

		// Both writes happen on every call, even when the input list was empty.
		AppPreference.getInstance().setClientResourceContainFeiYoungOrZhangting(localClientResourceContainFeiYoungOrZhangTing);
		// The caller's key names the stored list, so different keys keep separate snapshots.
		AppPreference.getInstance().setExternalInformation(key, JSON.toJSONString(resourceList_temp));

	}

	/**
	 * Entry point for a tap on a grid item. Open type "0" goes to localAppClick; "1" handles a few
	 * external web features that are gated only by their available flag, and sends other ids to
	 * openVerifyResource; "2" and "5" start a download that shows progress on the given bar, item
	 * view and shadow image; "3" and "4" open web views. Any other type does nothing except send
	 * the analytics event at the end.
	 */
	public void setResourceOnClick(UiaClientResource uiaClientResource, OpenResourceListener listener, RoundProgressBar roundProgressBar, View convertView,
			ImageView shadow) {
		// Stored before dispatch so gotoVerifyDialog's callback can read them later.
		this.uiaClientResource = uiaClientResource;
		this.listener = listener;
		String openResourceType = uiaClientResource.getOpenResourceType();
		// The open type must not be null here; "0" is the same local type that setAppData filters
		// by valid flags.
		if (openResourceType.equals("0")) {
			// 本地
			localAppClick(uiaClientResource, listener, roundProgressBar, convertView, shadow);
		} else if (openResourceType.equals("1")) {
			AppPreference ap = AppPreference.getInstance();
			// Unlike localAppClick, these cases check only the available flag and not the phone
			// type, so a value of "1" blocks the feature with a toast for every user.
			switch (Integer.parseInt(uiaClientResource.getResourceId())) {
			case 68:// 校园直通车
				// Key written by setResources case 68; the name is set to the fixed label before
				// the resource is handed on.
				if (ap.getExternalInformation("is_campusfeadback_activity_available").equals("1")) {
					showUnAvailableToast();
				} else {
					uiaClientResource.setName("校园直通车");
					AppCenterHandler.getInstance().goToWebView(mActivity, uiaClientResource);
				}
				break;
			case 62:// 天翼阅读
				// Reads the "tianyiyuedu_available" key, which setResources case 62 writes without
				// the usual is_ prefix.
				if (ap.getExternalInformation("tianyiyuedu_available").equals("1")) {
					showUnAvailableToast();
				} else {

					AppCenterHandler.getInstance().goToNormalWebView(mActivity, uiaClientResource);
				}
				break;
			case 63:
				// 飞Young圈
				if (ap.getExternalInformation("is_new_feiyang_activity_available").equals("1")) {
					showUnAvailableToast();
				} else {
					AppCenterHandler.getInstance().goToNormalWebView(mActivity, uiaClientResource);
				}
				break;
			case 64:
				// 飞凡娱乐
				if (ap.getExternalInformation("is_feifan_activity_available").equals("1")) {
					showUnAvailableToast();
				} else {

					// Starts a LiveSession request with "1" first; the web view is opened right
					// after, without using any result from that call here.
					LiveSession ls = new LiveSession();
					ls.doSOPSession("1");
					AppCenterHandler.getInstance().goToWebView(mActivity, uiaClientResource);

				}
				break;
			case 65:
				// 2048
				if (ap.getExternalInformation("is_2048_activity_available").equals("1")) {
					showUnAvailableToast();
				} else {
					AppCenterHandler.getInstance().goToWebView(mActivity, uiaClientResource);
				}
				break;
			default:
				// Ids not listed take the same verify-or-open path as unknown local ids.
				openVerifyResource(uiaClientResource);
				break;
			}

		} else if (openResourceType.equals("2")) {
			// 下载

			AppCenterHandler.getInstance().openDownLoadApk(mActivity, uiaClientResource, roundProgressBar, convertView, shadow);
		} else if (openResourceType.equals("3")) {
			// webView
			AppCenterHandler.getInstance().goToWebView(mActivity, uiaClientResource);
		} else if (openResourceType.equals("4")) {
			// 带参webView
			AppCenterHandler.getInstance().goToSpecialWebView(mActivity, uiaClientResource);
		} else if (openResourceType.equals("5")) {
			// 插件下载
			AppCenterHandler.getInstance().openDownLoadPlug_inApk(mActivity, uiaClientResource, roundProgressBar, convertView, shadow);
		}
		// Sent after dispatch for every open type, including unknown ones and taps that only
		// showed a toast or dialog; the name is read after dispatch, so the fixed name set by case
		// 68 is what gets recorded.
		MobclickAgent.onEvent(mActivity, "OpenAppRecord", uiaClientResource.getName());
	}

	/**
	 * Opens a local feature by its numeric id. Nearly every case uses two gates written by
	 * setResources: when is_X_activity_available is "1" and the phone type is "1", a toast blocks
	 * the feature; otherwise, when is_X_activity is "1" and the phone type is "0", a dialog says
	 * it is not enabled; in any other case the feature opens. Any other flag or phone-type value
	 * falls through to opening. Ids without a case go to openVerifyResource.
	 */
	public void localAppClick(UiaClientResource uiaClientResource, OpenResourceListener listener, RoundProgressBar roundProgressBar, View convertView,
			ImageView shadow) {
		this.uiaClientResource = uiaClientResource;
		this.listener = listener;
		String mCampusName = UserPreference.getInstance().getCampusName();
		AppPreference ap = AppPreference.getInstance();
		UserPreference usr = UserPreference.getInstance();

		// Integer.parseInt throws NumberFormatException for a non-numeric id, and the exception
		// reaches the caller.
		switch (Integer.parseInt(uiaClientResource.getResourceId())) {
		case 43:
			// 新版图书馆
			if (ap.getExternalInformation("is_new_library_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_new_library_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				gotoLibrary(uiaClientResource);
			}
			break;
		case 45:
			// 新版课表
			if (ap.getExternalInformation("is_new_course_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_new_course_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				gotoCourseTable(uiaClientResource);
			}
			break;
		case 44:
			// 新版成绩
			if (ap.getExternalInformation("is_new_score_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_new_score_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				gotoScore(uiaClientResource);
			}
			break;
		case 46:
			// 新版校园卡
			if (ap.getExternalInformation("is_campuscard_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_campuscard_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				gotoCampusCard(uiaClientResource);
			}
			break;
		case 59:
			if (ap.getExternalInformation("is_new_zhang_ting_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_new_zhang_ting_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, ZhangTingActivity.class));
			}
			break;
		case 55:
			// 安徽省图书馆
			if (ap.getExternalInformation("is_anhui_libray_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_anhui_libray_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, LibraryMainActivity.class));
			}
			break;
		case 54:
			// 在职培训
			if (ap.getExternalInformation("is_on_job_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_on_job_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, JobActivity.class));
			}
			break;
		case 52:
			// Id 52 reads the is_campusnews_ keys that setResources case 52 writes, not keys built
			// from its id.
			if (ap.getExternalInformation("is_campusnews_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_campusnews_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, NewsMainActivity.class));
			}
			break;
		// Id 47 is accepted but does nothing on tap; without this case it would fall to
		// openVerifyResource.
		case 47: // 推送消息
			break;
		case 9000:// 好视觉
			if (ap.getExternalInformation("is_hsjd_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_hsjd_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				AppCenterHandler.getInstance().goToHSJDWebView(mActivity, uiaClientResource);
			}
			break;
		case 10000:// BandWidth
			if (ap.getExternalInformation("is_bandwidth_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_bandwidth_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, BandWidthActivity.class));
			}
			break;
		case 40:
			// 空教室
			if (ap.getExternalInformation("is_jd_empty_class_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_jd_empty_class_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, JdEmptyRoomActivity.class));
			}
			break;
		case 42:
			if (ap.getExternalInformation("is_hot_topics_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_hot_topics_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, HotTopicsActivity.class));
			}
			break;

		case 41:
			// 二手交易
			if (ap.getExternalInformation("is_sec_trade_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_sec_trade_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, SecTradeActivity.class));
			}
			break;
		case 23:
			if (ap.getExternalInformation("is_delivery_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_delivery_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, DeliveryActivity.class));
			}
			break;
		case 144:
			// Only the available flag is checked. StringUtil.getBeeCalSplicingUrl rewrites the URL
			// in place before the plain web view opens, so the rewritten URL stays on the resource
			// object.
			if (ap.getExternalInformation("is_beecai_activity_available").equals("1")) {
				showUnAvailableToast();
			} else {
				uiaClientResource.setResourceUrl(StringUtil.getBeeCalSplicingUrl(uiaClientResource.getResourceUrl()));
				AppCenterHandler.getInstance().goToNormalWebView(mActivity, uiaClientResource);
			}

			break;
		case 117:
			if (ap.getExternalInformation("is_fleamarket_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_fleamarket_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, FleaMarketActivity.class));
			}
			break;
		case 10:// 成绩查询
			if (ap.getExternalInformation("is_scoresearch_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_scoresearch_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				gotoScore(uiaClientResource);
			}
			break;

		case 1:
			if (ap.getExternalInformation("is_coursetable_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_coursetable_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				gotoCourseTable(uiaClientResource);
			}
			break;
		case 21:
			if (ap.getExternalInformation("is_jiaowu_course_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_jiaowu_course_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				gotoCourseTable(uiaClientResource);
			}
			break;
		case 11:// 图书馆
			if (ap.getExternalInformation("is_library_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_library_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				gotoLibrary(uiaClientResource);
			}
			break;
		case 8:// 校园电话
			if (ap.getExternalInformation("is_yellowpage_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_yellowpage_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, YellowPageActivity.class));
			}
			break;
		case 9:// 校园卡
			if (ap.getExternalInformation("is_campuscard_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_campuscard_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				gotoCampusCard(uiaClientResource);
			}
			break;
		case 38:// 招聘信息
			if (ap.getExternalInformation("is_recruit_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_recruit_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, RecruitActivity.class));
			}
			break;
		case 30: // 飞Young活动
			if (ap.getExternalInformation("is_feiyoung_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_feiyoung_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, FeiYoungActivity.class));
			}
			break;
		// Ids 24, 25, 31 and 34 are accepted and do nothing, which keeps them out of
		// openVerifyResource.
		case 24:
		case 25:
		case 31:
		case 34:
			break;
		case 35:
			if (ap.getExternalInformation("is_payment_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_payment_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				gotoPayment(uiaClientResource);
			}
			break;
		case 36: // 校园官网
			if (ap.getExternalInformation("is_university_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_university_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				// The URL comes from the stored "portalUrl" value, not from the server entry, and
				// replaces the entry's URL before the page opens.
				String url = AppPreference.getInstance().getExternalInformation("portalUrl");
				uiaClientResource.setResourceUrl(url);
				AppCenterHandler.getInstance().goToNormalWebView(mActivity, uiaClientResource);
			}
			break;
		case 37:
			if (ap.getExternalInformation("is_ph_empty_class_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_ph_empty_class_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				gotoPhEmptyRoom(uiaClientResource);
			}
			break;
		case 201: // 云打印
			// The new-module flag for 201 is set to true before the gates run, so it is set even
			// when the tap is blocked; cases 202, 203 and 206 do the same.
			AppPreference.getInstance().setExternalBooleanStatus("new_module_" + 201, true);

			if (ap.getExternalInformation("is_yundayin_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_yundayin_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {

				// Opens MainFragment as an activity and passes the fixed app key and secret
				// strings plus the current user id converted to a string.
				Intent intent = new Intent();
				intent.setClass(mActivity, MainFragment.class);
				intent.putExtra("app_key", "YOUR_APP_KEY");
				intent.putExtra("app_secret", "YOUR_APP_SECRET");
				intent.putExtra("app_userId", UserPreference.getInstance().getCurrentUserId() + "");
				mActivity.startActivity(intent);
			}

			break;
		case 202: // 校园翼讯
			AppPreference.getInstance().setExternalBooleanStatus("new_module_" + 202, true);
			if (ap.getExternalInformation("is_xiaoyuanyixun_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_xiaoyuanyixun_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {

				// Fetches the client info asynchronously; the plugin download starts only from
				// onSuccess, so nothing opens until the response arrives.
				XYYYSession session = new XYYYSession();
				RequestData request = new RequestData();
				session.requestGetClientInfo(request, new RequestHandler() {

					@Override
					protected Object onHandleResponse(ResponseData response) throws MicroCampusException {
						// The response's "result" extra becomes the content given to onSuccess,
						// where it is cast to String; a value of any other type would throw
						// ClassCastException.
						return response.getExtra().get("result");
					}

					@Override
					protected void onSuccess(Object content) {
						super.onSuccess(content);
						String resultsData = (String) content;
						// A non-empty result is cached in UserPreference and parsed into
						// XYYYClientInfo, whose package name, start address, URL and name fill a
						// fresh resource for the plugin download; the start address goes into the
						// description field.
						if (!TextUtils.isEmpty(resultsData)) {
							UserPreference.getInstance().setXYYYClientInfo(resultsData);
							XYYYClientInfo xYYYClientInfo = JSON.parseObject(resultsData, XYYYClientInfo.class);
							UiaClientResource resource = new UiaClientResource();
							resource.setResourcePackageName(xYYYClientInfo.getPackageName());
							resource.setResourceDescription(xYYYClientInfo.getStartAddress());
							resource.setResourceUrl(xYYYClientInfo.getUrl());
							resource.setName(xYYYClientInfo.getName());
							// Uses the progress bar, item view and shadow captured from this
							// localAppClick call, so the download progress shows on the tapped
							// item.
							AppCenterHandler.getInstance().openDownLoadPlug_inApk(mActivity, resource, roundProgressBar, convertView, shadow);

						} else {
							// An empty result shows a not-yet-available message and clears the
							// cached client info.
							ToastManager.getInstance().showToast(mActivity, "您的学校所在的省份暂未开通该功能");
							UserPreference.getInstance().setXYYYClientInfo("");
						}

					}

					@Override
					protected void onFailure(MicroCampusException error) {
						super.onFailure(error);
						error.printStackTrace();
						// Any request failure shows the shared network-unavailable string and
						// leaves the cached info as it was.
						ToastManager.getInstance().showToast(mActivity, mActivity.getResources().getString(R.string.network_unavailable));
					}

				});

			}

			break;
		case 203:
			AppPreference.getInstance().setExternalBooleanStatus("new_module_" + 203, true);
			if (ap.getExternalInformation("is_lottory_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_lottory_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				// After the lottery gates, a second check reads the id-based key
				// is_203_activity_available; setResources writes the lottery keys for 203, not
				// this id-based one.
				if (ap.getExternalInformation("is_" + uiaClientResource.getResourceId() + "_activity_available").equals("1")) {
					showUnAvailableToast();
				} else {

					// The millisecond timestamp goes into both the query and the signature, so the
					// two carry the same value.
					String currentTime = String.valueOf(System.currentTimeMillis());
					// The signature is the MD5 of (the MD5 of the fixed salt followed by the
					// user's mobile) followed by the timestamp, computed with MD5Lower. For mobile
					// M and time T it is md5(md5(salt + M) + T).
					String secret = MD5Lower.getMD5(MD5Lower.getMD5("YOUR_SIGN_SALT" + UserPreference.getInstance().getUserMobile()) + currentTime);

					// The base URL is reset on every tap before the query is appended, so repeated
					// taps do not stack query strings.
					uiaClientResource.setResourceUrl("http://union.lottery.example/index.php");
					String url = uiaClientResource.getResourceUrl();
					url += "?";
					url += "app_id=YOUR_APP_ID&";
					url += "dev_id=YOUR_DEV_ID&";
					url += "userID=" + UserPreference.getInstance().getUserMobile() + "&";
					url += "time=" + currentTime + "&";
					url += "sign=" + secret;

					uiaClientResource.setResourceUrl(url);
					AppCenterHandler.getInstance().goToNormalWebView(mActivity, uiaClientResource);
				}
			}

			break;

		case 206:
			AppPreference.getInstance().setExternalBooleanStatus("new_module_" + uiaClientResource.getResourceId(), true);
			// Id 206 reuses the lottery keys for its first two gates and then checks its own
			// id-based available key.
			if (ap.getExternalInformation("is_lottory_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_lottory_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				if (ap.getExternalInformation("is_" + uiaClientResource.getResourceId() + "_activity_available").equals("1")) {
					showUnAvailableToast();
				} else {
					// The user id and password, joined by ":::", are encrypted with EncryptUtil
					// under the fixed key, then encoded with Base64Coder.encodeSpecialString and
					// sent as the p parameter of the auto-login URL.
					String pwd = UserPreference.getInstance().getUserId() + ":::" + UserPreference.getInstance().getUserPassword();
					String key = "YOUR_ENCRYPT_KEY";
					String p = EncryptUtil.encryptChar(pwd, key);
					String p64 = Base64Coder.encodeSpecialString(p);
					String url = "http://cop.campus.example/cop/oauth/v2/oauth-autologin.shtml?response_type=code&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&p=" + p64
							+ "&redirect_uri=http://intern.campus.example/shixibao_wap/Home/LoginExtra/loginShanXiExtra.html";
					uiaClientResource.setResourceUrl(url);
					AppCenterHandler.getInstance().goToNormalWebView(mActivity, uiaClientResource);

				}

			}
			break;

		case 6701: // 校园活动
			if (ap.getExternalInformation("is_activity_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_activity_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, ActivityNewActivity.class));
			}
			break;
		case 6702: // 投票
			if (ap.getExternalInformation("is_vote_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_vote_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, VoteActivity.class));
			}
			break;
		case 201502:
			// Keys are built from the id, matching what the default branch of setResources writes
			// for 201502.
			if (ap.getExternalInformation("is_" + uiaClientResource.getResourceId() + "_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_" + uiaClientResource.getResourceId() + "_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				gotoSalaryQuery(uiaClientResource);
			}
			break;
		case 6603: // 大学生秘密
			// No gates apply, so the activity starts on every tap of id 6603.
			mActivity.startActivity(new Intent(mActivity, CampusSecretMainActivity.class));

			break;
		case 39:// 校内公告
			if (ap.getExternalInformation("is_announcement_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_announcement_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, AnnounceMentMainNewActivity.class));
			}
			break;
		case 70:
			if (ap.getExternalInformation("is_tutor_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_tutor_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				// An analytics event tagged with type and source is sent after the activity
				// starts; blocked taps send nothing here.
				mActivity.startActivity(new Intent(mActivity, FindTutorActivity.class));
				HashMap<String, String> paramToStringMap = new HashMap<String, String>();
				paramToStringMap.put("type", "findtutor");
				paramToStringMap.put("from", "模块列表");
				MobclickAgent.onEvent(mActivity, "tutor", paramToStringMap);
			}
			break;
		case 71:
			// 智慧迎新
			if (ap.getExternalInformation("is_wisdomorientation_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_wisdomorientation_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				gotoWisdomOrientation(uiaClientResource);

			}
			break;
		case 100:
			// 翼讯充值
			if (ap.getExternalInformation("is_yixunka_activity_available").equals("1") && usr.getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_yixunka_activity").equals("1") && usr.getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				mActivity.startActivity(new Intent(mActivity, YixunkaInfoActivity.class));
			}
			break;
		default:
			openVerifyResource(uiaClientResource);
			break;
		}
	}

	/**
	 * Handles ids that have no dedicated case. With no verify type, only the id-based available
	 * flag can block the tap, and the page opens in a web view, or the special variant for id
	 * 201508. With a verify type, both phone-type gates apply, and after them the feature opens
	 * only when is_<id>_valid is true: a stored Resource with an account leads to
	 * VerifyCommonActivity, and no Resource or an empty account leads to the verification prompt.
	 * When the valid flag is false nothing happens.
	 */
	private void openVerifyResource(UiaClientResource res) {
		AppPreference ap = AppPreference.getInstance();
		if (TextUtils.isEmpty(res.getVerifyType())) {
			if (ap.getExternalInformation("is_" + res.getResourceId() + "_activity_available").equals("1")) {
				showUnAvailableToast();
			} else {
				if (res.getResourceId().equals("201508")) {
					AppCenterHandler.getInstance().goToSpecialWebView(mActivity, res);
				} else {
					AppCenterHandler.getInstance().goToWebView(mActivity, res);
				}
			}
		} else {
			if (ap.getExternalInformation("is_" + res.getResourceId() + "_activity_available").equals("1") && UserPreference.getInstance().getPhoneType().equals("1")) {
				showUnAvailableToast();
			} else if (ap.getExternalInformation("is_" + res.getResourceId() + "_activity").equals("1") && UserPreference.getInstance().getPhoneType().equals("0")) {
				showUnActivityDialog();
			} else {
				if (ap.getResourceState("is_" + res.getResourceId() + "_valid")) {

					// Looks up the Resource row that getSignResource saved for this id; its
					// account field decides whether the user has already verified.
					Resource resource = Resource.findByResourceId(mActivity, res.getResourceId());
					if (resource == null || TextUtils.isEmpty(resource.getAccount())) {
						gotoVerifyDialog(res.getResourceId());
					} else {
						// The id, name and type go to VerifyCommonActivity as extras.
						Intent vintent = new Intent(mActivity, VerifyCommonActivity.class);
						vintent.putExtra("resourceId", res.getResourceId());
						vintent.putExtra("resourceName", res.getName());
						vintent.putExtra("resourceType", res.getResourceType());
						mActivity.startActivity(vintent);
					}
				}
			}

		}
	}

	/*
	 * 跳转校园迎新
	 */
	private void gotoWisdomOrientation(UiaClientResource res) {
		// Does nothing unless is_wisdomorientation_valid is set. With no stored account for id 71,
		// verification runs through WisdomOrientationVerify with the saved listener; with an
		// account, an empty role or role "2" opens WisdomOrientationActivity, and any other role
		// opens ActivityBinding with the account as admin_num.
		Intent intent = new Intent();
		if (AppPreference.getInstance().getResourceState("is_wisdomorientation_valid")) {

			Resource resource = Resource.findByResourceId(mActivity, String.valueOf(71));
			if (resource == null || TextUtils.isEmpty(resource.getAccount())) {

				WisdomOrientationVerify.verify(mActivity, listener, res, res.getResourceId());

			} else {
				if (TextUtils.isEmpty(resource.getUser_role()) || resource.getUser_role().equals("2")) {
					intent.setClass(mActivity, WisdomOrientationActivity.class);
				} else {
					intent.setClass(mActivity, ActivityBinding.class);
					intent.putExtra("admin_num", resource.getAccount());
				}
				mActivity.startActivity(intent);
			}
		}

	}

	/*
	 * 跳转课表
	 */
	private void gotoCourseTable(UiaClientResource res) {
		// Picks one of three course variants from the stored flags, checking 45's flag first.
		// Example: with is_new_course_valid false and is_coursetable_valid true, course_type 1
		// opens without any account check; with both false and is_jiaowu_course_valid true,
		// isVerified must pass for course_type 21; with all three false, nothing happens.
		Intent intent = new Intent();
		intent.setClass(mActivity, CourseListActivity.class);

		AppPreference ap = AppPreference.getInstance();
		if (ap.getResourceState("is_new_course_valid")) {
			Resource resource = Resource.findByResourceId(mActivity, String.valueOf(45));
			if (resource == null || TextUtils.isEmpty(resource.getAccount())) {
				// The prompt gets the clicked id, even though the account was looked up under id
				// 45.
				gotoVerifyDialog(res.getResourceId());
			} else {
				intent.putExtra("course_type", 45);
				mActivity.startActivity(intent);
			}
		} else {
			if (ap.getResourceState("is_coursetable_valid")) {
				intent.putExtra("course_type", 1);
				mActivity.startActivity(intent);
			} else if (ap.getResourceState("is_jiaowu_course_valid")) {
				if (isVerified(res.getResourceId())) {
					intent.putExtra("course_type", 21);
					mActivity.startActivity(intent);
				} else {
					gotoVerifyDialog(res.getResourceId());
				}
			}
		}

	}

	/**
	 * Opens only when is_<id>_valid is set and a stored account exists. The query adds the campus
	 * code and the account decoded with Base64Coder.decodeString, the inverse of the encoding that
	 * gotoVerifyDialog applies to the accounts it builds.
	 */
	private void gotoSalaryQuery(UiaClientResource res) {
		AppPreference ap = AppPreference.getInstance();
		if (ap.getResourceState("is_" + res.getResourceId() + "_valid")) {
			Resource resource = Resource.findByResourceId(mActivity, res.getResourceId());
			if (resource == null || TextUtils.isEmpty(resource.getAccount())) {
				gotoVerifyDialog(res.getResourceId());
			} else {
				String url = res.getResourceUrl();
				url += "?";
				url += "campusCode=" + UserPreference.getInstance().getCampusCode() + "&";
				url += "verifyNumber=" + Base64Coder.decodeString(resource.getAccount());
				// The URL with its query is written back into the resource object before the web
				// view receives it.
				res.setResourceUrl(url);
				AppCenterHandler.getInstance().goToNormalWebView(mActivity, res);
			}
		}
	}

	/**
	 * 跳转支付模块
	 */
	private void gotoPayment(UiaClientResource res) {
		// isVerified counts a missing Resource as verified, so the prompt appears only when a
		// stored row has an empty account.
		if (!isVerified(res.getResourceId())) {
			gotoVerifyDialog(res.getResourceId());
		} else {
			mActivity.startActivity(new Intent(mActivity, PaymentActivity.class));
		}
	}

	/**
	 * 进入空教室
	 */
	private void gotoPhEmptyRoom(UiaClientResource res) {
		// Same gate as gotoPayment: the prompt appears only for a stored row with an empty
		// account.
		if (!isVerified(res.getResourceId())) {
			gotoVerifyDialog(res.getResourceId());
		} else {
			mActivity.startActivity(new Intent(mActivity, PhEmptyRoomActivity.class));
		}
	}

	/*
	 * 进入校园卡模块
	 */
	private void gotoCampusCard(UiaClientResource res) {
		// Two variants, chosen by is_new_campuscard_valid. In the new one, each of the two fixed
		// user ids gets a built Resource with a non-empty account, other users look up id 46, and
		// an empty user id leaves the resource null so the prompt appears. The old one relies on
		// isVerified for the clicked id and passes campuscard_type 9.
		Intent intent = new Intent(mActivity, CampusCardNewActivity.class);
		if (AppPreference.getInstance().getResourceState("is_new_campuscard_valid")) {
			Resource resource = null;
			UserPreference user = UserPreference.getInstance();
			if (!TextUtils.isEmpty(user.getUserId())) {
				if (user.getUserId().equals("10000000001")) {
					resource = new Resource("2", "ACCOUNT_PLACEHOLDER_1", "PASSWORD_PLACEHOLDER_1");
				} else {
					if (user.getUserId().equals("10000000002")) {
						resource = new Resource("2", "ACCOUNT_PLACEHOLDER_2", "PASSWORD_PLACEHOLDER_2");
					} else {
						resource = Resource.findByResourceId(mActivity, String.valueOf(46));
					}
				}
			}

			if (resource == null || TextUtils.isEmpty(resource.getAccount())) {
				gotoVerifyDialog(res.getResourceId());
			} else {
				intent.putExtra("campuscard_type", 46);
				mActivity.startActivity(intent);
			}
		} else {
			if (!isVerified(res.getResourceId())) {
				gotoVerifyDialog(res.getResourceId());
			} else {
				intent.putExtra("campuscard_type", 9);
				mActivity.startActivity(intent);
			}
		}
	}

	/*
	 * 跳转图书馆模块
	 */
	private void gotoLibrary(UiaClientResource res) {
		// Two variants, chosen by is_new_library_valid: the new one passes library_type 43 and the
		// clicked resource as JSON, and the old one passes library_type 11 once isVerified agrees.
		// The account for the new variant is found as in gotoCampusCard, but with id 43.
		Intent intent = new Intent();
		intent.setClass(mActivity, LibraryActivity.class);
		UserPreference user = UserPreference.getInstance();
		AppPreference ap = AppPreference.getInstance();
		if (ap.getResourceState("is_new_library_valid")) {
			Resource resource = null;
			if (!TextUtils.isEmpty(user.getUserId())) {
				if (user.getUserId().equals("10000000001")) {
					resource = new Resource("2", "ACCOUNT_PLACEHOLDER_1", "PASSWORD_PLACEHOLDER_1");
				} else {
					if (user.getUserId().equals("10000000002")) {
						resource = new Resource("2", "ACCOUNT_PLACEHOLDER_2", "PASSWORD_PLACEHOLDER_2");
					} else {
						resource = Resource.findByResourceId(mActivity, String.valueOf(43));
					}
				}
			}

			// && binds tighter than ||, so the library opens when a stored account exists, or when
			// isVerifyall is non-empty and not "1", whatever the account. Example: isVerifyall "3"
			// with no Resource still opens; isVerifyall "1" with no account shows the prompt.
			if (resource != null && !TextUtils.isEmpty(resource.getAccount()) || (!TextUtils.isEmpty(ap.getExternalInformation("isVerifyall")) && !ap.getExternalInformation("isVerifyall").equals("1"))) {
				intent.putExtra("library_type", 43);
				// The whole clicked resource is passed as a JSON string extra under this key
				// spelling.
				intent.putExtra("uiaclientcesource", JSON.toJSONString(res));
				mActivity.startActivity(intent);

			} else {
				gotoVerifyDialog(res.getResourceId());
			}

		} else {

			if (isVerified(res.getResourceId())) {
				intent.putExtra("library_type", 11);
				mActivity.startActivity(intent);
			} else {
				gotoVerifyDialog(res.getResourceId());
			}

		}
	}

	/*
	 * 跳转成绩查询模块
	 */
	private void gotoScore(UiaClientResource res) {
		// Same structure as gotoCampusCard: score_type 44 after an account check under id 44 when
		// is_new_score_valid is set, otherwise score_type 10 once isVerified passes.
		Intent intent = new Intent();
		intent.setClass(mActivity, ScoreQueryActivity.class);
		if (AppPreference.getInstance().getResourceState("is_new_score_valid")) {
			Resource resource = null;
			UserPreference user = UserPreference.getInstance();
			if (!TextUtils.isEmpty(user.getUserId())) {
				if (user.getUserId().equals("10000000001")) {
					resource = new Resource("2", "ACCOUNT_PLACEHOLDER_1", "PASSWORD_PLACEHOLDER_1");
				} else {
					if (user.getUserId().equals("10000000002")) {
						resource = new Resource("2", "ACCOUNT_PLACEHOLDER_2", "PASSWORD_PLACEHOLDER_2");
					} else {
						resource = Resource.findByResourceId(mActivity, String.valueOf(44));
					}
				}
			}

			if (resource == null || TextUtils.isEmpty(resource.getAccount())) {
				gotoVerifyDialog(res.getResourceId());
			} else {
				intent.putExtra("score_type", 44);
				mActivity.startActivity(intent);
			}
		} else {
			if (isVerified(res.getResourceId())) {
				intent.putExtra("score_type", 10);
				mActivity.startActivity(intent);
			} else {
				gotoVerifyDialog(res.getResourceId());
			}
		}
	}

	/**
	 * 判断账号是否已经验证过；没有找到资源时视为已验证
	 * 
	 * @return
	 */
	private boolean isVerified(String resourceId) {
		// Returns false only when a Resource is found and its account is empty. Example: no user
		// id, or no row for the id, gives true; a row with an empty account gives false; the two
		// fixed user ids always give true because their built account is non-empty.
		Resource resource = null;
		UserPreference user = UserPreference.getInstance();
		if (!TextUtils.isEmpty(user.getUserId())) {
			if (user.getUserId().equals("10000000001")) {
				resource = new Resource("2", "ACCOUNT_PLACEHOLDER_1", "PASSWORD_PLACEHOLDER_1");
			} else {
				if (user.getUserId().equals("10000000002")) {
					resource = new Resource("2", "ACCOUNT_PLACEHOLDER_2", "PASSWORD_PLACEHOLDER_2");
				} else {
					resource = Resource.findByResourceId(mActivity, resourceId);
				}
			}
		}

		if (resource != null && TextUtils.isEmpty(resource.getAccount())) {

			return false;
		}
		return true;
	}

	/***
	 * 显示跳转至验证对话框
	 * 
	 */
	private void gotoVerifyDialog(final String resourceId) {
		// Shows a two-button prompt whose cancel button does nothing. On confirm, a verify type of
		// "1" on the stored resource starts VerifyUiUtil.doVerify with that resource and the
		// listener; otherwise a Resource is built for the two fixed user ids, with account and
		// password encoded by Base64Coder, or looked up by resourceId, and
		// VerifyUiUtil.getVerifyInfo is called with its type and empty account fields. With no
		// Resource, for example no user id, confirm does nothing.
		MyPromptDialog pDialog = new MyPromptDialog(mActivity, mActivity.getString(R.string.title_tip), mActivity.getString(R.string.verify_tip), mActivity.getString(R.string.no),
				mActivity.getString(R.string.goto_verify));
		pDialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

			@Override
			public void sureBtnOnClick() {

				// Reads the instance fields when confirm is pressed, not when the dialog is built,
				// so it uses the resource clicked last through this helper.
				if ("1".equals(uiaClientResource.getVerifyType())) {
					VerifyUiUtil.doVerify(mActivity, uiaClientResource.getResourceId(), uiaClientResource.getResourceType(), uiaClientResource, listener);
				} else {
					Resource resource = null;
					UserPreference user = UserPreference.getInstance();
					if (!TextUtils.isEmpty(user.getUserId())) {
						if (user.getUserId().equals("10000000001")) {
							String account = Base64Coder.encodeString("ACCOUNT_PLACEHOLDER_1");
							String pwd = Base64Coder.encodeString("PASSWORD_PLACEHOLDER_1");
							resource = new Resource(resourceId, uiaClientResource.getName(), uiaClientResource.getResourceType(), account, pwd, uiaClientResource.getVerifyType());
						} else {
							if (user.getUserId().equals("10000000002")) {
								String account = Base64Coder.encodeString("ACCOUNT_PLACEHOLDER_2");
								String pwd = Base64Coder.encodeString("PASSWORD_PLACEHOLDER_2");
								resource = new Resource(resourceId, uiaClientResource.getName(), uiaClientResource.getResourceType(), account, pwd, uiaClientResource.getVerifyType());
							} else {
								resource = Resource.findByResourceId(mActivity, resourceId);
							}
						}
					}

					if (resource != null) {
						// The stored resource's id is parsed with Integer.parseInt, and the four
						// empty strings are passed as given.
						VerifyUiUtil.getVerifyInfo(mActivity, Integer.parseInt(uiaClientResource.getResourceId()), "", "", "", "", resource.getType(), uiaClientResource, listener);
					}
				}
			}

			@Override
			public void cancelBtnOnClick() {
			}

		});
		pDialog.show();
	}

	/**
	 * Single-action notice shown when a feature is not enabled for phone type "0"; the second
	 * button label is empty.
	 */
	private void showUnActivityDialog() {
		new MyPromptDialog(mActivity, mActivity.getString(R.string.title_tip), "您暂未开通此功能，请到当地营业厅开通加强版。", "知道了", "").show();
	}

	/*
	 * 不可用：提示
	 */
	private void showUnAvailableToast() {
		// Shown for phone type "1" when a feature's available flag is "1"; the checks that ignore
		// phone type also use it.
		ToastManager.getInstance().showToast(mActivity, "该功能只支持电信用户使用");
	}

	/**
	 * 设定Resource的有效状态
	 */
	public static void initResources() {
		// Sets the named valid flags to false so that a later setResources call starts from a
		// known state; keys built as is_<id>_valid by the default branch of setResources, and all
		// activity/available strings, are not touched here.
		AppPreference sp = AppPreference.getInstance();
		sp.setResourceState("is_coursetable_valid", false);
		sp.setResourceState("is_library_valid", false);
		sp.setResourceState("is_yellowpage_valid", false);
		sp.setResourceState("is_campuscard_valid", false);
		sp.setResourceState("is_scoresearch_valid", false);

		sp.setResourceState("is_campusnews_valid", false);
		sp.setResourceState("is_inbox_valid", false);
		sp.setResourceState("is_zhangting_valid", false);
		sp.setResourceState("is_yixunka_valid", false);

		sp.setResourceState("is_jiaowu_course_valid", false);
		sp.setResourceState("is_delivery_valid", false);
		sp.setResourceState("is_remind_valid", false);
		sp.setResourceState("is_yiqilai_valid", false);
		sp.setResourceState("is_bus_valid", false);
		sp.setResourceState("is_feiyoung_valid", false);

		sp.setResourceState("is_tyapp_valid", false);
		sp.setResourceState("is_payment_valid", false);
		sp.setResourceState("is_university_valid", false);
		sp.setResourceState("is_ph_empty_class_valid", false);

		sp.setResourceState("is_recruit_valid", false);
		sp.setResourceState("is_jd_empty_class_valid", false);
		sp.setResourceState("is_sec_trade_valid", false);
		sp.setResourceState("is_hot_topics_valid", false);

		sp.setResourceState("is_announcement_valid", false);
		sp.setResourceState("is_new_library_valid", false);
		sp.setResourceState("is_new_score_valid", false);
		sp.setResourceState("is_new_campuscard_valid", false);
		sp.setResourceState("is_new_course_valid", false);
		sp.setResourceState("is_push_message_valid", false);

		sp.setResourceState("is_new_zhang_ting_valid", false);
		sp.setResourceState("id_cncampus_news_valid", false);
		sp.setResourceState("is_on_job_valid", false);
		sp.setResourceState("is_anhui_libray_valid", false);
		sp.setResourceState("is_shiyiwang_valid", false);

		sp.setResourceState("is_feiyoung_quan_valid", false);
		sp.setResourceState("is_activity_valid", false);
		sp.setResourceState("is_vote_valid", false);
		sp.setResourceState("is_feifan_valid", false);
		sp.setResourceState("is_aiyouxi_valid", false);
		sp.setResourceState("is_aidongman_valid", false);
		sp.setResourceState("is_tianyiyuedu_valid", false);
		sp.setResourceState("is_2048_valid", false);
		sp.setResourceState("is_tutor_valid", false);
		sp.setResourceState("is_campusfeadback_valid", false);
		sp.setResourceState("is_wisdomorientation_valid", false);

		sp.setResourceState("is_bandwidth_valid", false);
		sp.setResourceState("is_hsjd_valid", false);
		sp.setResourceState("is_fleamarket_valid", false);// 跳蚤市场
		sp.setResourceState("is_bee_cai_valid", false);
		sp.setResourceState("is_lottory_valid", false);// 抽奖
		sp.setResourceState("is_xiaoyuanyixun_valid", false);// 校园翼讯
		sp.setResourceState("is_yundayin_valid", false);// 云打印
	}

	/**
	 * 获得需要客户点击验证的client_resource
	 * 
	 * @param client_resources
	 */
	private static void getSignResource(List<UiaClientResource> client_resources) {
		// Saves a Resource row for each entry that needs a user-entered account: not an activity
		// ("1"), sign "1", and verify type "1" or "2". Account, password, security-code flag and
		// role are copied from a temporary table when one exists, matched by
		// "resourceType-userPermit". The temporary table is deleted at the end of every run, even
		// when nothing matched. It uses the static mActivity, so a helper must be constructed
		// first.
		String tableno = "_temp_resource_table";// 临时表名

		boolean isTableExit = false;

		// A non-empty result from Resource.isTableExit is taken to mean the temporary table
		// exists.
		if (!TextUtils.isEmpty(Resource.isTableExit(mActivity, tableno))) {
			isTableExit = true;
		}
		for (int i = 0; i < client_resources.size(); i++) {
			UiaClientResource res = client_resources.get(i);
			if ((TextUtils.isEmpty(res.getIsActivity()) || !res.getIsActivity().equals("1")) && !TextUtils.isEmpty(res.getSign()) && "1".equals(res.getSign())
					&& !TextUtils.isEmpty(res.getVerifyType()) && (res.getVerifyType().equals("2") || res.getVerifyType().equals("1"))) {
				// Library id 43 is not saved when isVerifyall is "3", and gotoLibrary opens
				// without an account for that same value.
				if (res.getResourceId().equals("43") && AppPreference.getInstance().getExternalInformation("isVerifyall").equals("3")) {
					// 图书馆无需验证时不保存
				} else {
					String verifyType = "1";
					if (!TextUtils.isEmpty(res.getVerifyType())) {
						verifyType = res.getVerifyType();
					}
					String account = "";
					String pwd = "";
					String code = "";
					String role = "";
					if (isTableExit) {
						// The lookup is by type and user permit, so a saved account carries over
						// only to a resource of the same type for the same permit.
						Resource tempsource = Resource.findByResourceType(res.getResourceType() + "-" + UserPreference.getInstance().getUserPermit(), tableno, mActivity);
						if (tempsource != null) {
							if (!TextUtils.isEmpty(tempsource.getAccount())) {
								account = tempsource.getAccount();
							}
							if (!TextUtils.isEmpty(tempsource.getPassword())) {
								pwd = tempsource.getPassword();
							}
							if (!TextUtils.isEmpty(tempsource.getHasSecurityCode())) {
								code = tempsource.getHasSecurityCode();
							}
							if (!TextUtils.isEmpty(tempsource.getUser_role())) {
								role = tempsource.getUser_role();
							}
						}
					}

					// The stored type is "resourceType-userPermit", the same form the lookup above
					// uses; empty strings are saved when no temporary row matched, and the account
					// checks elsewhere treat an empty account as not verified.
					Resource resource = new Resource(res.getResourceId(), res.getName(), res.getResourceType() + "-" + UserPreference.getInstance().getUserPermit(), account, pwd, code,
							verifyType, res.getAvailable(), res.getIsActivity(), role);

					resource.save(mActivity);
				}
			}
		}

		Resource.deleteTempTable(mActivity, tableno);
	}

	/**
	 * 设定Resource是否有效
	 * 
	 * @param mClientResources
	 */
	public static void setResources(List<UiaClientResource> mClientResources, String key) {
		// Records, for each server entry, a valid flag and the activity/available strings that
		// localAppClick and openVerifyResource read, then calls getSignResource and setAppData on
		// the same list. Most ids use fixed key names; unknown ids use is_<id>_valid and
		// is_<id>_activity(_available). A null entry returns at once, so getSignResource and
		// setAppData are not run for that call.
		AppPreference sp = AppPreference.getInstance();
		// These two flags record whether id 21 or 45 has been seen, so a later id 1 does not turn
		// is_coursetable_valid back on.
		boolean isContainNewCourse = false;
		boolean isContainsCourse = false;

		for (UiaClientResource res : mClientResources) {

			if (res == null) {
				return;
			}

			// A non-numeric id makes Integer.parseInt throw NumberFormatException, which ends the
			// loop and skips the two calls after it.
			switch (Integer.parseInt(res.getResourceId())) {
			// Example: for the list [45, 1], 45 sets both flags and clears is_coursetable_valid,
			// then id 1 skips both blocks; for [1, 45], id 1 sets it true and 45 clears it, so
			// either order ends false. setCourseCommand below runs unconditionally, so the last of
			// ids 1, 21 and 45 in the list decides the stored course command.
			case 1:
				if (!isContainNewCourse) {
					sp.setResourceState("is_coursetable_valid", true);
					String courseSign = res.getSign();
					sp.setExternalInformation("course_resource_sign", courseSign);
				}
				if (!isContainsCourse) {
					sp.setResourceState("is_coursetable_valid", true);
					String courseSign = res.getSign();
					sp.setExternalInformation("course_resource_sign", courseSign);
				}
				sp.setCourseCommand(res.getResourceId());
				sp.setExternalInformation("is_coursetable_activity", res.getIsActivity());
				sp.setExternalInformation("is_coursetable_activity_available", res.getAvailable());

				break;
			case 11:
				sp.setResourceState("is_library_valid", true);
				sp.setExternalInformation("is_library_activity", res.getIsActivity());
				sp.setExternalInformation("is_library_activity_available", res.getAvailable());
				break;
			case 8:
				sp.setResourceState("is_yellowpage_valid", true);
				sp.setExternalInformation("is_yellowpage_activity", res.getIsActivity());
				sp.setExternalInformation("is_yellowpage_activity_available", res.getAvailable());
				break;
			case 9:
				sp.setResourceState("is_campuscard_valid", true);
				sp.setExternalInformation("is_campuscard_activity", res.getIsActivity());
				sp.setExternalInformation("is_campuscard_activity_available", res.getAvailable());
				break;
			case 10:
				sp.setResourceState("is_scoresearch_valid", true);
				sp.setExternalInformation("is_scoresearch_activity", res.getIsActivity());
				sp.setExternalInformation("is_scoresearch_activity_available", res.getAvailable());
				break;
			case 13:
				sp.setResourceState("is_campusnews_valid", true);
				// Id 13 uses the id-based keys, which openVerifyResource reads, since
				// localAppClick has no case 13.
				sp.setExternalInformation("is_" + res.getResourceId() + "_activity", res.getIsActivity());
				sp.setExternalInformation("is_" + res.getResourceId() + "_activity_available", res.getAvailable());
				break;
			case 14:
				sp.setResourceState("is_inbox_valid", true);
				sp.setExternalInformation("is_inbox_activity", res.getIsActivity());
				sp.setExternalInformation("is_inbox_activity_available", res.getAvailable());
				break;
			case 21:
				isContainsCourse = true;
				isContainNewCourse = true;
				sp.setCourseCommand(res.getResourceId());
				sp.setResourceState("is_jiaowu_course_valid", true);
				sp.setResourceState("is_coursetable_valid", false);
				sp.setExternalInformation("course_resource_sign", res.getSign());
				sp.setExternalInformation("is_jiaowu_course_activity", res.getIsActivity());
				sp.setExternalInformation("is_jiaowu_course_activity_available", res.getAvailable());
				break;
			case 23:
				sp.setResourceState("is_delivery_valid", true);
				sp.setExternalInformation("is_delivery_activity", res.getIsActivity());
				sp.setExternalInformation("is_delivery_activity_available", res.getAvailable());

				break;
			case 24:
				sp.setResourceState("is_remind_valid", true);
				sp.setExternalInformation("is_remind_activity", res.getIsActivity());
				sp.setExternalInformation("is_remind_activity_available", res.getAvailable());

				break;
			case 31:
				sp.setResourceState("is_bus_valid", true);
				sp.setExternalInformation("is_bus_activity", res.getIsActivity());
				sp.setExternalInformation("is_bus_activity_available", res.getAvailable());
				break;
			case 30:
				sp.setResourceState("is_feiyoung_valid", true);
				sp.setExternalInformation("is_feiyoung_activity", res.getIsActivity());
				sp.setExternalInformation("is_feiyoung_activity_available", res.getAvailable());
				break;
			case 35:
				sp.setResourceState("is_payment_valid", true);
				sp.setExternalInformation("is_payment_activity", res.getIsActivity());
				sp.setExternalInformation("is_payment_activity_available", res.getAvailable());
				break;
			case 36:
				sp.setResourceState("is_university_valid", true);
				sp.setExternalInformation("is_university_activity", res.getIsActivity());
				sp.setExternalInformation("is_university_activity_available", res.getAvailable());
				break;
			case 37:
				sp.setResourceState("is_ph_empty_class_valid", true);
				sp.setExternalInformation("is_ph_empty_class_activity", res.getIsActivity());
				sp.setExternalInformation("is_ph_empty_class_activity_available", res.getAvailable());
				break;

			case 38:
				sp.setResourceState("is_recruit_valid", true);
				sp.setExternalInformation("is_recruit_activity", res.getIsActivity());
				sp.setExternalInformation("is_recruit_activity_available", res.getAvailable());
				break;

			case 39:
				sp.setResourceState("is_announcement_valid", true);
				sp.setExternalInformation("is_announcement_activity", res.getIsActivity());
				sp.setExternalInformation("is_announcement_activity_available", res.getAvailable());
				break;

			case 40:
				sp.setResourceState("is_jd_empty_class_valid", true);
				sp.setExternalInformation("is_jd_empty_class_activity", res.getIsActivity());
				sp.setExternalInformation("is_jd_empty_class_activity_available", res.getAvailable());
				break;
			case 41:
				sp.setResourceState("is_sec_trade_valid", true);
				sp.setExternalInformation("is_sec_trade_activity", res.getIsActivity());
				sp.setExternalInformation("is_sec_trade_activity_available", res.getAvailable());
				break;

			case 42:
				sp.setResourceState("is_hot_topics_valid", true);
				sp.setExternalInformation("is_hot_topics_activity", res.getIsActivity());
				sp.setExternalInformation("is_hot_topics_activity_available", res.getAvailable());
				break;

			case 43:
				sp.setResourceState("is_new_library_valid", true);
				sp.setExternalInformation("is_new_library_activity", res.getIsActivity());
				// isVerifyall is read later by gotoLibrary and getSignResource; it is stored
				// before getSignResource runs at the end of this method.
				sp.setExternalInformation("isVerifyall", res.getIsVerifyAll());
				sp.setExternalInformation("isfunctionall", res.getIsFunctionAll());
				sp.setExternalInformation("is_new_library_activity_available", res.getAvailable());
				break;
			case 44:
				sp.setResourceState("is_new_score_valid", true);
				sp.setExternalInformation("is_new_score_activity", res.getIsActivity());
				sp.setExternalInformation("is_new_score_activity_available", res.getAvailable());
				break;
			case 45:
				sp.setResourceState("is_new_course_valid", true);
				isContainNewCourse = true;
				isContainsCourse = true;
				sp.setCourseCommand(res.getResourceId());
				sp.setResourceState("is_coursetable_valid", false);
				String courseSign = res.getSign();
				sp.setExternalInformation("course_resource_sign", courseSign);
				sp.setExternalInformation("is_new_course_activity", res.getIsActivity());
				sp.setExternalInformation("is_new_course_activity_available", res.getAvailable());
				break;
			case 46:
				sp.setResourceState("is_new_campuscard_valid", true);
				// Writes the same keys as id 9, so ids 9 and 46 share their blocking gates.
				sp.setExternalInformation("is_campuscard_activity", res.getIsActivity());
				sp.setExternalInformation("is_campuscard_activity_available", res.getAvailable());
				break;
			case 47:

				sp.setResourceState("is_push_message_valid", true);
				sp.setExternalInformation("is_push_message_activity", res.getIsActivity());
				sp.setExternalInformation("is_push_message_activity_available", res.getAvailable());

				break;
			case 52:

				sp.setResourceState("id_cncampus_news_valid", true);
				// Writes the is_campusnews_ keys, not keys built from the id, matching what
				// localAppClick case 52 reads.
				sp.setExternalInformation("is_campusnews_activity", res.getIsActivity());
				sp.setExternalInformation("is_campusnews_activity_available", res.getAvailable());

				break;
			case 54:

				sp.setResourceState("is_on_job_valid", true);
				sp.setExternalInformation("is_on_job_activity", res.getIsActivity());
				sp.setExternalInformation("is_on_job_activity_available", res.getAvailable());

				break;
			case 55:

				sp.setResourceState("is_anhui_libray_valid", true);
				sp.setExternalInformation("is_anhui_libray_activity", res.getIsActivity());
				sp.setExternalInformation("is_anhui_libray_activity_available", res.getAvailable());

				break;
			case 63:

				sp.setResourceState("is_feiyoung_quan_valid", true);
				sp.setExternalInformation("is_new_feiyang_activity", res.getIsActivity());
				sp.setExternalInformation("is_new_feiyang_activity_available", res.getAvailable());

				break;
			case 6701:

				sp.setResourceState("is_activity_valid", true);
				sp.setExternalInformation("is_activity_activity", res.getIsActivity());
				sp.setExternalInformation("is_activity_activity_available", res.getAvailable());

				break;
			case 6702:

				sp.setResourceState("is_vote_valid", true);
				sp.setExternalInformation("is_vote_activity", res.getIsActivity());
				sp.setExternalInformation("is_vote_activity_available", res.getAvailable());

				break;
			case 59:

				sp.setResourceState("is_new_zhang_ting_valid", true);
				sp.setExternalInformation("is_new_zhang_ting_activity", res.getIsActivity());
				sp.setExternalInformation("is_new_zhang_ting_activity_available", res.getAvailable());

				break;
			case 62:

				sp.setResourceState("is_tianyiyuedu_valid", true);
				// These keys lack the is_ prefix; setResourceOnClick case 62 reads the available
				// one under the same spelling.
				sp.setExternalInformation("tianyiyuedu", res.getIsActivity());
				sp.setExternalInformation("tianyiyuedu_available", res.getAvailable());

				break;

			case 64:

				sp.setResourceState("is_feifan_valid", true);
				sp.setExternalInformation("is_feifan_activity", res.getIsActivity());
				sp.setExternalInformation("is_feifan_activity_available", res.getAvailable());

				break;

			case 65:

				sp.setResourceState("is_2048_valid", true);
				sp.setExternalInformation("is_2048_activity", res.getIsActivity());
				sp.setExternalInformation("is_2048_activity_available", res.getAvailable());

				break;
			case 70:

				sp.setResourceState("is_tutor_valid", true);
				sp.setExternalInformation("is_tutor_activity", res.getIsActivity());
				sp.setExternalInformation("is_tutor_activity_available", res.getAvailable());

				break;
			case 68:

				sp.setResourceState("is_campusfeadback_valid", true);
				sp.setExternalInformation("is_campusfeadback_activity", res.getIsActivity());
				sp.setExternalInformation("is_campusfeadback_activity_available", res.getAvailable());

				break;
			case 71:

				sp.setResourceState("is_wisdomorientation_valid", true);
				sp.setExternalInformation("is_wisdomorientation_activity", res.getIsActivity());
				sp.setExternalInformation("is_wisdomorientation_activity_available", res.getAvailable());

				break;

			case 100:

				sp.setResourceState("is_yixunka_valid", true);
				sp.setExternalInformation("is_yixunka_activity", res.getIsActivity());
				sp.setExternalInformation("is_yixunka_activity_available", res.getAvailable());

				break;

			case 9000:// 好视觉

				sp.setResourceState("is_hsjd_valid", true);
				sp.setExternalInformation("is_hsjd_activity", res.getIsActivity());
				sp.setExternalInformation("is_hsjd_activity_available", res.getAvailable());

				break;
			case 10000:// BandWidth

				sp.setResourceState("is_bandwidth_valid", true);
				sp.setExternalInformation("is_bandwidth_activity", res.getIsActivity());
				sp.setExternalInformation("is_bandwidth_activity_available", res.getAvailable());

				break;
			case 117:

				sp.setResourceState("is_fleamarket_valid", true);
				sp.setExternalInformation("is_fleamarket_activity", res.getIsActivity());
				sp.setExternalInformation("is_fleamarket_activity_available", res.getAvailable());

				break;
			case 144:

				sp.setResourceState("is_bee_cai_valid", true);
				// Stored under the beecai spelling that localAppClick case 144 reads.
				sp.setExternalInformation("is_beecai_activity", res.getIsActivity());
				sp.setExternalInformation("is_beecai_activity_available", res.getAvailable());
				break;

			case 203:// 抽奖

				sp.setResourceState("is_lottory_valid", true);
				sp.setExternalInformation("is_lottory_activity", res.getIsActivity());
				sp.setExternalInformation("is_lottory_activity_available", res.getAvailable());
				break;
			case 202:

				sp.setResourceState("is_xiaoyuanyixun_valid", true);
				sp.setExternalInformation("is_xiaoyuanyixun_activity", res.getIsActivity());
				sp.setExternalInformation("is_xiaoyuanyixun_activity_available", res.getAvailable());
				break;
			case 201:
				sp.setResourceState("is_yundayin_valid", true);
				sp.setExternalInformation("is_yundayin_activity", res.getIsActivity());
				sp.setExternalInformation("is_yundayin_activity_available", res.getAvailable());
				break;
			default:

				// Unknown ids get the id-based keys that openVerifyResource and the id-based
				// checks in localAppClick read.
				sp.setResourceState("is_" + res.getResourceId() + "_valid", true);
				sp.setExternalInformation("is_" + res.getResourceId() + "_activity", res.getIsActivity());
				sp.setExternalInformation("is_" + res.getResourceId() + "_activity_available", res.getAvailable());
				break;
			}
			// For every non-null entry, the id itself becomes a key that maps to
			// "resourceType-userId"; getSignResource builds its type with the user permit instead.
			sp.setExternalInformation(res.getResourceId(), res.getResourceType() + "-" + UserPreference.getInstance().getUserId());

		}

		// Runs after every flag is written: getSignResource reads isVerifyall, stored by case 43
		// above, and setAppData then reads the valid flags set in the loop.
		getSignResource(mClientResources);

		setAppData(mClientResources, key);// 客户端模块全部保存

	}
}
