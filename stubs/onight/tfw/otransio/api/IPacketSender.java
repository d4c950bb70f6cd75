/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.otransio.api;

import onight.tfw.otransio.api.beans.FramePacket;

public interface IPacketSender {
	/** Sends the packet and waits at most timeoutMs for the answer. */
	FramePacket send(FramePacket packet, long timeoutMs);
}