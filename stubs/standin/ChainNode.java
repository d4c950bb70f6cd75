/* Stand-in for the block-chain node ("brew chain"), which cannot be had here: it keeps in memory the users, addresses and transactions it was told of, and computes every answer from them. */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import org.codehaus.jackson.map.ObjectMapper;
import org.fc.bc.wlt.enums.StatusTypeEnum;

import com.sun.net.httpserver.HttpServer;

public class ChainNode {
	private static final ObjectMapper JSON = new ObjectMapper();
	private final Set<String> users = new HashSet<>();
	private final Set<String> addresses = new HashSet<>();
	/** Each transaction id with its signers: the input addresses (none for a registration). */
	private final Map<String, List<Object>> transactions = new HashMap<>();
	private final HttpServer server;

	private ChainNode(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		serve("/fbs/pbreg.do", this::register);
		serve("/bos/pbnew.do", this::newTransaction);
		serve("/fbs/pbvld.do", this::validate);
		server.start();
	}

	/** Starts a node on 127.0.0.1:port (0: a free port). */
	public static ChainNode start(int port) throws IOException {
		return new ChainNode(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(String path, Function<Map<String, Object>, Map<String, Object>> call) {
		server.createContext(path, exchange -> {
			byte[] answer;
			synchronized (this) {
				@SuppressWarnings("unchecked")
				Map<String, Object> request = JSON.readValue(exchange.getRequestBody(), Map.class);
				answer = JSON.writeValueAsBytes(call.apply(request));
			}
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
	}

	/** {user_id, address_count, ...}: the user's new addresses, the first "default" with the asset on it. */
	private Map<String, Object> register(Map<String, Object> request) {
		String userId = String.valueOf(request.get("user_id"));
		if (!users.add(userId)) {
			return answer(StatusTypeEnum.REGISTED, userId + " registered before");
		}
		int count = Math.max(1, request.get("address_count") instanceof Number
				? ((Number) request.get("address_count")).intValue() : 1);
		List<Object> addrs = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			KeyPair keys = keyPair();
			String pub = hex(keys.getPublic().getEncoded());
			String rpmdHash = hex(sha256(keys.getPublic().getEncoded()));
			Map<String, Object> addr = new LinkedHashMap<>();
			addr.put("hex_addr", hex(sha256(rpmdHash.getBytes())).substring(0, 40));
			addr.put("pki", hex(keys.getPrivate().getEncoded()));
			addr.put("pub", pub);
			addr.put("alias", i == 0 ? "default" : "address" + i);
			addr.put("rpmd_hash", rpmdHash);
			addresses.add((String) addr.get("hex_addr"));
			addrs.add(addr);
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> first = (Map<String, Object>) addrs.get(0);
		Map<String, Object> address = new LinkedHashMap<>();
		for (String key : new String[] { "hex_addr", "alias", "rpmd_hash" }) {
			address.put(key, first.get(key));
		}
		Map<String, Object> fund = new LinkedHashMap<>();
		for (String key : new String[] { "amount", "count", "total_fee", "net_fee", "discount", "fbc_count",
				"colored_btc", "colored_eth", "colored_xrp" }) {
			fund.put(key, 0);
		}
		Map<String, Object> asset = new LinkedHashMap<>();
		asset.put("address", address);
		asset.put("alias", "default");
		asset.put("bc_txid", record(new ArrayList<>()));
		asset.put("metadata", request.get("metadata"));
		asset.put("fbc_fund", fund);
		Map<String, Object> answer = answer(StatusTypeEnum.REQUEST_SUCCESSFUL, "success");
		answer.put("fbc_asset", asset);
		answer.put("addrs", addrs);
		return answer;
	}

	/** {inputs, outputs, ...}: records a transaction of known addresses, its inputs as signers. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> newTransaction(Map<String, Object> request) {
		List<Object> signers = new ArrayList<>();
		for (String side : new String[] { "inputs", "outputs" }) {
			for (Object info : (List<Object>) request.getOrDefault(side, new ArrayList<>())) {
				Map<String, Object> address = (Map<String, Object>) ((Map<String, Object>) info).get("address");
				Object hex = address == null ? null : address.get("hex_addr");
				if (!addresses.contains(hex)) {
					return answer(StatusTypeEnum.NOT_READY, "unknown address: " + hex);
				}
				if (side.equals("inputs")) {
					signers.add(address);
				}
			}
		}
		Map<String, Object> answer = answer(StatusTypeEnum.REQUEST_SUCCESSFUL, "success");
		answer.put("bc_txid", record(signers));
		return answer;
	}

	/** {tx_id}: the addresses that signed that transaction. */
	private Map<String, Object> validate(Map<String, Object> request) {
		List<Object> signers = transactions.get(String.valueOf(request.get("tx_id")));
		if (signers == null) {
			return answer(StatusTypeEnum.NOT_READY, "unknown tx_id: " + request.get("tx_id"));
		}
		Map<String, Object> answer = answer(StatusTypeEnum.REQUEST_SUCCESSFUL, "success");
		answer.put("co_signers", signers);
		return answer;
	}

	private String record(List<Object> signers) {
		String txid = UUID.randomUUID().toString().replace("-", "");
		transactions.put(txid, signers);
		return txid;
	}

	private static Map<String, Object> answer(StatusTypeEnum code, String msg) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("err_code", code.getValue());
		answer.put("msg", msg);
		return answer;
	}

	private static KeyPair keyPair() {
		try {
			return KeyPairGenerator.getInstance("EC").generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] sha256(byte[] data) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
