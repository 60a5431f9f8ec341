/*
 * Checks LabelInfoActivity's list of posts under one label, and LabelListAdapter's drawing of a
 * checked row. The list test seeds three posts, tags two of them with label 77, and praises only
 * the older tagged one. It opens the screen the way a label tap does, then clicks the action-bar
 * view to switch the order, each time reading the CircleInfoAdapter behind the pull-to-refresh
 * list. The adapter test needs no backend; it binds a row directly.
 */
package com.ralretec.microcampus.ui.homepage.find.label;

import static com.ralretec.microcampus.ui.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.homepage.find.FindTestData;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleInfoAdapter;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

/** The posts under a label: the most praised first, then, switched, the newest first; posts without it stay out. */
@RunWith(RobolectricTestRunner.class)
public class LabelInfoActivityTest {

	/**
	 * The seeds are "liked song" at 1000 (labelled, one praise), "no label" at 1500 (untagged) and
	 * "concert" at 2000 (labelled, no praise). Two rows shows the untagged post is left out. Hot
	 * order must put the praised post first even though it is older; new order must put the 2000
	 * post first.
	 */
	@Test
	public void listsPostsUnderTheLabelHotThenNew() throws Exception {
		BackendServer server = TestBackend.start();
		FindTestData.signedIn(server);
		JSONObject label = new JSONObject();
		label.put("labelId", 77L);
		label.put("name", "music");
		server.store().table("findLabels").add(label);
		JSONObject author = FindTestData.user(900, "poster");
		JSONObject liked = FindTestData.post(server, "emotion", "liked song", author, 1000);
		// The test changes the object FindTestData.post returned after seeding, relying on it
		// being the stored row the backend serves.
		liked.getJSONArray("labels").add(label);
		// The praise comes from user 901, not from the poster 900.
		liked.getJSONArray("praises").add(JSONObject.parseObject("{\"id\":5,\"findUser\":{\"userId\":901}}"));
		FindTestData.post(server, "emotion", "no label", author, 1500);
		FindTestData.post(server, "activity", "concert", author, 2000).getJSONArray("labels").add(label);

		// As a label tap opens it (FindHelper.gotoLabelInfoActivity).
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelInfoActivity.class);
		intent.putExtra("title", "music");
		// The label id is put as a long, the same type as the seeded labelId.
		intent.putExtra("labelId", 77L);
		LabelInfoActivity screen = Robolectric.buildActivity(LabelInfoActivity.class, intent).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		waitFor(() -> FindTestData.<CircleInfoAdapter>adapter(list).getCount() == 2);
		assertEquals("liked song", FindTestData.<CircleInfoAdapter>adapter(list).getItem(0).getContent());

		// This action-bar click switches the list from hot order to new order.
		screen.findViewById(R.id.actionbar_action_view).performClick();
		// The count is already 2 before the switch, so the wait also checks the first item;
		// waiting on the count alone would pass on the old order.
		waitFor(() -> FindTestData.<CircleInfoAdapter>adapter(list).getCount() == 2
				&& "concert".equals(FindTestData.<CircleInfoAdapter>adapter(list).getItem(0).getContent()));
		assertEquals(2, FindTestData.<CircleInfoAdapter>adapter(list).getCount());
		assertEquals("liked song", FindTestData.<CircleInfoAdapter>adapter(list).getItem(1).getContent());
	}

	@Test
	public void aMarkedLabelStaysCheckedWhenRedrawn() {
		Label label = new Label();
		label.setName("music");
		ArrayList<Label> labels = new ArrayList<Label>();
		labels.add(label);
		LabelListAdapter adapter = new LabelListAdapter(RuntimeEnvironment.getApplication(), labels, true);
		adapter.setSelectedPosition(0);
		adapter.getView(0, null, null);
		View row = adapter.getView(0, null, null);
		assertEquals(R.drawable.icon_label_checked,
				Shadows.shadowOf(row.findViewById(R.id.selected_image).getBackground()).getCreatedFromResId());
	}
}
