/*
 * Serializable account record holding login credentials, status flags, login counters and dates,
 * balance and package details, with getters and setters that store values as given without
 * validation. Int flags default to 0 except isImperfect, which starts at 1, so a new object counts
 * as an incomplete profile until it is set to 0. Date fields keep the caller's Date objects, so
 * later changes to those objects show through.
 */
package com.ralretec.microcampus.ui.tutor.model;

import java.io.Serializable;
import java.util.Date;

public class User4Campus implements Serializable {

    /**
     * Fixed so that serialized forms stay readable across compatible changes to the class.
     */
    private static final long serialVersionUID = 1457177655247515694L;

    private long id; //用户id

    private String loginNumber; //登录账号

    /**
     * The password is an ordinary, non-transient field, so it is written out whenever the object
     * is serialized.
     */
    private String password; //密码

    private String accountStatus; //账号状态

    private int activeSmsStatus; //是否激活短信

    private Date registerDate; //创建时间

    private String registerSource; //注册来源

    private String accountType; //账户类型

    private String mealCode; //是否校园套餐

    private String userType; //用户类型

    private String userName; //用户名
    /**
     * Int flag that stays 0 until set.
     */
    private int isClassTeacher; //是否为班主任
    private int isRandomPassword; //是否为随机密码
    /**
     * Starts at 1, so an account counts as incomplete until 0 is set.
     */
    private int isImperfect = 1; //用户信息是否为不完整信息，1-不完整 0-完整 ,
    private int isValidation; //是否提交激活码
    /**
     * Login counters start at 0, and nothing in this class increments them; they change only
     * through their setters.
     */
    private int loginSuccessCount; //登录成功次数
    private int loginErrorCount; //登录失败次数
    private Date lastLoginErrorDate; //上次登录失败日期
    private Date lastLoginSuccessDate; //上次登录成功日期
    private Date loginSuccessDate; //登录成功日期
    /**
     * Held as an int, so the balance has no fractional part within this field.
     */
    private int credit; //账户余额
    private int isArrears; //是否欠费
    private int packageType; //套餐类型
    private String networkSegment; //网络类型
    private String paynumber; //绑定的手机号码


    public long getId() {
        return this.id;
    }

    /**
     * Accepts any value, including 0, with no check.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getLoginNumber() {
        return this.loginNumber;
    }

    public void setLoginNumber(String loginNumber) {
        this.loginNumber = loginNumber;
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Stores the string exactly as given; nothing here hashes or clears it.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccountStatus() {
        return this.accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public int getActiveSmsStatus() {
        return this.activeSmsStatus;
    }

    public void setActiveSmsStatus(int activeSmsStatus) {
        this.activeSmsStatus = activeSmsStatus;
    }

    public Date getRegisterDate() {
        return this.registerDate;
    }

    /**
     * Stores the caller's Date object itself, not a copy.
     */
    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }

    public String getRegisterSource() {
        return this.registerSource;
    }

    public void setRegisterSource(String registerSource) {
        this.registerSource = registerSource;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getMealCode() {
        return this.mealCode;
    }

    public void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    public String getUserType() {
        return this.userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIsClassTeacher() {
        return this.isClassTeacher;
    }

    public void setIsClassTeacher(int isClassTeacher) {
        this.isClassTeacher = isClassTeacher;
    }

    /**
     * 获取IsRandomPassword
     *
     * @return IsRandomPassword IsRandomPassword
     */
    public int getIsRandomPassword() {
        return isRandomPassword;
    }

    /**
     * 设置IsRandomPassword
     *
     * @param isRandomPassword isRandomPassword
     */
    public void setIsRandomPassword(int isRandomPassword) {
        this.isRandomPassword = isRandomPassword;
    }

    /**
     * Returns 1 for a new object until setIsImperfect changes it.
     */
    public int getIsImperfect() {
        return this.isImperfect;
    }

    /**
     * Any int is accepted, not only 0 and 1.
     */
    public void setIsImperfect(int isImperfect) {
        this.isImperfect = isImperfect;
    }

    /**
     * 获取IsValidation
     *
     * @return IsValidation IsValidation
     */
    public int getIsValidation() {
        return isValidation;
    }


    /**
     * 设置IsValidation
     *
     * @param isValidation isValidation
     */
    public void setIsValidation( int isValidation) {
        this.isValidation = isValidation;
    }

    public int getLoginSuccessCount() {
        return this.loginSuccessCount;
    }

    /**
     * Overwrites the count outright rather than adding to it.
     */
    public void setLoginSuccessCount(int loginSuccessCount) {
        this.loginSuccessCount = loginSuccessCount;
    }

    public int getLoginErrorCount() {
        return this.loginErrorCount;
    }

    /**
     * Also overwrites rather than increments.
     */
    public void setLoginErrorCount(int loginErrorCount) {
        this.loginErrorCount = loginErrorCount;
    }

    public Date getLastLoginErrorDate() {
        return this.lastLoginErrorDate;
    }

    /**
     * Keeps the given Date itself, so changing that object afterwards changes this field too.
     */
    public void setLastLoginErrorDate(Date lastLoginErrorDate) {
        this.lastLoginErrorDate = lastLoginErrorDate;
    }

    public Date getLastLoginSuccessDate() {
        return this.lastLoginSuccessDate;
    }

    /**
     * Stores the reference in the same way.
     */
    public void setLastLoginSuccessDate(Date lastLoginSuccessDate) {
        this.lastLoginSuccessDate = lastLoginSuccessDate;
    }

    /**
     * 获取LoginSuccessDate
     *
     * @return LoginSuccessDate LoginSuccessDate
     */
    public Date getLoginSuccessDate() {
        return loginSuccessDate;
    }

    /**
     * 设置LoginSuccessDate
     *
     * @param loginSuccessDate loginSuccessDate
     */
    public void setLoginSuccessDate(Date loginSuccessDate) {
        // Same reference rule; this date is separate from lastLoginSuccessDate, and the class
        // never copies one into the other.
        this.loginSuccessDate = loginSuccessDate;
    }

    public int getCredit() {
        return this.credit;
    }

    /**
     * Any int is accepted, negative values included.
     */
    public void setCredit(int credit) {
        this.credit = credit;
    }

    /**
     * 获取IsArrears
     *
     * @return IsArrears IsArrears
     */
    public int getIsArrears() {
        return isArrears;
    }

    /**
     * 设置IsArrears
     *
     * @param isArrears isArrears
     */
    public void setIsArrears(int isArrears) {
        // Stored as an int flag with no range check.
        this.isArrears = isArrears;
    }

    /**
     * 获取PackageType
     *
     * @return PackageType PackageType
     */
    public int getPackageType() {
        return packageType;
    }

    /**
     * 设置PackageType
     *
     * @param packageType packageType
     */
    public void setPackageType(int packageType) {
        // The package code is stored as given, and no mapping to names is made here.
        this.packageType = packageType;
    }

    /**
     * 获取NetworkSegment
     *
     * @return NetworkSegment NetworkSegment
     */
    public String getNetworkSegment() {
        return networkSegment;
    }

    /**
     * 设置NetworkSegment
     *
     * @param networkSegment networkSegment
     */
    public void setNetworkSegment(String networkSegment) {
        this.networkSegment = networkSegment;
    }

    public String getPaynumber() {
        return paynumber;
    }

    /**
     * Stores the number string unchanged, with no format check.
     */
    public void setPaynumber(String paynumber) {
        this.paynumber = paynumber;
    }
}
