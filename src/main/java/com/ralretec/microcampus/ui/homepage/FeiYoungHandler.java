package com.ralretec.microcampus.ui.homepage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungList;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.image.ResponseDecoder;

/**
 * 获取云信未读消息汇总数量回调 
 * ClassName: FeiYoungHandler <br/>   
 */
class FeiYoungHandler extends RequestCallback {

	final FragmentLive fragment;

	FeiYoungHandler(FragmentLive fragment) {
		super();
		this.fragment = fragment;
	}
	
	private FeiYoungList feiYoungData = null;

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		if (!TextUtils.isEmpty(result)) {
			result = ResponseDecoder.decode(result);
		}
		if (!TextUtils.isEmpty(result)) {
			LogUtil.debug("feiyoung:", result);
			feiYoungData = JSON.parseObject(
					result, FeiYoungList.class);
		}
		return null;
	}

	@Override
	protected void onSuccess(Object t) {
		super.onSuccess(t);
		if (fragment.progressActive) {
			if (feiYoungData != null) {
				if(feiYoungData.getItem().size()>0){
					fragment.setFeiYoungUnRead(feiYoungData);
				}
			}
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
	}
	
	

}
