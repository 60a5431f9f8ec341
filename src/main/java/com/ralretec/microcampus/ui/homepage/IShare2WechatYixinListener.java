/*
 * Two callbacks a sharer calls to report the outcome of a share.
 */
package com.ralretec.microcampus.ui.homepage;

/**
 * 描述：分享到微信微信朋友圈、易信接口监听
 */
public interface IShare2WechatYixinListener {
	void onShareSuccess();

	void onShareFailed();
}
