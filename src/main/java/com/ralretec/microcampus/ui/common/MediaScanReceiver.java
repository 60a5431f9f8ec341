/*
 * Follows the media scanner. On start it sends message 0 so the progress dialog appears. On finish
 * it posts mScanRunnable to mScanHandler to reload the song list. The two action checks are
 * separate, and each intent matches at most one.
 */
package com.ralretec.microcampus.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class MediaScanReceiver extends BroadcastReceiver {

	final AudioChooseActivity activity;

	MediaScanReceiver(AudioChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(intent.getAction())) {
			Log.i("AudioChooseActivity", "开始扫描");
			activity.mUpdateHandler.sendEmptyMessage(0);
		}
		if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(intent.getAction())) {
			Log.i("AudioChooseActivity", "扫描完成");
			activity.mScanHandler.post(activity.mScanRunnable);
		}
	}
}
