package com.ralretec.microcampus.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

/**
 * A fragment page with the app's action bar: it inflates getLayoutId(), lets the subclass title
 * the bar (R.id.actionbar) and then set up its views.
 */
public abstract class BaseFragment2 extends BaseFragment {

	protected ActionBar actionBar;

	@Override
	protected View _onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		actionBar = (ActionBar) view.findViewById(R.id.actionbar);
		if (actionBar != null) {
			setTitleName(actionBar);
		}
		initViews(view);
		return view;
	}

	protected abstract int getLayoutId();

	protected abstract void initViews(View view);

	protected abstract void setTitleName(ActionBar actionBar);
}
