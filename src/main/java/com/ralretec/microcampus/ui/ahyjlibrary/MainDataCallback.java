/*
 * Handles the column-list answer for LibraryMainActivity. onHandleResponse keeps the server
 * message and parses the decoded result. onSuccess hides the progress dialog and shows the columns
 * through a new LibraryAdapter stored on the activity. MainItemClickListener later reads that
 * adapter to find the tapped column.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.anhui.ahyjlibrary.LibraryAdapter;
import com.ralretec.microcampus.ui.anhui.ahyjlibrary.LibraryModuleJson;

import java.util.List;

/**
 * 栏目列表的应答：result 为 Base64 编码的栏目数组，显示在列表中；为空时提示服务器消息
 */
class MainDataCallback extends RequestCallback {
	private final LibraryMainActivity activity;
	private String message;

	MainDataCallback(LibraryMainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		message = response.getMessage();
		String result = (String) response.getExtra().get("result");
		// An empty result gives null, which onSuccess treats the same as an empty list.
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		return JSON.parseArray(ResponseDecoder.decode(result), LibraryModuleJson.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onSuccess(Object result) {
		activity.dismissProgressDialog();
		List<LibraryModuleJson> list = (List<LibraryModuleJson>) result;
		if (list == null || list.isEmpty()) {
			// With no items and no message, nothing is shown and the list keeps whatever it had
			// before.
			if (!TextUtils.isEmpty(message)) {
				ToastManager.getInstance().showToast(activity, message);
			}
			return;
		}
		activity.adapter = new LibraryAdapter(activity, list);
		activity.listView.setAdapter(activity.adapter);
	}

	@Override
	protected void onFailure(RequestError error) {
		activity.dismissProgressDialog();
		error.showError();
	}
}
