/*
 * Holds the query conditions on BC_WLT_USER by user id or status, each appended as a bound
 * equality on one chained criteria.
 */
package org.fc.bc.ordbgens.wlt.entity;

/**
 * Query conditions for table BC_WLT_USER.
 */
public class BCWltUserExample extends ExampleSupport<BCWltUserExample.Criteria> {
	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends ExampleSupport.CriteriaSupport<Criteria> {
		public Criteria andUserIdEqualTo(String value) {
			return add("USER_ID =", value);
		}

		public Criteria andStatusEqualTo(String value) {
			return add("STATUS =", value);
		}
	}
}
