/*
 * Handles the reply to a praise toggle on the detail screen, acting on the SecretInfo passed to
 * the constructor rather than on activity.secret. A result of "0" flips the local praise flag and
 * count, redraws the count label and praise icon, and broadcasts the updated secret. Any other
 * result, or a failed request, toasts. refreshComplete runs on both success and failure.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.text.TextUtils;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.image.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class PraiseCallback extends RequestCallback {

	final CampusSecretDetailActivity activity;

	private final SecretInfo secret;

	PraiseCallback(CampusSecretDetailActivity activity, SecretInfo secret) {
		this.activity = activity;
		this.secret = secret;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		Map<String, String> resultToastMap = new HashMap<String, String>();
		resultToastMap.put("result", result);
		resultToastMap.put("message", response.getMessage());
		return resultToastMap;
	}

	@Override
	protected void onSuccess(Object object) {
		super.onSuccess(object);
		activity.refreshComplete();
		Map<String, String> map = (Map<String, String>) object;
		String result = map.get("result");
		if (!TextUtils.isEmpty(result) && result.equals("0")) {
			// Only the result code is read, so the count is adjusted locally. Flag 1 with count 5
			// becomes flag 0 with count 4, and flag 0 with count 5 becomes flag 1 with count 6.
			if (secret.getIs_praise() == 1) {
				secret.setIs_praise(0);
				secret.setPraiseCount(secret.getPraiseCount() - 1);
			} else {
				secret.setIs_praise(1);
				secret.setPraiseCount(secret.getPraiseCount() + 1);
			}
			activity.tv_praiseNum.setText(String.valueOf(secret.getPraiseCount()));
			if (secret.getIs_praise() == 1) {
				activity.iv_praise
						.setImageResource(R.drawable.icon_find_praise_pressed);
			} else {
				activity.iv_praise
						.setImageResource(R.drawable.icon_find_praise_normal);
			}

			FindUtils.broadcastSecretPraiseUpdate(activity, secret);
		} else {
			if (!TextUtils.isEmpty(map.get("message"))) {
				ToastUtil.getInstance().show(activity, map.get("message"));
			} else {
				ToastUtil.getInstance().show(activity, "操作失败");
			}

		}
	}

	@Override
	protected void onFailure(RequestError e) {
		super.onFailure(e);
		activity.refreshComplete();
		ToastUtil.getInstance().show(activity, "操作失败");
	}
}
