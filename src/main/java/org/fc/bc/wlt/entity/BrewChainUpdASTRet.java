/*
 * Lombok data bean returning an error code, a message and the chain's bc_txid.
 */
package org.fc.bc.wlt.entity;

import lombok.Data;

/**
 * brewchain交易返回
 */
@Data
public class BrewChainUpdASTRet {

	private String err_code;

	private String msg;

	private String bc_txid;

}
