package org.fc.bc.wlt.entity;

import lombok.Data;

/**
 * Wallet's info for a transaction contract
 */
@Data
public class PMContract {
	
	// the operation type
	private String opType;
	
	// the conditions of the contract
	private String condition;
	
	// the scripts of the contract
	private String scripts;
	
	// the FBC for contract
	private PMFundInfo fbcCoin;
	
}
