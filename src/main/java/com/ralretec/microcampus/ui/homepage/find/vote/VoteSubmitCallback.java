/*
 * Handles the server reply after the detail activity submits a vote. The reply is reduced to a map
 * of the "result" extra and the message. Result "1" applies the vote to the activity's VoteInfo,
 * updates the button and adapter, broadcasts the vote as JSON and stores it through the DAO
 * factory. Result "2" only marks the button as already voted. Any other reply shows the server
 * message or a generic failure toast.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.find.model.VoteOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class VoteSubmitCallback extends RequestCallback {
    final FindVoteInfoDetailsActivity activity;
    /**
     * A raw list whose size is the only thing used, to raise the total count.
     */
    private final List selectedOptions;

   VoteSubmitCallback(FindVoteInfoDetailsActivity activity, List selectedOptions) {
            this.activity = activity;
            this.selectedOptions = selectedOptions;
        }

    @Override
    protected Object onHandleResponse(Response response) {
        String result = (String) response.getExtra().get("result");
        Map<String, String> map = new HashMap<String, String>();
        map.put("result", result);
        map.put("message", response.getMessage());
        return map;
    }

    @Override
    protected void onSuccess(Object data) {
        super.onSuccess(data);
        Map<String, String> map = (Map<String, String>) data;
        String result = map.get("result");
        if (!TextUtils.isEmpty(result) && result.equals("1")) {
            ToastUtil.getInstance().showToast(activity,"操作成功");
            // The total grows by the number of chosen options: a total of 10 with 3 options chosen
            // becomes 13.
            activity.mVoteInfo.setVoteTotalCount(activity.mVoteInfo.getVoteTotalCount() + selectedOptions.size());
            activity.mVoteInfo.setIsVoted(1);
            // Each option whose id matches a value in the adapter's selection map gains one vote.
            // Map values are option ids held as strings, and Long.parseLong throws on a
            // non-numeric one.
            for (VoteOption option : activity.mVoteInfo.getVotes()) {
                for (Map.Entry<Integer, String> entry : activity.mVoteAdapter.getVoteMap().entrySet()) {
                    if (Long.parseLong(entry.getValue()) == option.getId()) {
                        option.setVoteCount(option.getVoteCount() + 1);
                    }
                }
            }
            // Checks the flag that was set to 1 just above before switching the button to its
            // voted text and pressed background.
            if (activity.mVoteInfo.getIsVoted() == 1) {
                activity.mBtnVote.setText("您已投票");
                activity.mBtnVote.setBackgroundResource(R.drawable.public_bg_button_pressed);
            }
            // Passes the new total and voted flag to the adapter so it can redraw the options.
            activity.mVoteAdapter.setTotalCount(activity.mVoteInfo.getVoteTotalCount(), activity.mVoteInfo.getIsVoted());
            //更新投票数据
            Intent intent = new Intent();
            // Receivers registered for this action get the whole updated vote serialized as JSON
            // under "voteinfo".
            intent.setAction("com.ralretec.microcampus.find.update");
            intent.putExtra("voteinfo", JSON.toJSONString(activity.mVoteInfo));
            activity.sendBroadcast(intent);
            DAOFactory.getInstance().getfindVoteInfoDAO(activity).updateExisting(activity.mVoteInfo);
        } else if (!TextUtils.isEmpty(result) && result.equals("2")) {
            activity.mBtnVote.setText("您已投票");
            activity.mBtnVote.setBackgroundResource(R.drawable.public_bg_button_pressed);
            ToastUtil.getInstance().showToast(activity,"您已投票，不能重复投票");
        } else if (!TextUtils.isEmpty(map.get("message"))) {
            ToastUtil.getInstance().showToast(activity,map.get("message"));
        } else {
            ToastUtil.getInstance().showToast(activity,"操作失败");
        }
    }

    @Override
    protected void onFailure(RequestError error) {
        // After the base class handles the error, a generic failure toast is shown as well.
        super.onFailure(error);
        ToastUtil.getInstance().showToast(activity,"操作失败");
    }
}
