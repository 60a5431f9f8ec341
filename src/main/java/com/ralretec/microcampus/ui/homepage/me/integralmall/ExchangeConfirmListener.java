/*
 * Runs the confirmed exchange. An exchange_limit of 0 calls doExchange with no check. Otherwise
 * the stored count for the goods id, 0 by default, must be below the limit. For example, with a
 * limit of 3, a count of 2 exchanges and a count of 3 shows the "used up" toast.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.view.ConfirmDialog;
import com.ralretec.microcampus.view.ConfirmDialog.ConfirmDialogListener;

class ExchangeConfirmListener implements ConfirmDialogListener {
	final ExchangeClickListener listener;
	private final ConfirmDialog dialog;

	ExchangeConfirmListener(ExchangeClickListener exchangeClickListener, ConfirmDialog dialog) {
		this.listener = exchangeClickListener;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		if (listener.activity.exchange_limit == 0) {
			listener.activity.doExchange();
		}else {
			int currentNum = SharedPreferencesHelper.getInstance().getSharedPreferences(String.valueOf(listener.activity.goodsId), 0);
			if (currentNum < listener.activity.exchange_limit) {
				listener.activity.doExchange();
			}else {
				ToastUtil.getInstance().show(listener.activity,"您今天兑换次数已用完");
			}
		}
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
