/*
 * Drives the campus card purchase screen: it downloads a catalogue of schools and their card
 * denominations, fills two linked spinners from it, and walks a purchase through server requests.
 * Every request goes through YiXunSession with the same six keys, and the "action" value picks the
 * operation. Action 1 caches the catalogue to a file, and the school spinner is built from that
 * file; choosing a school rebuilds the card spinner. Pressing buy asks for an external trade
 * number (action 4), then shows the new order, an older unpaid order or a restock prompt, and
 * these lead on to cancel (5), a restock reminder (6) or failure reports (7). The callbacks share
 * state through fields: the last error, the selected indices, the buy-click lock and the parsed
 * lock-card reply whose trade number later requests reuse.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ProcessManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.yixuncard.util.DialogUtil;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YixunActivity extends HeaderBaseActivity {
	private static final String TAG = YixunActivity.class.getSimpleName();
	/**
	 * Request code checked in onActivityResult; only results that come back under 20 are
	 * processed.
	 */
	private static final int REQUESTCODE = 20;
	
	
	private Spinner mSchoolSpinner;
	private Spinner mCardSpinner;
	private Button mBuyBtn;
	
	/**
	 * Last error message and code, overwritten by whichever request callback ran most recently;
	 * the code is -1 until one does.
	 */
	String mErrorMsg = "";
	/**
	 * Set by checkData when the cached catalogue file does not parse into a list; nothing here
	 * sets it back to false, so a later getYixuncardData also reports failure.
	 */
	boolean mIsDataEmpty = false;
	int mErrorCode = -1;
	/**
	 * True while the first catalogue request is pending; progressDialogCancelEvent uses it to
	 * close the screen if that dialog is cancelled, since nothing can be bought without the
	 * catalogue.
	 */
	boolean isInitRequest = false;
	/**
	 * Spinner positions, where -1 means nothing is chosen; choosing a school resets the card index
	 * because the card list is rebuilt.
	 */
	private int mSchoolSelected=-1;
	private int mCardSelected=-1;
	/**
	 * -1 lets buy be pressed and 0 blocks it. It is released by the delayed runnable, by
	 * getOutTradeNo, by a failed checkInfo or by resetRepeatClickBuy.
	 */
	int mRepeatClickBuy=-1;			// 防止重复点击购买，3s后释放
	/**
	 * Trade number from the last action-4 reply, read by the action-7 failure report and by the
	 * payment wait thread.
	 */
	private String mOutTradeNo="";
	public ProgressDialog mProgressDlg=null;

	/**
	 * Parsed reply of getExternalNumber; the cancel, pay and restock requests read its trade
	 * number, so they assume a buy has already reached getOutTradeNo.
	 */
	private LockCardJson lockCardJson;
	/**
	 * Merchant parameters parsed in getPartner and validated by checkInfo.
	 */
	private CardOrderInfo partnerJson;

	/**
	 * Posts the delayed release of the buy lock; it is created in _onCreate before any click can
	 * reach BuyListener.
	 */
	Handler handler;

	/**
	 * Decoded reply of doSession, written in onHandleResponse and read in onSuccess.
	 */
	String tradeResult;

    @Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		mSchoolSpinner = (Spinner) this.findViewById(R.id.yixuncard_school);
		mCardSpinner = (Spinner) this.findViewById(R.id.yixuncard_money);
		mBuyBtn = (Button) this.findViewById(R.id.yixuncard_order);

		mSchoolSpinner.setOnItemSelectedListener(new SchoolSecletListener());
		mCardSpinner.setOnItemSelectedListener(new CardSelecteListener());
		mBuyBtn.setOnClickListener(new BuyListener());
		
		handler=new Handler();//用于延时释放重复点击限制
		
		// Starts the catalogue download at once; the spinners stay empty until its success
		// callback calls getSchoolInfo.
		getYixuncardData();
	}

    @Override
    protected int getLayoutId() {
        return R.layout.yixuncard_main;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle(getString(R.string.yixun));
    }

    @Override
    protected void addTitleAction(ActionBar actionBar) {

    }

    /**
	 * 获取一卡通相关数据--初始化必须在一开始进行请求
	 */
	public void getYixuncardData() {
		// Marks the initial load so that cancelling its progress dialog finishes the activity.
		isInitRequest = true;
		showProgress(getString(R.string.yixun_progress_get_info),false,true);

		RequestData requestData = new RequestData();
		// Action 1 requests the catalogue; keys this operation does not use are sent as empty
		// strings.
		requestData.getExtra().put("action", "1");
		requestData.getExtra().put("outTradeNo", "");
		requestData.getExtra().put("pageIndex", "");
		requestData.getExtra().put("sn", "");
		requestData.getExtra().put("cancelPay", "");
		requestData.getExtra().put("payFailed", "");
		
		YiXunSession yiXunSession=new YiXunSession();
		yiXunSession.doYixuncard(requestData, new RequestHandler() {
            @Override
            protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                // Only a reply flagged as updated rewrites the cache file; otherwise the file from
                // an earlier run stays, and getSchoolInfo reads that one instead.
                boolean b = responseData.getHasUpdate();
                if (b) {
                    FileUtil.saveAsFile(YixunActivity.this, R.string.yi_xun_ka_file, (String) responseData.getExtra().get("result"));
                    // Parses the freshly saved file right away, so onSuccess knows whether it
                    // produced a list.
                    checkData();
                }
                return null;
            }

            @Override
            protected void onSuccess(Object result) {
                isInitRequest = false;
                dismissProgressDialog();
                // Results are acted on only while the handler's isHandlerResult flag is set.
                if (isHandlerResult) {
                    if (!mIsDataEmpty) {
                        getSchoolInfo();
                    } else {
                        ToastManager.getInstance().showToast(YixunActivity.this, "初始化失败");
                    }
                }
            }

            @Override
            protected void onFailure(MicroCampusException e) {
                dismissProgressDialog();
                if (isHandlerResult) {
                    // Codes 6 and 7 go to dedicated ErrorCollegaCodeHandler methods with the
                    // server message; every other code falls back to the exception's own handling.
                    mErrorMsg = e.getMessage();
                    mErrorCode = e.getCode();
                    if (mErrorCode == 6) { // 该校未开通一卡通
                        ErrorCollegaCodeHandler errorDisableCollege = new ErrorCollegaCodeHandler(
                                YixunActivity.this);
                        errorDisableCollege
                                .onErrorDisableCollegeCode(mErrorMsg);
                    } else if (mErrorCode == 7) { // 该用户所在学校未设置卡片信息
                        ErrorCollegaCodeHandler eErrorCollegaCodeHandler = new ErrorCollegaCodeHandler(
                                YixunActivity.this);
                        eErrorCollegaCodeHandler.onErrorEmptyCollegeCode(mErrorMsg);
                    } else {
                        e.handlException();
                    }
                }
            }
        });
	}

	/**
	 * Reads the cached file back as CardGroup objects; only a null result counts as empty, so an
	 * empty list still passes.
	 */
	void checkData() {
		List<CardGroup> bookJsonsList = new ArrayList<CardGroup>();
		bookJsonsList = StringUtil.parseList(this, R.string.yi_xun_ka_file,
				CardGroup.class);
		if(bookJsonsList == null) {
			mIsDataEmpty = true;
		}
	}
	
	
	/**
	 * 获取外部交易单号
	 */
	private void getExternalNumber() {
		showProgress(getString(R.string.yixun_progress_get_outtradeno), false, true);

		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "4");
		requestData.getExtra().put("outTradeNo", "");
		requestData.getExtra().put("pageIndex", "");
		// sn is the cardSn of the selected card row; BuyListener calls this only once
		// mCardSelected is no longer -1.
		requestData.getExtra().put("sn",
				mCardData.get(mCardSelected).get("cardSn").toString());
		requestData.getExtra().put("cancelPay", "");
		requestData.getExtra().put("payFailed", "");
		YiXunSession yiXunSession = new YiXunSession();
		yiXunSession.doYixuncard(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				// The error fields are stored even on success, and the Base64-decoded result
				// string is what onSuccess receives.
				mErrorMsg = responseData.getMessage();
				mErrorCode = responseData.getErrorCode();
				return Base64Coder.decodeString((String) responseData
						.getExtra().get("result"));
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (isHandlerResult) {
					getOutTradeNo((String) result);
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				mErrorCode = e.getCode();
				mErrorMsg= e.getMessage();
				dismissProgressDialog();
				if (isHandlerResult) {
					// Code 10 goes to the buy-limit handler; the buy lock then stays at 0 until
					// the 3-second runnable frees it.
					if(mErrorCode==10){
						ErrorCollegaCodeHandler haveTradeNumber= new ErrorCollegaCodeHandler(YixunActivity.this);
						haveTradeNumber.onErrorYXKBuyLimitCode(mErrorMsg);
					}else{
						e.handlException();
					}
				}
			}
		});
	}

	
	/**
	 * 选择支付方式
	 */
	public void onChoosePayWay(){
		
		// Inflates the payment-choice layout and labels its two radio buttons; the first is
		// checked by default, matching whichPay's initial value of 0.
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view =layoutInflater.inflate(R.layout.choose_pay_way,(ViewGroup)findViewById(R.id.choose_pay_way_layout));

		TextView titleText = (TextView) view.findViewById(R.id.choose_pay_way_text_title);
		titleText.setText("请选择支付方式");
		
		RadioButton radioButton1 = (RadioButton) view.findViewById(R.id.radioButton1);
		radioButton1.setText("支付宝");
		radioButton1.setChecked(true);
		
		RadioButton radioButton2 = (RadioButton) view.findViewById(R.id.radioButton2);
		radioButton2.setText("翼支付");
		
		radioButton1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// whichPay 0 stands for the first option and 1 for the second.
				whichPay=0;
			}
			
		});
		
		radioButton2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				whichPay=1;
			}
			
		});
		
		Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
		
		Button sureButton = (Button) view.findViewById(R.id.sure_button);
		
	}
	
	
	private String[] checkBtn={"支付宝","翼支付"};
	/**
	 * Index of the chosen payment option, written by the radio listeners in onChoosePayWay.
	 */
	int whichPay=0;
	
	
	/**
	 * 取消翼支付交易
	 */
	private void paycancelYixunCard() {
		// Sends action 5 for the trade number held in lockCardJson and hands the decoded reply to
		// CannelTradeOnRequestOk.
		showProgress(getString(R.string.yixun_progress_cancel_trade), false, true);
		
		RequestData requestData=new RequestData();
		
        requestData.getExtra().put("action", "5");
        requestData.getExtra().put("outTradeNo", lockCardJson.getOutSn());
        requestData.getExtra().put("pageIndex", "");
        requestData.getExtra().put("sn", "");
        requestData.getExtra().put("cancelPay", "");
        requestData.getExtra().put("payFailed", "");
		
		YiXunSession yiXunSession=new YiXunSession();
		yiXunSession.doYixuncard(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData)throws MicroCampusException {
				mErrorMsg = responseData.getMessage();
				mErrorCode = responseData.getErrorCode();
				return Base64Coder.decodeString((String) responseData.getExtra().get("result"));
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (isHandlerResult) {
					CannelTradeOnRequestOk cannelTradeOnRequestOk=new CannelTradeOnRequestOk(YixunActivity.this,(String)result);
					cannelTradeOnRequestOk.cannelTrade();
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				dismissProgressDialog();
				if (isHandlerResult) {
					mErrorCode=e.getCode();
					// Code 11 is reported back through an action-7 request with an empty failure
					// code instead of the generic handling.
					if(mErrorCode==11){
						handleGetBestPayTradeNumberFailled("");
					}else{
						e.handlException();
					}
				}
			}
		});
	}
	
	
	
	/**
	 * 翼支付获取参数
	 */
	private void getYixunCardCanshu() {
		// Also action 5, but with an empty trade number; the decoded reply goes to getPartner as
		// merchant parameters.
		showProgress(getString(R.string.yixun_progress_get_info), false, true);

		RequestData requestData=new RequestData();
		
        requestData.getExtra().put("action", "5");
        requestData.getExtra().put("outTradeNo", "");
        requestData.getExtra().put("pageIndex", "");
        requestData.getExtra().put("sn", "");
        requestData.getExtra().put("cancelPay", "");
        requestData.getExtra().put("payFailed", "");
		
		YiXunSession yiXunSession=new YiXunSession();
		yiXunSession.doYixuncard(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				mErrorMsg = responseData.getMessage();
				mErrorCode = responseData.getErrorCode();
				return Base64Coder.decodeString((String) responseData
						.getExtra().get("result"));
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (isHandlerResult) {
					getPartner((String) result);
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				dismissProgressDialog();
				if (isHandlerResult) {
					e.handlException();
				}
			}
		});
		
	}

	
	
	
	/**
	 * 创建翼支付交易
	 */
	private void payYixunCard() {
		// Action 4 again, this time with the locked trade number instead of a card sn; the decoded
		// reply starts payment through BestPayPayClass.
		showProgress(getString(R.string.yixun_progress_create_trade), false, true);

		RequestData requestData=new RequestData();
		
        requestData.getExtra().put("action", "4");
        requestData.getExtra().put("outTradeNo", lockCardJson.getOutSn());
        requestData.getExtra().put("pageIndex", "");
        requestData.getExtra().put("sn", "");
        requestData.getExtra().put("cancelPay", "");
        requestData.getExtra().put("payFailed", "");
		
		YiXunSession yiXunSession=new YiXunSession();
		yiXunSession.doYixuncard(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData)throws MicroCampusException {
				mErrorMsg = responseData.getMessage();
				mErrorCode = responseData.getErrorCode();
				return Base64Coder.decodeString((String) responseData.getExtra().get("result"));
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (isHandlerResult) {
					BestPayPayClass bestPayPayClass=new BestPayPayClass(YixunActivity.this,(String)result);
					bestPayPayClass.payBestPayOnRequestOK();
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				dismissProgressDialog();
				if (isHandlerResult) {
					mErrorCode=e.getCode();
					if(mErrorCode==11){
						handleGetBestPayTradeNumberFailled("");
					}else{
						e.handlException();
					}
				}
			}
		});
	}
	
	
	/**
	 * 获取学校信息
	 */
	public void getSchoolInfo() {
		// Rebuilds the row list from scratch and rereads the cache file, so a second call does not
		// duplicate schools.
		mSchoolData = new ArrayList<HashMap<String, Object>>();
		mSchoolJsons = StringUtil.parseList(this, R.string.yi_xun_ka_file, CardGroup.class);
		setSchoolData();
	}

	
	/**
	 * 获取外部交易单号
	 */
	public void getOutTradeNo(String result){
		// Buying is unlocked as soon as this reply arrives, ahead of the 3-second timer.
		mRepeatClickBuy=-1;
		lockCardJson=JSON.parseObject(result, LockCardJson.class);
		// 保存外部交易号
		mOutTradeNo = lockCardJson.getOutSn();
		// A null partner means there is no unpaid order: an empty trade number then means no card
		// is available, otherwise the new order is shown. A non-null partner means the server
		// returned an older unpaid order, which is described from the reply rather than from the
		// spinners.
		if(lockCardJson.getPartner() == null) {

            if(TextUtils.isEmpty(mOutTradeNo)){

				// 没有外部交易号，提示是否提醒补卡
				MyPromptDialog myPromptDialog = new MyPromptDialog(this, "提示", lockCardJson.getTipMessage(), "不提醒", "提醒补卡");
				myPromptDialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
					@Override
					public void sureBtnOnClick() {
						yixuncardRemindSupply();
					}

					@Override
					public void cancelBtnOnClick() {
					}
				});
				myPromptDialog.show();

			}else {
                StringBuilder message = new StringBuilder();
                // Details come from the selected spinner rows under the keys that setSchoolData
                // and SchoolSecletListener write; for example, a row with cardParValue 50 and
                // cardPrice 48 yields 面额为：50元 and 售价为：48元.
                message.append("卡类型：").append(mSchoolData.get(mSchoolSelected).get("schoolName"))
                        .append(mCardData.get(mCardSelected).get("cardName"))
                        .append("\n面额为：").append(mCardData.get(mCardSelected).get("cardParValue"))
                        .append("元\n售价为：").append(mCardData.get(mCardSelected).get("cardPrice")).append("元");
                showBuyDialog("订单详情", message.toString());


			}

		} else {
			// 存在未付款订单
			StringBuilder message=new StringBuilder();
			message.append("卡类型：").append(lockCardJson.getCampusName()).append(lockCardJson.getCardName())
					.append("\n面额为：").append(lockCardJson.getParValue())
					.append("元\n售价为：").append(lockCardJson.getCardPrice()).append("元");
			showBuyDialog("您有未付款订单", message.toString());
		}
	}


	/**
	 * 通知后台补卡
	 */
	void yixuncardRemindSupply() {
		showProgress(getString(R.string.yixun_progress_get_info), false, true);

		RequestData requestData=new RequestData();

		// Action 6 sends both the locked trade number and the selected card sn, so the reminder
		// names a specific card; the reply goes to RemindSupplyCardOnRequestOk.
		requestData.getExtra().put("action", "6");
		requestData.getExtra().put("outTradeNo", lockCardJson.getOutSn());
		requestData.getExtra().put("pageIndex", "");
		requestData.getExtra().put("sn", mCardData.get(mCardSelected).get("cardSn").toString());
		requestData.getExtra().put("cancelPay", "");
		requestData.getExtra().put("payFailed", "");
		YiXunSession yiXunSession=new YiXunSession();
		yiXunSession.doYixuncard(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData)throws MicroCampusException {
				mErrorMsg = responseData.getMessage();
				mErrorCode = responseData.getErrorCode();
				return Base64Coder.decodeString((String) responseData.getExtra().get("result"));
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (isHandlerResult) {
					RemindSupplyCardOnRequestOk remindSupplyCardOnRequestOk=new RemindSupplyCardOnRequestOk(YixunActivity.this, (String) result);
					remindSupplyCardOnRequestOk.RemindOnRequestOk();
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				dismissProgressDialog();
				if (isHandlerResult) {
					e.handlException();
				}
			}
		});
	}


	/**
	 * 显示订单详情对话框
	 */
	private void showBuyDialog(String title,String message){
		// The confirm button opens the payment choice, and the cancel button releases the order
		// through action 5.
		MyPromptDialog myPromptDialog = new MyPromptDialog(this, title, message,"取消订单", "确认付款");
		myPromptDialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
			@Override
			public void sureBtnOnClick() {
				onChoosePayWay();
			}

			@Override
			public void cancelBtnOnClick() {
				yixuncardAlipayCannelTrade();
			}
		});
		myPromptDialog.show();
	}

	/**
	 * 取消支付
	 */
	void yixuncardAlipayCannelTrade() {
		showProgress(getString(R.string.yixun_progress_cancel_trade), false, true);

		RequestData requestData=new RequestData();

		// Same request as paycancelYixunCard, but every failure here goes to the generic handling,
		// with no code-11 report.
		requestData.getExtra().put("action", "5");
		requestData.getExtra().put("outTradeNo", lockCardJson.getOutSn());
		requestData.getExtra().put("pageIndex", "");
		requestData.getExtra().put("sn", "");
		requestData.getExtra().put("cancelPay", "");
		requestData.getExtra().put("payFailed", "");
		YiXunSession yiXunSession=new YiXunSession();
		yiXunSession.doYixuncard(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData)throws MicroCampusException {
				mErrorMsg = responseData.getMessage();
				mErrorCode = responseData.getErrorCode();
				return Base64Coder.decodeString((String) responseData.getExtra().get("result"));
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (isHandlerResult) {
					CannelTradeOnRequestOk cannelTradeOnRequestOk=new CannelTradeOnRequestOk(YixunActivity.this,(String)result);
					cannelTradeOnRequestOk.cannelTrade();
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				dismissProgressDialog();
				if (isHandlerResult) {
					e.handlException();
				}
			}
		});
	}
	
	
	
	/**
	 * 翼支付使用
	 */
	public void getPartner(String result) {
		
		// An empty reply only shows a toast and leaves the buy lock unchanged.
		if (TextUtils.isEmpty(result)) {
			ToastManager.getInstance().showToast(YixunActivity.this, "初始化失败，请稍后再试！");
		}else {
			partnerJson = JSON.parseObject(result, CardOrderInfo.class);
			// A missing partner or seller releases the buy lock at once and tells the user no
			// merchant was found.
			if (!checkInfo()) {
				mRepeatClickBuy = -1;
				DialogUtil.showAlertDialog(YixunActivity.this, "提示", "没有找到商家！",R.drawable.yixun_infoicon);
			}
		}
		
	}
	
	
	private void setSchoolData() {
		// Each CardGroup becomes a map row; the card list is stored under "card", but
		// SchoolSecletListener builds the card spinner from mSchoolJsons instead.
		for (int i = 0; i < mSchoolJsons.size(); i++) {
			CardGroup schoolJson = mSchoolJsons.get(i);
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("schoolName", schoolJson.getName());
			item.put("schoolSn", schoolJson.getSn());
			item.put("schoolSort", schoolJson.getSort());
			item.put("card", schoolJson.getCards());
			mSchoolData.add(item);
		}
		// Only schoolName is bound to the row text; once the adapter is set, the spinner selects a
		// row, which fills the card spinner through SchoolSecletListener.
		SimpleAdapter adapter = new SimpleAdapter(this, mSchoolData,
				R.layout.yixun_spinner_item, new String[] { "schoolName" },
				new int[] { R.id.yixun_spinner_item_text });
		adapter.setDropDownViewResource(R.layout.yixun_spinner_item_drop);
		mSchoolSpinner.setAdapter(adapter);
	}
	
	/**
	 * Row models for the spinners: school rows, the parsed catalogue those rows came from, and the
	 * card rows of the current school.
	 */
	private List<HashMap<String, Object>> mSchoolData;
	private List<CardGroup> mSchoolJsons;
	private List<HashMap<String, Object>> mCardData;	
	
	@SuppressWarnings("unchecked")
	class SchoolSecletListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The card index is cleared first because the old position may not exist in the new
			// list; the card spinner's own selection callback may set it again.
			mCardSelected = -1;
			mSchoolSelected = position;
			mCardData = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < mSchoolJsons.get(position).getCards().size(); i++) {
				CardItem cardJson = mSchoolJsons.get(position).getCards()
						.get(i);
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("cardName", cardJson.getName());
				item.put("cardSn", cardJson.getSn());
				item.put("cardParValue", cardJson.getParValue());
				item.put("cardSort", cardJson.getSort());
				item.put("cardPrice", cardJson.getPrice());
				mCardData.add(item);
			}
			SimpleAdapter adapter = new SimpleAdapter(YixunActivity.this,
					mCardData, R.layout.yixun_spinner_item,
					new String[] { "cardName" },
					new int[] { R.id.yixun_spinner_item_text });
			adapter.setDropDownViewResource(R.layout.yixun_spinner_item_drop);
			mCardSpinner.setAdapter(adapter);
			// A school with no cards disables the card spinner, so mCardSelected stays -1 and
			// BuyListener asks for a denomination.
			if(mCardData.isEmpty()) {
				mCardSpinner.setEnabled(false);
			} else {
				mCardSpinner.setEnabled(true);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}
	

	class CardSelecteListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The position indexes mCardData, the list behind this spinner's adapter.
			mCardSelected = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	

	class BuyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The first click sets the lock to 0; any click while it is 0 only shows a busy toast.
			if(mRepeatClickBuy==-1){
				mRepeatClickBuy=0;
				// Validation failures release the lock straight away so the user can correct the
				// choice and retry.
				if(mSchoolSelected==-1 && mCardSelected==-1){
					mRepeatClickBuy=-1;
					DialogUtil.showAlertDialog(YixunActivity.this, "提示", "请选择所在学校和充值面额",R.drawable.yixun_infoicon);
				}else if(mCardSelected==-1){
					mRepeatClickBuy=-1;
					DialogUtil.showAlertDialog(YixunActivity.this, "提示", "请选择充值面额",R.drawable.yixun_infoicon);
				}else{
					getExternalNumber();
					
					// Whatever the request's outcome, the lock is released after 3000 ms at the
					// latest.
					handler.postDelayed(runnable,3000);//3秒后释放重复点击限制
				
				}
			}else{
				ToastManager.getInstance().showToast(YixunActivity.this, "亲~系统有点繁忙，操作不要太频繁噢~");
			}
		}
	}
	
	
	Runnable runnable=new Runnable(){
		@Override
		public void run() {
			mRepeatClickBuy=-1;
			// Removing the callbacks drops any copies still queued, so one release also covers
			// earlier posts.
			handler.removeCallbacks(runnable);//移除回调
		}
	};
	
	

	/**
	 *检查数据 
	 */
	private boolean checkInfo() {
		// Partner and seller must both be non-null and non-empty; for example, a seller of ""
		// returns false.
		String partner = partnerJson.getPartner();
		String seller =partnerJson.getSeller();
		if ((partner == null || partner.length() <= 0)
				|| (seller == null || seller.length() <= 0)){
			return false;
		}
		return true;	
	}
	
	
	class RecordListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			// Opens the purchase record screen.
			intent.setClass(YixunActivity.this, YixunRecordActivity.class);
			startActivity(intent);
		}
	}

	
	public void showProgress() {
		// Non-cancelable spinner dialog kept in mProgressDlg and shown while the payment result is
		// awaited.
		mProgressDlg = new ProgressDialog(this);
		mProgressDlg
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDlg.setMessage(getString(R.string.yixun_progress_background_doing));
		mProgressDlg.setIndeterminate(false);
		mProgressDlg.setCancelable(false);
		mProgressDlg.show();
		return;
	}
	
	
	/**
	 * Turns a dialog cancel into a back-key press on the given activity, passing a null event.
	 */
	public static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
		Activity mcontext;

		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}
	
	
	/**
	 * 重新设置多次点击控制
	 */
	public void resetRepeatClickBuy(){
		mRepeatClickBuy=-1;
	}
	
	
	/**
	 * 处理获取翼支付交易号失败
	 */
	public void handleGetBestPayTradeNumberFailled(String resultCode){
		
		RequestData requestData=new RequestData();
		
		// Reports a failed payment as action 7 with mOutTradeNo and the failure code in payFailed;
		// no progress dialog is shown and a successful reply is ignored.
		requestData.getExtra().put("action", "7");
		requestData.getExtra().put("outTradeNo", mOutTradeNo);
		requestData.getExtra().put("pageIndex", "");
		requestData.getExtra().put("sn", "");
		requestData.getExtra().put("cancelPay", "");
		// Concatenating with "" sends the code as text, so an empty code sends an empty value.
		requestData.getExtra().put("payFailed", ""+resultCode);
		
		YiXunSession yiXunSession=new YiXunSession();
		yiXunSession.doYixuncard(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				mErrorMsg = responseData.getMessage();
				mErrorCode = responseData.getErrorCode();
				return Base64Coder.decodeString((String) responseData.getExtra().get("result"));
			}

			@Override
			protected void onSuccess(Object result) {
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				if (isHandlerResult) {
					e.handlException();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String resultCodeString="";
		if (requestCode == REQUESTCODE) {
			// Result 0 is treated as a finished payment: a blocking dialog appears and
			// ProcessManager runs WaitThread with the trade number. Any other result is reported
			// through action 7 with the code as text; for example, resultCode 3 becomes "3".
			switch (resultCode) {
			case 0:{
				//翼支付用来显示进度条的地方
				showProgress();
				ProcessManager.getInstance().start(new WaitThread(YixunActivity.this,mOutTradeNo));
				break;
			}
			case 1:{
				resultCodeString=String.valueOf(resultCode);
				handleGetBestPayTradeNumberFailled(resultCodeString);
				break;
			}
			case 2:{
				resultCodeString="2";
				handleGetBestPayTradeNumberFailled(resultCodeString);
				break;
			}
			default:{
				handleGetBestPayTradeNumberFailled(String.valueOf(resultCode));
			}
			}
			
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void progressDialogCancelEvent() {
		// Cancelling the progress dialog closes the screen only while the initial catalogue load
		// is pending.
		if (isInitRequest) {
			finish();
		}
	}
	
	
	/**
	 * General form of the requests above, taking every key as an argument.
	 */
	public void doSession(final String action,final String outTradeNo,String pageIndex,String sn,String cancelPay,String payFailed,boolean isShowProgress){
		
		RequestData requestData=new RequestData();
		
		requestData.getExtra().put("action", action);
		requestData.getExtra().put("outTradeNo", outTradeNo);
		requestData.getExtra().put("pageIndex", pageIndex);
		requestData.getExtra().put("sn", sn);
		requestData.getExtra().put("cancelPay", cancelPay);
		requestData.getExtra().put("payFailed", ""+payFailed);
		
		YiXunSession yiXunSession=new YiXunSession();
		yiXunSession.doYixuncard(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData)throws MicroCampusException {
				// The base class result is what reaches onSuccess, so the decoded reply travels to
				// GetTradeInfoOnRequestOk through the tradeResult field.
				tradeResult = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
				return super.onHandleResponse(responseData);
			}
			@Override
			protected void onSuccess(Object result) {
				GetTradeInfoOnRequestOk getTradeInfoOnRequestOk = new GetTradeInfoOnRequestOk(YixunActivity.this,tradeResult);
				getTradeInfoOnRequestOk.getTradeInfo();
				// Unlike the other requests, the base callbacks also run after the local handling.
				super.onSuccess(result);
			}
			
			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
			}
		});
		
	}
	
}
