/*
 * Holds one BC_WLT_FUND row, with fundId inherited from BCWltFundKey and the amounts held as
 * BigDecimal.
 */
package org.fc.bc.ordbgens.wlt.entity;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import onight.tfw.ojpa.api.annotations.Tab;

/**
 * Row of table BC_WLT_FUND.
 */
@Tab(name = "BC_WLT_FUND")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class BCWltFund extends BCWltFundKey {
	private String assetId; // 所属资产
	private BigDecimal amount;
	private Integer count;
	private BigDecimal totalFee;
	private BigDecimal netFee;
	private BigDecimal discount;
	private String uniCode;
	private String alias;
	/**
	 * Column names come from the field names: genisAddress becomes GENIS_ADDRESS, and fbcCount
	 * becomes FBC_COUNT.
	 */
	private String genisAddress;
	private String genisOrg;
	private Integer fbcCount;
	private String dmt;
	private BigDecimal coloredBtc;
	private BigDecimal coloredEth;
	private BigDecimal coloredXrp;
}
