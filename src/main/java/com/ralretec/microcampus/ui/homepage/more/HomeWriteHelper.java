/*
 * Runs an overlay that pops up six action buttons over the home screen and routes their taps to
 * publishing and other screens. The constructor stores the views, then initView picks out the
 * buttons and wires the touch and click handlers. initAnimator then builds one rise, fade and
 * scale set per button plus a fade for the overlay; it must run second because it measures and
 * animates the views initView picked out. show() brings the overlay forward and starts every set,
 * hide() reverses them and hides the overlay once the fade ends, and isShow records the current
 * state.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.fleamarket.FleaMarketActivity;
import com.ralretec.microcampus.ui.homepage.find.activity.PublishActivityActivity;
import com.ralretec.microcampus.ui.homepage.find.circle.PublicCircleActivity;
import com.ralretec.microcampus.ui.homepage.find.secret.PublishSecretActivity;
import com.ralretec.microcampus.ui.homepage.find.vote.PublishVoteActivity;
import com.ralretec.microcampus.ui.homepage.me.integralmall.LotteryActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 首页点击加号跳转的动画帮助类
 * 
 */
public class HomeWriteHelper {
	private Context mContext;
	/** 动画播放展示view */
	private View mShowView;

	/** 底部tab */
	private View mTabView;

	/** 居中底部取消控件 */
	private Button mCancelBtn;
	/** 箭头view */
	private View mLeftView, mTopView, mRightView, mBottomView, mView5, mView6;

	/**
	 * Must hold at least six TextViews: initView reads indices 0 to 5 and casts them, so fewer
	 * throws IndexOutOfBoundsException and another view type throws ClassCastException.
	 */
	private List<View> actionViews = new ArrayList<View>();
	/** 布局底部向上动画 */
	private Animation animInReview;

	/** 是否在动画执行过程中 */
	private boolean isAnimation = false;

	/** 是否展示中 */
	public boolean isShow = false;

	/** 背景阴影渐淡动画 */
	private ObjectAnimator mShadowAnimator;

	/** 箭头弹出渐显动画 */
	private AnimatorSet mLeftAnimatorSet, mTopAnimatorSet, mRightAnimatorSet, mBottomAnimatorSet, mTopAnimatorSet5,
			mTopAnimatorSet6;

	/** 动画执行时间 */
	private long mAnimatorEnterTime = 300;
	
	/**
	 * Rise distances in pixels, set once in initAnimator; the left, top and right buttons travel
	 * translationY and the fifth, sixth and bottom travel translationTop2, giving two rows.
	 */
	private float translationTop2;
	private float translationY;

	/** 顶部动画结束监听是否已添加 */
	private boolean mReviewListenerAdded = false;

	/**
	 * Leaves every view and animator null, so show() needs the five-argument constructor.
	 */
	public HomeWriteHelper() {
	}

	public HomeWriteHelper(Context context, View showView, List<View> actionViews, View tabView, Button cancelBtn) {
		this.mShowView = showView;
		this.mContext = context;
		this.actionViews = actionViews;
		this.mTabView = tabView;
		this.mCancelBtn = cancelBtn;

		initView();
		initAnimator();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mLeftView = (TextView) actionViews.get(0);
		mTopView = (TextView) actionViews.get(1);
		mRightView = (TextView) actionViews.get(2);
		mBottomView = (TextView) actionViews.get(3);
		mView5 = (TextView) actionViews.get(4);
		mView6 = (TextView) actionViews.get(5);

		// 屏蔽点击空白区域消失
		mShowView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		for (View v : actionViews) {
			v.setOnClickListener(new HomeWriteClickListener());
		}
		mCancelBtn.setOnClickListener(new HomeWriteClickListener());
	}

