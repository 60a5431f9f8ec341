/*
 * Shows the borrowed-book list handed over in the launching Intent. The list is read from the
 * extras, the list view is looked up, and a LibraryBookBorrowAdapter over that list is attached to
 * it.
 */
package com.ralretec.microcampus.ui.library;

import android.os.Bundle;
import android.widget.ListView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.List;

/**
 * 
 * 功    能：       图书借阅显示Activity
 *
 */
public class LibraryBookBorrowActivity extends HeaderBaseActivity {
	
	private ListView mListView;        //借阅列表
	
	private LibraryBookBorrowAdapter mAdapter;
	
	private List<BorrowBookInfo> mBorrowBookInfos;       //借阅的书列表

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// Reads the list before super._onCreate, so it is in place before the base class setup
		// runs.
		getIntentValue();
		super._onCreate(savedInstanceState);
		// Runs after super._onCreate and before setListViewShow, which needs mListView to be set.
		setViewId();
		setListViewShow();
		
	}
	
	
	
	/**
	 * 加载布局
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.library_book_borrow_activity;
	}
	
	/**
	 * 标题
	 */
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("我的借书");
	}

	/**
	 * 
	 * @Title: getIntentValue   
	 * @Description: 获取Intent传递过来的值
	 */
	private void getIntentValue() {
		// The sender must put a Serializable List of BorrowBookInfo under "borrowBookInfos". The
		// cast is unchecked, and the adapter calls size() on this list.
		mBorrowBookInfos=(List<BorrowBookInfo>)getIntent().getSerializableExtra("borrowBookInfos");
	}
	
	/**
	 * 
	 * @Title: setViewId   
	 * @Description: 设置id
	 */
	private void setViewId() {
		mListView=(ListView) findViewById(R.id.listview_library_borrow_book);
	}
	
	
	/**
	 * 
	 * @Title: setListViewShow   
	 * @Description: 设置借阅列表的显示  
	 */
	private void setListViewShow() {
		mAdapter=new LibraryBookBorrowAdapter(this, mBorrowBookInfos);
		mListView.setAdapter(mAdapter);
	}

}
