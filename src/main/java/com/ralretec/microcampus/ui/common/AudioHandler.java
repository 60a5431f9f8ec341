/*
 * Handles the update messages that AudioChooseActivity receives. Message 0 shows a progress dialog
 * while the media scanner runs. Message 1 closes the dialog and shows the songs in mData, or shows
 * a toast when there are none. Other codes return false, so the Handler handles them itself.
 */
package com.ralretec.microcampus.ui.common;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.image.ToastUtil;

class AudioHandler implements Handler.Callback {

	final AudioChooseActivity activity;

	AudioHandler(AudioChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean flag = true;
		switch (msg.what) {
		case 0: {
			activity.showProgress("正在搜索歌曲", false, true);
			break;
		}
		case 1: {
			activity.dismissProgressDialog();
			if(activity.mData == null || activity.mData.size() == 0){
				ToastUtil.getInstance().showToast(activity, "暂无可选歌曲");
			} else if (activity.mAdapter == null) {
				activity.mAdapter = activity.new AudioChooseAdapter(activity, activity.mData);
				activity.mListView.setAdapter(activity.mAdapter);
			} else {
				activity.mAdapter.setData(activity.mData);
			}
			break;
		}
		default:
			flag = false;
		}
		return flag;
	}

}
