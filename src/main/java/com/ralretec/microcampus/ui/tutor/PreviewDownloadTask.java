/*
 * Tracks one image download for the preview screen. A cancelable loading dialog is shown when the
 * request starts. On success the message record gets the preview name and is saved through the
 * activity, and the image view is posted to the activity's handler for display. On failure the
 * dialog is closed and a toast is shown.
 */
package com.ralretec.microcampus.ui.tutor;

import android.os.Message;

import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.net.http.callback.RequestCallback;
import com.ralretec.microcampus.net.http.callback.RequestError;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.microcampus.view.gestureimage.GestureImageView;

class PreviewDownloadTask extends RequestCallback {

	private LoadingDialog progressDialog;
	private final MessageRecord record;
	private final GestureImageView imageView;
	final PreviewActivity activity;

	PreviewDownloadTask(PreviewActivity previewActivity,
			MessageRecord record, GestureImageView imageView) {
		this.activity = previewActivity;
		this.record = record;
		this.imageView = imageView;
	}

	@Override
	protected void onStart() {
		progressDialog = new LoadingDialog(PreviewActivity.mcontext);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在下载...");
		progressDialog.show();
	}

	@Override
	protected void onSuccess(Object t) {
		progressDialog.dismiss();
		PreviewActivity.mNoticeChatListUpdate = true;
		record.setPreview(PreviewActivity.mPreviewName);
		activity.updateMessageRecord(record);
		// The view is posted only when the response payload is non-null, but the record is updated
		// either way.
		if (t != null) {
			Message m = activity.MyHandler.obtainMessage();
			m.obj = imageView;
			activity.MyHandler.sendMessage(m);
		}
	}

	@Override
	protected void onFailure(RequestError requestError) {
		// The null check covers a failure reported before onStart created the dialog.
		if (progressDialog != null)
			progressDialog.dismiss();
		ToastUtil.getInstance().show(PreviewActivity.mcontext,
				"下载失败，请稍后再试！");
	}
}
