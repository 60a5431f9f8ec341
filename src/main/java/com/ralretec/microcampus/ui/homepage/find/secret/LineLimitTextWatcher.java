/*
 * Text watcher that enforces the same cap as the key listener. Before each edit it copies the text
 * into the activity's content; after the edit it restores that copy if the field has reached 11
 * lines.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.text.Editable;
import android.text.TextWatcher;

class LineLimitTextWatcher implements TextWatcher {
	private final PublishSecretActivity publishSecretActivity;

	LineLimitTextWatcher(PublishSecretActivity publishSecretActivity) {
		this.publishSecretActivity = publishSecretActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// The copy is taken before the edit is applied, so it still holds the text as it was
		// before the edit.
		this.publishSecretActivity.content = s.toString();
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (this.publishSecretActivity.mSignature.getLineCount() == 11) {
			// setText calls this watcher again, and beforeTextChanged first records the restored
			// text.
			this.publishSecretActivity.mSignature.setText(this.publishSecretActivity.content);
			this.publishSecretActivity.mSignature.setSelection(this.publishSecretActivity.mSignature.getText().toString().length());
		}
	}
}
