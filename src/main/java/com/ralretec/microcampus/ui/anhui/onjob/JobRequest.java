/*
 * Job-list request that passes its parameters straight to the shared execute, so the caller must
 * set the command itself.
 */
package com.ralretec.microcampus.ui.anhui.onjob;

import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;

public class JobRequest extends BaseRequest{

	public void sendRequest(RequestParams params,RequestCallback callback){
		execute(params, callback);
	}
}
