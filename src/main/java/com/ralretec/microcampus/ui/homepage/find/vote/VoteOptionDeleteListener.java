package com.ralretec.microcampus.ui.homepage.find.vote;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class VoteOptionDeleteListener implements View.OnClickListener {
    final PublishVoteActivity activity;
    private final PublishVoteActivity.OptionViewHolder holder;
    private final int position;

    VoteOptionDeleteListener(PublishVoteActivity activity, PublishVoteActivity.OptionViewHolder holder, int position) {
        this.activity = activity;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (activity.optionContainer.getChildCount() <= 2) {
            ToastUtil.getInstance().showToast(activity, "投票选项内容不能少于两条");
            return;
        }
        if (!TextUtils.isEmpty(holder.editText.getText().toString().trim())) {
            ToastUtil.getInstance().showToast(activity, "投票选项内容不为空，不能删除");
            return;
        } else {
            if (activity.optionContainer.getChildCount() - 1 > 0) {
                activity.optionTexts.remove(position);
                Iterator it = activity.optionTexts.entrySet().iterator();
                activity.optionHints = new HashMap<Integer, String>();
                int opIndex = 0;
                // 重新编号剩余的非空选项
                while (it.hasNext()) {
                    @SuppressWarnings("rawtypes")
                    Map.Entry entry = (Map.Entry) it.next();
                    String str = (String) entry.getValue();
                    Integer id = (Integer) entry.getKey();
                    if (!TextUtils.isEmpty(str)) {
                        activity.optionHints.put(opIndex, str);
                        opIndex++;
                    }
                }
                activity.optionTexts.clear();
                activity.optionTexts = new HashMap<Integer, String>();
                activity.optionTexts = activity.optionHints;
                activity.refreshOptionViews();
            }
        }
    }
}
