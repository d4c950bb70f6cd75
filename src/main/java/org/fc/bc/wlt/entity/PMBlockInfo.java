package org.fc.bc.wlt.entity;

import lombok.Data;

/**
 * Wallet's info for a blockchain's block
 */
@Data
public class PMBlockInfo {
	
	// the height of block
	private long height;
	
	// the status of block
	private int status;
	
	// the block time
	private long createtime;
	
	// the block updatetime
	private long updatetime;
	
	// the hash of block
	private String hash;
	
}
