/*
 * Backs a list of editable vote-option rows and keeps the typed text in a map keyed by zero-based
 * row position. getView builds each row, restores its text from the map and attaches a watcher
 * that writes edits back. Each row also gets a delete button that removes the row if it is empty,
 * renumbers the later keys and then tells the DeleteVoteItem listener. setTotalCount adds a row,
 * and getMapData returns the collected options.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VoteItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Holds only rows whose text is not blank; keys are row positions, so they have to be
	 * renumbered whenever a row is removed.
	 */
	HashMap<Integer, String> map = new HashMap<Integer, String>();
	HashMap<Integer, String> tmpMap = new HashMap<Integer, String>();
	Context context;
	/**
	 * Number of rows shown; it grows by one on each setTotalCount and shrinks by one on each
	 * accepted delete.
	 */
	int count;
	DeleteVoteItem deleteListener;

	public VoteItemAdapter(Context context, int count, DeleteVoteItem deleteListener) {
		this.count = count;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.deleteListener = deleteListener;
	}

	public void setTotalCount() {
		count++;
		this.notifyDataSetChanged();
	}

	public void setMapData(HashMap<Integer, String> map) {
		this.map = map;
	}

	/**
	 * A delete clears this map and points the field at a new one, so callers should fetch it again
	 * after a delete rather than keep an earlier reference.
	 */
	public HashMap<Integer, String> getMapData() {
		return map;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, so each EditText carries only the watcher bound to
		// this position.
		convertView = inflater.inflate(R.layout.vote_item_activity, null);
		final ViewHolder holder = new ViewHolder();
		holder.numTv = (TextView) convertView.findViewById(R.id.tv_item_num);
		holder.iv_deleter = (ImageView) convertView.findViewById(R.id.iv_delete);
		holder.edittext = (EditText) convertView.findViewById(R.id.edittext_vote_item_content);

		holder.edittext.setText("");
		// Text is restored before the watcher is added, so this setText does not write back into
		// the map.
		if (!TextUtils.isEmpty(map.get(position))) {
			holder.edittext.setText(map.get(position));
		}
		holder.edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Whitespace-only input removes the entry, while text that is not blank is stored
				// untrimmed.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					map.put(position, s.toString());
				} else {
					map.remove(position);
				}
			}
		});
		holder.edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});

		holder.iv_deleter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Deletion is refused while two or fewer rows remain or while the row has text, so
				// only empty rows are ever removed.
				if (count <= 2) {
					ToastManager.getInstance().showToast(context, "投票选项内容不能少于两条");
					return;
				} else if (!TextUtils.isEmpty(holder.edittext.getText().toString().trim())) {
					ToastManager.getInstance().showToast(context, "投票选项内容不为空，不能删除");
					return;
				}

				count = count - 1;
				if (count <= 0) {
					return;
				}
				map.remove(position);
				// Entries after the deleted row move down by one so keys again match row
				// positions, e.g. deleting row 1 turns keys 0 and 2 into 0 and 1.
				Iterator<Map.Entry<Integer, String>> iter = map.entrySet().iterator();
				int indxe = 0;
				tmpMap = new HashMap<Integer, String>();
				while (iter.hasNext()) {
					Map.Entry<Integer, String> entry = iter.next();
					String val = entry.getValue();
					Integer key = entry.getKey();
					// Entries with empty values are left out of the rebuilt map.
					if (!TextUtils.isEmpty(val)) {
						tmpMap.put(key > position ? key - 1 : key, val);
						indxe++;
					}
				}
				map.clear();
				map = new HashMap<Integer, String>();
				map = tmpMap;
				notifyDataSetChanged();
				// The listener runs only after the map has been rebuilt and the list refreshed.
				deleteListener.delete();
			}
		});

		// Row labels are one-based, so position 0 shows 1.
		holder.numTv.setText(String.valueOf(position + 1));
		if (position < count) {
			if (!TextUtils.isEmpty(map.get(position))) {
				holder.edittext.setText(map.get(position));
			}
		}
		return convertView;
	}

	public class ViewHolder {
		TextView numTv;
		EditText edittext;
		ImageView iv_deleter;
	}

}
