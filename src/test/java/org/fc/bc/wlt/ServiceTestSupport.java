/*
 * Base class for the HTTP tests. The first startService starts ChainNode and the service
 * Container, points the service at that node and at a temporary upload directory through system
 * properties, and stores the base URL in a static field so later test classes reuse the same
 * servers. Helpers build JSON and multipart requests, register users, fund assets, and read or
 * change MariaDB rows over JDBC. Tests use that direct access to set up state and to check what
 * the service stored.
 */
package org.fc.bc.wlt;

import static org.junit.Assert.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.BeforeClass;

import standin.ChainNode;
import standin.Container;

/** Starts the chain node stand-in and the service once, on free ports, and calls them over HTTP. */
public abstract class ServiceTestSupport {
	/**
	 * Jackson 1.x mapper shared by every test; parsed small integers come back as Integer, which
	 * is why tests compare counts with int literals.
	 */
	protected static final ObjectMapper JSON = new ObjectMapper();
	private static final HttpClient HTTP = HttpClient.newHttpClient();
	/**
	 * Set once in startService; the download test finds stored files here by their file id.
	 */
	protected static Path uploads;
	/**
	 * Null until the first startService call finishes, so it also marks that the servers are up.
	 */
	private static String base;

	@BeforeClass
	public static synchronized void startService() throws Exception {
		if (base == null) {
			uploads = Files.createTempDirectory("wlt");
			// ChainNode starts first so its port is known when the property is set, and both
			// properties are in place before Container.start runs.
			System.setProperty(Container.BREW_CHAIN_URL, "http://127.0.0.1:" + ChainNode.start(0).getPort());
			// The path ends with a separator; the download test resolves stored files against
			// uploads by file id.
			System.setProperty("org.fc.bc.hiwallet.uploadPath", uploads + "/");
			base = "http://127.0.0.1:" + Container.port(Container.start(0));
		}
	}

	protected static String id() {
		// Keeps 16 of the 32 hex characters of a random UUID; order numbers must never repeat,
		// because the service refuses an orderNo it has already logged.
		return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
	}

	@SuppressWarnings("unchecked")
	protected static Map<String, Object> post(String path, Object body) throws Exception {
		// Sends the map as JSON and parses the reply into a map; a reply that is not JSON makes
		// readValue throw.
		return JSON.readValue(send(HttpRequest.newBuilder(URI.create(base + path))
				.POST(HttpRequest.BodyPublishers.ofByteArray(JSON.writeValueAsBytes(body)))).body(), Map.class);
	}

	protected static HttpResponse<byte[]> get(String pathAndQuery) throws Exception {
		return send(HttpRequest.newBuilder(URI.create(base + pathAndQuery)).GET());
	}

	protected static HttpResponse<byte[]> upload(String query, byte[] content) throws Exception {
		// The random suffix keeps the boundary from appearing by chance inside the file bytes.
		String boundary = "b" + id();
		// One part named file with filename f.bin; the CRLF line ends and the blank line before
		// the content follow the multipart form syntax.
		byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f.bin\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
		// The closing delimiter, CRLF then the boundary followed by "--", ends the body.
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
		// Example: 3000 content bytes give a body of head.length + 3000 + tail.length, filled
		// below in that order.
		byte[] body = new byte[head.length + content.length + tail.length];
		System.arraycopy(head, 0, body, 0, head.length);
		System.arraycopy(content, 0, body, head.length, content.length);
		System.arraycopy(tail, 0, body, head.length + content.length, tail.length);
		// orderNo, userId and userKey travel in the query string because the body holds only the
		// file part.
		return post("/sys/upload.do?" + query, "multipart/form-data; boundary=" + boundary, body);
	}

	protected static HttpResponse<byte[]> post(String pathAndQuery, String contentType, byte[] body) throws Exception {
		return send(HttpRequest.newBuilder(URI.create(base + pathAndQuery)).header("Content-Type", contentType)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body)));
	}

	/**
	 * Bodies are read whole as bytes and callers decode them. Error statuses do not throw; they
	 * come back as a normal response.
	 */
	private static HttpResponse<byte[]> send(HttpRequest.Builder request) throws Exception {
		return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	@SuppressWarnings("unchecked")
	protected static Map<String, Object> json(HttpResponse<byte[]> response) throws Exception {
		return JSON.readValue(response.body(), Map.class);
	}

	/**
	 * Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException at the
	 * last key, a non-String key throws ClassCastException, and LinkedHashMap keeps insertion
	 * order in the JSON.
	 */
	protected static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new java.util.LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** Registers a new user through the service; answers its id. */
	protected static String register() throws Exception {
		// The prefix u plus 16 random hex characters gives a 17-character id.
		String userId = "u" + id();
		Map<String, Object> ret = post("/usr/pbreg.do", registration(userId));
		// The message shows the whole reply when registration fails.
		assertEquals(ret.toString(), "000000", ret.get("errorCode"));
		return userId;
	}

	protected static Map<String, Object> registration(String userId) {
		// The passwd "secret" is the value later calls send as userKey or tranUserKey.
		return map("orderNo", id(), "userId", userId, "userName", "name of " + userId, "passwd", "secret",
				"certificationTel", "13800000000", "tel", "010-1", "isCreator", 1);
	}

	/** Registers a user and gives its asset amount 100 and count 10; answers the asset id. */
	protected static String fundedAsset(String userId) throws Exception {
		// Takes the user's asset from registration. With no row, get returns null and the update
		// below matches nothing.
		String assetId = (String) row("select ASSET_ID from BC_WLT_ASSET where USER_ID = ?", userId).get("ASSET_ID");
		// Direct SQL bypasses the service to set a known balance, so transfer's amount of 30
		// leaves 70 with the sender.
		sql("update BC_WLT_ASSET set AMOUNT = 100, COUNT = 10 where ASSET_ID = ?", assetId);
		return assetId;
	}

	protected static Map<String, Object> transfer(String from, String to, String assetId) throws Exception {
		// Moves amount 30 and count 3, with the sender as the caller using the registered password
		// and a fresh orderNo on each call.
		return post("/tsc/pbexc.do", map("orderNo", id(), "fromUserId", from, "toUserId", to, "assetId", assetId,
				"amount", 30, "count", 3, "tranUserId", from, "tranUserKey", "secret"));
	}

	private static Connection connect() throws Exception {
		// Each helper call opens its own connection, which try-with-resources in sql and row
		// closes.
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/wlt", "root", "");
	}

	protected static void sql(String update, Object... params) throws Exception {
		// try-with-resources closes the statement and then the connection; JDBC autocommit is on
		// by default, so the update is committed when it returns.
		try (Connection conn = connect(); PreparedStatement st = prepare(conn, update, params)) {
			st.executeUpdate();
		}
	}

	private static PreparedStatement prepare(Connection conn, String sql, Object... params) throws Exception {
		PreparedStatement st = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			// JDBC parameter indexes start at 1, hence i + 1.
			st.setObject(i + 1, params[i]);
		}
		return st;
	}

	/** The first row the query finds, by column label; empty when none. */
	protected static Map<String, Object> row(String query, Object... params) throws Exception {
		// Keyed by column label, so a later column with the same label overwrites an earlier one.
		Map<String, Object> row = new java.util.HashMap<>();
		try (Connection conn = connect(); PreparedStatement st = prepare(conn, query, params);
				ResultSet rs = st.executeQuery()) {
			// Only the first row is read and any further rows are ignored.
			if (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					// The label is used rather than the name, so an alias such as count(*) N comes
					// back under N.
					row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
				}
			}
		}
		return row;
	}
}
