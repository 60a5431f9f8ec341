/*
 * Handles the response to the find info request made by FindInfoFragment. onHandleResponse decodes
 * the result, parses it into FindMessage objects and rewrites the cache that the fragment reads on
 * start. It then packs the server message and the parsed list into a map. onSuccess reads that map
 * and either shows a toast when nothing came back or merges the list into the fragment and redraws
 * it.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.model.FindMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class InfoCenterResponseCallback extends RequestCallback {
    final FindInfoFragment fragment;

    InfoCenterResponseCallback(FindInfoFragment discussFragment) {
        this.fragment = discussFragment;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        String result = (String) response.getExtra().get("result");
        result = ResponseDecoder.decode(result);
        String message = response.getMessage();
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("message", message);
        if (!TextUtils.isEmpty(result)) {
            List<FindMessage> infoCenterJson = com.alibaba.fastjson.JSON.parseArray(result,
                    FindMessage.class);
            // The merge works on a copy of the fragment's list, so building the cache does not
            // touch the list on screen.
            List<FindMessage> cacheInfos = new ArrayList<FindMessage>(
                    fragment.infos);
            // An empty result leaves the previous cache in place.
            if (infoCenterJson.size() > 0) {
                if (fragment.loadingMore) {
                    cacheInfos.addAll(infoCenterJson);
                } else {
                    cacheInfos = infoCenterJson;
                }
                // Only the first 10 entries are cached; for example, 10 shown rows plus 10 more
                // loaded still leave just the first 10 in the cache.
                if (cacheInfos.size() > 10) {
                    cacheInfos = cacheInfos.subList(0, 10);
                }
                AppPreferences.getInstance().setExternalInformation(
                        "find_info_center_data" + fragment.messageType + UserManager.getInstance().getCurrentUserId(),
                        com.alibaba.fastjson.JSON.toJSONString(cacheInfos));
            }
            data.put("infoCenterJson", infoCenterJson);
        }
        return data;
    }

    @Override
    protected void onSuccess(Object object) {
        // The refresh indicator is stopped before isHandlerResult is checked, so it stops even
        // when the result is ignored.
        fragment.refreshComplete();
        if (fragment.isHandlerResult) {
            HashMap<String, Object> map = (HashMap<String, Object>) object;
            String message = (String) map.get("message");
            List<FindMessage> infoCenterJson = (List<FindMessage>) map
                    .get("infoCenterJson");
            if ((infoCenterJson == null) || (infoCenterJson.size() == 0)) {
                if (TextUtils.isEmpty(message)) {
                    // Without a server message, the toast says there is no more data when paging
                    // and no new data when refreshing.
                    message = (fragment.loadingMore) ? "没有更多数据" : "没有更新数据";
                }
                ToastUtil.getInstance().show(fragment.getActivity(),
                        message);
            } else {
                if (fragment.loadingMore) {
                    fragment.infos.addAll(infoCenterJson);
                } else {
                    // A refresh replaces the list object, and setViewShow passes the new list to
                    // the adapter.
                    fragment.infos = infoCenterJson;
                }
                fragment.setViewShow();
            }
        }
    }

    @Override
    protected void onFailure(RequestError error) {
        fragment.refreshComplete();
        if (fragment.isHandlerResult) {
            error.handle();
        }
    }
}
