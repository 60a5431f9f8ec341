/*
 * Binds a list of chat message records to list rows, choosing one of eight row layouts by whether
 * the current user sent the message and by its kind: text, image, voice or tutor listing. getView
 * works out the row type, reuses the recycled view only when its holder matches, otherwise
 * inflates one through the matching init method (which caches child views in a holder stored as
 * the view tag), and then calls the matching fill method. Image and voice rows follow a numeric
 * status on each record: status 3 starts an upload or download through the registered listeners
 * and is switched to 4 and saved through MessageRecordDAO, 4 shows progress, 2 offers a retry and
 * 1 enables preview or playback. Avatars of other senders come from a user-id map filled from
 * FriendDAO in the constructor and refilled on a lookup miss. Taps open profile, preview or tutor
 * detail screens, and long presses offer copying.
 */
package com.ralretec.microcampus.ui.tutor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.torsalio.cop.domain.TutorInfo;
import cn.torsalio.tecc.cop.tutor.dto.SubjectDTO4Tutor;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ClipboardManagerUtil;
import com.ralretec.microcampus.common.FaceConversionUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.homepage.me.PersonalHomePageActivity;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserData;
import com.ralretec.microcampus.ui.tutor.model.Friend;
import com.ralretec.microcampus.ui.tutor.model.FriendDAO;
import com.ralretec.microcampus.ui.tutor.model.InnerTutor;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDAO;
import com.ralretec.microcampus.ui.tutor.model.TutorOldDTO;
import com.ralretec.microcampus.view.MenuListDialog;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.ralretec.microcampus.view.RoundedImageView;
import com.ralretec.microcampus.xmpp.message.model.Image;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for one chat screen; it holds the caller's Activity so it can inflate rows, show dialogs
 * and start activities, including a preview started for a result.
 */
public class ChatListViewAdapter extends BaseAdapter {
	/**
	 * The caller's list itself, not a copy; setData swaps the reference and getData hands the same
	 * list back, so changes made through either side show up on the next redraw.
	 */
	private ArrayList<MessageRecord>		mMessageRecords;
	private LayoutInflater					mInflater;
	private Activity						mContext;

	/**
	 * Maps a user id to its Friend record. It is never null after construction, because
	 * loadFriends creates the map before checking for an empty result.
	 */
	private Map<Long, Friend>				mFriendSparse							= null;

	/**
	 * Must equal the number of row types, and every type value below must lie in the range 0 to
	 * TYPE_COUNT - 1, because the list view uses the type as an index into its recycle bins.
	 */
	private final int						TYPE_COUNT								= 8;
	private final int						TYPE_ME_TEXT							= 0;
	private final int						TYPE_ME_IMAGE							= 1;
	private final int						TYPE_ME_RECORD							= 2;
	private final int						TYPE_FRIEND_TEXT						= 3;
	private final int						TYPE_FRIEND_IMAGE						= 4;
	private final int						TYPE_FRIEND_RECORD						= 5;
	private final int						TYPE_ME_TUTOR							= 6;
	private final int						TYPE_FRIEND_TUTOR						= 7;
	/**
	 * Suffix appended to a friend's icon URL before it is loaded, so the image requested is the
	 * one the server names with this suffix.
	 */
	private final String					AVATAR_DIMENSION						= "!100.jpg";
	private final int						RECORD_BG_MIN_WIDTH;																	// 录音的 背景的最小宽度
	private final int						RECORD_BG_MAX_WIDTH;																	// 录音张背景的最大宽度
	private final int						RECORD_BG_STEP;																			// 录音的背景宽度步长

	private ImageLoader						mImageLoader							= null;
	private DisplayImageOptions				mAvatarOptions							= null;
	private DisplayImageOptions				mImageMessageOptions					= null;	// 图片消息的DisplayImageOptions

	/**
	 * All three listeners are optional; each call site checks for null and skips the callback when
	 * none is set.
	 */
	private OnRecordMessageListener			mOnRecordMessageListener;
	private OnImageMessageListener			mOnImageMessageListener;
	private OnResendListener				mOnResendListener;

	/**
	 * Fixes the voice-bubble width scale from dip sizes, builds the decoding options used for
	 * image-message thumbnails, and loads the friend map before any row is bound, since showAvatar
	 * reads that map on every friend row.
	 */
	public ChatListViewAdapter(Activity context, ArrayList<MessageRecord> messageRecords, ImageLoader imageLoader, DisplayImageOptions options) {
		mContext = context;
		mMessageRecords = messageRecords;
		mInflater = LayoutInflater.from(mContext);

		mImageLoader = imageLoader;
		mAvatarOptions = options;
		RECORD_BG_MIN_WIDTH = UiHelper.dip2Px(mContext, 80);
		RECORD_BG_MAX_WIDTH = UiHelper.dip2Px(mContext, 200);
		// Spreads the extra width evenly over 59 seconds. For example, if dip2Px returns 80 and
		// 200, the step is (200 - 80) / 59 = 2.03, truncated to 2, so a 10-second clip gets 80 +
		// 20 = 100 pixels and a 59-second clip gets 80 + 118 = 198.
		RECORD_BG_STEP = (int) ((RECORD_BG_MAX_WIDTH - RECORD_BG_MIN_WIDTH) * 1.0f / 59); // 最长时间为59秒

		// Thumbnails are decoded at the screen's density and cached both on disk and in memory, so
		// rows that scroll back into view do not decode again.
		if (mImageMessageOptions == null) {
			BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
			decodingOptions.inDensity = context.getResources().getDisplayMetrics().densityDpi;
			decodingOptions.inPurgeable = true; // inPurgeable是为了让Bitmap能够prune掉，减少内存的占用
			decodingOptions.inInputShareable = true;
			// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, halving
			// thumbnail memory at the cost of transparency and colour depth.
			decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			mImageMessageOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).decodingOptions(decodingOptions).build();
		}

