/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.async;

import onight.tfw.otransio.api.beans.FramePacket;

public interface CompleteHandler {
	void onFinished(FramePacket packet);
}