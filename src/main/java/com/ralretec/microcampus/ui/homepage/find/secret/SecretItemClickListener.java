/*
 * Opens the detail screen for a tapped row and passes the whole post as a JSON string under the
 * "secret" extra, which the detail activity must read. It does the same as
 * SecretOpenDetailListener, which is used for the comment button.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;

class SecretItemClickListener implements View.OnClickListener {

	final SecretAdapter adapter;
	private final SecretInfo secret;

	SecretItemClickListener(SecretAdapter adapter, SecretInfo secret) {
		this.adapter = adapter;
		this.secret = secret;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, CampusSecretDetailActivity.class);
		intent.putExtra("secret",  JSON.toJSONString(this.secret));
		adapter.context.startActivity(intent);
	}
}
