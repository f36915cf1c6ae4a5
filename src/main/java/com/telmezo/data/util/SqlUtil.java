package com.telmezo.data.util;

/**
 * Helper class to generate SQL queries.
 */
public class SqlUtil {
	
	/**
	 * Generate an SQL condition to be put as part of a WHERE clause
	 * to filter on the passed ids.
	 * 
	 * @param field Table field name
	 * @param keyword The keyword put before the condition, such as WHERE
	 * @param ids List of ids
	 */
	static public String generateSqlInCondition(String field, String keyword, int[] ids) {
		// A null or empty ids array yields an empty condition string, not an IN clause.
		return _generateSqlInCondition(field, keyword, ids != null ? ids.length : 0);
	}
	
	/**
	 * Generate an array of parameters usable with the SQLite statement
	 * to accomplish the SQL generated through generateSqlInCondition()
	 * 
	 * @param ids List of ids
	 */
	static public String[] generateSqlInParameters(int[] ids) {
		if(ids == null) {
			return null;
		}
		
		String[] parameters = new String[ids.length];
		for(int i = 0; i < parameters.length; i++) {
			// This produces one string per id in the same order as the placeholders, so both
			// methods must get the same array.
			parameters[i] = "" + ids[i];
		}
		
		return parameters;
	}
	
	/**
	 * Generate an SQL condition to be put as part of a WHERE clause
	 * with the given number of placeholders.
	 * 
	 * @param field Table field name
	 * @param keyword The keyword put before the condition, such as WHERE
	 * @param numOfParams Number of parameters
	 */
	static private String _generateSqlInCondition(String field, String keyword, int numOfParams) {
		
		if(numOfParams == 0) {
			// Callers must handle the empty string. "IN ()" would be invalid SQL.
			return "";
		}
		
		String[] params = new String[numOfParams];
		
		for(int i = 0; i < params.length; i++) {
			params[i] = "?";
		}
		
		// The keyword and field are concatenated raw, not bound. For example, with 3 ids the result
		// is "keyword field IN (?,?,?) ".
		return keyword + " " + field + " IN (" + StringUtil.implode(params, ",") + ") ";
	}
	
	/**
	 * Generate a join condition.
	 * 
	 * @param joinType Join type
	 * @param dstTable Destination table
	 * @param dstAlias Destination table alias
	 * @param joinKey Join key
	 * @param srcAlias Source alias
	 */
	static public String generateSqlJoinCondition(String joinType, String dstTable, String dstAlias, String joinKey, String srcAlias) {
		// All parts are concatenated as given. The same joinKey column name is required on both
		// sides.
		return joinType + " JOIN " + dstTable + " " + dstAlias + " ON " + dstAlias + "." + joinKey + " = " + srcAlias + "." + joinKey;
	}

}
