/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package org.fc.zippo.filter.exception;

public class FilterException extends RuntimeException {
	public FilterException(String message) {
		super(message);
	}
}