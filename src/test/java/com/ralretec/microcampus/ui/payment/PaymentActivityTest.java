/*
 * Tests fee payment against a user row and a payments row seeded in the backend. setUp signs the
 * user in through UserPreference. Each test stores a fee record under the same mobile number,
 * builds PaymentActivity and waits until the student name is filled, which marks the end of the
 * query. The detail button then starts PaymentDetailActivity with the fee items, and the last
 * action-bar action starts PaymentRecordActivity with the payment records. Both screens are built
 * from the captured Intent.
 */
package com.ralretec.microcampus.ui.payment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Fee payment: the query shows the student's fees, the detail screen the items, the record screen the payments. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		JSONObject user = new JSONObject();
		user.put("id", 7073);
		user.put("mobile", "13800007073");
		user.put("password", "pw7073");
		// The user row's mobile and password match what UserPreference holds below, so the query
		// runs as this signed-in user.
		server.store().table("users").add(user);
		UserPreference.getInstance().setUserId("13800007073");
		UserPreference.getInstance().setUserPassword("pw7073");
		UserPreference.getInstance().setLoginSuccess(true);
	}

	/**
	 * Fee items and paid items share this name-and-money shape, with the money kept as a string.
	 */
	private static JSONObject item(String name, String money) {
		JSONObject item = new JSONObject();
		item.put("name", name);
		item.put("money", money);
		return item;
	}

	@Test
	public void queryShowsTheFeesTheirItemsAndThePaymentRecords() throws Exception {
		JSONArray items = new JSONArray();
		// Three items: the first screen should show the first one's name in row two and the second
		// one's amount in row three, and the detail list should show all three.
		items.add(item("学费", "5000"));
		items.add(item("住宿费", "1200"));
		items.add(item("教材费", "300"));
		JSONArray paid = new JSONArray();
		// One payment record holding the tuition item, expected as one group with one child on the
		// record screen.
		paid.add(item("学费", "5000"));
		JSONObject record = new JSONObject();
		record.put("date", "2024-09-01");
		record.put("items", paid);
		JSONArray records = new JSONArray();
		records.add(record);
		JSONObject fees = new JSONObject();
		// The same mobile as the user id set in setUp.
		fees.put("mobile", "13800007073");
		fees.put("studentName", "李同学");
		fees.put("items", items);
		fees.put("records", records);
		server.store().table("payments").add(fees);

		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		TextView name = payment.findViewById(R.id.textview_payment_user_name);
		// An empty name means the answer has not arrived yet.
		TestBackend.waitFor(() -> name.getText().length() > 0);
		assertEquals("李同学", name.getText().toString());
		assertEquals("学费", ((TextView) payment.findViewById(R.id.textview_payment_detail_two_str)).getText().toString());
		assertEquals("1200", ((TextView) payment.findViewById(R.id.textview_payment_detail_three)).getText().toString());

		payment.findViewById(R.id.button_payment_check_detail).performClick();
		// Read right after the click with no wait, so the detail screen is started from data
		// already loaded.
		Intent toDetail = Shadows.shadowOf(payment).getNextStartedActivity();
		PaymentDetailActivity detail = Robolectric.buildActivity(PaymentDetailActivity.class, toDetail).setup().get();
		ListView list = detail.findViewById(R.id.listview_payment_detail);
		assertEquals(3, list.getAdapter().getCount());
		// Index 2 is the third item, 教材费.
		View third = list.getAdapter().getView(2, null, list);
		assertEquals("教材费", ((TextView) third.findViewById(R.id.textview_payment_record_child_title)).getText().toString());

		LinearLayout actions = payment.findViewById(R.id.actionbar_actions);
		actions.getChildAt(actions.getChildCount() - 1).performClick();
		Intent toRecords = Shadows.shadowOf(payment).getNextStartedActivity();
		PaymentRecordActivity recordScreen = Robolectric.buildActivity(PaymentRecordActivity.class, toRecords).setup().get();
		ExpandableListView groups = recordScreen.findViewById(R.id.expandlist_payment_record);
		assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
		// Each group is keyed by the record's date string.
		assertEquals("2024-09-01", groups.getExpandableListAdapter().getGroup(0));
		assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void aSingleFeeFillsTheFirstRowAndHidesTheSecond() throws Exception {
		JSONArray items = new JSONArray();
		// A single item: its amount fills the second row, and the third row's layout is expected
		// to be GONE.
		items.add(item("学费", "5000"));
		JSONObject fees = new JSONObject();
		fees.put("mobile", "13800007073");
		fees.put("studentName", "李同学");
		fees.put("items", items);
		fees.put("records", new JSONArray());
		server.store().table("payments").add(fees);

		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		TextView name = payment.findViewById(R.id.textview_payment_user_name);
		TestBackend.waitFor(() -> name.getText().length() > 0);
		assertEquals("5000", ((TextView) payment.findViewById(R.id.textview_payment_detail_two)).getText().toString());
		assertEquals(View.GONE, payment.findViewById(R.id.layout_payment_detail_three).getVisibility());
	}

	@Test
	public void aStudentWithoutFeesGetsTheServersMessage() throws Exception {
		// No payments row exists for this user, so the query ends in the server's message, shown
		// as a toast.
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		TestBackend.waitFor(() -> "未查询到交费信息".equals(ShadowToast.getTextOfLatestToast()));
		// With no fees loaded, the detail button shows a second toast.
		payment.findViewById(R.id.button_payment_check_detail).performClick();
		assertEquals("无详情数据", ShadowToast.getTextOfLatestToast());
	}
}
