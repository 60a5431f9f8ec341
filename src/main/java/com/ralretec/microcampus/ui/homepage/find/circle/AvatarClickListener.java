/*
 * Click handler for a row's avatar. It opens the poster's personal home page, built from the bound
 * FindInfo with FindInfo.toUser. When the adapter's context is a PersonalHomePageActivity, the
 * click does nothing.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.me.PersonalHomePageActivity;

class AvatarClickListener implements View.OnClickListener {
    final CircleAdapter adapter;
    private final FindInfo info;

    AvatarClickListener(CircleAdapter adapter, FindInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // Inside a PersonalHomePageActivity the avatar click is ignored rather than opening
        // another home page.
        if (!(this.adapter.context instanceof PersonalHomePageActivity)) {
            FindUtils.openPersonalHomePage(this.adapter.context, FindInfo.toUser(this.info));
        }
    }
}
