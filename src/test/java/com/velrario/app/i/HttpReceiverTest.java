/*
 * Exercises the HttpReceiver singleton against the service the base class starts, checking parsed
 * answers, their raw-text twins, count calls, the account flow and fallbacks. After each test, the
 * base class restarts the service and clears ThemeData, so a test can take the service down
 * without harming the next one. The ids compared come from the service's fixed data, so their
 * order is part of what is checked.
 */
package com.velrario.app.i;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrario.app.i.entity.Result;
import com.velrario.app.i.entity.SingData;
import com.velrario.app.i.entity.category_info.CategoryInfoResult;
import com.velrario.app.i.entity.category_list.CategoryListResult;
import com.velrario.app.i.entity.init_list.InitListResult;
import com.velrario.app.i.entity.login.LoginResult;
import com.velrario.app.i.entity.newvideo.NewVideoResult;
import com.velrario.app.i.entity.reg_member.RegMemberResult;
import com.velrario.app.i.entity.special_index.SpecialIndexResult;
import com.velrario.app.i.entity.typeinit.GetTypeInitResult;
import com.velrario.app.i.entity.version.VersionResult;
import com.velrario.app.i.parse.ParserCategoryList;
import com.velrario.app.i.parse.ParserInitList;
import com.velrario.app.i.parse.ParserSearchDownload;
import com.velrario.app.i.parse.ParserSingData;
import com.velrario.app.i.parse.ParserSpecialIndex;
import com.velrario.app.i.parse.ParserVersion;
import com.velrario.linggan.ThemeTestBase;
import com.velrario.linggan.data.ThemeData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stub.Service;

public class HttpReceiverTest extends ThemeTestBase {

	/**
	 * The shared instance; the fallback test relies on it keeping an answer it fetched earlier.
	 */
	private final HttpReceiver receiver = HttpReceiver.getInstance();

	/**
	 * Reduces a programme list to its ids in order, so a whole list compares in one array
	 * assertion; a null list throws.
	 */
	private static int[] ids(List<SingData> list) {
		int[] ids = new int[list.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = list.get(i).getId();
		}
		return ids;
	}

