/*
 * Inserts, queries and counts BC_WLT_ACCESS_LOG rows by passing each call straight to the mapper,
 * whose SQL TableSqlProvider builds when the statement runs. The mapper field has no initial
 * value, so it must be set through the generated setter before any call; until then every method
 * throws NullPointerException.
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

import org.apache.ibatis.session.SqlSessionFactory;
import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLog;
import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLogExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLogKey;
import org.fc.bc.ordbgens.wlt.mapper.BCWltAccessLogMapper;

/**
 * 
 * DAO服务类,BC_WLT_ACCESS_LOG
 * 
 */
@NoArgsConstructor
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Tab(name="BC_WLT_ACCESS_LOG")
public class BCWltAccessLogDao extends ExtendDaoSupper<BCWltAccessLog, BCWltAccessLogExample, BCWltAccessLogKey> {

	private BCWltAccessLogMapper mapper;
	private SqlSessionFactory sqlSessionFactory;

	@Override
	public int insert(BCWltAccessLog record) throws Exception {
		return mapper.insert(record);
	}

	@Override
	public List<BCWltAccessLog> selectByExample(BCWltAccessLogExample example) {
		return mapper.selectByExample(example);
	}

	/**
	 * Counts the rows matching the example; an example with no conditions produces no where
	 * clause, so the whole table is counted.
	 */
	@Override
	public int countByExample(BCWltAccessLogExample example) {
		return mapper.countByExample(example);
	}
}
