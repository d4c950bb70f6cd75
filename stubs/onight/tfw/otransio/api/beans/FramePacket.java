/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.otransio.api.beans;

import javax.servlet.http.HttpServletRequest;

import lombok.Data;

/** A request or answer: the HTTP request it came with, or the URL it goes to, and its body. */
@Data
public class FramePacket {
	private HttpServletRequest httpServerletRequest;
	private String method;
	private String url;
	private byte[] body;
}