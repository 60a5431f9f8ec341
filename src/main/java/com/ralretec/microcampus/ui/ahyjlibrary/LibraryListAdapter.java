/*
 * Adds nothing to LibraryDetailAdapter; ListDataCallback builds one from the first page of items
 * it receives.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.content.Context;

import com.ralretec.microcampus.ui.anhui.ahyjlibrary.LibraryDetailAdapter;
import com.ralretec.microcampus.ui.anhui.ahyjlibrary.LibraryItemJson;

import java.util.List;

/**
 * 栏目下的信息列表（每行显示标题，加载更多的结果接在后面）
 */
class LibraryListAdapter extends LibraryDetailAdapter {

	LibraryListAdapter(Context context, List<LibraryItemJson> data) {
		super(context, data);
	}
}
