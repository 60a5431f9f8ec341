/*
 * Dialog with the MyEditDialog style that touches outside it do not cancel. When built with a
 * View, it uses that view as its content in onCreate; otherwise the caller must set the content.
 */
package com.ralretec.microcampus.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralretec.microcampus.R;

/**
 * 自定义Dialog
 */
public class MyEditDialog extends Dialog{
	
	private View mView;
	public MyEditDialog(Context context) {
		super(context,R.style.MyEditDialog);
		this.setCanceledOnTouchOutside(false);
	}
	public MyEditDialog(Context context,View view) {
		super(context,R.style.MyEditDialog);
		mView = view;
		this.setCanceledOnTouchOutside(false);
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mView != null) {
			this.setContentView(mView);
		}
	}
	
}
