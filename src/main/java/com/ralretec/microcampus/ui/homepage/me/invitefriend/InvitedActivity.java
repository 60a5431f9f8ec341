/*
 * Shows the invite-friends screen and shares the user's invitation code. On create, it keeps five
 * ShareSDK platforms, adds one row for each, adds an exchange row, and opens a progress dialog. On
 * every resume it fetches the invitation data, Base64-decodes the reply's "result", parses it into
 * InvitedFriendDto and fills the totals and code views. Tapping a platform row builds share text
 * from whatever code the view holds at that moment, then sends it through WechatPage or
 * UiUtil.showShare. getPlatform must run before initView, because initView loops over the list
 * that getPlatform fills.
 */
package com.ralretec.microcampus.ui.homepage.me.invitefriend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.WechatPage;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;

/**
 * 邀请好友
 */
public class InvitedActivity extends HeaderBaseActivity {

	LinearLayout mInviteLv;
	LinearLayout mExchangeLv;
	TextView mInvitedResult;
	TextView mInvitedResultCurMonth;
	TextView mInvitedCode;

	/**
	 * Filled by getPlatform; a row's position in mInviteLv is its index here, which getView's
	 * click handler and setVerifyImage rely on.
	 */
	ArrayList<Platform> platforms;

	/**
	 * Replaced on each successful fetch that returns a non-empty result.
	 */
	InvitedFriendDto inviteddto;

	@Override
	public void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		mInviteLv = (LinearLayout) findViewById(R.id.invite_listview);
		mExchangeLv = (LinearLayout) findViewById(R.id.exchange_ll);
		mInvitedResult = (TextView) findViewById(R.id.invited_result);
		mInvitedResultCurMonth = (TextView) findViewById(R.id.invited_result_cur_month);
		mInvitedCode = (TextView) findViewById(R.id.invitedcode_tv);
		
		// Without this, platforms is still null when initView reads its size.
		getPlatform();
		initView();
		
		// doSession, run from the onResume that follows, dismisses this in both onSuccess and
		// onFailure.
		showProgress("正在获取...", true, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Refetches on every resume, so returning from InviteCodeExchangeActivity reloads the
		// totals and code.
		doSession();
	}

