/*
 * Queries BC_WLT_USER_ADDRESS rows through the mapper field and inserts lists of rows through a
 * batch session opened from the factory. The key type argument is Object, so TableSqlProvider
 * gives this table no key columns.
 */
package org.fc.bc.ordbgens.wlt.dao;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import onight.tfw.ojpa.api.annotations.Tab;
import onight.tfw.ojpa.ordb.ExtendDaoSupper;

import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserAddress;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserAddressExample;
import org.fc.bc.ordbgens.wlt.mapper.BCWltUserAddressMapper;

/**
 * 
 * DAO服务类,BC_WLT_USER_ADDRESS
 * 
 */
@NoArgsConstructor
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Tab(name="BC_WLT_USER_ADDRESS")
public class BCWltUserAddressDao extends ExtendDaoSupper<BCWltUserAddress, BCWltUserAddressExample, Object> {

	private BCWltUserAddressMapper mapper;
	private SqlSessionFactory sqlSessionFactory;

	/**
	 * Inserts the records in one batch of the session, each with its values bound as parameters.
	 */
	@Override
	public int batchInsert(List<BCWltUserAddress> records) throws Exception {
		// A BATCH executor queues the inserts and sends them when the session commits;
		// try-with-resources closes the session even if an insert throws, and then commit is never
		// reached.
		try (SqlSession session = sqlSessionFactory.openSession(ExecutorType.BATCH)) {
			BCWltUserAddressMapper batchMapper = session.getMapper(BCWltUserAddressMapper.class);
			for (BCWltUserAddress record : records) {
				batchMapper.insert(record);
			}
			session.commit();
		}
		// In batch mode the mapper's return values are not row counts, so the list size is
		// returned; an empty list commits nothing and returns 0.
		return records.size();
	}

	@Override
	public List<BCWltUserAddress> selectByExample(BCWltUserAddressExample example) {
		return mapper.selectByExample(example);
	}
}
