/*
 * Gathers the app's HTTP protocol vocabulary as constants only: integer command codes that pick a
 * service, string action codes that pick an operation inside it, result and error codes, and the
 * string keys of request and response fields. An action value means something only beside its
 * command, so the same action strings recur across services. There is no state and no method, so
 * no call order matters. Every member is a static final primitive or String literal, so the
 * compiler copies each value into the classes that use it, and a changed value reaches only the
 * classes that are recompiled.
 */
package com.ralretec.microcampus.http;

/**
 * Declared abstract with no abstract methods and no constructor of its own, so it cannot be
 * instantiated directly; the constants are read as ProtocolElement.NAME, or without the prefix
 * inside any subclass that inherits them.
 */
public abstract class ProtocolElement {
	
	//定义cmd的类型
	public static final String CMD_ERROR = "0"; //命令错误
	/**
	 * Integer twin of CMD_ERROR; the String and int forms hold the same number, 0, and must be
	 * changed together so that code comparing a text field and code comparing a parsed number
	 * agree.
	 */
	public static final int CMD_ERROR_T = 0; //命令错误
	/**
	 * Update flags come as String and int pairs like the command error pair above; HAS_UPDATE is
	 * "1" and its twin HAS_UPDATE_T is 1.
	 */
	public static final String HAS_UPDATE = "1"; //有更新
	public static final int HAS_UPDATE_T = 1; //有更新
	/**
	 * NO_UPDATE has the same value, "0", as CMD_ERROR, so a bare "0" cannot tell an error from no
	 * update unless the caller already knows which of the two it is reading.
	 */
	public static final String NO_UPDATE = "0"; //无更新
	public static final int NO_UPDATE_T = 0; //无更新

	/**
	 * Error and status codes are plain ints and are not contiguous: 1 to 4 and 6 to 12 are small,
	 * 100 to 102 form a second group, and 400 and -1 stand alone. No constant here has the value
	 * 5, so a received 5 matches none of them.
	 */
	public static final int ERROR_CUSTOM = 100;  //自定义错误
	public static final int ERROR_LOGIN 							= 1; 	//登录错误
	public static final int ERROR_DEFAULT_PASSWORD 					= 2; 	//默认密码
	public static final int ERROR_REQUEST 							= 3; 	//请求错误
	/**
	 * CLIENT_OS sits among the error codes but shares the value 1 with ERROR_LOGIN, so a single
	 * comparison against 1 matches both; which one is meant depends on the context in which the
	 * number is read.
	 */
	public static final int CLIENT_OS 								= 1; 	//客户端系统类型
	/**
	 * FORCED_UPDATING takes 4 inside the small error range, so a result code of 4 tested against
	 * these constants means a forced update rather than one of the error names.
	 */
	public static final int FORCED_UPDATING 						= 4; 	//强制更新
	public static final int ERROR_DISABLE_COLLEGECODE 				= 6; 	//学号禁用错误
	public static final int ERROR_EMPTY_COLLEGECODE 				= 7; 	//学号为空
	public static final int ERROR_SERVICE_PSW 						= 8; 	//服务密码错误
	public static final int ERROR_ILLEGAL_ARGUMENT					= 9; 	//请求参数非法错误
	public static final int ERROR_YXKBUY_LIMIT						= 10;	//一讯卡购买次数限制
	public static final int ERROR_GET_BESTPAY_TRADE_NUMBER_FAILED	= 11; 	//获取翼支付交易单号失败
	public static final int ERROR_INVALID_DATA						= 12; 	//无效数据
	/**
	 * Signature and item code errors continue upward from ERROR_CUSTOM: 100, 101, 102. A new code
	 * in this group needs 103 or above to avoid matching one of the three.
	 */
	public static final int ERROR_SIGN 								= 101; 	//签名错误
	public static final int ERROR_ITEMCODE_DEL 						= 102; 	//无效的itemCode
	/**
	 * 400 is the only three-digit code outside the 100 group, so a switch over error codes needs
	 * its own case for it.
	 */
	public static final int ERROR_FROZEN_ACCOUNT 					= 400; 	//冻结
    /**
     * The only negative code; a check that treats every value below 1 as success or unset would
     * also swallow this user-does-not-exist result.
     */
    public static final int ERROR_USER_INEXIT                       = -1;	// 用户不存在错误

	//Action Code
	public static final String ACTION_REGISTER_SET_SCHOOL_INFO					= "4"; //保存学校信息

	
	/**
	 * Action codes are Strings, not ints, and are compared as text: "2" and "02" differ, so a
	 * value must be sent exactly as written here. Actions are numbered per service, so values such
	 * as this "0" and the "1" below overlap with actions of other services, and only the command
	 * code sent alongside separates them.
	 */
	public static final String ACTION_REGISTER					= "0"; //注册

	public static final String ACTION_CAMPUSCARD_VERIFY			= "1"; //一卡通验证
	
	/**
	 * Report-loss and news-query share "2". Java rejects two case labels with the same constant in
	 * one switch, so any dispatch on these strings can hold only one of them, and which one is
	 * meant must come from the command sent with it.
	 */
	public static final String ACTION_CAMPUS_CARD_REPORT_LOSS      = "2"; //一卡通挂失

	public static final String ACTION_CAMPUS_CARD_NEWS_QUERY      = "2"; //一卡通消息查询

	/**
	 * The two password constants here hold the same "3" and differ only in the spelling of their
	 * names, so either name produces the identical request.
	 */
	public static final String ACTION_CAMPUS_CARD_MODIFY_PASSWORD	= "3"; //一卡通修改密码

	public static final String ACTION_CAMPUS_CATD_MODIFY_PASSWORD	= "3"; //一卡通修改密码
	

	public static final String ACTION_LIBRARY_QUERY				= "1"; //图书借阅查询

	public static final String ACTION_LIBRARY_BORROWED			= "2"; //图书已借信息查询

	public static final String ACTION_LIBRARY_DUE				= "3"; //图书应还信息查询
	
	/**
	 * Library actions use "1", "2", "3" and "5"; no library constant takes "4".
	 */
	public static final String ACTION_LIBRARY_VERIFY			= "5"; //图书借阅验证

