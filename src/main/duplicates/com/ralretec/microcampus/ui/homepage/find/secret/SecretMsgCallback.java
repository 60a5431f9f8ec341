/*
 * Turns the server's reply for a message-list request into the rows shown by
 * CampusSecretMsgActivity. onHandleResponse decodes the "result" extra and packs it, with the
 * server message, into a string map. onSuccess parses that JSON into FindMessage objects and
 * merges them into the activity's itemMap, so repeated entries collapse into one row. It then
 * rebuilds the sorted items list and hands it to the adapter. The activity's pageIndex, itemMap,
 * items, events and adapter are shared state: page 0 starts them afresh, and later pages add to
 * them.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.model.FindMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SecretMsgCallback extends RequestCallback {

	final CampusSecretMsgActivity activity;

	SecretMsgCallback(CampusSecretMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		// "result" is only put in the map when the decoded text is non-empty, so onSuccess finds
		// null and skips all list work for an empty payload.
		String result = ResponseDecoder.decode((String) response.getExtra().get("result"));
		String message = response.getMessage();
		Map<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("message", message);
		if (!TextUtils.isEmpty(result)) {
			hashMap.put("result", result);
			return hashMap;
		}
		return hashMap;
	}

	@Override
	protected void onSuccess(Object obj) {
		// The loading indicator is hidden on every reply, but rows are only touched while
		// progressActive is set.
		activity.hideLoading();
		if (activity.progressActive) {
			HashMap<String, String> map = (HashMap<String, String>) obj;
			String message = (String) map.get("message");
			String result = (String) map.get("result");
			if (!TextUtils.isEmpty(result)) {
				List<FindMessage> findsList = JSON.parseArray(result, FindMessage.class);
				// A first-page load drops every earlier row; later pages keep merging into the
				// existing map, so rows build up across pages.
				if (activity.pageIndex == 0) {
					activity.itemMap = new HashMap<String, SecretItem>();
				}
				// items is rebuilt from the whole map each time, so it holds every row loaded so
				// far and not just this page.
				activity.items = new ArrayList<SecretItem>();
				for (FindMessage fd : findsList) {
					// This key is built the same way as the one stored for type-1 items below, so
					// a second type-1 entry with the same id finds the first.
					SecretItem item = (SecretItem) activity.itemMap.get(0 + fd.getFindInfo().getId() + "_" + 1);
					// A repeated type-1 entry adds no new row; only its praise count is raised to
					// the larger value, e.g. stored 5 and incoming 3 keeps 5.
					if (item != null && item.getType() == 1 && fd.getType() == item.getType()) {
						long praseCount = fd.getFindInfo().getPraiseCount() > item.getPriseNum() ? fd.getFindInfo()
								.getPraiseCount() : item.getPriseNum();
						item.setPriseNum(praseCount);
						continue;
					}
					item = new SecretItem();
					item.setEventId(fd.getEventId());
					item.setContent(fd.getContent());
					item.setFindInfo(fd.getFindInfo());
					item.setFinduser(fd.getUser());
					item.setType(fd.getType());
					item.setId(fd.getFindInfo().getId());
					item.setPriseNum(fd.getFindInfo().getPraiseCount());
					if (fd.getEventId() == 1028) {
						fd.getUser();
					}
					if (item.getType() == 0) {
						// Type-0 rows are keyed by event id, and the first one seen for an event
						// wins; later ones with that id are dropped.
						if (activity.itemMap.get(fd.getEventId() + "") == null) {
							if (!TextUtils.isEmpty(item.getContent())) {
								String content = item.getContent();
								// replies come as "回复<name>：<text>" (full-width or ASCII colon)
								if (content.startsWith("回复") && (content.contains("：") || content.contains(":"))) {
									String name = "";
									String comming = "";
									// The full-width colon is checked first, so it wins when both
									// kinds appear; e.g. "回复A：hi" gives name "A", content "hi" and
									// type 2.
									if (content.contains("：")) {
										name = content.substring("回复".length(), content.indexOf("："));
										comming = content.substring(content.indexOf("：") + 1);
									} else {
										name = content.substring("回复".length(), content.indexOf(":"));
										comming = content.substring(content.indexOf(":") + 1);
									}
									item.setContent(comming);
									item.setType(2);
									item.setName(name);
									item.setPriseNum(fd.getFindInfo().getPraiseCount());
									activity.itemMap.put(fd.getEventId() + "", item);
								} else {
									activity.itemMap.put(fd.getEventId() + "", item);
								}
							} else {
								activity.itemMap.put(fd.getEventId() + "", item);
							}
						}
					} else if (item.getType() == 1) {
						item.setPriseNum(fd.getFindInfo().getPraiseCount());
						activity.itemMap.put(0 + item.getId() + "_" + 1, item);
					}
				}

				// HashMap iteration has no fixed order, so the sort below, which uses SecretItem's
				// own ordering, sets the display order.
				for (Map.Entry<String, SecretItem> entry : activity.itemMap.entrySet()) {
					SecretItem value = entry.getValue();
					if (value != null) {
						activity.items.add(value);
					}
				}

				Collections.sort(activity.items);
				// Later pages only append raw messages to events and reuse the adapter, so they
				// depend on a first-page load having set both up.
				if (activity.pageIndex == 0) {
					if (activity.adapter == null) {
						activity.adapter = new MessageAdapter(activity, activity.items);
						activity.listView.setAdapter(activity.adapter);
					} else {
						activity.adapter.setNewsData(activity.items);
					}
					activity.events = findsList;
				} else {
					activity.events.addAll(findsList);
					activity.adapter.setNewsData(activity.items);
				}
				// events counts raw messages, not merged rows; load-more is turned on once at
				// least 10 of them have arrived.
				if (activity.events.size() >= 10) {
					activity.enableLoadMore();
				}
			}
		}
	}

	@Override
	protected void onFailure(RequestError exception) {
		activity.hideLoading();
		// Errors are only shown while progressActive is set; the loading indicator is hidden
		// either way.
		if (activity.progressActive) {
			exception.showError();
		}
	}
}
