package com.ralretec.microcampus.ui.sign;

import com.ralretec.microcampus.ui.homepage.more.sign.SignData;

/**
 * 签到结果：本月每天的签到状态、连续和累计签到次数、签到活动，与签到页的 SignData 为同一数据
 */
public class SignInfo extends SignData {
}
