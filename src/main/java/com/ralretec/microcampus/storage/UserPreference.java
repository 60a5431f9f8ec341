/*
 * Keeps the signed-in user's profile, session values and UI flags in the private SharedPreferences
 * file "user", opened in the constructor with the application context. getInstance lazily creates
 * one shared instance, of UserManager, which must therefore be a UserPreference subclass. Each
 * setter writes one key with commit(), which writes synchronously; each getter reads that key back
 * with a default. Many keys end with the singleton's getUserId() or getCurrentUserId(), so one
 * file holds separate values per user, and those values follow whichever id is stored when the
 * call runs. The password and number pass through EncryptUtil with a fixed key.
 */
package com.ralretec.microcampus.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.common.EncryptUtil;
import com.ralretec.microcampus.database.UserManager;

public class UserPreference
  extends UserPreferenceConstant
{
  private SharedPreferences user = null;
  private static UserPreference instance = null;
  
  /**
   * Protected, so subclasses such as UserManager can be built, while outside code goes through
   * getInstance.
   */
  protected UserPreference()
  {
    this.user = MicroCampusApp.getAppContext().getSharedPreferences("user", Context.MODE_PRIVATE);
  }
  
  /**
   * synchronized makes the null check and the creation one step, so concurrent first calls share
   * one instance.
   */
  public static synchronized UserPreference getInstance()
  {
    if (instance == null) {
      instance = new UserManager();
    }
    return instance;
  }
  
  public long getCurrentUserId()
  {
    // 0 when nothing is stored, so keys built from getCurrentUserId then end in "0", for example
    // "access_token0".
    return this.user.getLong("current_user_id", 0L);
  }
  
  public void setCurrentUserId(long currentId)
  {
    // commit() blocks until the value is written; its boolean result is dropped here and in most
    // setters below.
    this.user.edit().putLong("current_user_id", currentId).commit();
  }
  
  public String getUserId()
  {
    return this.user.getString("user_id", "");
  }
  
  public void setUserId(String id)
  {
    this.user.edit().putString("user_id", id).commit();
  }
  
  public String getUserPassword()
  {
    return EncryptUtil.encrypt(this.user.getString("user_password", ""), "ENCRYPTION_KEY_PLACEHOLDER");
  }
  
  public void setUserPassword(String password)
  {
    // Stores EncryptUtil.encrypt of the value with a fixed key string; getUserPassword passes the
    // stored text through EncryptUtil with the same key, and the number methods below work the
    // same way.
    this.user.edit().putString("user_password", EncryptUtil.encrypt(password, "ENCRYPTION_KEY_PLACEHOLDER")).commit();
  }
  
  public String getUserNumber()
  {
    return EncryptUtil.encrypt(this.user.getString("user_number", ""), "ENCRYPTION_KEY_PLACEHOLDER");
  }
  
  public void setUserNumber(String number)
  {
    this.user.edit().putString("user_number", EncryptUtil.encrypt(number, "ENCRYPTION_KEY_PLACEHOLDER")).commit();
  }
  
  public String getCampusCode()
  {
    return this.user.getString("user_campus_code", "");
  }
  
  public void setCampusCode(String campusCode)
  {
    this.user.edit().putString("user_campus_code", campusCode).commit();
  }
  
  public void setCampusName(String campusName)
  {
    this.user.edit().putString("user_campus_name", campusName).commit();
  }
  
  public String getCampusName()
  {
    return this.user.getString("user_campus_name", "");
  }
  
  public void setUserName(String userName)
  {
    this.user.edit().putString("user_name", userName).commit();
  }
  
  public String getUserName()
  {
    return this.user.getString("user_name", "");
  }
  
  public void setUserSex(String sex)
  {
    this.user.edit().putString("user_sex", sex).commit();
  }
  
  public String getUserSex()
  {
    return this.user.getString("user_sex", "");
  }
  
  public void setUserAge(String age)
  {
    this.user.edit().putString("user_age", age).commit();
  }
  
  public String getUserAge()
  {
    return this.user.getString("user_age", "");
  }
  
  public void setUserPermit(String permit)
  {
    this.user.edit().putString("user_permit", permit).commit();
  }
  
  public String getUserPermit()
  {
    return this.user.getString("user_permit", "");
  }
  
  public String getUserCity()
  {
    return this.user.getString("user_city", "");
  }
  
  public void setUserCity(String userCity)
  {
    this.user.edit().putString("user_city", userCity).commit();
  }
  
  public void setUserGrade(String userGrade)
  {
    this.user.edit().putString("user_student_of_year", userGrade).commit();
  }
  
  public String getUserGrade()
  {
    return this.user.getString("user_student_of_year", "");
  }
  
  public void setUserFaculty(String faculty)
  {
    this.user.edit().putString("user_faculty", faculty).commit();
  }
  
  public String getUserFaculty()
  {
    return this.user.getString("user_faculty", "");
  }
  
  public void setUserClass(String userClass)
  {
    this.user.edit().putString("user_class_number", userClass).commit();
  }
  
  public String getUserClass()
  {
    return this.user.getString("user_class_number", "");
  }
  
  public void setCampuscsbURL(String url)
  {
    this.user.edit().putString("user_campus_url", url).commit();
  }
  
  public String getCampuscsbURL()
  {
    return this.user.getString("user_campus_url", "");
  }
  
  public void setUserPhotoUrl(String user_photo_url)
  {
    this.user.edit().putString("user_photo_url", user_photo_url).commit();
  }
  
  public String getUserPhotoUrl()
  {
    return this.user.getString("user_photo_url", "");
  }
  
  public void setLoginSuccess(boolean success)
  {
    this.user.edit().putBoolean("lastest_login_success", success).commit();
  }
  
  public boolean getLoginSuccess()
  {
    return this.user.getBoolean("lastest_login_success", false);
  }
  
  public void saveObjectToJson(String objectName, String json)
  {
    // The caller's name is used as the key itself, so it shares a namespace with every other key
    // here; for example, the name "user_name" would replace the stored user name.
    this.user.edit().putString(objectName, json).commit();
  }
  
  public String getJsonObjectText(String obejectName)
  {
    return this.user.getString(obejectName, "");
  }
  
  public void clear()
  {
    if (this.user == null) {
      this.user = (SharedPreferences) new UserPreference();
    }
    // Removes every key in the file, including the per-user entries of all users and the download
    // and login flags.
    this.user.edit().clear().commit();
  }
  
  public void setWelcomePicIsDownloading(boolean isDownload)
  {
    this.user.edit().putBoolean("is_welcome_pic_downloading", isDownload).commit();
  }
  
  public boolean isHomePageBgDownloading()
  {
    return this.user.getBoolean("is_homepage_bg_downloading", false);
  }
  
  public boolean SetHomePageBgDownloading(boolean isDownload)
  {
    // The only setter that returns commit()'s result: true once the value is written.
    return this.user.edit().putBoolean("is_homepage_bg_downloading", isDownload).commit();
  }
  
  public boolean isWelcomePicDownloading()
  {
    return this.user.getBoolean("is_welcome_pic_downloading", false);
  }
  
  public void setPhoneType(String phoneType)
  {
    this.user.edit().putString("user_phonetype", phoneType).commit();
  }
  
  public String getPhoneType()
  {
    // Phone type and user type default to "0", not "", when unset.
    return this.user.getString("user_phonetype", "0");
  }
  
  public void setUserMobile(String mobile)
  {
    this.user.edit().putString("user_mobile", mobile).commit();
  }
  
  public String getUserMobile()
  {
    return this.user.getString("user_mobile", "");
  }
  
  public void saveLatitudeCityName(String cityName)
  {
    this.user.edit().putString("latitude_city_name", cityName).commit();
  }
  
  public void saveLatitudeCityCode(String citycode)
  {
    this.user.edit().putString("latitude_city_code", citycode).commit();
  }
  
  public void saveChooseCityName(String cityName)
  {
    // These keys use getUserId(), the string id, while later ones use the numeric
    // getCurrentUserId(). With user_id "abc" the key is "choose_city_nameabc"; with no user_id
    // stored it is just "choose_city_name".
    this.user.edit().putString("choose_city_name" + getInstance().getUserId(), cityName).commit();
  }
  
  public void saveChooseCityCode(String citycode)
  {
    this.user.edit().putString("choose_city_code" + getInstance().getUserId(), citycode).commit();
  }
  
  public String getLatitudeCityName()
  {
    return this.user.getString("latitude_city_name", "");
  }
  
  public String getLatitudeCityCode()
  {
    return this.user.getString("latitude_city_code", "");
  }
  
  public String getChooseCityName()
  {
    return this.user.getString("choose_city_name" + getInstance().getUserId(), "");
  }
  
  public String getChooseCityCode()
  {
    return this.user.getString("choose_city_code" + getInstance().getUserId(), "");
  }
  
  public void saveUserType(String usertype)
  {
    this.user.edit().putString("user_type", usertype).commit();
  }
  
  public String getUserType()
  {
    return this.user.getString("user_type", "0");
  }
  
  public void saveVirtualCampusCode(String code)
  {
    this.user.edit().putString("virtualCampusCode" + getInstance().getUserId(), code).commit();
  }
  
  public String getVirtualCampusCode()
  {
    return this.user.getString("virtualCampusCode" + getInstance().getUserId(), "");
  }
  
  public void setIsStudentVerify(String isStudentVerify)
  {
    this.user.edit().putString("is_student_verify" + getInstance().getCurrentUserId(), isStudentVerify).commit();
  }
  
  public String getIsStudentVerify()
  {
    // The flag is stored as a string and defaults to the text "false".
    return this.user.getString("is_student_verify" + getInstance().getCurrentUserId(), "false");
  }
  
  public void setEntranceYear(String entranceYear)
  {
    this.user.edit().putString("entrance_year" + getInstance().getCurrentUserId(), entranceYear).commit();
  }
  
  public String getEntranceYear()
  {
    return this.user.getString("entrance_year" + getInstance().getCurrentUserId(), "");
  }
  
  public void setEducationBG(String educationBg)
  {
    this.user.edit().putString("education_bg" + getInstance().getCurrentUserId(), educationBg).commit();
  }
  
  public String getEducationBG()
  {
    return this.user.getString("education_bg" + getInstance().getCurrentUserId(), "");
  }
  
  public void saveLoginName(String loginName)
  {
    this.user.edit().putString("login_name" + getInstance().getCurrentUserId(), loginName).commit();
  }
  
  public String getLoginName()
  {
    return this.user.getString("login_name" + getInstance().getCurrentUserId(), "");
  }
  
  public void saveAccessToken(String access_token)
  {
    this.user.edit().putString("access_token" + getInstance().getCurrentUserId(), access_token).commit();
  }
  
  public String getAccessToken()
  {
    return this.user.getString("access_token" + getInstance().getCurrentUserId(), "");
  }
  
  public void deleteAccessToken()
  {
    // Writes "" rather than removing the key, so getAccessToken returns "" both after this call
    // and when no token was ever saved.
    this.user.edit().putString("access_token" + getInstance().getCurrentUserId(), "").commit();
  }
  
  public void setLastMessageCount(String count)
  {
    this.user.edit().putString("last_message_count" + getInstance().getCurrentUserId(), count).commit();
  }
  
  public String getLastMessageCount()
  {
    // The default "-1" tells an unset count apart from a stored "0".
    return this.user.getString("last_message_count" + getInstance().getCurrentUserId(), "-1");
  }
  
  public void saveHasTutor(String hasTutor)
  {
    this.user.edit().putString("has_publish_tutor" + getInstance().getCurrentUserId(), hasTutor).commit();
  }
  
  public String getHasTutor()
  {
    return this.user.getString("has_publish_tutor" + getInstance().getCurrentUserId(), "");
  }
  
  public void saveHasYixunBoard(String hasYixun)
  {
    this.user.edit().putString("has_publish_yixun" + getInstance().getCurrentUserId(), hasYixun).commit();
  }
  
  public String getHasYixunBoard()
  {
    return this.user.getString("has_publish_yixun" + getInstance().getCurrentUserId(), "");
  }
  
  public void setWisdomOrientationBarCode(String barCode)
  {
    this.user.edit().putString("bar_code" + getInstance().getCurrentUserId(), barCode).commit();
  }
  
  public String getWisdomOrientationBarCode()
  {
    return this.user.getString("bar_code" + getInstance().getCurrentUserId(), "");
  }
  
  public void setWisdomOrientationStudentCode(String studentCode)
  {
    this.user.edit().putString("student_code" + getInstance().getCurrentUserId(), studentCode).commit();
  }
  
  public String getWisdomOrientationStudentCode()
  {
    return this.user.getString("student_code" + getInstance().getCurrentUserId(), "");
  }
  
  public void setCampusProvinceId(long provinceId)
  {
    // Province and city ids are not per-user keys, so they are shared by every account on the
    // device; the default is 0.
    this.user.edit().putLong("campus_province_id", provinceId).commit();
  }
  
  public long getCampusProvinceId()
  {
    return this.user.getLong("campus_province_id", 0L);
  }
  
  public void setCampusCityId(long cityId)
  {
    this.user.edit().putLong("campus_city_id", cityId).commit();
  }
  
  public long getCampusCityId()
  {
    return this.user.getLong("campus_city_id", 0L);
  }
  
  public void saveLoginEaseMobId(String easemobid)
  {
    this.user.edit().putString("login_easemob_id" + getInstance().getCurrentUserId(), easemobid).commit();
  }
  
  public String getLoginEaseMobId()
  {
    return this.user.getString("login_easemob_id" + getInstance().getCurrentUserId(), "");
  }
  
  public void setIsSignedToday(boolean isSigned)
  {
    // Nothing in this class resets the flag except this setter and the clear methods; it defaults
    // to false.
    this.user.edit().putBoolean("is_singed" + getInstance().getCurrentUserId(), isSigned).commit();
  }
  
  public boolean getIsSignedToday()
  {
    return this.user.getBoolean("is_singed" + getInstance().getCurrentUserId(), false);
  }
  
  public void setisFirstOPYx(boolean isFirstOPYx)
  {
    this.user.edit().putBoolean("isfirst_op_yx" + getInstance().getCurrentUserId(), isFirstOPYx).commit();
  }
  
  public boolean getisFirstOPYx()
  {
    // Defaults to true until a false is stored for the current user id.
    return this.user.getBoolean("isfirst_op_yx" + getInstance().getCurrentUserId(), true);
  }
  
  public void setSignedData(String signedData)
  {
    this.user.edit().putString("signdata" + getInstance().getCurrentUserId(), signedData).commit();
  }
  
  public String getSignedData()
  {
    return this.user.getString("signdata" + getInstance().getCurrentUserId(), "");
  }
  
  public void setXYYYClientInfo(String clientData)
  {
    this.user.edit().putString("xyyy_client_data" + getInstance().getCurrentUserId(), clientData).commit();
  }
  
  public String getXYYYClientInfo()
  {
    return this.user.getString("xyyy_client_data" + getInstance().getCurrentUserId(), "");
  }
  
  public void clearCache()
  {
    // Wipes every key in the file, as clear does; nothing happens if the preferences were never
    // opened.
    if (this.user != null)
    {
      this.user.edit().clear().commit();
    }
  }
}
