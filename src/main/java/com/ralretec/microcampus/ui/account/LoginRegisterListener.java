/*
 * Opens the first registration screen: each click on the attached view starts RegisterNewActivityA
 * from the login activity given to the constructor.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.view.View;

class LoginRegisterListener
    implements android.view.View.OnClickListener
{

    final LoginActivity activity;

    LoginRegisterListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.startActivity(new Intent(activity, com.ralretec.microcampus.ui.account.RegisterNewActivityA.class));
    }
}
