/*
 * Tests parcel tracking against the backend store. setUp seeds two carriers in deliveryCompanies
 * and one parcel with two traces under the second carrier's code in parcels. open waits for the
 * spinner to list both carriers, and query picks a carrier, types a number and presses the query
 * button. A result arrives asynchronously either as a started DeliveryResultActivity or as a
 * toast. The last test drives the same flow through a LaunchApp script and checks that deleting
 * one kept number and clearing all of them both leave the history empty.
 */
package com.ralretec.microcampus.ui.delivery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Parcels: a number is tracked at the chosen company, the result listed, and the number kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryActivityTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		UserPreference.getInstance().setUserId("13800007074");
		// The spinner lists carriers in this order, so index 0 is yuantong and index 1 is
		// shunfeng, the carrier that holds the seeded parcel.
		server.store().table("deliveryCompanies").add(company("yuantong", "圆通速递"));
		server.store().table("deliveryCompanies").add(company("shunfeng", "顺丰速运"));
		JSONArray traces = new JSONArray();
		// Traces are stored oldest first; the test expects the result list to show the later one
		// at position 0.
		traces.add(trace("2024-05-01 09:00", "已揽收"));
		traces.add(trace("2024-05-02 18:30", "已签收"));
		JSONObject parcel = new JSONObject();
		parcel.put("company", "shunfeng");
		parcel.put("number", "SF12345678");
		parcel.put("traces", traces);
		server.store().table("parcels").add(parcel);
	}

	private static JSONObject company(String code, String name) {
		JSONObject company = new JSONObject();
		company.put("code", code);
		company.put("name", name);
		company.put("verify", "0");
		return company;
	}

	private static JSONObject trace(String time, String context) {
		JSONObject trace = new JSONObject();
		trace.put("time", time);
		trace.put("context", context);
		return trace;
	}

	private static DeliveryActivity open() throws Exception {
		DeliveryActivity delivery = Robolectric.buildActivity(DeliveryActivity.class).setup().get();
		Spinner companies = delivery.findViewById(R.id.delivery_spinner);
		// Carriers load asynchronously; a count of 2 means both seeded rows have arrived.
		TestBackend.waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 2);
		return delivery;
	}

	private static void query(DeliveryActivity delivery, int company, String number) {
		((Spinner) delivery.findViewById(R.id.delivery_spinner)).setSelection(company);
		// Idling the main looper delivers the selection before the number is typed and the query
		// is sent.
		ShadowLooper.idleMainLooper();
		((EditText) delivery.findViewById(R.id.delivery_order_id)).setText(number);
		delivery.findViewById(R.id.delivery_query_btn).performClick();
	}

	@Test
	public void trackedParcelIsShownAndKeptInTheHistory() throws Exception {
		DeliveryActivity delivery = open();
		query(delivery, 1, "SF12345678");
		TestBackend.waitFor(() -> Shadows.shadowOf(delivery).peekNextStartedActivity() != null);
		Intent toResult = Shadows.shadowOf(delivery).getNextStartedActivity();
		assertEquals(DeliveryResultActivity.class.getName(), toResult.getComponent().getClassName());
		DeliveryResultActivity result = Robolectric.buildActivity(DeliveryResultActivity.class, toResult).setup().get();
		ListView traces = result.findViewById(R.id.delivery_result_list);
		assertEquals(2, traces.getAdapter().getCount());
		View newest = traces.getAdapter().getView(0, null, traces);
		assertEquals("已签收", ((TextView) newest.findViewById(R.id.delivery_result_context)).getText().toString());

		LinearLayout actions = delivery.findViewById(R.id.actionbar_actions);
		// The history button is taken to be the last child of the action bar, so adding a button
		// after it changes what is clicked.
		actions.getChildAt(actions.getChildCount() - 1).performClick();
		Intent toHistory = Shadows.shadowOf(delivery).getNextStartedActivity();
		DeliveryHistoryRecordActivity history = Robolectric.buildActivity(DeliveryHistoryRecordActivity.class, toHistory).setup().get();
		ListView numbers = history.findViewById(R.id.delivery_history_list);
		// A single successful query leaves exactly one kept number.
		assertEquals(1, numbers.getAdapter().getCount());
		View row = numbers.getAdapter().getView(0, null, numbers);
		assertEquals("顺丰速运", ((TextView) row.findViewById(R.id.delivery_history_name)).getText().toString());
		assertEquals("SF12345678", ((TextView) row.findViewById(R.id.delivery_history_num)).getText().toString());

		// a kept number is tracked again from the history
		numbers.performItemClick(row, 0, 0);
		TestBackend.waitFor(() -> Shadows.shadowOf(history).peekNextStartedActivity() != null);
		assertEquals(DeliveryResultActivity.class.getName(), Shadows.shadowOf(history).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unknownAndShortNumbersGetTheScreensMessages() throws Exception {
		DeliveryActivity delivery = open();
		// "1234" has four characters, one below the minimum of five named in the toast.
		query(delivery, 1, "1234");
		assertEquals("快递单号不能小于5位", ShadowToast.getTextOfLatestToast());
		// the parcel is at the other company
		query(delivery, 0, "SF12345678");
		TestBackend.waitFor(() -> "你所查询的订单号不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, Shadows.shadowOf(delivery).peekNextStartedActivity());
	}

	/** From the start, on 单号记录: a long press deletes a kept number, the options panel clears them all; the list stays empty. */
	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp") // the phone of the start (LaunchApp)
	public void longPressDeletesANumberAndTheMenuClearsAll() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		String query = "delivery_order_id=SF12345678,delivery_query_btn,@back,actionbar_item";
		// Queries once, opens the history, long-presses its first row and picks the menu's first
		// title.
		app.run(LaunchApp.NEW_USER + ",campus_app_gridview#3,#6," + query + ",~delivery_history_list#0,title");
		assertEquals("记录已删除", ShadowToast.getTextOfLatestToast());
		app.run("@back,actionbar_item");
		assertEquals("暂无查询记录", ((TextView) app.view("delivery_null_tip")).getText().toString());
		// The number is queried again so the history is not empty before the options panel's title
		// clears it.
		app.run("@back," + query + ",@menu,title");
		assertEquals("记录已清空", ShadowToast.getTextOfLatestToast());
		app.run("@back,actionbar_item");
		assertEquals("暂无查询记录", ((TextView) app.view("delivery_null_tip")).getText().toString());
	}
}
