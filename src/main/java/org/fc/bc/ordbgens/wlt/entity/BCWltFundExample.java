/*
 * Holds the query conditions on BC_WLT_FUND, one equality test per column. Conditions chained on
 * one criteria are joined by and; further criteria added through or() are joined by or.
 */
package org.fc.bc.ordbgens.wlt.entity;

import java.math.BigDecimal;

/**
 * Query conditions for table BC_WLT_FUND.
 */
public class BCWltFundExample extends ExampleSupport<BCWltFundExample.Criteria> {
	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	/**
	 * A null value still adds its condition, and an equality with a bound null matches no row in
	 * SQL.
	 */
	public static class Criteria extends ExampleSupport.CriteriaSupport<Criteria> {
		/**
		 * For example, andFundIdEqualTo(a).andAssetIdEqualTo(b) on the first criteria yields
		 * (FUND_ID = #{oredCriteria[0].criteria[0].value} and ASSET_ID =
		 * #{oredCriteria[0].criteria[1].value}).
		 */
		public Criteria andFundIdEqualTo(String value) {
			return add("FUND_ID =", value);
		}

		public Criteria andAssetIdEqualTo(String value) {
			return add("ASSET_ID =", value);
		}

		public Criteria andAmountEqualTo(BigDecimal value) {
			return add("AMOUNT =", value);
		}

		public Criteria andCountEqualTo(Integer value) {
			return add("COUNT =", value);
		}

		public Criteria andTotalFeeEqualTo(BigDecimal value) {
			return add("TOTAL_FEE =", value);
		}

		public Criteria andNetFeeEqualTo(BigDecimal value) {
			return add("NET_FEE =", value);
		}

		public Criteria andDiscountEqualTo(BigDecimal value) {
			return add("DISCOUNT =", value);
		}

		public Criteria andUniCodeEqualTo(String value) {
			return add("UNI_CODE =", value);
		}

		public Criteria andAliasEqualTo(String value) {
			return add("ALIAS =", value);
		}

		/**
		 * The column text must match the name TableSqlProvider derives from the field, here
		 * GENIS_ADDRESS from genisAddress.
		 */
		public Criteria andGenisAddressEqualTo(String value) {
			return add("GENIS_ADDRESS =", value);
		}

		public Criteria andGenisOrgEqualTo(String value) {
			return add("GENIS_ORG =", value);
		}

		public Criteria andFbcCountEqualTo(Integer value) {
			return add("FBC_COUNT =", value);
		}

		public Criteria andDmtEqualTo(String value) {
			return add("DMT =", value);
		}

		public Criteria andColoredBtcEqualTo(BigDecimal value) {
			return add("COLORED_BTC =", value);
		}

		public Criteria andColoredEthEqualTo(BigDecimal value) {
			return add("COLORED_ETH =", value);
		}

		public Criteria andColoredXrpEqualTo(BigDecimal value) {
			return add("COLORED_XRP =", value);
		}
	}
}
