package com.ralretec.microcampus.ui.common.menu;

/**
 * Receives the item chosen in a comment menu: 2 to reply, 3 to delete.
 */
public interface ItemActionListener {
	void onItemAction(int which);
}
