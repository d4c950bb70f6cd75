/*
 * Registers one shared iPojo component that serves as actor, actor service and store provider on
 * top of RestfulDBStoreProvider. The bundle context goes to the base constructor and is kept here
 * too. When iPojo validates the component, the base startup runs first and a debug line is logged
 * after it. The overridden getters supply this provider's settings: one Spring DAO config file,
 * the provider id, the web path, the control path package and an empty filter list.
 */
package org.fc.bc.orcl.impl;

import onight.osgi.annotation.iPojoBean;
import onight.tfw.ntrans.api.ActorService;
import onight.tfw.ojpa.api.StoreServiceProvider;
import onight.tfw.otransio.api.PacketFilter;
import onight.tfw.proxy.IActor;

import org.apache.felix.ipojo.annotations.Instantiate;
import org.apache.felix.ipojo.annotations.Provides;
import org.apache.felix.ipojo.annotations.Validate;
import org.fc.zippo.ordbutils.rest.RestfulDBStoreProvider;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@iPojoBean
@Provides(specifications = { IActor.class, StoreServiceProvider.class,
		ActorService.class }, strategy = "SINGLETON")
@Instantiate
public class HDMysqlStoreProvider extends RestfulDBStoreProvider implements
		IActor, ActorService {

	private final static Logger log = LoggerFactory
			.getLogger(HDMysqlStoreProvider.class);
	BundleContext bundleContext;

	public HDMysqlStoreProvider(BundleContext bc) {
		super(bc);
		this.bundleContext = bc;
	}

	@Override
	public String[] getContextConfigs() {
		// Single Spring XML resource holding the DAO configuration for this provider.
		return new String[] { "/SpringContext-daoConfig-wlt.xml" };
	}

	@Override
	@Validate
	public void startup() {
		super.startup();
		log.debug("startup WalletMysqlStoreProvider");
	}

	@Override
	public String getProviderid() {
		return "wltmysql";
	}

	@Override
	public String[] getWebPaths() {
		return new String[] { "/wltrest" };
	}

	@Override
	public String[] getCtrlPaths() {
		return new String[] { "org.fc.bc.ordbgens" };
	}

	@Override
	public PacketFilter[] getFilters() {
		// Returns an empty array rather than null, so callers get no filters without a null check.
		return new PacketFilter[0];
	}
}
