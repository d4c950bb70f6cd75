/*
 * Holds the query conditions on BC_WLT_TRANSACTION, by user or by creation time.
 */
package org.fc.bc.ordbgens.wlt.entity;

import java.util.Date;

/**
 * Query conditions for table BC_WLT_TRANSACTION.
 */
public class BCWltTransactionExample extends ExampleSupport<BCWltTransactionExample.Criteria> {
	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends ExampleSupport.CriteriaSupport<Criteria> {
		/**
		 * Binds both dates, and SQL between includes both ends: CREATE_TIME between #{...value}
		 * and #{...secondValue}.
		 */
		public Criteria andCreateTimeBetween(Date value1, Date value2) {
			return addBetween("CREATE_TIME", value1, value2);
		}

		public Criteria andFromUserIdEqualTo(String value) {
			return add("FROM_USER_ID =", value);
		}

		public Criteria andToUserIdEqualTo(String value) {
			return add("TO_USER_ID =", value);
		}
	}
}
