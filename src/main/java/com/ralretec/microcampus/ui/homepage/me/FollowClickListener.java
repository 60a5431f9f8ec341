/*
 * Click handler for one row's follow button, created on each bind in FollowAdapter.getView. It
 * tells the adapter's FollowListener the follow state captured when the row was bound. It then
 * asks the adapter to send the request with the row's user and button, which FollowRequestCallback
 * later restyles.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

class FollowClickListener implements View.OnClickListener {

  final FollowAdapter adapter;
  /**
   * Snapshot taken at bind time; it is not re-read from the user when the click happens.
   */
  private final boolean wasFollowing;
  private final FindUser user;
  private final FollowAdapter.ViewHolder holder;

  FollowClickListener(FollowAdapter followAdapter, boolean isFollow, FindUser findUser, FollowAdapter.ViewHolder viewHolder) {
      adapter = followAdapter;
      wasFollowing = isFollow;
      user = findUser;
      holder = viewHolder;
  }

  @Override
  public void onClick(View view) {
      if (!wasFollowing) {
          adapter.followInterface.onFollowChanged(false);
          adapter.requestFollow("", user, holder.followButton);
      } else {
          adapter.followInterface.onFollowChanged(true);
          adapter.requestFollow("", user, holder.followButton);
      }
  }
}
