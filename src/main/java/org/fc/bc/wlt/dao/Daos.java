/*
 * Holds one OJpaDAO for each of the eight wallet entity types as public fields, so services read
 * them directly; CommonService, for one, reaches bcWltAccessLogDao through its @ActorRequire Daos
 * field.
 */
package org.fc.bc.wlt.dao;

import onight.osgi.annotation.iPojoBean;
import onight.tfw.ntrans.api.ActorService;
import onight.tfw.ojpa.api.OJpaDAO;

import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLog;
import org.fc.bc.ordbgens.wlt.entity.BCWltAsset;
import org.fc.bc.ordbgens.wlt.entity.BCWltFile;
import org.fc.bc.ordbgens.wlt.entity.BCWltFund;
import org.fc.bc.ordbgens.wlt.entity.BCWltTransaction;
import org.fc.bc.ordbgens.wlt.entity.BCWltUser;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserAddress;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserLog;

/**
 * 钱包库(wltmysql)各表的DAO，字段名即DAO的bean名
 */
@iPojoBean
public class Daos implements ActorService {
	public OJpaDAO<BCWltUser> bcWltUserDao;
	public OJpaDAO<BCWltUserLog> bcWltUserLogDao;
	/**
	 * CommonService.checkOrderNo counts rows here by order number to refuse an orderNo that was
	 * already used.
	 */
	public OJpaDAO<BCWltAccessLog> bcWltAccessLogDao;
	public OJpaDAO<BCWltAsset> bcWltAssetDao;
	public OJpaDAO<BCWltTransaction> bcWltTransactionDao;
	public OJpaDAO<BCWltUserAddress> bcWltUserAddressDao;
	public OJpaDAO<BCWltFile> bcWltFileDao;
	public OJpaDAO<BCWltFund> bcWltFundDao;
}
