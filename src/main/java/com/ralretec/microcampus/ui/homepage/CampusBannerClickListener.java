/*
 * Opens the tapped banner's news page in WebViewActivity, passing the banner's title, its news URL
 * and a share line that embeds the title.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.Intent;

import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.view.MyGallery;

class CampusBannerClickListener implements MyGallery.OnGalleryItemClickListener {

	final FragmentCampus campus;

	CampusBannerClickListener(FragmentCampus campus) {
		this.campus = campus;
	}

	@Override
	public void onGalleryItemClick(int position) {
		// position indexes campus.banners directly, so that list must match the gallery's items;
		// CampusDataCallback replaces the list when new banners arrive.
		Intent intent = new Intent(campus.getActivity(), WebViewActivity.class);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", campus.banners.get(position).getTitle());
		intent.putExtra("minititle", "我在校园云里查看了[" + campus.banners.get(position).getTitle()
				+ "]的校内新闻，推荐你查看，下载地址：http://download.example");
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", campus.banners.get(position).getNewsUrl());
		campus.startActivity(intent);
	}
}
