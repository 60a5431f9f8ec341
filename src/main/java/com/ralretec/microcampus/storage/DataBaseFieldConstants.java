/*
 * Holds the names of database tables and their columns as string constants, grouped by table. Most
 * groups have a table-name constant, then one constant per column, then an array listing the
 * table's full column set. Each such array begins with "_id". The arrays repeat the column names
 * as string literals instead of referring to the constants; the one exception is USER_ROLE in
 * RESOURCE_ALL_COLUMS. Many tables reuse the same bare names, such as "id", "content" and
 * "userType", so a name only has meaning together with the table it is used on.
 */
package com.ralretec.microcampus.storage;

/**
 * Fields of an interface are implicitly public, static and final, so the explicit modifiers change
 * nothing. A class that implements this interface can use every name here without qualifying it.
 */
public interface DataBaseFieldConstants {

	
	
	/*****************************************课程时间定义************************************************/

	
	public final static String COURSE_TABLES_TABLE_NAME = "course_tables";
	
	/**
	 * The three course table names go together. Courses rows include the "course_table_id" column
	 * and lessons rows include the "course_id" column, as the column arrays below show, and these
	 * shared names tie the three tables together.
	 */
	public final static String COURSES_TABLE_NAME = "courses";
	
	public final static String LESSONS_TABLE_NAME = "lessons";
	

	/** 是ID**/
	public final static String COURSE_TABLE_ID = "course_table_id";

	/**
	 * COURSE_TABLE_ID is not a column of course_tables, whose row key is "_id". Its value is
	 * instead the third entry of COURSES_ALL_COLUMS, while this server-id column sits beside "_id"
	 * as a second identifier.
	 */
	public final static String COURSE_TABLE_SERVER_ID = "course_table_server_id";

	public final static String COURSE_TABLE_CAMPUS = "course_table_campus";

	public final static String COURSE_TABLE_DEPARTMENT = "course_table_department";

	public final static String COURSE_TABLE_YEAR = "course_table_year";

	public final static String COURSE_TABLE_TERM = "course_table_term";

	public final static String COURSE_TABLE_PERMIT = "course_table_permit";

	public final static String COURSE_TABLE_BEGIN = "course_table_begin";

	public final static String COURSE_TABLE_END = "course_table_end";

	public final static String COURSE_TABLE_STATE = "course_table_state";
	
	/**
	 * Each column array here and below lists "_id" and then the column strings as literals in a
	 * fixed order, so adding or renaming a column means editing both the constant and the array.
	 * final fixes only the array reference: the elements can still be overwritten, and every user
	 * shares the one instance, so code must not change its entries.
	 */
	public final static String[] COURSE_TABLES_ALL_COLUMS={"_id", "course_table_server_id", "course_table_campus", "course_table_department","course_table_year","course_table_term",
		"course_table_permit","course_table_begin","course_table_end","course_table_state"};
	
	
	
		/** 是ID**/
	public final static String COURSE_ID = "course_id";

	/**
	 * COURSE_ID is not in COURSES_ALL_COLUMS, where the row key is "_id". Its value appears
	 * instead as the third entry of LESSONS_ALL_COLUMS.
	 */
	public final static String COURSE_SERVER_ID = "course_server_id";

	public final static String COURSE_NAME = "course_name";

	public final static String COURSE_TEACHER = "course_teacher";

	public final static String COURSE_INTRO = "course_intro";

	public final static String COURSE_STATE = "course_state";
	
	/**
	 * Seven columns: "_id", the server id, then "course_table_id" (the value of COURSE_TABLE_ID),
	 * followed by the course's own fields.
	 */
	public final static String[] COURSES_ALL_COLUMS={"_id", "course_server_id", "course_table_id", "course_name", "course_teacher","course_intro","course_state"};
	
	
	/**是ID**/
	public final static String LESSON_SERVER_ID = "lesson_server_id";

	public final static String LESSON_ROOM = "lesson_room";

	public final static String LESSON_WEEKDAY = "lesson_weekday";
	
	public final static String LESSON_START_TIME = "lesson_start_time";

