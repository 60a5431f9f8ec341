/*
 * Opened from ClassCommentActivity with a course index under "position"; in onCreate,
 * getIntentValue runs first so that the selected course is known before the views are set up.
 */
package com.ralretec.microcampus.ui.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.List;

public class ClassSuggestionActivity extends Activity {

	private EditText mSuggestionEditText;
	/**
	 * Index into mCommentJsons of the course passed in the intent.
	 */
	private int mPosition;
	private CommentJson mCommentJson;

	private List<CommentJson> mCommentJsons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentValue();
		setViewId();
	}

	private void setViewId() {

	}

	private void getIntentValue() {
		Intent intent = getIntent();

		// Without extras or a course list mCommentJson stays null. A missing "position" key defaults to index 0.
		if (intent.getExtras() != null && mCommentJsons != null) {
			mPosition = intent.getIntExtra("position", 0);
			mCommentJson = mCommentJsons.get(mPosition);
		}
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
		}
	}
}
