/*
 * Watches resizes of the publish layout. When the height shrinks, it posts message -3 to the
 * activity's handler, and ScrollHandler turns that message into a scroll to the bottom.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.os.Message;

import com.ralretec.microcampus.view.ResizeLayout.ResizeLayoutListener;

class KeyboardResizeListener implements ResizeLayoutListener {
	private final PublishSecretActivity publishSecretActivity;

	KeyboardResizeListener(PublishSecretActivity publishSecretActivity) {
		this.publishSecretActivity = publishSecretActivity;
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		// Only a shrinking height posts the message; a growing or unchanged height posts nothing.
		if (h < oldh) {
			// 键盘显示，则scrollview滚动到底部
			Message msg = this.publishSecretActivity.mHandler.obtainMessage(-3);
			this.publishSecretActivity.mHandler.sendMessage(msg);
		}
	}
}
