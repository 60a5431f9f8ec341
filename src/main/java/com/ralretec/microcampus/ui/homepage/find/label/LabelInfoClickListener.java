/*
 * Click handler that passes every click on its view to LabelInfoActivity.switchHotAndNew and keeps
 * no state of its own.
 */
package com.ralretec.microcampus.ui.homepage.find.label;

import android.view.View;

class LabelInfoClickListener implements View.OnClickListener
{
    
    final LabelInfoActivity activity;
    
    LabelInfoClickListener(LabelInfoActivity labelinfoactivity)
    {
        activity = labelinfoactivity;
    }
    
    @Override
    public void onClick(View view)
    {
        activity.switchHotAndNew();
    }
}
