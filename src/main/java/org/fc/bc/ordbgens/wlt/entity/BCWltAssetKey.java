package org.fc.bc.ordbgens.wlt.entity;

import lombok.Data;

/**
 * Key of table BC_WLT_ASSET.
 */
@Data
public class BCWltAssetKey {
	private String assetId; // 资产id
}
