/*
 * Casts any given object to HttpServletResponse and wraps it; a non-response argument throws
 * ClassCastException.
 */
package org.fc.bc.orcl.entity;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class TXResponse extends HttpServletResponseWrapper {

	public TXResponse(Object response) {
		super((HttpServletResponse)response);
	}

}
