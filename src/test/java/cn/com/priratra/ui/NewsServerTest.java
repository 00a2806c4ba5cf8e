package cn.com.priratra.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

	static Intent assertStarted(Class<? extends Activity> expected, Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	// The second bar's home, menu and top buttons.
	static void assertSecondBarNavigates(SecondBarActivity activity) {
		activity.backToHomeButton.performClick();
		assertStarted(MainActivity.class, activity);
		activity.menuButton.performClick();
		assertStarted(MenuActivity.class, activity);
		activity.topButton.performClick();
		assertEquals("javascript:scroll(0,0)", lastUrl(activity.webView));
	}

	// A page that has finished loading is handed its content again: a call made before it is lost.
	static void assertHandedWhenLoaded(WebView webView, String page) {
		String shown = lastUrl(webView);
		webView.loadUrl(page);
		shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
		assertEquals(shown, lastUrl(webView));
	}

	// onRestart shows the last content again; with the server unreachable, a new fetch would fail.
	static void assertRestartShowsAgain(ActivityController<?> controller, WebView webView) throws IOException {
		String shown = lastUrl(webView);
		System.setProperty("priratra.server", "http://localhost:1/");
		try {
			webView.loadUrl("about:blank");
			controller.pause().stop().restart();
			assertEquals(shown, lastUrl(webView));
		} finally {
			startServer();
		}
	}
}
