package org.fc.bc.ordbgens.wlt.entity;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;

/**
 * What the examples of every table share: the criteria joined by OR (each an AND of conditions),
 * the ORDER BY clause, LIMIT and OFFSET.
 */
@Data
public abstract class ExampleSupport<C extends ExampleSupport.CriteriaSupport<C>> {
	private final List<C> oredCriteria = new ArrayList<C>();
	private String orderByClause;
	private Integer limit;
	private Integer offset;

	/**
	 * New criteria, joined to the example only when it has none yet; more are joined by or().
	 */
	public C createCriteria() {
		C criteria = newCriteria();
		if (oredCriteria.isEmpty()) {
			oredCriteria.add(criteria);
		}
		return criteria;
	}

	public void or(C criteria) {
		oredCriteria.add(criteria);
	}

	protected abstract C newCriteria();

	@Getter
	public static class CriteriaSupport<C> {
		private final List<Criterion> criteria = new ArrayList<Criterion>();

		@SuppressWarnings("unchecked")
		protected C add(String condition, Object value) {
			criteria.add(new Criterion(condition, value, null));
			return (C) this;
		}

		@SuppressWarnings("unchecked")
		protected C addBetween(String column, Object value1, Object value2) {
			criteria.add(new Criterion(column + " between", value1, value2));
			return (C) this;
		}
	}

	/**
	 * One condition: a column and its operator, with one value (two for between).
	 */
	@Data
	@AllArgsConstructor
	public static class Criterion {
		private String condition;
		private Object value;
		private Object secondValue;
	}
}
