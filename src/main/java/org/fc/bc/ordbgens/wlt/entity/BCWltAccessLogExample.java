/*
 * Holds the query conditions on BC_WLT_ACCESS_LOG; each method appends one condition whose value
 * is bound later, and returns the criteria so calls can chain.
 */
package org.fc.bc.ordbgens.wlt.entity;

import java.util.Date;

/**
 * Query conditions for table BC_WLT_ACCESS_LOG.
 */
public class BCWltAccessLogExample extends ExampleSupport<BCWltAccessLogExample.Criteria> {
	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends ExampleSupport.CriteriaSupport<Criteria> {
		public Criteria andOrderNoEqualTo(String value) {
			return add("ORDER_NO =", value);
		}

		/**
		 * Paired with andInsertTimeLessThan it gives a half-open range, so adjacent windows never
		 * count the same row twice.
		 */
		public Criteria andInsertTimeGreaterThanOrEqualTo(Date value) {
			return add("INSERT_TIME >=", value);
		}

		public Criteria andInsertTimeLessThan(Date value) {
			return add("INSERT_TIME <", value);
		}
	}
}
