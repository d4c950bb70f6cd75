/*
 * Holds the query conditions on BC_WLT_USER_LOG by session id or login time.
 */
package org.fc.bc.ordbgens.wlt.entity;

import java.util.Date;

/**
 * Query conditions for table BC_WLT_USER_LOG.
 */
public class BCWltUserLogExample extends ExampleSupport<BCWltUserLogExample.Criteria> {
	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends ExampleSupport.CriteriaSupport<Criteria> {
		public Criteria andSessionIdEqualTo(String value) {
			return add("SESSION_ID =", value);
		}

		/**
		 * Together with andLoginTimeLessThan this gives a half-open login window, with the start
		 * included and the end excluded.
		 */
		public Criteria andLoginTimeGreaterThanOrEqualTo(Date value) {
			return add("LOGIN_TIME >=", value);
		}

		public Criteria andLoginTimeLessThan(Date value) {
			return add("LOGIN_TIME <", value);
		}
	}
}
