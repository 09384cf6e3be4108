/*
 * Stand-in for the radio backend, which can't be had: content endpoints and binary resources, built from
 * the catalogue and the stored state.
 */
package com.mirono.stubserver;

import static com.mirono.stubserver.Catalogue.arrOf;
import static com.mirono.stubserver.Catalogue.img;
import static com.mirono.stubserver.Catalogue.jump;
import static com.mirono.stubserver.Catalogue.map;
import static com.mirono.stubserver.Catalogue.s;
import static com.mirono.stubserver.StubServer.H;
import static com.mirono.stubserver.StubServer.arr;
import static com.mirono.stubserver.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mirono.stubserver.StubServer.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Content {

	private static final List<String> KINDS = List.of("radio", "电台", "audio", "点播", "host", "主播");
	private static final int PAGE = 10;

	private final Catalogue cat;
	private final Store store;

	Content(Catalogue cat, Store store) {
		this.cat = cat;
		this.store = store;
	}

	private List<JsonObject> tabs(List<String> ids, String tid) {
		return map(ids, i -> cat.tab(i, tid, store.plays(i)));
	}

	private static JsonArray one(JsonObject o) {
		return arr(List.of(o));
	}

	/** A template block: flat content for t1/s12, else one content (id, title, moreUrl...) holding the tabs. */
	private JsonObject block(String type, String title, List<String> ids, String id, String moreUrl) {
		JsonArray tabs = arrOf(tabs(ids, type));
		return obj("type", type, "title", title, "content", type.equals("t1") || type.equals("s12") ? tabs
				: one(obj("id", id, "title", title, "tpic", "1", "tab_name", title, "moreUrl", moreUrl, "tab", tabs)));
	}

	/** The home page of tab "index" (0 = 1) as the catalogue's "home" section lays it out. */
	void home(Req r) {
		String index = r.p("index").equals("0") ? "1" : r.p("index");
		if (!cat.section("home").has(index)) {
			r.json(cat.result("1", "页面不存在"));
			return;
		}
		JsonArray data = new JsonArray();
		for (JsonElement e : cat.section("home").getAsJsonArray(index)) {
			JsonObject spec = e.getAsJsonObject();
			String type = s(spec, "type"), title = s(spec, "title"), id = "home" + index + "_" + data.size();
			if (spec.has("each")) {	// a block per category of that kind
				for (JsonObject c : cat.categories(s(spec, "each"))) {
					data.add(block(type, s(c, "name"), cat.inCategory(s(c, "id")), s(c, "id"), Catalogue.pageUrl("cat", s(c, "id"))));
				}
			} else if (!spec.has("items")) {	// title only (s9, s33...)
				data.add(obj("type", type, "title", title));
			} else if (spec.get("items").isJsonPrimitive()) {	// every entry of a kind
				String kind = s(spec, "items");
				data.add(block(type, title, cat.ofKind(kind), id, Catalogue.pageUrl("kind", kind)));
			} else {
				List<String> ids = new ArrayList<>();
				spec.getAsJsonArray("items").forEach(i -> ids.add(i.getAsString()));
				String kind = cat.kind(ids.get(0));
				data.add(block(type, title, ids, id, "web".equals(kind) ? "" : Catalogue.pageUrl("kind", kind)));
			}
		}
		r.json(cat.ok("data", data));
	}

	/** The s9 block's navigation: a group per kind, an item per category, a child per entry. */
	void leftScreen(Req r) {
		List<JsonObject> groups = new ArrayList<>();
		for (int k = 0; k < KINDS.size(); k += 2) {
			groups.add(obj("name", KINDS.get(k + 1), "itemBeanList", map(cat.categories(KINDS.get(k)), c -> obj("titleName", s(c, "name"),
					"clickUrl", Catalogue.tabListUrl(s(c, "id")), "clickType", "jump5", "childBeanList", map(cat.inCategory(s(c, "id")),
							id -> obj("name", cat.name(id), "clickUrl", cat.url(id), "clickType", cat.jumpType(id), "imgUrl", img(id)))))));
		}
		r.json(cat.ok("data", one(obj("type", "s9", "groupBeanList", groups))));
	}

	/** The hot words, most searched first (catalogue counts plus the searches made here). */
	private List<JsonObject> hotWords() {
		List<JsonObject> l = map(cat.list("hotWords"), w -> obj("name", s(w, "name"), "num", String.valueOf(w.get("num").getAsInt()
				+ store.searches.getOrDefault(s(w, "name"), 0)), "jump", jump("jump17", Catalogue.searchUrl(s(w, "name")))));
		l.sort((a, b) -> Integer.parseInt(s(b, "num")) - Integer.parseInt(s(a, "num")));
		return l;
	}

	/** The s16 block's first nine hot words. */
	void searchSix(Req r) {
		List<JsonObject> words = hotWords();
		List<JsonObject> content = map(words.subList(0, Math.min(9, words.size())),
				w -> obj("id", "hot" + words.indexOf(w), "name", s(w, "name"), "tid", "s16", "jump", w.get("jump")));
		r.json(cat.ok("type", "s16", "data", one(obj("content", content, "tab", List.of())), "groupBeanList", List.of()));
	}

	/** The Search tab's hot list (at most 10). */
	void hotSearch(Req r) {
		List<JsonObject> words = hotWords();
		r.json(cat.ok("resultList", words.subList(0, Math.min(10, words.size()))));
	}

	/** Keyword search over the catalogue, 10 a page. */
	void search(Req r) {
		String word = r.p("search");
		if (r.page() == 1 && !word.isEmpty()) {
			Store.count(store.searches, word);
		}
		List<String> ids = cat.search(word);
		int[] pg = Catalogue.page(ids.size(), r.page(), PAGE);
		JsonObject o = cat.result("0", ids.isEmpty() ? "没有搜索到内容" : "成功", "search", word, "data", one(obj("type", "s32",
				"title", "搜索结果", "content", one(obj("moreUrl", "", "id", "search", "title", word, "tab_name", "搜索结果", "tpic", "1",
						"tab", tabs(ids.subList(pg[0], pg[1]), "search"))))));
		r.json(Catalogue.paging(o, pg));
	}

	/** The template page of a category (?cat=) or a kind (?kind=): a grid, then a list with descriptions. */
	void page(Req r) {
		boolean byCat = cat.category(r.p("cat")) != null;
		if (!byCat && cat.ofKind(r.p("kind")).isEmpty()) {
			r.json(cat.result("1", "页面不存在"));
			return;
		}
		String title = byCat ? s(cat.category(r.p("cat")), "name") : KINDS.get(KINDS.indexOf(r.p("kind")) + 1);
		List<String> ids = byCat ? cat.inCategory(r.p("cat")) : cat.ofKind(r.p("kind"));
		String self = byCat ? Catalogue.pageUrl("cat", r.p("cat")) : Catalogue.pageUrl("kind", r.p("kind"));
		r.json(cat.ok("data", List.of(block("s32", title, ids, "page", self), block("s5", title + "介绍", ids, "page_intro", self))));
	}

	private JsonObject item(Req r, String kind) {
		return kind.equals(cat.kind(r.p("id"))) ? cat.item(r.p("id")) : null;
	}

	/** An album and a page of its episodes (10 a page); row i plays through play_info.do?id=&ep=. */
	void album(Req r) {
		JsonObject a = item(r, "audio");
		if (a == null) {
			r.json(cat.result("1", "节目不存在"));
			return;
		}
		String id = r.p("id"), radio = "";
		List<String> eps = cat.episodes(a);
		int[] pg = Catalogue.page(eps.size(), r.page(), PAGE);
		List<JsonObject> rows = new ArrayList<>();
		for (int i = pg[0]; i < pg[1]; i++) {
			rows.add(obj("id", id + "_" + (i + 1), "name", eps.get(i), "imgUrl", img(id), "intentType", "audio",
					"intentUrl", H + "/json/play_info.do?id=" + id + "&ep=" + (i + 1), "jump_type", "jump3", "check", ""));
		}
		List<JsonObject> desc = new ArrayList<>(rows);
		Collections.reverse(desc);
		for (String c : cat.ofKind("radio")) {
			radio = cat.name(c).equals(s(a, "company")) ? cat.url(c) : radio;
		}
		r.json(Catalogue.paging(cat.ok("id", id, "programName", s(a, "name"), "anchorName", cat.name(s(a, "anchor")),
				"radioName", s(a, "company"), "weiboName", "", "imgUrl", img(id), "anchorDetailUrl", cat.url(s(a, "anchor")),
				"radioDetailUrl", radio, "programDetailUrl", H + "/json/program.do?id=" + id, "shareUrl", Catalogue.share(id),
				"circleUrl", "", "sourceOrders", "asc", "collectTabBeansAsc", one(obj("collectBeans", rows)),
				"collectTabBeansDesc", one(obj("collectBeans", desc))), pg));
	}

	/** An album's description. */
	void program(Req r) {
		JsonObject a = item(r, "audio");
		r.json(a == null ? cat.result("1", "节目不存在") : cat.ok("description", s(a, "description"), "isfinish", s(a, "finished"),
				"programName", s(a, "name"), "imgUrl", img(r.p("id")), "makeTime", s(a, "year"), "makeCompany", s(a, "company"),
				"playTime", "共" + cat.episodes(a).size() + "集", "anchorName", cat.name(s(a, "anchor")), "honor", s(a, "honor")));
	}

	private static JsonObject playInfo(String id, String name, String url, String type) {
		return obj("id", id, "playName", name, "playUrl", url, "playTime", "", "playSize", StubServer.wav().length / 1024 + "KB",
				"playType", type, "totalTime", type.equals("live") ? 0 : 1000);
	}

	/** MediaBean of an album (?id=a1[&ep=n]: the whole album is the play list) or a live channel (?id=c1). */
	void playInfo(Req r) {
		String id = r.p("id");
		JsonObject o = cat.item(id), v;
		if ("audio".equals(cat.kind(id))) {
			List<String> eps = cat.episodes(o);
			int ep = r.p("ep").matches("\\d{1,4}") ? Math.min(Math.max(Integer.parseInt(r.p("ep")), 1), eps.size()) - 1 : 0;
			List<JsonObject> list = new ArrayList<>();
			for (int i = 0; i < eps.size(); i++) {
				list.add(playInfo(id + "_" + (i + 1), eps.get(i), Catalogue.episodeUrl(id, i + 1), "audio"));
			}
			v = obj("playType", "audio", "playNowName", eps.get(ep), "compereName", cat.name(s(o, "anchor")),
					"compereUrl", cat.url(s(o, "anchor")), "startPlayNumber", ep, "programUrl", H + "/json/program.do?id=" + id,
					"liveNowName", "", "playList", list, "audioDetailUrl", cat.url(id));
		} else if ("radio".equals(cat.kind(id))) {
			JsonObject now = cat.onAir(o);
			List<JsonObject> others = map(cat.ofKind("radio"), c -> obj("id", c, "name", cat.name(c), "tid", "live", "jump", cat.jump(c)));
			v = obj("playType", "live", "playNowName", s(now, "name"), "compereName", cat.name(s(now, "anchor")),
					"compereUrl", cat.url(s(now, "anchor")), "startPlayNumber", 0, "programUrl", "", "liveNowName", s(now, "name"),
					"liveDetails", obj("liveName", s(o, "name"), "livePicUrl", img(id), "liveDetail", s(o, "description"), "liveLocal", s(o, "local")),
					"playList", List.of(playInfo(id, s(o, "name"), Catalogue.liveUrl(id), "live")),
					"radioTimeList", cat.radioTimeList(id, LocalDate.now()), "t_radioTimeList", cat.radioTimeList(id, LocalDate.now().plusDays(1)),
					"moreUrl", one(obj("tab", others, "content", others)), "audioDetailUrl", "");
		} else {
			r.json(cat.result("1", "节目不存在"));
			return;
		}
		List<JsonObject> ads = map(cat.list("ads"), ad -> obj("adurl", H + "/json/ad.do?id=" + s(ad, "id"), "name", s(ad, "name")));
		obj("id", id, "titleName", s(o, "name"), "picUrl", img(id), "voteNumber", store.likes.getOrDefault(id, 0), "startPlayPos", 0,
				"circleUrl", "", "attention", false, "friendSayList", List.of(), "adList", ads, "likeid", id,
				"shortDescription", s(o, "description"), "weiboName", "").entrySet().forEach(e -> v.add(e.getKey(), e.getValue()));
		r.json(cat.ok("mediaViewBean", v, "mediaTitle", s(o, "name"), "mediaUrl", H + "/json/play_info.do?id=" + id, "mediaId", id));
	}

	/** An anchor, the channels they host, their works (10 a page), anchors of the same category. */
	void anchor(Req r) {
		JsonObject a = item(r, "host");
		if (a == null) {
			r.json(cat.result("1", "主播不存在"));
			return;
		}
		String id = r.p("id");
		List<String> works = cat.worksOf(id);
		List<String> peers = cat.inCategory(s(a, "cat")), living = new ArrayList<>(works);
		peers.remove(id);
		living.removeIf(w -> !"radio".equals(cat.kind(w)));
		int[] pg = Catalogue.page(works.size(), r.page(), PAGE);
		r.json(Catalogue.paging(cat.ok("id", id, "anchorName", s(a, "name"), "radioName", s(a, "radio"),
				"attentionNumber", String.valueOf(a.get("fans").getAsInt() + store.likes.getOrDefault(id, 0)), "weiboName", "",
				"speakUrl", "", "circleUrl", "", "livinglist", map(living, cat::opr),
				"correlationlist", map(works.subList(pg[0], pg[1]), cat::opr), "correlationMoreUrl", "",
				"anchorDetailUrl", cat.url(id), "correlationAnchorlist", map(peers, cat::opr), "comperePic", img(id),
				"compereDescription", s(a, "description")), pg));
	}

	/** A category's entries (10 a page) under a tab bar of the categories of its kind. */
	void tabList(Req r) {
		JsonObject c = cat.category(r.p("cat"));
		if (c == null) {
			r.json(cat.result("1", "分类不存在"));
			return;
		}
		List<JsonObject> bar = map(cat.categories(s(c, "kind")), t -> obj("id", s(t, "id"), "tid", "jump5", "name", s(t, "name"),
				"intro", "", "current", t.equals(c) ? "1" : "0", "description", "", "subscript", "", "lable", 0,
				"jump", jump("jump5", Catalogue.tabListUrl(s(t, "id"))), "imgUrl", "", "shareUrl", ""));
		List<String> ids = cat.inCategory(s(c, "id"));
		int[] pg = Catalogue.page(ids.size(), r.page(), PAGE);
		List<JsonObject> list = tabs(ids.subList(pg[0], pg[1]), "jump5");
		list.forEach(t -> t.addProperty("current", "0"));
		r.json(cat.ok("shareUrl", Catalogue.share(s(c, "id")), "data", one(obj("title", s(c, "name"), "type", "jump5",
				"content", one(obj("id", s(c, "id"), "title", s(c, "name"), "tab_name", s(c, "name"), "tpic", "1", "tab", bar,
						"source", Catalogue.paging(obj("sourceList", list), pg)))))));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	private static void html(Req r, String title, String body) {
		r.text("text/html", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n<body><h1>"
				+ esc(title) + "</h1>\n" + body + "</body></html>\n");
	}

	private static String apkUrl(JsonObject app) {
		return H + "/media/app/" + s(app, "package") + ".apk";
	}

	/** jump4: a web page whose entries open through keyword_one, share through keyword_two, with APK links. */
	void webPage(Req r) {
		JsonObject w = item(r, "web");
		if (w == null) {
			r.notFound();
			return;
		}
		StringBuilder b = new StringBuilder("<p>" + esc(s(w, "description")) + "</p>\n<ul>\n");
		for (JsonElement e : w.getAsJsonArray("items")) {
			String k = H + "/json/keyword.do?keyword_", id = e.getAsString();
			b.append("<li><a href=\"" + k + "one=" + id + "\">" + esc(cat.name(id)) + "</a> <a href=\"" + k + "two=" + id + "\">分享</a></li>\n");
		}
		b.append("</ul>\n");
		for (JsonObject app : cat.list("apps")) {
			b.append("<p><a href=\"" + H + "/web/page.do?apkUrl=" + apkUrl(app) + "\">下载" + esc(s(app, "name")) + "</a></p>\n");
		}
		html(r, s(w, "name"), b.toString());
	}

	/** ?keyword_one=id: {id,name,jump}, and ?keyword_two=id: {id,name,pic,url} to share. */
	void keyword(Req r) {
		boolean one = r.q.containsKey("keyword_one");
		String id = r.p(one ? "keyword_one" : "keyword_two");
		r.json(cat.item(id) == null ? cat.result("1", "内容不存在") : one ? cat.ok("id", id, "name", cat.name(id), "jump", cat.jump(id))
				: cat.ok("id", id, "name", cat.name(id), "pic", img(id), "url", Catalogue.share(id)));
	}

	private JsonObject find(String key, String id) {
		return cat.list(key).stream().filter(o -> s(o, "id").equals(id)).findFirst().orElse(null);
	}

	/** The page of a player ad. */
	void ad(Req r) {
		r.json(find("ads", r.p("id")) == null ? cat.result("1", "广告不存在") : cat.ok("info", H + "/web/ad.do?id=" + r.p("id")));
	}

	/** The pages of ads (/web/ad.do), shareUrl (/web/share.do) and recommended apps' targetUrl (/web/app.do). */
	void infoPage(Req r) {
		String id = r.p("id");
		JsonObject o = r.file().equals("ad.do") ? find("ads", id) : r.file().equals("app.do") ? find("apps", id)
				: cat.item(id) != null ? cat.item(id) : cat.category(id);
		if (o == null) {
			r.notFound();
		} else if (r.file().equals("app.do")) {
			html(r, s(o, "name"), "<p>" + esc(s(o, "intro")) + "</p>\n<p><a href=\"" + apkUrl(o) + "\">下载</a></p>\n");
		} else {
			html(r, s(o, "name"), "<p><img src=\"" + img(id) + "\"></p>\n<p>" + esc(s(o, o.has("text") ? "text" : "description")) + "</p>\n");
		}
	}

	/** Push messages: the catalogue's "pushes", each with its item's jump; "openid" names the ones the user opened. */
	void push(Req r) {
		for (String id : r.p("openid").split(",")) {
			if (!id.isEmpty()) {
				Store.count(store.pushOpens, id);
			}
		}
		r.json(cat.ok("data", map(cat.list("pushes"), p -> obj("id", s(p, "id"), "name", s(p, "name"), "content", s(p, "content"),
				"jump", cat.jump(s(p, "item"))))));
	}

	/** The player overlay image. */
	void configImage(Req r) {
		JsonObject ad = cat.section("playerAd");
		r.json(cat.ok("isDisplay", s(ad, "isDisplay"), "imgUrl", img("player_ad"), "seconds", s(ad, "seconds")));
	}

	/** The points rules, as a template page (s2 block: name, description, detail). */
	void pointsRules(Req r) {
		List<JsonObject> rules = map(cat.list("pointsRules"), rule -> obj("id", "rule_" + s(rule, "name"), "imgUrl", "", "subscript", "",
				"tid", "s2", "name", s(rule, "name"), "lable", 0, "description", s(rule, "description"), "detail", s(rule, "detail"),
				"jump", jump("", "")));
		r.json(cat.ok("data", one(obj("type", "s2", "title", "积分规则", "content", one(obj("id", "jf", "tpic", "1", "moreUrl", "",
				"title", "积分规则", "tab_name", "积分规则", "tab", rules))))));
	}

	/** The latest version record (catalogue "version"); the app offers it when its code differs from its own. */
	void version(Req r) {
		JsonObject v = cat.section("version");
		r.json(cat.ok("code", v.get("code"), "versionName", s(v, "name"), "updataUrl", H + "/media/app/vooleradio-" + s(v, "name") + ".apk",
				"content", s(v, "content"), "softwareSize", s(v, "size"), "updataTime", s(v, "time"), "isUpdata", s(v, "isUpdata")));
	}

	/** The start/background image style; the app downloads surl when VersionCode changes. */
	void style(Req r) {
		String v = s(cat.section("style"), "version");
		r.json(cat.ok("VersionCode", v, "surl", img("style_" + v)));
	}

	/** Recommended apps (XML); downloads (appcount.do type=1) add to downnumber, runs (type=3) make click. */
	void recommendXml(Req r) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n<result code=\"0\"/>\n"
				+ "<category id=\"1\" name=\"推荐应用\" type=\"1\">\n");
		for (JsonObject app : cat.list("apps")) {
			String name = s(app, "name"), id = s(app, "id");
			b.append("<app id=\"" + esc(id) + "\" name=\"" + esc(name) + "\" icon=\"" + img("app_" + id) + "\" intro=\"" + esc(s(app, "intro"))
					+ "\" downnumber=\"" + (app.get("downnumber").getAsInt() + store.appCounts.getOrDefault(name + "/1", 0))
					+ "\" grade=\"" + esc(s(app, "grade")) + "\" click=\"" + store.appCounts.getOrDefault(name + "/3", 0)
					+ "\" targetUrl=\"" + H + "/web/app.do?id=" + esc(id) + "\" package=\"" + esc(s(app, "package"))
					+ "\" download=\"" + apkUrl(app) + "\" downloadUrl=\"" + apkUrl(app) + "\"/>\n");
		}
		r.text("text/xml", b.append("</category>\n</response>\n").toString());
	}

	/** Counts a recommended app's download (type=1) or run (type=3). */
	void appCount(Req r) {
		if (!r.p("appname").isEmpty()) {
			Store.count(store.appCounts, r.p("appname") + "/" + r.p("type"));
		}
		r.json(r.p("appname").isEmpty() ? cat.result("1", "缺少应用名") : cat.ok());
	}

	/** A like (the item's voteNumber). */
	void like(Req r) {
		if (cat.item(r.p("id")) != null) {
			Store.count(store.likes, r.p("id"));
		}
		r.json(cat.item(r.p("id")) == null ? cat.result("1", "内容不存在") : cat.ok());
	}

	/** Every audio URL (episodes, live streams, replays) is the same short generated tone. */
	void audio(Req r) {
		r.bytes("audio/x-wav", StubServer.wav());
	}

	/** A generated plain PNG, or a user's uploaded head portrait (head_<id>.png). */
	void image(Req r) {
		String f = r.file();
		Store.User u = f.startsWith("head_") ? store.userById(f.substring(5).replace(".png", "")) : null;
		r.bytes("image/png", u != null && u.avatar != null ? u.avatar : StubServer.png(f));
	}

	/** APK downloads (a few plain bytes). */
	void apk(Req r) {
		r.bytes("application/vnd.android.package-archive", ("stand-in package " + r.file() + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}
}
