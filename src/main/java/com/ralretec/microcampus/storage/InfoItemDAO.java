/*
 * Stores news and activity items in the SQLite table infos and reads them back as InfoItem
 * objects, using the databases that DAOHelper hands out. Each row has two keys: _id, the row id
 * that SQLite assigns, and id, which holds the item's article id. The update methods find a row by
 * article id, copy its _id into the item, and then either rewrite that row or insert a new one.
 * Boolean flags are written as 1 for true and 2 for false, and readFromCursor decodes them by
 * column position. The counter methods read one count and write it back plus or minus one.
 */
package com.ralretec.microcampus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.ui.activity.InfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息DAO
 * @ClassName InfoItemDAO
 *
 */
public class InfoItemDAO extends DAOHelper {

	public InfoItemDAO(Context context){
		
		super(context);
	}
	
	/**
	 * 批量更新消息项（如果不存在，则添加；如果存在，则更新）
	 * @param infoItems
	 */
	public synchronized void update(List<InfoItem> infoItems,long channelId) {
		// One transaction wraps the whole list, so a failing insert or update undoes every row
		// already written in this call.
		SQLiteDatabase db = getWritableDatabase();

		db.beginTransaction();
		try{
			long isExistsId=0;
			for(int i=0;i<infoItems.size();i++){
				InfoItem infoItem=infoItems.get(i);
				// Every item is stamped with the given channel before it is saved, so any
				// channelId already set on it is overwritten.
				infoItem.setChannelId(channelId);
				// Looks the article up by its article id, where -1 means no row holds it. For
				// example, an article already stored under _id 7 gives 7, which becomes the item's
				// sqliteId so the row is rewritten instead of duplicated.
				isExistsId= isInfoItemExists(db,infoItem.getArticleId());
				if(isExistsId!=-1){
			    	infoItem.setSqliteId(isExistsId);
			    }
				// An item that already carried a sqliteId is also rewritten when its article id
				// was not found, and the update then matches only a row with that _id.
				if(infoItem.getSqliteId() != null){
					updateExisting(db,infoItem);
				}else{
					createNew(db,infoItem);
				}
			}
			// Success is marked only after the loop, so endTransaction commits. If any step threw,
			// endTransaction rolls everything back instead.
			db.setTransactionSuccessful();
		}catch(RuntimeException e){
			e.printStackTrace();
			// The exception is printed and rethrown, so callers still see the failure after the
			// rollback.
			throw e;
		}finally{
			
			 db.endTransaction();	
		}
					
	  }
	
	/**
	 * Does the same lookup and write as the batch version for a single item, but without a
	 * transaction and without touching channelId, so the item's own channel is saved.
	 */
	public synchronized void update(InfoItem infoItem){
		SQLiteDatabase db = getWritableDatabase();
		long isExistsId=0;
		isExistsId= isInfoItemExists(db,infoItem.getArticleId());
		if(isExistsId!=-1){
	    	infoItem.setSqliteId(isExistsId);
	    }
		if(infoItem.getSqliteId() != null){
			updateExisting(db,infoItem);
		}else{
			createNew(db,infoItem);
		}
	}
	
	/**
	 * Returns null, not an empty list, when no row has this content type, so callers must check
	 * for null.
	 */
	public List<InfoItem> findByContentType(String contentType){
		
		 List<InfoItem> infoItems=null;
		 
		 Cursor cursor=null;
		 try{	
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("infos", INFO_ALL_COLUMS,"contentType =?", new String[]{contentType}, null, null, null);
			if(cursor!=null&&cursor.getCount()>0)
			{
				infoItems=new ArrayList<InfoItem>();
			    // The cursor starts before the first row, so moveToNext visits each matched row
			    // exactly once.
			    while(cursor.moveToNext()){
			    	infoItems.add(readFromCursor(cursor));
			    }
			    return infoItems;
			}
		 }finally{
			 closeCursor(cursor);
		 }
		 return infoItems;	
	}
	
