/*
 * Drives the points mall screens for a user holding 30 points, with two stored goods: one
 * affordable at 20 points and one not at 100. openMall waits for both rows and the balance, and
 * exchange taps a row and confirms on the detail screen. The assertions then read the server's
 * tables and the user's points. The lottery tests wait for three cards, finish one through
 * complete() or a touch stroke, and expect exactly one committed draw whose prize is added to the
 * 30 points.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.GoodsDTO;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.PointDetailDTO;
import com.ralretec.microcampus.ui.homepage.me.setting.SystemSettingActivityTest;
import com.ralretec.microcampus.view.GuaGuaKa;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points mall: goods listed, exchanged for points, the exchange and the history shown; the scratch card, also when its commit is refused. */
@RunWith(RobolectricTestRunner.class)
public class IntegralMallTest {

	private BackendServer server;
	private JSONObject user;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		user = AccountTestSupport.storeUser(server, "13800000001", "secret", null);
		user.put("points", 30);
		AccountTestSupport.signIn("13800000001", "secret");
		// Notebook costs 20 and has the later createAt, and the first-row check below expects it
		// there. Headphones at 100 costs more than the 30 points held.
		storeGood(1, "Notebook", 20, 2000);
		storeGood(2, "Headphones", 100, 1000);
		SharedPreferencesUtil.getInstance().setSharedPreferences("1", 0);
	}

	private void storeGood(int id, String name, int points, long createAt) {
		JSONObject good = new JSONObject();
		good.put("id", id);
		good.put("goodName", name);
		good.put("pointValue", points);
		good.put("residualCount", 5);
		good.put("createAt", createAt);
		good.put("detailUrl", BackendServer.URL + "/page/good" + id);
		server.store().table("goods").add(good);
	}

	private static int rows(ListView list) {
		// A list with no adapter yet counts as empty; otherwise header and footer views are taken
		// off so only goods rows remain.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private IntegralMallActivity openMall() throws Exception {
		IntegralMallActivity mall = Robolectric.buildActivity(IntegralMallActivity.class).setup().get();
		ListView list = mall.mListView.getRefreshableView();
		TestBackend.waitFor(() -> rows(list) == 2);
		TextView points = mall.findViewById(R.id.jifen_count_text);
		// The balance label must read the stored points, "30", before a test acts, so the mall has
		// finished its first load.
		TestBackend.waitFor(() -> points.getText().toString().equals(user.getString("points")));
		return mall;
	}

	/** Opens the good at that row of the mall and confirms the exchange; returns the prompt's dialog. */
	private void exchange(IntegralMallActivity mall, int row) throws Exception {
		ListView list = mall.mListView.getRefreshableView();
		// Positions in performItemClick count the header row, so goods row 0 is clicked at
		// position 1.
		list.performItemClick(null, row + 1, 0);
		Intent next = Shadows.shadowOf(mall).getNextStartedActivity();
		assertEquals(IntegralExchangeDetailActivity.class.getName(), next.getComponent().getClassName());
		IntegralExchangeDetailActivity detail = Robolectric.buildActivity(IntegralExchangeDetailActivity.class, next).setup().get();
		detail.findViewById(R.id.exchange_btn).performClick();
		SystemSettingActivityTest.confirm();
	}

	/**
	 * Any shown dialog qualifies, not only the latest, as long as it is still showing and its view
	 * tree contains the text.
	 */
	private static void waitForDialog(String text) throws Exception {
		// The mall reloads on the points broadcast, so its progress dialog may come after the prompt.
		TestBackend.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
				&& SystemSettingActivityTest.shows(dialog.getWindow().getDecorView(), text)));
	}

	@Test
	public void exchangeSpendsPointsAndShowsInMyExchangesAndHistory() throws Exception {
		IntegralMallActivity mall = openMall();
		assertEquals("Notebook", ((GoodsDTO) mall.mListView.getRefreshableView().getItemAtPosition(mall.mListView.getRefreshableView().getHeaderViewsCount())).getGoodName());
		exchange(mall, 0);
		waitForDialog("兑换码");
		// Exchanging Notebook takes 20 of the 30 points, leaving 10.
		assertEquals(10, user.getIntValue("points"));

		IntegralMyExchangeActivity mine = Robolectric.buildActivity(IntegralMyExchangeActivity.class).setup().get();
		ListView exchanges = mine.mListView.getRefreshableView();
		TestBackend.waitFor(() -> rows(exchanges) == 1);
		assertEquals("Notebook", ((GoodsDTO) exchanges.getItemAtPosition(exchanges.getHeaderViewsCount())).getGoodName());

		mall.findViewById(R.id.jifen_detail_btn).performClick();
		Intent next = Shadows.shadowOf(mall).getNextStartedActivity();
		IntegralDetailActivity history = Robolectric.buildActivity(IntegralDetailActivity.class, next).setup().get();
		ListView records = history.mListView.getRefreshableView();
		TestBackend.waitFor(() -> rows(records) == 1);
		PointDetailDTO record = (PointDetailDTO) records.getItemAtPosition(records.getHeaderViewsCount());
		assertEquals("兑换Notebook", record.getTitle());
		assertEquals(20, record.getPointValue());
	}

	@Test
	public void tooFewPointsShowsTheRefusal() throws Exception {
		IntegralMallActivity mall = openMall();
		exchange(mall, 1);
		waitForDialog("积分不足");
		// Headphones cost 100, so the balance stays at 30 and no exchange row is written.
		assertEquals(30, user.getIntValue("points"));
		assertTrue(server.store().table("exchanges").isEmpty());
	}

	@Test
	public void scratchedCardCreditsTheDrawnPrize() throws Exception {
		IntegralMallActivity mall = openMall();
		mall.findViewById(R.id.lottery_btn).performClick();
		Intent next = Shadows.shadowOf(mall).getNextStartedActivity();
		assertEquals(LotteryActivity.class.getName(), next.getComponent().getClassName());
		LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, next).setup().get();
		TextView left = lottery.findViewById(R.id.erniebtn);
		TestBackend.waitFor(() -> "剩余3张".equals(left.getText().toString()));
		lottery.complete();
		// The draw is read only once it is marked committed, so the prize is not taken from a row
		// still pending.
		TestBackend.waitFor(() -> server.store().table("lotteryDraws").size() == 1
				&& server.store().table("lotteryDraws").get(0).getBooleanValue("committed"));
		int prize = server.store().table("lotteryDraws").get(0).getIntValue("pointValue");
		assertEquals(30 + prize, user.getIntValue("points"));
		// A zero prize shows the thank-you text. For example, a prize of 5 leaves 35 points and a
		// dialog naming 5 points.
		waitForDialog(prize > 0 ? "恭喜你获得" + prize + "积分" : "谢谢参与");
	}

	@Test
	public void aRefusedCommitLoadsTheCardAgainAndItsScratchCommits() throws Exception {
		LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
		TextView left = lottery.findViewById(R.id.erniebtn);
		TestBackend.waitFor(() -> "剩余3张".equals(left.getText().toString()));
		// The server no longer holds the card shown, so it refuses its commit.
		server.store().table("lotteryDraws").clear();
		lottery.complete();
		TestBackend.waitFor(() -> "没有可提交的刮奖".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the card loads again and the counter returns to three; the test waits
		// for that before scratching again.
		TestBackend.waitFor(() -> "剩余3张".equals(left.getText().toString()));
		lottery.complete();
		// Exactly one draw row must exist and be committed, so the retry commits once rather than
		// alongside the refused card.
		TestBackend.waitFor(() -> server.store().table("lotteryDraws").size() == 1
				&& server.store().table("lotteryDraws").get(0).getBooleanValue("committed"));
		int prize = server.store().table("lotteryDraws").get(0).getIntValue("pointValue");
		assertEquals(30 + prize, user.getIntValue("points"));
	}

	@Test
	public void aScratchedCardCountsOnceHoweverOftenItIsDrawn() throws Exception {
		IntegralMallActivity mall = openMall();
		mall.findViewById(R.id.lottery_btn).performClick();
		LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class,
				Shadows.shadowOf(mall).getNextStartedActivity()).setup().get();
		TextView left = lottery.findViewById(R.id.erniebtn);
		TestBackend.waitFor(() -> "剩余3张".equals(left.getText().toString()));
		ViewGroup container = lottery.findViewById(R.id.container);
		// The card is taken as the container's last child. Its size must be nonzero before touch
		// coordinates based on it make sense.
		GuaGuaKa card = (GuaGuaKa) container.getChildAt(container.getChildCount() - 1);
		TestBackend.waitFor(() -> card.getWidth() > 0);
		// One stroke across the card, then the card redraws as the screen does.
		float y = card.getHeight() / 2f;
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state. The stroke
		// runs along the middle from a quarter to three quarters of the width.
		card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, card.getWidth() / 4f, y, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, card.getWidth() * 3 / 4f, y, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, card.getWidth() * 3 / 4f, y, 0));
		Canvas screen = new Canvas(Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888));
		// Drawing inside each poll gives the card the redraws a screen would, until the server
		// holds one committed draw.
		TestBackend.waitFor(() -> {
			card.draw(screen);
			return server.store().table("lotteryDraws").size() == 1
					&& server.store().table("lotteryDraws").get(0).getBooleanValue("committed");
		});
		// Two more draws after the commit must leave the counter at 2, one less than the 3 at the
		// start, so redraws do not count the card again.
		card.draw(screen);
		card.draw(screen);
		assertEquals("剩余2张", left.getText().toString());
	}
}
