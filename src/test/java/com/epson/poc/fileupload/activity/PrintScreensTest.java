package com.epson.poc.fileupload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.epson.poc.fileupload.PrintTestData;
import com.epson.poc.fileupload.R;
import com.epson.poc.fileupload.vo.FileInfo;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.TestBackend;
import com.zxing.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The print module's screens besides its home: upload, printers, printed and scanned lists, feedback, "more". */
@RunWith(RobolectricTestRunner.class)
public class PrintScreensTest {

	/**
	 * Replaced in setUp for every test; tests use it both to seed store tables and to swap routes.
	 */
	private BackendServer server;
	/**
	 * The logged-in user's row; PrintTestData.file takes it as the owner of each file a test
	 * seeds.
	 */
	private JSONObject user;

	/**
	 * Login needs a running server, so start must come before login.
	 */
	@Before
	public void setUp() throws Exception {
		server = PrintTestData.start();
		user = PrintTestData.login(server);
	}

	/**
	 * Ends the chat connection that setup opened, so it does not stay open into the next test.
	 */
	@After
	public void tearDown() throws InterruptedException {
		TestBackend.disconnectChat();
	}

	/**
	 * Answers null while no alert dialog has been shown. Otherwise it answers the latest dialog's
	 * message as a string, and a null message becomes the text "null".
	 */
	private static String latestDialogMessage() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** MainFragment opened by the host app's keys, with the given tab checked. */
	private static MainFragment openOnTab(int tab) {
		// The host app's key, secret and user id extras. The user id is the one setUp logged in,
		// so the file lists show that user's rows.
		Intent home = new Intent().putExtra("app_key", "k").putExtra("app_secret", "s").putExtra("app_userId", PrintTestData.USER);
		// setup() takes the activity through create, start and resume, so its tabs exist before
		// one is checked.
		MainFragment main = Robolectric.buildActivity(MainFragment.class, home).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_rg_menu);
		// tab is a 0-based child position, and RadioGroup.check takes the child's view id.
		tabs.check(tabs.getChildAt(tab).getId());
		return main;
	}

	@Test
	public void uploadStoresFileWithItsSettingsAndListsIt() throws Exception {
		// Four bytes, so the uploaded row's FileSize must come back as 4.
		File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.jpg");
		FileOutputStream out = new FileOutputStream(doc);
		out.write(new byte[] { 1, 2, 3, 4 });
		out.close();
		// The three paper sizes the server answers. The one with value 2 is dropped from the
		// spinner, which leaves A4 (1) and A3 (3).
		for (String[] size : new String[][] { { "A4", "1" }, { "相片", "2" }, { "A3", "3" } }) {
			server.store().table("printProperties").add(JSONObject.parseObject("{\"Name\":\"PaperSize\",\"ItemName\":\"" + size[0] + "\",\"Value\":" + size[1] + "}"));
		}
		Intent intent = new Intent().putExtra("upload_path", Uri.fromFile(doc).toString());
		final FileUploadActivity upload = Robolectric.buildActivity(FileUploadActivity.class, intent).setup().get();
		// The paper spinner is enabled once the paper sizes have loaded, so the count check below
		// runs only after that.
		PrintTestData.waitFor(() -> upload.findViewById(R.id.paperType).isEnabled(), 10);
		assertEquals("poster.jpg", ((TextView) upload.findViewById(R.id.file_name)).getText().toString());
		// The server's paper sizes but the photo size (2), which is taken out of the choices: A4 and A3.
		assertEquals(2, ((Spinner) upload.findViewById(R.id.paperType)).getCount());
		((RadioGroup) upload.findViewById(R.id.gendergroup)).check(R.id.multicolour);
		// Uses the default spinner position 0, A4, and the multicolour radio checked above.
		upload.findViewById(R.id.print_btn).performClick();
		// The upload is done once the activity finishes itself; the toast and the next screen are
		// checked only after that.
		PrintTestData.waitFor(() -> upload.isFinishing(), 10);
		assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
		// On success it starts MainFragment.
		assertEquals(MainFragment.class.getName(), Shadows.shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
		// The settings sent with the file: PaperSize 1 is A4, at spinner position 0, and Color is
		// true from the multicolour choice.
		JSONObject stored = server.store().find("printFiles", "Name", "poster.jpg");
		assertEquals(4, stored.getIntValue("FileSize"));
		assertEquals(1, stored.getIntValue("PaperSize"));
		assertTrue(stored.getBooleanValue("Color"));
		// MainFragment's file list shows it.
		Intent home = new Intent().putExtra("app_key", "k").putExtra("app_secret", "s").putExtra("app_userId", PrintTestData.USER);
		// A fresh MainFragment loads its file list from the server, so it must show the row the
		// upload stored.
		final MainFragment main = Robolectric.buildActivity(MainFragment.class, home).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.listViewForFile);
		// The list fills asynchronously; one row means exactly the uploaded file.
		PrintTestData.waitFor(() -> list.getCount() == 1, 10);
		assertEquals("poster.jpg", ((FileInfo) list.getAdapter().getItem(0)).getName());
	}

	/**
	 * Printers P-1 and P-2 belong to university 3 and P-3 to university 4. Only university 3 is in
	 * the store, so the list shows 2 printers and the school spinner 1 school.
	 */
	@Test
	public void printerListShowsTheChosenUniversitysPrinters() throws Exception {
		northCampus();
		PrintTestData.printer(server, "P-1", 3, "Library");
		PrintTestData.printer(server, "P-2", 3, "Canteen");
		PrintTestData.printer(server, "P-3", 4, "Elsewhere");
		final PrintMachineActivity machines = Robolectric.buildActivity(PrintMachineActivity.class).setup().get();
		final ListView list = (ListView) machines.findViewById(R.id.print_machine);
		PrintTestData.waitFor(() -> list.getAdapter().getCount() == 2, 10);
		assertEquals(1, ((Spinner) machines.findViewById(R.id.school)).getCount());
	}

	/** The printers of another university fail to load: the list shows none, not the first university's. */
	@Test
	public void printerLoadFailureForAnotherUniversityShowsNoPrinters() throws Exception {
		// Two universities, but a printer only in the first, so the first load shows 1 row.
		northCampus();
		server.store().table("universities").add(JSONObject.parseObject("{\"id\":4,\"Name\":\"South Campus\"}"));
		PrintTestData.printer(server, "P-1", 3, "Library");
		// Calling route with only a path answers the handler installed for the /print/api/ prefix,
		// kept here to restore later.
		final BackendServer.Route api = server.route("/print/api/");
		final PrintMachineActivity machines = Robolectric.buildActivity(PrintMachineActivity.class).setup().get();
		final ListView list = (ListView) machines.findViewById(R.id.print_machine);
		// The test waits for the first university's load before it breaks the route, so only the
		// load for the second university fails.
		PrintTestData.waitFor(() -> list.getAdapter().getCount() == 1, 10);
		// From here every printer request fails with HTTP 500.
		server.route("/print/api/printer", (method, path, query, body, store) -> {
			throw new BackendServer.Fault(500, "down");
		});
		// Position 1 is South Campus. Its load fails, which must show the network-error dialog and
		// hide the list instead of keeping the first university's printer.
		try {
			((Spinner) machines.findViewById(R.id.school)).setSelection(1);
			PrintTestData.waitFor(() -> "网络异常，请重试！".equals(latestDialogMessage()), 10);
			assertEquals(View.GONE, list.getVisibility());
		} finally {
			// Puts the normal printer handler back, even when an assertion above failed.
			server.route("/print/api/printer", api);
		}
	}

	/**
	 * The back key closes the loading dialog while the list is still fetched: the printers' universities
	 * and the scanned tasks still show when they come.
	 */
	@Test
	public void listsLoadedAfterTheBackKeyClosedTheLoadingDialogShow() throws Exception {
		// The scan task (status 9) sits on printer P-2 of university 4. The printer list stays at
		// university 3's single printer, and the scanned list must still show the scan.
		northCampus();
		PrintTestData.printer(server, "P-1", 3, "Library");
		PrintTestData.task(server, PrintTestData.file(server, user, "scan.jpg", 1), PrintTestData.printer(server, "P-2", 4, "Canteen"), 9);
		// The normal API handler. heldUntil wraps it so the university request waits for the
		// latch.
		final BackendServer.Route api = server.route("/print/api/");
		final CountDownLatch backPressed = new CountDownLatch(1);
		// The university list's request is held, so its answer can only arrive after the back key
		// has closed the loading dialog.
		server.route("/print/api/university", heldUntil(backPressed, api));
		try {
			final PrintMachineActivity machines = Robolectric.buildActivity(PrintMachineActivity.class).setup().get();
			// Presses back on the loading dialog while the request is still held. countDown then
			// lets the answer through.
			ShadowDialog.getLatestDialog().onBackPressed();
			backPressed.countDown();
			final ListView list = (ListView) machines.findViewById(R.id.print_machine);
			// The answer that arrives after the dialog was dismissed must still fill the list (1
			// printer) and the spinner (1 school).
			PrintTestData.waitFor(() -> list.getAdapter().getCount() == 1, 10);
			assertEquals(1, ((Spinner) machines.findViewById(R.id.school)).getCount());

			final CountDownLatch scannedBack = new CountDownLatch(1);
			// The same check for the scanned list: its PrintTask request waits on a second latch
			// until back has been pressed.
			server.route("/print/api/PrintTask", heldUntil(scannedBack, api));
			final ScannedFileListActivity scanned = Robolectric.buildActivity(ScannedFileListActivity.class).setup().get();
			ShadowDialog.getLatestDialog().onBackPressed();
			scannedBack.countDown();
			final ListView files = (ListView) scanned.findViewById(R.id.listViewForFile);
			PrintTestData.waitFor(() -> files.getAdapter().getCount() == 1, 10);
			assertEquals("scan.jpg", ((FileInfo) files.getAdapter().getItem(0)).getName());
		} finally {
			// Both held routes go back to the normal handler whatever the outcome.
			server.route("/print/api/university", api);
			server.route("/print/api/PrintTask", api);
		}
	}

	/** The route answers as api does, once the latch is open. */
	private static BackendServer.Route heldUntil(final CountDownLatch latch, final BackendServer.Route api) {
		// Runs on the server's request thread. The wait is bounded at 10 seconds, so a latch that
		// never opens slows the answer down but does not block it forever.
		return (method, path, query, body, store) -> {
			try {
				// await's boolean result is ignored, so after a timeout the request is still
				// answered by api.
				latch.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// An interrupt while waiting becomes an unchecked exception, because the route
				// lambda cannot throw the checked one.
				throw new IllegalStateException(e);
			}
			return api.handle(method, path, query, body, store);
		};
	}

	@Test
	public void printerCodeEntryAnswersTheCodeForTheFile() throws Exception {
		// A FileInfo with id 5. The result intent must carry this same id back.
		FileInfo file = new FileInfo();
		file.setId(5);
		Bundle extras = new Bundle();
		extras.putSerializable("fileInfo", file);
		// scanPrint 0, together with the file, in the extras bundle the capture screen reads.
		extras.putInt("scanPrint", 0);
		// A phone on silent: the capture screen loads no beep.
		((android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE))
				.setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
		// Builds the capture screen straight from an intent, without going through the app's other
		// screens.
		MipcaCaptureActivity capture = Robolectric.buildActivity(MipcaCaptureActivity.class, new Intent().putExtras(extras)).setup().get();
		// Both the viewfinder and the camera preview surface are inflated.
		assertTrue(capture.findViewById(R.id.viewfinder_view) != null && capture.findViewById(R.id.preview_view) != null);
		((EditText) capture.findViewById(R.id.name)).setText("P-1");
		// Tapping sure with a typed code finishes the screen with RESULT_OK. The code comes back
		// as printerCode and the file as fileInfo.
		capture.findViewById(R.id.sure).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(capture).getResultCode());
		Intent result = Shadows.shadowOf(capture).getResultIntent();
		assertEquals("P-1", result.getStringExtra("printerCode"));
		assertEquals(5, ((FileInfo) result.getSerializableExtra("fileInfo")).getId());
	}

	/** From the start: the capture screen's camera opens on its preview, and the light turns its torch on, then off. */
	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void captureLightTurnsTheTorchOnAndOff() throws Exception {
		// LaunchApp starts its own server and device state and runs from the launcher, so the
		// capture screen is reached through real taps.
		LaunchApp app = new LaunchApp();
		app.start();
		// After the steps to the capture screen, one tap on light_on must set the camera's flash
		// mode to torch.
		app.run(PrintTestData.TO_CAPTURE + ",light_on");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, CameraManager.getCamera().getParameters().getFlashMode());
		// A second tap on the same view switches the flash back off.
		app.run("light_on");
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, CameraManager.getCamera().getParameters().getFlashMode());
		// Leaving the screen closes the camera.
		app.run("button_back");
		// After the back key, CameraManager holds no camera.
		assertNull(CameraManager.getCamera());
	}

	/** Long-presses the first row and deletes it from the popup. */
	private void deleteFirst(ListView list) throws Exception {
		// Calls the long-click listener directly with row 0 and a null view, which opens the row's
		// popup with the delete entry.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// The popup is looked up as the application's latest one, the one the long press just
		// showed.
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((LinearLayout) popup.getContentView().findViewById(R.id.printed_file_item_delete)).performClick();
	}

	@Test
	public void printedListShowsPrintTasksAndDeletesOne() throws Exception {
		// One task with status 4 and one with status 9 on the same printer. The printed list must
		// show only the status 4 one.
		JSONObject printer = PrintTestData.printer(server, "P-1", 1, "Library");
		PrintTestData.task(server, PrintTestData.file(server, user, "essay.pdf", 0), printer, 4);
		PrintTestData.task(server, PrintTestData.file(server, user, "scan.jpg", 1), printer, 9);
		final PrintedFileListActivity printed = Robolectric.buildActivity(PrintedFileListActivity.class).setup().get();
		final ListView list = (ListView) printed.findViewById(R.id.listViewForFile);
		PrintTestData.waitFor(() -> list.getAdapter().getCount() == 1, 10);
		assertEquals("essay.pdf", ((FileInfo) list.getAdapter().getItem(0)).getName());
		// Deleting essay.pdf must empty the list and leave only the scan task on the server.
		deleteFirst(list);
		PrintTestData.waitFor(() -> list.getAdapter().getCount() == 0, 10);
		assertEquals(1, server.store().table("printTasks").size());
	}

	@Test
	public void scannedListShowsScanTasksAndDeletesOne() throws Exception {
		JSONObject printer = PrintTestData.printer(server, "P-1", 1, "Library");
		PrintTestData.task(server, PrintTestData.file(server, user, "essay.pdf", 0), printer, 4);
		// The same split, seen from the scanned side: only the status 9 task is listed, and that
		// is the row deleted.
		JSONObject scan = PrintTestData.task(server, PrintTestData.file(server, user, "scan.jpg", 1), printer, 9);
		final ScannedFileListActivity scanned = Robolectric.buildActivity(ScannedFileListActivity.class).setup().get();
		final ListView list = (ListView) scanned.findViewById(R.id.listViewForFile);
		PrintTestData.waitFor(() -> list.getAdapter().getCount() == 1, 10);
		deleteFirst(list);
		PrintTestData.waitFor(() -> list.getAdapter().getCount() == 0, 10);
		// The deleted task is looked up by its id and must be gone from printTasks.
		assertNull(server.store().find("printTasks", "id", scan.getString("id")));
	}

	@Test
	public void scannedFilesTabListsSavedScansAndDownloadsOne() throws Exception {
		JSONObject scan = PrintTestData.file(server, user, "scan1.jpg", 1);
		// The file's bytes, base64 in Content. A finished download writes these 3 bytes.
		scan.put("Content", java.util.Base64.getEncoder().encodeToString(new byte[] { 9, 8, 7 }));
		// Saved false keeps this scan out of the tab, so the list holds just scan1.jpg.
		PrintTestData.file(server, user, "unsaved.jpg", 1).put("Saved", false);
		// Tab position 2 is the scanned-files tab. Its fragment's view is made later, so the test
		// waits for it before looking up the list.
		final MainFragment main = openOnTab(2);
		PrintTestData.waitFor(() -> main.fragments.get(2).getView() != null, 5);
		final ListView list = (ListView) main.fragments.get(2).getView().findViewById(R.id.listViewForFile);
		// The test waits for the child row view as well as the adapter count, because the download
		// button is clicked on that row.
		PrintTestData.waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1, 10);
		assertEquals("scan1.jpg", ((FileInfo) list.getAdapter().getItem(0)).getName());
		list.getChildAt(0).findViewById(R.id.download_button).performClick();
		final File saved = new File(com.epson.poc.fileupload.api.Constants.DOWNLOAD_DIR + "scan1.jpg");
		// Done means the file in DOWNLOAD_DIR has all 3 bytes and the row has swapped to its open
		// button.
		PrintTestData.waitFor(() -> saved.length() == 3 && list.getChildAt(0).findViewById(R.id.open_button).getVisibility() == View.VISIBLE, 10);
	}

	/** The file's size, then its bytes, fail to come: each time the row says so and offers the download again, which then works. */
	@Test
	public void scannedFilesTabFailedDownloadCanBeTappedAgain() throws Exception {
		// A file whose download is made to fail twice through the request counter below.
		PrintTestData.file(server, user, "broken.jpg", 1).put("Content", java.util.Base64.getEncoder().encodeToString(new byte[] { 9, 8, 7 }));
		final BackendServer.Route download = server.route("/print/download/");
		final AtomicInteger requests = new AtomicInteger();
		// The first request answers no size, the third (the second download's bytes) an error.
		server.route("/print/download/", (method, path, query, body, store) -> {
			// Each click makes a size request and then a bytes request, unless the size fails.
			// Click 1 fails at request 1 (empty answer). Click 2 gets its size at request 2 and
			// fails at request 3. Click 3 sends requests 4 and 5 straight through.
			int request = requests.incrementAndGet();
			if (request == 3) {
				throw new BackendServer.Fault(500, "down");
			}
			return request == 1 ? new byte[0] : download.handle(method, path, query, body, store);
		});
		try {
			final MainFragment main = openOnTab(2);
			PrintTestData.waitFor(() -> main.fragments.get(2).getView() != null, 5);
			final ListView list = (ListView) main.fragments.get(2).getView().findViewById(R.id.listViewForFile);
			PrintTestData.waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1, 10);
			final View button = list.getChildAt(0).findViewById(R.id.download_button);
			for (int failed = 1; failed <= 2; failed++) {
				// Expects exactly one new toast per click, so the test waits for that count rather
				// than matching text alone.
				final int toasts = ShadowToast.shownToastCount() + 1;
				button.performClick();
				PrintTestData.waitFor(() -> ShadowToast.shownToastCount() == toasts, 10);
				assertEquals("下载失败！", ShadowToast.getTextOfLatestToast());
				// After each failure the download button shows again, so the user can retry.
				assertEquals(View.VISIBLE, button.getVisibility());
			}
			// No partial file is left to list the scan as downloaded.
			final File saved = new File(com.epson.poc.fileupload.api.Constants.DOWNLOAD_DIR + "broken.jpg");
			assertFalse(saved.exists());
			// The third attempt goes through and must leave the full 3 bytes and the open button.
			button.performClick();
			PrintTestData.waitFor(() -> saved.length() == 3 && list.getChildAt(0).findViewById(R.id.open_button).getVisibility() == View.VISIBLE, 10);
		} finally {
			// The normal download handler goes back in place.
			server.route("/print/download/", download);
		}
	}

	/** Scrolled away and back while its download runs, the file comes back in another row view: that row finishes it. */
	@Test
	public void scannedFilesTabScrolledWhileDownloadingFinishesOnTheFilesRow() throws Exception {
		// Nine rows, enough for scrolling to move row views around.
		for (int i = 0; i < 9; i++) {
			PrintTestData.file(server, user, "row" + i + ".jpg", 1).put("Content", java.util.Base64.getEncoder().encodeToString(new byte[] { 9, 8, 7 }));
		}
		final BackendServer.Route download = server.route("/print/download/");
		final CountDownLatch scrolled = new CountDownLatch(1);
		final AtomicInteger requests = new AtomicInteger();
		// The size is answered at once, the file's bytes once the list has scrolled.
		server.route("/print/download/", (method, path, query, body, store) ->
				(requests.incrementAndGet() > 1 ? heldUntil(scrolled, download) : download).handle(method, path, query, body, store));
		try {
			final MainFragment main = openOnTab(2);
			PrintTestData.waitFor(() -> main.fragments.get(2).getView() != null, 5);
			final ListView list = (ListView) main.fragments.get(2).getView().findViewById(R.id.listViewForFile);
			PrintTestData.waitFor(() -> list.getAdapter().getCount() == 9 && list.getChildCount() > 0, 10);
			final View first = list.getChildAt(0);
			first.findViewById(R.id.download_button).performClick();
			// A visible progress bar shows that the size has arrived and the bytes request is
			// running.
			PrintTestData.waitFor(() -> first.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE, 10);
			// Two rows down one at a time, then both back at once: the first file's row view now shows the second file.
			int row = first.getHeight() + 1;
			list.scrollListBy(row);
			list.scrollListBy(row);
			list.scrollListBy(-2 * row);
			// Frees the held bytes only after the scroll back, so the download ends while rows are
			// shown by different views.
			scrolled.countDown();
			PrintTestData.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("下载完成！"), 10);
			// Row 0 must show row0.jpg with its open button, and row 1 must still offer its
			// download button. Both rows stay enabled.
			assertEquals("row0.jpg", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
			assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.open_button).getVisibility());
			assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.download_button).getVisibility());
			assertTrue(list.getChildAt(0).isEnabled() && list.getChildAt(1).isEnabled());
		} finally {
			server.route("/print/download/", download);
		}
	}

	/** A downloaded TIFF or GIF scan opens in an image viewer. */
	@Test
	public void scannedFilesTabOpensTiffAndGifScansAsImages() throws Exception {
		// Both files are written straight into DOWNLOAD_DIR, so the tab lists them as already
		// downloaded with open buttons.
		PrintTestData.file(server, user, "scan1.tif", 1);
		PrintTestData.file(server, user, "scan2.gif", 1);
		File dir = new File(com.epson.poc.fileupload.api.Constants.DOWNLOAD_DIR);
		dir.mkdirs();
		for (String name : new String[] { "scan1.tif", "scan2.gif" }) {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			out.write(new byte[] { 9, 8, 7 });
			out.close();
		}
		final MainFragment main = openOnTab(2);
		PrintTestData.waitFor(() -> main.fragments.get(2).getView() != null, 5);
		final ListView list = (ListView) main.fragments.get(2).getView().findViewById(R.id.listViewForFile);
		PrintTestData.waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2, 10);
		for (int i = 0; i < 2; i++) {
			String name = ((FileInfo) list.getAdapter().getItem(i)).getName();
			list.getChildAt(i).findViewById(R.id.open_button).performClick();
			Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
			assertTrue(name, opened != null && "image/*".equals(opened.getType()));
		}
	}

	@Test
	public void feedbackIsStoredAndEmptyTextShowsTheCodesMessage() throws Exception {
		// The first send has empty text. It must show the feedBack_text string in a dialog, with
		// no wait, so the check runs before any request.
		final UserFeedbackActivity feedback = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
		feedback.findViewById(R.id.send).performClick();
		assertEquals(feedback.getString(R.string.feedBack_text), latestDialogMessage());
		((EditText) feedback.findViewById(R.id.opinion_content)).setText("More printers please");
		feedback.findViewById(R.id.send).performClick();
		// The second send stores the typed text as the first printFeedback row and shows the sent
		// dialog.
		PrintTestData.waitFor(() -> "发送成功!".equals(latestDialogMessage()), 10);
		assertEquals("More printers please", server.store().table("printFeedback").get(0).getString("Message"));
	}

	@Test
	public void moreTabOpensItsScreens() throws Exception {
		MainFragment main = openOnTab(3);
		PrintTestData.waitFor(() -> true, 1);
		// rows and screens line up by index: tapping rows[i] must start screens[i].
		int[] rows = { R.id.feedback_layout, R.id.refund, R.id.checkOutPrintMachine, R.id.questionnaire, R.id.welcome };
		Class<?>[] screens = { UserFeedbackActivity.class, RefundListActivity.class, PrintMachineActivity.class,
				WebViewActivity.class, WelcomeActivity.class };
		// The intents kept here are later used to build the refund (1), web (3) and welcome (4)
		// screens as MainFragment started them.
		Intent[] started = new Intent[rows.length];
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			started[i] = Shadows.shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
		}
		RefundListActivity refund = Robolectric.buildActivity(RefundListActivity.class, started[1]).setup().get();
		refund.findViewById(R.id.back).performClick();
		// The refund screen's back view finishes it.
		assertTrue(refund.isFinishing());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started[3]).setup().get();
		// The web screen's title view shows the title extra it was started with.
		assertEquals(started[3].getStringExtra("title"), ((TextView) web.findViewById(R.id.main_title_TextView)).getText().toString());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started[4]).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.vPager);
		// Five welcome pages. After turning to page 2, dot 2 is disabled and dot 0 enabled, so the
		// current page's dot is the one drawn disabled.
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		LinearLayout dots = (LinearLayout) welcome.findViewById(R.id.model_dot);
		assertTrue(!dots.getChildAt(2).isEnabled() && dots.getChildAt(0).isEnabled());
	}

	/** From the start: a long press on a row of 李同学's 已打印 list, then on one of his 已扫描 list, and 删除 delete it; opened again, each list is empty. */
	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void longPressDeletesAPrintedAndAScannedTask() throws Exception {
		// Runs on LaunchApp's own server, seeded from its start data. The printer and the user are
		// looked up in that data by code and by user name.
		LaunchApp app = new LaunchApp();
		app.start();
		JSONObject printer = app.server.store().find("printers", "code", "P9821");
		// Status 4 puts the thesis in the printed list and status 9 puts the scan in the scanned
		// list.
		PrintTestData.task(app.server, app.server.store().find("printFiles", "Name", "课程论文.pdf"), printer, 4);
		PrintTestData.task(app.server, PrintTestData.file(app.server, app.server.store().find("printUsers", "UserName", "李同学"), "扫描1.jpg", 1), printer, 9);
		app.run(PrintTestData.TO_PRINT + ",printed_btn");
		assertEquals("课程论文.pdf", ((TextView) app.view("title")).getText().toString());
		// ~#0 long-presses row 0 of the first list, and the delete entry in the popup removes it.
		// Back and reopening then make the list load again from the server, so no_result proves
		// the delete was stored.
		app.run("~#0,printed_file_item_delete,@back,printed_btn");
		assertEquals("暂无数据", ((TextView) app.view("no_result")).getText().toString());
		// Goes back, moves to the bottom tab, and opens the scanned list for the same check.
		app.run("@back,fragment_bottom_vod,scanned_btn");
		assertEquals("扫描1.jpg", ((TextView) app.view("title")).getText().toString());
		app.run("~#0,printed_file_item_delete,@back,scanned_btn");
		assertEquals("暂无数据", ((TextView) app.view("no_result")).getText().toString());
	}

	/** The university (id 3) whose printers the lists show. */
	private void northCampus() {
		// Id 3 is the university argument the tests pass to PrintTestData.printer for the printers
		// this school's lists should show.
		JSONObject university = new JSONObject();
		university.put("id", 3);
		university.put("Name", "North Campus");
		server.store().table("universities").add(university);
	}
}
