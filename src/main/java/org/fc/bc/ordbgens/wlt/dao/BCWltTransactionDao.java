/*
 * Inserts, queries and counts BC_WLT_TRANSACTION rows by passing each call to the mapper, which
 * must be set through the generated setter first. Query conditions arrive as a
 * BCWltTransactionExample, which TableSqlProvider turns into a where clause with bound values.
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
import org.fc.bc.ordbgens.wlt.entity.BCWltTransaction;
import org.fc.bc.ordbgens.wlt.entity.BCWltTransactionExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltTransactionKey;
import org.fc.bc.ordbgens.wlt.mapper.BCWltTransactionMapper;

/**
 * 
 * DAO服务类,BC_WLT_TRANSACTION
 * 
 */
@NoArgsConstructor
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Tab(name="BC_WLT_TRANSACTION")
public class BCWltTransactionDao extends ExtendDaoSupper<BCWltTransaction, BCWltTransactionExample, BCWltTransactionKey> {

	private BCWltTransactionMapper mapper;
	private SqlSessionFactory sqlSessionFactory;

	@Override
	public int insert(BCWltTransaction record) throws Exception {
		return mapper.insert(record);
	}

	/**
	 * Conditions from andCreateTimeBetween and the user-id methods become one where clause,
	 * followed by the example's order by, limit and offset.
	 */
	@Override
	public List<BCWltTransaction> selectByExample(BCWltTransactionExample example) {
		return mapper.selectByExample(example);
	}

	@Override
	public int countByExample(BCWltTransactionExample example) {
		return mapper.countByExample(example);
	}
}