	public final static String LESSON_END_TIME = "lesson_end_time";

	public final static String LESSON_START_WEEK = "lesson_start_week";

	public final static String LESSON_END_WEEK = "lesson_end_week";

	public final static String LESSON_WEEK_TYPE = "lesson_week_type";

	public final static String LESSON_CLASSES = "lesson_classes";

	public final static String LESSON_STUDENT_COUNT = "lesson_student_count";

	public final static String LESSON_STATE = "lesson_state";
	
	/**
	 * Thirteen columns, with "course_id" third. Lessons have no id constant of their own; the row
	 * key is "_id", with "lesson_server_id" beside it.
	 */
	public final static String[] LESSONS_ALL_COLUMS={"_id", "lesson_server_id", "course_id", "lesson_room", "lesson_weekday","lesson_start_time",
		"lesson_end_time","lesson_start_week","lesson_end_week","lesson_week_type","lesson_classes","lesson_student_count","lesson_state"};

	
	
	
/************************************Find数据库的设置****************************************************/
	
	
	public final static String CAMPUSSECRET_TABLE_NAME = "CampusSecret";
	
	//id
	public final static String CAMPUSSECRET_ID = "CampusSecret_id";

	//校园秘密content
	public final static String CAMPUSSECRET_CONTENT = "CampusSecret_content";
	
	//是哪所学校
	public final static String CAMPUSSECRET_CAMPUS = "CampusSecret_campus";
	
	//评论个数
	public final static String CAMPUSSECRET_COMMENTNUB = "CampusSecret_commentCount";
	
	// 点赞的数量
	public final static String CAMPUSSECRET_PRAISENUB = "CampusSecret_praiseCount";
	
	// 图片链接
	public final static String CAMPUSSECRET_IMAGEURL = "CampusSecret_imageUrl";
	
	// 是否点赞
	public final static String CAMPUSSECRET_ISPRAISE = "CampusSecret_is_praise";

	public final static String CAMPUSSECRET_USER_ID = "CampusSecret_userId";
	
	// 发布的时间
	public final static String CAMPUSSECRET_CREATE_AT = "CampusSecret_creatAt";
	
	/**
	 * Holds both "_id" and "CampusSecret_id", so the row key and the value of CAMPUSSECRET_ID are
	 * two separate columns. Every other entry carries the "CampusSecret_" prefix, unlike the
	 * tables that follow.
	 */
	public final static String[] CAMPUSSECRET_ALL_CULUMS={"_id", "CampusSecret_id", "CampusSecret_content", 
		"CampusSecret_campus", "CampusSecret_commentCount","CampusSecret_praiseCount","CampusSecret_imageUrl","CampusSecret_is_praise"
		,"CampusSecret_userId","CampusSecret_creatAt"};

	

	/**
	 * From here on, column names are bare, so strings such as "id", "content", "userId" and "name"
	 * recur across find_activities, finds, vote and other tables. They are told apart only by the
	 * table name used with them.
	 */
	public final static String ACTIVITY_INFO_TABLE_NAME = "find_activities";
	
	public final static String ACTIVITY_ID = "id";
	
	public final static String ACTIVITY_CONTENT = "content";
	
	public final static String ACTIVITY_COMMENT_COUNT = "commentCount";
	
	public final static String ACTIVITY_PRAISE_COUNT = "praiseCount";
	 
	public final static String ACTIVITY_IS_PRAISED = "isPraised";
	
	public final static String ACTIVITY_IS_TAKEPART = "isTakePart";
	
	public final static String ACTIVITY_CREATE_AT = "createAt";
	
	public final static String ACTIVITY_IMAGE_URL = "imageUrl";
	
	public final static String ACTIVITY_MINI_PIC_URL = "miniPicUrl";
	
	public final static String ACTIVITY_USER_ID = "userId";
	
	public final static String ACTIVITY_USER_NAME = "name";
	
	public final static String ACTIVITY_USER_SEX = "sex";
	
	public final static String ACTIVITY_USER_CAMPUS_NAME = "campusName";
	
	public final static String ACTIVITY_USER_AVATAR_URL = "avatarUrl";
	
