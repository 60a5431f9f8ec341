// Stand-in for Smack 3.x's org.jivesoftware.smack.PacketListener, in the renamed package of the app's private
// Smack build: told of each packet received.
package org.jivesoftware_campus.smack_campus;

import org.jivesoftware_campus.smack_campus.packet.Packet;

public interface PacketListener {

	public void processPacket(Packet packet);
}
