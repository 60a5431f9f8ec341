/*
 * Singleton that loads the emoji table into emojiMap, mapping each bracketed code to a drawable
 * id, and uses it to lay ImageSpans over matching codes in text. getFileText both fills the map
 * and returns the paged lists for the picker; getExpressionString calls it on first use, when the
 * map is empty. addFace and getExpressionString share createSpan for the scaled images.
 * splitTextMessageToMulti cuts long text into pieces of at most 200 characters, moving a cut back
 * rather than splitting a bracketed code where it can.
 */
package com.ralretec.microcampus.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.ImageUtils;

/**
 * 表情：assets/emoji 中每行为“图片名,[表情文字]”，文字中的 [表情文字] 显示为对应图片
 */
public class FaceConversionUtil {

	/** 每页表情数（不含删除键） */
	private static final int PAGE_SIZE = 20;

	/** 单条消息的最大长度 */
	private static final int MAX_MESSAGE_LENGTH = 200;

	/**
	 * Matches one bracketed run without nested brackets, such as "[smile]" in "hi [smile]". The
	 * match, brackets included, is the key looked up in emojiMap.
	 */
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	private static FaceConversionUtil instance;

	/** 表情文字 -> 图片资源 id */
	private final Map<String, Integer> emojiMap = new HashMap<String, Integer>();

	/**
	 * 一个表情
	 */
	public static class ChatEmoji {

		private int id;
		private String character;
		private String faceName;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getCharacter() {
			return character;
		}

		public void setCharacter(String character) {
			this.character = character;
		}

		public String getFaceName() {
			return faceName;
		}

		public void setFaceName(String faceName) {
			this.faceName = faceName;
		}
	}

	private FaceConversionUtil() {
	}

	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized FaceConversionUtil getInstace() {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	/**
	 * 读取表情表，按页分组，每页末尾为删除键
	 */
	public List<List<ChatEmoji>> getFileText(Context context) {
		List<ChatEmoji> all = new ArrayList<ChatEmoji>();
		List<String> lines = ImageUtils.getEmojiFile(context);
		if (lines != null) {
			for (String line : lines) {
				// Only the first two comma-separated parts are used, and a line without a comma is
				// skipped.
				String[] parts = line.split(",");
				if (parts.length < 2) {
					continue;
				}
				String fileName = parts[0].trim();
				int dot = fileName.lastIndexOf('.');
				// Drops the extension to get the drawable name; for example, "f001.png" gives
				// "f001". A dot at index 0 leaves the name whole.
				String resName = dot > 0 ? fileName.substring(0, dot) : fileName;
				int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
				// getIdentifier returns 0 when no drawable has that name, so such a line is left
				// out of both the map and the pages.
				if (resId == 0) {
					continue;
				}
				String character = parts[1].trim();
				// Locked here and around the lookup in getExpressionString, so puts and gets on
				// the HashMap do not overlap.
				synchronized (emojiMap) {
					// A repeated code replaces the earlier id in the map, while both entries stay
					// in the page list.
					emojiMap.put(character, resId);
				}
				ChatEmoji emoji = new ChatEmoji();
				emoji.setId(resId);
				emoji.setCharacter(character);
				emoji.setFaceName(resName);
				all.add(emoji);
			}
		}
		List<List<ChatEmoji>> pages = new ArrayList<List<ChatEmoji>>();
		// For example, 45 emoji give pages of 20, 20 and 5, each followed by the delete entry, so
		// 21, 21 and 6 items. An empty table gives no pages.
		for (int start = 0; start < all.size(); start += PAGE_SIZE) {
			List<ChatEmoji> page = new ArrayList<ChatEmoji>(all.subList(start, Math.min(start + PAGE_SIZE, all.size())));
			ChatEmoji delete = new ChatEmoji();
			// The delete entry carries only an id; its character and faceName stay null.
			delete.setId(R.drawable.face_del_icon);
			page.add(delete);
			pages.add(page);
		}
		return pages;
	}

	/**
	 * 把文字中的表情文字换成图片；sizeType 0 为聊天气泡中的大小，其它为普通大小
	 */
	public SpannableStringBuilder getExpressionString(Context context, String str, int sizeType) {
		SpannableStringBuilder builder = new SpannableStringBuilder(str == null ? "" : str);
		if (str == null || str.length() == 0) {
			return builder;
		}
		// If loading yields no entries the map stays empty, and loading is tried again on every
		// call.
		if (emojiMap.isEmpty()) {
			getFileText(context);
		}
		Matcher matcher = FACE_PATTERN.matcher(str);
		while (matcher.find()) {
			Integer resId;
			synchronized (emojiMap) {
				resId = emojiMap.get(matcher.group());
			}
			// Bracketed text that is not in the table stays as plain text.
			if (resId != null) {
				ImageSpan span = createSpan(context, resId, sizeType);
				if (span != null) {
					// The span covers the whole code, brackets included, so the underlying string
					// keeps the code text.
					builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return builder;
	}

	/**
	 * 输入框中插入一个表情
	 */
	public SpannableStringBuilder addFace(Context context, int imgId, String character, int sizeType) {
		// A null character throws, since its length is read below.
		SpannableStringBuilder builder = new SpannableStringBuilder(character);
		ImageSpan span = createSpan(context, imgId, sizeType);
		if (span != null) {
			builder.setSpan(span, 0, character.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * 长文字按最大长度拆成多条，不拆开表情文字
	 */
	public List<String> splitTextMessageToMulti(String content) {
		List<String> result = new ArrayList<String>();
		if (content == null) {
			return result;
		}
		int start = 0;
		while (start < content.length()) {
			int end = Math.min(start + MAX_MESSAGE_LENGTH, content.length());
			// Only a cut before the end of the content can split a code.
			if (end < content.length()) {
				int open = content.lastIndexOf('[', end - 1);
				// If the last '[' before the cut has its ']' at or past the cut, the cut moves
				// back to that '['. For example, with start 0, a '[' at 195 and its ']' at 202,
				// end drops from 200 to 195 and the next piece starts with the whole code. open >
				// start keeps every piece non-empty, and a '[' with no ']' at all gives -1, so
				// that cut is kept.
				if (open > start && content.indexOf(']', open) >= end) {
					end = open;
				}
			}
			result.add(content.substring(start, end));
			start = end;
		}
		return result;
	}

	private ImageSpan createSpan(Context context, int resId, int sizeType) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bitmap == null) {
			return null;
		}
		// 24 dp inside chat bubbles and 20 dp elsewhere, converted to pixels and used for both
		// width and height, so every image is drawn square.
		int size = UiHelper.dip2Px(context, sizeType == 0 ? 24 : 20);
		bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
		return new ImageSpan(context, bitmap);
	}
}
