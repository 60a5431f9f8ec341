/*
 * Tests the phone-book screen against two seeded type rows for campus C75. setUp deletes the saved
 * copy on disk before seeding, so the screen loads from the server. tearDown deletes it again, so
 * no file is left for later tests. The test reads the type buttons and the numbers, switches type,
 * then taps refresh and expects the up-to-date toast with the buttons unchanged.
 */
package com.ralretec.microcampus.ui.yellowpage;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Phone book: the school's types as buttons, each listing its numbers; a refresh with nothing new says so. */
@RunWith(RobolectricTestRunner.class)
public class YellowPageActivityTest {

	private BackendServer server;

	/** The app's saved copy of the phone book (user_file_dir/userId/yellow_page_file). */
	private static File savedCopy() {
		MicroCampusApp app = MicroCampusApp.getInstance();
		// The path is the user_file_dir string, the user id, a slash and the file name. The user
		// id must already be set, which setUp does before its first delete.
		return new File(app.getString(R.string.user_file_dir) + UserPreference.getInstance().getUserId() + "/"
				+ app.getString(R.string.yellow_page_file));
	}

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		UserPreference.getInstance().setUserId("13800007075");
		UserPreference.getInstance().setCampusCode("C75");
		savedCopy().delete();
		// Both types carry campusCode "C75", matching the campus code stored above.
		server.store().table("yellowPages").add(type("校内常用", number("保卫处", "0731-8000110"), number("校医院", "0731-8000120")));
		server.store().table("yellowPages").add(type("快递服务", number("校内快递点", "0731-8000300")));
	}

	@After
	public void tearDown() {
		savedCopy().delete();
	}

	private static JSONObject number(String name, String number) {
		JSONObject item = new JSONObject();
		item.put("name", name);
		item.put("number", number);
		return item;
	}

	/**
	 * Builds one type row: the name, campus "C75", and the given numbers in order as numberList.
	 */
	private static JSONObject type(String name, JSONObject... numbers) {
		JSONArray list = new JSONArray();
		for (JSONObject n : numbers) {
			list.add(n);
		}
		JSONObject type = new JSONObject();
		type.put("campusCode", "C75");
		type.put("name", name);
		type.put("numberList", list);
		return type;
	}

	/**
	 * Renders the row with the list as its parent and returns its name text.
	 */
	private static String nameAt(ListView list, int row) {
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(R.id.yellowpage_name)).getText().toString();
	}

	@Test
	public void listsTheTypesAndTheNumbersOfEach() throws Exception {
		YellowPageActivity page = Robolectric.buildActivity(YellowPageActivity.class).setup().get();
		LinearLayout types = page.findViewById(R.id.typeBtn_list);
		// The buttons are added after the asynchronous load, one child per type, in stored order.
		TestBackend.waitFor(() -> types.getChildCount() == 2);
		assertEquals("校内常用", ((TextView) types.getChildAt(0)).getText().toString());
		ListView numbers = page.findViewById(R.id.number_list);
		// The first type is shown by default, so the list holds its two numbers.
		assertEquals(2, numbers.getAdapter().getCount());
		assertEquals("校医院", nameAt(numbers, 1));

		types.getChildAt(1).performClick();
		// After the second type is chosen, the same list shows only that type's single number.
		assertEquals(1, numbers.getAdapter().getCount());
		assertEquals("校内快递点", nameAt(numbers, 0));

		// the saved copy is up to date: the refresh changes nothing
		LinearLayout actions = page.findViewById(R.id.actionbar_actions);
		// The refresh is the last child of the action bar.
		actions.getChildAt(actions.getChildCount() - 1).performClick();
		TestBackend.waitFor(() -> "已是最新数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, types.getChildCount());
	}
}
