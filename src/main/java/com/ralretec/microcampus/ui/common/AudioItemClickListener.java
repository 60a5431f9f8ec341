/*
 * Returns the tapped song to the calling screen and closes the chooser with RESULT_OK. The file
 * path goes under "data" and the title under "title", inside a Bundle stored as the "bundle"
 * extra.
 */
package com.ralretec.microcampus.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class AudioItemClickListener implements AdapterView.OnItemClickListener {

	final AudioChooseActivity activity;

	AudioItemClickListener(AudioChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter, so the position matches the row that is shown.
		AudioChooseActivity.Music audio = activity.mAdapter.getItem(position);
		// 通知上个界面完成，并返回数据
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("data", audio.getData());
		bundle.putString("title", audio.getTitle());
		intent.putExtra("bundle", bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