	/**
	 * The id column holds the article id. When no row matches, the result is an InfoItem built by
	 * the no-argument constructor. If several rows share the id, the loop keeps the last one read.
	 */
	public InfoItem findById(long id){
		
		 InfoItem infoItem=new InfoItem();
		 
		 Cursor cursor=null;
		 try{	
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("infos", INFO_ALL_COLUMS,"id =?", new String[]{String.valueOf(id)}, null, null, null);
			if(cursor!=null&&cursor.getCount()>0)
			{
				
			    while(cursor.moveToNext()){
			    	infoItem=readFromCursor(cursor);
			    }
			    return infoItem;
			}
		 }finally{
			 closeCursor(cursor);
		 }
		 return infoItem;
	}
	
	//根据频道加载每条资讯信息
	public List<InfoItem> findByChannelId(long channelId){
		
		// Like findByContentType, this stays null when the channel has no rows, so the method
		// returns null rather than an empty list.
		List<InfoItem> infoItems=null;
		 
		 Cursor cursor=null;
		 try{	
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("infos", INFO_ALL_COLUMS,"channelId =?", new String[]{String.valueOf(channelId)}, null, null, null);
			if(cursor!=null&&cursor.getCount()>0)
			{
				infoItems=new ArrayList<InfoItem>();
			    while(cursor.moveToNext()){
			    	infoItems.add(readFromCursor(cursor));
			    }
			    return infoItems;
			}
		 }finally{
			 closeCursor(cursor);
		 }
		 return infoItems;	
	}
	
	//更新praiseCount
	public void plusPraiseCount(long itemId){
		
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();  
		// getPraiseCount gives -1 for an unknown id, which would write 0, but the update then
		// matches no row and changes nothing.
		int oldPraiseCount=getPraiseCount(db,itemId);
		cv.put("praiseCount", oldPraiseCount+1);  
		String[] strArr = new String[] { String.valueOf(itemId) };  
		db.update("infos",cv,"id=?", strArr); 
	}
	
	public void minusPraiseCount(long itemId){
		
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();  
		int oldPraiseCount=getPraiseCount(db,itemId);
		// Only a positive count is decremented, so the stored value never drops below zero, and
		// the -1 returned for an unknown id is skipped as well.
		if(oldPraiseCount>0){
			cv.put("praiseCount", oldPraiseCount-1);  
			String[] strArr = new String[] { String.valueOf(itemId) };  
			db.update("infos",cv,"id=?", strArr); 
		}
	}
	
	//更新favorCount
	public void plusFavorCount(long itemId){
			
			SQLiteDatabase db = getWritableDatabase();
			ContentValues cv = new ContentValues();  
			// As with praise, an unknown id reads as -1 and the later update matches no row.
			int oldFavorCount=getFavorCount(db,itemId);
			cv.put("favorCount", oldFavorCount+1);  
			String[] strArr = new String[] { String.valueOf(itemId) };  
			db.update("infos",cv,"id=?", strArr); 
	}
	public void minusFavorCount(long itemId){
		
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();  
		int oldFavorCount=getFavorCount(db,itemId);
		// Applies the same floor at zero as minusPraiseCount.
		if(oldFavorCount>0){
			cv.put("favorCount", oldFavorCount-1);  
			String[] strArr = new String[] { String.valueOf(itemId) };  
			db.update("infos",cv,"id=?", strArr); 
		}
	}
	
	//更新shareCount
	public void plusShareCount(long itemId){
			
			SQLiteDatabase db = getWritableDatabase();
			ContentValues cv = new ContentValues();  
			// An unknown id reads as -1 here too, and the write then matches no row.
			int oldShareCount=getShareCount(db,itemId);
			cv.put("shareCount", oldShareCount+1);  
			String[] strArr = new String[] { String.valueOf(itemId) };  
			db.update("infos",cv,"id=?", strArr); 
	}
	
	
	
