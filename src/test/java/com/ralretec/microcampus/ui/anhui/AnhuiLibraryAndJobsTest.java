/*
 * Covers the Anhui library and on-the-job training lists against the local backend, seeded through
 * the row helper. The library test opens the module list, clicks the first module, and checks that
 * its item list shows only that module's item plus a load-more footer. It then checks that the
 * item opens WebViewActivity with its content URL. The jobs test seeds twelve jobs, waits for the
 * first page, clicks the footer to load the rest, and checks which URL the row at index 11 opens.
 */
package com.ralretec.microcampus.ui.anhui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.anhui.ahyjlibrary.LibraryListItemActivity;
import com.ralretec.microcampus.ui.anhui.ahyjlibrary.LibraryMainActivity;
import com.ralretec.microcampus.ui.anhui.onjob.JobActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The Anhui library (55: modules, then one module's items) and on-the-job training (54, with load more). */
@RunWith(RobolectricTestRunner.class)
public class AnhuiLibraryAndJobsTest {

	/**
	 * Reassigned and cleared in setUp before every test.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
	}

	/**
	 * Takes alternating key and value arguments. An odd count throws on the missing value, and a
	 * key that isn't a String fails the cast.
	 */
	private static JSONObject row(Object... pairs) {
		JSONObject row = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	@Test
	public void libraryModuleOpensItsItemsThenAnItemPage() throws Exception {
		// The module id is a long here, while item moduleIds are strings, so the backend has to
		// match "3" to 3.
		server.store().table("anhuiLibraryModules").add(row("id", 3L, "name", "新书通报"));
		server.store().table("anhuiLibraryItems").add(row("id", "31", "moduleId", "3", "title", "五月新书", "contentUrl", "http://127.0.0.1/b31.html"));
		// Item 41 belongs to another module and must not appear in module 3's list.
		server.store().table("anhuiLibraryItems").add(row("id", "41", "moduleId", "4", "title", "别的栏目", "contentUrl", "http://127.0.0.1/b41.html"));
		LibraryMainActivity main = Robolectric.buildActivity(LibraryMainActivity.class).setup().get();
		ListView modules = (ListView) main.findViewById(R.id.list_view);
		TestBackend.waitFor(() -> modules.getAdapter() != null);
		// Clicks the first module, the only one seeded.
		modules.performItemClick(null, 0, 0);
		Intent toItems = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(LibraryListItemActivity.class.getName(), toItems.getComponent().getClassName());
		assertEquals("新书通报", toItems.getStringExtra(LibraryListItemActivity.TITLE));

		LibraryListItemActivity items = Robolectric.buildActivity(LibraryListItemActivity.class, toItems).setup().get();
		ListView list = (ListView) items.findViewById(R.id.list_view);
		// The items and the "load more" footer.
		TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Position 0 is item 31, the only row before the footer.
		list.performItemClick(null, 0, 0);
		Intent toPage = Shadows.shadowOf(items).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), toPage.getComponent().getClassName());
		assertEquals("http://127.0.0.1/b31.html", toPage.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
	}

	@Test
	public void jobsListAPageThenLoadMore() throws Exception {
		// Twelve jobs dated from the 11th to the 22nd, so one page is not enough to hold them all.
		for (int i = 1; i <= 12; i++) {
			server.store().table("jobs").add(row("id", i, "title", "培训" + i, "date", "2024-05-" + (10 + i), "contentUrl", "http://127.0.0.1/j" + i + ".html"));
		}
		JobActivity jobs = Robolectric.buildActivity(JobActivity.class).setup().get();
		ListView list = (ListView) jobs.findViewById(R.id.job_list_view);
		// Eleven rows means a first page of ten jobs plus the footer at index 10.
		TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		// Clicks the footer row's view, which triggers loading more.
		list.getAdapter().getView(10, null, list).performClick();
		// Thirteen rows are all twelve jobs plus the footer.
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 13);
		list.performItemClick(null, 11, 0);
		Intent toPage = Shadows.shadowOf(jobs).getNextStartedActivity();
		// Index 11 opening j1 shows that the list runs from job 12 down to job 1.
		assertEquals("http://127.0.0.1/j1.html", toPage.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
	}
}
