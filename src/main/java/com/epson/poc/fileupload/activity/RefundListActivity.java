/*
 * Shows the refund layout with a back button that closes the screen, and sets up a progress dialog
 * that outside touches cannot cancel.
 */
package com.epson.poc.fileupload.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.epson.poc.resourceids.ResourceIds;

public class RefundListActivity extends Activity implements View.OnClickListener{
	private ProgressDialog progressDialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getKprint_layout_refund());
		
		ImageView back=(ImageView) findViewById(ResourceIds.getKprint_refundlist_back());
		back.setOnClickListener(this);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		// No intent is started, so finishing returns to the activity beneath this one.
		finish();		
	}
	
	
}
