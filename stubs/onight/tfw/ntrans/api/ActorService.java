/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.ntrans.api;

/** A component the container creates and fills. */
public interface ActorService {
}