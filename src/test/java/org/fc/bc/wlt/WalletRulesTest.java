/*
 * Tests the refusals and edge cases behind the endpoints: required fields, repeated order numbers,
 * re-registration, transfers that the wallet or the chain refuses, verify mismatches, where a
 * trace ends, wrong keys, rollback after a failed insert, access logging under concurrency, date
 * ranges and paging, and upload and download errors. Refusals are checked by FAIL's code 000001
 * plus a fragment of errorDesc, and balances by the untouched amount 100.
 */
package org.fc.bc.wlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/** The rules, branches and error paths that the jobs rest on. */
@SuppressWarnings("unchecked")
public class WalletRulesTest extends ServiceTestSupport {

	/**
	 * The code must be FAIL's 000001 and errorDesc must contain desc; the whole reply serves as
	 * the failure message.
	 */
	private static void assertRefused(Map<String, Object> ret, String desc) {
		assertEquals(ret.toString(), "000001", ret.get("errorCode"));
		assertTrue(ret.toString(), String.valueOf(ret.get("errorDesc")).contains(desc));
	}

	private static void assertAmountUnchanged(String assetId) throws Exception {
		// fundedAsset set 100, so any other value means a refused call still moved funds; the
		// DECIMAL comes back as BigDecimal and is compared through Number.
		assertEquals(100, ((Number) row("select AMOUNT from BC_WLT_ASSET where ASSET_ID = ?", assetId).get("AMOUNT"))
				.intValue());
	}

	@Test
	public void eachPbActorNamesTheMissingField() throws Exception {
		Map<String, Object> registration = registration("u" + id());
		// A full registration minus userId, so that is the only field missing.
		registration.remove("userId");
		assertRefused(post("/usr/pbreg.do", registration), "userid不能为空");
		// Each request leaves out a different field, and each errorDesc fragment names that field.
		assertRefused(post("/tsc/pbexc.do", map("orderNo", id(), "fromUserId", "a", "assetId", "x")), "toUserId不能为空");
		assertRefused(post("/tsc/pbsch.do", map("orderNo", id(), "userId", "a")), "userkey不能为空");
		// No level is sent, so the refusal is the message about the level range.
		assertRefused(post("/ast/pbtra.do", map("orderNo", id(), "userId", "a", "userKey", "k", "assetId", "x")),
				"level不能小于0或者大于5");
		// The asset carries only timestamps, and the refusal names the missing userId.
		assertRefused(post("/ast/pbvry.do", map("orderNo", id(), "asset", map("createTime", "2020-01-01 00:00:00",
				"updateTime", "2020-01-01 00:00:00"))), "userId不能为空");
	}

	@Test
	public void aRepeatedOrderNoIsRefused() throws Exception {
		String userId = register();
		Map<String, Object> query = map("orderNo", id(), "userId", userId, "userKey", "secret", "pageNo", 1, "pageSize", 5);
		// The first use succeeds and records the orderNo in the access log.
		assertEquals("000000", post("/tsc/pbsch.do", query).get("errorCode"));

		// The same request again is refused, and errorDesc quotes the orderNo as checkOrderNo's
		// message does.
		assertRefused(post("/tsc/pbsch.do", query), (String) query.get("orderNo"));
		// An upload with that orderNo is refused too, so order numbers are unique across
		// endpoints, not per endpoint.
		assertRefused(json(upload("orderNo=" + query.get("orderNo") + "&userId=" + userId + "&userKey=secret", new byte[1])),
				(String) query.get("orderNo"));
	}

	@Test
	public void registeringAgainRefusesAnEnabledUserAndEnablesADisabledOne() throws Exception {
		String userId = register();
		Map<String, Object> again = post("/usr/pbreg.do", registration(userId));
		// Re-registering an enabled user answers EXCEPTION's code 000002, not FAIL's.
		assertEquals("000002", again.get("errorCode"));
		assertTrue(again.toString(), ((String) again.get("errorDesc")).contains("用户ID重复"));

		// Disabling the user through SQL lets the same id register again.
		sql("update BC_WLT_USER set STATUS = '0' where USER_ID = ?", userId);
		assertEquals("000000", post("/usr/pbreg.do", registration(userId)).get("errorCode"));
		// The re-registration turns the row back to enabled.
		assertEquals("1", row("select STATUS from BC_WLT_USER where USER_ID = ?", userId).get("STATUS"));
	}

