package cn.com.priratra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PreviewActivityTest extends NewsServerTest {

	private static ActivityController<PreviewActivity> open(int id) {
		return Robolectric.buildActivity(PreviewActivity.class, new Intent().putExtra("id", id + "")).setup();
	}

	private static String preview(int id) {
		return lastUrl(open(id).get().webView);
	}

	@Test
	public void eachSectionShowsItsColumnUnderItsTitle() {
		String[][] sections = {
				{"4", "视线", "视线：智能家电走进千家万户", "201"}, {"7", "小家电", "电饭煲市场竞争激烈", "501"},
				{"8", "数字家电", "平板电视价格下调", "601"}, {"9", "白色家电", "冰箱行业年度盘点", "701"},
				{"10", "太阳能", "太阳能热水器下乡", "801"}, {"11", "中央空调", "中央空调市场规模扩大", "901"}};
		for (String[] section : sections) {
			String url = preview(Integer.parseInt(section[0]));
			assertTrue(url, url.startsWith("javascript:preview('\\x3cdiv id=\\x22" + section[3]
					+ "\\x22 onclick=\\x22javascript:toDetail(" + section[3] + ", " + section[0] + ");"));
			assertTrue(url, url.endsWith("', '" + section[1] + "')"));
			assertTrue(url, url.contains("\\x3e" + section[2] + "\\x3c"));
			assertTrue(url, url.contains("id=\\x22newsTime\\x22"));
			assertEquals(2, url.split("grayBar").length - 1);
		}
		assertTrue(preview(4).contains("保修期限，&lt;A类&gt;客户"));
	}

	@Test
	public void productsShowNoDate() {
		String url = preview(5);
		assertTrue(url, url.contains("\\x3e变频空调新品\\x3c"));
		assertTrue(url.contains("一级能效，静音运行。\\x3cbr\\x3e适合"));
		assertTrue(url.endsWith("', '产品')"));
		assertTrue(!url.contains("newsTime"));
	}

	@Test
	public void videoSectionListsThumbnailsThenTextAndPlays() {
		PreviewActivity activity = open(6).get();
		String url = lastUrl(activity.webView);
		assertTrue(url, url.startsWith("javascript:preview('\\x3cdiv onclick=\\x22javascript:toShowVideo(401);\\x22\\x3e"));
		assertTrue(url.contains("\\x3cimg src=\\x22http://localhost:8080/image/402.jpg\\x22"));
		assertTrue(url.indexOf("工厂参观记") < url.indexOf("1.\\x3c/span\\x3e家电博览会开幕"));
		assertTrue(url.contains("toDetail(412, 6);\\x22\\x3e\\x3cdiv style=\\x22color:#000000\\x22 id=\\x22newsContent\\x22\\x3e"
				+ "\\x3cspan style=\\x22color:#990000; font-weight:bold;\\x22\\x3e2.\\x3c/span\\x3e厨电新品试用"));

		activity.toShowVideo("402");
		Intent intent = assertStarted(VideoActivity.class, activity);
		assertEquals("http://localhost:8080/video/402.mp4", intent.getStringExtra("url"));
	}

	@Test
	public void secondBarAndRestart() throws Exception {
		ActivityController<PreviewActivity> controller = open(9);
		PreviewActivity activity = controller.get();
		String list = lastUrl(activity.webView);

		assertSecondBarNavigates(activity);
		activity.rstr = "";
		activity.refreshButton.performClick();
		assertEquals(list, lastUrl(activity.webView));
		assertTrue(activity.rstr.contains("洗衣机能效标准升级"));

		assertRestartShowsAgain(controller, activity.webView);
	}

	@Test
	public void changePageOpensTheDetail() {
		PreviewActivity activity = open(4).get();
		assertHandedWhenLoaded(activity.webView, "file:///android_asset/preview.html");
		activity.changePage(202, 4);
		Intent intent = assertStarted(DetailActivity.class, activity);
		assertEquals("202", intent.getStringExtra("newsid"));
		assertEquals("4", intent.getStringExtra("id"));
	}
}
