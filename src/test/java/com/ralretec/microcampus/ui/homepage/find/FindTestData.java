package com.ralretec.microcampus.ui.homepage.find;

import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.AccountTestSupport;

/** What the find tests share: a signed-in user, posts stored as the stand-in keeps them, a list's own adapter. */
public final class FindTestData {

	/** Starts the stand-in with empty data and signs a user in; returns the stored account. */
	public static JSONObject signedIn(BackendServer server) throws Exception {
		server.store().clear();
		AccountTestSupport.storeCampus(server, "C1", "第一中学", null);
		JSONObject me = AccountTestSupport.storeUser(server, "13800000009", "find9", "C1");
		me.put("name", "me");
		AccountTestSupport.signIn("13800000009", "find9");
		UserPreference.getInstance().setCurrentUserId(me.getLongValue("id"));
		return me;
	}

	/** The user as a post or comment carries it. */
	public static JSONObject user(long id, String name) {
		JSONObject user = new JSONObject();
		user.put("userId", id);
		user.put("name", name);
		user.put("campusName", "第一中学");
		return user;
	}

	/** Stores a post at the head of the posts (the newest first, as a publish leaves it). */
	public static JSONObject post(BackendServer server, String messageType, String content, JSONObject author, long createAt) {
		JSONObject post = new JSONObject();
		post.put("id", server.store().nextId());
		post.put("messageType", messageType);
		post.put("content", content);
		post.put("createAt", createAt);
		post.put("user", author);
		for (String list : new String[] { "labels", "findUrls", "comments", "praises", "takePartUser" }) {
			post.put(list, new JSONArray());
		}
		server.store().table("findPosts").add(0, post);
		return post;
	}

	/** The adapter the screen set on a pull-to-refresh list, without the header and footer rows. */
	@SuppressWarnings("unchecked")
	public static <T extends Adapter> T adapter(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		Adapter adapter = view.getAdapter();
		return (T) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
	}

	private FindTestData() {
	}
}
