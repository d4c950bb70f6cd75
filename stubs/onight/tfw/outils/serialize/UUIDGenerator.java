/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.outils.serialize;

import java.util.UUID;

public class UUIDGenerator {
	/** A new UUID's 32 hex digits. */
	public static String generate() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}