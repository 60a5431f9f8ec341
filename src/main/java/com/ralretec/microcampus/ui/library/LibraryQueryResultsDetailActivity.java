/*
 * Shows a book's detail fields as a list of label and value rows. The fields arrive as Intent
 * string extras under the public key constants. getIntentValue must run before getData, which
 * builds one map per non-empty field with the label under "title" and the value under "tip". The
 * result feeds a LibraryQueryResultsDetailAdapter.
 */
package com.ralretec.microcampus.ui.library;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 功    能：图书详细信息界面
 *
 */
public class LibraryQueryResultsDetailActivity extends HeaderBaseActivity {
	
	private String mBookName;

	/**
	 * Each public constant is the extra key that both the launching code and getIntentValue use
	 * for the matching field.
	 */
	public static final String BOOKNAME="bookName";
	
	private String mBookAuthor;
	public static final String BOOKAUTHOR="bookAuthor";
	
	private String mBookPress;
	public static final String BOOKPRESS="bookPress";
	
	private String mBookYear;
	public static final String BOOKYEAR="bookYear";
	
	private String mBookAvailable;
	public static final String BOOKAVAILABLE="bookAvailable";
	
	private ListView mListView;
	
	private String loaction;
	public static final String LOACTION="loaction";
	
	private String country;
	public static final String COUNTRY="country";
	
	private String type;
	public static final String TYPE="type";
	
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// Extras are read before super._onCreate and before getData runs below, so the fields are
		// set when the rows are built.
		getIntentValue();
		super._onCreate(savedInstanceState);
		
		mListView=(ListView) findViewById(R.id.listview_library_query_result_detail);
		LibraryQueryResultsDetailAdapter adapter=new LibraryQueryResultsDetailAdapter(this, getData());
		mListView.setAdapter(adapter);
		
	}
	
	
	/**
	 * 加载布局
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.library_query_result_detail_activity;
	}
	
	/**
	 * 标题
	 */
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("图书详情");
	}
	
	private void getIntentValue() {
		// getStringExtra yields null for a missing key, and getData treats null and empty alike
		// through TextUtils.isEmpty.
		Intent intent=getIntent();
		mBookName=intent.getStringExtra(BOOKNAME);
		mBookAuthor=intent.getStringExtra(BOOKAUTHOR);
		mBookPress=intent.getStringExtra(BOOKPRESS);
		mBookYear=intent.getStringExtra(BOOKYEAR);
		mBookAvailable=intent.getStringExtra(BOOKAVAILABLE);
		loaction=intent.getStringExtra(LOACTION);
		country=intent.getStringExtra(COUNTRY);
		type=intent.getStringExtra(TYPE);
	}
	
	
	/**
	 * Rows follow a fixed order: name, author, country, press, year, class number, location. A
	 * field that is null or empty gets no row; for example, with only name and year set the list
	 * has two maps, name first.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
		Map<String, Object> map=new HashMap<String, Object>();
		if(!TextUtils.isEmpty(mBookName)){
			// Each row needs its own map, since reusing one map would make every list entry the
			// same object.
			map=new HashMap<String, Object>();
			map.put("title", "书名：");
			map.put("tip", mBookName);
			list.add(map);
		}
		if(!TextUtils.isEmpty(mBookAuthor)){
			map=new HashMap<String, Object>();
			map.put("title", "作者：");
			map.put("tip", mBookAuthor);
			list.add(map);
		}
		if(!TextUtils.isEmpty(country)){
			map=new HashMap<String, Object>();
			map.put("title", "国别：");
			map.put("tip", country);
			list.add(map);
		}
		
		if(!TextUtils.isEmpty(mBookPress)){
			map=new HashMap<String, Object>();
			map.put("title", "出版社：");
			map.put("tip", mBookPress);
			list.add(map);
		}
		
		if(!TextUtils.isEmpty(mBookYear)){
			map=new HashMap<String, Object>();
			map.put("title", "出版年份：");
			map.put("tip", mBookYear);
			list.add(map);
		}
		
		if(!TextUtils.isEmpty(type)){
			map=new HashMap<String, Object>();
			map.put("title", "图书分类号：");
			map.put("tip", type);
			list.add(map);
		}
		
		if(!TextUtils.isEmpty(loaction)){
			map=new HashMap<String, Object>();
			map.put("title", "馆藏地：");
			map.put("tip", loaction);
			list.add(map);
		}
		
		
		
		return list;
	}

}
