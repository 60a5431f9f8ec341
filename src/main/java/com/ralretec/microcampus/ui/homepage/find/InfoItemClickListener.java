/*
 * Opens FindInfoCenterDetailActivity for the tapped message centre item. The item is passed as
 * JSON under "find_info", and "open_comment" is set to 1.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;

/**
 * Opens the post a message of the centre is about, with its comments.
 */
class InfoItemClickListener implements AdapterView.OnItemClickListener {

	final FindInfoCenterActivity activity;

	InfoItemClickListener(FindInfoCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any row whose item is not a FindItem is ignored.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof FindItem) {
			Intent intent = new Intent(activity, FindInfoCenterDetailActivity.class);
			// The whole item is serialized, so the detail screen gets every field the item holds.
			intent.putExtra("find_info", JSON.toJSONString(item));
			intent.putExtra("open_comment", 1);
			activity.startActivity(intent);
		}
	}
}
