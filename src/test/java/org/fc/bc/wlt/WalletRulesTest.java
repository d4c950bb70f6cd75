package org.fc.bc.wlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The rules, branches and error paths that the jobs rest on. */
@SuppressWarnings("unchecked")
public class WalletRulesTest extends ServiceTestSupport {

	private static void assertRefused(Map<String, Object> ret, String desc) {
		assertEquals(ret.toString(), "000001", ret.get("errorCode"));
		assertTrue(ret.toString(), String.valueOf(ret.get("errorDesc")).contains(desc));
	}

	@Test
	public void eachPbActorNamesTheMissingField() throws Exception {
		Map<String, Object> registration = registration("u" + id());
		registration.remove("userId");
		assertRefused(post("/usr/pbreg.do", registration), "userid不能为空");
		assertRefused(post("/tsc/pbexc.do", map("orderNo", id(), "fromUserId", "a", "assetId", "x")), "toUserId不能为空");
		assertRefused(post("/tsc/pbsch.do", map("orderNo", id(), "userId", "a")), "userkey不能为空");
		assertRefused(post("/ast/pbtra.do", map("orderNo", id(), "userId", "a", "userKey", "k", "assetId", "x")),
				"level不能小于0或者大于5");
		assertRefused(post("/ast/pbvry.do", map("orderNo", id(), "asset", map("createTime", "2020-01-01 00:00:00",
				"updateTime", "2020-01-01 00:00:00"))), "userId不能为空");
	}

	@Test
	public void aRepeatedOrderNoIsRefused() throws Exception {
		String userId = register();
		Map<String, Object> query = map("orderNo", id(), "userId", userId, "userKey", "key", "pageNo", 1, "pageSize", 5);
		assertEquals("000000", post("/tsc/pbsch.do", query).get("errorCode"));

		assertRefused(post("/tsc/pbsch.do", query), (String) query.get("orderNo"));
		assertRefused(json(upload("orderNo=" + query.get("orderNo") + "&userId=" + userId + "&userKey=key", new byte[1])),
				(String) query.get("orderNo"));
	}

	@Test
	public void registeringAgainRefusesAnEnabledUserAndEnablesADisabledOne() throws Exception {
		String userId = register();
		Map<String, Object> again = post("/usr/pbreg.do", registration(userId));
		assertEquals("000002", again.get("errorCode"));
		assertTrue(again.toString(), ((String) again.get("errorDesc")).contains("用户ID重复"));

		sql("update BC_WLT_USER set STATUS = '0' where USER_ID = ?", userId);
		assertEquals("000000", post("/usr/pbreg.do", registration(userId)).get("errorCode"));
		assertEquals("1", row("select STATUS from BC_WLT_USER where USER_ID = ?", userId).get("STATUS"));
	}

	@Test
	public void aTransferToAnUnknownUserOrAnAddressTheChainRefusesFails() throws Exception {
		String from = register();
		String assetId = fundedAsset(from);
		assertRefused(transfer(from, "nobody" + id(), assetId), "未查询到相关用户");

		// a user the wallet knows but the chain was never told of
		String stranger = "s" + id();
		sql("insert into BC_WLT_USER (USER_ID, USER_NAME, STATUS) values (?, 'stranger', '1')", stranger);
		sql("insert into BC_WLT_USER_ADDRESS (KEY_ID, USER_ID, HEX_ADDR, DEFAULT_ADDR) values (?, ?, ?, '1')", id(),
				stranger, "addr" + stranger);
		Map<String, Object> ret = transfer(from, stranger, assetId);
		assertRefused(ret, "unknown address: addr" + stranger);
		assertEquals(100, ((Number) row("select AMOUNT from BC_WLT_ASSET where ASSET_ID = ?", assetId).get("AMOUNT"))
				.intValue());
	}

	@Test
	public void verifyNamesEachFieldThatDiffers() throws Exception {
		Map<String, Object> request = WalletJobsTest.verification();
		Map<String, Object> asset = (Map<String, Object>) request.get("asset");
		asset.put("alias", "other");
		asset.put("amount", 1);

		Map<String, Object> ret = post("/ast/pbvry.do", request);

		assertEquals("0000001", ret.get("errorCode"));
		assertEquals("资产校验错误:资产别名错误。资产金额错误。", ret.get("errorDesc"));
	}

	@Test
	public void traceStopsAtTheRegistration() throws Exception {
		String userId = register();
		String assetId = fundedAsset(userId);

		Map<String, Object> ret = post("/ast/pbtra.do",
				map("orderNo", id(), "userId", userId, "userKey", "key", "assetId", assetId, "level", 5));

		assertEquals(1, ((List<Object>) ret.get("assets")).size());
	}

	@Test
	public void transactionListKeepsToTheDateRangeAndPages() throws Exception {
		String from = register();
		String to = register();
		String assetId = fundedAsset(from);
		transfer(from, to, assetId);
		transfer(from, to, assetId);

		Map<String, Object> past = post("/tsc/pbsch.do", map("orderNo", id(), "userId", to, "userKey", "key",
				"startDate", "2000-01-01 00:00:00", "endDate", "2001-01-01 00:00:00", "pageNo", 1, "pageSize", 10));
		assertEquals(0, past.get("count"));

		Map<String, Object> page2 = post("/tsc/pbsch.do", map("orderNo", id(), "userId", to, "userKey", "key",
				"startDate", "2000-01-01 00:00:00", "endDate", "2099-01-01 00:00:00", "pageNo", 2, "pageSize", 1));
		assertEquals(2, page2.get("count"));
		assertEquals(2, page2.get("pageNo"));
		assertEquals(1, ((List<Object>) page2.get("transactions")).size());
	}

	@Test
	public void uploadNotMultipartAndDownloadOfAnUnknownFileAreRefused() throws Exception {
		String userId = register();
		Map<String, Object> upload = json(post("/sys/upload.do?orderNo=" + id() + "&userId=" + userId + "&userKey=k",
				"text/plain", new byte[] { 'x' }));
		assertRefused(upload, "Request is not multipart");

		assertRefused(json(get("/sys/download.do?fileId=none&orderNo=" + id() + "&userId=" + userId)),
				"none:没有找到对应的文件");
	}

	@Test
	public void logExportWithNoMatchingRowsOrNoLogTypeIsRefused() throws Exception {
		assertRefused(post("/sys/pbglg.do", map("logType", "ACCESSLOG", "startDate", "1990-01-01", "endDate",
				"1990-01-02")), "没有符合条件的日志");
		assertRefused(json(get("/sys/downloadlog.do?startDate=2000-01-01")), "logType不能为空");
	}
}