	@Test
	public void aTransferToAnUnknownUserOrAnAddressTheChainRefusesFails() throws Exception {
		String from = register();
		String assetId = fundedAsset(from);
		// A receiver id that no user has is refused with the user-not-found message.
		assertRefused(transfer(from, "nobody" + id(), assetId), "未查询到相关用户");

		// a user the wallet knows but the chain was never told of
		String stranger = "s" + id();
		// The user and default address rows exist only in the wallet database, so the chain never
		// issued this address.
		sql("insert into BC_WLT_USER (USER_ID, USER_NAME, STATUS) values (?, 'stranger', '1')", stranger);
		sql("insert into BC_WLT_USER_ADDRESS (KEY_ID, USER_ID, HEX_ADDR, DEFAULT_ADDR) values (?, ?, ?, '1')", id(),
				stranger, "addr" + stranger);
		Map<String, Object> ret = transfer(from, stranger, assetId);
		// The reply carries the chain's refusal naming the address.
		assertRefused(ret, "unknown address: addr" + stranger);
		// An amount of 500 exceeds the balance of 100 and is refused with the insufficient-balance
		// message.
		assertRefused(post("/tsc/pbexc.do", map("orderNo", id(), "fromUserId", from, "toUserId", register(), "assetId",
				assetId, "amount", 500, "count", 3, "tranUserId", from, "tranUserKey", "secret")), "资产余额不足");
		// None of the three refusals changed the sender's balance.
		assertAmountUnchanged(assetId);
	}

	@Test
	public void verifyNamesEachFieldThatDiffers() throws Exception {
		Map<String, Object> request = WalletJobsTest.verification();
		Map<String, Object> asset = (Map<String, Object>) request.get("asset");
		asset.put("alias", "other");
		// Two fields are changed, so the reply must name both.
		asset.put("amount", 1);

		Map<String, Object> ret = post("/ast/pbvry.do", request);

		assertEquals("0000001", ret.get("errorCode"));
		// After a fixed prefix, errorDesc holds one sentence for each differing field, alias
		// before amount.
		assertEquals("资产校验错误:资产别名错误。资产金额错误。", ret.get("errorDesc"));
	}

	@Test
	public void traceStopsAtTheRegistration() throws Exception {
		String userId = register();
		String assetId = fundedAsset(userId);

		// Level 5 asks for more steps than exist, but a freshly registered asset has no earlier
		// asset, so the trace holds just itself.
		Map<String, Object> ret = post("/ast/pbtra.do",
				map("orderNo", id(), "userId", userId, "userKey", "secret", "assetId", assetId, "level", 5));

		assertEquals(1, ((List<Object>) ret.get("assets")).size());

		// a transaction the chain does not know of ends the trace too
		sql("update BC_WLT_ASSET set TXID = 'unknown' where ASSET_ID = ?", assetId);
		// A txid the chain does not know also stops the trace at the one asset.
		ret = post("/ast/pbtra.do", map("orderNo", id(), "userId", userId, "userKey", "secret", "assetId", assetId,
				"level", 5));
		assertEquals(1, ((List<Object>) ret.get("assets")).size());
	}

	@Test
	public void aWrongUserKeyOrASenderOtherThanTheCallerIsRefused() throws Exception {
		String from = register();
		String other = register();
		String assetId = fundedAsset(from);
		Map<String, Object> exc = map("orderNo", id(), "fromUserId", from, "toUserId", other, "assetId", assetId,
				"amount", 30, "count", 3, "tranUserId", from, "tranUserKey", "wrong");
		// A wrong tranUserKey is refused with checkUserKey's message.
		assertRefused(post("/tsc/pbexc.do", exc), "用户密钥错误");
		// putAll also replaces orderNo, because a repeated orderNo would be refused before
		// anything else; with the other user's correct key the key check passes and the sender
		// mismatch is reported instead.
		exc.putAll(map("orderNo", id(), "tranUserId", other, "tranUserKey", "secret"));
		assertRefused(post("/tsc/pbexc.do", exc), "tranUserId与fromUserId不一致");
		assertAmountUnchanged(assetId);

		// Every endpoint that takes a userKey refuses a wrong one with the same message.
		assertRefused(post("/tsc/pbsch.do", map("orderNo", id(), "userId", from, "userKey", "wrong")), "用户密钥错误");
		assertRefused(post("/ast/pbtra.do", map("orderNo", id(), "userId", from, "userKey", "wrong", "assetId", assetId,
				"level", 1)), "用户密钥错误");
		assertRefused(json(upload("orderNo=" + id() + "&userId=" + from + "&userKey=wrong", new byte[1])), "用户密钥错误");
	}

	@Test
	public void aWriteThatFailsLeavesNoPartOfTheTransferOrRegistration() throws Exception {
		String from = register();
		String assetId = fundedAsset(from);
		// Adds a NOT NULL column that the service's insert does not fill, so the transaction
		// insert fails.
		sql("alter table BC_WLT_TRANSACTION add column REFUSE_INSERT int not null");
		try {
			// The failure surfaces as ExceptionUtil.UpdateOrInsertException's message.
			assertRefused(transfer(from, register(), assetId), "数据更新或插入失败");
		} finally {
			// The column is dropped in finally so a failed assertion does not break later tests
			// that share the database.
			sql("alter table BC_WLT_TRANSACTION drop column REFUSE_INSERT");
		}
		// The sender's amount is still 100, so the asset update was undone together with the
		// failed insert.
		assertAmountUnchanged(assetId);

		String userId = "u" + id();
		sql("alter table BC_WLT_FUND add column REFUSE_INSERT int not null");
		try {
			// A failing fund insert makes registration answer 000002.
			assertEquals("000002", post("/usr/pbreg.do", registration(userId)).get("errorCode"));
		} finally {
			sql("alter table BC_WLT_FUND drop column REFUSE_INSERT");
		}
		// Neither the user row nor the asset row remains, so the registration writes are all or
		// nothing.
		assertTrue(row("select * from BC_WLT_USER where USER_ID = ?", userId).isEmpty());
		assertTrue(row("select * from BC_WLT_ASSET where USER_ID = ?", userId).isEmpty());
	}

