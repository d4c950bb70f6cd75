/*
 * End-to-end tests of each wallet endpoint over HTTP: registration, transfer, transaction listing,
 * trace, verify, log export and download, file upload and download, and the REST listing of a
 * table. Each test creates its own users with fresh ids, so tests share one service and database
 * without depending on each other's rows. Results are checked in the replies and directly in the
 * tables.
 */
package org.fc.bc.wlt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;

/** One test per job, called over HTTP the way users call it. */
@SuppressWarnings("unchecked")
public class WalletJobsTest extends ServiceTestSupport {

	@Test
	public void registerWritesUserAddressAssetFundAndAccessLog() throws Exception {
		String userId = "u" + id();
		// The request is kept so its orderNo can be found in the access log afterwards.
		Map<String, Object> request = registration(userId);
		Map<String, Object> ret = post("/usr/pbreg.do", request);

		assertEquals("000000", ret.get("errorCode"));
		Map<String, Object> user = row("select STATUS, PASSWD from BC_WLT_USER where USER_ID = ?", userId);
		assertEquals("1", user.get("STATUS"));
		// The plain password must not appear anywhere in the stored value.
		assertFalse(String.valueOf(user.get("PASSWD")).contains("secret"));
		Map<String, Object> address = row("select * from BC_WLT_USER_ADDRESS where USER_ID = ?", userId);
		// Registration creates a default address row with alias "default" and DEFAULT_ADDR "1".
		assertEquals("default", address.get("ALIAS"));
		assertEquals("1", address.get("DEFAULT_ADDR"));
		Map<String, Object> asset = row("select * from BC_WLT_ASSET where USER_ID = ?", userId);
		// The asset's ADDRESS equals the address row's HEX_ADDR, which ties the two rows together.
		assertEquals(address.get("HEX_ADDR"), asset.get("ADDRESS"));
		assertFalse(row("select * from BC_WLT_FUND where ASSET_ID = ?", asset.get("ASSET_ID")).isEmpty());
		// The access log row for this orderNo records the action USRREG.
		assertEquals("USRREG", row("select PB_ACTION from BC_WLT_ACCESS_LOG where ORDER_NO = ?",
				request.get("orderNo")).get("PB_ACTION"));
	}

	@Test
	public void transferMovesPartOfTheAssetToTheReceiver() throws Exception {
		String from = register();
		String to = register();
		// The sender's asset starts at amount 100 and count 10.
		String assetId = fundedAsset(from);

		Map<String, Object> ret = transfer(from, to, assetId);

		assertEquals(ret.toString(), "000000", ret.get("errorCode"));
		Map<String, Object> old = row("select * from BC_WLT_ASSET where ASSET_ID = ?", assetId);
		// BigDecimal.compareTo ignores scale, so 70.00 matches 70; 100 - 30 leaves 70 with the
		// sender.
		assertEquals(0, new BigDecimal(70).compareTo((BigDecimal) old.get("AMOUNT")));
		assertEquals(from, old.get("USER_ID"));
		// The sender keeps the old asset row, still enabled and with its address and txid.
		assertEquals("1", old.get("STATUS"));
		assertTrue(old.get("ADDRESS") != null && old.get("TXID") != null);
		// The reply's assetId names a new asset row that the receiver owns.
		assertEquals(to, row("select USER_ID from BC_WLT_ASSET where ASSET_ID = ?", ret.get("assetId")).get("USER_ID"));
		// The transaction row, found by NEWASSETID, records the receiver's name from registration.
		assertEquals("name of " + to, row("select TO_USER_NAME from BC_WLT_TRANSACTION where NEWASSETID = ?",
				ret.get("assetId")).get("TO_USER_NAME"));
	}

	@Test
	public void listTransactionsFindsTheTransferBetweenTwoDates() throws Exception {
		String from = register();
		String to = register();
		Map<String, Object> exc = transfer(from, to, fundedAsset(from));

		// The wide date range covers the transfer just made; the sender is a fresh user, so it is
		// the only match.
		Map<String, Object> ret = post("/tsc/pbsch.do", map("orderNo", id(), "userId", from, "userKey", "secret",
				"startDate", "2000-01-01 00:00:00", "endDate", "2099-01-01 00:00:00", "pageNo", 1, "pageSize", 10));

		assertEquals("000000", ret.get("errorCode"));
		assertEquals(1, ret.get("count"));
		Map<String, Object> info = ((List<Map<String, Object>>) ret.get("transactions")).get(0);
		// The listed transactionId must equal the stored row for the new asset.
		assertEquals(row("select TRANS_ID from BC_WLT_TRANSACTION where NEWASSETID = ?", exc.get("assetId"))
				.get("TRANS_ID"), info.get("transactionId"));
		assertEquals("name of " + to, info.get("toUserName"));
	}

	@Test
	public void traceGoesFromTheNewAssetBackToTheSendersAsset() throws Exception {
		String from = register();
		String to = register();
		String assetId = fundedAsset(from);
		String newAssetId = (String) transfer(from, to, assetId).get("assetId");

		// With level 2, the reply lists the receiver's new asset first and then the sender's asset
		// it came from.
		Map<String, Object> ret = post("/ast/pbtra.do",
				map("orderNo", id(), "userId", to, "userKey", "secret", "assetId", newAssetId, "level", 2));

		assertEquals("000000", ret.get("errorCode"));
		List<Map<String, Object>> assets = (List<Map<String, Object>>) ret.get("assets");
		assertEquals(2, assets.size());
		assertEquals(newAssetId, assets.get(0).get("assetId"));
		assertEquals(assetId, assets.get(1).get("assetId"));
	}

