/*
 * Holds, for tables of the per-user database, the column names as string arrays that each begin
 * with the "_id" key column. UserDatabaseHelper implements the interface, which makes these arrays
 * visible by their bare names in it and its subclasses. Most arrays list their table's columns in
 * the order onCreate declares them. If an array is used as a query projection, SQLite rejects the
 * query when a name in it is missing from the table.
 */
package com.ralretec.microcampus.database;

/**
 * Column names of the per-user database tables.
 */
public interface TableColumns {

	// 课程表表格及基本字段
	public static final String[] courseTablesColumns = new String[] { "_id", "course_table_server_id", "course_table_campus", "course_table_department",
			"course_table_year", "course_table_term", "course_table_permit", "course_table_begin", "course_table_end", "course_table_state" };
	/**
	 * Same order as the courses table, where course_table_id is declared NOT NULL.
	 */
	public static final String[] coursesColumns = new String[] { "_id", "course_server_id", "course_table_id", "course_name", "course_teacher",
			"course_intro", "course_state" };
	/**
	 * In the lessons table, lesson_week_type is INTEGER with default 0 and lesson_student_count is
	 * INTEGER; the other lesson columns are TEXT.
	 */
	public static final String[] lessonsColumns = new String[] { "_id", "lesson_server_id", "course_id", "lesson_room", "lesson_weekday", "lesson_start_time",
			"lesson_end_time", "lesson_start_week", "lesson_end_week", "lesson_week_type", "lesson_classes", "lesson_student_count", "lesson_state" };

	// 资源库表格及基本字段
	public static final String[] resourceColumns = new String[] { "_id", "type", "account", "password", "hasSecurityCode", "resourceId", "verify_type",
			"available", "isactivity" };
	// 消息
	public static final String[] channelsColumns = new String[] { "_id", "id", "name", "avatar", "isSubscribed", "description", "type", "newestTitle",
			"newestTime", "unRead", "hasNew" };

	/**
	 * Matches the infos table column for column; every column except _id is stored as TEXT there.
	 */
	public static final String[] infosColumns = new String[] { "_id", "id", "articleTitle", "authorName", "articleTime", "articleDescription",
			"articleContent", "articleUrl", "coverUrl", "contentType", "praiseCount", "shareCount", "favorCount", "isFavor", "isPraide", "isRead",
			"activityNum", "activityPlace", "activityType", "activityTime", "activityStatus", "joinNum", "channelId" };

	// 发现
	public static final String[] findsColumns = new String[] { "_id", "id", "infoType", "content", "commentCount", "praiseCount", "isPraised", "isAnonymous",
			"createAt", "imageUrls", "miniPicUrls", "videoUrls", "userId", "name", "campusName", "sex", "avatarUrl", "isFollow", "userType", "labels",
			"isVerify", "takePartCout", "voteTotalCount", "votes", "voteDeadLine", "isSingleOption", "messageType", "takePartUser", "isVoted", "isTakePart",
			"isVip" };

	public static final String[] recentMessagesColumns = new String[] { "_id", "id", "name", "avatar", "type", "nickname" };

	public static final String[] friendsColumns = new String[] { "_id", "category", "id", "avatar", "title", "text", "unread", "time" };

	/**
	 * The same six columns, in the same order, as the announcement table that onCreate builds.
	 */
	public static final String[] announcementColumns = new String[] { "_id", "accountId", "accountName", "accountType", "accountContentId", "unread" };

	/**
	 * Every name carries the CampusSecret_ prefix used by the CampusSecret table, where counts and
	 * flags are all stored as TEXT.
	 */
	public static final String[] campusSecretColumns = new String[] { "_id", "CampusSecret_id", "CampusSecret_content", "CampusSecret_campus",
			"CampusSecret_commentCount", "CampusSecret_praiseCount", "CampusSecret_imageUrl", "CampusSecret_is_praise", "CampusSecret_userId",
			"CampusSecret_creatAt" };

	/**
	 * The same 21 names and order as the vote table created in onCreate.
	 */
	public static final String[] voteColumns = new String[] { "_id", "id", "content", "total_count", "commentCount", "praiseCount", "isPraised", "createAt",
			"isSingleCheck", "deadLine", "voteitem", "userId", "name", "campusName", "sex", "avatarUrl", "isFollow", "userType", "labels",
			"isVerify", "isVip" };

	/**
	 * Uses the singular label, imageUrl and miniPicUrl of the find_activities table, not the
	 * plural names used by the finds columns.
	 */
	public static final String[] findActivitiesColumns = new String[] { "_id", "id", "content", "commentCount", "praiseCount", "isPraised", "isTakePart", "createAt",
			"imageUrl", "miniPicUrl", "userId",
			"name", "campusName", "sex", "avatarUrl", "isFollow", "userType", "label", "isVerify", "takePartCount", "takePartUsers", "isVip"};
}
