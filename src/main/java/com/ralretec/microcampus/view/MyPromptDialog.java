/*
 * Prompt dialog whose title, message and one or two button labels come from a constructor and are
 * applied when the dialog is created. onCreate inflates R.layout.prompt_dialog, and initView looks
 * up the views and attaches click handlers. formatView then fills in the text, picks the button
 * arrangement and registers a one-time layout pass that limits the message area's height and sets
 * its alignment. A button click dismisses the dialog and then reports to the optional
 * MyDialogInterface.
 */
package com.ralretec.microcampus.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralretec.microcampus.R;

/**
 * 带提示内容的自定义的Dialog
 */
public class MyPromptDialog extends Dialog {
private String title,content;//标题和内容  
private String btnTitle1,btnTitle2;
/**
 * -1 means no gravity was given, so the message alignment is chosen from its line count after
 * layout.
 */
private int gravity=-1;
private TextView titleText,contentText; 
private Button sureButton,cancelBtn,singleButton;
private ScrollView scrollView;
private ImageView line;
private LinearLayout btnLayout;

private final static int CANCEL=0;
private final static int SURE=1;
/**
 * This constructor keeps the default dialog theme, does not call setCanceledOnTouchOutside(false)
 * and leaves every text null. The dialog therefore shows the two-button arrangement with empty
 * labels.
 */
public MyPromptDialog(Context context) {  
    super(context);  
}  
public MyPromptDialog(Context context,String content,String btnTitle1) {  
    super(context,R.style.MyDialog);  
    this.content=content;
    this.btnTitle1=btnTitle1;
    this.setCanceledOnTouchOutside(false);
}

public MyPromptDialog(Context context,String content,String btnTitle1,String btnTitle2) {  
    super(context,R.style.MyDialog);  
    this.content=content;
    this.btnTitle1=btnTitle1;
    this.btnTitle2 = btnTitle2;
    this.setCanceledOnTouchOutside(false);
}


public MyPromptDialog(Context context,String title,String content,String btnTitle1,String btnTitle2) {  
    super(context,R.style.MyDialog);  
    this.title=title;
    this.content=content;
    this.btnTitle1=btnTitle1;
    this.btnTitle2 = btnTitle2;
    this.setCanceledOnTouchOutside(false);
}

public MyPromptDialog(Context context,String title,String content,String btnTitle1,String btnTitle2,int gravity) {  
    super(context,R.style.MyDialog); 
    this.title=title;
    this.content=content;
    this.btnTitle1=btnTitle1;
    this.btnTitle2 = btnTitle2;
    this.gravity=gravity;
    this.setCanceledOnTouchOutside(false);
}
	
    public interface MyDialogInterface{  
        public void sureBtnOnClick();  
        public void cancelBtnOnClick();  
    }  
    private MyDialogInterface myDialogInterface;  
    public void setMyDialogInterface(MyDialogInterface myInterface){  
        myDialogInterface = myInterface;  
    }  
    
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.prompt_dialog);
		initView();
		// formatView must run after initView, because it reads the views that initView looks up.
		formatView();
	}
	private void initView(){
		titleText = (TextView)this.findViewById(R.id.tip_title_text);
		contentText = (TextView)this.findViewById(R.id.tip_content1_text);
		btnLayout = (LinearLayout)this.findViewById(R.id.btn_layout);
		cancelBtn = (Button)this.findViewById(R.id.cancel_btn);
		sureButton = (Button)this.findViewById(R.id.ok_btn);
		singleButton = (Button)this.findViewById(R.id.btn_sure);
		cancelBtn.setOnClickListener(new MyOnClickListener(CANCEL));
		sureButton.setOnClickListener(new MyOnClickListener(SURE));
		// The single button reports SURE, whichever label it shows.
		singleButton.setOnClickListener(new MyOnClickListener(SURE));
		scrollView = (ScrollView)this.findViewById(R.id.scrollview);
		line = (ImageView)this.findViewById(R.id.vertical_line);
	}

	private void formatView(){
		if(TextUtils.isEmpty(title)){
			titleText.setVisibility(View.GONE);
			// With no title, the message gets 55 pixels of top padding.
			contentText.setPadding(0, 55, 0, 0);
		}else{
			titleText.setText(title);
		}
		if(!TextUtils.isEmpty(content)){
			contentText.setText(content);
		}
		// Heights and line counts are known only after layout, so the sizing runs in a global
		// layout listener, which removes itself after its first call.
		ViewTreeObserver vto = contentText.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int scrollviewHeight = scrollView.getHeight();
				WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
				int height = wm.getDefaultDisplay().getHeight();
				// The scroll area is capped at two fifths of the display height. On a
				// 1920-pixel-high display the cap is 768, and a taller scroll view is cut to that
				// height.
				int heightScroll = height*2/5;
				if(scrollviewHeight>heightScroll){
					ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
					lp.height =heightScroll;
					scrollView.setLayoutParams(lp);
				}
				if(gravity!=-1){
					contentText.setGravity(gravity);
				}else{
					// When no gravity was given, a message of more than one line is left-aligned
					// and a single line is centred.
					if(contentText.getLineCount()>1){
						contentText.setGravity(Gravity.LEFT);
					}else{
						contentText.setGravity(Gravity.CENTER);
					}
				}
				contentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
        });
		
		// If only btnTitle1 or only btnTitle2 is non-empty, the single button shows that label and
		// the pair is hidden. Otherwise, including when both are empty, the pair is shown with
		// btnTitle1 on the cancel button and btnTitle2 on the confirm button.
		if(!TextUtils.isEmpty(btnTitle1)&&TextUtils.isEmpty(btnTitle2)){
			singleButton.setVisibility(View.VISIBLE);
			singleButton.setText(btnTitle1);
			cancelBtn.setVisibility(View.GONE);
			btnLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}else if(TextUtils.isEmpty(btnTitle1)&&!TextUtils.isEmpty(btnTitle2)){
			singleButton.setVisibility(View.VISIBLE);
			singleButton.setText(btnTitle2);
			cancelBtn.setVisibility(View.GONE);
			btnLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}else{
			sureButton.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			cancelBtn.setText(btnTitle1);
			sureButton.setText(btnTitle2);
			singleButton.setVisibility(View.GONE);
		}
	}
	
	
	private class MyOnClickListener implements View.OnClickListener{
		private int type;
		public MyOnClickListener(int type){
			this.type=type;
		}
		@Override
		public void onClick(View v) {
			// The dialog is dismissed before the callback runs; with no MyDialogInterface set, a
			// click only dismisses it.
			dismiss();
			switch(type){
			case SURE:
				if (myDialogInterface != null) {  
					myDialogInterface.sureBtnOnClick();  
                } 
				break;
			case CANCEL:
				if (myDialogInterface != null) {  
                    myDialogInterface.cancelBtnOnClick();  
                }  
				break;
			}
		}
	}
}
