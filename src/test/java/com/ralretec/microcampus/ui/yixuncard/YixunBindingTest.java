/*
 * Two tests. The first enables the orientation resource state, saves resource 71 with its account,
 * and clicks the tile through ResourceHelper. It then follows the intents: to ActivityBinding with
 * the staff account as admin_num, to the scanner started for a result, and, after a supplied scan
 * result, to WebViewActivity with the staff account added to the scanned URL. The second test
 * calls the empty-college-code handler and the dialog helper, each on its own bare activity, and
 * taps each dialog's ok button, expecting the profile editor to start both times.
 */
package com.ralretec.microcampus.ui.yixuncard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.appcenter.ResourceHelper;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.homepage.me.userinfo.UserInfoActivity;
import com.ralretec.microcampus.zxing.activity.MipcaActivityCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * On-site orientation for staff: the orientation tile of an account whose role is not a
 * student's opens ActivityBinding, whose scan of a new student's code opens that student's page
 * with the staff account added. The card's dialogs for a school without card settings send 去绑定 to the
 * profile editor.
 */
@RunWith(RobolectricTestRunner.class)
public class YixunBindingTest {

	@Test
	public void staffTileScansAStudentCodeIntoItsPage() throws Exception {
		TestBackend.start();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The tile opens ActivityBinding only with this resource state set.
		AppPreference.getInstance().setResourceState("is_wisdomorientation_valid", true);
		// Saved under id 71 so that findByResourceId can read back the account the intent must
		// carry.
		new Resource("71", "智慧迎新", "1", "T001", "pw", "0", "1", "1", "0", "1").save(host);
		UiaClientResource tile = new UiaClientResource();
		tile.setResourceId("71");
		tile.setOpenResourceType("0");
		new ResourceHelper(host).setResourceOnClick(tile, null, null, null, null);
		// Runs posted work so that the click's start of ActivityBinding is recorded.
		ShadowLooper.idleMainLooper();
		Intent toBinding = Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(ActivityBinding.class.getName(), toBinding.getComponent().getClassName());
		// The expected admin number is read back from the saved resource rather than written into
		// the test.
		String staff = Resource.findByResourceId(host, "71").getAccount();
		assertEquals(staff, toBinding.getStringExtra("admin_num"));

		ActivityBinding binding = Robolectric.buildActivity(ActivityBinding.class, toBinding).setup().get();
		binding.findViewById(R.id.btn_binding).performClick();
		// The binding button starts the scanner for a result, and the test answers that request
		// below.
		ShadowActivity.IntentForResult scan = Shadows.shadowOf(binding).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
		Shadows.shadowOf(binding).receiveResult(scan.intent, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "http://127.0.0.1/orientation?student=S42"));
		Intent page = Shadows.shadowOf(binding).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The scanned URL already has a query, so the teacher parameter is joined with "&":
		// "...?student=S42" becomes "...?student=S42&teacher=" followed by the staff account.
		assertEquals("http://127.0.0.1/orientation?student=S42&teacher=" + staff,
				page.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
	}

	@Test
	public void bindOnTheEmptyCollegeCodeDialogsOpensTheProfileEditor() throws Exception {
		Activity card = Robolectric.buildActivity(Activity.class).setup().get();
		new ErrorCollegaCodeHandler(card).onErrorEmptyCollegeCode("该用户所在学校未设置卡片信息");
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertEquals(UserInfoActivity.class.getName(),
				Shadows.shadowOf(card).getNextStartedActivity().getComponent().getClassName());

		// A fresh activity, so the started-activity queue read below holds only the second
		// dialog's start.
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		new DialogHelper(other).showUnbindDialog("该用户所在学校未设置卡片信息");
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertEquals(UserInfoActivity.class.getName(),
				Shadows.shadowOf(other).getNextStartedActivity().getComponent().getClassName());
	}
}
