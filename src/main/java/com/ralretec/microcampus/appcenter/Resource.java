/*
 * Holds one credential record per resource: a type, an account and a password kept in EncryptUtil
 * form, and flags such as verify type, availability and activation. Each database method takes a
 * ResourceDAO from the shared DAOFactory, delegates one call, and closes the DAO in a finally
 * block, so no DAO stays open between calls. The constructors that take account and password, and
 * the setters and getters, all pass those values through EncryptUtil.encrypt with the same key.
 */
package com.ralretec.microcampus.appcenter;

import android.content.Context;

import com.ralretec.microcampus.common.EncryptUtil;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.ResourceDAO;

import java.util.List;

public class Resource {

	private static final String TAG = Resource.class.getSimpleName();
	/**
	 * Key given to every EncryptUtil.encrypt call in this class, for both account and password.
	 */
	private static final String ENCRYPTPASSWORD = "ENCRYPT_KEY_PLACEHOLDER";
	/**
	 * One factory shared by all instances and static methods; each method gets its own DAO from it
	 * and closes that DAO itself.
	 */
	private static DAOFactory daoFactory = DAOFactory.getInstance();

	// ================== Instance variables
	// ========================================================
	private Long _id = null;
	private String type; // 应用类型
	private String account;// 账号
	private String password;// 密码
	private String hasSecurityCode;// 是否需要验证码
	private String user_role;// 登陆者角色
	private String resourcName; // 资源名称
	private String resourceId;// 资源id
	private String verifyType;// 验证类型
	private String available; // 用户资源是否可用
	private String isactivity; // 数据是否已经激活了

	// ================== Constructor
	// ===========================================================
	public Resource() {
		// Only these six fields become empty strings; resourceId, verifyType, available,
		// isactivity and _id stay null. findByResourceType uses this form to insert a record with
		// just its type set.
		type = "";
		account = "";
		password = "";
		hasSecurityCode = "";
		user_role = "";
		resourcName = "";
	}

	public Resource(String type, String account, String password) {
		this.type = type;
		// The account and password fields hold EncryptUtil output, not the values passed in.
		this.account = EncryptUtil.encrypt(account, ENCRYPTPASSWORD);
		this.password = EncryptUtil.encrypt(password, ENCRYPTPASSWORD);
	}

	public Resource(String resourceId, String resourcName, String type, String account, String password, String verifyType) {
		this.resourceId = resourceId;
		this.type = type;
		this.account = EncryptUtil.encrypt(account, ENCRYPTPASSWORD);
		this.password = EncryptUtil.encrypt(password, ENCRYPTPASSWORD);
		this.verifyType = verifyType;
		this.resourcName = resourcName;
	}

	public Resource(String resourceId, String resourcName, String type, String account, String password, String hasSecurityCode, String verifyType,
			String available, String isactivity, String user_role) {
		this.type = type;
		this.verifyType = verifyType;
		this.resourceId = resourceId;
		this.account = EncryptUtil.encrypt(account, ENCRYPTPASSWORD);
		this.password = EncryptUtil.encrypt(password, ENCRYPTPASSWORD);
		this.hasSecurityCode = hasSecurityCode;
		this.available = available;
		this.isactivity = isactivity;
		this.user_role = user_role;
		this.resourcName = resourcName;
	}

	public Resource(Resource resource) {
		// Account and password are read through the getters, which run EncryptUtil.encrypt, and
		// the target constructor runs it again, so each passes through encrypt twice on the way
		// into the copy; the SQLite id is carried over.
		this(resource.getSQLiteId(), resource.getResourceId(), resource.getResourcName(), resource.getType(), resource.getAccount(), //
				resource.getPassword(), resource.getHasSecurityCode(), resource.getVerifyType(), //
				resource.getAvailable(), resource.getIsactivity(), resource.getUser_role());

	}

	public Resource(Long _id, String resourceId, String resourcName, String type, String account, String password, String hasSecurityCode,
			String verifyType, String available, String isactivity, String user_role) {
		// The ten-argument constructor leaves _id null, so it is set after delegation.
		this(resourceId, resourcName, type, account, password, hasSecurityCode, verifyType, available, isactivity, user_role);
		this._id = _id;
	}

	// =================== Database Interactive
	// ===============================================================

