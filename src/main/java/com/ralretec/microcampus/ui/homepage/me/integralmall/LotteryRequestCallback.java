/*
 * Applies replies to the lottery screen's requests, where type selects what the reply means: 1
 * loads the draw details, 2 records a completed draw and returns its id, and 3 fetches a share id.
 * The reply body is either a payload or one of the sentinel words success or error, and each
 * branch tests for those before parsing. It writes shared fields on LotteryActivity (requesting,
 * lotteryDetail, lotteryId, shareId, detailLoaded) that the activity and its listeners read later.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.homepage.me.integralmall.model.LotteryInfo;

class LotteryRequestCallback extends RequestCallback {
    private final String type;
    final LotteryActivity activity;
    private String message = "";

    LotteryRequestCallback(LotteryActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        String datas = (String) response.getExtra().get("result");
        message = response.getMessage();
        return datas;
    }

    @Override
    protected void onSuccess(Object o) {
        // requesting is cleared even when the screen no longer shows progress, so a new request
        // can be sent; the rest runs only while progressActive is set.
        activity.requesting = false;
        if (activity.progressActive) {
            activity.dismissProgressDialog();
            String result = (String) o;
            if (type.equals("1")) {// 渲染数据
                if (!TextUtils.isEmpty(result) && !result.equals("success") && !result.equals("error")) {
                    activity.detailLoaded = false;
                    activity.lotteryDetail = JSON.parseObject(result, LotteryInfo.class);
                    activity.drawButton.setText("" + activity.lotteryDetail.getCount() + "");
                    activity.setupScratchCard(activity.lotteryDetail.getLotteryDetail().getLottery());
                } else if (!TextUtils.isEmpty(result)) {
                    activity.lotteryDetail = null;
                    if (result.equals("success")) {
                        activity.outOfChances = true;
                        activity.setupScratchCard("你今天刮奖次数已用完");
                        activity.showNoChanceDialog();
                    } else if (!TextUtils.isEmpty(message)) {
                        ToastUtil.getInstance().showToast(activity, message);
                    } else {
                        ToastUtil.getInstance().showToast(activity, "你今天刮奖次数已用完");
                    }
                }
            } else if (type.equals("2")) {//生成抽奖id
                activity.detailLoaded = true;
                Intent intent = new Intent();
                // Tells receivers of the integral refresh action to reload, with the user-data
                // flag set; this is sent whether or not the draw returned an id.
                intent.putExtra(UserInfoFragment.REFRESH_USER_DARA, true);
                intent.setAction(IntegralMallActivity.REFRESH_INTEGRAL_ACTION);
                activity.sendBroadcast(intent);
                if (!TextUtils.isEmpty(result) && !result.equals("success") && !result.equals("error")) {
                    activity.lotteryId = Long.parseLong(result);
                    // The prize points are read from the details loaded by a type 1 reply before
                    // those details are cleared, so a type 2 reply expects lotteryDetail to be
                    // set.
                    int point = activity.lotteryDetail.getLotteryDetail().getPointValue();
                    activity.lotteryDetail = null;
                    activity.shareId = 0;
                    activity.showResultDialog(point);
                } else {
                    activity.lotteryId = 0;
                }
            } else if (type.equals("3")) {//申请分享id
                if (!TextUtils.isEmpty(result) && !result.equals("success") && !result.equals("error")) {
                    activity.shareId = Long.parseLong(result);
                }
                // The share dialog opens even when no share id came back, and onFailure does the
                // same for type 3.
                activity.showShareDialog();
            }
        }
    }

    @Override
    protected void onFailure(RequestError error) {
        super.onFailure(error);
        activity.dismissProgressDialog();
        error.printStackTrace();
        activity.requesting = false;
        if (type.equals("3")) {
            activity.showShareDialog();
        }
        if (type.equals("2")) {
            activity.detailLoaded = false;
        }
    }
}
