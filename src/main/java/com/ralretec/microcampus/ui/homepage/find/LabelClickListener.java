package com.ralretec.microcampus.ui.homepage.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

/**
 * Picks a hot label. A picked label goes to the front of the recently used labels (saved when the
 * screen closes) and is handed back to the caller as "label".
 */
class LabelClickListener implements View.OnClickListener {

	final AddLabelActivity activity;
	private final Label label;

	LabelClickListener(AddLabelActivity activity, Label label) {
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		pick(activity, label);
	}

	static void pick(AddLabelActivity activity, Label label) {
		for (int i = activity.recentLabels.size() - 1; i >= 0; i--) {
			if (label.getName().equals(activity.recentLabels.get(i).getName())) {
				activity.recentLabels.remove(i);
			}
		}
		activity.recentLabels.add(0, label);
		Intent data = new Intent();
		data.putExtra("label", JSON.toJSONString(label));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