	/**
	 * Score actions reuse values: ACTION_SCORE_VERIFY and ACTION_SCORE_CREDITS are both "2", so
	 * one switch over score actions can label only one of them.
	 */
	public static final String ACTION_SCORE_QUERY				= "1"; //成绩查询

	public static final String ACTION_SCORE_VERIFY				= "2"; //成绩确认

	public static final String ACTION_SCORE_FAILED				= "3"; //不及格成绩查询

	public static final String ACTION_SCORE_CREDITS				= "2"; //查询年级学分

	public static final String ACTION_SCORE_COMMENT				= "4"; //成绩评价

	public static final String ACTION_COURSE_VERIFY				= "1"; //课程表验证

	public static final String ACTION_COURSE_SERVER_SEARCH		= "2"; //课程表服务器查询

	public static final String ACTION_COURSE_OPERATE			= "3"; //课程表服务器更新
	
	public static final String ACTION_COURSE_HB_VERIFY			= "4"; //湖北省课程表验证

	/**
	 * Security code actions are numbered out of line order: get is "9", reset "10", check "11". As
	 * Strings, "11" sorts before "9", so these must be matched with equals and never ordered or
	 * range-checked as text.
	 */
	public static final String ACTION_CHECK_SECURITY_CODE   = "11"; //检查验证码

	public static final String ACTION_GET_SECURITY_CODE     = "9";//获取验证码

	public static final String ACTION_RESET_PASSWORD     	= "10";//重置密码

	public static final String ACTION_PASSWORD_REGISTER		= "1"; //注册密码

	public static final String ACTION_PASSWORD_RESET		= "2"; //重置密码

	public static final String ACTION_QUERY					= "1"; //查询

	//校刊
	public static final String ACTION_DOWNLOAD					= "2"; //下载原文文章

	//校闻
	public static final String ACTION_CAMPUS_NEWS_CATEGORY		= "1"; //类别

	public static final String ACTION_CAMPUS_NEWS_TEXT			= "2"; //文章列表

	//评论
	public static final String ACTION_COMMENT_ARCITLE			= "7"; //评论文章

	//期刊
	public static final String ACTION_FM_CHANNEL_INFO			= "1"; //频道信息

	//公告信息
	public static final String ACTION_VERIFY_INFO				= "1"; //验证消息

	public static final String ACTION_VERIFY					= "2"; //验证

	public static final String ACTION_ZHUAQU_VERIFY_INFO		= "0"; //抓取验证消息

	/**
	 * ACTION_INFO_NEWS has the same "2" as ACTION_VERIFY above; a receiver keyed only on this
	 * string cannot separate the two.
	 */
	public static final String ACTION_INFO_NEWS					= "2"; //新消息

	public static final String ACTION_INFO_OLD					= "3"; //已读消息

	//一起来
	public static final String ACTION_YI_QI_LAI_CHANNEL_INFO	= "1";//频道信息

	public static final String ACTION_YI_QI_LAI_OLD				= "2";//旧信息

	public static final String ACTION_YI_QI_LAI_NEW				= "3";//新信息
	
	public static final String ACTION_YI_QI_LAI_CONFIG					= "4";//获取配置文件

	//注册
	public static final String ACTION_REGISTER_GET_VERIFY_CODE				= "1";//获取验证码

	public static final String ACTION_REGISTER_JUDGE_VERIFY_CODE_OK			= "2";//判断验证码是否有效
	
	public static final String ACTION_REGISTER_SET_PASSWORD					= "3"; //注册密码设置	

	/**
	 * Registration actions run "1", "2", "3", then "5" and "6"; the "4" for this flow is
	 * ACTION_REGISTER_SET_SCHOOL_INFO near the top of the action list.
	 */
	public static final String ACTION_REGISTER_IS_AVAILABLE					= "5"; //判断是否可以注册

	public static final String ACTION_REGISTER_PROVINCE_INFO				= "6"; //获取省份信息

	//推送
	public static final String ACTION_PAGE_SKIP						= "4";//页面跳转


	 //开启
	public static final String ACTION_SETPASSWORD					= "1"; //开启一卡通密码

	
	//完成更新信息
	public static final String ACTION_COMMIT_APP_CONFIG				= "2";

	/**
	 * "18" and "19" sit far above the small per-service numbers, and this "18" has the same text
	 * as ACTION_GET_FOLLOW_AND_FANS further down, so only the command tells the two apart.
	 */
	public static final String ACTION_SUBMIT_ACTIVITY_APPLY			= "18"; //活动报名

	public static final String ACTION_ARCITLE_DO				    = "8"; //文章相关操作

	public static final String ACTION_ARCITILE_NEW_DO			    = "19"; //整合的活动相关接口

	// 一讯卡 
	public static final String ACTION_YI_XUN_KA_SCHOOL_INFO					= "1"; //获取所有学校信息

	/**
	 * One-card actions overlap heavily: "4" is shared by both trade number requests, "5" by
	 * partner binding and order cancel, "6" by clearing records and the supply reminder, and "7"
	 * by failure handling and the trade log. Each pair sends one identical request string, so the
	 * handler for a shared value must already know which case applies.
	 */
	public static final String ACTION_YI_XUN_KA_TRADE_INFO					= "2"; //获取学校订单信息

	public static final String ACTION_YI_XUN_KA_PARTNER						= "5"; //绑定伙伴

	public static final String ACTION_YI_XUN_KA_ALIPAY_CANNEL_TRADE			= "5"; //取消订单
	
	public static final String ACTION_YI_XUN_KA_CLEARRECORD					= "6"; //用户清除一讯卡预约相关记录
	
	public static final String ACTION_YI_XUN_KA_DEALFAILED					= "7"; //发卡失败处理

	/**
	 * Both payment channels ask for a trade number with the same "4"; the string alone does not
	 * say which channel is meant.
	 */
	public static final String ACTION_YI_XUN_KA_OUTTRADENO_ALIPAY = "4"; //获取支付宝支付的商户网站唯一单号
	
	public static final String ACTION_YI_XUN_KA_OUTTRADENO_BESTPAY = "4"; //获取翼支付交易号
	
