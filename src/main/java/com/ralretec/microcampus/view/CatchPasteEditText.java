/*
 * EditText that intercepts the context-menu paste command and hands clipboard content to the
 * hosting screen instead of inserting it. Text carrying the _copy_image_ marker is split into two
 * file paths; if the first names an existing JPEG, a dialog previews it and, when hosted by
 * EaseMobChatChatActivity, sends the files on confirm. Other non-empty text goes to the
 * sendCopyedText method of whichever listed activity hosts the view, and the field itself never
 * pastes it. Marker text that names no JPEG falls through to the normal paste, as do all other
 * menu commands.
 */
package com.ralretec.microcampus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ClipboardManagerUtil;
import com.ralretec.microcampus.common.Logger;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.easemob.EaseMobChatChatActivity;
import com.ralretec.microcampus.ui.homepage.find.activity.PublishActivityActivity;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleInfoDetailActivity;
import com.ralretec.microcampus.ui.homepage.find.circle.PublicCircleActivity;
import com.ralretec.microcampus.ui.homepage.find.secret.CampusSecretDetailActivity;
import com.ralretec.microcampus.ui.homepage.find.secret.PublishSecretActivity;
import com.ralretec.microcampus.ui.homepage.find.vote.PublishVoteActivity;
import com.ralretec.microcampus.ui.homepage.todayshare.ActivityTodayShareNewDetails;

import java.io.File;

public class CatchPasteEditText extends EditText {

