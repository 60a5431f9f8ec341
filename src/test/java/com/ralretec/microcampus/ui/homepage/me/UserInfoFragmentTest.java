/*
 * Opens the me tab of MainTabActivity for a signed-in user and checks the header against what
 * setUp stored. It then taps each entry and inspects the Intent that entry starts. click() pairs a
 * tap with Robolectric's record of started activities, so earlier records are cleared before the
 * first tap.
 */
package com.ralretec.microcampus.ui.homepage.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.me.integralmall.IntegralDetailActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.SystemSettingActivity;
import com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyBindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The "me" tab: the stored profile in its header, and each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

	private BackendServer server;
	private JSONObject me;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		me = MeTestData.user(server, "13800000011", "Alice");
		me.put("signature", "hello");
		// The balance as the sign-in and the points mall keep it.
		me.put("points", 35);
		JSONObject bob = MeTestData.user(server, "13800000012", "Bob");
		// Bob following Alice gives her one fan and zero follows, the 1 and 0 the header is
		// expected to show.
		MeTestData.follow(server, bob, me);
		MeTestData.signIn(me);
	}

	private Intent click(MainTabActivity tab, int id) {
		tab.findViewById(id).performClick();
		// Returns null when the tap started nothing, which is how the follow entry is checked
		// below.
		return Shadows.shadowOf(tab).getNextStartedActivity();
	}

	@Test
	public void headerShowsTheProfileAndEntriesOpenTheirScreens() throws Exception {
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tab.findViewById(R.id.layout_me).performClick();
		// The null check comes first because the me tab's views may not be attached yet right
		// after the tab tap.
		TestBackend.waitFor(() -> tab.findViewById(R.id.user_data_name_tv) != null
				&& "Alice".equals(((TextView) tab.findViewById(R.id.user_data_name_tv)).getText().toString()));
		assertEquals("hello", ((TextView) tab.findViewById(R.id.user_data_signature_tv)).getText().toString());
		assertEquals("35", ((TextView) tab.findViewById(R.id.user_integral_tv)).getText().toString());
		assertEquals("1", ((TextView) tab.findViewById(R.id.user_fans_tv)).getText().toString());
		assertEquals("0", ((TextView) tab.findViewById(R.id.user_fllower_tv)).getText().toString());
		// Drops any activity started while the tab opened, so each click() below sees only its own
		// Intent.
		Shadows.shadowOf(tab).clearNextStartedActivities();

		Intent page = click(tab, R.id.me_personalhomepage);
		assertEquals(PersonalHomePageActivity.class.getName(), page.getComponent().getClassName());
		// The page receives the user as a FindUser serialised to JSON, so parsing it back checks
		// both Alice's id and her name.
		FindUser user = JSON.parseObject(page.getStringExtra("findUser"), FindUser.class);
		assertEquals(me.getLongValue("id"), user.getUserId());
		assertEquals("Alice", user.getName());

		Intent fans = click(tab, R.id.me_fans_ll);
		assertEquals(FollowAndFansActivity.class.getName(), fans.getComponent().getClassName());
		assertEquals("fans", fans.getStringExtra("type"));
		// getLongExtra falls back to 0, so a missing userId would fail against Alice's stored id.
		assertEquals(me.getLongValue("id"), fans.getLongExtra("userId", 0));
		// Nobody followed: the follow entry opens nothing.
		assertEquals(null, click(tab, R.id.me_fllower_ll));

		assertEquals(MyLevelActivity.class.getName(), click(tab, R.id.my_level).getComponent().getClassName());
		assertEquals(VerifyBindActivity.class.getName(), click(tab, R.id.me_verify_binding).getComponent().getClassName());
		assertEquals(IntegralDetailActivity.class.getName(), click(tab, R.id.me_integral_ll).getComponent().getClassName());
		assertEquals(SystemSettingActivity.class.getName(), click(tab, R.id.me_setting).getComponent().getClassName());
	}
}
