/*
 * Drives PublicCircleActivity under Robolectric against the in-process backend from TestBackend.
 * The tests tap the action-bar view as a user would, then read the backend store's "findPosts"
 * table to see what was uploaded. Each test starts the backend, signs a user in through
 * FindTestData, and opens the screen with the "type" extra set to "3". The label test chains two
 * screens by hand: it takes the intent PublicCircleActivity starts for a result, builds
 * SelectLabelActivity from it, and hands that screen's result code and intent back to the
 * publisher.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import static com.ralretec.microcampus.ui.account.AccountTestSupport.latestToast;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.homepage.find.FindTestData;
import com.ralretec.microcampus.ui.homepage.find.label.SelectLabelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * Publishing a circle post: an empty post is refused; a post is stored and shows at the top of the circle; a label
 * picked on the label screen comes back and is stored with the post.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicCircleActivityTest {

	/**
	 * The post seeded at time 1000 gives the circle list a second row. A count of 2 then shows the
	 * new post sits beside it, and index 0 shows the new post is listed first.
	 */
	@Test
	public void publishedPostIsStoredAndListed() throws Exception {
		BackendServer server = TestBackend.start();
		JSONObject me = FindTestData.signedIn(server);
		FindTestData.post(server, "emotion", "earlier post", FindTestData.user(900, "poster"), 1000);

		// As the "+" menu starts it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicCircleActivity.class);
		intent.putExtra("type", "3");
		PublicCircleActivity publish = Robolectric.buildActivity(PublicCircleActivity.class, intent).setup().get();
		// With the edit still empty, the click must be refused with a toast and the screen must
		// stay open. Only the second click, after text is set, uploads.
		publish.findViewById(R.id.actionbar_action_view).performClick();
		assertEquals("请分享文字或图片", latestToast());
		assertFalse(publish.isFinishing());

		publish.edit.setText("hello circle");
		publish.findViewById(R.id.actionbar_action_view).performClick();
		// The upload is asynchronous, so the store is read only once the screen finishes; reading
		// it earlier could miss the row.
		waitFor(publish::isFinishing);
		// The assertions expect the new post at index 0 of the table, ahead of the seeded one.
		List<JSONObject> posts = server.store().table("findPosts");
		assertEquals("hello circle", posts.get(0).getString("content"));
		assertEquals("emotion", posts.get(0).getString("messageType"));
		// The stored post's user.userId must equal the id of the account that signedIn returned.
		assertEquals(me.getLongValue("id"), posts.get(0).getJSONObject("user").getLongValue("userId"));

		// A fresh CircleActivity loads from the backend, so waiting for two rows covers both the
		// seeded post and the new one.
		CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) circle.findViewById(R.id.pull_refresh_list);
		waitFor(() -> FindTestData.<CircleInfoAdapter>adapter(list).getCount() == 2);
		assertEquals("hello circle", FindTestData.<CircleInfoAdapter>adapter(list).getItem(0).getContent());
	}

	@Test
	public void sendWorksAgainAfterAnOfflineTry() throws Exception {
		BackendServer server = TestBackend.start();
		FindTestData.signedIn(server);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicCircleActivity.class);
		intent.putExtra("type", "3");
		PublicCircleActivity publish = Robolectric.buildActivity(PublicCircleActivity.class, intent).setup().get();
		publish.edit.setText("sent when back online");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved before it is cleared, so the same NetworkInfo can be put
		// back. With it set to null, the connectivity check finds no network.
		NetworkInfo online = cm.getActiveNetworkInfo();
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		publish.findViewById(R.id.actionbar_action_view).performClick();
		// The edit keeps its text after the offline attempt, so the second click sends the same
		// content once the network is restored.
		assertEquals("请检查网络是否可用。", latestToast());

		Shadows.shadowOf(cm).setActiveNetworkInfo(online);
		publish.findViewById(R.id.actionbar_action_view).performClick();
		waitFor(publish::isFinishing);
		assertEquals("sent when back online", server.store().table("findPosts").get(0).getString("content"));
	}

	@Test
	public void pickedLabelIsStoredWithThePost() throws Exception {
		BackendServer server = TestBackend.start();
		FindTestData.signedIn(server);
		JSONObject label = new JSONObject();
		label.put("labelId", 71);
		label.put("name", "校园生活");
		// Label 71 is the only row in findLabels, so the select screen's list should hold exactly
		// one item.
		server.store().table("findLabels").add(label);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicCircleActivity.class);
		intent.putExtra("type", "3");
		PublicCircleActivity publish = Robolectric.buildActivity(PublicCircleActivity.class, intent).setup().get();
		publish.findViewById(R.id.add_label_rl).performClick();
		// The recorded intent is used twice: it builds SelectLabelActivity, and it is passed back
		// in receiveResult so the result answers the same request.
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(publish).getNextStartedActivityForResult();
		SelectLabelActivity select = Robolectric.buildActivity(SelectLabelActivity.class, pick.intent).setup().get();
		waitFor(() -> FindTestData.adapter(select.mListView).getCount() == 1);
		// Position 0 is the pull header row.
		select.mListView.getRefreshableView().performItemClick(null, 1, 1);
		// The picked row stays checked when the list draws it again.
		FindTestData.<Adapter>adapter(select.mListView).getView(0, null, null);
		// Adapter position 0 is the label that list position 1 picked. The assertion checks which
		// drawable resource the row background was created from.
		View row = FindTestData.<Adapter>adapter(select.mListView).getView(0, null, null);
		assertEquals(R.drawable.icon_label_checked,
				Shadows.shadowOf(row.findViewById(R.id.selected_image).getBackground()).getCreatedFromResId());
		// Confirming on the select screen sets its result. The shadow's recorded code and intent
		// are passed to the publisher, which must then show the label's name in add_label.
		select.findViewById(R.id.actionbar_action_view).performClick();
		Shadows.shadowOf(publish).receiveResult(pick.intent, Shadows.shadowOf(select).getResultCode(),
				Shadows.shadowOf(select).getResultIntent());
		assertEquals("校园生活", ((TextView) publish.findViewById(R.id.add_label)).getText().toString());

		publish.edit.setText("with a label");
		publish.findViewById(R.id.actionbar_action_view).performClick();
		waitFor(publish::isFinishing);
		// The post's labels array holds the picked label object; labelId 71 shows the selection
		// reached the upload.
		JSONObject stored = server.store().table("findPosts").get(0).getJSONArray("labels").getJSONObject(0);
		assertEquals(71, stored.getLongValue("labelId"));
	}
}
