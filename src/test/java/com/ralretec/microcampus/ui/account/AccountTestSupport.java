package com.ralretec.microcampus.ui.account;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.storage.UserPreference;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What the account tests share: stored accounts and schools, and waiting for the worker threads. */
public final class AccountTestSupport {

	/** Runs the main looper until the condition holds (requests answer on worker threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condition not met in 10 s; last toast: " + latestToast());
	}

	/** The next screen the activity starts, waiting for it. */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	public static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** An account as registration leaves it, optionally bound to a school. */
	public static JSONObject storeUser(BackendServer server, String phone, String password, String campusCode) {
		JSONObject user = new JSONObject();
		user.put("id", server.store().nextId());
		user.put("mobile", phone);
		user.put("password", password);
		JSONObject campus = campusCode == null ? null : server.store().find("campuses", "code", campusCode);
		user.put("campusCode", campus == null ? "" : campusCode);
		user.put("campusName", campus == null ? "" : campus.getString("name"));
		user.put("userType", campus != null && campus.containsKey("userType") ? campus.getString("userType") : "1");
		server.store().table("users").add(user);
		return user;
	}

	public static JSONObject storeCampus(BackendServer server, String code, String name, String userType) {
		JSONObject campus = new JSONObject();
		campus.put("code", code);
		campus.put("name", name);
		if (userType != null) {
			campus.put("userType", userType);
		}
		server.store().table("campuses").add(campus);
		return campus;
	}

	/** The app as LoginActivity leaves it after a login with these credentials. */
	public static void signIn(String phone, String password) {
		UserPreference.getInstance().setUserId(phone);
		UserPreference.getInstance().setUserPassword(password);
		UserPreference.getInstance().setLoginSuccess(true);
	}

	private AccountTestSupport() {
	}
}
