package com.ralretec.microcampus.view;

public class SearchEditText extends android.widget.EditText {

	public SearchEditText(android.content.Context context) {
		super(context);
	}

	public SearchEditText(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}
}
