/*
 * Tests the profile page and its edit screens. open stores a campus and a user with a name and
 * signature, signs in, and waits until the page shows the name. edit follows the intent a row
 * starts, types into the editor, presses its action, and hands the editor's result back to the
 * page. Two tests call UpdateUserInfoTask.onSuccess directly, with the page's find store unset, to
 * check the locally kept find record. Others pick an avatar through the media provider and the
 * crop screen, or run LaunchApp scripts for gender and school.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.FindInfoTbl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.common.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;

/** The profile page: it shows the stored profile, and each edit screen's value is stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private BackendServer server;
	private JSONObject user;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
	}

	@After
	public void tearDown() throws InterruptedException {
		// Chat is disconnected after each test so a connection opened during one test does not
		// outlast it.
		TestBackend.disconnectChat();
	}

	/** Alice of North College, signed in, on her profile page once it shows her name. */
	private UserInfoActivity open() throws Exception {
		AccountTestSupport.storeCampus(server, "1001", "North College", null);
		user = AccountTestSupport.storeUser(server, "13800000001", "secret", "1001");
		user.put("name", "Alice");
		user.put("signature", "hello");
		AccountTestSupport.signIn("13800000001", "secret");
		// The current user id is set to the stored record's id so the page loads that record's
		// profile.
		UserPreference.getInstance().setCurrentUserId(user.getLongValue("id"));
		UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		TextView name = page.findViewById(R.id.textview_name);
		AccountTestSupport.waitFor(() -> "Alice".equals(name.getText().toString()));
		return page;
	}

	/** Runs an edit screen as the page starts it, and hands its result back to the page. */
	private void edit(UserInfoActivity page, int row, Class<? extends Activity> screen, int field, String value) throws Exception {
		page.findViewById(row).performClick();
		// The edit screens are started for a result; the class-name check ties each row to its
		// editor.
		Intent started = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), started.getComponent().getClassName());
		Activity editor = Robolectric.buildActivity(screen, started).setup().get();
		((EditText) editor.findViewById(field)).setText(value);
		editor.findViewById(R.id.actionbar_action_view).performClick();
		// receiveResult delivers the editor's result code and intent to the page, the same path as
		// returning from the editor.
		Shadows.shadowOf(page).receiveResult(started, Shadows.shadowOf(editor).getResultCode(),
				Shadows.shadowOf(editor).getResultIntent());
	}

	/** A find of Alice's kept in the local find store, with her name and gender of before. */
	private void storeFind(UserInfoActivity page) {
		FindInfoTbl find = new FindInfoTbl();
		// The record gets id 501 and the old name and gender, so after an update the tests read
		// the same record and see the new value.
		find.setId(501);
		find.setInfoType("circle");
		find.setUserId(user.getLongValue("id"));
		find.setName("Alice");
		find.setSex("男");
		DAOFactory.getInstance().getFindInfoDAO(page).update(find);
	}

	/** The update's answer, as the task's onHandleResponse hands it on. */
	private static HashMap<String, String> succeeded() {
		// A result of "1" with an empty message is the success answer passed straight to
		// onSuccess, without any network call.
		HashMap<String, String> answer = new HashMap<>();
		answer.put("message", "");
		answer.put("result", "1");
		return answer;
	}

	@Test
	public void genderChangeBeforeTheFindStoreIsOpenIsStoredInIt() throws Exception {
		UserInfoActivity page = open();
		storeFind(page);
		// With findInfoDAO unset, the task runs while the page's find store is not open; the
		// assertion shows the new gender still reaches record 501.
		page.findInfoDAO = null;
		page.gender = "女";
		new UpdateUserInfoTask(page, "3").onSuccess(succeeded());
		assertEquals("女", DAOFactory.getInstance().getFindInfoDAO(page).getFindInfoById(501).getSex());
	}

	@Test
	public void nameChangeBeforeTheFindStoreIsOpenIsStoredInIt() throws Exception {
		UserInfoActivity page = open();
		storeFind(page);
		page.findInfoDAO = null;
		page.name = "Bob";
		new UpdateUserInfoTask(page, "2").onSuccess(succeeded());
		assertEquals("Bob", DAOFactory.getInstance().getFindInfoDAO(page).getFindInfoById(501).getName());
	}

	@Test
	public void editedNameAndSignatureAreStoredAndShown() throws Exception {
		UserInfoActivity page = open();
		assertEquals("hello", ((TextView) page.findViewById(R.id.textview_introduction)).getText().toString());

		edit(page, R.id.name_layout, SettingNameActivity.class, R.id.editview_name, "Bob");
		TextView name = page.findViewById(R.id.textview_name);
		AccountTestSupport.waitFor(() -> "Bob".equals(name.getText().toString()));
		// The stored user record is polled as well as the page text, since the update reaches the
		// backend asynchronously.
		AccountTestSupport.waitFor(() -> "Bob".equals(user.getString("name")));

		edit(page, R.id.introduction_layout, SettingSignatureActivity.class, R.id.editview_signature, "new motto");
		TextView signature = page.findViewById(R.id.textview_introduction);
		AccountTestSupport.waitFor(() -> "new motto".equals(signature.getText().toString()));
		assertEquals("new motto", user.getString("signature"));
	}

	@Test
	public void chosenAvatarIsUploadedKeptAndShown() throws Exception {
		UserPreference.getInstance().setUserPermit("13800000001");
		// The avatar pick needs mounted external storage, the media provider registered, and a 64
		// by 48 JPEG inserted as a media row whose Uri is later returned as the picked image.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(LaunchApp.Gallery.class, "media");
		File face = folder.newFile("face.jpg");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", face);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, face.getPath());
		Uri picked = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		UserInfoActivity page = open();

		page.findViewById(R.id.photo_layout).performClick();
		// The photo row opens a popup; its local-photo button starts the gallery pick, whose
		// result is delivered here with the inserted Uri.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button_local_photo).performClick();
		Shadows.shadowOf(page).receiveResult(Shadows.shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(picked));
		// After the pick, the page starts the crop screen for a result; confirming the crop
		// finishes it, and its result goes back to the page.
		Intent started = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started).setup().get();
		crop.findViewById(R.id.button_rotating_sure).performClick();
		AccountTestSupport.waitFor(crop::isFinishing);
		Shadows.shadowOf(page).receiveResult(started, Shadows.shadowOf(crop).getResultCode(), Shadows.shadowOf(crop).getResultIntent());

		// The answered address is the account's avatar (which the login and profile answers carry) and the app's,
		// and the image loader shows the picture it fetched from there.
		AccountTestSupport.waitFor(() -> user.getString("logo") != null && user.getString("logo").equals(UserPreference.getInstance().getUserPhotoUrl()));
		// A bitmap for the logo URL in the image loader's memory cache shows the page loaded the
		// uploaded picture.
		AccountTestSupport.waitFor(() -> !MemoryCacheUtil.findCachedBitmapsForImageUri(user.getString("logo"), ImageLoader.getInstance().getMemoryCache()).isEmpty());
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp") // the phone of the start (LaunchApp)
	public void newUserWithoutGenderChoosesOneThatIsStoredAndShown() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		// The comma-separated script is handed to LaunchApp, which drives the screens starting
		// from the new user.
		app.run(LaunchApp.NEW_USER + ",layout_me,user_data_top_layout,gender_layout,button_boy");
		assertEquals("男", ((TextView) app.view("textview_gender")).getText().toString());
		assertEquals("男", app.server.store().find("users", "mobile", "13800001234").getString("sex"));
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void schoolChangeTellsTheChangesLeftThenBindsTheChosenSchool() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		app.run(LaunchApp.NEW_USER + ",layout_me,user_data_top_layout,school_layout");
		// The tip reports 3 changes left before the change; after a school is chosen, the stored
		// campusChanges is 2, so one change was used.
		assertEquals("更换学校会清空数据,您还有3次更换机会，确定更换？", ((TextView) app.view("tip_content1_text")).getText().toString());
		app.run("ok_btn,search_edit_text=工业,university_list#0,actionbar_action_view");
		assertEquals("南方工业学院", ((TextView) app.view("textview_school")).getText().toString());
		JSONObject me = app.server.store().find("users", "mobile", "13800001234");
		assertEquals("S2", me.getString("campusCode"));
		assertEquals(2, me.getIntValue("campusChanges"));
	}

	@Test
	public void emptyNameShowsTheMessageAndStaysOpen() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingNameActivity.class);
		intent.putExtra("name", "Alice");
		SettingNameActivity editor = Robolectric.buildActivity(SettingNameActivity.class, intent).setup().get();
		((EditText) editor.findViewById(R.id.editview_name)).setText("   ");
		editor.findViewById(R.id.actionbar_action_view).performClick();
		assertEquals("值不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(false, editor.isFinishing());
	}
}