	public static final String ACTION_YI_XUN_KA_TRADES_INFO = "7"; //获取用户的交易日记

	public static final String ACTION_YI_XUN_KA_DEDUCT_POINT = "8"; //一讯卡扣积分

	public static final String ACTION_YI_XUN_KA_REMIND_SUPPLY_CARD = "6"; //一讯卡催促发卡


	//绑定学校
	public static final String ACTION_BINGCAMPUS					= "1";

	//注销
	public static final String ACTION_CANCEL_VERIFY					= "3";

	//推荐应用
	public static final String ACTION_GET_SUBSCRIBE_APP				= "1";//获取推荐的APP
	
	/**
	 * Banner requests use "1" to "4": this general banner first, then three live banners with
	 * consecutive values "2", "3" and "4".
	 */
	public static final String ACTION_BANNER				= "1";//banner请求

	//直播banner
	public static final String ACTION_LIVE_BANNER1				= "2";
	public static final String ACTION_LIVE_BANNER2				= "3";
	public static final String ACTION_LIVE_BANNER3				= "4";

	// 推荐内容
	public static final String ACTION_SUBMIT_RECOMMEND_INFO			= "6"; //提交推荐内容信息


	
	public static final String ACTION_ANNOUNCEMENT_NEW				= "1";//行政公告通告

	public static final String ACTION_ANNOUNCEMENT_OLD				= "2";//行政公告通告

	/**
	 * Announcement new and old are "1" and "2", channel new and old "4" and "5"; nothing in this
	 * group uses "3".
	 */
	public static final String ACTION_CHANNEL_INFO_NEW				= "4";//频道新信息

	public static final String ACTION_CHANNEL_INFO_OLD				= "5";//频道旧信息

	// 返帆app
	public static final String ACTION_FEIFAN						= "1";
	
	//安徽图书馆查询
	public static final String ACTION_ANHUI_LIBARY_SEARCH			= "1";
	
	//安徽图书馆分页查询
	public static final String ACTION_ANHUI_LIBARY_LOAD_MORE		= "2";
	
	//安徽图书馆条目查询查询
	public static final String ACTION_ANHUI_LIBARY_SEARCH_ITEM		= "3";
	
	/**
	 * Campus binding actions take the consecutive values "1" to "4", each used once within the
	 * group.
	 */
	public static final String ACTION_BIND_CAMPUS_GETCAMPUS			= "1";//获取大学信息
	
	public static final String ACTION_BIND_CAMPUS_IS_YIWANG_VALUABLE	= "2";//判断易网是否可用
	
	public static final String ACTION_BIND_CAMPUS_BINDCAMPUS		= "3";//绑定大学信息
	
	public static final String ACTION_BIND_CAMPUS_GET_BIND_TIMES	= "4";//获取绑定次数
	

	// 招聘
	public static final String ACTION_ON_JOB_SEARCH					= "1";
	//招聘
	public static final String ACTION_ON_JOB_LOAD_MORE					= "2";
	
	//跳蚤市场获取商品
	public static final String ACTION_FLEA_MARKET_GET_GOODS					= "1";
	
	//跳蚤市场停售商品
	public static final String ACTION_FLEA_MARKET_STOP_SELL					= "2";
	
	//跳蚤市场浏览
	public static final String ACTION_FLEA_MARKET_SCAN					= "3";
	
	//二手交易新信息
	public static final String ACTION_SEC_TRADE_NEW                     = "1";
	
	//二手交易旧信息
	public static final String ACTION_SEC_TRADE_OLD                     = "2";

	//积分商城
	public static final String ACTION_POINTS_STORE                     = "1";

	//易讯商城
	public static final String ACTION_YIXUN_STORE                     = "1";
	
	//获取积分信息
	public static final String ACTION_POINT_GET_POINT_INFO                     = "1";
	
	//获取商品信息
	public static final String ACTION_POINT_GET_GOODS_INFO                     = "2";
	
	//获取我的兑换信息
	public static final String ACTION_POINT_GET_MY_EXCHANGE_INFO                     = "3";
	
	//获取积分明细
	public static final String ACTION_POINT_GET_POINT_DETAILS                     = "4";
	
	//积分商城商品兑换
	public static final String ACTION_POINT_DO_EXCHANGE                     = "5";
	
	//我的等级
	public static final String ACTION_POINT_MY_LEVEL                    = "6";
	
	/**
	 *   修改手机号与找回密码
	 */
	public static final String ACTION_CHANGE_PHONE_NUMBER			    = "7";
	/**
	 * The phone-number change and this email constant continue the points-store numbering at "7"
	 * and "8", after ACTION_POINT_MY_LEVEL "6", though they sit under a separate comment block.
	 */
	public static final String ACTION_FORGETPWD_BY_EMAIL			    = "8";
	
	/**
	 *   个人信息
	 */
	public static final String ACTION_USER_INFO_DETAIL					= "1";
	public static final String ACTION_USER_INFO_BINDING					= "2";
	public static final String ACTION_USER_INFO_CAMPUS					= "3";
	public static final String ACTION_USER_INFO_DETAIL_MODIFY			= "4";
	
	
	public static final String ACTION_EMPTY_CLASS_TYPE             = "1";//空教室类型查询
	
	public static final String ACTION_EMPTY_CLASS_ROOM             = "2";//空教室查询
	
	/**
	 *   校园动态
	 */
	public static final String ACTION_CAMPUS_SECRET_REFRESH	        = "41";
	
