/*
 * Shows the default feedback conversation as a chat-style list and lets the user send new replies.
 * onCreate creates a FeedbackAgent, takes its default Conversation, adds a hidden pull-down header
 * and the ReplyAdapter, and then calls observeConversation, which syncs the conversation and
 * refreshes the adapter from the listener callbacks. Sending a reply adds it to the same
 * Conversation and syncs again. The adapter reads conversation.getReplyList() fresh on each call,
 * so a notify is enough to show the changes. setListViewHeader computes headerHeight and
 * headerPaddingTop once, and the touch listener reuses them to hide, drag and restore the header.
 */
package com.umeng.fb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.fb.res.AnimIds;
import com.umeng.fb.res.DrawableIds;
import com.umeng.fb.res.LayoutIds;
import com.umeng.fb.res.ViewIds;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.List;

public class ConversationActivity extends Activity {
	/**
	 * Measured header height; its negative is used as the top padding that hides the header.
	 */
	int headerHeight;
	/**
	 * The layout's own top padding, restored when the header snaps open.
	 */
	int headerPaddingTop;
	private ListView listView;
	private FeedbackAgent feedbackAgent;
	private Conversation conversation;
	EditText inputView;
	private ReplyAdapter adapter;
	RelativeLayout headerView;
	private static final String TAG = ConversationActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.conversation(this));
		try {
			feedbackAgent = new FeedbackAgent(this);
			conversation = feedbackAgent.getDefaultConversation();
			listView = (ListView) findViewById(ViewIds.list(this));
			// The header is added before setAdapter, which older Android versions require for list
			// header views.
			setListViewHeader();
			adapter = new ReplyAdapter(this);
			listView.setAdapter(adapter);
			observeConversation();
			View contact_entry = findViewById((ViewIds.contactEntry(this)));
			contact_entry.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ConversationActivity.this,
							ContactActivity.class);

					ConversationActivity.this.startActivity(intent);

					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
						new Object() {
							public void overrideTransition(Activity activity) {
								activity.overridePendingTransition(AnimIds.openEnter(ConversationActivity.this),
										AnimIds.openExit(ConversationActivity.this));
							}
						}.overrideTransition(ConversationActivity.this);
					}
				}
			});
			
			
			
			// Once a contact update time has been recorded, the entry that leads to
			// ContactActivity is hidden.
			if(feedbackAgent.getUserInfoLastUpdateAt()>0){
				contact_entry.setVisibility(View.GONE);
			}
			
					findViewById(ViewIds.back(this)).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
			inputView = (EditText) findViewById(ViewIds.replyContent(this));
			findViewById(ViewIds.send(this)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg) {
					String contactText = inputView.getEditableText()
							.toString().trim();
					// Text is trimmed first, so input made only of whitespace sends nothing.
					if (!TextUtils.isEmpty(contactText)) {
						inputView.getEditableText().clear();
						// The reply is added and then synced through observeConversation, whose
						// callbacks refresh the list.
						conversation.addUserReply(contactText);
						observeConversation();
						InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (inputMgr != null)
							inputMgr.hideSoftInputFromWindow(
									inputView.getWindowToken(), 0);
					}

				}
			});
			
			
		} catch (Exception e) {
			// Any failure while building the screen is logged and the activity closes instead of
			// showing a half-built screen.
			e.printStackTrace();
			finish();
		}
	}

	private void setListViewHeader() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = (RelativeLayout) inflater.inflate(LayoutIds.header(this), listView, false);
		listView.addHeaderView(headerView);
		measureHeader(headerView);

		headerHeight = headerView.getMeasuredHeight();
		headerPaddingTop = headerView.getPaddingTop();
		// A top padding of minus the header's own height moves it fully out of view; for example,
		// a 60px header gets a padding of -60.
		headerView.setPadding(headerView.getPaddingLeft(), -1
				* headerHeight, headerView.getPaddingRight(),
				headerView.getPaddingBottom());
		headerView.setVisibility(View.GONE);

		listView.setOnTouchListener(new View.OnTouchListener() {
			private int touchStartY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// After addHeaderView, getAdapter returns a wrapper that counts the header too, so
				// 2 or more means the header plus at least one reply; with no replies, touches are
				// ignored here.
				if (listView.getAdapter().getCount() >= 2) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						this.touchStartY = (int) event.getY();
						break;
					case MotionEvent.ACTION_UP:
						if (listView.getFirstVisiblePosition() == 0) {
							// Snap rule, for example with headerHeight 60: if the header's bottom
							// is above 80 and its top is at or above the list top, it collapses;
							// otherwise it opens at its original padding.
							if (headerView.getBottom() < headerHeight + 20
									&& headerView.getTop() <= 0) {
								// Position 0 is the header, so selecting 1 scrolls to the first
								// reply.
								listView.setSelection(1);
								headerView.setVisibility(View.GONE);
								headerView.setPadding(
										headerView.getPaddingLeft(),
										-1 * headerHeight,
										headerView.getPaddingRight(),
										headerView.getPaddingBottom());
							} else {
								headerView.setVisibility(View.VISIBLE);
								headerView.setPadding(
										headerView.getPaddingLeft(),
										headerPaddingTop,
										headerView.getPaddingRight(),
										headerView.getPaddingBottom());
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						moveHeader(event);
						break;
					}
				}
				// Returning false lets the ListView handle the same event, so normal scrolling
				// still works.
				return false;
			}

			// The header follows the drag, damped by a factor of 1.7.
			private void moveHeader(MotionEvent ev) {
				final int historyY = ev.getHistorySize();
				int padding;

				// A move event can batch several samples, and each one updates the padding, but
				// only while the top of the list is visible.
				for (int i = 0; i < historyY; i++) {
					if (listView.getFirstVisiblePosition() == 0) {
						// For example, with headerHeight 60 and touchStartY 100, a sample at y 262
						// gives (262-100-60)/1.7 = 60, and one at y 160 gives 0, which shows the
						// header exactly; shorter drags give negative padding, so the header stays
						// partly hidden.
						padding = (int) (((int) ev.getHistoricalY(i)
								- touchStartY - headerHeight) / 1.7);
						headerView.setVisibility(View.VISIBLE);
						headerView.setPadding(
								headerView.getPaddingLeft(),
								padding,
								headerView.getPaddingRight(),
								headerView.getPaddingBottom());
					}
				}
			}
		});

		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int scrollState;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
						&& firstVisibleItem == 0) {
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.scrollState = scrollState;
			}
		});
	}

	/**
	 * Measures the header before any layout pass so that getMeasuredHeight has a value; missing
	 * layout params default to full width and content height.
	 */
	private void measureHeader(View headerView) {
		ViewGroup.LayoutParams p = headerView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// With a zero, unspecified parent spec, the width is measured without a limit from the
		// parent.
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int height;
		// Only a positive fixed height is measured exactly; MATCH_PARENT and WRAP_CONTENT are
		// negative constants, so those are measured unspecified and the content sets the height.
		if (lpHeight > 0) {
			height = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(width, height);
	}

	/**
	 * Registers a new listener on each call. User replies and developer replies both refresh the
	 * list.
	 */
	void observeConversation() {
		Conversation.ConversationListener listener = new Conversation.ConversationListener() {
			@Override
			public void onUserReplies(List<Reply> reply) {
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onDevReplies(List<DevReply> devReply) {
				adapter.notifyDataSetChanged();
			}
		};
		conversation.sync(listener);

	}

	class ReplyAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;

		public ReplyAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			List<Reply> replyList = conversation.getReplyList();
			// A null reply list counts as zero rows; getItem and getView index the list directly,
			// so they rely on getCount having bounded the position.
			return replyList == null ? 0 : replyList.size();
		}

		@Override
		public Object getItem(int position) {
			return conversation.getReplyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View reuseView, ViewGroup parent) {
			// A row is inflated only when no recycled view is passed in, and its holder is stored
			// in the tag to save repeated findViewById calls.
			if (reuseView == null) {
				reuseView = inflater.inflate(LayoutIds.replyItem(context),
						(ViewGroup) null);

				ReplyHolder holder = new ReplyHolder();
				holder.dateView = (TextView) reuseView
						.findViewById(ViewIds.replyDate(context));
				holder.contentView = (TextView) reuseView
						.findViewById(ViewIds.replyContent(context));
				reuseView.setTag(holder);
			}

			ReplyHolder reply = (ReplyHolder) reuseView.getTag();
			Reply replyObject = conversation.getReplyList().get(
					position);
			// New params are made on every bind because a recycled row may still be aligned for
			// the other speaker.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// Developer replies sit on the left with the developer background and all other
			// replies on the right; both branches set side and background, so recycled rows reset
			// fully.
			if (replyObject instanceof DevReply) {
				param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				reply.contentView.setLayoutParams(param);
				reply.contentView.setBackgroundResource(DrawableIds.devReplyBackground(context));
			} else {
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				reply.contentView.setLayoutParams(param);
				reply.contentView.setBackgroundResource(DrawableIds.userReplyBackground(context));
			}

			// The reply time is formatted in the default locale's date-time style.
			reply.dateView.setText(SimpleDateFormat.getDateTimeInstance()
					.format(replyObject.getDatetime()));
			reply.contentView.setText(replyObject.getContent());
			return reuseView;
		}

		class ReplyHolder {
			TextView dateView;
			TextView contentView;
		}
	}
}
