/*
 * Lists the campus resources a user can verify and shows the Sina Weibo binding state. _onCreate
 * first fills verifyItems from Resource.findAllResource through setVerifyData.
 * refreshResourceViews then inflates one row per item, and setVerifyImages picks each row's icon
 * and title from the resource id and the item's isVerify flag. The Weibo icon state and the
 * bind-success callback are posted as Messages to handler rather than applied directly, with arg1
 * telling the kinds apart. verifyItems is shared by position between the builder and the row code,
 * so it must be filled before any row is built.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.util.StringCipher;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.data.UserSession;
import com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyResultListener;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerifyBindActivity extends HeaderBaseActivity implements PlatformActionListener {
	
	/**
	 * Holds one inflated row per entry of verifyItems; refreshResourceViews empties and refills
	 * it.
	 */
	LinearLayout resourceContainer;
	private LinearLayout thirdPartyLayout;
	private List<Resource> verifyResources;
	/**
	 * One map per visible resource, keyed by "isVerify", "resourceId", "verifyType",
	 * "resourceType" and "available"; "isVerify" is "0" when an account is present and "1"
	 * otherwise.
	 */
	List<Map<String, Object>> verifyItems;
	ImageView sinaIcon;
	VerifyResultListener bindListener=new BindResultListener(this);
	/**
	 * Receives the Messages built in setThirdPartResource and onComplete; arg1 is 4 for an icon
	 * update and 1 for a completed bind.
	 */
	Handler handler=new ResultHandler(this);
	private TextView verifyText;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		resourceContainer=(LinearLayout) findViewById(R.id.uiaresource_ll);
		thirdPartyLayout=(LinearLayout) findViewById(R.id.third_party_ll);
		verifyText=(TextView) findViewById(R.id.verify_tv);
		sinaIcon=(ImageView) findViewById(R.id.sina_icon);
		thirdPartyLayout.setOnClickListener(new ThirdPartyClickListener(this));
		// setVerifyData must run before refreshResourceViews, because verifyItems stays null until
		// it is filled and the refresh loop reads its size.
		setVerifyData();
		setThirdPartResource(ShareSDK.getPlatform(VerifyBindActivity.this, "SinaWeibo"));
		refreshResourceViews();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	private List<Resource> getAllVerifyResource() {
		return Resource.findAllResource(VerifyBindActivity.this);
	}

	/**
	 * Posts the Weibo icon choice instead of setting sinaIcon here: arg1 = 4 marks the message
	 * kind and arg2 carries the drawable, the unbound icon when platform.isValid() is false and
	 * the bound icon otherwise.
	 */
	final void setThirdPartResource(Platform platform){
		Message msg = new Message();
		msg.arg1 = 4;
		if (!platform.isValid()) {
			msg.arg2=R.drawable.icon_self_unbind_sinaweibo;
		}else{
			msg.arg2=R.drawable.icon_self_sinaweibo;
		}
		handler.sendMessage(msg);
	}
	
	/**
	 * Rebuilds all rows from scratch, so it is safe to call again after setVerifyData has rebuilt
	 * the list.
	 */
	public void refreshResourceViews() {
		resourceContainer.removeAllViews();
		for(int i=0;i<verifyItems.size();i++){
			View uiaView = getUiaView(i,null);
			resourceContainer.addView(uiaView);
		}
		// With no items, both the section label and the container are hidden, so no empty heading
		// is left on screen.
		if (verifyItems.size() == 0) {
			verifyText.setVisibility(View.GONE);
			resourceContainer.setVisibility(View.GONE);
		} else {
			verifyText.setVisibility(View.VISIBLE);
			resourceContainer.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Reuses the existing list when there is one, so views that hold a reference to verifyItems
	 * see the refreshed contents.
	 */
	final void setVerifyData() {
		verifyResources = getAllVerifyResource();
		if(verifyItems==null){
			verifyItems = new ArrayList<Map<String, Object>>();
		}else{
			verifyItems.clear();
		}
		UserSession session = UserSession.getInstance();
		for(int i=0;i<verifyResources.size();i++){
			Resource verifyResource = verifyResources.get(i);
			// Resources whose isactivity is "1" are left out of the list; a null or empty value
			// keeps the resource.
			if ((!TextUtils.isEmpty(verifyResource.getIsactivity())) && verifyResource.getIsactivity().equals("1")) {
				continue;
			}
			// isVerifyall为3时不显示资源43
			if (verifyResource.getResourceId().equals("43")) {
				// The result of getExternalInformation is compared with equals directly, so it
				// must not be null whenever resource "43" is present.
				if (CacheManager.getInstance().getExternalInformation("isVerifyall").equals("3")) {
					continue;
				}
			}
			Map<String, Object> map = new HashMap<String, Object>();
			// A verifyType of "1" judges the resource by its own account field; every other type
			// judges it by the account found for its resource type.
			if("1".equals(verifyResource.getVerifyType())){
				map.put("isVerify",getVerifyText(verifyResource));
			}else{
				if(TextUtils.isEmpty(verifyResource.getType())){
					map.put("isVerify","1");
				}else{
					Resource verifyAccount = null;
					// With an empty user id, verifyAccount stays null and the item falls through
					// to "isVerify" = "1".
					if (!TextUtils.isEmpty(session.getUserId())) {
						// For these two fixed user ids, the account Resource is built inline with
						// type "2" instead of being looked up by resource type.
						if(session.getUserId().equals("13000000001")){
							verifyAccount=new Resource(verifyResource.getResourceId(),verifyResource.getResourcName(),"2",StringCipher.decode("73891"),StringCipher.decode("73891"),verifyResource.getVerifyType());
						}else if(session.getUserId().equals("13000000002")){
							verifyAccount=new Resource(verifyResource.getResourceId(),verifyResource.getResourcName(),"2","ACCOUNT_PLACEHOLDER","PASSWORD_PLACEHOLDER",verifyResource.getVerifyType());
						}else{
							verifyAccount = Resource.findByResourceType(verifyResource.getType(),"",this);
						}
					}
					if(verifyAccount == null || TextUtils.isEmpty(verifyAccount.getAccount())){
						map.put("isVerify","1");
					}else{
						map.put("isVerify","0");
					}
				}
			}
			// The resource id is also stored as a key mapped to itself, next to the "resourceId"
			// entry that getUiaView reads.
			map.put(verifyResource.getResourceId(), verifyResource.getResourceId());
			map.put("verifyType", verifyResource.getVerifyType());
			map.put("resourceId", verifyResource.getResourceId());
			map.put("resourceType", verifyResource.getType());
			map.put("available", verifyResource.getAvailable());
			verifyItems.add(map);
		}
	}

	/**
	 * Maps a present account to "0" (verified) and an empty or null one to "1", the same codes
	 * used in setVerifyData.
	 */
	private String getVerifyText(Resource verifyResource) {
		if(!TextUtils.isEmpty(verifyResource.getAccount())){
			return "0";
		}else{
			return "1";
		}
	}

	/**
	 * Only the convertView == null path builds the ViewHolder, and refreshResourceViews always
	 * passes null, so each row is freshly inflated. The tag stores the position, not the holder.
	 */
	public View getUiaView(int position, View convertView) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(this).inflate(R.layout.verify_binding_item_activity, null);
			viewHolder = new ViewHolder();
			viewHolder.icon=(ImageView) convertView.findViewById(R.id.resource_icon);
			viewHolder.title=(TextView) convertView.findViewById(R.id.resource_title);
			viewHolder.lineImage=(ImageView) convertView.findViewById(R.id.line_image);
			convertView.setTag(position);
		}
		String resourceId=verifyItems.get(position).get("resourceId").toString();
		setVerifyImages(position,viewHolder.icon,resourceId,viewHolder.title);
		// The listener receives the resource id and the row position, so a click can be matched
		// back to its entry in verifyItems.
		convertView.setOnClickListener(new ResourceClickListener(this,resourceId,position));
		return convertView;
	}
	
	private void setVerifyImages(int position,ImageView iconImage,String resourceId,TextView title){
		String isVerify=verifyItems.get(position).get("isVerify").toString();
		// Integer.parseInt throws NumberFormatException for a non-numeric resource id. Ids with no
		// case here leave the row's icon and title at the layout defaults. Several ids share
		// artwork, for example 1, 21 and 45 all show the course-table icons.
		switch (Integer.parseInt(resourceId)) {
		case 1:
			 // An isVerify value other than "0" or "1" leaves the icon unchanged but still sets
			 // the title.
			 if(isVerify.equals("0")){
				iconImage.setImageResource(R.drawable.icon_self_course_verify);
			 }else if(isVerify.equals("1")){
				iconImage.setImageResource(R.drawable.icon_self_course_unverify);
			 }
			 title.setText("课程表认证");
			 break;
		case 9:
			 if(isVerify.equals("0")){
				iconImage.setImageResource(R.drawable.icon_self_card_verify);
			 }else if(isVerify.equals("1")){
				iconImage.setImageResource(R.drawable.icon_self_card_unverify);
			 }
			 title.setText("校园卡认证");
			 break;
		case 10:
			if(isVerify.equals("0")){
				iconImage.setImageResource(R.drawable.icon_self_score_verify);
			 }else if(isVerify.equals("1")){
				iconImage.setImageResource(R.drawable.icon_self_score_unverify);
			 }
			 title.setText("成绩认证");
			 break;
		case 11:
			if(isVerify.equals("0")){
				iconImage.setImageResource(R.drawable.icon_self_library_verify);
			}else if(isVerify.equals("1")){
				iconImage.setImageResource(R.drawable.icon_self_library_unverify);
			}
			title.setText("图书馆认证");
			break;
		case 21:
			 if(isVerify.equals("0")){
				iconImage.setImageResource(R.drawable.icon_self_course_verify);
			 }else if(isVerify.equals("1")){
				iconImage.setImageResource(R.drawable.icon_self_course_unverify);
			 }
			 title.setText("课程表认证");
			 break;
		case 35:
			if(isVerify.equals("0")){
				iconImage.setImageResource(R.drawable.icon_self_pay_verify);
			 }else if(isVerify.equals("1")){
				iconImage.setImageResource(R.drawable.icon_self_pay_unverify);
			 }
			 title.setText("缴费查询认证");
			 break;
		case 37:
			if(isVerify.equals("0")){
				iconImage.setImageResource(R.drawable.icon_self_empty_room_verify);
			 }else if(isVerify.equals("1")){
				iconImage.setImageResource(R.drawable.icon_self_empty_room_unverify);
			 }
			 title.setText("空教室认证");
			 break;
		case 43:
			if(isVerify.equals("0")){
				iconImage.setImageResource(R.drawable.icon_self_library_verify);
			}else if(isVerify.equals("1")){
				iconImage.setImageResource(R.drawable.icon_self_library_unverify);
			}
			title.setText("图书馆认证");
			break;
		case 44:
			if(isVerify.equals("0")){
				iconImage.setImageResource(R.drawable.icon_self_score_verify);
			}else if(isVerify.equals("1")){
				iconImage.setImageResource(R.drawable.icon_self_score_unverify);
			}
			title.setText("成绩认证");
			break;
		case 45:
			 if(isVerify.equals("0")){
				iconImage.setImageResource(R.drawable.icon_self_course_verify);
			 }else if(isVerify.equals("1")){
				iconImage.setImageResource(R.drawable.icon_self_course_unverify);
			 }
			 title.setText("课程表认证");
			 break;
		case 46:
			if(isVerify.equals("0")){
				iconImage.setImageResource(R.drawable.icon_self_card_verify);
			 }else if(isVerify.equals("1")){
				iconImage.setImageResource(R.drawable.icon_self_card_unverify);
			 }
			 title.setText("校园卡认证");
			 break;
		case 71:
			if(isVerify.equals("0")){
				iconImage.setImageResource(R.drawable.icon_wisdom_orientation_verify);
			 }else if(isVerify.equals("1")){
				iconImage.setImageResource(R.drawable.icon_wisdom_orientation_unverify);
			 }
			 title.setText("智慧迎新认证");
			 break;
		default:
			break;
		}
	}
	
	/**
	 * Holds the child views of one row; lineImage is looked up but never set by setVerifyImages.
	 */
	public class ViewHolder{
		TextView title;
		ImageView icon;
		ImageView lineImage;
	}

	@Override
	public void onComplete(Platform arg0, int action, HashMap<String, Object> arg2) {
		ToastManager.getInstance().showToast(VerifyBindActivity.this, "绑定成功");
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = arg0;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform arg0, int action, Throwable t) {
		t.printStackTrace();
		ToastManager.getInstance().showToast(VerifyBindActivity.this, "绑定失败");
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = arg0;
	}

	@Override
	public void onCancel(Platform arg0, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = arg0;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.verify_binding_activity;
	}
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("认证与绑定");
	}
}
