package com.ralretec.microcampus.ui.homepage.find.secret;

import android.view.View;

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
    	((CampusSecretDetailActivity)owner.context).replyToComment(owner.comments.get(position));
	}

}
