/*
 * Stand-in for the video-ringtone service, which cannot be had here: an HTTP server on 127.0.0.1
 * that the JVM reaches through its http.proxyHost / http.proxyPort setting, so the addresses in
 * the app's code stay as they are. Every answer is computed from stubs/host/catalogue.json and
 * from what earlier calls recorded; the files it serves are the placeholders in stubs/host/files.
 * Sign-in is a plain stand-in: codes and session keys are made up per run, nothing is sent.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Service implements HttpHandler {

	public static final String FOLDER = "stubs/host/";

	private static Service running;

	private final JSONObject catalogue;
	private final Map<Integer, JSONObject> items = new LinkedHashMap<Integer, JSONObject>();
	private final Map<String, Integer> hotWords = new LinkedHashMap<String, Integer>();
	private final Map<String, Integer> tallies = new HashMap<String, Integer>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Integer> users = new HashMap<String, Integer>();
	private final Map<Integer, String> sessions = new HashMap<Integer, String>();
	private final List<String> nicknames = new ArrayList<String>();
	private final List<JSONObject> records = new ArrayList<JSONObject>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;

	private Service(JSONObject catalogue) throws JSONException {
		this.catalogue = catalogue;
		JSONArray list = catalogue.getJSONArray("items");
		for (int i = 0; i < list.length(); i++) {
			items.put(list.getJSONObject(i).getInt("a"), list.getJSONObject(i));
		}
		JSONArray hot = catalogue.getJSONArray("hot");
		for (int i = 0; i < hot.length(); i++) {
			hotWords.put(hot.getString(i), 0);
		}
	}

	/**
	 * Starts the stand-in once per class loader and points the JVM's HTTP proxy at it.
	 */
	public static synchronized Service start() throws IOException, JSONException {
		if (running == null) {
			String text = new String(Files.readAllBytes(new File(FOLDER + "catalogue.json").toPath()),
					StandardCharsets.UTF_8);
			running = new Service(new JSONObject(text));
			running.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			running.server.createContext("/", running);
			ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "service-stand-in");
					t.setDaemon(true);
					return t;
				}
			});
			running.server.setExecutor(pool);
			running.server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
		return running;
	}

	/**
	 * Points the JVM's HTTP proxy at a closed port, as if the service were down.
	 */
	public static void down() throws IOException {
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = closed.getLocalPort();
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/**
	 * The code validate1 issued for a phone; a real service would send it by SMS.
	 */
	public synchronized String issuedCode(String phone) {
		return codes.get(phone);
	}

	/**
	 * How often a call under interface/ was made, by its name (count calls by their last part).
	 */
	public synchronized int tally(String name) {
		Integer n = tallies.get(name);
		return n == null ? 0 : n;
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String path = uri.getPath().replaceAll("/+", "/").replaceFirst("^/", "");
			String body = read(exchange.getRequestBody());
			JSONObject post = body.length() > 0 ? new JSONObject(body) : new JSONObject();
			File file;
			byte[] bytes = null;
			synchronized (this) {
				file = file(path);
				JSONObject answer = file == null ? answer(path, post) : null;
				if (answer != null) {
					bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
				}
			}
			if (file != null) {
				sendFile(exchange, file);
			} else if (bytes == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
			}
		} catch (IOException e) {
			// the client went away, as DownloadFile does once it has read Content-Length
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private JSONObject answer(String path, JSONObject post) throws JSONException {
		String[] parts = path.split("_");
		String name = parts[0];
		if (path.startsWith("interface/")) {
			String call = path.substring(path.lastIndexOf('/') + 1);
			Integer n = tallies.get(call);
			tallies.put(call, n == null ? 1 : n + 1);
		}
		if (name.equals("GetSoftVersion")) {
			JSONObject versions = catalogue.getJSONObject("softVersions");
			return versions.has(parts[1]) ? ok(versions.getJSONObject(parts[1])) : fail("E001");
		} else if (path.equals("interface/GetSoftVersion")) {
			return ok(catalogue.getJSONObject("version"));
		} else if (path.equals("GetTypeInit")) {
			return ok(groups(catalogue.getJSONArray("types"), null));
		} else if (name.equals("GetRecommend") || name.equals("GetNewData")) {
			int type = Integer.parseInt(parts[1]);
			if (!hasId(catalogue.getJSONArray("types"), type)) {
				return fail("E001");
			}
			List<JSONObject> list = ofType(type);
			sort(list, name.equals("GetRecommend") ? "p" : "a");
			return ok(new JSONArray(list));
		} else if (path.equals("GetSpecialIndex")) {
			JSONArray specials = copy(catalogue.getJSONArray("specials"));
			for (int i = 0; i < specials.length(); i++) {
				specials.getJSONObject(i).put("e", expand(specials.getJSONObject(i).getJSONArray("e")));
			}
			return ok(specials);
		} else if (path.equals("GetCategoryList")) {
			return ok(groups(catalogue.getJSONArray("categories"), "c"));
		} else if (name.equals("GetCategoryInfo")) {
			JSONObject category = byId(catalogue.getJSONArray("categories"), Integer.parseInt(parts[1]));
			if (category == null) {
				return fail("E001");
			}
			return ok(page(expand(category.getJSONArray("c")), Integer.parseInt(parts[2]), Integer.parseInt(parts[3])));
		} else if (path.equals("GetNewSing")) {
			List<JSONObject> list = new ArrayList<JSONObject>(items.values());
			sort(list, "a");
			JSONArray ids = new JSONArray();
			for (JSONObject item : list) {
				ids.put(new JSONObject().put("a", item.getInt("a")));
			}
			return ok(ids);
		} else if (path.equals("GetTopSing")) {
			return ok(expand(catalogue.getJSONArray("top")));
		} else if (path.equals("GetInitList")) {
			JSONArray areas = copy(catalogue.getJSONArray("areas"));
			for (int i = 0; i < areas.length(); i++) {
				areas.getJSONObject(i).remove("c");
			}
			return ok(new JSONObject().put("a", catalogue.getJSONArray("types"))
					.put("b", catalogue.getJSONArray("classes")).put("c", areas)
					.put("d", catalogue.getJSONArray("years")));
		} else if (path.equals("GetHotSearch")) {
			return ok(hot(hotWords.size()));
		} else if (path.equals("interface/GetHotSearch")) {
			return ok(hot(post.getInt("a")));
		} else if (path.equals("interface/VideoInfo")) {
			JSONObject item = items.get(Integer.parseInt(post.getString("a")));
			return item == null ? fail("E001") : ok(item);
		} else if (path.equals("interface/GetSearchDownloadByKey")) {
			return ok(new JSONArray(search(post.getString("a"))));
		} else if (path.equals("interface/GetSearchDownloadByLike")) {
			return byLike(post.getInt("a"), post.getInt("b"));
		} else if (path.equals("interface/GetSearchDownload")) {
			return ok(page(filter(post), post.getInt("a"), post.getInt("b")));
		} else if (path.equals("interface/CheckNickname")) {
			return ok(new JSONObject().put("a", nicknames.contains(post.getString("a")) ? 0 : 1));
		} else if (path.equals("")) {
			return post.has("b") ? validate2(post) : validate1(post);
		} else if (path.equals("interface/AnonyLogin")) {
			return login(user(post.getString("a")));
		} else if (path.equals("interface/RealLogin")) {
			if (!post.getString("b").equals(codes.get(post.getString("a")))) {
				return fail("E002");
			}
			nicknames.add(post.getString("e"));
			return login(user(post.getString("a")));
		} else if (path.equals("interface/CheckLogin")) {
			String key = sessions.get(post.getInt("a"));
			return key != null && key.equals(post.getString("b")) ? ok("") : fail("E003");
		} else if (path.equals("interface/Install")) {
			records.add(post);
			return ok("");
		} else if (path.equals("interface/ReplacementMember")) {
			records.add(post);
			return ok(String.valueOf(user(post.getString("a"))));
		} else if (path.startsWith("interface/count/")) {
			return count(path.substring("interface/count/".length()), post);
		}
		return null;
	}

	private JSONObject validate1(JSONObject post) throws JSONException {
		codes.put(post.getString("a"), String.valueOf(100000 + random.nextInt(900000)));
		return ok("");
	}

	private JSONObject validate2(JSONObject post) throws JSONException {
		String phone = post.getString("a");
		if (!post.getString("b").equals(codes.get(phone))) {
			return fail("E002");
		}
		return ok(String.valueOf(user(phone)));
	}

	/**
	 * One user id per device or phone.
	 */
	private int user(String who) {
		Integer id = users.get(who);
		if (id == null) {
			id = 10001 + users.size();
			users.put(who, id);
		}
		return id;
	}

	private JSONObject login(int userId) throws JSONException {
		String key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(userId, key);
		return ok(new JSONObject().put("a", userId).put("b", key));
	}

	/**
	 * Praise, download, preview and share counts raise the item's p, s, r and t.
	 */
	private JSONObject count(String call, JSONObject post) throws JSONException {
		String field = call.equals("CountPraise") ? "p" : call.equals("CountSingDownload") ? "s"
				: call.equals("CountSingPreview") ? "r" : call.equals("CountShare") ? "t" : null;
		if (field != null) {
			JSONObject item = items.get(post.getInt("a"));
			if (item == null) {
				return fail("E001");
			}
			item.put(field, item.getInt(field) + 1);
		}
		records.add(post);
		return ok("");
	}

	private JSONArray hot(int n) throws JSONException {
		List<Map.Entry<String, Integer>> words = new ArrayList<Map.Entry<String, Integer>>(hotWords.entrySet());
		Collections.sort(words, new Comparator<Map.Entry<String, Integer>>() {
			public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
				return b.getValue() - a.getValue();
			}
		});
		JSONArray list = new JSONArray();
		for (int i = 0; i < words.size() && i < n; i++) {
			list.put(new JSONObject().put("a", words.get(i).getKey()));
		}
		return list;
	}

	private List<JSONObject> search(String word) throws JSONException {
		Integer n = hotWords.get(word);
		hotWords.put(word, n == null ? 1 : n + 1);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject item : items.values()) {
			if (item.getString("b").contains(word) || item.getString("c").contains(word)
					|| item.getString("k").contains(word)) {
				found.add(item);
			}
		}
		return found;
	}

	private JSONObject byLike(int id, int n) throws JSONException {
		JSONObject item = items.get(id);
		if (item == null) {
			return fail("E001");
		}
		JSONArray found = new JSONArray();
		for (JSONObject other : items.values()) {
			if (found.length() < n && other != item && shares(item.getJSONArray("h"), other.getJSONArray("h"))) {
				found.put(other);
			}
		}
		return ok(found);
	}

	/**
	 * Filter by type, singer (male 1, female 2, group 3), area and year; 0 is any.
	 */
	private JSONArray filter(JSONObject post) throws JSONException {
		int type = post.getInt("c");
		int singer = post.getInt("d");
		int area = post.getInt("e");
		int year = post.getInt("f");
		JSONObject areaEntry = byId(catalogue.getJSONArray("areas"), area);
		JSONArray found = new JSONArray();
		for (JSONObject item : items.values()) {
			if ((type == 0 || hasId(item.getJSONArray("g"), type))
					&& (singer == 0 || item.getInt("i") == singer)
					&& (area == 0 || areaEntry != null && contains(areaEntry.getJSONArray("c"), item.getInt("a")))
					&& (year == 0 || item.getInt("j") == year)) {
				found.put(item);
			}
		}
		return found;
	}

	private List<JSONObject> ofType(int type) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject item : items.values()) {
			if (hasId(item.getJSONArray("g"), type)) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Groups {a, b, c: items}; with itemsKey null the items are those of the group's type.
	 */
	private JSONArray groups(JSONArray source, String itemsKey) throws JSONException {
		JSONArray groups = new JSONArray();
		for (int i = 0; i < source.length(); i++) {
			JSONObject group = source.getJSONObject(i);
			JSONArray list = itemsKey == null ? new JSONArray(ofType(group.getInt("a")))
					: expand(group.getJSONArray(itemsKey));
			groups.put(new JSONObject().put("a", group.getInt("a")).put("b", group.getString("b")).put("c", list));
		}
		return groups;
	}

	private JSONArray expand(JSONArray ids) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			list.put(items.get(ids.getInt(i)));
		}
		return list;
	}

	/**
	 * Page numbers start at 1.
	 */
	private static JSONArray page(JSONArray list, int page, int size) throws JSONException {
		JSONArray part = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < page * size && i < list.length(); i++) {
			part.put(list.get(i));
		}
		return part;
	}

	private static void sort(List<JSONObject> list, final String key) {
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optInt(key) - a.optInt(key);
			}
		});
	}

	private static JSONObject byId(JSONArray list, int id) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getInt("a") == id) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static boolean hasId(JSONArray list, int id) throws JSONException {
		return byId(list, id) != null;
	}

	private static boolean contains(JSONArray ids, int id) throws JSONException {
		for (int i = 0; i < ids.length(); i++) {
			if (ids.getInt(i) == id) {
				return true;
			}
		}
		return false;
	}

	private static boolean shares(JSONArray a, JSONArray b) throws JSONException {
		for (int i = 0; i < a.length(); i++) {
			if (hasId(b, a.getJSONObject(i).getInt("a"))) {
				return true;
			}
		}
		return false;
	}

	private static JSONArray copy(JSONArray list) throws JSONException {
		return new JSONArray(list.toString());
	}

	private static JSONObject ok(Object data) throws JSONException {
		return new JSONObject().put("r", 1).put("e", "").put("d", data);
	}

	private static JSONObject fail(String errorCode) throws JSONException {
		return new JSONObject().put("r", 0).put("e", errorCode);
	}

	/**
	 * The placeholder for a picture, video or APK address that the data name, else null.
	 */
	private File file(String path) {
		int dot = path.lastIndexOf('.');
		if (dot < 0 || !catalogue.toString().replace("\\/", "/").contains(":80/" + path + "\"")) {
			return null;
		}
		String kind = path.substring(dot + 1);
		return new File(FOLDER + "files/" + (kind.equals("jpg") ? "picture.jpg" : kind.equals("mp4") ? "video.mp4" : "app.apk"));
	}

	/**
	 * Sends the file, or with "Range: bytes=N-" the rest of it from N.
	 */
	private static void sendFile(HttpExchange exchange, File file) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		long from = 0;
		if (range != null && range.startsWith("bytes=")) {
			from = Math.max(0, Long.parseLong(range.substring(6, range.indexOf('-', 7))));
		}
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			byte[] bytes = new byte[(int) Math.max(0, in.length() - from)];
			in.seek(Math.min(from, in.length()));
			in.readFully(bytes);
			exchange.sendResponseHeaders(range == null ? 200 : 206, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
		} finally {
			in.close();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;
		while ((length = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, length);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
