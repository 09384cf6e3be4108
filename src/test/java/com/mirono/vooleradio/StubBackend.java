package com.mirono.vooleradio;

import com.mirono.stubserver.Catalogue;
import com.mirono.stubserver.Store;
import com.mirono.stubserver.StubServer;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Test harness for the stand-in radio backend (stubs/server): starts it once on 127.0.0.1 and a free port
 * and points the JVM's plain-HTTP proxy at it, so the app's own URLs (xml3.radio.example, data.radio.example,
 * api.radio.example, xml3.vendor.example, xml3.radio-service.example, 203.0.113.10:8081) reach it unchanged.
 *
 * Call {@link #start()} before the app loads anything (e.g. in a test's @Before); it is cheap after the
 * first call. It starts one server per class loader (Robolectric gives each sandbox its own) and re-points
 * the proxy at it on every call, so a test always talks to the server whose {@link #store()} it reads.
 *
 * <pre>
 * StubBackend.start();                       // then run the app under Robolectric
 * assertEquals(1, StubBackend.store().feedback.size());
 * for (String url : StubBackend.catalogue().audioUrls())
 *     ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
 * </pre>
 */
public final class StubBackend {

	private static StubServer server;

	private StubBackend() {
	}

	public static synchronized StubServer start() {
		if (server == null) {
			try {
				server = new StubServer().start();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
		return server;
	}

	/** What the app has sent the backend: users, phone codes, feedback, check-ins, areas, logs, requests. */
	public static Store store() {
		return start().store;
	}

	/** The catalogue the backend serves from. */
	public static Catalogue catalogue() {
		return start().catalogue;
	}

	/** The proxy port, for "curl -x". */
	public static int port() {
		return start().port();
	}
}
