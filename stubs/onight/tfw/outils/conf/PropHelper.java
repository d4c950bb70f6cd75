/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.outils.conf;

import org.osgi.framework.BundleContext;

/** Settings, read from the Java system properties. */
public class PropHelper {
	public PropHelper(BundleContext context) {
	}

	public String get(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}
}