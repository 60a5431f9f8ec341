/*
 * Deletes an empty vote option row. It refuses while two or fewer rows remain or while the row
 * still has text. Otherwise it removes this row's key from the activity's option map, renumbers
 * the remaining non-empty texts from 0 into a new map, installs that map and calls
 * activity.delete().
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class VoteOptionDeleteListener implements View.OnClickListener {
    final PublishVoteActivity activity;
    private final PublishVoteActivity.ViewHolder holder;
    /**
     * The key this row's text is stored under in activity.map, fixed when the listener was
     * created.
     */
    private final int position;

    VoteOptionDeleteListener(PublishVoteActivity activity, PublishVoteActivity.ViewHolder holder, int position) {
        this.activity = activity;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The child count of ll is treated as the number of option rows, so at least two always
        // remain.
        if (activity.ll.getChildCount() <= 2) {
            ToastUtil.getInstance().showToast(activity, "投票选项内容不能少于两条");
            return;
        }
        // Only blank or whitespace-only rows can be removed, so typed option text is never lost by
        // this click.
        if (!TextUtils.isEmpty(holder.edittext.getText().toString().trim())) {
            ToastUtil.getInstance().showToast(activity, "投票选项内容不为空，不能删除");
            return;
        } else {
            if (activity.ll.getChildCount() - 1 > 0) {
                activity.map.remove(position);
                Iterator it = activity.map.entrySet().iterator();
                activity.tmpMap = new HashMap<Integer, String>();
                // Keys are reassigned 0, 1, 2 in the map's iteration order, and empty texts are
                // dropped. For example, if three non-empty entries remain after the removal, they
                // become keys 0, 1 and 2.
                int opIndex = 0;
                // 重新编号剩余的非空选项
                while (it.hasNext()) {
                    @SuppressWarnings("rawtypes")
                    Map.Entry entry = (Map.Entry) it.next();
                    String str = (String) entry.getValue();
                    Integer id = (Integer) entry.getKey();
                    if (!TextUtils.isEmpty(str)) {
                        activity.tmpMap.put(opIndex, str);
                        opIndex++;
                    }
                }
                activity.map.clear();
                activity.map = new HashMap<Integer, String>();
                // After this, tmpMap and map refer to the same object, so a change made through
                // either one is seen by both.
                activity.map = activity.tmpMap;
                activity.delete();
            }
        }
    }
}
