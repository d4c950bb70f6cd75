/*
 * Declares the MyBatis statements for BC_WLT_ACCESS_LOG, each naming the TableSqlProvider method
 * that builds its SQL. The provider reads the arguments of StaticTableDaoSupport, in the order
 * row, example, key, to find the table and its columns.
 */
package org.fc.bc.ordbgens.wlt.mapper;

import java.util.List;

import onight.tfw.ojpa.ordb.StaticTableDaoSupport;

import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLog;
import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLogExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltAccessLogKey;

/**
 * Mapper for table BC_WLT_ACCESS_LOG: the statements its DAO uses.
 */
public interface BCWltAccessLogMapper extends StaticTableDaoSupport<BCWltAccessLog, BCWltAccessLogExample, BCWltAccessLogKey> {
    @InsertProvider(type=TableSqlProvider.class, method="insert")
    int insert(BCWltAccessLog record);

    @SelectProvider(type=TableSqlProvider.class, method="selectByExample")
    List<BCWltAccessLog> selectByExample(BCWltAccessLogExample example);

    @SelectProvider(type=TableSqlProvider.class, method="countByExample")
    int countByExample(BCWltAccessLogExample example);
}
