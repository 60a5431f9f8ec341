/*
 * Opens the detail screen for a MessageAdapter row. On click it copies the fields of the row's
 * FindItem into a new SecretInfo, serializes that to JSON with fastjson, and starts
 * CampusSecretDetailActivity with the string under the secret extra, using the adapter's context.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;

import java.util.List;

class OpenSecretListener implements OnClickListener {
	final MessageAdapter adapter;
	private final SecretItem item;

	OpenSecretListener(MessageAdapter messageAdapter, SecretItem item) {
		this.adapter = messageAdapter;
		this.item = item;
	}

	public void onClick(View v) {
		SecretInfo secretInfo = new SecretInfo();
		// The campus name is set only when the item has a user and that name is non-empty, and the
		// user id only when there is a user; otherwise those SecretInfo fields keep their
		// defaults.
		if (item.getFindInfo().getUser() != null && !TextUtils.isEmpty((item.getFindInfo().getUser().getCampusName()))) {
			secretInfo.setCampus(item.getFindInfo().getUser().getCampusName());
		}
		secretInfo.setCommentCount(item.getFindInfo().getCommentCount());
		secretInfo.setContent(item.getFindInfo().getContent());
		secretInfo.setCreateAt(item.getFindInfo().getCreateAt());
		secretInfo.setId(item.getFindInfo().getId());
		List<FindUrl> imgUrl = item.getFindInfo().getFindUrls();
		if (imgUrl != null && imgUrl.size() > 0 && !TextUtils.isEmpty(imgUrl.get(0).getUrl())) {
			secretInfo.setImageUrl(imgUrl.get(0).getUrl());
		}
		// The praise flag is stored as 1 or 0 rather than as a boolean.
		if (item.getFindInfo().isPraised()) {
			secretInfo.setIs_praise(1);
		} else {
			secretInfo.setIs_praise(0);
		}
		secretInfo.setPraiseCount(item.getFindInfo().getPraiseCount());
		if (item.getFindInfo().getUser() != null) {
			secretInfo.setUserId(item.getFindInfo().getUser().getUserId());
		}
		Intent intent = new Intent(adapter.context, CampusSecretDetailActivity.class);
		String str = JSON.toJSONString(secretInfo);
		intent.putExtra("secret", str);
		adapter.context.startActivity(intent);

	}
}