	@Test
	public void verifyAcceptsTheAssetAsStored() throws Exception {
		// The request embeds the asset exactly as trace returned it, so every compared field
		// matches.
		Map<String, Object> ret = post("/ast/pbvry.do", verification());
		assertEquals(ret.toString(), "000000", ret.get("errorCode"));
	}

	/** A verify request for a new user's asset, with the asset as trace answers it. */
	static Map<String, Object> verification() throws Exception {
		String userId = register();
		String assetId = fundedAsset(userId);
		// Trace at level 1 returns only the asset itself, which then serves as the reference sent
		// to verify.
		Map<String, Object> asset = ((List<Map<String, Object>>) post("/ast/pbtra.do",
				map("orderNo", id(), "userId", userId, "userKey", "secret", "assetId", assetId, "level", 1))
				.get("assets")).get(0);
		return map("orderNo", id(), "userId", userId, "asset", asset);
	}

	@Test
	public void exportAccessLogWritesAFile() throws Exception {
		String userId = register();

		// No user filter is sent, and the wide range covers every access log row, including the
		// registration just made.
		Map<String, Object> ret = post("/sys/pbglg.do",
				map("logType", "ACCESSLOG", "startDate", "2000-01-01", "endDate", "2099-01-01"));

		assertEquals("000000", ret.get("errorCode"));
		// logPath is read as a local file path.
		String content = new String(Files.readAllBytes(Paths.get((String) ret.get("logPath"))), StandardCharsets.UTF_8);
		assertTrue(content.startsWith("orderNo|action|"));
		assertTrue(content.contains(userId));

		// With the start date equal to the end date, success still means rows were found, because
		// a range with no rows is refused; so the range takes in the whole of the end day.
		Map<String, Object> oneDay = post("/sys/pbglg.do", map("logType", "ACCESSLOG", "startDate", today(), "endDate",
				today()));
		assertEquals("000000", oneDay.get("errorCode"));
	}

	static String today() {
		// Local date in the same yyyy-MM-dd form that the requests use.
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
	}

	@Test
	public void uploadStoresTheFile() throws Exception {
		String userId = register();

		// 3000 zero bytes; the credentials go in the query string.
		Map<String, Object> ret = json(upload("orderNo=" + id() + "&userId=" + userId + "&userKey=secret", new byte[3000]));

		assertEquals("000000", ret.get("errorCode"));
		// fileId comes back wrapped in brackets, which are stripped before the lookup.
		String fileId = ((String) ret.get("fileId")).replaceAll("[\\[\\]]", "");
		Map<String, Object> file = row("select * from BC_WLT_FILE where FILE_ID = ?", fileId);
		assertEquals(userId, file.get("USER_ID"));
		// The column may come back as Integer or Long, so it is compared through Number.
		assertEquals(3000L, ((Number) file.get("FILE_SIZE")).longValue());
	}

	@Test
	public void downloadGivesBackTheUploadedBytesThatAreStoredEncrypted() throws Exception {
		String userId = register();
		byte[] content = new byte[5000];
		// The fixed seed 7 gives the same content on every run.
		new Random(7).nextBytes(content);
		String fileId = ((String) json(upload("orderNo=" + id() + "&userId=" + userId + "&userKey=secret", content))
				.get("fileId")).replaceAll("[\\[\\]]", "");

		// Download takes its parameters from the query string and answers the raw file bytes on
		// success.
		byte[] downloaded = get("/sys/download.do?fileId=" + fileId + "&orderNo=" + id() + "&userId=" + userId).body();

		assertArrayEquals(content, downloaded);
		// The file on disk is named by its file id under uploads.
		byte[] stored = Files.readAllBytes(uploads.resolve(fileId));
		assertEquals(content.length, stored.length);
		// The stored bytes keep the length but differ from the original, so the store changes each
		// byte in place.
		assertFalse(java.util.Arrays.equals(content, stored));

		String other = register();
		// A different user asking for the file gets FAIL's code 000001 as JSON instead of the
		// bytes.
		Map<String, Object> refused = json(get("/sys/download.do?fileId=" + fileId + "&orderNo=" + id() + "&userId=" + other));
		assertEquals("000001", refused.get("errorCode"));
	}

	@Test
	public void downloadLogsAnswersTheLogFile() throws Exception {
		register();

		// downloadlog answers the log text itself rather than a path.
		String body = new String(get("/sys/downloadlog.do?logType=ACCESSLOG&startDate=2000-01-01&endDate=2099-01-01")
				.body(), StandardCharsets.UTF_8);

		assertTrue(body, body.startsWith("orderNo|action|reqString|"));
		assertTrue(body.contains("USRREG"));

		String oneDay = new String(get("/sys/downloadlog.do?logType=ACCESSLOG&startDate=" + today() + "&endDate="
				+ today()).body(), StandardCharsets.UTF_8);
		// A one-day range ending today still includes the registration just logged.
		assertTrue(oneDay, oneDay.contains("USRREG"));
	}

	@Test
	public void storeListsTheRowsOfATable() throws Exception {
		String userId = register();
		Object assetId = row("select ASSET_ID from BC_WLT_ASSET where USER_ID = ?", userId).get("ASSET_ID");

		// The path segment is the Daos field name, and the reply is that table's rows as a JSON
		// list.
		List<Map<String, Object>> funds = JSON.readValue(get("/wltrest/bcWltFundDao").body(), List.class);

		// The registered user's asset has a fund row, matched on the camel-case assetId key.
		assertTrue(funds.stream().anyMatch(fund -> assetId.equals(fund.get("assetId"))));
	}
}
