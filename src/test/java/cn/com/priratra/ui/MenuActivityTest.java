package cn.com.priratra.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MenuActivityTest extends NewsServerTest {

	private final MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void changePageOpensHomeOrASection() {
		assertEquals("file:///android_asset/menu.html", lastUrl(activity.webView));
		activity.changePage(3);
		assertStarted(MainActivity.class, activity);
		activity.changePage(7);
		Intent intent = assertStarted(PreviewActivity.class, activity);
		assertEquals("7", intent.getStringExtra("id"));
	}

	@Test
	public void loginChecksItsInputBeforeAsking() {
		activity.login("", "pw");
		assertEquals("用户名不能为空", toast());
		activity.login("name", "");
		assertEquals("密码不能为空", toast());
		activity.login("name", "12345678901");
		assertEquals("不能多于10个字符", toast());
	}

	@Test
	public void registerThenLogin() {
		activity.register("zhang", "pw1", "pw2");
		assertEquals("两次密码不一致", toast());
		activity.register("zhang", "pw1", "pw1");
		assertEquals("注册成功", toast());
		activity.register("zhang", "other", "other");
		assertEquals("用户名已占用", toast());
		activity.login("zhang", "pw1");
		assertEquals("登录成功", toast());
		activity.login("zhang", "other");
		assertEquals("用户名或密码错误", toast());
	}
}
