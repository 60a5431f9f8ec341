/*
 * Checks the campus selector on the JD query screen. Two rooms with different campus codes are
 * seeded through JdEmptyRoomTest.storeRoom, and the test waits until the loaded options make the
 * selector visible. A click on the selector must then show a grid with one entry per campus.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import backend.BackendServer;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The JD query screen: once the options have come, tapping a selector opens its grid of options. */
@RunWith(RobolectricTestRunner.class)
public class JdEmptyRoomOptionsTest {

	@Test
	public void tappingTheCampusSelectorShowsTheCampuses() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		JdEmptyRoomTest.storeRoom(server, "N", "教一", "教一101");
		JdEmptyRoomTest.storeRoom(server, "S", "南楼", "南101");
		JdEmptyRoomActivity activity = Robolectric.buildActivity(JdEmptyRoomActivity.class).setup().get();
		JdEmptyRoomCustomList campus = (JdEmptyRoomCustomList) activity.findViewById(R.id.jd_empty_room_campus);
		// Waits for the options request to finish, which the test detects by the selector becoming
		// visible; clicking earlier would act on a view that is not shown yet.
		TestBackend.waitFor(() -> campus.getVisibility() == View.VISIBLE);
		campus.performClick();
		// Runs the tasks the click posted to the main looper, so the grid is shown before it is
		// checked.
		ShadowLooper.idleMainLooper();
		GridView grid = (GridView) campus.findViewById(R.id.jd_empty_room_gridview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// Two campus codes, N and S, were stored, so two options are expected.
		assertEquals(2, grid.getAdapter().getCount());
	}
}
