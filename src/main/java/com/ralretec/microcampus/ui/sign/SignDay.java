package com.ralretec.microcampus.ui.sign;

import com.ralretec.microcampus.ui.homepage.more.sign.CalendarDay;

/**
 * 签到日历的一格：日期（0 为占位空格）和签到状态（0 为未签）
 */
public class SignDay extends CalendarDay {
}