		loadFriends();
	}

	/**
	 * Rebuilds the friend map from every row FriendDAO returns. It runs once in the constructor
	 * and again whenever loadFriendAvatar misses a sender id, so each miss re-reads the whole
	 * friend table.
	 */
	private void loadFriends() {
		ArrayList<Friend> friends = FriendDAO.getInstance(mContext).findAll();
		int size = friends.size();
		// The map is replaced before the empty check, so an empty friend list still leaves an
		// empty, usable map rather than a stale one.
		mFriendSparse = new HashMap<Long, Friend>(size);

		if (friends == null || size <= 0) { // 没有好友时直接返回
			return;
		}

		// Keys are user ids; if two records share an id, the later one in the list wins.
		for (int i = 0; i < size; i++) {
			mFriendSparse.put(friends.get(i).getUserId(), friends.get(i));
		}
	}

	/**
	 * Replaces the backing list and redraws. The friend map is not refreshed here; new senders are
	 * picked up lazily on an avatar lookup miss.
	 */
	public void setData(ArrayList<MessageRecord> messageRecords) {
		this.mMessageRecords = messageRecords;
		notifyDataSetChanged();
	}

	public List<MessageRecord> getData() {
		return this.mMessageRecords;
	}

	public int getCount() {
		return mMessageRecords.size();
	}

	public MessageRecord getItem(int position) {
		return mMessageRecords.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable across inserts or deletes.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type = -1;
		MessageRecord msg = getItem(position);
		if (msg != null) {
			if (msg.getIsMyMessage() == 1) {
				if (msg.getType().equals("txt")) {
					type = TYPE_ME_TEXT;
				} else if (msg.getType().equals("img")) {
					type = TYPE_ME_IMAGE;
				} else if (msg.getType().equals("voice")) {
					type = TYPE_ME_RECORD;
				} else if (msg.getType().equals("tutor")) {
					type = TYPE_ME_TUTOR;
				}
			} else {
				if (msg.getType().equals("txt")) {
					type = TYPE_FRIEND_TEXT;
				} else if (msg.getType().equals("img")) {
					type = TYPE_FRIEND_IMAGE;
				} else if (msg.getType().equals("voice")) {
					type = TYPE_FRIEND_RECORD;
				} else if (msg.getType().equals("tutor")) {
					type = TYPE_FRIEND_TUTOR;
				}
			}
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderText holderText = null;
		ViewHolderImage holderImage = null;
		ViewHolderRecord holderRecord = null;
		ViewHolderMETutor holderMeTutor = null;
		ViewHolderFriendTutor holderFriendTutor = null;

		final MessageRecord message = mMessageRecords.get(position);
		final int type = getItemViewType(position);

		// A null record or an unrecognised type string gives -1. The recycled view, or an empty
		// view when there is none, is then returned with no binding.
		if (type == -1) {
			return convertView != null ? convertView : new View(mContext);
		}

		// The tag is mapped back to a type by holder class alone. Text, image and record holders
		// map to the sender-is-me types, so for the friend text, image and record types the
		// comparison below never matches and a fresh row is inflated; both tutor holder classes
		// map to their own type and can be reused.
		if (convertView != null) {
			Object object = convertView.getTag();
			if (object != null) {
				int preCachedViewType = -1;
				if (object instanceof ViewHolderText) {
					preCachedViewType = TYPE_ME_TEXT;
				} else if (object instanceof ViewHolderImage) {
					preCachedViewType = TYPE_ME_IMAGE;
				} else if (object instanceof ViewHolderRecord) {
					preCachedViewType = TYPE_ME_RECORD;
				} else if (object instanceof ViewHolderMETutor) {
					preCachedViewType = TYPE_ME_TUTOR;
				} else if (object instanceof ViewHolderFriendTutor) {
					preCachedViewType = TYPE_FRIEND_TUTOR;
				}

				// A mismatch discards the recycled view so a holder of the wrong class is never
				// cast below.
				if (preCachedViewType != type) {
					convertView = null;
				}
			}
		}

		// Inflation happens only here; the init methods also store the holder as the view tag so
		// the branch below can read it back on reuse.
		if (convertView == null) {
			switch (type) {
				case TYPE_ME_TEXT:
					holderText = new ViewHolderText();
					convertView = initTYPE_ME_TEXT(holderText);
					break;
				case TYPE_ME_IMAGE:
					holderImage = new ViewHolderImage();
					convertView = initTYPE_ME_IMAGE(holderImage);
					break;
				case TYPE_ME_RECORD:
					holderRecord = new ViewHolderRecord();
					convertView = initTYPE_ME_RECORD(holderRecord);
					break;
				case TYPE_FRIEND_TEXT:
					holderText = new ViewHolderText();
					convertView = initTYPE_FRIEND_TEXT(holderText);
					break;
				case TYPE_FRIEND_IMAGE:
					holderImage = new ViewHolderImage();
					convertView = initTYPE_FRIEND_IMAGE(holderImage);
					break;
				case TYPE_FRIEND_RECORD:
					holderRecord = new ViewHolderRecord();
					convertView = initTYPE_FRIEND_RECORD(holderRecord);
					break;
				case TYPE_ME_TUTOR:
					holderMeTutor = new ViewHolderMETutor();
					convertView = initTYPE_ME_TUTOR(holderMeTutor);
					break;
				case TYPE_FRIEND_TUTOR:
					holderFriendTutor = new ViewHolderFriendTutor();
					convertView = initTYPE_FRIEND_TUTOR(holderFriendTutor);
					break;
				default:
					break;
			}
		} else {
			// Reaching this branch means the tag matched the type, so the casts cannot fail.
			switch (type) {
				case TYPE_ME_TEXT:
				case TYPE_FRIEND_TEXT:
					holderText = (ViewHolderText) convertView.getTag();
					break;
				case TYPE_ME_IMAGE:
				case TYPE_FRIEND_IMAGE:
					holderImage = (ViewHolderImage) convertView.getTag();
					break;
				case TYPE_ME_RECORD:
				case TYPE_FRIEND_RECORD:
					holderRecord = (ViewHolderRecord) convertView.getTag();
					break;
				case TYPE_ME_TUTOR:
					holderMeTutor = (ViewHolderMETutor) convertView.getTag();
					break;
				case TYPE_FRIEND_TUTOR:
					holderFriendTutor = (ViewHolderFriendTutor) convertView.getTag();
					break;
				default:
					break;
			}
		}

		// Only the rows with a resend button or a preview (own text, own image, own voice and
		// friend image) receive the position, which is forwarded to the resend listener or to the
		// preview screen.
		switch (type) {
			case TYPE_ME_TEXT:
				fillTYPE_ME_TEXT(message, holderText, position);
				break;
			case TYPE_ME_IMAGE:
				fillTYPE_ME_IMAGE(message, holderImage, position);
				break;
			case TYPE_ME_RECORD:
				fillTYPE_ME_RECORD(message, holderRecord, position);
				break;
			case TYPE_FRIEND_TEXT:
				fillTYPE_FRIEND_TEXT(message, holderText);
				break;
			case TYPE_FRIEND_IMAGE:
				fillTYPE_FRIEND_IMAGE(message, holderImage, position);
				break;
			case TYPE_FRIEND_RECORD:
				fillTYPE_FRIEND_RECORD(message, holderRecord);
				break;
			case TYPE_ME_TUTOR:
				fillTYPE_ME_TUTOR(message, holderMeTutor);
				break;
			case TYPE_FRIEND_TUTOR:
				fillTYPE_FRIEND_TUTOR(message, holderFriendTutor);
				break;
			default:
				break;
		}

		return convertView;
	}

	/**
	 * Click handler for the resend icon. It confirms with a prompt dialog and, on confirm, hands
	 * the message and its list position to the resend listener.
	 */
	private class OpenResendDialog implements View.OnClickListener {
		private MessageRecord	mResendMessage;
		private int				mPosition;

		public OpenResendDialog(MessageRecord message, int position) {
			mResendMessage = message;
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			Resources res = mContext.getResources();
			final MyPromptDialog dialog = new MyPromptDialog(mContext, "提示", res.getString(R.string.dialog_resend_message),
					res.getString(R.string.no), res.getString(R.string.yes));

			dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
				@Override
				public void sureBtnOnClick() {
					// Set to the in-progress status before the listener runs, so the listener and
					// any redraw it triggers already see 4 rather than the failed status 2.
					mResendMessage.setStatus(4);
					if (mOnResendListener != null) {
						mOnResendListener.onResend(mResendMessage, mPosition);
					}
					dialog.dismiss();
				}

				@Override
				public void cancelBtnOnClick() {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	// 从TYPE_ME_TEXT的ViewType中分离出来，
	private View initTYPE_ME_TEXT(ViewHolderText holderText) {
		// Inflated with a null parent, so the root's own layout parameters from the XML are not
		// applied; the list view assigns its defaults when the row is attached.
		View convertView;
		// 如果没有本地缓存数据，那么需要new一个新的View
		convertView = mInflater.inflate(R.layout.item_chat_me_text_msg, null);

		holderText.sendTime = (TextView) convertView.findViewById(R.id.text_chat_sendtime);
		holderText.avatar = (ImageView) convertView.findViewById(R.id.image_chat_avatar);
		holderText.text = (TextView) convertView.findViewById(R.id.text_chat_text);
		holderText.resend = (ImageView) convertView.findViewById(R.id.btn_resend);
		convertView.setTag(holderText);

		return convertView;
	}

	/**
	 * Shows the time label and avatar, renders the text with getExpressionString, and attaches a
	 * long-press copy menu holding the raw content, not the rendered spans.
	 */
	private void fillTYPE_ME_TEXT(final MessageRecord message, ViewHolderText holderText, final int position) {
		showSendTime(message, holderText.sendTime);
		showAvatar(message, holderText.avatar);

		SpannableStringBuilder spannableString = FaceConversionUtil.getInstace().getExpressionString(
				mContext, message.getContent(), 0);
		holderText.text.setText(spannableString);
		holderText.text.setOnLongClickListener(new OpenCopyTextDialog(message.getContent()));

		// Only status 2 shows the resend icon and wires it; every other status hides it as
		// INVISIBLE, which keeps its space so the bubble does not shift when a send fails.
		switch (message.getStatus()) {
			case 2:
				holderText.resend.setVisibility(View.VISIBLE);
				holderText.resend.setOnClickListener(new OpenResendDialog(message, position));
				break;
			default:
				holderText.resend.setVisibility(View.INVISIBLE);
				break;
		}
	}

	/**
	 * Long-press handler offering one menu entry that copies the message text to the clipboard
	 * through ClipboardManagerUtil.
	 */
	private class OpenCopyTextDialog implements View.OnLongClickListener {
		private CharSequence	text;
		private final String	tip	= "确定复制消息？";

		public OpenCopyTextDialog(CharSequence text) {
			this.text = text;
		}

		@Override
		public boolean onLongClick(final View v) {
			// Returns true below so the long press is consumed and no ordinary click follows it.
			final MenuListDialog copyTextMessageDialog = new MenuListDialog(mContext);
			copyTextMessageDialog.setMenuTitle("文字");
			String[] items = {
					"复制"
			};
			copyTextMessageDialog.setMenuItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog is dismissed before the choice is handled; index 0 is the only
					// item, so any other index does nothing.
					dialog.dismiss();
					switch (which) {
						case 0:
							ClipboardManagerUtil.setClipboardText(mContext, text);
							ToastManager.getInstance().showToast(v.getContext(), "复制成功!");
							break;
						default:
							break;
					}
				}
			});
			copyTextMessageDialog.show();
			return true;
		}
	}

	/**
	 * Friend text rows have no resend icon, so holderText.resend stays null for this layout and
	 * only the sender-is-me fill method touches it.
	 */
	private View initTYPE_FRIEND_TEXT(ViewHolderText holderText) {
		View convertView;
		// 如果没有本地缓存数据，那么需要new一个新的View
		convertView = mInflater.inflate(R.layout.item_chat_friend_text_msg, null);

		holderText.sendTime = (TextView) convertView.findViewById(R.id.text_chat_sendtime);
		holderText.avatar = (ImageView) convertView.findViewById(R.id.image_chat_avatar);
		holderText.senderName = (TextView) convertView.findViewById(R.id.text_chat_firend_name);
		holderText.text = (TextView) convertView.findViewById(R.id.text_chat_text);
		// Looked up by the same id as text, so friendTextLayout and text refer to one view and the
		// long press is attached to the message text itself.
		holderText.friendTextLayout = convertView.findViewById(R.id.text_chat_text);
		convertView.setTag(holderText);

		return convertView;
	}

	/**
	 * Same rendering as the own-text row, without any status handling, since incoming text has no
	 * send state.
	 */
	private void fillTYPE_FRIEND_TEXT(MessageRecord message, ViewHolderText holderText) {
		showSendTime(message, holderText.sendTime);
		showAvatar(message, holderText.avatar);

		SpannableStringBuilder spannableString = FaceConversionUtil.getInstace().getExpressionString(
				mContext, message.getContent(), 0);
		holderText.text.setText(spannableString);
		holderText.friendTextLayout.setOnLongClickListener(new OpenCopyTextDialog(message.getContent()));
	}

	/**
	 * Caches the thumbnail, the progress overlay with its spinner and percentage text, and the
	 * resend icon used by the status switch in fillTYPE_ME_IMAGE.
	 */
	private View initTYPE_ME_IMAGE(ViewHolderImage holderImage) {
		View convertView;
		// 如果没有本地缓存数据，那么需要new一个新的View
		convertView = mInflater.inflate(R.layout.item_chat_me_image_msg, null);

		holderImage.sendTime = (TextView) convertView.findViewById(R.id.text_chat_sendtime);
		holderImage.avatar = (ImageView) convertView.findViewById(R.id.image_chat_avatar);
		holderImage.thumbnail = (RoundedImageView) convertView.findViewById(R.id.image_chat_thumbnails);
		holderImage.layoutProgress = convertView.findViewById(R.id.layout_chat_image_shadow);
		holderImage.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_small);
		holderImage.progressText = (TextView) convertView.findViewById(R.id.text_progress_value);
		holderImage.resend = (ImageView) convertView.findViewById(R.id.btn_resend);
		convertView.setTag(holderImage);

		return convertView;
	}

	/**
	 * Always loads the local thumbnail from the app image directory, whatever the status, then
	 * lets the status decide the overlay, the resend icon and the tap and long-press handlers.
	 */
	private void fillTYPE_ME_IMAGE(final MessageRecord message, final ViewHolderImage holderImage, final int position) {
		showSendTime(message, holderImage.sendTime);
		showAvatar(message, holderImage.avatar);

		// 异步加载本地的缩略图
		mImageLoader.displayImage("file:///" + getCompleteImageFilePath(message.getThumbnail()), holderImage.thumbnail, mImageMessageOptions,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					// The corner radius is set only once a bitmap arrives; failures and
					// cancellations leave the view as it was.
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						holderImage.thumbnail.setCornerRadius(7);
						holderImage.thumbnail.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

		// Every case that does not enable preview clears the click and long-press handlers, so a
		// reused row never keeps handlers bound to the message it showed before.
		switch (message.getStatus()) {
			// Status 1: the upload has finished, so the overlay is removed and tapping opens the
			// preview while a long press offers to copy the image.
			case 1:
				holderImage.resend.setVisibility(View.INVISIBLE);
				holderImage.layoutProgress.setVisibility(View.GONE);
				holderImage.thumbnail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openPreview(message, position);
					}
				});

				holderImage.thumbnail.setOnLongClickListener(new openCopyImageDialog(message));
				break;
			// Status 2: the send failed; the overlay is hidden and the resend icon opens the
			// confirmation dialog.
			case 2:
				holderImage.layoutProgress.setVisibility(View.GONE);
				holderImage.resend.setVisibility(View.VISIBLE);
				holderImage.resend.setOnClickListener(new OpenResendDialog(message, position));
				holderImage.thumbnail.setOnLongClickListener(null);
				holderImage.thumbnail.setOnClickListener(null);
				break;
			// Status 3: the send has not started. The overlay is shown at 0% and the listener is
			// asked to send, while the record still carries status 3.
			case 3:
				holderImage.resend.setVisibility(View.INVISIBLE);
				setUploadImageProgress(holderImage, message, 0);

				if (mOnImageMessageListener != null) {
					mOnImageMessageListener.onSendImage(message);
				}

				holderImage.thumbnail.setOnLongClickListener(null);
				holderImage.thumbnail.setOnClickListener(null);

				// Marked in progress and saved right away, so later redraws of this row and a
				// reopened screen take the status 4 branch instead of sending the same image
				// again.
				message.setStatus(4);
				MessageRecordDAO.getInstance(mContext).saveOrUpDate(message);

				break;
			// Status 4: the upload is running; the overlay shows the percentage stored on the
			// record, for example 35 shows "35%".
			case 4:
				holderImage.resend.setVisibility(View.INVISIBLE);
				holderImage.thumbnail.setOnLongClickListener(null);
				holderImage.thumbnail.setOnClickListener(null);
				setUploadImageProgress(holderImage, message, message.getProgress());
				break;
			// Any other status just hides the overlay and resend icon and leaves earlier handlers
			// in place.
			default:
				holderImage.layoutProgress.setVisibility(View.GONE);
				holderImage.resend.setVisibility(View.INVISIBLE);
				break;
		}
	}

	/**
	 * Incoming image rows have no resend icon; a failed download is retried by tapping the
	 * thumbnail instead.
	 */
	private View initTYPE_FRIEND_IMAGE(ViewHolderImage holderImage) {
		View convertView;
		// 如果没有本地缓存数据，那么需要new一个新的View
		convertView = mInflater.inflate(R.layout.item_chat_friend_image_msg, null);

		holderImage.sendTime = (TextView) convertView.findViewById(R.id.text_chat_sendtime);
		holderImage.avatar = (ImageView) convertView.findViewById(R.id.image_chat_avatar);
		holderImage.thumbnail = (RoundedImageView) convertView.findViewById(R.id.image_chat_thumbnails);
		holderImage.layoutProgress = convertView.findViewById(R.id.layout_chat_image_shadow);
		holderImage.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_small);
		holderImage.progressText = (TextView) convertView.findViewById(R.id.text_progress_value);
		holderImage.senderName = (TextView) convertView.findViewById(R.id.text_chat_firend_name);
		convertView.setTag(holderImage);

		return convertView;
	}

	/**
	 * Incoming images are driven by status: 3 starts the download, 1 shows the stored thumbnail, 2
	 * shows the broken-image background and 4 shows the progress overlay.
	 */
	private void fillTYPE_FRIEND_IMAGE(final MessageRecord message, final ViewHolderImage holderImage, final int position) {
		showSendTime(message, holderImage.sendTime);
		showAvatar(message, holderImage.avatar);

		switch (message.getStatus()) {
			case 3: {
				handleImageStartDownload(holderImage, message);
				break;
			}
			// Status 1: the thumbnail is on disk, so it is loaded from the image directory and
			// tapping opens the preview, as for own images.
			case 1: {
				holderImage.layoutProgress.setVisibility(View.GONE);
				mImageLoader.displayImage("file:///" + getCompleteImageFilePath(message.getThumbnail()), holderImage.thumbnail, mImageMessageOptions,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
								holderImage.thumbnail.setCornerRadius(7);
								holderImage.thumbnail.setImageBitmap(bitmap);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});

				// Clears the placeholder background left by the download or failure states, so
				// only the loaded bitmap is drawn.
				holderImage.thumbnail.setBackgroundDrawable(null);
				holderImage.thumbnail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openPreview(message, position);
					}
				});
				holderImage.thumbnail.setOnLongClickListener(new openCopyImageDialog(message));

				break;
			}
			// Status 2: the download failed; the image is cleared over the broken-image background
			// and a tap restarts the download through the same path status 3 uses.
			case 2: {
				holderImage.thumbnail.setBackgroundResource(R.drawable.downloadimage_break);
				holderImage.thumbnail.setImageBitmap(null);
				holderImage.layoutProgress.setVisibility(View.GONE);

				holderImage.thumbnail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						handleImageStartDownload(holderImage, message);
					}
				});
				holderImage.thumbnail.setOnLongClickListener(null);
				break;
			}
			// Status 4: the download is running; handlers are cleared so the row cannot be
			// previewed or retried mid-transfer.
			case 4: {
				holderImage.thumbnail.setOnLongClickListener(null);
				holderImage.thumbnail.setOnClickListener(null);
				setDownloadImageProgress(holderImage, message, message.getProgress());
				break;
			}
			default: {
				holderImage.layoutProgress.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Resets the thumbnail to the placeholder background and shows the overlay, then marks the
	 * record in progress and saves it before asking the listener to download. Because status 4 is
	 * saved first, the listener and every later redraw see a transfer in progress rather than a
	 * new request.
	 */
	private void handleImageStartDownload(final ViewHolderImage holderImage, final MessageRecord message) {
		holderImage.thumbnail.setBackgroundResource(R.drawable.downloadimage_default);
		holderImage.thumbnail.setImageBitmap(null);
		holderImage.thumbnail.setOnLongClickListener(null);
		holderImage.thumbnail.setOnClickListener(null);
		setDownloadImageProgress(holderImage, message, 0);

		message.setStatus(4);
		MessageRecordDAO.getInstance(mContext).saveOrUpDate(message);
		if (mOnImageMessageListener != null) {

			mOnImageMessageListener.onDownloadThumbnail(message);
		}

	}

	/**
	 * Caches the voice bubble container whose width fillTYPE_ME_RECORD scales with the clip
	 * length, and the play icon passed to the playback listener.
	 */
	private View initTYPE_ME_RECORD(ViewHolderRecord holderRecord) {
		View convertView;
		// 如果没有本地缓存数据，那么需要new一个新的View
		convertView = mInflater.inflate(R.layout.item_chat_me_record_msg, null);

		holderRecord.sendTime = (TextView) convertView.findViewById(R.id.text_chat_sendtime);
		holderRecord.avatar = (ImageView) convertView.findViewById(R.id.image_chat_avatar);
		holderRecord.resend = (ImageView) convertView.findViewById(R.id.btn_resend);
		holderRecord.recordTime = (TextView) convertView.findViewById(R.id.text_record_timeLength);
		holderRecord.play = (ImageView) convertView.findViewById(R.id.image_record_pic);
		holderRecord.contentLayout = convertView.findViewById(R.id.layout_chat_content);
		convertView.setTag(holderRecord);

		return convertView;
	}

	/**
	 * Binds an own voice message: the duration label uses a double quote as the seconds mark, for
	 * example 12 becomes 12", and tapping the bubble asks the listener to play it.
	 */
	private void fillTYPE_ME_RECORD(final MessageRecord message, final ViewHolderRecord holderRecord, final int position) {
		showSendTime(message, holderRecord.sendTime);
		showAvatar(message, holderRecord.avatar);

		int duration = message.getDuration();
		holderRecord.recordTime.setText(duration + "\"");
		// The width grows with durations above 1. For 0 or 1 the minimum width is used.
		ViewGroup.LayoutParams params = holderRecord.contentLayout.getLayoutParams();
		params.width = duration > 1 ? RECORD_BG_MIN_WIDTH + RECORD_BG_STEP * duration : RECORD_BG_MIN_WIDTH;
		holderRecord.contentLayout.setLayoutParams(params);

		// Playback is offered whatever the status, since the audio of an own message already
		// exists locally.
		holderRecord.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnRecordMessageListener != null) {
					mOnRecordMessageListener.onHandleRecordPlay(message, holderRecord.play);
				}
			}
		});

		// As for text, only status 2 shows and wires the resend icon, and it is hidden as
		// INVISIBLE otherwise.
		switch (message.getStatus()) {
			case 2:
				holderRecord.resend.setVisibility(View.VISIBLE);
				holderRecord.resend.setOnClickListener(new OpenResendDialog(message, position));
				break;
			default:
				holderRecord.resend.setVisibility(View.INVISIBLE);
				break;
		}
	}

	/**
	 * Unlike own voice rows, this layout also has a spinner, shown while the clip is downloading.
	 */
	private View initTYPE_FRIEND_RECORD(ViewHolderRecord holderRecord) {
		View convertView;
		// 如果没有本地缓存数据，那么需要new一个新的View
		convertView = mInflater.inflate(R.layout.item_chat_friend_record_msg, null);
		holderRecord.sendTime = (TextView) convertView.findViewById(R.id.text_chat_sendtime);
		holderRecord.avatar = (ImageView) convertView.findViewById(R.id.image_chat_avatar);
		holderRecord.recordTime = (TextView) convertView.findViewById(R.id.text_record_timeLength);
		holderRecord.play = (ImageView) convertView.findViewById(R.id.image_record_pic);
		holderRecord.senderName = (TextView) convertView.findViewById(R.id.text_chat_firend_name);
		holderRecord.contentLayout = convertView.findViewById(R.id.layout_chat_content);
		holderRecord.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_small);
		holderRecord.resend = (ImageView) convertView.findViewById(R.id.btn_resend);

		convertView.setTag(holderRecord);

		return convertView;
	}

	/**
	 * The holder's layout is the whole row, so a tap anywhere on it opens the tutor detail screen
	 * set in fillTYPE_FRIEND_TUTOR.
	 */
	private View initTYPE_FRIEND_TUTOR(ViewHolderFriendTutor holderTutor) {
		View convertView;
		// 如果没有本地缓存数据，那么需要new一个新的View
		convertView = mInflater.inflate(R.layout.item_chat_findtutor_friend_msg, null);
		holderTutor.title = (TextView) convertView.findViewById(R.id.text_title);
		holderTutor.grade = (TextView) convertView.findViewById(R.id.text_grade);
		holderTutor.subject = (TextView) convertView.findViewById(R.id.text_subject);
		holderTutor.address = (TextView) convertView.findViewById(R.id.text_address);
		holderTutor.avatar = (ImageView) convertView.findViewById(R.id.image_chat_avatar);
		holderTutor.sendTime = (TextView) convertView.findViewById(R.id.text_chat_sendtime);
		holderTutor.senderName = (TextView) convertView.findViewById(R.id.text_chat_firend_name);
		holderTutor.layout = convertView;
		convertView.setTag(holderTutor);

		return convertView;
	}

	/**
	 * As for the friend tutor row, the whole row becomes the tap target for fillTYPE_ME_TUTOR.
	 */
	private View initTYPE_ME_TUTOR(ViewHolderMETutor holderTutor) {
		View convertView;
		// 如果没有本地缓存数据，那么需要new一个新的View
		convertView = mInflater.inflate(R.layout.item_chat_findtutor_me_msg, null);
		holderTutor.title = (TextView) convertView.findViewById(R.id.text_title);
		holderTutor.time = (TextView) convertView.findViewById(R.id.text_time);
		holderTutor.subject = (TextView) convertView.findViewById(R.id.text_subject);
		holderTutor.avatar = (ImageView) convertView.findViewById(R.id.image_chat_avatar);
		holderTutor.sendTime = (TextView) convertView.findViewById(R.id.text_chat_sendtime);
		holderTutor.senderName = (TextView) convertView.findViewById(R.id.text_chat_firend_name);
		holderTutor.layout = convertView;
		convertView.setTag(holderTutor);

		return convertView;
	}

	/**
	 * Child views of an incoming tutor-listing row, including grade and address, which the own-row
	 * holder lacks.
	 */
	private static class ViewHolderFriendTutor {
		public ImageView	avatar;
		public TextView		title;
		public TextView		grade;
		public TextView		subject;
		public TextView		address;
		public TextView		sendTime;
		public TextView		senderName;
		public View			layout;
	}

	/**
	 * Child views of an own tutor-listing row; it shows tutoring time instead of grade and
	 * address.
	 */
	private static class ViewHolderMETutor {
		public ImageView	avatar;
		public TextView		title;
		public TextView		time;
		public TextView		campusname;
		public TextView		subject;
		public TextView		sendTime;
		public TextView		senderName;
		public View			layout;
	}

	/**
	 * Shared by both voice layouts; progressBar and senderName are found only in the friend
	 * layout, so they stay null on own rows.
	 */
	private static class ViewHolderRecord {
		public ImageView			avatar;
		public ImageView			resend;
		public TextView				recordTime;
		public TextView				sendTime;
		public ImageView			play;
		public ProgressBar			progressBar;
		public TextView				senderName;
		public View					contentLayout;
	}

	/**
	 * Shared by both text layouts; resend exists only on own rows and senderName and
	 * friendTextLayout only on friend rows.
	 */
	private static class ViewHolderText {
		public ImageView			avatar;
		public ImageView			resend;
		public TextView				text;
		public TextView				sendTime;
		public TextView				senderName;
		public View					friendTextLayout;
	}

	/**
	 * Shared by both image layouts; resend exists only on own rows and senderName only on friend
	 * rows.
	 */
	public static class ViewHolderImage {
		public ImageView			avatar;
		public RoundedImageView		thumbnail;
		public ImageView			resend;
		public View					layoutProgress;
		public ProgressBar			progressBar;
		public TextView				progressText;
		public TextView				sendTime;
		public TextView				senderName;
	}

	// ###### help methods
	private void showSenderName(final int chatType, final TextView senderName, final long friendId) {
		senderName.setVisibility(View.GONE);
	}

	/**
	 * Only records flagged with showSendTime == 1 show a time label; the others use GONE so a
	 * recycled row drops the time it showed before.
	 */
	private void showSendTime(MessageRecord message, TextView sendTime) {
		if (message.getShowSendTime() == 1) {
			sendTime.setVisibility(View.VISIBLE);
			sendTime.setText(StringUtil.getMessageTime(new Date(message.getSendTime())));
		} else {
			sendTime.setVisibility(View.GONE);
		}
	}

	/**
	 * The default photo is set first, so a recycled row never keeps the previous sender's face
	 * while a new avatar loads or when none can be loaded.
	 */
	private void showAvatar(final MessageRecord message, ImageView avatar) {
		avatar.setImageResource(R.drawable.photo_default_icon);
		if (message.getIsMyMessage() == 1) {
			loadMyAvatar(avatar);
		} else {
			// The sender id is stored as a string; one that is not a decimal long makes
			// Long.parseLong throw NumberFormatException.
			loadFriendAvatar(avatar, Long.parseLong(message.getSenderId()));
		}
	}

	/**
	 * Loads the current user's photo URL from UserPreference and makes the avatar open the user's
	 * personal home page.
	 */
	private void loadMyAvatar(ImageView avatarView) {
		String avatarUrl = UserPreference.getInstance().getUserPhotoUrl();
		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The profile is read from JSON cached under "user_data" plus the current user id;
				// with nothing cached, or JSON that parses to null, the tap does nothing.
				String result = AppPreference.getInstance().getExternalInformation("user_data" + UserPreference.getInstance().getCurrentUserId());
				UserData userData = null;
				if (!TextUtils.isEmpty(result)) {
					userData = JSON.parseObject(result, UserData.class);
				}
				if (userData != null) {
					Intent intentHomePage = new Intent(mContext, PersonalHomePageActivity.class);
					intentHomePage.putExtra("userId", UserPreference.getInstance().getCurrentUserId());
					intentHomePage.putExtra("name", userData.getName());
					intentHomePage.putExtra("campusName", userData.getCampusName());
					intentHomePage.putExtra("sex", userData.getGender());
					intentHomePage.putExtra("avatarUrl", UserPreference.getInstance().getUserPhotoUrl());
					intentHomePage.putExtra("userType", UserPreference.getInstance().getUserType());
					intentHomePage.putExtra("isVerify", UserPreference.getInstance().getIsStudentVerify());
					mContext.startActivity(intentHomePage);
				}
			}
		});
		// Only URLs containing "http" are loaded, so an empty or local value leaves the default
		// photo in place.
		if ((avatarUrl != null) && avatarUrl.contains("http")) {
			mImageLoader.displayImage(avatarUrl, avatarView, mAvatarOptions);
		}
	}

	/**
	 * Looks the sender up in the friend map and, on a miss, reloads the friend table once and
	 * looks again. An unknown sender keeps the default photo and gets no click handler.
	 */
	private void loadFriendAvatar(ImageView avatarView, final long senderId) {
		Friend friend = mFriendSparse.get(senderId);
		if (friend == null) {
			loadFriends();
			friend = mFriendSparse.get(senderId);
		}

		if (friend != null) {
			// Plain concatenation never yields null, so the check below rests on "http"; a null
			// icon gives "null!100.jpg", which has no "http" and is skipped.
			final String avatarUrl = friend.getIcon() + AVATAR_DIMENSION;
			// 好友头像点击不做处理
			avatarView.setOnClickListener(new View.OnClickListener() {
				// An empty handler still makes the avatar clickable, so taps on it are consumed
				// and do nothing.
				@Override
				public void onClick(View v) {
				}
			});
			if ((avatarUrl != null) && avatarUrl.contains("http")) {
				mImageLoader.displayImage(avatarUrl, avatarView, mAvatarOptions);
			}
		}
	}

	/**
	 * Joins the image directory and the file name with no separator added, so the result depends
	 * on how getImageDir ends.
	 */
	private String getCompleteImageFilePath(String fileName) {// 得到完整的ImageFilePath
		return MicroCampusApp.getInstance().getImageDir() + fileName;
	}

	/**
	 * Builds a one-entry path list for PreviewActivity: a preview name without "http" is resolved
	 * in the image directory, one with "http" is used as a URL, and an empty preview falls back to
	 * the url inside the content JSON.
	 */
	private void openPreview(final MessageRecord message, final int position) {// 打开浏览，对之前数据库中没有设置preview数据项也有作用
		ArrayList<String> listPreview = new ArrayList<String>();
		if (!TextUtils.isEmpty(message.getPreview())) {
			if (!message.getPreview().contains("http")) {
				listPreview.add(getCompleteImageFilePath(message.getPreview()));
			} else {
				listPreview.add(message.getPreview());
			}
		} else {
			// The url found here is stored on the record in memory only; nothing in this method
			// saves it, so after a reload the fallback runs again.
			Image image = JSON.parseObject(message.getContent(), Image.class);
			message.setPreview(image.getUrl());
			listPreview.add(message.getPreview());
		}

		Intent intent = new Intent(mContext, PreviewActivity.class);
		intent.putExtra("message", message);
		intent.putExtra("position", position);
		intent.putStringArrayListExtra("image_file_path_list", listPreview);
		// The list holds a single entry, and the activity is started for a result with request
		// code 12, so the hosting activity receives the outcome in onActivityResult.
		intent.putExtra("current_image_position", 1);
		mContext.startActivityForResult(intent, 12);
	}

	/**
	 * Long-press handler for image thumbnails; it offers a copy entry only when the preview file
	 * exists on disk.
	 */
	private class openCopyImageDialog implements View.OnLongClickListener {
		private MessageRecord	message;
		private final String	tip	= "确定复制这张图片？";

		public openCopyImageDialog(MessageRecord message) {
			this.message = message;
		}

		@Override
		public boolean onLongClick(View v) {
			final String previewFileName = message.getPreview();
			// With no preview name, or no regular file of that name in the image directory, it
			// returns false so the long press is not consumed.
			if (!TextUtils.isEmpty(previewFileName)) {
				File file = new File(MicroCampusApp.getInstance().getImageDir(), previewFileName);
				if (file.exists() && file.isFile()) {
					final MenuListDialog copyTextMessageDialog = new MenuListDialog(mContext);
					copyTextMessageDialog.setMenuTitle("图片");
					String[] items = {
							"复制"
					};
					copyTextMessageDialog.setMenuItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							copyTextMessageDialog.dismiss();
							switch (which) {
								case 0:
									String thumbnail = message.getThumbnail();
									// Writes both paths into one clipboard string joined by
									// "_copy_image_". With directory D, preview a.jpg and
									// thumbnail t.jpg the text is Da.jpg_copy_image_Dt.jpg; a null
									// thumbnail leaves just D after the marker.
									ClipboardManagerUtil.setClipboardText(mContext, MicroCampusApp.getInstance().getImageDir() + previewFileName + "_copy_image_"
											+ MicroCampusApp.getInstance().getImageDir() + (thumbnail == null ? "" : thumbnail));
									break;
								default:
									break;
							}
						}
					});
					copyTextMessageDialog.show();
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Binds an incoming tutor listing from the content JSON and the sender JSON. With empty
	 * content nothing is bound and no handler is set, so a reused row keeps the texts and tap
	 * target it had before.
	 */
	private void fillTYPE_FRIEND_TUTOR(final MessageRecord message, final ViewHolderFriendTutor holderTutor) {
		showSendTime(message, holderTutor.sendTime);
		showAvatar(message, holderTutor.avatar);
		if (!TextUtils.isEmpty(message.getContent())) {
			final InnerTutor tutor = JSON.parseObject(message.getContent(), InnerTutor.class);
			// The sender may parse to null; the tap handler then leaves the poster's logo and name
			// unset.
			final Friend sender = JSON.parseObject(message.getSenderJson(), Friend.class);
			// 年级
			if (!TextUtils.isEmpty(tutor.getChildrenGrade())) {
				// Every "null" substring is stripped, so "null" alone shows as an empty grade.
				holderTutor.grade.setText(tutor.getChildrenGrade().replace("null", ""));
			} else {
				holderTutor.grade.setText("");
			}
			// 科目
			holderTutor.subject.setText(tutor.getTutorialLessons());
			// 标题
			holderTutor.title.setText(tutor.getTitle());
			holderTutor.address.setText(tutor.getTutorialAddress());

			holderTutor.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					TutorDTO tutorNew = new TutorDTO();
					tutorNew.setAreaName(tutor.getAreaName());
					tutorNew.setCityName(tutor.getCityName());
					tutorNew.setGradeName(tutor.getChildrenGrade());
					TutorInfo tutorInfo = new TutorInfo();
					tutorInfo.setContactNum(tutor.getContactNum());
					tutorInfo.setAreaId(tutor.getAreaId());
					// The city id arrives as a string and is parsed here, so a non-numeric value
					// throws NumberFormatException when the row is tapped.
					tutorInfo.setCityId(Long.parseLong(tutor.getCityId()));
					tutorInfo.setTutorialAddress(tutor.getTutorialAddress());
					tutorInfo.setCreateTime(new Date(tutor.getCreateTime()));
					tutorInfo.setId(tutor.getTutorId());
					tutorInfo.setNegotiable(tutor.getNegotiable());
					tutorInfo.setNotes(tutor.getNotes());
					tutorInfo.setPrice(tutor.getPrice());
					tutorInfo.setTitle(tutor.getTitle());
					tutorInfo.setScanCount(tutor.getScanCount());
					tutorInfo.setSource(tutor.getSource());
					tutorInfo.setStatus(tutor.getStatus());
					tutorInfo.setTutorialTime(tutor.getTutorialTime());
					if (sender != null) {
						tutorNew.setUserLogo(sender.getIcon());
						tutorNew.setUserName(sender.getUserName());
					}
					List<SubjectDTO4Tutor> subjectPojo = new ArrayList<SubjectDTO4Tutor>();
					// Ids and names are paired by index, so the names must split into at least as
					// many parts as the ids. For example, ids "3,7" with names "Math,null" yield
					// subjects (3, "Math") and (7, "").
					if (tutor.getLessonId().contains(",")) {
						String[] lesson = tutor.getLessonId().split(",");
						String[] lessonname = tutor.getTutorialLessons().split(",");
						for (int i = 0; i < lesson.length; i++) {
							SubjectDTO4Tutor pojo = new SubjectDTO4Tutor();
							pojo.setSubjectId(Long.parseLong(lesson[i]));
							pojo.setSubjectName(lessonname[i].replace("null", ""));
							subjectPojo.add(pojo);
						}
					} else {
						// With a single id, or none, one subject is created from the names and its
						// id is left unset.
						SubjectDTO4Tutor pojo = new SubjectDTO4Tutor();
						pojo.setSubjectName(tutor.getTutorialLessons().replace("null", ""));
						subjectPojo.add(pojo);
					}
					tutorInfo.setStatus(tutorInfo.getStatus());
					tutorNew.setSubjects(subjectPojo);
					tutorNew.setTutorInfo(tutorInfo);
					Intent intent = new Intent(mContext, FindTutorDetailActivity.class);
					// The detail screen receives the whole DTO as fastjson text, with type
					// "preview".
					intent.putExtra("data", JSON.toJSONString(tutorNew));
					intent.putExtra("type", "preview");
					mContext.startActivity(intent);
				}

			});
		}
	}

	/**
	 * Binds an own tutor listing from content JSON in the TutorOldDTO shape. As with friend
	 * listings, empty content binds nothing and leaves earlier views and handlers in place.
	 */
	private void fillTYPE_ME_TUTOR(final MessageRecord message, final ViewHolderMETutor holderTutor) {
		showSendTime(message, holderTutor.sendTime);
		showAvatar(message, holderTutor.avatar);
		if (!TextUtils.isEmpty(message.getContent())) {
			final TutorOldDTO tutor = JSON.parseObject(message.getContent(), TutorOldDTO.class);
			holderTutor.time.setText(tutor.getTutorialTime());
			holderTutor.subject.setText(tutor.getEnjoyLessons());
			holderTutor.title.setText(tutor.getTitle());
			holderTutor.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					TutorDTO tutorNew = new TutorDTO();
					tutorNew.setAreaName(tutor.getAreaName());
					tutorNew.setCityName(tutor.getCityName());
					TutorInfo tutorInfo = new TutorInfo();
					tutorInfo.setContactNum(tutor.getContactNum());
					tutorInfo.setTutorialAddress(tutor.getTutorialAddress());
					tutorInfo.setCreateTime(new Date(tutor.getCreateTime()));
					tutorInfo.setId(tutor.getId());
					tutorInfo.setNegotiable(tutor.getNegotiable());
					tutorInfo.setNotes(tutor.getNotes());
					tutorInfo.setPrice(tutor.getPrice());
					tutorInfo.setTitle(tutor.getTitle());
					tutorInfo.setScanCount(tutor.getScanCount());
					tutorInfo.setSource(tutor.getSource());
					tutorInfo.setTutorialTime(tutor.getTutorialTime());
					tutorNew.setUserLogo(tutor.getUserLogo());
					tutorNew.setUserName(tutor.getUserName());
					List<SubjectDTO4Tutor> subjectPojo = new ArrayList<SubjectDTO4Tutor>();
					// Subjects are built from names only, since this shape carries no lesson ids;
					// "a,null" gives the names "a" and "".
					if (tutor.getEnjoyLessons().contains(",")) {
						String[] lessonname = tutor.getEnjoyLessons().split(",");
						for (int i = 0; i < lessonname.length; i++) {
							SubjectDTO4Tutor pojo = new SubjectDTO4Tutor();
							pojo.setSubjectName(lessonname[i].replace("null", ""));
							subjectPojo.add(pojo);
						}
					} else {
						SubjectDTO4Tutor pojo = new SubjectDTO4Tutor();
						pojo.setSubjectName(tutor.getEnjoyLessons().replace("null", ""));
						subjectPojo.add(pojo);
					}
					tutorInfo.setStatus(tutorInfo.getStatus());
					tutorNew.setSubjects(subjectPojo);
					tutorNew.setTutorInfo(tutorInfo);
					// Opens the user's own listing detail with details = true and the DTO
					// serialized the same way as for friend listings.
					Intent intent = new Intent(mContext, TutorMyPublishDetailActivity.class);
					intent.putExtra("data", JSON.toJSONString(tutorNew));
					intent.putExtra("details", true);
					mContext.startActivity(intent);
				}

			});
		}
	}

	/**
	 * Binds an incoming voice message, starting its download when it is new and enabling playback
	 * only once it has arrived.
	 */
	private void fillTYPE_FRIEND_RECORD(final MessageRecord message, final ViewHolderRecord holderRecord) {
		showSendTime(message, holderRecord.sendTime);
		showAvatar(message, holderRecord.avatar);

		int duration = message.getDuration();
		holderRecord.recordTime.setText(duration + "\"");

		// Only durations above 1 change the width. Friend rows are never reused (see getView), so
		// 0 or 1 keeps the width the layout was inflated with.
		if (duration > 1) {
			ViewGroup.LayoutParams params = holderRecord.contentLayout.getLayoutParams();
			params.width = RECORD_BG_MIN_WIDTH + RECORD_BG_STEP * message.getDuration();
			holderRecord.contentLayout.setLayoutParams(params);
		}

		// Click handlers are set only for statuses 1 and 2; in states 3 and 4 the bubble is made
		// non-clickable instead.
		switch (message.getStatus()) {
			// Status 3: the clip has not been fetched, so the download starts as soon as the row
			// is first drawn.
			case 3:
				handleRecordStartDownload(holderRecord, message); // 直接去下载录音文件
				break;
			// Status 1: the clip is on disk; the spinner and retry icon are hidden and tapping
			// plays it through the listener.
			case 1:
				holderRecord.resend.setVisibility(View.GONE);
				holderRecord.progressBar.setVisibility(View.GONE);
				holderRecord.contentLayout.setClickable(true);
				holderRecord.contentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mOnRecordMessageListener != null) {
							mOnRecordMessageListener.onHandleRecordPlay(message, holderRecord.play);
						}
					}
				});
				break;
			// Status 2: the download failed; the retry icon is shown and tapping the bubble starts
			// the download again.
			case 2:
				holderRecord.resend.setVisibility(View.VISIBLE);
				holderRecord.progressBar.setVisibility(View.GONE);
				holderRecord.contentLayout.setClickable(true);
				holderRecord.contentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleRecordStartDownload(holderRecord, message);
					}
				});

				break;
			// Status 4: the download is running; the spinner is shown and taps are ignored until a
			// redraw with a new status.
			case 4:
				holderRecord.resend.setVisibility(View.GONE);
				holderRecord.progressBar.setVisibility(View.VISIBLE);
				holderRecord.contentLayout.setClickable(false);
				break;
			default:
				holderRecord.progressBar.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Shows the spinner and disables taps, then marks the record in progress and saves it before
	 * notifying the listener, so a redraw during the download takes the status 4 branch rather
	 * than starting a second download.
	 */
	private void handleRecordStartDownload(ViewHolderRecord holderRecord, MessageRecord message) {
		holderRecord.resend.setVisibility(View.GONE);
		holderRecord.progressBar.setVisibility(View.VISIBLE);
		holderRecord.contentLayout.setClickable(false);
		message.setStatus(4);
		MessageRecordDAO.getInstance(mContext).saveOrUpDate(message);
		if (mOnRecordMessageListener != null) {
			mOnRecordMessageListener.onDownloadRecord(message);
		}
	}

	/**
	 * Shows the overlay and writes the percentage, for example 0 gives "0%" when an upload starts.
	 */
	private void setUploadImageProgress(ViewHolderImage holderImage, MessageRecord message, int progress) {
		holderImage.layoutProgress.setVisibility(View.VISIBLE);
		holderImage.progressText.setText(progress + "%");
	}

	/**
	 * Makes the download overlay visible; the percentage text is not changed here.
	 */
	private void setDownloadImageProgress(final ViewHolderImage holderImage, final MessageRecord message, final int progress) {
		holderImage.layoutProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * The listeners should be set before rows are drawn, because a status 3 row is switched to 4
	 * on its first bind even when no listener is present to start the transfer.
	 */
	public void setOnImageMessageListener(OnImageMessageListener listener) {
		this.mOnImageMessageListener = listener;
	}

	public void setOnRecordMessageListener(OnRecordMessageListener listener) {
		mOnRecordMessageListener = listener;
	}

	public void setOnResendListener(OnResendListener listener) {
		mOnResendListener = listener;
	}

	/**
	 * Callbacks for voice rows: play receives the row's play icon, and onDownloadRecord is called
	 * after the record has already been saved with status 4.
	 */
	public interface OnRecordMessageListener {
		void onHandleRecordPlay(final MessageRecord message, final ImageView play);

		// Do download progress handle
		void onDownloadRecord(MessageRecord message);
	}

	/**
	 * onSendImage is called while the record still has status 3, before it is switched to 4;
	 * onDownloadThumbnail is called after status 4 has been saved.
	 */
	public interface OnImageMessageListener {
		void onSendImage(MessageRecord message);

		void onDownloadThumbnail(MessageRecord message);
	}

	/**
	 * Receives the record, already set to status 4 in memory but not saved by the adapter, and its
	 * position in the list.
	 */
	public interface OnResendListener {
		void onResend(MessageRecord message, int position);
	}
}
