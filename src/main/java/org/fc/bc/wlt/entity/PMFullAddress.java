package org.fc.bc.wlt.entity;

import lombok.Data;

/**
 * Wallet's info for a address. It has full info about a Address:
 * <br> include address, pki, pub, alias, rpmd_hash, metadata, org.
 */
@Data
public class PMFullAddress {

	// the hex string of address
	private String hex_addr;
	
	// the pki string of address
	private String pki;
	
	// the pub string of address
	private String pub;
	
	// the alias string of address
	private String alias;

	// the rpmd_hash string of address
	private String rpmd_hash;
	
	// the metadata string of address
	private String metadata;
	
	// the organization string of address
	private String org;
		
}
