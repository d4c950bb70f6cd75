/*
 * Declares the example query for BC_WLT_USER_LOG, whose SQL TableSqlProvider builds from
 * BCWltUserLog's fields and @Tab.
 */
package org.fc.bc.ordbgens.wlt.mapper;

import java.util.List;

import onight.tfw.ojpa.ordb.StaticTableDaoSupport;

import org.apache.ibatis.annotations.SelectProvider;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserLog;
import org.fc.bc.ordbgens.wlt.entity.BCWltUserLogExample;

/**
 * Mapper for table BC_WLT_USER_LOG: the statements its DAO uses.
 */
public interface BCWltUserLogMapper extends StaticTableDaoSupport<BCWltUserLog, BCWltUserLogExample, Object> {
    @SelectProvider(type=TableSqlProvider.class, method="selectByExample")
    List<BCWltUserLog> selectByExample(BCWltUserLogExample example);
}
