/*
 * Stores BC_WLT_FILE rows and fetches them by key through the mapper, which must be set through
 * the generated setter first. Only insert and key lookup are overridden here.
 */
package org.fc.bc.ordbgens.wlt.dao;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import onight.tfw.ojpa.api.annotations.Tab;
import onight.tfw.ojpa.ordb.ExtendDaoSupper;

import org.apache.ibatis.session.SqlSessionFactory;
import org.fc.bc.ordbgens.wlt.entity.BCWltFile;
import org.fc.bc.ordbgens.wlt.entity.BCWltFileKey;
import org.fc.bc.ordbgens.wlt.mapper.BCWltFileMapper;

/**
 * 
 * DAO服务类,BC_WLT_FILE
 * 
 */
@NoArgsConstructor
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Tab(name="BC_WLT_FILE")
public class BCWltFileDao extends ExtendDaoSupper<BCWltFile, Object, BCWltFileKey> {

	private BCWltFileMapper mapper;
	private SqlSessionFactory sqlSessionFactory;

	@Override
	public int insert(BCWltFile record) throws Exception {
		return mapper.insert(record);
	}

	/**
	 * Looks the row up by fileId; MyBatis returns null when no row matches.
	 */
	@Override
	public BCWltFile selectByPrimaryKey(BCWltFileKey key) {
		return mapper.selectByPrimaryKey(key);
	}
}
