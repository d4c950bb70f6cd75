/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.outils.serialize;

import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonSerializer {
	private static final JsonSerializer INSTANCE = new JsonSerializer();
	private final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static JsonSerializer getInstance() {
		return INSTANCE;
	}

	public static String formatToString(Object value) {
		try {
			return INSTANCE.mapper.writeValueAsString(value);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public <T> T deserialize(byte[] json, Class<T> clazz) {
		try {
			return mapper.readValue(json, clazz);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}
}