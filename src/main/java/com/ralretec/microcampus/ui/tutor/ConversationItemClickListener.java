/*
 * Handles taps on the conversation list by reading the tapped RecentMessage from the activity
 * adapter's data and branching on its category. Category 1 opens EaseMobChatChatActivity with user
 * extras. Category 2 is passed to the activity's own handler. Any other category does nothing.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.easemob.EaseMobChatChatActivity;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {

	final FindTutorPrivateLetterActivity activity;

	ConversationItemClickListener(FindTutorPrivateLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view,
			int position, long id) {
		// The position is shifted by one, so list position 1 reads element 0 of the data and list
		// position 0 is treated as having no data element.
		RecentMessage recentMessage = activity.mAdapter.getData().get(
				position - 1);
		Context context = adapter.getContext();
		switch (recentMessage.getCategory()) {
		case 1:
			Intent intentEasemob = new Intent(activity, EaseMobChatChatActivity.class);
			// id为负数时取其绝对值并加上后缀
			String userId = recentMessage.getId()<0?Math.abs(recentMessage.getId())+"xyy":String.valueOf(recentMessage.getId());
			intentEasemob.putExtra("userId", userId);
			// The name and title extras are added only when the title is non-empty, and the avatar
			// extra additionally needs its own non-empty value.
			if(!TextUtils.isEmpty(recentMessage.getTitle())){
				if(!TextUtils.isEmpty(recentMessage.getTitle())){
					intentEasemob.putExtra("userName", recentMessage.getTitle());
					intentEasemob.putExtra("title", "与"+recentMessage.getTitle()+"的聊天");
				}
				if(!TextUtils.isEmpty(recentMessage.getAvatar()))
					intentEasemob.putExtra("useravater", recentMessage.getAvatar());
			}
			activity.startActivity(intentEasemob);
			break;
		case 2:
			activity.handleGroupOrFriendOrTalkItemClicked(context, recentMessage);
			break;
		}
	}

}
