/*
 * Lets the user view and edit one plain contact string kept in the FeedbackAgent's UserInfo.
 * onCreate fills the input from the contact map's "plain" entry, shows when the user info was last
 * updated, and opens the keyboard if nothing is stored yet. The save button writes the text back
 * under the same "plain" key and then closes the screen, while the back button closes without
 * saving. Both buttons close through closeScreen, which finishes the activity and plays the close
 * animation.
 */
package com.umeng.fb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.fb.res.AnimIds;
import com.umeng.fb.res.LayoutIds;
import com.umeng.fb.res.StringIds;
import com.umeng.fb.res.ViewIds;
import com.umeng.fb.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ContactActivity extends Activity {

	private FeedbackAgent feedbackAgent;
	private ImageView cancelButton;
	private ImageView saveButton;
	private EditText contactInput;
	private TextView lastUpdateView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.contact(this));
		feedbackAgent = new FeedbackAgent(this);
		  cancelButton = (ImageView)findViewById(ViewIds.back(this));
		  saveButton = (ImageView)findViewById(ViewIds.save(this));
		  contactInput = (EditText)findViewById(ViewIds.contactInput(this));
		  lastUpdateView = (TextView) findViewById((ViewIds.lastUpdate(this)));
		  // If the user info or its contact map is null, the NullPointerException ends the prefill
		  // here, so the timestamp label and keyboard steps are skipped, but the button listeners
		  // below are still installed.
		  try {
			 String contact_info =  feedbackAgent.getUserInfo().getContact().get("plain");
			 contactInput.setText(contact_info);
			 long time= feedbackAgent.getUserInfoLastUpdateAt();
			// The timestamp is taken as milliseconds since the epoch; 0 or less means no update
			// has been recorded, so the label is hidden.
			if(time >0){
				  Date date = new Date(time);
					  String prefix = getResources().getString(StringIds.lastUpdateLabel(this));
					lastUpdateView.setText(prefix+SimpleDateFormat.getDateTimeInstance().format(date));
					lastUpdateView.setVisibility(View.VISIBLE);
			}else{
				lastUpdateView.setVisibility(View.GONE);
			}
				// With no stored contact, the field gets focus and the keyboard is forced open so
				// the user can type straight away.
				if (TextUtils.isEmpty(contact_info)) {
					contactInput.requestFocus();
					InputMethodManager inputMgr = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);

					if (inputMgr != null)
						inputMgr.toggleSoftInput(
								InputMethodManager.SHOW_FORCED, 0);
				}
		  } catch (NullPointerException e) {
			e.printStackTrace();
		}
			
			 
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeScreen();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					UserInfo userInfo = feedbackAgent.getUserInfo();
					// A missing UserInfo or contact map is created here, so the first save still
					// works when nothing has been stored yet.
					if(userInfo== null){
						userInfo = new UserInfo();
					}
					Map<String,String> contact = userInfo.getContact();
					if(contact== null){
						contact = new HashMap<String,String>();
					}
					String contactText =  contactInput.getEditableText().toString();
					
					// Uses the same "plain" key that onCreate reads, and leaves any other entries
					// in the map as they are.
					contact.put("plain",contactText);
					userInfo.setContact(contact);
					feedbackAgent.setUserInfo(userInfo);
				} catch (Exception e) {
					// A failed save is only logged; the screen still closes below, so the typed
					// text is not kept.
					e.printStackTrace();
				}
				closeScreen();
			}
		});
	}

	@SuppressLint("NewApi")
	void closeScreen() {
		finish();
		// overridePendingTransition exists only from API level 5, so on DONUT and below the screen
		// closes with the default animation.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			new Object() {
				public void overrideTransition(Activity activity) {
					activity.overridePendingTransition(AnimIds.closeEnter(ContactActivity.this), AnimIds.closeExit(ContactActivity.this));
				}
			}.overrideTransition(this);
		}
	}
}
