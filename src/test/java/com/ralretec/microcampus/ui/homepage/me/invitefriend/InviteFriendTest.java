/*
 * Tests the invite-code flow against the test backend with two stored users, signed in as the
 * second one ("me"). setUp empties the backend before storing both users, so each test starts with
 * no points credited. openExchange drives the invited screen until it shows the signed-in user's
 * own code, then opens the exchange screen. The tests submit a code there and check the points on
 * the user records.
 */
package com.ralretec.microcampus.ui.homepage.me.invitefriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.homepage.me.setting.SystemSettingActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Inviting friends: the user's code is shown, and a friend's code is redeemed once for both. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

	private BackendServer server;
	private JSONObject friend;
	private JSONObject me;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// The store is emptied first so records from earlier tests, such as points already
		// credited, do not carry over.
		server.store().clear();
		friend = AccountTestSupport.storeUser(server, "13800000002", "other", null);
		me = AccountTestSupport.storeUser(server, "13800000001", "secret", null);
		AccountTestSupport.signIn("13800000001", "secret");
	}

	/**
	 * The expected invite code is "YQ" followed by the user's id plus 100000; for example, id 7
	 * gives YQ100007.
	 */
	private static String codeOf(JSONObject user) {
		return "YQ" + (100000 + user.getLongValue("id"));
	}

	private InviteCodeExchangeActivity openExchange() throws Exception {
		InvitedActivity invited = Robolectric.buildActivity(InvitedActivity.class).setup().get();
		TextView code = invited.findViewById(R.id.invitedcode_tv);
		// The code arrives asynchronously, so the test waits for it before checking the layout;
		// one child in the exchange row means the exchange entry is offered.
		TestBackend.waitFor(() -> codeOf(me).equals(code.getText().toString()));
		assertEquals(1, ((LinearLayout) invited.findViewById(R.id.exchange_ll)).getChildCount());
		// The exchange row starts the exchange screen with a plain intent.
		InviteCodeExchangeActivity page = Robolectric.buildActivity(InviteCodeExchangeActivity.class,
				new Intent(invited, InviteCodeExchangeActivity.class)).setup().get();
		Button submit = page.findViewById(R.id.submit_invitedcode);
		// Waiting for the button to become clickable lets the screen finish its backend check
		// before a code is typed.
		TestBackend.waitFor(submit::isClickable);
		return page;
	}

	@Test
	public void redeemedCodeCreditsBothOnce() throws Exception {
		InviteCodeExchangeActivity page = openExchange();
		((EditText) page.findViewById(R.id.invitation_code_et)).setText(codeOf(friend));
		page.findViewById(R.id.submit_invitedcode).performClick();
		// Success is found by searching the latest dialog's whole view tree for the success text
		// with shows.
		TestBackend.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& SystemSettingActivityTest.shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "兑换成功"));
		// The user objects returned by storeUser are read after the exchange, so these assertions
		// see the backend's updates: one redemption credits 50 to both the redeemer and the code's
		// owner.
		assertEquals(50, me.getIntValue("points"));
		assertEquals(50, friend.getIntValue("points"));

		// A second exchange screen must show the already-redeemed text and keep its button
		// unclickable, so the same user cannot redeem twice.
		InviteCodeExchangeActivity again = Robolectric.buildActivity(InviteCodeExchangeActivity.class).setup().get();
		Button submit = again.findViewById(R.id.submit_invitedcode);
		TestBackend.waitFor(() -> "亲，您已经兑换过积分了！".equals(submit.getText().toString()));
		assertFalse(submit.isClickable());
	}

	@Test
	public void unknownCodeIsRefusedWithTheServerMessage() throws Exception {
		InviteCodeExchangeActivity page = openExchange();
		((EditText) page.findViewById(R.id.invitation_code_et)).setText("YQ999999");
		page.findViewById(R.id.submit_invitedcode).performClick();
		TestBackend.waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, me.getIntValue("points"));
	}
}
