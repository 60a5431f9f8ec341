/*
 * Returns the wheel's current selection and closes the screen. What is returned depends on
 * activity.type.
 */
package com.ralretec.microcampus.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class ConfirmClickListener implements View.OnClickListener {
	final WheelViewActivity activity;

	ConfirmClickListener(WheelViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 返回结果给上一页面
		Intent intent = new Intent();
		// Types 5 and 6 return the index under "key". Other types return the selected source
		// string.
		if (activity.type == 5) {
			intent.putExtra("key", activity.mCurIndex);
		} else if (activity.type == 6) {
			// The no-deduction entry returns only "no", with no "key".
			if (activity.source.get(activity.mCurIndex).equals("不抵扣")) {
				intent.putExtra("no", "no");
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				return;
			}
			// Compares the item's points with the "totalpoint" extra, and both must parse as
			// integers. If the item needs more points, a toast is shown and the screen closes
			// without a result.
			if (Integer.parseInt(activity.integra.get(activity.mCurIndex).getIntegral()) > Integer
					.parseInt(activity.getIntent().getStringExtra("totalpoint"))) {
				ToastUtil.getInstance().showToast(activity, "您的积分不够，请多多使用校园云积累积分吧！");
				activity.finish();
				return;
			} else {
				intent.putExtra("key", activity.mCurIndex);
			}

		} else {
			intent.putExtra("key", activity.source.get(activity.mCurIndex));
		}
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
