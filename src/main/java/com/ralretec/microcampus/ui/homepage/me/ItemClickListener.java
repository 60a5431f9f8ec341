/*
 * Opens the personal home page of the user in a FollowAdapter row when the row itself is tapped,
 * using the adapter's context.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

class ItemClickListener implements View.OnClickListener {

  final FollowAdapter adapter;
  private final FindUser user;

  ItemClickListener(FollowAdapter followAdapter, FindUser findUser) {
      adapter = followAdapter;
      user = findUser;
  }

  @Override
  public void onClick(View view) {
      FindUtils.openPersonalHomePage(adapter.context, user);
  }
}
