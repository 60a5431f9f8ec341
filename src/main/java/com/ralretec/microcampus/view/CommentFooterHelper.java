/*
 * Wires a comment footer view: a text input, a send button and a button that reveals the
 * ll_facechoose panel. setupDate stores the target share and comment data, the listener and the
 * input hint; show opens the footer with focus and keyboard or hides it. On send, non-blank input
 * is passed to the listener's onCommentSuccess.
 */
package com.ralretec.microcampus.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralretec.microcampus.R;

import java.util.HashMap;

public class CommentFooterHelper {
	
	private Activity activity;
	private View footer;
	CustomProgressDialog progress;

	private View faceGrid;
	private EditText edit;
    private OnSendCommentListener listener;
	//分享ID
	private Long shareId;
	//回复评论时需要的参数
	private Integer commentType;
	private Long commentId;
	private String commentUrl;
	public CommentFooterHelper(Activity activity, View footer, CustomProgressDialog progress) {
		this.activity = activity;
		this.footer = footer;
		this.progress = progress;
		setupViews();
	}

	private void setupViews() {

		edit = (EditText) footer.findViewById(R.id.footer_input);
		faceGrid = footer.findViewById(R.id.ll_facechoose);

		footer.findViewById(R.id.footer_send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input is ignored; the listener gets the untrimmed text,
				// so "  hi " arrives as "  hi ".
				if (!TextUtils.isEmpty(edit.getText().toString().trim())) {
					HashMap<String,Object> map = new HashMap<String,Object>();
					map.put("shareId", shareId);
					map.put("commentType", commentType);
					map.put("commentId",commentId);
					map.put("commentUrl", commentUrl);
					map.put("commentContent", edit.getText().toString());
					// Until setupDate sets a listener, a send has no visible effect.
					if(listener!=null){
						listener.onCommentSuccess(edit.getText().toString());
					}
				}
			}
		});

		footer.findViewById(R.id.footer_face).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only reveals the panel; nothing in this class hides it again.
				faceGrid.setVisibility(View.VISIBLE);
			}
		});
	}

	public void show(boolean show) {
		if (show) {
			footer.setVisibility(View.VISIBLE);
			edit.setFocusable(true);
			edit.setFocusableInTouchMode(true);
			// Focus is requested before the keyboard is toggled so typing goes to this field.
			edit.requestFocus();
			InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state, so if it is already open this call hides
			// it.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			footer.setVisibility(View.GONE);
		}
	}

	public boolean isShow() {
		// isShown is true only when the footer and every ancestor are visible, so it can be false
		// even after show(true).
		return footer.isShown();
	}
	
	public void setupDate(long shareId,int commentType,long commentId,String commentUrl,OnSendCommentListener listener,String replyUser){
		this.shareId = shareId;
		this.commentType = commentType;
		this.commentId = commentId;
		this.commentUrl = commentUrl;
		this.listener = listener;
		// A non-zero commentId means a reply: replyUser "user1" gives the hint 回复user1:, while
		// zero gives the plain comment hint.
		if(commentId!=0){
			edit.setHint("回复"+replyUser+":"); 	
		}else{
			edit.setHint("评论");
		}
	}
	
	/**
	 * onCommentSuccess receives the raw input text when send is pressed.
	 */
	public interface OnSendCommentListener{
		public void onCommentSuccess(String commentContent);
		public void onCommentFailure();
	}
	
}
