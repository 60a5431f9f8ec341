/*
 * Tests SecTradeActivity's paged list over trades seeded into the secTrades table. The first load
 * shows ten trades plus a footer, and clicking the footer row appends the rest. A pull refresh
 * inserts trades added since the first load above the ones already shown. Row clicks are checked
 * through the URL extra of the started activity, with row positions shifted by the list's pull
 * header.
 */
package com.ralretec.microcampus.ui.jdsectrade;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The second-hand market (41): newest trades first, older ones on "load more", and a trade's page. */
@RunWith(RobolectricTestRunner.class)
public class SecTradeActivityTest {

	@Test
	public void listsTradesLoadsOlderAndOpensOne() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		// Twelve trades with codes 1 to 12, two more than the first page of ten, so the load-more
		// step has exactly two to add.
		for (int i = 1; i <= 12; i++) {
			JSONObject trade = new JSONObject();
			trade.put("tradeCode", String.valueOf(i));
			trade.put("title", "二手书 " + i);
			trade.put("contentUrl", "http://127.0.0.1/s" + i + ".html");
			server.store().table("secTrades").add(trade);
		}
		SecTradeActivity screen = Robolectric.buildActivity(SecTradeActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview_sec_trades)).getRefreshableView();
		// Ten trades, then the "load more" footer.
		TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The footer comes right after the header rows and the ten trades, so getView at that
		// index returns it, and clicking it asks for older trades.
		list.getAdapter().getView(10 + list.getHeaderViewsCount(), null, list).performClick();
		// Ten plus the two older trades gives twelve rows between the headers and footers.
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 12 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The code takes position - 1 for the pull header row: row 0 is position 1.
		list.performItemClick(null, 1, 0);
		Intent toPage = Shadows.shadowOf(screen).getNextStartedActivity();
		// Position 1 is the first trade row, and newest trades come first, so it is trade 12.
		assertEquals("http://127.0.0.1/s12.html", toPage.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
	}

	@Test
	public void pullToRefreshPutsNewerTradesAboveTheShownOnes() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		for (int i = 1; i <= 3; i++) {
			// Three trades at first, so the fourth, added later, is newer than every row shown.
			server.store().table("secTrades").add(trade(i));
		}
		SecTradeActivity screen = Robolectric.buildActivity(SecTradeActivity.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listview_sec_trades);
		ListView list = pull.getRefreshableView();
		TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		server.store().table("secTrades").add(trade(4));
		// Starts a refresh from code; waiting for isRefreshing to turn false covers the network
		// round trip.
		pull.setRefreshing();
		TestBackend.waitFor(() -> !pull.isRefreshing());
		// The newer trade comes first, the three shown before stay below it.
		assertEquals(4 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
		// Position 1, the top trade row, is now trade 4.
		list.performItemClick(null, 1, 0);
		assertEquals("http://127.0.0.1/s4.html", Shadows.shadowOf(screen).getNextStartedActivity().getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
		// Position 4 is the last of four rows in the order 4, 3, 2, 1, so it is trade 1.
		list.performItemClick(null, 4, 0);
		assertEquals("http://127.0.0.1/s1.html", Shadows.shadowOf(screen).getNextStartedActivity().getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
	}

	/**
	 * Code, title and content URL all carry the same number, so a clicked URL names the trade it
	 * came from.
	 */
	private static JSONObject trade(int i) {
		JSONObject trade = new JSONObject();
		trade.put("tradeCode", String.valueOf(i));
		trade.put("title", "二手书 " + i);
		trade.put("contentUrl", "http://127.0.0.1/s" + i + ".html");
		return trade;
	}
}
