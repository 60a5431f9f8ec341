package com.ralretec.microcampus.ui.homepage.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The following and fans lists of a user, as the stand-in stores his follows. */
@RunWith(RobolectricTestRunner.class)
public class FollowAndFansActivityTest {

	private BackendServer server;
	private JSONObject me;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		me = MeTestData.user(server, "13800000031", "Alice");
		JSONObject bob = MeTestData.user(server, "13800000032", "Bob");
		JSONObject carol = MeTestData.user(server, "13800000033", "Carol");
		MeTestData.follow(server, me, bob);
		MeTestData.follow(server, me, carol);
		MeTestData.follow(server, carol, me);
		MeTestData.signIn(me);
	}

	/** The list as UserInfoFragment opens it, and the names it shows once loaded. */
	private List<String> names(String type, int expected) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowAndFansActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("userId", me.getLongValue("id"));
		FollowAndFansActivity page = Robolectric.buildActivity(FollowAndFansActivity.class, intent).setup().get();
		List<String> names = new ArrayList<String>();
		TestBackend.waitFor(() -> {
			names.clear();
			ListAdapter adapter = page.mListView.getRefreshableView().getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i) instanceof FindUser) {
					names.add(((FindUser) adapter.getItem(i)).getName());
				}
			}
			return names.size() == expected;
		});
		return names;
	}

	@Test
	public void listsWhomTheUserFollowsAndHisFans() throws Exception {
		assertEquals("[Bob, Carol]", names(FollowAndFansActivity.FOLLOW, 2).toString());
		assertEquals("[Carol]", names(FollowAndFansActivity.FANS, 1).toString());
	}
}
