/*
 * Hosts ImageGridFragment directly in the window's content view, with no layout of its own.
 */
package com.ralretec.microcampus.easemob;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class ImageGridActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    Fragment fragment = getSupportFragmentManager().findFragmentByTag("ImageGridActivity");
	    // After recreation, the fragment manager restores the tagged fragment. Adding only when
	    // the lookup finds nothing prevents a second copy stacked over the first.
	    if (fragment == null) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = new ImageGridFragment();
        // The tag passed here must match the lookup above, or each recreation adds another
        // fragment.
        ft.add(android.R.id.content, fragment, "ImageGridActivity");
        ft.commit();
    }
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call lets FragmentActivity route results back to the fragment that started the
        // request.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
