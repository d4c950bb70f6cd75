/*
 * Holds the query conditions on BC_WLT_USER_ADDRESS, each method appending one bound equality.
 */
package org.fc.bc.ordbgens.wlt.entity;

/**
 * Query conditions for table BC_WLT_USER_ADDRESS.
 */
public class BCWltUserAddressExample extends ExampleSupport<BCWltUserAddressExample.Criteria> {
	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends ExampleSupport.CriteriaSupport<Criteria> {
		public Criteria andUserIdEqualTo(String value) {
			return add("USER_ID =", value);
		}

		public Criteria andHexAddrEqualTo(String value) {
			return add("HEX_ADDR =", value);
		}

		/**
		 * Chained with andUserIdEqualTo, this selects a user's addresses by the stored default
		 * flag.
		 */
		public Criteria andDefaultAddrEqualTo(String value) {
			return add("DEFAULT_ADDR =", value);
		}
	}
}
