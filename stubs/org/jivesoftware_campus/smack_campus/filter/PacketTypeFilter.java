// Stand-in for Smack 3.x's org.jivesoftware.smack.filter.PacketTypeFilter, in the renamed package of the
// app's private Smack build: accepts the packets of one class (e.g. Message).
package org.jivesoftware_campus.smack_campus.filter;

import org.jivesoftware_campus.smack_campus.packet.Packet;

public class PacketTypeFilter implements PacketFilter {

	private final Class<? extends Packet> packetType;

	public PacketTypeFilter(Class<? extends Packet> packetType) {
		this.packetType = packetType;
	}

	@Override
	public boolean accept(Packet packet) {
		return packetType.isInstance(packet);
	}
}
