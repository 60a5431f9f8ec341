/*
 * Fixed chat configuration made of constant answers: use the chat service's own roster, run in
 * debug mode, and name the app process.
 */
package com.ralretec.microcampus.easemob;

import android.content.Context;

/**
 * 环信即时聊天配置实现
 */
public class EaseMobChatConfig extends BaseChatConfig {
    public EaseMobChatConfig(Context context) {
        super(context);
    }

    @Override
    public boolean getUseHXRoster() {
        return true;
    }

    @Override
    public boolean isDebugMode() {
        return true;
    }

    @Override
    public String getAppProcessName() {
        return "com.ralretec.microcampus";
    }
}
