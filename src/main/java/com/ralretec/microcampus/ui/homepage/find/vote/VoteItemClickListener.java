/*
 * Toggles one option's checked state on click and keeps the adapter's voteMap in step, then sets
 * voteChanged and redraws the list.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.VoteOption;

class VoteItemClickListener implements View.OnClickListener {

	final VoteAdapter adapter;
	private final VoteOption item;
	private final int position;

	VoteItemClickListener(VoteAdapter voteAdapter,
			VoteOption item, int position) {
		this.adapter = voteAdapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (item.isChecked()) {
			// In single choice, unchecking any option unchecks every option and empties the whole
			// map.
			if (adapter.singleChoice) {
				for (VoteOption i : adapter.items) {
					i.setChecked(false);
				}
				adapter.voteMap.clear();
			} else {
				item.setChecked(false);
				adapter.voteMap.remove(position);
			}
			adapter.voteChanged = true;
			adapter.notifyDataSetChanged();
		} else {
			// Single choice checks only the option with the matching id and leaves the map holding
			// just this position; multiple choice adds only this entry.
			if (adapter.singleChoice) {
				for (VoteOption i : adapter.items) {
					if (i.getId() != item.getId()) {
						i.setChecked(false);
					} else {
						i.setChecked(true);
					}
				}
				adapter.voteMap.clear();
				adapter.voteMap.put(position,
						String.valueOf(item.getId()));
			} else {
				item.setChecked(true);
				adapter.voteMap.put(position,
						String.valueOf(item.getId()));
			}
			adapter.voteChanged = true;
			adapter.notifyDataSetChanged();
		}
	}
}
