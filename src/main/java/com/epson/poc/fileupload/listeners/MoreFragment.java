/*
 * Shows the more screen. onCreateView inflates it, hides the refund row and makes this fragment
 * the click listener of five rows; onClick maps the clicked row's id to an activity started
 * through the host. onAttach stores the host as a MainFragment, so the hosting activity must be
 * one.
 */
package com.epson.poc.fileupload.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.epson.poc.resourceids.ResourceIds;
import com.epson.poc.fileupload.activity.MainFragment;
import com.epson.poc.fileupload.activity.PrintMachineActivity;
import com.epson.poc.fileupload.activity.RefundListActivity;
import com.epson.poc.fileupload.activity.UserFeedbackActivity;
import com.epson.poc.fileupload.activity.WebViewActivity;
import com.epson.poc.fileupload.activity.WelcomeActivity;

public class MoreFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private RelativeLayout feedbackLayout;
	private RelativeLayout refundLayout;
	private RelativeLayout checkOutLayout;
	private RelativeLayout questionnaireLayout;
	private RelativeLayout welcomeLayout;
	/**
	 * Set in onAttach, and used as both the Context and the launcher of every Intent in onClick.
	 */
	private MainFragment host = null;
	
	@Override
	public void onAttach(Activity activity)
	{
	  super.onAttach(activity);
	  this.host = (MainFragment) activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		this.rootView = inflater.inflate(ResourceIds.getKprint_layout_more(), container, false);
		feedbackLayout = (RelativeLayout)rootView.findViewById(ResourceIds.getKprint_more_feedback_layout());
		refundLayout = (RelativeLayout)rootView.findViewById(ResourceIds.getKprint_more_refund());
		// 退款入口隐藏
		refundLayout.setVisibility(View.GONE);
		checkOutLayout = (RelativeLayout)rootView.findViewById(ResourceIds.getKprint_more_checkOutPrintMachine());
		questionnaireLayout = (RelativeLayout)rootView.findViewById(ResourceIds.getKprint_more_questionnaire());
		welcomeLayout = (RelativeLayout)rootView.findViewById(ResourceIds.getKprint_more_welcome());
		feedbackLayout.setOnClickListener(this);
		refundLayout.setOnClickListener(this);
		checkOutLayout.setOnClickListener(this);
		questionnaireLayout.setOnClickListener(this);
		welcomeLayout.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent();
		// An id that matches none of the branches leaves the Intent unused and starts nothing.
		int id = v.getId();
		// The ResourceIds getters return ids from method calls, which are not compile-time
		// constants. A switch can't use them, so the ids are compared one by one.
		if (id == ResourceIds.getKprint_more_feedback_layout()) 
		{
			intent.setClass(host, UserFeedbackActivity.class);
			host.startActivity(intent);
		}
		else if (id == ResourceIds.getKprint_more_refund())
		{
			intent.setClass(host, RefundListActivity.class);
			host.startActivity(intent);
		}
		else if (id == ResourceIds.getKprint_more_checkOutPrintMachine())
		{
			intent.setClass(host, PrintMachineActivity.class);
			host.startActivity(intent);
		}
		else if (id == ResourceIds.getKprint_more_questionnaire())
		{
			// WebViewActivity receives the questionnaire address under url and the localized
			// question string under title.
			intent.setClass(host, WebViewActivity.class);
			intent.putExtra("url", "http://www.wenjuan.com/s/EjuYnm/");
			String title = getString(ResourceIds.getKprint_string_question());
			intent.putExtra("title", title);
			host.startActivity(intent);

		}
		else if (id == ResourceIds.getKprint_more_welcome())
		{
			intent.setClass(host, WelcomeActivity.class);
			host.startActivity(intent);
		}
	}

}
