package com.ralretec.microcampus.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungList;

/**
 * The answer to the polling service's FeiYoung list request (items newer than the last one seen):
 * when there are new items, the service shows its notification.
 */
class FeiYoungResponseHandler extends RequestCallback {

	final PollingService service;

	private FeiYoungList feiYoungList;

	FeiYoungResponseHandler(PollingService service) {
		this.service = service;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		// The list comes Base64-coded.
		if (!TextUtils.isEmpty(result)) {
			result = ResponseDecoder.decode(result);
		}
		if (!TextUtils.isEmpty(result)) {
			LogUtil.debug("feiyoung:", result);
			feiYoungList = JSON.parseObject(result, FeiYoungList.class);
		}
		return feiYoungList;
	}

	@Override
	protected void onSuccess(Object result) {
		super.onSuccess(result);
		if (feiYoungList != null && feiYoungList.getItem() != null && feiYoungList.getItem().size() > 0) {
			service.showNotification("有" + feiYoungList.getItem().size() + "个新的飞Young礼包，快来看看吧");
		}
	}
}
