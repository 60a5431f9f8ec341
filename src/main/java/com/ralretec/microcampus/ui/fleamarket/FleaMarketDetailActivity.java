/*
 * Shows one flea-market listing received as JSON and lets the viewer act on it. setTitleName
 * parses the GOODS extra into the goods field. initView, setBannerViewShow, setDeadLine and the
 * requests all read that field, so the parse has to have run before _onCreate's setup steps.
 * _onCreate fills the views, starts the image gallery, sends a silent "3" request whose success
 * broadcasts a view-count update, and schedules a single deadline refresh. The bottom button
 * either asks the owner to confirm a "2" stop-sell request, which broadcasts and closes the
 * screen, or opens a popup whose choices come back through onLineConsoult and callTa.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.TimeFormatHelper;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.easemob.EaseMobChatChatActivity;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.ChoosePopupHelper;
import com.ralretec.microcampus.ui.fleamarket.model.FleaMarketItem;
import com.ralretec.microcampus.ui.fleamarket.model.FleaMarketSeller;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyGallery;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.List;

/**
 * 跳蚤详情
 */
public class FleaMarketDetailActivity extends HeaderBaseActivity implements View.OnClickListener,
		ChoosePopupHelper.ContactSellerInterface {

	
	/**
	 * Intent extra key whose value is the listing serialized as JSON; read in setTitleName and
	 * parsed with fastjson.
	 */
	public static String GOODS="goods";
	/**
	 * Key for the listing id inside the bundles sent with the ACTION_SCAN and ACTION_STOP_SELL
	 * broadcasts.
	 */
	public static String GOODS_ID="goodsId";
	/**
	 * Caller-supplied origin; the value "chat_room" makes onLineConsoult close this screen instead
	 * of opening a new chat.
	 */
	private String from;
	FleaMarketItem goods;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	// 品名
	private TextView goodsNameTv;
	// 卖家头像
	private ImageView userIconImage;
	private TextView userNameTv;
	private TextView userCampusTv;
	private ImageView verifyImage;
	// 商品详细描述
	private TextView goodsInfoTv;
	TextView deadLineTv;
	// 价格
	private TextView priceTv;
	// 联系卖家 / 停止出售
	Button chatBtn;
	
	private LayoutInflater mLayoutInflater;
	private RelativeLayout mainLayout;

	/**
	 * Full-size overlay added hidden to mainLayout and handed to ChoosePopupHelper along with
	 * mainLayout when the contact popup opens.
	 */
	private LinearLayout mShadow;
	// 商品图片轮播
	private MyGallery gallery;
	// 小圆点
	private LinearLayout mViewGroupPoint;
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initImageLoader();
		from=getIntent().getStringExtra("from");
		// initView needs the image options prepared by initImageLoader and the goods parsed in
		// setTitleName, so this call comes after both.
		initView();
		setBannerViewShow();
		// Runs with isShowDialog false, and its failures and non-"1" results produce no toast, so
		// the view count updates without the user noticing.
		doScanRequest();
		startHandler();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.flea_market_detail_activity;
	}
	

	@Override
	protected void setTitleName(ActionBar actionBar) {
		String goodsStr = getIntent().getStringExtra(GOODS);
		goods = JSON.parseObject(goodsStr, FleaMarketItem.class);
		// The owner check is repeated in initView and onClick: the current user's own listing gets
		// the publish title and a stop-sell button, and anyone else's gets the trade title and a
		// contact button.
		if(goods.getUser().getId() == UserPreference.getInstance().getCurrentUserId()){
			actionBar.setTitle("发布详情");
		}else{
			actionBar.setTitle("交易详情");
		}
	}

	private void initImageLoader(){
		imageLoader = ImageLoader.getInstance();
		options = ImageUtil.initImageOptionsCacheAndSd(options, R.drawable.icon_avatar_default);
	}
	
	private void initView() {

		goodsNameTv = (TextView) findViewById(R.id.goods_name_tv);
		userIconImage = (ImageView) findViewById(R.id.image_user_avatar);
		userNameTv = (TextView) findViewById(R.id.user_name_tv);
		userCampusTv = (TextView) findViewById(R.id.user_campus_tv);
		verifyImage = (ImageView) findViewById(R.id.verify_icon);
		goodsInfoTv = (TextView) findViewById(R.id.goods_info_tv);
		deadLineTv = (TextView) findViewById(R.id.dead_line_tv);

		priceTv = (TextView) findViewById(R.id.goods_price_tv);

		chatBtn = (Button) findViewById(R.id.chat_btn);
		if(goods.getUser().getId() == UserPreference.getInstance().getCurrentUserId()){
			chatBtn.setText("停止出售");
		}else{
			chatBtn.setText("联系卖家");
		}
		chatBtn.setOnClickListener(this);
		setDeadLine();
		priceTv.setText(goods.getPrice());
		goodsNameTv.setText(goods.getName());
		imageLoader.displayImage(goods.getUser().getLogo(), userIconImage, options);
		userIconImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转到用户详情页
				FindUser user = new FindUser();
				user.setUserId(goods.getUser().getId());
				user.setAvatarUrl(goods.getUser().getLogo());
				user.setCampusName(goods.getUser().getCampus());
				user.setName(goods.getUser().getName());
				// FindUser stores verification as the string "true" or "false", so the seller
				// status "verified" is mapped to "true" and every other status to "false".
				user.setIsVerified(goods.getUser().getVerifyStatus().equals("verified")?"true":"false");
				FindHelper.gotoPersonalHomePage(FleaMarketDetailActivity.this, user);
			}
		});
		userNameTv.setText(goods.getUser().getName());
		userCampusTv.setText(goods.getUser().getCampus());
		if(goods.getUser().getVerifyStatus().equals("verified")){
			verifyImage.setBackgroundResource(R.drawable.icon_tutor_verified);
		}else{
			verifyImage.setBackgroundResource(R.drawable.icon_tutor_unverified);
		}
		goodsInfoTv.setText(goods.getDetailInfo());
		
		// 弹出菜单的遮罩背景
		mLayoutInflater = LayoutInflater.from(this);
		mainLayout = (RelativeLayout) findViewById(R.id.flea_market_detail);
		// The overlay layout is inflated without a parent, then given MATCH_PARENT params, added
		// to mainLayout and hidden until a popup needs it.
		mShadow = (LinearLayout) mLayoutInflater.inflate(R.layout.shadow, null);
		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mShadow.setLayoutParams(rl);
		mainLayout.addView(mShadow);
		mShadow.setVisibility(View.GONE);

		// 轮播图
		gallery = (MyGallery) findViewById(R.id.campus_gallery);
		mViewGroupPoint = (LinearLayout) findViewById(R.id.viewpager_guide_point);
	}

	/**
	 * 加载商品图片轮播
	 */
	private void setBannerViewShow() {
		
		List<String> banners = goods.getImageUrl();
		if (banners != null && banners.size() > 0) {
			// A gallery that is already running only receives the new URL list, so start and the
			// click listener are not attached a second time.
			if (gallery.isRunning()) {
				// 避免数据重复赋值
				gallery.setImages(banners);
			} else {
				// Also wires the dot row in mViewGroupPoint, using the focused and unfocused point
				// drawables for the current image.
				gallery.start(this, banners, null, 3000, mViewGroupPoint, R.drawable.flea_market_point_indicator_focused,
						R.drawable.flea_market_point_indicator, imageLoader, options);
				gallery.setGalleryItemClickListener(new MyGallery.GalleyItemClickListener() {

					@Override
					public void onItemClick(int curIndex) {
						// 查看大图
						FindHelper.openImages(FleaMarketDetailActivity.this, goods.getImageUrl(), curIndex);
					}
				});
			}
		}
	}

	
	/**
	 * Any message sent to this handler triggers a fresh setDeadLine; startHandler is the only
	 * sender.
	 */
	Handler DeadLineHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			setDeadLine();
			super.handleMessage(msg);
		};
	};

	
	void setDeadLine() {
		// 获取实时时间
		Calendar calendar = Calendar.getInstance();
		// Remaining time in milliseconds. For example, a deadline 90,000 ms after now gives
		// 90,000, which is positive, so the text shows the remaining time. A deadline at or before
		// now turns the button grey and unclickable.
		long surplus = goods.getDeadLine() - calendar.getTime().getTime();
		if (surplus > 0) {
			deadLineTv.setText("还有" + TimeFormatHelper.formatTimeToDHM(surplus));
			chatBtn.setBackgroundResource(R.drawable.public_bg_button_selector);
			chatBtn.setClickable(true);
		} else {
			deadLineTv.setText("已失效");
			chatBtn.setBackgroundResource(R.drawable.public_bg_button_pressed);
			chatBtn.setClickable(false);
		}
	}

	void doStopSellRequest() {
		// Stop-selling shows a progress dialog while the request runs; the scan request in
		// doScanRequest does not.
		doRequest("2", true);
	}
	
	private void doScanRequest() {
		doRequest("3", false);
	}
	
	
	private void doRequest(final String action,boolean isShowDialog) {
		if(isShowDialog)
			showProgress("正在处理...", false, true);
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("goodsId", String.valueOf(goods.getId()));
		new FleaMarketSession().fleaMarketSession(requestData, new RequestHandler() {
			// The server message is captured in onHandleResponse so that onSuccess can show it
			// when the result is not "1".
			String message = "";
			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				message = responseData.getMessage();
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				dismissProgressDialog();
				// Results are applied only while the activity's isHandlerResult flag is set.
				if (FleaMarketDetailActivity.this.isHandlerResult) {
					String resultStr = (String) result;
					if (!TextUtils.isEmpty(resultStr)) {
						// Only the result "1" counts as success; an empty or any other value falls
						// to the toast branches.
						if (resultStr.equals("1")) {
							if(action.equals("3")){
								//查看数量+1
								Intent intent = new Intent();
								intent.setAction(FleaMarketFragment.ACTION_SCAN);
								Bundle b = new Bundle();
								b.putLong(FleaMarketDetailActivity.GOODS_ID, goods.getId());
								intent.putExtra("scan", b);
								sendBroadcast(intent);
							}else if (action.equals("2")) {
								//成功停止交易
								deadLineTv.setText("已失效");
								chatBtn.setBackgroundResource(R.drawable.public_bg_button_pressed);
								chatBtn.setClickable(false);
								Intent intent = new Intent();
								intent.setAction(FleaMarketFragment.ACTION_STOP_SELL);
								Bundle b = new Bundle();
								b.putLong(FleaMarketDetailActivity.GOODS_ID, goods.getId());
								intent.putExtra("stop_sell", b);
								sendBroadcast(intent);
								finish();
							}
						} else {
							// A failed scan stays silent; other actions show the server message.
							if(!action.equals("3"))
								ToastManager.getInstance().showToast(FleaMarketDetailActivity.this, message);
						}
					} else {
						if(!action.equals("3"))
							ToastManager.getInstance().showToast(FleaMarketDetailActivity.this, message);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				dismissProgressDialog();
				if (FleaMarketDetailActivity.this.isHandlerResult) {
					// Network or server exceptions are surfaced only for stop-selling, through
					// handlException; a failed scan is ignored.
					if(action.equals("2")){
						e.handlException();
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_btn:
			// The owner must confirm in a prompt before the stop-sell request is sent; cancelling
			// does nothing.
			if (goods.getUser().getId() == UserPreference.getInstance().getCurrentUserId()) {
				final MyPromptDialog dialog = new MyPromptDialog(this, "提示", "是否确认将商品停止出售？", "取消", "确定");
				dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

					@Override
					public void sureBtnOnClick() {
						doStopSellRequest();
					}

					@Override
					public void cancelBtnOnClick() {

					}

				});
				dialog.show();
			} else {
				ChoosePopupHelper popHelper = new ChoosePopupHelper(this);
				// The popup reports the chosen contact method back through the
				// ContactSellerInterface registered on the next line.
				popHelper.initFindCommentPopup(mainLayout, mShadow, 7);
				popHelper.setContactSellerInterface(this);
				popHelper.choosePopupShow();
			}
			break;

		default:
			break;
		}
	}
	
	// 一分钟后刷新剩余时间
	private void startHandler() {
		// The runnable fires once after 60,000 ms and sends one message; it does not post itself
		// again, so the remaining time is refreshed a single time after the screen opens.
		DeadLineHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DeadLineHandler.sendMessage(new android.os.Message());
			}
		}, 60000);
	}

	@Override
	protected void onDestroy() {
		// Clears the pending runnable and any queued message, so setDeadLine cannot touch views
		// after the activity is destroyed.
		DeadLineHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	//接入环信客服
	@Override
	public void onLineConsoult() {
		    // Opened from a chat room, this screen closes, and that closing is the only response
		    // to the contact choice.
		    if(!TextUtils.isEmpty(from)&&from.equals("chat_room")){
		    	finish();
		    }else{
		    	FleaMarketSeller userData = goods.getUser();
				String userName;
				// Chat user names come from the seller id: a negative id is made positive and
				// given the suffix "xyy", so -42 becomes "42xyy", while 42 stays "42".
				if(userData.getId()<0){
					long id=Math.abs(userData.getId());
					userName=id+"xyy";
				}else{
					userName=userData.getId()+"";
				}
				Intent intent =new Intent(this, EaseMobChatChatActivity.class);
				intent.putExtra("useravater", userData.getLogo()); 
				intent.putExtra("userId", userName);
				intent.putExtra("userName", userData.getName());
				intent.putExtra("title", "咨询");
				// The listing is serialized back to JSON for the chat screen, and the from extra
				// "2" is passed under EaseMobChatChatActivity's key.
				intent.putExtra("goods", JSON.toJSONString(goods));
				intent.putExtra(EaseMobChatChatActivity.from, "2");
				startActivity(intent);
		    }
	}
	
	@Override
	public void callTa() {
		// Without a contact number the user only sees a toast; otherwise the dialer is opened with
		// the seller's number.
		if(TextUtils.isEmpty(goods.getContactTel())){
		    ToastManager.getInstance().showToast(this,"卖家没有留下联系方式");
		    return;
		}
		UiUtil.startDialer(this, goods.getContactTel());
	}
	
	
}
