package com.ralretec.microcampus.util;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.ralretec.microcampus.common.EmojiUtil;
import com.ralretec.microcampus.view.CatchPasteEditText;

/**
 * 把表情面板绑定到输入框
 */
public class ChatInputBinder {

	/**
	 * Hands the context, the input field and the emoji pager to the emoji helper's init, which
	 * binds the panel to the input.
	 */
	public static void bind(Context context, CatchPasteEditText input, ViewPager emojiPager) {
		EmojiUtil.init(context, input, emojiPager);
	}
}
