package com.ralretec.microcampus.ui.homepage.find.label;

import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.ui.homepage.more.ResultCallback;

class LabelInfoDataListener
    implements ResultCallback
{
    
    final LabelInfoActivity activity;
    
    LabelInfoDataListener(LabelInfoActivity labelinfoactivity)
    {
        activity = labelinfoactivity;
    }
    
    @Override
    public void onResult(Object obj)
    {
        // The result must be a FindInfo; anything else throws ClassCastException.
        FindInfo findinfo = (FindInfo)obj;
        activity.sortPopup.setFindInfo(findinfo);
        // 0 is View.VISIBLE, so the shadow shows once the popup has its data.
        activity.shadowView.setVisibility(0);
    }
}
