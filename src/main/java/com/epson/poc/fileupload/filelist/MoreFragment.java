/*
 * Shows a menu screen of tappable rows and turns each tap into starting a different activity.
 * onAttach keeps the host activity, onCreateView inflates the layout, finds the rows by ids from
 * ResourceIds and registers this fragment as their click listener, and onClick matches the clicked
 * view's id against the same ids to pick the target. onClick relies on onAttach having run, since
 * every activity is started through the kept host.
 */
package com.epson.poc.fileupload.filelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.epson.poc.fileupload.activity.MainFragment;
import com.epson.poc.fileupload.activity.PrintMachineActivity;
import com.epson.poc.fileupload.activity.RefundListActivity;
import com.epson.poc.fileupload.activity.UserFeedbackActivity;
import com.epson.poc.fileupload.activity.WebViewActivity;
import com.epson.poc.fileupload.activity.WelcomeActivity;
import com.epson.poc.resourceids.ResourceIds;

/**
 * Title: MoreFragment
 */

public class MoreFragment extends Fragment implements View.OnClickListener{
    private View moreView;
    /**
     * Each row is found and given this fragment as click listener in onCreateView; onClick tells
     * the rows apart by view id, not by these fields.
     */
    private RelativeLayout feedbackLayout,refundLayout,checkOutLayout,questionnaireLayout,welcomeLayout;
    /**
     * Host activity set in onAttach; it serves as the Context of every Intent and starts it.
     */
    private MainFragment mainFragment=null;

    @Override
    public void onAttach(Activity myActivity) {
        super.onAttach(myActivity);
        // The cast throws ClassCastException if this fragment is attached to an activity that is
        // not a MainFragment.
        mainFragment= (MainFragment) myActivity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager, not the inflater, adds the returned view
        // to container.
        moreView=inflater.inflate(ResourceIds.getKprint_layout_more(),container,false);
        feedbackLayout=(RelativeLayout)moreView.findViewById(ResourceIds.getKprint_more_feedback_layout());
        refundLayout=(RelativeLayout)moreView.findViewById(ResourceIds.getKprint_more_refund());
        refundLayout.setVisibility(View.GONE);//隐藏退币功能
        checkOutLayout=(RelativeLayout)moreView.findViewById(ResourceIds.getKprint_more_checkOutPrintMachine());
        questionnaireLayout=(RelativeLayout)moreView.findViewById(ResourceIds.getKprint_more_questionnaire());
        welcomeLayout=(RelativeLayout)moreView.findViewById(ResourceIds.getKprint_more_welcome());
        feedbackLayout.setOnClickListener(this);
        // The hidden row still gets the listener, so making it visible again is enough for its
        // branch in onClick to run.
        refundLayout.setOnClickListener(this);
        checkOutLayout.setOnClickListener(this);
        questionnaireLayout.setOnClickListener(this);
        welcomeLayout.setOnClickListener(this);
        return moreView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // One empty Intent is built per click and gets its target class only in the matching
        // branch; an id matching no branch starts nothing.
        Intent intent=new Intent();
        // Ids are compared with the same ResourceIds getters used in onCreateView, so each row
        // reaches its branch only while both places use the same getter.
        int id=v.getId();

        if(id==ResourceIds.getKprint_more_feedback_layout()){
            intent.setClass(mainFragment, UserFeedbackActivity.class);
            mainFragment.startActivity(intent);
        }else if(id==ResourceIds.getKprint_more_refund()){
            intent.setClass(mainFragment, RefundListActivity.class);
            mainFragment.startActivity(intent);
        }else if(id==ResourceIds.getKprint_more_checkOutPrintMachine()){
            intent.setClass(mainFragment, PrintMachineActivity.class);
            mainFragment.startActivity(intent);

        }else if(id==ResourceIds.getKprint_more_questionnaire()){
            intent.setClass(mainFragment, WebViewActivity.class);
            // The questionnaire page address and a localized title are passed as extras under the
            // keys url and title.
            intent.putExtra("url","http://www.wenjuan.com/s/EjuYnm/");
            intent.putExtra("title",getString(ResourceIds.getKprint_string_question()));
            mainFragment.startActivity(intent);
        }else if(id==ResourceIds.getKprint_more_welcome()){
            intent.setClass(mainFragment,WelcomeActivity.class);
            mainFragment.startActivity(intent);
        }


    }
}