	/**
	 * Reads praiseCount for the row whose id column equals itemId, on the database the caller
	 * passes in. Returns -1 when no row matches or the query throws, and the exception is only
	 * printed.
	 */
	public int getPraiseCount(SQLiteDatabase db ,long itemId){
		Cursor cursor=null;
		 try{	
			cursor = db.query("infos",new String[]{"praiseCount"},"id =?", new String[]{String.valueOf(itemId)}, null, null, null);
			if(cursor!=null&&cursor.getCount()>0)
			{
				cursor.moveToFirst();
				return  cursor.getInt(0);
			    
			}
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 finally{
			 closeCursor(cursor);
		 }
		 
		return -1;
	}
	
	/**
	 * Follows the same pattern as getPraiseCount for favorCount, where -1 means the row was not
	 * found or the query failed.
	 */
	public int getFavorCount(SQLiteDatabase db,long itemId){
		Cursor cursor=null;
		 try{	
			cursor = db.query("infos",new String[]{"favorCount"},"id =?", new String[]{String.valueOf(itemId)}, null, null, null);
			if(cursor!=null&&cursor.getCount()>0)
			{
				cursor.moveToFirst();
				return  cursor.getInt(0);
			    
			}
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 finally{
			 closeCursor(cursor);
		 }
		 
		return -1;
	}
	
	/**
	 * Follows the same pattern as getPraiseCount for shareCount, returning -1 when the row is not
	 * found or the query fails.
	 */
	public int getShareCount(SQLiteDatabase db,long itemId){
		Cursor cursor=null;
		 try{	
			cursor = db.query("infos",new String[]{"shareCount"},"id =?", new String[]{String.valueOf(itemId)}, null, null, null);
			if(cursor!=null&&cursor.getCount()>0)
			{
				cursor.moveToFirst();
				return  cursor.getInt(0);
			    
			}
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 finally{
			 closeCursor(cursor);
		 }
		 
		return -1;
	}
	
	//按页加载资讯，从offset开始取num条
	public List<InfoItem> findByChannelIdAndPage(long channelId,int offset, int num){
		
		// The list starts out empty, so unlike findByChannelId this method never returns null.
		List<InfoItem> infoItems= new ArrayList<InfoItem>();
		 
		 Cursor cursor=null;
		 try{	
			SQLiteDatabase db = getReadableDatabase();
			// The limit argument is built as "offset,num", which SQLite reads as skip offset rows
			// and then return up to num rows. For example, offset 20 and num 10 returns the 21st
			// to the 30th matching rows.
			cursor = db.query("infos", INFO_ALL_COLUMS,"channelId =?", new String[]{String.valueOf(channelId)}, null, null, null,offset+","+num);
			if(cursor!=null&&cursor.getCount()>0)
			{
				
			    while(cursor.moveToNext()){
			    	infoItems.add(readFromCursor(cursor));
			    }
			    return infoItems;
			}
		 }finally{
			 closeCursor(cursor);
		 }
		 return infoItems;
	}
	
    /**
     * Opens the writable database and delegates to the overload that takes a database.
     */
    public void clearInfoItemByChannelId(long channelId){
		
		SQLiteDatabase db = getWritableDatabase();
		clearInfoItemByChannelId(db,channelId);
	}
	
	/**
	 * Takes the database from the caller, so the delete can run inside a transaction the caller
	 * already holds. Any exception is printed and swallowed, so a failed delete does not reach the
	 * caller.
	 */
	public void clearInfoItemByChannelId(SQLiteDatabase db,long channelId){
		try{
			db.delete("infos", "channelId = ?", new String[]{String.valueOf(channelId)});
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * 清空资讯信息
	 */
	public void clear(){
		// Passing null as the where clause deletes every row of infos, whatever its channel.
		getWritableDatabase().delete("infos",null,null);
	}
	
	private InfoItem readFromCursor(Cursor cursor) {
	
		// Columns are read by position, so INFO_ALL_COLUMS, used by every query here, must keep
		// this order: _id at 0, id at 1, and so on through channelId at 22.
		long _id = cursor.getLong(0);
		long articleId=cursor.getLong(1);
		String articleTitle=cursor.getString(2);
		String articleAuthorName=cursor.getString(3);
		String articleTime=cursor.getString(4);
		String articleDescription=cursor.getString(5);
		String articleContent=cursor.getString(6);
		String articleUrl=cursor.getString(7);
		String coverUrl=cursor.getString(8);
		String contentType=cursor.getString(9);
		int praiseCount=cursor.getInt(10);
		int shareCount=cursor.getInt(11);
		int favorCount=cursor.getInt(12);
		int favor=cursor.getInt(13);
		// Stored flags use 1 for true and 2 for false. Any other value, including the 0 that
		// getInt gives for a null column, also reads as false.
		boolean isFavor=false;
		if(favor==1){
			isFavor=true;
		}else if(favor==2){
			isFavor=false;
		}
		int praide=cursor.getInt(14);
		boolean isPraide=false;
		if(praide==1){
			isPraide=true;
		}else if(praide==2){
			isPraide=false;
		}
		int read=cursor.getInt(15);
		boolean isRead=false;
		if(read==1){
			isRead=true;
		}else if(read==2){
			isRead=false;
		}
		String activityNum=cursor.getString(16);
		String activityPlace=cursor.getString(17);
		String activityType=cursor.getString(18);
		String activityTime=cursor.getString(19);
		String activityStatus=cursor.getString(20);
		int joinNum=cursor.getInt(21);
		long channelId=cursor.getLong(22);
				
		return new InfoItem(_id,articleId,articleTitle,articleAuthorName,articleTime,articleDescription,
				articleContent,articleUrl,coverUrl,contentType,praiseCount,shareCount,favorCount,isFavor,
				isPraide,isRead,activityNum,activityPlace,activityType,activityTime,activityStatus,joinNum,channelId);
	}
	
	/**
	 * Takes the article id and returns the _id of the first row whose id column matches it, or -1
	 * when no row matches or the query throws.
	 */
	private long isInfoItemExists(SQLiteDatabase db,Long id){
		Cursor cursor=null;
		try{	
			
			cursor = db.query("infos",new String[]{"_id"},"id =?", 
					new String[]{String.valueOf(id)}, null, null, null);
			if(cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				return  cursor.getLong(0);
			}
			}catch(Exception e){
				 e.printStackTrace();
			}finally{
				 closeCursor(cursor);
			}
			return -1;
	}
	
	/**
	 * 更新资讯信息
	 */
	private InfoItem updateExisting(SQLiteDatabase db,InfoItem infoItem) {
		ContentValues cv = new ContentValues();
		// Writes every column, including id and the three counts, so the stored values are
		// replaced by the item's values.
		cv.put("id", infoItem.getArticleId());  
		cv.put("articleTitle", infoItem.getArticleTitle());
		cv.put("authorName", infoItem.getArticleAuthorName());
		cv.put("articleTime", infoItem.getArticleTime());
		cv.put("articleDescription", infoItem.getArticleDescription());
		cv.put("articleContent", infoItem.getArticleContent());
		cv.put("articleUrl", infoItem.getArticleUrl()); 
		cv.put("coverUrl", infoItem.getCoverUrl());
		cv.put("contentType", infoItem.getContentType());
		cv.put("praiseCount",infoItem.getPraiseCount());
		cv.put("shareCount", infoItem.getShareCount());
		cv.put("favorCount", infoItem.getFavorCount());
		// Encodes each boolean flag as 1 or 2, the same codes that readFromCursor decodes.
		if(infoItem.isFavor()){
			cv.put("isFavor", 1);
		}else{
			cv.put("isFavor", 2);
		}
		if(infoItem.isPraide()){
			cv.put("isPraide", 1);
		}else{
			cv.put("isPraide", 2);
		}
		if(infoItem.isRead()){
			cv.put("isRead", 1);
		}else{
			cv.put("isRead", 2);
		}
		
		cv.put("activityNum", infoItem.getActivityNum());
		cv.put("activityPlace", infoItem.getActivityPlace());
		cv.put("activityType", infoItem.getActivityType());
		cv.put("activityTime", infoItem.getActivityTime());
		cv.put("activityStatus", infoItem.getActivityStatus());
		cv.put("joinNum", infoItem.getJoinNum());
		cv.put("channelId", infoItem.getChannelId());

		// Matches the row by its SQLite row id rather than by article id. getSqliteId must not be
		// null here, which both update methods check before calling.
		db.update("infos", cv, "_id = ?", new String[]{ infoItem.getSqliteId().toString() });

		// Returns a new InfoItem built from the same values, and the passed item is left
		// unchanged.
		InfoItem updated = new InfoItem(
				infoItem.getSqliteId(),
				infoItem.getArticleId(),
				infoItem.getArticleTitle(),
				infoItem.getArticleAuthorName(),
				infoItem.getArticleTime(),
				infoItem.getArticleDescription(),
				infoItem.getArticleContent(),
				infoItem.getArticleUrl(),
				infoItem.getCoverUrl(),
				infoItem.getContentType(),
				infoItem.getPraiseCount(),
				infoItem.getShareCount(),
				infoItem.getFavorCount(),
				infoItem.isFavor(),
				infoItem.isPraide(),
				infoItem.isRead(),
				infoItem.getActivityNum(),
				infoItem.getActivityPlace(),
				infoItem.getActivityType(),
				infoItem.getActivityTime(),
				infoItem.getActivityStatus(),
				infoItem.getJoinNum(),
				infoItem.getChannelId());
		return updated;
	}

	
	/*
	 * 新增
	 */
	private InfoItem createNew(SQLiteDatabase db,InfoItem infoItem) {
		ContentValues cv = new ContentValues();
		cv.put("id", infoItem.getArticleId());  
		cv.put("articleTitle", infoItem.getArticleTitle());
		cv.put("authorName", infoItem.getArticleAuthorName());
		cv.put("articleTime", infoItem.getArticleTime());
		cv.put("articleDescription", infoItem.getArticleDescription());
		cv.put("articleContent", infoItem.getArticleContent());
		cv.put("articleUrl", infoItem.getArticleUrl()); 
		cv.put("coverUrl", infoItem.getCoverUrl());
		cv.put("contentType", infoItem.getContentType());
		cv.put("praiseCount",infoItem.getPraiseCount());
		cv.put("shareCount", infoItem.getShareCount());
		cv.put("favorCount", infoItem.getFavorCount());
		if(infoItem.isFavor()){
			cv.put("isFavor", 1);
		}else{
			cv.put("isFavor", 2);
		}
		if(infoItem.isPraide()){
			cv.put("isPraide", 1);
		}else{
			cv.put("isPraide", 2);
		}
		if(infoItem.isRead()){
			cv.put("isRead", 1);
		}else{
			cv.put("isRead", 2);
		}
		
		cv.put("activityNum", infoItem.getActivityNum());
		cv.put("activityPlace", infoItem.getActivityPlace());
		cv.put("activityType", infoItem.getActivityType());
		cv.put("activityTime", infoItem.getActivityTime());
		cv.put("activityStatus", infoItem.getActivityStatus());
		cv.put("joinNum", infoItem.getJoinNum());
		cv.put("channelId",infoItem.getChannelId());
		
		// insertOrThrow throws an SQLException on failure instead of returning -1, which lets the
		// batch update roll back. The new _id goes into the returned copy, not into the passed
		// item.
		Long _id = db.insertOrThrow("infos", null, cv);

		InfoItem created = new InfoItem(_id, 
				infoItem.getArticleId(),
				infoItem.getArticleTitle(),
				infoItem.getArticleAuthorName(),
				infoItem.getArticleTime(),
				infoItem.getArticleDescription(),
				infoItem.getArticleContent(),
				infoItem.getArticleUrl(),
				infoItem.getCoverUrl(),
				infoItem.getContentType(),
				infoItem.getPraiseCount(),
				infoItem.getShareCount(),
				infoItem.getFavorCount(),
				infoItem.isFavor(),
				infoItem.isPraide(),
				infoItem.isRead(),
				infoItem.getActivityNum(),
				infoItem.getActivityPlace(),
				infoItem.getActivityType(),
				infoItem.getActivityTime(),
				infoItem.getActivityStatus(),
				infoItem.getJoinNum(),
				infoItem.getChannelId());
		return created;
	}
}
