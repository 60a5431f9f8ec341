package com.ralretec.microcampus.ui.anhui.onjob;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.common.WebViewActivity;

/**
 * Opens the tapped job entry's page in WebViewActivity.
 */
class JobItemClickListener implements AdapterView.OnItemClickListener{
	final JobActivity activity;
	
	JobItemClickListener(JobActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String contentUrl = activity.mJobAdapter.getData().get(position).getContentUrl();
		Intent intent = new Intent(activity,WebViewActivity.class);
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "在职培训");
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", contentUrl);
		intent.putExtra("minititle","我在校园云里使用[在职培训]功能，推荐你使用，下载地址：http://download.example");
		activity.startActivity(intent);
	}
	
}
