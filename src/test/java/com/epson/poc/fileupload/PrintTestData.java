package com.epson.poc.fileupload;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.epson.poc.fileupload.api.PrintApi;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.TestBackend;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * The print tests' start: the backend stand-in with empty data, and the server's own data
 * (printers, price rules) or a user's data that a test needs, put into the stand-in's store.
 */
public final class PrintTestData {

	public static final String USER = "7";

	/** From a fresh start, the start's print user 李同学 logs in and opens 云打印: his file list. */
	public static final String TO_PRINT = LaunchApp.LI + ",layout_live,grid_feature#0";

	/** Then uploads the one-page 讲义.pdf in colour and taps it: the capture screen. */
	public static final String TO_CAPTURE = TO_PRINT + ",file_upload_btn,text_upload,@pick=讲义.pdf,multicolour,print_btn,#2";

	public static BackendServer start() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		return server;
	}

	/** Logs the app's user in as MainFragment's file list does; answers the stand-in's account. */
	public static JSONObject login(BackendServer server) {
		PrintApi.loginWithTelecomUserId("key", "secret", USER);
		return server.store().find("printUsers", "TelecomUserId", USER);
	}

	public static JSONObject printer(BackendServer server, String code, int universityId, String name) {
		JSONObject printer = new JSONObject();
		printer.put("id", server.store().nextId());
		printer.put("code", code);
		printer.put("UniversityId", universityId);
		printer.put("name", name);
		printer.put("address", name + " hall");
		printer.put("status", 0);
		printer.put("SupportColor", true);
		printer.put("SupportDoubleSize", true);
		printer.put("SupportPaperSize", 3);
		printer.put("A4", 500);
		printer.put("Photos", 100);
		server.store().table("printers").add(printer);
		return printer;
	}

	public static void price(BackendServer server, boolean color, int paperSize, float price) {
		JSONObject rule = new JSONObject();
		rule.put("id", server.store().nextId());
		rule.put("Color", color);
		rule.put("DoubleSide", false);
		rule.put("PaperSize", paperSize);
		rule.put("LeastPages", 100);
		rule.put("Discount", 0.8f);
		rule.put("Price", price);
		server.store().table("printPrices").add(rule);
	}

	/** A file of the user's at the server (type 0 uploaded, 1 scanned). */
	public static JSONObject file(BackendServer server, JSONObject user, String name, int businessType) {
		JSONObject file = new JSONObject();
		file.put("id", server.store().nextId());
		file.put("UserId", user.getString("UserId"));
		file.put("Name", name);
		file.put("FileType", "jpg");
		file.put("Pages", 1);
		file.put("PaperSize", 1);
		file.put("Color", true);
		file.put("DoubleSide", false);
		file.put("BusinessType", businessType);
		file.put("Saved", true);
		server.store().table("printFiles").add(file);
		return file;
	}

	/** A finished task of the user's on a file. */
	public static JSONObject task(BackendServer server, JSONObject file, JSONObject printer, int status) {
		JSONObject task = new JSONObject();
		task.put("id", server.store().nextId());
		task.put("UserId", file.getString("UserId"));
		task.put("FileId", file.getIntValue("id"));
		task.put("PinterId", printer.getIntValue("id"));
		task.put("COPIES", 1);
		task.put("TaskStatus", status);
		task.put("Price", 0.5f);
		server.store().table("printTasks").add(task);
		return task;
	}

	/** Runs the main looper until the condition holds (requests run on worker threads). */
	public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	private PrintTestData() {
	}
}
