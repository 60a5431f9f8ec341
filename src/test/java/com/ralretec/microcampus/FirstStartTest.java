package com.ralretec.microcampus;

import static org.junit.Assert.assertEquals;

import com.ralretec.microcampus.storage.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The first start as a new user meets it, through the start command's steps: launcher to the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

	@Test
	public void newUserRegistersChoosesSchoolAndStartsAtTheTabsNextTime() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		app.run("@page,@page,@page,@page,welcome_button,register_button,register_number_edittext=13800009999,"
				+ "actionbar_action_view,secritycode_edittext=@sms,actionbar_action_view,password_edittext=secret99,"
				+ "actionbar_action_view,search_edit_text=测试,university_list#0,actionbar_action_view");
		String ui = "com.ralretec.microcampus.ui.";
		List<String> path = Arrays.asList(ui + "welcome.SaplshActivity", ui + "welcome.GuideActivity",
				ui + "account.LoginActivity", ui + "account.RegisterNewActivityA", ui + "account.RegisterNewActivityB",
				ui + "account.RegisterNewActivityC", ui + "account.RegisterChooseCampusActivity",
				ui + "homepage.MainTabActivity");
		assertEquals(path, app.screens);
		assertEquals("S1", UserPreference.getInstance().getCampusCode());

		app.screens.clear();
		app.run("@restart");
		assertEquals(Arrays.asList(ui + "welcome.SaplshActivity", ui + "homepage.MainTabActivity"), app.screens);
	}
}
