/*
 * Declares the insert, example query and selective update for BC_WLT_ASSET; TableSqlProvider
 * builds each statement from BCWltAsset's fields and @Tab.
 */
package org.fc.bc.ordbgens.wlt.mapper;

import java.util.List;

import onight.tfw.ojpa.ordb.StaticTableDaoSupport;

import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;
import org.fc.bc.ordbgens.wlt.entity.BCWltAsset;
import org.fc.bc.ordbgens.wlt.entity.BCWltAssetExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltAssetKey;

/**
 * Mapper for table BC_WLT_ASSET: the statements its DAO uses.
 */
public interface BCWltAssetMapper extends StaticTableDaoSupport<BCWltAsset, BCWltAssetExample, BCWltAssetKey> {
    @InsertProvider(type=TableSqlProvider.class, method="insert")
    int insert(BCWltAsset record);

    @SelectProvider(type=TableSqlProvider.class, method="selectByExample")
    List<BCWltAsset> selectByExample(BCWltAssetExample example);

    /**
     * The provider leaves the key column and every null field out of the set list, and matches the
     * row on ASSET_ID.
     */
    @UpdateProvider(type=TableSqlProvider.class, method="updateByPrimaryKeySelective")
    int updateByPrimaryKeySelective(BCWltAsset record);
}
