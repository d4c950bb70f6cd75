package org.fc.bc.wlt.entity;

import lombok.Data;

/**
 * Wallet's info for a transaction
 */
@Data
public class PMTransInfo {

	// the signature address of transaction
	private PMSignAddress address;

	// the transaction id of block chain
	private String bc_txid;

	// the fund of transaction
	private PMFundInfo fund;

	// the metadata of transaction
	private String metadata;

	// the FBC funds
	private PMFundInfo fbc_funds;
	
}
