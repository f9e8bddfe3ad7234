// Stand-in for xUtils 2's Selector: a SELECT over a bean's table with an optional bound WHERE.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder where;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(WhereBuilder whereBuilder) {
		this.where = whereBuilder;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The SQL text for the given table, with "?" for every value. */
	public String toSql(String tableName, int limit) {
		StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
		if (where != null) {
			sql.append(" WHERE ").append(where.getClause());
		}
		if (limit > 0) {
			sql.append(" LIMIT ").append(limit);
		}
		return sql.toString();
	}

	public String[] getArgs() {
		return where == null ? new String[0] : where.getArgs();
	}
}
