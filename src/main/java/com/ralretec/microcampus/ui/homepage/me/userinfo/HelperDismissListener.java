/*
 * When the attached popup closes, hides the ImageCaptureHelper shadow view and plays its exit
 * animation; a null shadow is skipped.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.view.View;
import android.widget.PopupWindow;

class HelperDismissListener implements PopupWindow.OnDismissListener {
    final ImageCaptureHelper ich;

    HelperDismissListener(ImageCaptureHelper ich) {
       this.ich=ich;
    }

    @Override
    public void onDismiss() {
         if (this.ich.mShadow != null) {
            this.ich.mShadow.setVisibility(View.GONE);
            this.ich.mShadow.startAnimation(this.ich.mShadowExit);
         }
    }
}
