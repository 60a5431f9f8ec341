/*
 * Stand-in for the EaseMob chat SDK's OnNotificationClickListener: the screen a click on a
 * new-message notification opens.
 */
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {

	Intent onNotificationClick(EMMessage message);
}
