/*
 * Callback invoked with an AppCenterResource when verification finishes. VerifyActivityListener
 * implements it to rebuild the resource list.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import com.ralretec.microcampus.ui.account.model.AppCenterResource;

public interface VerifyResultListener {
	
	/**
	 * 认证结果
	 * @param resource 结果对象
	 */
	void onVerifyResult(AppCenterResource resource);
}