	/**
	 * 初始化动画
	 */
	private void initAnimator() {
		/** 获得箭头控件的高 **/
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mLeftView.measure(w, h);
		int leftViewHeight = mLeftView.getMeasuredHeight();
		int screenHeight = AppPreference.getInstance(). getDeviceHeight();
		// Integer math: for a screen height of 1920 and a button height of 100, translationTop2 =
		// 960 - 50 - 30 = 880 and translationY = 960 + 50 + 30 = 1040, so the rows end 160 pixels
		// apart.
		translationTop2 = screenHeight / 2 - leftViewHeight / 2 - 30;
		translationY = screenHeight / 2 + leftViewHeight / 2 + 30;
		// 显示动画
		animInReview = AnimationUtils.loadAnimation(mContext, R.anim.main_add_bottom_in_review);

		// Fades the overlay in over 500 ms, longer than the 300 ms button sets; hide() reverses
		// it, and the end of that reverse triggers the final hiding.
		mShadowAnimator = ObjectAnimator.ofFloat(mShowView, "alpha", 0.2f, 1f);
		mShadowAnimator.setDuration(500);

		mTopAnimatorSet = new AnimatorSet();
		mTopAnimatorSet.setDuration(mAnimatorEnterTime);
		mTopAnimatorSet.playTogether(ObjectAnimator.ofFloat(mTopView, "translationY", 0.0F, -translationY), ObjectAnimator.ofFloat(mTopView, "alpha", 0.2f, 1f),
				ObjectAnimator.ofFloat(mTopView, "scaleX", 0.1f, 1f), ObjectAnimator.ofFloat(mTopView, "scaleY", 0.1f, 1f));
		mTopAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

		mTopAnimatorSet5 = new AnimatorSet();
		mTopAnimatorSet5.setDuration(mAnimatorEnterTime);
		mTopAnimatorSet5.playTogether(ObjectAnimator.ofFloat(mView5, "translationY", 0.0F, -translationTop2), ObjectAnimator.ofFloat(mView5, "alpha", 0.2f, 1f),
				ObjectAnimator.ofFloat(mView5, "scaleX", 0.1f, 1f), ObjectAnimator.ofFloat(mView5, "scaleY", 0.1f, 1f));
		mTopAnimatorSet5.setInterpolator(new AccelerateDecelerateInterpolator());

		mBottomAnimatorSet = new AnimatorSet();
		mBottomAnimatorSet.setDuration(mAnimatorEnterTime);
		mBottomAnimatorSet.playTogether(ObjectAnimator.ofFloat(mBottomView, "translationY", 0.0F, -translationTop2),
				ObjectAnimator.ofFloat(mBottomView, "alpha", 0.2f, 1f), ObjectAnimator.ofFloat(mBottomView, "scaleX", 0.1f, 1f),
				ObjectAnimator.ofFloat(mBottomView, "scaleY", 0.1f, 1f));
		mBottomAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

		mTopAnimatorSet6 = new AnimatorSet();
		mTopAnimatorSet6.setDuration(mAnimatorEnterTime);
		mTopAnimatorSet6.playTogether(ObjectAnimator.ofFloat(mView6, "translationY", 0.0F, -translationTop2), ObjectAnimator.ofFloat(mView6, "alpha", 0.2f, 1f),
				ObjectAnimator.ofFloat(mView6, "scaleX", 0.1f, 1f), ObjectAnimator.ofFloat(mView6, "scaleY", 0.1f, 1f));
		mTopAnimatorSet6.setInterpolator(new AccelerateDecelerateInterpolator());

		mLeftAnimatorSet = new AnimatorSet();
		mLeftAnimatorSet.setDuration(mAnimatorEnterTime);
		mLeftAnimatorSet.playTogether(ObjectAnimator.ofFloat(mLeftView, "translationY", 0.0F, -translationY), ObjectAnimator.ofFloat(mLeftView, "alpha", 0.2f, 1f),
				ObjectAnimator.ofFloat(mLeftView, "scaleX", 0.1f, 1f), ObjectAnimator.ofFloat(mLeftView, "scaleY", 0.1f, 1f));
		mLeftAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

		mRightAnimatorSet = new AnimatorSet();
		mRightAnimatorSet.setDuration(mAnimatorEnterTime);
		mRightAnimatorSet.playTogether(ObjectAnimator.ofFloat(mRightView, "translationY", 0.0F, -translationY), ObjectAnimator.ofFloat(mRightView, "alpha", 0.2f, 1f),
				ObjectAnimator.ofFloat(mRightView, "scaleX", 0.1f, 1f), ObjectAnimator.ofFloat(mRightView, "scaleY", 0.1f, 1f));
		mRightAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
	}

