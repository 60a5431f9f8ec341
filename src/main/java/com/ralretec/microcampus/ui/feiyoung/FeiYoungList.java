package com.ralretec.microcampus.ui.feiyoung;

/**
 * 飞Young 活动列表（FeiYoungService 请求的应答），与 FeiYoungDataJson 同一结构
 */
public class FeiYoungList extends FeiYoungDataJson {
}