	/**
	 * Finds a programme in the first category of a fresh category-list read, or gives null.
	 * Because each call fetches again, the usage test sees the counters after its count calls.
	 */
	private SingData item(int id) {
		for (SingData item : receiver.getCategoryList().getData().get(0).getSingData()) {
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}

	@Test
	public void catalogue() {
		GetTypeInitResult typeInit = receiver.getTypeInit();
		assertEquals(1, typeInit.getResult());
		assertEquals("搞笑", typeInit.getData().get(0).getTitle());
		// The same category's programmes come in the order 3301, 3304 from typeinit and
		// getCategoryAll, but newest first from getNewDataByType.
		assertArrayEquals(new int[] { 3301, 3304 }, ids(typeInit.getData().get(0).getSingData()));
		assertArrayEquals(new int[] { 3301, 3304 }, ids(receiver.getCategoryAll(1).getData()));
		assertArrayEquals(new int[] { 3304, 3301 }, ids(receiver.getNewDataByType(1).getData()));

		SpecialIndexResult specials = receiver.getSpecialIndex();
		assertEquals("夏日清凉", specials.getData().get(0).getTitle());
		assertEquals("清新", specials.getData().get(0).getSingData().get(0).getLike().get(0).getTitle());
		// The raw methods return a pair: first a name built from the method and its arguments,
		// then the answer's JSON text.
		assertEquals("GetSpecialIndex", receiver.getSpecialIndexData()[0]);
		assertTrue(receiver.getSpecialIndexData()[1].contains("夏日清凉"));

		CategoryListResult categories = receiver.getCategoryList();
		assertEquals(2, categories.getData().size());
		assertArrayEquals(new int[] { 3301, 3303, 3300, 3302 }, ids(categories.getData().get(0).getSingData()));
		assertTrue(receiver.getCategoryListData()[1].contains("萌趣来电"));
		CategoryInfoResult page = receiver.getCategoryInfo(101, 2, 3);
		assertArrayEquals(new int[] { 3302 }, ids(page.getData()));
		// The extra arguments become part of the name, so 101, 1 and 2 give
		// GetCategoryInfo_101_1_2.
		assertEquals("GetCategoryInfo_101_1_2", receiver.getCategoryInfoData(101, 1, 2)[0]);

		// New videos carry only ids, newest first, five of them.
		NewVideoResult newest = receiver.getNewVideoList();
		assertEquals(3304, newest.getData().get(0).getNewid());
		assertEquals(5, newest.getData().size());

		InitListResult init = receiver.getInitList();
		assertEquals(3, init.getData().getType().size());
		assertEquals("影视", init.getData().getClasses().get(1).getTitle());
		assertEquals("港台", init.getData().getArea().get(1).getTitle());
		// Years use the year as the id, unlike the other filter lists.
		assertEquals(2014, init.getData().getYears().get(1).getId());
		assertTrue(receiver.getInitListStr()[1].contains("港台"));
		assertArrayEquals(new int[] { 3301, 3300 }, ids(receiver.getTopSing().getData()));
	}

	@Test
	public void searchAndVersions() {
		// Hot words arrive as plain strings; getHotSearch(1) gives a different list, checked
		// through its toString.
		assertEquals("搞笑", receiver.getHotSearch().getData().get(0));
		assertArrayEquals(new int[] { 3303 }, ids(receiver.getSearchDownloadByKey("晚安", 0).getData()));
		assertEquals("[晚安]", receiver.getHotSearch(1).getData().toString());
		assertArrayEquals(new int[] { 3302 }, ids(receiver.getSearchDownloadByLike(3300, 5, 0).getData()));
		assertArrayEquals(new int[] { 3300, 3303 }, ids(receiver.getSearchDownload(1, 10, 2, 2, 0, 0).getData()));
		assertArrayEquals(new int[] { 3302 }, ids(receiver.getSearchDownload(1, 1, 0, 1, 1, 2014).getData()));

		VersionResult version = receiver.getVersion();
		assertEquals("2.0", version.getData().getSoftVersion());
		// Download addresses are built from the service's host plus the version or the channel, so
		// the latest version and channel Q001 get different files.
		assertEquals("http://service.example:80/apk/app-2.0.apk", version.getData().getDownloadUrl());
		assertEquals("http://service.example:80/apk/app-Q001.apk",
				receiver.getGetSoftVersion("Q001").getData().getDownloadUrl());
		// An unknown channel answers result 0 rather than throwing.
		assertEquals(0, receiver.getGetSoftVersion("X9").getResult());
	}

	@Test
	public void accounts() {
		String phone = "13800000000";
		// The nickname is free before registration and taken after it, so these two checks bracket
		// the flow.
		assertEquals(1, receiver.checkNickname("小雨").getChecked());
		assertEquals(1, receiver.validate1(phone).getResult());
		// The issued code is read directly from the service, so the test knows the right value.
		String code = service.issuedCode(phone);
		// Appending a digit makes the code wrong, which must give result 0 and E002.
		RegMemberResult wrong = receiver.validate2(phone, code + "0");
		assertEquals(0, wrong.getResult());
		assertEquals("E002", wrong.getErrorCode());
		RegMemberResult member = receiver.validate2(phone, code);
		assertEquals(1, member.getResult());
		// Login with a wrong code fails; login with the right one gets the id that registration
		// returned.
		assertEquals(0, receiver.realLogin(phone, "0", "imei-1", "imsi-1", "小雨", "Q001", "1.0").getResult());
		LoginResult real = receiver.realLogin(phone, code, "imei-1", "imsi-1", "小雨", "Q001", "1.0");
		assertEquals(member.getData(), String.valueOf(real.getData().getUserId()));
		assertEquals(0, receiver.checkNickname("小雨").getChecked());

		// Anonymous login is expected to fill ThemeData's playerId and sessionKey, which
		// checkLogin then accepts while it rejects any other key.
		LoginResult anony = receiver.anonyLogin("imei-2", "imsi-2", "Q001", "1.0");
		assertEquals(ThemeData.playerId, anony.getData().getUserId());
		assertEquals(ThemeData.sessionKey, anony.getData().getSessionKey());
		assertEquals(1, receiver.checkLogin(ThemeData.playerId, ThemeData.sessionKey).getResult());
		assertEquals(0, receiver.checkLogin(ThemeData.playerId, "bad").getResult());
		assertEquals(1, receiver.install("imei-2", "imsi-2", "model", "15", "720x1280", "brand", "Q001", "1.0").getResult());
		// Replacing the member on the same phone yields the same member id as registration.
		assertEquals(member.getData(), receiver.replacementMember(phone, "imei-1", "", "Q001", "1.0").getData());
	}

	@Test
	public void usageCounts() {
		// Read before counting, so each counter can be compared with its old value plus one.
		SingData before = item(3300);
		// Every count call must answer result 1; their order matters only in that all of them run
		// before the second read.
		Result[] results = { receiver.countEnter("1.0", "Q001", 1), receiver.countSpecialClick(3300, 1, 1, 1, "Q001", "1.0"),
				receiver.countShare(3300, 1, 1, "Q001", "1.0"), receiver.countSoundClose(1, "Q001", "1.0"),
				receiver.countDownloadPlayInfo(3300, "1", "2", 1, "Q001", "1.0"), receiver.countNetwork(1, 1, "Q001", "1.0"),
				receiver.countSingStatus(1, 1, "Q001", "1.0"), receiver.countType(1, "Q001", "1.0", "Main"),
				receiver.countAboutSing(3300, 1, 1, "Q001", "1.0"), receiver.countSingDownload(3300, 1, 1, "Q001", "1.0"),
				receiver.countSingPreview(3300, 1, 1, "Q001", "1.0"), receiver.countCategory(101, 1, "Q001", "1.0"),
				receiver.countResourceShow("[3300]", "imei", "imsi", "Q001", "1.0", "1"),
				receiver.countService("860000000000001", "imsi", "model", "brand", "15", "", "1.0", "Q001", "mac", "ip"),
				receiver.countSearchByHot("晚安", 1, "Q001", "1.0"), receiver.countSearch(1, "Q001", "1.0"),
				receiver.countSpecial(3300, 1, 1, 1, "Q001", "1.0"), receiver.countSetFriendSing(1, "138", "f", 3300, 1, "Q001", "1.0"),
				receiver.countDeleteSing(3300, 1, 1, "Q001", "1.0"), receiver.countScanSelf(1, 3, "Q001", "1.0"),
				receiver.countPhotograph(1, "Q001", "1.0"), receiver.countPraise(3300, 1, 1, "Q001", "1.0"),
				receiver.countSetSing(1, 3300, 1, 1, "Q001", "1.0") };
		for (Result result : results) {
			assertEquals(1, result.getResult());
		}
		// countService is expected to reach the service as exactly one ServiceHeartbeat call.
		assertEquals(1, service.tally("ServiceHeartbeat"));
		// The device number passed to countService must not appear in any logged message.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("860000000000001"));
		}
		SingData after = item(3300);
		// Praise, download, preview and share for 3300 must each rise by exactly one.
		assertEquals(before.getPraiseNum() + 1, after.getPraiseNum());
		assertEquals(before.getDownloadNum() + 1, after.getDownloadNum());
		assertEquals(before.getPreviewNum() + 1, after.getPreviewNum());
		assertEquals(before.getShareNum() + 1, after.getShareNum());
		// Counting an unknown programme answers E001, the same code an unknown category gets.
		assertEquals("E001", receiver.countPraise(9999, 1, 1, "Q001", "1.0").getErrorCode());
	}