	public final static String ACTIVITY_USER_IS_FOLLOW = "isFollow";
	
	public final static String ACTIVITY_USERTYPE = "userType";
	
	public final static String ACTIVITY_LABEL = "label";
	
	public final static String ACTIVITY_USER_IS_VERIFY = "isVerify";
	
	public final static String ACTIVITY_TAKEPART_COUNT = "takePartCount";
	
	public final static String ACTIVITY_TAKEPART_USER = "takePartUsers";
	
	/**
	 * The order differs from the declarations above (campusName comes before sex). The last entry,
	 * "isVip", has no ACTIVITY_ constant; it equals the value of FIND_USER_IS_VIP.
	 */
	public final static String[] ACTIVITY_ALL_COLUMS={"_id", "id", "content", "commentCount", "praiseCount", "isPraised", "isTakePart", 
		"createAt", "imageUrl","miniPicUrl","userId", "name", "campusName", "sex", "avatarUrl", "isFollow", "userType"
		,"label", "isVerify", "takePartCount", "takePartUsers", "isVip"};
	
	
	
	//用来表示数据库的表名
	public final static String FIND_INFO_TABLE_NAME = "finds";

	//用来表示投票表的表名
	public final static String FIND_INFO_VOTE_TABLE_NAME = "vote";

	//Fid就是信息的ID
	public final static String FIND_ID = "id";

	//信息的来源
	public final static String FIND_TYPE = "infoType";

	//信息的内容
	public final static String FIND_CONTENT = "content";

	//信息的评论个数
	public final static String FIND_COMMENT_COUNT = "commentCount";

	//点赞数
	public final static String FIND_PRAISE_COUNT = "praiseCount";

	//表示是否点过赞
	public final static String FIND_IS_PRAISED = "isPraised";

	//是否匿名
	public final static String FIND_IS_ANONYMOUS= "isAnonymous";

	//信息的创建日期
	public final static String FIND_CREATE_AT = "createAt";

	//信息的图片链接
	public final static String FIND_IMAGE_URLS = "imageUrls";

	//存放图片的缩略图
	public final static String FIND_MINI_PIC_URLS = "miniPicUrls";

	//存放视频

	public final static String FIND_VIDEO_URLS = "videoUrls";

	//个人信息用户ID
	public final static String FIND_USER_ID = "userId";

	//用户的名字
	public final static String FIND_USER_NAME = "name";

	//用户的性别
	public final static String FIND_USER_SEX = "sex";

	//表示所属校园
	public final static String FIND_USER_CAMPUS_NAME = "campusName";
	
	public final static String FIND_USERTYPE = "userType";

	//存放用户的头像链接
	public final static String FIND_USER_AVATAR_URL = "avatarUrl";

	//是否关注
	public final static String FIND_USER_IS_FOLLOW = "isFollow";

	//存放用户关注的标签
	public final static String FIND_LABELS = "labels";

	//用户是不是认证用户
	public final static String FIND_USER_IS_VERIFY = "isVerify";
	
	//参与的message的个数
	public final static String FIND_TAKE_PART_COUNT = "takePartCout";

	//vote的总数量
	public final static String FIND_VOTE_TOTAL_COUNT = "voteTotalCount";

	public final static String FIND_VOTES = "votes";

	//vote投票的结束日期
	public final static String FIND_VOTE_DEADLINE = "voteDeadLine";

	//是否单选
	public final static String FIND_IS_SINGLE_OPTIONS = "isSingleOption";
	
	//message的类型
	public final static String FIND_MESSAGE_TYPE = "messageType";
	
	/**
	 * The value here is singular, "takePartUser", while ACTIVITY_TAKEPART_USER is "takePartUsers".
	 * Each table keeps its own spelling, so the two constants are not interchangeable.
	 */
	public final static String FIND_TAKEPRT_USER = "takePartUser";
	
	public final static String FIND_IS_VOTED = "isVoted";
	
	public final static String FIND_IS_TAKEPART = "isTakePart";
	
	public final static String FIND_USER_IS_VIP = "isVip";
	
