/*
 * Callback told when the share and report popup has been dismissed.
 */
package com.ralretec.microcampus.ui.homepage.more;

public interface SharePupopWindowListener {

	public void dismiss();
}