	public Resource save(Context context) {

		// If getResourceDAO throws, dao stays null and the null check in finally skips close,
		// while the exception still reaches the caller; the other database methods follow the same
		// pattern.
		ResourceDAO dao = null;
		try {
			dao = daoFactory.getResourceDAO(context);
			return dao.save(this);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	public Resource updateExistingResource(Context context) {

		ResourceDAO dao = null;
		try {
			dao = daoFactory.getResourceDAO(context);
			return dao.updateExistingResource(this);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	public Resource updateExistingResourceByVerifyType(Context context) {

		ResourceDAO dao = null;
		try {
			dao = daoFactory.getResourceDAO(context);
			return dao.updateExistingResourceByVerifyType(this);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	public static Resource findByResourceAccount(Context context) {

		ResourceDAO dao = null;
		try {
			dao = daoFactory.getResourceDAO(context);
			// Takes no search key; the DAO decides which record is returned.
			return dao.findByResourceAccount();
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	public Resource saveResouceByVerifyType(Context context) {
		ResourceDAO dao = null;
		try {
			dao = daoFactory.getResourceDAO(context);
			return dao.saveResourceByVerifyType(this);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	public void saveAndUpdate(Context context) {

		ResourceDAO dao = null;
		try {
			dao = daoFactory.getResourceDAO(context);
			dao.saveAndUpdate(this);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	/**
	 * Checks for a record of this type and inserts a blank one with only the type set when none
	 * exists. It then queries again, so the result is the stored row. Any exception, including one
	 * from the insert, is printed and turns into null.
	 */
	public static Resource findByResourceType(String type, String tableName, Context context) {
		ResourceDAO dao = null;
		// 该类型的记录不存在时先插入一条，再查询
		try {
			dao = daoFactory.getResourceDAO(context);
			if (dao.findByResourceType(type, tableName) == null) {
				Resource resource = new Resource();
				resource.setType(type);
				dao.save(resource);
			}
			Resource resource = dao.findByResourceType(type, tableName);
			return resource;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	/**
	 * Returns the name the DAO reports for the table; any exception gives an empty string instead.
	 */
	public static String isTableExit(Context context, String tableName) {
		ResourceDAO dao = null;
		// 验证table是否存在
		try {
			dao = daoFactory.getResourceDAO(context);
			String name = dao.isTableEixt(tableName);
			return name;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	/**
	 * Unlike findByResourceType and isTableExit, this does not catch exceptions; only the DAO is
	 * closed before they reach the caller.
	 */
	public static Resource findByResourceId(Context context, String resourceId) {
		ResourceDAO dao = null;
		try {
			dao = daoFactory.getResourceDAO(context);
			return dao.findByResourceId(resourceId);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	public static List<Resource> findAllResource(Context context) {
		ResourceDAO dao = null;
		try {
			dao = daoFactory.getResourceDAO(context);
			return dao.findAllResource();
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	public void delete(Context context) {
		ResourceDAO dao = null;
		try {
			dao = daoFactory.getResourceDAO(context);
			dao.delete(this);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	/**
	 * Clears every record through the DAO; no instance is needed.
	 */
	public static void deleteAll(Context context) {
		ResourceDAO dao = null;
		try {
			dao = daoFactory.getResourceDAO(context);
			dao.deleteAll();
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}

	// ================== Getter & Setter Methods
	// =====================================================

	public Long getSQLiteId() {
		return this._id;
	}

	public void setSQLiteId(Long _id) {
		this._id = _id;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAccount() {
		// Returns EncryptUtil.encrypt applied to the stored field with the same key used when it
		// was set.
		return EncryptUtil.encrypt(this.account, ENCRYPTPASSWORD);
	}

	public void setAccount(String account) {
		// Stores the encrypted form, as the constructors do.
		this.account = EncryptUtil.encrypt(account, ENCRYPTPASSWORD);
	}

	public String getPassword() {
		return EncryptUtil.encrypt(this.password, ENCRYPTPASSWORD);
	}

	public void setPassword(String password) {
		this.password = EncryptUtil.encrypt(password, ENCRYPTPASSWORD);
	}

	public String getHasSecurityCode() {
		return this.hasSecurityCode;
	}

	public void setHasSecurityCode(String hasSecurityCode) {
		this.hasSecurityCode = hasSecurityCode;
	}

	public String getResourceId() {
		return this.resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getVerifyType() {
		return this.verifyType;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	public String getAvailable() {
		return this.available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getIsactivity() {
		return this.isactivity;
	}

	public void setIsactivity(String isactivity) {
		this.isactivity = isactivity;
	}

	public String getUser_role() {
		return this.user_role;
	}

	public void setUser_role(String user_role) {
		this.user_role = user_role;
	}

	public String getResourcName() {
		return this.resourcName;
	}

	public void setResourcName(String resourcName) {
		this.resourcName = resourcName;
	}

	public static boolean deleteTempTable(Context context, String tableName) {
		// Returns the DAO's boolean for the named table; exceptions are not caught here, unlike in
		// findByResourceType and isTableExit.
		ResourceDAO dao = null;
		try {
			dao = daoFactory.getResourceDAO(context);
			return dao.deleteTempTable(tableName);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}
}
