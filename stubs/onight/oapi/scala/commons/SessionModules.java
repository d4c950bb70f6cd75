/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.oapi.scala.commons;

import onight.tfw.async.CompleteHandler;
import onight.tfw.ntrans.api.ActorService;
import onight.tfw.otransio.api.beans.FramePacket;

/** A PB actor: serves /{module}/pb{command}.do for each of its commands with messages of type T. */
public abstract class SessionModules<T> implements ActorService {
	public abstract String[] getCmds();

	public abstract String getModule();

	public abstract void onPBPacket(FramePacket pack, T pbo, CompleteHandler handler);
}