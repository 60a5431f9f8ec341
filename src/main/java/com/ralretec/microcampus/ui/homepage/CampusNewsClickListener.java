/*
 * Opens the tapped news item in WebViewActivity with a fixed title, the item's URL and a share
 * line built from its news title.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.common.WebViewActivity;

class CampusNewsClickListener implements android.widget.AdapterView.OnItemClickListener {

	final FragmentCampus campus;

	CampusNewsClickListener(FragmentCampus campus) {
		this.campus = campus;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(campus.getActivity(), WebViewActivity.class);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "新闻详情");
		// arg2 is the clicked row's position and indexes campus.news directly, so the list view's
		// rows must line up with that list one-to-one.
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", campus.news.get(arg2).getNewsUrl());
		intent.putExtra("minititle", "我在校园云里查看了[" + campus.news.get(arg2).getNewsTitle() + "]的校内新闻，推荐你查看，下载"
				+ "地址：http://download.example");
		campus.startActivity(intent);
	}

}
