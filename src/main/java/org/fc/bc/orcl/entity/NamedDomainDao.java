/*
 * Wraps a bare domain name as a DomainDaoSupport that returns itself as its own DAO support,
 * ignores setDaosupport, and reports null domain class and service spec.
 */
package org.fc.bc.orcl.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import onight.tfw.ojpa.api.DomainDaoSupport;
import onight.tfw.ojpa.api.ServiceSpec;

@AllArgsConstructor
@Data
public class NamedDomainDao implements DomainDaoSupport {
	String domainName;
	@Override
	public DomainDaoSupport getDaosupport() {
		return this; 
	} 
	@Override
	public void setDaosupport(DomainDaoSupport daosupport) {
	}

	@Override
	public Class<?> getDomainClazz() {
		return null;
	}
	
	@Override
	public ServiceSpec getServiceSpec() {
		return null;
	}
}
