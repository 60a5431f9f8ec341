package com.ralretec.microcampus.ui.tutor;

/**
 * 家教模块的入口（应用磁贴、首页“家教”入口和家教咨询消息通知打开的界面）：
 * 即“我的家教”主页，横幅、各入口和为用户匹配的家教信息。
 */
public class FindTutorActivity extends FindTutorMyTutorActivity {
}
