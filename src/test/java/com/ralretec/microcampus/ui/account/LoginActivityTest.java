/*
 * Drives LoginActivity by filling the account and password fields and clicking login, with
 * accounts and campuses stored in the backend through AccountTestSupport. nextStarted idles the
 * main looper until the activity starts another screen. Each test then checks which screen follows
 * and what UserPreference holds. One test continues from login to a personal page and its chat
 * button, and the last tests LoginPromptActivity on its own.
 */
package com.ralretec.microcampus.ui.account;

import static com.ralretec.microcampus.ui.account.AccountTestSupport.latestToast;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.nextStarted;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.storeCampus;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.storeUser;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.easemob.EaseMobChatChatActivity;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.me.PersonalHomePageActivity;
import com.ralretec.microcampus.ui.zhongxuesheng.ChosseCityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Login: the stand-in checks the stored password; the app routes by what the account lacks. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// Clearing the store before each test stops accounts stored by an earlier test from
		// matching.
		server.store().clear();
	}

	private LoginActivity login(String phone, String password) {
		// setup() runs the activity through its start-up lifecycle before the fields are filled.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.user_account)).setText(phone);
		((EditText) activity.findViewById(R.id.user_password)).setText(password);
		// The click only starts the request, and results arrive from worker threads, so callers
		// wait with nextStarted or waitFor.
		activity.findViewById(R.id.btn_login).performClick();
		return activity;
	}

	@Test
	public void loginWithoutSchoolOpensChooseCampus() throws Exception {
		// A null campus code stores the account with empty campusCode and campusName.
		storeUser(server, "13800000010", "secret10", null);
		Intent next = nextStarted(login("13800000010", "secret10"));
		assertEquals(RegisterChooseCampusActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(RegisterChooseCampusActivity.LOGIN, next.getIntExtra(RegisterChooseCampusActivity.COME_FROM, 0));
		assertTrue(UserPreference.getInstance().getLoginSuccess());
		assertEquals("13800000010", UserPreference.getInstance().getUserMobile());
	}

	@Test
	public void loginWithSchoolOpensMainTabs() throws Exception {
		storeCampus(server, "S1", "测试大学", null);
		storeUser(server, "13800000011", "secret11", "S1");
		LoginActivity activity = login("13800000011", "secret11");
		Intent next = nextStarted(activity);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		// The campus code of the stored account is what ends up in the preferences.
		assertEquals("S1", UserPreference.getInstance().getCampusCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storedProfileSurvivesLoginAndOpensTheChatFromAPersonalPage() throws Exception {
		storeCampus(server, "S1", "测试大学", null);
		JSONObject me = storeUser(server, "13800000015", "secret15", "S1");
		// Profile fields are set on the object storeUser returned, before the login reads the
		// account.
		me.put("name", "张同学");
		me.put("logo", "file:///logo.png");
		me.put("faclty", "数学系");
		me.put("entranceYear", "2015");
		JSONObject other = storeUser(server, "13800000016", "secret16", "S1");
		other.put("name", "李同学");
		nextStarted(login("13800000015", "secret15"));
		assertEquals("数学系", UserPreference.getInstance().getUserFaculty());

		FindUser user = new FindUser();
		// The page is opened for the second account by its stored id.
		user.setUserId(other.getLongValue("id"));
		user.setName("李同学");
		Intent open = new Intent().putExtra("findUser", JSON.toJSONString(user));
		PersonalHomePageActivity page = Robolectric.buildActivity(PersonalHomePageActivity.class, open).setup().get();
		TextView fans = page.findViewById(R.id.fans_text);
		// Waiting for the fans text shows that the page's profile request has answered before the
		// chat button is clicked.
		waitFor(() -> "粉丝 0".equals(fans.getText().toString()));
		page.findViewById(R.id.chat_btn).performClick();
		assertEquals(EaseMobChatChatActivity.class.getName(), nextStarted(page).getComponent().getClassName());
	}

	@Test
	public void middleSchoolUserWithoutCityOpensChooseCity() throws Exception {
		// storeUser copies this campus's userType "2" to the account; no city is stored for it.
		storeCampus(server, "M1", "测试中学", "2");
		storeUser(server, "13800000012", "secret12", "M1");
		Intent next = nextStarted(login("13800000012", "secret12"));
		assertEquals(ChosseCityActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() throws Exception {
		storeUser(server, "13800000013", "secret13", null);
		LoginActivity activity = login("13800000013", "wrong13");
		// The toast carries the backend's message and is waited for because the reply arrives from
		// a worker thread.
		waitFor(() -> "用户名或密码错误".equals(latestToast()));
		// A refused login starts no screen and leaves the login flag false.
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
		assertFalse(UserPreference.getInstance().getLoginSuccess());
	}

	@Test
	public void emptyPasswordShowsPrompt() throws Exception {
		// No account is stored for this number, so only the empty password decides what happens.
		LoginActivity activity = login("13800000014", "");
		Intent next = nextStarted(activity);
		assertEquals(LoginPromptActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("密码不能为空", next.getStringExtra("prompt"));
	}

	@Test
	public void promptShowsMessageThenCloses() {
		Intent intent = new Intent().putExtra("prompt", "账号不能为空");
		LoginPromptActivity prompt = Robolectric.buildActivity(LoginPromptActivity.class, intent).setup().get();
		assertEquals("账号不能为空", ((TextView) prompt.findViewById(R.id.login_prompt_text)).getText().toString());
		// Advancing the main looper clock by 1300 ms runs the delayed tasks due by then, so the
		// prompt's finish must be scheduled within that time.
		ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
		assertTrue(prompt.isFinishing());
	}
}
