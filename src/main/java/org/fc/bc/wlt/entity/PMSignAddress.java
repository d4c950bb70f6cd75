package org.fc.bc.wlt.entity;

import lombok.Data;

/**
 * Wallet's info for a signature address
 */
@Data
public class PMSignAddress {

	// the alias string of address
	private String alias;

	// the hex string of address
	private String hex_addr;

	// the rpmd_hash string of address
	private String rpmd_hash;

}
