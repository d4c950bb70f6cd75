/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.proxy;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** A component served over HTTP at its web paths. */
public interface IActor {
	String[] getWebPaths();

	void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException;

	void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException;

	void doPut(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException;

	void doDelete(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException;
}