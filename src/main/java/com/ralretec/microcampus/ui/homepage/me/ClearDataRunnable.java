/*
 * Does the actual clearing for ClearDataConfirmListener and reaches the settings activity only
 * through that listener. It empties both the session and recent-message databases, broadcasts the
 * message-list update action so receivers can refresh, and finally calls the activity's doClear.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;

import com.ralretec.microcampus.ui.tutor.model.MessageSessionDatabase;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDatabase;

class ClearDataRunnable
		implements Runnable
{
	final ClearDataConfirmListener confirmListener;

	ClearDataRunnable(ClearDataConfirmListener paramClearDataConfirmListener)
	{
		this.confirmListener = paramClearDataConfirmListener;
	}

	@Override
	public void run()
	{
		MessageSessionDatabase.getInstance(this.confirmListener.activity).clearAll();
		RecentMessageDatabase.getInstance(this.confirmListener.activity.getApplicationContext()).clearAll();
		Intent localIntent = new Intent();
		localIntent.setAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
		this.confirmListener.activity.sendBroadcast(localIntent);
		// doClear runs only after both databases have been emptied and the broadcast has been
		// sent.
		this.confirmListener.activity.doClear();
	}
}
