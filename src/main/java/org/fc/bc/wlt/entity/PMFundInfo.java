/*
 * Lombok data bean that generates accessors, equals and toString for one fund's figures;
 * PMAssetInfo holds one as fbc_fund, and PMFundInfoBC extends it.
 */
package org.fc.bc.wlt.entity;

import lombok.Data;

/**
 * Wallet's info for a fund
 */
@Data
public class PMFundInfo {

	private String alias;

	private double amount;

	private long count;

	private double total_fee;

	private double net_fee;

	private double discount;

	private String uni_code;

	private long fbc_count;

	private String dmt;

	private double colored_btc;

	private double colored_eth;

	private double colored_xrp;

}
