/*
 * Starts a reply to the comment at the stored position. The entry is turned into a Comment by a
 * JSON round trip and handed to doComment, so the adapter's context must be a
 * CampusSecretDetailActivity.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.homepage.find.model.Comment;

class SecretDetailClickListener implements View.OnClickListener{
    final CommentAdapter owner;
    private final int position;
    
    SecretDetailClickListener(CommentAdapter owner, int position){
    	super();
    	this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
    	((CampusSecretDetailActivity)owner.context).doComment(JSON.parseObject(JSON.toJSONString(owner.comments.get(position)), Comment.class));
	}

}
