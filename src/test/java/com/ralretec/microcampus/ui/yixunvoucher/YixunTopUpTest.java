/*
 * Tests of the top-up flow against seeded tables: account YX7080, card C50 with none left, card
 * C100 with one left, and merchant settings. openAccount goes through the account-number screen to
 * the main screen. The order tests then pick a payment method, commit, answer the order dialog,
 * and read results back from the stored JSON objects, which the backend changes in place.
 * storeOrder seeds orders for user 7080 and card C100 in a chosen trade status. The last test
 * drives the whole app from launch through LaunchApp.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.yixuncard.YixunRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Yixun top-up: the account and its cards as stored, an order locked for the chosen card and paid
 * through the payment stand-in (which answers unpaid), the order cancelled and then listed.
 */
@RunWith(RobolectricTestRunner.class)
public class YixunTopUpTest {

	private BackendServer server;
	/**
	 * Kept so that tests can read and change the C100 row directly, since the store holds this
	 * same object.
	 */
	private JSONObject card100;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		UserPreference.getInstance().setUserId("13800007080");
		UserPreference.getInstance().setCurrentUserId(7080);
		JSONObject account = new JSONObject();
		account.put("voucherNum", "YX7080");
		account.put("name", "王同学");
		account.put("campusName", "七八学院");
		// A balance of 12.5 is shown as "12.5元" on the main screen.
		account.put("balance", 12.5);
		account.put("totalPoint", 100);
		server.store().table("yixunAccounts").add(account);
		server.store().table("yixunCards").add(card("C50", "50", 49.5f, 0));
		// C100 is the only card with stock, and it is the one the main screen shows as "100元".
		card100 = card("C100", "100", 98f, 1);
		server.store().table("yixunCards").add(card100);
		JSONObject merchant = new JSONObject();
		merchant.put("partner", "2088000000007080");
		merchant.put("seller", "pay@campus.test");
		merchant.put("notifyUrl", "http://127.0.0.1/notify");
		server.store().table("yixunMerchant").add(merchant);
	}

	/**
	 * Card row: the name built from the par value, the price as a float, and remaiNum as the count
	 * left.
	 */
	private static JSONObject card(String sn, String parValue, float price, int left) {
		JSONObject card = new JSONObject();
		card.put("sn", sn);
		card.put("name", "翼讯充值卡" + parValue);
		card.put("campusName", "七八学院");
		card.put("parValue", parValue);
		card.put("price", price);
		card.put("remaiNum", left);
		return card;
	}

	/** An order of account YX7080 for card C100, in the given trade status, as the server stores it. */
	private JSONObject storeOrder(String outSn, String tradeStatus) {
		JSONObject order = new JSONObject();
		order.put("outSn", outSn);
		order.put("voucherNum", "YX7080");
		order.put("userId", "7080");
		order.put("sn", "C100");
		order.put("tradeStatus", tradeStatus);
		// The current time, so seeded orders are recent.
		order.put("createAt", System.currentTimeMillis());
		server.store().table("yixunOrders").add(order);
		return order;
	}

	/** The order dialog (MyPromptDialog) once it shows. */
	private static Dialog orderDialog() throws Exception {
		// The title-view check skips any latest dialog that lacks tip_title_text.
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tip_title_text) != null);
		return ShadowDialog.getLatestDialog();
	}

	private YixunkaMainActivity openAccount() throws Exception {
		YixunkaInfoActivity input = Robolectric.buildActivity(YixunkaInfoActivity.class).setup().get();
		input.findViewById(R.id.btn_commit_yixunkanum).performClick();
		// The first commit, with the field empty, must give the empty-account toast and start
		// nothing.
		assertEquals("翼讯账号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) input.findViewById(R.id.yixunka_number_edittext)).setText("YX7080");
		input.findViewById(R.id.btn_commit_yixunkanum).performClick();
		// Once the account is found, the screen starts the main screen, which is built from that
		// intent.
		TestBackend.waitFor(() -> Shadows.shadowOf(input).peekNextStartedActivity() != null);
		Intent toMain = Shadows.shadowOf(input).getNextStartedActivity();
		return Robolectric.buildActivity(YixunkaMainActivity.class, toMain).setup().get();
	}

	@Test
	public void ordersACardAndThePaymentStandInLeavesItUnpaid() throws Exception {
		YixunkaMainActivity main = openAccount();
		assertEquals("王同学", ((TextView) main.findViewById(R.id.tv_userName)).getText().toString());
		assertEquals("12.5元", ((TextView) main.findViewById(R.id.tv_balance)).getText().toString());
		assertEquals("100元", ((TextView) main.findViewById(R.id.tv_price)).getText().toString());

		// Picks the iv_alipay method, then commits, which opens the order dialog.
		main.findViewById(R.id.iv_alipay).performClick();
		main.findViewById(R.id.btn_commit_yixunkanum).performClick();
		Dialog order = orderDialog();
		assertEquals("订单详情", ((TextView) order.findViewById(R.id.tip_title_text)).getText().toString());
		// Confirming creates the order and hands it to payment.
		order.findViewById(R.id.ok_btn).performClick();

		// the payment stand-in answers unpaid: the order stays open, holding the last card, and
		// the screen reloads the account, now sold out
		TestBackend.waitFor(() -> main.findViewById(R.id.ll_purchases).getVisibility() == View.VISIBLE);
		JSONObject stored = server.store().table("yixunOrders").get(0);
		// "0" is the open state. The order holds C100's last card, so its remaiNum falls from 1 to
		// 0.
		assertEquals("0", stored.getString("tradeStatus"));
		assertEquals(0, card100.getIntValue("remaiNum"));
	}

	@Test
	public void anUnpaidOrderIsOfferedAgainAndCancelledIntoTheRecords() throws Exception {
		JSONObject open = storeOrder("YX-OPEN-1", "0");
		card100.put("remaiNum", 1); // one more left beside the one the open order holds

		YixunkaMainActivity main = openAccount();
		main.findViewById(R.id.iv_alipay).performClick();
		main.findViewById(R.id.btn_commit_yixunkanum).performClick();
		Dialog order = orderDialog();
		// With an open order on file, committing offers that order again instead of making a new
		// one.
		assertEquals("您有未付款订单", ((TextView) order.findViewById(R.id.tip_title_text)).getText().toString());
		order.findViewById(R.id.cancel_btn).performClick();
		// Cancelling sets the order to "3" and returns its card, so remaiNum goes from 1 back to
		// 2.
		TestBackend.waitFor(() -> "3".equals(open.getString("tradeStatus")));
		assertEquals(2, card100.getIntValue("remaiNum"));

		LinearLayout actions = main.findViewById(R.id.actionbar_actions);
		// The last action-bar child opens the records screen.
		actions.getChildAt(actions.getChildCount() - 1).performClick();
		Intent toRecords = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(YixunRecordActivity.class.getName(), toRecords.getComponent().getClassName());
		YixunRecordActivity records = Robolectric.buildActivity(YixunRecordActivity.class, toRecords).setup().get();
		ListView list = records.findViewById(R.id.yixun_record_list);
		// Footer rows are subtracted so that only record rows are counted; the one row is the
		// cancelled order.
		TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("取消交易", ((TextView) row.findViewById(R.id.tv_state_faild)).getText().toString());
	}

	@Test
	public void bestPayHandsTheStoredTradeToTheWalletWhichLeavesItUnpaid() throws Exception {
		YixunkaMainActivity main = openAccount();
		// getNextStartedActivityForResult removes each recorded start as it returns it, and
		// returns null once none are left.
		while (Shadows.shadowOf(main).getNextStartedActivityForResult() != null) {
			// the starts recorded so far (the screen's own) are not the wallet's
		}
		// iv_bestalipay picks the other payment method.
		main.findViewById(R.id.iv_bestalipay).performClick();
		main.findViewById(R.id.btn_commit_yixunkanum).performClick();
		orderDialog().findViewById(R.id.ok_btn).performClick();

		// the trade is made on the stored order, the wallet's version check answered, the wallet started
		TestBackend.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivityForResult() != null);
		org.robolectric.shadows.ShadowActivity.IntentForResult pay = Shadows.shadowOf(main).getNextStartedActivityForResult();
		JSONObject stored = server.store().table("yixunOrders").get(0);
		assertEquals("com.chinatelecom.bestpayclientlite.PaymentActivity", pay.intent.getComponent().getClassName());
		// The wallet intent carries the stored order's outSn and bestPayOrderId. TXNAMOUNT is
		// C100's price of 98 in hundredths: 98 × 100 = 9800.
		assertEquals(stored.getString("outSn"), pay.intent.getStringExtra("PARTNERORDERID"));
		assertEquals(stored.getString("bestPayOrderId"), pay.intent.getStringExtra("ORDERID"));
		assertEquals("9800", pay.intent.getStringExtra("TXNAMOUNT"));

		// the wallet stand-in answers unpaid: the app says so and the order stays open
		com.chinatelecom.bestpayclientlite.PaymentActivity wallet = Robolectric
				.buildActivity(com.chinatelecom.bestpayclientlite.PaymentActivity.class, pay.intent).setup().get();
		// The wallet activity's own result code goes back to the main screen with no data, as if
		// the wallet had returned.
		Shadows.shadowOf(main).receiveResult(pay.intent, Shadows.shadowOf(wallet).getResultCode(), null);
		Dialog told = ShadowDialog.getLatestDialog();
		assertEquals("充值未成功，请稍后再尝试哦", ((TextView) told.findViewById(R.id.message)).getText().toString());
		// The order stays at "0", still open.
		assertEquals("0", stored.getString("tradeStatus"));
	}

	/** A second tap on the records' footer while the next page loads: that page is listed once. */
	@Test
	public void aSecondTapOnTheRecordsFooterWhileAPageLoadsListsThePageOnce() throws Exception {
		// Eleven finished orders. The first page lists nine, so the next page brings two.
		for (int i = 1; i <= 11; i++) {
			storeOrder("YX-END-" + i, "3");
		}
		YixunRecordActivity records = Robolectric.buildActivity(YixunRecordActivity.class).setup().get();
		ListView list = records.findViewById(R.id.yixun_record_list);
		TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 9);

		// mListFooter is private; it is clicked twice while that page is loading.
		View footer = ReflectionHelpers.getField(records, "mListFooter");
		footer.performClick();
		footer.performClick();
		TestBackend.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() >= 11);
		// After the count reaches 11, the main looper is idled for one more second, so that a
		// second load of the page would have added its rows before the exact check.
		long settled = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < settled) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// Exactly 11 rows: the second tap did not list the page twice.
		assertEquals(11, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	/** From the start: 清空交易记录 in the records' menu clears the cancelled order; opened again, there are none. */
	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void clearingTheRecordsFromTheStart() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		// From launch: the grid item opens top-up, the account is entered, an order is confirmed,
		// the next commit's unpaid order is cancelled, the records are opened, and their menu item
		// is chosen and confirmed.
		app.run(LaunchApp.NEW_USER + ",campus_app_gridview#2,yixunka_number_edittext=YX20260001,btn_commit_yixunkanum,iv_alipay,"
				+ "btn_commit_yixunkanum,ok_btn,btn_commit_yixunkanum,cancel_btn,@back,actionbar_item,@menu,title,ok_btn");
		assertEquals("记录已清空", ShadowToast.getTextOfLatestToast());
		// Opening the records again after clearing shows the empty tip.
		app.run("@back,actionbar_item");
		assertEquals("暂无记录", ((TextView) app.view("yixun_null_tip")).getText().toString());
	}
}