	@Test
	public void unknownIdAnswersR0AndServiceDownFallsBackToTheCache() throws Exception {
		// An unknown category gives result 0, E001 and null data rather than an empty list; an
		// unknown video gives null outright.
		CategoryInfoResult unknown = receiver.getCategoryInfo(999, 1, 10);
		assertEquals(0, unknown.getResult());
		assertEquals("E001", unknown.getErrorCode());
		assertNull(unknown.getData());
		assertNull(receiver.getVideoInfo(9999));

		// Called before the outage so that a cached answer exists. Afterwards typeinit still
		// reports 1, while the special index and category lists report 0 and the raw body is
		// empty.
		receiver.getTypeInit();
		Service.down();
		assertEquals(1, receiver.getTypeInit().getResult());
		assertEquals(0, receiver.getSpecialIndex().getResult());
		assertEquals(0, receiver.getCategoryAll(1).getResult());
		assertEquals("", receiver.getSpecialIndexData()[1]);
	}

	@Test
	public void parsersDropABadEntryButKeepTheRest() throws Exception {
		// A valid programme taken from the raw list, first category under d and first item under
		// c, serves as the template.
		JSONObject good = new JSONObject(receiver.getCategoryListData()[1]).getJSONArray("d").getJSONObject(0)
				.getJSONArray("c").getJSONObject(0);
		// Each variant is copied by reparsing the text, so editing one leaves the template and the
		// other variants untouched.
		JSONObject noShare = new JSONObject(good.toString());
		noShare.remove("t");
		JSONObject badType = new JSONObject(good.toString());
		badType.getJSONArray("g").put("not a type");
		JSONArray items = new JSONArray().put(noShare).put(badType).put(good);

		// The category parser keeps two of the three entries, the first with one type, while the
		// search parser keeps all three, so the two parsers reject different things.
		assertEquals(2, ParserCategoryList.parseSingData(items).size());
		assertEquals(1, ParserCategoryList.parseSingData(items).get(0).getType().size());
		assertEquals(3, ParserSearchDownload.parseData(items).size());
		JSONObject untitled = new JSONObject(good.toString());
		// A type without its title b is left out of the type list rather than failing the whole
		// programme.
		untitled.getJSONArray("g").getJSONObject(0).remove("b");
		assertEquals(0, ParserSpecialIndex.parseSingData(new JSONArray().put(untitled)).get(0).getType().size());

		// A version object missing some keys still parses; the missing download address stays
		// null.
		JSONObject noTime = new JSONObject("{\"a\":\"1\",\"b\":\"2.0\",\"d\":\"x\"}");
		assertEquals("2.0", ParserVersion.parseData(noTime).getSoftVersion());
		assertNull(ParserVersion.parseData(noTime).getDownloadUrl());
		// The type entry lacking b is dropped, leaving one, and a list whose key is absent stays
		// null.
		JSONObject noArea = new JSONObject("{\"a\":[{\"a\":1,\"b\":\"t\"},{\"a\":2}],\"b\":[]}");
		assertEquals(1, ParserInitList.parseData(noArea).getType().size());
		assertNull(ParserInitList.parseData(noArea).getArea());
		// With n also removed, parseVideoInfos still returns an object, its id left at 0.
		noShare.remove("n");
		assertEquals(0, ParserSingData.parseVideoInfos(noShare).getId());
	}
}
