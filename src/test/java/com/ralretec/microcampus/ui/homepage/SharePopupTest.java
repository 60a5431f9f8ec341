/*
 * Shows SharePopup over a bare activity, taps share targets and checks what the local backend
 * records. showPopup builds the host, shows the popup with empty strings and reads its private
 * popupWindow field by reflection, so the buttons inside can be clicked. One test stores a traffic
 * card, so the share goes ahead and is confirmed. The other stores none and must end with the
 * campaign-ended toast and no confirmation.
 */
package com.ralretec.microcampus.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The traffic-card share sheet: the link comes from the avatar host, the share is confirmed there. */
@RunWith(RobolectricTestRunner.class)
public class SharePopupTest {

	private BackendServer server;
	/**
	 * Set by the callback given to SharePopup; a click on a share target is expected to run it.
	 */
	private boolean dismissed;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
	}

	private PopupWindow showPopup() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout anchor = new FrameLayout(host);
		host.setContentView(anchor);
		SharePopup share = new SharePopup(host, anchor, "0", () -> dismissed = true);
		share.show("", "", "");
		assertTrue(share.isShowing());
		try {
			// Reads the private field by its name, so renaming popupWindow in SharePopup makes
			// this helper fail with an AssertionError.
			java.lang.reflect.Field field = SharePopup.class.getDeclaredField("popupWindow");
			field.setAccessible(true);
			return (PopupWindow) field.get(share);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void sharingFetchesCampaignLinkAndConfirmsIt() throws Exception {
		JSONObject card = new JSONObject();
		card.put("url", "http://127.0.0.1:8899/smileuia/trafficCard/go/42");
		server.store().table("trafficCards").add(card);
		PopupWindow popup = showPopup();
		popup.getContentView().findViewById(R.id.wechat_rl).performClick();
		assertTrue(dismissed);
		// The confirmation is written by a request after the click, so the test waits for the
		// table to fill before reading its first row.
		TestBackend.waitFor(() -> !server.store().table("trafficCardConfirms").isEmpty());
		JSONObject confirm = server.store().table("trafficCardConfirms").get(0);
		assertEquals("1", confirm.getString("success"));
		assertEquals("http://127.0.0.1:8899/smileuia/trafficCard/go/42", confirm.getString("url"));
	}

	@Test
	public void endedCampaignSharesNothing() throws Exception {
		// With no trafficCards row in the store, this tap must lead to the ended-campaign toast.
		showPopup().getContentView().findViewById(R.id.yixin_rl).performClick();
		TestBackend.waitFor(() -> "活动已结束，谢谢参与".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.store().table("trafficCardConfirms").isEmpty());
	}
}
