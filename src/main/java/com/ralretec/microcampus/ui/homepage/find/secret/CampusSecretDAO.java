/*
 * Caches campus secret posts in the local SQLite table "CampusSecret", keyed by the server post id
 * stored in CampusSecret_id. A batch refresh goes through update, which checks each post with
 * isFindInfoExist and then calls updateExisting or createNew, all inside one transaction. The
 * praise and comment methods patch counters on rows that already exist. Reads map rows back to
 * SecretInfoDTO through readFromCursor, and deleteAll empties the table.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.microcampus.storage.DAOHelper;

import java.util.ArrayList;
import java.util.List;

public class CampusSecretDAO extends DAOHelper {

	public CampusSecretDAO(Context context) {
		super(context);
	}

	/**
	 * 加载并存储新的发现信息
	 */
	public synchronized void update(List<SecretInfoDTO> infos) {
		SQLiteDatabase db = getWritableDatabase();
		// Every row in the batch shares this one transaction, so any exception, including a null
		// list failing at infos.size(), means none of the batch is stored.
		db.beginTransaction();
		try {
			SecretInfoDTO dto;
			for (int i = 0; i < infos.size(); i++) {
				dto = infos.get(i);
				// Each post costs one lookup query. The branch makes a repeated id update its
				// existing row rather than add a second one.
				if (isFindInfoExist(db, dto.getId())) {
					updateExisting(db, dto);
				} else {
					createNew(db, dto);
				}
			}
			// This is reached only if the whole loop finishes without an exception, because the
			// catch below skips it.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// If the transaction was marked successful it commits here; otherwise it rolls back.
			// For example, a failure on the third of five posts also discards the first two.
			db.endTransaction();
		}
	}

	/**
	 * 更新发现信息对应的点赞和评论信息
	 */
	public synchronized void updatePraiseComment(long infoId, int is_praise, int praiseCount, int commentCount) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("CampusSecret_is_praise", is_praise);
			values.put("CampusSecret_praiseCount", praiseCount);
			values.put("CampusSecret_commentCount", commentCount);
			// When no row has this id, zero rows change and nothing is inserted. The same holds
			// for updatePraise and updateCommentCount.
			db.update("CampusSecret", values, "CampusSecret_id =?", new String[] { String.valueOf(infoId) });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}


	/**
	 * 修改表中指定id的点赞信息
	 * @param praiseCount 点赞总数
	 */
	public synchronized void updatePraise(long infoId, int is_praise, int praiseCount) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("CampusSecret_is_praise", is_praise);
			values.put("CampusSecret_praiseCount", praiseCount);
			db.update("CampusSecret", values, "CampusSecret_id =?", new String[] { String.valueOf(infoId) });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * 更新评论数
	 */
	public synchronized void updateCommentCount(long infoId, int comment) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("CampusSecret_commentCount", comment);
			db.update("CampusSecret", values, "CampusSecret_id =?", new String[] { String.valueOf(infoId) });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * 表中是否存在对应的id
	 */
	private boolean isFindInfoExist(SQLiteDatabase db, long id) {
		Cursor cursor = null;
		try {
			cursor = db.query("CampusSecret", new String[] { "_id" }, "CampusSecret_id =?",
					new String[] { String.valueOf(id) }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				long microId = cursor.getLong(0);
				// A row counts as present only if its _id is above zero. Zero or a SQL NULL, which
				// getLong reads as 0, is treated as missing.
				if (microId > 0) {
					return true;
				}
			}
		} catch (Exception exception) {
			// A failed query is reported as "not found". The caller then tries createNew, and if
			// that insert fails too, update rolls back the batch.
			exception.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return false;
	}

	/**
	 * 更新记录
	 */
	private void updateExisting(SQLiteDatabase db, SecretInfoDTO dto) {
		ContentValues values = new ContentValues();

		values.put("CampusSecret_id", dto.getId());// id
		values.put("CampusSecret_content", dto.getContent());// 内容
		values.put("CampusSecret_campus", dto.getCampus());// 学校

		values.put("CampusSecret_commentCount", dto.getCommentCount());// 评论数
		values.put("CampusSecret_praiseCount", dto.getPraiseCount());// 点赞数

		values.put("CampusSecret_imageUrl", dto.getImageUrl());
		values.put("CampusSecret_is_praise", dto.getIs_praise());// 是否点赞
		values.put("CampusSecret_userId", dto.getUserId());// 用户id
		values.put("CampusSecret_creatAt", dto.getCreateAt());// 创建时间


		// Every row whose CampusSecret_id equals the post id is rewritten, including
		// CampusSecret_id itself with the same value.
		String where = "CampusSecret_id = ?";
		String[] selectionArgs = { String.valueOf(dto.getId()) };
		db.update("CampusSecret", values, where, selectionArgs);
	}

	/**
	 * 新增记录
	 */
	private void createNew(SQLiteDatabase db, SecretInfoDTO dto) {
		ContentValues values = new ContentValues();
		values.put("CampusSecret_id", dto.getId());// id
		values.put("CampusSecret_content", dto.getContent());// 内容
		values.put("CampusSecret_campus", dto.getCampus());// 学校

		values.put("CampusSecret_commentCount", dto.getCommentCount());// 评论数
		values.put("CampusSecret_praiseCount", dto.getPraiseCount());// 点赞数

		values.put("CampusSecret_imageUrl", dto.getImageUrl());
		values.put("CampusSecret_is_praise", dto.getIs_praise());// 是否点赞
		values.put("CampusSecret_userId", dto.getUserId());// 用户id
		values.put("CampusSecret_creatAt", dto.getCreateAt());// 创建时间
		// insertOrThrow raises an exception when the insert fails instead of returning -1. That
		// exception ends update's loop and triggers its rollback.
		db.insertOrThrow("CampusSecret", null, values);
	}

	/**
	 * 根据id获取发现信息
	 */
	public SecretInfoDTO getFindInfoById(long id) {
		SecretInfoDTO dto = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			// Query errors are not caught here and reach the caller, but the finally block still
			// closes the cursor. When no row matches, the method returns null.
			cursor = db.query("CampusSecret", CAMPUSSECRET_ALL_CULUMS, "CampusSecret_id = ?", new String[] { String.valueOf(id) },
					null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					dto = readFromCursor(cursor);
					return dto;
				}
			}
		} finally {
			closeCursor(cursor);
		}
		return dto;
	}

	/**
	 * Fields are read by position 1 through 9, and position 0 is never read. The column list
	 * passed to each query must therefore keep this exact order.
	 */
	private SecretInfoDTO readFromCursor(Cursor cursor) {
		SecretInfoDTO dto;
		long id = cursor.getLong(1);// 动态id
		String content = cursor.getString(2);//内容

		String campus = cursor.getString(3);//学校	

		int commentCount = cursor.getInt(4);// 评论数
		int praiseCount = cursor.getInt(5);// 点赞数
		String imageUrl = cursor.getString(6);//图片地址

		int is_praise = cursor.getInt(7);// 是否点赞
		long userId = cursor.getLong(8);// 用户id
		long creatAt = cursor.getLong(9);// 创建时间

		dto = new SecretInfoDTO();
		dto.setId(id);
		dto.setContent(content);
		dto.setCampus(campus);

		dto.setCommentCount(commentCount);
		dto.setPraiseCount(praiseCount);
		dto.setImageUrl(imageUrl);

		dto.setIs_praise(is_praise);
		dto.setUserId(userId);
		dto.setCreateAt(creatAt);
		return dto;
	}

	/**
	 * 获取前10条发现信息
	 */
	public List<SecretInfoDTO> getAll() {
		List<SecretInfoDTO> dtos = new ArrayList<>();

		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			// The limit "0,10" means offset 0 and at most 10 rows. No order is requested, so the
			// rows come back in whatever order SQLite returns them.
			cursor = db.query("CampusSecret", CAMPUSSECRET_ALL_CULUMS, null, null, null, null, null, "0,10");

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					dtos.add(readFromCursor(cursor));
				}
			}
		} finally {
			closeCursor(cursor);
		}

		return dtos;
	}

	/**
	 * 查询第一条记录
	 */
	public SecretInfoDTO getFirstItem() {
		SecretInfoDTO dto = null;
		
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("CampusSecret", CAMPUSSECRET_ALL_CULUMS, null, null, null, null, null, "0,1");
			if (cursor != null && cursor.getCount() > 0) {
				// With a limit of "0,1" this loop runs at most once, so dto stays null when the
				// table is empty.
				while (cursor.moveToNext()) {
					dto = readFromCursor(cursor);
				}
			}
		} finally {
			closeCursor(cursor);
		}
		
		return dto;
	}

	/**
	 * 删除所有记录
	 */
	public void deleteAll() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			// A null where clause deletes every row. Unlike the update methods, this method is not
			// synchronized.
			db.delete("CampusSecret", null, null);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
