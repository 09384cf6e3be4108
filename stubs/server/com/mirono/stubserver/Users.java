/*
 * Stand-in for the radio backend, which can't be had: the endpoints that keep what the app sends (users,
 * phone codes, passwords, feedback, check-ins, areas, category orders, wizard choices, play logs), with the
 * result codes the app checks.
 */
package com.mirono.stubserver;

import static com.mirono.stubserver.Catalogue.map;
import static com.mirono.stubserver.Catalogue.s;
import static com.mirono.stubserver.StubServer.H;
import static com.mirono.stubserver.StubServer.obj;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirono.stubserver.Store.User;
import com.mirono.stubserver.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

final class Users {

	private final Catalogue cat;
	private final Store store;
	private final Random random = new Random();

	Users(Catalogue cat, Store store) {
		this.cat = cat;
		this.store = store;
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** A play log (the app ignores the answer). */
	void playLog(Req r) {
		store.playLogs.add(new LinkedHashMap<>(r.q));
		r.json(cat.ok());
	}

	/** The statistics upload (the app ignores the answer but for success). */
	void statLog(Req r) {
		store.statLogs.add(new LinkedHashMap<>(r.q));
		r.json(cat.ok());
	}

	/** "0" = no such account or wrong password; success answers the user's id (a non-zero integer) and the user. */
	void login(Req r) {
		User u = store.users.get(r.p("uaccount"));
		if (u == null || !u.password.equals(r.p("passwd"))) {
			r.json(cat.result("0", u == null ? "用户不存在" : "密码错误"));
			return;
		}
		r.json(cat.result(u.id, "登录成功", "ID", u.id, "UACCOUNT", u.account, "PASSWD", u.password, "NNAME", u.nickname,
				"IMAGE_URL", u.image != null ? "" : H + "/media/img/", "IMAGE", u.image != null ? u.image : "head_" + u.id + ".png",
				"JF", String.valueOf(u.points), "TEL", u.tel, "EMAIL", u.email, "ADD_TIME", u.addTime, "UFROM", u.from));
	}

	/** "0" registered, "-1" account taken, "-2" no nickname, "-3" nickname too long, "1" no account or password. */
	void register(Req r) {
		String account = r.p("uaccount"), nick = r.p("nname");
		if (account.isEmpty() || r.p("passwd").isEmpty()) {
			r.json(cat.result("1", "账号和密码不能为空"));
		} else if (store.users.containsKey(account)) {
			r.json(cat.result("-1", "该账号已被注册"));
		} else if (nick.isEmpty() || nick.length() > 20) {
			r.json(nick.isEmpty() ? cat.result("-2", "昵称不能为空") : cat.result("-3", "昵称不能超过20个字"));
		} else {
			User u = store.addUser(account);
			u.password = r.p("passwd");
			u.nickname = nick;
			u.from = r.p("ufrom").isEmpty() ? "local" : r.p("ufrom");
			u.tel = r.p("tel");
			u.email = r.p("email");
			u.image = r.p("head_portrait_url").isEmpty() ? null : r.p("head_portrait_url");
			u.addTime = now();
			r.json(cat.result("0", "注册成功"));
		}
	}

	/** Issues an SMS code: result "1" sent (code = the code), "2" not a mobile number, "3" not China Mobile. */
	void phoneCode(Req r) {
		String phone = r.p("phone");
		if (!phone.matches("1\\d{10}")) {
			r.json(cat.result("2", "号码不合法", "result", "2"));
		} else if (!cat.data.getAsJsonArray("mobilePrefixes").toString().contains("\"" + phone.substring(0, 3) + "\"")) {
			r.json(cat.result("3", "非黑龙江移动号码", "result", "3"));
		} else {
			String code = String.format("%06d", random.nextInt(1000000));
			store.phoneCodes.put(phone, code);
			r.json(cat.result("1", "短信验证码已下发", "result", "1", "code", code));
		}
	}

	/** POST: password (id, passwd, new_passwd) or nickname (id, nname): "1" done, "0" error, "2" bad nickname. */
	void update(Req r) {
		User u = store.userById(r.p("id"));
		if (u == null) {
			r.json(cat.result("0", "用户不存在"));
		} else if (r.q.containsKey("new_passwd")) {
			if (!u.password.equals(r.p("passwd")) || r.p("new_passwd").isEmpty()) {
				r.json(cat.result("0", r.p("new_passwd").isEmpty() ? "新密码不能为空" : "原密码错误"));
			} else {
				u.password = r.p("new_passwd");
				r.json(cat.result("1", "密码修改成功"));
			}
		} else if (r.p("nname").isEmpty() || r.p("nname").length() > 20) {
			r.json(cat.result("2", "昵称不合法"));
		} else {
			u.nickname = r.p("nname");
			r.json(cat.result("1", "昵称修改成功"));
		}
	}

	/** POST, JSON body {file_byte: base64, id}): the head portrait, served as /media/img/head_<id>.png. */
	void headPortrait(Req r) {
		JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
		User u = store.userById(s(body, "id"));
		if (u == null || s(body, "file_byte").isEmpty()) {
			r.json(cat.result("1", "上传失败"));
			return;
		}
		u.avatar = Base64.getMimeDecoder().decode(s(body, "file_byte"));
		u.image = null;
		r.json(cat.result("0", "上传成功"));
	}

	/** Forgotten password: "0" a new password sent to the account's e-mail or phone (kept in resets), "1" no such account. */
	void forgotPassword(Req r) {
		User u = store.users.get(r.p("uaccount"));
		if (u == null) {
			r.json(cat.result("1", "该账号不存在"));
			return;
		}
		u.password = String.format("%06d", random.nextInt(1000000));
		store.resets.put(u.account, u.password);
		r.json(cat.result("0", "新密码已发送至" + (u.account.contains("@") ? "您的邮箱" : "您的手机")));
	}

	/** Feedback: "0" stored, "1" empty content. */
	void feedback(Req r) {
		if (r.p("content").isEmpty()) {
			r.json(cat.result("1", "反馈内容不能为空"));
			return;
		}
		store.feedback.add(new LinkedHashMap<>(Map.of("id", r.p("id"), "content", r.p("content"), "time", now())));
		r.json(cat.result("0", "感谢您的反馈"));
	}

	/** Daily check-in: result "1" done (+points), "2" already today, "0" unknown user; jf = the user's points. */
	void checkin(Req r) {
		User u = store.userById(r.p("userid"));
		if (u == null) {
			r.json(cat.result("0", "请先登录", "result", "0", "jf", "0"));
			return;
		}
		List<String> days = store.checkins.computeIfAbsent(u.id, k -> new ArrayList<>());
		int points = cat.data.get("checkinPoints").getAsInt();
		boolean again = days.contains(LocalDate.now().toString());
		if (!again) {
			days.add(LocalDate.now().toString());
			u.points += points;
		}
		String code = again ? "2" : "1";
		r.json(cat.result(code, again ? "今天已经签到过了" : "签到成功，积分+" + points, "result", code, "jf", String.valueOf(u.points)));
	}

	/** The provinces, as the last data block's content[0].tab. */
	void provinces(Req r) {
		List<JsonObject> tabs = map(cat.list("provinces"),
				p -> obj("id", s(p, "id"), "name", s(p, "name"), "imgUrl", "", "jump", Catalogue.jump("", ""), "subscript", "", "tid", "s8"));
		r.json(cat.ok("data", List.of(obj("type", "s8", "title", "省份", "content", List.of(obj("id", "province", "title", "省份",
				"tpic", "", "tab_name", "省份", "moreUrl", "", "tab", tabs))))));
	}

	/** The area chosen for a uuid (IMEI): "0" saved, "1" unknown province. */
	void saveProvince(Req r) {
		boolean known = cat.list("provinces").stream().anyMatch(p -> s(p, "id").equals(r.p("provinceId")));
		if (known) {
			store.areas.put(r.p("uuid"), r.p("provinceId"));
		}
		r.json(known ? cat.result("0", "设定成功") : cat.result("1", "省份不存在"));
	}

	/** Kind of the Category tab's sub-tab type 1 (radio), 2 (audio), 3 (hosts); "" otherwise. */
	private static String soundKind(Req r) {
		return Map.of("1", "radio", "2", "audio", "3", "host").getOrDefault(r.p("type"), "");
	}

	/** The categories of a tab type, in the order saved for the imei. */
	void soundTypes(Req r) {
		String kind = soundKind(r);
		List<String> order = store.soundTypeOrders.getOrDefault(r.p("imei") + "/" + r.p("type"),
				cat.categories(kind).stream().map(c -> s(c, "id")).collect(Collectors.toList()));
		List<JsonObject> list = map(order,
				id -> obj("ID", id, "NAME", s(cat.category(id), "name"), "jump_type", "jump5", "info", Catalogue.tabListUrl(id)));
		r.json(kind.isEmpty() ? cat.result("1", "类型不存在", "LIST", list) : cat.ok("LIST", list));
	}

	/** Saves the category order (typeids=id,id,...) of a tab type for an imei: "0" saved, "1" unknown category. */
	void saveSoundTypes(Req r) {
		List<String> ids = new ArrayList<>();
		for (String id : r.p("typeids").split(",")) {
			JsonObject c = cat.category(id.trim());
			if (c == null || !s(c, "kind").equals(soundKind(r))) {
				r.json(cat.result("1", "分类不存在"));
				return;
			}
			ids.add(id.trim());
		}
		store.soundTypeOrders.put(r.p("imei") + "/" + r.p("type"), ids);
		r.json(cat.result("0", "保存成功"));
	}

	/** The first-run wizard's choices (zw, radiotype, audiotype, hosttype...) for an imei. */
	void wizard(Req r) {
		if (!r.p("imei").isEmpty()) {
			store.wizard.put(r.p("imei"), new LinkedHashMap<>(r.q));
		}
		r.json(r.p("imei").isEmpty() ? cat.result("1", "缺少设备号") : cat.ok());
	}
}
