/*
 * Personal center screen with four icon tabs above a FrameLayout. Each tab maps to one child
 * fragment: 1 profile, 2 certification, 3 invite, 4 setting. showFragment hides each child
 * fragment already attached under its class-name tag, then shows the chosen one or adds it on
 * first use. A fragment found by its tag is reused, so it keeps its state while hidden. setSelect
 * marks the matching icon as selected. initViews opens tab 1, and the click listeners receive this
 * fragment.
 */
package com.ralretec.microcampus.ui.homepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.BaseFragment2;
import com.ralretec.microcampus.ui.homepage.me.CertificationFragment;
import com.ralretec.microcampus.ui.homepage.me.InviteFragment;
import com.ralretec.microcampus.ui.homepage.me.ProfileFragment;
import com.ralretec.microcampus.ui.homepage.me.SettingFragment;
import com.ralretec.microcampus.view.ActionBar;

/**
 * 个人中心模块的主页面
 * 
 */
public class FragmentPersonalCenter extends BaseFragment2 {
	FrameLayout contentLayout;
	ImageView personalDataIcon;
	ImageView certificationIcon;
	ImageView inviteIcon;
	ImageView settingIcon;

	/**
	 * 获得布局ID
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.personal_center_activity;
	}

	/**
	 * 初始化页面
	 */
	@Override
	protected void initViews(View view) {
		contentLayout = (FrameLayout) view.findViewById(R.id.content);
		personalDataIcon = (ImageView) view.findViewById(R.id.personaldata_icon);
		certificationIcon = (ImageView) view.findViewById(R.id.certification_icon);
		inviteIcon = (ImageView) view.findViewById(R.id.invite_icon);
		settingIcon = (ImageView) view.findViewById(R.id.setting_icon);
		// The icon fields must be bound before this call, since setSelect toggles them.
		showFragment(1);
		personalDataIcon.setOnClickListener(new PersonalDataClickListener(this));
		certificationIcon.setOnClickListener(new CertificationClickListener(this));
		inviteIcon.setOnClickListener(new InviteClickListener(this));
		settingIcon.setOnClickListener(new SettingClickListener(this));
	}

	/**
	 * 设置标题名称
	 */
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("我");
	}

	/**
	 * 显示相应的Fragment
	 * 
	 * @param type 导航项序号
	 * @return 显示的Fragment
	 */
	private Fragment showFragment(int type) {
		setSelect(type);
		String tag = null;
		Fragment targetFragment = null;
		try {
			// The child fragment manager keeps these fragments inside this fragment's own
			// lifecycle.
			FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// Each lookup uses the simple class name as its tag, the same tag given to add below,
			// which is how a fragment added earlier is found again.
			InviteFragment inviteFragment = (InviteFragment) fragmentManager.findFragmentByTag(InviteFragment.class.getSimpleName());
			ProfileFragment profileFragment = (ProfileFragment) fragmentManager
					.findFragmentByTag(ProfileFragment.class.getSimpleName());
			SettingFragment settingFragment = (SettingFragment) fragmentManager
					.findFragmentByTag(SettingFragment.class.getSimpleName());
			CertificationFragment certificationFragment = (CertificationFragment) fragmentManager
					.findFragmentByTag(CertificationFragment.class.getSimpleName());
			// 如果之前有加载过该Fragment
			if (inviteFragment != null) {
				transaction.hide(inviteFragment);
			}
			if (profileFragment != null) {
				transaction.hide(profileFragment);
			}
			if (settingFragment != null) {
				transaction.hide(settingFragment);
			}
			if (certificationFragment != null) {
				transaction.hide(certificationFragment);
			}
			switch (type) {
				case 1:
					tag = ProfileFragment.class.getSimpleName();
					// The fragment already attached under this tag is reused; a new instance is
					// built only when none is found.
					targetFragment = fragmentManager.findFragmentByTag(tag);
					if (targetFragment == null) {
						targetFragment = new ProfileFragment();
					}
					break;
				case 2:
					tag = CertificationFragment.class.getSimpleName();
					targetFragment = fragmentManager.findFragmentByTag(tag);
					if (targetFragment == null) {
						targetFragment = new CertificationFragment();
					}
					break;
				case 3:
					tag = InviteFragment.class.getSimpleName();
					targetFragment = fragmentManager.findFragmentByTag(tag);
					if (targetFragment == null) {
						targetFragment = new InviteFragment();
					}
					break;
				case 4:
					tag = SettingFragment.class.getSimpleName();
					targetFragment = fragmentManager.findFragmentByTag(tag);
					if (targetFragment == null) {
						targetFragment = new SettingFragment();
					}
					break;

				default:
					break;
			}
			// A fragment that is already added is only shown; a new one is added into R.id.content
			// under its tag so later calls find it.
			if (targetFragment != null && targetFragment.isAdded()) {
				transaction.show(targetFragment);
			} else {
				transaction.add(R.id.content, targetFragment, tag);
			}
			// commitAllowingStateLoss lets the switch go through even after the host's state is
			// saved, though that change may be lost on restore.
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return targetFragment;
	}

	// 设置导航菜单的显示情况
	private void setSelect(int index) {
		// For example, index 3 selects only inviteIcon and clears the other three; an unknown
		// index leaves every icon unchanged.
		switch (index) {
			case 1:
				personalDataIcon.setSelected(true);
				certificationIcon.setSelected(false);
				inviteIcon.setSelected(false);
				settingIcon.setSelected(false);
				break;
			case 2:
				personalDataIcon.setSelected(false);
				certificationIcon.setSelected(true);
				inviteIcon.setSelected(false);
				settingIcon.setSelected(false);
				break;
			case 3:
				personalDataIcon.setSelected(false);
				certificationIcon.setSelected(false);
				inviteIcon.setSelected(true);
				settingIcon.setSelected(false);
				break;
			case 4:
				personalDataIcon.setSelected(false);
				certificationIcon.setSelected(false);
				inviteIcon.setSelected(false);
				settingIcon.setSelected(true);
				break;

			default:
				break;
		}
	}
}
