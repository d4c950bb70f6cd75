/*
 * Declares the insert, example query, key lookup and selective update for BC_WLT_USER, each built
 * by TableSqlProvider from BCWltUser and its key.
 */
package org.fc.bc.ordbgens.wlt.mapper;

import java.util.List;

import onight.tfw.ojpa.ordb.StaticTableDaoSupport;

import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;
import org.fc.bc.ordbgens.wlt.entity.BCWltUser;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserKey;

/**
 * Mapper for table BC_WLT_USER: the statements its DAO uses.
 */
public interface BCWltUserMapper extends StaticTableDaoSupport<BCWltUser, BCWltUserExample, BCWltUserKey> {
    @InsertProvider(type=TableSqlProvider.class, method="insert")
    int insert(BCWltUser record);

    @SelectProvider(type=TableSqlProvider.class, method="selectByExample")
    List<BCWltUser> selectByExample(BCWltUserExample example);

    /**
     * Selects by USER_ID, the only field of BCWltUserKey, which BCWltUser inherits as its first
     * column.
     */
    @SelectProvider(type=TableSqlProvider.class, method="selectByPrimaryKey")
    BCWltUser selectByPrimaryKey(BCWltUserKey key);

    /**
     * Sets only the non-null fields of the record and matches the row on USER_ID.
     */
    @UpdateProvider(type=TableSqlProvider.class, method="updateByPrimaryKeySelective")
    int updateByPrimaryKeySelective(BCWltUser record);
}
