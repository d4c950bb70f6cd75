/*
 * Builds the SQL of the mapper statements by reflection, caching one table description per mapper
 * interface. Each public method gets that description through table(), then assembles text whose
 * values are #{} placeholders that MyBatis binds from the argument. Key columns come first because
 * the row type inherits the key type's fields, and set() and keyWhere() depend on that order.
 * Example conditions are named by their path inside the example, so the same where clause works
 * for a bare example or for the example entry of a parameter map.
 */
package org.fc.bc.ordbgens.wlt.mapper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import onight.tfw.ojpa.api.annotations.Tab;
import onight.tfw.ojpa.ordb.StaticTableDaoSupport;

import org.apache.ibatis.builder.annotation.ProviderContext;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.fc.bc.ordbgens.wlt.entity.ExampleSupport;

/**
 * SQL of the mappers' provider statements. The table comes from the @Tab of the mapper's row type
 * (StaticTableDaoSupport&lt;row, example, key&gt;), each column is the upper snake case of a field, and
 * the key columns are the fields of the key type. Every value is bound as a parameter; ORDER BY,
 * LIMIT and OFFSET come from the example.
 */
public class TableSqlProvider {
	/**
	 * Each mapper's description is built once and shared by all calls; on ConcurrentHashMap,
	 * computeIfAbsent runs the constructor at most once per mapper.
	 */
	private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<Class<?>, Table>();

	public String insert(Object record, ProviderContext context) {
		return insert(table(context), record, false);
	}

	public String insertSelective(Object record, ProviderContext context) {
		// Lists only the fields that are non-null on this record, so an omitted column takes
		// whatever value the database gives it.
		return insert(table(context), record, true);
	}

	public String selectByExample(ExampleSupport<?> example, ProviderContext context) {
		Table table = table(context);
		StringBuilder sql = new StringBuilder("select ").append(String.join(", ", table.columns))
				.append(" from ").append(table.name).append(where(example, ""));
		// The order by text is appended as given, because placeholders cannot stand for column
		// names; limit and offset are bound from the example's properties.
		if (example.getOrderByClause() != null) {
			sql.append(" order by ").append(example.getOrderByClause());
		}
		if (example.getLimit() != null) {
			// For example, limit 10 with offset 20 returns rows 21 to 30 of the ordered result.
			sql.append(" limit #{limit}");
		}
		if (example.getOffset() != null) {
			sql.append(" offset #{offset}");
		}
		return sql.toString();
	}

	public String countByExample(ExampleSupport<?> example, ProviderContext context) {
		// With no criteria the where clause is empty, so every row is counted.
		return "select count(*) from " + table(context).name + where(example, "");
	}

	public String deleteByExample(ExampleSupport<?> example, ProviderContext context) {
		return "delete from " + table(context).name + where(example, "");
	}

	public String selectByPrimaryKey(Object key, ProviderContext context) {
		Table table = table(context);
		return "select " + String.join(", ", table.columns) + " from " + table.name + keyWhere(table);
	}

	public String updateByPrimaryKeySelective(Object record, ProviderContext context) {
		Table table = table(context);
		// For a BCWltUser with only status set, this yields update BC_WLT_USER set STATUS =
		// #{status} where USER_ID = #{userId}.
		return "update " + table.name + set(table, record, "", true) + keyWhere(table);
	}

	public String updateByExampleSelective(Map<String, Object> parameter, ProviderContext context) {
		return updateByExample(table(context), parameter, true);
	}

	public String updateByExample(Map<String, Object> parameter, ProviderContext context) {
		return updateByExample(table(context), parameter, false);
	}

	private String updateByExample(Table table, Map<String, Object> parameter, boolean selective) {
		// MyBatis passes the record and the example in a map under the names record and example,
		// so the placeholders carry those prefixes, for example #{record.status}.
		return "update " + table.name + set(table, parameter.get("record"), "record.", selective)
				+ where((ExampleSupport<?>) parameter.get("example"), "example.");
	}

