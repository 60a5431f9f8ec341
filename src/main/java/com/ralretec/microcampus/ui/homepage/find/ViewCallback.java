package com.ralretec.microcampus.ui.homepage.find;

/**
 * A find screen as its list adapters see it: the adapter asks it to show the action menu of a
 * long-pressed item. A screen without such a menu ignores the call.
 */
public interface ViewCallback {

	default void showMessageMenu(Object item) {
	}
}
