/*
 * Opens WheelViewActivity as a picker for the goods' duration. It passes type 4 and the current
 * deadline text, and uses request code 100 for the result.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.common.WheelViewActivity;

/**
 * 
 * [存在时间Listener]
 * 
 * 
 */
class DurationClickListener implements View.OnClickListener {
	final PublishFleaMarketActivity activity;
	DurationClickListener(PublishFleaMarketActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WheelViewActivity.class);
		intent.putExtra("type", 4);
		// Blank deadline text falls back to "3天" as the value preselected in the picker.
		intent.putExtra(
				"valua",
				activity.goodsDeadLineTv.getText().toString().trim().isEmpty() ? "3天"
						: activity.goodsDeadLineTv.getText().toString().trim());
		activity.startActivityForResult(intent, 100);
	}
}