	/**
	 * Thirty-one columns. The strings must match the constants exactly, including "takePartCout"
	 * for FIND_TAKE_PART_COUNT, because the array does not refer to them.
	 */
	public final static String[] FIND_ALL_COLUMS={"_id", "id", "infoType", "content", "commentCount", "praiseCount", "isPraised", "isAnonymous", "createAt"
		,"imageUrls","miniPicUrls","videoUrls","userId", "name", "campusName", "sex", "avatarUrl", "isFollow","userType","labels", "isVerify","takePartCout",
		"voteTotalCount", "votes", "voteDeadLine", "isSingleOption", "messageType", 
		"takePartUser",
		"isVoted",
		"isTakePart",
		"isVip"};

	//投票表的字段
	public final static String FIND_INFO_VOTE_ISSINGLECNECK = "isSingleCheck";

	public final static String FIND_INFO_VOTE_DEADLING = "deadLine";

	public final static String FIND_INFO_VOTE_TOTALCOUNT = "total_count";

	public final static String FIND_INFO_VOTE_VOTEITEM = "voteitem";

	
	/**
	 * The vote table reuses the shared bare names but has no "infoType", "imageUrls" or
	 * "messageType". Its own columns are "total_count", "isSingleCheck", "deadLine" and
	 * "voteitem", the values of the FIND_INFO_VOTE_ constants above. The finds table stores
	 * similar data under "voteTotalCount", "isSingleOption" and "voteDeadLine".
	 */
	public final static String[] FIND_VOTE_ALL_COLUMS={"_id", "id", "content", "total_count", "commentCount", "praiseCount", "isPraised" 
		,"createAt","isSingleCheck","deadLine","voteitem","userId", "name", "campusName", "sex", "avatarUrl", "isFollow","userType","labels", "isVerify",
		"isVip"};
	
	

	public final static String FRIENDS_TABLE_NAME = "Friend";

	public final static String FRIENDS_ID = "id";

	public final static String FRIENDS_USERID = "userId";

	public final static String FRIENDS_USERNAME = "userName";

	public final static String FRIENDS_ICON = "icon";

	public final static String FRIENDS_USERTYPE = "userType";

	/**
	 * Six entries. "id" and "userId" are separate columns, so a row holds two identifiers besides
	 * "_id".
	 */
	public final static String[] FRIENDS_ALL_COLUMS={"_id", "id", "userId", "userName", "icon", "userType"};

	public final static String INFO_TABLE_NAME = "infos";

	public final static String INFO_ID = "id";

	public final static String INFO_ARTICLE_TITLE = "articleTitle";

	public final static String INFO_ARTICLE_AUTHOR_NAME = "authorName";

	public final static String INFO_ARTICLE_TIME = "articleTime";

	public final static String INFO_ARTICLE_DESCRIPTION = "articleDescription";

	public final static String INFO_ARTICLE_CONTENT = "articleContent";

	public final static String INFO_ARTICLE_URL = "articleUrl";

	public final static String INFO_COVER_URL = "coverUrl";

	public final static String INFO_CONTENT_TYPE = "contentType";

	public final static String INFO_PRAISE_COUNT = "praiseCount";

	public final static String INFO_SHARE_COUNT = "shareCount";

	public final static String INFO_FAVOR_COUNT = "favorCount";

	public final static String INFO_IS_FAVOR = "isFavor";

	/**
	 * The value "isPraide" is spelled the same way in INFO_ALL_COLUMS. Reading or writing the
	 * column under any other spelling would not match it.
	 */
	public final static String INFO_IS_PRAIDE = "isPraide";

	public final static String INFO_IS_READ = "isRead";

	public final static String INFO_ACTIVITY_NUM = "activityNum";

	public final static String INFO_ACTIVITY_PLACE = "activityPlace";

	public final static String INFO_ACTIVITY_TYPE = "activityType";

	public final static String INFO_ACTIVITY_TIME = "activityTime";

	public final static String INFO_ACTIVITY_STATUS = "activityStatus";

	public final static String INFO_JOIN_NUM = "joinNum";

	public final static String INFO_CHANNEL_ID = "channelId";
	
