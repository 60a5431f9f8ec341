package com.ralretec.microcampus.ui.homepage.find.label;

import com.ralretec.microcampus.ui.homepage.more.DismissCallback;

/**
 * When the dismissed view closes, control goes back to LabelInfoActivity.dismissPopWindows.
 */
class LabelInfoCallback
    implements DismissCallback
{
    
    final LabelInfoActivity activity;
    
    LabelInfoCallback(LabelInfoActivity labelinfoactivity)
    {
        activity = labelinfoactivity;
    }
    
    @Override
    public void onDismissed()
    {
        activity.dismissPopWindows();
    }
}
