/*
 * A two-tab screen that swaps between a vote list (FindVoteFragment) and a message list
 * (FindInfoFragment built with "vote") inside layout_find_content. _onCreate sets up the views and
 * action bar, then shows the vote tab. Tab clicks go through selectTab, which updates the tab
 * states and the title and then calls showFragment. showFragment hides both fragments, found by
 * tag, and then shows or adds the chosen one, so each fragment is created once and kept after
 * that. A shadow overlay sits hidden over the layout; FindVoteFragment shows it when its share
 * dialog opens.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.BaseFragmentActivity;
import com.ralretec.microcampus.ui.homepage.find.FindInfoFragment;
import com.ralretec.microcampus.view.ActionBar;

public class FindVoteActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ActionBar actionBar;
	private LayoutInflater inflater;

	protected boolean enabled = true;


	private TextView voteTab;
	private TextView messageTab;

	private int selectedTabId;
	private RelativeLayout findMainLayout;
	private LinearLayout shadowLayout;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		setContentView(R.layout.find_main_new_activity);
		initViews();
		initActionBar();
		voteTab.setSelected(true);
		selectedTabId = R.id.btn_cycle;
		showFragment(selectedTabId);
	}

	private void initViews() {
		voteTab = (TextView) findViewById(R.id.btn_cycle);
		voteTab.setText("　投票　");
		messageTab = (TextView) findViewById(R.id.btn_related_me);

		voteTab.setOnClickListener(this);
		messageTab.setOnClickListener(this);

		inflater = LayoutInflater.from(this);

		findMainLayout = (RelativeLayout) findViewById(R.id.find_main_layout);
		// The overlay is inflated without a parent and given match-parent params before it is
		// added, so it covers the whole main layout; it starts hidden.
		shadowLayout = (LinearLayout) inflater.inflate(R.layout.shadow, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		shadowLayout.setLayoutParams(lp);

		findMainLayout.addView(shadowLayout);
		shadowLayout.setVisibility(View.GONE);

		Button labelBtn = (Button) findViewById(R.id.label_btn);
		// This screen has no use for the label button, so it is hidden.
		labelBtn.setVisibility(View.GONE);

	}

	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("投票");

		actionBar.setLeftButton(R.drawable.actionbar_back, "", new FindVoteCloseListener(this));
		actionBar.setRightButtonListener(new FindVoteAddListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// selectTab already sets both tabs' selected state; the switch below sets the same values
		// again for the clicked tab.
		selectTab(v.getId());
		switch (v.getId()) {
		case R.id.btn_cycle:
			voteTab.setSelected(true);
			messageTab.setSelected(false);
			break;
		// 消息
		case R.id.btn_related_me:
			voteTab.setSelected(false);
			messageTab.setSelected(true);
			break;
		}
	}

	/**
	 * Returns the fragment now shown. An unknown id returns null and only records the id, without
	 * touching any fragment.
	 */
	private Fragment selectTab(int tabId) {
		selectedTabId = tabId;
		Fragment fragment = null;
		switch (tabId) {
		case R.id.btn_cycle:
			voteTab.setSelected(true);
			messageTab.setSelected(false);
			actionBar.setTitle("投票");
			fragment = showFragment(R.id.btn_cycle);
			break;
		// 消息
		case R.id.btn_related_me:
			voteTab.setSelected(false);
			messageTab.setSelected(true);
			actionBar.setTitle("消息");
			fragment = showFragment(R.id.btn_related_me);
			break;
		}

		return fragment;

	}

	private Fragment showFragment(int fragmentId) {
		Fragment fragment = null;
		String tag = null;
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// Both lookups use the simple class name, which is the same tag used when adding, so
			// later switches reuse the existing fragments.
			FindVoteFragment cycleFragment = (FindVoteFragment) fragmentManager.findFragmentByTag(FindVoteFragment.class
					.getSimpleName());
			FindInfoFragment messageFragment = (FindInfoFragment) fragmentManager
					.findFragmentByTag(FindInfoFragment.class.getSimpleName());
			// 隐藏fragment
			if (cycleFragment != null) {
				transaction.hide(cycleFragment);
			}

			if (messageFragment != null) {
				transaction.hide(messageFragment);
			}
			fragment = null;
			switch (fragmentId) {
			case R.id.btn_cycle:
				tag = FindVoteFragment.class.getSimpleName();
				// Any existing instance is reused and a new one is only built the first time,
				// which keeps each tab's list state across switches.
				fragment = fragmentManager.findFragmentByTag(tag);
				if (fragment == null) {
					fragment = new FindVoteFragment();
				}
				break;
			// 我的消息
			case R.id.btn_related_me:
				tag = FindInfoFragment.class.getSimpleName();
				fragment = fragmentManager.findFragmentByTag(tag);
				if (fragment == null) {
					fragment = FindInfoFragment.newInstance("vote");
				}
				break;
			}
			// A fragment that is already added only needs to be shown again; otherwise it is added
			// under its tag so the lookups above find it next time.
			if (fragment != null && fragment.isAdded()) {
				transaction.show(fragment);
			} else {
				transaction.add(R.id.layout_find_content, fragment, tag);
			}
			// Committing with state loss allowed lets a tab switch go through even after the
			// activity state was saved, as can happen from onActivityResult.
			transaction.commitAllowingStateLoss();
			selectedTabId = fragmentId;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fragment;
	}

	public void hideShadow() {
		shadowLayout.setVisibility(View.GONE);
	}

	public void showShadow() {
		shadowLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result code 1 brings the user back to the vote tab and resends the returned intent as
		// the find broadcast, which FindVoteFragment's receiver answers by setting its list
		// refreshing.
		if (resultCode == 1) {
			selectedTabId = R.id.btn_cycle;
			selectTab(selectedTabId);
			intent.setAction("com.ralretec.microcampus.find");
			this.sendBroadcast(intent);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
