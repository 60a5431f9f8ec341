package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ConfirmDialog;

class ExchangeClickListener implements View.OnClickListener {
	final IntegralExchangeDetailActivity activity;

	ExchangeClickListener(IntegralExchangeDetailActivity integralExchangeDetailActivity) {
		this.activity = integralExchangeDetailActivity;
	}

	@Override
	public void onClick(View v) {
		// The confirm dialog appears only when isFinish is 1, isSuccess is "0" and the page
		// was not opened from my exchanges. Otherwise the tap does nothing.
		if (activity.isFinish == 1 && activity.isSuccess.equals("0") && !activity.isFromMyExchange) {
			ConfirmDialog confirmDialog = new ConfirmDialog(activity, "提示", "确认要用"
					+ activity.point + "积分兑换" + activity.title + "?", activity
					.getString(R.string.no), activity.getString(R.string.yes));
			confirmDialog.setMyDialogInterface(new ExchangeConfirmListener(this, confirmDialog));
			confirmDialog.show();
		}
	}
}
