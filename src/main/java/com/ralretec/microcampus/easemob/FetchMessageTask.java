/*
 * Asks the chat manager to fetch the owner's message on a background thread. It then refreshes the
 * owner's list adapter on the UI thread, so the message's row is redrawn.
 */
package com.ralretec.microcampus.easemob;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class FetchMessageTask extends AsyncTask<Void, Void, Void> {
	final VoicePlayClickListener owner;

	FetchMessageTask(VoicePlayClickListener owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {
		EMChatManager.getInstance().asyncFetchMessage(owner.message);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		owner.adapter.notifyDataSetChanged();
	}
}