	/**
	 *   章亭
	 */
	public static final String ACTION_ZHANG_TING_HUA_FEI	        = "1";//话费余额
	public static final String ACTION_ZHANG_TING_YU_E	        = "2";//流量余额
	public static final String ACTION_ZHANG_TING_SHANG_YUE	    = "3";//已消费话费
	public static final String ACTION_ZHANG_TING_LI_SHI	        = "4";//已消费流量
	public static final String ACTION_ZHANG_TING_JI_FEN	        = "5";//积分查询
	public static final String ACTION_ZHANG_TING_TAO_CAN	    = "6";//套餐查询
	/**
	 * ACTION_ZHANG_TING_NEW repeats "6" from ACTION_ZHANG_TING_TAO_CAN; a switch can carry only
	 * one of the two as a case label.
	 */
	public static final String ACTION_ZHANG_TING_NEW	    	= "6";
	public static final String ACTION_ZHANG_TING_JIAO_FEI	    = "7";//号码缴费
	public static final String ACTION_ZHANG_TING_QIAN_FEI	    = "8";//返还欠费
	/**
	 * "9" closes this group, which otherwise runs "1" to "8" without gaps.
	 */
	public static final String ACTION_ZHANG_TING_BUSINESS_PROCESS	    = "9";//业务办理
	
	/**
	 *   登录服务条款
	 */
	public static final String ACTION_LOGIN_SERVICE_TERMS			= "1";
	//设置服务条款
	public static final String ACTION_SETTING_SERVICE_TERMS			= "2";

	/**
	 *   校园资讯
	 */
	public static final String ACTION_INFOS_CNCAMPUS_QUERY_TITLE			= "1";
	public static final String ACTION_INFOS_CNCAMPUS_QUERY_CONTENT			= "2";
	public static final String ACTION_INFOS_CNCAMPUS_QUERY_CONTENT_LOADMORE	= "3";
	
	/**
	 * 发现界面
	 */
	public static final String ACTION_GET_LABEL_INFO			= "14";
	public static final String ACTION_GET_INFO					= "16";
	public static final String ACTION_GET_COLLECT_INFOS			= "21";
	public static final String ACTION_GET_SEARCH_COLLECT_INFOS	= "22";
	public static final String ACTION_GET_ARTICLE_COMMENTS 		= "6";//获取文章评论
	public static final String ACTION_GET_NEW_ARTICLE_COMMENTS 	= "20";//获取最新评论
	/**
	 * "18" here matches ACTION_SUBMIT_ACTIVITY_APPLY, and ACTION_GET_MORE_COMENTS "9" matches
	 * ACTION_GET_SECURITY_CODE; only the command code keeps them apart.
	 */
	public static final String ACTION_GET_FOLLOW_AND_FANS		= "18";
	public static final String ACTION_GET_MORE_COMENTS          = "9";    //查看评论列表
	public static final String ACTION_FOLLOW					= "11"; //关注
	public static final String ACTION_UNFOLLOW					= "12"; //取消关注
	
	public static final String ACTION_PAYMENT_TOTAL          = "1";//缴费总额查询
	public static final String ACTION_PAYMENT_RECORD         = "2";//前十条缴费记录
	
	
	/**
	 * Store and channel actions form the run "10" to "15", listed out of order, with "12" and "14"
	 * also used by discovery constants above.
	 */
	public static final String ACTION_SEARCH_SOTRE_INFO = "12";  
	public static final String ACTION_GET_ALL_CHANNELS = "13";
	public static final String ACTION_CHANNEL_ORDER_CANCEL = "14"; 
	public static final String ACTION_CHANNEL_SEARCH = "15";
	public static final String ACTION_GET_STROE_LSITS = "10"; 
	public static final String ACTION_GET_STROE_LSITS_MORE = "11";
	/**
	 * 发现信息中心
	 */
	public static final String ACTION_FIND_INFO_CENTER_GET_NEWS			= "2";//发现信息中心获取消息
	public static final String ACTION_FIND_INFO_CENTER_GET_MORE			= "3";//发现信息中心加载更多
	public static final String ACTION_FIND_INFO_CENTER_DELETE_COMMENT   =  "8";
	public static final String ACTION_FIND_INFO_CENTER_DO_COMMENT   =  "5";
	public static final String ACTION_FIND_INFO_CENTER_DO_PRAISE   =  "6";
	/**
	 * 
	 * 微校园助手
	 */
	
	public static final String ACTION_TUTOR_GET_CONDATION   =  "1";//获取辅导条件
	/**
	 * Tutor actions run "1" to "5" with no gaps or repeats.
	 */
	public static final String ACTION_TUTOR_GET_TUTOR_INFO   =  "2";//获取自己家教信息
    public static final String ACTION_TUTOR_PUBLISH_TUTOR   =  "3";//发布家教信息
    public static final String ACTION_TUTOR_UNPUBLISH_TUTOR   =  "4";//取消发布家教信息
    public static final String ACTION_TUTOR_GET_MY_PUBLISH_TUTOR   =  "5";//获取我发布过的家教信息
    //新生迎新平台
    
