/*
 * Receives packets from the Smack connection, logs each one as XML, and passes Message packets to
 * the XmppManager's storage; other packet types are only logged.
 */
package com.ralretec.microcampus.xmpp;

import android.util.Log;

import com.ralretec.microcampus.common.Logger;

import org.jivesoftware_campus.smack_campus.PacketListener;
import org.jivesoftware_campus.smack_campus.packet.Message;
import org.jivesoftware_campus.smack_campus.packet.Packet;

/**
 * xmpp PacketListener
 *
 */
public class MicroCampusPacketListener implements PacketListener {

    private static final String LOGTAG = "XMPP";

    private final XmppManager xmppManager;

    public MicroCampusPacketListener(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
    };

    public void processPacket(Packet packet) {
        Logger.d(LOGTAG, "MicrocampusPacketListener.processPacket()...");
        Logger.d(LOGTAG, "packet.toXML()=" + packet.toXML());
        if (packet instanceof Message) {
            // Storage failures are logged and swallowed so they do not propagate out of the
            // listener.
            try {
                xmppManager.getStorage().storeMessage((Message) packet);
            } catch (Exception e) {
                Log.e(LOGTAG, "Failed to store message", e);
            }
        }
    }
}
