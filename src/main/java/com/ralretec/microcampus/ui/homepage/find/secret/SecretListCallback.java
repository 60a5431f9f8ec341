/*
 * Handles the reply to a secret-list request on the main screen. onHandleResponse wraps the result
 * JSON and message in a map; onSuccess parses a SecretListResult, writes it to the local secret
 * database, and feeds the adapter. With requestType 1, the stored rows and the list are replaced,
 * the new-count label is updated, and on first load the adapter, footer and show-more hook are
 * created. Any other requestType appends the page to both the database and the adapter. An empty
 * result shows the server message or a fixed fallback, and refreshComplete runs on success and
 * failure.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.image.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class SecretListCallback extends RequestCallback {

	final CampusSecretMainActivity activity;

	SecretListCallback(CampusSecretMainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String action = (String) response.getExtra().get("action");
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
		String placesResult = map.get("result");
		if (activity.requestType == 1) {
			if (!TextUtils.isEmpty(placesResult)) {
				SecretListResult secrets = JSON.parseObject(placesResult,
						SecretListResult.class);
				SecretDatabase secretDAO = DAOManager.getInstance()
						.getCampusSecretDAO(activity);

				// Clearing before saving keeps the database equal to the newest page. The
				// load-more branch saves without clearing, so older pages accumulate.
				secretDAO.clearAll();
				secretDAO.saveSecrets(secrets.getSecrets());
				if (secrets != null && secrets.getSecrets() != null && secrets.getSecrets().size() > 0) {
					// The first secret's id is stored in AppPreferences; an empty list leaves the
					// stored id unchanged.
					AppPreferences.getInstance().setSecretId(secrets.getSecrets().get(0).getId());
				}

				if (activity.mAdatpter == null) {
					activity.mAdatpter = new CampusSecretAdapter(
							activity,
							activity,
							activity.findViewById(R.id.campussecret_rl),
							activity.mShadow,
							JSON.parseArray(JSON.toJSONString(secrets.getSecrets()), SecretInfoDTO.class),
							CampusSecretMainActivity.bitmapUtils);
					activity.mListView
							.setAdapter(activity.mAdatpter);
					// The footer is added whenever the adapter is first made, whatever the page
					// size.
					activity.addRefreshFooterView();
					activity.mAdatpter.SetShowMoreViewInterface(activity);
				} else {
					activity.mAdatpter.setNewsData(JSON.parseArray(JSON.toJSONString(secrets
							.getSecrets()), SecretInfoDTO.class));
				}
				FindUtils.setUpdateView(
						secrets.getUpdateCount(),
						activity.updateText);
			} else {
				ToastUtil.getInstance().show(activity,
						TextUtils.isEmpty(map.get("message")) ? "无最新数据" : map.get("message"));
			}
		} else {
			if (!TextUtils.isEmpty(placesResult)) {
				SecretListResult secrets = JSON.parseObject(placesResult,
						SecretListResult.class);
				DAOManager.getInstance().getCampusSecretDAO(activity).saveSecrets(secrets.getSecrets());
				activity.mAdatpter.setOldData(JSON.parseArray(JSON.toJSONString(secrets.getSecrets()), SecretInfoDTO.class));
			} else {
				ToastUtil.getInstance().show(activity,
						TextUtils.isEmpty(map.get("message")) ? "无更多数据" : map.get("message"));
			}
		}
	}

	@Override
	protected void onFailure(RequestError e) {
		super.onFailure(e);
		activity.refreshComplete();
	}

}
