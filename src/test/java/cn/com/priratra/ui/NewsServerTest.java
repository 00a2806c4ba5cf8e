package cn.com.priratra.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import server.NewsServer;

// Starts the stand-in news server once on a free port and points the app at it.
@RunWith(RobolectricTestRunner.class)
public abstract class NewsServerTest {

	static HttpServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		if (server == null) {
			server = NewsServer.start(0, "stubs/server/news.tsv");
		}
		System.setProperty("priratra.server", serverUrl());
	}

	static String serverUrl() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	static String lastUrl(WebView webView) {
		return shadowOf(webView).getLastLoadedUrl();
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
