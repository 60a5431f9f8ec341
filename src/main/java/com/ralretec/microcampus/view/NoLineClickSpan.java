/*
 * Clickable text span drawn in a fixed blue with an underline. A click opens WebViewActivity and
 * passes as extras a fixed page title, the URL given to the constructor and a fixed share text.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralretec.microcampus.ui.common.WebViewActivity;

public class NoLineClickSpan extends ClickableSpan{
	private String url;
	private Context mContext;
	
	public NoLineClickSpan(String text,Context context) {
		// The text argument is stored as the URL that is sent to WebViewActivity.
		url = text;
		mContext = context;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.rgb(109,149,214));
		ds.setUnderlineText(true);
	}
	
	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(mContext,WebViewActivity.class); 
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "详情");
		intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", url);
		intent.putExtra("minititle", "我在校园云里使用[发现]功能，推荐你使用，下载地址：http://download.example");
		mContext.startActivity(intent);		
	}
	
	

}
