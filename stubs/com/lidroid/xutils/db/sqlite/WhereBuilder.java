// Stand-in for xUtils 2's WhereBuilder: one "column op ?" condition whose value is bound, not inlined.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder clause = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	/** A condition such as b("AREA_NAME", "=", name); a null value with "=" / "!=" becomes IS [NOT] NULL. */
	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder builder = new WhereBuilder();
		builder.clause.append('"').append(columnName).append('"');
		if (value == null && "=".equals(op.trim())) {
			builder.clause.append(" IS NULL");
		} else if (value == null && ("!=".equals(op.trim()) || "<>".equals(op.trim()))) {
			builder.clause.append(" IS NOT NULL");
		} else {
			builder.clause.append(' ').append(op.trim()).append(" ?");
			builder.args.add(toArg(value));
		}
		return builder;
	}

	private static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return String.valueOf(value);
	}

	String getClause() {
		return clause.toString();
	}

	String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
