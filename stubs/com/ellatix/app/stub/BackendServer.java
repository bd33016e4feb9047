// Stand-in for the app's backend servers (the bookkeeping API, its picture store and weather
// service, the Taobao/Alipay trade service at 203.0.113.4 and the card-bill service at
// billservice.example). It is not the real backend: it is a small HTTP server on 127.0.0.1 that
// keeps its data in memory and does the work those services do for every URL the app calls.
// The app's URLs name hosts that don't exist here, so start() points the JVM's proxy settings
// (http.proxyHost/http.proxyPort) at this server; HttpURLConnection then sends it absolute-URI
// requests, and it answers by path. Runs and tests seed its data through the add* methods and
// read what it holds through the get* methods.
package com.ellatix.app.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory stand-in for the app's backend; see the comment at the top of this file.
 */
public final class BackendServer {

	/** Keys of a stored ledger record, as the upload request names them. */
	private static final String[] RECORD_KEYS = { "userid", "recordid", "date", "iconnumber",
			"projectname", "money", "photo", "iscredit", "isdeleted", "taobaotype",
			"alipayorderno", "weather", "notincount" };
	/** The same fields as the record list reply names them (BillListParser), in that order. */
	private static final String[] LIST_KEYS = { "UserId", "RecordId", "Date", "IconNumber",
			"ProjectName", "Money", "Photo", "IsCredit", "IsDelete", "TaoBaoType",
			"AlipayOrderNo", "Weather", "NotInCount" };

	private final HttpServer server;
	private final ExecutorService executor;
	private final int port;

	// ledger backend: device -> user id, user id -> (record id -> record), picture name -> bytes
	private final Map<String, String> deviceUsers = new LinkedHashMap<String, String>();
	private final Map<String, Map<String, Map<String, String>>> records =
			new LinkedHashMap<String, Map<String, Map<String, String>>>();
	private final Map<String, byte[]> pictures = new LinkedHashMap<String, byte[]>();
	private int nextUserId = 10001;
	private int nextRecordId = 1;

	// Taobao trades: "outid isign" -> valid, and the orders held under it
	private final Map<String, Boolean> taobaoSigns = new LinkedHashMap<String, Boolean>();
	private final Map<String, List<JSONObject>> taobaoOrders = new LinkedHashMap<String, List<JSONObject>>();

	// card-bill service
	private final List<CardUser> cardUsers = new ArrayList<CardUser>();
	private final Map<String, List<JSONObject>> cardTransactions = new LinkedHashMap<String, List<JSONObject>>();
	private int nextCardUserId = 501;
	private long nextAutoId = 900001;
	private int nextToken = 1;

	// weather table: city -> date -> weather
	private final Map<String, Map<LocalDate, JSONObject>> weathers =
			new LinkedHashMap<String, Map<LocalDate, JSONObject>>();

	// what was asked: paths in order, and the decoded fields and raw query of the last request to
	// each path
	private final List<String> requestPaths = new ArrayList<String>();
	private final Map<String, Map<String, String>> lastParams = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, String> lastQueries = new LinkedHashMap<String, String>();

	/** A card-bill account with its sign-in secrets and the tokens issued to it. */
	private static final class CardUser {
		String id;
		String name;
		String password;
		String weiboToken;
		String qqToken;
		final Set<String> tokens = new HashSet<String>();
	}

