/*
 * Stand-in for the radio backend, which can't be had: the catalogue it serves from (catalogue.json), with
 * lookups, search, live schedules and the shapes the app's beans read (Tab, Jump, result codes).
 */
package com.mirono.stubserver;

import static com.mirono.stubserver.StubServer.H;
import static com.mirono.stubserver.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class Catalogue {

	/** The parsed file; tests may change it (e.g. "version", "playerAd") to have the server publish something else. */
	public final JsonObject data;
	/** Channels, albums, anchors and web pages by id, and their kind: "radio", "audio", "host", "web". */
	private final Map<String, JsonObject> items = new LinkedHashMap<>();
	private final Map<String, String> kinds = new LinkedHashMap<>();

	private Catalogue(JsonObject data) {
		this.data = data;
		String[] keys = {"channels", "radio", "albums", "audio", "anchors", "host", "webPages", "web"};
		for (int i = 0; i < keys.length; i += 2) {
			for (JsonObject o : list(keys[i])) {
				items.put(s(o, "id"), o);
				kinds.put(s(o, "id"), keys[i + 1]);
			}
		}
	}

	static Catalogue load(File f) throws IOException {
		return new Catalogue(JsonParser.parseString(Files.readString(f.toPath(), StandardCharsets.UTF_8)).getAsJsonObject());
	}

	static String s(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	static List<JsonObject> objects(JsonObject o, String key) {
		List<JsonObject> l = new ArrayList<>();
		if (o != null && o.has(key)) {
			o.getAsJsonArray(key).forEach(e -> l.add(e.getAsJsonObject()));
		}
		return l;
	}

	public List<JsonObject> list(String key) {
		return objects(data, key);
	}

	public JsonObject section(String key) {
		return data.getAsJsonObject(key);
	}

	public String version() {
		return s(data, "dataVersion");
	}

	public JsonObject item(String id) {
		return items.get(id);
	}

	public String kind(String id) {
		return kinds.get(id);
	}

	public String name(String id) {
		return s(items.get(id), "name");
	}

	private List<String> ids(Predicate<String> p) {
		return items.keySet().stream().filter(p).collect(Collectors.toList());
	}

	public List<String> ofKind(String kind) {
		return ids(id -> kinds.get(id).equals(kind));
	}

	public List<String> inCategory(String cat) {
		return ids(id -> s(items.get(id), "cat").equals(cat));
	}

	public JsonObject category(String id) {
		return list("categories").stream().filter(c -> s(c, "id").equals(id)).findFirst().orElse(null);
	}

	public List<JsonObject> categories(String kind) {
		return list("categories").stream().filter(c -> s(c, "kind").equals(kind)).collect(Collectors.toList());
	}

	/** Ids whose name, description, frequency, category, anchor or programmes hold the word. */
	public List<String> search(String word) {
		return ids(id -> {
			JsonObject o = items.get(id);
			StringBuilder text = new StringBuilder(s(o, "name") + " " + s(o, "description") + " " + s(o, "freq") + " "
					+ s(category(s(o, "cat")), "name") + " " + name(s(o, "anchor")));
			objects(o, "schedule").forEach(p -> text.append(' ').append(s(p, "name")).append(' ').append(name(s(p, "anchor"))));
			return !word.isEmpty() && text.toString().toLowerCase().contains(word.toLowerCase());
		});
	}

	/** Ids of the channels and albums an anchor hosts. */
	public List<String> worksOf(String anchor) {
		return ids(id -> s(items.get(id), "anchor").equals(anchor)
				|| objects(items.get(id), "schedule").stream().anyMatch(p -> s(p, "anchor").equals(anchor)));
	}

	/** An album's episode names: "episodes", or "count" names made from "pattern". */
	public List<String> episodes(JsonObject album) {
		List<String> l = new ArrayList<>();
		if (album.has("episodes")) {
			album.getAsJsonArray("episodes").forEach(e -> l.add(e.getAsString()));
		}
		for (int i = 1; i <= (album.has("count") ? album.get("count").getAsInt() : 0); i++) {
			l.add(String.format(s(album, "pattern"), i));
		}
		return l;
	}

	/** The audio URLs of every episode (HD and SD) and live channel (for the tests' ShadowMediaPlayer.addMediaInfo). */
	public List<String> audioUrls() {
		List<String> l = new ArrayList<>();
		for (String id : ofKind("audio")) {
			for (int i = 1; i <= episodes(item(id)).size(); i++) {
				l.add(audioUrl(id + "_" + i));
				l.add(episodeUrl(id, i));
			}
		}
		ofKind("radio").forEach(id -> l.add(liveUrl(id)));
		return l;
	}

	/** A channel's programmes on a day ("days" holds ISO weekday digits, 1 = Monday; absent = every day). */
	public List<JsonObject> programmes(JsonObject channel, LocalDate day) {
		return objects(channel, "schedule").stream()
				.filter(p -> !p.has("days") || s(p, "days").indexOf('0' + day.getDayOfWeek().getValue()) >= 0)
				.collect(Collectors.toList());
	}

	/** The programme on air now, or null. */
	public JsonObject onAir(JsonObject channel) {
		LocalTime now = LocalTime.now();
		return programmes(channel, LocalDate.now()).stream()
				.filter(p -> !now.isBefore(LocalTime.parse(s(p, "start"))) && now.isBefore(end(p))).findFirst().orElse(null);
	}

	/** End of a programme; the day's last one ends "23:59", which means midnight. */
	static LocalTime end(JsonObject p) {
		LocalTime t = LocalTime.parse(s(p, "end"));
		return t.equals(LocalTime.of(23, 59)) ? LocalTime.MAX : t;
	}

	/** RadioTimeBean list of a day: programmes over can be replayed, the one on air plays live. */
	public List<JsonObject> radioTimeList(String channelId, LocalDate day) {
		List<JsonObject> l = new ArrayList<>();
		JsonObject now = onAir(item(channelId));
		LocalDate today = LocalDate.now();
		for (JsonObject p : programmes(item(channelId), day)) {
			String replay = "";
			if (p == now && day.equals(today)) {
				replay = liveUrl(channelId);
			} else if (day.isBefore(today) || day.equals(today) && end(p).isBefore(LocalTime.now())) {
				replay = audioUrl("replay_" + channelId + "_" + day.toString().replace("-", "") + "_" + s(p, "start").replace(":", ""));
			}
			l.add(obj("playNowName", s(p, "name"), "compereName", name(s(p, "anchor")), "compereUrl", url(s(p, "anchor")),
					"canPlayUrl", replay, "startTime", s(p, "start"), "endTime", s(p, "end")));
		}
		return l;
	}

	private static final Map<String, String> JUMPS = Map.of("radio", "jump3", "audio", "jump1", "host", "jump2", "web", "jump4");
	private static final Map<String, String> URLS = Map.of("radio", "/json/play_info.do?id=", "audio", "/json/album.do?id=",
			"host", "/json/anchor.do?id=", "web", "/web/page.do?id=");

	/** jump3 (play) for channels, jump1 (album), jump2 (anchor), jump4 (web page). */
	public String jumpType(String id) {
		return JUMPS.getOrDefault(kind(id), "");
	}

	public String url(String id) {
		return kind(id) == null ? "" : H + URLS.get(kind(id)) + id;
	}

	public JsonObject jump(String id) {
		return jump(jumpType(id), url(id));
	}

	public static JsonObject jump(String type, String info) {
		return obj("jump_type", type, "info", info);
	}

	public static String img(String name) {
		return H + "/media/img/" + name + ".png";
	}

	public static String audioUrl(String name) {
		return H + "/media/audio/" + name + ".wav";
	}

	/** An episode's stream: HD; the player drops "HD_" for SD (sound quality), which the server also serves. */
	public static String episodeUrl(String albumId, int n) {
		return audioUrl("HD_" + albumId + "_" + n);
	}

	/** A live stream: the app tells live from on-demand by the ".mms" ending (MediaDateUtil.playIsLive). */
	public static String liveUrl(String channelId) {
		return H + "/media/audio/live_" + channelId + ".mms";
	}

	public static String share(String id) {
		return H + "/web/share.do?id=" + id;
	}

	public static String tabListUrl(String cat) {
		return H + "/json/tab_list.do?cat=" + cat;
	}

	public static String pageUrl(String key, String value) {
		return H + "/json/page.do?" + key + "=" + value;
	}

	public static String searchUrl(String word) {
		return "http://data.radio.example/json/search_page_new4.do?search=" + URLEncoder.encode(word, StandardCharsets.UTF_8);
	}

	/** The Tab every template block, search result and list entry reads. */
	public JsonObject tab(String id, String tid, int lable) {
		JsonObject o = item(id), now = onAir(o);
		String k = kind(id);
		String intro = k.equals("radio") ? s(o, "freq") : k.equals("audio") ? name(s(o, "anchor")) : k.equals("host") ? s(o, "radio") : "专题";
		String detail = k.equals("radio") ? (now == null ? "" : "正在播放：" + s(now, "name")) : k.equals("audio")
				? "共" + episodes(o).size() + "集" : k.equals("host") ? "粉丝 " + s(o, "fans") : "";
		return obj("id", id, "tid", tid, "name", s(o, "name"), "imgUrl", img(id), "lable", lable, "intro", intro,
				"description", s(o, "description"), "detail", detail, "subscript", "", "shareUrl", share(id), "jump", jump(id));
	}

	/** The list row (CollectBeanOpr) of an item. */
	public JsonObject opr(String id) {
		return obj("id", id, "name", name(id), "imgUrl", img(id), "intentType", kind(id), "intentUrl", url(id),
				"jump_type", jumpType(id), "check", "");
	}

	/** BaseBean answer (both spellings of the result keys the app's beans read), plus the fields kv. */
	public JsonObject result(String code, String message, Object... kv) {
		JsonObject o = obj("VersionCode", version(), "ResultCode", code, "resultCode", code, "Message", message, "message", message);
		obj(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
		return o;
	}

	public JsonObject ok(Object... kv) {
		return result("0", "成功", kv);
	}

	/** A page of a list: [from, to, currentPage, nextPage, totalPage]. */
	static int[] page(int count, int pageno, int size) {
		int total = Math.max(1, (count + size - 1) / size), cur = Math.min(pageno, total);
		return new int[] {(cur - 1) * size, Math.min(count, cur * size), cur, Math.min(cur + 1, total), total};
	}

	static JsonObject paging(JsonObject o, int[] pg) {
		o.addProperty("currentPage", String.valueOf(pg[2]));
		o.addProperty("nextPage", String.valueOf(pg[3]));
		o.addProperty("totalPage", String.valueOf(pg[4]));
		return o;
	}

	static <T> List<JsonObject> map(List<T> l, Function<T, JsonObject> f) {
		return l.stream().map(f).collect(Collectors.toList());
	}

	static JsonArray arrOf(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		l.forEach(a::add);
		return a;
	}
}
