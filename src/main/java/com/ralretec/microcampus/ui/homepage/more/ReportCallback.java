/*
 * Handles the reply to the request sent by ReportDialogListener. onHandleResponse reduces the
 * response to a map holding the extra "result" field and the message, and onSuccess chooses a
 * toast from that map. Failures go to RequestError.handleError.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;

import java.util.HashMap;
import java.util.Map;

class ReportCallback extends RequestCallback {
	final ReportDialogListener owner;

	ReportCallback(ReportDialogListener owner) {
		this.owner = owner;
	}
	
	@Override
	protected Object onHandleResponse(Response response) {
        Map<String, String> map = new HashMap<String, String>();
        // The extra value is cast to String and stored under "result"; a missing key stores null.
        map.put("result", (String) response.getExtra().get("result"));
        map.put("message", response.getMessage());
        return map;
    }

	@Override
    protected void onSuccess(Object object) {
        super.onSuccess(object);
        Map<String, String> result = (Map<String, String>) object;
        // Only the result "0" counts as success. For example, result "0" with an empty message
        // shows "举报成功", and result "1" with the message "x" shows "x".
        if (result != null && "0".equals(result.get("result"))) { //succ
            if (result != null && !TextUtils.isEmpty(result.get("message"))) {
            	// owner.owner.context is the ShareDialog's context, reached through the dialog
            	// listener.
            	ToastUtil.getInstance().showToast(owner.owner.context, result.get("message"));
            } else {
            	ToastUtil.getInstance().showToast(owner.owner.context, "举报成功");
            }
        } else if (result != null && !TextUtils.isEmpty(result.get("message"))) {
        	ToastUtil.getInstance().showToast(owner.owner.context, result.get("message"));
        } else {
        	// Used when the result is not "0" and there is no message, including a null map.
        	ToastUtil.getInstance().showToast(owner.owner.context, "举报失败,请稍后重试");
        }
    }

    @Override
    protected void onFailure(RequestError error) {
        super.onFailure(error);
        error.handleError();
    }

}
