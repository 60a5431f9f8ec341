/*
 * Builds one emotion post by user 31, with one comment by user 32, straight into the find posts
 * table, makes user 31 current and opens FindInfoCenterActivity. The centre's infos list must hold
 * one entry with the comment's text but the post's id, 700 rather than the comment's 701. Tapping
 * its row must open FindInfoCenterDetailActivity with that post as JSON under "find_info".
 */
package com.ralretec.microcampus.ui.homepage.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The message centre lists the comments others left on the user's posts and opens the post. */
@RunWith(RobolectricTestRunner.class)
public class FindInfoCenterActivityTest {

	@Test
	public void listsCommentOnMyPostAndOpensIt() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		// The current user must be the post's author, 31, for the friend's comment to count as
		// left on the user's own post.
		UserPreference.getInstance().setCurrentUserId(31);
		JSONObject me = new JSONObject();
		me.put("userId", 31);
		me.put("name", "me");
		JSONObject other = new JSONObject();
		other.put("userId", 32);
		other.put("name", "friend");
		JSONObject post = new JSONObject();
		post.put("id", 700);
		post.put("messageType", "emotion");
		post.put("content", "my post");
		post.put("createAt", 1000L);
		post.put("user", me);
		// The post is given the same list fields, all empty, that FindTestData.post gives its
		// rows.
		for (String list : new String[] { "labels", "findUrls", "comments", "praises", "takePartUser" }) {
			post.put(list, new JSONArray());
		}
		JSONObject comment = new JSONObject();
		comment.put("id", 701);
		comment.put("content", "nice one");
		comment.put("findUser", other);
		comment.put("time", 2000L);
		post.getJSONArray("comments").add(comment);
		server.store().table("findPosts").add(post);

		FindInfoCenterActivity centre = Robolectric.buildActivity(FindInfoCenterActivity.class).setup().get();
		TestBackend.waitFor(() -> centre.infos.size() == 1);
		assertEquals("nice one", centre.infos.get(0).getContent());
		assertEquals(700, centre.infos.get(0).getId());

		ListView list = ((PullToRefreshListView) centre.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The pull-to-refresh list may add header rows, so the first data row sits at the header
		// count; that index is passed as both position and id.
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent next = Shadows.shadowOf(centre).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(FindInfoCenterDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(700, JSONObject.parseObject(next.getStringExtra("find_info")).getLongValue("id"));
	}
}
