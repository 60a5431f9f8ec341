/*
 * Rebuilds the shared activity.mData list on the thread that runs it. AudioHandler reads that list
 * once message 1 arrives. The list is cleared only when the query returns a cursor, so a null
 * cursor leaves the earlier entries in place. Message 1 is sent in both branches, so the progress
 * dialog is closed either way.
 */
package com.ralretec.microcampus.ui.common;

import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;
import android.util.Log;

/**
 * Queries external storage for audio whose names end in .mp3, .wav or .wmv and fills
 * activity.mData, then sends message 1 to the UI thread.
 */
class AudioQueryTask implements Runnable {

	final AudioChooseActivity activity;

	AudioQueryTask(AudioChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Cursor cursor = activity.getContentResolver()
				.query(Media.EXTERNAL_CONTENT_URI, null,
						"_display_name like '%.mp3' or _display_name like '%.wav' or _display_name like '%.wmv'", null, null); 
		if (cursor != null) {
			activity.mData.clear();

			while (cursor.moveToNext()) {
				AudioChooseActivity.Music audio = activity.new Music();
				audio.setData(cursor.getString(cursor.getColumnIndex(Media.DATA)));
				audio.setTitle(cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME)));
				audio.setArtist(cursor.getString(cursor.getColumnIndex(Media.ARTIST)));
				audio.setDuration(cursor.getString(cursor.getColumnIndex(Media.DURATION)));// 时间
				int fileSize = cursor.getInt(cursor.getColumnIndex(Media.SIZE));
				// Converts bytes to megabytes as a float. For example, 3,500,000 / 1024 / 1024 is
				// about 3.33786.
				float floatSize = (float) fileSize / 1024 / 1024;
				String sizeText = new StringBuilder().append(floatSize).toString();
				// Cuts the text to four characters rather than rounding it. 3.33786 becomes
				// "3.33M", and 12.5 stays "12.5M".
				sizeText = sizeText.substring(0, Math.min(4, sizeText.length()));
				audio.setSize(new StringBuilder().append(sizeText).append("M").toString());// 大小
				activity.mData.add(audio);
			}
			cursor.close();
			activity.mUpdateHandler.sendEmptyMessage(1);
		} else {
			Log.i("AudioChooseActivity", "获取失败");
			activity.mUpdateHandler.sendEmptyMessage(1);
		}
	}
}
