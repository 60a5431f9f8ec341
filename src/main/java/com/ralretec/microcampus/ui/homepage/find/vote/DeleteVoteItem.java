/*
 * Callback contract with a single no-argument delete hook.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

public interface DeleteVoteItem{
	public void delete();
}