	public void doSession() {

		RequestData mRequestData = new RequestData();
		//1：获取已有的邀请码
		mRequestData.getExtra().put("action", "1");
		// Action "1" asks for the existing code; the user is identified by the mobile number
		// stored in UserPreference.
		mRequestData.getExtra().put("phoneNumber", UserPreference.getInstance().getUserMobile());
		
		InvitedfriendSession bindingCampusSession = new InvitedfriendSession();
		bindingCampusSession.doGetInvitationCode(mRequestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				String result = null;
				if(!TextUtils.isEmpty((CharSequence) responseData.getExtra().get("result"))){
					result =  Base64Coder.decodeString((String)responseData.getExtra().get("result"));
					LogUtil.log("invate", result);
				}
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				dismissProgressDialog();
				String results = (String) result;
				// An empty or null result leaves every text view as it was.
				if(!TextUtils.isEmpty(results)){
					inviteddto = JSON.parseObject(results, InvitedFriendDto.class);
					if(inviteddto != null){
						// For example, totals of 3 invites and 150 points give
						// "累计成功邀请3位好友，获取150积分".
						String resultTxt = "累计成功邀请"+inviteddto.getTotalInviteNum()+"位好友，获取"+inviteddto.getTotalInVitevantage()+"积分";
						mInvitedResult.setText(resultTxt);
						String resultCurMonthTxt = "本月成功邀请"+inviteddto.getTotalInviteNumCurMonth()+"位好友";
						mInvitedResultCurMonth.setText(resultCurMonthTxt);
						// The click handler later reads the code back from this view, so share
						// text includes it only after a fetch has filled it.
						mInvitedCode.setText(inviteddto.getInvitationCode());
						
						if(inviteddto != null && inviteddto.getIsNewRegister().equals("2")){
							//不是新用户
							
						}else if(inviteddto.getIsNewRegister().equals("1")){
							//是新用户
							if(inviteddto.getHasBeenInvited().equals("1")){//已被邀请
								
							}else{
								
							}
						}

					}
				}
				
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				e.handlException();
				dismissProgressDialog();
			}
		});
	
	}


	/**
	 * Platform rows go into mInviteLv in list order; the exchange row goes into the separate
	 * mExchangeLv.
	 */
	public void initView(){
		for (int i = 0; i < platforms.size(); i++) {
			mInviteLv.addView(getView(i,null));
		}
		
		//添加 邀请码兑换
		View exchangeView = LayoutInflater.from(this).inflate(
				R.layout.verify_binding_item_activity, null);
		ViewHolder holder = new ViewHolder();
		holder.iconIv = (ImageView) exchangeView
				.findViewById(R.id.resource_icon);
		holder.titleTv = (TextView) exchangeView
				.findViewById(R.id.resource_title);
		holder.line  = (ImageView) exchangeView
				.findViewById(R.id.line_image);
		holder.iconIv.setBackgroundResource(R.drawable.icon_self_invate_exchange);
        holder.titleTv.setText("邀请码兑换");
		// INVISIBLE hides the divider but keeps its space in the row layout.
		holder.line.setVisibility(View.INVISIBLE);
		exchangeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到 邀请码兑换
				Intent intent = new Intent(InvitedActivity.this,InviteCodeExchangeActivity.class);
				startActivity(intent);
			}
		});
		mExchangeLv.addView(exchangeView);
		
		
	}
	/**
	 * Inflates a row, binds its icon and title, and attaches a click handler that captures
	 * position. initView always passes null for convertView, so a new holder is made each time.
	 */
	public View getView(final int position, View convertView) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(
					R.layout.verify_binding_item_activity, null);
			holder = new ViewHolder();
		}
		
		holder.iconIv = (ImageView) convertView
				.findViewById(R.id.resource_icon);
		holder.titleTv = (TextView) convertView
				.findViewById(R.id.resource_title);
		
		convertView.setTag(holder);
		
		setVerifyImage(position, holder.iconIv, holder.titleTv);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String platform = platforms.get(position).getName();
				
				String text;
				// A blank or whitespace-only code falls back to the stock recommendation_text
				// string.
				if(TextUtils.isEmpty(mInvitedCode.getText()) || TextUtils.isEmpty(mInvitedCode.getText().toString().trim())){
					text = InvitedActivity.this.getString(R.string.recommendation_text);
				}else{
					text = "[校园云]大学生活、学习、娱乐的小助手,我的邀请码:["+mInvitedCode.getText().toString().trim()+"],注册登录后在“我->邀请好友->邀请码兑换”兑换,双方均可获得50积分,下载地址:http://app.example.  ";
				}
				
				String title = "我正在使用校园云,大学生活,学习,娱乐的小助手,快来体验吧!";
				String imagPath = "";
				// Both WeChat targets go through WechatPage with the same title and text; every
				// other platform goes through UiUtil.showShare.
				if(platform.equals("Wechat")){
					Platform plat = ShareSDK.getPlatform(InvitedActivity.this,"Wechat");
					WechatPage page = new WechatPage(InvitedActivity.this);
					page.setPlatParams(plat, title, text, 1, "");

				}
				else if(platform.equals("WechatMoments")){
					Platform plat = ShareSDK.getPlatform(InvitedActivity.this,"WechatMoments");
					WechatPage page = new WechatPage(InvitedActivity.this);
					page.setPlatParams(plat, title, text, 1, "");
				}
				else{
					UiUtil.showShare(InvitedActivity.this, true, platform, title, text,
							imagPath, "","邀请好友","");
				}
			}
		});

		return convertView;
	}

	/**
	 * Looks up a drawable named "icon_self_" plus the lowercased platform name, so "Wechat"
	 * becomes "icon_self_wechat". Returns null when the platform or its name is null.
	 */
	private Bitmap getIcon(Platform plat) {
		Bitmap bitmap = null;
		if (plat != null) {
			String name = plat.getName();
			if (name != null) {
				String resName = "icon_self_"
						+ plat.getName()
								.toLowerCase();
				int resId = com.mob.tools.utils.R.getBitmapRes(
						this, resName);
				bitmap = BitmapFactory.decodeResource(this.getResources(),
						resId);
			}
		}
		return bitmap;
	}
	/**
	 * The icon is set only when decoding gave a usable bitmap; otherwise the layout's default
	 * stays.
	 */
	private void setVerifyImage(int position, ImageView imageView, TextView title) {

		Platform plat = platforms.get(position);
		Bitmap logo = getIcon(plat);

		if (logo != null && !logo.isRecycled()) {
			imageView.setImageBitmap(logo);
		}

		String userName;
		userName = plat.getDb().get("nickname");
		// The title uses the nickname stored in the platform's DB. If the nickname is null, empty
		// or the literal text "null", it falls back to the platform's display name.
		if (userName == null || userName.length() <= 0 || "null".equals(userName)) {
			userName = getName(plat);
		}

		title.setText(userName);

	}
	
	/**
	 * Reads the string resource named exactly as the platform, such as "QQ"; null input gives "".
	 */
	private String getName(Platform plat) {
		if (plat == null) {
			return "";
		}
		String name = plat.getName();
		if (name == null) {
			return "";
		}
		int resId = com.mob.tools.utils.R.getStringRes(this,
				plat.getName());
		return getString(resId);
	}

	/**
	 * Keeps only SinaWeibo, QQ, ShortMessage, Wechat and WechatMoments, in ShareSDK's order. A
	 * null list leaves platforms empty, so only the exchange row appears.
	 */
	public void getPlatform(){
		Platform[] tmp = ShareSDK.getPlatformList(this);
		platforms = new ArrayList<Platform>();
		if (tmp != null) {
			for (Platform p : tmp) {
				String name= p.getName();
				if(name.equals("SinaWeibo") ||
						name.equals("QQ") ||
						name.equals("ShortMessage") ||
						name.equals("Wechat") ||
						name.equals("WechatMoments")){
					platforms.add(p);
				}
			}
		}
	}
	@Override
	protected int getLayoutId() {
		return R.layout.invite_actvity;
	}

	/**
	 * line is set only for the exchange row; platform rows leave it null.
	 */
	public class ViewHolder {
		ImageView iconIv;
		ImageView line;
		TextView titleTv;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("邀请好友");
	}
}
