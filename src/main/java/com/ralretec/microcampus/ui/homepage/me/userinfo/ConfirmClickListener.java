/*
 * Builds the wheel picker's result from mCurIndex and closes the picker. The mode comes from the
 * launching intent's "type" extra, and 0 is used when it is absent. Modes 5 and 6 return the index
 * itself; every other mode returns the matching entry of source.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class ConfirmClickListener implements View.OnClickListener{
	

	final WheelViewActivity wheelViewActivity;
	
	ConfirmClickListener(WheelViewActivity wheelViewActivity){
	this.wheelViewActivity = wheelViewActivity;
	}
	
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		if (wheelViewActivity.getIntent().getIntExtra("type", 0)==5) {
			intent.putExtra("key", wheelViewActivity.mCurIndex);
		}else if (wheelViewActivity.getIntent().getIntExtra("type", 0)==6) {
			intent.putExtra("key", wheelViewActivity.mCurIndex);
			int integral = Integer.parseInt(wheelViewActivity.integra.get(wheelViewActivity.mCurIndex).getIntegral());
			// Mode 6 rejects an option whose parsed integral is above totalPoint: it shows a toast
			// and stays open. A non-numeric value throws NumberFormatException.
			if (integral>wheelViewActivity.totalPoint) {
				ToastUtil.getInstance().showToast(wheelViewActivity, "当前积分不足支付，请重新选择");
				return;
			}
		} else {
			intent.putExtra("key", wheelViewActivity.source.get(wheelViewActivity.mCurIndex));
		}
		wheelViewActivity.setResult(Activity.RESULT_OK,intent );
		wheelViewActivity.finish();
	}
}
