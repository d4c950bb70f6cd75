/*
 * Checked exception that carries only a message, so callers must declare it or catch it.
 */
package org.fc.bc.wlt.util;

/**
 * 用户已经注册
 */
public class UserRegistedException extends Exception {
	public UserRegistedException(String message) {
		super(message);
	}
}
