/*
 * Holds the query conditions on BC_WLT_ASSET; each method appends one equality whose value is
 * bound later, and returns the criteria so calls can chain.
 */
package org.fc.bc.ordbgens.wlt.entity;

/**
 * Query conditions for table BC_WLT_ASSET.
 */
public class BCWltAssetExample extends ExampleSupport<BCWltAssetExample.Criteria> {
	/**
	 * createCriteria calls this, so every new criteria has this table's methods.
	 */
	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends ExampleSupport.CriteriaSupport<Criteria> {
		public Criteria andAssetIdEqualTo(String value) {
			return add("ASSET_ID =", value);
		}

		public Criteria andAddressEqualTo(String value) {
			return add("ADDRESS =", value);
		}

		public Criteria andStatusEqualTo(String value) {
			return add("STATUS =", value);
		}

		public Criteria andUserIdEqualTo(String value) {
			return add("USER_ID =", value);
		}
	}
}
