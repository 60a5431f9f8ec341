/*
 * Drives a pop-up add menu over a screen. The constructor takes an overlay, three or four item
 * views, a front view and an add button, wires their click listeners, and builds one animator set
 * per item that raises it while fading and scaling it in. show() brings the overlay forward and
 * starts those sets plus an overlay fade. hide() plays them backwards. The item click listener
 * hides the menu at once before opening the matching screen. The shown flag tracks visibility, and
 * animating gates both hide methods.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.ui.homepage.find.activity.PublishActivityActivity;
import com.ralretec.microcampus.ui.homepage.find.circle.PublicCircleActivity;
import com.ralretec.microcampus.ui.homepage.find.secret.PublishSecretActivity;
import com.ralretec.microcampus.ui.homepage.find.vote.PublishVoteActivity;
import com.ralretec.microcampus.ui.homepage.me.integralmall.LotteryActivity;
import com.ralretec.microcampus.ui.homepage.more.sign.SignCalendarActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeAddMenu {
	/**
	 * Layer brought to the front by show and hidden by the hide paths; TouchBlocker swallows its
	 * touches.
	 */
	View overlay;
	/**
	 * Declared as View but filled by casts to TextView in initViews; fourthItem stays null unless
	 * exactly four items are given.
	 */
	View firstItem, secondItem, thirdItem, fourthItem;
	View frontView;
	private Button addButton;
	/**
	 * Started on every item by ShowAnimListener once secondAnim ends.
	 */
	Animation bottomInAnim;
	private AnimatorSet firstAnim;
	private AnimatorSet secondAnim;
	private AnimatorSet thirdAnim;
	private AnimatorSet fourthAnim;
	private ObjectAnimator backgroundAnim; // 整体动画
	private List<View> items = new ArrayList<View>();
	/**
	 * How far each item rises, computed in initAnimations from half the screen height; thirdItem
	 * reuses firstOffset.
	 */
	private float firstOffset, secondOffset, fourthOffset;

	private Context context;
	private boolean animating = false;

	/**
	 * Set true by show; both hide methods clear it even when they skip their other work.
	 */
	public boolean shown = false;

	/**
	 * Milliseconds for the item sets; fourthAnim runs 100 less.
	 */
	private long duration = 300;

	/**
	 * Leaves every view and animator null, so show, hide and the listeners work only after the
	 * five-argument constructor.
	 */
	public HomeAddMenu() {
		super();
	}

	/**
	 * items needs at least three TextViews, and get(2) throws on shorter lists; initViews must run
	 * first because initAnimations measures and animates the item fields it sets.
	 */
	public HomeAddMenu(Context context, View overlay, List<View> items, View frontView, Button addButton) {
		super();
		this.overlay = overlay;
		this.context = context;
		this.items = items;
		this.frontView = frontView;
		this.addButton = addButton;
		initViews();
		initAnimations();
	}

	private void initViews() {
		firstItem = (TextView) items.get(0);
		secondItem = (TextView) items.get(1);
		thirdItem = (TextView) items.get(2);
		// A list of five or more leaves fourthItem null, yet every entry still gets a click
		// listener.
		if (items.size() == 4) {
			fourthItem = (TextView) items.get(3);
		}
		overlay.setOnTouchListener(new TouchBlocker(this));
		for (View item : items) {
			item.setOnClickListener(new ItemClickListener());
		}
		// The add button shares the item listener, so its view id picks the switch case; an id not
		// listed there does nothing.
		addButton.setOnClickListener(new ItemClickListener());
	}

	private void initAnimations() {
		// UNSPECIFIED specs let the first item report its natural height, which is then used as
		// the step between rows.
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		firstItem.measure(widthSpec, heightSpec);

		int height = firstItem.getMeasuredHeight();

		int screenHeight = AppPreferences.getInstance().getDeviceHeight();

		// With a screen height of 1920 and items 100 high, four items give second 960, first and
		// third 860, and fourth 760; three items give first, second and third 860. screenHeight /
		// 2 is integer division, so 1919 gives 959.
		if (items.size() == 4) {
			secondOffset = (screenHeight / 2);
			firstOffset = (screenHeight / 2) - height;
			fourthOffset = (screenHeight / 2) - height * 2;
		} else {
			secondOffset = (screenHeight / 2) - height;
			firstOffset = (screenHeight / 2) - height;
		}

		bottomInAnim = AnimationUtils.loadAnimation(context, R.anim.main_add_bottom_in_review);
		// The overlay fades from 0.2 to 1 over 500 ms, outlasting the 300 ms item sets.
		backgroundAnim = ObjectAnimator.ofFloat(overlay, "alpha", 0.2f, 1f);
		backgroundAnim.setDuration(500);
		if (fourthItem != null) {
			fourthAnim = new AnimatorSet();
			// Runs 200 ms, and its alpha starts from 0 rather than 0.2.
			fourthAnim.setDuration(duration - 100);
			fourthAnim.playTogether(ObjectAnimator.ofFloat(fourthItem, "translationY", 0, -fourthOffset),
					ObjectAnimator.ofFloat(fourthItem, "alpha", 0, 1), ObjectAnimator.ofFloat(fourthItem, "scaleX",
							0.1f, 1), ObjectAnimator.ofFloat(fourthItem, "scaleY", 0.1f, 1));
			fourthAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		}

		secondAnim = new AnimatorSet();
		secondAnim.setDuration(duration);
		// A negative translationY moves the item up from its laid-out position by its offset.
		secondAnim.playTogether(ObjectAnimator.ofFloat(secondItem, "translationY", 0, -secondOffset),
				ObjectAnimator.ofFloat(secondItem, "alpha", 0.2f, 1), ObjectAnimator.ofFloat(secondItem, "scaleX",
						0.1f, 1), ObjectAnimator.ofFloat(secondItem, "scaleY", 0.1f, 1));
		secondAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		// Only secondAnim carries ShowAnimListener, whose onAnimationEnd starts bottomInAnim on every item.
		secondAnim.addListener(new ShowAnimListener(this));

		firstAnim = new AnimatorSet();
		firstAnim.setDuration(duration);
		firstAnim.playTogether(ObjectAnimator.ofFloat(firstItem, "translationY", 0, -firstOffset),
				ObjectAnimator.ofFloat(firstItem, "alpha", 0.2f, 1),
				ObjectAnimator.ofFloat(firstItem, "scaleX", 0.1f, 1),
				ObjectAnimator.ofFloat(firstItem, "scaleY", 0.1f, 1));
		firstAnim.setInterpolator(new AccelerateDecelerateInterpolator());

		thirdAnim = new AnimatorSet();
		thirdAnim.setDuration(duration);
		// thirdItem rises by firstOffset, so it ends level with the first item.
		thirdAnim.playTogether(ObjectAnimator.ofFloat(thirdItem, "translationY", 0, -firstOffset),
				ObjectAnimator.ofFloat(thirdItem, "alpha", 0.2f, 1),
				ObjectAnimator.ofFloat(thirdItem, "scaleX", 0.1f, 1),
				ObjectAnimator.ofFloat(thirdItem, "scaleY", 0.1f, 1));
		thirdAnim.setInterpolator(new AccelerateDecelerateInterpolator());
	}

	/**
	 * 隐藏添加按钮
	 */
	public void hide() {
		// Acts only when shown and not animating. shown is cleared either way.
		if (!animating && shown) {
			// Each child animator plays backwards, so the items sink, fade and shrink, and the
			// overlay fade reverses.
			cancelAll();
			// Makes the overlay INVISIBLE and brings frontView back on top, as HideAnimListener.onAnimationEnd does.
			overlay.setVisibility(View.INVISIBLE);
			frontView.bringToFront();
		}
		shown = false;
	}

	/**
	 * 立即隐藏添加按钮
	 */
	public void hideImmediately() {
		// Skips the reverse animations and uses GONE, so the overlay leaves the layout at once;
		// the items keep their raised state until the next show restarts each set from its start
		// values.
		if (!animating && shown) {
			animating = false;
			overlay.setVisibility(View.GONE);
		}
		shown = false;
	}

	/**
	 * 展示添加按钮
	 */
	public void show() {
		// Every call restarts all sets from their start values, even when the menu is already
		// shown.
		addButton.setVisibility(View.VISIBLE);
		// The overlay is brought in front of frontView; hide puts frontView back on top.
		overlay.bringToFront();
		overlay.setVisibility(View.VISIBLE);
		firstItem.setVisibility(View.VISIBLE);
		secondItem.setVisibility(View.VISIBLE);
		thirdItem.setVisibility(View.VISIBLE);
		if (fourthItem != null) {
			fourthItem.setVisibility(View.VISIBLE);
		}
		shown = true;
		overlay.setVisibility(View.VISIBLE);
		backgroundAnim.start();
		firstAnim.start();
		secondAnim.start();
		thirdAnim.start();
		if (fourthAnim != null) {
			fourthAnim.start();
		}
	}

	/**
	 * 判断添加按钮是否处于显示状态
	 */
	public boolean isShow() {
		return shown;
	}

	/**
	 * Reverses rather than cancels, so each animator plays back toward its start value.
	 */
	private void cancelAll() {
		cancelSet(firstAnim);
		cancelSet(secondAnim);
		cancelSet(thirdAnim);
		// fourthAnim is null with three items; cancelSet ignores null sets.
		cancelSet(fourthAnim);
		if (backgroundAnim != null) {
			backgroundAnim.reverse();
		}
	}

	/**
	 * 停止某个集合动画
	 */
	private void cancelSet(AnimatorSet set) {
		if (set != null) {
			// Each child was built by ObjectAnimator.ofFloat in initAnimations, so the cast holds.
			for (Animator a : set.getChildAnimations()) {
				((ObjectAnimator) a).reverse();
			}
		}
	}

	/**
	 * item点击事件
	 */
	public class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The context must be an Activity; the cast runs before the switch, so a non-Activity
			// throws on any click, Cancel included.
			Activity activity = (Activity) context;
			switch (v.getId()) {
			case R.id.btn_add_activity: { // 活动
				// Hides without animation before the new screen opens.
				hideImmediately();
				Intent intent = new Intent(context, PublishActivityActivity.class);
				// The four publish screens all use request code 1, while the sign-in and lottery
				// screens start without asking for a result.
				activity.startActivityForResult(intent, 1);
				break;
			}
			case R.id.btn_add_vote: { // 投票
				hideImmediately();
				Intent intent = new Intent(context, PublishVoteActivity.class);
				activity.startActivityForResult(intent, 1);
				break;
			}
			case R.id.btn_add_secret: { // 树洞
				hideImmediately();
				Intent intent = new Intent(context, PublishSecretActivity.class);
				activity.startActivityForResult(intent, 1);
				break;
			}
			case R.id.btn_add_cycle: { // 圈子
				hideImmediately();
				Intent intent = new Intent(context, PublicCircleActivity.class);
				intent.putExtra("type", "3");
				activity.startActivityForResult(intent, 1);
				break;
			}
			case R.id.btn_add_sign: { // 签到
				hideImmediately();
				Intent intent = new Intent(context, SignCalendarActivity.class);
				// Passes "main" under the key held in SignCalendarActivity.from.
				intent.putExtra(SignCalendarActivity.from, "main");
				activity.startActivity(intent);
				break;
			}
			case R.id.btn_add_sec: { // 摇奖
				hideImmediately();
				Intent intent = new Intent(context, LotteryActivity.class);
				activity.startActivity(intent);
				break;
			}
			case R.id.btn_add_cancel: // 取消
				// Cancel hides with INVISIBLE; the other choices hide with GONE.
				hide();
				break;
			}
		}
	}
}
