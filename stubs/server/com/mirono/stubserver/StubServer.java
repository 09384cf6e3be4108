/*
 * Stand-in for the radio backend, which can't be had: a small HTTP
 * server on the JDK's com.sun.net.httpserver, run in-process on 127.0.0.1 and a free port. The app keeps
 * its URLs; the JVM's HTTP proxy points here (the test harness sets it) and the server answers by path,
 * whatever the host. Pages come from catalogue.json (Catalogue); what the app sends is kept in Store.
 * The app sends raw UTF-8, spaces and |{}" in query strings (its stat parameter, play logs), which the JDK
 * server refuses (400), so a small front (relay) percent-encodes each request line and passes it on.
 */
package com.mirono.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

	/** Host of the media, image, APK and web URLs handed out; the proxy brings them back here. */
	public static final String H = "http://xml3.radio.example";

	public final Catalogue catalogue;
	public final Store store = new Store();
	private final Map<String, Route> routes = new HashMap<>();
	private HttpServer http;
	private ServerSocket front;
	private ExecutorService pool;

	public interface Route {
		void handle(Req r) throws Exception;
	}

	/** Catalogue stubs/server/catalogue.json, relative to the project directory (surefire's working directory). */
	public StubServer() throws IOException {
		this(new File("stubs/server/catalogue.json"));
	}

	public StubServer(File catalogueFile) throws IOException {
		catalogue = Catalogue.load(catalogueFile);
		routes();
	}

	/** The routing table: path (repeated slashes collapsed) → handler; a path ending in '/' serves all below it. */
	private void routes() {
		Content c = new Content(catalogue, store);
		Users u = new Users(catalogue, store);
		on(c::home, "/json/index_page_new4.do", "/json/index_page_new.do"); // index_page_new4 index=1..4, index_page_new index=0..4
		on(c::leftScreen, "/json/left_screen_page_new.do"); // s9 block
		on(c::searchSix, "/json/search_six.do"); // s16 block
		on(c::hotSearch, "/json/index_search_page.do");
		on(c::search, "/json/search_page_new4.do");
		// drill-down pages: the URLs handed out in jump.info / moreUrl / intentUrl
		on(c::page, "/json/page.do"); // jump0, "more"
		on(c::album, "/json/album.do"); // jump1
		on(c::program, "/json/program.do");
		on(c::playInfo, "/json/play_info.do"); // jump3
		on(c::anchor, "/json/anchor.do"); // jump2
		on(c::tabList, "/json/tab_list.do"); // jump5
		on(c::webPage, "/web/page.do"); // jump4 (HTML)
		on(c::keyword, "/json/keyword.do"); // keyword_one, keyword_two
		on(c::ad, "/json/ad.do");
		on(c::infoPage, "/web/ad.do", "/web/share.do", "/web/app.do"); // info, shareUrl, app targetUrl (HTML)
		on(c::configImage, "/json/config_image.do"); // Config.CONFIGIMAGEURL
		on(u::playLog, "/log/play_log.do"); // Config.UPLOADLOG_PATH
		on(u::login, "/user/user_login.do");
		on(u::register, "/user/user_regist.do");
		on(u::phoneCode, "/user/get_valid_phone.do"); // Config.GETVALIDPHONE_URL
		on(u::update, "/user/user_update.do"); // POST
		on(u::headPortrait, "/user/user_upload_head_portrait2.do"); // POST
		on(u::feedback, "/user/user_feedback.do");
		on(u::checkin, "/user/qiandao.do");
		on(c::pointsRules, "/json/jf.do");
		on(u::provinces, "/json/province_page.do"); // Config.GETPROVINCE_URL
		on(u::saveProvince, "/json/save_province.do"); // Config.SAVEPROVINCE_URL
		on(u::soundTypes, "/json/sound_type_list.do"); // Config.GetSoundTypeList
		on(u::saveSoundTypes, "/json/save_sound_type_list.do"); // Config.SaveSoundTypeList
		on(u::wizard, "/user/user_info_upload.do"); // Config.UpdateloadUserInfo
		on(c::version, "/json/version_page2.do");
		on(c::style, "/json/style_page.do");
		on(c::recommendXml, "/jsp/recommend/recommend.xml"); // served at 203.0.113.10:8081
		on(c::appCount, "/json/appcount.do"); // the app writes /json//appcount.do
		on(c::like, "/action/support_increase.do");
		on(c::audio, "/media/audio/");
		on(c::image, "/media/img/");
		on(c::apk, "/media/app/");
		on(c::push, "/json/push_page.do"); // push.PushService
		on(u::statLog, "/log/stat_log.do"); // Config.UPLOADSTAT_PATH (StatisticsDataUtil.SendUpdateAll)
		// more routes (push messages, statistics upload, forgotten password...): one line each here, e.g.
		// on(u::forgotPassword, "/user/forget_passwd.do"); with the handler in Users or Content.
		on(u::forgotPassword, "/user/user_findpwd.do"); // forgotten password (index.ForgetPassWordActivity)
	}

	public void on(Route route, String... paths) {
		for (String p : paths) {
			routes.put(p, route);
		}
	}

	public synchronized StubServer start() throws IOException {
		if (http == null) {
			pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			});
			InetAddress local = InetAddress.getByName("127.0.0.1");
			http = HttpServer.create(new InetSocketAddress(local, 0), 0);
			http.createContext("/", this::serve);
			http.setExecutor(pool);
			front = new ServerSocket(0, 50, local);
			pool.execute(this::accept);
			// started from a daemon thread: the server's dispatcher thread is a daemon too and never holds the JVM
			Thread starter = new Thread(http::start);
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return this;
	}

	/** The port to use as HTTP proxy. */
	public int port() {
		return front.getLocalPort();
	}

	public synchronized void stop() throws IOException {
		if (http != null) {
			front.close();
			http.stop(0);
			pool.shutdownNow();
			http = null;
		}
	}

	/** Standalone: prints the port and serves until killed. */
	public static void main(String[] args) throws Exception {
		StubServer s = (args.length > 0 ? new StubServer(new File(args[0])) : new StubServer()).start();
		System.out.println("stub radio backend on 127.0.0.1:" + s.port());
		Thread.currentThread().join();
	}

	private void accept() {
		while (!front.isClosed()) {
			try {
				Socket s = front.accept();
				pool.execute(() -> relay(s));
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Passes one request to the JDK server, its request line percent-encoded, with "Connection: close". */
	private void relay(Socket client) {
		try (Socket c = client; Socket back = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort())) {
			InputStream in = new BufferedInputStream(c.getInputStream());
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			for (int b, last4 = 0; last4 != 0x0D0A0D0A && (b = in.read()) >= 0; last4 = last4 << 8 | b) {
				head.write(b);
			}
			String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
			StringBuilder out = new StringBuilder(requestLine(lines[0])).append("\r\n");
			for (int i = 1; i < lines.length; i++) {
				if (!lines[i].isEmpty() && !lines[i].regionMatches(true, 0, "Connection:", 0, 11)) {
					out.append(lines[i]).append("\r\n");
				}
			}
			OutputStream bo = back.getOutputStream();
			bo.write(out.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
			bo.flush();
			pool.execute(() -> {
				try {
					in.transferTo(bo); // a request body, if any
				} catch (IOException e) {
					// the answer is complete and the connection closed
				}
			});
			back.getInputStream().transferTo(c.getOutputStream());
		} catch (IOException e) {
			// the client went away
		}
	}

	/** "GET target HTTP/1.1" with every byte of the target that java.net.URI refuses written as %XX. */
	static String requestLine(String line) {
		int a = line.indexOf(' '), z = line.lastIndexOf(' ');
		if (a < 0 || z <= a) {
			return line;
		}
		StringBuilder t = new StringBuilder(line.substring(0, a + 1));
		for (int i = a + 1; i < z; i++) {
			char ch = line.charAt(i);
			boolean escape = ch == '%' && i + 2 < z && line.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}");
			t.append(ch > ' ' && ch < 0x7F && "\"<>\\^`{|}".indexOf(ch) < 0 && (ch != '%' || escape) ? "" + ch : String.format("%%%02X", (int) ch));
		}
		return t + line.substring(z);
	}

	private void serve(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String path = (uri.getRawPath() == null ? "/" : uri.getRawPath()).replaceAll("/+", "/");
		Req r = new Req(path, query(uri.getRawQuery()), ex.getRequestBody().readAllBytes());
		store.requests.add(ex.getRequestMethod() + " " + uri);
		Route route = routes.getOrDefault(path, routes.get(path.substring(0, path.lastIndexOf('/') + 1)));
		try {
			synchronized (this) {
				if (route == null) {
					r.status = 404;
					r.json(obj("ResultCode", "404", "Message", "no such path: " + path));
				} else {
					route.handle(r);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			r.status = 500;
			r.json(obj("ResultCode", "500", "Message", String.valueOf(e)));
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && r.status == 200 && range.matches("bytes=\\d{1,9}-")) {	// a resumed download: the rest from that byte
			int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), r.out.length);
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (r.out.length - 1) + "/" + r.out.length);
			r.out = java.util.Arrays.copyOfRange(r.out, from, r.out.length);
			r.status = 206;
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, r.out.length == 0 ? -1 : r.out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(r.out);
		}
	}

	/** Query parameters, decoded as UTF-8; the app's "stat" parameter is dropped. */
	static Map<String, String> query(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			if (!k.isEmpty() && !k.equals("stat")) {
				m.put(decode(k), i < 0 ? "" : decode(kv.substring(i + 1)));
			}
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** One request and its answer. */
	public static final class Req {
		public final String path;
		public final Map<String, String> q;
		public final byte[] body;
		int status = 200;
		String type = "text/plain";
		byte[] out = new byte[0];

		Req(String path, Map<String, String> q, byte[] body) {
			this.path = path;
			this.q = q;
			this.body = body;
		}

		/** Parameter value, "" when absent. */
		public String p(String key) {
			return q.getOrDefault(key, "").trim();
		}

		public int page() {
			return p("pageno").matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(p("pageno"))) : 1;
		}

		public String file() {
			return path.substring(path.lastIndexOf('/') + 1);
		}

		public void json(JsonElement e) {
			text("application/json", e.toString());
		}

		public void text(String mime, String s) {
			bytes(mime + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}

		public void bytes(String mime, byte[] b) {
			type = mime;
			out = b;
		}

		public void notFound() {
			status = 404;
			text("text/html", "<html><body>404</body></html>");
		}
	}

	/** {k1: v1, k2: v2, ...}; values: String, Number, Boolean, JsonElement, Collection, null. */
	public static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], json(kv[i + 1]));
		}
		return o;
	}

	public static JsonArray arr(Collection<?> items) {
		JsonArray a = new JsonArray();
		items.forEach(o -> a.add(json(o)));
		return a;
	}

	static JsonElement json(Object v) {
		return v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
				: v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v instanceof Collection ? arr((Collection<?>) v)
				: new JsonPrimitive(v.toString());
	}

	/** One second of a quiet 440 Hz tone: 8 kHz, 8-bit mono PCM WAV. */
	static byte[] wav() {
		int n = 8000;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(n).putInt(n).putShort((short) 1).putShort((short) 8);
		b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
		for (int i = 0; i < n; i++) {
			b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / n)));
		}
		return b.array();
	}

	/** A plain 64x64 PNG of one light colour taken from the name. */
	static byte[] png(String name) {
		int size = 64, rgb = 0xC0C0C0 | (name.hashCode() & 0x3F3F3F);
		ByteBuffer raw = ByteBuffer.allocate(size * (1 + 3 * size));
		for (int y = 0; y < size; y++) {
			raw.put((byte) 0); // filter: none
			for (int x = 0; x < size; x++) {
				raw.put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.array());
		d.finish();
		byte[] z = new byte[raw.capacity()];
		int zn = d.deflate(z);
		ByteBuffer b = ByteBuffer.allocate(8 + 25 + 12 + zn + 12);
		b.put(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(b, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[] {8, 2, 0, 0, 0}).array(), 13);
		chunk(b, "IDAT", z, zn);
		chunk(b, "IEND", z, 0);
		return b.array();
	}

	private static void chunk(ByteBuffer b, String type, byte[] data, int n) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data, 0, n);
		b.putInt(n).put(type.getBytes(StandardCharsets.US_ASCII)).put(data, 0, n).putInt((int) crc.getValue());
	}
}
