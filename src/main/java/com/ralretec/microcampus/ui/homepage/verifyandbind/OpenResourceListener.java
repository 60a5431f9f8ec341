/*
 * Callback through which a caller is handed a UiaClientResource to open.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import com.ralretec.microcampus.ui.account.modle.UiaClientResource;

public interface OpenResourceListener {
	public void openResourceListener(UiaClientResource clientResource);
}
