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
		resetSingletons();
		BackendServer server = BackendServer.start();
		AppPreference.getInstance().setServerVersion(MicroCampusApp.ALPHA);
		AppPreference.getInstance().setLocalServerUrl(BackendServer.URL);
		MicroCampusApp.versionFlag = AppPreference.getInstance().getServerVersion();
		// The hosts other than the main server are static, set by the app's first request under the
		// version then in force: set them now, not left unset or from an earlier test.
		new com.ralretec.microcampus.http.MicroCampusUrl();
		// Robolectric's active network has no type name, which a device's always has (NetworkUtil reads it).
		org.robolectric.util.ReflectionHelpers.setField(((android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo(), "mTypeName", "MOBILE");
		return server;
	}

	/**
	 * Robolectric gives each test a new Application; the app's singletons still hold the last one. Dropped
	 * here, they are made again for the new one.
	 */
	private static void resetSingletons() throws ReflectiveOperationException {
		for (Class<?> type : new Class<?>[] { com.ralretec.microcampus.database.AppPreferences.class,
				com.ralretec.microcampus.storage.UserPreference.class, com.ralretec.microcampus.storage.DAOFactory.class,
				com.ralretec.microcampus.database.DAOManager.class, com.ralretec.microcampus.ui.welcome.WelcomeImageHelper.class,
				com.ralretec.microcampus.http.ProcessManager.class,
				com.ralretec.microcampus.data.AccountManager.class, com.ralretec.microcampus.data.CacheManager.class,
				com.ralretec.microcampus.data.UserSession.class, com.ralretec.microcampus.AppManager.class,
				com.ralretec.microcampus.AppUpdateManager.class, com.ralretec.microcampus.common.TaskExecutor.class,
				com.ralretec.microcampus.data.DataCache.class,
				com.ralretec.microcampus.ui.homepage.me.integralmall.SharedPreferencesHelper.class,
				com.ralretec.microcampus.ui.homepage.me.integralmall.SharedPreferencesUtil.class }) {
			for (java.lang.reflect.Field field : type.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType().isAssignableFrom(type)) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		// These keep the factory they found first: they get the new one.
		for (Class<?> type : new Class<?>[] { com.ralretec.microcampus.appcenter.Resource.class,
				com.ralretec.microcampus.ui.coursetable.Course.class, com.ralretec.microcampus.ui.coursetable.Lesson.class,
				com.ralretec.microcampus.storage.CourseTbl.class }) {
			java.lang.reflect.Field factory = type.getDeclaredField("daoFactory");
			factory.setAccessible(true);
			factory.set(null, com.ralretec.microcampus.storage.DAOFactory.getInstance());
		}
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

	/** Ends the chat-server login that a walk from the start makes, so a later test's login is its own. */
	public static void disconnectChat() throws InterruptedException {
		com.ralretec.microcampus.xmpp.XmppManager xmpp = com.ralretec.microcampus.xmpp.XmppManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		xmpp.disconnect();
		waitFor(() -> xmpp.getConnection() == null);
	}

	private TestBackend() {
	}
}
