package com.ralretec.microcampus.view;

import android.content.Context;

/**
 * A web link inside a text: shown blue and underlined, a tap opens the url in WebViewActivity
 * (the NoLineClickSpan behaviour, under the name FindUtils uses).
 */
public class LinkSpan extends NoLineClickSpan {

	public LinkSpan(String url, Context context) {
		super(url, context);
	}
}
