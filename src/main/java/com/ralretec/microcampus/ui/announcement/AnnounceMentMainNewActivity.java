package com.ralretec.microcampus.ui.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.push.JPushUtils;
import com.ralretec.microcampus.storage.AnnouncementDAO;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.homepage.FragmentCampus;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 通知公告页面
 * 
 */
public class AnnounceMentMainNewActivity extends BaseRefreshListViewActivity {
	private NotificationAnnouncementNewAdapter mAdapter = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;// 配置图片缓存

	private List<NotificationAnnouncementDTO> mlist;

	private int totalUnRead = 0;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		InitImageLoader();
		init();
		// Opening the page clears the push notification posted under id 39.
		JPushUtils.clearNotification(this, 39);
	}

	private void InitImageLoader() {
		imageLoader = ImageLoader.getInstance();
		options = ImageUtil.initImageOptionsCacheAndSd(options, R.drawable.icon_avatar_default);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.pull_to_refresh_activity;
	}

	@Override
	protected void setTitleName(ActionBar mActionBar) {
		mActionBar.setTitle("我的消息");
	}

	private void init() {

		hideBottomRefreshView();
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		showProgress("正在加载数据", false, true);
		doRefreshList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return, for example from a detail page that updated unread state. Each
		// item is passed to the DAO and the list is redrawn.
		AnnouncementDAO dao = AnnouncementDAO.getInstance(this);
		if (mlist != null && mlist.size() > 0) {
			for (NotificationAnnouncementDTO item : mlist) {
				dao.findById(item);
				mAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void doGetListViewNewData() {
		doRefreshList();
	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Positions are offset by one header row, so the item is mlist at position - 1.
		if (position <= mAdapter.getCount()) {
			NotificationAnnouncementDTO item = mlist.get(position - 1);
			Intent intent = new Intent(this, AnnouncMentDetailListActivity.class);
			intent.putExtra("accountId", item.getAccountId());
			intent.putExtra("title", item.getAccountName());
			startActivity(intent);
		}
	}

	public void doRefreshList() {
		RequestData requestData = new RequestData();
		// Action "3" loads the whole account list in one request; there is no paging here.
		requestData.getExtra().put("action", "3");
		AnnouncementSession session = new AnnouncementSession();
		session.doRequest(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				// The raw result string is passed through unchanged; parsing happens in onSuccess.
				return responseData.getExtra().get("result");
			}

			@Override
			protected void onSuccess(Object data) {
				refreshComplete();
				String resluts = (String) data;
				if (!TextUtils.isEmpty(resluts)) {
					try {
						mlist = JSON.parseArray(resluts, NotificationAnnouncementDTO.class);
						// The list is saved to the DAO before display, so unread counts can later
						// be read per account.
						AnnouncementDAO.getInstance(AnnounceMentMainNewActivity.this).update(mlist);
						// Every refresh builds a new adapter over the new list.
						mAdapter = new NotificationAnnouncementNewAdapter(AnnounceMentMainNewActivity.this, imageLoader, options, mlist);
						mListView.setAdapter(mAdapter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastManager.getInstance().showToast(AnnounceMentMainNewActivity.this, "没有公告信息");
				}
				refreshComplete();
				super.onSuccess(data);
			}

			@Override
			protected void onFailure(MicroCampusException exception) {
				refreshComplete();
				super.onFailure(exception);
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sums the stored unread counts across the loaded accounts and broadcasts the total to
	 * FragmentCampus; with no list loaded it sends 0.
	 */
	private void setUnRead() {
		AnnouncementDAO dao = AnnouncementDAO.getInstance(this);
		totalUnRead = 0;
		if (mlist != null && mlist.size() > 0) {
			for (NotificationAnnouncementDTO item : mlist) {
				totalUnRead += dao.getUnReadById(item.getAccountId());
			}
		}
		Intent intent = new Intent();
		intent.setAction(FragmentCampus.ACTION_ANNOUNCEMENT_UNREAD);
		intent.putExtra("unRead", totalUnRead);
		sendBroadcast(intent);
	}

	@Override
	protected boolean isBackToFinish() {
		// Back from the action bar publishes the unread total before closing.
		setUnRead();
		return true;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The hardware back key publishes it too, then finishes; super still receives the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setUnRead();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
