/*
 * Moves the login layout as the soft keyboard shows or hides: with the keyboard up the bottom
 * layout is hidden and the top layout gets extra top padding, and with it down both go back to the
 * base state.
 */
package com.ralretec.microcampus.ui.account;

import android.view.View;

import com.ralretec.microcampus.image.CommonUtils;
import com.ralretec.microcampus.view.InputMethodRelativeLayout;

class LoginKeyboardListener
    implements InputMethodRelativeLayout.SoftKeyboardListener
{

    final LoginActivity activity;

    LoginKeyboardListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onSoftKeyboardChanged(boolean flag, int i, int j)
    {
        int k = CommonUtils.dpToPx(activity, 50);
        int l = activity.mTopLayout.getBottom();
        int i1 = activity.mLayoutLogin.getBottom();
        if(flag)
        {
            activity.mBottomLayout.setVisibility(View.INVISIBLE);
            // Base padding is 50 dp converted to pixels, plus the gap between the login block's
            // bottom and the top layout's bottom; e.g. base 150 px with bottoms 900 and 600 gives
            // 450 px.
            activity.mTopLayout.setPadding(0, k + (i1 - l), 0, 0);
        } else
        {
            activity.mBottomLayout.setVisibility(View.VISIBLE);
            activity.mTopLayout.setPadding(0, k, 0, 0);
        }
    }
}
