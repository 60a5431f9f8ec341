package com.ralretec.microcampus.ui.homepage.me.userinfo.model;

/**
 * 个人主页的用户资料, 与 UserData 为同一数据.
 */
public class UserInfoBean extends UserData {
}
