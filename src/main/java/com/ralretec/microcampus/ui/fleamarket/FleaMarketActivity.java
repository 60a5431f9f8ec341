/*
 * Hosts two FleaMarketFragment tabs, the sell listing and the user's own postings, in one
 * container, and switches between them by hiding both and then showing or adding the chosen one.
 * Each fragment is tagged with its class simple name plus SELL or MY_PUBLISH, and every lookup in
 * this class uses those same tags. Tapping the action bar's right title opens a full-screen popup
 * for choosing a listing range (nationwide, province, city, school). That choice is passed to the
 * sell fragment and shown as the right title. currentId holds the shown tab and currentSelectIndex
 * the last clicked view id.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.HeaderBaseFragmentActivity;
import com.ralretec.microcampus.view.ActionBar;

/**
 * 校园二手市场
 *
 */
public class FleaMarketActivity extends HeaderBaseFragmentActivity implements View.OnClickListener {

	/**
	 * Tag suffix of the sell-listing fragment, and the argument passed to
	 * FleaMarketFragment.newInstance for it.
	 */
	public static String SELL = "sell";
	/**
	 * Tag suffix and newInstance argument for the user's own postings fragment.
	 */
	public static String MY_PUBLISH = "myPublish";
	ActionBar mActionBar;
	private TextView btnSell; // 出售
	private TextView btnMyPubish; // 我的发布
	private LayoutInflater mLayoutInflater;
	private RelativeLayout mMainLayout;

	private LinearLayout mShadow;
	PopupWindow pop;
	View popView;
	/**
	 * Id of the last clicked view, compared against a range id to skip reapplying the same range;
	 * it starts as R.id.nationwide_tv.
	 */
	private int currentSelectIndex;
	private TextView nationWideTv;
	private TextView schoolTv;
	private TextView cityTv;
	private TextView provinceTv;
	private Button searchBtn;

	/**
	 * Id passed to the last viewSelected or changeUI call, normally one of the two tab buttons; it
	 * starts as R.id.btn_sell.
	 */
	private int currentId;
	
	@Override
	protected void onCreateView() {

		// initView binds the views that initActionBar and setViewClickListener use, so it has to
		// run first.
		initView();
		initActionBar();
		setViewClickListener();

		// The initial state is the sell tab with the nationwide range, matching the "全国" right
		// title set in initActionBar.
		btnSell.setSelected(true);
		nationWideTv.setSelected(true);
		currentSelectIndex = R.id.nationwide_tv;
		currentId = R.id.btn_sell;
		changeUI(currentId);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.flea_market_activity;
	}

	@Override
	protected void setTitleName(ActionBar mActionBar) {
		this.mActionBar = mActionBar;
		mActionBar.setTitle("跳蚤市场");
	}

	/**
	 * Binds the tab buttons and inflates the popup content once, so its range TextViews keep their
	 * selected state between popups.
	 */
	private void initView() {
		btnSell = (TextView) findViewById(R.id.btn_sell);
		btnMyPubish = (TextView) findViewById(R.id.btn_my_publish);
		btnSell.setOnClickListener(this);
		btnMyPubish.setOnClickListener(this);
		mLayoutInflater = LayoutInflater.from(this);
		// 获得主布局
		mMainLayout = (RelativeLayout) findViewById(R.id.find_main_layout);
		// 加载阴影遮盖层
		mShadow = (LinearLayout) mLayoutInflater.inflate(R.layout.shadow, null);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mShadow.setLayoutParams(params2);
		// The shadow layer fills the main layout but is set to GONE, so it takes no space until it
		// is made visible.
		mMainLayout.addView(mShadow);
		mShadow.setVisibility(View.GONE);

		// 初始化popupwindow
		popView = getLayoutInflater().inflate(R.layout.flea_market_pop, null);
		nationWideTv = (TextView) popView.findViewById(R.id.nationwide_tv);
		schoolTv = (TextView) popView.findViewById(R.id.school_tv);
		cityTv = (TextView) popView.findViewById(R.id.city_tv);
		provinceTv = (TextView) popView.findViewById(R.id.province_tv);
		// The search button is looked up in the activity layout, not in popView.
		searchBtn = (Button) findViewById(R.id.search_btn);
	}

