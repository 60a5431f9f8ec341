package com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model;

import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserData;

/**
 * 用户资料, 与个人中心的 UserData 为同一数据.
 */
public class UserInfo extends UserData {
}
