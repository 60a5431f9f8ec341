package com.ralretec.microcampus.ui.homepage.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.easemob.EaseMobChatChatActivity;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Another user's page: his posts from the stand-in, and following him is stored and counted; 私信 tapped before his data
 * has come opens the chat with him, and 关注 tapped when his data could not be loaded is stored; on his own page a
 * user adds two photos to his wall, each shown once, and one opens its preview; its long press saves the photo or deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp")
public class PersonalHomePageActivityTest {

	private BackendServer server;
	private JSONObject me;
	private JSONObject bob;

	/** Alice and Bob with their posts, Alice signed in. */
	private void stored() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		me = MeTestData.user(server, "13800000021", "Alice");
		bob = MeTestData.user(server, "13800000022", "Bob");
		MeTestData.post(server, bob, "first of bob", 1000L);
		MeTestData.post(server, bob, "second of bob", 2000L);
		MeTestData.post(server, me, "mine", 3000L);
		MeTestData.signIn(me);
	}

	/** The page as the find adapters open it: the author as a FindUser. */
	private PersonalHomePageActivity open(JSONObject user) {
		FindUser findUser = new FindUser();
		findUser.setUserId(user.getLongValue("id"));
		findUser.setName(user.getString("name"));
		findUser.setUserType(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomePageActivity.class);
		intent.putExtra("findUser", JSON.toJSONString(findUser));
		return Robolectric.buildActivity(PersonalHomePageActivity.class, intent).setup().get();
	}

	private boolean followed() {
		for (JSONObject row : server.store().table("userFollows")) {
			if (row.getLongValue("followerId") == me.getLongValue("id") && row.getLongValue("followedId") == bob.getLongValue("id")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void showsHisPostsAndFollowingIsStoredAndCounted() throws Exception {
		stored();
		// Ten days signed in, as the daily sign-in stores them: level 2.
		for (int day = 1; day <= 10; day++) {
			server.store().table("signs").add(JSONObject.parseObject("{\"userId\":" + bob.getLongValue("id") + ",\"date\":\"2015-01-" + day + "\"}"));
		}
		PersonalHomePageActivity page = open(bob);
		TestBackend.waitFor(() -> page.mAdapter.getData().size() == 2);
		assertEquals("second of bob", page.mAdapter.getData().get(0).getContent());
		TextView fans = page.findViewById(R.id.fans_text);
		TextView followTip = page.findViewById(R.id.follow_tv);
		TestBackend.waitFor(() -> page.userData != null);
		assertEquals("粉丝 0", fans.getText().toString());
		assertEquals("Lv2", ((TextView) page.findViewById(R.id.tv_level)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.follow_btn).getVisibility());

		page.findViewById(R.id.follow_btn).performClick();
		TestBackend.waitFor(() -> "粉丝 1".equals(fans.getText().toString()));
		assertEquals("取消关注", followTip.getText().toString());
		assertTrue(followed());

		page.findViewById(R.id.follow_btn).performClick();
		TestBackend.waitFor(() -> "粉丝 0".equals(fans.getText().toString()));
		assertEquals("关注", followTip.getText().toString());
		assertFalse(followed());
	}

	@Test
	public void chatTappedBeforeHisDataHasComeOpensWithHisName() throws Exception {
		stored();
		// Alice's profile is complete, as her login stores it, so 私信 opens the chat.
		UserPreference.getInstance().setUserName("Alice");
		UserPreference.getInstance().setUserPhotoUrl("file:///logo.png");
		UserPreference.getInstance().setCampusName("North College");
		UserPreference.getInstance().setUserFaculty("数学系");
		UserPreference.getInstance().setEntranceYear("2015");
		// Bob's data is still on its way when the button is tapped.
		BackendServer.Command userData = server.command(1501, "1");
		CountDownLatch answer = new CountDownLatch(1);
		server.command(1501, "1", (request, store) -> {
			try {
				answer.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return userData.handle(request, store);
		});
		try {
			PersonalHomePageActivity page = open(bob);
			page.findViewById(R.id.chat_btn).performClick();
			Intent chat = Shadows.shadowOf(page).getNextStartedActivity();
			assertEquals(EaseMobChatChatActivity.class.getName(), chat.getComponent().getClassName());
			assertEquals("Bob", chat.getStringExtra("userName"));
			assertEquals("与Bob的聊天", chat.getStringExtra("title"));
		} finally {
			answer.countDown();
			server.command(1501, "1", userData);
		}
	}

	@Test
	public void followTappedWhenHisDataCouldNotBeLoadedIsStored() throws Exception {
		stored();
		// The request for Bob's data fails, so his page shows what the intent brought.
		BackendServer.Command userData = server.command(1501, "1");
		server.command(1501, "1", (request, store) -> {
			throw new BackendServer.Fault(ProtocolElement.ERROR_REQUEST, "请求错误");
		});
		try {
			PersonalHomePageActivity page = open(bob);
			TestBackend.waitFor(() -> page.mAdapter.getData().size() == 2);
			page.findViewById(R.id.follow_btn).performClick();
			TextView followTip = page.findViewById(R.id.follow_tv);
			TestBackend.waitFor(() -> "取消关注".equals(followTip.getText().toString()));
			assertTrue(followed());
			assertNull(page.userData);
		} finally {
			server.command(1501, "1", userData);
		}
	}

	@Test
	public void ownPageHasNoFollowButton() throws Exception {
		stored();
		PersonalHomePageActivity page = open(me);
		TestBackend.waitFor(() -> page.mAdapter.getData().size() == 1);
		assertEquals("mine", page.mAdapter.getData().get(0).getContent());
		assertEquals(View.GONE, page.findViewById(R.id.follow_btn).getVisibility());
	}

	@Test
	public void aPhotoAddedToTheWallOpensItsPreviewWhoseLongPressSavesAndDeletesIt() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		app.run(LaunchApp.NEW_USER + ","
				+ "layout_me,me_personalhomepage,data_text,add_btn,picture_iv,grid_image_choose#0,btn_add_image_count,"
				+ "actionbar_action_view");
		assertEquals(1, app.server.store().table("photos").size());
		// A second photo while the page stays open: the strip shows each photo once.
		app.run("wait,add_btn,camera_iv,@pick=lake.jpg,button_rotating_sure,actionbar_action_view,wait");
		assertEquals(2, app.server.store().table("photos").size());
		assertNotNull(app.view("image_find.1"));
		assertNull(app.view("image_find.2"));
		app.run("grid_view#1,wait");
		assertEquals(ShowWebImageActivity.class, app.current().getClass());
		app.run("~image.1,button2");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存至"));
		app.run("~image.1,button1");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, app.server.store().table("photos").size());
		app.run("wait,@back,wait");
		assertEquals(PersonalHomePageActivity.class, app.current().getClass());
		assertNotNull(app.view("image_find"));
		assertNull(app.view("image_find.1"));
	}

	@Test
	public void aPhotoDeletedAfterSwipingToItLeavesThePreviewOnTheOther() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		app.run(LaunchApp.NEW_USER + ","
				+ "layout_me,me_personalhomepage,data_text,add_btn,picture_iv,grid_image_choose#0,btn_add_image_count,"
				+ "actionbar_action_view,wait,add_btn,camera_iv,@pick=lake.jpg,button_rotating_sure,actionbar_action_view,wait");
		assertEquals(2, app.server.store().table("photos").size());
		// The preview opens on the first photo; a swipe turns to the second, which is deleted.
		app.run("grid_view#0,wait,@page,~image.0,button1");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, app.server.store().table("photos").size());
		// The page left is the first photo's, and its long press still offers saving it.
		app.run("wait,~image,button2");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存至"));
	}
}
