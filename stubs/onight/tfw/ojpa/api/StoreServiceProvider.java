/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.ojpa.api;

import onight.tfw.otransio.api.PacketFilter;

/** A store that hands out the DAOs of its tables by name. */
public interface StoreServiceProvider {
	String getProviderid();

	OJpaDAO<?> getDao(String name);

	PacketFilter[] getFilters();
}