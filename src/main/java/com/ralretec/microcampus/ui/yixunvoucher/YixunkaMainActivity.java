/*
 * Shows a voucher account's number, campus, name, balance and points, parsed from the
 * "voucherNumInfo" intent extra, and lets the user buy a card for it. The user picks a face value
 * and an optional point deduction in WheelViewActivity, chooses one of two payment methods, and
 * commits. The commit asks the server to lock an order, shows the order in a dialog, and on
 * confirmation pays through AliPayPayClass or BestPayPayClass. Payment outcomes come back through
 * onActivityResult, which reloads the account with doSession. Later steps read the lock reply
 * stored in lockCardJson, so getOutTradeNo has to run before any pay or cancel call.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WheelViewActivity;
import com.ralretec.microcampus.ui.yixuncard.AliPayPayClass;
import com.ralretec.microcampus.ui.yixuncard.BestPayPayClass;
import com.ralretec.microcampus.ui.yixuncard.CardItem;
import com.ralretec.microcampus.ui.yixuncard.LockCardJson;
import com.ralretec.microcampus.ui.yixuncard.CardOrderInfo;
import com.ralretec.microcampus.ui.yixuncard.YixunRecordActivity;
import com.ralretec.microcampus.ui.yixuncard.util.DialogUtil;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.math.BigDecimal;
import java.util.Date;

public class YixunkaMainActivity extends HeaderBaseActivity implements View.OnClickListener {

	/**
	 * A result carrying this request code is treated as a payment outcome whatever its result
	 * code. The value 20 cannot collide with the picker codes 5 and 6.
	 */
	private static final int REQUESTCODE = 20;

	/**
	 * TYPE_POINT and TYPE_PRICE are each sent both as WheelViewActivity's "type" extra and as its
	 * request code, so onActivityResult can tell which picker returned.
	 */
	private final int TYPE_POINT = 6;
	private final int TYPE_PRICE = 5;

	/**
	 * 0 means no payment method is chosen yet, and the commit button refuses to proceed while it
	 * is 0. The two payment icons set it to 1 or 2, and doPaySession dispatches on that value.
	 */
	private int TYPE_PAY = 0;

	private ImageView mAlipay;

	private ImageView mAlipayChoose;

	private ImageView mBestAlipay;

	private ImageView mBestAlipayChoose;

	/**
	 * initViewData sets this to the middle entry of the card list. It stays null when that list is
	 * null or empty.
	 */
	CardItem mCurCardJson;

	/**
	 * null means no point deduction. The order message, both payment calls and
	 * yixuncardAlipaySucceed all branch on it.
	 */
	IntegralValue mCurIntegral = null;

	/**
	 * Holds the server's lock reply, set by getOutTradeNo. The payment, cancel and point-recording
	 * requests read its outSn and merchant fields.
	 */
	private LockCardJson lockCardJson;

	/**
	 * Account snapshot. doSession replaces it as a whole and re-renders the screen.
	 */
	VoucherNumInfo info;

	private TextView mTvCampus;

	private TextView mTvName;

	private TextView mTvBalance;

	private TextView mTvPoint;
	TextView mTvTotalPoint;

	private TextView mTvVoucherNum;

	private TextView mTvPrice;

	/**
	 * Copy of the lock reply's outSn. An empty value means no card could be locked.
	 */
	private String mOutTradeNo = "";

	private LinearLayout llpurchases, llContent;

	Button mBtnVoucher, mBtnPurchases;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// info must be parsed before initView, because initViewData reads it straight away.
		info = JSON.parseObject(getIntent().getStringExtra("voucherNumInfo"), VoucherNumInfo.class);
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_yixunka_voucher;
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addAction(new ActionBar.Action() {

			@Override
			public void performAction(View view) {
				Intent intent = new Intent(YixunkaMainActivity.this, YixunRecordActivity.class);
				startActivity(intent);
			}

			@Override
			public int getDrawable() {
				return R.drawable.icon_publish_history_selector;
			}
		});
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("翼讯充值");
	}

	private void initView() {
		mTvVoucherNum = (TextView) this.findViewById(R.id.tv_voucherNum);
		mTvCampus = (TextView) this.findViewById(R.id.tv_campus);
		mTvName = (TextView) this.findViewById(R.id.tv_userName);
		mTvBalance = (TextView) this.findViewById(R.id.tv_balance);
		mTvPoint = (TextView) this.findViewById(R.id.tv_point);
		mTvTotalPoint = (TextView) this.findViewById(R.id.total_point);
		mTvPrice = (TextView) this.findViewById(R.id.tv_price);

		mAlipay = (ImageView) this.findViewById(R.id.iv_alipay);
		mAlipayChoose = (ImageView) this.findViewById(R.id.iv_alipay_choose);
		mBestAlipay = (ImageView) this.findViewById(R.id.iv_bestalipay);
		mBestAlipayChoose = (ImageView) this.findViewById(R.id.iv_bestalipay_choose);

		mBtnVoucher = (Button) this.findViewById(R.id.btn_commit_yixunkanum);
		mBtnPurchases = (Button) this.findViewById(R.id.btn_commit_purchases);
		llContent = (LinearLayout) this.findViewById(R.id.ll_content);
		llpurchases = (LinearLayout) this.findViewById(R.id.ll_purchases);

		mTvPoint.setOnClickListener(this);
		mTvPrice.setOnClickListener(this);
		mAlipay.setOnClickListener(this);
		mBestAlipay.setOnClickListener(this);
		mBtnVoucher.setOnClickListener(this);
		mBtnPurchases.setOnClickListener(this);

		initViewData();
	}

	public void initViewData() {
		mTvVoucherNum.setText(info.getVoucherNum());
		mTvCampus.setText(info.getCampusName());
		mTvName.setText(info.getName());
		mTvBalance.setText(String.valueOf(info.getBalance()) + "元");
		mTvTotalPoint.setText(String.valueOf(info.getTotalPoint()));

		if (info.getCardJson() != null && info.getCardJson().size() > 0) {
			// Dividing the size by 2 picks the middle entry: 5 cards give index 2, 4 cards also
			// give index 2, and 1 card gives index 0.
			int index = info.getCardJson().size() / 2;
			mTvPrice.setText(info.getCardJson().get(index).getParValue() + "元");
			mCurCardJson = info.getCardJson().get(index);
		}
		// When the sale state is 0, the restock-reminder panel is shown in place of the purchase
		// content. Any other state resets the stored reminder time to "0".
		if(info.getIsSaleFinish() == 0){//完成售卡（售卡完成）
			// remindTime holds epoch milliseconds written after a successful reminder. A value of
			// "0" parses to 1970, so it never matches today and the button stays enabled.
			if(!TextUtils.isEmpty(AppPreference.getInstance().getExternalInformation("remindTime"))){
				long milliseconds = Long.parseLong(AppPreference.getInstance().getExternalInformation("remindTime"));
				Date date = new Date(milliseconds);
				Date currentDate =new Date();
				// Year, month and day are compared in the device's local time, so the button stays
				// disabled only for the rest of the calendar day on which the reminder was sent.
				if(date.getYear() == currentDate.getYear() && date.getMonth() == currentDate.getMonth()
						&& date.getDate() == currentDate.getDate()){//同一天
					mBtnPurchases.setOnClickListener(null);
					mBtnPurchases.setBackgroundResource(R.drawable.public_bg_button_pressed);
				} 
			}
			llpurchases.setVisibility(View.VISIBLE);
			llContent.setVisibility(View.GONE);
		}else{
			AppPreference.getInstance().setExternalInformation("remindTime", "0");
			llpurchases.setVisibility(View.GONE);
			llContent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_commit_yixunkanum:
				// An order is only requested once a payment method has been chosen.
				if (TYPE_PAY == 0) {
					DialogUtil.showCustomDialog(this, "", "请选择支付方式");
					return;
				}
				getExternalNumber();
				break;
			case R.id.tv_price: {
				Intent intentCard = new Intent(this, WheelViewActivity.class);
				intentCard.putExtra("type", TYPE_PRICE);
				// The whole card list is sent to the picker as JSON. The picker returns an index
				// ("key") into this same list.
				intentCard.putExtra("card", JSON.toJSONString(info.getCardJson()));
				startActivityForResult(intentCard, TYPE_PRICE);
				return;
			}
			case R.id.tv_point: {
				Intent intent = new Intent(this, WheelViewActivity.class);
				intent.putExtra("type", TYPE_POINT);
				// Sends the displayed total. yixuncardAlipaySucceed may have lowered that figure
				// locally before the account reload arrives.
				intent.putExtra("totalpoint", mTvTotalPoint.getText().toString());
				intent.putExtra("integra", JSON.toJSONString(info.getIntegralValue()));
				startActivityForResult(intent, TYPE_POINT);
				return;
			}
			case R.id.iv_alipay:
				mAlipayChoose.setVisibility(View.VISIBLE);
				mBestAlipayChoose.setVisibility(View.GONE);
				TYPE_PAY = 1;
				break;
			case R.id.iv_bestalipay:
				mAlipayChoose.setVisibility(View.GONE);
				mBestAlipayChoose.setVisibility(View.VISIBLE);
				TYPE_PAY = 2;
				break;
			case R.id.btn_commit_purchases:
				// Passes "0" as the face value for a general restock reminder. The no-stock dialog
				// in getOutTradeNo passes the chosen card's face value instead.
				yixuncardRemindSupply("0");
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Payment outcomes are matched on the request code alone. The picker branches below also
		// require RESULT_OK. Every outcome except 0 reloads the account directly. Outcome 0 goes
		// through yixuncardAlipaySucceed, which records any point use before reloading.
		if (requestCode == REQUESTCODE) {
			// result codes set by the payment screen
			switch (resultCode) {
				case -1:
					DialogUtil.showCustomDialog(this, "", "你已取消该充值业务");
					doSession(info.getVoucherNum());
					break;
				case 0:
					DialogUtil.showCustomDialog(this, "", "充值成功，可在充值记录里查看");
					yixuncardAlipaySucceed();
					break;
				case 1:
					DialogUtil.showCustomDialog(this, "", "充值未成功，请稍后再尝试哦");
					doSession(info.getVoucherNum());
					break;
				case 2:
					DialogUtil.showCustomDialog(this, "", "充值未成功，请稍后再尝试哦");
					doSession(info.getVoucherNum());
					break;
				default:
					DialogUtil.showCustomDialog(this, "", "充值未成功，请稍后再尝试哦");
					doSession(info.getVoucherNum());
					break;
			}
		} else if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case TYPE_PRICE:
					// "key" is an index into info's card list and defaults to 0 when the extra is
					// absent.
					mCurCardJson = info.getCardJson().get(data.getIntExtra("key", 0));
					mTvPrice.setText(mCurCardJson.getParValue() + "元");
					break;
				case TYPE_POINT:
					String no = data.getStringExtra("no");
					// A non-empty "no" extra means the user chose no deduction, so the selection
					// is cleared and the label reset.
					if (!TextUtils.isEmpty(no)) {
						mCurIntegral = null;
						mTvPoint.setText("请选择抵扣积分");
					} else {
						mCurIntegral = info.getIntegralValue().get(data.getIntExtra("key", 0));
						mTvPoint.setText(mCurIntegral.getDetail());
					}
					break;
				default:
					break;
			}
		}
	}


	/**
	 * Sends action "2" with the chosen card's sn and the voucher number. The reply string is the
	 * lock JSON, and the success callback hands it to getOutTradeNo.
	 */
	private void getExternalNumber() {
		showProgress(getString(R.string.yixun_progress_get_outtradeno), false, true);
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "2");
		requestData.getExtra().put("sn", mCurCardJson.getSn());
		requestData.getExtra().put("voucherNum", info.getVoucherNum());
		new YiXunCardSession().doYixuncard(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (isHandlerResult) {
					getOutTradeNo((String) result);
				}
			}

			@Override
			protected void onFailure(MicroCampusException exception) {
				dismissProgressDialog();
				exception.printStackTrace();
				if (isHandlerResult) {
					exception.handlException();
				}
			}
		});
	}

	public void getOutTradeNo(String result) {
		lockCardJson = JSON.parseObject(result, LockCardJson.class);
		// The campus name falls back to the account's own, so the card-type line of the message
		// keeps its prefix when the server omits it.
		if (TextUtils.isEmpty(lockCardJson.getCampusName())) {
			lockCardJson.setCampusName(info.getCampusName());
		}
		mOutTradeNo = lockCardJson.getOutSn();
		// An empty outSn means no card could be locked. The dialog then offers a restock reminder
		// for the chosen face value.
		if (TextUtils.isEmpty(mOutTradeNo)) {
			MyPromptDialog dialog = new MyPromptDialog(this, "提示", lockCardJson.getTipMessage(), "不提醒", "提醒补卡");
			dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

				@Override
				public void sureBtnOnClick() {
					yixuncardRemindSupply(mCurCardJson.getParValue());
				}

				@Override
				public void cancelBtnOnClick() {
				}
			});
			dialog.show();
		} else {
			StringBuilder message = new StringBuilder();
			message.append("卡类型：").append(lockCardJson.getCampusName()).append(lockCardJson.getCardName()).append("\n面额为：").append(lockCardJson.getParValue()).append("元\n售价为：").append(lockCardJson.getCardPrice()).append("元");
			if (mCurIntegral != null) {
				// The subtraction uses BigDecimal built from Float.toString, so it works on the
				// decimal text. For example, a price of 30.0 minus a 5.0 deduction gives 25.0 with
				// no float residue.
				BigDecimal b1 = new BigDecimal(Float.toString(lockCardJson.getCardPrice()));
				BigDecimal b2 = new BigDecimal(Float.toString(mCurIntegral.getPrice()));
				float price = (b1.subtract(b2)).floatValue();
				// A deduction larger than the card price gives a negative amount, and the order
				// dialog is then not shown at all.
				if (price < 0) {
					DialogUtil.showCustomDialog(this, "", "不支持这种积分抵扣方式,请重新选择");
					return;
				}
				message.append("\n积分抵扣：").append(mCurIntegral.getPrice()).append("元").append("\n实际应付：").append(price).append("元");
			}
			// When isLock is "true", an unpaid order already exists. Only the dialog title
			// changes.
			if (lockCardJson.getIsLock().equals("true"))
				showBuyDialog("您有未付款订单", message.toString());
			else
				showBuyDialog("订单详情", message.toString());
		}
	}

	public void doPaySession() {
		// Case 0 does nothing; the commit button never gets this far while TYPE_PAY is 0.
		switch (TYPE_PAY) {
			case 1:
				getYixunCardByAlipay();
				break;
			case 2:
				payYixunCardByBestAlipay();
				break;
			default:
				break;
		}
	}

	/**
	 * 翼讯卡――Best支付
	 */
	private void payYixunCardByBestAlipay() {
		showProgress(getString(R.string.yixun_progress_create_trade), false, true);
		RequestData requestData = new RequestData();
		// The "cardPrice" field carries the point-deduction amount, or "0" without one, not the
		// card's own price. The reply string is handed to BestPayPayClass unchanged.
		requestData.getExtra().put("action", "4");
		requestData.getExtra().put("outTradeNo", lockCardJson.getOutSn());
		requestData.getExtra().put("voucherNum", info.getVoucherNum());
		if (mCurIntegral == null) {
			requestData.getExtra().put("cardPrice", "0");
		} else {
			requestData.getExtra().put("cardPrice", String.valueOf(mCurIntegral.getPrice()));
		}
		mCurCardJson.getPrice();
		new YiXunCardSession().doYixuncard(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (isHandlerResult) {
					BestPayPayClass bestPayPayClass = new BestPayPayClass(YixunkaMainActivity.this, (String) result);
					bestPayPayClass.payBestPayOnRequestOK();
				}
			}

			@Override
			protected void onFailure(MicroCampusException exception) {
				dismissProgressDialog();
				if (isHandlerResult) {
					exception.handlException();
				}
			}
		});
	}

	/**
	 * Sends action "6" with the given face value.
	 */
	void yixuncardRemindSupply(String parValue) {
		showProgress(getString(R.string.yixun_progress_get_info), false, true);
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "6");
		requestData.getExtra().put("parValue", parValue);
		requestData.getExtra().put("voucherNum", info.getVoucherNum());
		new YiXunCardSession().doYixuncard(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (isHandlerResult) {
					DialogUtil.showCustomDialog(YixunkaMainActivity.this, "", "已收到您的请求，我们会尽快进货，请耐心等待并随时关注我们哦!");
				}
				// These steps run on success even when isHandlerResult is false. The stored
				// timestamp lets initViewData keep the button disabled for the rest of the day. A
				// failure leaves the button enabled.
				mBtnPurchases.setOnClickListener(null);
				mBtnPurchases.setBackgroundResource(R.drawable.public_bg_button_pressed);
				AppPreference.getInstance().setExternalInformation("remindTime", String.valueOf(System.currentTimeMillis()));
			}

			@Override
			protected void onFailure(MicroCampusException exception) {
				dismissProgressDialog();
				if (isHandlerResult) {
					exception.handlException();
				}
			}
		});
	}

	/**
	 * 翼讯卡支付宝取消交易
	 */
	public void yixuncardAlipayCannelTrade() {
		// Sends action "5" with the locked order's outSn. This method shows no progress itself;
		// showBuyDialog shows it before calling, and both callbacks dismiss it.
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "5");
		requestData.getExtra().put("outTradeNo", lockCardJson.getOutSn());
		new YiXunCardSession().doYixuncard(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				String result = (String) responseData.getExtra().get("result");
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				if (isHandlerResult) {
					DialogUtil.showCustomDialog(YixunkaMainActivity.this, "", "支付订单已取消！");
				}
			}

			@Override
			protected void onFailure(MicroCampusException exception) {
				dismissProgressDialog();
				if (isHandlerResult) {
					exception.handlException();
				}

			}
		});
	}

	public void getYixunCardByAlipay() {
		// Alipay needs a non-empty partner and seller from the lock reply. Without them the user
		// is told no merchant was found.
		if (!checkInfo()) {
			DialogUtil.showCustomDialog(this, "提示", "没有找到商家！");
			return;
		}
		// The merchant settings are copied from the lock reply into the order info that
		// AliPayPayClass uses.
		CardOrderInfo partnerJson = new CardOrderInfo();
		partnerJson.setNotifyUrl(lockCardJson.getNotifyUrl());
		partnerJson.setPartner(lockCardJson.getPartner());
		partnerJson.setRsaAlipayPublic(lockCardJson.getRsaAlipayPublic());
		partnerJson.setRsaPrivate(lockCardJson.getRsaPrivate());
		partnerJson.setSeller(lockCardJson.getSeller());

		AliPayPayClass alipay = new AliPayPayClass(this, mOutTradeNo, partnerJson);
		// The card is built from the lock reply rather than from mCurCardJson, so the name and
		// amounts match the order the server locked.
		CardItem cardJson = new CardItem();
		cardJson.setName(lockCardJson.getCardName());
		cardJson.setParValue(lockCardJson.getParValue());
		cardJson.setPrice(lockCardJson.getCardPrice());
		// The second argument is the deduction amount, or 0 when no points were chosen.
		if (mCurIntegral == null)
			alipay.pay(cardJson, 0);
		else
			alipay.pay(cardJson, mCurIntegral.getPrice());
	}

	private void showBuyDialog(String title, String message) {
		final MyPromptDialog dialog = new MyPromptDialog(this, title, message, "取消订单", "确认付款");
		dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

			@Override
			public void sureBtnOnClick() {
				// The dialog is dismissed before paying. Cancel instead shows progress and sends
				// the cancel request.
				dialog.dismiss();
				doPaySession();
			}

			@Override
			public void cancelBtnOnClick() {
				showProgress(getString(R.string.yixun_progress_cancel_trade), false, true);
				yixuncardAlipayCannelTrade();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private boolean checkInfo() {
		String partner = lockCardJson.getPartner();
		String seller = lockCardJson.getSeller();
		// A partner or seller that is null or has length 0 makes the check fail.
		if ((partner == null || partner.length() <= 0) || (seller == null || seller.length() <= 0)) {
			return false;
		}
		return true;
	}

	public void yixuncardAlipaySucceed() {
		// Without a deduction there is nothing to record, so the account is reloaded at once.
		if (mCurIntegral == null) {
			doSession(info.getVoucherNum());
		} else {
			RequestData requestData = new RequestData();
			// Sends action "8" with the order's outSn and the chosen deduction id.
			requestData.getExtra().put("action", "8");
			requestData.getExtra().put("outTradeNo", lockCardJson.getOutSn());
			requestData.getExtra().put("voucherNum", info.getVoucherNum());
			if (mCurIntegral == null)
				requestData.getExtra().put("pointId", "0");
			else
				requestData.getExtra().put("pointId", String.valueOf(mCurIntegral.getId()));
			new YiXunCardSession().doYixuncard(requestData, new RequestHandler() {

				@Override
				protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
					String result = (String) responseData.getExtra().get("result");
					return result;
				}

				@Override
				protected void onSuccess(Object result) {
					// Only a "1" reply lowers the shown total. For example, 500 points with an
					// integral of "100" shows 400, and then the reload overwrites it with the
					// server's value. Any other reply skips both the update and the reload.
					if (((String) result).equals("1")) {
						int point = info.getTotalPoint() - Integer.parseInt(mCurIntegral.getIntegral());
						mTvTotalPoint.setText(String.valueOf(point));
						doSession(info.getVoucherNum());
					}

				}

				@Override
				protected void onFailure(MicroCampusException exception) {
					if (isHandlerResult) {
						exception.handlException();
					}
					// The account is reloaded even after a failure, so the screen reflects the
					// server's state.
					doSession(info.getVoucherNum());
				}
			});
		}
	}

	public void doSession(String number) {
		// An empty argument falls back to the number already held in info.
		String voucherNum = TextUtils.isEmpty(number) ? info.getVoucherNum() : number;

		RequestData requestData = new RequestData();
		// Sends action "1". The reply is the account JSON.
		requestData.getExtra().put("action", "1");
		requestData.getExtra().put("voucherNum", voucherNum);
		new YiXunCardSession().doYixuncard(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				return responseData.getExtra().get("result");
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				String str = (String) result;
				// An empty reply keeps the old snapshot. A non-empty reply replaces info and
				// re-renders every field and panel through initViewData.
				if (isHandlerResult && !TextUtils.isEmpty(str)) {
					info = JSON.parseObject(str, VoucherNumInfo.class);
					initViewData();
				}
			}

			@Override
			protected void onFailure(MicroCampusException exception) {
				dismissProgressDialog();
				// Unlike the other requests, the failure here is shown without checking
				// isHandlerResult.
				exception.handlException();
			}
		});
	}
}
