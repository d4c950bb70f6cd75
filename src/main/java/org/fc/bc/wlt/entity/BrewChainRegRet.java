package org.fc.bc.wlt.entity;

import lombok.Data;

/**
 * brewchain注册返回
 */
@Data
public class BrewChainRegRet {

	private String err_code;

	private String msg;

	// the asset on the default address
	private PMAssetInfo fbc_asset;

	// the addresses made for the user
	private RegAddrRet[] addrs;

	public static class RegAddrRet extends PMFullAddress {
	}
}
