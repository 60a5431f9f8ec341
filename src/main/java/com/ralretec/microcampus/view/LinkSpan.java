package com.ralretec.microcampus.view;

public class LinkSpan extends android.text.style.ClickableSpan {
}
