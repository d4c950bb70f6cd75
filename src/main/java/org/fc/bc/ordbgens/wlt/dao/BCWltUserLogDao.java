/*
 * Reads BC_WLT_USER_LOG rows matching an example by passing the call to the mapper, which must be
 * set through the generated setter first. With Object as the key type, the generated SQL has no
 * key columns for this table.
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
import org.fc.bc.ordbgens.wlt.entity.BCWltUserLog;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserLogExample;
import org.fc.bc.ordbgens.wlt.mapper.BCWltUserLogMapper;

/**
 * 
 * DAO服务类,BC_WLT_USER_LOG
 * 
 */
@NoArgsConstructor
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Tab(name="BC_WLT_USER_LOG")
public class BCWltUserLogDao extends ExtendDaoSupper<BCWltUserLog, BCWltUserLogExample, Object> {

	private BCWltUserLogMapper mapper;
	private SqlSessionFactory sqlSessionFactory;

	/**
	 * A session id or a login-time range from BCWltUserLogExample selects the rows.
	 */
	@Override
	public List<BCWltUserLog> selectByExample(BCWltUserLogExample example) {
		return mapper.selectByExample(example);
	}
}
