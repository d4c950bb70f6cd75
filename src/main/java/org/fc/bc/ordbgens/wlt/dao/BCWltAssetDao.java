/*
 * Inserts, queries and updates BC_WLT_ASSET rows, passing each call to the mapper, whose SQL
 * TableSqlProvider builds from the entity's fields. The mapper must be set through the generated
 * setter before any call.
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
import org.fc.bc.ordbgens.wlt.entity.BCWltAsset;
import org.fc.bc.ordbgens.wlt.entity.BCWltAssetExample;
import org.fc.bc.ordbgens.wlt.entity.BCWltAssetKey;
import org.fc.bc.ordbgens.wlt.mapper.BCWltAssetMapper;

/**
 * 
 * DAO服务类,BC_WLT_ASSET
 * 
 */
@NoArgsConstructor
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Tab(name="BC_WLT_ASSET")
public class BCWltAssetDao extends ExtendDaoSupper<BCWltAsset, BCWltAssetExample, BCWltAssetKey> {

	private BCWltAssetMapper mapper;
	private SqlSessionFactory sqlSessionFactory;

	@Override
	public int insert(BCWltAsset record) throws Exception {
		return mapper.insert(record);
	}

	@Override
	public List<BCWltAsset> selectByExample(BCWltAssetExample example) {
		return mapper.selectByExample(example);
	}

	/**
	 * Writes only the record's non-null fields and matches the row on its assetId key; the key
	 * column itself never appears in the set list.
	 */
	@Override
	public int updateByPrimaryKeySelective(BCWltAsset record) throws Exception {
		return mapper.updateByPrimaryKeySelective(record);
	}
}
