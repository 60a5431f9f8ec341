package com.ralretec.microcampus.ui.invitefriend;

/**
 * 邀请好友界面上进行中的邀请（界面只保留引用，未使用其成员）
 */
class InviteTask {
}
