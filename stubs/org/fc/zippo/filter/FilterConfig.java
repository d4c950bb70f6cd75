/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package org.fc.zippo.filter;

public class FilterConfig {
}