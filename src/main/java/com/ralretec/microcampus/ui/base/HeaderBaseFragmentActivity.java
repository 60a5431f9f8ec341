/*
 * Abstract fragment-activity base that sets a subclass layout, fills the title bar, then calls the
 * subclass's onCreateView. The header is built title first, then the back image, then action
 * buttons, so onCreateView runs with mActionBar already bound.
 */
package com.ralretec.microcampus.ui.base;

import android.os.Bundle;
import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

public abstract class HeaderBaseFragmentActivity extends BaseFragmentActivity{

	/**标题栏*/
	protected ActionBar mActionBar;
	
	protected abstract int getLayoutId();
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		setContentView(getLayoutId());
		initHeader();
		onCreateView();
	}

	/**
	 * 初始化header
	 */
	private void initHeader(){
		mActionBar = (ActionBar)findViewById(R.id.actionbar);
		setTitleName(mActionBar);
		addTitleBack();
		addTitleAction(mActionBar);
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
	
	/**
	 * 是否可以返回，默认可以返回
	 * @return
	 */
	protected boolean isBackToFinish(){
		return true;
	}
	
	/**
	 * 添加返回btn
	 */
	protected void addTitleBack(){
		mActionBar.addTitleBackImage(R.drawable.actionbar_back, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Consulted on every click; an override returning false leaves the activity open
				// when the back image is tapped.
				if(isBackToFinish()){
					finish();
				}
			}
		});
	}
	
	protected abstract void onCreateView();
}
