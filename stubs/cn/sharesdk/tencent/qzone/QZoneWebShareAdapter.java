/*
 * Stand-in for ShareSDK's QZoneWebShareAdapter: lets an app restyle the QZone web share page.
 * No share page opens here, so the stand-in is never given a page: its activity and title bar stay
 * unset.
 */
package cn.sharesdk.tencent.qzone;

import android.app.Activity;

import cn.sharesdk.framework.TitleLayout;

public class QZoneWebShareAdapter {

	private Activity activity;
	private TitleLayout titleLayout;

	public Activity getActivity() {
		return activity;
	}

	public TitleLayout getTitleLayout() {
		return titleLayout;
	}

	public void onCreate() {
	}
}
