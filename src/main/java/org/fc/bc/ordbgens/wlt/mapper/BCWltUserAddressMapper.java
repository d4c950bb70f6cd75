/*
 * Declares the insert and example query for BC_WLT_USER_ADDRESS; with an Object key type, the
 * provider builds no key condition.
 */
package org.fc.bc.ordbgens.wlt.mapper;

import java.util.List;

import onight.tfw.ojpa.ordb.StaticTableDaoSupport;

import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserAddress;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserAddressExample;

/**
 * Mapper for table BC_WLT_USER_ADDRESS: the statements its DAO uses.
 */
public interface BCWltUserAddressMapper extends StaticTableDaoSupport<BCWltUserAddress, BCWltUserAddressExample, Object> {
    /**
     * Inserts every column, null or not, so a single statement text fits each record of a batch.
     */
    @InsertProvider(type=TableSqlProvider.class, method="insert")
    int insert(BCWltUserAddress record);

    @SelectProvider(type=TableSqlProvider.class, method="selectByExample")
    List<BCWltUserAddress> selectByExample(BCWltUserAddressExample example);
}