	/**
	 * Twenty-three columns that hold both the article fields and the activity fields in a single
	 * row layout, with "channelId" last.
	 */
	public final static String[] INFO_ALL_COLUMS={"_id", "id", "articleTitle", "authorName", "articleTime", "articleDescription", "articleContent"
			 ,"articleUrl","coverUrl","contentType","praiseCount","shareCount","favorCount", "isFavor","isPraide","isRead",
			 "activityNum", "activityPlace", "activityType", 
			 "activityTime",
			 "activityStatus",
			 "joinNum",
			 "channelId"
			 };
	
	
	
	public final static String CHANNEL_TABLE_NAME = "channels";

	public final static String CHANNEL_ID = "id";

	public final static String CHANNEL_NAME = "name";

	public final static String CHANNEL_AVATAR = "avatar";

	public final static String CHANNEL_IS_SUBSCRIBED = "isSubscribed";

	public final static String CHANNEL_DESCRIPTION = "description";

	public final static String CHANNEL_TYPE = "type";

	public final static String CHANNEL_NEWEST_TITLE = "newestTitle";

	public final static String CHANNEL_NEWEST_TIME = "newestTime";

	public final static String CHANNEL_UNREAD = "unRead";

	public final static String CHANNEL_HAS_NEW = "hasNew";
	
	public final static String[] CHANNEL_ALL_COLUMS={"_id", "id", "name", "avatar", "isSubscribed", "description", "type", 
		"newestTitle", "newestTime","unRead","hasNew"};
	
	

	
	/**
	 * filedownlog keeps three data columns beside "_id": downpath, threadid and downlength, in
	 * that order in FILE_DOWNLOAD_ALL_COLUMS.
	 */
	public final static String FILE_DOWNLOAD_TABLE_NAME = "filedownlog";

	public final static String FILE_DOWNLOAD_DOWNPATH = "downpath";

	public final static String FILE_DOWNLOAD_THREADID = "threadid";

	public final static String FILE_DOWNLOAD_DOWNLENGTH = "downlength";
	
	public final static String[] FILE_DOWNLOAD_ALL_COLUMS={"_id", "downpath", "threadid", "downlength"};

	
	/**
	 * These unprefixed constants are the columns of MESSAGE_RECORD_ALL_CULUMS. Their values
	 * overlap with other groups; for example, CONTENT equals FIND_CONTENT, and TYPE equals
	 * CHANNEL_TYPE and RESOURCE_TYPE.
	 */
	public final static String CONTENT = "content";
    public final static String PREVIEW = "preview";
    public final static String STATUS = "status";
    public final static String THUMBNAIL = "thumbnail";
    public final static String PROGRESS = "progress";
    public final static String RECORDNAME = "recordName";
    public final static String DURATION = "duration";
    public final static String EXTRA = "extra";
  
    /**
     * MESSAGEID is "id", the same string used by many other tables' id columns, and it is a column
     * separate from the "_id" row key.
     */
    public final static String MESSAGEID = "id";

    public final static String SESSIONID = "sessionId";

    public final static String SENDERID = "senderId";

    public final static String RECEIVERID = "receiverId";

    public final static String SENDTIME = "sendTime";

    public final static String SESSIONTYPE = "sessionType";

    public final static String TYPE = "type";

    public final static String ISMYMESSAGE = "isMyMessage";
    
    public final static String SENDERJSON = "senderJson";
    
    public final static String RECEIVERJSON  = "receiverJson";

    public final static String SHOWSENDTIME = "showSendTime";
	
	/**
	 * Twenty entries. The order does not follow the declarations: "content" and "type" come right
	 * after "receiverId", and "showSendTime" sits just before "extra".
	 */
	public final static String[] MESSAGE_RECORD_ALL_CULUMS = {"_id", "id", "sessionId", "senderId", "receiverId",
		"content","type","sendTime","sessionType","isMyMessage",
		"senderJson",
		"receiverJson","status","thumbnail","preview","progress",
		"recordName","duration","showSendTime","extra"
		};
	
	
	
	
    /**
     * RECENT_MESSAGE_UNREAD and ANNOUNCEMENT_ACCOUNT_CONTENT_UNREAD both use "unread", but in
     * different tables.
     */
    public static final String RECENT_MESSAGE_TABLE_NAME = "RecentMessages";

