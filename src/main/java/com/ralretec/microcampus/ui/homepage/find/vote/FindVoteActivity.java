/*
 * Hosts a two-tab screen that swaps a vote list fragment and a related-to-me fragment inside one
 * content container. A tab click goes through viewSelected, which sets the tab selection and the
 * action bar title, then through changeUI, which hides both fragments and shows or adds the chosen
 * one under its class-name tag. The action bar's add action opens the publish screen for a result.
 * A result code of 1 brings back the vote tab and rebroadcasts the returned intent. A shadow
 * overlay is added to the root layout once and toggled by showPopWindows and dismissPopWindows.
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
import com.ralretec.microcampus.ui.homepage.find.RelatedMeFragment;
import com.ralretec.microcampus.view.ActionBar;

public class FindVoteActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Id of the selected tab button, reassigned on each tab change.
	 */
	private int currentId;

	private ActionBar mActionBar;

	/** 投票 */
	private TextView btnCycle;
	/** 我相关 */
	private TextView btnRelatedMe;

	private RelativeLayout mMainLayout;

	LinearLayout mShadow;

	private LayoutInflater mLayoutInflater;

	protected boolean isHandlerResult = true;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		setContentView(R.layout.find_main_new_activity);
		initView();
		// 初始化ActionBar
		initActionBar();

		// Start on the vote tab; on a fresh activity changeUI adds the vote fragment.
		btnCycle.setSelected(true);
		currentId = R.id.btn_cycle;
		changeUI(this.currentId);
	}

	private void initView() {
		btnCycle = (TextView) findViewById(R.id.btn_cycle);
		btnCycle.setText("　投票　");
		btnRelatedMe = (TextView) findViewById(R.id.btn_related_me);

		btnCycle.setOnClickListener(this);
		btnRelatedMe.setOnClickListener(this);

		// 添加模糊View
		mLayoutInflater = LayoutInflater.from(this);
		mMainLayout = (RelativeLayout) findViewById(R.id.find_main_layout);
		// The shadow is inflated without a parent, so its layout params are set by hand before it
		// is added over the main layout; it starts hidden and only showPopWindows makes it
		// visible.
		mShadow = (LinearLayout) mLayoutInflater.inflate(R.layout.shadow, null);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mShadow.setLayoutParams(params2);
		mMainLayout.addView(mShadow);
		mShadow.setVisibility(View.GONE);

		Button lableBtn = (Button) findViewById(R.id.label_btn);
		lableBtn.setVisibility(View.GONE);

	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		mActionBar.setTitle("投票");
		mActionBar.addTitleBackImage(R.drawable.actionbar_back, "", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mActionBar.addAction(new ActionBar.Action() {
			@Override
			public void performAction(View view) {
				Intent intent = new Intent(FindVoteActivity.this, PublishVoteActivity.class);
				// Request code 1; onActivityResult checks only the result code, not this request
				// code.
				startActivityForResult(intent, 1);
			}

			@Override
			public int getDrawable() {
				return R.drawable.actionbar_add;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// viewSelected already switches the fragment, title and selection; the switch below sets
		// the same selected flags for the two tab ids.
		viewSelected(v.getId());

		switch (v.getId()) {
			// 投票
			case R.id.btn_cycle:
				btnCycle.setSelected(true);
				btnRelatedMe.setSelected(false);
				break;
			// 我相关
			case R.id.btn_related_me:
				btnCycle.setSelected(false);
				btnRelatedMe.setSelected(true);
				break;
		}
	}

	/**
	 * Returns the fragment now shown, or null for an id that is neither tab, in which case only
	 * currentId changes.
	 */
	private Fragment viewSelected(int id) {
		currentId = id;
		Fragment fragment = null;
		switch (id) {
			// 投票
			case R.id.btn_cycle:
				btnCycle.setSelected(true);
				btnRelatedMe.setSelected(false);
				mActionBar.setTitle("投票");
				fragment = changeUI(R.id.btn_cycle);
				break;
			// 我相关
			case R.id.btn_related_me:
				btnCycle.setSelected(false);
				btnRelatedMe.setSelected(true);
				mActionBar.setTitle("消息");
				fragment = changeUI(R.id.btn_related_me);
				break;
		}
		return fragment;
	}

	/**
	 * 改变UI
	 */
	private Fragment changeUI(int checkId) {
		Fragment fragment = null;
		try {
			String tag = null;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction tr = fm.beginTransaction();

			// 投票
			FindVoteFragment voteFragment = (FindVoteFragment) fm.findFragmentByTag(FindVoteFragment.class.getSimpleName());
			RelatedMeFragment relatedMeFragment = (RelatedMeFragment) fm.findFragmentByTag(RelatedMeFragment.class.getSimpleName());

			// Hide both first so only the chosen fragment is visible after the commit.
			if (voteFragment != null) {
				tr.hide(voteFragment);
			}
			// 我相关
			if (relatedMeFragment != null) {
				tr.hide(relatedMeFragment);
			}

			switch (checkId) {
				// 投票
				case R.id.btn_cycle:
				{
					tag = FindVoteFragment.class.getSimpleName();
					Fragment info = fm.findFragmentByTag(tag);
					if (info != null) {
						fragment = info;
					} else {
						fragment = new FindVoteFragment();
					}
					break;
				}
				// 我相关
				case R.id.btn_related_me:
				{
					tag = RelatedMeFragment.class.getSimpleName();
					Fragment find = fm.findFragmentByTag(tag);
					if (find != null) {
						fragment = find;
					} else {
						// The related-me fragment is created with the "vote" argument.
						fragment = RelatedMeFragment.newInstance("vote");
					}
					break;
				}
			}

			if (fragment != null && fragment.isAdded()) {
				tr.show(fragment);
			} else {
				tr.add(R.id.layout_find_content, fragment, tag);
			}
			// commitAllowingStateLoss lets the switch run even after the activity's state has been
			// saved, such as when called from onActivityResult, at the cost of losing the change
			// if the state is restored.
			tr.commitAllowingStateLoss();
			currentId = checkId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}

	public void dismissPopWindows() {
		mShadow.setVisibility(View.GONE);
	}

	public void showPopWindows() {
		mShadow.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result code 1 is handled: the vote tab is shown, then the returned intent is resent
		// with the find action to any receiver registered for it.
		if (resultCode == 1) {
			currentId = R.id.btn_cycle;
			viewSelected(currentId);
			intent.setAction("com.ralretec.microcampus.find");
			sendBroadcast(intent);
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