	private static final String TAG = CatchPasteEditText.class.getSimpleName();

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		super.addTextChangedListener(watcher);
	}

	
	public CatchPasteEditText(Context context) {
		super(context);
	}

	
	public CatchPasteEditText(Context context, AttributeSet attrs) {
		// Uses the platform editTextStyle as the default style, matching what a plain EditText
		// applies when inflated from XML.
		super(context, attrs, android.R.attr.editTextStyle);
	}

	
	public CatchPasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		switch (id) {
		case android.R.id.paste:
			CharSequence copyedText = ClipboardManagerUtil.getClipboardText(getContext());
			Log.d(TAG, "paste..." + copyedText);
			// An empty clipboard consumes the paste and inserts nothing.
			if (TextUtils.isEmpty(copyedText)) {
				return true;
			}

			if (copyedText.toString().contains("_copy_image_")) {
				// Example: "/a.jpg_copy_image_/b.jpg" splits into "/a.jpg" and "/b.jpg".
				// "/a.jpg_copy_image_" yields one part because split drops trailing empty strings,
				// so it falls through to the default paste.
				String[] split = copyedText.toString().split("_copy_image_");
				if (split != null && split.length == 2) {
					File file0 = new File(split[0]);
					File file1 = new File(split[1]);
					// Only the first file decides whether the dialog appears; a second file that
					// is missing or not a JPEG is replaced by null.
					if (file0.exists() && file0.isFile() && isJpg(file0.getPath())) {
						if (file1.exists() && file1.isFile() && isJpg(file1.getPath())) {
							showSendCopiedImageDialog(file0, file1);
						} else {
							showSendCopiedImageDialog(file0, null);
						}

						return true;
					}
				}
			} else {
				// Plain text is routed by the concrete activity type, and PublishVoteActivity also
				// receives this field; for a host outside this chain the text goes nowhere, yet
				// true is still returned, so nothing is pasted.
				if (getContext() instanceof PublicCircleActivity) {
					((PublicCircleActivity) getContext()).sendCopyedText(copyedText);
				} else if (getContext() instanceof CircleInfoDetailActivity) {
					((CircleInfoDetailActivity) getContext()).sendCopyedText(copyedText);
				} else if (getContext() instanceof PublishActivityActivity) {
					((PublishActivityActivity) getContext()).sendCopyedText(copyedText);
				}else if (getContext() instanceof PublishVoteActivity) {
					((PublishVoteActivity) getContext()).sendCopyedText(copyedText,this);
				}else if (getContext() instanceof PublishSecretActivity) {
					((PublishSecretActivity) getContext()).sendCopyedText(copyedText);
				}else if (getContext() instanceof CampusSecretDetailActivity) {
					((CampusSecretDetailActivity) getContext()).sendCopyedText(copyedText);
				}else if (getContext() instanceof EaseMobChatChatActivity) {
					((EaseMobChatChatActivity) getContext()).sendCopyedText(copyedText);
				}else if (getContext() instanceof ActivityTodayShareNewDetails) {
					((ActivityTodayShareNewDetails) getContext()).sendCopyedText(copyedText);
				}
				return true;
			}
		}

		// Reached for every other command, and for marker text that did not yield a usable first
		// JPEG.
		return super.onTextContextMenuItem(id);
	}

	private void showSendCopiedImageDialog(final File file, final File revert) {
		final Dialog sendDialog = new Dialog(getContext(), R.style.MyDialog);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_send_image_copied, null);
		sendDialog.setContentView(view);
		// Preview is decoded downsampled toward 220 by 220 pixels; this bitmap is recycled on
		// every way the dialog closes, so it must not be used afterwards.
		final Bitmap bitmap = decodeFile(file.getPath(), 220, 220);
		Logger.d(TAG, "bitmap: height=" + bitmap.getHeight() + ", width=" + bitmap.getWidth());
		ImageView iv = (ImageView) view.findViewById(R.id.image_show_image_copied);
		iv.setImageBitmap(bitmap);
		View send = view.findViewById(R.id.dialog_ok);
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bitmap.recycle();
				sendDialog.dismiss();
				Logger.d(TAG, "try to send picture message. file path is " + file.getAbsolutePath());
				// Outside EaseMobChatChatActivity the send button only closes the dialog.
				if (getContext() instanceof EaseMobChatChatActivity) {
					((EaseMobChatChatActivity) getContext()).sendCopiedImage(file,revert);
				}
			}
		});

		View cancel = view.findViewById(R.id.dialog_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bitmap.recycle();
				sendDialog.dismiss();
			}
		});

		sendDialog.setCanceledOnTouchOutside(true);
		// Covers back presses and touches outside; dismiss() in the button handlers does not fire
		// this listener, so each path recycles the bitmap once.
		sendDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				bitmap.recycle();
				sendDialog.dismiss();
			}
		});
		// Width is set through UiHelper with a 0.9 factor before the dialog is shown.
		UiHelper.setDialogWidth(sendDialog, 0.9f);
		sendDialog.show();
	}

	/**
	 * 判断是否是jpg图片
	 */
	private boolean isJpg(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true; // set to true to read only the bounds.
		// A bounds-only decode fills outMimeType without allocating pixels; it stays null when the
		// file cannot be decoded, which counts as not JPEG.
		BitmapFactory.decodeFile(path, opts);
		if (opts.outMimeType == null) {
			return false;
		}
		String mime = opts.outMimeType.toLowerCase();
		// Compared after lower-casing, so any letter case of the type matches.
		if (mime.equals("image/jpeg") || mime.equals("image/jpg")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Decodes the image downsampled to roughly fit the requested size.
	 */
	private Bitmap decodeFile(String path, int canvasWidth, int canvasHeight) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true; // set to true to read only the bounds.
		BitmapFactory.decodeFile(path, opts);

		int width = opts.outWidth;
		int height = opts.outHeight;

		// Scale follows the image's longer side, measured against the larger canvas side. Example:
		// 1000x800 with 220x220 takes the width branch, canvasWidth is not larger, so scale =
		// ceil(1000 / 220) = ceil(4.55) = 5.
		int scale = 1;
		if (width > height) {
			if (canvasWidth > canvasHeight) {
				scale = (int) Math.ceil(width * 1.0 / canvasWidth);
			} else {
				scale = (int) Math.ceil(width * 1.0 / canvasHeight);
			}
		} else {
			if (canvasHeight > canvasWidth) {
				scale = (int) Math.ceil(height * 1.0 / canvasHeight);
			} else {
				scale = (int) Math.ceil(height * 1.0 / canvasWidth);
			}
		}
		// Unreadable bounds leave outWidth and outHeight at zero or below, giving a scale of 0 or
		// less, which is reset to 1.
		if (scale <= 0)
			scale = 1;
		Logger.d(TAG, "width: " + width + ", height: " + height + ", , requestWidth: " + canvasWidth + ", requestHeight: " + canvasHeight + ", scale is "
				+ scale);
		// Decode bitmap with inSampleSize set
		opts.inJustDecodeBounds = false;
		// Second pass decodes real pixels, with inSampleSize shrinking each dimension by about
		// this factor; the result is null if the file cannot be decoded.
		opts.inSampleSize = scale;
		opts.inInputShareable = true;
		opts.inPurgeable = true;

		Bitmap sb = BitmapFactory.decodeFile(path, opts);

		return sb;
	}
}
