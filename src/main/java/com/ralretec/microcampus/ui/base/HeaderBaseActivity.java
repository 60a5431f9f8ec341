/*
 * Abstract activity base that loads a subclass's layout and sets up its title bar. _onCreate runs
 * the parent hook, sets the content view from getLayoutId, then binds the view with id actionbar
 * to the inherited mActionBar and fills it in order: back image, title from setTitleName, then any
 * buttons from addTitleAction.
 */
package com.ralretec.microcampus.ui.base;

import android.os.Bundle;
import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

public abstract class HeaderBaseActivity extends BaseActivity{

	/**
	 * 获得布局id
	 * @return 布局id
	 */
	protected abstract int getLayoutId();
	
	/**
	 * 是否可以返回，默认可以返回
	 * @return
	 */
	protected boolean isBackToFinish(){
		return true;
	}
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// The layout must be set before initHeader, or findViewById finds no action bar to bind.
		setContentView(getLayoutId());
		initHeader();
	}
	
	/**
	 * 初始化Header
	 */
	private void initHeader(){
		mActionBar = (ActionBar)findViewById(R.id.actionbar);
		addTitleBack();
		setTitleName(mActionBar);
		addTitleAction(mActionBar);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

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
	
	protected void addTitleBack(){
		mActionBar.addTitleBackImage(R.drawable.actionbar_back, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked on each click, so a subclass overriding isBackToFinish can keep the back
				// image shown while stopping finish.
				if(isBackToFinish()){
					finish();
				}
			}
		});
	}
}
