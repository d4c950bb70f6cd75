/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.ojpa.api;

public interface DomainDaoSupport {
	DomainDaoSupport getDaosupport();

	void setDaosupport(DomainDaoSupport daosupport);

	Class<?> getDomainClazz();

	ServiceSpec getServiceSpec();
}