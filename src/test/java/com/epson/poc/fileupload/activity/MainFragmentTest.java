/*
 * Robolectric tests of the print module's home screen, run against the test backend, whose store
 * each test fills through PrintTestData before it acts. Most tests start the home as the app
 * center does and wait until its file list has loaded. They then go from a list click, through a
 * faked scan result, to the print popup, and check the records the backend stores. Others run
 * scripted paths through LaunchApp from a fresh app start. Tests that swap backend routes put the
 * old handler back in a finally block.
 */
package com.epson.poc.fileupload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.epson.poc.fileupload.PrintTestData;
import com.epson.poc.fileupload.R;
import com.epson.poc.fileupload.listeners.PrintPopup;
import com.epson.poc.fileupload.model2.PrinterInfo;
import com.epson.poc.fileupload.model2.UploadTask;
import com.epson.poc.fileupload.vo.FileInfo;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The print module's home (started from the app center), its tabs, and printing a listed file. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// The store is cleared at every start, so reads such as table("printTasks").get(0) below
		// can only see records made by the current test.
		server = PrintTestData.start();
	}

	@After
	public void tearDown() throws InterruptedException {
		// Runs after every test, including a failed one, so the chat connection is closed before
		// the next test starts.
		TestBackend.disconnectChat();
	}

	/** As appcenter/ResourceHelper starts it. */
	private MainFragment startFromAppCenter() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("app_key", "YOUR_APP_KEY");
		intent.putExtra("app_secret", "YOUR_APP_SECRET");
		intent.putExtra("app_userId", PrintTestData.USER);
		// setup() takes the activity through create, start and resume, so the home's login and
		// first file list request are already under way when it returns.
		final MainFragment home = Robolectric.buildActivity(MainFragment.class, intent).setup().get();
		// The list loads on a worker thread, and either end state counts as loaded: the empty view
		// for a store without files, or at least one row.
		PrintTestData.waitFor(() -> home.findViewById(R.id.no_result).getVisibility() == View.VISIBLE
				|| ((ListView) home.findViewById(R.id.listViewForFile)).getCount() > 0, 10);
		return home;
	}

	@Test
	public void opensLoggedInWithItsFourTabs() throws Exception {
		MainFragment home = startFromAppCenter();
		// Nothing was put in the store before start, so this record must have been created by the
		// home's own login through the extras above.
		assertNotNull(server.store().find("printUsers", "TelecomUserId", PrintTestData.USER));
		// No files were added, so the empty view is what shows.
		assertEquals(View.VISIBLE, home.findViewById(R.id.no_result).getVisibility());
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.tab_rg_menu);
		assertEquals(4, home.fragments.size());
		for (int i = 3; i >= 0; i--) {
			// After each check the main looper is idled, and then only the fragment with the tab's
			// index may be visible; for example, checking tab 2 must leave only fragments.get(2)
			// visible.
			tabs.check(tabs.getChildAt(i).getId());
			// A condition that is already true makes waitFor only idle the main looper once more.
			PrintTestData.waitFor(() -> true, 1);
			for (int j = 0; j < 4; j++) {
				assertEquals("tab " + i + " fragment " + j, i == j, home.fragments.get(j).isVisible());
			}
		}
	}

	/** Clicks the listed file, answers the QR scan with the printer's code, and opens the print popup. */
	private PopupWindow openPrintPopup(MainFragment home, JSONObject file) throws Exception {
		// Files added to the store after start only appear after a refresh, and waiting for
		// exactly one row ensures the list shows the file the test just added.
		home.refreshFileList();
		final ListView list = (ListView) home.findViewById(R.id.listViewForFile);
		PrintTestData.waitFor(() -> list.getCount() == 1, 10);
		// Clicking the row does not print; it starts the scan screen for a result, which the next
		// lines pick up and answer.
		list.performItemClick(null, 0, 0);
		Intent scan = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(MipcaCaptureActivity.class.getName(), scan.getComponent().getClassName());
		Intent result = new Intent();
		// The reply hands back the fileInfo the home put in the scan intent, together with "P-1",
		// the code the tests give the printer through PrintTestData.printer.
		result.putExtra("fileInfo", (FileInfo) scan.getSerializableExtra("fileInfo"));
		result.putExtra("printerCode", "P-1");
		Shadows.shadowOf(home).receiveResult(scan, Activity.RESULT_OK, result);
		// The popup only counts as ready once its price text is filled, which happens after the
		// quote has come back from the backend.
		PrintTestData.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& ((TextView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
						.findViewById(R.id.curtton_price_text)).getText().length() > 0, 10);
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void printsListedFileOnScannedPrinterAndPaysWithPoints() throws Exception {
		MainFragment home = startFromAppCenter();
		JSONObject user = server.store().find("printUsers", "TelecomUserId", PrintTestData.USER);
		// The points are written to the stored record after login, so the account that the popup
		// loads has 2 of them.
		user.put("LeavePoints", 2f);
		JSONObject printer = PrintTestData.printer(server, "P-1", 1, "Library");
		PrintTestData.price(server, true, 1, 0.5f);
		JSONObject file = PrintTestData.file(server, user, "notes.jpg", 0);
		PopupWindow popup = openPrintPopup(home, file);
		// One copy of a one-page colour A4 file, under a price rule of 0.5, is quoted as "0.5".
		assertEquals("0.5", ((TextView) popup.getContentView().findViewById(R.id.curtton_price_text)).getText().toString());
		popup.getContentView().findViewById(R.id.free_print_btn).performClick();
		PrintTestData.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "打印成功,请取件!".equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 15);
		// The store was cleared at start, so index 0 is the task this print created.
		JSONObject task = server.store().table("printTasks").get(0);
		assertEquals(printer.getIntValue("id"), task.getIntValue("PinterId"));
		assertEquals(file.getIntValue("id"), task.getIntValue("FileId"));
		// Paying 0.5 out of 2 points leaves 1.5, and the print also marks the stored file as
		// Printed.
		assertEquals(1.5f, user.getFloatValue("LeavePoints"), 0.001f);
		assertTrue(file.getBooleanValue("Printed"));
	}

	/** A cleared copies field is priced as one copy, and one copy is what the print task asks for. */
	@Test
	public void clearedCopiesPrintOneCopy() throws Exception {
		MainFragment home = startFromAppCenter();
		JSONObject user = server.store().find("printUsers", "TelecomUserId", PrintTestData.USER);
		user.put("LeavePoints", 2f);
		PrintTestData.printer(server, "P-1", 1, "Library");
		PrintTestData.price(server, true, 1, 0.5f);
		PopupWindow popup = openPrintPopup(home, PrintTestData.file(server, user, "notes.jpg", 0));
		((TextView) popup.getContentView().findViewById(R.id.print_number)).setText("");
		// With the copies field cleared, the quote stays at the one-copy price of 0.5.
		assertEquals("0.5", ((TextView) popup.getContentView().findViewById(R.id.curtton_price_text)).getText().toString());
		popup.getContentView().findViewById(R.id.free_print_btn).performClick();
		PrintTestData.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "打印成功,请取件!".equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 15);
		assertEquals(1, server.store().table("printTasks").get(0).getIntValue("COPIES"));
	}

	@Test
	public void scansOnScannedPrinterAndStoresTheScanTask() throws Exception {
		MainFragment home = startFromAppCenter();
		JSONObject printer = PrintTestData.printer(server, "P-1", 1, "Library");
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.tab_rg_menu);
		// Tab 1 holds the scan flow, and its views are only searched for after the tab has
		// switched.
		tabs.check(tabs.getChildAt(1).getId());
		PrintTestData.waitFor(() -> home.findViewById(R.id.click_scan_layout) != null, 5);
		home.findViewById(R.id.click_scan_layout).performClick();
		Intent capture = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
		// Only a printer code comes back here and no fileInfo, because the scan makes a new file
		// rather than printing a listed one.
		Shadows.shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("printerCode", "P-1"));
		// The scan button turns on once the printer lookup for "P-1" has returned.
		PrintTestData.waitFor(() -> home.findViewById(R.id.scan_btn).isEnabled(), 10);
		// The default file name and settings, which the screen fills after 350 ms.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(350, java.util.concurrent.TimeUnit.MILLISECONDS);
		home.findViewById(R.id.scan_btn).performClick();
		// The scanning popup shows the frames of the scanning GIF; its scan button starts the scan.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.scanning).performClick();
		PrintTestData.waitFor(() -> "扫描成功,请取走原稿！".equals(ShadowToast.getTextOfLatestToast()), 15);
		JSONObject task = server.store().table("printTasks").get(0);
		// The scan is stored as a task on the scanned printer, in the same table the print tasks
		// use.
		assertEquals(printer.getIntValue("id"), task.getIntValue("PinterId"));
		// 完成扫描 keeps the scanned file and starts a new round.
		home.findViewById(R.id.finish_scan_btn).performClick();
		PrintTestData.waitFor(() -> home.findViewById(R.id.click_scan_layout).getVisibility() == View.VISIBLE, 10);
		// The task's FileId points to the scanned file, which has to stay Saved after finishing.
		assertTrue(server.store().find("printFiles", "id", task.getString("FileId")).getBooleanValue("Saved"));
	}

	/** From the start: a long press on 课程论文.pdf and 删除 delete it from 李同学's list, which lacks it when opened again. */
	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void longPressDeletesAnUploadedFile() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		// The script opens the file list, long-presses the first row and taps delete; afterwards
		// one title remains and no second row exists.
		app.run(PrintTestData.TO_PRINT + ",~#0,printed_file_item_delete");
		assertEquals("海报.jpg", ((TextView) app.view("file_list_title")).getText().toString());
		assertNull(app.view("file_list_title.1"));
		// Going back and reopening the print entry loads the list again, so the deletion must have
		// reached the backend and not just the screen.
		app.run("@back,layout_live,grid_feature#0");
		assertEquals("海报.jpg", ((TextView) app.view("file_list_title")).getText().toString());
		assertNull(app.view("file_list_title.1"));
	}

	/** From the start, 李同学 enters the printer's code for 讲义.pdf: the popup shows the ad pages, and 广告打印 prints on one. */
	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void startsPrintUserPrintsOnAdPages() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		// The code entry shows after 10 s without a scan.
		app.run(PrintTestData.TO_CAPTURE + ",viewfinder_view,viewfinder_view,viewfinder_view,name=P9821,sure");
		// The start's user has 10 ad pages, none of them used, which the popup shows.
		assertEquals("10", ((TextView) app.view("ad_print_text_total")).getText().toString());
		assertEquals("0", ((TextView) app.view("ad_print_text_used")).getText().toString());
		app.run("ad_print_btn");
		PrintTestData.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "打印成功,请取件!".equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 15);
		// Printing the one page on an ad page leaves 9 in the user's stored record.
		assertEquals(9, app.server.store().find("printUsers", "UserName", "李同学").getIntValue("AdvertisingPages"));
	}

	/** More copies than the printer's paper keep 广告打印 off, though the ad pages would do. */
	@Test
	public void copiesBeyondThePaperKeepAdPrintOff() throws Exception {
		MainFragment home = startFromAppCenter();
		JSONObject user = adPagesUser(10);
		// Setting the printer's A4 paper to 2 sheets makes paper, not ad pages, the limit.
		PrintTestData.printer(server, "P-1", 1, "Library").put("A4", 2);
		PrintTestData.price(server, true, 1, 0.5f);
		PopupWindow popup = openPrintPopup(home, PrintTestData.file(server, user, "notes.jpg", 0));
		// One copy fits on the 2 sheets, so ad printing is on.
		assertTrue(popup.getContentView().findViewById(R.id.ad_print_btn).isEnabled());
		((TextView) popup.getContentView().findViewById(R.id.print_number)).setText("3");
		// Three copies need more than 2 sheets, so ad printing turns off even though 10 ad pages
		// would cover them.
		assertFalse(popup.getContentView().findViewById(R.id.ad_print_btn).isEnabled());
	}

	/** The same in PrintPopup, the listeners' copy of the print popup. */
	@Test
	public void printPopupCopiesBeyondThePaperKeepAdPrintOff() throws Exception {
		MainFragment home = startFromAppCenter();
		// PrintPopup goes through util.PrintApi, which has its own login, separate from the
		// home's.
		com.epson.poc.fileupload.util.PrintApi.loginByTelecomUserId("key", "secret", PrintTestData.USER);
		JSONObject user = adPagesUser(10);
		JSONObject printer = PrintTestData.printer(server, "P-1", 1, "Library");
		PrintTestData.price(server, true, 1, 0.5f);
		// The paper limit here comes from the PrinterInfo built in showPrintPopup (A4 of 2), not
		// from the stored printer.
		final View content = showPrintPopup(home, user, printer);
		PrintTestData.waitFor(() -> ((TextView) content.findViewById(R.id.curtton_price_text)).getText().length() > 0, 10);
		assertTrue(content.findViewById(R.id.ad_print_btn).isEnabled());
		((TextView) content.findViewById(R.id.print_number)).setText("3");
		assertFalse(content.findViewById(R.id.ad_print_btn).isEnabled());
	}

	/** Copies typed in PrintPopup after the back key closed its loading dialog, before the account came. */
	@Test
	public void printPopupCopiesTypedWhileTheQuoteLoads() throws Exception {
		MainFragment home = startFromAppCenter();
		com.epson.poc.fileupload.util.PrintApi.loginByTelecomUserId("key", "secret", PrintTestData.USER);
		JSONObject user = adPagesUser(10);
		JSONObject printer = PrintTestData.printer(server, "P-1", 1, "Library");
		PrintTestData.price(server, true, 1, 0.5f);
		// The current handler for the whole API prefix is kept, so the wrapped routes can pass on
		// to it and be restored afterwards.
		final BackendServer.Route api = server.route("/print/api/");
		final CountDownLatch typed = new CountDownLatch(1);
		final CountDownLatch priced = new CountDownLatch(1);
		// UserInfo is held until the copies have been typed, so the account arrives after the
		// edit.
		server.route("/print/api/Account/UserInfo", (method, path, query, body, store) -> {
			try {
				typed.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return api.handle(method, path, query, body, store);
		});
		// The latch opens only once a quote carrying a copies parameter has been answered; quotes
		// without one leave it closed.
		server.route("/print/api/PriceDefine", (method, path, query, body, store) -> {
			try {
				return api.handle(method, path, query, body, store);
			} finally {
				if (query.containsKey("copies")) {
					priced.countDown();
				}
			}
		});
		try {
			final View content = showPrintPopup(home, user, printer);
			// Back closes the loading dialog while the account request is still held.
			ShadowDialog.getLatestDialog().onBackPressed();
			((TextView) content.findViewById(R.id.print_number)).setText("2");
			typed.countDown();
			// A quote with copies must arrive within 10 s of the account being released.
			assertTrue(priced.await(10, TimeUnit.SECONDS));
			PrintTestData.waitFor(() -> true, 1);
			// The typed 2 must still be in the field after the late account answer has been
			// handled.
			assertEquals("2", ((TextView) content.findViewById(R.id.print_number)).getText().toString());
		} finally {
			// Restoring in finally means a failed assertion leaves the plain handler in place for
			// the requests that follow.
			server.route("/print/api/Account/UserInfo", api);
			server.route("/print/api/PriceDefine", api);
		}
	}

	/** On a device whose numbers take a decimal comma, PrintPopup shows its quote. */
	@Test
	@Config(qualifiers = "de-rDE")
	public void printPopupShowsTheQuoteWithADecimalCommaLocale() throws Exception {
		MainFragment home = startFromAppCenter();
		com.epson.poc.fileupload.util.PrintApi.loginByTelecomUserId("key", "secret", PrintTestData.USER);
		JSONObject user = server.store().find("printUsers", "TelecomUserId", PrintTestData.USER);
		JSONObject printer = PrintTestData.printer(server, "P-1", 1, "Library");
		PrintTestData.price(server, true, 1, 0.5f);
		final View content = showPrintPopup(home, user, printer);
		PrintTestData.waitFor(() -> ((TextView) content.findViewById(R.id.curtton_price_text)).getText().length() > 0, 10);
		// Under the German locale, which writes decimals with a comma, the quote must still read
		// "0.5" with a point.
		assertEquals("0.5", ((TextView) content.findViewById(R.id.curtton_price_text)).getText().toString());
	}

	/** Shows PrintPopup, the listeners' copy of the print popup, for one A4 page of notes.jpg on the printer, which holds 2 A4 sheets. */
	private View showPrintPopup(MainFragment home, JSONObject user, JSONObject printer) throws Exception {
		UploadTask file = new UploadTask();
		// The file exists in the store, while its page count and paper size are set only on the
		// local UploadTask.
		file.setId(PrintTestData.file(server, user, "notes.jpg", 0).getIntValue("id"));
		file.setPages(1);
		file.setPaperSize(1);
		PrinterInfo info = new PrinterInfo();
		info.setId(printer.getIntValue("id"));
		info.setA4(2);
		// The popup is anchored to the file list view, and the three nulls leave out the remaining
		// arguments.
		new PrintPopup().showPopup(home, home.getLayoutInflater(), home.findViewById(R.id.listViewForFile), file, null, info, null);
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private JSONObject adPagesUser(int pages) {
		JSONObject user = server.store().find("printUsers", "TelecomUserId", PrintTestData.USER);
		// Both ad-page fields of the user record get the same count.
		user.put("AdvertisingPages", pages);
		user.put("AdPages", pages);
		return user;
	}

	@Test
	public void printWithoutEnoughPointsNeedsPaymentAndPrintsNothing() throws Exception {
		MainFragment home = startFromAppCenter();
		JSONObject user = server.store().find("printUsers", "TelecomUserId", PrintTestData.USER);
		PrintTestData.printer(server, "P-1", 1, "Library");
		PrintTestData.price(server, true, 1, 0.5f);
		PopupWindow popup = openPrintPopup(home, PrintTestData.file(server, user, "notes.jpg", 0));
		// No points were put on this account, so the popup shows layout4.
		assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.layout4).getVisibility());
		popup.getContentView().findViewById(R.id.free_print_btn).performClick();
		PrintTestData.waitFor(() -> ShadowToast.getLatestToast() != null, 10);
		// The order is signed with the module's (empty) partner key, so the payment cannot start.
		assertEquals(home.getString(R.string.remote_call_failed), ShadowToast.getTextOfLatestToast());
		// With the payment not started, no print task may exist.
		assertTrue(server.store().table("printTasks").isEmpty());
	}
}