    public final static String RECENT_MESSAGE_CATEGORY = "category";

    public final static String RECENT_MESSAGE_ID = "id";

    public final static String RECENT_MESSAGE_AVATAR = "avatar";

    public final static String RECENT_MESSAGE_TITLE = "title";

    public final static String RECENT_MESSAGE_USERTYPE = "usertype";

    public final static String RECENT_MESSAGE_TEXT = "text";

    public final static String RECENT_MESSAGE_UNREAD = "unread";

    public final static String RECENT_MESSAGE_TIME = "time";
	
	/**
	 * Nine columns, in the same order as the constants above.
	 */
	public final static String[] RECENT_MESSAGE_ALL_CULUMS = {"_id","category",
		"id",
		"avatar",
		"title","usertype",
		"text",
		"unread",
		"time"
		};
	
	
    public static final String ANNOUNCEMENT_TABLE_NAME = "announcement";

    public final static String ANNOUNCEMENT_ACCOUNT_ID = "accountId";

    public final static String ANNOUNCEMENT_ACCOUNT_NAME = "accountName";

    public final static String ANNOUNCEMENT_ACCOUNT_TYPE = "accountType";

    public final static String ANNOUNCEMENT_ACCOUNT_CONTENT_ID = "accountContentId";

    public final static String ANNOUNCEMENT_ACCOUNT_CONTENT_UNREAD = "unread";
    
    /**
     * The comma after "unread" is allowed in a Java array initializer and adds no element, so the
     * array holds six entries.
     */
    public final static String[] ANNOUNCEMENT_ALL_CULUMS = {"_id",
		"accountId",
		"accountName",
		"accountType","accountContentId",
		"unread",
		};
	
	
	
	//用来存放热度 和资源的content_id 
	public final static String RESOURCE_CLICK_ID = "id";

	/**
	 * The column name is "conut", and RESOURCE_CLICK_COLUMS uses the same spelling. This table is
	 * named by RESOURCE_CLICK_STAT_NAME rather than by a _TABLE_NAME constant.
	 */
	public final static String RESOURCE_CLICK_NUM = "conut";

	//点击的具体时间
	public final static String RESOURCE_CLICK_DATA = "data";
	
	//表格的名字
	public final static String RESOURCE_CLICK_STAT_NAME = "stat";
	
	/**
	 * Four columns in the order "_id", "id", "data", "conut", which puts data before the count,
	 * unlike the declarations.
	 */
	public final static String[] RESOURCE_CLICK_COLUMS = {"_id", "id", "data", "conut"};
	
	/*************************************资源接口的数据库***********************************************************/
	
	public final static String RESOURCE_TABLE_NAME = "resource";
	
	//表存放的类型
	public final static String RESOURCE_TYPE = "type";
	
	//账号
	public final static String RESOURCE_ACCOUNT = "account";
	
	public final static String RESOURCE_PASSWORD = "password";
	
	public final static String RESOURCE_HASSECURITYCODE = "hasSecurityCode";
	
	public final static String RESOURCE_ID = "resourceId";
	
	
	//是不是活动
	public final static String RESOURCE_ISACTIVITY = "isactivity";

	public final static String RESOURCE_NAME = "resourceName";
	
	public final static String RESOURCE_VERIYFY_TYPE = "verify_type";
	
	//资源状态
	public final static String RESOURCE_AVAILABLE = "available";
	/**
	 * 用户角色
	 */
	public final static String USER_ROLE = "user_role";
	
	/**
	 * The only array in this interface that refers to a constant, USER_ROLE, instead of a literal,
	 * so renaming that column updates the array as well. It is the last of eleven entries.
	 */
	public final static String[] RESOURCE_ALL_COLUMS = {"_id", "type", "account", "password", "hasSecurityCode",
		"resourceId","resourceName","verify_type","available","isactivity",USER_ROLE};
	
}
