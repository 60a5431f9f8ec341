/*
 * Result of a post list request: the posts and an update count. The list starts empty, so
 * getSecrets is non-null until setSecrets replaces it.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import java.util.ArrayList;
import java.util.List;

public class SecretListResult {
    private List<SecretInfo> secrets = new ArrayList<SecretInfo>();
    private int updateCount;

	public List<SecretInfo> getSecrets() {
		return secrets;
	}

	public void setSecrets(List<SecretInfo> infos) {
		this.secrets = infos;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}
	
}
