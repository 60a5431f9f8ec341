/*
 * Holds a list of secrets, which starts empty rather than null, along with an update count.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import java.util.ArrayList;
import java.util.List;

/**
 * 秘密列表
 */
public class SecretJson {
	private List<SecretInfoDTO> secrets;
	
	/**
	 * Updated-entry count carried as data; nothing in this class computes it.
	 */
	private int updateCount; // 更新条数
	
	public SecretJson(){
		secrets = new ArrayList<SecretInfoDTO>();
	}

	public List<SecretInfoDTO> getSecrets() {
		return secrets;
	}

	public void setSecrets(List<SecretInfoDTO> secrets) {
		this.secrets = secrets;
	}

	/**
	 * 更新条数
	 * @return
	 */
	public int getUpdateCount() {
		return updateCount;
	}

	/**
	 * 更新条数
	 * @param updateCount
	 */
	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}
}
