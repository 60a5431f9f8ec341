/*
 * Builds the write panel by hand in a plain activity: six TextViews carrying the helper's button
 * ids plus a cancel button, passed to HomeWriteHelper with null as the fourth argument. For each
 * button in turn, the test shows the panel, clicks the button, and checks that the panel hid
 * itself and that the started intent names the matching screen.
 */
package com.ralretec.microcampus.ui.homepage.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.fleamarket.FleaMarketActivity;
import com.ralretec.microcampus.ui.homepage.find.activity.PublishActivityActivity;
import com.ralretec.microcampus.ui.homepage.find.circle.PublicCircleActivity;
import com.ralretec.microcampus.ui.homepage.find.secret.PublishSecretActivity;
import com.ralretec.microcampus.ui.homepage.find.vote.PublishVoteActivity;
import com.ralretec.microcampus.ui.homepage.me.integralmall.LotteryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The write panel's six buttons (in the order the helper reads them) each open their screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeWriteHelperTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
	}

	@Test
	public void eachButtonOpensItsScreen() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout panel = new FrameLayout(host);
		host.setContentView(panel);
		// ids and screens are parallel arrays, so entry i of one belongs with entry i of the
		// other; their order must follow the order in which the helper reads the button list.
		int[] ids = { R.id.btn_add_cycle, R.id.btn_add_vote, R.id.btn_add_activity, R.id.btn_add_secret,
				R.id.btn_add_lottory, R.id.btn_add_sec };
		Class<?>[] screens = { PublicCircleActivity.class, PublishVoteActivity.class, PublishActivityActivity.class,
				PublishSecretActivity.class, LotteryActivity.class, FleaMarketActivity.class };
		List<View> buttons = new ArrayList<View>();
		for (int id : ids) {
			TextView button = new TextView(host);
			button.setId(id);
			panel.addView(button);
			buttons.add(button);
		}
		Button cancel = new Button(host);
		cancel.setId(R.id.btn_add_cancel);
		panel.addView(cancel);
		HomeWriteHelper helper = new HomeWriteHelper(host, panel, buttons, null, cancel);
		for (int i = 0; i < ids.length; i++) {
			// show is called before each click because a click hides the panel, and isShow
			// reflects that state.
			helper.show();
			assertTrue(helper.isShow);
			buttons.get(i).performClick();
			assertFalse(helper.isShow);
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the one its own click started.
			Intent started = Shadows.shadowOf(host).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}
}