    public static final String ACTION_WISDOM_ORIENTATION_GET_NOTICE = "1";
    /**
     * Orientation actions run "1" to "13" in line order, each value used once, so a new step would
     * take "14".
     */
    public static final String ACTION_WISDOM_ORIENTATION_GET_REMAIN_DAY = "2";
    public static final String ACTION_WISDOM_ORIENTATION_GET_SETP_INFO = "3";
    public static final String ACTION_WISDOM_ORIENTATION_GET_BAR_CODE = "4";
    public static final String ACTION_WISDOM_ORIENTATION_VERIFY = "5";
    public static final String ACTION_WISDOM_ORIENTATION_COMMIT_LOCATION = "6";
    public static final String ACTION_WISDOM_ORIENTATION_NEARBY = "7";
    public static final String ACTION_WISDOM_ORIENTATION_PUBLISH_INVATE = "8";
    public static final String ACTION_WISDOM_ORIENTATION_GET_MY_INVATE = "9";
    public static final String ACTION_WISDOM_ORIENTATION_GET_INVATE_ME = "10";
    public static final String ACTION_WISDOM_ORIENTATION_TAKE_PART = "11";
    public static final String ACTION_WISDOM_ORIENTATION_GET_USERINFO = "12";
    public static final String ACTION_WISDOM_ORIENTATION_GET_CONTACT = "13";
    
    
    /**
     *当前发现版块action  
     */
    public static final String ACTION_GET_PERSONAL_HOMEPAGE_NEW_INFO  =  "9";
    /**
     * Personal homepage paging uses "9" and "10", the same strings as ACTION_GET_SECURITY_CODE and
     * ACTION_RESET_PASSWORD, so only the command distinguishes them.
     */
    public static final String ACTION_GET_PERSONAL_HOMEPAGE_MORE_INFO = 	"10";
   /**
    * 个人中心action
    */
   //获取用户资料 
   public static final String ACTION_USER_DATA_GET_USERDATA = "1";
   //修改姓名
   public static final String ACTION_USER_DATA_UPDATE_NAME = "2";
    //修改性别
   public static final String ACTION_USER_DATA_UPDATE_GENDER = "3";
   //修改年级
   public static final String ACTION_USER_DATA_UPDATE_GRADE = "4";
   //修改情感
   public static final String ACTION_USER_DATA_UPDATE_EMOTION_STATUS = "5";
   //修改星座
   public static final String ACTION_USER_DATA_UPDATE_CONSTELLATION = "6";
   //修改个人签名
   public static final String ACTION_USER_DATA_UPDATE_SIGATURE = "7";
   //修改班级
   public static final String ACTION_USER_DATA_UPDATE_CLASSES = "8";
   //修改系
   public static final String ACTION_USER_DATA_UPDATE_FACULTY = "9";
   //修改入学年
   public static final String ACTION_USER_DATA_UPDATE_ENTRANCEYEAR = "10";
   //学历
   public static final String ACTION_USER_DATA_UPDATE_EDUCATIONBG = "12";
   //学生认证
   public static final String ACTION_USER_DATA_UPDATE_STUDENTVERIFY = "13";
  //查看查询标签
   public static final String ACTION_FIND_SEARCH_LABEL = "37";
   
   
    //获取发现经过审核的问卷以及投票列表
    public static final String ACTION_FIND_VOTE_GET_LIST = "33";
    /**
     * Discovery actions in this block reach the thirties; "36" and "39" are each given to two
     * constants, noted at their lines below.
     */
    public static final String ACTION_FIND_GET_CYCLE_HOME_DATA = "30";
    public static final String ACTION_FIND_INFO_ACTIVITY_GET_LIST = "36";
    public static final String ACTION_FIND_HOMEPAGE_GET_PHOTOS = "19";
    public static final String ACTION_FIND_HOMEPAGE_DELETE_PHOTO = "20"; 
    public static final String ACTION_GET_CHANNEL_INFO = "17";   
    public static final String ACTION_FIND_INFO_VOTE_COMMIT  = "34";
    public static final String ACTION_FIND_ACTIVITY_DO_TAKEPART = "39";//参加活动
    public static final String ACTION_FIND_ACTIVITY_GET_LIST = "35";//获取活动列表
    /**
     * Same "36" as ACTION_FIND_INFO_ACTIVITY_GET_LIST above, so both names send identical action
     * text.
     */
    public static final String ACTION_FIND_ACTIVITY_TAKEPARTUSER_GET_LIST = "36";//获取参加活动用户列表
  
    /**
     * Repeats "39" from ACTION_FIND_ACTIVITY_DO_TAKEPART; both names produce the same request.
     */
    public static final String ACTION_FIND_INFO_ACTIVITY_JOIN = "39";//参加活动
    public static final String ACTION_FIND_INFO_DELETE = "40";//删除信息
   
    public static final String ACTION_GET_FIND_INFO_NEW = "38";
    
    //个人中心动态app相关接口|
    
    public static final String ACTION_GET_PERSONAL_HOMEPAGE_INFO= "42";
    /**
     * "13" is also the value of ACTION_GET_ALL_CHANNELS, ACTION_WISDOM_ORIENTATION_GET_CONTACT and
     * ACTION_USER_DATA_UPDATE_STUDENTVERIFY.
     */
    public static final String ACTION_GET_FIND_UNREAD = "13"; 
    public static final String ACTION_FIND_INFO_CENTER_GET_PRAISE = "7";
    public static final String ACTION_FIND_INFO_CENTER_GET_COMMENT = "4";

    /**
     * Command codes are ints, unlike the String action codes, and no two command constants in this
     * class share a value, so a command alone picks a service. This six-digit value lies outside
     * the range of the other commands, which stay at four digits or fewer.
     */
    public static final int CMD_SOLORY_SEARCH = 201502;

	//0.基础Action

	//注册
	public static final int CMD_REGISTER = 53;

	//注册 new
	public static final int CMD_NEW_REGISTER = 5301;

	//登录
	public static final int CMD_LOGIN = 12;
	   //登录 new
	public static final int CMD_LOGIN_NEW = 1201;

	//验证
	public static final int CMD_VERIFY	= 17;

	//图书馆时间
	public static final int CMD_LIBRARY_TIME = 6;

	//缴费
	public static final int CMD_PAYMENT			= 35;

	//图书馆查询
	public static final int CMD_LIBRARY_QUERY = 11;

	//新图书馆
	public static final int CMD_NEW_LIBRARY = 43;

	//更多服务
	public static final int CMD_OTHER_TIME			= 7;

	//期刊
	public static final int CMD_FM			= 18;

	//课表
	public static final int CMD_COURSETABLE	= 1;

	//7.课表新课
	public static final int CMD_NEW_COURSE	= 45;
	

	//2.校历
	public static final int CMD_TEACHING_CALENDAR= 5;

	//10.成绩查询
	public static final int CMD_SCORE_QUERY = 10;

	//新成绩查询
	public static final int CMD_NEW_SCORE = 44;

	//12.一卡通查询
	public static final int CMD_CAMPUS_CARD	= 9;

	//一卡通新版
	public static final int CMD_NEW_CAMPUSCARD	= 46;

	//4.黄页
	public static final int CMD_YELLOW_PAGE			= 8;

    //校闻
	public static final int CMD_CAMPUS_NEWS 			= 13;

	//3.应用更新
	public static final int CMD_APP_UPDATE	= 3;

	//1.消息
	public static final int CMD_INBOX 		= 14;

	//13.个人信息
	public static final int CMD_USER_INFO 	= 15;
    
    //个人信息new
	public static final int CMD_USER_INFO_NEW 	= 1501;

	//14.无课提醒
	public static final int CMD_CLASSTIME 			= 2;

