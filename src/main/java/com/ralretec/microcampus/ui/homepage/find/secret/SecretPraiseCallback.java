/*
 * Handles the server reply to a praise toggle sent by SecretAdapter.sendAction. onHandleResponse
 * reduces the response to a map of result and message, and onSuccess reads that map back. A result
 * of "0" flips the shared SecretInfo's praise flag and count and broadcasts the change; otherwise
 * a toast is shown. Success and failure both dismiss the adapter's loading dialog, which
 * showLoading must have created.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;

import java.util.HashMap;
import java.util.Map;

class SecretPraiseCallback extends RequestCallback {
	final SecretAdapter adapter;
	private final SecretInfo secret;

	SecretPraiseCallback(SecretAdapter adapter, SecretInfo secret) {
		this.adapter = adapter;
		this.secret = secret;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = ((String) response.getExtra().get("result"));
		String message = response.getMessage();

		Map<String, Object> extra = new HashMap<String, Object>();
		extra.put("result", result);
		extra.put("message", message);
		return extra;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onSuccess(Object t) {
		super.onSuccess(t);
		adapter.loadingDialog.dismiss();
		Map<String, Object> extra = (Map<String, Object>) t;
		String result = (String) extra.get("result");
		// Example: a post at is_praise 1 with 5 praises becomes 0 with 4, and one at 0 with 5
		// becomes 1 with 6. The row is not redrawn here; the broadcast carries the update.
		if (!TextUtils.isEmpty(result) && result.equals("0")) {
			if (this.secret.getIs_praise() == 1) {
				this.secret.setIs_praise(0);
				this.secret.setPraiseCount(this.secret.getPraiseCount()-1);
			} else {
				this.secret.setIs_praise(1);
				this.secret.setPraiseCount(this.secret.getPraiseCount()+1);
			}
			FindUtils.broadcastSecretPraiseUpdate(adapter.context, this.secret);
		} else if (!TextUtils.isEmpty((String)extra.get("message"))) {
			ToastUtil.getInstance().showToast(adapter.context, (String)extra.get("message"));
		} else {
			ToastUtil.getInstance().showToast(adapter.context, "");
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		adapter.loadingDialog.dismiss();
		super.onFailure(error);
		ToastUtil.getInstance().showToast(adapter.context, "");
	}

}
