package cn.com.priratra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends NewsServerTest {

	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	@Test
	public void homeFeedIsHandedToThePage() {
		String url = lastUrl(activity.webView);
		assertTrue(url, url.startsWith("javascript:getMainJson('<div id=\"101\" onclick=\"javascript:toHomeDetail(101, 3);\">"));
		assertTrue(url.contains("<div id=\"newsTitle\">家电下乡政策延续至年底</div><div id=\"newsTime\">2013年01月19日 </div>"));
		assertTrue(url.contains("<img src=\"http://localhost:8080/image/101.jpg\""));
		assertTrue(url.contains("<div id=\"newsContent\">临近春节"));
		assertTrue(url.contains("执行。<br>多地"));
		assertTrue(url.contains("门槛，&lt;B级&gt;以下产品退出补贴，降幅约10\\x25。"));
		assertEquals(2, url.split("<img").length - 1);
		assertEquals(2, url.split("grayBar").length - 1);
		assertHandedWhenLoaded(activity.webView, "file:///android_asset/main.html");
	}

	@Test
	public void firstBarRefreshesScrollsOpensMenuAndGoesBack() {
		activity.str = "";
		activity.refreshButton.performClick();
		assertTrue(activity.str.contains("节能补贴新标准正式公布"));
		assertTrue(lastUrl(activity.webView).startsWith("javascript:getMainJson('<div"));

		activity.topButton.performClick();
		assertEquals("javascript:scroll(0,0)", lastUrl(activity.webView));

		activity.menuButton.performClick();
		assertStarted(MenuActivity.class, activity);

		shadowOf(activity.webView).setCanGoBack(true);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
	}

	@Test
	public void restartShowsTheLastListWithoutFetching() throws Exception {
		assertRestartShowsAgain(controller, activity.webView);
	}

	@Test
	public void changePageOpensTheDetail() {
		activity.changePage(102, 3);
		Intent intent = assertStarted(DetailActivity.class, activity);
		assertEquals("102", intent.getStringExtra("newsid"));
		assertEquals("3", intent.getStringExtra("id"));
	}
}