	//活动
	public static final int CMD_ACTIVITY 		    = 27;
	/**
	 * Newer commands use four digits; several are a base command times 100 plus a step, for
	 * example CMD_REGISTER 53 gives 53 × 100 + 1 = 5301 for CMD_NEW_REGISTER. CMD_NEW_ACTIVITY
	 * 6701 and CMD_VOTE 6702 share the 67 prefix, though no command 67 is declared.
	 */
	public static final int CMD_NEW_ACTIVITY 		    = 6701;
	
	//投票
	public static final int CMD_VOTE 		    = 6702;
	
	//非凡云登陆
	public static final int CMD_FEIYOUNG = 30;
	//非凡云登陆新
	public static final int CMD_FEIYOUNG_NEW = 3001;

	//29.填写意见反馈
	public static final int CMD_FEEDBACK = 4;

	//客户端设备信息
	//-　手机型号、设备id、登录姓名、注册邮箱信息
	public static final int CMD_DEVICEINFO = 28;
    
    //服务条款
	public static final int CMD_SERVICE_TERMS = 29;

	//常见问题
	public static final int CMD_FAQ = 33;
    
    
	//18.闹铃
	public static final int CMD_CLOCK			= 22;

	//18.快递
	public static final int CMD_DELIVERY			= 23;


	//19.教务信息
	public static final int CMD_JIAOWU_COURSE			= 21;

	//20.一讯卡
	public static final int  CMD_YI_XUN_KA         = 20;
	
	//新一讯卡
	public static final int  CMD_NEW_YI_XUN_KA         = 100;

	//21.签到
	public static final int CMD_SIGN	= 26;
	/**
	 * Follows the same pattern: CMD_SIGN 26 × 100 + 1 = 2601, so the old and new sign-in commands
	 * never collide.
	 */
	public static final int CMD_SIGN_NEW	= 2601;

	//招聘
	public static final int CMD_RECRUIT =38;

	//空教室
	public static final int CMD_EMPTY_CLASSROOM =37;
	 
	//31.易讯商城
	public static final int CMD_YIXUN_STORE	= 50;

	//校园功能
	public static final int CMD_UNIVERSITY = 36;

	//校园
	public static final int CMD_CAMPUS = 3601;

	//绑定大学
	public static final int CMD_BINDING_CAMPUS = 63;
	
	// 绑定大学新流程
	public static final int CMD_BINDING_CAMPUS_NEW = 6301;

	//我的消息
	public static final int CMD_MESSAGE_PUSH	= 47;

	//一起来(new)
	public static final int CMD_YI_QI_LAI= 25;

	//投票
	public static final int CMD_POLL =32;

	//账户管理
	public static final int CMD_SOP = 8888;

	//公交时刻表
	public static final int CMD_BUS = 31;

	//天翼应用
	public static final int CMD_TYAPP = 34;

	//二手交易
	public static final int  CMD_SEC_TRADE = 41;

	//跳蚤市场
	public static final int  CMD_FLEA_MARKET = 117;


	//热点话题
	public static final int  CMD_HOT_TOPICS = 42;

	//公告信息
	public static final int CMD_ANNOUNCEMENT   = 39;

	//邀请好友
	public static final int CMD_INVITED_FRIEND = 64;

	//招聘
	public static final int CMD_ONJOB = 54;

	//掌厅
	public static final int CMD_ZHANG_TING = 16;
	/**
	 * Three commands carry ZHANG_TING names, with values 16, 51 and 59; they are distinct, so each
	 * reaches its own service and changing one does not affect the others.
	 */
	public static final int CMD_NEW_ZHANG_TING = 51;
	public static final int CMD_ZHANGTING = 59;

	/**
	 * 信息中心
	 */
	public static final int CMD_INFO_CENTER = 57;

	//空教室查询
	public static final int CMD_JD_EMPTY_CLASS_ROOM = 40;

	//积分商场
	public static final int CMD_INTEGRAL_MALL = 72;

	//抽奖
	public static final int CMD_LOTTERY = 73;

	//校报
	public static final int CMD_NEWSPAPER = 19;

	//微校园助手
	public static final int CMD_TUTOR = 70;

     //新生迎新
	public static final int CMD_WISDOM_ORIENTATION = 71;
	
	//医院
	public static final int CMD_XYYY = 202;

	//信息查询(首页信息，招聘，校园活动，我的积分)
	public static final int CMD_SHIYIWANG = 58;
	
	//天气
	public static final int CMD_WEATHER = 60;
	
	//欢迎图片
	public static final int CMD_WELCOME_IMAGE= 61;
	
	//发现查询
	public static final int CMD_FIND= 6601;
	
	//应用中心
	public static final int CMD_APP_CENTER = 62;
	
	//奖励
	public static final int CMD_AWARD = 65;
	
	//安徽省图接口
	public static final int CMD_ANHUI_LIBRARY = 55;
	
	//校园资讯
	public static final int CMD_CNCAMPUS_NEWS = 52;
	
	//修改密码
	public static final int CMD_SETTING_MODIFY_PASSWORD = 48;

    //积分
	public static final int CMD_POINTS = 49;
	
	//选择城市站点
	public static final int CMD_CHOOSE_CITY = 6901;
	
	//直播
	public static final int CMD_LIVE = 6801;

