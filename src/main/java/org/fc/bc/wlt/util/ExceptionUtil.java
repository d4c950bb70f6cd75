/*
 * Both methods always throw an unchecked IllegalStateException with a fixed message and never
 * return normally.
 */
package org.fc.bc.wlt.util;

/**
 * 数据库写入失败时中止业务
 */
public class ExceptionUtil {
	public static void UpdateOrInsertException() {
		throw new IllegalStateException("数据更新或插入失败");
	}

	public static void InsertDatabaseException() {
		throw new IllegalStateException("数据插入失败");
	}
}
