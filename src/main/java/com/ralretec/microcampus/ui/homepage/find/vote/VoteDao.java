/*
 * Caches vote posts in the local SQLite table "vote", one row per vote matched by the server id
 * column. Each VoteInfo, with its author and label, is flattened into columns; the option list and
 * the label are stored as JSON text. saveAll upserts a batch in one transaction and uses the
 * existence check to choose between update and insert, while the count and follow updaters change
 * only a few columns. Reads use the voteColumns projection through readVoteInfo, which relies on
 * that projection's column order. getAll returns at most ten rows and getFirstItem at most one.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.database.TableColumns;
import com.ralretec.microcampus.storage.DAOHelper;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.find.model.VoteOption;

import java.util.ArrayList;
import java.util.List;

public class VoteDao extends DAOHelper implements TableColumns {

	public VoteDao(Context context) {
		super(context);
	}

	/**
	 * Upserts each vote in list order inside one transaction. If any row throws, the catch runs
	 * before setTransactionSuccessful, so endTransaction rolls back the whole batch and the caller
	 * sees no error. An empty list commits an empty transaction, and a null list fails inside the
	 * try and is swallowed the same way.
	 */
	public synchronized void saveAll(List<VoteInfo> list) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < list.size(); i++) {
				VoteInfo findInfo = list.get(i);
				// A vote already stored under its server id is rewritten in full; otherwise a new
				// row is inserted.
				if (isFindInfoExist(db, findInfo.getId())) {
					updateVoteInfoInTransaction(db, findInfo);
				} else {
					insertVoteInfo(db, findInfo);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Changes only the praise and comment columns of rows whose id matches; readVoteInfo later
	 * reads any isPraised value above 0 as praised. Errors are printed and ignored.
	 */
	public synchronized void updateVoteCounts(long id, int isPraised, int praiseCount, int commentCount) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("isPraised", isPraised);
			values.put("praiseCount", praiseCount);
			values.put("commentCount", commentCount);
			db.update("vote", values, "id =?",
					new String[] {String.valueOf(id)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each row copies its author's fields, so this sets the follow flag on every cached vote by
	 * that user; a user with no rows changes nothing.
	 */
	public synchronized void updateFollow(long userId, boolean isFollow) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("isFollow", isFollow);
			db.update("vote", values, "userId =?", new String[] {String.valueOf(userId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the local _id of the first matching row and reports true only when it is above 0. No
	 * match, or a query error, gives false, so saveAll would then try an insert.
	 */
	private boolean isFindInfoExist(SQLiteDatabase db, long id) {
		long count = -1;
		Cursor cursor = null;
		try {
			cursor = db.query("vote", new String[] {"_id"},
					"id =?", new String[] {String.valueOf(id)}, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				count = cursor.getLong(0);
			}
			if (count > 0)
				return true;
			else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return false;
	}

	/**
	 * Rewrites every column of the matching row on its own, outside any transaction. Unlike the
	 * other writers, it lets exceptions reach the caller. The vote must have a non-null user,
	 * because every author column is read from it.
	 */
	public void updateVoteInfo(VoteInfo voteInfo) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", voteInfo.getId());
		values.put("content", voteInfo.getContent());
		values.put("total_count", voteInfo.getVoteTotalCount());
		values.put("commentCount", voteInfo.getCommentCount());
		values.put("praiseCount", voteInfo.getPraiseCount());
		values.put("isPraised", voteInfo.isPraised());
		values.put("createAt", voteInfo.getCreateAt());
		values.put("isSingleCheck", voteInfo.getIsVoteOptionSingle());
		values.put("deadLine", voteInfo.getDeadLine());
		values.put("voteitem", JSON.toJSONString(voteInfo.getVotes()));
		values.put("userId", voteInfo.getUser().getUserId());
		values.put("name", voteInfo.getUser().getName());
		values.put("campusName", voteInfo.getUser().getCampusName());
		values.put("sex", voteInfo.getUser().getSex());
		values.put("avatarUrl", voteInfo.getUser().getAvatarUrl());
		values.put("isFollow", voteInfo.getUser().isFollow());
		values.put("userType", voteInfo.getUser().getUserType());
		// With no label, the labels column is left out of the values, so an update keeps whatever
		// label the row already had.
		if (voteInfo.getLabel() != null) {
			// 实体类转换成json
			values.put("labels", JSON.toJSONString(voteInfo.getLabel()));
		}
		values.put("isVerify", voteInfo.getUser().getIsVerified());
		values.put("isVip", voteInfo.getUser().isVip());
		db.update("vote", values, "id = ?",
				new String[] {String.valueOf(voteInfo.getId())});
	}

	/**
	 * Uses the same column mapping as updateVoteInfo, but on the caller's database handle, so it
	 * joins saveAll's open transaction instead of committing separately.
	 */
	public void updateVoteInfoInTransaction(SQLiteDatabase db, VoteInfo voteInfo) {
		ContentValues values = new ContentValues();
		values.put("id", voteInfo.getId());
		values.put("content", voteInfo.getContent());
		values.put("total_count", voteInfo.getVoteTotalCount());
		values.put("commentCount", voteInfo.getCommentCount());
		values.put("praiseCount", voteInfo.getPraiseCount());
		values.put("isPraised", voteInfo.isPraised());
		values.put("createAt", voteInfo.getCreateAt());
		values.put("isSingleCheck", voteInfo.getIsVoteOptionSingle());
		values.put("deadLine", voteInfo.getDeadLine());
		values.put("voteitem", JSON.toJSONString(voteInfo.getVotes()));
		values.put("userId", voteInfo.getUser().getUserId());
		values.put("name", voteInfo.getUser().getName());
		values.put("campusName", voteInfo.getUser().getCampusName());
		values.put("sex", voteInfo.getUser().getSex());
		values.put("avatarUrl", voteInfo.getUser().getAvatarUrl());
		values.put("isFollow", voteInfo.getUser().isFollow());
		values.put("userType", voteInfo.getUser().getUserType());
		if (voteInfo.getLabel() != null) {
			values.put("labels", JSON.toJSONString(voteInfo.getLabel()));
		}
		values.put("isVerify", voteInfo.getUser().getIsVerified());
		values.put("isVip", voteInfo.getUser().isVip());
		db.update("vote", values, "id = ?",
				new String[] {String.valueOf(voteInfo.getId())});
	}

	/**
	 * insertOrThrow raises an exception on a constraint failure, which saveAll's catch turns into
	 * a rollback of the whole batch. A vote without a label leaves the labels column to the
	 * table's default.
	 */
	private void insertVoteInfo(SQLiteDatabase db, VoteInfo voteInfo) {
		ContentValues values = new ContentValues();
		values.put("id", voteInfo.getId());
		values.put("content", voteInfo.getContent());
		values.put("total_count", voteInfo.getVoteTotalCount());
		values.put("commentCount", voteInfo.getCommentCount());
		values.put("praiseCount", voteInfo.getPraiseCount());
		values.put("isPraised", voteInfo.isPraised());
		values.put("createAt", voteInfo.getCreateAt());
		values.put("isSingleCheck", voteInfo.getIsVoteOptionSingle());
		values.put("deadLine", voteInfo.getDeadLine());
		values.put("voteitem", JSON.toJSONString(voteInfo.getVotes()));
		values.put("userId", voteInfo.getUser().getUserId());
		values.put("name", voteInfo.getUser().getName());
		values.put("campusName", voteInfo.getUser().getCampusName());
		values.put("sex", voteInfo.getUser().getSex());
		values.put("avatarUrl", voteInfo.getUser().getAvatarUrl());
		values.put("isFollow", voteInfo.getUser().isFollow());
		values.put("userType", voteInfo.getUser().getUserType());
		if (voteInfo.getLabel() != null) {
			values.put("labels", JSON.toJSONString(voteInfo.getLabel()));
		}
		values.put("isVerify", voteInfo.getUser().getIsVerified());
		values.put("isVip", voteInfo.getUser().isVip());
		db.insertOrThrow("vote", null, values);
	}

	/**
	 * Returns the first row with this id, or null when there is none. Read errors are not caught,
	 * but the cursor is closed either way.
	 */
	public VoteInfo getFindInfoById(long id) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			cursor = db.query("vote", voteColumns, "id = ?",
					new String[] {String.valueOf(id)}, null, null, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				VoteInfo voteInfo = readVoteInfo(cursor);
				return voteInfo;
			} else {
				return null;
			}
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * Reads columns by position, so the order here must match voteColumns exactly. The first two
	 * columns are both read as longs, and id keeps only the second.
	 */
	private VoteInfo readVoteInfo(Cursor cursor) {
		int i = 0;
		long id = cursor.getLong(i++);
		id = cursor.getLong(i++);
		String content = cursor.getString(i++);
		int voteTotalCount = cursor.getInt(i++);
		int commentCount = cursor.getInt(i++);
		int praiseCount = cursor.getInt(i++);
		// Flags are stored as integers, and any value above 0 reads as true; the same rule applies
		// to isFollow and isVip.
		boolean isPraised = cursor.getInt(i++) > 0;
		long createAt = cursor.getLong(i++);
		String isVoteOptionSingle = cursor.getString(i++);
		long deadLine = cursor.getLong(i++);
		String voteItem = cursor.getString(i++);
		long userId = cursor.getLong(i++);
		String userName = cursor.getString(i++);
		String campusName = cursor.getString(i++);
		String sex = cursor.getString(i++);
		String avatarUrl = cursor.getString(i++);
		boolean isFollow = cursor.getInt(i++) > 0;
		int userType = cursor.getInt(i++);
		String labelsJson = cursor.getString(i++);
		String isVerified = cursor.getString(i++);
		boolean isVip = cursor.getInt(i++) > 0;
		VoteInfo voteInfo = new VoteInfo();
		List<VoteOption> voteItemList = JSON.parseArray(voteItem, VoteOption.class);
		// A null or empty labels column leaves the vote without a label.
		if (!TextUtils.isEmpty(labelsJson)) {
			// 将json转换为实体类
			Label labelBaseBeen = JSON.parseObject(labelsJson, Label.class);
			voteInfo.setLabel(labelBaseBeen);
		}
		voteInfo.setCommentCount(commentCount);
		voteInfo.setContent(content);
		voteInfo.setCreateAt(createAt);
		voteInfo.setDeadLine(deadLine);
		voteInfo.setId(id);
		voteInfo.setIsVoteOptionSingle(isVoteOptionSingle);
		voteInfo.setPraiseCount(praiseCount);
		voteInfo.setPraised(isPraised);
		voteInfo.setVotes(voteItemList);
		voteInfo.setVoteTotalCount(voteTotalCount);
		FindUser userBaseBeen = new FindUser();
		userBaseBeen.setAvatarUrl(avatarUrl);
		userBaseBeen.setCampusName(campusName);
		// No separate user timestamp is read, so the author's createAt is filled from the vote's
		// own createAt.
		userBaseBeen.setCreateAt(createAt);
		userBaseBeen.setFollow(isFollow);
		userBaseBeen.setIsVerified(isVerified);
		userBaseBeen.setName(userName);
		userBaseBeen.setSex(sex);
		userBaseBeen.setUserId(userId);
		userBaseBeen.setUserType(userType);
		userBaseBeen.setVip(isVip);
		voteInfo.setUser(userBaseBeen);
		return voteInfo;
	}

	public List<VoteInfo> getAll() {
		List<VoteInfo> list = new ArrayList<VoteInfo>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			// The limit "0,10" means offset 0 and at most 10 rows. There is no ORDER BY, so the
			// rows come in whatever order SQLite returns them.
			cursor = db.query("vote", voteColumns, null, null, null, null, null, "0,10");
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					VoteInfo voteInfo = readVoteInfo(cursor);
					list.add(voteInfo);
				}
			}
		} finally {
			closeCursor(cursor);
		}

		return list;
	}

	public VoteInfo getFirstItem() {
		Cursor cursor = null;
		VoteInfo voteInfo = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			// The limit "0,1" returns at most one row, so the loop runs at most once; an empty
			// table gives null.
			cursor = db.query("vote", voteColumns, null, null, null, null, null, "0,1");
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					voteInfo = readVoteInfo(cursor);
				}
			}
		} finally {
			closeCursor(cursor);
		}
		return voteInfo;
	}

	/**
	 * Deletes rows by server id; errors are printed and ignored, and an unknown id deletes
	 * nothing.
	 */
	public void deleteVoteInfo(long id) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete("vote", "id =?",
					new String[] {String.valueOf(id)});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A null where clause deletes every row in the table.
	 */
	public void deleteAll() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete("vote", null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
