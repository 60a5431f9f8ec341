/*
 * Opens campus tiles through ResourceHelper.setResourceOnClick from a plain host activity and
 * checks what each one starts. Native tiles map by id to their screens, a web tile opens
 * WebViewActivity with its URL and name, a tile closed to the user's phone type only shows a
 * toast, and an unverified link tile shows the tip and then the account form. Each test gets a
 * fresh backend setup, and tearDown undoes the two settings that the phone-type test changes.
 */
package com.ralretec.microcampus.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.epson.poc.fileupload.activity.MainFragment;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.activity.ActivityNewActivity;
import com.ralretec.microcampus.ui.anhui.ahyjlibrary.LibraryMainActivity;
import com.ralretec.microcampus.ui.anhui.onjob.JobActivity;
import com.ralretec.microcampus.ui.announcement.AnnounceMentMainNewActivity;
import com.ralretec.microcampus.ui.cncampus.NewsMainActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.delivery.DeliveryActivity;
import com.ralretec.microcampus.ui.jdhottips.HotTopicsActivity;
import com.ralretec.microcampus.ui.jdsectrade.SecTradeActivity;
import com.ralretec.microcampus.ui.recruit.RecruitActivity;
import com.ralretec.microcampus.ui.tutor.FindTutorActivity;
import com.ralretec.microcampus.ui.vote.VoteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** App tiles, as CampusAppAdapter and FragmentLive open them through ResourceHelper. */
@RunWith(RobolectricTestRunner.class)
public class ResourceHelperTest {

	private Activity host;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		// A plain activity, so only the helper decides what gets started.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Clears the availability flag and sets the phone type back to 0, so the restriction does
		// not reach later tests.
		AppPreference.getInstance().setExternalInformation("is_activity_activity_available", "");
		UserPreference.getInstance().setPhoneType("0");
	}

	/**
	 * Only the web test adds a URL; the other tiles are chosen by id and open type alone.
	 */
	private static UiaClientResource tile(String id, String openType) {
		UiaClientResource res = new UiaClientResource();
		res.setResourceId(id);
		res.setOpenResourceType(openType);
		res.setName("tile " + id);
		return res;
	}

	private Intent open(UiaClientResource res) {
		// The four trailing arguments stay null, since none of these tests needs them.
		new ResourceHelper(host).setResourceOnClick(res, null, null, null, null);
		ShadowLooper.idleMainLooper();
		return Shadows.shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void localTilesOpenTheScreenTheirCodeNames() {
		// Pairs of tile id and the class an open type 0 tile must start: 6701 starts
		// ActivityNewActivity, and 201 starts MainFragment.
		Object[][] tiles = { { "6701", ActivityNewActivity.class }, { "39", AnnounceMentMainNewActivity.class },
				{ "52", NewsMainActivity.class }, { "54", JobActivity.class }, { "55", LibraryMainActivity.class },
				{ "42", HotTopicsActivity.class }, { "41", SecTradeActivity.class }, { "38", RecruitActivity.class },
				{ "23", DeliveryActivity.class }, { "6702", VoteActivity.class }, { "70", FindTutorActivity.class },
				{ "201", MainFragment.class } };
		for (Object[] t : tiles) {
			Intent started = open(tile((String) t[0], "0"));
			// The message names the tile id, so a failure shows which mapping broke.
			assertEquals("tile " + t[0], ((Class<?>) t[1]).getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void webTileOpensItsPage() {
		UiaClientResource res = tile("900", "3");
		res.setResourceUrl("http://127.0.0.1/page.html");
		Intent started = open(res);
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("http://127.0.0.1/page.html", started.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
		// The tile's name becomes the page title: tile 900 is named "tile 900".
		assertEquals("tile 900", started.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title"));
	}

	@Test
	public void tileClosedToThisPhoneTypeOnlyTellsSo() {
		// Flag 1 together with phone type 1 closes tile 6701 to this user.
		AppPreference.getInstance().setExternalInformation("is_activity_activity_available", "1");
		UserPreference.getInstance().setPhoneType("1");
		// Null means no activity was started: the tile only shows a toast.
		assertNull(open(tile("6701", "0")));
		assertEquals("该功能只支持电信用户使用", ShadowToast.getTextOfLatestToast());
	}

	/** A link tile (1) that needs verification: confirming the tip asks for the school account. */
	@Test
	public void unverifiedLinkTileAsksForTheSchoolAccount() throws Exception {
		// Resource keeps the DAO factory of the first Application in a static field.
		java.lang.reflect.Field daoFactory = Resource.class.getDeclaredField("daoFactory");
		daoFactory.setAccessible(true);
		daoFactory.set(null, com.ralretec.microcampus.storage.DAOFactory.getInstance());
		// setUp keeps no handle on the backend, so this test gets one from BackendServer.start in
		// order to fill its store.
		BackendServer server = BackendServer.start();
		server.store().clear();
		AccountTestSupport.storeCampus(server, "1001", "North College", null);
		JSONObject user = AccountTestSupport.storeUser(server, "13800000063", "secret", "1001");
		AccountTestSupport.signIn("13800000063", "secret");
		UserPreference.getInstance().setCurrentUserId(user.getLongValue("id"));
		// Marks resource state is_950_valid, the key carrying this tile's id 950, before the tap.
		AppPreference.getInstance().setResourceState("is_950_valid", true);
		UiaClientResource link = tile("950", "1");
		link.setVerifyType("1");
		// The verification tile starts nothing and shows the tip dialog.
		assertNull(open(link));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		// Ends once the account form is shown; nothing is submitted.
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.verify_edit_account) != null);
	}
}
