package com.ralretec.microcampus.ui.setting.userinfo.model;

import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserData;

/**
 * 缓存的用户资料（姓名、性别、头像、签名……），与个人中心的 UserData 为同一数据
 */
public class UserInfo extends UserData {
}
