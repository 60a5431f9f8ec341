package com.ralretec.microcampus.ui.homepage.find.secret;

/**
 * 校园密圈的一条秘密(服务器与本地数据库的形式), 与 SecretInfo 为同一数据.
 */
public class SecretInfoDTO extends SecretInfo {
}
