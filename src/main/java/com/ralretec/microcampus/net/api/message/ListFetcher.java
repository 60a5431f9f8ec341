package com.ralretec.microcampus.net.api.message;

import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.xmpp.messagehandler.MessageEvent;

import java.util.ArrayList;

/**
 * The fetching of the stored message list, which resumes from the position saved as the last
 * message count.
 */
public class ListFetcher {

	/**
	 * Receives a fetched list: the position to resume from next time, and the messages.
	 */
	public interface ListCallback {

		void onSuccess(String maxState, ArrayList<MessageEvent> messages);

		void onError(int httpCode, Throwable error);
	}

	/**
	 * Forgets the saved position, so the next fetch starts the list anew (after a new login).
	 */
	public static void reset() {
		UserPreference.getInstance().setLastMessageCount("");
	}
}
