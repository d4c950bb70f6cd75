/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.otransio.api;

import onight.tfw.async.CompleteHandler;
import onight.tfw.ntrans.api.ActWrapper;
import onight.tfw.otransio.api.beans.FramePacket;

import org.fc.zippo.filter.FilterConfig;
import org.fc.zippo.filter.exception.FilterException;

/** Runs before (preRoute) and after (postRoute) each PB call; false or FilterException refuses it. */
public interface PacketFilter {
	void init(FilterConfig filterConfig) throws FilterException;

	void destroy(FilterConfig filterConfig) throws FilterException;

	int getPriority();

	String getSimpleName();

	boolean preRoute(ActWrapper actor, FramePacket pack, CompleteHandler handler) throws FilterException;

	boolean postRoute(ActWrapper actor, FramePacket pack, CompleteHandler handler) throws FilterException;
}