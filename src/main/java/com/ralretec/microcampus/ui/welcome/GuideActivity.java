/*
 * Runs a five-page swipe guide and, from its last page, marks the guide as seen and moves on to
 * the main tabs or to login. Every page is inflated up front into mList and served by
 * GuidePagerAdapter. A page listener shows the start button only on the last page, sliding it in
 * each time that page is selected. onDestroy removes the pager's views and drops the list.
 */
package com.ralretec.microcampus.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	private ViewPager mViewPager;
	private LayoutInflater mLayoutInflater;
	private List<View> mList;
	private GuidePagerAdapter mPagerAdapter;
	private Button mGuideButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.guide);

		initView();

	}

	private void initView() {

		mViewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
		mLayoutInflater = LayoutInflater.from(this);
		mList = new ArrayList<View>();
		mList.add(mLayoutInflater.inflate(R.layout.guide_zero, null));
		mList.add(mLayoutInflater.inflate(R.layout.guide_one, null));
		mList.add(mLayoutInflater.inflate(R.layout.guide_two, null));
		mList.add(mLayoutInflater.inflate(R.layout.guide_three, null));
		// The last page is kept in its own variable because the start button is looked up inside
		// this view rather than in the activity layout.
		View viewFive = View.inflate(this, R.layout.guide_five, null);
		mList.add(viewFive);

		mPagerAdapter = new GuidePagerAdapter(this, mList);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new MyViewPagerListener());

		mGuideButton = (Button) viewFive
				.findViewById(R.id.welcome_button);
		mGuideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting "is_first_open_client" to true is what makes SaplshActivity skip this
				// guide on later launches.
				AppPreference.getInstance().setExternalBooleanStatus(
						"is_first_open_client", true);
				// A stored successful login goes straight to the main tabs; anyone else goes to
				// the login screen.
				if (UserPreference.getInstance().getLoginSuccess()) {
					startActivity(new Intent(GuideActivity.this,
							MainTabActivity.class));
				} else {
					Intent intent = new Intent();
					intent.setClass(GuideActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				// Finishing removes the guide from the back stack, so back from the next screen
				// does not return here.
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy; afterwards mList is null, so the page listener must not be
		// called again.
		mViewPager.removeAllViews();
		mList.clear();
		mList = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics is told of each resume and pause to track page sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private class MyViewPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			// With five pages, only position 4 shows and animates the button. Scrolling back to
			// any earlier page hides it again while keeping its layout space.
			if (position == mList.size() - 1) {
				mGuideButton.setVisibility(View.VISIBLE);
				Animation bottomIn = AnimationUtils.loadAnimation(
						GuideActivity.this, R.anim.welcome_bottom_in);
				mGuideButton.startAnimation(bottomIn);
			} else {
				mGuideButton.setVisibility(View.INVISIBLE);
			}
		}

	}

}
