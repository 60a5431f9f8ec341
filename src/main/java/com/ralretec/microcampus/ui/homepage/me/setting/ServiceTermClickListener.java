/*
 * Shows a progress dialog and requests the service terms with action "2" in the params extras. The
 * reply goes to a ServiceTermCallback, which reaches the activity back through this listener.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.view.View;

import com.ralretec.microcampus.network.RequestParams;

class ServiceTermClickListener implements View.OnClickListener {

	final AboutActivity activity;

	ServiceTermClickListener(final AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showProgress("", false, true);
		RequestParams params = new RequestParams();
		params.getExtra().put("action", "2");
		ServiceTermRequest request = new ServiceTermRequest();
		request.requestServiceTerm(params, new ServiceTermCallback(this));
	}

}
