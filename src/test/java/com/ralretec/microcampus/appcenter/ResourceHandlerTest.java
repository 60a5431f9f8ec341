/*
 * Opens app-center tiles through ResourceHandler.setResourceOnClick from a plain host activity,
 * then checks through the host's shadow which activity each tile starts. Tiles that need
 * verification start nothing; for them the tests follow the tip dialog and the school-account form
 * instead. Each tile is an AppCenterResource built by tile, whose id and open type choose the path
 * taken. setUp points the app at the local backend and repoints the static DAO fields at this
 * test's Application, and tearDown deletes the saved Resource rows. The verification tests fill
 * the backend store with a campus and a signed-in user before tapping.
 */
package com.ralretec.microcampus.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.account.model.AppCenterResource;
import com.ralretec.microcampus.ui.anhui.onjob.JobActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.ui.library.LibraryActivity;
import com.ralretec.microcampus.ui.recruit.RecruitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** App tiles as the campus grid and the live tab open them through ResourceHandler and AppCenterHelper. */
@RunWith(RobolectricTestRunner.class)
public class ResourceHandlerTest {

	/**
	 * The activity every tile is opened from; its shadow records the intents the handler starts.
	 */
	private Activity host;
	/**
	 * Kept so the verification tests can fill the backend's store.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// Resource and AccountResource keep the DAO factory of the first Application in a static
		// field; each test has a new Application and database.
		java.lang.reflect.Field daoManager = AccountResource.class.getDeclaredField("daoManager");
		daoManager.setAccessible(true);
		daoManager.set(null, com.ralretec.microcampus.database.DAOManager.getInstance());
		java.lang.reflect.Field daoFactory = Resource.class.getDeclaredField("daoFactory");
		daoFactory.setAccessible(true);
		daoFactory.set(null, com.ralretec.microcampus.storage.DAOFactory.getInstance());
		// setup() takes the host through create, start and resume, so it can start activities and
		// show dialogs.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Deletes the saved Resource rows, such as the library row one test saves, so a later test
		// does not see them.
		Resource.deleteAll(RuntimeEnvironment.getApplication());
	}

	private static AppCenterResource tile(String id, String openType) {
		AppCenterResource res = new AppCenterResource();
		res.setResourceId(id);
		res.setOpenResourceType(openType);
		res.setName("tile " + id);
		res.setResourceUrl("http://127.0.0.1/app" + id + ".html");
		return res;
	}

	/**
	 * Clicks the tile, idles the main looper so posted work runs, and returns the next started
	 * intent, or null when the tile showed a dialog instead.
	 */
	private Intent open(AppCenterResource res, com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyResultListener listener) {
		new ResourceHandler(host).setResourceOnClick(res, listener);
		ShadowLooper.idleMainLooper();
		return Shadows.shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void tilesOpenTheirScreenOrPage() {
		// Native tiles (open type 0) are told apart by id: 54 starts JobActivity and 38 starts
		// RecruitActivity.
		assertEquals(JobActivity.class.getName(), open(tile("54", "0"), null).getComponent().getClassName());
		assertEquals(RecruitActivity.class.getName(), open(tile("38", "0"), null).getComponent().getClassName());
		Intent library = open(tile("11", "0"), null);
		assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());
		// The library tile passes its id as library_type: id 11 gives 11, while the default 0
		// would show the extra was missing.
		assertEquals(11, library.getIntExtra("library_type", 0));
		// A web tile (3) through AppCenterHelper, a page with the JS bridge (4), an app not installed (2): its download page.
		Intent web = open(tile("900", "3"), null);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/app900.html", web.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
		// The default false here makes the check fail if is_splic_url is absent from the intent.
		assertTrue(web.getBooleanExtra("is_splic_url", false));
		assertEquals(WebViewBaseActivity.class.getName(), open(tile("901", "4"), null).getComponent().getClassName());
		AppCenterResource app = tile("902", "2");
		// No package of this name is installed under Robolectric, so the tile must fall back to
		// its download page.
		app.setResourcePackageName("com.example.notinstalled");
		Intent download = open(app, null);
		assertEquals(WebViewBaseActivity.class.getName(), download.getComponent().getClassName());
		// The download page is identified by its title extra.
		assertEquals("下载", download.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title"));
	}

	/** Taps the tile, confirms the tip, and submits the school account form. */
	private void submit(AppCenterResource tile, com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyResultListener listener,
			String password) throws Exception {
		// A tile that needs verification starts no activity: it shows the tip dialog first.
		assertNull(open(tile, listener));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		// The account form may follow a backend request answered on a worker thread, hence the
		// wait instead of a direct lookup.
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.verify_edit_account) != null);
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.verify_edit_account)).setText("2015009");
		((EditText) form.findViewById(R.id.verify_edit_password)).setText(password);
		form.findViewById(R.id.sure_button).performClick();
		// The form closes on submit for both passwords used here; the outcome arrives later as a
		// toast or a listener call.
		assertTrue(!form.isShowing());
	}

	/** An unverified library tile asks for the school account (command 17); a right one opens it to the listener. */
	@Test
	public void unverifiedTileAsksForTheSchoolAccount() throws Exception {
		// Empties the store so only the campus, user and school account added below exist.
		server.store().clear();
		AccountTestSupport.storeCampus(server, "1001", "North College", null);
		JSONObject user = AccountTestSupport.storeUser(server, "13800000061", "secret", "1001");
		JSONObject account = new JSONObject();
		account.put("campusName", "North College");
		account.put("account", "2015009");
		account.put("password", "pw9");
		// The form's account must match this record: account 2015009 with password pw9 at North
		// College. submit always types 2015009, so only the password decides the result.
		server.store().table("schoolAccounts").add(account);
		AccountTestSupport.signIn("13800000061", "secret");
		// Sets the signed-in user as current locally, using the id the backend gave the stored
		// user.
		UserPreference.getInstance().setCurrentUserId(user.getLongValue("id"));
		new Resource("11", "图书馆", "11", "", "", "1").save(RuntimeEnvironment.getApplication());
		AppCenterResource library = tile("11", "0");
		// Verify type 1 is what makes the tile ask for the school account.
		library.setVerifyType("1");
		// One-slot array so the listener lambda can record which resource it received.
		AppCenterResource[] opened = new AppCenterResource[1];

		submit(library, resource -> opened[0] = resource, "wrong");
		TestBackend.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a wrong password the listener must not have been called.
		assertNull(opened[0]);

		// Still unverified: the tile asks again.
		submit(library, resource -> opened[0] = resource, "pw9");
		// The listener gets the very tile object that was tapped, so identity is compared.
		TestBackend.waitFor(() -> opened[0] == library);
		// Read from the stored user record, which must now mark the user as student-verified.
		assertEquals("true", user.getString("isStudentVerify"));
	}

	/** An app (2) that the system knows but cannot launch (uninstalled with its data kept) opens its download page. */
	@Test
	public void appKnownButNotLaunchableOpensItsDownloadPage() throws Exception {
		// A package with no activities: the package manager knows it, but it has nothing to
		// launch.
		PackageInfo kept = new PackageInfo();
		kept.packageName = "com.example.kept";
		kept.applicationInfo = new ApplicationInfo();
		kept.applicationInfo.packageName = "com.example.kept";
		Shadows.shadowOf(host.getPackageManager()).installPackage(kept);
		AppCenterResource app = tile("903", "2");
		app.setResourcePackageName("com.example.kept");
		Intent download = open(app, null);
		assertEquals(WebViewBaseActivity.class.getName(), download.getComponent().getClassName());
		assertEquals("下载", download.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title"));
	}

	/** A link tile (1) that needs verification: confirming the tip asks for the school account. */
	@Test
	public void unverifiedLinkTileAsksForTheSchoolAccount() throws Exception {
		server.store().clear();
		AccountTestSupport.storeCampus(server, "1001", "North College", null);
		JSONObject user = AccountTestSupport.storeUser(server, "13800000062", "secret", "1001");
		AccountTestSupport.signIn("13800000062", "secret");
		UserPreference.getInstance().setCurrentUserId(user.getLongValue("id"));
		// Marks resource state is_950_valid, the key carrying this tile's id 950, before the tap.
		AppPreferences.getInstance().setResourceState("is_950_valid", true);
		AppCenterResource link = tile("950", "1");
		link.setVerifyType("1");
		// The listener is empty; this test checks only that the form appears.
		assertNull(open(link, resource -> { }));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		// Ends once the account form is shown; nothing is submitted.
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.verify_edit_account) != null);
	}
}
