package com.ralretec.microcampus.easemob;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

/**
 * The chat (EaseMob) screen under the name the screens start it by: EaseMobChatActivity's chat
 * with one peer ("userId", "userName", "useravater"; "from" "2" for a goods enquiry), which also
 * sends the text and the picture pasted into its input.
 */
public class EaseMobChatChatActivity extends EaseMobChatActivity {

	/** The extra key of where the chat was opened from. */
	public static String from = fromExtraKey;

	/** The microphone picture of the recording popup and its volume frames. */
	ImageView micImage;
	Drawable[] recordAnimationDrawables;

	/** Sends the text pasted into the input. */
	public void sendCopyedText(CharSequence text) {
		sendText(text.toString());
	}

	/** Sends the picture pasted into the input (full size; the piece is its preview). */
	public void sendCopiedImage(File full, File piece) {
		sendCapturedImage(full, piece);
	}
}
