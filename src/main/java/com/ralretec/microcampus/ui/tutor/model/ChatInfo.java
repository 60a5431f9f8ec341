/*
 * Serializable holder for one chat entry: an identifier, sender, session, content kind and the
 * content itself, as text, a Voice or an Image, set and read through matching accessors.
 */
package com.ralretec.microcampus.ui.tutor.model;

import com.ralretec.microcampus.xmpp.message.model.Image;
import com.ralretec.microcampus.xmpp.message.model.Voice;

import java.io.Serializable;

public class ChatInfo implements Serializable {
    private String chatId;
    private long senderId;
    private String session;
    /**
     * Nothing here ties chatType to which of txt, voice or img is filled; callers set the one that
     * matches.
     */
    private ChatContextType chatType;
    private String txt;
    /**
     * Java serialization of a ChatInfo fails with NotSerializableException if a non-null voice or
     * img is not itself Serializable.
     */
    private Voice voice;
    private Image img;
    public String getChatId() {
        return chatId;
    }
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
    public long getSenderId() {
        return senderId;
    }
    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }
    public String getSession() {
        return session;
    }
    public void setSession(String session) {
        this.session = session;
    }
    public ChatContextType getChatType() {
        return chatType;
    }
    public void setChatType(ChatContextType chatType) {
        this.chatType = chatType;
    }
    public String getTxt() {
        return txt;
    }
    public void setTxt(String txt) {
        this.txt = txt;
    }
    public Voice getVoice() {
        return voice;
    }
    public void setVoice(Voice voice) {
        this.voice = voice;
    }
    public Image getImg() {
        return img;
    }
    public void setImg(Image img) {
        this.img = img;
    }

}
