/*
 * Drives the after-login school choice screen under Robolectric against the local backend, which
 * is seeded per test with campuses and users. Each test signs a stored user in and opens the
 * screen with open. It then uses pick to type a keyword and click the row whose name matches
 * exactly. Finally it presses confirm or the graduate-season button and checks the next activity,
 * the campus saved in UserPreference and AppPreference, and the campusCode written to the
 * backend's users table.
 */
package com.ralretec.microcampus.ui.account;

import static com.ralretec.microcampus.ui.account.AccountTestSupport.latestToast;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.nextStarted;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.signIn;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.storeCampus;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.storeUser;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.Campus;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.zhongxuesheng.ChosseCityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing a school after login: search the stand-in's schools, pick one, bind it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterChooseCampusActivityTest {

	/**
	 * Reassigned in setUp before every test, so each test talks to the backend it just cleared.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// Clearing leaves only this test's own seed records, so searches and lookups can't be
		// satisfied by rows from an earlier test.
		server.store().clear();
	}

	private RegisterChooseCampusActivity open(String phone) {
		// The phone, type "1" and COME_FROM set to LOGIN choose the after-login path;
		// confirmWithoutPickAsksForSchool relies on this same intent without signing in.
		Intent intent = new Intent().putExtra("phone", phone).putExtra("type", "1")
				.putExtra(RegisterChooseCampusActivity.COME_FROM, RegisterChooseCampusActivity.LOGIN);
		// setup() takes the activity through create, start and resume, so its views exist before
		// findViewById is called.
		return Robolectric.buildActivity(RegisterChooseCampusActivity.class, intent).setup().get();
	}

	private void pick(RegisterChooseCampusActivity activity, String keyword, String name) throws Exception {
		((EditText) activity.findViewById(R.id.search_edit_text)).setText(keyword);
		ListView list = (ListView) activity.findViewById(R.id.university_list);
		// Search results arrive asynchronously, so this polls until at least one row is shown;
		// without it the loop below would see no rows and click nothing.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matches the full school name, not the keyword. If no row matches, nothing is clicked
			// and the wait on the edit text below is what fails.
			if (name.equals(((Campus) ((ChooseCampusListAdapter) list.getAdapter()).getData().get(i)).getName())) {
				// Clicks with a freshly built row view and passes the index as both the position
				// and the id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				break;
			}
		}
		// The stand-in checks that the school takes this phone; then the name is filled in.
		EditText edit = (EditText) activity.findViewById(R.id.search_edit_text);
		// The edit text showing the picked name is the sign that the selection was accepted, so
		// confirm is only pressed after this.
		waitFor(() -> name.equals(edit.getText().toString()));
	}

	@Test
	public void searchPickAndBindStoresSchoolAndOpensMainTabs() throws Exception {
		// storeCampus returns the stored record, so the portal path is added straight onto S2;
		// S3's name does not contain the search keyword.
		storeCampus(server, "S2", "北方测试大学", null).put("portal", "/page/portalS2");
		storeCampus(server, "S3", "南方工业学院", null);
		storeUser(server, "13800000040", "secret40", null);
		// Signs in with the stored credentials before the screen opens, so the bind runs for a
		// logged-in user.
		signIn("13800000040", "secret40");
		RegisterChooseCampusActivity activity = open("13800000040");
		pick(activity, "测试大学", "北方测试大学");
		// The action bar button is the screen's confirm.
		activity.findViewById(R.id.actionbar_action_view).performClick();
		Intent next = nextStarted(activity);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("S2", UserPreference.getInstance().getCampusCode());
		assertEquals("北方测试大学", UserPreference.getInstance().getCampusName());
		// Checks that the bind reached the backend as well as the local preferences.
		assertEquals("S2", server.store().find("users", "mobile", "13800000040").getString("campusCode"));
		// The school's portal, which tile 36 (校园官网) opens.
		assertEquals(BackendServer.URL + "/page/portalS2", AppPreference.getInstance().getExternalInformation("portalUrl"));
	}

	@Test
	public void middleSchoolGoesOnToChooseCity() throws Exception {
		// The third argument "2" on this campus is what the test expects to become the user type
		// and to send the flow on to city choice.
		storeCampus(server, "M2", "第一测试中学", "2");
		storeUser(server, "13800000041", "secret41", null);
		signIn("13800000041", "secret41");
		RegisterChooseCampusActivity activity = open("13800000041");
		pick(activity, "测试中学", "第一测试中学");
		activity.findViewById(R.id.actionbar_action_view).performClick();
		assertEquals(ChosseCityActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertEquals("2", UserPreference.getInstance().getUserType());
	}

	/** The graduate-season button searches its own keyword from the first page, whatever page the list reached. */
	@Test
	public void graduateSeasonButtonAfterAPagedSearchBindsThatEntry() throws Exception {
		// Eleven schools share the keyword, so the first search's results can run beyond a single
		// page.
		for (int i = 0; i < 11; i++) {
			storeCampus(server, "P" + i, "分页测试大学" + i, null);
		}
		// The record that the graduate-season button's own keyword search is expected to find.
		storeCampus(server, "GK", "高考毕业季", null);
		storeUser(server, "13800000043", "secret43", null);
		signIn("13800000043", "secret43");
		RegisterChooseCampusActivity activity = open("13800000043");
		((EditText) activity.findViewById(R.id.search_edit_text)).setText("分页测试大学");
		ListView list = (ListView) activity.findViewById(R.id.university_list);
		// Waits for the first results so the button is pressed after a search has already filled
		// the list.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		activity.findViewById(R.id.gkbyj_btn).performClick();
		assertEquals(MainTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertEquals("GK", UserPreference.getInstance().getCampusCode());
		assertEquals("GK", server.store().find("users", "mobile", "13800000043").getString("campusCode"));
	}

	@Test
	public void confirmWithoutPickAsksForSchool() {
		// No user is stored or signed in, and nothing is picked before confirm is pressed.
		RegisterChooseCampusActivity activity = open("13800000042");
		activity.findViewById(R.id.actionbar_action_view).performClick();
		assertEquals("请选择正确的学校名称", latestToast());
	}
}
