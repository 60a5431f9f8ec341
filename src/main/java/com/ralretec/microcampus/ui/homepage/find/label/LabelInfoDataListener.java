package com.ralretec.microcampus.ui.homepage.find.label;

import android.view.View;

import com.ralretec.microcampus.storage.FindInfoTbl;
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
        // The result must be a FindInfoTbl; anything else throws ClassCastException.
        FindInfoTbl findinfo = (FindInfoTbl)obj;
        activity.popup.show(findinfo);
        // The shadow shows once the popup has its data.
        activity.mShadow.setVisibility(View.VISIBLE);
    }
}
