/*
 * A single test of the tile with resource id 202. It seeds a campus in province 43 and a client
 * only for province 44, stores that campus code and an earlier client-info value, and clicks the
 * tile through ResourceHelper on a bare activity. It then waits for the toast saying the province
 * lacks the service.
 */
package com.ralretec.microcampus.ui.xiaoyuanyixun;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.appcenter.ResourceHelper;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.storage.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The campus Yixun tile (202) asks which client app serves the school's province. */
@RunWith(RobolectricTestRunner.class)
public class XiaoyuanYixunTileTest {

	@Test
	public void aProvinceWithoutTheClientIsToldSo() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		JSONObject campus = new JSONObject();
		campus.put("code", "C81");
		campus.put("name", "八一学院");
		// Province 43 has no row in xyyyClients, whose only client serves 44.
		campus.put("provinceId", 43);
		server.store().table("campuses").add(campus);
		JSONObject client = new JSONObject();
		client.put("provinceId", 44);
		client.put("name", "校园翼讯");
		client.put("packageName", "com.example.portal");
		server.store().table("xyyyClients").add(client);
		UserPreference.getInstance().setCampusCode("C81");
		// A non-empty earlier value, so the final assertion shows the failed lookup emptied it.
		UserPreference.getInstance().setXYYYClientInfo("old");

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		UiaClientResource tile = new UiaClientResource();
		tile.setResourceId("202");
		tile.setOpenResourceType("0");
		tile.setName("校园翼讯");
		new ResourceHelper(host).setResourceOnClick(tile, null, null, null, null);
		TestBackend.waitFor(() -> "您的学校所在的省份暂未开通该功能".equals(ShadowToast.getTextOfLatestToast()));
		// With no client for the province, the stored client info ends as the empty string.
		assertEquals("", UserPreference.getInstance().getXYYYClientInfo());
	}
}
