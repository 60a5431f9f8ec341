/*
 * Fetches campus news headlines from the server and shows them in an expandable list of groups
 * with child titles; tapping a child opens NewsListItemActivity with that child's id and title.
 * _onCreate sets up the list and its click listener, then startSession shows a progress dialog and
 * sends a request tagged with action "1". myRequestHandler stores the decoded result in mResult
 * and the server message in message. On success it closes the dialog and goes through
 * onRequestOk() to onRequestOk(result, message). That method parses the JSON into newsHeadLines,
 * which the click listener later indexes, so the list and the adapter's arrays keep one order.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.payment.CustomExpandableListView;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CustomProgressDialog;

import java.util.List;

public class NewsMainActivity extends HeaderBaseActivity {
	
	private CustomExpandableListView mExpandableListView;
	private NewsExpandableAdapter mNewsAdapter;
	private CustomProgressDialog mCustomProgressDialog;
	/** 获取标题与内容链接的响应内容 */
	List<NewsHeadLines> newsHeadLines;

	private static final String TAG = NewsMainActivity.class.getSimpleName();
	
	private String mResult = "";                                   // 结果
	private String message = "";
	
	/**
	 * Kept as a field so onRequestOk() can check the action extra that was sent with the request.
	 */
	RequestData requestData;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// The list must be set up before the request goes out, because onRequestOk sets its
		// adapter when the response arrives.
		initViewId();
		startSession();
	}

	private void initViewId() {
		// 自定义 ExpandableListView并且添加箭头 指向
		mExpandableListView = (CustomExpandableListView) findViewById(R.id.expandable_list_view);
		// 处理箭头显示与事件监听
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Puts the group arrow near the right edge: on a display 1080 pixels wide it spans x = 960
		// to 1055.
		mExpandableListView.setIndicatorBounds(width - 120, width - 25);
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Group and child positions index newsHeadLines in the same order that getGroups
				// and getChildren used, so the tapped row maps to its own entry.
				String title = newsHeadLines.get(groupPosition).getNewsHeadLines().get(childPosition).getTitle();
				String parentId = newsHeadLines.get(groupPosition).getNewsHeadLines().get(childPosition).getId();
				Intent intent = new Intent(NewsMainActivity.this,NewsListItemActivity.class);
				intent.putExtra("id",parentId);
				intent.putExtra("title",title);
				startActivity(intent);
				// Returning true marks the click as handled.
				return true;
			}
		});
	}
	
	public void onRequestOk(String result, String message) {
		// A non-empty server message is shown as a toast and the list is left as it was; only an
		// empty message leads to parsing.
		if (!TextUtils.isEmpty(message)) {
			ToastManager.getInstance().showToast(this, message);
		} else {
			// 解析 result 父条目显示  子条目为点击事件时的标题内容
			newsHeadLines = JSON.parseArray(result,NewsHeadLines.class);
			String[] groups = getGroups(newsHeadLines);
			String[][] children = getChildren(newsHeadLines);
			mNewsAdapter = new NewsExpandableAdapter(groups, children, this);
			// 设置适配器
			mExpandableListView.setAdapter(mNewsAdapter);
			// 默认打开第一个
			mExpandableListView.expandGroup(0);
		}
	}
	/** 获取子条目显示的标题 */
	private String[][] getChildren(List<NewsHeadLines> newsHeadLines) {
		// Builds a jagged array with one row per group, each sized to that group's child count:
		// groups with 3 and 2 children give rows of length 3 and 2.
		String[][] children = new String[newsHeadLines.size()][];
		int groupPosition = 0;
		for(NewsHeadLines newsHeadLine :newsHeadLines) {
			// The child index restarts at zero for each group.
			int i = 0;
			children[groupPosition] = new String[newsHeadLine.getNewsHeadLines().size()]; 
			for(NewsHeadLines childitem : newsHeadLine.getNewsHeadLines()) {
				children[groupPosition][i++] = childitem.getTitle();
			}
			groupPosition++;
		}
		return children;
	}
	/** 获取父条目显示的标题 */
	private String[] getGroups(List<NewsHeadLines> newsHeadLines) {
		String[] groups = new String[newsHeadLines.size()];
		int i = 0;
		for(NewsHeadLines newsHeadline : newsHeadLines) {
			groups[i++] = newsHeadline.getTitle();
		}
		return groups;
	}

	 // 发起信息中心请求
	public void startSession() {
		requestData = new RequestData();
		NewsInfoSession session = new NewsInfoSession();
		// onRequestOk() forwards the response only when this action extra is "1".
		requestData.getExtra().put("action", "1");
		requestData.setCommand(ProtocolElement.CMD_CNCAMPUS_NEWS);
		// The dialog opened here is closed in both onSuccess and onFailure.
		openCustomBarProgress();
		session.doRequest(requestData, new myRequestHandler());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
	    super.onPause();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.infos_cncampus_main;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		mActionBar.setTitle("校内新闻");

	}
	
	/** 显示 ProgressDialog */
	public void openCustomBarProgress() {
		// Each call creates a new dialog, and closeCustomProgressDialog dismisses only the latest
		// one.
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setMessage(getString(R.string.download_status_doing));
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
	}

	/** 关闭 ProgressDialog */
	public void closeCustomProgressDialog() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss();
		}
	}
	
	protected void onRequestOk() {
		if (requestData.getExtra().get("action").equals("1")) {
			onRequestOk(mResult, message);
		}
	}
	
	public class myRequestHandler extends RequestHandler {
		
		@Override
		protected Object onHandleResponse(ResponseData response)
				throws MicroCampusException {
			switch (response.getCommand()) {
			// Only command 52 stores a result. For other commands mResult and message keep their
			// previous values, which start as empty strings.
			case 52:
				mResult = Base64Coder.decodeString((String) response.getExtra().get("result"));
				message = response.getMessage();
				break;
			default:
				break;
			}

			// The response data reaches the activity through fields, not through this return
			// value.
			return null;
		}

		@Override
		protected void onSuccess(Object data) {
			super.onSuccess(data);
			// The dialog is closed before the list is built from the stored fields.
			closeCustomProgressDialog();
			onRequestOk();
		}

		@Override
		protected void onFailure(MicroCampusException exception) {
			super.onFailure(exception);
			// Failure only closes the dialog here, and no list is built.
			closeCustomProgressDialog();
		}
	}
	

}
