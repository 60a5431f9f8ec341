/*
 * Listens to pull events on the list but checks only pulls from the end, and for every state of
 * such a pull its switch takes no action.
 */
package com.ralretec.microcampus.ui.tutor;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshStateListener
  implements PullToRefreshBase.OnPullEventListener<ListView>
{

  final FindTutorPrivateLetterActivity activity;

  RefreshStateListener(FindTutorPrivateLetterActivity activity)
  {
    this.activity=activity;
  }
  
  @Override
  public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction)
  {
    if (direction == PullToRefreshBase.Mode.PULL_FROM_END)
    {
      switch (state)
      {
        default:
      }
    }
  }
}
