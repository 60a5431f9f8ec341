package com.ralretec.microcampus;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.storage.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The first start as a new user meets it, through the start command's steps: launcher to the main tabs; then a
 * photo from the device's gallery posted to the circle.
 */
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

		// Picked in the gallery, handed back to the post, stored with its picture; the circle then lists it again.
		app.run("guide_layout,layout_find,layout_cycle,actionbar_item,btn_add_cycle,edit=晚霞,picture_iv,grid_image_choose#0,btn_add_image_count,"
				+ "actionbar_action_view");
		JSONObject post = app.server.store().table("findPosts").get(0);
		assertEquals("晚霞", post.getString("content"));
		assertEquals(1, post.getJSONArray("findUrls").size());
		assertEquals(Arrays.asList(ui + "homepage.find.circle.CircleActivity", ui + "homepage.find.circle.PublicCircleActivity",
				ui + "homepage.more.ImageChooseActivity"), app.screens.subList(2, app.screens.size()));
	}
}
