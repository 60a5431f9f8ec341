/*
 * Tests the path from a verified resource tile to VerifyCommonActivity and the form its WebView
 * posts. open stores an account on the backend, registers a single tile through ResourceHelper and
 * saves a local Resource holding the same account Base64-encoded. It then clicks the tile from a
 * plain host activity and builds the activity that was started. The PostingWebView shadow records
 * what is given to postUrl so the tests can read the posted form, and a third test checks that
 * updateExistingResource replaces a saved account.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.appcenter.ResourceHelper;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

/** A verified resource tile opens VerifyCommonActivity, whose stored account the stand-in checks. */
@RunWith(RobolectricTestRunner.class)
public class VerifyCommonActivityTest {

	@After
	public void tearDown() {
		Resource.deleteAll(RuntimeEnvironment.getApplication());
	}

	/** Taps the tile as the app center does, then opens the screen it starts with the account kept under the tile. */
	private VerifyCommonActivity open() throws Exception {
		return open("A1001");
	}

	private VerifyCommonActivity open(String login) throws Exception {
		// The backend is started and cleared here because this class has no setUp.
		BackendServer server = TestBackend.start();
		server.store().clear();
		JSONObject account = new JSONObject();
		account.put("resourceId", "301");
		account.put("account", login);
		account.put("password", "pw1");
		server.store().table("resourceAccounts").add(account);
		UiaClientResource tile = new UiaClientResource();
		tile.setResourceId("301");
		// Resource type 301 is also the type under which the local Resource below is saved and
		// later found.
		tile.setResourceType("301");
		tile.setName("成绩单");
		tile.setVerifyType("2");
		tile.setOpenResourceType("0");
		ResourceHelper.setResources(Collections.singletonList(tile), "resources_data");
		// Login and password are stored Base64-encoded on the local Resource, matching the account
		// stored on the backend.
		new Resource("301", "成绩单", "301", Base64Coder.encodeString(login), Base64Coder.encodeString("pw1"), "1", "2",
				"", "", "2").save(RuntimeEnvironment.getApplication());
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The tile click must start VerifyCommonActivity, and the intent it started is what builds
		// the screen.
		new ResourceHelper(host).setResourceOnClick(tile, null, null, null, null);
		Intent started = AccountTestSupport.nextStarted(host);
		assertEquals(VerifyCommonActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(VerifyCommonActivity.class, started).setup().get();
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void rightAccountOpensTheResultPage() throws Exception {
		VerifyCommonActivity page = open();
		// Shadow.extract returns the recording shadow because the test's Config lists
		// PostingWebView as a shadow.
		PostingWebView web = Shadow.extract(page.findViewById(R.id.webview_web));
		TestBackend.waitFor(() -> web.postedUrl != null);
		assertEquals(BackendServer.URL + "/page/resource301", web.postedUrl);
		// The posted body must end with the plain login as userNum.
		assertTrue(new String(web.postedData).endsWith("&userNum=A1001"));
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void postedFormCarriesTheServersDataAndTheAccountUnchanged() throws Exception {
		VerifyCommonActivity page = open("王五");
		PostingWebView web = Shadow.extract(page.findViewById(R.id.webview_web));
		TestBackend.waitFor(() -> web.postedUrl != null);
		// Read as a server reads a form body.
		java.util.Map<String, String> form = new java.util.HashMap<String, String>();
		// Each pair is split at its first = only, because Base64 values can end in = padding, and
		// each value is then URL-decoded.
		for (String pair : new String(web.postedData, "UTF-8").split("&")) {
			String[] parts = pair.split("=", 2);
			form.put(parts[0], java.net.URLDecoder.decode(parts[1], "UTF-8"));
		}
		// data must be the Base64 of "301:王五" in UTF-8, the resource id and login joined by a
		// colon, and userNum must come back as 王五, so a non-ASCII login survives the form
		// encoding.
		assertEquals(java.util.Base64.getEncoder().encodeToString("301:王五".getBytes("UTF-8")), form.get("data"));
		assertEquals("王五", form.get("userNum"));
	}

	@Test
	public void verifiedAccountReplacesTheOneKeptForItsType() {
		// A row of type 301 with account "old" is saved first, then updated through a Resource
		// built from 301, "new" and "newpw".
		new Resource("301", "成绩单", "301", "old", "oldpw", "1", "2", "", "", "2").save(RuntimeEnvironment.getApplication());
		new Resource("301", "new", "newpw").updateExistingResource(RuntimeEnvironment.getApplication());
		// Looked up by type 301, the row must now hold "new" exactly as given.
		assertEquals("new", Resource.findByResourceType("301", "", RuntimeEnvironment.getApplication()).getAccount());
	}

	/** Keeps what the page posts (the framework's WebView shadow records loaded URLs only). */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Stays null until the page posts, which is what the tests wait on.
		 */
		String postedUrl;
		byte[] postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedData = postData;
		}
	}
}
