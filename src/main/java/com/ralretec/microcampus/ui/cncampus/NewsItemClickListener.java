/*
 * Opens NewsWebActivity with the url of the tapped row's item and the list activity's title.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class NewsItemClickListener implements OnItemClickListener {

	final NewsListItemActivity activity;

	NewsItemClickListener(NewsListItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes the adapter's data list directly, so the rows shown must match
		// that data.
		String url=activity.mNewsDetailAdapter.getData().get(position).getUrl();
		Intent intent = new Intent(activity,NewsWebActivity.class);
		intent.putExtra("web_url",url);
		intent.putExtra("title", activity.title);
		activity.startActivity(intent);
	}
}