	@Test
	public void callsAtTheSameTimeEachWriteTheirOwnAccessLogRow() throws Exception {
		String userId = register();
		List<String> orderNos = new ArrayList<>();
		List<Callable<Object>> calls = new ArrayList<>();
		// 5 rounds of 6 calls make 30 calls, each with its own orderNo.
		for (int i = 0; i < 5; i++) {
			String[] o = { id(), id(), id(), id(), id(), id() };
			orderNos.addAll(Arrays.asList(o));
			// Most of these calls are refused, yet each must still leave exactly one access log
			// row.
			Map<String, Object> again = registration(userId);
			again.put("orderNo", o[0]);
			calls.add(() -> post("/usr/pbreg.do", again));
			calls.add(() -> post("/tsc/pbexc.do", map("orderNo", o[1], "fromUserId", userId, "toUserId", "nobody",
					"assetId", "x", "tranUserId", userId, "tranUserKey", "secret")));
			calls.add(() -> post("/tsc/pbsch.do", map("orderNo", o[2], "userId", userId, "userKey", "secret")));
			calls.add(() -> post("/ast/pbtra.do", map("orderNo", o[3], "userId", userId, "userKey", "secret", "assetId",
					"x", "level", 1)));
			calls.add(() -> post("/ast/pbvry.do", map("orderNo", o[4], "userId", userId, "asset", map("createTime",
					"2020-01-01 00:00:00", "updateTime", "2020-01-01 00:00:00"))));
			calls.add(() -> upload("orderNo=" + o[5] + "&userId=" + userId + "&userKey=wrong", new byte[1]));
		}
		// 12 threads for 30 calls, so many calls run at the same time.
		ExecutorService pool = Executors.newFixedThreadPool(12);
		for (Future<Object> call : pool.invokeAll(calls)) {
			// get rethrows, wrapped, any exception a call threw, which fails the test.
			call.get();
		}
		pool.shutdown();
		for (String orderNo : orderNos) {
			// Exactly one row per orderNo for this user: none lost and none doubled under
			// concurrency.
			assertEquals(orderNo, 1L, ((Number) row("select count(*) N from BC_WLT_ACCESS_LOG where ORDER_NO = ? and "
					+ "USER_ID = ?", orderNo, userId).get("N")).longValue());
		}
	}

	@Test
	public void transactionListKeepsToTheDateRangeAndPages() throws Exception {
		String from = register();
		String to = register();
		String assetId = fundedAsset(from);
		transfer(from, to, assetId);
		// Two transfers of 30 from 100 give the receiver two transactions.
		transfer(from, to, assetId);

		// A range in the past matches neither transfer, so count is 0.
		Map<String, Object> past = post("/tsc/pbsch.do", map("orderNo", id(), "userId", to, "userKey", "secret",
				"startDate", "2000-01-01 00:00:00", "endDate", "2001-01-01 00:00:00", "pageNo", 1, "pageSize", 10));
		assertEquals(0, past.get("count"));

		// With pageSize 1 and pageNo 2, count still totals both matches while the page holds only
		// the second.
		Map<String, Object> page2 = post("/tsc/pbsch.do", map("orderNo", id(), "userId", to, "userKey", "secret",
				"startDate", "2000-01-01 00:00:00", "endDate", "2099-01-01 00:00:00", "pageNo", 2, "pageSize", 1));
		assertEquals(2, page2.get("count"));
		assertEquals(2, page2.get("pageNo"));
		assertEquals(1, ((List<Object>) page2.get("transactions")).size());
	}

	@Test
	public void uploadNotMultipartAndDownloadOfAnUnknownFileAreRefused() throws Exception {
		String userId = register();
		// A text/plain body is refused with the "Request is not multipart" text.
		Map<String, Object> upload = json(post("/sys/upload.do?orderNo=" + id() + "&userId=" + userId + "&userKey=k",
				"text/plain", new byte[] { 'x' }));
		assertRefused(upload, "Request is not multipart");

		// No file has the id none, and errorDesc starts with that id.
		assertRefused(json(get("/sys/download.do?fileId=none&orderNo=" + id() + "&userId=" + userId)),
				"none:没有找到对应的文件");
	}

	@Test
	public void logExportWithNoMatchingRowsOrNoLogTypeIsRefused() throws Exception {
		// A 1990 range has no access log rows, and that counts as a refusal, not an empty file.
		assertRefused(post("/sys/pbglg.do", map("logType", "ACCESSLOG", "startDate", "1990-01-01", "endDate",
				"1990-01-02")), "没有符合条件的日志");
		// Without a logType, downloadlog answers a JSON refusal instead of log text.
		assertRefused(json(get("/sys/downloadlog.do?startDate=2000-01-01")), "logType不能为空");
	}
}
