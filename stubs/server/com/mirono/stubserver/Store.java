/*
 * Stand-in for the radio backend, which can't be had: what the app has sent it, kept in memory for the
 * life of the server. Tests read it through the harness to see that a job reached the backend.
 */
package com.mirono.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

	public static final class User {
		public String id, account, password, nickname, tel, email, from, image, addTime;
		public int points;
		public byte[] avatar;
	}

	/** Every request, as "METHOD uri", in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Registered users by account (e-mail, phone, QQ/Weibo account). */
	public final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<String, User>());
	/** Last SMS code issued per phone number. */
	public final Map<String, String> phoneCodes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** Forgotten-password resets: the new password sent, per account. */
	public final Map<String, String> resets = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** Feedback: {id, content, time}. */
	public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Check-in days (yyyy-MM-dd) per user id. */
	public final Map<String, List<String>> checkins = Collections.synchronizedMap(new LinkedHashMap<String, List<String>>());
	/** Province id saved per uuid (IMEI). */
	public final Map<String, String> areas = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** Category order saved per "imei/type". */
	public final Map<String, List<String>> soundTypeOrders = Collections.synchronizedMap(new LinkedHashMap<String, List<String>>());
	/** First-run wizard choices per imei (zw, radiotype, audiotype, hosttype...). */
	public final Map<String, Map<String, String>> wizard = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
	/** Play logs: the query parameters of each. */
	public final List<Map<String, String>> playLogs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Counters: "appname/type" of recommended apps, likes per id, searches per word. */
	public final Map<String, Integer> appCounts = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
	public final Map<String, Integer> likes = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
	public final Map<String, Integer> searches = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
	/** Statistics uploads: the recorded events (abNN...) of each. */
	public final List<Map<String, String>> statLogs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Push messages opened, per message id (the app's "openid"). */
	public final Map<String, Integer> pushOpens = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());

	private int nextUserId = 10001;

	public synchronized User addUser(String account) {
		User u = new User();
		u.id = String.valueOf(nextUserId++);
		u.account = account;
		users.put(account, u);
		return u;
	}

	public User userById(String id) {
		synchronized (users) {
			for (User u : users.values()) {
				if (u.id.equals(id)) {
					return u;
				}
			}
		}
		return null;
	}

	static void count(Map<String, Integer> m, String key) {
		m.merge(key, 1, Integer::sum);
	}

	/** Times an item has been played (play logs naming it as fid). */
	public int plays(String id) {
		int n = 0;
		synchronized (playLogs) {
			for (Map<String, String> log : playLogs) {
				if (id.equals(log.get("fid"))) {
					n++;
				}
			}
		}
		return n;
	}

	/** Clears everything the app has sent (between tests). */
	public void clear() {
		requests.clear();
		users.clear();
		phoneCodes.clear();
		resets.clear();
		feedback.clear();
		checkins.clear();
		areas.clear();
		soundTypeOrders.clear();
		wizard.clear();
		playLogs.clear();
		appCounts.clear();
		likes.clear();
		searches.clear();
		statLogs.clear();
		pushOpens.clear();
	}
}
