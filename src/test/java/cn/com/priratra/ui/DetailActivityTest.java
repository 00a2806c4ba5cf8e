package cn.com.priratra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DetailActivityTest extends NewsServerTest {

	private static ActivityController<DetailActivity> open(int newsid, int id) {
		Intent intent = new Intent().putExtra("newsid", newsid + "").putExtra("id", id + "");
		return Robolectric.buildActivity(DetailActivity.class, intent).setup();
	}

	@Test
	public void detailAsksTheSectionsServer() {
		assertEquals("javascript:detail('2013年01月19日 11:43', '家电下乡政策延续至年底', "
				+ "'商务部表示，家电下乡政策将延续执行。<br>多地销售数据显示农村市场需求旺盛。')",
				lastUrl(open(101, 3).get().webView));
		assertEquals("javascript:detail('2012年12月24日 09:30', '多联机成为主流', '多联机在家装市场占比提高。')",
				lastUrl(open(902, 11).get().webView));
		assertEquals("javascript:detail('2013年01月12日 12:00', '滚筒洗衣机', '八公斤容量，十五种洗涤程序。')",
				lastUrl(open(302, 5).get().webView));
		assertEquals("javascript:detail('2013年01月08日 09:00', '家电博览会开幕', '博览会吸引了众多观众。')",
				lastUrl(open(411, 6).get().webView));
		assertEquals("javascript:detail('2013年01月17日 16:30', '节能补贴新标准正式公布', "
				+ "'新标准提高了空调和热水器的能效门槛，&lt;B级&gt;以下产品退出补贴，降幅约10\\x25。')",
				lastUrl(open(103, 3).get().webView));
	}

	@Test
	public void goBackReturnsToWhereTheDetailCameFrom() {
		DetailActivity fromHome = open(101, 3).get();
		fromHome.goBackButton();
		assertStarted(MainActivity.class, fromHome);

		DetailActivity fromSection = open(201, 4).get();
		fromSection.goBackButton();
		Intent intent = assertStarted(PreviewActivity.class, fromSection);
		assertEquals("4", intent.getStringExtra("id"));
	}

	@Test
	public void reviewShowsTheBarAndThatItemsComments() {
		DetailActivity activity = open(101, 3).get();
		activity.doReview();
		String page = shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<div id=\"controlArea\">"));
		assertTrue(page.contains("onclick=\"javascript:changeFont();\""));
		assertTrue(page.contains("政策延续是好事，希望补贴再多一些。"));
		assertTrue(page.contains("农村市场确实潜力很大。"));
		assertTrue(!page.contains("已经用上手机控制空调了"));

		// A link in the comments opens in the browser, not in this page with the app's methods.
		assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, serverUrl()));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(serverUrl(), intent.getDataString());
		assertEquals(page, shadowOf(activity.webView).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void secondBarAndRestart() throws Exception {
		ActivityController<DetailActivity> controller = open(201, 4);
		DetailActivity activity = controller.get();
		String detail = lastUrl(activity.webView);
		assertHandedWhenLoaded(activity.webView, "file:///android_asset/detail.html");

		assertSecondBarNavigates(activity);
		activity.rtitle = "";
		activity.refreshButton.performClick();
		assertEquals(detail, lastUrl(activity.webView));
		assertEquals("视线：智能家电走进千家万户", activity.rtitle);

		assertRestartShowsAgain(controller, activity.webView);
	}
}
