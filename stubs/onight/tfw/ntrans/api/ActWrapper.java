/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.ntrans.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** The actor a packet is routed to, as the packet filters see it. */
@AllArgsConstructor
@Getter
public class ActWrapper {
	private final Object actor;
}