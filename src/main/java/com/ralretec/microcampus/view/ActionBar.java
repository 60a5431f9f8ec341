/*
 * Title bar widget that inflates the actionbar layout into itself, caches its child views in the
 * constructor, and exposes setters for their text, images, visibility and listeners. The big right
 * view is a single view, so each call to addTitleBigImage or its aliases replaces the text,
 * background and listener set before. Row actions are Action objects: each is inflated into its
 * own child of the actions row with the Action as the view tag, and this class, as that child's
 * click listener, runs the tagged Action; removeAction finds children by the same tag.
 */
package com.ralretec.microcampus.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;

import java.util.LinkedList;

public class ActionBar extends RelativeLayout implements View.OnClickListener {

	private LayoutInflater mInflater;
	private View mBarView;
	/**
	 * Centre title; both setTitle overloads reset its max width to two thirds of the device width.
	 */
	private ScrollingTextView mTitleView;
	private ImageView mTitleViewSide;
	private LinearLayout mActionsView;
	private ProgressBar mProgress;
	private TextView mTitleBigImage;
	private TextView mTitleNumWarn;
	private TextView mTitleBack;
	private EditText mEditText;
	private TextView mRightText;
	/**
	 * Container of the right text and its side image; setRightClickListener puts the listener here
	 * rather than on mRightText.
	 */
	private LinearLayout rightLayout;
	private ImageView mRightTextSide;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's layout_ attributes in the XML are not applied;
		// addView then gives it this layout's default parameters.
		mBarView = mInflater.inflate(R.layout.actionbar, null);
		addView(mBarView);
		mTitleView = (ScrollingTextView) mBarView.findViewById(R.id.actionbar_title);
		mTitleViewSide = (ImageView) mBarView.findViewById(R.id.actionbar_title_side);
		mActionsView = (LinearLayout) mBarView.findViewById(R.id.actionbar_actions);
		mProgress = (ProgressBar) mBarView.findViewById(R.id.actionbar_progress);
		mTitleBigImage = (TextView) mBarView.findViewById(R.id.actionbar_action_view);
		mTitleNumWarn = (TextView) mBarView.findViewById(R.id.actionbar_num_warn);
		mTitleBack = (TextView) mBarView.findViewById(R.id.actionbar_back);
		mEditText = (EditText) mBarView.findViewById(R.id.actionbar_search_edit);
		mRightText = (TextView) mBarView.findViewById(R.id.actionbar_right_text);
		mRightTextSide = (ImageView) mBarView.findViewById(R.id.actionbar_right_side);
		rightLayout = (LinearLayout) mBarView.findViewById(R.id.actionbar_right_layout);
		// Reads the custom ActionBar styleable; index 0 is the first attribute it declares, taken
		// as the initial title. The TypedArray is recycled below and must not be read after that.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
		final CharSequence title = a.getString(0);

		// With no title attribute the title keeps whatever the layout defines.
		if (title != null) {
			setTitle(title);
		}

