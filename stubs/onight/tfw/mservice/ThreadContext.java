/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.mservice;

import java.util.HashMap;
import java.util.Map;

/** Values bound to the current thread, such as an open transaction's "__connection". */
public class ThreadContext {
	private static final ThreadLocal<Map<String, Object>> CONTEXT = ThreadLocal.withInitial(HashMap::new);

	public static Object getContext(String key) {
		return CONTEXT.get().get(key);
	}
}