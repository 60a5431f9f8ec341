package com.ralretec.microcampus.ui.homepage.me;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.AccountTestSupport;

/** What the "me" tests share: a signed-in user, other users, follows and posts in the stand-in's store. */
final class MeTestData {

	/** A user of school 1001 with that name, stored; the first one signed in. */
	static JSONObject user(BackendServer server, String phone, String name) {
		if (server.store().find("campuses", "code", "1001") == null) {
			AccountTestSupport.storeCampus(server, "1001", "North College", null);
		}
		JSONObject user = AccountTestSupport.storeUser(server, phone, "secret", "1001");
		user.put("name", name);
		return user;
	}

	static void signIn(JSONObject user) {
		AccountTestSupport.signIn(user.getString("mobile"), "secret");
		UserPreference.getInstance().setCurrentUserId(user.getLongValue("id"));
	}

	static void follow(BackendServer server, JSONObject from, JSONObject to) {
		JSONObject row = new JSONObject();
		row.put("followerId", from.getLongValue("id"));
		row.put("followedId", to.getLongValue("id"));
		server.store().table("userFollows").add(row);
	}

	/** A circle post of that user, stored as the find tab's publishing stores it. */
	static JSONObject post(BackendServer server, JSONObject author, String content, long createAt) {
		JSONObject user = new JSONObject();
		user.put("userId", author.getLongValue("id"));
		user.put("name", author.getString("name"));
		user.put("campusName", author.getString("campusName"));
		JSONObject post = new JSONObject();
		post.put("id", server.store().nextId());
		post.put("messageType", "emotion");
		post.put("content", content);
		post.put("createAt", createAt);
		post.put("user", user);
		for (String list : new String[] { "labels", "findUrls", "comments", "praises", "takePartUser" }) {
			post.put(list, new JSONArray());
		}
		server.store().table("findPosts").add(0, post);
		return post;
	}

	private MeTestData() {
	}
}
