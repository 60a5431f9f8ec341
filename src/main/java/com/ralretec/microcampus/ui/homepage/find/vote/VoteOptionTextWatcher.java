/*
 * Keeps activity.map in step with one option field. After each edit, non-blank text is stored
 * under this watcher's position, and blank or whitespace-only text removes that key. Emptied
 * options therefore never stay in the map.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class VoteOptionTextWatcher implements TextWatcher {
    final PublishVoteActivity activity;
    private final int position;

    VoteOptionTextWatcher(PublishVoteActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString().trim())) {
            // The untrimmed text is stored, and trimming only decides whether the field counts as
            // empty, so " A " is saved as " A ".
            activity.map.put(position, s.toString());
        } else {
            activity.map.remove(position);
        }
    }
}
