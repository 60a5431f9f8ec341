/*
 * Stores and reads campus resources in the SQLite table "resource", using the databases and cursor
 * helper inherited from DAOHelper. It has two parallel sets of methods, one for Resource and one
 * for AccountResource. Each lookup queries by resourceId, type, verify_type or a non-empty
 * account, then maps the row's columns to the entity constructor by position in
 * RESOURCE_ALL_COLUMS order. The save and update entry points first look for an existing row with
 * one of those finders, then update by that column or insert through the helpers that take a
 * database. Every query closes its cursor in a finally block, and only the AccountResource write
 * methods are synchronized.
 */
package com.ralretec.microcampus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.ralretec.microcampus.appcenter.AccountResource;
import com.ralretec.microcampus.appcenter.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * getReadableDatabase, getWritableDatabase, closeCursor and RESOURCE_ALL_COLUMS are used
 * unqualified and are not declared here, so they come from DAOHelper or its supertypes.
 */
public class ResourceDAO
  extends DAOHelper
{
  public ResourceDAO(Context paramContext)
  {
    super(paramContext);
  }
  
  /**
   * Insert-only: when a row with the same resourceId exists it writes nothing and returns null. A
   * null resourceId makes findByResourceId throw inside its try, so it returns null, and
   * createNewResource then also returns null because the id is empty.
   */
  public Resource save(Resource resource)
  {
    SQLiteDatabase db = getWritableDatabase();
    Resource oldOne = findByResourceId(resource.getResourceId());
    if (oldOne != null) {
      return null;
    }
    return createNewResource(db, resource);
  }
  
  /**
   * Update-only by type: the empty table name makes findByResourceType search "resource". The
   * update then rewrites account, password and hasSecurityCode on every row of that type. Returns
   * null, with no write, when no such row exists.
   */
  public Resource updateExistingResource(Resource resource)
  {
    SQLiteDatabase db = getWritableDatabase();
    Resource except = findByResourceType(resource.getType(), "");
    if (except != null) {
      return updateExistingResource(db, resource);
    }
    return null;
  }
  
  /**
   * Update-only by verify_type, matching every row with that value; a null verifyType is caught
   * inside the finder and ends in null.
   */
  public Resource updateExistingResourceByVerifyType(Resource resource)
  {
    SQLiteDatabase db = getWritableDatabase();
    Resource except = findByResourceVerifyType(resource.getVerifyType());
    if (except != null) {
      return updateExistingResourceByVerifyType(db, resource);
    }
    return null;
  }
  
  /**
   * Upsert by verify_type: an existing row gets only account and password, so hasSecurityCode
   * keeps its stored value, while a new row is inserted only when resourceId is non-empty.
   */
  public Resource saveResourceByVerifyType(Resource resource)
  {
    SQLiteDatabase db = getWritableDatabase();
    Resource except = findByResourceVerifyType(resource.getVerifyType());
    if (except != null) {
      return updateResourceByVerifyType(db, resource);
    }
    return createNewResource(db, resource);
  }
  
  /**
   * Unlike updateExistingResource, this also writes user_role. It inserts nothing when the type is
   * absent, and it discards the helper's returned Resource.
   */
  public void saveAndUpdate(Resource resource)
  {
    SQLiteDatabase db = getWritableDatabase();
    Resource except = findByResourceType(resource.getType(), "");
    if (except != null) {
      updateExistingResourceByType(db, resource);
    }
  }
  
  public void deleteAll()
  {
    SQLiteDatabase db = getWritableDatabase();
    // A null where clause makes SQLiteDatabase.delete remove every row of the table.
    db.delete("resource", null, null);
  }
  
  public void delete(Resource resource)
  {
    // A resource that was never stored has no SQLite id; it is skipped rather than matched against
    // "_id = null".
    if (resource.getSQLiteId() != null)
    {
      SQLiteDatabase db = getWritableDatabase();
      db.delete("resource", "_id = ?", new String[] { resource.getSQLiteId().toString() });
    }
  }
  
  public Resource findByResourceAccount()
  {
    Cursor cursor = null;
    try
    {
      SQLiteDatabase db = getReadableDatabase();
      // "account != ?" with an empty argument also excludes rows whose account is NULL, since an
      // SQL comparison with NULL is never true. Without an ORDER BY, SQLite decides which matching
      // row comes first.
      cursor = db.query("resource", RESOURCE_ALL_COLUMS, "account != ?", new String[] { "" }, null, null, null);
      if ((cursor != null) && (cursor.getCount() > 0) && 
        (cursor.moveToFirst()))
      {
        // Index 0 is the row id, and 1 to 10 are read as type, account, password, hasSecurityCode,
        // resourceId, resourceName, verify_type, available, isactivity and user_role; the same
        // mapping is repeated in each finder below.
        long id = cursor.getLong(0);
        String type = cursor.getString(1);
        String account = cursor.getString(2);
        String password = cursor.getString(3);
        String hasSecurityCode = cursor.getString(4);
        String resourceId = cursor.getString(5);
        String resourceName = cursor.getString(6);
        String verifyType = cursor.getString(7);
        String available = cursor.getString(8);
        String isactivity = cursor.getString(9);
        String user_role = cursor.getString(10);
        // The constructor takes resourceId and resourceName before type, unlike the column order,
        // so the values are passed by name rather than in cursor order.
        Resource localResource = new Resource(Long.valueOf(id), resourceId, resourceName, type, account, password, hasSecurityCode, verifyType, available, isactivity,user_role);
        return localResource;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      closeCursor(cursor);
    }
    return null;
  }
  
  /**
   * Looks the name up in sqlite_master, which lists indexes, views and triggers as well as tables,
   * so any schema object of that name returns its name; otherwise it returns "". The query is
   * outside the try, so an exception from it reaches the caller.
   */
  public String isTableEixt(String tableName)
  {
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor = db.query("sqlite_master", new String[] { "name" }, "name = ?", new String[] { tableName }, null, null, null);
    try
    {
      if ((cursor != null) && (cursor.getCount() > 0) && 
        (cursor.moveToFirst())) {
        return cursor.getString(0);
      }
      return "";
    }
    finally
    {
      closeCursor(cursor);
    }
  }
  
  public Resource findByResourceType(String type, String tempTableName)
  {
    Cursor cursor = null;
    try
    {
      // A null or empty name falls back to "resource". Any other table must have the same columns,
      // and a missing table makes query throw an SQLiteException, which is caught below so the
      // method returns null.
      if (TextUtils.isEmpty(tempTableName)) {
        tempTableName = "resource";
      }
      SQLiteDatabase db = getReadableDatabase();
      cursor = db.query(tempTableName, RESOURCE_ALL_COLUMS, "type = ?", new String[] { type }, null, null, null);
      if ((cursor != null) && (cursor.getCount() > 0) && 
        (cursor.moveToFirst()))
      {
        long id = cursor.getLong(0);
        String cursortype = cursor.getString(1);
        String account = cursor.getString(2);
        String password = cursor.getString(3);
        String hasSecurityCode = cursor.getString(4);
        String resourceId = cursor.getString(5);
        String resourceName = cursor.getString(6);
        String verifyType = cursor.getString(7);
        String available = cursor.getString(8);
        String isactivity = cursor.getString(9);
        String user_role = cursor.getString(10);
        Resource localResource = new Resource(Long.valueOf(id), resourceId, resourceName, cursortype, account, password, hasSecurityCode, verifyType, available, isactivity,user_role);
        return localResource;
      }
    }
    catch (SQLiteException e)
    {
      e.printStackTrace();
    }
    catch (Exception e2)
    {
      e2.printStackTrace();
    }
    finally
    {
      closeCursor(cursor);
    }
    return null;
  }
  
  public List<Resource> findAllResource()
  {
    Cursor cursor = null;
    List<Resource> allResource = new ArrayList<Resource>();
    try
    {
      SQLiteDatabase db = getReadableDatabase();
      // Null columns selects every column in the table's own order, so the positional reads below
      // depend on that order matching the one the finders use. Exceptions are not caught here, and
      // an empty table yields an empty list.
      cursor = db.query("resource", null, null, null, null, null, null);
      if ((cursor != null) && (cursor.getCount() > 0)) {
        while (cursor.moveToNext())
        {
          long id = cursor.getLong(0);
          String type = cursor.getString(1);
          String account = cursor.getString(2);
          String password = cursor.getString(3);
          String hasSecurityCode = cursor.getString(4);
          String resourceId = cursor.getString(5);
          String resourceName = cursor.getString(6);
          String verifyType = cursor.getString(7);
          String available = cursor.getString(8);
          String isactivity = cursor.getString(9);
          String user_role = cursor.getString(10);
          Resource next = new Resource(Long.valueOf(id), resourceId, resourceName, type, account, password, hasSecurityCode, verifyType, available, isactivity,user_role);
          allResource.add(next);
        }
      }
      return allResource;
    }
    finally
    {
      closeCursor(cursor);
    }
  }
  
  public Resource findByResourceId(String resourceId)
  {
    Cursor cursor = null;
    try
    {
      SQLiteDatabase db = getReadableDatabase();
      cursor = db.query("resource", RESOURCE_ALL_COLUMS, "resourceId = ?", new String[] { resourceId.toString() }, null, null, null);
      if ((cursor != null) && (cursor.getCount() > 0) && 
        (cursor.moveToFirst()))
      {
        long id = cursor.getLong(0);
        String type = cursor.getString(1);
        String account = cursor.getString(2);
        String password = cursor.getString(3);
        String hasSecurityCode = cursor.getString(4);
        cursor.getString(5);
        String resourceName = cursor.getString(6);
        String verifyType = cursor.getString(7);
        String available = cursor.getString(8);
        String isactivity = cursor.getString(9);
        String user_role = cursor.getString(10);
        // The argument is used as the resourceId; the WHERE clause makes it equal to the value
        // stored in column 5.
        Resource localResource = new Resource(Long.valueOf(id), resourceId, resourceName, type, account, password, hasSecurityCode, verifyType, available, isactivity,user_role);
        return localResource;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      closeCursor(cursor);
    }
    return null;
  }
  
  public Resource findByResourceVerifyType(String verifyType)
  {
    Cursor cursor = null;
    try
    {
      SQLiteDatabase db = getReadableDatabase();
      // A null verifyType throws at toString inside the try; the exception is caught and the
      // method returns null.
      cursor = db.query("resource", RESOURCE_ALL_COLUMS, "verify_type = ?", new String[] { verifyType.toString() }, null, null, null);
      if ((cursor != null) && (cursor.getCount() > 0) && 
        (cursor.moveToFirst()))
      {
        long id = cursor.getLong(0);
        String type = cursor.getString(1);
        String account = cursor.getString(2);
        String password = cursor.getString(3);
        String hasSecurityCode = cursor.getString(4);
        String resourceId = cursor.getString(5);
        String resourceName = cursor.getString(6);
        String verifytype = cursor.getString(7);
        String available = cursor.getString(8);
        String isactivity = cursor.getString(9);
        String user_role = cursor.getString(10);
        Resource localResource = new Resource(Long.valueOf(id), resourceId, resourceName, type, account, password, hasSecurityCode, verifytype, available, isactivity,user_role);
        return localResource;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      closeCursor(cursor);
    }
    return null;
  }
  
  public Resource updateExistingResource(SQLiteDatabase db, Resource resource)
  {
    ContentValues values = new ContentValues();
    values.put("account", resource.getAccount());
    values.put("password", resource.getPassword());
    values.put("hasSecurityCode", resource.getHasSecurityCode());
    db.update("resource", values, "type = ?", new String[] { resource.getType().toString() });
    // Returns a new Resource copied from the argument, not re-read from the table. Its SQLite id
    // is whatever the caller set, and columns this helper does not write, such as available, are
    // reported as passed even though the row keeps its old values. A null type throws here
    // uncaught.
    return new Resource(resource.getSQLiteId(), resource.getResourceId(), resource.getResourcName(), resource.getType(), resource.getAccount(), resource.getPassword(), resource.getHasSecurityCode(), resource.getVerifyType(), resource.getAvailable(), resource.getIsactivity(),resource.getUser_role());
  }
  
  public Resource updateExistingResourceByVerifyType(SQLiteDatabase db, Resource resource)
  {
    ContentValues values = new ContentValues();
    values.put("account", resource.getAccount());
    // TextUtils.isEmpty treats null and "" alike, so either one leaves the stored password
    // unchanged instead of blanking it.
    if (!TextUtils.isEmpty(resource.getPassword())) {
      values.put("password", resource.getPassword());
    }
    values.put("hasSecurityCode", resource.getHasSecurityCode());
    db.update("resource", values, "verify_type = ?", new String[] { resource.getVerifyType().toString() });
    return new Resource(resource.getSQLiteId(), resource.getResourceId(), resource.getResourcName(), resource.getType(), resource.getAccount(), resource.getPassword(), resource.getHasSecurityCode(), resource.getVerifyType(), resource.getAvailable(), resource.getIsactivity(),resource.getUser_role());
  }
  
  public Resource updateResourceByVerifyType(SQLiteDatabase db, Resource resource)
  {
    ContentValues values = new ContentValues();
    values.put("account", resource.getAccount());
    // Unlike the helper above, an empty password is written over the stored one.
    values.put("password", resource.getPassword());
    
    db.update("resource", values, "verify_type = ?", new String[] { resource.getVerifyType().toString() });
    return new Resource(resource.getSQLiteId(), resource.getResourceId(), resource.getResourcName(), resource.getType(), resource.getAccount(), resource.getPassword(), resource.getHasSecurityCode(), resource.getVerifyType(), resource.getAvailable(), resource.getIsactivity(),resource.getUser_role());
  }
  
  public Resource updateExistingResourceByType(SQLiteDatabase db, Resource resource)
  {
    ContentValues values = new ContentValues();
    values.put("account", resource.getAccount());
    values.put("password", resource.getPassword());
    values.put("hasSecurityCode", resource.getHasSecurityCode());
    // user_role is written only by this type-keyed helper and createNewResource.
    values.put("user_role", resource.getUser_role());
    db.update("resource", values, "type = ?", new String[] { resource.getType().toString() });
    return new Resource(resource.getSQLiteId(), resource.getResourceId(), resource.getResourcName(), resource.getType(), resource.getAccount(), resource.getPassword(), resource.getHasSecurityCode(), resource.getVerifyType(), resource.getAvailable(), resource.getIsactivity(),resource.getUser_role());
  }
  
  public Resource createNewResource(SQLiteDatabase db, Resource resource)
  {
    // Null or empty resourceId returns null before any write.
    if (TextUtils.isEmpty(resource.getResourceId())) {
      return null;
    }
    ContentValues values = new ContentValues();
    values.put("resourceId", resource.getResourceId());
    values.put("resourceName", resource.getResourcName());
    values.put("type", resource.getType());
    values.put("account", resource.getAccount());
    values.put("password", resource.getPassword());
    values.put("hasSecurityCode", resource.getHasSecurityCode());
    values.put("verify_type", resource.getVerifyType());
    values.put("available", resource.getAvailable());
    values.put("isactivity", resource.getIsactivity());
    values.put("user_role", resource.getUser_role());
    // insertOrThrow raises SQLException on a constraint failure instead of returning -1, so
    // insertId is always a real row id here.
    long insertId = db.insertOrThrow("resource", null, values);
    return new Resource(Long.valueOf(insertId), resource.getResourceId(), resource.getResourcName(), resource.getType(), resource.getAccount(), resource.getPassword(), resource.getHasSecurityCode(), resource.getVerifyType(), resource.getAvailable(), resource.getIsactivity(),resource.getUser_role());
  }
  
  public boolean deleteTempTable(String tabName)
  {
    // Null returns false before touching the database.
    if (tabName == null) {
      return false;
    }
    try
    {
      SQLiteDatabase database = getReadableDatabase();
      // table name is quoted as an identifier so it cannot alter the statement
      String sql = "DROP TABLE IF EXISTS \"" + tabName.replace("\"", "\"\"") + "\"";
      database.execSQL(sql);
      // Also true when no such table existed, because of IF EXISTS; any exception below yields
      // false.
      return true;
    }
    catch (SQLiteException e)
    {
      return false;
    }
    catch (Exception e2) {}
    return false;
  }

  /*
   * The verification accounts of the resources (AccountResource), in the same "resource" table.
   * Account and password are written as AccountResource's getters give them and read back through
   * its constructor.
   */

  /**
   * Upsert keyed on type: an existing row gets the resource's values, otherwise a row is inserted.
   */
  public synchronized AccountResource save(AccountResource resource)
  {
    // A null table name makes findResource search "resource".
    AccountResource existing = findResource(resource.getType(), null);
    if (existing != null) {
      // Copying the stored row id onto the argument makes update match that single _id row instead
      // of every row of the type. This changes the caller's object.
      resource.setSQLiteId(existing.getSQLiteId());
      return update(resource);
    }
    return insert(resource);
  }

  public synchronized AccountResource insert(AccountResource resource)
  {
    SQLiteDatabase db = getWritableDatabase();
    // Only the columns from toValues are set, so resourceName and user_role stay unset on rows
    // inserted this way.
    long insertId = db.insertOrThrow("resource", null, toValues(resource));
    resource.setSQLiteId(Long.valueOf(insertId));
    return resource;
  }

  /**
   * Rewrites the row of the resource's SQLite id; without one, the rows of its type.
   */
  public synchronized AccountResource update(AccountResource resource)
  {
    SQLiteDatabase db = getWritableDatabase();
    if (resource.getSQLiteId() != null) {
      db.update("resource", toValues(resource), "_id = ?", new String[] { resource.getSQLiteId().toString() });
    } else {
      // String.valueOf turns a null type into the text "null", which matches only rows storing
      // that text, not rows where type is SQL NULL.
      db.update("resource", toValues(resource), "type = ?", new String[] { String.valueOf(resource.getType()) });
    }
    return resource;
  }

  /**
   * A resource never stored (no SQLite id) is ignored.
   */
  public synchronized void delete(AccountResource resource)
  {
    if (resource.getSQLiteId() != null) {
      SQLiteDatabase db = getWritableDatabase();
      db.delete("resource", "_id = ?", new String[] { resource.getSQLiteId().toString() });
    }
  }

  /**
   * The first resource with an account, or null when none has one.
   */
  public AccountResource loadDefault()
  {
    // Rows with a NULL account are excluded as well as empty ones, for the same reason as in
    // findByResourceAccount.
    List<AccountResource> found = queryAccounts("resource", "account != ?", new String[] { "" });
    return found.isEmpty() ? null : found.get(0);
  }

  /**
   * Another stored row of the same type, or null.
   */
  public AccountResource findDuplicate(AccountResource resource)
  {
    List<AccountResource> found = queryAccounts("resource", "type = ?", new String[] { String.valueOf(resource.getType()) });
    for (AccountResource other : found) {
      // An unsaved resource (null id) treats any row of its type as a duplicate; a saved one skips
      // only its own row. Example: rows _id 3 and 7 share the type, and the resource has id 3, so
      // row 7 is returned.
      if (resource.getSQLiteId() == null || !resource.getSQLiteId().equals(other.getSQLiteId())) {
        return other;
      }
    }
    return null;
  }

  /**
   * The row of this type in the named table ("resource" when the name is empty), or null, also
   * when that table does not exist.
   */
  public AccountResource findResource(String type, String tableName)
  {
    if (TextUtils.isEmpty(tableName)) {
      tableName = "resource";
    }
    try {
      List<AccountResource> found = queryAccounts(tableName, "type = ?", new String[] { String.valueOf(type) });
      return found.isEmpty() ? null : found.get(0);
    } catch (SQLiteException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * The account of one resource; the callers name the resource by its id.
   */
  public AccountResource findByType(String resourceId)
  {
    // A null argument is sent as the text "null".
    List<AccountResource> found = queryAccounts("resource", "resourceId = ?", new String[] { String.valueOf(resourceId) });
    return found.isEmpty() ? null : found.get(0);
  }

  public List<AccountResource> findAll()
  {
    // Unlike findAllResource, the columns are named explicitly, so the indices do not depend on
    // the table's physical column order.
    return queryAccounts("resource", null, null);
  }

  /**
   * Whether a table of this name exists in the database.
   */
  public boolean isExist(String tableName)
  {
    // True for any schema object of that name, since isTableEixt searches sqlite_master by name
    // alone.
    return !TextUtils.isEmpty(isTableEixt(tableName));
  }

  /**
   * _id is left out, so an insert gets a new id and an update keeps it. resourceName and user_role
   * are also left out, so update keeps their stored values.
   */
  private static ContentValues toValues(AccountResource resource)
  {
    ContentValues values = new ContentValues();
    values.put("resourceId", resource.getResourceId());
    values.put("type", resource.getType());
    values.put("account", resource.getAccount());
    values.put("password", resource.getPassword());
    values.put("hasSecurityCode", resource.getHasSecurityCode());
    values.put("verify_type", resource.getVerifyType());
    values.put("available", resource.getAvailable());
    values.put("isactivity", resource.getIsactivity());
    return values;
  }

  /**
   * Rows of the table read in RESOURCE_ALL_COLUMS order (the table must have those columns).
   */
  private List<AccountResource> queryAccounts(String tableName, String selection, String[] selectionArgs)
  {
    List<AccountResource> result = new ArrayList<AccountResource>();
    Cursor cursor = null;
    try {
      // Query exceptions propagate to the caller; the finally block still closes the cursor.
      cursor = getReadableDatabase().query(tableName, RESOURCE_ALL_COLUMS, selection, selectionArgs, null, null, null);
      while (cursor != null && cursor.moveToNext()) {
        // The arguments are the id, then columns 5, 1, 2, 3, 4, 7, 8 and 9; resourceName (6) and
        // user_role (10) are not read into AccountResource.
        result.add(new AccountResource(Long.valueOf(cursor.getLong(0)), cursor.getString(5), cursor.getString(1), cursor.getString(2),
            cursor.getString(3), cursor.getString(4), cursor.getString(7), cursor.getString(8), cursor.getString(9)));
      }
    } finally {
      closeCursor(cursor);
    }
    return result;
  }
}
