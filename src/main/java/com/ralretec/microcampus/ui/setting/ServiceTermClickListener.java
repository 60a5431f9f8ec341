/*
 * Shows a progress dialog and requests the service terms through ServiceTermsSession. On success
 * it decodes the Base64 reply, parses it as JSON into ServiceTermsData and opens
 * ServiceTermActivity with the content. Each click creates a new handler object, so the decoded
 * text held in that object belongs to one request.
 */
package com.ralretec.microcampus.ui.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.homepage.me.setting.ServiceTermsData;
import com.ralretec.microcampus.ui.homepage.me.setting.ServiceTermsSession;

/**
 * “服务条款”：以 action "2" 请求条款（result 为 Base64 编码的 ServiceTermsData），在条款页显示
 */
class ServiceTermClickListener implements View.OnClickListener {
	private final AboutActivity activity;

	ServiceTermClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showProgress("正在请求《服务条款》...", false, true);
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "2");
		new ServiceTermsSession().serviceTerm(requestData, new RequestHandler() {
			// Filled by onHandleResponse, which returns null; onSuccess reads this field and
			// ignores its own argument.
			private String result;

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				String encoded = (String) responseData.getExtra().get("result");
				// A missing or empty result becomes "", which onSuccess treats as nothing to show.
				result = TextUtils.isEmpty(encoded) ? "" : Base64Coder.decodeString(encoded);
				return null;
			}

			@Override
			protected void onSuccess(Object data) {
				activity.dismissProgressDialog();
				// With no text, the dialog is closed and no page opens.
				if (!TextUtils.isEmpty(result)) {
					ServiceTermsData terms = JSON.parseObject(result, ServiceTermsData.class);
					Intent intent = new Intent(activity, ServiceTermActivity.class);
					intent.putExtra("content", terms.getContent());
					activity.startActivity(intent);
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				// On failure the dialog is closed after the base handling runs.
				super.onFailure(e);
				activity.dismissProgressDialog();
			}
		});
	}
}