	//请求与响应参数名
	public static final String ACTION = "action";
	/**
	 * Request and response keys follow; their values are the exact field names written and read,
	 * so they are case sensitive. The list is sorted by constant name, which hides duplicate
	 * values such as the two "billMonth" keys, so search by value before adding one.
	 */
	public static final String ACTIVERESULT = "activeResult";
	public static final String ACTIVITYMAXID = "activityMaxId";
	public static final String ACTIVITY_ID = "activityId";
	public static final String ANNOUNCEMENT_CODE = "announcementCode";
	public static final String APP_UPDATE_INFO = "appUpdateInfo";
	public static final String AREA_ID = "areaId";
	public static final String ARTICLEID = "articleId";
	public static final String AUTH = "auth";
	public static final String AVAL_INTEGRAL = "avalIntegral";
	public static final String BALANCE = "balance";
	public static final String BILLMONTH = "billMonth";
	/**
	 * BILL_MONTH and BILLMONTH are the same "billMonth" key under two names, so either may be
	 * used.
	 */
	public static final String BILL_MONTH = "billMonth";
	public static final String BIRTHDAY = "birthday";
	public static final String CAMPUS = "campus";
	public static final String CAMPUS_CARD_HAS_LOSS = "hasLoss";
	public static final String CAMPUS_CARD_HAS_MODIFY_PASSWORD = "hasModifyPassword";
	public static final String CAMPUS_CARD_MODIFY_PASSWORD_TIP = "modifyPasswordTip";
	public static final String CAMPUS_CARD_NEWPASSWORD = "newPassword";
	public static final String CAMPUS_CARD_OLDPASSWORD = "campusCardPassword";
	public static final String CAMPUS_CARD_REPORT_LOSS_TIP = "lossTip";
	public static final String CAMPUS_CODE = "campusCode";
	public static final String CAMPUS_NAME = "campusName";
	public static final String CAMPUS_URL = "campusURL";
	public static final String CANCELPAY = "cancelPay";
	public static final String CHANNELCODE = "channelCode";
	public static final String CHANNELID = "channelId";
	public static final String CHANNELINFO = "channelInfo";
	/**
	 * Same "channelId" string as CHANNELID.
	 */
	public static final String CHANNEL_ID = "channelId";
	/**
	 * CHANNEL_TYPE, TYPE and YIQILAI_TYPE all resolve to "type", so one request cannot carry two
	 * of them as separate fields.
	 */
	public static final String CHANNEL_TYPE = "type";
	public static final String CIRCLE_ID = "circleId";
	public static final String CITYID = "cityId";
	public static final String CITYNAME = "cityName";
	public static final String CLASSES = "classes";
	public static final String CLASSTIME = "classTime";
	public static final String CLASSTYPE = "classType";
	public static final String CLASS_INFO = "classInfo";
	public static final String CLASS_NUMBER = "classNumber";
	public static final String COMENT = "comment";
	public static final String COMMENTID = "commentId";
	/**
	 * Same "commentId" string as COMMENTID.
	 */
	public static final String COMMENT_ID = "commentId";
	public static final String COMPANY_LIST = "companyList";
	public static final String CONDATITION = "condatition";
	public static final String CONFIG = "config";
	public static final String CONSTELLATION = "constellation";
	public static final String CONTENT = "content";
	/**
	 * The key sent and read under this constant is "orderByPraise", whatever the constant's name
	 * suggests.
	 */
	public static final String CONTENT_TYPE = "orderByPraise";
	public static final String COURSES_TABLE = "coursesTable";
	public static final String CREATE_AT = "createAt";
	public static final String CURRENT_USER_ID = "currentUserId";
	public static final String CUSTOM_DETAIL = "uiaCustomDetail";
	public static final String CUST_BILL = "custBill";
	public static final String DATE = "date";
	public static final String DEPARTMENT = "department";
	public static final String DEVICEINFO = "deviceInfo";
	public static final String DIGEST = "digest";
	public static final String EDUCATIONBG = "educationBg";
	public static final String EDUCATION_ID = "educationId";
	public static final String EMAIL = "email";
	public static final String EMOTIONSTATUS = "emotionStatus";
	public static final String ENDDATE = "endDate";
	public static final String ENTRANCE_YEAR = "entranceYear";
	public static final String EVENT_ID = "eventId";
	public static final String FACULTY = "faculty";
	public static final String FACULTY_NAME = "facultyName";
	public static final String FEEDBACK = "feedback";
	public static final String FEIYOUNGMAXID = "feiYoungMaxId";
	public static final String FEIYOUNGRESULT = "feiYoungResult";
	public static final String FILE = "file";
	public static final String FIND_INFO_ID = "findInfoId";
	public static final String GENDER = "gender";
	public static final String GOODS_ID = "goodsId";
	public static final String GOOD_ID = "goodId";
	public static final String GRADE = "grade";
	public static final String HAS_SECURITYCODE = "hasSecurityCode";
	public static final String ID = "id";
	public static final String IDENTITY_CARD = "identityCard";
	public static final String IMAGEROTATIONMAXID = "imageRotationMaxId";
	public static final String INTERVAL = "interval";
	public static final String INVITE_ID = "inviteId";
	public static final String ISOPEN = "isOpen";
	public static final String IS_NEW = "isNew";
	public static final String IS_REGISTER = "isRegister";
	public static final String ITEMCODE = "itemCode";
	public static final String ITEM_ID = "itemId";
	public static final String ITEM_TYPE = "itemType";
	public static final String JOURNALID = "journalId";
	public static final String KEYWORD = "keyword";
	/**
	 * KEYWORDS is the singular "keyword", the same as KEYWORD, while YIQILAI_KEYWORDS below is the
	 * plural "keywords", a different field.
	 */
	public static final String KEYWORDS = "keyword";
	public static final String LABELID = "labelId";
	public static final String LAST_USER_ID = "lastUserId";
	public static final String LOGIN_ACCOUNT = "loginAccount";
	public static final String LOGIN_PASSWORD = "loginPassword";
	public static final String LOGIN_USER_INFO = "loginUserInfo";
	public static final String MANAGERNUM = "managerNumber";
	public static final String MAX_ID = "maxId";
	public static final String MESSAGE = "message";
	public static final String MESSAGE_ACTIVITY = "activity";
	public static final String MESSAGE_EMOTION = "emotion";
	/**
	 * MESSAGE_PUSH_ID and ID are both "id".
	 */
	public static final String MESSAGE_PUSH_ID = "id";
	public static final String MESSAGE_SECRET = "secret";
	public static final String MESSAGE_TYPE = "messageType";
	public static final String MESSAGE_VOTE = "vote";
	public static final String MIN_ID = "minId";
	public static final String MODIFY = "modify";
	public static final String NAME = "name";
	public static final String NEWID = "newId";
	public static final String NEWS_CAT = "newsCat";
	public static final String NEWS_ID = "newsId";
	public static final String NEW_MOBILE_NO = "newMobileNo";
	public static final String OLDID = "oldId";
	public static final String OLD_MOBILE_NO = "oldMobileNo";
	public static final String OPEN_PORTAL = "openPortal";
	public static final String OPERATION_TYPE = "operationType";
	public static final String OPTIONIDS = "optionIds";
	public static final String ORDERID = "orderId";
	public static final String ORDERS = "orders";
	public static final String OTHER_USER_ID = "otherUserId";
	public static final String OUTTRADENO = "outTradeNo";
	public static final String PAGEINDEX = "pageIndex";
	public static final String PAGENUMBER = "pageNumber";
	public static final String PAGE_NO = "pageNo";
	public static final String PASSWORD = "password";
	public static final String PAYFAILED = "payFailed";
	public static final String PHONE_NUMBER = "phoneNumber";
	public static final String PORTAL_URL = "portalUrl";
	public static final String PRICE_ID = "priceId";
	public static final String PRIVATE_KEY = "privateKey";
	public static final String PROPERTY = "property";
	/**
	 * PROPERTY_BIRTHDAY "3", PROPERTY_NAME "1" and PROPERTY_SEX "2" are short numeric strings
	 * among the key names, not field names themselves.
	 */
	public static final String PROPERTY_BIRTHDAY = "3";
	public static final String PROPERTY_NAME = "1";
	public static final String PROPERTY_SEX = "2";
	public static final String PROVINCE_NAME = "provinceName";
	public static final String PUBLISH_TUTOR_DTO = "publishTutorDto";
	public static final String REAL_TIME_FEE = "realTimeFee";
	public static final String RECOMMEND = "recommend";
	public static final String RECRUIT_DATE_INTERVAL = "dateInterval";
	public static final String RECRUIT_WEEKNUM = "weekNum";
	public static final String REQUEST_TYPE = "requestType";
	public static final String RESOURCE_ID = "resourceId";
	public static final String RESULT = "result";
	public static final String SCENE = "scene";
	/**
	 * Scene values come as String and int pairs: "1" and 1 for foreground, "2" and 2 for
	 * background; keep each pair in step.
	 */
	public static final String SCENE_BG = "2"; //后台
	public static final int SCENE_BG_T = 2; //后台
	public static final String SCENE_FG = "1"; //前台
	public static final int SCENE_FG_T = 1; //前台
	/**
	 * SCHOOL_CODE maps to the short key "code".
	 */
	public static final String SCHOOL_CODE = "code";
	public static final String SCHOOL_NAME = "schoolName";
	public static final String SCORE_CLASS_COMMENT = "classComment";
	/**
	 * Same "comment" key as COMENT.
	 */
	public static final String SCORE_COMMENT = "comment";
	public static final String SCORE_HAS_CLASS_COMMENT = "hasClassComment";
	public static final String SEARCH_TYPE = "searchType";
	public static final String SECRETID = "secretId";
	/**
	 * Same "pageNumber" key as PAGENUMBER.
	 */
	public static final String SECTRADE_PAGENUMBER = "pageNumber";
	public static final String SECURITY_CODE = "securityCode";
	public static final String SEC_TRADE_TRADECODE = "tradeCode";
	public static final String SESSION_ID = "sessionId";
	/**
	 * Same "newPassword" as CAMPUS_CARD_NEWPASSWORD, while the old password keys differ:
	 * "oldPassword" here and "campusCardPassword" for the card.
	 */
	public static final String SETTING_MODIFY_NEWPASSWORD = "newPassword";
	public static final String SETTING_MODIFY_OLDPASSWORD = "oldPassword";
	public static final String SEX = "sex";
	public static final String SHARE_ID = "shareId";
	public static final String SIGNATURE = "signature";
	/**
	 * SIGN_STAT is the value "2", not a field name.
	 */
	public static final String SIGN_STAT = "2";
	public static final String SN = "sn";
	public static final String STARTDATE = "startDate";
	public static final String STATUS = "status";
	public static final String STUDENT_CODE = "studentCode";
	public static final String STUDENT_OF_YEAR = "studentOfYear";
	public static final String SUBJECT_ID = "subjectId";
	public static final String TELENUMBER = "teleNumber";
	public static final String TELEPHONENUMBER = "telephoneNumber";
	public static final String TOGETHER_ID = "togetherId";
	public static final String TO_USERID = "toUserId";
	public static final String TUTOR_ID = "tutorId";
	public static final String TYPE = "type";
	/**
	 * Search-type values: "1" by title, "2" by author.
	 */
	public static final String TYPE_BY_AUTHOR = "2"; //按作者
	public static final String TYPE_BY_TITLE = "1"; //按标题
	public static final String UIA_USER_INFO = "uiaUserInfo";
	public static final String URL = "url";
	public static final String USERID = "userId";
	/**
	 * USERNAME and NAME both send "name".
	 */
	public static final String USERNAME = "name";
	public static final String USER_NUMBER = "userNumber";
	/**
	 * The only key with an underscore, "user_role"; the others are camel case, so it has to be
	 * spelled exactly so.
	 */
	public static final String USER_ROLE = "user_role";
	public static final String VALUE = "value";
	public static final String VERIFIED_NUMBER = "verifiedNumber";
	public static final String VERIFY_DATA = "verifyData";
	public static final String VERIFY_RESULT = "verifyResult";
	public static final String VERITYCODE = "verifyCode";
	public static final String VIRTUAL_CAMPUSCODE = "virtualCampusCode";
	public static final String VOTEDATA = "voteData";
	public static final String VOTE_ID = "voteId";
	public static final String VOUXHWENUM = "voucherNum";
	/**
	 * YIQILAI_CHANNELID is "minId", the same key as MIN_ID, so setting both in one request names a
	 * single field.
	 */
	public static final String YIQILAI_CHANNELID = "minId";
	public static final String YIQILAI_CHANNELJSON = "channelJson";
	public static final String YIQILAI_KEYWORDS = "keywords";
	public static final String YIQILAI_PUBLISH_ID = "publishId";
	/**
	 * Same "type" key as TYPE and CHANNEL_TYPE.
	 */
	public static final String YIQILAI_TYPE = "type";
}
