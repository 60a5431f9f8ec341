/*
 * Seeds one recruitment dated today and builds RecruitActivity. It checks the current week: one
 * day group, a child whose place label shows fixed text, and a date label starting with this
 * week's Monday. Clicking that child starts WebViewActivity with the recruitment's URL. The
 * previous-week button then reloads to an empty list with a toast.
 */
package com.ralretec.microcampus.ui.recruit;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.common.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Recruitment (38): this week's recruitment by day, the week before, and one recruitment's page. */
@RunWith(RobolectricTestRunner.class)
public class RecruitActivityTest {

	@Test
	public void showsThisWeekThenThePreviousOne() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		// Dated today, so it falls in the current week on any day the test runs.
		String today = LocalDate.now().toString();
		JSONObject recruit = new JSONObject();
		recruit.put("date", today);
		recruit.put("title", "软件公司宣讲会");
		recruit.put("contentUrl", "http://127.0.0.1/r1.html");
		server.store().table("recruits").add(recruit);

		RecruitActivity screen = Robolectric.buildActivity(RecruitActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandListView_recruit);
		TestBackend.waitFor(() -> list.getExpandableListAdapter() != null);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		TextView place = (TextView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list)
				.findViewById(R.id.textview_recruit_child_place);
		// No place is stored for the recruitment, and the row shows this fixed text.
		assertEquals("见详情", place.getText().toString());
		// with(MONDAY) moves to the Monday of the same Monday-to-Sunday week; on a Sunday that is
		// six days back.
		String monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY).toString();
		assertEquals(true, ((TextView) screen.findViewById(R.id.textview_recruit_date)).getText().toString().startsWith(monday));

		// Child 0 of group 0 is turned into its flat list position, which is what performItemClick
		// takes on an ExpandableListView.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Intent toPage = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), toPage.getComponent().getClassName());
		assertEquals("http://127.0.0.1/r1.html", toPage.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));

		screen.findViewById(R.id.button_recruit_pre_week).performClick();
		// The week before holds no recruitment, so the group count drops to zero.
		TestBackend.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 0);
		assertEquals("本周暂无招聘信息", ShadowToast.getTextOfLatestToast());
	}
}
