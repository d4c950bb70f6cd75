/*
 * Declares the insert and key lookup for BC_WLT_FILE; the SQL comes from TableSqlProvider.
 */
package org.fc.bc.ordbgens.wlt.mapper;

import onight.tfw.ojpa.ordb.StaticTableDaoSupport;

import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.fc.bc.ordbgens.wlt.entity.BCWltFile;
import org.fc.bc.ordbgens.wlt.entity.BCWltFileKey;

/**
 * Mapper for table BC_WLT_FILE: the statements its DAO uses.
 */
public interface BCWltFileMapper extends StaticTableDaoSupport<BCWltFile, Object, BCWltFileKey> {
    @InsertProvider(type=TableSqlProvider.class, method="insert")
    int insert(BCWltFile record);

    /**
     * The where clause binds FILE_ID from the fileId property of the key argument.
     */
    @SelectProvider(type=TableSqlProvider.class, method="selectByPrimaryKey")
    BCWltFile selectByPrimaryKey(BCWltFileKey key);
}
