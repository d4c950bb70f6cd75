/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.otransio.api;

import onight.tfw.async.CompleteHandler;
import onight.tfw.ntrans.api.ActWrapper;
import onight.tfw.otransio.api.beans.FramePacket;

import org.fc.zippo.filter.FilterConfig;
import org.fc.zippo.filter.exception.FilterException;

/** A filter that lets every packet through. */
public abstract class SimplePacketFilter implements PacketFilter {
	@Override
	public void init(FilterConfig filterConfig) throws FilterException {
	}

	@Override
	public void destroy(FilterConfig filterConfig) throws FilterException {
	}

	@Override
	public boolean preRoute(ActWrapper actor, FramePacket pack, CompleteHandler handler) throws FilterException {
		return true;
	}

	@Override
	public boolean postRoute(ActWrapper actor, FramePacket pack, CompleteHandler handler) throws FilterException {
		return true;
	}
}