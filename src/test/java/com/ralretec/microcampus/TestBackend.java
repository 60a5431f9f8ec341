package com.ralretec.microcampus;

import backend.BackendServer;

import com.ralretec.microcampus.storage.AppPreference;

/**
 * Starts the backend stand-in and points the app at it through its own setting: server version
 * ALPHA and the local server URL, as ServerConfigActivity stores them, then the flag as
 * MicroCampusApp.onCreate reads it.
 */
public final class TestBackend {

	public static BackendServer start() throws Exception {
		// Robolectric gives each test a new Application; the app's singletons still hold the last one.
		for (Class<?> type : new Class<?>[] { com.ralretec.microcampus.database.AppPreferences.class,
				com.ralretec.microcampus.storage.UserPreference.class, com.ralretec.microcampus.storage.DAOFactory.class,
				com.ralretec.microcampus.database.DAOManager.class, com.ralretec.microcampus.ui.welcome.WelcomeImageHelper.class,
				com.ralretec.microcampus.http.ProcessManager.class }) {
			for (java.lang.reflect.Field field : type.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType().isAssignableFrom(type)) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		BackendServer server = BackendServer.start();
		AppPreference.getInstance().setServerVersion(MicroCampusApp.ALPHA);
		AppPreference.getInstance().setLocalServerUrl(BackendServer.URL);
		MicroCampusApp.versionFlag = AppPreference.getInstance().getServerVersion();
		return server;
	}

	/** Runs the main looper until the condition holds (requests answer on worker threads); fails after 10 s. */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	private TestBackend() {
	}
}
