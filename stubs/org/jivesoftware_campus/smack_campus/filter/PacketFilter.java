// Stand-in for Smack 3.x's org.jivesoftware.smack.filter.PacketFilter, in the renamed package of the app's
// private Smack build: which packets a listener is given.
package org.jivesoftware_campus.smack_campus.filter;

import org.jivesoftware_campus.smack_campus.packet.Packet;

public interface PacketFilter {

	boolean accept(Packet packet);
}
