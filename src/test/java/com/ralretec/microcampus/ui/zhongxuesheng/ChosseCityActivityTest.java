/*
 * Drives ChosseCityActivity end to end under Robolectric against the local test backend. The test
 * stores two cities and one city's tiles, signs in a user of campus M3 through AccountTestSupport,
 * and opens the activity with come_from 1. Clicking a city row must start MainTabActivity, save
 * the city and virtual campus in UserPreference, write cityId onto the user's backend row and keep
 * the city's tiles under "resources_data". A second phase launches SaplshActivity to check that a
 * fresh login keeps those values.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import static com.ralretec.microcampus.ui.account.AccountTestSupport.nextStarted;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.signIn;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.storeCampus;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.storeUser;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.welcome.SaplshActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Choosing a city (middle-school users): the stand-in's cities are listed; the pick is bound. */
@RunWith(RobolectricTestRunner.class)
public class ChosseCityActivityTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
	}

	/**
	 * Each call appends one row to the backend's "cities" table; the id is later expected back as
	 * the chosen city code, e.g. 102 becomes "102".
	 */
	private void storeCity(long id, String name, String pinyin) {
		JSONObject city = new JSONObject();
		city.put("cityId", id);
		city.put("cityName", name);
		city.put("pinyin", pinyin);
		server.store().table("cities").add(city);
	}

	@Test
	public void listsCitiesAndBindsThePickedOne() throws Exception {
		storeCity(101, "北京", "beijing");
		storeCity(102, "上海", "shanghai");
		// Both tile rows belong to city 102, so picking that city should yield exactly two
		// resources, as checked below.
		for (String tile : new String[] { "23", "70" }) {
			server.store().table("cityResources").add(JSONObject.parseObject("{\"cityId\":102,\"openResourceType\":\"0\",\"resourceId\":\"" + tile + "\"}"));
		}
		storeCampus(server, "M3", "第三测试中学", "2");
		storeUser(server, "13800000050", "secret50", "M3");
		signIn("13800000050", "secret50");
		// With come_from set to 1, a pick is expected to lead on to MainTabActivity.
		Intent intent = new Intent().putExtra("come_from", 1);
		ChosseCityActivity activity = Robolectric.buildActivity(ChosseCityActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		// Row 0 is the located city; the stand-in's two cities follow, sorted by pinyin.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Position 2 is the third row: after the located-city row, beijing sorts before shanghai,
		// so this clicks the city with id 102.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent next = nextStarted(activity);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", UserPreference.getInstance().getChooseCityCode());
		assertEquals("上海", UserPreference.getInstance().getChooseCityName());
		assertEquals(102L, server.store().find("users", "mobile", "13800000050").getLongValue("cityId"));
		// The virtual campus code comes back as V followed by the picked city's id.
		assertEquals("V102", UserPreference.getInstance().getVirtualCampusCode());
		// The city's tiles, kept where the campus tab reads them.
		List<UiaClientResource> tiles = JSON.parseArray(AppPreference.getInstance().getExternalInformation("resources_data"),
				UiaClientResource.class);
		assertEquals(2, tiles.size());
		// A restart: the splash logs in again and keeps the login answer's tiles and virtual campus.
		UserPreference.getInstance().setCampusName("");
		Robolectric.buildActivity(SaplshActivity.class).setup();
		waitFor(() -> "第三测试中学".equals(UserPreference.getInstance().getCampusName()));
		assertEquals("V102", UserPreference.getInstance().getVirtualCampusCode());
		// A count still of 2 shows that the relogin stored the same city tiles rather than
		// dropping them.
		assertEquals(2, JSON.parseArray(AppPreference.getInstance().getExternalInformation("resources_data"), UiaClientResource.class).size());
	}
}
