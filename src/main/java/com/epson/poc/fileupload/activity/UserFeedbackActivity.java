/*
 * Lets the user type feedback and send it to the server. A send click with non-blank text starts
 * FeedbackTask, which posts the text through PrintApi.sendFeedback in the background. FeedbackTask
 * then reports the integer result in a dialog, and a successful send clears the input once the
 * user confirms.
 */
package com.epson.poc.fileupload.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.epson.poc.fileupload.api.PrintApi;
import com.epson.poc.fileupload.api.UiUtils;
import com.epson.poc.resourceids.ResourceIds;

/**
 * 用户意见反馈
 * 
 * */
public class UserFeedbackActivity extends Activity implements OnClickListener {

	private ProgressDialog progressDialog;

	EditText contentInput;
	
	private Button sendButton;

	private FeedbackTask feedbackTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getKprint_layout_user_suggestions());
		contentInput = (EditText) findViewById(ResourceIds.getKprint_userfeed_opinion_content());
		sendButton = (Button) findViewById(ResourceIds.getKprint_userfeed_send());
		ImageView back = (ImageView) findViewById(ResourceIds.getKprint_scannedfilelist_back());
		back.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * The keyboard is hidden before the clicked id is checked, so it closes for the back button as
	 * well as the send button.
	 */
	public void onClick(View v) {
		UiUtils.hideKeyboard(this,contentInput);
		int id = v.getId();
		if (id == ResourceIds.getKprint_scannedfilelist_back()) {
			this.finish();
		} else if (id == ResourceIds.getKprint_userfeed_send()) {// 发送意见反馈
			String contentString = contentInput.getText().toString().trim();
			// Only text that is non-empty after trimming starts a send. Blank or whitespace-only
			// input shows a prompt from the string resources instead.
			if (contentString != null && !"".equals(contentString)) {
				feedbackTask = new FeedbackTask();
				feedbackTask.execute();
			} else {
				UiUtils.showMessageById(ResourceIds.getKprint_string_feedBack_text(), this);
			}
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user must press its positive button, and that button
	 * clears the input.
	 */
	private void showMessage(String message,
			Context context) {
		AlertDialog alerdDialog = new AlertDialog.Builder(context)
				.setMessage(message).setCancelable(false)
				.setPositiveButton(ResourceIds.getKprint_string_aboutSure(),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								contentInput.setText("");
							}
						}).create();
		alerdDialog.show();
	}

	private class FeedbackTask extends AsyncTask<String, String, Integer> {
		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在提交数据...");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected void onCancelled() {

		}

		@Override
		protected Integer doInBackground(String... strings) {
			return sendFeedback(strings);
		}

		@Override
		protected void onPostExecute(Integer result) {
			showSendResult(result);
		}

		@Override
		protected void onProgressUpdate(String... strings) {
			updateProgress(strings);
		}

		protected Integer sendFeedback(String... strings) {
			// The text is read again from the field at this point and sent untrimmed, so leading
			// and trailing spaces that the check ignored are included.
			return PrintApi.sendFeedback(contentInput.getText() + "");
		}

		protected void updateProgress(String... strings) {

		}

		/**
		 * A result of 1 means success, -1 gets a network message, and any other value gets a
		 * failure message. The result is only handled while the dialog is still showing.
		 */
		protected void showSendResult(Integer result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				if (result.intValue() == 1) {
					showMessage("发送成功!", UserFeedbackActivity.this);
				} else if (result.intValue() == -1) {
					UiUtils.showMessage("网络异常，请重试！", UserFeedbackActivity.this);
				} else {
					UiUtils.showMessage("发送失败!", UserFeedbackActivity.this);
				}
			}
		}
	}

}
