/*
 * Holds one stored credential record for a resource: its type, account, password and several
 * string flags, plus the SQLite row id. Account and password always go through CryptoUtils.crypt
 * with a fixed key when set, and through the same call again when read, so the fields hold the
 * crypted form. Every persistence method borrows a ResourceDAO from the shared DAOManager, makes
 * one DAO call and closes the DAO in a finally block. Static methods query or clear the whole
 * store, while instance methods save, insert, update, delete or match this record.
 */
package com.ralretec.microcampus.appcenter;

import android.content.Context;

import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.storage.ResourceDAO;
import com.ralretec.microcampus.image.CryptoUtils;

import java.util.List;

public class AccountResource {
	private Long sqliteId;
	private String resourceId;
	private String type;
	private String  hasSecurityCode;
	private String account;
	private String password;
	private String verifyType;
	private String available;
	private String isactivity;


	/**
	 * Leaves resourceId, verifyType, available and isactivity null; getOrCreate builds new records
	 * from this constructor.
	 */
	public AccountResource() {
		sqliteId = null;
		this.type = "";
		this.account = "";
		this.password = "";
		this.hasSecurityCode = "";
	}

	/**
	 * Only type, account and password are set here; resourceId, verifyType and the flag fields
	 * stay null.
	 */
	public AccountResource(String type, String account, String password) {
		this.type = type;
		this.account = CryptoUtils.crypt(account, "ENCRYPTION_KEY_PLACEHOLDER");
		this.password = CryptoUtils.crypt(password, "ENCRYPTION_KEY_PLACEHOLDER");
	}
	public AccountResource(String resourceId, String type, String account, String password,String verifyType) {
		this.resourceId = resourceId;
		this.type = type;
		this.account = CryptoUtils.crypt(account, "ENCRYPTION_KEY_PLACEHOLDER");
		this.password = CryptoUtils.crypt(password, "ENCRYPTION_KEY_PLACEHOLDER");
		this.verifyType = verifyType;
	}

	public AccountResource(String resourceId, String type, String account,
			String password, String hasSecurityCode,String verifyType,String available,String isactivity) {
		this.type = type;
		this.verifyType = verifyType;
		this.resourceId = resourceId;
		this.account = CryptoUtils.crypt(account, "ENCRYPTION_KEY_PLACEHOLDER");
		this.password = CryptoUtils.crypt(password, "ENCRYPTION_KEY_PLACEHOLDER");
		this.hasSecurityCode = hasSecurityCode;
		this.available=available;
		this.isactivity=isactivity;
	}
	/**
	 * For records read back from the database: delegates all other fields to the eight-argument
	 * constructor, then attaches the row id.
	 */
	public AccountResource(Long sqliteId, String resourceId, String type, String account,
			String password, String hasSecurityCode,String verifyType,String available,String isactivity) {
		this(resourceId,type,account,password,hasSecurityCode, verifyType,available,isactivity);
		this.sqliteId = sqliteId;
	}

	/**
	 * Despite its name, this writes the record through dao.save and returns whatever save returns.
	 */
	public AccountResource load(Context context) {
		ResourceDAO dao = null;
		// The finally block closes the DAO even when the call throws, and the exception still
		// reaches the caller; only getOrCreate and isTableExit catch it.
		try {
			dao = daoManager.getResourceDAO(context);
			return dao.save(this);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	public AccountResource insert(Context context) {
		ResourceDAO dao = null;
		try {
			dao = daoManager.getResourceDAO(context);
			return dao.insert(this);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	public AccountResource update(Context context) {
		ResourceDAO dao = null;
		try {
			dao = daoManager.getResourceDAO(context);
			return dao.update(this);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	public static AccountResource loadDefault(Context context) {
		ResourceDAO dao = null;
		try {
			dao = daoManager.getResourceDAO(context);
			return dao.loadDefault();
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	public AccountResource findDuplicate(Context context) {
		ResourceDAO dao = null;
		try {
			dao = daoManager.getResourceDAO(context);
			return dao.findDuplicate(this);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	public void remove(Context context) {
		ResourceDAO dao = null;
		try {
			dao = daoManager.getResourceDAO(context);
			dao.delete(this);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	/**
	 * Finds the record by type and resourceId; when none exists it saves a new record with only
	 * the type set, then runs the same query again. Any exception is printed and null is returned,
	 * with the DAO still closed.
	 */
	public static AccountResource getOrCreate(String type, String resourceId,
			Context context) {
		AccountResource accountResource = null;
		ResourceDAO resourceDAO = null;
		try {
			resourceDAO = daoManager.getResourceDAO(context);
			if (resourceDAO.findResource(type, resourceId) == null) {
				AccountResource newAccountResource = new AccountResource();
				newAccountResource.setType(type);
				resourceDAO.save(newAccountResource);
			}
			accountResource = resourceDAO.findResource(type, resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (resourceDAO != null) {
				resourceDAO.close();
			}
		}
		return accountResource;
	}

	/**
	 * Returns the DAO's answer for the table, or the empty string when the DAO call throws.
	 */
	public static String isTableExit(Context context, String table) {
		ResourceDAO dao = null;
		String tableExit = "";
		try {
			dao = daoManager.getResourceDAO(context);
			tableExit = dao.isTableEixt(table);
			return tableExit;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
		return tableExit;
	}

	public static AccountResource findByType(Context context, String type) {
		ResourceDAO dao = null;
		try {
			dao = daoManager.getResourceDAO(context);
			return dao.findByType(type);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	public static List<AccountResource> listAll(Context context) {
		ResourceDAO dao = null;
		try {
			dao = daoManager.getResourceDAO(context);
			return dao.findAll();
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	public static void clearAll(Context context) {
		ResourceDAO dao = null;
		try {
			dao = daoManager.getResourceDAO(context);
			dao.deleteAll();
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	public Long getSQLiteId() {
		return sqliteId;
	}

	public void setSQLiteId(Long sqliteId) {
		this.sqliteId = sqliteId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The stored value is passed through crypt with the same key as the setter, so callers get the
	 * result of that second pass, not the raw field.
	 */
	public String getAccount() {
		return CryptoUtils.crypt(account, "ENCRYPTION_KEY_PLACEHOLDER");
	}

	public void setAccount(String account) {
		this.account = CryptoUtils.crypt(account, "ENCRYPTION_KEY_PLACEHOLDER");
	}

	public String getPassword() {
		return CryptoUtils.crypt(password, "ENCRYPTION_KEY_PLACEHOLDER");
	}

	public void setPassword(String password) {
		this.password = CryptoUtils.crypt(password, "ENCRYPTION_KEY_PLACEHOLDER");
	}

	/**
	 * Initialized when the class loads, so it is ready before any static or instance method runs,
	 * although it is declared after them.
	 */
	private static DAOManager daoManager = DAOManager.getInstance();

	public String getHasSecurityCode() {
		return hasSecurityCode;
	}

	public void setHasSecurityCode(String hasSecurityCode) {
		this.hasSecurityCode = hasSecurityCode;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getIsactivity() {
		return isactivity;
	}

	public void setIsactivity(String isactivity) {
		this.isactivity = isactivity;
	}

	public static boolean isExist(Context context, String type) {
		ResourceDAO dao = null;
		try {
			dao = daoManager.getResourceDAO(context);
			return dao.isExist(type);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}
}
