package org.fc.bc.wlt.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Wallet's info for an asset the block chain made: its address, transaction id and FBC fund
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PMAssetInfo extends PMAssetInfoBC {

	// the alias of asset
	private String alias;

	// the metadata of asset
	private String metadata;

	// the FBC fund of asset
	private PMFundInfo fbc_fund;

}
