/*
 * Inserts, queries, looks up and updates BC_WLT_USER rows, passing each call to the mapper, which
 * must be set through the generated setter before use. The key is userId alone.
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
import org.fc.bc.ordbgens.wlt.entity.BCWltUser;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserKey;
import org.fc.bc.ordbgens.wlt.mapper.BCWltUserMapper;

/**
 * 
 * DAO服务类,BC_WLT_USER
 * 
 */
@NoArgsConstructor
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Tab(name="BC_WLT_USER")
public class BCWltUserDao extends ExtendDaoSupper<BCWltUser, BCWltUserExample, BCWltUserKey> {

	private BCWltUserMapper mapper;
	private SqlSessionFactory sqlSessionFactory;

	@Override
	public int insert(BCWltUser record) throws Exception {
		return mapper.insert(record);
	}

	@Override
	public List<BCWltUser> selectByExample(BCWltUserExample example) {
		return mapper.selectByExample(example);
	}

	/**
	 * Selects by userId, the only field of BCWltUserKey; MyBatis returns null when no row matches.
	 */
	@Override
	public BCWltUser selectByPrimaryKey(BCWltUserKey key) {
		return mapper.selectByPrimaryKey(key);
	}

	/**
	 * Writes only the non-null fields, so any field left null keeps its stored value; userId
	 * selects the row and is never itself updated.
	 */
	@Override
	public int updateByPrimaryKeySelective(BCWltUser record) throws Exception {
		return mapper.updateByPrimaryKeySelective(record);
	}
}
