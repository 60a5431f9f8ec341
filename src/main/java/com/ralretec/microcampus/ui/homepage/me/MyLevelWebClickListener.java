/*
 * When clicked, opens the activity's feiYoungUrl in WebViewBaseActivity, passing the title and URL
 * under fully qualified extra keys and turning sharing off.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.common.WebViewBaseActivity;

class MyLevelWebClickListener implements View.OnClickListener {

  final MyLevelActivity activity;

  MyLevelWebClickListener(MyLevelActivity myLevelActivity) {
      activity = myLevelActivity;
  }

  @Override
  public void onClick(View view) {
      Intent intent = new Intent();
      intent.setClass(activity, WebViewBaseActivity.class);
      intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "");
      // The URL is read at click time, so a value the activity sets after creating this listener
      // is still used.
      intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", activity.feiYoungUrl);
      intent.putExtra("is_can_share", false);
      activity.startActivity(intent);
  }
}
