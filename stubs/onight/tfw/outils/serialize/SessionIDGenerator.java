/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.outils.serialize;

public class SessionIDGenerator {
	public SessionIDGenerator(String nodeId) {
	}
}