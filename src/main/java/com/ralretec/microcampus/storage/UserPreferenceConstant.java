/*
 * Defines the text keys under which per-user profile fields, login data, city choices and various
 * one-time flags are saved and read back. The class holds only static final String constants and
 * has no behaviour. Code that writes a value and code that reads it must use the same constant.
 * The key text, not the constant name, is what gets stored, so changing a value makes earlier
 * saved data unreachable under the new key.
 */
package com.ralretec.microcampus.storage;

/**
 * 文件名		：UserPreferenceConstant.java
 * 功能			：sharepreference关键字
 */
public class UserPreferenceConstant {
    // *******个人帐户设置*******
    public static final String USER_ID = "user_id";

    public static final String USER_NAME = "user_name";

    public static final String USER_AGE = "user_age";

    public static final String USER_CITY = "user_city";

    public static final String USER_MOBILE = "user_mobile";

    /**
     * Unlike most profile keys here, this value has no user_ prefix, so search stored data for the
     * exact text uiacampus.
     */
    public static final String USER_UIACAMPUS = "uiacampus";

    public static final String USER_NUMBER = "user_number";

    public static final String USER_CLASS_NUMBER = "user_class_number";

    // 身份证号码
    public static final String USER_IDENTITY_CARD = "user_identity_card";

    public static final String USER_SEX = "user_sex";

    public static final String USER_TYPE = "user_type";

    public static final String USER_CAMPUS_CODE = "user_campus_code";

    /**
     * This value is camelCase, unlike the snake_case keys around it; data saved under it can only
     * be found with this exact spelling.
     */
    public static final String VIRTUAL_CAMPUS_CODE = "virtualCampusCode";

    public static final String USER_STUDENT_OF_YEAR = "user_student_of_year";

    public static final String USER_CAMPUS_URL = "user_campus_url";

    public static final String USER_PHONE_TYPE = "user_phonetype";

    public static final String USER_PHOTO_URL = "user_photo_url";

    public static final String USER_BIRTHDAY = "user_birthday";

    public static final String USER_CAMPUS_NAME = "user_campus_name";

    public static final String USER_FACULFY = "user_faculty";

    public static final String EDUCATION_BG = "education_bg";

    public static final String USER_VERIFIED_NUMBER = "user_verified_number";

    public static final String SIGNDATA = "signdata";

    /**
     * The stored text differs from the constant name, and existing flags sit under this exact
     * text, so editing the value would make reads miss them.
     */
    public static final String ISSIGNED = "is_singed";

    public static final String LLHB = "llhb";

    public static final String USER_PERMIT = "user_permit";

    // 入学的年份
    public static final String ENTRANCE_YEAR = "entrance_year";

    // 学生认证标志
    public static final String IS_STUDEBT_VERIFY = "is_student_verify";

    // 学号
    public static final String STUDENT_CODE = "student_code";

    // 定位城市名
    public static final String LATITUDE_CITY_NAME = "latitude_city_name";

    // 选择城市名
    public static final String CHOOSE_CITY_NAME = "choose_city_name";

    // 定位城市code
    public static final String LATITUDE_CITY_CODE = "latitude_city_code";

    // 选择城市code
    public static final String CHOOSE_CITY_CODE = "choose_city_code";

    public static final String BAR_CODE = "bar_code";

    public static final String LAST_MESSAGE_COUNT = "last_message_count";

    /**
     * The constant names start with HASE_ but the stored keys start with has_; look up saved data
     * by the key text.
     */
    public static final String HASE_PUBLISH_TUTOR = "has_publish_tutor";

    public static final String HASE_PUBLISH_YIXUN = "has_publish_yixun";

    public static final String ISFIRST_OP_YX = "isfirst_op_yx";

    /**
     * The stored key reads lastest_login_success, not the constant name; any change to this text
     * would hide the flag already saved for existing users.
     */
    public static final String FLAG_LOGIN_SUCCESS = "lastest_login_success";

    /**
     * This key text differs from USER_ID, so a value written under one key is not visible when
     * reading the other.
     */
    public final static String CURRENT_USER_ID = "current_user_id";

    /**
     * This has no public modifier, so only classes in com.ralretec.microcampus.storage can see this
     * key.
     */
    static final String TUTOR_UNREADMSG_NUM = "tutor_unreadMsg_num";

    public final static String LOGIN_NAME = "login_name";

    public final static String USER_PASSWORD = "user_password";

    public final static String XYYY_CLIENT_DATA = "xyyy_client_data";

    public static final String ACCESS_TOKEN = "access_token";

    public static final String IS_HOMEPAGE_BG_DOWNLOADING = "is_homepage_bg_downloading";

    public static final String IS_FIRST_GET_PRIVATE_LETTER = "is_first_get_private_letter";

    public static final String IS_WELCOME_PIC_DOWNLOADING = "is_welcome_pic_downloading";

    //环信登陆ID
    public static final String LOGIN_EASEMOB_ID = "login_easemob_id";

    public static final String CAMPUS_PROVINCE_ID = "campus_province_id";

    public static final String CAMPUS_CITY_ID = "campus_city_id";
}
