package org.fc.bc.wlt.entity;

import java.util.List;

import lombok.Data;

/**
 * Wallet's info for the assets of a transaction
 */
@Data
public class PMAssetInfoBC {
	
	// the transaction id of block chain
	private String bc_txid;
	
	// the sign address info
	private PMSignAddress address;
	
	// the funds of the asset
	private List<PMFundInfoBC > funds;
	
}
