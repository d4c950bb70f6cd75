/*
 * Lombok data bean with the asset address and the chain transaction id for a check.
 */
package org.fc.bc.wlt.entity;

import lombok.Data;

/**
 * brewchain交易验证请求
 */
@Data
public class BrewChainTRAASTReq {

	private String asset_address;

	private String tx_id;

}