	private void setViewClickListener() {
		provinceTv.setOnClickListener(this);
		nationWideTv.setOnClickListener(this);
		cityTv.setOnClickListener(this);
		schoolTv.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		// Any touch on the popup content dismisses the popup and consumes the event, so the
		// full-screen popup closes when its background is tapped.
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissTopPop();
				return true;
			}
		});

	}

	/**
	 * Uses mActionBar, so setTitleName must already have stored it.
	 */
	private void initActionBar() {

		mActionBar.setRightTitle("全国");
		mActionBar.setRightTitleSide(R.drawable.arrow_down);

		mActionBar.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new PopupWindow wrapping the same popView is built on every tap, and pop keeps
				// the latest one for dismissTopPop.
				pop = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				pop.setAnimationStyle(R.style.PopupAnimation);
				pop.showAtLocation(mActionBar, Gravity.TOP, 0, 0);
				// The arrow points up while the popup is open, and dismissTopPop switches it back
				// to down.
				mActionBar.setRightTitleSide(R.drawable.arrow_up);
			}
		});

	}

	/**
	 * Hides the range selector (right title and arrow) while the postings tab is active and shows
	 * it on the sell tab.
	 */
	private void setActionBar(boolean isReleateMe) {
		if (isReleateMe) {
			mActionBar.setRightTitleVisibility(View.GONE);
			mActionBar.setRightTitleSideVisibility(View.GONE);
		} else {
			mActionBar.setRightTitleVisibility(View.VISIBLE);
			mActionBar.setRightTitleSideVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// viewSelected runs for every click and stores the clicked id in currentId, but it
		// switches fragments only for the two tab buttons.
		viewSelected(v.getId());
		dismissTopPop();
		switch (v.getId()) {
			case R.id.nationwide_tv :
				if (currentSelectIndex != R.id.nationwide_tv) {
					nationWideTv.setSelected(true);
					schoolTv.setSelected(false);
					cityTv.setSelected(false);
					provinceTv.setSelected(false);
					mActionBar.setRightTitle("全国");
					FragmentManager fm = getSupportFragmentManager();
					FleaMarketFragment sellFragment = (FleaMarketFragment) fm
							.findFragmentByTag(FleaMarketFragment.class
									.getSimpleName() + SELL);

					// The range is applied only to the sell fragment, found by its tag; the
					// postings fragment is never told about range changes.
					sellFragment.setRangeChange(FleaMarketFragment.NATION_WIDE);
				}
				break;
			case R.id.search_btn : //点击了搜索按钮 
				startActivity(new Intent(this, FleaMarketSearchActivity.class));
				break;
			case R.id.btn_sell :
				btnSell.setSelected(true);
				btnMyPubish.setSelected(false);
				setActionBar(false);
				break;
			case R.id.btn_my_publish :
				setActionBar(true);
				btnSell.setSelected(false);
				btnMyPubish.setSelected(true);
				break;
			case R.id.school_tv :
				if (currentSelectIndex != R.id.school_tv) {
					nationWideTv.setSelected(false);
					schoolTv.setSelected(true);
					cityTv.setSelected(false);
					provinceTv.setSelected(false);
					mActionBar.setRightTitle("学校");
					FragmentManager fm = getSupportFragmentManager();
					FleaMarketFragment sellFragment = (FleaMarketFragment) fm
							.findFragmentByTag(FleaMarketFragment.class
									.getSimpleName() + SELL);

					sellFragment.setRangeChange(FleaMarketFragment.SCHOOL);
				}
				break;
			case R.id.city_tv :
				if (currentSelectIndex != R.id.city_tv) {
					nationWideTv.setSelected(false);
					schoolTv.setSelected(false);
					cityTv.setSelected(true);
					provinceTv.setSelected(false);
					mActionBar.setRightTitle("全市");

					FragmentManager fm = getSupportFragmentManager();
					FleaMarketFragment sellFragment = (FleaMarketFragment) fm
							.findFragmentByTag(FleaMarketFragment.class
									.getSimpleName() + SELL);

					sellFragment.setRangeChange(FleaMarketFragment.CITY);
					// viewSelected has just stored R.id.city_tv in currentId, so this condition
					// holds and the sell tab is brought to the front after a city range is chosen.
					if(currentId != R.id.btn_sell){
						viewSelected(R.id.btn_sell);
					}
					
				}
				break;
			case R.id.province_tv :
				if (currentSelectIndex != R.id.province_tv) {
					nationWideTv.setSelected(false);
					schoolTv.setSelected(false);
					cityTv.setSelected(false);
					provinceTv.setSelected(true);
					mActionBar.setRightTitle("全省");
					FragmentManager fm = getSupportFragmentManager();
					FleaMarketFragment sellFragment = (FleaMarketFragment) fm
							.findFragmentByTag(FleaMarketFragment.class
									.getSimpleName() + SELL);

					sellFragment.setRangeChange(FleaMarketFragment.PROVINCE);
				}
				break;
		}
		// Recorded for every click, including tab buttons and search, so a range click is skipped
		// only when the same range view was the previous click.
		currentSelectIndex = v.getId();
	}

	/**
	 * Does nothing when no popup was ever created or it is already hidden, so it is called freely
	 * on every click.
	 */
	void dismissTopPop() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			mActionBar.setRightTitleSide(R.drawable.arrow_down);
		}
	}

	/**
	 * Returns the fragment that changeUI shows, or null for any id other than the two tab buttons.
	 */
	private Fragment viewSelected(int id) {
		currentId = id;
		Fragment fragment = null;
		// 点击切换对应的的Fragment
		switch (id) {
			// 出售闲置
			case R.id.btn_sell :
				fragment = changeUI(R.id.btn_sell);
				break;
			// 我的发布
			case R.id.btn_my_publish :
				fragment = changeUI(R.id.btn_my_publish);
				break;
		}
		return fragment;
	}

	/**
	 * 改变UI所有Fragment
	 * 
	 * @param checkId
	 * @return
	 */
	private Fragment changeUI(int checkId) {
		// Hides both tab fragments if they exist, then reuses the fragment under the target tag or
		// creates one with newInstance. A fragment that is already added is shown; otherwise it is
		// added to layout_find_content under that tag. Example: on the first sell click, neither
		// fragment exists yet, so a new SELL fragment is added. Any exception is printed, and the
		// fragment found so far is returned, which may be null.
		Fragment fragment = null;

		try {
			String tag = null;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction tr = fm.beginTransaction();

			FleaMarketFragment sellFragment = (FleaMarketFragment) fm
					.findFragmentByTag(FleaMarketFragment.class
							.getSimpleName() + SELL);
			FleaMarketFragment myPublishFragment = (FleaMarketFragment) fm
					.findFragmentByTag(FleaMarketFragment.class
							.getSimpleName() + MY_PUBLISH);

			if (null != sellFragment) {
				tr.hide(sellFragment);
			}
			if (null != myPublishFragment) {
				tr.hide(myPublishFragment);
			}
			switch (checkId) {
				case R.id.btn_sell :
					tag = FleaMarketFragment.class.getSimpleName() + SELL;
					Fragment sell = fm.findFragmentByTag(tag);
					if (sell != null) {
						fragment = sell;
					} else {
						fragment = FleaMarketFragment.newInstance(SELL);
					}
					break;
				case R.id.btn_my_publish :
					tag = FleaMarketFragment.class.getSimpleName() + MY_PUBLISH;
					Fragment releateMe = fm.findFragmentByTag(tag);
					if (releateMe != null) {
						fragment = releateMe;
					} else {
						fragment = FleaMarketFragment.newInstance(MY_PUBLISH);
					}
					break;
			}

			if (null != fragment && fragment.isAdded()) {
				tr.show(fragment);
			} else {
				tr.add(R.id.layout_find_content, fragment, tag);
			}
			// commitAllowingStateLoss does not throw if the activity's state has already been
			// saved, which can happen when this runs from onActivityResult.
			tr.commitAllowingStateLoss();

			currentId = checkId;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fragment;
	}

	/**
	 * 重写 onActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With a successful result for request code 1, switches back to the sell tab unless it is
		// already shown, updating the tab buttons and the range selector the same way a btn_sell
		// click does.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1 :
					//跳到跳蚤二手市场
					if(currentId != R.id.btn_sell){
						currentId = R.id.btn_sell;
						btnSell.setSelected(true);
						btnMyPubish.setSelected(false);
						setActionBar(false);
						changeUI(currentId);
					}
					break;
			}
		}
	}

}