	private BackendServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					BackendServer.this.handle(exchange);
				} catch (Exception e) {
					e.printStackTrace();
					send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		port = server.getAddress().getPort();
	}

	/**
	 * Starts a server on a free port of 127.0.0.1 and points http.proxyHost/http.proxyPort at it.
	 */
	public static BackendServer start() {
		try {
			BackendServer backend = new BackendServer();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(backend.port));
			return backend;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Stops the server and clears the proxy settings.
	 */
	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public int getPort() {
		return port;
	}

	/**
	 * Starts the server for a manual run and keeps it up until the process ends; the port is
	 * printed (the proxy settings only reach this JVM).
	 */
	public static void main(String[] args) throws InterruptedException {
		BackendServer backend = start();
		System.out.println("BackendServer on 127.0.0.1:" + backend.getPort());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- seeding and reading

	/**
	 * Registers the device if needed and stores a record for its user; the other fields start as
	 * the app's defaults (not credit, not deleted, no Taobao type, no order, no weather, counted).
	 * photo is "" or a URL from addPicture. Returns the record id.
	 */
	public synchronized String addRecord(String deviceId, String date, String iconNumber,
			String projectName, String money, String photo) {
		String userId = userFor(deviceId);
		Map<String, String> record = new LinkedHashMap<String, String>();
		for (String key : RECORD_KEYS) {
			record.put(key, "");
		}
		record.put("userid", userId);
		record.put("recordid", String.valueOf(nextRecordId++));
		record.put("date", date);
		record.put("iconnumber", iconNumber);
		record.put("projectname", projectName);
		record.put("money", money);
		record.put("photo", photo);
		record.put("iscredit", "0");
		record.put("isdeleted", "0");
		record.put("taobaotype", "0");
		record.put("notincount", "0");
		recordsOf(userId).put(record.get("recordid"), record);
		return record.get("recordid");
	}

	/**
	 * Stores a picture under its file name and returns the URL this server serves it at.
	 */
	public synchronized String addPicture(String name, byte[] bytes) {
		pictures.put(name, bytes.clone());
		return pictureUrl(name);
	}

	/** The user id registered for a device, or null. */
	public synchronized String getUserId(String deviceId) {
		return deviceUsers.get(deviceId);
	}

	/**
	 * Copies of the records stored for a user, in the order they were first stored; keys as in
	 * the upload request (userid, recordid, date, iconnumber, projectname, money, photo, iscredit,
	 * isdeleted, taobaotype, alipayorderno, weather, notincount).
	 */
	public synchronized List<Map<String, String>> getRecords(String userId) {
		List<Map<String, String>> copies = new ArrayList<Map<String, String>>();
		Map<String, Map<String, String>> held = records.get(userId);
		if (held != null) {
			for (Map<String, String> record : held.values()) {
				copies.add(new LinkedHashMap<String, String>(record));
			}
		}
		return copies;
	}

	/** The bytes of a stored picture, or null. */
	public synchronized byte[] getPicture(String name) {
		byte[] bytes = pictures.get(name);
		return bytes == null ? null : bytes.clone();
	}

	/** Makes an outid/isign pair a valid Taobao sign-in (with no orders yet). */
	public synchronized void addTaobaoSign(String outId, String isign) {
		taobaoSigns.put(signKey(outId, isign), Boolean.TRUE);
		if (!taobaoOrders.containsKey(signKey(outId, isign))) {
			taobaoOrders.put(signKey(outId, isign), new ArrayList<JSONObject>());
		}
	}

	/** Marks a Taobao sign-in as expired: its trade requests get status "4". */
	public synchronized void expireTaobaoSign(String outId, String isign) {
		taobaoSigns.put(signKey(outId, isign), Boolean.FALSE);
	}

	/**
	 * Holds an Alipay order for a (valid) sign-in. createTime is "yyyy-MM-dd HH:mm:ss",
	 * inOutType "in" for income or "out"; categoryName may be null (then not sent). The other
	 * fields AlipayJsonParser reads get plain values of a finished Taobao purchase.
	 */
	public synchronized void addTaobaoOrder(String outId, String isign, String alipayOrderNo,
			String createTime, String inOutType, String title, double totalAmount,
			String categoryName) {
		addTaobaoSign(outId, isign);
		JSONObject order = new JSONObject();
		try {
			order.put("AlipayOrderNo", alipayOrderNo);
			order.put("CreateTime", createTime);
			order.put("InOutType", inOutType);
			order.put("MerchantOrderNo", "T" + alipayOrderNo);
			order.put("ModifiedTime", createTime);
			order.put("OppositeLogonId", "");
			order.put("OppositeName", "");
			order.put("OppositeUserId", "");
			order.put("OrderFrom", "TAOBAO");
			order.put("OrderStatus", "TRADE_FINISHED");
			order.put("OrderTitle", title);
			order.put("OrderType", "TRADE");
			order.put("OwnerLogonId", outId);
			order.put("OwnerName", "");
			order.put("OwnerUserId", outId);
			order.put("ServiceCharge", 0.0);
			order.put("TotalAmount", totalAmount);
			if (categoryName != null) {
				order.put("CategoryName", categoryName);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		taobaoOrders.get(signKey(outId, isign)).add(order);
	}

	/**
	 * Creates a card-bill account; weiboToken/qqToken (may be null) are the access tokens with
	 * which it signs in through Weibo or QQ. Returns its user id.
	 */
	public synchronized String addCardUser(String userName, String password, String weiboToken,
			String qqToken) {
		CardUser user = new CardUser();
		user.id = String.valueOf(nextCardUserId++);
		user.name = userName;
		user.password = password;
		user.weiboToken = weiboToken;
		user.qqToken = qqToken;
		cardUsers.add(user);
		cardTransactions.put(user.id, new ArrayList<JSONObject>());
		return user.id;
	}

	/**
	 * Holds a card transaction of an account; transDate is "yyyy-MM-dd", amountMoney the amount
	 * as text (negative for a refund). Returns its auto_id.
	 */
	public synchronized long addCardTransaction(String userName, String transDate,
			String description, String amountMoney) {
		CardUser user = cardUserByName(userName);
		if (user == null) {
			throw new IllegalArgumentException("no card user " + userName);
		}
		long autoId = nextAutoId++;
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JSONObject sheet = new JSONObject();
		try {
			sheet.put("auto_id", autoId);
			sheet.put("bank_id", 1);
			sheet.put("bill_id", 1);
			sheet.put("user_id", Integer.parseInt(user.id));
			sheet.put("trans_date", transDate);
			sheet.put("post_date", transDate);
			sheet.put("discription", description);
			sheet.put("trans_type", "");
			sheet.put("currency_type", 0);
			sheet.put("category_id", 0);
			sheet.put("amount_money", amountMoney);
			sheet.put("trans_org_amount", amountMoney);
			sheet.put("trans_addr", "");
			sheet.put("card_no", "");
			sheet.put("create_time", now);
			sheet.put("last_modify_time", now);
			sheet.put("has_remark", false);
			sheet.put("custome_category_id", 0);
			sheet.put("remark", "");
			sheet.put("store_name", "");
			sheet.put("mood_id", 0);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		cardTransactions.get(user.id).add(sheet);
		return autoId;
	}

	/**
	 * Puts the weather of a city on a date ("yyyy-MM-dd") into the table; situation is what the
	 * app shows (and stores as a record's weather).
	 */
	public synchronized void addWeather(String city, String date, String situation,
			String uTemperature, String bTemperature, String windDirection, String windForce) {
		JSONObject weather = new JSONObject();
		try {
			weather.put("uTemperature", uTemperature);
			weather.put("bTemperature", bTemperature);
			weather.put("situation", situation);
			weather.put("windDirection", windDirection);
			weather.put("windForce", windForce);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		Map<LocalDate, JSONObject> days = weathers.get(city);
		if (days == null) {
			days = new LinkedHashMap<LocalDate, JSONObject>();
			weathers.put(city, days);
		}
		days.put(parseDate(date), weather);
	}

	/** The paths of all requests so far, in order (e.g. "/user/get_user_id.ashx"). */
	public synchronized List<String> getRequestPaths() {
		return new ArrayList<String>(requestPaths);
	}

	/**
	 * The fields of the last request to a path, after decoding "data", or null when none came.
	 */
	public synchronized Map<String, String> getLastParams(String path) {
		Map<String, String> params = lastParams.get(path);
		return params == null ? null : new LinkedHashMap<String, String>(params);
	}

	/** The query part of the last request's URL to a path ("" when it had none). */
	public synchronized String getLastQuery(String path) {
		return lastQueries.get(path);
	}

	// ---------------------------------------------------------------- request handling

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/pic/")) {
			byte[] bytes = getPicture(path.substring("/pic/".length()));
			if (bytes == null) {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "image/jpeg", bytes);
			}
			return;
		}
		byte[] body = readAll(exchange.getRequestBody());
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> params = new LinkedHashMap<String, String>();
		parseQuery(exchange.getRequestURI().getRawQuery(), params);
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			parseMultipart(body, contentType, params, files);
		} else if (contentType != null
				&& contentType.startsWith("application/x-www-form-urlencoded")) {
			parseQuery(new String(body, StandardCharsets.UTF_8), params);
		}
		if (params.containsKey("data")) {
			String decoded = decodeData(params.remove("data"));
			if (decoded == null) {
				sendJson(exchange, reply("code", 1, "bad data"));
				return;
			}
			parseQuery(decoded, params);
		}
		JSONObject reply;
		synchronized (this) {
			requestPaths.add(path);
			lastParams.put(path, params);
			String query = exchange.getRequestURI().getRawQuery();
			lastQueries.put(path, query == null ? "" : query);
			reply = answer(path, params, files, body);
		}
		if (reply == null) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			sendJson(exchange, reply);
		}
	}

	// the reply for a path, or null for a path no service has
	private JSONObject answer(String path, Map<String, String> params, Map<String, byte[]> files,
			byte[] body) {
		try {
			if (path.equals("/user/get_user_id.ashx")) {
				return registerDevice(params);
			} else if (path.equals("/record/upload_record.ashx")) {
				return uploadRecord(params);
			} else if (path.equals("/record/get_record_list_bydate.ashx")) {
				return listRecords(params);
			} else if (path.equals("/uploadData.do")) {
				return uploadPicture(params, files);
			} else if (path.equals("/iao/get_trade_record.ashx")) {
				return tradeRecords(params);
			} else if (path.equals("/service/user/login.ashx")) {
				return cardLogin(params);
			} else if (path.equals("/service/user/sinalogin.ashx")) {
				return cardTokenLogin(params.get("access_token"), false);
			} else if (path.equals("/service/user/qqlogin.ashx")) {
				return cardTokenLogin(params.get("access_token"), true);
			} else if (path.equals("/service/bill/get_shoppingsheet_list.ashx")) {
				return shoppingSheets(params);
			} else if (path.equals("/weather/get.ashx")) {
				return weather(params);
			} else if (path.equals("/weather/gets.ashx")) {
				return weatherList(new String(body, StandardCharsets.UTF_8));
			}
			return null;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Same device (uuid), same user id; a new or empty uuid gets a new id. */
	private JSONObject registerDevice(Map<String, String> params) throws JSONException {
		String uuid = value(params, "uuid");
		String userId = uuid.length() == 0 ? String.valueOf(nextUserId++) : userFor(uuid);
		return reply("code", 0, "").put("userid", userId);
	}

	/**
	 * Stores the record under its user: an empty recordid gets a new id, a given one is
	 * replaced (isdeleted "1" thus marks it deleted). Answers the record id.
	 */
	private JSONObject uploadRecord(Map<String, String> params) throws JSONException {
		String userId = value(params, "userid");
		if (userId.length() == 0) {
			return reply("code", 1, "userid required").put("recordid", "");
		}
		String recordId = value(params, "recordid");
		if (recordId.length() == 0) {
			recordId = String.valueOf(nextRecordId++);
		}
		Map<String, String> record = new LinkedHashMap<String, String>();
		for (String key : RECORD_KEYS) {
			record.put(key, value(params, key));
		}
		record.put("recordid", recordId);
		recordsOf(userId).put(recordId, record);
		return reply("code", 0, "").put("recordid", recordId);
	}

	/**
	 * All records of the user (deleted ones too, flagged); a non-empty date keeps those on or
	 * after it.
	 */
	private JSONObject listRecords(Map<String, String> params) throws JSONException {
		String userId = value(params, "userid");
		if (userId.length() == 0) {
			return reply("code", 1, "userid required").put("list", new JSONArray());
		}
		LocalDate from = parseDate(value(params, "date"));
		JSONArray list = new JSONArray();
		Map<String, Map<String, String>> held = records.get(userId);
		if (held != null) {
			for (Map<String, String> record : held.values()) {
				LocalDate date = parseDate(record.get("date"));
				if (from != null && (date == null || date.isBefore(from))) {
					continue;
				}
				JSONObject item = new JSONObject();
				for (int i = 0; i < RECORD_KEYS.length; i++) {
					item.put(LIST_KEYS[i], record.get(RECORD_KEYS[i]));
				}
				list.put(item);
			}
		}
		return reply("code", 0, "").put("list", list);
	}

	/** Keeps the "file" part under its file name and answers the URL that serves it. */
	private JSONObject uploadPicture(Map<String, String> params, Map<String, byte[]> files)
			throws JSONException {
		String name = params.get("file");
		byte[] bytes = files.get("file");
		if (name == null || bytes == null || name.length() == 0) {
			return reply("code", 1, "no file").put("urls", new JSONArray());
		}
		pictures.put(name, bytes);
		JSONArray urls = new JSONArray();
		urls.put(new JSONObject().put("url", pictureUrl(name)));
		return reply("code", 0, "").put("urls", urls);
	}

	/**
	 * The orders of a valid outid/isign whose create date lies in begin..end (both inclusive;
	 * an unreadable bound leaves that side open); status "4" for an unknown or expired sign.
	 */
	private JSONObject tradeRecords(Map<String, String> params) throws JSONException {
		String key = signKey(value(params, "outid"), value(params, "isign"));
		JSONObject reply = new JSONObject();
		if (!Boolean.TRUE.equals(taobaoSigns.get(key))) {
			reply.put("status", "4");
			reply.put("msg", "login expired");
			reply.put("data", new JSONArray());
			return reply;
		}
		LocalDate begin = parseDate(value(params, "begin"));
		LocalDate end = parseDate(value(params, "end"));
		JSONArray data = new JSONArray();
		for (JSONObject order : taobaoOrders.get(key)) {
			if (inRange(parseDate(order.getString("CreateTime")), begin, end)) {
				data.put(order);
			}
		}
		reply.put("status", "0");
		reply.put("msg", "");
		reply.put("data", data);
		return reply;
	}

	private JSONObject cardLogin(Map<String, String> params) throws JSONException {
		CardUser user = cardUserByName(value(params, "username"));
		if (user == null || !user.password.equals(value(params, "password"))) {
			return reply("code", 1, "用户名或密码错误").put("time", now());
		}
		return signedIn(user, "password");
	}

	private JSONObject cardTokenLogin(String accessToken, boolean qq) throws JSONException {
		if (accessToken != null && accessToken.length() > 0) {
			for (CardUser user : cardUsers) {
				if (accessToken.equals(qq ? user.qqToken : user.weiboToken)) {
					return signedIn(user, qq ? "qq" : "sina");
				}
			}
		}
		return reply("code", 2, "授权失败，请重新登录").put("time", now());
	}

	// issues a new token; "sui" carries the user as JSON text (AuthJsonParser.parseUser)
	private JSONObject signedIn(CardUser user, String from) throws JSONException {
		String token = "tk" + user.id + "-" + nextToken++;
		user.tokens.add(token);
		JSONObject sui = new JSONObject();
		sui.put("UserId", user.id);
		sui.put("Token", token);
		sui.put("UserName", user.name);
		sui.put("From", from);
		sui.put("LoginTime", now());
		return reply("code", 0, "").put("time", now()).put("sui", sui.toString());
	}

	/**
	 * The signed-in user's transactions with trans_date in start_transdate..end_transdate, by
	 * trans_date then auto_id, page page_no (from 1) of page_size.
	 */
	private JSONObject shoppingSheets(Map<String, String> params) throws JSONException {
		CardUser user = null;
		for (CardUser candidate : cardUsers) {
			if (candidate.id.equals(value(params, "user_id"))
					&& candidate.tokens.contains(value(params, "token"))) {
				user = candidate;
			}
		}
		if (user == null) {
			return reply("code", 3, "请重新登录").put("time", now());
		}
		LocalDate start = parseDate(value(params, "start_transdate"));
		LocalDate end = parseDate(value(params, "end_transdate"));
		List<JSONObject> matching = new ArrayList<JSONObject>();
		for (JSONObject sheet : cardTransactions.get(user.id)) {
			if (inRange(parseDate(sheet.getString("trans_date")), start, end)) {
				matching.add(sheet);
			}
		}
		Collections.sort(matching, (a, b) -> {
			int byDate = a.optString("trans_date").compareTo(b.optString("trans_date"));
			return byDate != 0 ? byDate : Long.compare(a.optLong("auto_id"), b.optLong("auto_id"));
		});
		int pageNo = Math.max(1, intValue(params, "page_no", 1));
		int pageSize = Math.max(1, intValue(params, "page_size", 500));
		JSONArray page = new JSONArray();
		for (int i = (pageNo - 1) * pageSize; i < matching.size() && i < pageNo * pageSize; i++) {
			page.put(matching.get(i));
		}
		return reply("code", 0, "").put("time", now()).put("total_results", matching.size())
				.put("ShoppingSheets", page);
	}

	/** The weather of city on date (today when empty); status 1 for an unknown city. */
	private JSONObject weather(Map<String, String> params) throws JSONException {
		Map<LocalDate, JSONObject> days = weathers.get(value(params, "city"));
		if (days == null) {
			return reply("status", 1, "unknown city");
		}
		LocalDate date = parseDate(value(params, "date"));
		JSONObject weather = days.get(date == null ? LocalDate.now() : date);
		if (weather == null) {
			return reply("status", 2, "no weather for this date");
		}
		return reply("status", 0, "").put("data", weather);
	}

	/**
	 * The body is a JSON array of {sentence, city, date, id}; "data" answers each id with the
	 * weather of its city and date, or null when the table has none for that date. An unknown
	 * city or an unreadable body gives status 1.
	 */
	private JSONObject weatherList(String body) throws JSONException {
		JSONArray sentences;
		try {
			sentences = new JSONArray(body);
		} catch (JSONException e) {
			return reply("status", 1, "bad request");
		}
		JSONObject data = new JSONObject();
		for (int i = 0; i < sentences.length(); i++) {
			JSONObject sentence = sentences.getJSONObject(i);
			Map<LocalDate, JSONObject> days = weathers.get(sentence.optString("city"));
			if (days == null) {
				return reply("status", 1, "unknown city");
			}
			JSONObject weather = days.get(parseDate(sentence.optString("date")));
			data.put(sentence.optString("id"), weather == null ? JSONObject.NULL : weather);
		}
		return reply("status", 0, "").put("data", data);
	}

	// ---------------------------------------------------------------- helpers

	private String userFor(String deviceId) {
		String userId = deviceUsers.get(deviceId);
		if (userId == null) {
			userId = String.valueOf(nextUserId++);
			deviceUsers.put(deviceId, userId);
		}
		return userId;
	}

	private Map<String, Map<String, String>> recordsOf(String userId) {
		Map<String, Map<String, String>> held = records.get(userId);
		if (held == null) {
			held = new LinkedHashMap<String, Map<String, String>>();
			records.put(userId, held);
		}
		return held;
	}

	private CardUser cardUserByName(String name) {
		for (CardUser user : cardUsers) {
			if (user.name.equals(name)) {
				return user;
			}
		}
		return null;
	}

	private String pictureUrl(String name) {
		return "http://127.0.0.1:" + port + "/pic/" + name;
	}

	private static String signKey(String outId, String isign) {
		return outId + " " + isign;
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	private static JSONObject reply(String codeKey, int code, String msg) {
		try {
			return new JSONObject().put(codeKey, code).put("msg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String value(Map<String, String> params, String key) {
		String value = params.get(key);
		return value == null ? "" : value;
	}

	private static int intValue(Map<String, String> params, String key, int fallback) {
		try {
			return Integer.parseInt(value(params, key).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static boolean inRange(LocalDate date, LocalDate from, LocalDate to) {
		return date != null && (from == null || !date.isBefore(from))
				&& (to == null || !date.isAfter(to));
	}

	/**
	 * Reads the date of "yyyy-M-d" or "yyyy-MM-dd", with or without a time after a space; null
	 * when it is not one.
	 */
	static LocalDate parseDate(String text) {
		if (text == null) {
			return null;
		}
		String datePart = text.trim();
		int space = datePart.indexOf(' ');
		if (space >= 0) {
			datePart = datePart.substring(0, space);
		}
		String[] parts = datePart.split("-");
		if (parts.length != 3) {
			return null;
		}
		try {
			return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
					Integer.parseInt(parts[2]));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Undoes image/StringCodec.encode, the app's request protocol: the digit in the middle is the
	 * left shift of the outer base64 text, whose decoding holds in its middle the digit of the
	 * right shift of the inner base64 text of the fields. Null when the text is not of that form.
	 */
	static String decodeData(String data) {
		try {
			String outer = unshift(data, true);
			String inner = new String(Base64.getDecoder().decode(outer), StandardCharsets.UTF_8);
			String fields = unshift(inner, false);
			return new String(Base64.getDecoder().decode(fields), StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			return null;
		}
	}

	// removes the digit StringCodec put in the middle and turns the text back by that many places
	private static String unshift(String text, boolean wasShiftedLeft) {
		int middle = (text.length() - 1) / 2;
		int shift = text.charAt(middle) - '0';
		if (shift < 1 || shift > 9) {
			throw new IllegalArgumentException("no shift digit");
		}
		String shifted = text.substring(0, middle) + text.substring(middle + 1);
		int cut = wasShiftedLeft ? shifted.length() - shift : shift;
		return shifted.substring(cut) + shifted.substring(0, cut);
	}

	// adds the k=v pairs of a query or form body, URL-decoded
	private static void parseQuery(String query, Map<String, String> params) {
		if (query == null || query.length() == 0) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/**
	 * Splits a multipart/form-data body: plain fields go into params; a file part goes into files
	 * under its field name, and its file name into params under the same name.
	 */
	private static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
			Map<String, byte[]> files) {
		int at = contentType.indexOf("boundary=");
		if (at < 0) {
			return;
		}
		String boundary = contentType.substring(at + "boundary=".length()).trim();
		if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length;
			if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
				return;
			}
			int next = indexOf(body, delimiter, partStart);
			if (next < 0) {
				return;
			}
			int headersAt = partStart + 2;
			int headersEnd = indexOf(body, headerEnd, headersAt);
			if (headersEnd < 0 || headersEnd > next) {
				return;
			}
			String headers = new String(body, headersAt, headersEnd - headersAt, StandardCharsets.UTF_8);
			int contentStart = headersEnd + headerEnd.length;
			int contentEnd = next - 2;
			byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
			System.arraycopy(body, contentStart, content, 0, content.length);
			String name = headerParam(headers, "name");
			String fileName = headerParam(headers, "filename");
			if (name != null) {
				if (fileName != null) {
					int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
					params.put(name, fileName.substring(slash + 1));
					files.put(name, content);
				} else {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			start = next;
		}
	}

	// the quoted value of name="..." in a Content-Disposition header
	private static String headerParam(String headers, String key) {
		String marker = " " + key + "=\"";
		int at = headers.indexOf(marker);
		if (at < 0) {
			marker = ";" + key + "=\"";
			at = headers.indexOf(marker);
		}
		if (at < 0) {
			return null;
		}
		int from = at + marker.length();
		int to = headers.indexOf('"', from);
		return to < 0 ? null : headers.substring(from, to);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void sendJson(HttpExchange exchange, JSONObject reply) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8",
				reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