		a.recycle();
	}

	public void setTitle(CharSequence title) {
		// Caps the title width so a long title cannot take the whole bar: a 1080-pixel screen
		// gives 1080 / 1.5 = 720, and 1000 / 1.5 = 666.67 is truncated to 666.
		int deviceW = AppPreference.getInstance().getDeviceWidth();
		mTitleView.setMaxWidth((int) (deviceW / 1.5));
		mTitleView.setText(title);
	}
	public void setTitleHide(){
		mTitleView.setVisibility(GONE);
	}
	public void setSearchEditShow(int view){
		// Clears the back control's text on every call, whatever visibility is passed; the text is
		// not restored when the field is hidden again.
		mTitleBack.setText("");
		mEditText.setVisibility(view);
	}
	public TextView getBackTv(){
		return mTitleBack;
	}
	public int getSearchEditVisible(){
		return mEditText.getVisibility();
	}
	public String getSearchEditText(){
		return mEditText.getText().toString();
	}
	public void setEditTextHint(String str){
		mEditText.setHint(str);
	}
	
	public void setTitle(int resid) {
		// Same width cap as the CharSequence overload, with the text taken from a string resource.
		int deviceW = AppPreference.getInstance().getDeviceWidth();
		mTitleView.setMaxWidth((int) (deviceW / 1.5));
		mTitleView.setText(resid);
	}

	public void setTitleSide(int resId) {
		// Made visible before the image is set, since setTitleSideGone may have hidden it.
		mTitleViewSide.setVisibility(View.VISIBLE);
		
		mTitleViewSide.setImageResource(resId);
	}
	
	public void setRightTitle(String title){
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText(title);
	}
	public void setRightClickListener(OnClickListener click){
		rightLayout.setOnClickListener(click);;
	}
	public void setRightTitleSide(int resId) {
		mRightTextSide.setVisibility(View.VISIBLE);
		mRightTextSide.setImageResource(resId);
	}
	public void setRightTitleSideVisibility(int visibility) {
		mRightTextSide.setVisibility(visibility);
	}
	public void setRightTitleVisibility(int visibility) {
		mRightText.setVisibility(visibility);
	}
	
	public void setTitleSideGone() {
		mTitleViewSide.setVisibility(GONE);
	}

	public void setTitleSideVisible() {
		mTitleViewSide.setVisibility(View.VISIBLE);
	}

	/**
	 * 添加右侧显示的更多内容和图片
	 * @param resId
	 *            图片地址
	 * @param text
	 *            描述
	 * @param listener
	 *            回调监听
	 */
	public void addTitleBigImage(int resId, String text, OnClickListener listener) {
		// Forces the view visible even if an earlier call hid it; the resource becomes its
		// background with the text drawn over it.
		mTitleBigImage.setVisibility(View.VISIBLE);
		mTitleBigImage.setText(text);
		mTitleBigImage.setBackgroundResource(resId);
		mTitleBigImage.setOnClickListener(listener);
	}
	public void setRightTextSide(){
		
	}

	public void setTitleBigImageText(String title) {
		mTitleBigImage.setText(title);
	}

	public void setTitleNumWarn(int num) {
		// Shown first, then hidden again for counts of zero or less. Example: 150 shows "99+", 42
		// shows "42", 0 or -3 hides the badge.
		mTitleNumWarn.setVisibility(View.VISIBLE);
		if (num > 99) {
			mTitleNumWarn.setText("99+");
		} else {
			if (num > 0 && num <= 99) {
				mTitleNumWarn.setText(String.valueOf(num));
			} else {
				mTitleNumWarn.setVisibility(View.GONE);
			}
		}
	}
	public void setRightViewBgColor(int color){
		// A colour background replaces any drawable set by addTitleBigImage, and a later
		// addTitleBigImage call replaces the colour.
		mTitleBigImage.setBackgroundColor(color);
	}
	public void setRightViewTextColor(int color){
		mTitleBigImage.setTextColor(color);
	}
	public void addTitleBackImage(int resId, String text, OnClickListener listener) {
		// Same pattern as addTitleBigImage, applied to the back control on the left.
		mTitleBack.setVisibility(View.VISIBLE);
		mTitleBack.setText(text);
		mTitleBack.setBackgroundResource(resId);
		mTitleBack.setOnClickListener(listener);
	}
	/**
	 * addTitleBigImage under the name several screens use.
	 */
	public void setRightButton(int resId, String text, OnClickListener listener) {
		addTitleBigImage(resId, text, listener);
	}

	/**
	 * addTitleBackImage under the name several screens use.
	 */
	public void setLeftButton(int resId, String text, OnClickListener listener) {
		addTitleBackImage(resId, text, listener);
	}

	/**
	 * addTitleBigImage with an Action, under the name two screens use.
	 */
	public void addAction(int resId, String text, final Action action) {
		// Wraps the Action in a listener on the big right view; it is not added to the actions
		// row, so getActionCount and removeAction do not see it. The action is only dereferenced
		// when tapped.
		addTitleBigImage(resId, text, new OnClickListener() {
			@Override
			public void onClick(View view) {
				action.performAction(view);
			}
		});
	}

	public void setTitleBackVisibility(int visible){
		mTitleBack.setVisibility(visible);
	}

	public void setRightTitleText(String title) {
		mTitleBigImage.setText(title);
	}
	public void setBackTitle(String title){
		mTitleBack.setText(title);
	}
	public void setProgressBarVisibility(int visibility) {
		mProgress.setVisibility(visibility);
	}

	public int getProgressBarVisibility() {
		return mProgress.getVisibility();
	}

	public void setOnTitleClickListener(OnClickListener listener) {
		mTitleView.setOnClickListener(listener);
	}

	public void setTitleClickable(boolean clickable) {
		mTitleView.setClickable(clickable);
	}

	@Override
	public void onClick(View view) {
		// Dispatches taps from row children created by inflateAction and inflateNewAction; views
		// whose tag is not an Action are ignored.
		Object tag = view.getTag();

		if (tag instanceof Action) {
			Action action = (Action) tag;
			action.performAction(view);
		}
	}

	public void addActions(ActionList actionList) {
		// Appends in list order; each addAction(Action) call reads the current child count, so the
		// list goes after any actions already present.
		int actions = actionList.size();
		for (int i = 0; i < actions; i++)
			addAction(actionList.get(i));
	}

	public void addAction(Action action) {
		// An index equal to the child count places the item at the end of the row.
		final int index = mActionsView.getChildCount();
		addAction(action, index);
	}
	
	public void addNewAction(Action action){
		final int index = mActionsView.getChildCount();
		addNewAction(action, index);
	}

	/**
	 * addAction under the names several screens use.
	 */
	public void setAction(Action action) {
		addAction(action);
	}

	public void setRightButtonListener(Action action) {
		addAction(action);
	}

	public void addAction(Action action, int index) {
		// index must lie between 0 and the current child count; ViewGroup.addView throws
		// IndexOutOfBoundsException otherwise.
		mActionsView.addView(inflateAction(action), index);
	}
	public void addNewAction(Action action,int index){
		mActionsView.addView(inflateNewAction(action), index);
	}

	public void removeAllActions() {
		mActionsView.removeAllViews();
	}

	public void removeActionAt(int index) {
		mActionsView.removeViewAt(index);
	}

	public void removeAction(Action action) {
		// Compares each child's tag with equals, so an Action that overrides equals can match a
		// different instance; children with other tags stay in place.
		final int childCount = mActionsView.getChildCount();

		for (int i = 0; i < childCount; i++) {
			final View view = mActionsView.getChildAt(i);

			if (view != null) {
				final Object tag = view.getTag();

				if (tag instanceof Action) {
					if (tag.equals(action))
						mActionsView.removeView(view);
				}
			}
		}
	}

	public int getActionCount() {
		// Counts every child of the actions row, whether made by inflateAction or
		// inflateNewAction.
		return mActionsView.getChildCount();
	}

	private View inflateAction(Action action) {
		// Inflated against mActionsView to get its layout parameters but not attached; the caller
		// adds it at the chosen index.
		final View view = mInflater.inflate(R.layout.actionbar_item, mActionsView, false);

		final ImageView labelView = (ImageView) view.findViewById(R.id.actionbar_item);
		// The drawable id becomes the background of the item's image, whereas inflateNewAction
		// sets it as the image content.
		labelView.setBackgroundResource(action.getDrawable());
		// onClick and removeAction both rely on this tag.
		view.setTag(action);
		view.setOnClickListener(this);
		return view;
	}
	/**
	 * The badge of the most recently inflated new-style action in this bar.
	 */
	private TextView mTitleNumNewWarn;
	private View inflateNewAction(Action action){
		final View view = mInflater.inflate(R.layout.actionbar_new_item, mActionsView, false);
		// Each call moves the badge reference to this new item; badges of earlier new-style items
		// are no longer reachable from this class.
		mTitleNumNewWarn = (TextView) view.findViewById(R.id.tab_new);
		final ImageView labelView = (ImageView) view.findViewById(R.id.action_right_view);
		labelView.setVisibility(View.VISIBLE);
		labelView.setImageResource(action.getDrawable());
		view.setTag(action);
		view.setOnClickListener(this);
		return view;
	}
	/**
	 * 通知中心添加数量
	 * @param num
	 */
	public void setTitleNumNewWarn(int num) {
		// With no new-style action yet, a detached item is inflated only to obtain a badge view;
		// it is not added to mActionsView, so the count set below stays on a view outside the bar.
		if (mTitleNumNewWarn == null) {
			final View  view = mInflater.inflate(R.layout.actionbar_new_item, mActionsView, false);
			final TextView labelView = (TextView) view.findViewById(R.id.tab_new);
			mTitleNumNewWarn = labelView;
		}
			// Counts above 99 are clamped to 99 with no plus sign, unlike setTitleNumWarn: 150
			// shows "99". The badge is made visible only when getHasTutor returns "1"; otherwise
			// it keeps its previous visibility with the new text.
			if (num > 0) {
				if (num > 99) {
					num = 99;
				}
				mTitleNumNewWarn.setText(String.valueOf(num));
				if(UserPreference.getInstance().getHasTutor().equals("1")){
					mTitleNumNewWarn.setVisibility(View.VISIBLE);
				}
			} else {
				// Zero or negative counts hide the badge regardless of the preference.
				mTitleNumNewWarn.setVisibility(View.GONE);
			}
			
	}
	
	/**
	 * Ordered list consumed by addActions; the serialVersionUID is declared because LinkedList is
	 * Serializable.
	 */
	public static class ActionList extends LinkedList<Action> {

		private static final long serialVersionUID = 1L;

		public ActionList() {
			super();
		}
	}

	public static abstract class AbstractAction implements Action {
		/**
		 * Drawable resource id fixed at construction and returned by getDrawable; subclasses
		 * supply only performAction.
		 */
		private final int mDrawable;

		public AbstractAction(int drawable) {
			mDrawable = drawable;
		}

		@Override
		public int getDrawable() {
			return mDrawable;
		}
	}

	public static interface Action {
		/**
		 * Resource id used by the row item: as a background in inflateAction and as image content
		 * in inflateNewAction.
		 */
		public int getDrawable();

		/**
		 * Receives the tapped view: the row item for row actions, or the big right view when added
		 * through addAction(int, String, Action).
		 */
		public void performAction(View view);
	}

	/**
	 * An action under the name the screens' listeners use: a tap calls onActionClick.
	 */
	public static interface ActionBarItemListener extends Action {
		public void onActionClick(View view);

		@Override
		default void performAction(View view) {
			onActionClick(view);
		}
	}

	public static class IntentAction extends AbstractAction {
		private Context mContext;
		private Intent mIntent;

		public IntentAction(Context context, Intent intent, int drawable) {
			super(drawable);
			mContext = context;
			mIntent = intent;
		}

		@Override
		public void performAction(View view) {
			// A missing target activity is reported with a toast; any other exception from
			// startActivity still propagates.
			try {
				mContext.startActivity(mIntent);
			} catch (ActivityNotFoundException e) {
				ToastManager.getInstance().showToast(mContext, R.string.actionbar_activity_not_found);
			}

		}
	}

}
