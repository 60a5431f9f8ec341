/*
 * Builds the Find tab, with four rows that open the circle, secret, activity and vote screens,
 * each with a dot marking new content. Each refresh sends the section IDs cached in AppPreferences
 * and the current user ID through FindRequest. CircleHomeCallback stores the reply in findData and
 * calls refreshDots to show dots. Opening a section hides its dot. initViews binds the dots before
 * it starts the first refresh.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.base.PullToRefreshScrollFragment;
import com.ralretec.microcampus.ui.homepage.find.FindRequest;
import com.ralretec.microcampus.ui.homepage.find.activity.ActivityActivity;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleActivity;
import com.ralretec.microcampus.ui.homepage.find.model.CircleHomeData;
import com.ralretec.microcampus.ui.homepage.find.secret.CampusSecretMainActivity;
import com.ralretec.microcampus.ui.homepage.find.vote.FindVoteActivity;
import com.ralretec.microcampus.view.ActionBar;

public class FindFragment extends PullToRefreshScrollFragment implements View.OnClickListener {
	/**
	 * Holds the latest parsed reply; it stays null until a non-empty result arrives, and
	 * refreshDots does nothing while it is null.
	 */
	CircleHomeData findData = null;
	
	private ImageView cycleDot;
	private ImageView secretDot;
	private ImageView activityDot;
	private ImageView voteDot;
	private ImageView togetherDot;
	
	private AppPreferences cacheManager = AppPreferences.getInstance();

	@Override
	protected void _onCreate(Bundle state) {
		super._onCreate(state);
	}

	@Override
	protected void initViews(View contentView) {
		contentView.findViewById(R.id.layout_activity).setOnClickListener(this);
		contentView.findViewById(R.id.layout_cycle).setOnClickListener(this);
		contentView.findViewById(R.id.layout_vote).setOnClickListener(this);
		contentView.findViewById(R.id.layout_secret).setOnClickListener(this);
		// The dots must be bound before onRefresh below, because the reply's refreshDots call
		// writes to them.
		cycleDot = (ImageView) contentView.findViewById(R.id.cycle_dot);
		secretDot = (ImageView) contentView.findViewById(R.id.secret_dot);
		activityDot = (ImageView) contentView.findViewById(R.id.activity_dot);
		voteDot = (ImageView) contentView.findViewById(R.id.vote_dot);
		
		// Loading starts as soon as the views exist, so the dots can reflect the server state on
		// first display.
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		loadCycleHomeData();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.find;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.refreshComplete();
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("发现");
	}

	@Override
	protected void onActionBarInit(ActionBar actionBar) {
		// The bar is kept in the inherited actionBar field before the add action is attached.
		this.actionBar = actionBar;
		actionBar.setAction(new FindActionBarListener(this));
	}

	private void loadCycleHomeData() {
		RequestParams params = new RequestParams();
		// Every value goes as a string in the request extras, and the IDs are read from the cache
		// anew on each refresh.
		params.getExtra().put("activityId", String.valueOf(cacheManager.getActivityId()));
		params.getExtra().put("secretId", String.valueOf(cacheManager.getSecretId()));
		params.getExtra().put("circleId", String.valueOf(cacheManager.getCycleId()));
		params.getExtra().put("voteId", String.valueOf(cacheManager.getVoteId()));
		params.getExtra().put("togetherId", String.valueOf(cacheManager.getTogetherId()));
		
		params.getExtra().put("currentUserId", String.valueOf(UserManager.getInstance().getCurrentUserId()));
		FindRequest findRequest = new FindRequest();
		findRequest.getCycleHomeData(params, new CircleHomeCallback(this));
	}
	
	final void refreshDots() {
		// Dots are only shown here, never hidden: a section whose flag returns to 0 keeps its dot
		// until it is opened. Only the value 1 counts as new content.
		if(findData != null) {
			if(findData.getCircleHasNew() == 1) {
				cycleDot.setVisibility(View.VISIBLE);
			}
			if(findData.getSecretHasNew() == 1) {
				secretDot.setVisibility(View.VISIBLE);
			}
			if(findData.getActivityHasNew() == 1) {
				activityDot.setVisibility(View.VISIBLE);
			}
			if(findData.getVoteHasNew() == 1) {
				voteDot.setVisibility(View.VISIBLE);
			}
			// togetherDot is never bound to a view
			if(findData.getTogethetHasNew() == 1 && togetherDot != null) {
				togetherDot.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void openCircle() {
		startActivity(new Intent(getActivity(), CircleActivity.class));
		// The dot is hidden once the screen is launched; the cached section ID is not changed
		// here.
		cycleDot.setVisibility(View.GONE);
	}

	public void openSecret() {
		startActivity(new Intent(getActivity(), CampusSecretMainActivity.class));
		secretDot.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by view ID; an ID other than the four rows falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.layout_cycle:
			openCircle();
			break;
		case R.id.layout_secret:
			openSecret();
			break;
		case R.id.layout_activity:
			startActivity(new Intent(getActivity(), ActivityActivity.class));
			activityDot.setVisibility(View.GONE);
			break;
		case R.id.layout_vote:
			startActivity(new Intent(getActivity(), FindVoteActivity.class));
			voteDot.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
