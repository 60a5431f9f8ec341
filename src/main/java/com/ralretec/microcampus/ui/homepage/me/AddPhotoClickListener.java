/*
 * Handles taps on the photo wall's add button by opening AddPhotoActivity from the owning
 * adapter's context with the extra "type" set to "3". PersonalHomeAdapter attaches a new instance
 * on every getView call.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.AddPhotoActivity;

class AddPhotoClickListener
		implements View.OnClickListener
{
	final PersonalHomeAdapter adapter;

	AddPhotoClickListener(PersonalHomeAdapter paramPersonalHomeAdapter)
	{
		this.adapter = paramPersonalHomeAdapter;
	}

	@Override
	public void onClick(View paramView)
	{
		Intent localIntent = new Intent(this.adapter.context, AddPhotoActivity.class);
		localIntent.putExtra("type", "3");
		this.adapter.context.startActivity(localIntent);
	}
}
