/*
 * Builds a WHERE condition of column='value' pairs joined by AND, doubling single quotes in
 * values, e.g. {id, title} with 5 and It's gives id='5' AND title='It''s'.
 */
package com.nhn.android.music.model.database;

import android.content.ContentValues;

/**
 * SQL equals clause builder.
 */
public class UpdateClauseBuilder {

	public static String buildEqualsClause(String[] columns, ContentValues values) {
		// Returns null when there are no columns or no values; a column missing from values is
		// written as the text 'null'.
		if (columns == null || columns.length == 0 || values == null) return null;

		StringBuilder sb = new StringBuilder();
		for (String column : columns) {
			if (sb.length() > 0) {
				sb.append(" AND ");
			}
			sb.append(column);
			sb.append("=");
			sb.append("'");
			// 따옴표를 이스케이프한다.
			sb.append(String.valueOf(values.getAsString(column)).replace("'", "''"));
			sb.append("'");
		}
		return sb.toString();
	}

}
