/*
 * Opens the seller's personal home page from the goods detail screen. It copies the seller's id,
 * avatar, campus, name and verification state into a FindUser.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

class SellerInfoClickListener implements View.OnClickListener{
	
	final FleaMarketDetailActivity activity;
	
	SellerInfoClickListener(FleaMarketDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FindUser findUser = new FindUser();
		findUser.setUserId(activity.goods.getUser().getId());
		findUser.setAvatarUrl(activity.goods.getUser().getLogo());
		findUser.setCampusName(activity.goods.getUser().getCampus());
		findUser.setName(activity.goods.getUser().getName());
		// Only a status exactly equal to verified becomes the string true, and the status must not
		// be null.
		findUser.setIsVerified(activity.goods.getUser().getVerifyStatus().equals("verified")?"true":"false");
		FindUtils.openPersonalHomePage(activity, findUser);
	}
	
}
