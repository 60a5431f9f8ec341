/*
 * Robolectric test of the campus news screens, walked as a user would: the group list, the item
 * list of one heading, then the article. setUp stores one top-level group, one heading under it
 * and one news item under that heading. Each step captures the Intent the screen starts and builds
 * the next screen from it, checking the extras passed along.
 */
package com.ralretec.microcampus.ui.cncampus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Campus news: the groups with their headings, the items of one heading, and an article. */
@RunWith(RobolectricTestRunner.class)
public class CampusNewsTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		// A group with an empty parentId is a top-level group; group 2 names 1 as parent, so it
		// shows as group 1's only child, and news item 20 belongs to heading 2.
		server.store().table("newsGroups").add(row("id", "1", "title", "校园要闻", "parentId", ""));
		server.store().table("newsGroups").add(row("id", "2", "title", "学院动态", "parentId", "1"));
		server.store().table("news").add(row("id", "20", "parentId", "2", "title", "运动会开幕", "url", "http://127.0.0.1/n20.html"));
	}

	/**
	 * Takes alternating key and value strings; an odd count runs past the array end on the last
	 * key.
	 */
	private static JSONObject row(String... pairs) {
		JSONObject row = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		return row;
	}

	@Test
	public void opensHeadingThenArticle() throws Exception {
		NewsMainActivity main = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
		ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.expandable_list_view);
		// The adapter is set only once the groups have been fetched, so its presence marks the
		// load as done.
		TestBackend.waitFor(() -> groups.getExpandableListAdapter() != null);
		assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
		assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
		// performItemClick takes a flat list position, so group 0 child 0 is first packed and then
		// mapped to its flat index.
		long packed = ExpandableListView.getPackedPositionForChild(0, 0);
		int flat = groups.getFlatListPosition(packed);
		groups.performItemClick(null, flat, 0);
		Intent toItems = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(NewsListItemActivity.class.getName(), toItems.getComponent().getClassName());
		assertEquals("2", toItems.getStringExtra("id"));
		assertEquals("学院动态", toItems.getStringExtra("title"));

		NewsListItemActivity items = Robolectric.buildActivity(NewsListItemActivity.class, toItems).setup().get();
		ListView list = (ListView) items.findViewById(R.id.list_view);
		// Waits until the adapter holds more than one entry before reading the first one.
		TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		assertEquals("运动会开幕", ((NewsCategory) list.getAdapter().getItem(0)).getTitle());
		list.performItemClick(null, 0, 0);
		Intent toArticle = Shadows.shadowOf(items).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), toArticle.getComponent().getClassName());
		assertEquals("http://127.0.0.1/n20.html", toArticle.getStringExtra("web_url"));
		// Only checks that the article screen starts without throwing for this Intent.
		Robolectric.buildActivity(NewsWebActivity.class, toArticle).setup();
	}
}
