/*
 * Abstract fragment base that inflates a subclass layout, binds its ActionBar to mActionBar, then
 * hands the view to the subclass. _onCreateView sets the title and optional action buttons before
 * calling onCreateView, so subclass setup can already use mActionBar; no back image is added here.
 */
package com.ralretec.microcampus.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

public abstract class HeaderBaseFragment extends BaseFragment{

	/**标题栏*/
	protected ActionBar mActionBar;
	
	/**
	 * 获得布局id
	 * @return 布局id
	 */
	protected abstract int getLayoutId();
	
	@Override
	protected View _onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_* attributes from the XML are not
		// applied.
		View view = inflater.inflate(getLayoutId(), null);
		initHeader(view);
		onCreateView(view);
		return view;
	}
	
	/**
	 * 初始化header
	 */
	private void initHeader(View view){
		mActionBar = (ActionBar)view.findViewById(R.id.actionbar);
		setTitleName(mActionBar);
		addTitleAction(mActionBar);
	}
	
	/**
	 * 初始化组件
	 * @param view
	 */
	protected abstract void  onCreateView(View view);
	
	/**
	 * 设置标题文本
	 * @param actionBar
	 */
	protected abstract void setTitleName(ActionBar actionBar);
	
	/**
	 * 添加标题栏的动作按钮
	 * @param actionBar
	 */
	protected void addTitleAction(ActionBar actionBar){
		
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
