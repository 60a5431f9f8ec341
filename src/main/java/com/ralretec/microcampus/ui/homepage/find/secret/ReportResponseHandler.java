/*
 * Handles the reply to a report. onHandleResponse reduces the response to a map of result code and
 * message, and onSuccess turns that map into a toast on the share popup's context.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

import java.util.HashMap;
import java.util.Map;

class ReportResponseHandler extends RequestCallback {
	private final ReportConfirmListener reportConfirmListener;

	ReportResponseHandler(ReportConfirmListener reportConfirmListener) {
		this.reportConfirmListener = reportConfirmListener;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		// The map holds two keys: result, taken from the response extras, and message, taken from
		// the response; either value may be null.
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("result", (String) response.getExtra().get("result"));
		result.put("message", response.getMessage());
		return result;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onSuccess(Object resultParam) {
		super.onSuccess(resultParam);
		Map<String, Object> result = (Map<String, Object>) resultParam;
		// Only a result equal to the string 0 counts as success; a null map or any other code
		// takes the failure branch. In both branches a non-empty server message wins over the
		// built-in text, so a failed reply carrying message X shows X, and one without a message
		// shows the retry text.
		if ((result != null && "0".equals(result.get("result")))) {
			if ((result != null && !TextUtils.isEmpty((String) result.get("message")))) {
				ToastUtil.getInstance().showToast(this.reportConfirmListener.sharePopup.context, (String) result.get("message"));
			} else {
				ToastUtil.getInstance().showToast(this.reportConfirmListener.sharePopup.context, "举报成功");
			}
		} else {
			if ((result != null && !TextUtils.isEmpty((String) result.get("message")))) {
				ToastUtil.getInstance().showToast(this.reportConfirmListener.sharePopup.context, (String) result.get("message"));
			} else {
				ToastUtil.getInstance().showToast(this.reportConfirmListener.sharePopup.context, "举报失败,请稍后重试");
			}
		}
	}

	@Override
	protected void onFailure(RequestError e) {
		super.onFailure(e);
		// After the base class runs, showing the error is left to RequestError.handle.
		e.handle();
	}
}
