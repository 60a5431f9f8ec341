/*
 * When the dismiss callback fires, closes the personal home page's popup windows through
 * dismissPopWindows.
 */
package com.ralretec.microcampus.ui.homepage.me;

import com.ralretec.microcampus.ui.homepage.more.DismissCallback;

class PersonalPageRefreshListener implements DismissCallback {

  final PersonalHomePageActivity activity;

  PersonalPageRefreshListener(PersonalHomePageActivity personalHomePageActivity) {
      activity = personalHomePageActivity;
  }

  @Override
  public void onDismissed() {
      activity.dismissPopWindows();
  }
}
