/*
 * Lists the courses to be rated and submits all ratings together. Tapping a course opens
 * ClassCommentActivity for that index with request code 1. The submit click first checks that no
 * course is still flagged as unrated, then sends the whole list as JSON and waits for onCommentOK.
 * A successful reply returns RESULT_OK to the caller, while back returns result code 3, and
 * analytics sessions are paused and resumed with the activity.
 */
package com.ralretec.microcampus.ui.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ClassCommentsActivity extends Activity {

	private ListView mListView;
	private ClassCommentsAdapter mAdapter;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	private List<CommentJson> mCommentJsons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewId();
		setViewShow();
	}

	private void setViewId() {

	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			submitComment();
		}
	}

	private class MyOnItemOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			goToClassCommentActivity(position);
		}
	}

	private void setViewShow() {

	}

	/**
	 * Pushes the current course list into the adapter, which then refreshes its rows.
	 */
	private void notifyDataSetChanged() {

		mAdapter.setData(mCommentJsons);

	}

	private void doSession() {
		// Sent through the score session, whose action-4 answer comes back to onCommentOK.
		RequestData requestData = new RequestData();
		requestData.setCommand(ProtocolElement.CMD_SCORE_QUERY);
		// Serializes the entire course list, ratings included, into a single extra value.
		requestData.getExtra().put(ProtocolElement.SCORE_COMMENT, JSON.toJSONString(mCommentJsons));
		ScoreQuerySession session = new ScoreQuerySession(this, mImageLoader, mOptions, "", null);
		session.setAction(ProtocolElement.ACTION_SCORE_COMMENT);
		session.scoreQuery(requestData);
	}

	private void submitComment() {
		// Blocks the request while any course is unrated and shows a prompt instead.
		if (isClassComments()) {
			doSession();
		} else {
			ToastManager.getInstance().showToast(this, "请先评教完课程再提交");
		}
	}

	/**
	 * An isComment of "1" marks a course as still unrated. An empty list passes, and every entry
	 * needs a non-null flag or the equals call throws.
	 */
	private boolean isClassComments() {

		boolean isClassComments = true;

		for (int i = 0; i < mCommentJsons.size(); i++) {

			if (mCommentJsons.get(i).getIsComment().equals("1")) {
				isClassComments = false;
				break;
			}
		}
		return isClassComments;
	}

	private void goToClassCommentActivity(int position) {
		Intent intent = new Intent();
		intent.setClass(this, ClassCommentActivity.class);
		intent.putExtra("position", position);
		// The index is the row position, which ClassCommentActivity uses to pick the same course
		// from its own list.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	/**
	 * The server message is shown in every case; only code "0" sets RESULT_OK and finishes the
	 * screen.
	 */
	public void onCommentOK(String code, String msg) {
		ToastManager.getInstance().showToast(ClassCommentsActivity.this, msg);
		if (code.equals("0")) {
			setResult(RESULT_OK);
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(3);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume so that the analytics library can time the visit.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
