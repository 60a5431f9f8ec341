/*
 * Robolectric tests of app startup, each run after starting the shared test backend. Each test
 * does one of three things: it inspects the Application object built before the test, drives the
 * splash screen until it starts its next activity, or pages the guide to its end. The splash
 * routes on the stored first-open flag: with it unset it opens the guide, and with it set it opens
 * login. The guide test checks that the guide's last button sets that same flag, which is what
 * sends later runs past the guide.
 */
package com.ralretec.microcampus.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.account.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The start: the Application, the splash's routing, the guide, and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		// Started before every test so that screens which call the server during creation find it
		// running.
		TestBackend.start();
	}

	/**
	 * Builds and resumes the splash, then advances the main looper three seconds so routing the
	 * splash posts with a delay gets to run. It returns the intent started next, which is null if
	 * nothing was started.
	 */
	private Intent splashRoute() {
		SaplshActivity splash = Robolectric.buildActivity(SaplshActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return Shadows.shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void applicationMakesItsFolderAndInstallsCrashHandler() {
		MicroCampusApp app = (MicroCampusApp) RuntimeEnvironment.getApplication();
		// onCreate made <cache>/<user id>/media/ for the user stored when it ran, which an earlier test
		// may have set: check the cache folder that holds it.
		assertTrue(new File(app.getMediaDir()).getParentFile().getParentFile().isDirectory());
		// The default handler for uncaught exceptions must be the app's own exception class, which
		// the Application's onCreate installs.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MicroCampusException);
	}

	@Test
	public void firstRunOpensGuide() {
		// No first-open flag is stored in this test, so the splash takes its first-run branch.
		assertEquals(GuideActivity.class.getName(), splashRoute().getComponent().getClassName());
	}

	@Test
	public void laterRunLoggedOutOpensLogin() {
		// Storing the flag the guide sets marks the app as opened before, and with no signed-in
		// user the splash routes to login.
		AppPreference.getInstance().setExternalBooleanStatus("is_first_open_client", true);
		assertEquals(LoginActivity.class.getName(), splashRoute().getComponent().getClassName());
	}

	@Test
	public void guideLastPageButtonStoresFlagAndOpensLogin() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.welcome_viewpager);
		// Five pages, so index 4 is the last one, whose button stores the flag and leaves.
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4);
		guide.findViewById(R.id.welcome_button).performClick();
		assertTrue(AppPreference.getInstance().getExternalBooleanStatus("is_first_open_client"));
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The guide finishes itself so that back does not return to it.
		assertTrue(guide.isFinishing());
	}
}
