/*
 * Key listener that caps the signature field at ten lines. Once a key leaves the field at 11
 * lines, it puts back the activity's saved content and moves the cursor to the end.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class LineLimitKeyListener implements OnKeyListener {
	private final PublishSecretActivity publishSecretActivity;

	LineLimitKeyListener(PublishSecretActivity publishSecretActivity) {
		this.publishSecretActivity = publishSecretActivity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (this.publishSecretActivity.mSignature.getLineCount() == 11) {
			this.publishSecretActivity.mSignature.setText(this.publishSecretActivity.content);
			this.publishSecretActivity.mSignature.setSelection(this.publishSecretActivity.mSignature.getText().toString().length());
		}
		// Returning false lets the key event go on to the view's default handling.
		return false;
	}
}
