/*
 * When the gender popup closes, hides its shared container and plays the exit animation on it, the
 * reverse of what show does.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.view.View;
import android.widget.PopupWindow;

class GenderPopupDismissListener implements PopupWindow.OnDismissListener {
    final GenderPickerPopup popup;
    
    
    GenderPopupDismissListener(GenderPickerPopup popup) {
        this.popup = popup;
       
    }

    @Override
    public void onDismiss() {
        this.popup.container.setVisibility(View.GONE);
        this.popup.container.startAnimation(this.popup.exitAnimation);
        
    }

}
