/*
 * Builds a swipeable emoji keyboard. It fills a ViewPager with pages in this order: a transparent
 * blank page, one seven-column GridView per emoji list handed back by the app's emoji callback,
 * then a second blank page. Tapping a grid cell either inserts that emoji's span at the edit box
 * cursor or, for the delete icon, removes the text just before the cursor. The pager opens on page
 * 1 and is snapped back there on every page selection, so the user stays on the first emoji grid,
 * and the static index current of 0 picks that grid's adapter for clicks.
 */
package com.ralretec.microcampus.common;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.MicroCampusApp.EmojiListener;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FaceConversionUtil.ChatEmoji;
import com.ralretec.microcampus.ui.tutor.FaceAdapter;
import com.ralretec.microcampus.ui.tutor.FaceViewPagerAdapter;
import com.ralretec.microcampus.view.CatchPasteEditText;

import java.util.ArrayList;
import java.util.List;

public class EmojiUtil {

	/**
	 * Index into faceAdapters used by every click handler; it stays 0 here, which matches the
	 * first grid, the page the pager is held on.
	 */
	private static int current = 0;

	public static void init(final Context context,
			final CatchPasteEditText mMessageInput, final ViewPager emojiViewPager) {
		// Page order matters: index 0 is a blank page, so the first grid sits at index 1, the item
		// the pager is set to show.
		final List<View> pageViews = new ArrayList<View>();
		View nullView1 = new View(context);
		// 设置透明背景
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);

		MicroCampusApp.getInstance().getEmojiList(new EmojiListener() {

					@Override
					public void onGetEmoji(
							List<List<ChatEmoji>> emojiLists) {
						// Grid pages are appended to the shared pageViews list in the same order
						// as the emoji lists.
						addEmojiList(context, pageViews, mMessageInput,
								emojiLists);
					}
				});
		View nullView2 = new View(context);
		// 设置透明背景
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
		fillEmojiData(emojiViewPager,pageViews);
	}

	private static void addEmojiList(final Context context,
			final List<View> pageViews, final CatchPasteEditText mMessageInput,
			List<List<ChatEmoji>> emojiLists) {
		// A fresh adapter list per call; every grid's click handler reads from this same list.
		final List<FaceAdapter> faceAdapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < emojiLists.size(); i++) {
			View gridView = getEmojiGrid(context, faceAdapters, mMessageInput,
					emojiLists, i);
			pageViews.add(gridView);
		}
	}

	/**
	 * 表情分佈
	 */
	private static View getEmojiGrid(final Context context,
			final List<FaceAdapter> faceAdapters,
			final CatchPasteEditText mMessageInput,
			final List<List<ChatEmoji>> emojiLists, int i) {
		GridView view = new GridView(context);
		FaceAdapter adapter = new FaceAdapter(context, emojiLists.get(i));
		faceAdapters.add(adapter);
		view.setNumColumns(7);
		view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		view.setCacheColorHint(Color.TRANSPARENT);
		view.setGravity(Gravity.CENTER);
		view.setAdapter(adapter);
		view.setSelector(R.drawable.selector_face_gridview);
		view.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The emoji is looked up by the tapped position in the adapter at index current,
				// not in the clicked grid's own adapter.
				ChatEmoji emoji = (ChatEmoji) faceAdapters.get(current)
						.getItem(position);
				if (emoji != null) {
					if (emoji.getId() == R.drawable.face_del_icon) {// 删除表情
						int selection = mMessageInput.getSelectionStart();
						String text = mMessageInput.getText().toString();
						// At cursor position 0 nothing is deleted and there is no return, so
						// control falls through to the insert check below.
						if (selection > 0) {
							String text2 = text.substring(selection - 1,
									selection);
							if ("]".equals(text2)) {
								// Bracketed token removal: for text "ab[xy]" with the cursor at 6,
								// lastIndexOf("[") is 2 and 6 - 2 is 4, so the four chars "[xy]"
								// are deleted; any other distance, or no "[", deletes only the
								// "]".
								int start = selection;
								int end = text.substring(0, start).lastIndexOf(
										"[");
								if (end >= 0 && start - end == 4) {
									mMessageInput.getText().delete(end, start);
								} else {
									mMessageInput.getText().delete(start - 1, start);
								}
							} else {
								mMessageInput.getText().delete(selection - 1,
										selection);
							}
							return;
						}
					}
					// Also reached for a delete icon tapped at cursor position 0.
					if (!TextUtils.isEmpty(emoji.getCharacter())) {// 添加表情
						SpannableStringBuilder spannableString = FaceConversionUtil
								.getInstace().addFace(context, emoji.getId(),
										emoji.getCharacter(), 1); // 显示大小
						mMessageInput.getText().insert(
								mMessageInput.getSelectionStart(),
								spannableString);

					}
				}
			}
		});
		return view;
	}

	/**
	 * 填充表情数据
	 */
	private static void fillEmojiData(final ViewPager emojiViewPager,List<View> pageViews) {
		emojiViewPager.setAdapter(new FaceViewPagerAdapter(pageViews));
		// Skips the blank page at index 0 so the first emoji grid is shown.
		emojiViewPager.setCurrentItem(1);

		emojiViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 始终停留在第一页表情
				emojiViewPager.setCurrentItem(1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}
}
