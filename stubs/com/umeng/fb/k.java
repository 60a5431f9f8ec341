/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent under its obfuscated name com.umeng.fb.k,
 * used at start to sync the conversation.
 */
package com.umeng.fb;

import android.content.Context;

public class k extends FeedbackAgent {

	public k(Context context) {
		super(context);
	}

	/** sync: fetches new replies; the stand-in has no server, so none come. */
	public void a() {
		getDefaultConversation().sync(null);
	}
}
