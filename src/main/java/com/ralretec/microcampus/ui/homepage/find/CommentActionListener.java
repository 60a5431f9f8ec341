package com.ralretec.microcampus.ui.homepage.find;

/**
 * 评论和赞点击接口类
 * @ClassName: CommentActionListener
 * @Description: 评论和赞点击接口类
 */
public interface CommentActionListener {
	/**
	 * These are callbacks for the comment and praise controls; neither passes any argument.
	 */
	public void onCommentClick();
	public void onPraiseClick();
}
