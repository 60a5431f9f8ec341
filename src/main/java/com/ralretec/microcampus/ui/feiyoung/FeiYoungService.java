package com.ralretec.microcampus.ui.feiyoung;

import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

/**
 * FeiYoung list requests (command CMD_FEIYOUNG_NEW). Action "1" with "newId" asks for the items
 * newer than that id.
 */
public class FeiYoungService extends BaseRequest {

	@Override
	public void request(RequestParams params, RequestCallback callback) {
		params.setCommand(ProtocolElement.CMD_FEIYOUNG_NEW);
		super.request(params, callback);
	}
}
