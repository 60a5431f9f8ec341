/*
 * Runs a scratch-card points lottery screen. On create it shows a placeholder card and asks the
 * server for a card with action "1"; the card's prize text is drawn under a GuaGuaKa scratch
 * layer. When scratching completes, complete() lowers the local remaining count and, unless a
 * request is running or the card is already committed, sends action "2" with the card as JSON; the
 * returned id becomes lotteryDetailsId and a result dialog appears. Sharing uses both a detail id
 * and a share id, so action "3" fetches the share id before the share popup opens. The flags
 * isRunning, isCommit and isFinish are shared between the callbacks and decide which request may
 * start next.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.LotteryDetailDTO;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformPopupWindow;
import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.GuaGuaKa;
import com.ralretec.microcampus.view.GuaguakaBg;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.ralretec.microcampus.view.MyPromptDialog.MyDialogInterface;

public class LotteryActivity extends HeaderBaseActivity  implements View.OnClickListener,com.ralretec.microcampus.view.GuaGuaKa.ICallBack{
	private GuaGuaKa guaguaka;
	private TextView  reTryTv;
	private int textsize;
	private  FrameLayout container;
	protected Handler handler;
	private  LotteryDetailDTO lotteryDto;
	protected ShareAndInformPopupWindow popup;
	protected LayoutInflater mLayoutInflater;
	protected LinearLayout mShadow;
	protected RelativeLayout mMainLayout;
	protected Animation mShadowEnter;
	protected Animation mShadowExit;
	protected String mContent = "";
	private ScrollView  scrollView;
	MyPromptDialog dialog;
	/**
	 * Server ids of the last committed card and of its share record; 0 means none yet, and
	 * getShareUrl sends both exactly as they stand.
	 */
	private long lotteryDetailsId=0 ,lotteryShareId=0;
	/**
	 * isFinish marks the daily limit as reached, which a "success" reply to action "1" sets;
	 * isCommit stops the same card from being committed twice; isRunning is true from sending a
	 * request until its success or failure callback.
	 */
	private  boolean  isFinish =false,isCommit=false,isRunning=false;
	@Override
    protected void _onCreate(Bundle savedInstanceState) {
        // Order matters: initView must create the container before showErnie uses it, and
        // getTextSize must run first so the placeholder text gets the width-based size.
        super._onCreate(savedInstanceState);
        initView();
        getTextSize();
        showErnie("很遗憾,您没有中奖");
        showProgress("正在加载...", false, false);
		doGetInitData("1");
    }
	
	/**
	 * Picks the prize text size from device width bands; for example a width of 720 falls in the
	 * second band and gives 20, and any width over 1080 gives 24.
	 */
	public void getTextSize(){
		if(AppPreference.getInstance().getDeviceWidth()<=480){
			textsize=18;
		}else if(AppPreference.getInstance().getDeviceWidth()<=720){
			textsize=20;
		}else if(AppPreference.getInstance().getDeviceWidth()<=1080){
			textsize=22;
		}else{
			textsize=24;
		}
	}
	
	public void initView(){
		handler = new Handler();
		reTryTv = (TextView) findViewById(R.id.erniebtn);
		reTryTv.setOnClickListener(this);
        findViewById(R.id.iv_share_lottery).setOnClickListener(this);
		container = (FrameLayout) findViewById(R.id.container);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		mMainLayout = (RelativeLayout) findViewById(R.id.layout_main);
		popup = new ShareAndInformPopupWindow(this,mMainLayout,"1",new SharePupopWindowListener() {
            @Override
            public void dismiss() {
                dismissPopWindows();

            }
        });
		mLayoutInflater =LayoutInflater.from(this);
		mShadowEnter = AnimationUtils.loadAnimation(this, R.anim.shadow_enter);
		// The shadow overlay is added once, hidden and filling the main layout; showPopWindows and
		// dismissPopWindows only toggle its visibility.
		mShadow = (LinearLayout)mLayoutInflater.inflate(R.layout.shadow, null);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mShadow.setLayoutParams(params2);
		mMainLayout.addView(mShadow);
		mShadow.setVisibility(View.GONE);
	}
	
	private void showErnie(String lottery){
		// Clearing first keeps layers from older cards from stacking. Child order sets the
		// z-order: background, then the white prize text, then the scratch layer on top, all 120dp
		// high.
		container.removeAllViews();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.dip2Px(this, 120));
		guaguaka = new GuaGuaKa(this, lottery, this);
 
		container.addView(new GuaguakaBg(this),lp);
		 
		TextView reward = new TextView(LotteryActivity.this);
		reward.setGravity(Gravity.CENTER);
		reward.setLayoutParams(lp);
		reward.setText(lottery);
		reward.setTextSize(textsize);
		reward.setTextColor(Color.WHITE);
		container.addView(reward, lp);
		
		container.addView(guaguaka, lp);
		 
	}

	@Override
	protected int getLayoutId() {
		return R.layout.lottery_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("抽积分");
	}
 
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_share_lottery:
                // With a committed card and a share id the popup opens at once; with only a detail
                // id, action "3" fetches a share id and its callback opens the popup; with no card
                // the popup opens with zero ids.
                if(lotteryDetailsId>0&&lotteryShareId>0){
                    showPopWindows();
                }else if(lotteryDetailsId>0){
                    doGetInitData("3");
                }else{
                    showPopWindows();
                }
            default:
                break;
		}
		
	}
	protected void showPopWindows() {
		// Falls back to a default share text when showPopupDialog has not set one for a prize.
		if(TextUtils.isEmpty(mContent)){
			mContent="我正在使用校园云抽积分获大奖功能,快来试试吧";
		}
		popup.setShareUrl(getShareUrl());
		popup.setContent(mContent);
		popup.setTitle("校园云");
		popup.show();
		mShadow.setVisibility(View.VISIBLE);
		mShadow.setAnimation(mShadowEnter);
	}
	public String getShareUrl(){
			String url="http://share.example/market/share/share-input.shtml?";
			return url+"uid="+UserPreference.getInstance().getCurrentUserId()+"&"
                       +"lid="+lotteryDetailsId+"&"
                       +"shareid="+lotteryShareId;
	    }
	public void dismissPopWindows() {
		mShadow.setVisibility(View.GONE);
		mShadow.setAnimation(mShadowExit);
	}
	public synchronized void doGetInitData(final String action) { 
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", action);
		// Action "2" returns early without a loaded card, leaving isRunning as it was; action "3"
		// sends the current lotteryDetailsId.
		if(action.equals("2")){
			if(lotteryDto==null){

				return;
			}
			requestData.getExtra().put("lotteryDetail",  JSON.toJSONString(lotteryDto));
		}else if(action.equals("3")){
           requestData.getExtra().put("lotteryDetailId",  String.valueOf(lotteryDetailsId));
		}
		// Set before sending so complete() cannot start a commit while this request is in flight;
		// both callbacks clear it.
		this.isRunning=true;
		IntegralMallSession session = new IntegralMallSession();
		session.Lottery(requestData, new RequestHandler() {
			  // Keeps the server message from onHandleResponse so onSuccess can show it in a
			  // toast.
			  private  String message="";
			@Override
			protected Object onHandleResponse(ResponseData data)
					throws MicroCampusException {
				String result = (String) data.getExtra().get("result");
                message = data.getMessage();
				return result;
			}
			@Override
			protected void onSuccess(Object result) {
				isRunning=false;
				// When isHandlerResult is false the result is dropped before the progress dialog
				// is dismissed.
				if (!isHandlerResult) {
					return;

				}
   				dismissProgressDialog();
				String resultStr= (String) result;
   				if(action.equals("1")){
					// Any non-empty reply other than "success" or "error" is card JSON; a new card
					// clears isCommit so its scratch can be committed.
					if(!TextUtils.isEmpty(resultStr)&&!resultStr.equals("success")&&!resultStr.equals("error")){
						isCommit=false;
					   lotteryDto  = JSON.parseObject(resultStr, LotteryDetailDTO.class);
					   reTryTv.setText("剩余"+lotteryDto.getCount()+"张");
				       showErnie(lotteryDto.getLotteryDetail().getLottery());
					  }else{
						  if(!TextUtils.isEmpty(resultStr)){
						      lotteryDto = null;
							  // For action "1", "success" means no scratches remain today:
							  // isFinish stops further commits and the limit dialog shows, while
							  // "error" only shows a toast.
							  if(resultStr.equals("success")){
								  isFinish=true;
								  showErnie("你今天刮奖次数已用完");
								  loadingFaild();
							  }else{
                                if(!TextUtils.isEmpty(message)){
                                    ToastManager.getInstance().showToast(LotteryActivity.this, message);
                                }else{
                                    ToastManager.getInstance().showToast(LotteryActivity.this, "你今天刮奖次数已用完");
                                }
							  }

						  }
					  }
				}else if(action.equals("2")){
					// Set before the reply is checked so a repeated complete() cannot send the
					// card again; it is cleared below if the commit is rejected. The broadcast
					// asks the points screens to refresh in either case.
					isCommit=true;
					Intent intent =  new Intent();
					intent.putExtra(UserInfoFragment.REFRESH_USER_DARA, true);
					intent.setAction(IntegralMallActivity.REFRESH_INTEGRAL_DATA);
					sendBroadcast(intent);
					if(!TextUtils.isEmpty(resultStr)&&!resultStr.equals("success")&&!resultStr.equals("error")){
						    // A numeric reply is the new detail id; the share id resets because it
						    // belonged to the previous card, and the dialog shows this card's
						    // point value.
						    lotteryDetailsId = Long.parseLong(resultStr);
							 int pointValua=lotteryDto.getLotteryDetail().getPointValue();
							 lotteryDto=null;
						     lotteryShareId=0;
				     		 showPopupDialog(pointValua);
					  }else{
						  lotteryDetailsId=0;
						  isCommit=false;
						  // The card was not committed: the server's message is shown and a card is
						  // loaded again, whose scratch commits it.
						  if(!TextUtils.isEmpty(message)){
							  ToastManager.getInstance().showToast(LotteryActivity.this, message);
						  }
						  doGetInitData("1");
					  }
				}else if(action.equals("3")){
					 if(!TextUtils.isEmpty(resultStr)&&!resultStr.equals("success")&&!resultStr.equals("error")){
                              lotteryShareId=Long.parseLong(resultStr);
                     }
					// The popup opens even when no share id came back, keeping the previous
					// lotteryShareId.
					showPopWindows();
				}
				
			}
			 @Override
			  protected void onFailure(MicroCampusException e)
			  {
				super.onFailure(e);
				dismissProgressDialog();
				e.printStackTrace();
				isRunning=false;
			    // A failed share request still opens the popup, and a failed commit clears
			    // isCommit so the next complete() can retry it.
			    if(action.equals("3")){
                  showPopWindows();
                }
			    if(action.equals("2")){
					isCommit=false;
				}

			  }
		});
 
	}
	@Override
	public void callback() {
		// Stops the ScrollView from intercepting touches so drags reach the scratch layer.
		scrollView.requestDisallowInterceptTouchEvent(true);
	}
		@Override
	    public void complete() {
		if(!isFinish){
		  if(lotteryDto!=null){
			  // The count drops locally before the server confirms; for example a count of 1
			  // becomes 0 and stays shown, and only a count below 0 hides the label.
			  lotteryDto.setCount(lotteryDto.getCount()-1);
			  if(lotteryDto.getCount()<0){
				  reTryTv.setVisibility(View.GONE);
		   	  }
			  reTryTv.setText("剩余"+lotteryDto.getCount()+"张");
                        if(!isRunning && !isCommit){
                            doGetInitData("2");
                        }
		   }
		}else{
			 reTryTv.setVisibility(View.GONE);
			 loadingFaild();
		   }
		 }

	public  void showPopupDialog(int pointValua){
		String msg="";
		// The share text changes only for a positive prize; otherwise the earlier or default text
		// stays.
		if(pointValua>0){
			msg="恭喜你获得"+pointValua+"积分，快快分享给好友集赞，获取更多抽取积分的机会吧";
			mContent="我正在使用校园云抽积分换大奖功能,我抽取到"+pointValua+"积分快来试试吧";
		} else{
			msg="谢谢参与";
		}
		final MyPromptDialog dialog = new MyPromptDialog(this,"",msg,"再抽一次","分享");
		dialog.setMyDialogInterface(new MyDialogInterface() {
			@Override
			public void sureBtnOnClick() {
                // Either button loads the next card with action "1"; this path first opens
                // sharing, or fetches a share id with action "3", replacing a zero detail id by
                // currentTimeMillis() % 10, a value from 0 to 9.
                if(lotteryDetailsId>0&&lotteryShareId>0){
                    showPopWindows();
                }else{
					lotteryDetailsId=lotteryDetailsId>0?lotteryDetailsId:System.currentTimeMillis()%10;
                    doGetInitData("3");
                }
                dialog.dismiss();
				doGetInitData("1");
			}
			
			@Override
			public void cancelBtnOnClick() {
				showErnie("谢谢参与");
				doGetInitData("1");
				dialog.dismiss();	
			}
		});
			dialog.show();
	}
	
	public void loadingFaild(){
		// A single dialog is created once, and later calls only show it again if hidden, so
		// repeated calls from complete() and action "1" never stack dialogs; both buttons dismiss
		// it and redraw the card with the limit message.
		if(dialog==null){
		dialog = new MyPromptDialog(this, "您今天的刮奖次数已用完","确定");
				dialog.setMyDialogInterface(new MyDialogInterface() {
					@Override
					public void sureBtnOnClick() {
						dialog.dismiss();
						showErnie("你今天刮奖次数已用完");
					}
					
					@Override
					public void cancelBtnOnClick() {
					    dialog.dismiss();
						showErnie("你今天刮奖次数已用完");
						
					}
			});
				dialog.show();
		}else{
			if(!dialog.isShowing()){
				 dialog.show();
			}
		}
	
	}

}
