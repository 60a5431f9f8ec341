/*
 * Opens a system settings screen when the adapter's no-network row is tapped, starting it from the
 * adapter's context.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

class NetworkSettingsClickListener implements View.OnClickListener {
	final RecentMessageAdapter adapter;

	NetworkSettingsClickListener(RecentMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		String action = null;
		// Above API 10 the general settings screen is used; API 10 and below open the wireless
		// settings screen.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
			action = Settings.ACTION_SETTINGS;
		else
			action = Settings.ACTION_WIRELESS_SETTINGS;
		adapter.context.startActivity(new Intent(action));
	}
}
