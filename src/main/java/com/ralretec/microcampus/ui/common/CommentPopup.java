package com.ralretec.microcampus.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bottom menu for a comment, "回 复" (status 2) or "删 除" for one's own (status 3): the
 * comment choices of ChoosePopupHelper, under the names FindInfoDetailActivity uses.
 */
public class CommentPopup extends ChoosePopupHelper {

	public interface FindCommentInterface {
		void onActionSelected(int action);
	}

	public CommentPopup(Context context) {
		super(context);
	}

	public void setFindCommentInterface(final FindCommentInterface listener) {
		super.setFindCommentInterface(new ChoosePopupHelper.FindCommentInterface() {
			@Override
			public void commentStatus(int status) {
				listener.onActionSelected(status);
			}
		});
	}

	public void init(View parent, LinearLayout shadow, int status) {
		initFindCommentPopup(parent, shadow, status);
	}

	public void show() {
		choosePopupShow();
	}
}
