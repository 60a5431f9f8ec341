/*
 * Tests the flea market screens against the backend store. setUp seeds a seller in users and sets
 * matching login preferences, so the screens act as that user. The publish test goes from the sell
 * tab's publish button to PublishFleaMarketActivity, feeding it the deadline and the photo as
 * activity results. It then waits for the sell tab and the my-publish tab to list the item. The
 * search test seeds goods with storeGoods, searches by keyword, opens the detail page and checks
 * that the view count rises in the store row and in the search grid.
 */
package com.ralretec.microcampus.ui.fleamarket;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.fleamarket.model.FleaMarketItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Flea market: publish an item (stored, then listed in both tabs), search it, open its page. */
@RunWith(RobolectricTestRunner.class)
public class FleaMarketTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		JSONObject user = new JSONObject();
		user.put("id", 7071);
		user.put("mobile", "13800007071");
		user.put("password", "pw7071");
		user.put("name", "小卖家");
		user.put("campusCode", "C71");
		user.put("campusName", "七一大学");
		server.store().table("users").add(user);
		// These preferences repeat the users row's values, so the login state and the stored user
		// agree.
		UserPreference.getInstance().setUserId("13800007071");
		UserPreference.getInstance().setUserPassword("pw7071");
		UserPreference.getInstance().setCurrentUserId(7071);
		UserPreference.getInstance().setUserName("小卖家");
		UserPreference.getInstance().setCampusName("七一大学");
		UserPreference.getInstance().setCampusCode("C71");
		UserPreference.getInstance().setLoginSuccess(true);
	}

	private static GridView grid(View root) {
		// The goods grid sits inside the pull-to-refresh wrapper; getRefreshableView returns the
		// inner GridView whose adapter holds the items.
		return ((PullToRefreshGridView) root.findViewById(R.id.gridview_sec)).getRefreshableView();
	}

	private static View tab(FleaMarketActivity market, String tag) {
		// Tab fragments are tagged with FleaMarketFragment's simple name plus the tab constant;
		// unlike count, this helper assumes the fragment and its view already exist.
		return market.getSupportFragmentManager().findFragmentByTag(FleaMarketFragment.class.getSimpleName() + tag).getView();
	}

	/** The goods the tab's grid lists; -1 before the tab is shown. */
	private static int count(FleaMarketActivity market, String tag) {
		android.support.v4.app.Fragment fragment = market.getSupportFragmentManager().findFragmentByTag(FleaMarketFragment.class.getSimpleName() + tag);
		// Returning -1 for a missing fragment or view keeps "tab not shown" apart from an empty
		// list, which counts 0.
		return fragment == null || fragment.getView() == null ? -1 : grid(fragment.getView()).getAdapter().getCount();
	}

	@Test
	public void publishedItemIsStoredAndListedInBothTabs() throws Exception {
		FleaMarketActivity market = Robolectric.buildActivity(FleaMarketActivity.class).setup().get();
		// The sell tab loads asynchronously; the empty-goods tip becoming visible shows that the
		// first load finished with nothing.
		TestBackend.waitFor(() -> tab(market, FleaMarketActivity.SELL).findViewById(R.id.no_goods_tip).getVisibility() == View.VISIBLE);

		tab(market, FleaMarketActivity.SELL).findViewById(R.id.publish_sec_ll).performClick();
		Intent toPublish = Shadows.shadowOf(market).getNextStartedActivity();
		assertEquals(PublishFleaMarketActivity.class.getName(), toPublish.getComponent().getClassName());
		PublishFleaMarketActivity publish = Robolectric.buildActivity(PublishFleaMarketActivity.class, toPublish).setup().get();
		((EditText) publish.findViewById(R.id.goods_name_edit)).setText("二手自行车");
		((EditText) publish.findViewById(R.id.goods_price_edit)).setText("120");
		((EditText) publish.findViewById(R.id.goods_phone_edit)).setText("13800007071");
		((EditText) publish.findViewById(R.id.goods_info_edit)).setText("九成新");
		publish.findViewById(R.id.goods_deadkine_tv).performClick();
		Intent wheel = Shadows.shadowOf(publish).getNextStartedActivity();
		// The deadline is chosen on a separate screen; its RESULT_OK with the "key" extra is
		// handed back through the shadow as if the user had picked it.
		Shadows.shadowOf(publish).receiveResult(wheel, Activity.RESULT_OK, new Intent().putExtra("key", "3天"));
		assertEquals("3天", ((TextView) publish.findViewById(R.id.goods_deadkine_tv)).getText().toString());

		// without a photo the server refuses it and the screen shows its message
		publish.findViewById(R.id.actionbar_action_view).performClick();
		TestBackend.waitFor(() -> "请选择图片".equals(ShadowToast.getTextOfLatestToast()));
		// The refused publish leaves the goods table empty.
		assertEquals(0, server.store().table("fleaMarketGoods").size());
		// the crop screen hands back the chosen photo
		File photo = File.createTempFile("bike", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		// The path comes back under output_file_path, the extra the publish screen reads for its
		// photo.
		publish.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("output_file_path", photo.getPath()));
		publish.findViewById(R.id.actionbar_action_view).performClick();
		TestBackend.waitFor(publish::isFinishing);

		List<JSONObject> stored = server.store().table("fleaMarketGoods");
		assertEquals(1, stored.size());
		assertEquals("二手自行车", stored.get(0).getString("name"));
		// The one photo becomes one entry in imageUrl.
		assertEquals(1, stored.get(0).getJSONArray("imageUrl").size());

		// the publish screen's refresh broadcast reloads the sell list
		GridView sell = grid(tab(market, FleaMarketActivity.SELL));
		// The reload runs asynchronously after the broadcast, so the count is polled rather than
		// read at once.
		TestBackend.waitFor(() -> count(market, FleaMarketActivity.SELL) == 1);
		assertEquals("二手自行车", ((FleaMarketItem) sell.getAdapter().getItem(0)).getName());

		// The my-publish tab gets its view only after this click, so its count stays -1 until
		// then.
		market.findViewById(R.id.btn_my_publish).performClick();
		TestBackend.waitFor(() -> count(market, FleaMarketActivity.MY_PUBLISH) == 1);
	}

	private JSONObject storeGoods(long id, String name, long sellerId) {
		JSONObject goods = new JSONObject();
		goods.put("id", id);
		goods.put("name", name);
		goods.put("price", "35");
		goods.put("detailInfo", name + "，自提");
		goods.put("contactTel", "13800007072");
		// Subtracting the id makes goods with larger ids slightly older; id 2 is 1 ms earlier than
		// id 1.
		goods.put("createAt", System.currentTimeMillis() - id);
		// The deadline lies one day (86400000 ms) ahead.
		goods.put("deadLine", System.currentTimeMillis() + 86400000L);
		goods.put("imageUrl", new JSONArray());
		goods.put("sellerId", sellerId);
		goods.put("onSale", true);
		server.store().table("fleaMarketGoods").add(goods);
		return goods;
	}

	@Test
	public void searchFindsByKeywordAndTheDetailCountsTheView() throws Exception {
		JSONObject seller = new JSONObject();
		seller.put("id", 7072);
		seller.put("mobile", "13800007072");
		seller.put("name", "卖书人");
		seller.put("campusName", "七二学院");
		server.store().table("users").add(seller);
		JSONObject book = storeGoods(1, "高等数学教材", 7072);
		storeGoods(2, "台灯", 7072);

		FleaMarketSearchActivity search = Robolectric.buildActivity(FleaMarketSearchActivity.class).setup().get();
		search.findViewById(R.id.search_btn).performClick();
		// An empty keyword is refused with a toast.
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.keyword_edit)).setText("数学");
		search.findViewById(R.id.search_btn).performClick();
		GridView found = grid(search.getWindow().getDecorView());
		// Only the first item's name contains the keyword, so one match is expected.
		TestBackend.waitFor(() -> found.getAdapter().getCount() == 1);

		found.performItemClick(null, 0, 0);
		Intent toDetail = Shadows.shadowOf(search).getNextStartedActivity();
		FleaMarketDetailActivity detail = Robolectric.buildActivity(FleaMarketDetailActivity.class, toDetail).setup().get();
		assertEquals("高等数学教材", ((TextView) detail.findViewById(R.id.goods_name_tv)).getText().toString());
		// The seller's name comes from the users row matched by sellerId, not from the goods row.
		assertEquals("卖书人", ((TextView) detail.findViewById(R.id.user_name_tv)).getText().toString());
		assertEquals("联系卖家", ((TextView) detail.findViewById(R.id.chat_btn)).getText().toString());
		// book is the object added to the store, and the view count is polled on it directly.
		TestBackend.waitFor(() -> book.getIntValue("scanCount") == 1);
		// the view broadcast raises the count shown in the search grid
		TestBackend.waitFor(() -> ((FleaMarketItem) found.getAdapter().getItem(0)).getScanCount() == 1);
	}
}
