/*
 * Shows one circle post in detail. The post arrives as JSON in the launching intent, is parsed
 * into a FindItem and converted to a FindInfoTbl row, and both objects then drive the header
 * views, the image area and the praise state. For vote posts, a handler-driven countdown rewrites
 * the time text every minute until onDestroy clears it. List loading, praising, commenting,
 * replying and deleting are all forwarded to the inherited doRequest with an operation code and
 * the post id. doPraiseSuccess and setCommentAndPraiseCount write the new praise flag or counts
 * back to the cached row and persist it through FindHelper.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.FindInfoTbl;
import com.ralretec.microcampus.ui.common.ChoosePopupHelper;
import com.ralretec.microcampus.ui.homepage.find.BaseInfoDetailActivity;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindImageAdapter;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformPopupWindow;
import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.FixedGridView;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-圈子粒子详细
 */
public class CircleInfoDetailActivity extends BaseInfoDetailActivity implements
		ChoosePopupHelper.FindCommentInterface, ShareAndInformListener {

	/**
	 * Parsed post from the intent; set in getIntentData and read by nearly every other method, so
	 * it must be filled before setView or any request runs.
	 */
	private FindItem findInfo;

	private FixedGridView imagesGrid;

	private ShareAndInformPopupWindow popup;

	/**
	 * Kept only for vote posts, so that onDestroy can cancel the self-reposting countdown
	 * runnable; it stays null otherwise.
	 */
	private Handler timerHandler;

	@Override
	protected void _onCreateView(Bundle savedInstanceState) {
		getCommentNewData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.find_info_detail;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("详情");
	}

	/**
	 * The post JSON comes from the "find_info" extra, and "open_comment" defaults to 0 when
	 * absent. The initial praise state is taken from the parsed item, not from the cached row.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		String result = intent.getStringExtra("find_info");
		openComment = intent.getIntExtra("open_comment", 0);
		findInfo = JSON.parseObject(result, FindItem.class);
		findInfoTbl = FindInfoTbl.changeFindInfo(findInfo);

		isPraise = findInfo.isPraised();
	}

	@Override
	protected void setView() {
		FindUser user = findInfo.getUser();

		mNameText.setText(user.getName());
		mCampusNameText.setText(user.getCampusName());
		if (!TextUtils.isEmpty(user.getAvatarUrl())) {
			mImageLoader.displayImage(user.getAvatarUrl(), mAvatarImage,
					mDisplayImageOptions);
		}

		String gender = user.getSex();
		if (!TextUtils.isEmpty(gender)) {
			// Both the English and the Chinese forms are accepted; any other non-empty value
			// leaves the gender background unchanged.
			if (gender.equals("girl") || gender.equals("女")) {
				mGenderImage
						.setBackgroundResource(R.drawable.icon_user_gender_female_big);
			} else if (gender.equals("boy") || gender.equals("男")) {
				mGenderImage
						.setBackgroundResource(R.drawable.icon_user_gender_male_big);
			}
		}

		if (findInfoTbl.getMessageType() != null
				&& findInfoTbl.getMessageType().equals("vote")) {
			// Local handler class; each message recomputes the remaining time from the stored
			// target, so a late or delayed message never lets the text drift.
			class TimerHandler extends Handler {
				TextView mTimer;
				long delayed;

				public TimerHandler(TextView timer, long delayed) {
					mTimer = timer;
					this.delayed = delayed;
				}

				@Override
				public void handleMessage(Message msg) {
					// Example: surplus 5,400,000 ms gives 5400000/1000/60/60 = 1 hour and
					// 5400000/1000/60 % 60 = 90 % 60 = 30 minutes. Integer division truncates, so
					// 59 seconds left still reads as 0 minutes.
					long surplus = delayed - System.currentTimeMillis();
					if (surplus <= 0) {
						mTimer.setText("投票已结束");
					} else {
						String timeStr = surplus / 1000 / 60 / 60 + "小时"
								+ surplus / 1000 / 60 % 60 + "分钟";
						mTimer.setText("距离结束还有" + timeStr);
					}
					super.handleMessage(msg);
				}
			}
			;

			final TimerHandler handler = new TimerHandler(mTimeText,
					findInfo.getCreateAt());
			timerHandler = handler;
			// Refreshes the countdown text once a minute
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
					// Re-posts itself on the same handler, so the loop runs until onDestroy
					// removes all callbacks.
					handler.postDelayed(this, 60000 * 1);

				}
			};
			// The text is set once right away, so the view is not blank during the one-second wait
			// before the first handler tick.
			long surplus = findInfo.getCreateAt() - System.currentTimeMillis();
			if (surplus <= 0) {
				mTimeText.setText("投票已结束");
			} else {
				String timeStr = surplus / 1000 / 60 / 60 + "小时"
						+ surplus / 1000 / 60 % 60 + "分钟";
				mTimeText.setText("距离结束还有" + timeStr);
			}
			// The first tick comes after 1 second and later ticks come every 60 seconds.
			handler.postDelayed(runnable, 1000);

		} else {
			mTimeText.setText(StringUtil.getFindInfoTime(findInfo
					.getCreateAt()));
		}

		if (TextUtils.isEmpty(findInfo.getContent())) {
			mContentText.setVisibility(View.GONE);
		} else {
			mContentText.setVisibility(View.VISIBLE);
			// 使图文混排的文件的html超链接响应点击事件
			mContentText
					.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
							.getInstance_2());
			mContentText.setText(FindHelper.getClickLink(this,
					findInfo.getContent()));
		}

		_setCommentAndPraiseCount(findInfo.getCommentCount(),
				findInfo.getPraiseCount());

		// 如果没有图片则隐藏图片
		List<FindUrl> findUrls = findInfo.getFindUrls();

		final List<String> imageUrls = new ArrayList<String>();
		final List<String> miniImageUrls = new ArrayList<String>();
		// Only entries of type "image" are kept, with full and thumbnail URLs added in step, so
		// index i in both lists refers to the same picture.
		for (int j = 0; j < findUrls.size(); j++) {
			FindUrl findUrl = findUrls.get(j);
			if (findUrl.getType().equals("image")) {
				imageUrls.add(findUrl.getUrl());// 获取原图
				miniImageUrls.add(findUrl.getMiniPicUrl());// 获取小图
			}
		}

		if (miniImageUrls == null || miniImageUrls.isEmpty()) {
			imageView.setVisibility(View.GONE);
			imagesGrid.setVisibility(View.GONE);
		} else {
			// A single picture goes into the lone image view as a square thumbnail a quarter of
			// the device width wide; two or more go into the grid instead.
			if (miniImageUrls.size() == 1) {
				imageView.setVisibility(View.VISIBLE);
				imagesGrid.setVisibility(View.GONE);
				int imageW = AppPreference.getInstance().getDeviceWidth() / 4;
				mImageLoader.loadImage(miniImageUrls.get(0), new ImageSize(
						imageW, imageW),
						mDisplayImageOptions, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								imageView
										.setImageResource(R.drawable.pic_default);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								imageView
										.setImageResource(R.drawable.pic_default);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								imageView.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								imageView
										.setImageResource(R.drawable.pic_default);
							}
						});
			} else {
				imageView.setVisibility(View.GONE);
				imagesGrid.setVisibility(View.VISIBLE);
				FindImageAdapter imagesAdapter = new FindImageAdapter(this,
						miniImageUrls, ImageLoader.getInstance(), mDisplayImageOptions);
				imagesGrid.setAdapter(imagesAdapter);
			}
		}

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 添加点击图片
				switchCommentLayout(1);
				// Opens the full-size list at index 0, which is the only picture in the
				// single-image case.
				FindHelper.openImages(CircleInfoDetailActivity.this, imageUrls,
						0);
			}
		});

		imagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				switchCommentLayout(1);
				// Grid position maps straight to imageUrls because the adapter was built from
				// miniImageUrls in the same order.
				FindHelper.openImages(CircleInfoDetailActivity.this, imageUrls,
						position);
			}
		});

	}

	@Override
	protected void onDestroy() {
		if (timerHandler != null) {
			// Passing null removes every pending message and runnable, stopping the minute loop
			// that would otherwise keep posting after the screen is gone.
			timerHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Called from the popup's dismiss listener; it only hides the shadow overlay shown by
	 * showPopWindows.
	 */
	public void dismissPopWindows() {

		mShadow.setVisibility(View.GONE);

	}

	@Override
	public void showPopWindows(Object object) {
		// The caller must pass a FindInfoTbl; any other type fails on this cast.
		FindInfoTbl findInfoTbl = (FindInfoTbl) object;
		popup.show(findInfoTbl);
		mShadow.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);

		// Every context menu item does the same thing: it copies the post text and consumes the
		// event.
		StringUtil.copyText(this, findInfo.getContent());
		ToastManager.getInstance().showToast(this, "已复制到剪贴板");
		return true;
	}

	@Override
	protected int getHeaderLayoutId() {

		return R.layout.find_info_detail_header;
	}

	@Override
	protected void initView() {

		// Must run first, because the label, badge and praise setup below all read findInfo and
		// isPraise.
		getIntentData();

		imagesGrid = (FixedGridView) findViewById(R.id.grid_find_info_image);

		popup = new ShareAndInformPopupWindow(this,
				findViewById(R.id.find_info_center_detail), "0",
				new SharePupopWindowListener() {

					@Override
					public void dismiss() {
						dismissPopWindows();

					}
				});
		final List<Label> labels = findInfo.getLabels();
		if (labels != null && labels.size() > 0) {
			labelText.setVisibility(View.VISIBLE);
			// Only the first label is shown, wrapped in "#" marks.
			labelText.setText("#" + labels.get(0).getName() + "#");
		} else {
			labelText.setVisibility(View.GONE);
		}
		labelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindHelper.gotoLabelInfoActivity(CircleInfoDetailActivity.this,
						labels.get(0));

			}
		});

		String isVerify = findInfo.getUser().getIsVerified();
		// Only the exact string "true" shows the badge. INVISIBLE keeps its layout space, unlike
		// the VIP badge, which uses GONE.
		if (!TextUtils.isEmpty(isVerify) && isVerify.equals("true")) {
			verifyIamge.setVisibility(View.VISIBLE);
		} else {
			verifyIamge.setVisibility(View.INVISIBLE);
		}
		if (findInfo.getUser().isVip()) {
			vipIamge.setVisibility(View.VISIBLE);
		} else {
			vipIamge.setVisibility(View.GONE);
		}

		FindHelper.setPraiseSmallView(praiseImage, isPraise);

	}

	@Override
	protected void getCommentNewData() {
		doRequest("4", "", String.valueOf(findInfo.getId()), false, "",
				"", false);
	}

	@Override
	protected void getPariseNewData() {
		doRequest("7", "", String.valueOf(findInfo.getId()), false, "",
				"", false);
	}

	@Override
	protected void getCommentMoreData() {
		// Paging cursor is the id of the last loaded comment, or 0 when none are loaded. For
		// example, loaded ids 30, 25, 21 send "21". The fourth argument is true here, unlike the
		// fresh loads.
		long oldId = 0;
		if (mCommentList.size() > 0) {
			oldId = mCommentList.get(mCommentList.size() - 1).getId();
		}
		doRequest("4", String.valueOf(oldId),
				String.valueOf(findInfo.getId()), true, "", "", false);
		
	}

	@Override
	protected void getPariseMoreData() {
		// Same cursor rule as comment paging, applied to the loaded praise list.
		long oldId = 0;
		if (mPraiseList.size() > 0) {
			oldId = mPraiseList.get(mPraiseList.size() - 1).getId();
		}
		doRequest("7", String.valueOf(oldId), String.valueOf(findInfo.getId()),
				true, "", "", false);

	}

	@Override
	protected void doPraise() {
		doRequest("6", "", String.valueOf(findInfo.getId()), false, "",
				"", false);
	}

	@Override
	protected void doComment() {
		// The typed text is sent as-is; replyComment uses the same code "5" but also passes the
		// selected comment id.
		doRequest("5", "", String.valueOf(findInfo.getId()), false, "",
				mCommentEdit.getText().toString(), false);
	}

	@Override
	protected void deleteComment() {
		doRequest("8", "",
				String.valueOf(findInfo.getId()), false, String.valueOf(selectComment.getId()), "", false);
	}

	@Override
	protected void replyComment() {
		// Message text is the hint followed by the typed text. For example, hint "Re:" and text
		// "ok" send "Re:ok"; an empty hint sends only the typed text.
		doRequest(
				"5",
				"",
				String.valueOf(findInfo.getId()),
				false,
				String.valueOf(selectComment.getId()),
				(TextUtils.isEmpty(mCommentEdit.getHint()) ? "" : mCommentEdit
						.getHint().toString())
						+ mCommentEdit.getText().toString(), false);
	}

	@Override
	protected void deleteCommentSuccess() {
		// Only the comment count drops by one, and the praise count is kept. The change is shown,
		// applied to the cached row and saved.
		_setCommentAndPraiseCount(findInfoTbl.getCommentCount() - 1,
				findInfoTbl.getPraiseCount());
	}

	@Override
	protected void doPraiseSuccess() {

		// The new state is flipped from the cached row's flag rather than from isPraise, so each
		// success alternates the stored state and then persists it.
		isPraise = !(findInfoTbl.isPraised());

		FindHelper.setPraiseSmallView(praiseImage, isPraise);
		findInfoTbl.setPraised(isPraise);

		FindHelper.updateFindInfoTbl(this, findInfoTbl);
	}

	// 右上角信息操作
	@Override
	protected void moreOnClick() {
		// Guards against a missing row, since showPopWindows passes it straight to the popup.
		if (findInfoTbl != null) {
			showPopWindows(findInfoTbl);
		}
	}

	@Override
	protected void setCommentAndPraiseCount(int commentCount, int praiseCount) {
		// Counts are written into the cached row and saved through FindHelper; nothing is stored
		// when the row is null.
		if (findInfoTbl != null) {
			findInfoTbl.setCommentCount(commentCount);
			findInfoTbl.setPraiseCount(praiseCount);
			FindHelper.updateFindInfoTbl(this, findInfoTbl);
		}
	}

}
