/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.otransio.api;

import java.nio.charset.StandardCharsets;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.util.JsonFormat;

import onight.tfw.otransio.api.beans.FramePacket;

public class PacketHelper {
	public static FramePacket buildUrlFromJson(String json, String method, String url) {
		FramePacket packet = new FramePacket();
		packet.setMethod(method);
		packet.setUrl(url);
		packet.setBody(json.getBytes(StandardCharsets.UTF_8));
		return packet;
	}

	/** The answer to pack: the message as JSON. */
	public static FramePacket toPBReturn(FramePacket pack, Message message) {
		FramePacket ret = new FramePacket();
		ret.setHttpServerletRequest(pack.getHttpServerletRequest());
		try {
			ret.setBody(JsonFormat.printer().includingDefaultValueFields().print(message).getBytes(StandardCharsets.UTF_8));
		} catch (InvalidProtocolBufferException e) {
			throw new IllegalStateException(e);
		}
		return ret;
	}
}