	/** 反转动画后隐藏展示view，并将底部tab置前 */
	public void hide() {
		if (!isAnimation && isShow) {
			reverseAllAnimator();
			// Each hide() adds another listener that stays attached, so it also fires when a later
			// show() runs the fade forward; the isShow check makes those calls return without
			// hiding.
			mShadowAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (isShow) {
						return;
					}
					if (mTabView != null) {
						mTabView.bringToFront();
					}
					mShowView.setVisibility(View.INVISIBLE);
				}

				public void onAnimationCancel(Animator animation) {
				}
			});
		}
		// Set before the reversed fade ends, so the end listener sees false unless show() has run
		// in between.
		isShow = false;
	}

	public void hideWithoutAnim() {
		if (!isAnimation && isShow) {
			isAnimation = false;
			// Unlike hide(), nothing is reversed and the overlay becomes GONE rather than
			// INVISIBLE; the next show() restarts each set from its start values.
			mShowView.setVisibility(View.GONE);
		}
		isShow = false;
	}

	public void show() {
		mCancelBtn.setVisibility(View.VISIBLE);

		mShowView.bringToFront();

		mShowView.setVisibility(View.VISIBLE);
		mLeftView.setVisibility(View.VISIBLE);
		mTopView.setVisibility(View.VISIBLE);
		mRightView.setVisibility(View.VISIBLE);
		mBottomView.setVisibility(View.VISIBLE);
		isShow = true;
		mShowView.setVisibility(View.VISIBLE);
		// All seven animators start together, so the buttons rise while the overlay fades in.
		mShadowAnimator.start();
		mLeftAnimatorSet.start();
		mTopAnimatorSet.start();
		mRightAnimatorSet.start();
		mTopAnimatorSet5.start();
		mTopAnimatorSet6.start();
		mBottomAnimatorSet.start();
		// The flag stops this end listener from being added again on later shows; added just after
		// the first start, it still catches that run's end, when every button plays animInReview.
		if (!mReviewListenerAdded) {
		mReviewListenerAdded = true;
		mTopAnimatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mLeftView.startAnimation(animInReview);
				mTopView.startAnimation(animInReview);
				mRightView.startAnimation(animInReview);
				mBottomView.startAnimation(animInReview);
				mView5.startAnimation(animInReview);
				mView6.startAnimation(animInReview);
			}

			public void onAnimationCancel(Animator animation) {
			}
		});
		}
	}

	/**
	 * 当前是否显示中
	 */
	public boolean isShow() {
		return isShow;
	}

	/** 反转动画 */
	private void reverseAllAnimator() {
		// Each set's child animators are reversed one by one rather than the sets, so every
		// property plays back toward its start value.
		reverseAnimatorSet(mLeftAnimatorSet);
		reverseAnimatorSet(mTopAnimatorSet);
		reverseAnimatorSet(mRightAnimatorSet);
		reverseAnimatorSet(mBottomAnimatorSet);
		reverseAnimatorSet(mTopAnimatorSet6);
		reverseAnimatorSet(mTopAnimatorSet5);
		if (mShadowAnimator != null) {
			mShadowAnimator.reverse();
		}
	}

	/** 反转set动画 */
	private void reverseAnimatorSet(AnimatorSet animatorSet) {
		if (animatorSet != null) {
			List<Animator> animatorList = animatorSet.getChildAnimations();
			for (Animator animator : animatorList) {
				// Every child was built with ObjectAnimator.ofFloat in initAnimator, so the cast holds for these
				// sets.
				ObjectAnimator objectAnimator = (ObjectAnimator) animator;
				objectAnimator.reverse();
			}
		}
	}

	/**
	 * 点击事件的处理类
	 */
	public class HomeWriteClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// mContext must be an Activity, because this cast throws otherwise.
			Activity activity = (Activity) mContext;
			switch (v.getId()) {
			// Each menu choice first hides the overlay without animation. The circle, activity,
			// secret and vote screens open with request code 1, so their results return to this
			// Activity's onActivityResult; the lottery and flea market screens open without a
			// result.
			case R.id.btn_add_cycle:
				hideWithoutAnim();
				Intent intent4 = new Intent(mContext, PublicCircleActivity.class);
				intent4.putExtra("type", "3");
				activity.startActivityForResult(intent4, 1);
				break;

			case R.id.btn_add_activity:
				hideWithoutAnim();
				Intent intent2 = new Intent(mContext, PublishActivityActivity.class);
				activity.startActivityForResult(intent2, 1);
				break;

			case R.id.btn_add_secret:
				hideWithoutAnim();
				Intent intent1 = new Intent(mContext, PublishSecretActivity.class);
				activity.startActivityForResult(intent1, 1);
				break;

			case R.id.btn_add_vote:
				hideWithoutAnim();
				Intent intent3 = new Intent(mContext, PublishVoteActivity.class);
				activity.startActivityForResult(intent3, 1);
				break;

			case R.id.btn_add_lottory:
				hideWithoutAnim();
				Intent lottory = new Intent(mContext, LotteryActivity.class);
				activity.startActivity(lottory);
				break;

			case R.id.btn_add_sec:
				hideWithoutAnim();
				Intent sec = new Intent(mContext, FleaMarketActivity.class);
				activity.startActivity(sec);
				break;

			// Only the cancel button uses the animated hide().
			case R.id.btn_add_cancel:
				hide();
				break;
			default:
				break;
			}
		}
	}

}
