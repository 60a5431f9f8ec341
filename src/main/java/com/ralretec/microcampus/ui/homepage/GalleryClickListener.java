package com.ralretec.microcampus.ui.homepage;

import android.content.Intent;

import com.ralretec.microcampus.appcenter.ResourceHandler;
import com.ralretec.microcampus.ui.account.model.AppCenterResource;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.ui.homepage.apps.AppItem;
import com.ralretec.microcampus.ui.homepage.apps.LiveBannerService;
import com.ralretec.microcampus.view.MyGallery;

/**
 * Gallery条目点击监听
 */
class GalleryClickListener implements MyGallery.OnItemClickListener {

	final FragmentLive fragment;

	GalleryClickListener(FragmentLive fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
		AppItem appItem = fragment.banners.get(position);
		if (appItem.getType() == 3) {
			//链接
			Intent intent = new Intent(fragment.getActivity(),
					WebViewBaseActivity.class);
			intent.putExtra(
					"com.ralretec.microcampus.webkit.WebViewActivity_Title",
					appItem
							.getTitle());
			intent.putExtra(
					"com.ralretec.microcampus.webkit.WebViewActivity_Icon_url",
					appItem
							.getAvatar());
			intent.putExtra(
					"com.ralretec.microcampus.webkit.WebViewActivity_Url",
					fragment.banners
							.get(position)
							.getUrl());
			intent.putExtra(
					"minititle",
					"我在校园云里使用了["
							+ fragment.banners
									.get(position)
									.getTitle()
							+ "]功能，推荐你使用，下载地址：http://download.example");
			if(fragment.banners
					.get(position)
					.getTitle().contains("校园云")&&fragment.banners
					.get(position)
					.getTitle().contains("DHC")){
				intent.putExtra(
						"minititle",
						"我在校园云里参加了[免费领取DHC旅行套装]活动，推荐你使用校园云，下载地址：http://download.example");
				intent.putExtra(
						"DHC","DHC");
				intent.putExtra(
						"com.ralretec.microcampus.webkit.WebViewActivity_Title",
						"现在登陆校园云app就可免费领取DHC旅行套装,我已经领了,你也快来吧！");
			}
			fragment.startActivity(intent);
			if(position==0){
				LiveBannerService bannerService = new LiveBannerService();
				bannerService.sendAction("2");
			}else if(position==1){
				LiveBannerService bannerService = new LiveBannerService();
				bannerService.sendAction("3");
			}else if(position==2){
				LiveBannerService bannerService = new LiveBannerService();
				bannerService.sendAction("4");
            }

		} else if (appItem.getType() == 4) {
			//应用
			AppCenterResource resource = fragment
					.getResource(fragment.banners
							.get(position)
							.getCommand());
			if (resource != null) {
				ResourceHandler resourceHandler = new ResourceHandler(
						fragment.getActivity());
				resourceHandler.setResourceOnClick(resource,
						fragment);
			}
		}
	}

}
