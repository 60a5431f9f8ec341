/*
 * Tests of the new-student orientation screens against the test backend. setUp clears the backend
 * store and stores a user id and a student code in preferences. Each test then seeds the tables it
 * needs (orientationStudents, classContacts, walkMates) before building a screen, because the
 * screens query the backend once they are set up. Results arrive asynchronously, so tests poll
 * with TestBackend.waitFor on counts, texts or toasts, and they reach private adapters and map
 * overlays by reflection. The walk-mate tests first set the device's last known network location,
 * and the tests with invitations and a reported position sign users in through AccountTestSupport.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Marker;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.common.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** New-student orientation: home, registration steps, class address book, station search, walk mates, travelling together. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp")
public class OrientationTest {


	/**
	 * Started and cleared in setUp; the tests add rows to its store tables and read them back.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		// The student code matches the seeded rows' "S2014001", which is how the home and query
		// screens find this student.
		UserPreference.getInstance().setUserId("13900000063");
		UserPreference.getInstance().setWisdomOrientationStudentCode("S2014001");
	}

	@Test
	public void afterVerifyingANoticeOpensFromTheListThenTheQueryContactsAndTogetherToSchoolFollow() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		// Each comma-separated step names a view id, sets a field with id=value, or uses a #n
		// entry. The student verification (account, password, radioStudent, sure_button) comes
		// before the notice is opened, as the test name requires.
		app.run(LaunchApp.NEW_USER + ",campus_app_gridview#3,#25,verify_edit_account=2026710001,verify_edit_password=123456,radioStudent,sure_button,#1");
		assertEquals(WebViewActivity.class, app.current().getClass());
		assertEquals("宿舍分配通知", ((TextView) app.view("actionbar_title")).getText().toString());

		// "@back" leaves the current screen. The query step's toast is expected to be the
		// completed-process message.
		app.run("@back,query_layout,#1");
		assertEquals("您已完成该流程.", ShadowToast.getTextOfLatestToast());
		app.run("@back,contact_layout");
		assertEquals("王老师", ((TextView) app.view("teacher_name")).getText().toString());
		// The run ends on the departure-time picker of the travelling-together flow.
		app.run("@back,together_layout,goto_school,departure_time");
		assertEquals(LeaveTimeSelectorActivity.class, app.current().getClass());
	}

	@Test
	public void queryShowsTheStudentsSteps() throws Exception {
		JSONArray steps = new JSONArray();
		// Two steps with status 1 and 0, listed in stored order, so index 1 is the second step.
		for (String[] step : new String[][] { { "缴费", "1" }, { "领取宿舍钥匙", "0" } }) {
			JSONObject json = new JSONObject();
			json.put("bdModuleName", step[0]);
			json.put("status", Integer.parseInt(step[1]));
			steps.add(json);
		}
		JSONObject student = new JSONObject();
		student.put("studentCode", "S2014001");
		student.put("studentName", "张三");
		student.put("steps", steps);
		server.store().table("orientationStudents").add(student);

		OrientationQueryActivity activity = Robolectric.buildActivity(OrientationQueryActivity.class).setup().get();
		// mAdapter is private. Reading it by reflection lets the test watch the count that the
		// server's answer fills in.
		java.lang.reflect.Field field = OrientationQueryActivity.class.getDeclaredField("mAdapter");
		field.setAccessible(true);
		OrientationQueryAdapter adapter = (OrientationQueryAdapter) field.get(activity);
		// Polls until the asynchronous load has delivered both steps.
		TestBackend.waitFor(() -> adapter.getCount() == 2);
		assertEquals("领取宿舍钥匙", adapter.getDatas().get(1).getBdModuleName());
	}

	/**
	 * getDeclaredField sees only fields declared on the owner's concrete class, not inherited
	 * ones, so this works only for fields the activity itself declares.
	 */
	private static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void homeShowsTheStudentAndOpensTheClassAddressBook() throws Exception {
		// Both students share faculty and specialty, so both belong to the class that the home
		// screen passes on.
		for (String[] row : new String[][] { { "S2014001", "张三", "13800000001" }, { "S2014002", "李四", "13800000002" } }) {
			JSONObject student = new JSONObject();
			student.put("studentCode", row[0]);
			student.put("studentName", row[1]);
			student.put("phone", row[2]);
			student.put("faculty", "计算机学院");
			student.put("specialty", "软件工程");
			server.store().table("orientationStudents").add(student);
		}
		JSONObject teacher = new JSONObject();
		teacher.put("specialty", "软件工程");
		teacher.put("teacherName", "王老师");
		teacher.put("teacherPhone", "13800000009");
		// The teacher row matches on specialty, the same value the home screen puts in the "class"
		// extra.
		server.store().table("classContacts").add(teacher);

		WisdomOrientationActivity home = Robolectric.buildActivity(WisdomOrientationActivity.class).setup().get();
		TextView name = (TextView) home.findViewById(R.id.name_text);
		// The name text becomes the student name with a suffix only after the record for the
		// stored code has loaded.
		TestBackend.waitFor(() -> "张三同学".equals(name.getText().toString()));
		home.findViewById(R.id.contact_layout).performClick();
		Intent book = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals("软件工程", book.getStringExtra("class"));

		// Building ContactActivity from the captured intent carries the "class" extra into it.
		ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, book).setup().get();
		TextView teacherName = (TextView) contact.findViewById(R.id.teacher_name);
		TestBackend.waitFor(() -> "王老师".equals(teacherName.getText().toString()));
		// Two rows, because both seeded students share the specialty.
		assertEquals(2, ((ListView) contact.findViewById(R.id.listView_contact)).getAdapter().getCount());
	}

	@Test
	public void stationSearchAnswersThroughTheMapStandIn() throws Exception {
		TrafficActivity traffic = Robolectric.buildActivity(TrafficActivity.class).setup().get();
		// rootList is the private list of station kinds, and clicking row 0 starts a search.
		ListView kinds = (ListView) field(traffic, "rootList");
		kinds.performItemClick(null, 0, 0);
		// The map stand-in has no stations: the screen's own "not found" message.
		TestBackend.waitFor(() -> "没有找到你要查找的信息".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void walkMatesAreAskedForOnceTheDeviceHasAFixAndPinnedOnTheMap() throws Exception {
		// Two mates at the same coordinates, close to the device position set below.
		for (String name : new String[] { "赵同学", "钱同学" }) {
			JSONObject mate = new JSONObject();
			mate.put("userName", name);
			mate.put("userLogo", "");
			mate.put("latitude", 39.99);
			mate.put("longitude", 116.31);
			server.store().table("walkMates").add(mate);
		}
		// This must run before the activity is built, because mates are asked for only once the
		// device has a fix.
		devicePosition();

		WalkMateActivity walk = Robolectric.buildActivity(WalkMateActivity.class).setup().get();
		// The overlays list is read by reflection from the map object. It is the live list, so
		// polling its size sees markers added later.
		List<?> pinned = ReflectionHelpers.getField(walk.mBaiduMap, "overlays");
		TestBackend.waitFor(() -> pinned.size() == 2);
		// Markers follow server order, so the second seeded mate is at index 1, and each marker
		// carries the name in its extra-info bundle.
		assertEquals("钱同学", ((Marker) pinned.get(1)).getExtraInfo().getString("name"));
	}

	@Test
	public void theReportedPositionMakesTheUserAWalkMateOfOthers() throws Exception {
		// The name is put on the user object that storeUser returns, and the final assertion
		// expects it back as the marker name.
		AccountTestSupport.storeUser(server, "13900000064", "secret", null).put("name", "李四");
		AccountTestSupport.signIn("13900000064", "secret");
		devicePosition();
		// The helper is asked directly to load the position for the signed-in user. The wait then
		// looks for a walkMates row under that account.
		new com.ralretec.microcampus.common.LocationHelper(RuntimeEnvironment.getApplication(), null).loadLongitudeAndLatitude();
		TestBackend.waitFor(() -> server.store().find("walkMates", "account", "13900000064") != null);

		// A second user signs in, and their map shows the first user.
		AccountTestSupport.storeUser(server, "13900000065", "secret", null);
		AccountTestSupport.signIn("13900000065", "secret");
		WalkMateActivity theirs = Robolectric.buildActivity(WalkMateActivity.class).setup().get();
		List<?> pinned = ReflectionHelpers.getField(theirs.mBaiduMap, "overlays");
		// Exactly one marker: the walkMates table was cleared, so only the row the first user
		// reported exists.
		TestBackend.waitFor(() -> pinned.size() == 1);
		assertEquals("李四", ((Marker) pinned.get(0)).getExtraInfo().getString("name"));
	}

	/**
	 * Sets the shadowed LocationManager's last known network location. 39.986/116.312 is within
	 * 0.004 degrees of the seeded mates' 39.99/116.31.
	 */
	private static void devicePosition() {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.986);
		here.setLongitude(116.312);
		Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
	}

	@Test
	public void invitationIsPublishedThenListedWithTheInvitersName() throws Exception {
		// The inviter's name is stored on the server user so that the invitation list can show it.
		AccountTestSupport.storeUser(server, "13900000063", "secret", null).put("name", "张三");
		AccountTestSupport.signIn("13900000063", "secret");
		TogetherToSchoolActivity together = Robolectric.buildActivity(TogetherToSchoolActivity.class).setup().get();
		together.findViewById(R.id.departure_time).performClick();
		// The picker intent is captured so the picker can be built from it with explicit date
		// extras added.
		Intent picker = Shadows.shadowOf(together).getNextStartedActivity();
		// A time already past (1 January, 0:00) is refused; the picker's default, now, differs from it by milliseconds only.
		LeaveTimeSelectorActivity selector = Robolectric.buildActivity(LeaveTimeSelectorActivity.class,
				new Intent(picker).putExtra("month", 1).putExtra("day", 1).putExtra("hour", 0).putExtra("minute", 0)).setup().get();
		// Confirming a time already past shows the refusal toast instead of returning a result.
		selector.findViewById(R.id.button_sure).performClick();
		assertEquals("请选择正确的时间", ShadowToast.getTextOfLatestToast());
		// The result goes straight to the together screen, as if the picker had returned month 9,
		// day 1, 8:30.
		Shadows.shadowOf(together).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("month", 9).putExtra("day", 1).putExtra("hour", 8).putExtra("minute", 30));
		((EditText) together.findViewById(R.id.departure)).setText("北京西站");
		((EditText) together.findViewById(R.id.destinition)).setText("学校南门");
		// Submitting publishes the invitation, and the screen's next started activity is the
		// invitation list.
		together.findViewById(R.id.btn_sure).performClick();
		TestBackend.waitFor(() -> Shadows.shadowOf(together).peekNextStartedActivity() != null);

		InviteInfoActivity invites = Robolectric.buildActivity(InviteInfoActivity.class,
				Shadows.shadowOf(together).getNextStartedActivity()).setup().get();
		// The field is read afresh on each poll because the adapter may still be null. Checked
		// reflection exceptions are rethrown unchecked inside the lambda.
		TestBackend.waitFor(() -> {
			try {
				InviteAdapter mine = (InviteAdapter) field(invites, "mMeInviteInfoAdapter");
				return mine != null && mine.getCount() == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		InviteAdapter mine = (InviteAdapter) field(invites, "mMeInviteInfoAdapter");
		// Month 9, day 1, hour 8, minute 30 become "9月1日 8:30".
		assertEquals("9月1日 8:30", mine.getData().get(0).getStartTime());
		// contains is used because the stop location may hold more than the typed text.
		assertTrue(mine.getData().get(0).getStopLocation().contains("学校南门"));

		// Another student finds it among the invitations to them, under the inviter's name.
		AccountTestSupport.storeUser(server, "13900000064", "secret", null);
		AccountTestSupport.signIn("13900000064", "secret");
		InviteInfoActivity others = Robolectric.buildActivity(InviteInfoActivity.class).setup().get();
		// Switches to the invitations-to-me tab before its adapter is read.
		others.findViewById(R.id.invate_me_text).performClick();
		InviteAdapter toMe = (InviteAdapter) field(others, "mInviteMeInfoAdapter");
		TestBackend.waitFor(() -> toMe.getCount() == 1);
		// Renders row 0 with no parent and reads its name view, which shows the inviter's stored
		// name.
		assertEquals("张三", ((TextView) toMe.getView(0, null, null).findViewById(R.id.name_text)).getText().toString());
	}
}