	private String insert(Table table, Object record, boolean selective) {
		// MetaObject reads properties by name, which is how selective mode tests each one for
		// null.
		MetaObject meta = SystemMetaObject.forObject(record);
		List<String> columns = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < table.columns.size(); i++) {
			if (!selective || meta.getValue(table.properties.get(i)) != null) {
				columns.add(table.columns.get(i));
				values.add("#{" + table.properties.get(i) + "}");
			}
		}
		return "insert into " + table.name + " (" + String.join(", ", columns) + ") values ("
				+ String.join(", ", values) + ")";
	}

	private String set(Table table, Object record, String prefix, boolean selective) {
		MetaObject meta = SystemMetaObject.forObject(record);
		List<String> sets = new ArrayList<String>();
		// Starts after the key columns, the first keys entries, so the key is never rewritten.
		for (int i = table.keys; i < table.columns.size(); i++) {
			if (!selective || meta.getValue(table.properties.get(i)) != null) {
				sets.add(table.columns.get(i) + " = #{" + prefix + table.properties.get(i) + "}");
			}
		}
		return " set " + String.join(", ", sets);
	}

	private String keyWhere(Table table) {
		List<String> conditions = new ArrayList<String>();
		for (int i = 0; i < table.keys; i++) {
			conditions.add(table.columns.get(i) + " = #{" + table.properties.get(i) + "}");
		}
		return " where " + String.join(" and ", conditions);
	}

	private String where(ExampleSupport<?> example, String prefix) {
		List<String> ors = new ArrayList<String>();
		for (int i = 0; i < example.getOredCriteria().size(); i++) {
			List<ExampleSupport.Criterion> criteria = example.getOredCriteria().get(i).getCriteria();
			List<String> ands = new ArrayList<String>();
			for (int j = 0; j < criteria.size(); j++) {
				// The path follows the example's getters, so MyBatis reaches each value through
				// oredCriteria, then criteria, then the Criterion.
				String value = prefix + "oredCriteria[" + i + "].criteria[" + j + "].";
				// Only between has a second value; every other condition binds one value.
				ands.add(criteria.get(j).getCondition() + " #{" + value + "value}"
						+ (criteria.get(j).getSecondValue() == null ? "" : " and #{" + value + "secondValue}"));
			}
			// Criteria with no conditions are dropped rather than written as empty parentheses.
			if (!ands.isEmpty()) {
				ors.add("(" + String.join(" and ", ands) + ")");
			}
		}
		// Two criteria yield where (A = #{...}) or (B = #{...} and C = #{...}).
		return ors.isEmpty() ? "" : " where " + String.join(" or ", ors);
	}

	private static Table table(ProviderContext context) {
		return TABLES.computeIfAbsent(context.getMapperType(), Table::new);
	}

	private static class Table {
		final String name;
		final List<String> properties = new ArrayList<String>();
		final List<String> columns = new ArrayList<String>();
		final int keys;

		Table(Class<?> mapperType) {
			ParameterizedType support = null;
			// Finds StaticTableDaoSupport among the interface's direct generic supertypes; its
			// three arguments are the row, example and key types.
			for (java.lang.reflect.Type type : mapperType.getGenericInterfaces()) {
				if (type instanceof ParameterizedType
						&& ((ParameterizedType) type).getRawType() == StaticTableDaoSupport.class) {
					support = (ParameterizedType) type;
				}
			}
			Class<?> row = (Class<?>) support.getActualTypeArguments()[0];
			Class<?> key = (Class<?>) support.getActualTypeArguments()[2];
			// The table name comes from the row type's @Tab, not from the DAO's.
			name = row.getAnnotation(Tab.class).name();
			// An Object key means no key columns; otherwise the key type's field count tells how
			// many leading row columns form the key.
			keys = key == Object.class ? 0 : fields(key).size();
			for (Field field : fields(row)) {
				properties.add(field.getName());
				// An underscore goes before each capital that follows a lower-case letter or
				// digit: coloredBtc becomes COLORED_BTC, and newtxid stays NEWTXID.
				columns.add(field.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase());
			}
		}

		private static List<Field> fields(Class<?> type) {
			// Collects the superclass's fields first, so inherited key fields come before the
			// row's own; static fields are skipped.
			List<Field> fields = type.getSuperclass() == Object.class ? new ArrayList<Field>()
					: fields(type.getSuperclass());
			for (Field field : type.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					fields.add(field);
				}
			}
			return fields;
		}
	}
}
